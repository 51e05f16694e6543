// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), a service that can't be had
// here: it only writes to the log what it would report.
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {

    public static void onProfileSignOff() {
        Log.i("MobclickAgent", "profile sign-off");
    }
}
