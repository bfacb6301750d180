package com.callatro.lib.common.bean.cam;

/**
 * Battery state of a camera (IOCtrl 32550): the charge level and the charging status (1 = charging).
 */
public class BatteryInfo {
    private int battery;
    private int status;

    public BatteryInfo(int battery, int status) {
        this.battery = battery;
        this.status = status;
    }

    public int getBattery() {
        return battery;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "BatteryInfo{battery=" + battery + ", status=" + status + "}";
    }
}
