/*
 * Holds one camera-linked lock record with thirteen fields, built either empty or with every value
 * at once, then changed field by field through setters.
 */
package com.callatro.lib.common.db;

/**
 * A smart lock linked to a camera, keyed by the lock id (uid): its name, temporary password
 * (tempPwd, bTempPwd whether one is set, with its time and timestamp), push and PTZ linkage settings,
 * product type, protocol version, online state and battery power.
 */
public class IpcLock {
    private String name;
    /**
     * The lock id; nothing here checks it for null or uniqueness.
     */
    private String uid;
    /**
     * Stored apart from bTempPwd; the setters do not keep the two in step, so changing one leaves
     * the other as it was.
     */
    private String tempPwd;
    /**
     * An int flag rather than a boolean; its accessors are getBTempPwd and setBTempPwd.
     */
    private int bTempPwd;
    /**
     * time and timeStamp are separate strings; nothing here converts or compares them.
     */
    private String time;
    private String timeStamp;
    private int push;
    private int posEnable;
    private int power;
    /**
     * A string paired with the int posEnable; the two are set independently.
     */
    private String linkagePos;
    /**
     * An int, so an object built empty reads 0 until setOnline is called.
     */
    private int online;
    private int version;
    private String productType;

    /**
     * Leaves every string null and every int 0.
     */
    public IpcLock() {
    }

    /**
     * Takes all thirteen values in field declaration order, each stored as given with no
     * validation.
     */
    public IpcLock(String name, String uid, String tempPwd, int bTempPwd, String time, String timeStamp,
                   int push, int posEnable, int power, String linkagePos, int online, int version,
                   String productType) {
        this.name = name;
        this.uid = uid;
        this.tempPwd = tempPwd;
        this.bTempPwd = bTempPwd;
        this.time = time;
        this.timeStamp = timeStamp;
        this.push = push;
        this.posEnable = posEnable;
        this.power = power;
        this.linkagePos = linkagePos;
        this.online = online;
        this.version = version;
        this.productType = productType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTempPwd() {
        return tempPwd;
    }

    public void setTempPwd(String tempPwd) {
        this.tempPwd = tempPwd;
    }

    public int getBTempPwd() {
        return bTempPwd;
    }

    public void setBTempPwd(int bTempPwd) {
        this.bTempPwd = bTempPwd;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getPush() {
        return push;
    }

    public void setPush(int push) {
        this.push = push;
    }

    public int getPosEnable() {
        return posEnable;
    }

    public void setPosEnable(int posEnable) {
        this.posEnable = posEnable;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getLinkagePos() {
        return linkagePos;
    }

    public void setLinkagePos(String linkagePos) {
        this.linkagePos = linkagePos;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
