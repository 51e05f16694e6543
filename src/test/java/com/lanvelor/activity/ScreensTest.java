/*
 * Robolectric tests of the screens opened from the home's top bar (history, favourites, search
 * with voice input and contact) and of the category screen. They reuse HomeTest's catalogue
 * seeding and server cleanup. open clicks an entry on a freshly loaded home, checks the started
 * intent's class and builds the screen from that intent. shown reads the titles in the
 * list_content list, and openedContentId clicks a row and returns the contentId extra of the
 * intent it starts.
 */
package com.lanvelor.activity;

import static com.lanvelor.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.R;
import com.lanvelor.model.DramaFavorite;
import com.lanvelor.model.DramaHistory;
import com.lanvelor.util.PreferenceHelper;

import common.core.db.DramaHistoryDb;
import common.core.db.FavoriteDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class ScreensTest {

    @Before
    public void data() {
        // HomeTest's seeding and cleanup use no instance state, so a new instance can run them.
        new HomeTest().data();
    }

    @After
    public void stopServers() throws Exception {
        // Homes started through HomeTest.home are recorded in its static list, so this stops their
        // servers too.
        new HomeTest().stopServers();
    }

    /** Clicks the top-bar entry of a new home and starts the screen it asks for. */
    static <T extends Activity> T open(int entry, Class<T> screen) {
        // home waits for the pages to load before the top-bar entry is clicked.
        NewVodHomeActivity home = HomeTest.home(new Intent());
        home.findViewById(entry).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static String shown(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.list_content);
        // Idles first so pending layout and binding reach the list before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return WorldCupTest.collect(list);
    }

    static String openedContentId(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list_content);
        // The row must already be laid out, or findViewByPosition returns null.
        list.getLayoutManager().findViewByPosition(position).performClick();
        return shadowOf(activity).getNextStartedActivity().getStringExtra("contentId");
    }

    @Test
    public void historyListsTheWatchedTitlesLastFirst() {
        DramaHistory old = new DramaHistory();
        old.setDramaid("h1");
        // The stored name is a locale array in JSON, with single quotes turned into double, and
        // the list shows its English string.
        old.setDramaname("[{'locale':'en','str':'Old Film'}]".replace('\'', '"'));
        old.setDate("2026-01-02 10:00:00");
        DramaHistoryDb.getInstance().insert(old);
        DramaHistory last = new DramaHistory();
        last.setDramaid("h2");
        last.setDramaname("Last Film");
        last.setDate("2026-03-04 10:00:00");
        DramaHistoryDb.getInstance().insert(last);

        NewHistoryActivity history = open(R.id.ll_history, NewHistoryActivity.class);
        // The later date comes first, so the older entry h1 is at position 1.
        assertEquals("Last Film|Old Film|", shown(history));
        assertEquals("h1", openedContentId(history, 1));
    }

    static void favorite(String id, String name, String folder) {
        DramaFavorite favorite = new DramaFavorite();
        favorite.setContentid(id);
        favorite.setName(name);
        favorite.setFolder(folder);
        FavoriteDb.getInstance().insert(favorite);
    }

    @Test
    public void favouritesShowAllTitlesThenTheFocusedFolders() {
        // Four kinds are stored, and the folder list shows three of them.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).putString("vod_fav_kinds", "All,Kids,Drama,Add");
        favorite("f1", "Kids Film", "Kids");
        favorite("f2", "Drama Film", "Drama");

        NewFavoriteActivity favorites = open(R.id.ll_favorite, NewFavoriteActivity.class);
        String all = shown(favorites);
        assertTrue(all, all.contains("Kids Film") && all.contains("Drama Film"));
        RecyclerView folders = favorites.findViewById(R.id.list_tabs);
        assertEquals(3, folders.getAdapter().getItemCount());
        // Focusing the folder at position 2 narrows the list to the Drama folder.
        folders.getLayoutManager().findViewByPosition(2).requestFocus();
        assertEquals("Drama Film|", shown(favorites));
        assertEquals("f2", openedContentId(favorites, 0));
    }

    @Test
    public void searchAndVoiceSearchFindTitlesByKeyword() {
        NewSearchActivity search = open(R.id.ll_search, NewSearchActivity.class);
        ((EditText) search.findViewById(R.id.search_input)).setText("hot");
        await(() -> shown(search).equals("Hot 1|Hot 2|"));
        assertEquals("Hot2", openedContentId(search, 1));

        NewVodHomeActivity home = HomeTest.home(new Intent());
        // The voice entry stays hidden while no recognition service resolves.
        assertEquals(View.GONE, home.findViewById(R.id.ll_voice).getVisibility());
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.serviceInfo = new ServiceInfo();
        recognizer.serviceInfo.packageName = "speech";
        recognizer.serviceInfo.name = "speech.Recognizer";
        // Registering a recognition service makes a newly started home show the voice entry.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);
        home = HomeTest.home(new Intent());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_voice).getVisibility());
        home.findViewById(R.id.ll_voice).performClick();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("pick", "peek")));
        // The recognised words start a search that lists the three Pick titles.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        Intent next = shadowOf(home).getNextStartedActivity();
        NewSearchActivity voice = Robolectric.buildActivity(NewSearchActivity.class, next).setup().get();
        await(() -> shown(voice).equals("Pick 1|Pick 2|Pick 3|"));
    }

    @Test
    public void contactAndCategoryScreens() {
        ContactUsActivity contact = open(R.id.ll_contact, ContactUsActivity.class);
        // The contact screen shows the support address.
        assertTrue(WorldCupTest.collect(contact.getWindow().getDecorView()).contains("support@lanvelor.example"));

        NewCategoryActivity category = Robolectric.buildActivity(NewCategoryActivity.class,
                new Intent().putExtra("cpid", 100)).setup().get();
        // The category screen for cpid 100 lists 20 items on its first load, with Cat1 first.
        await(() -> {
            View list = category.findViewById(R.id.page_list);
            return list != null && ((RecyclerView) list).getAdapter().getItemCount() == 20;
        });
        RecyclerView list = category.findViewById(R.id.page_list);
        list.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals("Cat1", shadowOf(category).getNextStartedActivity().getStringExtra("contentId"));
    }
}
