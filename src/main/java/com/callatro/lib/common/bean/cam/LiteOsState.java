package com.callatro.lib.common.bean.cam;

/**
 * State message of a lite-OS camera from the socket server: the state type, the device's standby and
 * heartbeat stamps and the server time (seconds).
 */
public class LiteOsState {
    private int type;
    private String dev_time;
    private String dev_heart_time;
    private int server_time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDev_time() {
        return dev_time;
    }

    public void setDev_time(String dev_time) {
        this.dev_time = dev_time;
    }

    public String getDev_heart_time() {
        return dev_heart_time;
    }

    public void setDev_heart_time(String dev_heart_time) {
        this.dev_heart_time = dev_heart_time;
    }

    public int getServer_time() {
        return server_time;
    }

    public void setServer_time(int server_time) {
        this.server_time = server_time;
    }
}
