// Stand-in for ExoPlayer 2's PlayerView: a content frame (id exo_content_frame) and the
// controller. Keys reach the controller only while it is shown.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.lanvelor.R;

public class PlayerView extends FrameLayout {
    private final PlayerControlView controller;
    private Player player;
    private boolean useController = true;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
        FrameLayout contentFrame = new FrameLayout(context);
        contentFrame.setId(R.id.exo_content_frame);
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new PlayerControlView(context);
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

    public void hideController() {
        controller.hide();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (useController && controller.isVisible() && controller.dispatchMediaKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
