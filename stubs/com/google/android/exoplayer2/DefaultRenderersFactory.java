// Stand-in for ExoPlayer 2's DefaultRenderersFactory. The player stand-in renders nothing; its
// renderers are, in this order: video, audio, metadata, text (see RENDERER_TYPES).
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    public static final int EXTENSION_RENDERER_MODE_PREFER = 2;
    static final int[] RENDERER_TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_METADATA, C.TRACK_TYPE_TEXT};

    public DefaultRenderersFactory(Context context, int extensionRendererMode) {
    }
}
