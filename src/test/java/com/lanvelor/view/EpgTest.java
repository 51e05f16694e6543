/*
 * Robolectric tests for the full-screen live player's guide: categories, channel lists, programme
 * days, favourites, search, passwords for adult and locked categories, reservations and the update
 * check. Before each test the static caches in MyApplication and LockClassifyUtil are reset and a
 * categories fixture is written; tests then write channel and programme files with channels and
 * hourly, start FullScreenPlayerActivity through start(), and drive it with key(), which sends
 * down and up events to the window and moves focus itself when no view takes an arrow. until()
 * advances the main looper's clock in 100 ms steps while it waits, so delayed posts run. The
 * controller field holds the running activity so close() can end it after each test or mid-test
 * before starting a fresh one.
 */
package com.lanvelor.view;

import static com.lanvelor.TestBackend.await;
import static com.lanvelor.TestBackend.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.R;
import com.lanvelor.TestBackend;
import com.lanvelor.activity.FullScreenPlayerActivity;
import com.lanvelor.application.MyApplication;
import com.google.gson.Gson;
import com.lanvelor.adapter.EpgDetailAdapter;
import com.lanvelor.model.EpgDetailItem;
import com.lanvelor.model.EpgItem;
import com.lanvelor.model.LiveChannelInfo;
import com.lanvelor.util.ApiConfig;
import com.lanvelor.util.AppManager;
import com.lanvelor.util.DateUtils;
import com.lanvelor.util.FavUtil;
import com.lanvelor.util.LockClassifyUtil;
import com.lanvelor.util.PreferenceHelper;
import com.lanvelor.util.SubscribeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The same 960x540dp landscape screen as the World Cup tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class EpgTest {
    static final String HOST = TestBackend.HOST;
    /**
     * Set by start() and cleared by close(); only one activity is tracked, so tests call close()
     * before calling start() again.
     */
    private ActivityController<FullScreenPlayerActivity> controller;

    @Before
    public void resetLiveData() {
        // These static caches outlive an activity; clearing them forces each start() to load
        // categories and channels again from the fixtures written in the test.
        MyApplication.liveCategories = new ArrayList<>();
        MyApplication.liveChannelsByCate.clear();
        MyApplication.adultClassifies.clear();
        MyApplication.adultChannels.clear();
        LockClassifyUtil.lockClassifyMap = null;
        // Sport has seq 1, News 2, Night 3 (adult) and Hidden 4 (locked). The guide's category
        // list read in the first test has five rows: Search, Favourites, Sport, News, Night;
        // Hidden is not among them. Tests address Night as classify row 4 and News as row 3.
        write("api/v1/live/categories.json", "{'code':0,'data':[{'cateid':286,'classify':'Sport','seq':'1'},"
                + "{'cateid':400,'classify':'Hidden','seq':'4','lock':1},{'cateid':300,'classify':'News','seq':'2'},"
                + "{'cateid':310,'classify':'Night','seq':'3','adult':1}]}");
    }

    @After
    public void close() {
        if (controller != null) {
            // Running the lifecycle to destroy releases the player before the next activity
            // starts.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** Channels: each is id, name, alias, category. */
    static void channels(String... channels) {
        StringBuilder data = new StringBuilder();
        // Arguments come in fours; channels("1876", "FWC 1", "j5a", "286") makes channel 1876 in
        // category 286 with seq "s1876" and URL HOST/live/j5a.m3u8. A count that is not a multiple
        // of four runs past the end of the array.
        for (int i = 0; i < channels.length; i += 4) {
            data.append(data.length() == 0 ? "" : ",").append("{'id':'").append(channels[i]).append("','dname':'")
                    .append(channels[i + 1]).append("','alias':'").append(channels[i + 2]).append("','classifyId':")
                    .append(channels[i + 3]).append(",'seq':'s").append(channels[i]).append("','url':'").append(HOST)
                    .append("/live/").append(channels[i + 2]).append(".m3u8'}");
            // Each alias gets a live playlist with no end tag so any channel the guide switches to
            // can start playing.
            write("live/" + channels[i + 2] + ".m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:6\n#EXTINF:6,\nseg.ts\n");
        }
        write("api/v1/live/channels.json", "{'code':0,'data':[" + data + "]}");
    }

    /** Today's programmes of the channel: one an hour, "Show 0" to "Show 23". */
    static void hourlyDay(String alias) {
        hourly(alias, DateUtils.formatDate(new Date(), "yyyyMMdd"));
    }

    /** The programmes of the channel's day (day: every day): one an hour. */
    static void hourly(String alias, String day) {
        StringBuilder items = new StringBuilder();
        for (int h = 0; h < 24; h++) {
            // The last entry wraps to "23:00:00--00:00:00" through (h + 1) % 24; hour h is titled
            // "Show h".
            items.append(h == 0 ? "" : ",").append(String.format("{'title':'Show %d','desc':'About %d','time':'%02d:00:00--%02d:00:00'}",
                    h, h, h, (h + 1) % 24));
        }
        // The file sits at epg/<alias>/<day>.json, with the day as given, whether a real date or a
        // literal such as "day".
        write("epg/" + alias + "/" + day + ".json", "{'epgList':[" + items + "]}");
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    static void until(BooleanSupplier condition) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    FullScreenPlayerActivity start() {
        // Robolectric setup runs the activity through create, start and resume before its data
        // arrives.
        controller = Robolectric.buildActivity(FullScreenPlayerActivity.class).setup();
        FullScreenPlayerActivity activity = controller.get();
        // A non-empty category cache is the sign the first load finished, so tests can open the
        // guide right away.
        await(() -> !MyApplication.liveCategories.isEmpty());
        return activity;
    }

    /** Presses the key on the window; an arrow that no view takes moves focus, as the window does. */
    public static void key(View decor, int keyCode) {
        // Arrows map to focus directions; any other key gets 0 and never moves focus through the
        // fallback.
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        // The fallback runs only when no view consumed the down event and something has focus, as
        // the window itself would do.
        if (!decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)) && decor.findFocus() != null && direction != 0) {
            View next = decor.findFocus().focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        // The up event is always sent, after any fallback move, so it reaches the newly focused
        // view.
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Opens the guide with OK and waits for the channel list to show its first channel. */
    static RecyclerView openGuide(FullScreenPlayerActivity activity, String firstRow) {
        // Rows read "<number>  <name>" with two spaces, so "1  FWC 1" is the first channel.
        key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        RecyclerView channels = activity.findViewById(R.id.rv_channel_list);
        until(() -> firstRow.equals(rowText(channels, 0)));
        return channels;
    }

    /**
     * Null when the list has not laid out that position.
     */
    static View row(Activity activity, int listId, int position) {
        return ((RecyclerView) activity.findViewById(listId)).getLayoutManager().findViewByPosition(position);
    }

    /** The view under root whose text is the given one. */
    static View withText(View root, String text) {
        // Depth-first, so the first match in child order wins; null when none matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void typeAndConfirm(Dialog dialog, int inputId, String text, int buttonId) {
        ((EditText) dialog.findViewById(inputId)).setText(text);
        dialog.findViewById(buttonId).performClick();
        // Idling runs whatever the click posted, so the dialog's result can be checked right
        // after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String rowText(RecyclerView list, int position) {
        // Each row view is itself a TextView; null while the position is not laid out, which until
        // conditions treat as not yet.
        View row = list.getLayoutManager().findViewByPosition(position);
        return row == null ? null : ((TextView) row).getText().toString();
    }

    @Test
    public void okOpensTheGuideOnTheSavedChannelAndItsProgrammesOnAir() {
        // Only World News (alias j5c) has a programme file, so only its guide shows programmes.
        channels("1876", "FWC 1", "j5a", "286", "2001", "News 24", "j5b", "300", "2002", "World News", "j5c", "300");
        hourlyDay("j5c");
        FullScreenPlayerActivity activity = start();
        PreferenceHelper prefs = new PreferenceHelper(activity);
        // The saved channel is written after start but before OK, so opening the guide has to read
        // it then.
        prefs.putString("save_classify_id", "300");
        prefs.putString("save_channel_id", "2002");
        prefs.putString("save_channel_name", "World News");
        View epg = activity.findViewById(R.id.epg_list_view);
        key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, epg.getVisibility());
        RecyclerView classifies = activity.findViewById(R.id.rv_classify_list);
        RecyclerView channels = activity.findViewById(R.id.rv_channel_list);
        // World News is the second News channel, so its row 1 must show and take focus.
        until(() -> "2  World News".equals(rowText(channels, 1)) && channels.getLayoutManager().findViewByPosition(1).hasFocus());
        assertEquals(5, classifies.getAdapter().getItemCount());
        assertEquals("Search", rowText(classifies, 0));
        assertEquals("Favourites", rowText(classifies, 1));
        assertEquals("News", rowText(classifies, 3));

        // RIGHT moves into the programmes of the focused channel.
        key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_RIGHT);
        RecyclerView dates = activity.findViewById(R.id.rv_date_list);
        RecyclerView programmes = activity.findViewById(R.id.rv_detail_list);
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        until(() -> programmes.getAdapter().getItemCount() == 24);
        // Eleven dates, with today at position 7.
        assertEquals(11, dates.getAdapter().getItemCount());
        assertEquals(DateUtils.formatDate(new Date(), "MM-dd EEE"), rowText(dates, 7));
        // The programme of the current hour must take focus, be marked "On air" and set the title.
        until(() -> programmes.getLayoutManager().findViewByPosition(hour) != null
                && programmes.getLayoutManager().findViewByPosition(hour).hasFocus());
        assertTrue(rowText(programmes, hour).endsWith("Show " + hour + "  On air"));
        assertEquals("Show " + hour, ((TextView) activity.findViewById(R.id.tv_epg_title)).getText().toString());

        key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_LEFT);
        until(() -> dates.getLayoutManager().findViewByPosition(7).hasFocus());
        // Today's file is deleted while the guide shows it, so 24 rows coming back after the round
        // trip below show the day's list is kept, not fetched again.
        assertTrue(new File(TestBackend.DATA, "epg/j5c/" + DateUtils.formatDate(new Date(), "yyyyMMdd") + ".json").delete());
        View empty = activity.findViewById(R.id.tv_epg_empty_hint);
        // DOWN moves to the next date, which has no file yet, so the empty hint appears.
        key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_DOWN);
        until(() -> empty.getVisibility() == View.VISIBLE);
        key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_UP);
        until(() -> empty.getVisibility() == View.GONE && programmes.getAdapter().getItemCount() == 24);
        // An empty list for the next day must also end loading with the hint.
        write("epg/j5c/" + DateUtils.minusDays(DateUtils.formatDate(new Date(), "yyyyMMdd"), -1) + ".json", "{'epgList':[]}");
        key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_DOWN);
        until(() -> empty.getVisibility() == View.VISIBLE && activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_LEFT);
        until(() -> channels.getLayoutManager().findViewByPosition(1).hasFocus());
        // Clicking the first channel plays it, closes the guide and saves its id, name and
        // category.
        channels.getLayoutManager().findViewByPosition(0).performClick();
        until(() -> epg.getVisibility() == View.GONE);
        assertEquals("2001", prefs.getString("save_channel_id"));
        assertEquals("News 24", prefs.getString("save_channel_name"));
        assertEquals("300", prefs.getString("save_classify_id"));

        // MENU also opens the guide and back closes it.
        key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, epg.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, epg.getVisibility());
    }

    @Test
    public void longPressFilesTheChannelInANewFolderAndFavouritesPlayIt() throws Exception {
        channels("1876", "FWC 1", "j6a", "286", "1877", "FWC 2", "j6b", "286");
        FullScreenPlayerActivity activity = start();
        PreferenceHelper prefs = new PreferenceHelper(activity);
        RecyclerView channels = openGuide(activity, "1  FWC 1");
        until(() -> channels.getLayoutManager().findViewByPosition(1) != null);
        // Long-press on a channel not yet a favourite opens the folder dialog.
        channels.getLayoutManager().findViewByPosition(1).performLongClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "New folder").performClick();
        typeAndConfirm(ShadowDialog.getLatestDialog(), R.id.et_folder_name, "Sports", R.id.btn_folder_ok);
        // The new folder is stored between "All" and "Add", and the channel gets a star.
        assertEquals("All,Sports,Add", prefs.getString("fav_kinds"));
        until(() -> "2  FWC 2  \u2605".equals(rowText(channels, 1)));

        // Long-press on a favourite removes it without a dialog; the next one shows the dialog
        // again to pick the Sports folder.
        channels.getLayoutManager().findViewByPosition(1).performLongClick();
        until(() -> "2  FWC 2".equals(rowText(channels, 1)));
        channels.getLayoutManager().findViewByPosition(1).performLongClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Sports").performClick();
        until(() -> "2  FWC 2  \u2605".equals(rowText(channels, 1)));

        // Focusing classify row 1 (Favourites) swaps the channel list for the favourites panel.
        row(activity, R.id.rv_classify_list, 1).requestFocus();
        FavListView favourites = activity.findViewById(R.id.fav_view);
        RecyclerView favList = (RecyclerView) favourites.getChildAt(0);
        until(() -> favourites.getVisibility() == View.VISIBLE && "1  FWC 2  \u2605".equals(rowText(favList, 0)));
        assertEquals(View.GONE, activity.findViewById(R.id.channel_view).getVisibility());
        favList.getLayoutManager().findViewByPosition(0).performClick();
        until(() -> activity.findViewById(R.id.epg_list_view).getVisibility() == View.GONE);
        assertEquals("1877", prefs.getString("save_channel_id"));
        // Playing from favourites saves category -2.
        assertEquals("-2", prefs.getString("save_classify_id"));
        close();
        // After a restart the private playingChannel is read through reflection: the saved
        // favourites category and id must bring back 1877.
        Field playing = FullScreenPlayerActivity.class.getDeclaredField("playingChannel");
        playing.setAccessible(true);
        assertEquals("1877", ((LiveChannelInfo) playing.get(start())).getId());
    }

    /** The focused row of the guide, after the key. */
    static View focusAfter(Activity activity, int keyCode) {
        // Idling after the key lets posted focus changes finish.
        key(activity.getWindow().getDecorView(), keyCode);
        shadowOf(Looper.getMainLooper()).idle();
        View focused = activity.getWindow().getDecorView().findFocus();
        // Only a direct child of a RecyclerView counts as a guide row; anything else gives null.
        return focused != null && focused.getParent() instanceof RecyclerView ? focused : null;
    }

    @Test
    public void theGuideTakesTheFocusBackFromThePlayerAfterASwitchARestoreAndThePassword() {
        // No locked category here, so the classify rows are Search, Favourites, Sport, News,
        // Night.
        write("api/v1/live/categories.json", "{'code':0,'data':[{'cateid':286,'classify':'Sport','seq':'1'},"
                + "{'cateid':300,'classify':'News','seq':'2'},{'cateid':310,'classify':'Night','seq':'3','adult':1}]}");
        channels("1876", "FWC 1", "k1", "286", "1877", "FWC 2", "k2", "286", "1878", "FWC 3", "k3", "286",
                "2001", "News 24", "k4", "300", "3001", "Night One", "k5", "310");
        FullScreenPlayerActivity activity = start();
        PreferenceHelper prefs = new PreferenceHelper(activity);
        View epg = activity.findViewById(R.id.epg_list_view);
        RecyclerView channels = openGuide(activity, "1  FWC 1");
        until(() -> channels.getLayoutManager().findViewByPosition(0).hasFocus());
        // From FWC 1, DOWN focuses FWC 2 and OK plays it and closes the guide.
        assertEquals("2  FWC 2", ((TextView) focusAfter(activity, KeyEvent.KEYCODE_DPAD_DOWN)).getText().toString());
        focusAfter(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        until(() -> epg.getVisibility() == View.GONE);
        // Each pass reopens the guide, LEFT must land on the playing channel, then the move
        // focuses rows[i] and OK plays it: DOWN from FWC 2 gives FWC 3, UP from FWC 3 gives FWC 2.
        String[] rows = {"3  FWC 3", "2  FWC 2"};
        int[] moves = {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP};
        for (int i = 0; i < 2; i++) {
            key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
            until(() -> epg.getVisibility() == View.VISIBLE && rowText(channels, 0) != null);
            String playing = prefs.getString("save_channel_name");
            assertTrue(((TextView) focusAfter(activity, KeyEvent.KEYCODE_DPAD_LEFT)).getText().toString().endsWith(playing));
            assertEquals(rows[i], ((TextView) focusAfter(activity, moves[i])).getText().toString());
            focusAfter(activity, KeyEvent.KEYCODE_DPAD_CENTER);
            until(() -> epg.getVisibility() == View.GONE);
            // substring(3) drops the "n  " prefix, so "3  FWC 3" becomes "FWC 3".
            assertEquals(rows[i].substring(3), prefs.getString("save_channel_name"));
        }

        // Two favourites are added straight through FavUtil, and the favourites category is saved
        // so the restart opens that panel.
        FavUtil.addFav(activity, "All", MyApplication.liveChannelsByCate.get(286).get(1));
        FavUtil.addFav(activity, "All", MyApplication.liveChannelsByCate.get(300).get(0));
        prefs.putString("save_classify_id", String.valueOf(ApiConfig.CateId.favoriteId));
        close();
        FullScreenPlayerActivity again = start();
        key(again.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, again.findViewById(R.id.fav_view).getVisibility());
        // RIGHT reaches the first favourite, FWC 2, and DOWN the second, News 24.
        assertTrue(((TextView) focusAfter(again, KeyEvent.KEYCODE_DPAD_RIGHT)).getText().toString().contains("FWC 2"));
        assertTrue(((TextView) focusAfter(again, KeyEvent.KEYCODE_DPAD_DOWN)).getText().toString().contains("News 24"));
        focusAfter(again, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("2001", prefs.getString("save_channel_id"));

        key(again.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 4 is the adult Night category; no adult password is stored yet in this test, so
        // "1234" is accepted.
        row(again, R.id.rv_classify_list, 4).requestFocus();
        View panel = again.findViewById(R.id.pwd_view);
        until(() -> panel.getVisibility() == View.VISIBLE);
        ((EditText) again.findViewById(R.id.et_password)).setText("1234");
        View confirm = again.findViewById(R.id.btn_pwd_confirm);
        assertTrue(confirm.requestFocus());
        confirm.performClick();
        RecyclerView adult = again.findViewById(R.id.rv_channel_list);
        until(() -> panel.getVisibility() == View.GONE && "1  Night One".equals(rowText(adult, 0)));
        // Once the panel closes the guide holds no focus; the next DOWN is what brings it to the
        // first row.
        assertFalse(again.findViewById(R.id.epg_list_view).hasFocus());
        assertEquals("1  Night One", ((TextView) focusAfter(again, KeyEvent.KEYCODE_DPAD_DOWN)).getText().toString());
        focusAfter(again, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("3001", prefs.getString("save_channel_id"));

        close();
        // The saved category is now Night, so opening the guide must ask the password first.
        FullScreenPlayerActivity locked = start();
        key(locked.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        View lockedPanel = locked.findViewById(R.id.pwd_view);
        until(() -> lockedPanel.getVisibility() == View.VISIBLE);
        EditText password = locked.findViewById(R.id.et_password);
        // RIGHT puts focus in the password field.
        key(locked.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(password.hasFocus());
        for (String typed : new String[]{"9999", "1234"}) {
            assertEquals(View.VISIBLE, lockedPanel.getVisibility());
            password.getText().clear();
            for (char digit : typed.toCharArray()) {
                // KEYCODE_0 to KEYCODE_9 are consecutive, so a digit character maps to KEYCODE_0
                // plus its value: '9' gives KEYCODE_9.
                key(locked.getWindow().getDecorView(), KeyEvent.KEYCODE_0 + digit - '0');
            }
            // The wrong "9999" must leave the panel open; "1234" opens Night.
            key(locked.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_DOWN);
            assertTrue(locked.findViewById(R.id.btn_pwd_confirm).hasFocus());
            key(locked.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        }
        RecyclerView lockedList = locked.findViewById(R.id.rv_channel_list);
        until(() -> lockedPanel.getVisibility() == View.GONE && "1  Night One".equals(rowText(lockedList, 0)));
        assertEquals("1  Night One", ((TextView) focusAfter(locked, KeyEvent.KEYCODE_DPAD_DOWN)).getText().toString());
        focusAfter(locked, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("3001", prefs.getString("save_channel_id"));
        assertEquals(View.GONE, locked.findViewById(R.id.epg_list_view).getVisibility());
    }

    @Test
    public void searchFindsLoadedChannelsByNameAndSwitchesToTheChosenOne() {
        channels("1876", "FWC 1", "j7a", "286", "2001", "News 24", "j7b", "300", "3001", "Night News", "j7c", "310");
        FullScreenPlayerActivity activity = start();
        openGuide(activity, "1  FWC 1");
        row(activity, R.id.rv_classify_list, 0).requestFocus();
        until(() -> activity.findViewById(R.id.search_view).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.et_search)).setText("NEWS");
        RecyclerView results = activity.findViewById(R.id.rv_search_list);
        until(() -> "1  News 24".equals(rowText(results, 0)));
        assertEquals(1, results.getAdapter().getItemCount());
        results.getLayoutManager().findViewByPosition(0).performClick();
        until(() -> activity.findViewById(R.id.epg_list_view).getVisibility() == View.GONE);
        assertEquals("2001", new PreferenceHelper(activity).getString("save_channel_id"));
    }

    @Test
    public void adultClassifiesAskForTheirPassword() {
        // The 18+ category carries its own password "0000"; rows are Search, Favourites, Sport,
        // Night, 18+.
        write("api/v1/live/categories.json", "{'code':0,'data':[{'cateid':286,'classify':'Sport','seq':'1'},"
                + "{'cateid':310,'classify':'Night','seq':'3','adult':1},{'cateid':320,'classify':'18+','seq':'5','pwd':'0000'}]}");
        channels("1876", "FWC 1", "j8a", "286", "3001", "Night One", "j8b", "310", "3201", "Late One", "j8c", "320");
        FullScreenPlayerActivity activity = start();
        PreferenceHelper prefs = new PreferenceHelper(activity);
        RecyclerView channels = openGuide(activity, "1  FWC 1");
        View panel = activity.findViewById(R.id.pwd_view);
        TextView hint = activity.findViewById(R.id.tv_pwd_hint);
        EditText password = activity.findViewById(R.id.et_password);
        View confirm = activity.findViewById(R.id.btn_pwd_confirm);

        row(activity, R.id.rv_classify_list, 3).requestFocus();
        until(() -> panel.getVisibility() == View.VISIBLE);
        // First entry asks for a new password; an empty one is refused with a toast and the panel
        // stays.
        assertEquals("Set a password for these channels", hint.getText().toString());
        confirm.performClick();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, panel.getVisibility());
        password.setText("1234");
        confirm.performClick();
        // The typed password is stored and opens the category.
        assertEquals("1234", prefs.getString("adult_category_pwd"));
        until(() -> panel.getVisibility() == View.GONE && "1  Night One".equals(rowText(channels, 0)));
        channels.getLayoutManager().findViewByPosition(0).performLongClick();
        // Long-press on an adult channel opens no favourites dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());

        row(activity, R.id.rv_classify_list, 2).requestFocus();
        until(() -> "1  FWC 1".equals(rowText(channels, 0)));
        row(activity, R.id.rv_classify_list, 3).requestFocus();
        until(() -> panel.getVisibility() == View.VISIBLE);
        // Returning asks for the stored password, and a wrong one keeps the panel.
        assertEquals("Enter the password", hint.getText().toString());
        password.setText("9999");
        confirm.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        password.setText("1234");
        confirm.performClick();
        until(() -> panel.getVisibility() == View.GONE && "1  Night One".equals(rowText(channels, 0)));

        row(activity, R.id.rv_classify_list, 4).requestFocus();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A category with its own password uses a dialog; the adult password "1234" is refused and
        // only "0000" closes it.
        typeAndConfirm(dialog, R.id.et_dialog_password, "1234", R.id.btn_dialog_password_ok);
        assertTrue(dialog.isShowing());
        typeAndConfirm(dialog, R.id.et_dialog_password, "0000", R.id.btn_dialog_password_ok);
        assertFalse(dialog.isShowing());
        until(() -> "1  Late One".equals(rowText(channels, 0)));
    }

    static List<EpgDetailItem> programmes(Activity activity) {
        // The adapter's own list, so tests read subscribe times and channels without going through
        // views.
        return ((EpgDetailAdapter) ((RecyclerView) activity.findViewById(R.id.rv_detail_list)).getAdapter()).getData();
    }

    @Test
    public void futureProgrammesAreBookedAndCancelledAndAnotherChannelsReservationIsKept() {
        channels("4001", "Alpha", "j9a", "286", "4002", "Beta", "j9b", "286");
        hourly("j9a", "day");
        hourly("j9b", "day");
        // minusDays with -1 moves one day forward, giving tomorrow in "yyyyMMdd".
        String tomorrow = DateUtils.minusDays(DateUtils.formatDate(new Date(), "yyyyMMdd"), -1);
        FullScreenPlayerActivity activity = start();
        View decor = activity.getWindow().getDecorView();
        RecyclerView channels = openGuide(activity, "1  Alpha");
        // RIGHT to programmes, LEFT to today's date (position 7), DOWN to tomorrow, whose first
        // item must carry tomorrow's subscribe time.
        key(decor, KeyEvent.KEYCODE_DPAD_RIGHT);
        until(() -> activity.findViewById(R.id.rv_detail_list).hasFocus());
        key(decor, KeyEvent.KEYCODE_DPAD_LEFT);
        until(() -> row(activity, R.id.rv_date_list, 7).hasFocus());
        key(decor, KeyEvent.KEYCODE_DPAD_DOWN);
        until(() -> programmes(activity).size() == 24 && programmes(activity).get(0).getSubscribeTime().startsWith(tomorrow));
        RecyclerView list = activity.findViewById(R.id.rv_detail_list);
        list.scrollToPosition(5);
        until(() -> row(activity, R.id.rv_detail_list, 5) != null);
        // Click books, a second click cancels, a third books again so the booking stays on Alpha
        // for the steps below.
        row(activity, R.id.rv_detail_list, 5).performClick();
        until(() -> rowText(list, 5).endsWith("Show 5  Booked"));
        // Reservations are found by "yyyyMMdd HH:mm" alone.
        assertEquals("Alpha", SubscribeUtil.find(tomorrow + " 05:00").getChannelInfo().getDname());
        row(activity, R.id.rv_detail_list, 5).performClick();
        until(() -> rowText(list, 5).endsWith("Show 5"));
        assertEquals(null, SubscribeUtil.find(tomorrow + " 05:00"));
        row(activity, R.id.rv_detail_list, 5).performClick();

        key(decor, KeyEvent.KEYCODE_DPAD_LEFT);
        until(() -> channels.getLayoutManager().findViewByPosition(0).hasFocus());
        key(decor, KeyEvent.KEYCODE_DPAD_DOWN);
        until(() -> programmes(activity).size() == 24 && programmes(activity).get(0).getChannelInfo().getDname().equals("Beta"));
        // Beta's 05:00 slot also shows Booked, since the reservation is found by time only.
        until(() -> rowText(list, 5) != null && rowText(list, 5).endsWith("Show 5  Booked"));
        row(activity, R.id.rv_detail_list, 5).performClick();
        Dialog conflict = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) conflict.findViewById(R.id.tv_conflict_message)).getText().toString().contains("Show 5 on Alpha"));
        // Confirming the conflict clears Beta's mark while Alpha's booking is kept.
        conflict.findViewById(R.id.btn_conflict_ok).performClick();
        until(() -> rowText(list, 5).endsWith("Show 5"));
        assertEquals("Alpha", SubscribeUtil.find(tomorrow + " 05:00").getChannelInfo().getDname());
    }

    @Test
    public void updateCheckTriesTheHostsInTurnAndInstallsANewerPackage() throws Exception {
        // Port 0 picks a free port; closing the socket at once leaves a host that refuses
        // connections.
        ServerSocket closed = new ServerSocket(0);
        String deadHost = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        closed.close();
        write("bad/api/v1/app/version", "not json");
        // The other package's entry is ignored; the matching one offers version 5 with a
        // downloadable file.
        write("api/v1/app/versions.json", "[{'pkgname':'com.other','versioncode':9,'url':''},"
                + "{'pkgname':'com.fun.tv.go.north.mo','versioncode':5,'url':'" + HOST + "/apk/new.apk'}]");
        write("apk/new.apk", "package 5");
        String[] hosts = ApiConfig.apiHosts;
        // Hosts are tried in this order: the refused one, one backed by a non-JSON fixture, then
        // the real list. The static field is restored in finally.
        ApiConfig.apiHosts = new String[]{deadHost, HOST + "/bad/", HOST + "/"};
        try {
            channels("1876", "FWC 1", "j10", "286");
            FullScreenPlayerActivity activity = start();
            openGuide(activity, "1  FWC 1");
            activity.findViewById(R.id.btn_epg_refresh).performClick();
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            until(() -> app.peekNextStartedActivity() != null);
            Intent install = app.getNextStartedActivity();
            // The install is an ACTION_VIEW intent with the package-archive type, and the
            // downloaded file holds the served bytes.
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = AppManager.getInstance().getApkFile("com.fun.tv.go.north.mo");
            assertEquals("package 5", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

            // Version 0 is not newer, so the check must delete the earlier download and toast the
            // latest-version message.
            write("api/v1/app/versions.json", "[{'pkgname':'com.fun.tv.go.north.mo','versioncode':0,'url':''}]");
            activity.findViewById(R.id.btn_epg_refresh).performClick();
            until(() -> !apk.exists());
            TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
            assertEquals("This is the latest version", message.getText().toString());
        } finally {
            ApiConfig.apiHosts = hosts;
        }
    }

    @Test
    public void programmeListSplitsTimesAndDatesTheProgrammesAfterMidnightTheNextDay() throws Exception {
        channels("1876", "FWC 1", "r1", "286");
        FullScreenPlayerActivity activity = start();
        EpgInfoListView epg = activity.findViewById(R.id.epg_list_view);
        // "Broken" has no "--" range and is dropped, so four entries become three.
        List<EpgItem> items = Arrays.asList(new Gson().fromJson(("[{'title':'Broken','time':'21:00'},"
                + "{'title':'Film','time':'21:00:00--22:30:00'},{'title':'Late','time':'22:30:00--00:45:00'},"
                + "{'title':'Night','time':'00:45:00--02:00:00'}]").replace('\'', '"'), EpgItem[].class));
        LiveChannelInfo channel = new Gson().fromJson("{\"dname\":\"FWC 1\",\"pbid\":7}", LiveChannelInfo.class);
        Method build = EpgInfoListView.class.getDeclaredMethod("buildEpgDetailList", List.class, LiveChannelInfo.class, String.class);
        build.setAccessible(true);
        // The private builder is called through reflection for one given day and returns -1 for
        // these items.
        assertEquals(-1, build.invoke(epg, items, channel, "20260101"));
        Field field = EpgInfoListView.class.getDeclaredField("detailList");
        field.setAccessible(true);
        List<EpgDetailItem> list = (List<EpgDetailItem>) field.get(epg);
        assertEquals(3, list.size());
        // Seconds are trimmed, giving "22:30--00:45"; Late keeps the given day, while Night starts
        // after midnight and its subscribe time carries the next day.
        assertEquals("22:30--00:45", list.get(1).getDuration());
        assertEquals("20260101 22:30", list.get(1).getSubscribeTime());
        assertEquals("20260102 00:45", list.get(2).getSubscribeTime());
        assertEquals(-1, list.get(2).getState());
    }

    @Test
    public void theSavedChannelIsFoundByNameAndTheSavedFavouritesOpenTheirPanel() {
        channels("2001", "News 24", "r2a", "300", "2002", "World News", "r2b", "300");
        FullScreenPlayerActivity activity = start();
        PreferenceHelper prefs = new PreferenceHelper(activity);
        prefs.putString("save_classify_id", "300");
        // The saved id no longer exists, so the saved name "World News" must find row 1.
        prefs.putString("save_channel_id", "gone");
        prefs.putString("save_channel_name", "World News");
        RecyclerView channels = openGuide(activity, "1  News 24");
        until(() -> channels.getLayoutManager().findViewByPosition(1).hasFocus());

        close();
        // With the favourites category saved, OK opens the favourites panel instead of the channel
        // list and selects classify row 1.
        prefs.putString("save_classify_id", String.valueOf(ApiConfig.CateId.favoriteId));
        FullScreenPlayerActivity again = start();
        key(again.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, again.findViewById(R.id.fav_view).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.channel_view).getVisibility());
        until(() -> row(again, R.id.rv_classify_list, 1) != null && row(again, R.id.rv_classify_list, 1).isSelected());
    }
}
