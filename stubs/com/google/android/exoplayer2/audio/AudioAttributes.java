// Stand-in for ExoPlayer 2's AudioAttributes (only passed to listeners).
package com.google.android.exoplayer2.audio;

public final class AudioAttributes {
}
