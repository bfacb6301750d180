package com.callatro.lib.common.bean.cam;

/**
 * Progress of enrolling a fingerprint on a YL19 lock: the state and the percentage done.
 */
public class YL19FgpAddPercent {
    private int state;
    private int percentage;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }
}
