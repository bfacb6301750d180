package com.callatro.lib.common.db;

/**
 * An FCM topic the app has subscribed to (masterName_uid).
 */
public class FcmTopic {
    private String topic;

    public FcmTopic() {
    }

    public FcmTopic(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
