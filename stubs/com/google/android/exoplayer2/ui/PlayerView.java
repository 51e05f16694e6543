// Stand-in for ExoPlayer 2's PlayerView: a content frame (id exo_content_frame) with the subtitle
// view (exo_subtitles), and the controller, which also holds the layout named by the attribute
// controller_layout_id. Keys reach the controller only while it is shown.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.lanvelor.R;

public class PlayerView extends FrameLayout {
    private final PlayerControlView controller;
    private final AspectRatioFrameLayout contentFrame;
    private final SubtitleView subtitleView;
    private Player player;
    private boolean useController = true;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
        contentFrame = new AspectRatioFrameLayout(context);
        contentFrame.setId(R.id.exo_content_frame);
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        subtitleView = new SubtitleView(context);
        subtitleView.setId(R.id.exo_subtitles);
        contentFrame.addView(subtitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlayerView);
        // Only this attribute is read; the library's view also takes use_controller, resize_mode,
        // show_timeout and others from XML.
        controller = new PlayerControlView(context, a.getResourceId(R.styleable.PlayerView_controller_layout_id, 0));
        a.recycle();
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
        this.player = player;
        controller.setPlayer(player);
    }

    public Player getPlayer() {
        return player;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        if (!useController) {
            controller.hide();
        }
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        controller.setVisibilityListener(listener);
    }

    public boolean isControllerVisible() {
        return controller.isVisible();
    }

    public void showController() {
        if (useController) {
            controller.show();
        }
    }

    /**
     * Shows the controller whenever it is enabled; the library shows it unforced only when it
     * should stay up indefinitely.
     */
    public void maybeShowController(boolean isForced) {
        showController();
    }

    public void hideController() {
        controller.hide();
    }

    public PlayerControlView getController() {
        return controller;
    }

    public SubtitleView getSubtitleView() {
        return subtitleView;
    }

    public void setResizeMode(int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    public void setControllerShowTimeoutMs(int timeoutMs) {
        controller.showTimeoutMs = timeoutMs;
    }

    public void setRewindIncrementMs(int rewindMs) {
        controller.rewindMs = rewindMs;
    }

    public void setFastForwardIncrementMs(int fastForwardMs) {
        controller.fastForwardMs = fastForwardMs;
    }

    /** Kept for a retry; the stand-in's controller has no retry button. */
    public void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A hidden controller is not shown by a D-pad press here, whereas the library's PlayerView
        // shows it and consumes the key.
        if (useController && controller.isVisible() && controller.dispatchMediaKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
