package com.lanvelor.util;

/**
 * Whether a list of the UI is moving (busy) or at rest (idle).
 */
public class UiStateUtil {
    private static boolean busy;

    public static void setBusy() {
        busy = true;
    }

    public static void setIdle() {
        busy = false;
    }
}
