// Stand-in for the player library's ExoPlayerEvent: what a controller button posts on the
// EventBus ("play_back", "play_more", "report_issue").
package com.google.android.exoplayer2.eventbus;

public class ExoPlayerEvent {
    public final String event;

    public ExoPlayerEvent(String event) {
        this.event = event;
    }
}
