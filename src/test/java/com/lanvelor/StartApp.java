package com.lanvelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app from the launcher entry that `launcher` names (MainActivity, or CupInfoActivity
 * for the World Cup), against the backend that `lanvelor.api` names,
 * and writes a picture of the screen it reaches to the file `screen` names (target/screen.png).
 * It does the host's part only: it starts each activity the app asks for and runs the main loop.
 * The README gives the command; it is no test, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // a TV has no touch screen: its views take the focus from the remote
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Activity screen = Robolectric.buildActivity(Class.forName("com.lanvelor.activity."
                + System.getProperty("launcher", "MainActivity")).asSubclass(Activity.class)).setup().get();
        long end = System.currentTimeMillis() + Long.getLong("seconds", 8) * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            Thread.sleep(100);
        }
        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        String file = System.getProperty("screen", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(screen.getClass().getSimpleName() + " on screen, picture in " + file);
    }
}
