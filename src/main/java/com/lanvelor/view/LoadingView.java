/*
 * Stacks a spinner above a white message, both built in code and centred horizontally; setMessage
 * sets the text and shows the view in one call, and hide takes it out of the layout.
 */
package com.lanvelor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message under it; setMessage shows it, hide hides it.
 */
public class LoadingView extends LinearLayout {
    private final TextView messageText;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        addView(new ProgressBar(context));
        messageText = new TextView(context);
        messageText.setTextColor(Color.WHITE);
        addView(messageText);
    }

    public void setMessage(String message) {
        messageText.setText(message);
        // Showing is tied to setting a message, so callers need no separate show call. A second
        // message while the view is visible just replaces the text.
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the view stops taking space in its parent.
        setVisibility(GONE);
    }
}
