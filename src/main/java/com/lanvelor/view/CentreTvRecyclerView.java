/*
 * Adds to RecyclerView two kinds of positioning, by offset and, through ScrollHelper, centring
 * with an optional stop callback, and routes keys and scroll states to one intercept listener.
 */
package com.lanvelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.core.callback.KeyInterceptListener;

/**
 * A RecyclerView for the remote that scrolls the chosen item to its middle. Its intercept
 * listener sees each key first and hears the scroll state.
 */
public class CentreTvRecyclerView extends RecyclerView {
    private KeyInterceptListener interceptListener;

    public CentreTvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInterceptListener(KeyInterceptListener listener) {
        this.interceptListener = listener;
    }

    /** Scrolls so that the item at position stands first. */
    public void scrollPositionToTop(int position) {
        // Only a LinearLayoutManager can place the item at offset 0; other managers just make the
        // position visible, wherever it lands.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }

    public void smoothScrollToCenter(int position) {
        ScrollHelper.smoothScrollToCenter(this, position, null);
    }

    /**
     * The same centring as smoothScrollToCenter, but this passes the listener to ScrollHelper
     * where the other passes null.
     */
    public void smoothScrollToCenterAndNotify(int position, ScrollHelper.OnScrollStopListener listener) {
        ScrollHelper.smoothScrollToCenter(this, position, listener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (interceptListener != null) {
            // The intercept check runs for every key action and the key-up hook only for
            // ACTION_UP; either one returning true keeps the key from the RecyclerView.
            if (interceptListener.onInterceptKey(event)) {
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && interceptListener.onKeyUp(event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // The listener hears the state only after RecyclerView has handled it.
        super.onScrollStateChanged(state);
        if (interceptListener != null) {
            interceptListener.onScrollStateChanged(state);
        }
    }
}
