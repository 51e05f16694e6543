package com.lanvelor.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.lanvelor.R;

/**
 * The live TV tile at the top of the recommend page (id rl_play_layout); a click goes to the
 * given listener.
 */
public class HeaderAdapter extends TitleAdapter {
    public static final int HEADER_VIEW_TYPE = 11;

    private final View.OnClickListener clickListener;

    public HeaderAdapter(String text, View.OnClickListener clickListener) {
        super(text, HEADER_VIEW_TYPE, R.layout.item_live_header);
        this.clickListener = clickListener;
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextHolder holder = super.onCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(clickListener);
        return holder;
    }
}
