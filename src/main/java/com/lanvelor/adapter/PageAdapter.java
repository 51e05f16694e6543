/*
 * Binds page labels into item_episode and keeps two separate indexes. selectedPosition is the
 * label last focused and drives onPageSelected. checkedPosition is the label coloured with
 * episode_text_current. Each bind sets a focus listener: when a label other than the selected one
 * gains focus, the listener updates selectedPosition and notifies the listener. SeasonAdapter
 * overrides getItemCount and label to reuse this binding for seasons.
 */
package com.lanvelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.R;

import java.util.List;

/**
 * One label per page of episodes ("1-20", "21-40", ...). Focusing another page selects it; the
 * checked page keeps its mark while the row has no focus.
 */
public class PageAdapter extends RecyclerView.Adapter<PageAdapter.LabelHolder> {

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    private final List<String> labels;
    /**
     * Starts at 0, so focusing the first label doesn't fire the listener.
     */
    private int selectedPosition = 0;
    private int checkedPosition = -1;
    private OnPageSelectedListener listener;

    static class LabelHolder extends RecyclerView.ViewHolder {
        final TextView label;

        LabelHolder(View view) {
            super(view);
            label = view.findViewById(R.id.episode_label);
        }
    }

    public PageAdapter(List<String> labels) {
        this.labels = labels;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Sets the index without a callback or a rebind, so a later focus on this position isn't
        // reported.
        this.selectedPosition = selectedPosition;
    }

    /** The entry marked while the row has no focus; -1 marks none. Takes effect on the next bind. */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return labels == null ? 0 : labels.size();
    }

    /**
     * The hook for the label text. SeasonAdapter overrides it and uses the context for a string
     * resource; here the context is not used.
     */
    String label(Context context, int position) {
        return labels.get(position);
    }

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LabelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode, parent, false));
    }

    @Override
    public void onBindViewHolder(LabelHolder holder, final int position) {
        holder.label.setText(label(holder.label.getContext(), position));
        holder.label.setTextColor(ContextCompat.getColor(holder.label.getContext(),
                position == checkedPosition ? R.color.episode_text_current : R.color.episode_text));
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Example: selectedPosition is 0 and focus moves to label 2. selectedPosition
                // becomes 2 and onPageSelected(2) runs. Focusing 2 again does nothing.
                if (hasFocus && position != selectedPosition) {
                    selectedPosition = position;
                    if (listener != null) {
                        listener.onPageSelected(position);
                    }
                }
            }
        });
    }
}
