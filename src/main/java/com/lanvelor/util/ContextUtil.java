package com.lanvelor.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * The activity behind a context, or null when there is none.
 */
public class ContextUtil {

    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
