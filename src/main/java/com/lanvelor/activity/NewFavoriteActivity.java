/*
 * Shows the favourite titles saved in FavoriteDb, one folder at a time. The first onResume builds
 * the poster list through PosterAdapter.showIn and a horizontal row of folder tabs from the saved
 * folder names. Every onResume reloads the current folder, so changes made elsewhere appear on
 * return. Moving the focus to another tab switches the folder and reloads it, while clicks on tabs
 * do nothing.
 */
package com.lanvelor.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanvelor.R;
import com.lanvelor.adapter.PosterAdapter;
import com.lanvelor.adapter.TabAdapter;
import com.lanvelor.model.DramaFavorite;
import com.lanvelor.model.NewDramaInfo;
import com.lanvelor.model.TabDataBean;
import com.lanvelor.util.PreferenceHelper;
import com.lanvelor.view.TvRecyclerView;

import common.core.db.FavoriteDb;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite titles (FavoriteDb) by folder: a row of the folders (pref "vod_fav_kinds", "All"
 * first), and the posters of the folder that has focus; a poster opens the film detail.
 */
public class NewFavoriteActivity extends BaseActivity implements TabAdapter.OnTabListener {
    private final List<NewDramaInfo> titles = new ArrayList<>();
    private final List<TabDataBean> folders = new ArrayList<>();
    private PosterAdapter adapter;
    /**
     * Name of the folder shown; "All" until another tab gains focus, matching the default first
     * folder name.
     */
    private String folder = "All";

    @Override
    protected void onResume() {
        super.onResume();
        // Set up only once; later resumes only reload the folder.
        if (adapter == null) {
            adapter = PosterAdapter.showIn(this, R.string.home_favorite, titles);
            // The saved text is a comma list, and the "Add" entry is dropped: "All,Films,Add"
            // gives the tabs All and Films. Without the pref, only All remains.
            for (String name : new PreferenceHelper(this).getString("vod_fav_kinds", "All,Add").split(",")) {
                if (!name.equals("Add")) {
                    TabDataBean tab = new TabDataBean();
                    tab.setName(name);
                    folders.add(tab);
                }
            }
            TvRecyclerView folderRow = findViewById(R.id.list_tabs);
            folderRow.setVisibility(View.VISIBLE);
            folderRow.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            folderRow.setAdapter(new TabAdapter(folderRow, folders, this));
        }
        showFolder();
    }

    private void showFolder() {
        titles.clear();
        // Each favourite is copied into the NewDramaInfo fields the poster needs, with its name
        // used as both name and album title.
        for (DramaFavorite favorite : FavoriteDb.getInstance().queryFolder(folder)) {
            NewDramaInfo info = new NewDramaInfo();
            info.setContentId(favorite.getContentid());
            info.setName(favorite.getName());
            info.setAlbumTitle(favorite.getName());
            info.setPosterpath(favorite.getImage());
            info.setType(favorite.getVideotype());
            titles.add(info);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTabClick(View itemView, int position, TabDataBean data) {
    }

    @Override
    public void onTabFocusChange(boolean hasFocus, int position, TabDataBean data) {
        // Focus returning to the tab already shown does not reload.
        if (hasFocus && !data.getName().equals(folder)) {
            folder = data.getName();
            showFolder();
        }
    }
}
