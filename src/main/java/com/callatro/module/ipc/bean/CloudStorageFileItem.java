package com.callatro.module.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cloud recording of a camera (IpcJsonCodec.parseCloudStorageFiles): record id, camera uid,
 * the video and picture object keys (the two halves of the record's "video$e$picture" path), the
 * time, the answer flag and the OSS bucket and endpoint holding the files. Parcelable, as the
 * download screen receives the chosen items in a bundle; editStatus and playStatus mark a row as
 * selected or playing.
 */
public class CloudStorageFileItem implements Parcelable {
    private String id;
    private String uid;
    private String videoPath;
    private String picPath;
    private String time;
    private int answer;
    private String bucket_name;
    private String end_point;
    private boolean editStatus;
    private boolean playStatus;

    public CloudStorageFileItem(String id, String uid, String videoPath, String picPath, String time, int answer,
                                String bucket_name, String end_point) {
        this.id = id;
        this.uid = uid;
        this.videoPath = videoPath;
        this.picPath = picPath;
        this.time = time;
        this.answer = answer;
        this.bucket_name = bucket_name;
        this.end_point = end_point;
    }

    protected CloudStorageFileItem(Parcel in) {
        id = in.readString();
        uid = in.readString();
        videoPath = in.readString();
        picPath = in.readString();
        time = in.readString();
        answer = in.readInt();
        bucket_name = in.readString();
        end_point = in.readString();
        editStatus = in.readByte() != 0;
        playStatus = in.readByte() != 0;
    }

    public static final Creator<CloudStorageFileItem> CREATOR = new Creator<CloudStorageFileItem>() {
        @Override
        public CloudStorageFileItem createFromParcel(Parcel in) {
            return new CloudStorageFileItem(in);
        }

        @Override
        public CloudStorageFileItem[] newArray(int size) {
            return new CloudStorageFileItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(videoPath);
        dest.writeString(picPath);
        dest.writeString(time);
        dest.writeInt(answer);
        dest.writeString(bucket_name);
        dest.writeString(end_point);
        dest.writeByte((byte) (editStatus ? 1 : 0));
        dest.writeByte((byte) (playStatus ? 1 : 0));
    }

    public String getId() {
        return id;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getTime() {
        return time;
    }

    public String getBucket_name() {
        return bucket_name;
    }

    public String getEnd_point() {
        return end_point;
    }

    public boolean isEditStatus() {
        return editStatus;
    }

    public boolean isPlayStatus() {
        return playStatus;
    }
}
