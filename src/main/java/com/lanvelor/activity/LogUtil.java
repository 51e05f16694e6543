package com.lanvelor.activity;

import com.lanvelor.util.AppLogger;

/**
 * A debug line in the app's log.
 */
public class LogUtil {

    public static void log(String msg) {
        AppLogger.getInstance().debug(msg);
    }
}
