/*
 * Differs from PosterAdapter only in its item view type: 22 instead of 20. It keeps the same
 * loading view type and the item_poster layout.
 */
package com.lanvelor.adapter;

import base.app.listener.ItemClickListener;

import com.lanvelor.R;
import com.lanvelor.model.NewDramaInfo;

import java.util.List;

/**
 * The recommended titles as a grid of posters.
 */
public class GridAdapter extends PosterAdapter {
    public static final int GRID_VIEW_TYPE = 22;

    public GridAdapter(List<NewDramaInfo> items, ItemClickListener listener) {
        super(items, listener, GRID_VIEW_TYPE, POSTER_LOADING_VIEW_TYPE, R.layout.item_poster);
    }
}
