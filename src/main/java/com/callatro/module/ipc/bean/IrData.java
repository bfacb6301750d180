package com.callatro.module.ipc.bean;

/**
 * An IR remote bound to a camera, as the IR list of the web API returns it
 * (IpcJsonCodec.parseIrDataList): camera uid, IR SDK appId and deviceId, the remote's irId, brand and
 * genre.
 */
public class IrData {
    private String uid;
    private String appId;
    private String deviceId;
    private String irId;
    private String brand;
    private String genre;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIrId() {
        return irId;
    }

    public void setIrId(String irId) {
        this.irId = irId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }
}
