/*
 * Base of the EPG overlay's list columns, built on BaseQuickAdapter with the item_epg_text row.
 * Subclasses give each row's text. convert binds that text, marks the row at selectedIndex, and
 * installs a focus listener. The listener records focusedPosition and forwards the event to the
 * OnItemFocusListener, if one is set.
 */
package com.lanvelor.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvelor.R;

/**
 * The rows of the EPG overlay's lists, one focusable text each. It tracks the row that has focus
 * and marks the selected one.
 */
public abstract class EpgBaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public interface OnItemFocusListener {
        void onItemFocus(View view, int position);
    }

    protected final Context context;
    private OnItemFocusListener focusListener;
    /**
     * The row that last gained focus; it is 0 until any row has had focus.
     */
    private int focusedPosition;
    private int selectedIndex = -1;

    EpgBaseAdapter(Context context) {
        super(R.layout.item_epg_text);
        this.context = context;
    }

    /** The row's text. */
    protected abstract CharSequence text(int position, T item);

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // The adapter position at bind time decides both the text and the selected mark.
        int position = helper.getAdapterPosition();
        helper.setText(R.id.tv_item_text, text(position, item));
        helper.itemView.setSelected(position == selectedIndex);
        helper.itemView.setOnFocusChangeListener((view, hasFocus) -> {
            int focused = helper.getAdapterPosition();
            // A row that has been removed reports NO_POSITION; such a row is neither recorded nor
            // reported.
            if (hasFocus && focused != RecyclerView.NO_POSITION) {
                focusedPosition = focused;
                if (focusListener != null) {
                    focusListener.onItemFocus(view, focused);
                }
            }
        });
    }

    public void setOnItemFocusListener(OnItemFocusListener listener) {
        this.focusListener = listener;
    }

    public int getFocusedPosition() {
        return focusedPosition;
    }

    /** Marks the row as selected; -1 marks none. */
    public void setSelectedIndex(int index) {
        int old = selectedIndex;
        selectedIndex = index;
        // Only the previous row is rebound here, and only when it is in range, e.g. an old value
        // of -1 is skipped.
        if (old >= 0 && old < getItemCount()) {
            notifyItemChanged(old);
        }
    }
}
