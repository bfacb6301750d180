/*
 * Pairs the two IR identity strings: the no-argument constructor leaves both null for the setters
 * to fill, and the two-argument one sets both at once.
 */
package com.callatro.module.ipc.bean;

/**
 * The IR SDK identity of a camera (appId, deviceId), IpcJsonCodec.parseIrDevInfo.
 */
public class IrDevInfo {
    private String appId;
    private String deviceId;

    public IrDevInfo() {
    }

    public IrDevInfo(String appId, String deviceId) {
        this.appId = appId;
        this.deviceId = deviceId;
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
}
