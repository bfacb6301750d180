package com.callatro.lib.common.bean.cam;

/**
 * One-button alarm setting read from the camera uid (IOCtrl 33943).
 */
public class CameraAlarmStatus {
    private int oneBtnAlarm;
    private String cameraUid;

    public CameraAlarmStatus(int oneBtnAlarm, String cameraUid) {
        this.oneBtnAlarm = oneBtnAlarm;
        this.cameraUid = cameraUid;
    }

    public int getOneBtnAlarm() {
        return oneBtnAlarm;
    }

    public String getCameraUid() {
        return cameraUid;
    }
}
