package com.lanvelor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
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

    /** The instant (milliseconds) the text gives in the pattern, or 0 when it doesn't fit. */
    public static long parseMillis(String text, String pattern) {
        Date date = parse(text, pattern);
        return date == null ? 0 : date.getTime();
    }

    /** The day (yyyyMMdd) that many days before the given one; a negative count goes ahead. */
    public static String minusDays(String day, int days) {
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyyMMdd");
        return LocalDate.parse(day, format).minusDays(days).format(format);
    }

    /** The current local time, "HH:mm". */
    public static String getCurrentTime() {
        return formatTime(System.currentTimeMillis());
    }

    public static ZoneId getLocalZone() {
        return ZoneId.systemDefault();
    }

    /**
     * The zone a channel's EPG times are given in. The EPG files name no zone: the backend writes
     * them in this machine's zone, whatever the channel or its classify.
     */
    public static ZoneId getChannelZone(String alias, String classifyId) {
        return getLocalZone();
    }

    /** The date-time text, read in the pattern in one zone, as the same instant in another. */
    public static String convertTime(String text, DateTimeFormatter pattern, ZoneId from, ZoneId to) {
        return LocalDateTime.parse(text, pattern).atZone(from).withZoneSameInstant(to).format(pattern);
    }

    /**
     * A programme's time "HH:mm:ss--HH:mm:ss" of the day (yyyyMMdd) in the channel's zone, given
     * in the zone "to"; a time that isn't in that form comes back as it is.
     */
    public static String convertEpgTime(String day, String time, ZoneId to, String alias, String classifyId) {
        String[] parts = time == null ? new String[0] : time.split("--");
        if (parts.length != 2) {
            return time;
        }
        DateTimeFormatter pattern = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm:ss");
        ZoneId from = getChannelZone(alias, classifyId);
        try {
            return convertTime(day + " " + parts[0].trim(), pattern, from, to).substring(9) + "--"
                    + convertTime(day + " " + parts[1].trim(), pattern, from, to).substring(9);
        } catch (RuntimeException e) {
            return time;
        }
    }
}
