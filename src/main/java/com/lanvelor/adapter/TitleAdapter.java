/*
 * A RecyclerView adapter that always holds exactly one row and shows the given text in it. The
 * protected constructor lets a subclass use its own view type and layout. Several such one-row
 * adapters can then sit in one list without sharing holders.
 */
package com.lanvelor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.R;

/**
 * One line of text over a page's titles.
 */
public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.TextHolder> {
    /**
     * The view type that the one row reports when the public constructor is used.
     */
    public static final int TITLE_VIEW_TYPE = 10;

    private final String text;
    private final int viewType;
    private final int layout;

    public TitleAdapter(String text) {
        this(text, TITLE_VIEW_TYPE, R.layout.item_section_title);
    }

    protected TitleAdapter(String text, int viewType, int layout) {
        this.text = text;
        this.viewType = viewType;
        this.layout = layout;
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        TextHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored, since there is only ever position 0.
        return viewType;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be a TextView, because onBindViewHolder casts itemView to one.
        // attachToRoot is false because the RecyclerView adds the view itself.
        return new TextHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(TextHolder holder, int position) {
        ((TextView) holder.itemView).setText(text);
    }
}
