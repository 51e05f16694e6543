package com.lanvelor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing for the screens.
 */
public class DateUtils {

    /**
     * Formats the date with the pattern in the default locale.
     */
    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Hours and minutes of the instant (milliseconds), e.g. "20:30". */
    public static String formatTime(long millis) {
        return formatDate(new Date(millis), "HH:mm");
    }

    /** A length in seconds as hours and minutes, e.g. "1h 52min", or "45min" under an hour. */
    public static String formatDuration(long seconds) {
        long minutes = seconds / 60;
        return minutes >= 60 ? minutes / 60 + "h " + minutes % 60 + "min" : minutes + "min";
    }

    /** The weekday's name in the default locale. */
    public static String formatDay(Date date) {
        return formatDate(date, "EEEE");
    }

    /** The date the text gives in the pattern, or null when it doesn't fit. */
    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
