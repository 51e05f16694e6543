// Stand-in for ExoPlayer 2's PlayerControlView: a bar with the position and a play/pause state
// that hides itself after a timeout; OK toggles play and pause, left/right seek. Its buttons Back,
// More and Report post an ExoPlayerEvent ("play_back", "play_more", "report_issue"); it holds the
// app's controller layout, if the PlayerView names one. While the time is set by hand
// (setHandSetTimeing), it shows the time given to handUpdateTime instead of the position.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.eventbus.ExoPlayerEvent;
import com.lanvelor.R;

import org.greenrobot.eventbus.EventBus;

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
    /**
     * Both steps default to 10 s here; the library uses 5 s back, 15 s forward.
     */
    int rewindMs = 10000;
    int fastForwardMs = 10000;
    private boolean handSetTiming;
    private long handTimeMs;

    PlayerControlView(Context context, int layoutId) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xC0000000);
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setPadding(24, 12, 24, 12);
        bar.addView(timeText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        button(bar, R.id.exo_back, "Back", "play_back");
        button(bar, R.id.exo_more, "More", "play_more");
        button(bar, R.id.exo_report, "Report", "report_issue");
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Added on top of the built-in bar; the library inflates it in place of its default
        // layout.
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        setVisibility(GONE);
    }

    private void button(LinearLayout bar, int id, String word, final String event) {
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setText(word);
        button.setTextColor(Color.WHITE);
        button.setPadding(24, 12, 24, 12);
        button.setFocusable(true);
        button.setOnClickListener(v -> EventBus.getDefault().post(new ExoPlayerEvent(event)));
        bar.addView(button);
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY;
    }

    public void setHandSetTimeing(boolean handSetTiming) {
        this.handSetTiming = handSetTiming;
        updateProgress();
    }

    public void handUpdateTime(long timeMs) {
        handTimeMs = timeMs;
        updateProgress();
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
        timeText.setText(state + time(handSetTiming ? handTimeMs : player.getCurrentPosition()) + (duration > 0 ? " / " + time(duration) : ""));
        postDelayed(updateAction, 1000);
    }

    private static String time(long ms) {
        long s = ms / 1000;
        // Always shows hours, e.g. 75000 ms gives 00:01:15; the library drops zero hours.
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** Handles OK and left/right while shown. */
    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        if (player == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // OK, D-pad left/right and play/pause only; the library handles media play, pause, rewind,
        // fast-forward, next and previous keys, not the D-pad.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                player.setPlayWhenReady(!player.getPlayWhenReady());
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                player.seekTo(Math.max(0, player.getCurrentPosition() - rewindMs));
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Not clamped to the duration, unlike the library's fast-forward.
                player.seekTo(player.getCurrentPosition() + fastForwardMs);
                break;
            default:
                return false;
        }
        show();
        return true;
    }
}
