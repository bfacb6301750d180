package com.callatro.timerulerview.util;

import com.callatro.timerulerview.bean.TimeSlot;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Lookups in a day's time slots, which are kept in time order. Times are seconds from the start
 * of the day, as TimeSlot.getStartTime/getEndTime give them.
 */
public class TimeSlotUtil {

    private TimeSlotUtil() {
    }

    /** The calendar's day at hour:minute:second (milliseconds 0). The calendar is changed too. */
    public static Date getDateAtTime(Calendar calendar, int hour, int minute, int second) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Seconds from midnight of a time text ending in "HH:mm:ss" (a leading date, separated by a
     * space, is skipped). Text that has no such time gives 0.
     */
    public static int toSecondOfDay(String time) {
        if (time == null) {
            return 0;
        }
        String clock = time.trim();
        int space = clock.lastIndexOf(' ');
        if (space >= 0) {
            clock = clock.substring(space + 1);
        }
        String[] parts = clock.split(":");
        if (parts.length != 3) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The slot that holds second, or, when second falls in a gap, the next slot after it; -1 when
     * second lies after every slot or there are none.
     */
    public static int findSlotIndex(List<TimeSlot> slots, int second) {
        if (slots == null) {
            return -1;
        }
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i).getEndTime() >= second) {
                return i;
            }
        }
        return -1;
    }

    /**
     * One end of a selection: with isStart the first slot that ends at or after second, otherwise
     * the last slot that starts at or before second; -1 when there is none.
     */
    public static int searchPosition(List<TimeSlot> slots, int second, boolean isStart) {
        if (slots == null) {
            return -1;
        }
        if (isStart) {
            return findSlotIndex(slots, second);
        }
        for (int i = slots.size() - 1; i >= 0; i--) {
            if (slots.get(i).getStartTime() <= second) {
                return i;
            }
        }
        return -1;
    }

    /** First slot inside the selection from startSecond to endSecond, or -1. */
    public static int getSelectStartIndex(List<TimeSlot> slots, int startSecond, int endSecond) {
        int index = searchPosition(slots, startSecond, true);
        return index >= 0 && slots.get(index).getStartTime() <= endSecond ? index : -1;
    }

    /** Last slot inside the selection from startSecond to endSecond, or -1. */
    public static int getSelectEndIndex(List<TimeSlot> slots, int startSecond, int endSecond) {
        int index = searchPosition(slots, endSecond, false);
        return index >= 0 && slots.get(index).getEndTime() >= startSecond ? index : -1;
    }
}
