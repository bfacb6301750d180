package com.callatro.lib.common.bean.cam;

/**
 * Daily detection period of a camera (IOCtrl 33282) and the result of reading it.
 */
public class MotionTime {
    private int startTime;
    private int endTime;
    private int getTimeResult;

    public MotionTime(int startTime, int endTime, int getTimeResult) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.getTimeResult = getTimeResult;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getGetTimeResult() {
        return getTimeResult;
    }
}
