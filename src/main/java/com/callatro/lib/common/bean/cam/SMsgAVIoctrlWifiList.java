package com.callatro.lib.common.bean.cam;

/**
 * The Wi-Fi networks a camera sees (IOCtrl 34052): their count (-999 marks a timeout), the networks and
 * the end mark of the reply.
 */
public class SMsgAVIoctrlWifiList {
    private int wifinum;
    private SMsgAVIoctrlWifiInfo[] wifilist;
    private char endFlag;

    public SMsgAVIoctrlWifiList(int wifinum, SMsgAVIoctrlWifiInfo[] wifilist, char endFlag) {
        this.wifinum = wifinum;
        this.wifilist = wifilist;
        this.endFlag = endFlag;
    }

    public int getWifinum() {
        return wifinum;
    }

    public SMsgAVIoctrlWifiInfo[] getWifilist() {
        return wifilist;
    }
}
