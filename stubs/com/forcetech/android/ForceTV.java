// Stand-in for the ForceTV P2P engine (com.forcetech.android.ForceTV), which can't be had: it
// joins no P2P network, so it knows no channel (a() gives null) and has no session to stop (b()).
package com.forcetech.android;

import com.lanvelor.model.ForceTVChannelInfo;

public class ForceTV {

    /** The download state of a channel, or null when the engine does not know it. */
    public ForceTVChannelInfo a(String channelId) {
        return null;
    }

    /** Stops the current P2P session. */
    public static void b() {
    }
}
