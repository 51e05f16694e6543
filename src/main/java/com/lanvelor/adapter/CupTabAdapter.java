/*
 * Binds the World Cup tab row from CupTabBean titles and marks the tab at selectedPosition as
 * selected. Each bound holder gets a focus listener. When a tab gains focus, the listener selects
 * it through setSelectedPosition and then reports onItemFocusMoved with the view and its left
 * edge. It reports onItemFocusChanged on every gain and loss of focus. setSelectedPosition rebinds
 * only the old and the new row, with a payload.
 */
package com.lanvelor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.R;
import com.lanvelor.model.CupTabBean;

import java.util.List;

/**
 * The World Cup home's tab row. Focus on a tab selects it and tells the listener; the selected
 * tab is marked.
 */
public class CupTabAdapter extends RecyclerView.Adapter<CupTabAdapter.TabHolder> {

    public interface TabSelectListener {
        void onItemFocusMoved(View nextFocusView, int nextFocusViewLeft, CupTabBean tabBean);

        void onItemFocusChanged(boolean hasFocus, int position, CupTabBean tabBean);
    }

    private final List<CupTabBean> tabs;
    private final TabSelectListener listener;
    /**
     * Starts at 0, so the first tab is marked before any tab has had focus.
     */
    private int selectedPosition;

    public CupTabAdapter(List<CupTabBean> tabs, TabSelectListener listener) {
        this.tabs = tabs;
        this.listener = listener;
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TabHolder(View view) {
            super(view);
            // The root of item_cup_tab is the TextView itself; any other root would fail this
            // cast.
            title = (TextView) view;
        }
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cup_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(final TabHolder holder, int position) {
        final CupTabBean tab = tabs.get(position);
        holder.title.setText(tab.getTitle());
        // A payload rebind runs this line again, and that is what moves the mark.
        holder.title.setSelected(position == selectedPosition);
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            // The position is read when focus changes, so moves since the bind don't give a stale
            // index.
            int pos = holder.getBindingAdapterPosition();
            if (hasFocus) {
                // The row is selected before the listeners run, so getSelectedPosition already
                // returns the new tab inside them.
                setSelectedPosition(pos);
                listener.onItemFocusMoved(v, v.getLeft(), tab);
            }
            // Runs on both gain and loss of focus; on a gain it comes after onItemFocusMoved.
            listener.onItemFocusChanged(hasFocus, pos, tab);
        });
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Marks the tab of that position, unmarking the one before. */
    public void setSelectedPosition(int position) {
        // Selecting the position that is already selected rebinds nothing.
        if (position != selectedPosition) {
            int old = selectedPosition;
            selectedPosition = position;
            // A payload lets the holders be rebound in place, so the focused tab keeps its focus.
            notifyItemChanged(old, "selected");
            notifyItemChanged(position, "selected");
        }
    }
}
