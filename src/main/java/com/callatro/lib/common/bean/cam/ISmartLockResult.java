package com.callatro.lib.common.bean.cam;

/**
 * A smart-lock reply of a camera (IOCtrl 33306/33310): the "act" it answers, its state (0 success,
 * -999 marks a timeout) and the whole JSON.
 */
public class ISmartLockResult {
    private String type;
    private String jsonData;
    private int stateType;

    public ISmartLockResult() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public int getStateType() {
        return stateType;
    }

    public void setStateType(int stateType) {
        this.stateType = stateType;
    }

    @Override
    public String toString() {
        return "ISmartLockResult{type='" + type + "'" + ", stateType=" + stateType + ", jsonData='" + jsonData + "'" + "}";
    }
}
