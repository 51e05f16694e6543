package com.lanvelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanvelor.util.ImageLoader;

/**
 * The detail screen's background picture.
 */
public class VodBackgroundImageView extends ImageView {

    public VodBackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the picture at url. */
    public void loadImage(String url) {
        ImageLoader.loadImage(getContext(), this, url);
    }
}
