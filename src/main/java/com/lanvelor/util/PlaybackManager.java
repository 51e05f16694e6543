/*
 * Keeps one ExoPlayer for the app, plus flags the playback screens read. init creates it once and
 * attaches a single internal listener that forwards state changes and errors to the listener bound
 * last, so binding a new screen replaces the previous one. playUrl creates the player when needed
 * and prepares the URL, while play, pause, stop and release do nothing without a player.
 */
package com.lanvelor.util;

import android.net.Uri;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lanvelor.application.MyApplication;

/**
 * The one player that the playback screens share: created by init, shown in the bound
 * PlayerView, its events handed to the bound listener.
 */
public class PlaybackManager {
    private static final PlaybackManager instance = new PlaybackManager();

    public interface PlayerEventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);
    }

    private SimpleExoPlayer player;
    private PlayerEventListener listener;
    private boolean seeking;
    private boolean paused;
    private boolean firstLoad = true;

    /**
     * Registered once in init; the null checks drop events that arrive before a screen binds or
     * after release.
     */
    private final Player.EventListener eventListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (listener != null) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            if (listener != null) {
                listener.onPlayerError(error);
            }
        }
    };

    public static PlaybackManager getInstance() {
        return instance;
    }

    public void init() {
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(MyApplication.getInstance(), new DefaultTrackSelector());
            player.addListener(eventListener);
        }
    }

    /**
     * Call init before this: until then player is null and the view is given no player, and a
     * player created later by playUrl is not attached to it.
     */
    public void bindPlayerView(PlayerView playerView, PlayerEventListener listener) {
        this.listener = listener;
        playerView.setPlayer(player);
    }

    /** Plays a new URL from its start, as a first load. */
    public void startPlay(String url) {
        firstLoad = true;
        seeking = false;
        playUrl(url);
    }

    public void playUrl(String url) {
        init();
        paused = false;
        // Play-when-ready is set before prepare so playback starts as soon as the new source is
        // ready; prepare replaces the current source.
        player.setPlayWhenReady(true);
        player.prepare(new ExtractorMediaSource.Factory(MyApplication.getInstance().createDataSourceFactory())
                .createMediaSource(Uri.parse(url)));
    }

    public void play() {
        if (player != null) {
            paused = false;
            player.setPlayWhenReady(true);
        }
    }

    public void pause() {
        if (player != null) {
            paused = true;
            player.setPlayWhenReady(false);
        }
    }

    public boolean isPlaying() {
        // True only while the player wants to play and is in STATE_READY, so buffering and a
        // paused player both count as not playing.
        return player != null && player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY;
    }

    public void stopPlay() {
        if (player != null) {
            player.stop();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            // With player null, the next playUrl creates a new one through init; the listener is
            // dropped too, so no screen hears the new player until one binds again.
            player = null;
        }
        listener = null;
    }

    public boolean isSeeking() {
        return seeking;
    }

    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }
}
