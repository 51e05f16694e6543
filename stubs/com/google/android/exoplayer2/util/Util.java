// Stand-in for ExoPlayer 2's Util: the content type of a URI from its extension.
package com.google.android.exoplayer2.util;

import android.net.Uri;

public final class Util {
    private Util() {
    }

    /** 0 DASH (.mpd), 1 SmoothStreaming (.ism, .isml, /manifest), 2 HLS (.m3u8), 3 other. */
    public static int inferContentType(Uri uri, String overrideExtension) {
        String name = overrideExtension != null ? "." + overrideExtension : String.valueOf(uri.getPath());
        name = name.toLowerCase();
        if (name.endsWith(".mpd")) {
            return 0;
        }
        if (name.endsWith(".ism") || name.endsWith(".isml") || name.endsWith(".ism/manifest") || name.endsWith(".isml/manifest")) {
            return 1;
        }
        if (name.endsWith(".m3u8")) {
            return 2;
        }
        return 3;
    }
}
