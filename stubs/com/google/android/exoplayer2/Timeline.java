// Stand-in for ExoPlayer 2's Timeline (only passed to listeners).
package com.google.android.exoplayer2;

public abstract class Timeline {
}
