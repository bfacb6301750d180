package com.callatro.lib.common.bean.cam;

/**
 * Wi-Fi access point a camera is joined to (IOCtrl 33957). ret is the reply status (-999 marks a
 * timeout), rssi the signal in dBm and auth the encryption (0 none, 1 WEP, 2 WPA-PSK, 3 WPA2-PSK, 4 mixed).
 */
public class CameraApInfo {
    private String uid;
    private int ret;
    private String ssid;
    private String ip;
    private int linkQuality;
    private int rssi;
    private int auth;

    public CameraApInfo(int ret) {
        this.ret = ret;
    }

    public CameraApInfo(String uid, int ret, String ssid, String ip, int linkQuality, int rssi, int auth) {
        this.uid = uid;
        this.ret = ret;
        this.ssid = ssid;
        this.ip = ip;
        this.linkQuality = linkQuality;
        this.rssi = rssi;
        this.auth = auth;
    }

    public int getRet() {
        return ret;
    }

    public int getRssi() {
        return rssi;
    }

    public int getAuth() {
        return auth;
    }
}
