/*
 * Carries one recording's time span with its command, index and type, and flattens them into a
 * Parcel as plain ints so a list can pass between screens. Write and read follow one fixed order:
 * the six start parts, the six end parts, then command, index and type.
 */
package com.callatro.lib.common.bean.cam;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recording on the camera's SD card (IOCtrl 795/796), or a playback request: start and end, the
 * command, the record's index and type. Lists of recordings travel to the download screen in
 * intents.
 */
public class SMsgAVIoctrlPlayback implements Parcelable {
    private SMsgAVIoctrlCurTime startTime;
    private SMsgAVIoctrlCurTime endTime;
    private short command;
    private short index;
    private int type;

    public SMsgAVIoctrlPlayback(SMsgAVIoctrlCurTime startTime, SMsgAVIoctrlCurTime endTime, short command, short index, int type) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.command = command;
        this.index = index;
        this.type = type;
    }

    public SMsgAVIoctrlCurTime getStartTime() {
        return startTime;
    }

    public void setStartTime(SMsgAVIoctrlCurTime startTime) {
        this.startTime = startTime;
    }

    public SMsgAVIoctrlCurTime getEndTime() {
        return endTime;
    }

    public void setEndTime(SMsgAVIoctrlCurTime endTime) {
        this.endTime = endTime;
    }

    public short getCommand() {
        return command;
    }

    public short getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }

    public static final Creator<SMsgAVIoctrlPlayback> CREATOR = new Creator<SMsgAVIoctrlPlayback>() {
        @Override
        public SMsgAVIoctrlPlayback createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readTime call takes the start
            // time and the second the end time, matching the write order.
            return new SMsgAVIoctrlPlayback(readTime(in), readTime(in), (short) in.readInt(), (short) in.readInt(),
                    in.readInt());
        }

        @Override
        public SMsgAVIoctrlPlayback[] newArray(int size) {
            return new SMsgAVIoctrlPlayback[size];
        }
    };

    private static SMsgAVIoctrlCurTime readTime(Parcel in) {
        // The shorts were widened to int when written, so casting back loses nothing.
        return new SMsgAVIoctrlCurTime((short) in.readInt(), (short) in.readInt(), (short) in.readInt(),
                (short) in.readInt(), (short) in.readInt(), (short) in.readInt());
    }

    private static void writeTime(Parcel dest, SMsgAVIoctrlCurTime time) {
        // Year through second, the order readTime expects.
        dest.writeInt(time.getYear());
        dest.writeInt(time.getMonth());
        dest.writeInt(time.getDay());
        dest.writeInt(time.getHour());
        dest.writeInt(time.getMinute());
        dest.writeInt(time.getSecond());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both times must be non-null here, or the getter calls in writeTime throw
        // NullPointerException.
        writeTime(dest, startTime);
        writeTime(dest, endTime);
        // command and index are shorts widened to int, and createFromParcel casts them back.
        dest.writeInt(command);
        dest.writeInt(index);
        dest.writeInt(type);
    }
}
