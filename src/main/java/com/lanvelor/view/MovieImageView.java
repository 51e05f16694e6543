/*
 * A plain ImageView subclass with only the two-argument constructor, so it can be inflated from
 * XML.
 */
package com.lanvelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The detail screen's poster picture.
 */
public class MovieImageView extends ImageView {

    public MovieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
