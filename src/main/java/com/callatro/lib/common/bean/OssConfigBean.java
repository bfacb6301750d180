package com.callatro.lib.common.bean;

import java.util.List;

/**
 * OSS parameters from ?m=sts&a=oss_params: the endpoints, the read buckets (oss_list) and the
 * bucket that uploads go to (write).
 */
public class OssConfigBean {
    private List<String> endpoint_list;
    private List<OssBean> oss_list;
    private OssBean write;

    public void setEndpoint_list(List<String> endpoint_list) {
        this.endpoint_list = endpoint_list;
    }

    public List<OssBean> getOss_list() {
        return oss_list;
    }

    public void setOss_list(List<OssBean> oss_list) {
        this.oss_list = oss_list;
    }

    public OssBean getWrite() {
        return write;
    }

    public void setWrite(OssBean write) {
        this.write = write;
    }

    /**
     * One bucket and its endpoint. used marks a bucket already tried when a picture is looked
     * for in the other buckets (on a copy made with clone).
     */
    public static class OssBean extends BaseOssBean implements Cloneable {
        private boolean used;

        public OssBean(String bucket_name, String end_point) {
            setBucket_name(bucket_name);
            setEnd_point(end_point);
        }

        public boolean isUsed() {
            return used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        @Override
        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
