package com.lanvelor.adapter;

import com.lanvelor.R;

/**
 * The line after a page's last title.
 */
public class FooterAdapter extends TitleAdapter {
    public static final int FOOTER_VIEW_TYPE = 12;

    public FooterAdapter(String text) {
        super(text, FOOTER_VIEW_TYPE, R.layout.item_section_title);
    }
}
