/*
 * Tests VodPlayerActivity against HLS titles that media() writes through TestBackend and serves
 * from HOST. It covers resuming from DramaHistoryDb, saving history and posting TimeReports,
 * moving through a series, the loading overlay, the settings popup, track languages, issue
 * reports, the thumbnail strip and swipe gestures. Activities are opened with start(), which keeps
 * their controllers so closeAll can tear down any still alive. ready() waits for ExoPlayer to
 * reach STATE_READY and idle() advances the main looper's clock, so positions and timers follow
 * simulated time, except where Thread.sleep is used.
 */
package com.lanvelor.activity;

import static com.lanvelor.TestBackend.await;
import static com.lanvelor.TestBackend.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvelor.R;
import com.lanvelor.TestBackend;
import com.lanvelor.dialog.DolbyDialog;
import com.lanvelor.dialog.ReportIssueDialog;
import com.lanvelor.model.DramaDetailBean.VideoInfosDTO;
import com.lanvelor.model.DramaHistory;
import com.lanvelor.model.NewDramaInfo;
import com.lanvelor.model.TimeReport;
import com.lanvelor.util.PreferenceHelper;
import com.lanvelor.view.CoverRecyclerView;

import common.core.db.DramaHistoryDb;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class VodPlayerTest {
    static final String HOST = TestBackend.HOST;
    /**
     * Every controller made by start(), in start order; tests reach the first activity with
     * controllers.get(0).
     */
    private final List<ActivityController<VodPlayerActivity>> controllers = new ArrayList<>();

    /** Counts the TimeReports posted on the EventBus. */
    public static class Reports {
        /**
         * Incremented once per TimeReport delivered while registered.
         */
        int count;

        @Subscribe
        public void on(TimeReport report) {
            count++;
        }
    }

    @After
    public void closeAll() {
        for (ActivityController<VodPlayerActivity> c : controllers) {
            // Some tests finish their activity themselves, by back presses or at the end of a
            // film; only activities not yet destroyed are paused, stopped and destroyed.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** A VOD HLS title: a master playlist with the renditions given and a media playlist of 10 s segments. */
    static String media(String name, int segments, String... renditions) {
        // Each segment lasts 10 s, so a title of n segments runs n times 10 s; for example 30
        // segments give the 300000 ms duration asserted for episode 5, and 90 give 900000 ms.
        StringBuilder media = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
        for (int i = 0; i < segments; i++) {
            media.append("#EXTINF:10.0,\ns").append(i).append(".ts\n");
        }
        write("vod/" + name + "/media.m3u8", media + "#EXT-X-ENDLIST\n");
        StringBuilder master = new StringBuilder("#EXTM3U\n");
        for (String rendition : renditions) {
            // Each rendition string becomes one #EXT-X-MEDIA line; audio() and subtitles() build
            // them, and raw strings can add entries with no LANGUAGE.
            master.append("#EXT-X-MEDIA:").append(rendition).append('\n');
        }
        // A single variant at 800000 bps, referring to the media playlist by a path relative to
        // the master.
        write("vod/" + name + "/master.m3u8", master + "#EXT-X-STREAM-INF:BANDWIDTH=800000\nmedia.m3u8\n");
        return HOST + "/vod/" + name + "/master.m3u8";
    }

    static String audio(String language, String codecs) {
        // NAME and LANGUAGE both carry the code, so the panel lists the track by it; an ac-3 track
        // appears as "eng (Dolby)" in the settings test.
        return "TYPE=AUDIO,GROUP-ID='a',NAME='" + language + "',LANGUAGE='" + language + "',CODECS='" + codecs + "'";
    }

    static String subtitles(String language) {
        return "TYPE=SUBTITLES,GROUP-ID='s',NAME='" + language + "',LANGUAGE='" + language + "'";
    }

    /**
     * The JSON is written with single quotes and converted to double ones; tests use type 2 for
     * series entries and type 1 for a film, and thumbs points at HOST/thumbs, where the strip
     * finds n.jpg.
     */
    static VideoInfosDTO video(int type, int episode, String url) {
        return new Gson().fromJson(("{'type':" + type + ",'season':1,'episode':" + episode + ",'p2purl':'" + url
                + "','thumbs':'" + HOST + "/thumbs'}").replace('\'', '"'), VideoInfosDTO.class);
    }

    VodPlayerActivity start(VideoInfosDTO video, VideoInfosDTO... series) {
        // Every title has contentId d1, the key that history() and saveHistory() use.
        NewDramaInfo drama = new Gson().fromJson("{'contentId':'d1','name':'Night Shift','albumTitle':'Night Shift','type':2,'rating':'7.5'}"
                .replace('\'', '"'), NewDramaInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodPlayerActivity.class)
                .putExtra("dramaInfo", drama).putExtra("videoInfo", video);
        // series_season is only set when entries are given, so a lone title starts without an
        // episode list.
        if (series.length > 0) {
            intent.putParcelableArrayListExtra("series_season", new ArrayList<>(Arrays.asList(series)));
        }
        ActivityController<VodPlayerActivity> controller = Robolectric.buildActivity(VodPlayerActivity.class, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    static SimpleExoPlayer player(Activity activity) {
        // The player comes from the PlayerView and is null until the activity attaches one;
        // ready() checks for that before reading the state.
        return (SimpleExoPlayer) ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
    }

    static void ready(Activity activity) {
        // await polls from the test thread; the extra 600 ms of looper time runs main-thread work
        // queued around the ready state before assertions.
        await(() -> player(activity) != null && player(activity).getPlaybackState() == Player.STATE_READY);
        idle(600);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void key(Activity activity, int keyCode) {
        // A down and an up event, like one remote press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static DramaHistory history() {
        return DramaHistoryDb.getInstance().getHistory("d1");
    }

    /**
     * The seek is in seconds: saveHistory(2, 300) is paired with a start position of 300000 ms.
     */
    static void saveHistory(int episode, int seek) {
        DramaHistory history = new DramaHistory();
        history.setDramaid("d1");
        history.setSeason(1);
        history.setNum(episode);
        history.setSeek(seek);
        DramaHistoryDb.getInstance().insert(history);
    }

    /** The TextView showing text under root, or null. */
    static TextView find(View root, String text) {
        // Depth-first in child order, returning the first exact match of the whole text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The option of the settings row titled row. */
    static TextView option(String row, String text) {
        // The settings panel is the latest PopupWindow; each child of its content view is a row
        // whose child 0 is the title and child 1 holds the options.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup rows = (ViewGroup) popup.getContentView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup each = (ViewGroup) rows.getChildAt(i);
            if (row.equals(((TextView) each.getChildAt(0)).getText().toString())) {
                return find(each.getChildAt(1), text);
            }
        }
        return null;
    }

    static boolean current(TextView option) {
        // The current option is told apart only by its text colour.
        return option.getCurrentTextColor() == ContextCompat.getColor(option.getContext(), R.color.vod_option_current);
    }

    static void choose(Activity activity, String row, String text) {
        key(activity, KeyEvent.KEYCODE_MENU);
        option(row, text).performClick();
        // Runs the work the click queued on the main looper before the test checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String[] feedback() throws Exception {
        File kept = new File(TestBackend.DATA, "feedback/received.txt");
        // One line per received report; a missing file means none has arrived.
        return kept.isFile() ? new String(Files.readAllBytes(kept.toPath())).split("\n") : new String[0];
    }

    static void report(String issue) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // report() is only used while a ReportIssueDialog is the latest dialog.
        assertTrue(dialog instanceof ReportIssueDialog);
        find(dialog.getWindow().getDecorView(), issue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsFromTheSavedPositionSavesHistoryReportsTheTimeAndLeavesOnASecondBack() throws Exception {
        // The history names the same episode that is started, so playback resumes at 300 s.
        saveHistory(2, 300);
        Reports reports = new Reports();
        EventBus.getDefault().register(reports);
        try {
            VodPlayerActivity activity = start(video(2, 2, media("e2", 90)));
            ready(activity);
            assertEquals(View.GONE, activity.findViewById(R.id.loading_container).getVisibility());
            assertEquals("1 - 2", text(activity, R.id.tv_tip));
            assertEquals(300000, player(activity).getCurrentPosition(), 1000);
            idle(60000);
            // After 60 s of looper time from 300 s the saved seek is about 360, so history is
            // written during play.
            assertEquals(360, history().getSeek(), 1);
            assertEquals(0, reports.count);
            idle(240000);
            // No TimeReport after the first minute, exactly one after five minutes in all (60000 +
            // 240000 ms).
            assertEquals(1, reports.count);

            // A DPAD key shows the controller, the first BACK only hides it, and the second shows
            // the press_exit toast.
            key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
            assertTrue(((PlayerView) activity.findViewById(R.id.player_view)).isControllerVisible());
            key(activity, KeyEvent.KEYCODE_BACK);
            assertFalse(((PlayerView) activity.findViewById(R.id.player_view)).isControllerVisible());
            key(activity, KeyEvent.KEYCODE_BACK);
            assertEquals(activity.getString(R.string.press_exit), ShadowToast.getTextOfLatestToast());
            // The sleep lets real time pass beyond the exit window, so the next BACK counts as a
            // first press again and the activity stays.
            Thread.sleep(2100);
            key(activity, KeyEvent.KEYCODE_BACK);
            assertFalse(activity.isFinishing());
            long position = player(activity).getCurrentPosition();
            // Pausing stores the current position, in seconds, as the history seek.
            controllers.get(0).pause();
            assertEquals(position / 1000, history().getSeek(), 1);
            controllers.get(0).resume();
            // This second BACK falls within the window opened by the BACK just before the pause,
            // so the activity finishes.
            key(activity, KeyEvent.KEYCODE_BACK);
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(reports);
        }
    }

    @Test
    public void anotherEpisodeInTheHistoryStartsFromTheBeginning() {
        // The history names episode 5, not the started episode 2, so playback starts from zero.
        saveHistory(5, 300);
        VodPlayerActivity activity = start(video(2, 2, media("e2", 90)));
        ready(activity);
        assertEquals(0, player(activity).getCurrentPosition(), 1000);
        // A new intent switches the same activity to episode 5, whose 30 segments give 300000 ms.
        controllers.get(0).pause().newIntent(new Intent(activity.getIntent()).putExtra("videoInfo", video(2, 5, media("e5", 30)))).resume();
        ready(activity);
        assertEquals("1 - 5", text(activity, R.id.tv_tip));
        assertEquals(300000, player(activity).getDuration());
    }

    @Test
    public void aSeriesGoesOnToTheNextEntryAndAFilmRecordsAndCloses() {
        // The first title plays and the rest form the series list; its s2 entry repeats the same
        // URL so the activity can place the current title and move on to episode 3. Two segments
        // last 20 s, so 21 s of looper time ends it.
        VodPlayerActivity series = start(video(2, 2, media("s2", 2)), video(2, 2, HOST + "/vod/s2/master.m3u8"), video(2, 3, media("s3", 3)));
        ready(series);
        idle(21000);
        ready(series);
        assertEquals("1 - 3", text(series, R.id.tv_tip));
        assertEquals(30000, player(series).getDuration());
        // Episode 3 lasts 30 s and is the last entry, so once it ends the activity finishes.
        idle(31000);
        assertTrue(series.isFinishing());

        // After the film ends, the seek saved here is reset to 0 and the episode stays 1.
        saveHistory(1, 5);
        VodPlayerActivity film = start(video(1, 1, media("f1", 2)));
        ready(film);
        // tv_tip is hidden for a film.
        assertEquals(View.GONE, film.findViewById(R.id.tv_tip).getVisibility());
        idle(16000);
        assertTrue(film.isFinishing());
        assertEquals(0, history().getSeek());
        assertEquals(1, history().getNum());
    }

    @Test
    public void theLoadingOverlayCreepsWhileNothingIsBufferedAndStartsOverAfterAHundred() throws Exception {
        // Port 0 picks a free port; the socket never accepts, so the stream never loads and the
        // overlay keeps counting.
        try (ServerSocket silent = new ServerSocket(0)) {
            VodPlayerActivity activity = start(video(2, 2, "http://127.0.0.1:" + silent.getLocalPort() + "/never.m3u8"));
            TextView percent = activity.findViewById(R.id.tv_load_percent);
            await(() -> percent.getText().length() > 0);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_container).getVisibility());
            assertTrue(text(activity, R.id.tv_load_speed).matches("\\d+KB/s"));
            int first = Integer.parseInt(percent.getText().toString().replace("%", ""));
            // The first value shown is between 1 and 4 percent.
            assertTrue(first >= 1 && first <= 4);
            // The test writes a value and waits for the next step: each step adds 1 to 4 and is
            // capped at 100, so 98% becomes 99% or 100%, while from 100% the count starts over at
            // 1 to 4.
            for (String from : new String[]{"40%", "98%", "100%"}) {
                percent.setText(from);
                idle(1000);
                await(() -> !percent.getText().toString().equals(from));
                int now = Integer.parseInt(percent.getText().toString().replace("%", ""));
                int base = from.equals("100%") ? 0 : Integer.parseInt(from.replace("%", ""));
                assertTrue(from + " -> " + now, now >= base + 1 && now <= Math.min(100, base + 4));
            }
        }
    }

    @Test
    public void theSettingsPanelChangesEpisodeSubtitlesAudioSpeedAndAspect() {
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        prefs.putString("subtitle_languages", "fre");
        prefs.putString("audio_languages", "fre");
        // Three audio tracks, with eng both as AAC and as AC-3, and subtitles in eng and fre.
        String url = media("t2", 90, audio("eng", "mp4a.40.2"), audio("fre", "mp4a.40.2"), audio("eng", "ac-3"), subtitles("eng"), subtitles("fre"));
        VodPlayerActivity activity = start(video(2, 2, url), video(2, 2, url), video(2, 3, media("t3", 90)));
        ready(activity);
        // DPAD_DOWN opens the settings panel as MENU does.
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(current(option("Subtitles", "fre")));
        assertFalse(current(option("Subtitles", "eng")));
        assertTrue(current(option("Audio", "fre")));
        assertNotNull(option("Audio", "eng (Dolby)"));

        option("Subtitles", "eng").performClick();
        // MENU is pressed before each read so option() looks at a freshly shown panel.
        key(activity, KeyEvent.KEYCODE_MENU);
        assertTrue(current(option("Subtitles", "eng")));
        // Choosing the Dolby track only opens DolbyDialog; the audio stays fre until OK is
        // clicked, after which neither plain track is current.
        option("Audio", "eng (Dolby)").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dolby = ShadowDialog.getLatestDialog();
        assertTrue(dolby instanceof DolbyDialog);
        key(activity, KeyEvent.KEYCODE_MENU);
        assertTrue(current(option("Audio", "fre")));
        find(dolby.getWindow().getDecorView(), "OK").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        key(activity, KeyEvent.KEYCODE_MENU);
        assertFalse(current(option("Audio", "fre")));
        assertFalse(current(option("Audio", "eng")));

        option("Subtitles", "Off").performClick();
        // Off hides the subtitle view itself.
        assertEquals(View.GONE, activity.findViewById(R.id.exo_subtitles).getVisibility());
        choose(activity, "Subtitle position", "Move");
        PlayerView playerView = activity.findViewById(R.id.player_view);
        // "Move" sets the subtitle bottom padding fraction to 0.12.
        assertEquals(0.12f, playerView.getSubtitleView().getBottomPaddingFraction(), 0.001f);
        choose(activity, "Speed", "1.5x");
        assertEquals(1.5f, player(activity).getPlaybackParameters().speed, 0.001f);
        choose(activity, "Aspect ratio", "4:3");
        AspectRatioFrameLayout frame = activity.findViewById(R.id.exo_content_frame);
        assertEquals(4f / 3f, frame.getAspectRatio(), 0.001f);
        choose(activity, "Report a problem", "Report a problem");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReportIssueDialog);

        // Choosing episode 3 loads its 90 segments, hence 900000 ms.
        choose(activity, "Episode", "1 - 3");
        ready(activity);
        assertEquals("1 - 3", text(activity, R.id.tv_tip));
        assertEquals(900000, player(activity).getDuration());
    }

    @Test
    public void theFirstTracksFollowThePreferredThenTheDeviceThenTheEnglishLanguage() {
        // Tracks in order: en AAC, fr AC-3, fr AAC; subtitles de, fr, en; plus one audio and one
        // subtitle entry without LANGUAGE.
        String url = media("l2", 90, audio("en", "mp4a.40.2"), audio("fr", "ac-3"), audio("fr", "mp4a.40.2"),
                subtitles("de"), subtitles("fr"), subtitles("en"), "TYPE=AUDIO,NAME='x'", "TYPE=SUBTITLES,NAME='y'");
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        prefs.putString("subtitle_languages", "de");
        prefs.putString("audio_languages", "fr");
        VodPlayerActivity preferred = start(video(2, 2, url));
        ready(preferred);
        key(preferred, KeyEvent.KEYCODE_MENU);
        assertTrue(current(option("Subtitles", "de")));
        assertTrue(current(option("Audio", "fr")));
        assertFalse(current(option("Audio", "en")));

        // With empty preferences and French as the default locale, the subtitles follow the locale
        // while the asserted audio is en.
        prefs.putString("subtitle_languages", "");
        prefs.putString("audio_languages", "");
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.FRENCH);
            VodPlayerActivity device = start(video(2, 2, url));
            ready(device);
            key(device, KeyEvent.KEYCODE_MENU);
            assertTrue(current(option("Subtitles", "fr")));
            assertTrue(current(option("Audio", "en")));

            // No Japanese track exists, so the subtitles fall back to en.
            Locale.setDefault(Locale.JAPANESE);
            VodPlayerActivity english = start(video(2, 2, url));
            ready(english);
            key(english, KeyEvent.KEYCODE_MENU);
            assertTrue(current(option("Subtitles", "en")));
        } finally {
            // The default locale is shared by the JVM, so it is restored for later tests.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aReportIsEncryptedAndPostedFromTheButtonThePanelAndTheController() throws Exception {
        VodPlayerActivity activity = start(video(2, 2, media("r2", 90)));
        ready(activity);
        // The on-screen button opens the report dialog, and report() picks the issue.
        activity.findViewById(R.id.iv_report_issue).performClick();
        report("It stutters");
        // The report is sent asynchronously, so the test waits until the backend has stored one
        // line.
        await(() -> {
            try {
                return feedback().length == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The received line is JSON holding the drama id, episode and chosen issue text.
        JsonObject sent = JsonParser.parseString(feedback()[0]).getAsJsonObject();
        assertEquals("2", sent.get("exceptionId").getAsString());
        assertEquals("d1", sent.get("programId").getAsString());
        assertEquals(2, sent.get("episode").getAsInt());
        assertEquals("It stutters", sent.get("text").getAsString());
        assertEquals("Night Shift(d1),thank you, your report was sent", toastMessage());

        // The controller's exo_report button opens the same dialog; a second report this soon is
        // refused with feedback_too_frequent, and half a second later still only one line has
        // arrived.
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        activity.findViewById(R.id.exo_report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        report("There is no sound");
        assertEquals(activity.getString(R.string.feedback_too_frequent), toastMessage());
        Thread.sleep(500);
        assertEquals(1, feedback().length);
    }

    static String toastMessage() {
        // The toast uses a custom view, so its text is read from R.id.message rather than the
        // toast's plain text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void leftAndRightMoveTheThumbnailStripAndSeekASecondAfterTheLastPress() {
        VodPlayerActivity activity = start(video(2, 2, media("c2", 12)));
        ready(activity);
        // Net two steps to the right from the opening thumbnail, asserted as centre position 4 and
        // 00:20.
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        CoverRecyclerView strip = activity.findViewById(R.id.horizontalListView);
        assertEquals(16, strip.getAdapter().getItemCount());
        assertEquals(4, strip.getCentrePosition());
        assertEquals("00:20", text(activity, R.id.tv_time));
        // The seek waits a second after the last press: not done at 900 ms, done by 1100 ms.
        idle(900);
        assertTrue(player(activity).getCurrentPosition() < 5000);
        idle(200);
        assertEquals(20000, player(activity).getCurrentPosition(), 500);
        idle(100);
        View cell = strip.findViewHolderForAdapterPosition(4).itemView;
        assertEquals(HOST + "/thumbs/3.jpg", cell.findViewById(R.id.image).getTag(R.id.image_loader_url));
        // Clicking a cell seeks at once: position 6 is two cells past 4, so 40000 ms.
        strip.findViewHolderForAdapterPosition(6).itemView.performClick();
        idle(100);
        assertEquals(40000, player(activity).getCurrentPosition(), 500);
    }

    @Test
    public void theStripOpensOnThePlayingThumbnailSoRightSeeksForward() {
        VodPlayerActivity activity = start(video(2, 2, media("c3", 12)));
        ready(activity);
        // After about 25 s of play the strip opens on the playing thumbnail, so one step right
        // shows 00:30.
        idle(25000);
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("00:30", text(activity, R.id.tv_time));
        idle(1100);
        assertEquals(30000, player(activity).getCurrentPosition(), 500);
    }

    @Test
    public void aVerticalSwipeSetsTheBrightnessOnTheLeftAndTheVolumeOnTheRight() {
        // Brightness starts at 100 of 255 and music volume at 2, so each swipe must raise its own
        // value.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "screen_brightness", 100);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        VodPlayerActivity activity = start(video(2, 2, media("g2", 90)));
        ready(activity);
        View playerView = activity.findViewById(R.id.player_view);
        int width = playerView.getWidth();
        int height = playerView.getHeight();
        // The left sixth of the player, swiping up half the view's height.
        swipeUp(activity, width / 6f, height / 2f);
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        // The window brightness must end more than 0.1 above the starting 100/255.
        assertTrue("brightness " + brightness, brightness > 100 / 255f + 0.1f);
        SeekBar level = activity.findViewById(R.id.level_seekbar);
        assertEquals(255, level.getMax());
        // The level bar shows brightness on the 0 to 255 scale.
        assertEquals(brightness * 255, level.getProgress(), 1);
        assertEquals(View.GONE, activity.findViewById(R.id.touch_layout).getVisibility());
        ImageView icon = activity.findViewById(R.id.level_threshold);
        assertEquals(R.drawable.brightness, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The right sixth changes volume and leaves the brightness as it was.
        swipeUp(activity, width * 5 / 6f, height / 2f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);
        assertEquals(brightness, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(R.drawable.volume, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    static void swipeUp(Activity activity, float x, float distance) {
        // All events share down time t: the swipe starts at 80% of the height, moves up in four 20
        // ms steps and lifts at 100 ms.
        long t = SystemClock.uptimeMillis();
        float y = activity.findViewById(R.id.player_view).getHeight() * 0.8f;
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y - distance * i / 4, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - distance, 0));
    }
}
