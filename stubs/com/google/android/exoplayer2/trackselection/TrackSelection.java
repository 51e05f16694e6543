// Stand-in for ExoPlayer 2's TrackSelection: only its Factory type.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
