package com.callatro.module.ipc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The guest list of a network smart lock (lock command "get_guest_list"): the lock's lid, the
 * first guest number (start), how many guest slots it has (total) and the guests set so far.
 * Passed to the guest edit screen as an intent extra.
 */
public class SmartLockAllGuest implements Serializable {
    private String lid;
    private int start;
    private int total;
    private List<SmartLockGuest> smartLockGuestList;

    public void setLid(String lid) {
        this.lid = lid;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<SmartLockGuest> getSmartLockGuestList() {
        return smartLockGuestList;
    }

    public void setSmartLockGuestList(List<SmartLockGuest> smartLockGuestList) {
        this.smartLockGuestList = smartLockGuestList;
    }
}
