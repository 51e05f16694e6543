/*
 * Plays live TV full screen through the shared PlaybackManager player. On create it binds the
 * player view, then plays the saved channel, first loading the live categories and channels into
 * MyApplication's static fields when they are empty. An EPG overlay, opened by OK or MENU, posts
 * EventBus events to switch channel, hide the loading view or start catch-up playback, and
 * dispatchKeyEvent moves the focus into it when it shows without focus. Catch-up hands the shared
 * player to PlayBackActivity. handedToPlayback and a lifecycle callback then decide whether stop,
 * restart and that activity's end stop, replay or rebind the live channel.
 */
package com.lanvelor.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import app.common.callback.ResponseCallback;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvelor.R;
import com.lanvelor.adapter.EpgChannelAdapter;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.LiveCateInfo;
import com.lanvelor.model.EpgDetailItem;
import com.lanvelor.model.EventBusEvent;
import com.lanvelor.model.LiveChannelInfo;
import com.lanvelor.model.PlayBackBean;
import com.lanvelor.util.ApiConfig;
import com.lanvelor.util.DateUtils;
import com.lanvelor.util.FavUtil;
import com.lanvelor.util.HttpClient;
import com.lanvelor.util.PlaybackManager;
import com.lanvelor.util.PreferenceHelper;
import com.lanvelor.view.BackLoadingView;
import com.lanvelor.view.EpgInfoListView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The live-TV player: plays the saved channel (prefs save_classify_id, save_channel_id,
 * save_channel_name), loading the live categories and channels first when they are not loaded.
 */
public class FullScreenPlayerActivity extends BaseActivity {
    private PlayerView playerView;
    private BackLoadingView loadingView;
    /**
     * The channel last given to playChannel, which restart, the catch-up return and the EPG focus
     * use; null until a channel is found.
     */
    private LiveChannelInfo playingChannel;
    private EpgInfoListView epgView;
    /**
     * Kept so the same listener can be bound again when the player is rebuilt after catch-up.
     */
    private PlaybackManager.PlayerEventListener playerListener;
    /**
     * Set while the catch-up player has the shared player: this one's stop spares it, and the live
     * channel plays again once the catch-up player is gone (its stop and release come after this
     * activity restarts).
     */
    private boolean handedToPlayback;
    /**
     * Registered at most once per hand-over in startPlayback. It removes itself when the first
     * PlayBackActivity is destroyed.
     */
    private final Application.ActivityLifecycleCallbacks playbackGone = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            // Every activity's destruction reaches this app-wide callback, so only the catch-up
            // player counts.
            if (activity instanceof PlayBackActivity) {
                getApplication().unregisterActivityLifecycleCallbacks(this);
                handedToPlayback = false;
                // Posted: the catch-up player releases the shared player after its super.onDestroy.
                playerView.post(() -> {
                    // The posted task may run after this activity is gone or before any channel
                    // played; then nothing is rebuilt.
                    if (!isDestroyed() && playingChannel != null) {
                        // init and bind repeat the order of onCreate, because the catch-up player
                        // releases the shared player on its way out.
                        PlaybackManager.getInstance().init();
                        PlaybackManager.getInstance().bindPlayerView(playerView, playerListener);
                        playChannel(playingChannel);
                    }
                });
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_player);
        // Keeps the display on while a stream plays without input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playerView = findViewById(R.id.playerView);
        loadingView = findViewById(R.id.loading);
        // No on-screen controls: keys go to the activity and the EPG instead.
        playerView.setUseController(false);
        epgView = findViewById(R.id.epg_list_view);
        epgView.setActivity(this);
        // Only logs; the EPG's focus callback has no other effect here.
        epgView.setFocusRecyclerviewCallback(toDetail -> logger.debug("EPG focus on programmes: " + toDetail));
        // init comes before bindPlayerView, the same order the catch-up return keeps.
        PlaybackManager.getInstance().init();
        PlaybackManager.getInstance().bindPlayerView(playerView, playerListener = new PlaybackManager.PlayerEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Buffering shows the loading view and ready hides it. Idle and ended leave it as
                // it is.
                if (playbackState == Player.STATE_BUFFERING) {
                    loadingView.showLoading();
                } else if (playbackState == Player.STATE_READY) {
                    loadingView.hideLoading();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                loadingView.showError(getString(R.string.stream_not_available));
            }
        });
        // The channel data lives in static fields of MyApplication, so a later launch in the same
        // process skips the network and plays at once.
        if (MyApplication.liveCategories.isEmpty()) {
            loadLiveData();
        } else {
            playChannel(findSavedChannel());
        }
    }

    /** Loads the categories, then all channels, grouped by their category. */
    private void loadLiveData() {
        loadingView.showLoading();
        // The two requests run in sequence. Channels are fetched only after the categories parse,
        // because the adult category ids from the first answer select the adult channels in the
        // second.
        HttpClient.get("api/v1/live/categories.json", null, new ResponseCallback() {
            @Override
            public void onSuccess(String responseJson) {
                try {
                    JSONArray data = new JSONObject(responseJson).getJSONArray("data");
                    final List<LiveCateInfo> categories = new Gson().fromJson(data.toString(),
                            new TypeToken<List<LiveCateInfo>>() {
                            }.getType());
                    // An adult category (adult: 1) opens behind the EPG's password panel.
                    final List<Integer> adultIds = new ArrayList<>();
                    // The raw JSON array and the parsed list share indexes, so index i reads the
                    // adult flag from data and the ids from categories. Search and favourites are
                    // inserted only after this loop, so they cannot shift those indexes.
                    for (int i = 0; i < data.length(); i++) {
                        if (data.getJSONObject(i).optInt("adult") == 1) {
                            MyApplication.adultClassifies.put(categories.get(i).getSeq(), categories.get(i).getClassify());
                            adultIds.add(categories.get(i).getCateid());
                        }
                    }
                    // The EPG's classify column starts with search and favourites.
                    categories.add(0, classify(ApiConfig.CateId.searchId, getString(R.string.classify_search)));
                    categories.add(1, classify(ApiConfig.CateId.favoriteId, getString(R.string.classify_favorite)));
                    HttpClient.get("api/v1/live/channels.json", null, new ResponseCallback() {
                        @Override
                        public void onSuccess(String channelsJson) {
                            try {
                                List<LiveChannelInfo> channels = new Gson().fromJson(new JSONObject(channelsJson).getJSONArray("data").toString(),
                                        new TypeToken<List<LiveChannelInfo>>() {
                                        }.getType());
                                // Channels are appended to the static per-category lists, and a
                                // category id seen first creates its list. For example, channels
                                // in categories 3, 5, 3 give two lists of sizes 2 and 1.
                                for (LiveChannelInfo channel : channels) {
                                    List<LiveChannelInfo> inCategory = MyApplication.liveChannelsByCate.get(channel.getClassifyId());
                                    if (inCategory == null) {
                                        inCategory = new ArrayList<>();
                                        MyApplication.liveChannelsByCate.put(channel.getClassifyId(), inCategory);
                                    }
                                    inCategory.add(channel);
                                    if (adultIds.contains(channel.getClassifyId())) {
                                        MyApplication.adultChannels.put(channel.getSeq(), channel);
                                    }
                                }
                                // Categories are published only after every channel is grouped, so
                                // onCreate's isEmpty check finds them only once a load has
                                // finished.
                                MyApplication.liveCategories = categories;
                                playChannel(findSavedChannel());
                            } catch (Exception e) {
                                // A parse failure of the channels takes the same path as a network
                                // failure: the error view.
                                onFailure(e.toString());
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            loadingView.showError(getString(R.string.stream_not_available));
                        }
                    });
                } catch (Exception e) {
                    // Calls this callback's own onFailure, so the error is both logged and shown.
                    onFailure(e.toString());
                }
            }

            @Override
            public void onFailure(String error) {
                logger.info("live data: " + error);
                loadingView.showError(getString(R.string.stream_not_available));
            }
        });
    }

    /**
     * Builds a pseudo category for the EPG's first columns; only its id and name are set.
     */
    private static LiveCateInfo classify(int cateid, String name) {
        LiveCateInfo info = new LiveCateInfo();
        info.setCateid(cateid);
        info.setClassify(name);
        return info;
    }

    /**
     * Switches to the channel the EPG chose and saves it as the one to start with next time; hides
     * the player's overlay when the EPG opens its channel list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        // The EPG posts these actions on the default EventBus. BaseActivity registers this
        // activity because of this @Subscribe method.
        if ("action_switch_channel".equals(event.getAction())) {
            LiveChannelInfo channel = (LiveChannelInfo) event.getData();
            PreferenceHelper prefs = new PreferenceHelper(this);
            // A channel chosen among the favourites starts the next time from the favourites.
            boolean fromFavourites = epgView.findViewById(R.id.fav_view).getVisibility() == View.VISIBLE;
            // For example, a channel of category 7 picked among the favourites saves the
            // favourites id, so findSavedChannel searches the favourite list next time.
            prefs.putString("save_classify_id", String.valueOf(fromFavourites ? ApiConfig.CateId.favoriteId : channel.getClassifyId()));
            prefs.putString("save_channel_id", channel.getId());
            prefs.putString("save_channel_name", channel.getDname());
            playChannel(channel);
            epgView.setVisibility(View.GONE);
        } else if ("action_hide_main_menu".equals(event.getAction())) {
            loadingView.hideLoading();
        } else if ("action_star_playback".equals(event.getAction())) {
            startPlayback((EpgDetailItem) event.getData());
        }
    }

    /**
     * Catch-up of a past programme: the catch-up player (singleTop, so a running one gets it in
     * onNewIntent) with the programme's channel and start, which the EPG gives as the instant or
     * else as its local start text (yyyyMMdd HH:mm).
     */
    private void startPlayback(EpgDetailItem item) {
        LiveChannelInfo channel = item.getChannelInfo();
        // The flag and the callback are set once per hand-over, so a second catch-up while
        // PlayBackActivity runs adds no second registration.
        if (!handedToPlayback) {
            handedToPlayback = true;
            getApplication().registerActivityLifecycleCallbacks(playbackGone);
        }
        // A start of 0 marks a missing instant; only then is the start text parsed.
        long start = item.getStartTime() != 0 ? item.getStartTime() : DateUtils.parseMillis(item.getSubscribeTime(), "yyyyMMdd HH:mm");
        // The bean carries the channel's category, id, alias and EPG URL with the start; the live
        // stream URL is not part of it.
        startActivity(new Intent(this, PlayBackActivity.class).putExtra("playback",
                new PlayBackBean(channel.getClassifyId(), channel.getId(), channel.getAlias(), channel.getEpgurl(), start)));
    }

    /**
     * The saved channel: by id in the saved category (or the favourites), then by name; else the first channel of the
     * saved category, else of the first category that has channels.
     */
    LiveChannelInfo findSavedChannel() {
        PreferenceHelper prefs = new PreferenceHelper(this);
        String classifyId = prefs.getString("save_classify_id");
        // The saved category picks the list to search. The favourites id reads FavUtil's list, a
        // non-empty digit string looks up that category (e.g. "12" gives category 12), and
        // anything else gives null. An empty string passes isDigitsOnly, hence the isEmpty check.
        List<LiveChannelInfo> channels = String.valueOf(ApiConfig.CateId.favoriteId).equals(classifyId) ? FavUtil.getFavs(this)
                : TextUtils.isDigitsOnly(classifyId) && !classifyId.isEmpty()
                ? MyApplication.liveChannelsByCate.get(Integer.parseInt(classifyId)) : null;
        if (channels != null) {
            // A name match is tried only when no id matches, so a saved id that is no longer in
            // the list can still be resolved by the saved name.
            for (LiveChannelInfo channel : channels) {
                if (TextUtils.equals(channel.getId(), prefs.getString("save_channel_id"))) {
                    return channel;
                }
            }
            for (LiveChannelInfo channel : channels) {
                if (TextUtils.equals(channel.getDname(), prefs.getString("save_channel_name"))) {
                    return channel;
                }
            }
            if (!channels.isEmpty()) {
                return channels.get(0);
            }
        }
        // Categories are walked in list order, and the first one with a non-empty channel list
        // supplies its first channel.
        for (LiveCateInfo category : MyApplication.liveCategories) {
            List<LiveChannelInfo> inCategory = MyApplication.liveChannelsByCate.get(category.getCateid());
            if (inCategory != null && !inCategory.isEmpty()) {
                return inCategory.get(0);
            }
        }
        // Null when nothing is loaded; playChannel turns that into the error view.
        return null;
    }

    private void playChannel(LiveChannelInfo channel) {
        if (channel == null) {
            loadingView.showError(getString(R.string.stream_not_available));
            return;
        }
        // Stored before playing, so restart and the catch-up return replay this channel.
        playingChannel = channel;
        PlaybackManager.getInstance().startPlay(channel.getUrl());
    }

    /** OK or MENU opens the EPG on the playing channel. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the EPG already shows, these keys pass through unchanged.
        if (epgView.getVisibility() != View.VISIBLE && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_MENU)) {
            epgView.showEpgView(playingChannel, true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * While the EPG shows without the focus (it stays on the player after a switch or a restore,
     * and falls there when the password panel hides), the first arrow or OK gives it to the password
     * field if that panel shows, else to the shown channel list: the playing channel's row, else the
     * first. The key is taken only when the focus moves there.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // DPAD_UP through DPAD_RIGHT are four consecutive key codes (up, down, left, right), so
        // the range covers exactly the arrows. Key-up events and other keys pass through.
        if (epgView.getVisibility() == View.VISIBLE && !epgView.hasFocus() && event.getAction() == KeyEvent.ACTION_DOWN
                && (KeyEvent.isConfirmKey(keyCode) || keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_RIGHT)) {
            if (epgView.findViewById(R.id.pwd_view).getVisibility() == View.VISIBLE) {
                return epgView.findViewById(R.id.et_password).requestFocus();
            }
            View favourites = epgView.findViewById(R.id.fav_view);
            // The favourites view's first child is taken as its list, so its layout must keep the
            // RecyclerView first; both lists must use EpgChannelAdapter for the cast below.
            RecyclerView list = favourites.getVisibility() == View.VISIBLE ? (RecyclerView) ((ViewGroup) favourites).getChildAt(0)
                    : epgView.findViewById(R.id.rv_channel_list);
            List<LiveChannelInfo> channels = ((EpgChannelAdapter) list.getAdapter()).getData();
            int position = 0;
            // The loop does not stop at a match, so with repeated ids the last row wins: the
            // playing id at rows 2 and 5 gives 5. No match keeps row 0.
            for (int i = 0; i < channels.size(); i++) {
                if (playingChannel != null && TextUtils.equals(channels.get(i).getId(), playingChannel.getId())) {
                    position = i;
                }
            }
            // findViewByPosition returns only laid-out rows, so a playing channel scrolled off
            // screen gives null, and the key is not taken.
            View row = list.getLayoutManager().findViewByPosition(position);
            return row != null && row.requestFocus();
        }
        return super.dispatchKeyEvent(event);
    }

    /** BACK hides the EPG first. */
    @Override
    public void onBackPressed() {
        if (epgView.getVisibility() == View.VISIBLE) {
            epgView.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After a plain stop, onStop stopped the stream, so it starts again here. After a
        // hand-over, playbackGone does this instead, once the shared player is rebuilt.
        if (playingChannel != null && !handedToPlayback) {
            playChannel(playingChannel);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While handed over, stopping here would stop the catch-up player's stream, since both use
        // the same PlaybackManager instance.
        if (!handedToPlayback) {
            PlaybackManager.getInstance().stopPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the app-wide callback so it no longer refers to this activity; removing a
        // callback that is not registered changes nothing.
        getApplication().unregisterActivityLifecycleCallbacks(playbackGone);
        PlaybackManager.getInstance().release();
    }
}
