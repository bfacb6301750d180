package com.callatro.timerulerview.bean;

/**
 * A stretch of recorded video on the time ruler. It is built from absolute times (the start of
 * its day, its start and its end, all in milliseconds) and answers its start and end as offsets
 * from the start of that day, so a slot that runs past midnight ends after 86,400,000.
 */
public class TimeSlot {
    private final long dayStartTimeMillis;
    private final long startTimeMillis;
    private final long endTimeMillis;

    public TimeSlot(long dayStartTimeMillis, long startTimeMillis, long endTimeMillis) {
        this.dayStartTimeMillis = dayStartTimeMillis;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
    }

    /** Start of the slot's day, in epoch milliseconds. */
    public long getDayStartTimeMills() {
        return dayStartTimeMillis;
    }

    /** Milliseconds from the start of the day to the slot's start. */
    public long getStartTimeMillis() {
        return startTimeMillis - dayStartTimeMillis;
    }

    /** Milliseconds from the start of the day to the slot's end. */
    public long getEndTimeMillis() {
        return endTimeMillis - dayStartTimeMillis;
    }

    /** Seconds from the start of the day to the slot's start. */
    public long getStartTime() {
        return getStartTimeMillis() / 1000L;
    }

    /** Seconds from the start of the day to the slot's end. */
    public long getEndTime() {
        return getEndTimeMillis() / 1000L;
    }
}
