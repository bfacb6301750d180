/*
 * Models one entry of an alarm list, built through one of four constructors according to the kind
 * of record. The two fuller constructors chain to the first, which also stores the bucket and end
 * point in the base bean. Parcel support writes every field shown here, including the base bucket
 * data. It reads them back in the same order through the camera-alarm constructor and then fills
 * the rest directly.
 */
package com.callatro.lib.common.bean.cam;

import android.os.Parcel;
import android.os.Parcelable;

import com.callatro.lib.common.bean.BaseOssBean;

/**
 * An alarm record from the web API: a camera alarm (picture at picPath, clip at videoPath or "null",
 * whether it was answered), a lock alarm (deviceName, state, the lock user and unlock type) or a voice
 * message (vTime, vContent). selected marks it in the list's edit mode. Lists of alarms travel
 * to the picture screen in intents.
 */
public class ICameraAlarm extends BaseOssBean implements Parcelable {
    private String id;
    private String uid;
    private String picPath;
    private String time;
    private int answer;
    private String videoPath;
    private String deviceName;
    private int state;
    private int alarmType;
    private int userId;
    private int unlockType;
    private String vTime;
    private String vContent;
    private boolean selected;

    /**
     * Base for the chained constructors; bucket and end point go to the inherited setters, not to
     * fields of this class.
     */
    public ICameraAlarm(String id, String uid, String picPath, String time, int answer, String videoPath,
                        String bucket_name, String end_point) {
        this.id = id;
        this.uid = uid;
        this.picPath = picPath;
        this.time = time;
        this.answer = answer;
        this.videoPath = videoPath;
        setBucket_name(bucket_name);
        setEnd_point(end_point);
    }

    public ICameraAlarm(String id, String uid, String picPath, String time, int answer, String videoPath,
                        String deviceName, int state, int alarmType, String bucket_name, String end_point) {
        // Delegation sets the shared fields and bucket data first, while userId and unlockType
        // stay 0.
        this(id, uid, picPath, time, answer, videoPath, bucket_name, end_point);
        this.deviceName = deviceName;
        this.state = state;
        this.alarmType = alarmType;
    }

    public ICameraAlarm(String id, String uid, String picPath, String time, String deviceName, int state,
                        int alarmType, int userId, int unlockType, String bucket_name, String end_point) {
        // A lock record has no answer or clip, so answer is fixed at 0 and videoPath at the text
        // "null" rather than a null reference. Checks on videoPath must compare against that text.
        this(id, uid, picPath, time, 0, "null", bucket_name, end_point);
        this.deviceName = deviceName;
        this.state = state;
        this.alarmType = alarmType;
        this.userId = userId;
        this.unlockType = unlockType;
    }

    /**
     * Does not chain, so every other field keeps its default: null strings, 0 ints and no bucket
     * data set.
     */
    public ICameraAlarm(String vTime, String vContent) {
        this.vTime = vTime;
        this.vContent = vContent;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getTime() {
        return time;
    }

    public int getAnswer() {
        return answer;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getState() {
        return state;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public int getUserId() {
        return userId;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public String getVTime() {
        return vTime;
    }

    public String getVContent() {
        return vContent;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static final Creator<ICameraAlarm> CREATOR = new Creator<ICameraAlarm>() {
        @Override
        public ICameraAlarm createFromParcel(Parcel in) {
            // Picks the camera-alarm constructor by its argument types and reads its eleven values
            // in the order writeToParcel wrote them. Java evaluates the arguments left to right,
            // which preserves that order.
            ICameraAlarm alarm = new ICameraAlarm(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readInt(), in.readString(), in.readString(), in.readInt(), in.readInt(), in.readString(),
                    in.readString());
            // Fields the constructor does not take are assigned directly, reading on in the same
            // order.
            alarm.userId = in.readInt();
            alarm.unlockType = in.readInt();
            alarm.vTime = in.readString();
            alarm.vContent = in.readString();
            // The flag travels as one byte, and any nonzero value reads as true.
            alarm.selected = in.readByte() != 0;
            return alarm;
        }

        @Override
        public ICameraAlarm[] newArray(int size) {
            return new ICameraAlarm[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match createFromParcel exactly; inserting or moving one write shifts
        // every later value.
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(picPath);
        dest.writeString(time);
        dest.writeInt(answer);
        dest.writeString(videoPath);
        dest.writeString(deviceName);
        dest.writeInt(state);
        dest.writeInt(alarmType);
        dest.writeString(getBucket_name());
        dest.writeString(getEnd_point());
        dest.writeInt(userId);
        dest.writeInt(unlockType);
        dest.writeString(vTime);
        dest.writeString(vContent);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
