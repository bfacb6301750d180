package com.callatro.lib.common.db;

import com.callatro.lib.common.base.AppContext;

/**
 * A saved PTZ preset of camera uuid: the pan and tilt position (sd*) and step, and its name. The
 * save time is the key. isSelect and editMode are the row's state in the preset list.
 */
public class PtzPosition {
    private Long saveTime;
    private String uuid;
    private String userName;
    private String positionName;
    private short sdHorizontal;
    private short sdStepH;
    private short sdVertical;
    private short sdStepV;
    private boolean isSelect;
    private boolean editMode;

    public PtzPosition() {
    }

    public PtzPosition(Long saveTime, String uuid, String userName, String positionName, short sdHorizontal,
                       short sdStepH, short sdVertical, short sdStepV, boolean isSelect, boolean editMode) {
        this.saveTime = saveTime;
        this.uuid = uuid;
        this.userName = userName;
        this.positionName = positionName;
        this.sdHorizontal = sdHorizontal;
        this.sdStepH = sdStepH;
        this.sdVertical = sdVertical;
        this.sdStepV = sdStepV;
        this.isSelect = isSelect;
        this.editMode = editMode;
    }

    /**
     * A new preset, the number-th of the camera's list. Its name is the one the user typed in the
     * save dialog, which the app keeps as AppContext's device token until the camera answers; the
     * number when none was typed.
     */
    public PtzPosition(long saveTime, String uuid, String userName, int number, short sdHorizontal, short sdStepH,
                       short sdVertical, short sdStepV, boolean isSelect, boolean editMode) {
        this(saveTime, uuid, userName, AppContext.getInstance().getDeviceToken() != null
                        ? AppContext.getInstance().getDeviceToken() : String.valueOf(number),
                sdHorizontal, sdStepH, sdVertical, sdStepV, isSelect, editMode);
    }

    public Long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(Long saveTime) {
        this.saveTime = saveTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public short getSdHorizontal() {
        return sdHorizontal;
    }

    public void setSdHorizontal(short sdHorizontal) {
        this.sdHorizontal = sdHorizontal;
    }

    public short getSdStepH() {
        return sdStepH;
    }

    public void setSdStepH(short sdStepH) {
        this.sdStepH = sdStepH;
    }

    public short getSdVertical() {
        return sdVertical;
    }

    public void setSdVertical(short sdVertical) {
        this.sdVertical = sdVertical;
    }

    public short getSdStepV() {
        return sdStepV;
    }

    public void setSdStepV(short sdStepV) {
        this.sdStepV = sdStepV;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean getEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
