/*
 * Has no setters or constructor, so its fields can be filled only by reflection, such as a JSON
 * parser matching these field names; callers only read them.
 */
package com.callatro.lib.common.bean;

/**
 * Reply of the web-API login (?m=user&a=login). state is "success" or "fail"; on failure type
 * holds the error code and retry the attempts left.
 */
public class ILoginResult {
    private String state;
    private int type;
    private int retry;
    private String loginName;
    private String loginToken;
    private String email;
    private String mobile;
    private String level;
    private String way;
    private String avatarPath;
    /**
     * Same names as the fields of BaseOssBean, but this class does not extend it, so it cannot be
     * passed where a BaseOssBean is expected.
     */
    private String bucket_name;
    private String end_point;
    private String nickname;
    private String openid;
    private String access_token;
    private String refresh_token;
    private int expires_in;

    public String getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public int getRetry() {
        return retry;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLevel() {
        return level;
    }

    public String getWay() {
        return way;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getBucket_name() {
        return bucket_name;
    }

    public String getEnd_point() {
        return end_point;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    @Override
    public String toString() {
        // Leaves out the token, contact, avatar and OSS fields, so logging the result prints only
        // the outcome, the login name and the way.
        return "ILoginResult{state='" + state + "', type=" + type + ", retry=" + retry
                + ", loginName='" + loginName + "', way='" + way + "'}";
    }
}
