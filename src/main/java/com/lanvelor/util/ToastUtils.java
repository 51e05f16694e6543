/*
 * Shows a short toast of a string resource through the application context, so no activity is
 * needed.
 */
package com.lanvelor.util;

import android.widget.Toast;

import com.lanvelor.application.MyApplication;

/**
 * Short messages.
 */
public class ToastUtils {

    public static void showToast(int resId) {
        Toast.makeText(MyApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
