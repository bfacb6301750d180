/*
 * Serializable bean holding a doorbell's ID, UID, key, type and push flag, all as strings. The ID
 * and UID getters carry fastjson annotations with their exact uppercase names, so those JSON keys
 * stay "ID" and "UID" rather than the names fastjson would derive from the getters. The other
 * fields use default naming.
 */
package com.callatro.module.ipc.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DoorBell implements Serializable {

    private String ID;
    private String UID;
    private String key;
    private String type;
    private String isPush;

    public DoorBell() {
    }

    public DoorBell(String ID, String UID, String   key, String type, String isPush) {
        this.ID = ID;
        this.UID = UID;
        this.key = key;
        this.type = type;
        this.isPush = isPush;
    }

    @JSONField(name = "ID")
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    @JSONField(name = "UID")
    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsPush() {
        return isPush;
    }

    public void setIsPush(String isPush) {
        this.isPush = isPush;
    }

    /**
     * The key and isPush values are printed without quotes, unlike the other fields.
     */
    @Override
    public String toString() {
        return "DoorBell{" +
                "ID='" + ID + '\'' +
                ", UID='" + UID + '\'' +
                ", key=" + key +
                ", type='" + type + '\'' +
                ", isPush=" + isPush +
                '}';
    }

}
