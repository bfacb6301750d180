package com.callatro.module.ipc.bean;

import java.io.Serializable;

/**
 * A guest of a network smart lock (lock command "get_guest"/"set_guest"): guest number uid, the
 * lock's lid, the allowed date range, three time ranges, the repeat-week bit mask and the guest's
 * password. Serializable because it travels inside SmartLockAllGuest as an intent extra.
 */
public class SmartLockGuest implements Serializable {
    private int uid;
    private String lid;
    private String date;
    private String time1;
    private String time2;
    private String time3;
    private int week;
    private String pwd;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime1() {
        return time1;
    }

    public void setTime1(String time1) {
        this.time1 = time1;
    }

    public String getTime2() {
        return time2;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    public String getTime3() {
        return time3;
    }

    public void setTime3(String time3) {
        this.time3 = time3;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
