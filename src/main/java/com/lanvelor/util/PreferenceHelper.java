package com.lanvelor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, in one SharedPreferences file.
 */
public class PreferenceHelper {
    private final SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("lanvelor", Context.MODE_PRIVATE);
    }

    /** The saved text, or "" when none is saved. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /** The saved text, or the default when none is saved. */
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
