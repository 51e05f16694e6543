/*
 * The VOD home's tab row, showing each TabDataBean's name. Click and focus listeners are set once
 * per view in onCreateViewHolder. They find the position with getChildLayoutPosition when the
 * event fires, so they stay right after the holder is rebound. A gain of focus sets selectedIndex,
 * and onBindViewHolder marks the tab at selectedIndex. Nothing is notified when the selection
 * changes, so the mark moves only when rows are next bound.
 */
package com.lanvelor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.R;
import com.lanvelor.model.TabDataBean;
import com.lanvelor.view.TvRecyclerView;

import java.util.List;

/**
 * The VOD home's tab row. Focus on a tab selects it; focus changes and clicks go to the listener.
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabHolder> {

    public interface OnTabListener {
        void onTabClick(View itemView, int position, TabDataBean data);

        void onTabFocusChange(boolean hasFocus, int position, TabDataBean data);
    }

    private final TvRecyclerView recyclerView;
    private final List<TabDataBean> tabs;
    private final OnTabListener listener;
    /**
     * 0 at first, so the first tab is marked.
     */
    private int selectedIndex;

    public TabAdapter(TvRecyclerView recyclerView, List<TabDataBean> tabs, OnTabListener listener) {
        this.recyclerView = recyclerView;
        this.tabs = tabs;
        this.listener = listener;
        // stable ids keep the focused tab attached, and focused, when the row is rebound
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids stay stable only while tabs keep their order.
        return position;
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        TabHolder(View view) {
            super(view);
        }
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cup_tab, parent, false);
        view.setOnClickListener(v -> {
            int position = recyclerView.getChildLayoutPosition(v);
            listener.onTabClick(v, position, tabs.get(position));
        });
        view.setOnFocusChangeListener((v, hasFocus) -> {
            int position = recyclerView.getChildLayoutPosition(v);
            // A view that is detached or removed has no position, so its focus events are ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (hasFocus) {
                selectedIndex = position;
            }
            // Runs on both gain and loss of focus.
            listener.onTabFocusChange(hasFocus, position, tabs.get(position));
        });
        return new TabHolder(view);
    }

    @Override
    public void onBindViewHolder(TabHolder holder, int position) {
        ((TextView) holder.itemView).setText(tabs.get(position).getName());
        // Binding is the only place the mark is set; focus changes don't rebind.
        holder.itemView.setSelected(position == selectedIndex);
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
