package com.lanvelor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The horizontal thumbnail strip: five cells wide, with the centre cell the one previewed. The
 * centre position is an adapter position; the two padding cells at each end never reach the
 * centre, so it stays between 2 and the item count (setMaxPosition) less 3.
 */
public class CoverRecyclerView extends RecyclerView {
    private int centrePosition = 2;
    private int maxPosition;

    public CoverRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCentrePosition() {
        return centrePosition;
    }

    public void setCentrePosition(int position) {
        centrePosition = Math.max(2, Math.min(position, maxPosition - 3));
        if (getLayoutManager() instanceof LinearLayoutManager && maxPosition > 0) {
            // The first of the five visible cells sits two before the centre.
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(centrePosition - 2, 0);
        }
    }

    public void scrollLeft() {
        setCentrePosition(centrePosition - 1);
    }

    public void scrollRight() {
        setCentrePosition(centrePosition + 1);
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
    }

    /** Rebinds the cells, for a new thumbnail folder or count. */
    public void reloadCovers() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        setCentrePosition(2);
    }
}
