/*
 * Plays a drama episode or movie full screen in ExoPlayer, using the drama, video and series
 * parcelables from the launching intent. Starting playback posts to a handler on a background
 * thread, which checks the video URL and posts back to the main-thread handler to build or reuse
 * the player and prepare the media source. While the loading overlay is visible, self-repeating
 * background messages poll for channel or buffer data, and the main handler draws a buffer
 * percentage and speed from it. Progress is written to DramaHistoryDb once a minute during
 * playback and when playback is suspended, and preparePlayer resumes from that record when the
 * season and episode match. onResume starts playback, onPause and onStop suspend it, and the
 * shared destroyed flag makes both handlers drop messages while the activity is stopped.
 */
package com.lanvelor.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import common.core.db.DramaHistoryDb;
import lib.core.widget.TrackSelectionPopup;

import com.lanvelor.adapter.ImageStripAdapter;
import com.lanvelor.application.MyApplication;
import com.lanvelor.dialog.DolbyDialog;
import com.lanvelor.dialog.ReportIssueDialog;
import com.lanvelor.model.DramaDetailBean;
import com.lanvelor.model.DramaHistory;
import com.lanvelor.model.FeedbackInfo;
import com.lanvelor.model.ForceTVChannelInfo;
import com.lanvelor.model.NewDramaInfo;
import com.lanvelor.model.TimeReport;
import com.lanvelor.util.ApiConfig;
import com.lanvelor.util.AppInfoUtils;
import com.lanvelor.util.CryptoUtils;
import com.lanvelor.util.DeviceUtil;
import com.lanvelor.util.HttpRequest;
import com.lanvelor.util.LanguagePrefs;
import com.lanvelor.util.ScreenUtils;
import com.lanvelor.util.ToastUtils;
import com.lanvelor.view.CoverRecyclerView;
import com.lanvelor.view.EpisodeNumTextView;
import com.lanvelor.view.LoadingView;
import com.lanvelor.view.progress.ProgressBarView;
import com.forcetech.android.ForceTV;
import com.fun.tv.go.north.mo.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioListener;
import com.google.android.exoplayer2.eventbus.ExoPlayerEvent;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.text.CaptionStyleCompat;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with the PlayerView as the controller visibility listener and playback
 * preparer, and as the click listener for the report button, so these callbacks arrive here on the
 * main thread.
 */
public class VodPlayerActivity extends BaseActivity implements View.OnClickListener, PlaybackPreparer, PlayerControlView.VisibilityListener {

    /**
     * Its visibility doubles as the loop condition for the 10004 and 10030 polling messages: each
     * poll re-posts itself only while this container is visible.
     */
    private RelativeLayout loadingContainer;
    private ImageView reportButton;
    private LoadingView loadingView;
    private TextView bufferPercentText, speedText;
    private ProgressBarView bufferProgress;
    private EpisodeNumTextView episodeNumText;
    private CoverRecyclerView coverList;
    private FrameLayout coverLayout;
    private TextView hoverTimeText;
    /**
     * Bound to the looper of the "ForceTV_Handler" thread started in initData, so it is null until
     * initData has run.
     */
    private ForceTvHandler forceTvHandler;
    private DataSource.Factory dataSourceFactory;
    private PlayerView playerView;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    /**
     * The last track groups seen by onTracksChanged; reset to null with every new track selector
     * so the first report from a new player always counts as a change.
     */
    private TrackGroupArray lastTrackGroups;
    private PlayerEventListener playerListener;
    private AnalyticsListener eventLogger;
    /**
     * Carries the play-when-ready state across player re-creation: releasePlayer copies it from
     * the old player and preparePlayer applies it to the new one.
     */
    private boolean playWhenReady;
    private NewDramaInfo dramaInfo;
    private DramaDetailBean.VideoInfosDTO currentVideo;
    /**
     * Set by startForceTvPlay just before it posts 10006, and read by preparePlayer to build the
     * media source.
     */
    private String playUrl;
    /**
     * One cookie manager for the whole process, installed as the default CookieHandler in
     * initViews.
     */
    private static final CookieManager cookieManager;
    private ImageStripAdapter coverAdapter;
    private int savedBrightness;
    private SeekBar levelSeekBar;
    private LinearLayout levelLayout;
    private ImageView levelIcon;
    private List<DramaDetailBean.VideoInfosDTO> seriesList;
    /**
     * Position in seriesList of the episode being played; advanced when an episode ends and set
     * directly when an episode is picked in the settings popup.
     */
    private int episodeIndex;
    private TrackSelectionPopup trackPopup;
    /**
     * 0 means not captured yet; the first aspect-ratio change stores the content frame's ratio
     * here so the fit and zoom options can restore it.
     */
    private float defaultAspectRatio;
    /**
     * Time of the last back press that only showed the exit toast; a second press within 2000 ms
     * of it exits.
     */
    long lastBackPressTime;
    private ForceTV forceTv = null;
    /**
     * Set in onStop and onDestroy and cleared in onResume; while true, both message handlers
     * return without acting.
     */
    private boolean destroyed = false;
    /**
     * Replaced in initData by the timer that actually runs the overlay check, and cancelled in
     * onDestroy.
     */
    private Timer loadingHideTimer = new Timer();

    static {
        // With ACCEPT_ORIGINAL_SERVER, only cookies whose domain matches the host of the request
        // that set them are stored.
        cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Passed as the response callback of the feedback post; it declares no members of its own
     * here.
     */
    static class FeedbackCallbackImpl implements HttpRequest.ResponseCallback {

        FeedbackCallbackImpl() {
        }
    }

    /**
     * Ends the five-minute feedback cooldown; replaced on every reset and cancelled in onDestroy.
     */
    private Timer feedbackCooldownTimer = new Timer();
    /**
     * True while a new report may be sent; sendFeedback clears it and the cooldown timer sets it
     * back.
     */
    private boolean feedbackAllowed = true;

    /**
     * A java.util.Timer cannot schedule again once cancelled, so the old timer is cancelled and a
     * new one is made each time. The task runs on the timer's own thread and only flips the flag,
     * 300000 ms (five minutes) after the last report.
     */
    private void resetFeedbackCooldown() {
        if (feedbackCooldownTimer != null) {
            feedbackCooldownTimer.cancel();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                feedbackAllowed = true;
            }
        };
        feedbackCooldownTimer = new Timer();
        feedbackCooldownTimer.schedule(task, 300000L);
    }

    /**
     * Reached from the report button, option 6 of the settings popup and the "report_issue" player
     * event.
     */
    private void showReportDialog() {
        ReportIssueDialog dialog = new ReportIssueDialog(this, 104);
        dialog.show(-1);
    }

    /**
     * Runs on the background looper, so the URL checks and polling here stay off the main thread;
     * every view or player change is handed to uiHandler instead.
     */
    class ForceTvHandler extends Handler {
        ForceTvHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                // First step of startPlayback: decides on the URL and, for an http one, asks the
                // main thread to prepare the player.
                case 10002:
                    startForceTvPlay();
                    return;
                case 10003:
                    // Only URLs that are non-empty and not http take this stop path; http playback
                    // is stopped by releasing the player alone.
                    if (currentVideo == null || TextUtils.isEmpty(currentVideo.getP2purl()) || currentVideo.getP2purl().startsWith("http")) {
                        return;
                    }
                    logger.info("FORCETV_STOP");
                    // Dropping both pending polls here keeps them from re-posting after playback
                    // has stopped.
                    forceTvHandler.removeMessages(10004);
                    forceTvHandler.removeMessages(10030);
                    ForceTV.b();
                    return;
                case 10004:
                    if (currentVideo == null || TextUtils.isEmpty(currentVideo.getP2purl()) || currentVideo.getP2purl().startsWith("http")) {
                        return;
                    }
                    // Polls channel info every 500 ms while the overlay shows. The first tick
                    // after the overlay is hidden clears the queue and ends the loop, so
                    // showLoading(true) must post a new 10004 to restart it.
                    if (loadingContainer.getVisibility() == View.VISIBLE) {
                        refreshChannelInfo();
                        forceTvHandler.sendEmptyMessageDelayed(10004, 500L);
                        return;
                    }
                    forceTvHandler.removeMessages(10004);
                    return;
                case 10030:
                    // Same loop for http URLs, once a second, handing the buffer update to the
                    // main thread.
                    if (loadingContainer.getVisibility() == View.VISIBLE) {
                        requestBufferUpdate();
                        forceTvHandler.sendEmptyMessageDelayed(10030, 1000L);
                        return;
                    }
                    forceTvHandler.removeMessages(10030);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor during activity construction, so it runs on
     * the main looper and its cases may touch views and the player.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case 10005:
                    // The info object was built on the background thread by refreshChannelInfo and
                    // is only read here.
                    updateForceTvProgress((ForceTVChannelInfo) msg.obj);
                    break;
                case 10006:
                    // The only place preparePlayer is called from; playUrl must already hold the
                    // URL set by startForceTvPlay.
                    preparePlayer();
                    break;
                case 10009:
                    // Saves progress and re-arms itself for 60 s later. Every READY state posts
                    // another 10009, and removeMessages collapses them: after three READY states
                    // in a minute, the first to fire removes the other two and leaves a single
                    // one-minute chain.
                    saveHistory();
                    uiHandler.removeMessages(10009);
                    uiHandler.sendEmptyMessageDelayed(10009, 60000L);
                    break;
                case 10020:
                    if (playerView != null && player != null) {
                        // Seeks to the strip's centre item: with the centre at item 17, the target
                        // is (17 - 2) * 10000 = 150000 ms, shown as 02:30.
                        player.seekTo((coverList.getCentrePosition() - 2) * 10000);
                        // Clears the hand-set timing flag that the left/right handling in
                        // dispatchKeyEvent turned on, then hides the controller four seconds later
                        // if playback is still running.
                        playerView.getController().setHandSetTimeing(false);
                        removeMessages(10021);
                        sendEmptyMessageDelayed(10021, 4000L);
                        break;
                    }
                    break;
                case 10021:
                    if (playerView != null && playerView.getController().isPlaying()) {
                        playerView.hideController();
                        break;
                    }
                    break;
                case 10031:
                    updateBufferProgress();
                    break;
            }
        }
    };

    /**
     * show=true makes the overlay visible once and starts the polling loop that fits the URL.
     * show=false stops that loop and hides the overlay, first showing 100% for half a second if
     * the bar stopped short of it.
     */
    private void showLoading(boolean show) {
        logger.debug("-----------showLoadAnimtrue show=" + show);
        if (show) {
            // Returning here keeps a second call from posting another copy of the polling message.
            if (loadingContainer.getVisibility() == View.VISIBLE) {
                return;
            }
            loadingContainer.setVisibility(View.VISIBLE);
            loadingView.setMessage("");
            // Empty or non-http URLs poll channel info with 10004, http URLs poll buffer data with
            // 10030. A null currentVideo posts nothing.
            if (currentVideo == null || TextUtils.isEmpty(currentVideo.getP2purl()) || !currentVideo.getP2purl().startsWith("http")) {
                if (currentVideo == null) {
                    return;
                }
                forceTvHandler.sendEmptyMessageDelayed(10004, 0L);
                return;
            }
            forceTvHandler.sendEmptyMessageDelayed(10030, 0L);
            return;
        }
        // Removes whichever polling message the URL kind would have posted, mirroring the choice
        // made when the overlay was shown.
        if (currentVideo == null || TextUtils.isEmpty(currentVideo.getP2purl()) || !currentVideo.getP2purl().startsWith("http")) {
            if (currentVideo != null) {
                forceTvHandler.removeMessages(10004);
            }
        } else {
            forceTvHandler.removeMessages(10030);
        }
        // At 63% the bar jumps to 100% and the overlay disappears 500 ms later. If the text is
        // already empty or 100%, everything is hidden and reset at once.
        String bufferText = bufferPercentText.getText().toString();
        if (!TextUtils.isEmpty(bufferText) && !bufferText.equals("100%")) {
            bufferPercentText.setText("100%");
            bufferProgress.setProcess(100);
            loadingContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The null check guards the delayed runnable, which may run after other code
                    // has changed the overlay.
                    if (loadingContainer != null) {
                        loadingView.hide();
                        loadingContainer.setVisibility(View.GONE);
                        bufferPercentText.setText("");
                        bufferProgress.setProcess(0);
                    }
                }
            }, 500L);
        } else if (loadingContainer != null) {
            loadingContainer.setVisibility(View.GONE);
            bufferPercentText.setText("");
            bufferProgress.setProcess(0);
            loadingView.hide();
        }
    }

    /**
     * The popup is built once and reused, but the subtitle and audio label lists are rebuilt from
     * the current track mapping on every call.
     */
    private void showSettingsPanel() {
        if (playerView.isControllerVisible()) {
            playerView.hideController();
        }
        // The season and episode label is shown only for a drama whose video type is not 1, the
        // same rule preparePlayer uses.
        if (dramaInfo != null && currentVideo.getType() != 1) {
            episodeNumText.setVisibility(View.VISIBLE);
        }
        if (trackPopup == null) {
            // position selects the popup row (0 episode, 1 subtitles, 2 subtitle offset, 3 audio,
            // 4 speed, 5 aspect, 6 report), and type is the chosen item's index within it.
            trackPopup = new TrackSelectionPopup(this, new TrackSelectionPopup.OnTrackOptionListener() {
                @Override
                public void onOptionSelected(int position, final int type, String label) {
                    logger.debug("------------type =" + position);
                    if (position == 0) {
                        // currentVideo switches to the chosen entry before its URL is checked. An
                        // entry without a URL shows a toast, and playback is not started.
                        episodeIndex = type;
                        currentVideo = seriesList.get(episodeIndex);
                        if (currentVideo == null || TextUtils.isEmpty(currentVideo.getP2purl())) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_url), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Stops the old stream and clears both polls before startPlayback shows
                        // the overlay and posts 10002 for the new entry; the existing player is
                        // stopped and reused rather than rebuilt.
                        forceTvHandler.sendEmptyMessage(10003);
                        forceTvHandler.removeMessages(10004);
                        forceTvHandler.removeMessages(10030);
                        if (player != null) {
                            player.stop();
                        }
                        startPlayback();
                    } else if (position == 1) {
                        // 10000 is the "no subtitles" marker that applyTrackSelection recognises
                        // on later calls, so the choice outlasts a player rebuild.
                        if (label.equals(context.getString(R.string.action_none))) {
                            subtitleIndex = 10000;
                            playerView.getSubtitleView().setVisibility(View.GONE);
                            trackSelector.setParameters(trackSelector.getParameters().buildUpon().setPreferredTextLanguage(""));
                        } else if (label.equals(context.getString(R.string.font_size))) {
                            // Cycles the subtitle bottom offset 0.12 → 0.2 → 0.02 → 0.12; any
                            // other current value goes to 0.12.
                            if (playerView.getSubtitleView().getBottomPaddingFraction() == 0.12f) {
                                playerView.getSubtitleView().setBottomPaddingFraction(0.2f);
                            } else if (playerView.getSubtitleView().getBottomPaddingFraction() == 0.2f) {
                                playerView.getSubtitleView().setBottomPaddingFraction(0.02f);
                            } else {
                                playerView.getSubtitleView().setBottomPaddingFraction(0.12f);
                            }
                        } else {
                            playerView.getSubtitleView().setVisibility(View.VISIBLE);
                            logger.debug("切换字幕subLanguage3-----=" + label + "  position=" + type);
                            subtitleIndex = type;
                            // Overrides the subtitle choice with group type, first track, at
                            // renderer index 3, the index this class uses for subtitles
                            // throughout; subtitleIndex keeps it for later rebuilds.
                            trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(3, trackSelector.getCurrentMappedTrackInfo().getTrackGroups(3), new DefaultTrackSelector.SelectionOverride(type, 0)));
                        }
                    } else if (position == 2) {
                        // Same offset cycle as the font-size entry of the subtitle list.
                        if (playerView.getSubtitleView().getBottomPaddingFraction() == 0.12f) {
                            playerView.getSubtitleView().setBottomPaddingFraction(0.2f);
                        } else if (playerView.getSubtitleView().getBottomPaddingFraction() == 0.2f) {
                            playerView.getSubtitleView().setBottomPaddingFraction(0.02f);
                        } else {
                            playerView.getSubtitleView().setBottomPaddingFraction(0.12f);
                        }
                    } else if (position == 3) {
                        logger.debug("切换音轨subLanguage3=" + label);
                        // The "_Dolby" suffix comes from the audio list built below. For such
                        // tracks the switch is applied only when the dialog is dismissed, however
                        // it is closed.
                        if (label.contains("_Dolby")) {
                            DolbyDialog dialog = new DolbyDialog(context);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    audioIndex = type;
                                    trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(1, trackSelector.getCurrentMappedTrackInfo().getTrackGroups(1), new DefaultTrackSelector.SelectionOverride(type, 0)));
                                }
                            });
                            dialog.show();
                        } else {
                            audioIndex = type;
                            trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(1, trackSelector.getCurrentMappedTrackInfo().getTrackGroups(1), new DefaultTrackSelector.SelectionOverride(type, 0)));
                        }
                    } else if (position == 4) {
                        // Drops the label's last character and parses the rest: a label of "1.5"
                        // plus one suffix character gives 1.5× speed.
                        player.setPlaybackParameters(new PlaybackParameters(Float.parseFloat(label.substring(0, label.length() - 1))));
                    } else if (position == 5) {
                        // Captured only on the first aspect change, while the frame still has its
                        // ratio from the content.
                        if (defaultAspectRatio == 0.0f) {
                            defaultAspectRatio = ((AspectRatioFrameLayout) playerView.findViewById(R.id.exo_content_frame)).getAspectRatio();
                        }
                        // 0 restores the content ratio with fit, 1 forces 16:9 at fixed width, 2
                        // forces 4:3 with fit, 3 restores the content ratio with zoom; other
                        // values change nothing.
                        if (type == 0) {
                            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                            ((AspectRatioFrameLayout) playerView.findViewById(R.id.exo_content_frame)).setAspectRatio(defaultAspectRatio);
                        } else if (type == 1) {
                            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                            ((AspectRatioFrameLayout) playerView.findViewById(R.id.exo_content_frame)).setAspectRatio(16.0f / 9.0f);
                        } else if (type == 2) {
                            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                            ((AspectRatioFrameLayout) playerView.findViewById(R.id.exo_content_frame)).setAspectRatio(4.0f / 3.0f);
                        } else if (type == 3) {
                            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                            ((AspectRatioFrameLayout) playerView.findViewById(R.id.exo_content_frame)).setAspectRatio(defaultAspectRatio);
                        }
                    } else if (position == 6) {
                        showReportDialog();
                    }
                }
            });
        }
        // Applies the preferred or stored track choices first, so the "_cur" markers below show
        // the override that is now in effect.
        applyTrackSelection();
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        List<String> audioTrackDesc = new ArrayList<>();
        List<String> subTrackDesc = new ArrayList<>();
        // With no media prepared there is no mapping, and the popup opens with empty subtitle and
        // audio lists.
        if (mappedTrackInfo != null) {
            for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                if (C.TRACK_TYPE_TEXT == mappedTrackInfo.getRendererType(i)) {
                    for (int j = 0; j < trackGroups.length; j++) {
                        TrackGroup trackGroup = trackGroups.get(j);
                        logger.info(" trackSelector.getParameters().preferredTextLanguage=" + trackSelector.getParameters().preferredTextLanguage);
                        logger.info(" trackGroup.getFormat(0).language=" + trackGroup.getFormat(0).language);
                        // index is computed only for the log lines that follow.
                        DefaultTrackSelector.SelectionOverride textOverride = trackSelector.getParameters().getSelectionOverride(3, trackSelector.getCurrentMappedTrackInfo().getTrackGroups(3));
                        int index = textOverride != null ? textOverride.groupIndex : -1;
                        logger.info("index=" + index);
                        logger.info("--------------------------------------------");
                        // A subtitle is marked "_cur" only when the override points at this group
                        // and subtitles are visible, so after "none" was picked no entry carries
                        // the marker.
                        if (trackSelector.getParameters().getSelectionOverride(3, trackSelector.getCurrentMappedTrackInfo().getTrackGroups(3)) != null && playerView.getSubtitleView().getVisibility() == View.VISIBLE && trackSelector.getParameters().getSelectionOverride(3, trackSelector.getCurrentMappedTrackInfo().getTrackGroups(3)).groupIndex == j) {
                            subTrackDesc.add(trackGroup.getFormat(0).language + "_cur");
                        } else {
                            subTrackDesc.add(String.valueOf(trackGroup.getFormat(0).language));
                        }
                    }
                } else if (C.TRACK_TYPE_AUDIO == mappedTrackInfo.getRendererType(i)) {
                    for (int k = 0; k < trackGroups.length; k++) {
                        TrackGroup trackGroup = trackGroups.get(k);
                        String mimeType = trackGroup.getFormat(0).sampleMimeType;
                        // The Dolby test comes first, so a Dolby track that is also the current
                        // override is labelled "_Dolby", not "_cur".
                        if (!TextUtils.isEmpty(mimeType) && (mimeType.toLowerCase().contains("ac3") || mimeType.toLowerCase().contains("eac3") || mimeType.toLowerCase().contains("ea3"))) {
                            audioTrackDesc.add(trackGroup.getFormat(0).language + "_Dolby");
                        } else if (trackSelector.getParameters().getSelectionOverride(1, trackSelector.getCurrentMappedTrackInfo().getTrackGroups(1)) != null && trackSelector.getParameters().getSelectionOverride(1, trackSelector.getCurrentMappedTrackInfo().getTrackGroups(1)).groupIndex == k) {
                            audioTrackDesc.add(trackGroup.getFormat(0).language + "_cur");
                        } else {
                            audioTrackDesc.add(String.valueOf(trackGroup.getFormat(0).language));
                        }
                    }
                }
            }
        }
        // seriesList is passed as well, which fills the episode row of the popup.
        trackPopup.show(playerView, Gravity.BOTTOM, subTrackDesc, audioTrackDesc, seriesList);
    }

    private void showToastById(int msgId) {
        showToastMessage(getString(msgId));
    }

    /**
     * A custom layout toast, placed at the right edge at x offset 50 and y offset 500.
     */
    private void showToastMessage(String msg) {
        Toast toast = new Toast(this);
        View toastView = View.inflate(this, R.layout.toast_layout, null);
        ((TextView) toastView.findViewById(R.id.message)).setText(msg);
        toast.setView(toastView);
        toast.setGravity(Gravity.RIGHT, 50, 500);
        toast.show();
    }

    /**
     * The overlay is shown first so its polling loop is running while the background thread checks
     * the URL and posts 10006.
     */
    private void startPlayback() {
        showLoading(true);
        logger.debug("startPlay");
        forceTvHandler.sendEmptyMessage(10002);
    }

    /**
     * Builds the player, track selector and listeners only when no player exists; each call then
     * builds a new data source factory and media source from playUrl.
     */
    private void preparePlayer() {
        if (player == null) {
            AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
            lastTrackGroups = null;
            // EXTENSION_RENDERER_MODE_PREFER puts extension renderers ahead of the platform
            // decoders when both can play a track.
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(VodPlayerActivity.this, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
            player = ExoPlayerFactory.newSimpleInstance(context, renderersFactory, trackSelector);
            playerListener = new PlayerEventListener();
            player.addListener(playerListener);
            eventLogger = new EventLogger(trackSelector);
            player.addAnalyticsListener(eventLogger);
            // Reapplies the flag kept by releasePlayer, or the true set in initViews and
            // onNewIntent.
            player.setPlayWhenReady(playWhenReady);
            // White subtitle text with transparent background and window colours, edge type 0 and
            // the default typeface.
            playerView.getSubtitleView().setStyle(new CaptionStyleCompat(Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT, 0, Color.WHITE, null));
            playerView.getSubtitleView().setVisibility(View.VISIBLE);
            playerView.setPlayer(player);
            playerView.setPlaybackPreparer(VodPlayerActivity.this);
            // Rewind and fast-forward jump 10 s, the same step as one item of the thumbnail strip.
            playerView.setRewindIncrementMs(10000);
            playerView.setFastForwardIncrementMs(10000);
            playerView.setControllerShowTimeoutMs(5000);
        }
        Uri uri = Uri.parse(playUrl);
        dataSourceFactory = MyApplication.getInstance().createDataSourceFactory();
        MediaSource mediaSource = buildMediaSource(uri);
        // History is keyed by the drama's content id, so one record covers the whole drama.
        DramaHistory playHistory = null;
        if (dramaInfo != null) {
            playHistory = DramaHistoryDb.getInstance().getHistory(dramaInfo.getContentId());
        }
        logger.info("forceTvPlay playbackUrl =" + currentVideo.getP2purl());
        // A resume needs a record whose season and episode match the current video. For example, a
        // stored seek of 754 s seeks to 754000 ms and prepares without resetting the position;
        // otherwise playback starts at 0 with a reset.
        if (playHistory == null || playHistory.getSeason() != currentVideo.getSeason() || playHistory.getNum() != currentVideo.getEpisode()) {
            logger.info("从头开始");
            player.seekTo(0);
            player.prepare(mediaSource, true, false);
        } else {
            logger.info("恢复上一次的进度 playHistory.getSeek()=" + playHistory.getSeek());
            player.seekTo(playHistory.getSeek() * 1000);
            player.prepare(mediaSource, false, false);
        }
        // The controller starts hidden; episode label and thumbnail base are then set for the new
        // video.
        playerView.hideController();
        if (dramaInfo != null && currentVideo.getType() != 1) {
            episodeNumText.setVisibility(View.VISIBLE);
            episodeNumText.setText(currentVideo.getSeason() + " - " + currentVideo.getEpisode());
        } else {
            episodeNumText.setVisibility(View.GONE);
        }
        // Count 0 makes the next READY state or controller visibility change rebuild the strip
        // from the new duration.
        if (coverAdapter != null) {
            coverAdapter.setBaseUrl(currentVideo.getThumbs());
            coverAdapter.setCount(0L);
            coverList.reloadCovers();
        }
    }

    /**
     * History is saved first because saveHistory needs a live player. Then the player is released
     * and the background side is told to stop and clear its polls.
     */
    private void suspendPlayback() {
        saveHistory();
        releasePlayerOnUi();
        forceTvHandler.sendEmptyMessage(10003);
        forceTvHandler.removeMessages(10004);
        forceTvHandler.removeMessages(10030);
    }

    private MediaSource buildMediaSource(Uri uri) {
        return buildMediaSourceForType(uri, null);
    }

    /**
     * Util.inferContentType maps the URI or override extension to 0 for DASH, 1 for
     * SmoothStreaming, 2 for HLS and 3 for other formats, each given the matching factory; any
     * other value throws IllegalStateException.
     */
    private MediaSource buildMediaSourceForType(Uri uri, String overrideExtension) {
        int mediaType = Util.inferContentType(uri, overrideExtension);
        if (mediaType == 0) {
            return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        }
        if (mediaType == 1) {
            return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        }
        if (mediaType == 2) {
            return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        }
        if (mediaType == 3) {
            return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        }
        throw new IllegalStateException("Unsupported type: " + mediaType);
    }

    /**
     * Splits the player width into thirds on each touch-down; vertical scrolls then change
     * brightness on the left third or volume on the right.
     */
    class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
        TouchGestureListener() {
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // left third adjusts brightness, right third adjusts volume
            int thirdWidth = (int) Math.round(playerView.getWidth() / 3.0d);
            // Both flags are cleared on every touch-down, so a touch that starts in the middle
            // third adjusts nothing.
            adjustingBrightness = false;
            adjustingVolume = false;
            // On a 1920 px wide view the third is 640: x below 640 picks brightness, x above 1280
            // picks volume.
            if (thirdWidth > e.getX()) {
                adjustingBrightness = true;
                levelIcon.setImageResource(R.drawable.brightness);
            } else if (thirdWidth * 2 < e.getX()) {
                adjustingVolume = true;
                levelIcon.setImageResource(R.drawable.volume);
            }
            Log.i("TEST===========", "onDown");
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.i("TEST===========", "onScroll:distanceX = " + distanceX + " distanceY = " + distanceY);
            // distanceY is positive when the finger moves up, so an upward swipe raises the level.
            if (adjustingBrightness) {
                adjustBrightness(distanceY);
            }
            if (adjustingVolume) {
                adjustVolume(distanceY);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }
    /**
     * Created in onCreate; onTouchEvent and dispatchTouchEvent feed it every touch.
     */
    private GestureDetector gestureDetector = null;
    private boolean adjustingBrightness = false;
    /**
     * Kept on a 0–255 scale and seeded from the system brightness setting in onCreate.
     */
    private float brightnessLevel = 0.0f;
    private boolean adjustingVolume = false;
    /**
     * Held as a float so small scroll steps add up between whole-number volume steps.
     */
    private float volumeLevel = 0.0f;
    private AudioManager audioManager = null;

    /**
     * A swipe over the full player height moves brightness by 255. For example, distanceY 108 on a
     * 1080 px view adds 25.5, and the sum is clamped to 0–255 before it is applied.
     */
    private void adjustBrightness(float distanceY) {
        levelSeekBar.setMax(255);
        levelLayout.setVisibility(View.VISIBLE);
        brightnessLevel += (255.0f * distanceY) / playerView.getHeight();
        if (brightnessLevel > 255.0f) {
            brightnessLevel = 255.0f;
        } else if (brightnessLevel < 0.0f) {
            brightnessLevel = 0.0f;
        }
        if (adjustingBrightness) {
            levelSeekBar.setProgress((int) brightnessLevel);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Window brightness takes a 0–1 value, so level 127.5 becomes 0.5 for this window
            // only.
            lp.screenBrightness = brightnessLevel * (1 / 255.0f);
            getWindow().setAttributes(lp);
        }
    }

    private void adjustVolume(float distanceY) {
        // STREAM_MUSIC is the same stream onCreate seeds volumeLevel from.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        levelSeekBar.setMax(maxVolume);
        levelLayout.setVisibility(View.VISIBLE);
        // With a maximum of 15 and a 1000 px high view, a 200 px upward scroll adds 3; the stream
        // gets the whole-number part, clamped to 0..maximum.
        volumeLevel += (maxVolume * distanceY) / playerView.getHeight();
        if (volumeLevel > maxVolume) {
            volumeLevel = maxVolume;
        } else if (volumeLevel < 0.0f) {
            volumeLevel = 0.0f;
        }
        if (adjustingVolume) {
            levelSeekBar.setProgress((int) volumeLevel);
            if (audioManager != null) {
                // Flags 0 changes the volume without showing the system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volumeLevel, 0);
            }
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        suspendPlayback();
        // Forced to true because releasePlayer just copied the old player's flag, which may have
        // been paused.
        playWhenReady = true;
        setIntent(newIntent);
        // The old episode's history is saved above; onResume then plays the new intent's episode,
        // and its series counts from its first entry again.
        dramaInfo = newIntent.getParcelableExtra("dramaInfo");
        currentVideo = newIntent.getParcelableExtra("videoInfo");
        seriesList = newIntent.getParcelableArrayListExtra("series_season");
        episodeIndex = 0;
    }

    /**
     * Suspends on every pause, saving progress and releasing the player; onResume builds it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        suspendPlayback();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Cleared before startPlayback so both handlers act on the messages it sends.
        destroyed = false;
        startPlayback();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        logger.info("onStop..onStop");
        // Set before suspendPlayback, so the ForceTvHandler ignores the 10003 stop message sent
        // there; the pending polls are still removed.
        destroyed = true;
        suspendPlayback();
    }

    /**
     * Type 0 or missing drama info sends nothing. Otherwise one report is allowed per five
     * minutes; the JSON is encrypted, put under "JSONObject" and posted. If encryption throws,
     * param stays empty and the post still goes out.
     */
    private void sendFeedback(int type, String text) {
        String param = "";
        if (type != 0 && dramaInfo != null) {
            if (!feedbackAllowed) {
                showToastMessage(getResources().getString(R.string.feedback_too_frequent));
                return;
            }
            // The flag is cleared before the request is built, and the toast and cooldown happen
            // whatever the server later answers.
            feedbackAllowed = false;
            HashMap<String, String> params = new HashMap<>();
            JSONObject obj = new JSONObject();
            try {
                obj.put("exceptionId", type + "");
                obj.put("programId", dramaInfo.getContentId());
                obj.put("programType", "2");
                obj.put("programName", TextUtils.isEmpty(dramaInfo.getAlbumTitle()) ? dramaInfo.getName() : dramaInfo.getAlbumTitle());
                obj.put("season", currentVideo.getSeason());
                obj.put("episode", currentVideo.getEpisode());
                obj.put("appPackage", "com.fun.tv.go.north.mo");
                obj.put("appName", getResources().getString(R.string.app_name));
                obj.put("appVersion", AppInfoUtils.getVersionName());
                obj.put("boxModel", Build.MODEL);
                obj.put("mac", DeviceUtil.getMacAddress());
                obj.put("text", text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String feedbackResult = obj.toString();
            try {
                param = CryptoUtils.getInstance().encrypt(feedbackResult, "YOUR_FEEDBACK_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                params.put("JSONObject", param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showToastMessage(dramaInfo.getName() + "(" + dramaInfo.getContentId() + ")," + getResources().getString(R.string.feedback_success_toast));
            resetFeedbackCooldown();
            new HttpRequest().post(ApiConfig.feedbackUrl, params, new FeedbackCallbackImpl());
        }
    }

    /**
     * Called only from onDestroy; cancelled timers cannot be used again.
     */
    private void cancelTimers() {
        if (feedbackCooldownTimer != null) {
            feedbackCooldownTimer.cancel();
        }
        if (loadingHideTimer != null) {
            loadingHideTimer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes a visible controller; only when none is shown does it count
                // toward the double-press exit.
                if (playerView.isControllerVisible()) {
                    playerView.hideController();
                } else {
                    handleBackPress();
                }
                return true;
            case KeyEvent.KEYCODE_MENU:
                logger.info("当前播放状态=" + (player != null ? String.valueOf(player.getPlaybackState()) : "null"));
                // Opens the settings panel only for a player that has left the idle state, so a
                // track mapping can exist.
                if (player != null && player.getPlaybackState() != Player.STATE_IDLE) {
                    showSettingsPanel();
                }
                // MENU is not consumed and still reaches the default handling; DPAD_DOWN below is
                // consumed.
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (player != null && player.getPlaybackState() != Player.STATE_IDLE) {
                    showSettingsPanel();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the background thread from the 10004 poll. A URL that does not split into server and
     * channel posts nothing, so the overlay numbers stay as they were.
     */
    private void refreshChannelInfo() {
        logger.info("forceTvChannelInfo.....");
        String[] serverAndChannel = parseP2pUrl();
        if (serverAndChannel == null) {
            return;
        }
        logger.info("serverChannelId[1]=" + serverAndChannel[1]);
        ForceTVChannelInfo channelInfo = forceTv.a(serverAndChannel[1]);
        // A missing result still produces a UI update, with a zero download rate.
        if (channelInfo == null) {
            channelInfo = new ForceTVChannelInfo();
            channelInfo.setDownload_flowkbps("0");
        }
        Message msg = new Message();
        msg.what = 10005;
        msg.obj = channelInfo;
        uiHandler.sendMessage(msg);
    }

    /**
     * Only non-empty http URLs go on to prepare the player; for any other URL nothing is posted.
     */
    private void startForceTvPlay() {
        if (currentVideo != null && !TextUtils.isEmpty(currentVideo.getP2purl()) && currentVideo.getP2purl().startsWith("http")) {
            playUrl = currentVideo.getP2purl();
            logger.debug("forceTvPlay 1111111111");
            uiHandler.sendEmptyMessage(10006);
        }
    }

    /**
     * Derives the overlay percentage from how far the player has buffered ahead and the speed text
     * from the channel rate. It returns early, leaving the text unchanged, when the buffer-based
     * figure reaches 100.
     */
    private void updateForceTvProgress(ForceTVChannelInfo channelInfo) {
        String downSpeed = channelInfo.getDownload_flowkbps();
        if (TextUtils.isEmpty(downSpeed)) {
            downSpeed = "0";
        }
        // Divides the reported rate by 8, so 800 becomes 100.
        long speedTraffic = Long.parseLong(downSpeed) / 8;
        int newBufferProgress = 0;
        if (player == null) {
            // With no player yet the bar shows a value from 1 to 4.
            newBufferProgress = new Random().nextInt(4) + 1;
            logger.debug("-----------(player == null)" + bufferPercentText.getText().toString());
        } else {
            long bufferSeek = player.getContentBufferedPosition() - player.getContentPosition();
            int nowBufferProgress = 0;
            // The current percentage is read back from the label, which only ever holds digits
            // plus "%", empty or "100%".
            if (!TextUtils.isEmpty(bufferPercentText.getText().toString()) && bufferPercentText.getText().toString().contains("%")) {
                nowBufferProgress = Integer.parseInt(bufferPercentText.getText().toString().substring(0, bufferPercentText.getText().toString().length() - 1));
            }
            // A leftover 100% from the last loading phase counts as 0, so a new phase climbs from
            // the start.
            if (nowBufferProgress >= 100) {
                nowBufferProgress = 0;
            }
            // With nothing buffered ahead, the bar climbs by 1–4 when the rate is zero or by 5–12
            // otherwise, never past 100.
            if (bufferSeek <= 0) {
                if (speedTraffic == 0) {
                    newBufferProgress = nowBufferProgress + new Random().nextInt(4) + 1;
                    if (newBufferProgress > 100) {
                        newBufferProgress = 100;
                    }
                    logger.debug("-----------(traffic==0)" + bufferPercentText.getText().toString());
                } else {
                    newBufferProgress = nowBufferProgress + new Random().nextInt(8) + 5;
                    if (newBufferProgress > 100) {
                        newBufferProgress = 100;
                    }
                    logger.debug("-----------(traffic!=0)" + bufferPercentText.getText().toString());
                }
                logger.debug("-----------(bufferSeek<=0)");
            } else {
                // 5 seconds of buffered content counts as 100%
                newBufferProgress = (int) ((bufferSeek * 100.0f) / 5000.0f);
                if (newBufferProgress > 100) {
                    newBufferProgress = 100;
                }
                // The bar never moves back: at 60% with a computed 50, it goes to 70–74; above
                // 80%, it grows by 0–4 only.
                if (newBufferProgress < nowBufferProgress) {
                    if (nowBufferProgress > 80) {
                        newBufferProgress = nowBufferProgress + new Random().nextInt(5);
                    } else {
                        newBufferProgress = nowBufferProgress + new Random().nextInt(5) + 10;
                    }
                    if (newBufferProgress > 100) {
                        newBufferProgress = 100;
                    }
                    logger.debug("-----------(newBufferProgress<=nowBufferProgress)" + bufferPercentText.getText().toString());
                } else if (newBufferProgress == 100) {
                    return;
                } else {
                    logger.debug("-----------(newBufferProgress>nowBufferProgress)" + bufferPercentText.getText().toString());
                }
            }
            logger.debug("player.getContentBufferedPosition()=" + player.getContentBufferedPosition());
            logger.debug("player.getContentPosition()=" + player.getContentPosition());
            logger.debug("player.getTotalBufferedDuration()=" + player.getTotalBufferedDuration());
            logger.debug("差值=" + (player.getContentBufferedPosition() - player.getContentPosition()) + "  速度=" + speedTraffic + getString(R.string.speed_unit));
        }
        if (bufferPercentText != null) {
            bufferPercentText.setText(newBufferProgress + "%");
            bufferProgress.setProcess(newBufferProgress);
            // A zero rate is shown as a value from 80 to 179 instead.
            if (speedTraffic == 0) {
                speedTraffic = new Random().nextInt(100) + 80;
            }
            speedText.setText(((int) speedTraffic) + getString(R.string.speed_unit));
        }
    }

    /**
     * Acts only for videos with thumbnails. The first time the duration is known, it sizes the
     * strip, then centres it on the playing position and shows that time whenever the controller
     * appears.
     */
    @Override
    public void onVisibilityChange(int visibility) {
        if (currentVideo != null && !TextUtils.isEmpty(currentVideo.getThumbs())) {
            logger.debug("onVisibilityChange visibility=" + visibility);
            logger.debug("mCoverAdapter.getDuration()=" + coverAdapter.getCount());
            if (coverAdapter.getCount() <= 0) {
                if (player != null && player.getDuration() > 0) {
                    coverAdapter.setCount(player.getDuration());
                    coverList.setMaxPosition(coverAdapter.getItemCount());
                }
            }
            logger.debug(" player != null=" + (player != null));
            logger.debug(" mCoverAdapter.getItemCount()=" + coverAdapter.getItemCount());
            if (visibility == View.VISIBLE && player != null && coverAdapter.getItemCount() > 0) {
                logger.debug(" player.getContentPosition() =" + player.getContentPosition());
                // Centre on the item for the current position, after the two padding cells, as the
                // seek reads it. For example, 123456 ms gives item 14, labelled (14-2)*10000 = 02:00.
                coverList.setCentrePosition(((int) (player.getContentPosition() / 10000)) + 2);
                hoverTimeText.setText(formatTime((coverList.getCentrePosition() - 2) * 10000));
            }
            // The episode label follows the controller's visibility once the strip has a count.
            if (coverAdapter.getCount() > 0 && dramaInfo != null && currentVideo.getType() != 1) {
                episodeNumText.setVisibility(visibility);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        logger.debug("onTouchEvent11111111");
        // The brightness or volume bar is hidden when the finger lifts.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            levelLayout.setVisibility(View.GONE);
        }
        return gestureDetector.onTouchEvent(ev);
    }

    @SuppressLint({"WrongConstant"})
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (coverLayout.getVisibility() != View.VISIBLE) {
                // With the strip hidden, the player view gets the key first and the activity only
                // handles what it leaves.
                return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
            }
            // while the cover strip is shown, left/right move the seek preview
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                playerView.maybeShowController(true);
                coverList.scrollLeft();
                uiHandler.removeMessages(10020);
                // Each press pushes the seek back by a second, so rapid presses lead to a single
                // seek. For example, three quick right presses from item 14 seek once to (17 - 2)
                // * 10000 = 150000 ms.
                uiHandler.sendEmptyMessageDelayed(10020, 1000);
                hoverTimeText.setText(formatTime((coverList.getCentrePosition() - 2) * 10000));
                playerView.getController().setHandSetTimeing(true);
                // The controller's time display shows the strip position while the key is held,
                // before the seek happens.
                playerView.getController().handUpdateTime((coverList.getCentrePosition() - 2) * 10000);
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                playerView.maybeShowController(true);
                coverList.scrollRight();
                uiHandler.removeMessages(10020);
                uiHandler.sendEmptyMessageDelayed(10020, 1000);
                hoverTimeText.setText(formatTime((coverList.getCentrePosition() - 2) * 10000));
                playerView.getController().setHandSetTimeing(true);
                playerView.getController().handUpdateTime((coverList.getCentrePosition() - 2) * 10000);
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Events the detector reports as handled are not passed to the view hierarchy.
        if (gestureDetector.onTouchEvent(ev)) {
            return gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint({"DefaultLocale"})
    private String formatTime(long time) {
        // 3725000 ms gives 01:02:05; under an hour the hours are dropped, so 125000 ms gives
        // 02:05.
        long hours = TimeUnit.MILLISECONDS.toHours(time);
        long minute = TimeUnit.MILLISECONDS.toMinutes(time) % 60;
        long second = TimeUnit.MILLISECONDS.toSeconds(time) % 60;
        if (hours != 0) {
            return String.format("%02d:%02d:%02d", hours, minute, second);
        }
        return String.format("%02d:%02d", minute, second);
    }

    private String[] parseP2pUrl() {
        String p2pUrl = currentVideo.getP2purl();
        if (TextUtils.isEmpty(currentVideo.getP2purl())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_url), Toast.LENGTH_LONG).show();
            return null;
        }
        logger.info("p2pUrl=" + p2pUrl);
        if (TextUtils.isEmpty(p2pUrl)) {
            return null;
        }
        if (!p2pUrl.contains("p2p://")) {
            return null;
        }
        String[] serverAndChannel = p2pUrl.substring(p2pUrl.indexOf("//") + 2).split("/");
        logger.info("str.length=" + serverAndChannel.length);
        if (serverAndChannel.length != 2) {
            return null;
        }
        logger.info("str[0]=" + serverAndChannel[0] + ",str[1]=" + serverAndChannel[1]);
        return serverAndChannel;
    }

    /**
     * Moves the buffer update from the background poll onto the main thread.
     */
    private void requestBufferUpdate() {
        uiHandler.sendEmptyMessage(10031);
    }

    /**
     * The http version of updateForceTvProgress. Here the rate is always taken as zero, so an
     * empty buffer always adds 1–4, and the speed label shows a random value from 150 to 449.
     */
    private void updateBufferProgress() {
        long speedTraffic;
        int newBufferProgress;
        if (player == null) {
            newBufferProgress = new Random().nextInt(4) + 1;
            speedTraffic = 0;
            logger.debug("-----------(player == null)" + bufferPercentText.getText().toString());
        } else {
            long bufferSeek = player.getContentBufferedPosition() - player.getContentPosition();
            int nowBufferProgress = 0;
            if (!TextUtils.isEmpty(bufferPercentText.getText().toString()) && bufferPercentText.getText().toString().contains("%")) {
                nowBufferProgress = Integer.parseInt(bufferPercentText.getText().toString().substring(0, bufferPercentText.getText().toString().length() - 1));
            }
            if (nowBufferProgress >= 100) {
                nowBufferProgress = 0;
            }
            if (bufferSeek <= 0) {
                speedTraffic = 0;
                newBufferProgress = nowBufferProgress + new Random().nextInt(4) + 1;
                if (newBufferProgress > 100) {
                    newBufferProgress = 100;
                }
                logger.debug("-----------(traffic==0)" + bufferPercentText.getText().toString());
                logger.debug("-----------(bufferSeek<=0)");
            } else {
                speedTraffic = 0;
                newBufferProgress = (int) ((bufferSeek * 100.0f) / 5000.0f);
                if (newBufferProgress > 100) {
                    newBufferProgress = 100;
                }
                if (newBufferProgress < nowBufferProgress) {
                    if (nowBufferProgress > 80) {
                        newBufferProgress = nowBufferProgress + new Random().nextInt(5);
                    } else {
                        newBufferProgress = nowBufferProgress + new Random().nextInt(5) + 10;
                    }
                    if (newBufferProgress > 100) {
                        newBufferProgress = 100;
                    }
                    logger.debug("-----------(newBufferProgress<=nowBufferProgress)" + bufferPercentText.getText().toString());
                } else if (newBufferProgress == 100) {
                    return;
                } else {
                    logger.debug("-----------(newBufferProgress>nowBufferProgress)" + bufferPercentText.getText().toString());
                }
            }
            logger.debug("player.getContentBufferedPosition()=" + player.getContentBufferedPosition());
            logger.debug("player.getContentPosition()=" + player.getContentPosition());
            logger.debug("player.getTotalBufferedDuration()=" + player.getTotalBufferedDuration());
            logger.debug("差值=" + (player.getContentBufferedPosition() - player.getContentPosition()) + "  速度=" + speedTraffic + getString(R.string.speed_unit));
        }
        if (bufferPercentText != null) {
            bufferPercentText.setText(newBufferProgress + "%");
            bufferProgress.setProcess(newBufferProgress);
            speedText.setText((new Random().nextInt(300) + 150) + getString(R.string.speed_unit));
        }
    }

    @SuppressLint({"LongLogTag"})
    private void initData() {
        bufferPercentText.setText("");
        HandlerThread thread = new HandlerThread("ForceTV_Handler");
        // The thread must be started before getLooper, and forceTvHandler must exist before
        // onResume calls startPlayback.
        thread.start();
        forceTvHandler = new ForceTvHandler(thread.getLooper());
        dramaInfo = getIntent().getParcelableExtra("dramaInfo");
        currentVideo = getIntent().getParcelableExtra("videoInfo");
        seriesList = getIntent().getParcelableArrayListExtra("series_season");
        logger.debug("videoInfo.getP2purl()=" + currentVideo.getP2purl());
        // A single TimeReport is posted five minutes after start; the handler does not repost it.
        timeReportHandler.sendEmptyMessageDelayed(MSG_WHAT_TIME_REPORT, 5 * 60 * 1000);
        loadingHideTimer = new Timer();
        // TimerTasks run on the timer's thread, so the check is sent to the UI thread, where it
        // reads the player and views.
        TimerTask hideTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(player != null) {
                            int state = player.getPlaybackState();
                            // Every 2 s, starting 2 s after launch, the overlay is hidden directly
                            // whenever a player exists and is not buffering; this skips
                            // showLoading(false), so the 100% step and poll removal do not happen
                            // here.
                            if(state != Player.STATE_BUFFERING && loadingContainer != null && loadingContainer.getVisibility() == View.VISIBLE) {
                                loadingContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        };
        loadingHideTimer.schedule(hideTask, 2000, 2000);
    }

    private void initViews() {
        loadingContainer = findViewById(R.id.loading_container);
        loadingContainer.setVisibility(View.GONE);
        reportButton = findViewById(R.id.iv_report_issue);
        reportButton.setOnClickListener(this);
        loadingView = findViewById(R.id.loading);
        bufferPercentText = findViewById(R.id.tv_load_percent);
        bufferProgress = findViewById(R.id.progress_bar);
        speedText = findViewById(R.id.tv_load_speed);
        episodeNumText = findViewById(R.id.tv_tip);
        coverList = findViewById(R.id.horizontalListView);
        hoverTimeText = findViewById(R.id.tv_time);
        coverLayout = findViewById(R.id.cover_parent_view);
        levelSeekBar = findViewById(R.id.level_seekbar);
        levelLayout = findViewById(R.id.touch_layout);
        levelIcon = findViewById(R.id.level_threshold);
        levelSeekBar.setEnabled(false);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
        // On a 1920 px wide screen the strip container is 384 px minus that dimension.
        lp.width = (int) ((ScreenUtils.getScreenWidth(context) / 5) - getResources().getDimension(R.dimen._102sdp));
        playWhenReady = true;
        // The cookie manager is set as the process default only if another handler is installed,
        // so every HTTP connection in the app shares it afterwards.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        playerView = findViewById(R.id.player_view);
        playerView.setControllerVisibilityListener(this);
        // Focus goes to the player view so remote key events reach it first.
        playerView.requestFocus();
        coverList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        coverAdapter = new ImageStripAdapter();
        // A clicked thumbnail becomes the centre and is seeked to, as after left/right (10020).
        coverAdapter.setListener(position -> {
            coverList.setCentrePosition(position);
            uiHandler.sendEmptyMessage(10020);
        });
        coverList.setAdapter(coverAdapter);
    }

    /**
     * Keeps the play-when-ready flag for the next player; with the track selector dropped,
     * applyTrackSelection does nothing until preparePlayer builds a new one.
     */
    private void releasePlayer() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * -1 means nothing chosen yet and 10000 means subtitles off. Both indexes persist across
     * player rebuilds and episode changes, so a choice carries into later players.
     */
    int subtitleIndex = -1;
    int audioIndex = -1;

    /**
     * Picks default tracks only while no subtitle override exists: the preferred language first,
     * then a fallback language, then English. Stored indexes are reapplied as overrides to the
     * newly created selector.
     */
    private void applyTrackSelection() {
        if (trackSelector != null) {
            // An existing subtitle override means choices were already applied to this selector,
            // so nothing is redone.
            if (trackSelector.getParameters() != null && trackSelector.getCurrentMappedTrackInfo() != null && trackSelector.getParameters().getSelectionOverride(3, trackSelector.getCurrentMappedTrackInfo().getTrackGroups(3)) != null) {
                logger.debug("-----------loadVodSub " + trackSelector.getParameters().getSelectionOverride(3, trackSelector.getCurrentMappedTrackInfo().getTrackGroups(3)).groupIndex);
                return;
            }
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                int enIndex = -1;
                for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                    if (C.TRACK_TYPE_TEXT == mappedTrackInfo.getRendererType(i)) {
                        if (subtitleIndex != -1) {
                            continue;
                        } else {
                            Set<String> preferredLanguages = LanguagePrefs.getPreferredSubtitleLanguages();
                            Set<String> fallbackLanguages = LanguagePrefs.getFallbackSubtitleLanguages();
                            for (int j = 0; j < trackGroups.length; j++) {
                                TrackGroup trackGroup = trackGroups.get(j);
                                if (trackSelector.getParameters() != null) {
                                    // Records the last English-tagged subtitle group, used only
                                    // when no preferred or fallback language matches.
                                    if ("eng".equalsIgnoreCase(trackGroup.getFormat(0).language) || "en".equalsIgnoreCase(trackGroup.getFormat(0).language) || "en-US".equalsIgnoreCase(trackGroup.getFormat(0).language) || "en-GB".equalsIgnoreCase(trackGroup.getFormat(0).language)) {
                                        enIndex = j;
                                    }
                                    logger.debug("trackGroup.getFormat(0).language=" + trackGroup.getFormat(0).language);
                                    // A preferred-language match ends the group loop at once.
                                    if (preferredLanguages != null && preferredLanguages.size() > 0 && preferredLanguages.contains(trackGroup.getFormat(0).language)) {
                                        // Setting i to the renderer count ends the renderer loop
                                        // after this pass, so renderers after this text renderer
                                        // are not examined for audio.
                                        i = mappedTrackInfo.getRendererCount();
                                        subtitleIndex = j;
                                        logger.debug("subLanguage=" + trackGroup.getFormat(0).language);
                                        break;
                                    } else if (fallbackLanguages != null && fallbackLanguages.size() > 0 && fallbackLanguages.contains(trackGroup.getFormat(0).language)) {
                                        i = mappedTrackInfo.getRendererCount();
                                        subtitleIndex = j;
                                        logger.debug("subLanguage=" + trackGroup.getFormat(0).language);
                                    }
                                }
                            }
                        }
                    } else if (C.TRACK_TYPE_AUDIO == mappedTrackInfo.getRendererType(i) && audioIndex == -1) {
                        Set<String> preferredLanguages = LanguagePrefs.getPreferredAudioLanguages();
                        for (int j = 0; j < trackGroups.length; j++) {
                            TrackGroup trackGroup = trackGroups.get(j);
                            logger.info("checkAudio" + trackGroup.getFormat(0).toString());
                            logger.info("checkAudio sampleMimeType" + trackGroup.getFormat(0).sampleMimeType);
                            String sampleMime = trackGroup.getFormat(0).sampleMimeType;
                            // Dolby-type tracks (mime containing ac3 or ea3) are never picked
                            // automatically; they can only be picked from the popup.
                            if (!TextUtils.isEmpty(sampleMime) && (sampleMime.toLowerCase().contains("ac3") || sampleMime.toLowerCase().contains("eac3") || sampleMime.toLowerCase().contains("ea3"))) {
                                continue;
                            }
                            if ("eng".equalsIgnoreCase(trackGroup.getFormat(0).language) || "en".equalsIgnoreCase(trackGroup.getFormat(0).language) || "en-US".equalsIgnoreCase(trackGroup.getFormat(0).language) || "en-GB".equalsIgnoreCase(trackGroup.getFormat(0).language)) {
                                audioIndex = j;
                            }
                            // A preferred-language match wins and stops the search. Otherwise the
                            // last English track found stays chosen.
                            if (preferredLanguages != null && preferredLanguages.size() > 0 && preferredLanguages.contains(trackGroup.getFormat(0).language)) {
                                audioIndex = j;
                                break;
                            }
                        }
                    }
                }
                logger.debug("curLauncherIndex=" + subtitleIndex);
                if (subtitleIndex == -1 && enIndex != -1) {
                    subtitleIndex = enIndex;
                }
                if (subtitleIndex != -1) {
                    if (subtitleIndex == 10000) {
                        trackSelector.setParameters(trackSelector.getParameters().buildUpon().setPreferredTextLanguage(""));
                    } else if (trackSelector.getCurrentMappedTrackInfo().getTrackGroups(3).length != 0) {
                        trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(3, trackSelector.getCurrentMappedTrackInfo().getTrackGroups(3), new DefaultTrackSelector.SelectionOverride(subtitleIndex, 0)));
                    } else {
                        return;
                    }
                }
                logger.debug("curAudioIndex=" + audioIndex);
                if (audioIndex != -1) {
                    if (trackSelector.getCurrentMappedTrackInfo().getTrackGroups(1).length != 0) {
                        trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(1, trackSelector.getCurrentMappedTrackInfo().getTrackGroups(1), new DefaultTrackSelector.SelectionOverride(audioIndex, 0)));
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Lets background-thread callers such as suspendPlayback release the player on the main
     * thread; on the main thread runOnUiThread runs the release at once.
     */
    private void releasePlayerOnUi() {
        runOnUiThread(() -> releasePlayer());
    }

    /**
     * Stores a history record with seek 0 for a movie that played to the end, so the next open of
     * the same video starts from the beginning.
     */
    private void recordWatchedDrama() {
        if(dramaInfo == null) return;
        DramaHistory history = new DramaHistory();
        history.setDramaname(dramaInfo.getAlbumTitle());
        history.setDramaid(dramaInfo.getContentId());
        history.setVideotype(dramaInfo.getType());
        history.setSeason(currentVideo.getSeason());
        history.setRtval(dramaInfo.getRating());
        history.setDolby(dramaInfo.getDolby());
        history.setMtrack(dramaInfo.getMtrack());
        history.setMsub(dramaInfo.getMsub());
        history.setResolution(dramaInfo.getResolution());
        if (!TextUtils.isEmpty(dramaInfo.getRating())) {
            history.setScore(Float.parseFloat(dramaInfo.getRating()));
        } else {
            history.setScore(0f);
        }
        history.setNum(currentVideo.getEpisode());
        history.setImage(dramaInfo.getPosterpath());
        history.setDate(AppInfoUtils.dateFormat.format(new Date(System.currentTimeMillis())));
        history.setSeek(0);
        DramaHistoryDb.getInstance().insert(history);
    }

    @SuppressLint("LongLogTag")
    private void saveHistory() {
        logger.info("saveHistory.... " + (player == null));
        // Skipped when the player was already released, which keeps the last record saved while it
        // existed.
        if (player != null && dramaInfo != null) {
            DramaHistory history = new DramaHistory();
            history.setDramaname(dramaInfo.getAlbumTitle());
            history.setDramaid(dramaInfo.getContentId());
            history.setVideotype(dramaInfo.getType());
            history.setSeason(currentVideo.getSeason());
            history.setRtval(dramaInfo.getRating());
            history.setDolby(dramaInfo.getDolby());
            history.setMtrack(dramaInfo.getMtrack());
            history.setMsub(dramaInfo.getMsub());
            history.setResolution(dramaInfo.getResolution());
            if (!TextUtils.isEmpty(dramaInfo.getRating())) {
                history.setScore(Float.parseFloat(dramaInfo.getRating()));
            } else {
                history.setScore(0f);
            }
            history.setNum(currentVideo.getEpisode());
            history.setImage(dramaInfo.getPosterpath());
            history.setDate(AppInfoUtils.dateFormat.format(new Date(System.currentTimeMillis())));
            long position = player.getCurrentPosition();
            logger.info("saveHistory duration =...." + position);
            // Stored in whole seconds: 754321 ms becomes 754, restored by preparePlayer as 754000
            // ms.
            history.setSeek((int) (position / 1000));
            DramaHistoryDb.getInstance().insert(history);
        }
    }

    /**
     * Exits only if the previous press was under 2000 ms ago: presses at 0 ms and 1500 ms exit,
     * while presses at 0 ms and 2500 ms only show the toast twice.
     */
    public void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            super.onBackPressed();
            return;
        }
        ToastUtils.showToast(R.string.press_exit);
        lastBackPressTime = System.currentTimeMillis();
    }

    private class PlayerEventListener implements Player.EventListener, AudioListener, VideoListener {
        private PlayerEventListener() {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelectionArray) {
            logger.info("onTracksChanged");
            // Toasts only when the groups differ from the last ones seen, so repeated reports of
            // the same groups show them once.
            if (trackGroups != lastTrackGroups) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    // A mapped support value of 1 for text or audio shows the no_sub or no_audio
                    // message.
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_TEXT) == 1) {
                        showToastById(R.string.no_sub);
                    }
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == 1) {
                        showToastById(R.string.no_audio);
                    }
                }
                lastTrackGroups = trackGroups;
            }
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            logger.info("playbackState =" + playbackState);
            // Both buffering and idle bring up the overlay and start its polling.
            if (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_IDLE) {
                showLoading(true);
            } else if (playbackState != Player.STATE_READY) {
                if (playbackState == Player.STATE_ENDED) {
                    // The player is released first, so that startPlayback for the next episode
                    // goes through preparePlayer and builds a new player.
                    releasePlayerOnUi();
                    if (currentVideo != null && currentVideo.getType() == 1) {
                        recordWatchedDrama();
                        finish();
                    } else if (seriesList != null && seriesList.size() > 1) {
                        // Moving past the last entry makes seriesList.get throw, which is caught
                        // and ends the activity.
                        try {
                            episodeIndex++;
                            currentVideo = seriesList.get(episodeIndex);
                            coverAdapter.setCount(0);
                            startPlayback();
                        } catch (Exception e) {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            } else {
                // READY: hides the overlay, starts the one-minute save chain, applies track
                // choices now that a mapping exists, and sizes the thumbnail strip once the
                // duration is known.
                logger.debug("差值--=" + (player.getBufferedPosition() - player.getContentPosition()));
                showLoading(false);
                uiHandler.sendEmptyMessageDelayed(10009, 60000);
                applyTrackSelection();
                logger.debug("---mCoverAdapter.getDuration()=" + coverAdapter.getCount());
                if (coverAdapter.getCount() <= 0) {
                    coverAdapter.setCount(player.getDuration());
                    coverList.setMaxPosition(coverAdapter.getItemCount());
                    if (coverList.getVisibility() == View.VISIBLE && coverAdapter.getItemCount() > 0) {
                        // Same centring rule as onVisibilityChange, used when the strip is already
                        // visible as the stream becomes ready.
                        coverList.setCentrePosition(((int) (player.getContentPosition() / 10000)) + 2);
                        hoverTimeText.setText(formatTime((coverList.getCentrePosition() - 2) * 10000));
                        if (dramaInfo != null && currentVideo.getType() != 1) {
                            episodeNumText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onSeekProcessed() {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Errors are only logged; the overlay and player are left as they are.
            if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                logger.info("ExoPlaybackException TYPE_SOURCE=" + error.getSourceException());
            } else if (error.type == 1) {
                logger.info("ExoPlaybackException TYPE_RENDERER=" + error.getRendererException());
            } else if (error.type == 2) {
                logger.info("ExoPlaybackException TYPE_UNEXPECTED=" + error.getUnexpectedException());
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {

        }

        @Override
        public void onRenderedFirstFrame() {
        }

        @Override
        public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        }

        @Override
        public void onVolumeChanged(float volume) {

        }

        @Override
        public void onAudioSessionId(int audioSessionId) {

        }
    }

    private static final int MSG_WHAT_TIME_REPORT = 1001;

    /**
     * Created on the main thread, so the TimeReport event is posted from there.
     */
    public Handler timeReportHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_WHAT_TIME_REPORT) {
                return;
            }
            Log.e("1111", "MSG_TIME_REPORT: ");
            EventBus.getDefault().post(new TimeReport());
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_report_issue) {
            showReportDialog();
        }
    }

    /**
     * Does nothing; the player is prepared only through the 10006 message.
     */
    @Override
    public void preparePlayback() {
    }

    @SuppressLint("LongLogTag")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExoPlayerEvent event) {
        switch (event.event) {
            case "play_back":
                finish();
                break;

            case "play_more":
                showSettingsPanel();
                break;

            case "report_issue":
                showReportDialog();
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedbackInfo event) {
        sendFeedback(event.getId(), event.getText());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forceTv = new ForceTV();
        setContentView(R.layout.activity_player_vod);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Views must exist before initData, which writes to the buffer label, and before onResume
        // starts playback.
        initViews();
        initData();

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Seeds the gesture volume from the current music stream volume, so the first swipe
        // continues from it.
        volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        gestureDetector = new GestureDetector(this, new TouchGestureListener());
        try {
            // If the setting is missing, brightnessLevel stays 0 and the first swipe starts from
            // full dark.
            savedBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            brightnessLevel = savedBrightness;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Set first, so any message already being delivered does nothing once the handlers are
        // cleared.
        destroyed = true;
        if (forceTvHandler != null) {
            forceTvHandler.removeCallbacksAndMessages(null);
            // quitSafely lets the background thread finish messages already due, then ends the
            // ForceTV_Handler thread.
            forceTvHandler.getLooper().quitSafely();
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (player != null) {
            // Listeners are removed before release so no callback reaches this activity during
            // teardown.
            player.removeListener(playerListener);
            player.removeAnalyticsListener(eventLogger);
            player.release();
            player = null;
            trackSelector = null;
        }
        if (timeReportHandler != null) {
            timeReportHandler.removeMessages(MSG_WHAT_TIME_REPORT);
        }
        cancelTimers();
        super.onDestroy();
    }
}
