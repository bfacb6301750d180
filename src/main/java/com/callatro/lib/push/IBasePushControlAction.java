package com.callatro.lib.push;

/**
 * Handlers for the control codes a push message carries (camera unbind, rename, share, share
 * cancelled, reset, alarm, access records, user messages), for a received or a tapped message.
 */
public interface IBasePushControlAction {

    void onControlCameraUnbindReceived(String title, String content, String msg);

    void onControlCameraRenameReceived(String title, String content, String msg);

    void onControlCameraShareReceived(String title, String content);

    void onControlCameraCancelCamByMainReceived(String title, String content, String msg);

    void onControlCameraCancelCamBySubReceived(String title, String content);

    void onControlCameraAlarmReceived(String title, String content, String msg);

    void onControlCameraResetReceived(String title, String content, String msg);

    void onControlCameraAlarmClicked(String msg);

    void onControlCameraAccessRecordsReceived(String title, String content);

    void onControlUserMsgReceived(int resultCode, String msg);

    void onControlUserMsgClicked(int resultCode);
}
