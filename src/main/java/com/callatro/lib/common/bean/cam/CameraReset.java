package com.callatro.lib.common.bean.cam;

/**
 * A camera uid reset on its side, as the socket server reports it (control 13).
 */
public class CameraReset {
    private String uid;
    private String ip;
    private String name;
    private String message;

    public CameraReset(String uid, String ip, String name, String message) {
        this.uid = uid;
        this.ip = ip;
        this.name = name;
        this.message = message;
    }

    public String getUid() {
        return uid;
    }

    public String getMessage() {
        return message;
    }
}
