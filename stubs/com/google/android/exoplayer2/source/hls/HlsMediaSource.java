// Stand-in for ExoPlayer 2's HlsMediaSource (HLS): the player stand-in reads the URI like any other.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Unlike the library's, which loads HLS playlists, this reuses ExtractorMediaSource.
 */
public final class HlsMediaSource extends ExtractorMediaSource {
    private HlsMediaSource(Uri uri, DataSource.Factory factory) {
        super(uri, factory);
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri, dataSourceFactory);
        }
    }
}
