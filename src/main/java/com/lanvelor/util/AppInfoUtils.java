/*
 * Static helpers that all go through MyApplication.getInstance(), so they work only once the
 * application object exists. Version name and code come from the app's own PackageInfo, and the
 * device id comes from Settings.Secure.ANDROID_ID.
 */
package com.lanvelor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.lanvelor.application.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * What the app knows about itself and the device: version, id, the history date format.
 */
public class AppInfoUtils {
    /** The format of the watch dates kept in the history. */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Multiplies by the screen density and rounds, e.g. 10dp at density 1.5 gives 15px, and 3dp at
     * 1.5 gives 4.5, rounded to 5.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String getAppId() {
        return MyApplication.getInstance().getPackageName();
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    /**
     * The integer versionCode handed back as text, e.g. 42 becomes "42".
     */
    public static String getVersionCode() {
        return String.valueOf(packageInfo().versionCode);
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The app always looks up its own installed package, so NameNotFoundException is turned into
     * an unchecked IllegalStateException and callers need no try block.
     */
    private static PackageInfo packageInfo() {
        try {
            MyApplication app = MyApplication.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
