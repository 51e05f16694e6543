// Stand-in for ExoPlayer 2's SubtitleView: keeps the caption style and the bottom padding
// fraction (the stand-in decodes no subtitles).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.view.View;

import com.google.android.exoplayer2.text.CaptionStyleCompat;

public class SubtitleView extends View {
    public static final float DEFAULT_BOTTOM_PADDING_FRACTION = 0.08f;
    private float bottomPaddingFraction = DEFAULT_BOTTOM_PADDING_FRACTION;
    private CaptionStyleCompat style;

    public SubtitleView(Context context) {
        super(context);
    }

    public void setStyle(CaptionStyleCompat style) {
        this.style = style;
    }

    public float getBottomPaddingFraction() {
        return bottomPaddingFraction;
    }

    public void setBottomPaddingFraction(float bottomPaddingFraction) {
        this.bottomPaddingFraction = bottomPaddingFraction;
    }
}
