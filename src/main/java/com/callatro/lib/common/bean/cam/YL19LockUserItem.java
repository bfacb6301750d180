/*
 * Holds one lock user record of four fields (user_id, userType, pwdLen, lockUserName) and can go
 * through Java serialization. equals and hashCode both cover all four fields, so two records with
 * the same values match in hashed collections.
 */
package com.callatro.lib.common.bean.cam;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class YL19LockUserItem implements Serializable {
    private int user_id;
    private int userType;
    private int pwdLen;
    private String lockUserName;

    public YL19LockUserItem() {
    }

    public YL19LockUserItem(int user_id, int userType, int pwdLen, String lockUserName) {
        this.user_id = user_id;
        this.userType = userType;
        this.pwdLen = pwdLen;
        this.lockUserName = lockUserName;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getPwdLen() {
        return pwdLen;
    }

    public void setPwdLen(int pwdLen) {
        this.pwdLen = pwdLen;
    }

    public String getLockUserName() {
        return lockUserName;
    }

    public void setLockUserName(String lockUserName) {
        this.lockUserName = lockUserName;
    }

    @NonNull
    @Override
    public String toString() {
        return "YL19LockUserItem{" +
                "user_id=" + user_id +
                ", userType=" + userType +
                ", pwdLen=" + pwdLen +
                ", lockUserName='" + lockUserName + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain YL19LockUserItem.
        if (o == null || getClass() != o.getClass()) return false;

        YL19LockUserItem that = (YL19LockUserItem) o;

        if (user_id != that.user_id) return false;
        if (userType != that.userType) return false;
        if (pwdLen != that.pwdLen) return false;
        // Null-safe name check: two null names match, while a null and a non-null name do not.
        return lockUserName != null ? lockUserName.equals(that.lockUserName) : that.lockUserName == null;

    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31 in the same order equals checks them; e.g. user_id
        // 1, userType 2, pwdLen 6 and a null name give 1, then 33, then 1029, then 31899. Every
        // field has a setter, so changing one after the item is put in a HashSet or used as a
        // HashMap key changes its hash.
        int result = user_id;
        result = 31 * result + userType;
        result = 31 * result + pwdLen;
        result = 31 * result + (lockUserName != null ? lockUserName.hashCode() : 0);
        return result;
    }
}
