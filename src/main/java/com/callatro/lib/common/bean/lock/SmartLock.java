package com.callatro.lib.common.bean.lock;

/**
 * A smart lock of the user's list, found by its mac. The socket server's lock messages update its
 * name, share type, the time it was shared (shareLockTime) and its location setting.
 */
public class SmartLock {
    private String mac;
    private String name;
    private int shareType;
    private int shareLockTime;
    private int locationSetup;

    public String getMac() {
        return mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareLockTime(int shareLockTime) {
        this.shareLockTime = shareLockTime;
    }

    public void setLocationSetup(int locationSetup) {
        this.locationSetup = locationSetup;
    }
}
