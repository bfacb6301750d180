package com.callatro.lib.common.bean.cam;

/**
 * Full-time recording setting of a camera (IOCtrl 32517): on or off and the recording type.
 */
public class RecordSetting {
    private int recordEnable;
    private int recordType;

    public int getRecordEnable() {
        return recordEnable;
    }

    public void setRecordEnable(int recordEnable) {
        this.recordEnable = recordEnable;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }
}
