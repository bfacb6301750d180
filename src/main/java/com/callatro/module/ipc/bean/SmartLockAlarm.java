/*
 * Mutable holder filled field by field through its setters. uid, userId and callPoliceStatus have
 * setters only, so this class gives no way to read them back; the other seven fields have both a
 * getter and a setter. Ints start at 0 and strings at null until set.
 */
package com.callatro.module.ipc.bean;

/**
 * The alarm contacts of a network smart lock (IpcJsonCodec.parseSmartLockAlarm): user phone,
 * alarm address, area code, property phone, emergency contacts, property alarm switch, how contacts
 * are notified and the police-call switch.
 */
public class SmartLockAlarm {
    private String uid;
    /**
     * userId is an int, unlike the string uid, and is 0 until set.
     */
    private int userId;
    private String userPhone;
    private String alarmAddr;
    private String areaCode;
    private String propertyPhone;
    /**
     * The emergency contacts are held as one string, and nothing here splits them or checks their
     * format.
     */
    private String contacts;
    /**
     * This and the two ints below are raw switch or type values, 0 until set; the bean gives no
     * meaning to any particular value.
     */
    private int propertyStatus;
    private int callContactsType;
    private int callPoliceStatus;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getAlarmAddr() {
        return alarmAddr;
    }

    public void setAlarmAddr(String alarmAddr) {
        this.alarmAddr = alarmAddr;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPropertyPhone() {
        return propertyPhone;
    }

    public void setPropertyPhone(String propertyPhone) {
        this.propertyPhone = propertyPhone;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public int getPropertyStatus() {
        return propertyStatus;
    }

    public void setPropertyStatus(int propertyStatus) {
        this.propertyStatus = propertyStatus;
    }

    public int getCallContactsType() {
        return callContactsType;
    }

    public void setCallContactsType(int callContactsType) {
        this.callContactsType = callContactsType;
    }

    public void setCallPoliceStatus(int callPoliceStatus) {
        this.callPoliceStatus = callPoliceStatus;
    }
}
