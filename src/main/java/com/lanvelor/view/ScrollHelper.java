package com.lanvelor.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls a list smoothly so that one item stands in its middle, and tells when the scroll has
 * stopped.
 */
public class ScrollHelper {

    public interface OnScrollStopListener {
        void onStop();
    }

    /**
     * Brings the item at position into view first when it is not laid out, then centres it. The
     * listener (may be null) hears once, when the list is still again.
     */
    public static void smoothScrollToCenter(final RecyclerView list, final int position, final OnScrollStopListener listener) {
        if (list.getLayoutManager() == null || position < 0 || position >= list.getLayoutManager().getItemCount()) {
            notifyStop(list, listener);
            return;
        }
        if (list.getLayoutManager().findViewByPosition(position) == null) {
            list.scrollToPosition(position);
        }
        list.post(new Runnable() {
            @Override
            public void run() {
                View child = list.getLayoutManager().findViewByPosition(position);
                int dx = 0;
                int dy = 0;
                if (child != null) {
                    if (list.getLayoutManager().canScrollHorizontally()) {
                        dx = (child.getLeft() + child.getRight()) / 2 - list.getWidth() / 2;
                    }
                    if (list.getLayoutManager().canScrollVertically()) {
                        dy = (child.getTop() + child.getBottom()) / 2 - list.getHeight() / 2;
                    }
                }
                if (dx == 0 && dy == 0) {
                    notifyStop(list, listener);
                    return;
                }
                if (listener != null) {
                    list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                list.removeOnScrollListener(this);
                                listener.onStop();
                            }
                        }
                    });
                }
                list.smoothScrollBy(dx, dy);
            }
        });
    }

    private static void notifyStop(RecyclerView list, final OnScrollStopListener listener) {
        if (listener != null) {
            list.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStop();
                }
            });
        }
    }
}
