// Stand-in for ExoPlayer 2's PlayerControlView: a bar with the position and a play/pause state
// that hides itself after a timeout; OK toggles play and pause, left/right seek.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;

import java.util.Locale;

public class PlayerControlView extends FrameLayout {
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    private final TextView timeText;
    private final Runnable hideAction = this::hide;
    private final Runnable updateAction = this::updateProgress;
    private Player player;
    private VisibilityListener visibilityListener;
    int showTimeoutMs = 5000;
    int seekIncrementMs = 10000;

    public PlayerControlView(Context context) {
        super(context);
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setBackgroundColor(0xC0000000);
        timeText.setPadding(24, 12, 24, 12);
        addView(timeText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setVisibility(GONE);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        if (!isVisible()) {
            setVisibility(VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(VISIBLE);
            }
        }
        updateProgress();
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            postDelayed(hideAction, showTimeoutMs);
        }
    }

    public void hide() {
        if (isVisible()) {
            setVisibility(GONE);
            removeCallbacks(hideAction);
            removeCallbacks(updateAction);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(GONE);
            }
        }
    }

    private void updateProgress() {
        removeCallbacks(updateAction);
        if (player == null || !isVisible()) {
            return;
        }
        String state = player.getPlayWhenReady() ? "\u25B6 " : "\u275A\u275A ";
        long duration = player.getDuration();
        timeText.setText(state + time(player.getCurrentPosition()) + (duration > 0 ? " / " + time(duration) : ""));
        postDelayed(updateAction, 1000);
    }

    private static String time(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** Handles OK and left/right while shown. */
    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        if (player == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                player.setPlayWhenReady(!player.getPlayWhenReady());
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                player.seekTo(Math.max(0, player.getCurrentPosition() - seekIncrementMs));
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                player.seekTo(player.getCurrentPosition() + seekIncrementMs);
                break;
            default:
                return false;
        }
        show();
        return true;
    }
}
