package vod.ui.listener;

import android.view.KeyEvent;

/**
 * Sees the keys of a list (a TvRecyclerView, or a VOD page's list) before the list handles them:
 * key-ups go to onInterceptKeyUp, the other keys to onInterceptKeyDown; true consumes the key.
 */
public interface KeyInterceptListener extends app.common.callback.KeyInterceptListener {
    boolean onInterceptKeyUp(KeyEvent event);

    boolean onInterceptKeyDown(KeyEvent event);

    /** The adapter position of the item that took focus. */
    void onInterceptPosition(int position);

    @Override
    default boolean onInterceptKeyEvent(KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_UP ? onInterceptKeyUp(event) : onInterceptKeyDown(event);
    }

    @Override
    default boolean onUnhandledKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    default void onFocusPositionChanged(int position) {
        onInterceptPosition(position);
    }
}
