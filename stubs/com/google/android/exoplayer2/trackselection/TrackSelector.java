// Stand-in for ExoPlayer 2's TrackSelector: the player hands it the track groups it found.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class TrackSelector {

    /** Called by the player with the renderers' track types and the groups of the source. */
    public TrackSelectionArray selectTracks(int[] rendererTypes, TrackGroupArray trackGroups) {
        return new TrackSelectionArray();
    }
}
