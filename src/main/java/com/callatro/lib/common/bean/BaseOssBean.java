package com.callatro.lib.common.bean;

import java.io.Serializable;

/**
 * An item whose picture or file lies in an OSS bucket: the bucket name and the endpoint that
 * serves it, as the server sends them.
 */
public class BaseOssBean implements Serializable {
    private String bucket_name;
    private String end_point;

    public String getBucket_name() {
        return bucket_name;
    }

    public void setBucket_name(String bucket_name) {
        this.bucket_name = bucket_name;
    }

    public String getEnd_point() {
        return end_point;
    }

    public void setEnd_point(String end_point) {
        this.end_point = end_point;
    }
}
