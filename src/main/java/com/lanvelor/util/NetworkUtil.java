/*
 * Answers whether the device has a connected active network and whether it runs in television UI
 * mode, both read from system services of the application context.
 */
package com.lanvelor.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanvelor.application.MyApplication;

/**
 * The network's state and the kind of device.
 */
public class NetworkUtil {

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as not connected, so isNetworkUnavailable
        // is then true.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkUnavailable() {
        return !isConnected();
    }

    /** Whether the app runs on a TV device. */
    public static boolean isTvBox() {
        UiModeManager ui = (UiModeManager) MyApplication.getInstance().getSystemService(Context.UI_MODE_SERVICE);
        return ui != null && ui.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
