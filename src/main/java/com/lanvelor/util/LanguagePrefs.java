package com.lanvelor.util;

import com.lanvelor.application.MyApplication;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The languages the viewer prefers for subtitles and audio: the settings "subtitle_languages" and
 * "audio_languages" (comma-separated codes as the streams tag them, e.g. "fre,fr"). Subtitles fall
 * back to the device's language.
 */
public class LanguagePrefs {

    public static Set<String> getPreferredSubtitleLanguages() {
        return codes("subtitle_languages");
    }

    public static Set<String> getFallbackSubtitleLanguages() {
        Locale locale = Locale.getDefault();
        return new LinkedHashSet<>(Arrays.asList(locale.getLanguage(), locale.getISO3Language()));
    }

    public static Set<String> getPreferredAudioLanguages() {
        return codes("audio_languages");
    }

    private static Set<String> codes(String key) {
        Set<String> set = new LinkedHashSet<>();
        for (String code : new PreferenceHelper(MyApplication.getInstance()).getString(key).split(",")) {
            if (!code.trim().isEmpty()) {
                set.add(code.trim());
            }
        }
        return set;
    }
}
