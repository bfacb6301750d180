package com.callatro.lib.common.bean.cam;

/**
 * Result of a setting sent to the camera uid over TUTK (-999 marks a timeout).
 */
public class CameraTutkSetStatus {
    private int setStatus;
    private String cameraUid;

    public CameraTutkSetStatus(int setStatus, String cameraUid) {
        this.setStatus = setStatus;
        this.cameraUid = cameraUid;
    }

    public int getSetStatus() {
        return setStatus;
    }

    public String getCameraUid() {
        return cameraUid;
    }
}
