/*
 * Tests the start-up routing and the QR login under Robolectric. MainActivity opens
 * ScanQRCodeActivity when no "user_account" preference is stored or "is_relogin" is set. Otherwise
 * it forwards to NewVodHomeActivity with the "destination" extra and finishes. The login tests
 * build a URL with login(), either render it to a PNG whose path goes in the "lanvelor.camera"
 * property or pass the text to onScanQRCodeSuccess, then check the UserEvent, the stored account
 * and the scanner finishing about a second later.
 */
package com.lanvelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.common.util.CryptUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvelor.TestBackend;
import com.lanvelor.model.UserEvent;
import com.lanvelor.util.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class StartTest {

    /**
     * Registered on the default EventBus; each delivered UserEvent is appended in order, so tests
     * can check both the count and the first user.
     */
    public static class Events {
        final List<UserEvent> users = new ArrayList<>();

        @Subscribe
        public void on(UserEvent event) {
            users.add(event);
        }
    }

    /**
     * The user value goes through ifc_encrypt and the password through ifc_encrypt_ex, so tests
     * never hold encoded text; the URL has exactly the two query parameters user and pwd.
     */
    static String login(String user, String pwd) {
        CryptUtil crypt = new CryptUtil();
        return "http://127.0.0.1/login?user=" + crypt.ifc_encrypt(user) + "&pwd=" + crypt.ifc_encrypt_ex(pwd);
    }

    /** Writes a QR code of the text as a PNG file and returns its path. */
    static String qrPicture(String text) throws Exception {
        // Each true cell of the 300 by 300 matrix becomes a black pixel and each false one a white
        // pixel, giving a two-colour image that can be decoded back to the text.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The file name is fixed, so each call overwrites the previous picture.
        File file = new File(TestBackend.DATA, "camera.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    static Intent started(android.app.Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started activity or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startAsksForTheLoginWithoutAnAccountOrOnReloginAndElseOpensTheHome() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no stored account the scanner is launched and MainActivity stays open under it.
        assertEquals(ScanQRCodeActivity.class.getName(), started(first).getComponent().getClassName());
        assertFalse(first.isFinishing());

        // Storing the account is what sends the next start to the home screen.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).putString("user_account", "alice");
        MainActivity again = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("destination", "live_tv")).setup().get();
        Intent home = started(again);
        assertEquals(NewVodHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("live_tv", home.getStringExtra("destination"));
        assertTrue(again.isFinishing());

        // is_relogin wins over the stored account and goes back to the scanner.
        MainActivity relogin = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("is_relogin", true)).setup().get();
        assertEquals(ScanQRCodeActivity.class.getName(), started(relogin).getComponent().getClassName());
    }

    /**
     * NATIVE graphics mode makes setPixel and compress produce real image data, which decoding the
     * picture needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrLoginReadsTheCameraAndTheStartKeepsTheAccount() throws Exception {
        // The property is cleared in finally so later tests do not read this picture.
        System.setProperty("lanvelor.camera", qrPicture(login("bob", "secret")));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The scanner is built from the very intent MainActivity started, as a real launch
            // would be.
            ScanQRCodeActivity scan = Robolectric.buildActivity(ScanQRCodeActivity.class, started(main)).setup().get();
            // The login finishes off the test thread, so the test polls; peek leaves the intent
            // queued for started() on the next line.
            TestBackend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(NewVodHomeActivity.class.getName(), started(main).getComponent().getClassName());
            assertEquals("bob", new PreferenceHelper(main).getString("user_account"));
            assertFalse(scan.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(scan.isFinishing());
        } finally {
            System.clearProperty("lanvelor.camera");
        }
    }

    @Test
    public void qrTextNeedsAQueryWithTwoParameters() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            ScanQRCodeActivity scan = Robolectric.buildActivity(ScanQRCodeActivity.class).setup().get();
            // Neither text is accepted: the first has no '?' query, and the second is the login
            // URL cut before '&', leaving only user; two seconds of looper time show no late event
            // or finish.
            scan.onScanQRCodeSuccess("user=a&pwd=b");
            scan.onScanQRCodeSuccess(login("carol", "pw").substring(0, login("carol", "pw").indexOf('&')));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(events.users.isEmpty());
            assertFalse(scan.isFinishing());

            // The event arrives before the call returns, so it is checked without idling; only the
            // finish waits a second.
            scan.onScanQRCodeSuccess(login("carol", "pw"));
            assertEquals(1, events.users.size());
            assertEquals("carol", events.users.get(0).getUser());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(scan.isFinishing());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}
