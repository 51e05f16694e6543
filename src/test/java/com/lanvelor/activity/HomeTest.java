/*
 * Robolectric tests of the video home screen in a landscape TV-sized configuration. Before each
 * test, data() seeds a drama catalogue through TestBackend.write. A test then starts the home
 * through start, or through home, which also waits until the recommend, first category and last
 * pages have loaded their posters. It drives the screen with focus changes, clicks and key events
 * and checks the pages, tabs and started intents. Each started home goes into the static homes
 * list so that stopServers can stop its local servers on ports 5000 to 5005 after the test, with
 * reflection reaching the private server fields and sockets.
 */
package com.lanvelor.activity;

import static com.lanvelor.TestBackend.await;
import static com.lanvelor.TestBackend.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Process;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanvelor.R;
import com.lanvelor.application.MyApplication;
import com.lanvelor.adapter.GridAdapter;
import com.lanvelor.adapter.ListAdapter;
import com.lanvelor.adapter.PosterAdapter;
import com.lanvelor.model.FinishEvent;
import com.lanvelor.model.NewDramaInfo;
import com.lanvelor.service.LocalHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.Socket;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import vod.ui.page.BasePage;
import vod.ui.page.CategoryPage;
import vod.ui.page.HotPage;
import vod.ui.page.LastPage;
import vod.ui.page.RecommendPage;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class HomeTest {

    /** Titles "<prefix> 1".. "<prefix> n" in each of the categories. */
    static String titles(String prefix, int n, int... cpids) {
        // Builds comma-separated, single-quoted JSON objects. For prefix "Hot", n 2 and cpids 5 it
        // gives contentId Hot1 and Hot2, names "Hot 1" and "Hot 2", an escaped nested albumTitle
        // string, ratings 7.1 and 7.2, and cpids [5]. The rating fraction is i % 10, so title 10
        // gets 7.0 and title 25 gets 7.5.
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            // A comma goes before every entry but the first, because the builder is empty only at
            // the start.
            text.append(text.length() == 0 ? "" : ",").append("{'contentId':'").append(prefix).append(i)
                    .append("','name':'").append(prefix).append(' ').append(i)
                    .append("','albumTitle':'[{\\'locale\\':\\'en\\',\\'str\\':\\'").append(prefix).append(' ').append(i)
                    .append("\\'}]','rating':'7.").append(i % 10)
                    .append("','cpids':").append(java.util.Arrays.toString(cpids)).append('}');
        }
        return text.toString();
    }

    @Before
    public void data() {
        // Three Pick titles in category 0, two Hot in 5, twenty-five Cat in 100 and two Rest in
        // 999. The later waits and assertions count these: 3 posters on page 0, 2 on page 10, and
        // 20, then 25, on the category page.
        write("video/dramas.json", "[" + titles("Pick", 3, 0) + "," + titles("Hot", 2, 5) + "," + titles("Cat", 25, 100)
                + "," + titles("Rest", 2, 999) + "]");
    }

    /**
     * Static, so homes started through HomeTest.home from ScreensTest are stopped as well.
     * stopServers clears it after every test.
     */
    static final List<NewVodHomeActivity> homes = new ArrayList<>();

    static LocalHttpServer server(NewVodHomeActivity home, int port) throws Exception {
        // Reads the private field named "server" plus the port; port 5003 reads "server5003". A
        // missing field throws NoSuchFieldException.
        Field field = NewVodHomeActivity.class.getDeclaredField("server" + port);
        field.setAccessible(true);
        return (LocalHttpServer) field.get(home);
    }

    /** Whether the server holds its port. */
    static boolean bound(LocalHttpServer server) throws Exception {
        // A non-null serverSocket field counts as holding the port.
        Field field = LocalHttpServer.class.getDeclaredField("serverSocket");
        field.setAccessible(true);
        return field.get(server) != null;
    }

    /** Stops the local servers of the homes a test started and left running. */
    @After
    public void stopServers() throws Exception {
        // Six servers per home, ports 5000 to 5005 inclusive. Clearing the list afterwards keeps
        // the next test from stopping these homes again.
        for (NewVodHomeActivity home : homes) {
            for (int port = 5000; port <= 5005; port++) {
                server(home, port).stop();
            }
        }
        homes.clear();
    }

    static NewVodHomeActivity start(Intent intent) {
        // setup() takes the activity through create, start, resume and visible. The activity is
        // recorded before any wait, so cleanup still covers it when a later wait in home fails.
        NewVodHomeActivity activity = Robolectric.buildActivity(NewVodHomeActivity.class, intent).setup().get();
        homes.add(activity);
        return activity;
    }

    static NewVodHomeActivity home(Intent intent) {
        NewVodHomeActivity activity = start(intent);
        // Loading is asynchronous, so this waits until pages 0 and 10 have views, page 0 shows its
        // 3 Pick posters, the CategoryPage at position 2 reports loaded and page 10 shows its 2
        // Rest posters.
        await(() -> page(activity, 0).getView() != null && page(activity, 10).getView() != null && posters(page(activity, 0)) == 3
                && ((CategoryPage) page(activity, 2)).loaded && posters(page(activity, 10)) == 2);
        return activity;
    }

    static BasePage page(NewVodHomeActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The pager's fragment adapter hands back the page at the position, cast to BasePage for
        // its loading state and view.
        return (BasePage) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /** The number of titles the page shows. */
    static int posters(BasePage page) {
        // Only rows whose view type is grid, poster or list item are counted, so other rows in the
        // list are left out. The page must already have a view, or getView() is null here.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) page.getView().findViewById(R.id.page_list)).getAdapter();
        int count = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            count += type == GridAdapter.GRID_VIEW_TYPE || type == PosterAdapter.POSTER_VIEW_TYPE || type == ListAdapter.ITEM_VIEW_TYPE ? 1 : 0;
        }
        return count;
    }

    static View tab(NewVodHomeActivity activity, int position) {
        RecyclerView tabs = activity.findViewById(R.id.rv_tab);
        // findViewByPosition returns null for tabs that are not laid out, so the row is scrolled
        // to the tab and the main looper idled to run layout first.
        tabs.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return tabs.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void homeShowsElevenTabsOverTheirPagesWithPosters() {
        NewVodHomeActivity activity = home(new Intent());
        RecyclerView tabs = activity.findViewById(R.id.rv_tab);
        // Eleven tabs: recommend at 0, hot at 1, eight category pages at 2 to 9, and the last page
        // at 10.
        assertEquals(11, tabs.getAdapter().getItemCount());
        assertTrue(page(activity, 0) instanceof RecommendPage);
        assertTrue(page(activity, 1) instanceof HotPage);
        for (int i = 2; i < 10; i++) {
            assertTrue(page(activity, i) instanceof CategoryPage);
        }
        assertTrue(page(activity, 10) instanceof LastPage);
        assertEquals("Recommend", ((TextView) tab(activity, 0)).getText().toString());
        assertEquals("Others", ((TextView) tab(activity, 10)).getText().toString());
        assertTrue(tab(activity, 0).hasFocus());
        // Gathers the text shown under the recommend page's view.
        String shown = WorldCupTest.collect(page(activity, 0).getView());
        assertTrue(shown, shown.contains("Live TV") && shown.contains("Pick 1") && shown.contains("Pick 3"));
        // The first load of the category page shows 20 of the 25 Cat titles; the down-key test
        // below brings it to 25.
        assertEquals(20, posters(page(activity, 2)));
        // The hot page shows its titles with a rank prefix.
        assertTrue(WorldCupTest.collect(page(activity, 1).getView()).contains("1.  Hot 1"));

        RecyclerView list = page(activity, 2).getView().findViewById(R.id.page_list);
        // Focusing a tab switches the pager to its page once the looper has run.
        tab(activity, 2).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getCurrentItem());
        // The item at position 1 of the category list carries Cat2; clicking it starts the detail
        // screen with both the id and the parcelled drama info.
        list.getLayoutManager().findViewByPosition(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lanvelor.activity.NewFilmDetailActivity", next.getComponent().getClassName());
        assertEquals("Cat2", next.getStringExtra("contentId"));
        assertEquals("Cat 2", ((NewDramaInfo) next.getParcelableExtra("dramaInfo")).getName());
        // Building the detail screen from the started intent checks that the parcelled name
        // reaches its title.
        NewFilmDetailActivity detail = Robolectric.buildActivity(NewFilmDetailActivity.class, next).setup().get();
        assertEquals("Cat 2", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    static void key(NewVodHomeActivity activity, int keyCode) {
        // Both down and up are sent, so a handler that acts on either edge sees the key.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void downOnTheTabRowReloadsOrLoadsTheNextPageAndUpOnAPageReturnsToItsTab() {
        NewVodHomeActivity activity = home(new Intent());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Focus starts on the first tab, so down reloads page 0 and moves the focus into the page.
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(page(activity, 0).isLoading());
        assertTrue(page(activity, 0).getView().hasFocus());
        await(() -> !page(activity, 0).isLoading());

        View category = tab(activity, 2);
        category.requestFocus();
        // Down on a category tab starts its next load and moves focus into the page.
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(page(activity, 2).isLoading());
        assertTrue(page(activity, 2).getView().hasFocus());
        category.requestFocus();
        // A second down from the tab while that load is still running leaves the focus on the tab.
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(category.isFocused());
        // Once the load ends, the page shows all 25 Cat titles.
        await(() -> posters(page(activity, 2)) == 25 && !page(activity, 2).isLoading());
        tab(activity, 2).requestFocus();
        // A further down reloads the page; the count staying at 25 shows the titles are not added
        // twice.
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        await(() -> !page(activity, 2).isLoading());
        assertEquals(25, posters(page(activity, 2)));

        tab(activity, 10).requestFocus();
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(page(activity, 10).isLoading());
        assertTrue(page(activity, 10).getView().hasFocus());
        await(() -> !page(activity, 10).isLoading());

        ((CategoryPage) page(activity, 3)).loaded = false;
        tab(activity, 3).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, pager.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getCurrentItem());

        tab(activity, 2).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page(activity, 2).getView().findViewById(R.id.page_list);
        // Up from a row inside the page returns the focus to that page's tab.
        list.getLayoutManager().findViewByPosition(3).requestFocus();
        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(tab(activity, 2).isFocused());
    }

    @Test
    public void tabClicksOpenTheLivePlayerOrTheCategoryScreen() {
        NewVodHomeActivity activity = home(new Intent());
        // The hot tab's click starts no screen.
        tab(activity, 1).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // The tab at position 4 opens the category screen with cpid 102.
        tab(activity, 4).performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewCategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(102, category.getIntExtra("cpid", 0));
        // The recommend tab opens the full-screen player and marks the page so that it knows the
        // player is returning.
        tab(activity, 0).performClick();
        assertEquals(FullScreenPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((RecommendPage) page(activity, 0)).returnFromPlayer);

        // A new home started with destination "open_live" starts the player at once.
        NewVodHomeActivity live = start(new Intent().putExtra("destination", "open_live"));
        assertEquals(FullScreenPlayerActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }

    public static class Finishes {
        int count;

        @Subscribe
        public void on(FinishEvent event) {
            count++;
        }
    }

    static boolean answers(int port) {
        // Sends a minimal HTTP/1.0 request to the local port. The result is true only if the first
        // reply line starts with "HTTP/1.1 404", the answer the servers give for the root path.
        // Any failure to connect, or an empty reply that makes nextLine throw, gives false. The
        // socket is closed by try-with-resources.
        try (Socket socket = new Socket("127.0.0.1", port)) {
            socket.getOutputStream().write("GET / HTTP/1.0\r\n\r\n".getBytes());
            return new java.util.Scanner(socket.getInputStream()).nextLine().startsWith("HTTP/1.1 404");
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void backAsksFirstAndTheConfirmedExitStopsTheServersAndEndsTheProcess() throws Exception {
        // A controller is kept rather than the activity alone, so the test can deliver a new
        // intent and take the activity through pause, stop and destroy.
        ActivityController<NewVodHomeActivity> relogin = Robolectric.buildActivity(NewVodHomeActivity.class, new Intent()).setup();
        homes.add(relogin.get());
        // Ports 5000 and 5005 stand for the first and last of the six servers.
        await(() -> answers(5000) && answers(5005));
        // An intent marked is_relogin makes the running home finish itself.
        relogin.newIntent(new Intent().putExtra("is_relogin", true));
        assertTrue(relogin.get().isFinishing());
        relogin.pause().stop().destroy();
        // Once destroyed, the home's servers no longer answer.
        assertFalse(answers(5000) || answers(5005));
        // A fresh home brings the servers back up.
        NewVodHomeActivity activity = home(new Intent());
        await(() -> answers(5000) && answers(5005));
        Finishes finishes = new Finishes();
        // Registered before back is pressed, so any FinishEvent from the exit dialog is counted.
        EventBus.getDefault().register(finishes);
        key(activity, KeyEvent.KEYCODE_BACK);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel closes the dialog without posting a FinishEvent and leaves the servers running.
        dialog.findViewById(R.id.btn_exit_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, finishes.count);
        assertTrue(answers(5000));

        key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(dialog.isShowing());
        // Taken before the exit so the test can later check that the thread ended.
        HandlerThread videoApi = MyApplication.getInstance().getVideoApi();
        // Allows every permission but turns System.exit into a SecurityException carrying the
        // status, so the confirmed exit does not end the test JVM and the test can check what
        // happened before it.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.btn_exit_confirm).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Reached only if confirming did not call System.exit.
            fail("the process goes on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Runs in finally so that exits are no longer blocked for later tests and the counter
            // does not outlive the test.
            System.setSecurityManager(null);
            EventBus.getDefault().unregister(finishes);
        }
        // The confirmed exit posted exactly one FinishEvent.
        assertEquals(1, finishes.count);
        // Robolectric records the kill of the own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        for (int port = 5000; port <= 5005; port++) {
            // All six servers gave up their sockets, not only the two that answers checks.
            assertFalse(bound(server(activity, port)));
        }
        // Waits up to five seconds for the video API thread to end.
        videoApi.join(5000);
        assertFalse(videoApi.isAlive());
    }
}
