package com.callatro.lib.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time helpers: the current time in the units the callers send, and formatting and parsing in
 * local time. An empty pattern means DEFAULT_PATTERN, the form the server uses for its times.
 */
public class TimeUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Current time in seconds as text (push_time of the push requests). */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String formatDate(Date date) {
        return formatDate(date, DEFAULT_PATTERN);
    }

    /** Returns "" for a null date. */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? DEFAULT_PATTERN : pattern, Locale.getDefault()).format(date);
    }

    public static String format(Date date) {
        return formatDate(date);
    }

    public static String format(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    public static String format(long millis) {
        return formatDate(new Date(millis));
    }

    public static String format(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    public static String formatMillis(long millis) {
        return format(millis);
    }

    public static String formatMillis(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatTime(long millis) {
        return format(millis);
    }

    public static String formatTime(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    /** Seconds as "mm:ss", or "H:mm:ss" from one hour on. */
    public static String formatDuration(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, secs);
    }

    public static Date parseDate(String time) {
        return parseDate(time, DEFAULT_PATTERN);
    }

    /** Returns null when the text is empty or does not match the pattern. */
    public static Date parseDate(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? DEFAULT_PATTERN : pattern, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseTime(String time) {
        return parseDate(time);
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    /** Whole days from start to end; negative when end comes first. */
    public static int getDaysBetween(Date start, Date end) {
        return (int) ((end.getTime() - start.getTime()) / DAY_MILLIS);
    }

    public static TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }

    /** The phone's offset from UTC as "+HH:MM" or "-HH:MM". */
    public static String getTimeZoneOffset() {
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.ENGLISH, "%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }

    /** Shifts a UTC wall-clock time (parsed as local) to local time. */
    public static long utcToLocalMillis(long utcMillis) {
        return utcMillis + TimeZone.getDefault().getOffset(utcMillis);
    }
}
