package com.callatro.lib.common.db;

/**
 * A smart lock kept for offline use, keyed by its MAC address.
 */
public class OfflineSmartLock {
    private String lockMac;

    public OfflineSmartLock() {
    }

    public OfflineSmartLock(String lockMac) {
        this.lockMac = lockMac;
    }

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }
}
