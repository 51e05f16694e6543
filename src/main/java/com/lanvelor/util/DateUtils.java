package com.lanvelor.util;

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
}
