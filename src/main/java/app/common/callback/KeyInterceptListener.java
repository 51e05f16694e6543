package app.common.callback;

import android.view.KeyEvent;

/**
 * Sees a TvRecyclerView's keys before the view handles them.
 */
public interface KeyInterceptListener {
    void onFocusPositionChanged(int position);

    boolean onUnhandledKeyEvent(KeyEvent event);

    /** Returns true to consume the key. */
    boolean onInterceptKeyEvent(KeyEvent event);
}
