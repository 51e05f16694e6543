/*
 * One shared instance writes debug and info messages to Android's Log under the fixed tag
 * "Lanvelor", so one logcat filter shows them all.
 */
package com.lanvelor.util;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class AppLogger {
    private static final String TAG = "Lanvelor";
    private static final AppLogger instance = new AppLogger();

    public static AppLogger getInstance() {
        return instance;
    }

    public void debug(String msg) {
        Log.d(TAG, msg);
    }

    public void info(String msg) {
        Log.i(TAG, msg);
    }
}
