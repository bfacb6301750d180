package com.callatro.lib.common.bean;

/**
 * Reply of the avatar change (?m=user&a=avatarModify): state "success" or "fail".
 */
public class IAvatarResult {
    private String state;
    private int type;

    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        return "IAvatarResult{state='" + state + "', type=" + type + "}";
    }
}
