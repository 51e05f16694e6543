/*
 * Wraps RecyclerView key dispatch in three steps: the intercept listener may consume a key before
 * the list sees it, the list and its focused child try next, and a key still unhandled goes to the
 * listener's onUnhandledKeyEvent. Each time a child takes focus, the listener also hears that
 * child's adapter position.
 */
package com.lanvelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.common.callback.KeyInterceptListener;

/**
 * A RecyclerView for the remote: its intercept listener sees each key first and may consume it,
 * and gets the keys that no item handled.
 */
public class TvRecyclerView extends RecyclerView {
    private KeyInterceptListener interceptListener;

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInterceptListener(KeyInterceptListener listener) {
        this.interceptListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (interceptListener != null && interceptListener.onInterceptKeyEvent(event)) {
            return true;
        }
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        // With no listener, an unhandled key returns false and goes on up the view tree.
        return interceptListener != null && interceptListener.onUnhandledKeyEvent(event);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (interceptListener != null) {
            // getChildAdapterPosition returns NO_POSITION (-1) when the child's position is not
            // known, for example during a data change, and the listener gets that -1 as is.
            interceptListener.onFocusPositionChanged(getChildAdapterPosition(child));
        }
    }
}
