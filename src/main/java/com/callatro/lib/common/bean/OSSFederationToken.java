package com.callatro.lib.common.bean;

/**
 * STS credentials from ?m=sts&a=app_certificate. type 0 is success, 2 an invalid session.
 * startTime is stamped locally when the token arrives; data.duration is its life in seconds.
 */
public class OSSFederationToken {
    private int type;
    private long startTime;
    private Data data;

    public int getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "OSSFederationToken{type=" + type + ", startTime=" + startTime + "}";
    }

    public static class Data {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private int duration;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public int getDuration() {
            return duration;
        }
    }
}
