package com.lanvelor.activity;

import static com.lanvelor.TestBackend.await;
import static com.lanvelor.TestBackend.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.common.util.CryptUtil;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvelor.R;
import com.lanvelor.TestBackend;
import com.lanvelor.model.PlayBackBean;
import com.lanvelor.util.PlaybackManager;
import com.lanvelor.view.EpgBarBackView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.ZoneId;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class PlayBackTest {
    static final String HOST = TestBackend.HOST;
    static final String EPGURL = HOST + "/api/v1/playback/1876?info=";
    static final long MINUTE = 60 * 1000;

    @Before
    public void channels() {
        write("api/v1/live/channels.json", "{'data':[{'id':'1876','dname':'FWC 1','alias':'fwc1','classifyId':286,'pbid':1,'url':'"
                + HOST + "/live/fwc1.m3u8','epgurl':'" + EPGURL + "'}]}");
    }

    @After
    public void release() {
        PlaybackManager.getInstance().release();
    }

    static PlayBackActivity open(long start) {
        PlayBackActivity activity = Robolectric.buildActivity(PlayBackActivity.class,
                new Intent().putExtra("playback", new PlayBackBean(286, "1876", "fwc1", EPGURL, start))).setup().get();
        await(() -> PlaybackManager.getInstance().isPlaying());
        return activity;
    }

    static boolean key(PlayBackActivity activity, int code) {
        return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    static Player player(PlayBackActivity activity) {
        return ((PlayerView) activity.findViewById(R.id.ep_playerView)).getPlayer();
    }

    /** The request at the end of the URL the player was handed: Base64, then the cipher, then JSON. */
    static JsonObject request(PlayBackActivity activity) throws Exception {
        Field source = SimpleExoPlayer.class.getDeclaredField("source");
        source.setAccessible(true);
        String url = ((MediaSource) source.get(player(activity))).getUri().toString();
        assertTrue(url, url.startsWith(EPGURL));
        String info = url.substring(EPGURL.length()).replaceAll("\\s", "");
        String hex = new String(Base64.getUrlDecoder().decode(info), StandardCharsets.UTF_8);
        return JsonParser.parseString(new CryptUtil().ifc_decrypt(hex)).getAsJsonObject();
    }

    @Test
    public void playsTheRequestOfTheBarsTimeAndOkPlaysTheChosenTime() throws Exception {
        long start = System.currentTimeMillis() - 30 * MINUTE;
        PlayBackActivity activity = open(start);
        JsonObject request = request(activity);
        assertEquals(start, request.get("startTime").getAsLong());
        assertEquals("1876", request.get("channelId").getAsString());
        assertEquals(ZoneId.systemDefault().getId(), request.get("timeZone").getAsString());
        assertEquals("com.fun.tv.go.north.mo", request.get("pkgName").getAsString());
        EpgBarBackView bar = activity.findViewById(R.id.epgBar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(start + 5000, bar.getCurShowTimeMillis(), 1000);
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        long chosen = bar.getCurShowTimeMillis();
        assertEquals(start + 5000 - 2 * MINUTE, chosen, 1000);
        assertTrue(key(activity, KeyEvent.KEYCODE_DPAD_CENTER));
        await(() -> PlaybackManager.getInstance().isPlaying());
        assertEquals(chosen, request(activity).get("startTime").getAsLong());
    }

    @Test
    public void seekingStopsAtNowAndSevenDaysBackAndOnlyAPastTimeCanBePlayed() throws Exception {
        long start = System.currentTimeMillis() - 90 * 1000;
        PlayBackActivity activity = open(start);
        EpgBarBackView bar = activity.findViewById(R.id.epgBar);
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertFalse(bar.canPlaySelected());
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(start, request(activity).get("startTime").getAsLong());
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(System.currentTimeMillis(), bar.getCurShowTimeMillis(), 1000);
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(bar.canPlaySelected());

        java.util.Calendar first = java.util.Calendar.getInstance();
        first.add(java.util.Calendar.DATE, -7);
        first.set(first.get(java.util.Calendar.YEAR), first.get(java.util.Calendar.MONTH), first.get(java.util.Calendar.DATE), 0, 0, 0);
        first.set(java.util.Calendar.MILLISECOND, 0);
        bar.setChannelInfo(new com.lanvelor.model.LiveChannelInfo(), first.getTimeInMillis() + 30 * 1000);
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(first.getTimeInMillis(), bar.getCurShowTimeMillis());
        assertTrue(bar.canPlaySelected());
    }

    @Test
    public void okPausesAndPlaysWithTheBarHiddenAndBackHidesTheBarThenLeaves() {
        PlayBackActivity activity = open(System.currentTimeMillis() - 30 * MINUTE);
        View bar = activity.findViewById(R.id.epgBar);
        View pauseIcon = activity.findViewById(R.id.pauseIcon);
        key(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertFalse(activity.isFinishing());
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(player(activity).getPlayWhenReady());
        assertEquals(View.VISIBLE, pauseIcon.getVisibility());
        long paused = ((EpgBarBackView) bar).getCurShowTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(paused, ((EpgBarBackView) bar).getCurShowTimeMillis());
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(PlaybackManager.getInstance().isPlaying());
        assertEquals(View.GONE, pauseIcon.getVisibility());
        key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }
}
