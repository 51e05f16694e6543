package common.core.callback;

import android.view.KeyEvent;

/**
 * Sees a CentreTvRecyclerView's keys before the view handles them.
 */
public interface KeyInterceptListener {
    /** Gets every key event first; returns true to consume it. */
    boolean onInterceptKey(KeyEvent event);

    void onScrollStateChanged(int newState);

    /** Gets the key-up events that onInterceptKey left; returns true to consume them. */
    boolean onKeyUp(KeyEvent event);
}
