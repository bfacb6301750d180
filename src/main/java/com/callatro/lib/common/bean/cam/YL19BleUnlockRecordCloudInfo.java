package com.callatro.lib.common.bean.cam;

import com.callatro.lib.common.bean.BaseOssBean;

/**
 * An unlock record of a YL19 lock kept by the server: who (nickname), when (time, and timeUTC when
 * the server gives UTC), the unlock state and type, and the photo at oss_path.
 */
public class YL19BleUnlockRecordCloudInfo extends BaseOssBean {
    private String nickname;
    private String time;
    private String timeUTC;
    private int unlockState;
    private int unlockType;
    private String oss_path;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeUTC() {
        return timeUTC;
    }

    public void setTimeUTC(String timeUTC) {
        this.timeUTC = timeUTC;
    }

    public int getUnlockState() {
        return unlockState;
    }

    public void setUnlockState(int unlockState) {
        this.unlockState = unlockState;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }

    public String getOss_path() {
        return oss_path;
    }

    public void setOss_path(String oss_path) {
        this.oss_path = oss_path;
    }
}
