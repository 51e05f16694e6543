// Stand-in for ExoPlayer 2's HlsPlaylistTracker: only its stuck-playlist error.
package com.google.android.exoplayer2.source.hls.playlist;

import java.io.IOException;

public interface HlsPlaylistTracker {
    /** A live playlist that stopped changing for too long. */
    final class PlaylistStuckException extends IOException {
        public final String url;

        public PlaylistStuckException(String url) {
            super(url);
            this.url = url;
        }
    }
}
