package com.callatro.lib.common.bean.cam;

/**
 * An unlock record read from a YL19 lock: the lock user, the time (seconds) and the unlock type.
 */
public class YL19UnlockRecord {
    private String lockUserName;
    private long unlockTime;
    private int unlockType;

    public String getLockUserName() {
        return lockUserName;
    }

    public void setLockUserName(String lockUserName) {
        this.lockUserName = lockUserName;
    }

    public long getUnlockTime() {
        return unlockTime;
    }

    public void setUnlockTime(long unlockTime) {
        this.unlockTime = unlockTime;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }
}
