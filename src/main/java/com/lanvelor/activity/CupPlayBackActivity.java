/*
 * Plays a live or replay stream full screen through the PlaybackManager singleton: onCreate
 * initialises it, binds the PlayerView with an event listener and starts the "url" extra; onStop
 * stops playback and onDestroy releases it. The "isback" extra selects replay mode, which shows
 * the back icon and lets the D-pad centre, left and right keys first reveal a hidden controller.
 * The listener drives the loading view: ready and ended hide it, idle and buffering show it unless
 * a seek is in progress, and a playlist-stuck source error shows an error text.
 */
package com.lanvelor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanvelor.R;
import com.lanvelor.util.PlaybackManager;
import com.lanvelor.view.BackLoadingView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * 世界杯回放/直播
 */
public class CupPlayBackActivity extends BaseActivity {
    private PlayerView playerView;
    /**
     * Copied from the "isback" extra. Only key handling reads it. The play-icon logic checks the
     * back icon's visibility instead.
     */
    private boolean isBackPlayback;
    private ImageView playIcon;
    private BackLoadingView loadingView;
    private Handler loadingHandler;
    private ImageView backIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cup_play_back);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playerView = findViewById(R.id.playerView);
        playIcon = findViewById(R.id.play_icon);
        loadingView = findViewById(R.id.loading);
        backIcon = findViewById(R.id.back_icon);
        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                if (visibility == View.GONE) {
                    // Focus goes back to the player when the controller hides, so D-pad keys keep
                    // reaching this activity.
                    playerView.requestFocus();
                }
            }
        });
        // Built with no looper, so it uses the creating thread's looper. When a message arrives,
        // it shows the loading view only if playback is not running.
        loadingHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (loadingView != null) {
                    if (PlaybackManager.getInstance().isPlaying()) {
                        return;
                    }
                    loadingView.showLoading();
                }
            }
        };
        // The manager is a shared singleton. It is initialised here and released in onDestroy, so
        // each screen instance sets it up again.
        PlaybackManager.getInstance().init();
        PlaybackManager.getInstance().bindPlayerView(playerView, new PlaybackManager.PlayerEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_ENDED: {
                        loadingView.hideLoading();
                        break;
                    }
                    case Player.STATE_READY: {
                        logger.debug("Player.STATE_READY----------");
                        // Reaching ready ends any seek. This clears the seek flag so later
                        // buffering shows the loading view again.
                        PlaybackManager.getInstance().setSeeking(false);
                        // Pending handler messages are dropped so a delayed show cannot cover a
                        // stream that is already playing.
                        loadingHandler.removeCallbacksAndMessages(null);
                        loadingView.hideLoading();
                        break;
                    }
                    case Player.STATE_IDLE: {
                        logger.debug("showLoadView666");
                    }
                    // falls through
                    case Player.STATE_BUFFERING: {
                        logger.debug("showLoadView11111");
                        loadingHandler.removeCallbacksAndMessages(null);
                        // Buffering during a seek does not show the loading view.
                        if (!PlaybackManager.getInstance().isSeeking()) {
                            logger.debug("showLoadView11111________111");
                            logger.debug("showLoadView11111________2222222");
                            if (loadingView != null) {
                                loadingView.showLoading();
                            }
                        }
                        break;
                    }
                }
                // The back icon is visible only in replay mode, so the play icon is managed only
                // there. A pause outside buffering shows it, and any other state hides it.
                if (backIcon.getVisibility() == View.VISIBLE) {
                    logger.debug("playbackState=" + playbackState);
                    logger.debug("playWhenReady=" + playWhenReady);
                    if (!playWhenReady && playbackState != Player.STATE_BUFFERING) {
                        loadingView.hideLoading();
                        playIcon.setVisibility(View.VISIBLE);
                    } else {
                        playIcon.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Only source errors whose text contains PlaylistStuckException change the UI.
                // Other errors leave the screen as it is.
                if (error.getSourceException() != null && error.getSourceException().toString().contains("PlaylistStuckException")) {
                    if (loadingView != null) {
                        loadingView.showError(CupPlayBackActivity.this.getString(R.string.cup_playlist_stuck_error));
                    }
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        isBackPlayback = getIntent().getBooleanExtra("isback", false);
        PlaybackManager.getInstance().startPlay(url);
        // Both branches enable the controller. They differ only in whether the back icon is shown.
        if (isBackPlayback) {
            backIcon.setVisibility(View.VISIBLE);
            playerView.setUseController(true);
        } else {
            backIcon.setVisibility(View.GONE);
            playerView.setUseController(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logger.debug("ExoPlayBackUtils.getInstance().onDestory()");
        PlaybackManager.getInstance().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        logger.info("onKeyDown =" + keyCode);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                // In replay mode the first centre press only reveals the controller and consumes
                // the key. Once the controller is visible, the key passes on to default handling.
                if (isBackPlayback && !playerView.isControllerVisible()) {
                    playerView.showController();
                    return true;
                }
            } else if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)) {
                // Left and right also just show the controller first, so the first press does not
                // go elsewhere.
                if (isBackPlayback && !playerView.isControllerVisible()) {
                    playerView.showController();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        logger.debug("ExoPlayBackUtils.getInstance().stopPlay");
        // onStop runs before onDestroy, so playback stops as soon as the screen is hidden. The
        // full release waits for destroy.
        PlaybackManager.getInstance().stopPlay();
    }

}
