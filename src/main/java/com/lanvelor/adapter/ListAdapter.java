/*
 * A PosterAdapter that draws ranked rows with item_list_row and view types 23 and 24, and
 * overrides text to add the rank and rating.
 */
package com.lanvelor.adapter;

import base.app.listener.ItemClickListener;

import com.lanvelor.R;
import com.lanvelor.model.NewDramaInfo;

import java.util.List;

/**
 * Titles as ranked rows: rank, name and rating beside a small poster.
 */
public class ListAdapter extends PosterAdapter {
    public static final int ITEM_VIEW_TYPE = 23;
    public static final int LOADING_VIEW_TYPE = 24;

    public ListAdapter(List<NewDramaInfo> items, ItemClickListener listener) {
        super(items, listener, ITEM_VIEW_TYPE, LOADING_VIEW_TYPE, R.layout.item_list_row);
    }

    @Override
    protected String text(NewDramaInfo item, int position) {
        // Example: position 2, name "Film" and rating "8.1" give "3.  Film   8.1". A null rating
        // leaves out the rating part. title() turns a JSON list of localized names into one name.
        return (position + 1) + ".  " + title(item.getName()) + (item.getRating() == null ? "" : "   " + item.getRating());
    }
}
