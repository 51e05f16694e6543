/*
 * Robolectric tests for the World Cup screens: the four-page info home, the match detail screen
 * and the playback screen, all on a landscape TV-sized configuration. Static helpers build JSON
 * fixtures with single-quoted keys (row, match, league) and write them through TestBackend at the
 * paths the screens request under HOST; detail and lives write the per-match and live-league files
 * a detail screen reads. Most tests build an activity, wait with await for its asynchronous
 * loading, then click or press keys and check views, started intents or saved preferences.
 * ScheduleCache.scheduleList and the preferences are shared state that some tests set directly
 * before opening a screen.
 */
package com.lanvelor.activity;

import static com.lanvelor.TestBackend.await;
import static com.lanvelor.TestBackend.write;
import static com.lanvelor.view.EpgTest.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanvelor.R;
import com.lanvelor.TestBackend;
import com.lanvelor.model.ScheduleBean;
import com.lanvelor.util.PreferenceHelper;
import com.lanvelor.util.ScheduleCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The qualifier gives every test a 960x540dp landscape screen, so the layouts and focus moves are
 * the ones a TV-sized display gets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class WorldCupTest {
    static final String HOST = TestBackend.HOST;

    /**
     * Points and total are derived rather than passed: row("A", 3, 1, 2) gives points 3*3+1 = 10
     * and total 6. Goals and goals against are fixed at 7 and 4, which is why the standings page
     * is expected to contain "7/4", and "3/1/2" is team A's won/draw/loss.
     */
    static String row(String team, int won, int draw, int loss) {
        return "{'teamName':'" + team + "','won':" + won + ",'draw':" + draw + ",'loss':" + loss
                + ",'goals':7,'goalsAgainst':4,'points':" + (3 * won + draw) + ",'total':" + (won + draw + loss) + "}";
    }

    /**
     * Team names, start-time label and channel are all derived from the id, so match("s1", ...)
     * shows "Home s1", "Away s1", "evs1" and "TV s1". The round is fixed at group 2, round 3,
     * which the detail and schedule screens show as "2-3"; some tests strip the whole round entry
     * with a string replace to check a match without one. back is the replay URL.
     */
    static String match(String id, long start, int status, long end, String back) {
        return "{'matchId':'" + id + "','matchStartTime':" + start + ",'matchEndTime':" + end + ",'matchStatus':" + status
                + ",'homeTeamName':'Home " + id + "','awayTeamName':'Away " + id + "','matchScore':'2-1','evMatchStartTime':'ev" + id
                + "','round':{'groupNum':'2','roundNum':'3'},'tv':[{'name':'TV " + id + "'}],'back':'" + back + "'}";
    }

    /**
     * The file is wrapped in a data object and always gets back = HOST/replay/<id>.m3u8, the exact
     * URL endedMatchOffersTheReplay expects in the playback intent.
     */
    static void detail(String id, long start, int status, long end) {
        write("api/v2/details2/" + id + ".txt", "{'data':" + match(id, start, status, end, HOST + "/replay/" + id + ".m3u8") + "}");
    }

    /**
     * League 1 holds the given matches and league 2 is empty. Live id 7 has two url items; the
     * expected stream is the first URL of the second (last) item, so a player that took the first
     * item or the last URL would fail the live test.
     */
    static void lives(String matches) {
        write("api/v1/live-match/leagues.json", "[{'id':1,'matches':[" + matches + "]},{'id':2,'matches':[]}]");
        write("api/v1/live/lives.json", "[{'live_id':7,'url_info':{'items':[{'urls':['" + HOST + "/first']},{'urls':['"
                + HOST + "/live/last.m3u8','" + HOST + "/second']}]}}]");
    }

    /**
     * Start and end are passed as milliseconds by the tests (built from
     * System.currentTimeMillis()), unlike detail, which takes seconds from now(); an end of 0
     * leaves the window open-ended.
     */
    static String league(int id, int liveId, long start, long end) {
        return "{'id':" + id + ",'league_category_id':22,'live_id':" + liveId + ",'start_timestamp':" + start + ",'end_timestamp':" + end + "}";
    }

    /**
     * Seconds since the epoch, the unit the detail fixtures use for matchStartTime and
     * matchEndTime.
     */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static TextView text(android.app.Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The four pages' files: a group of four, one match, one team, one scorer. */
    static void cupPages() {
        write("api/v2/standings.txt", "{'data':[{'group':'Group A','rows':[" + row("A", 3, 1, 2) + "," + row("B", 2, 0, 1) + ","
                + row("C", 1, 0, 2) + "," + row("D", 0, 0, 3) + "]}]}");
        // The schedule page's only day holds match s1 with status 2, whose home name "Home s1" is
        // what page 0 is checked for.
        write("api/v2/schedule.txt", "{'data':[{'date':'06-12','items':[" + match("s1", 1781287200, 2, 0, "") + "]}]}");
        write("api/v2/teams.txt", "{'data':[{'teamName':'Team T','goals':9,'penalty':2}]}");
        write("api/v2/scorers.txt", "{'data':[{'playerName':'Scorer S','teamName':'Team T','goals':5}]}");
    }

    @Test
    public void homeShowsFourPagesThatLoadAndFollowTheTabs() {
        cupPages();
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        List<String> entries = new ArrayList<>();
        // Only activities declared for the leanback launcher are listed; each entry is "class
        // label" so the assertion message shows every entry found.
        for (ResolveInfo entry : packages.queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER), 0)) {
            entries.add(entry.activityInfo.name + " " + entry.loadLabel(packages));
        }
        assertTrue(entries.toString(), entries.contains(CupInfoActivity.class.getName() + " World Cup"));
        // The index extra 1 opens the home on its second page, which the pager is checked for
        // right after setup.
        CupInfoActivity activity = Robolectric.buildActivity(CupInfoActivity.class,
                new Intent().putExtra("index", 1)).setup().get();
        ViewPager pager = activity.findViewById(R.id.cup_info_viewpager);
        RecyclerView tabs = activity.findViewById(R.id.cup_info_tab);
        assertEquals(1, pager.getCurrentItem());
        String[] names = {"Schedule", "Standings", "Teams", "Scorers"};
        // Tab i must carry the title of page i in this order, since the focus test below moves the
        // pager by tab position.
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) tabs.getLayoutManager().findViewByPosition(i)).getText().toString());
        }
        // pageText returns "" until a page's view exists, so this wait covers both fragment
        // creation and data loading of pages 1 to 3.
        await(() -> !ScheduleCache.scheduleList.isEmpty() && pageText(activity, 1).contains("3/1/2")
                && pageText(activity, 2).contains("Team T") && pageText(activity, 3).contains("Scorer S"));
        assertTrue(pageText(activity, 0).contains("Home s1"));
        assertTrue(pageText(activity, 1).contains("7/4"));
        // "9" and "2" are team T's goals and penalty from the teams fixture.
        assertTrue(pageText(activity, 2).contains("9") && pageText(activity, 2).contains("2"));

        // Focus on the fourth tab must turn the pager to page 3, and turning the pager to page 2
        // must move the tab selection, so the binding is checked in both directions.
        tabs.getLayoutManager().findViewByPosition(3).requestFocus();
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(2, activity.tabAdapter.getSelectedPosition());
    }

    @Test
    public void backClosesTheHomeCleanlyWhileAPageRowHasTheFocus() {
        cupPages();
        // The schedule page's OK opens the detail of s1, which needs its own detail file.
        detail("s1", 1781287200, 2, 0);
        // A fresh activity is built per page; the loop presses RIGHT once per page index from the
        // first tab, then DOWN to put focus inside that page's content.
        for (int i = 0; i < 4; i++) {
            final int page = i;
            ActivityController<CupInfoActivity> controller = Robolectric.buildActivity(CupInfoActivity.class).setup();
            CupInfoActivity activity = controller.get();
            // The page root is taken before waiting, so the later hasFocus checks test the same
            // view the page showed.
            View root = ((androidx.fragment.app.FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.cup_info_viewpager))
                    .getAdapter()).getItem(page).getView();
            await(() -> pageText(activity, page).length() > 0);
            for (int tab = 0; tab < page; tab++) {
                key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_RIGHT);
            }
            key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_DOWN);
            assertTrue(root.hasFocus());
            // Only the schedule page opens a detail; the home is stopped, the detail is opened and
            // closed, and the home restarted, and focus must still be in the page row it left.
            if (page == 0) {
                key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
                Intent next = shadowOf(activity).getNextStartedActivity();
                assertEquals(CupGameDetailActivity.class.getName(), next.getComponent().getClassName());
                controller.pause().stop();
                ActivityController<CupGameDetailActivity> detail = Robolectric.buildActivity(CupGameDetailActivity.class, next).setup();
                detail.get().onBackPressed();
                detail.pause().stop().destroy();
                controller.restart().start().resume();
                assertTrue(root.hasFocus());
            }
            // Back and the full lifecycle end must run without error while a page row holds focus.
            activity.onBackPressed();
            controller.pause().stop().destroy();
            assertTrue(activity.isDestroyed());
        }
    }

    /**
     * Reads the page through the adapter's getItem and flattens its text; an uncreated view yields
     * "".
     */
    static String pageText(CupInfoActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.cup_info_viewpager);
        View root = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        return root == null ? "" : collect(root);
    }

    /**
     * Depth-first: a TextView, including any subclass, ends the walk and adds its text plus "|",
     * groups join their children in order, and any other leaf adds nothing. A row holding "A" and
     * "3/1/2" gives "A|3/1/2|".
     */
    static String collect(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(collect(group.getChildAt(i)));
            }
        }
        return text.toString();
    }

    /**
     * click_layout turning visible is the sign the detail file has loaded, so every caller can
     * read the bound views at once.
     */
    static CupGameDetailActivity openDetail(String id) {
        CupGameDetailActivity activity = Robolectric.buildActivity(CupGameDetailActivity.class,
                new Intent().putExtra("matchId", id)).setup().get();
        await(() -> activity.findViewById(R.id.click_layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void endedMatchOffersTheReplay() {
        // Start two hours ago and end ten minutes ago with status 2: the screen shows "Replay" and
        // the round as groupNum-roundNum, "2-3".
        detail("d1", now() - 7200, 2, now() - 600);
        CupGameDetailActivity activity = openDetail("d1");
        assertEquals("Replay", text(activity, R.id.mstatus_text).getText().toString());
        assertEquals("2-3", text(activity, R.id.round_text).getText().toString());
        assertEquals("Home d1", text(activity, R.id.home_team_name_main).getText().toString());
        activity.findViewById(R.id.click_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CupPlayBackActivity.class.getName(), next.getComponent().getClassName());
        // The played URL is the match's back field and isback is set true for a replay.
        assertEquals(HOST + "/replay/d1.m3u8", next.getStringExtra("url"));
        assertTrue(next.getBooleanExtra("isback", false));
    }

    @Test
    public void liveMatchPlaysTheFirstUrlOfTheLastItemOfTheFirstMatchOnAir() {
        long ms = System.currentTimeMillis();
        // League 1 starts in a minute, so it is not on air; league 2 started a minute ago with no
        // end and live id 7; league 3 is on air too but comes later with live id 98, which has no
        // lives entry. The expected URL is live id 7's last item's first URL.
        lives(league(1, 99, ms + 60000, 0) + "," + league(2, 7, ms - 60000, 0) + "," + league(3, 98, ms - 60000, ms + 60000));
        detail("d2", now() - 600, 1, 0);
        CupGameDetailActivity activity = openDetail("d2");
        assertEquals("Live now", text(activity, R.id.mstatus_text).getText().toString());
        // The live data may arrive after the detail is shown, so the click is repeated until a
        // start is recorded; peek leaves the intent in place for getNextStartedActivity.
        await(() -> {
            activity.findViewById(R.id.click_layout).performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CupPlayBackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HOST + "/live/last.m3u8", next.getStringExtra("url"));
        assertFalse(next.getBooleanExtra("isback", true));
    }

    @Test
    public void liveMatchWithoutUrlSavesTheChannelAndOpensTheLivePlayer() {
        long ms = System.currentTimeMillis();
        // The only league ended a minute ago, so no match is on air and no URL is found; the click
        // then opens the full-screen player after storing the category, channel id and name
        // checked below, values that do not come from these fixtures.
        lives(league(1, 7, ms - 120000, ms - 60000));
        detail("d3", now() - 600, 1, 0);
        CupGameDetailActivity activity = openDetail("d3");
        await(() -> {
            activity.findViewById(R.id.click_layout).performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        assertEquals(FullScreenPlayerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PreferenceHelper prefs = new PreferenceHelper(activity);
        assertEquals("286", prefs.getString("save_classify_id"));
        assertEquals("1876", prefs.getString("save_channel_id"));
        assertEquals("FWC 1", prefs.getString("save_channel_name"));
    }

    @Test
    public void futureMatchCountsDownAndReloadsAtZero() {
        // 3725 s is 1 h 2 min 5 s, so the countdown first reads "01:02:05"; only "01:02:0" is
        // checked in case a second has passed. The detail is then rewritten as ended and the clock
        // is moved 3726 s, past zero, so the reload must show "Replay".
        long start = now() + 3725;
        detail("d4", start, 0, 0);
        CupGameDetailActivity activity = openDetail("d4");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.countdown_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.live_layout).getVisibility());
        String shown = text(activity, R.id.countdown_text).getText().toString();
        assertTrue(shown, shown.startsWith("01:02:0"));
        detail("d4", start, 2, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3726));
        await(() -> "Replay".equals(text(activity, R.id.mstatus_text).getText().toString()));
    }

    @Test
    public void todaysMatchUpdatesItsScheduleEntry() {
        long start = now() - 60;
        String today = com.lanvelor.util.DateUtils.formatDate(new java.util.Date(), "MM-dd");
        // The day is keyed today in "MM-dd" and holds d5 and "other", both status 1; quotes are
        // swapped to double so Gson reads it.
        ScheduleBean day = new com.google.gson.Gson().fromJson(("{'date':'" + today + "','items':[" + match("d5", start, 1, 0, "")
                + "," + match("other", start, 1, 0, "") + "]}").replace('\'', '"'), ScheduleBean.class);
        List<ScheduleBean> days = new ArrayList<>();
        days.add(day);
        ScheduleCache.scheduleList = days;
        // The reloaded d5 reports status 2, and only the cached entry with the same id may change:
        // d5 goes to 2 while "other" stays 1.
        detail("d5", start, 2, now());
        openDetail("d5");
        await(() -> day.getItems().get(0).getMatchStatus() == 2);
        assertEquals(1, day.getItems().get(1).getMatchStatus());
    }

    @Test
    public void replayShowsLoadingUntilReadyAndTheFirstKeyOnlyShowsTheController() {
        // A one-segment playlist with an end tag, so the player treats it as a replay.
        write("replay/p1.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\na.ts\n#EXT-X-ENDLIST\n");
        ActivityController<CupPlayBackActivity> controller = Robolectric.buildActivity(CupPlayBackActivity.class,
                new Intent().putExtra("url", HOST + "/replay/p1.m3u8").putExtra("isback", true)).setup();
        CupPlayBackActivity activity = controller.get();
        View loading = activity.findViewById(R.id.loading);
        await(() -> loading.getVisibility() == View.GONE);
        com.google.android.exoplayer2.ui.PlayerView playerView = activity.findViewById(R.id.playerView);
        assertFalse(playerView.isControllerVisible());
        // The first OK must be consumed and only reveal the controller: play-when-ready stays
        // true, so the key does not pause.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
        assertTrue(playerView.isControllerVisible());
        assertTrue(playerView.getPlayer().getPlayWhenReady());
        controller.pause().stop();
        // Pausing and stopping the activity must leave the player idle.
        assertEquals(com.google.android.exoplayer2.Player.STATE_IDLE, playerView.getPlayer().getPlaybackState());
        controller.destroy();
    }

    @Test
    public void stuckLivePlaylistShowsItsError() {
        // No end tag and the same single segment on every reload, so the live playlist never
        // advances.
        write("live/stuck.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\na.ts\n");
        CupPlayBackActivity activity = Robolectric.buildActivity(CupPlayBackActivity.class,
                new Intent().putExtra("url", HOST + "/live/stuck.m3u8")).setup().get();
        // The error text is the loading layout's second child.
        TextView message = (TextView) ((android.view.ViewGroup) activity.findViewById(R.id.loading)).getChildAt(1);
        await(() -> {
            // Each check moves the clock by the playlist's 2 s target duration so the player's
            // reloads happen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return message.getText().toString().equals(activity.getString(R.string.cup_playlist_stuck_error));
        });
    }

    @Test
    public void livePlayerLoadsTheChannelsAndPlaysTheSavedOne() {
        write("api/v1/live/categories.json", "{'data':[{'cateid':286,'classify':'World Cup','seq':'1'}]}");
        // Channel 1876 points at a playlist that is never written and 1877 at one that is; the
        // caches are cleared so the player must fetch both lists.
        write("api/v1/live/channels.json", "{'data':[{'id':'1876','dname':'FWC 1','classifyId':286,'url':'" + HOST
                + "/live/none.m3u8'},{'id':'1877','dname':'FWC 2','classifyId':286,'url':'" + HOST + "/live/fwc2.m3u8'}]}");
        write("live/fwc2.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:6\n#EXTINF:6.0,\na.ts\n");
        com.lanvelor.application.MyApplication.liveCategories = new ArrayList<>();
        com.lanvelor.application.MyApplication.liveChannelsByCate.clear();
        new PreferenceHelper(org.robolectric.RuntimeEnvironment.getApplication()).putString("save_classify_id", "286");
        // Only a category and a name are saved, no channel id, so findSavedChannel has to resolve
        // "FWC 2" by name to 1877.
        new PreferenceHelper(org.robolectric.RuntimeEnvironment.getApplication()).putString("save_channel_name", "FWC 2");
        FullScreenPlayerActivity activity = Robolectric.buildActivity(FullScreenPlayerActivity.class).setup().get();
        await(() -> com.lanvelor.util.PlaybackManager.getInstance().isPlaying());
        assertEquals(2, com.lanvelor.application.MyApplication.liveChannelsByCate.get(286).size());
        assertNotNull(activity.findSavedChannel());
        assertEquals("1877", activity.findSavedChannel().getId());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void aMatchWhoseEndHasPassedCountsAsEndedWhateverItsStatus() {
        // Status 1 says live, but the end was a minute ago and the round entry is removed: the
        // match must still count as ended and show "Replay".
        write("api/v2/details2/d6.txt", "{'data':" + match("d6", now() - 7200, 1, now() - 60, "").replace("'round':{'groupNum':'2','roundNum':'3'},", "") + "}");
        CupGameDetailActivity activity = openDetail("d6");
        assertEquals("Replay", text(activity, R.id.mstatus_text).getText().toString());
        activity.findViewById(R.id.click_layout).performClick();
        // With an empty back URL the click opens the full-screen player with no dialog in between.
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertEquals(FullScreenPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scheduleCardShowsOneRowPerMatchUpToSix() {
        StringBuilder items = new StringBuilder();
        // Seven matches on the first day, start times one second apart; the second day has one
        // match j1 with no round.
        for (int i = 1; i <= 7; i++) {
            items.append(i > 1 ? "," : "").append(match("k" + i, 1781287200 + i, 1, 0, ""));
        }
        List<ScheduleBean> days = new com.google.gson.Gson().fromJson(("[{'date':'06-12','items':[" + items + "]},{'date':'06-13','items':["
                + match("j1", 1781373600, 1, 0, "").replace("'round':{'groupNum':'2','roundNum':'3'},", "") + "]}]").replace('\'', '"'), new com.google.gson.reflect.TypeToken<List<ScheduleBean>>() {
        }.getType());
        CupInfoActivity activity = Robolectric.buildActivity(CupInfoActivity.class).setup().get();
        com.lanvelor.adapter.ScheduleAdapter adapter = new com.lanvelor.adapter.ScheduleAdapter(activity);
        adapter.setSchedules(days);
        // The FrameLayout only serves as an inflation parent; the holder is bound by hand for
        // positions 0 and 1.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        View card = holder.itemView;
        // Position 0 fills six rows, the sixth showing k6's start-time label.
        assertEquals(View.VISIBLE, card.findViewById(R.id.sixth_row).getVisibility());
        assertEquals("ev" + "k6", ((TextView) card.findViewById(R.id.sixth_start_time)).getText().toString());
        assertEquals("2-3", ((TextView) card.findViewById(R.id.first_round)).getText().toString());
        assertEquals("TV k1", ((TextView) card.findViewById(R.id.first_tv)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.schedule_date)).getText().toString().endsWith(",2026-06-12"));
        // The same holder is rebound to the one-match day, so rows two to six must be hidden and
        // the round text cleared to "", not left from the earlier bind.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, card.findViewById(R.id.first_row).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.second_row).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.sixth_row).getVisibility());
        assertEquals("", ((TextView) card.findViewById(R.id.first_round)).getText().toString());
        card.findViewById(R.id.first_row).performClick();
        // A row click opens the detail with that match's id.
        assertEquals("j1", shadowOf(activity).getNextStartedActivity().getStringExtra("matchId"));
    }
}
