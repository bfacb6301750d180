package com.callatro.lib.common.bean;

import java.util.Observable;

/**
 * Base of the devices in a user's list. Observers are told of changes (e.g. a new name) through
 * setChanged and notifyObservers. device_mark is the device's unique mark (a camera's uid) and
 * catalog_id its device catalog.
 */
public abstract class AbsDevice extends Observable {
    private String device_mark;
    private int catalog_id;

    public String getDevice_mark() {
        return device_mark;
    }

    public void setDevice_mark(String device_mark) {
        this.device_mark = device_mark;
    }

    public int getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(int catalog_id) {
        this.catalog_id = catalog_id;
    }
}
