/*
 * Robolectric tests of the catch-up player and of the path into it from the live player's
 * programme guide. Before each test, a one-channel list is written to the test backend with EPGURL
 * as its EPG address. epg writes a day file of one-minute programmes, and open starts the player
 * with a PlayBackBean and waits for the shared PlaybackManager to report playing. request reads
 * the media source URL from the ExoPlayer by reflection and turns its query back into JSON: Base64
 * URL decoding, then CryptUtil's ifc_decrypt, then parsing. After each test the manager is
 * released and the default time zone restored, since one test changes it.
 */
package com.lanvelor.activity;

import static com.lanvelor.TestBackend.await;
import static com.lanvelor.TestBackend.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.util.CryptUtil;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import androidx.recyclerview.widget.RecyclerView;
import com.lanvelor.R;
import com.lanvelor.TestBackend;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.PlayBackBean;
import com.lanvelor.util.DateUtils;
import com.lanvelor.util.PlaybackManager;
import com.lanvelor.view.EpgBarBackView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class PlayBackTest {
    static final String HOST = TestBackend.HOST;
    /**
     * The player appends its encoded request after "info=".
     */
    static final String EPGURL = HOST + "/api/v1/playback/1876?info=";
    /**
     * One minute in milliseconds, 60000.
     */
    static final long MINUTE = 60 * 1000;
    /**
     * Taken when the class loads, so release can undo the zone change of the EPG test.
     */
    static final TimeZone ZONE = TimeZone.getDefault();

    @Before
    public void channels() {
        // Channel 1876 in classify 286 with alias catchup, a live stream URL and the EPG URL.
        write("api/v1/live/channels.json", "{'data':[{'id':'1876','dname':'FWC 1','alias':'catchup','classifyId':286,'pbid':1,'url':'"
                + HOST + "/live/fwc1.m3u8','epgurl':'" + EPGURL + "'}]}");
    }

    @After
    public void release() {
        // The manager is shared across activities and tests, so it is released for the next test
        // to start fresh.
        PlaybackManager.getInstance().release();
        TimeZone.setDefault(ZONE);
    }

    /** The catch-up player as the live player starts it; alias names the EPG files (cached by URL). */
    static PlayBackActivity open(long start, String alias) {
        // The bean carries classify 286, channel 1876, the alias, the EPG URL and the start time
        // in milliseconds.
        PlayBackActivity activity = Robolectric.buildActivity(PlayBackActivity.class,
                new Intent().putExtra("playback", new PlayBackBean(286, "1876", alias, EPGURL, start))).setup().get();
        await(() -> PlaybackManager.getInstance().isPlaying());
        return activity;
    }

    static boolean key(android.app.Activity activity, int code) {
        // Sends only ACTION_DOWN and returns whether the activity handled it.
        return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    static Player player(PlayBackActivity activity) {
        return ((PlayerView) activity.findViewById(R.id.ep_playerView)).getPlayer();
    }

    static JsonObject request(PlayBackActivity activity) throws Exception {
        return request(activity, EPGURL);
    }

    /** The request at the end of the URL the player was handed: Base64, then the cipher, then JSON. */
    static JsonObject request(PlayBackActivity activity, String epgurl) throws Exception {
        // The private source field of SimpleExoPlayer holds the prepared MediaSource, whose URI is
        // the URL the player was handed.
        Field source = SimpleExoPlayer.class.getDeclaredField("source");
        source.setAccessible(true);
        String url = ((MediaSource) source.get(player(activity))).getUri().toString();
        assertTrue(url, url.startsWith(epgurl));
        // The text after the prefix is the info parameter.
        String info = url.substring(epgurl.length());
        String hex = new String(Base64.getUrlDecoder().decode(info), StandardCharsets.UTF_8);
        return JsonParser.parseString(new CryptUtil().ifc_decrypt(hex)).getAsJsonObject();
    }

    /** Within a second (as longs: a float comparison would round the instants by minutes). */
    static void near(long expected, long actual) {
        // With expected 10000, any actual value from 9000 to 11000 passes.
        assertTrue(expected + " ~ " + actual, Math.abs(expected - actual) <= 1000);
    }

    static String day(long time) {
        // Names the EPG day file: start times on one day share a file.
        return DateUtils.formatDate(new Date(time), "yyyyMMdd");
    }

    /** One programme a minute from the start, in the channel's EPG day file of the start. */
    static void epg(String alias, long start, String... titles) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < titles.length; i++) {
            // Programme i runs from start plus i minutes to start plus i+1 minutes, as HH:mm:ss
            // joined by "--". Two titles from 10:00:00 give 10:00:00--10:01:00 and
            // 10:01:00--10:02:00. All of them go into the file named by the start's day.
            list.append(i > 0 ? "," : "").append("{'title':'").append(titles[i]).append("','desc':'d','time':'")
                    .append(DateUtils.formatDate(new Date(start + i * MINUTE), "HH:mm:ss")).append("--")
                    .append(DateUtils.formatDate(new Date(start + (i + 1) * MINUTE), "HH:mm:ss")).append("'}");
        }
        write("epg/" + alias + "/" + day(start) + ".json", "{'epgList':[" + list + "]}");
    }

    /** The texts the view shows, each followed by '|'. */
    static String shown(View view) {
        // A TextView gives its text plus '|', a ViewGroup joins its children's results in order,
        // and any other view gives nothing. A group holding texts "A" and "B" gives "A|B|".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    static void clickRow(RecyclerView list, int position) {
        // Waits until the row is bound, since the list lays out asynchronously.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aPastProgrammeClickedInTheEpgPlaysInTheCatchUpPlayer() throws Exception {
        // A zone where it is about noon, so that the programmes lie on the day the EPG opens at.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        // Whole minutes match the HH:mm:ss times of the EPG. At 12:34:56 the start floors to
        // 12:34:00 and then goes back to 12:14:00, so both programmes lie in the past.
        long start = System.currentTimeMillis() / MINUTE * MINUTE - 20 * MINUTE;
        epg("catchup", start, "Final", "Semi-final");
        write("api/v1/live/categories.json", "{'data':[{'cateid':286,'classify':'World Cup','seq':'1'}]}");
        write("live/fwc1.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:6\n#EXTINF:6.0,\na.ts\n");
        // Resets the static live caches so that the live player loads the categories and channels
        // just written.
        MyApplication.liveCategories = new ArrayList<>();
        MyApplication.liveChannelsByCate.clear();
        ActivityController<FullScreenPlayerActivity> live = Robolectric.buildActivity(FullScreenPlayerActivity.class).setup();
        await(() -> PlaybackManager.getInstance().isPlaying());
        // Centre opens the guide, right moves into its programme list, and clicking row 0 (Final)
        // starts the catch-up player.
        key(live.get(), KeyEvent.KEYCODE_DPAD_CENTER);
        RecyclerView programmes = live.get().findViewById(R.id.rv_detail_list);
        shadowOf(Looper.getMainLooper()).idle();
        key(live.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
        clickRow(programmes, 0);
        Intent intent = shadowOf(live.get()).getNextStartedActivity();
        assertEquals(PlayBackActivity.class.getName(), intent.getComponent().getClassName());
        // The lifecycle order follows a real hand-over: the live player pauses, the catch-up
        // player is created and resumed, then the live player stops.
        live.pause();
        ActivityController<PlayBackActivity> playback = Robolectric.buildActivity(PlayBackActivity.class, intent).setup();
        PlayBackActivity activity = playback.get();
        live.stop();
        await(() -> PlaybackManager.getInstance().isPlaying());
        // The request starts at the clicked programme's start.
        assertEquals(start, request(activity).get("startTime").getAsLong());
        View bar = activity.findViewById(R.id.epgBar);
        await(() -> shown(bar).contains("Final"));
        // The bar shows the programme's time range and its start hour and minute.
        assertTrue(shown(bar), shown(bar).contains(DateUtils.formatTime(start) + "--" + DateUtils.formatTime(start + MINUTE)));
        assertTrue(shown(bar), shown(bar).contains(DateUtils.formatDate(new Date(start), "HH:mm:")));

        // Clicking the second guide row and handing its intent to the running player through
        // newIntent switches it to Semi-final, one minute later.
        clickRow(programmes, 1);
        playback.newIntent(shadowOf(live.get()).getNextStartedActivity());
        await(() -> PlaybackManager.getInstance().isPlaying());
        assertEquals(start + MINUTE, request(activity).get("startTime").getAsLong());
        await(() -> shown(bar).contains("Semi-final"));

        key(activity, KeyEvent.KEYCODE_MENU);
        String dialog = shown(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The menu dialog shows the channel name and its id.
        assertTrue(dialog, dialog.contains("FWC 1|Channel 1876|"));
        ShadowDialog.getLatestDialog().dismiss();
        // Back finishes the player. The live player restarts before the catch-up player is
        // destroyed, and it plays again with its loading view gone.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
        playback.pause();
        live.restart();
        playback.stop().destroy();
        await(() -> PlaybackManager.getInstance().isPlaying());
        assertEquals(View.GONE, live.get().findViewById(R.id.loading).getVisibility());
        live.pause().stop().destroy();
    }

    @Test
    public void playsTheRequestOfTheBarsTimeAndOkPlaysTheChosenTime() throws Exception {
        // Thirty minutes back, inside the range the player can seek.
        long start = System.currentTimeMillis() - 30 * MINUTE;
        PlayBackActivity activity = open(start, "none");
        JsonObject request = request(activity);
        assertEquals(start, request.get("startTime").getAsLong());
        assertEquals("1876", request.get("channelId").getAsString());
        // The request also carries the device's zone id and the app's package name.
        assertEquals(ZoneId.systemDefault().getId(), request.get("timeZone").getAsString());
        assertEquals("com.fun.tv.go.north.mo", request.get("pkgName").getAsString());
        EpgBarBackView bar = activity.findViewById(R.id.epgBar);
        // Five seconds of simulated play advance the bar's time by about five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        near(start + 5000, bar.getCurShowTimeMillis());
        // Each left press moves the bar one minute back, so two give start + 5000 - 2 * MINUTE.
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        long chosen = bar.getCurShowTimeMillis();
        near(start + 5000 - 2 * MINUTE, chosen);
        // Centre is handled and plays the chosen time.
        assertTrue(key(activity, KeyEvent.KEYCODE_DPAD_CENTER));
        await(() -> PlaybackManager.getInstance().isPlaying());
        assertEquals(chosen, request(activity).get("startTime").getAsLong());

        key(activity, KeyEvent.KEYCODE_MENU);
        ShadowDialog.getLatestDialog().dismiss();
        String other = HOST + "/api/v1/playback/1877?info=";
        // The channel list is replaced with channel 1877 before the new intent switches to it.
        write("api/v1/live/channels.json", "{'data':[{'id':'1877','alias':'other','classifyId':286,'pbid':1}]}");
        activity.onNewIntent(new Intent().putExtra("playback", new PlayBackBean(286, "1877", "other", other, start)));
        await(() -> PlaybackManager.getInstance().isPlaying());
        // After seeking on the new channel, the request goes to 1877's URL and names 1877, and the
        // menu shows the new channel.
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(key(activity, KeyEvent.KEYCODE_DPAD_CENTER));
        await(() -> PlaybackManager.getInstance().isPlaying());
        assertEquals("1877", request(activity, other).get("channelId").getAsString());
        key(activity, KeyEvent.KEYCODE_MENU);
        assertTrue(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Channel 1877"));
    }

    @Test
    public void seekingStopsAtNowAndSevenDaysBackAndOnlyAPastTimeCanBePlayed() throws Exception {
        // Ninety seconds back, close to now.
        long start = System.currentTimeMillis() - 90 * 1000;
        PlayBackActivity activity = open(start, "none");
        EpgBarBackView bar = activity.findViewById(R.id.epgBar);
        // After a right press the selection cannot be played, and centre leaves the request at its
        // first start.
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertFalse(bar.canPlaySelected());
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(start, request(activity).get("startTime").getAsLong());
        // Another right press stops at about now.
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        near(System.currentTimeMillis(), bar.getCurShowTimeMillis());
        // Two left presses move back into the past, where the selection can be played again.
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(bar.canPlaySelected());

        // Midnight, in the default zone, seven days before today.
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.add(java.util.Calendar.DATE, -7);
        first.set(first.get(java.util.Calendar.YEAR), first.get(java.util.Calendar.MONTH), first.get(java.util.Calendar.DATE), 0, 0, 0);
        first.set(java.util.Calendar.MILLISECOND, 0);
        // The bar restarts 30 seconds after that midnight. Two left presses stop at the midnight
        // exactly instead of passing it, and that earliest time can be played.
        bar.setChannelInfo(new com.lanvelor.model.LiveChannelInfo(), first.getTimeInMillis() + 30 * 1000);
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(first.getTimeInMillis(), bar.getCurShowTimeMillis());
        assertTrue(bar.canPlaySelected());
    }

    @Test
    public void okPausesAndPlaysWithTheBarHiddenAndBackHidesTheBarThenLeaves() {
        PlayBackActivity activity = open(System.currentTimeMillis() - 30 * MINUTE, "none");
        View bar = activity.findViewById(R.id.epgBar);
        View pauseIcon = activity.findViewById(R.id.pauseIcon);
        // The first back only hides the bar.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertFalse(activity.isFinishing());
        // Centre with the bar hidden pauses playback and shows the pause icon; while paused, the
        // bar's time stays fixed through five seconds.
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(player(activity).getPlayWhenReady());
        assertEquals(View.VISIBLE, pauseIcon.getVisibility());
        long paused = ((EpgBarBackView) bar).getCurShowTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(paused, ((EpgBarBackView) bar).getCurShowTimeMillis());
        // A second centre resumes and hides the icon.
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(PlaybackManager.getInstance().isPlaying());
        assertEquals(View.GONE, pauseIcon.getVisibility());
        // With the menu dialog showing, centre does not toggle pause.
        key(activity, KeyEvent.KEYCODE_MENU);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(PlaybackManager.getInstance().isPlaying());
        ShadowDialog.getLatestDialog().dismiss();
        // With the bar already hidden, back leaves the screen.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBarReplaysTheNextProgrammeAtTheEndOfOneAndLeavesAtNow() throws Exception {
        // Floored to a whole minute three minutes back, so both one-minute programmes have ended.
        long start = System.currentTimeMillis() / MINUTE * MINUTE - 3 * MINUTE;
        epg("auto", start, "First", "Second");
        PlayBackActivity activity = open(start, "auto");
        View bar = activity.findViewById(R.id.epgBar);
        await(() -> shown(bar).contains("First"));
        // Sixty-one seconds run past the end of First, and the player requests Second at start +
        // MINUTE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        await(() -> PlaybackManager.getInstance().isPlaying());
        near(start + MINUTE, request(activity).get("startTime").getAsLong());
        assertTrue(shown(bar), shown(bar).contains("Second"));
        assertFalse(activity.isFinishing());
        // Each check advances ten more seconds until playback reaches now and the screen finishes
        // itself.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            return activity.isFinishing();
        });
    }

    static void swipeUp(PlayBackActivity activity, float x, float height) {
        // Swipes up at x from 80% of the height to 30% over 120 ms: five moves 20 ms apart, each
        // 10% higher. A height of 540 gives 432, then 378, 324, 270, 216 and 162.
        long time = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, height * 0.8f, 0));
        for (int i = 1; i <= 5; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, MotionEvent.ACTION_MOVE, x, height * (0.8f - 0.1f * i), 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, height * 0.3f, 0));
    }

    @Test
    public void swipesOnTheLeftThirdSetTheBrightnessAndOnTheRightThirdTheVolume() {
        PlayBackActivity activity = open(System.currentTimeMillis() - 30 * MINUTE, "none");
        View player = activity.findViewById(R.id.ep_playerView);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A swipe in the middle changes neither the volume nor the brightness, which stays below
        // zero, the window default.
        swipeUp(activity, player.getWidth() * 0.5f, player.getHeight());
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(activity.getWindow().getAttributes().screenBrightness < 0);
        // A swipe on the left tenth sets the brightness near 0.4, within 0.1.
        swipeUp(activity, player.getWidth() * 0.1f, player.getHeight());
        assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 0.1f);
        // A swipe on the right tenth raises the music volume.
        swipeUp(activity, player.getWidth() * 0.9f, player.getHeight());
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
    }
}
