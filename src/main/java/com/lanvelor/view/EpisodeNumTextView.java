package com.lanvelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The season and episode number shown over the player ("1 - 3").
 */
public class EpisodeNumTextView extends TextView {

    public EpisodeNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
