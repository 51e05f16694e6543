package com.lanvelor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list of the EPG overlay: a TvRecyclerView that remembers its selected row.
 */
public class TvEpgRecyclerView extends TvRecyclerView {
    private int selectedPosition;

    public TvEpgRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
