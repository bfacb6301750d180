package com.callatro.lib.common.utils.push;

import com.callatro.lib.common.bean.BaseOssBean;

/**
 * An alarm or doorbell call pushed for camera uid: the picture at picPath in the OSS bucket, its time,
 * the message, the name of the alarming camera and picType (the alarm or call type).
 */
public class PushAlarmInfo extends BaseOssBean {
    private String uid;
    private String picPath;
    private String picTime;
    private String message;
    private String alarmName;
    private int picType;

    public PushAlarmInfo(String uid, String picPath, String picTime, String message, String alarmName, int picType,
                         String bucket_name, String end_point) {
        this.uid = uid;
        this.picPath = picPath;
        this.picTime = picTime;
        this.message = message;
        this.alarmName = alarmName;
        this.picType = picType;
        setBucket_name(bucket_name);
        setEnd_point(end_point);
    }

    public String getUid() {
        return uid;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getPicTime() {
        return picTime;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public int getPicType() {
        return picType;
    }
}
