package b.a.c;

import android.view.KeyEvent;

import app.common.callback.KeyInterceptListener;

/**
 * The key-intercept listener of the EPG's lists under its short names: d sees each key first and
 * returns true to consume it, n gets the keys no row handled, m the position that took focus.
 */
public interface c_2 extends KeyInterceptListener {
    boolean n(KeyEvent event);

    void m(int downDur);

    boolean d(KeyEvent event);

    @Override
    default void onFocusPositionChanged(int position) {
        m(position);
    }

    @Override
    default boolean onUnhandledKeyEvent(KeyEvent event) {
        return n(event);
    }

    @Override
    default boolean onInterceptKeyEvent(KeyEvent event) {
        return d(event);
    }
}
