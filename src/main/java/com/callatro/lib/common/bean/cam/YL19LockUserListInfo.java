/*
 * Carries one page of a YL19 lock's users together with the lock-wide administrator and
 * normal-user counts; every field is filled through setters, and toString prints them all,
 * including each list item's own toString.
 */
package com.callatro.lib.common.bean.cam;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a YL19 lock's user list and the lock's user counts (current and maximum administrators
 * and normal users).
 */
public class YL19LockUserListInfo implements Serializable {
    private int pageNum;
    /**
     * Nothing ties pageUserNum to the size of lockUserItems, nor any current count to its maximum.
     */
    private int pageUserNum;
    private int userAdminMax;
    private int userAdminCur;
    private int userNorMax;
    private int userNorCur;
    /**
     * Null until setLockUserItems is called; toString then prints lockUserItems=null.
     */
    private List<YL19LockUserItem> lockUserItems;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageUserNum() {
        return pageUserNum;
    }

    public void setPageUserNum(int pageUserNum) {
        this.pageUserNum = pageUserNum;
    }

    public int getUserAdminMax() {
        return userAdminMax;
    }

    public void setUserAdminMax(int userAdminMax) {
        this.userAdminMax = userAdminMax;
    }

    public int getUserAdminCur() {
        return userAdminCur;
    }

    public void setUserAdminCur(int userAdminCur) {
        this.userAdminCur = userAdminCur;
    }

    public int getUserNorMax() {
        return userNorMax;
    }

    public void setUserNorMax(int userNorMax) {
        this.userNorMax = userNorMax;
    }

    public int getUserNorCur() {
        return userNorCur;
    }

    public void setUserNorCur(int userNorCur) {
        this.userNorCur = userNorCur;
    }

    public List<YL19LockUserItem> getLockUserItems() {
        return lockUserItems;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show in this object.
     */
    public void setLockUserItems(List<YL19LockUserItem> lockUserItems) {
        this.lockUserItems = lockUserItems;
    }

    @Override
    public String toString() {
        // Joins all seven fields; on a fresh object it prints zeros for the counts and
        // lockUserItems=null.
        return "YL19LockUserListInfo{pageNum=" + pageNum + ", pageUserNum=" + pageUserNum + ", userAdminMax=" + userAdminMax + ", userAdminCur=" + userAdminCur + ", userNorMax=" + userNorMax + ", userNorCur=" + userNorCur + ", lockUserItems=" + lockUserItems + "}";
    }
}
