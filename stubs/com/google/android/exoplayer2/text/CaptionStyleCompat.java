// Stand-in for ExoPlayer 2's CaptionStyleCompat: the subtitle colours.
package com.google.android.exoplayer2.text;

import android.graphics.Typeface;

/**
 * Holds the values only, without the library's EDGE_TYPE constants or createFromCaptionStyle.
 */
public final class CaptionStyleCompat {
    public final int foregroundColor;
    public final int backgroundColor;
    public final int windowColor;
    public final int edgeType;
    public final int edgeColor;
    public final Typeface typeface;

    public CaptionStyleCompat(int foregroundColor, int backgroundColor, int windowColor, int edgeType, int edgeColor, Typeface typeface) {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.windowColor = windowColor;
        this.edgeType = edgeType;
        this.edgeColor = edgeColor;
        this.typeface = typeface;
    }
}
