package com.callatro.lib.common.bean.cam;

/**
 * A Wi-Fi network seen by the camera: its ssid and pwd, 0 for an open network, else 1.
 */
public class SMsgAVIoctrlWifiInfo {
    private String ssid;
    private int pwd;

    public SMsgAVIoctrlWifiInfo(String ssid, int pwd) {
        this.ssid = ssid;
        this.pwd = pwd;
    }

    public String getSsid() {
        return ssid;
    }

    public int getPwd() {
        return pwd;
    }
}
