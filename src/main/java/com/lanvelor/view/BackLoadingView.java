/*
 * Builds the overlay in code as a centred vertical stack of a spinner over white text, hidden
 * until showLoading or showError makes it visible.
 */
package com.lanvelor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelor.R;

/**
 * The loading overlay of the playback screens: a spinner with its text, or an error text alone.
 */
public class BackLoadingView extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView messageText;

    public BackLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        messageText = new TextView(context);
        messageText.setTextColor(Color.WHITE);
        addView(progressBar);
        addView(messageText);
        setVisibility(GONE);
    }

    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
        // The spinner is shown again here because showError hides it, and the loading text
        // replaces any error text.
        messageText.setText(R.string.loading);
        setVisibility(VISIBLE);
    }

    public void hideLoading() {
        // Hides the whole overlay; the spinner and text keep their last state until the next show
        // call sets them.
        setVisibility(GONE);
    }

    public void showError(String message) {
        progressBar.setVisibility(GONE);
        messageText.setText(message);
        setVisibility(VISIBLE);
    }
}
