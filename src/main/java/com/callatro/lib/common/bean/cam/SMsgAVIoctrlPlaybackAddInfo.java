package com.callatro.lib.common.bean.cam;

/**
 * Reply to the no-standby playback request (IOCtrl 33919): value 1 on success, with the SD card's total
 * and free capacity (0 no card, -1 card error).
 */
public class SMsgAVIoctrlPlaybackAddInfo {
    private int value;
    private int sdcapacitytotal;
    private int sdcapacityleft;

    public SMsgAVIoctrlPlaybackAddInfo(int value, int sdcapacitytotal, int sdcapacityleft) {
        this.value = value;
        this.sdcapacitytotal = sdcapacitytotal;
        this.sdcapacityleft = sdcapacityleft;
    }

    public int getValue() {
        return value;
    }

    public int getSdcapacitytotal() {
        return sdcapacitytotal;
    }
}
