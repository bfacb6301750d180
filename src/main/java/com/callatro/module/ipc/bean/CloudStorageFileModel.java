package com.callatro.module.ipc.bean;

import com.callatro.timerulerview.bean.TimeSlot;

/**
 * One cloud recording queued for playing: its video object key, the OSS bucket and endpoint that
 * hold it, and its place on the time ruler.
 */
public class CloudStorageFileModel {
    private final String videoPath;
    private final String bucketName;
    private final String endPoint;
    private final TimeSlot timeSlot;

    public CloudStorageFileModel(String videoPath, String bucketName, String endPoint, TimeSlot timeSlot) {
        this.videoPath = videoPath;
        this.bucketName = bucketName;
        this.endPoint = endPoint;
        this.timeSlot = timeSlot;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public TimeSlot getTimeSlot() {
        return timeSlot;
    }
}
