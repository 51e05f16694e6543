package com.lanvelor.activity;

import android.os.Bundle;

import vod.ui.page.CategoryPage;

/**
 * One category (extra "cpid") on a screen of its own: the home's category page.
 */
public class NewCategoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            CategoryPage page = new CategoryPage();
            Bundle arg = new Bundle();
            arg.putInt("cpid", getIntent().getIntExtra("cpid", 0));
            page.setArguments(arg);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commit();
        }
    }
}
