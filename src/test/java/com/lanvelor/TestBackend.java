package com.lanvelor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The backend stand-in on a free port with a data folder that the tests fill. Robolectric loads
 * this class once per sandbox (one per graphics mode, say); all of them share the first backend.
 */
public final class TestBackend {
    public static final File DATA;
    public static final String HOST;

    static {
        try {
            String shared = System.getProperty("lanvelor.testData");
            if (shared != null) {
                DATA = new File(shared);
                HOST = System.getProperty("lanvelor.api").replaceAll("/$", "");
            } else {
                DATA = Files.createTempDirectory("backend").toFile();
                HOST = "http://127.0.0.1:" + new BackendServer(0, DATA).port();
                System.setProperty("lanvelor.api", HOST + "/");
                System.setProperty("lanvelor.testData", DATA.getPath());
            }
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestBackend() {
    }

    public static void write(String path, String text) {
        try {
            File file = new File(DATA, path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), text.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
