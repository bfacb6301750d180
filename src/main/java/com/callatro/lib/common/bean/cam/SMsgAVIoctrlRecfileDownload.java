package com.callatro.lib.common.bean.cam;

/**
 * Reply to a recording download request (IOCtrl 33910): value 1 ready, 0 failed, 2 busy (-999 marks
 * a timeout or a stop), the RDT channel chId and the recording's start and end.
 */
public class SMsgAVIoctrlRecfileDownload {
    private int value;
    private int chId;
    private SMsgAVIoctrlCurTime startTime;
    private SMsgAVIoctrlCurTime endTime;

    public SMsgAVIoctrlRecfileDownload(int value) {
        this.value = value;
    }

    public SMsgAVIoctrlRecfileDownload(int value, SMsgAVIoctrlCurTime startTime, SMsgAVIoctrlCurTime endTime, int chId) {
        this.value = value;
        this.chId = chId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getValue() {
        return value;
    }

    public int getChId() {
        return chId;
    }

    public SMsgAVIoctrlCurTime getStartTime() {
        return startTime;
    }

    public SMsgAVIoctrlCurTime getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        return "SMsgAVIoctrlRecfileDownload{value=" + value + ", chId=" + chId + ", startTime=" + startTime + ", endTime=" + endTime + "}";
    }
}
