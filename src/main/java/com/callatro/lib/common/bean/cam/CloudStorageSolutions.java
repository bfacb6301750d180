package com.callatro.lib.common.bean.cam;

/**
 * Cloud upload setting of a camera (IOCtrl 33905/33907): enable, the storage cycle, the total and active
 * time; setRet is the result of a set (-1 for a get, -999 marks a timeout).
 */
public class CloudStorageSolutions {
    private int enable;
    private int cycleTime;
    private int totalTime;
    private int activeTime;
    private int setRet;

    public CloudStorageSolutions(int enable, int cycleTime, int totalTime, int activeTime, int setRet) {
        this.enable = enable;
        this.cycleTime = cycleTime;
        this.totalTime = totalTime;
        this.activeTime = activeTime;
        this.setRet = setRet;
    }

    public int getEnable() {
        return enable;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getSetRet() {
        return setRet;
    }
}
