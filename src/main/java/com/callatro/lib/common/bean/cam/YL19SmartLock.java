/*
 * Carries one lock's state as a user name plus ten int fields, set through the full constructor or
 * the setters. Every getter returns its field as stored except getPower, which first clamps power
 * into the range 1 to 100 and writes the clamped value back to the field. Unlike YL19LockUserItem
 * in this package, the class does not implement Serializable.
 */
package com.callatro.lib.common.bean.cam;

public class YL19SmartLock {
    private String userName;
    private int protocolVersion;
    private int fwVersion;
    private int power;
    private int preLoseSup;
    private int preLose;
    private int backAdvSup;
    private int backAdv;
    private int bindCloudSup;
    private int bindCloud;
    private int fgpSup;

    public YL19SmartLock() {
    }

    public YL19SmartLock(String userName, int protocolVersion, int fwVersion, int power, int preLoseSup, int preLose, int backAdvSup, int backAdv, int bindCloudSup, int bindCloud, int fgpSup) {
        this.userName = userName;
        this.protocolVersion = protocolVersion;
        this.fwVersion = fwVersion;
        this.power = power;
        this.preLoseSup = preLoseSup;
        this.preLose = preLose;
        this.backAdvSup = backAdvSup;
        this.backAdv = backAdv;
        this.bindCloudSup = bindCloudSup;
        this.bindCloud = bindCloud;
        this.fgpSup = fgpSup;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public int getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(int fwVersion) {
        this.fwVersion = fwVersion;
    }

    /**
     * Reading power normalizes it in place: -5 or 0 become 1, 150 becomes 100, and 57 stays 57.
     * Zero or below maps to 1 rather than 0, so this getter never returns 0.
     */
    public int getPower() {

        if (0 >= power) {
            power = 1;
        } else if (100 <= power) {
            power = 100;
        }

        return power;
    }

    /**
     * Stores any raw value without a range check; the clamp only happens on the next getPower
     * call, so the field can hold out-of-range values until then.
     */
    public void setPower(int power) {
        this.power = power;
    }

    public int getPreLoseSup() {
        return preLoseSup;
    }

    public void setPreLoseSup(int preLoseSup) {
        this.preLoseSup = preLoseSup;
    }

    public int getPreLose() {
        return preLose;
    }

    public void setPreLose(int preLose) {
        this.preLose = preLose;
    }

    public int getBackAdvSup() {
        return backAdvSup;
    }

    public void setBackAdvSup(int backAdvSup) {
        this.backAdvSup = backAdvSup;
    }

    public int getBackAdv() {
        return backAdv;
    }

    public void setBackAdv(int backAdv) {
        this.backAdv = backAdv;
    }

    public int getBindCloudSup() {
        return bindCloudSup;
    }

    public void setBindCloudSup(int bindCloudSup) {
        this.bindCloudSup = bindCloudSup;
    }

    public int getBindCloud() {
        return bindCloud;
    }

    public void setBindCloud(int bindCloud) {
        this.bindCloud = bindCloud;
    }

    public int getFgpSup() {
        return fgpSup;
    }

    public void setFgpSup(int fgpSup) {
        this.fgpSup = fgpSup;
    }
}
