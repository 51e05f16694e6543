// Stand-in for ExoPlayer 2's SsMediaSource (SmoothStreaming): the player stand-in reads the URI like any other.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Unlike the library's, which loads a SmoothStreaming manifest, this reuses ExtractorMediaSource.
 */
public final class SsMediaSource extends ExtractorMediaSource {
    private SsMediaSource(Uri uri, DataSource.Factory factory) {
        super(uri, factory);
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public SsMediaSource createMediaSource(Uri uri) {
            return new SsMediaSource(uri, dataSourceFactory);
        }
    }
}
