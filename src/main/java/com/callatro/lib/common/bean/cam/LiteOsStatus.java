package com.callatro.lib.common.bean.cam;

/**
 * State of a lite-OS camera uid derived from the socket server (e.g. 1 awake, 0 asleep or off, 5 bad data).
 */
public class LiteOsStatus {
    private String uid;
    private int value;

    public LiteOsStatus(String uid, int value) {
        this.uid = uid;
        this.value = value;
    }

    public String getUid() {
        return uid;
    }

    public int getValue() {
        return value;
    }
}
