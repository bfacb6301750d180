package com.callatro.timerulerview.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day boundaries and time text for the time ruler, in the phone's time zone.
 */
public class RulerTimeUtil {

    private RulerTimeUtil() {
    }

    /** Epoch milliseconds of 00:00:00.000 on the day of timeMillis. */
    public static long getDayStartMillis(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Epoch milliseconds of 23:59:59.999 on the day of timeMillis. */
    public static long getDayEndMillis(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getDayStartMillis(timeMillis));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    /** timeMillis as "yyyy-MM-dd HH:mm:ss". */
    public static String formatMillis(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timeMillis));
    }
}
