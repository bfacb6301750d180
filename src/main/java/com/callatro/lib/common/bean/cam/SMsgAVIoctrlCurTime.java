/*
 * Holds six short date-time parts and turns them into a Date or fixed-width text. Nothing checks
 * the ranges, and the three text forms share the same zero-padded fields.
 */
package com.callatro.lib.common.bean.cam;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A camera's local date and time as its recordings carry it (month 1-12).
 */
public class SMsgAVIoctrlCurTime {
    private short year;
    private short month;
    private short day;
    private short hour;
    private short minute;
    private short second;

    public SMsgAVIoctrlCurTime(short year, short month, short day, short hour, short minute, short second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public short getYear() {
        return year;
    }

    public short getMonth() {
        return month;
    }

    public short getDay() {
        return day;
    }

    public short getHour() {
        return hour;
    }

    public short getMinute() {
        return minute;
    }

    public short getSecond() {
        return second;
    }

    /** The time as a Date in the phone's time zone. */
    public Date getTime() {
        Calendar calendar = Calendar.getInstance();
        // Clearing first drops the current milliseconds, so equal parts always give equal Dates.
        calendar.clear();
        // Calendar months count from 0, so month 3 becomes index 2. The default lenient Calendar
        // rolls out-of-range parts over, such as second 60 into the next minute.
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTime();
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public String toDate() {
        // Locale.ENGLISH keeps Western digits whatever the phone's language.
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d %s", year, month, day, toHourMinSec());
    }

    /** "HH:mm:ss" */
    public String toHourMinSec() {
        // Hour 9, minute 5 and second 7 give "09:05:07".
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second);
    }

    /** "yyyyMMddHHmmss", the base name of a downloaded recording. */
    public String toFileName() {
        return String.format(Locale.ENGLISH, "%04d%02d%02d%02d%02d%02d", year, month, day, hour, minute, second);
    }

    @Override
    public String toString() {
        return toDate();
    }
}
