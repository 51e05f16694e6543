/*
 * Tests the film detail screen against the backend at TestBackend.HOST. Each test writes a detail
 * JSON file for a content id, opens NewFilmDetailActivity for that id and runs the main looper
 * until that detail's plot shows. It then checks the texts, stars, season and page lists, focus
 * moves, the intents started, the history and favourite databases, and toasts. Ids such as series
 * and fav recur, so each test rewrites its file before opening.
 */
package com.lanvelor.activity;

import static com.lanvelor.TestBackend.await;
import static com.lanvelor.TestBackend.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvelor.R;
import com.lanvelor.TestBackend;
import com.lanvelor.model.DramaDetailBean;
import com.lanvelor.model.DramaHistory;
import com.lanvelor.model.NewDramaInfo;
import com.lanvelor.util.PreferenceHelper;

import common.core.db.DramaHistoryDb;
import common.core.db.FavoriteDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class FilmDetailTest {
    /**
     * Every fixture URL uses this, so the background, episode and play-count addresses all point
     * at the backend that TestBackend also stores as lanvelor.api.
     */
    static final String HOST = TestBackend.HOST;

    /**
     * Nests a JSON list in a string: each \\' becomes \' here, and write turns every ' into ". So
     * titles("Port") is stored as the string
     * [{"locale":"en","str":"Port"},{"locale":"fr","str":"Le Port"}].
     */
    static String titles(String en) {
        return "[{\\'locale\\':\\'en\\',\\'str\\':\\'" + en + "\\'},{\\'locale\\':\\'fr\\',\\'str\\':\\'Le " + en + "\\'}]";
    }

    /** A detail with the albumTitle, rating and one season of that many episodes per entry. */
    static void detail(String id, String albumTitle, String rating, int... seasons) {
        // All fields except name, albumTitle, rating, plot and seasons are the same for every id,
        // including a 6720-second duration, one actor given as another nested JSON string, and one
        // recommendation, rec1.
        StringBuilder json = new StringBuilder("{'name':'Name " + id + "','albumTitle':'" + albumTitle + "','rating':'" + rating
                + "','plot':'Plot " + id + "','premiered':'2020','duration':6720,'dolby':1,'director':'Ada','actors':'{\\'name\\':\\'Tom\\'}',"
                + "'backgroundImg':'" + HOST + "/img/bg.png','dramaVos':[{'contentId':'rec1','name':'Rec One','albumTitle':'x'}],'seasons':[");
        // Each vararg becomes one season, numbered from 1: (12, 3) gives season 1 with episodes 1
        // to 12 and season 2 with episodes 1 to 3, each with the URL
        // HOST/v/<season>_<episode>.m3u8.
        for (int s = 0; s < seasons.length; s++) {
            json.append(s > 0 ? "," : "").append("{'season':").append(s + 1).append(",'videoInfoVos':[");
            for (int e = 1; e <= seasons[s]; e++) {
                json.append(e > 1 ? "," : "").append("{'season':").append(s + 1).append(",'episode':").append(e)
                        .append(",'p2purl':'" + HOST + "/v/").append(s + 1).append('_').append(e).append(".m3u8'}");
            }
            json.append("]}");
        }
        // Closes the seasons list and the outer object, then stores the text as
        // video/detail/<id>.json in the data folder.
        write("video/detail/" + id + ".json", json.append("]}").toString());
    }

    /**
     * Its name "Info <id>" and rating 6 differ from the detail file, so the title and star checks
     * show that the screen uses the detail it fetched.
     */
    static NewDramaInfo info(String id) {
        return new Gson().fromJson("{\"contentId\":\"" + id + "\",\"name\":\"Info " + id + "\",\"albumTitle\":\"x\",\"rating\":\"6\"}", NewDramaInfo.class);
    }

    static Intent intent(String id) {
        return new Intent().putExtra("dramaInfo", info(id)).putExtra("contentId", id);
    }

    static ActivityController<NewFilmDetailActivity> open(String id) {
        ActivityController<NewFilmDetailActivity> controller = Robolectric.buildActivity(NewFilmDetailActivity.class, intent(id)).setup();
        awaitDetail(controller.get(), id);
        return controller;
    }

    /**
     * The plot is unique to each id, so this also tells a fresh load apart from the detail already
     * shown, as after newIntent. The extra second of main-loop time lets posted and delayed work
     * run.
     */
    static void awaitDetail(NewFilmDetailActivity activity, String id) {
        await(() -> ("Plot " + id).equals(text(activity, R.id.tv_detail_extra)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String text(NewFilmDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static RecyclerView list(NewFilmDetailActivity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Reads only attached children, so it returns what is laid out, not the whole adapter. The 100
     * ms idle lets pending layout and binding finish first.
     */
    static List<String> labels(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    /** The star resources in the rating row, "+" for lit and "-" for dim. */
    static String stars(NewFilmDetailActivity activity) {
        LinearLayout row = activity.findViewById(R.id.rating_container);
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            int res = shadowOf(((ImageView) row.getChildAt(i)).getDrawable()).getCreatedFromResId();
            stars.append(res == R.drawable.ic_star_lit ? "+" : "-");
        }
        // Visibility is read last, so a row that is not visible reports hidden whatever stars it
        // holds.
        return row.getVisibility() == View.VISIBLE ? stars.toString() : "hidden";
    }

    /**
     * Asks the backend directly with a blocking request and reads data.playCount from the answer.
     */
    static int playCount(String id) throws Exception {
        String answer = new String(new URL(HOST + "/video/api/getDramaDetail?contentId=" + id).openStream().readAllBytes());
        return new Gson().fromJson(answer, com.google.gson.JsonObject.class).getAsJsonObject("data").get("playCount").getAsInt();
    }

    @Test
    public void filmShowsItsDetailPlaysAndCountsThePlay() throws Exception {
        // One season of one episode keeps the season row and the episode list hidden. Rating 7.5
        // lights all four stars, and 6720 s = 112 min shows as 1h 52min.
        detail("film", titles("Harbour"), "7.5", 1);
        NewFilmDetailActivity activity = open("film").get();
        assertEquals("Harbour", text(activity, R.id.tv_title));
        assertEquals("2020", text(activity, R.id.tv_detail_year));
        assertEquals(HOST + "/img/bg.png", activity.findViewById(R.id.iv_background_img).getTag(R.id.image_loader_url));
        assertEquals("1h 52min", text(activity, R.id.tv_detail_type));
        assertNotNull(((TextView) activity.findViewById(R.id.tv_detail_type)).getCompoundDrawables()[0]);
        assertEquals("Director: Ada", text(activity, R.id.tv_detail_drector));
        assertEquals("Starring: Tom", text(activity, R.id.tv_detail_actor));
        assertEquals("7.5", text(activity, R.id.tv_vod_film_score));
        assertEquals("++++", stars(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.season_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_vod_film_bottom_fast_search_list).getVisibility());
        assertTrue(activity.findViewById(R.id.btn_play).hasFocus());

        activity.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VodPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("film", ((NewDramaInfo) play.getParcelableExtra("dramaInfo")).getContentId());
        assertEquals(HOST + "/v/1_1.m3u8", ((DramaDetailBean.VideoInfosDTO) play.getParcelableExtra("videoInfo")).getP2purl());
        // History is written after the click rather than at once, hence the await.
        await(() -> DramaHistoryDb.getInstance().getHistory("film") != null);
        assertEquals(1, DramaHistoryDb.getInstance().getHistory("film").getNum());

        // Forty 10-second segments make a 400-second playlist, written before the player is built.
        StringBuilder media = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
        for (int i = 0; i < 40; i++) {
            media.append("#EXTINF:10.0,\ns").append(i).append(".ts\n");
        }
        write("v/1_1.m3u8", media.append("#EXT-X-ENDLIST\n").toString());
        ActivityController<VodPlayerActivity> player = Robolectric.buildActivity(VodPlayerActivity.class, play).setup();
        // Five minutes of main-loop clock let the player run before the backend is polled until
        // the play count reaches 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        await(() -> {
            try {
                return playCount("film") == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        player.pause().stop().destroy();

        // No detail file exists for this id. The test waits for the latest dialog to close and
        // expects a toast starting with HTTP 400.
        Robolectric.buildActivity(NewFilmDetailActivity.class, intent("missing")).setup();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("HTTP 400"));
    }

    @Test
    public void seriesShowsSeasonsPagesAndPlaysTheFollowingEpisodes() {
        // Twelve episodes at ten per page give the pages 1-10 and 11-12, and the list opens on
        // page one.
        detail("series", titles("Night"), "5", 12, 3);
        NewFilmDetailActivity activity = open("series").get();
        RecyclerView episodes = list(activity, R.id.rv_vod_film_bottom_fast_search_list);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.season_layout).getVisibility());
        assertEquals(List.of("Season 1", "Season 2"), labels(list(activity, R.id.recyclerview_season)));
        assertEquals(List.of("1-10", "11-12"), labels(list(activity, R.id.rv_vod_page_list)));
        assertEquals(List.of("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"), labels(episodes));

        // Episode 3 is sent together with the rest of its season, episodes 3 through 12: 12 - 3 +
        // 1 = 10 entries.
        episodes.getChildAt(2).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        ArrayList<DramaDetailBean.VideoInfosDTO> following = play.getParcelableArrayListExtra("series_season");
        assertEquals(3, ((DramaDetailBean.VideoInfosDTO) play.getParcelableExtra("videoInfo")).getEpisode());
        assertEquals(10, following.size());
        assertEquals(3, following.get(0).getEpisode());
        await(() -> DramaHistoryDb.getInstance().getHistory("series") != null);
        assertEquals(3, DramaHistoryDb.getInstance().getHistory("series").getNum());

        // Down moves from the first episode to the first page chip. Focusing the second chip, with
        // no click, switches the list to 11 and 12.
        episodes.getChildAt(0).requestFocus();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(list(activity, R.id.rv_vod_page_list).getChildAt(0).hasFocus());
        list(activity, R.id.rv_vod_page_list).getChildAt(1).requestFocus();
        assertEquals(List.of("11", "12"), labels(episodes));
        // Season 2's 3 episodes fit on one page, so the page row is hidden.
        list(activity, R.id.recyclerview_season).getChildAt(1).requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("1", "2", "3"), labels(episodes));
        assertEquals(View.GONE, activity.findViewById(R.id.rv_vod_page_list).getVisibility());

        detail("one", titles("One"), "6", 1, 3);
        NewFilmDetailActivity one = open("one").get();
        RecyclerView seasons = list(one, R.id.recyclerview_season);
        // For each season chip, Up reaches the play button, and the chip keeps the
        // episode_text_current colour. The labels call is there only for its idle.
        for (int s = 0; s < 2; s++) {
            seasons.getChildAt(s).requestFocus();
            one.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
            assertTrue(one.findViewById(R.id.btn_play).hasFocus());
            labels(seasons);
            assertEquals(one.getColor(R.color.episode_text_current), ((TextView) seasons.getChildAt(s)).getCurrentTextColor());
        }
    }

    @Test
    public void recommendationOpensInTheSameActivityFromAnySeason() {
        detail("series", titles("Night"), "7", 5, 8);
        detail("rec1", titles("Rec"), "3", 9);
        ActivityController<NewFilmDetailActivity> controller = open("series");
        NewFilmDetailActivity activity = controller.get();
        // Season 2 is focused first, so the list holds its 8 episodes before the recommendation is
        // opened.
        list(activity, R.id.recyclerview_season).getChildAt(1).requestFocus();
        assertEquals(8, list(activity, R.id.rv_vod_film_bottom_fast_search_list).getAdapter().getItemCount());
        RecyclerView recommend = list(activity, R.id.rv_source_list);
        assertEquals("Rec One", ((TextView) recommend.getChildAt(0).findViewById(R.id.recommend_name)).getText().toString());
        recommend.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewFilmDetailActivity.class.getName(), next.getComponent().getClassName());
        // The new intent goes to the same activity, which loads rec1: its title, rating 3 as two
        // stars, and its one season of 9 episodes replace the series.
        controller.newIntent(next);
        awaitDetail(activity, "rec1");
        assertEquals("Rec", text(activity, R.id.tv_title));
        assertEquals("++--", stars(activity));
        assertEquals(9, list(activity, R.id.rv_vod_film_bottom_fast_search_list).getAdapter().getItemCount());
    }

    @Test
    public void titleFollowsTheDeviceLanguageElseTheName() {
        Locale saved = Locale.getDefault();
        try {
            // The default locale is process-wide, so finally restores it for the tests that
            // follow.
            Locale.setDefault(Locale.FRENCH);
            detail("t1", titles("Port"), "6", 1);
            // A fr entry wins. A bracketed value gives its part before the comma, so [Zwei,x]
            // shows Zwei. With no fr entry, or a title that is not a list, the name shows.
            assertEquals("Le Port", text(open("t1").get(), R.id.tv_title));
            detail("t2", "[{\\'locale\\':\\'fr\\',\\'str\\':\\'[Zwei,x]\\'}]", "6", 1);
            assertEquals("Zwei", text(open("t2").get(), R.id.tv_title));
            detail("t3", "[{\\'locale\\':\\'en\\',\\'str\\':\\'Only\\'}]", "6", 1);
            assertEquals("Name t3", text(open("t3").get(), R.id.tv_title));
            detail("t4", "plain", "6", 1);
            assertEquals("Name t4", text(open("t4").get(), R.id.tv_title));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void pagesFollowTheEpisodeCount() {
        // 150 episodes at 20 per page give ceil(150 / 20) = 8 chips. The eighth, 141-150, is laid
        // out only after the scroll and idle.
        detail("p150", titles("Long"), "6", 150);
        NewFilmDetailActivity activity = open("p150").get();
        RecyclerView pages = list(activity, R.id.rv_vod_page_list);
        assertEquals(8, pages.getAdapter().getItemCount());
        assertEquals("1-20", labels(pages).get(0));
        pages.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(labels(pages).contains("141-150"));

        detail("p8", titles("Short"), "6", 8);
        activity = open("p8").get();
        // Eight episodes fit one page, so the page row is hidden and the list holds all 8.
        assertEquals(View.GONE, activity.findViewById(R.id.rv_vod_page_list).getVisibility());
        assertEquals(8, list(activity, R.id.rv_vod_film_bottom_fast_search_list).getAdapter().getItemCount());
    }

    @Test
    public void starsFollowTheScoreBands() {
        // Scores 2, 4 and 6 light one, two and three stars, 6.1 lights four, and 0 hides the row.
        String[][] bands = {{"2", "+---"}, {"4", "++--"}, {"6", "+++-"}, {"6.1", "++++"}, {"0", "hidden"}};
        for (String[] band : bands) {
            // Replacing the dot gives each score its own id, so 6.1 becomes s6_1. The score also
            // serves as the assertion message.
            String id = "s" + band[0].replace('.', '_');
            detail(id, titles("Stars"), band[0], 1);
            assertEquals(band[0], band[1], stars(open(id).get()));
        }
    }

    @Test
    public void historyPicksThePageAndEpisodeToPlay() {
        // History at episode 45 is stored before opening. With 20 per page, 45 lies on page 41-60,
        // which shows with 45 focused, and Play then starts 45.
        detail("h", titles("History"), "6", 150);
        DramaHistory history = new DramaHistory();
        history.setDramaid("h");
        history.setSeason(1);
        history.setNum(45);
        DramaHistoryDb.getInstance().insert(history);
        NewFilmDetailActivity activity = open("h").get();
        assertEquals("Watched 1-45", text(activity, R.id.tv_recent_history));
        RecyclerView episodes = list(activity, R.id.rv_vod_film_bottom_fast_search_list);
        assertTrue(labels(episodes).contains("45"));
        assertTrue(episodes.getFocusedChild() != null && "45".equals(((TextView) episodes.getFocusedChild()).getText().toString()));
        activity.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(45, ((DramaDetailBean.VideoInfosDTO) play.getParcelableExtra("videoInfo")).getEpisode());
        await(() -> DramaHistoryDb.getInstance().getHistory("h").getDate() != null);
    }

    /**
     * Clicks the first view with that text in the latest dialog's content and throws if there is
     * none. It returns whichever dialog is latest after the click, which may be a new one.
     */
    static Dialog clickFolder(String name) {
        ViewGroup folders = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ArrayList<View> found = new ArrayList<>();
        folders.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void favouriteGoesIntoAFolderAndComesOut() {
        detail("fav", titles("Fav"), "6", 1);
        NewFilmDetailActivity activity = open("fav").get();
        View button = activity.findViewById(R.id.img_fav);
        // With no favourite saved, the button opens the folder dialog. Choosing All saves the
        // favourite there and switches the icon and label colour.
        button.performClick();
        clickFolder("All");
        assertEquals("All", FavoriteDb.getInstance().query("fav").getFolder());
        assertEquals(R.drawable.ic_favorite_on, shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId());
        assertEquals(activity.getColor(R.color.favorite_text_saved), ((TextView) activity.findViewById(R.id.tv_add_keep)).getCurrentTextColor());

        // Clicking a saved favourite removes it at once, with no dialog, and shows a toast.
        button.performClick();
        assertNull(FavoriteDb.getInstance().query("fav"));
        assertEquals(R.drawable.ic_favorite_off, shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.favorite_removed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newFolderJoinsTheListOnce() {
        detail("fav", titles("Fav"), "6", 1);
        NewFilmDetailActivity activity = open("fav").get();
        PreferenceHelper prefs = new PreferenceHelper(activity);
        // Kids is created twice, yet the kinds stay All,Kids,Add: a new folder goes in before Add,
        // and a repeated name is not added again.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.img_fav).performClick();
            Dialog create = clickFolder("Add");
            ((EditText) create.findViewById(R.id.et_folder_name)).setText("Kids");
            create.findViewById(R.id.btn_folder_ok).performClick();
            assertEquals("Kids", FavoriteDb.getInstance().query("fav").getFolder());
            assertEquals("All,Kids,Add", prefs.getString("vod_fav_kinds"));
            // This removes the favourite, so the next round again opens the folder dialog.
            activity.findViewById(R.id.img_fav).performClick();
        }
    }
}
