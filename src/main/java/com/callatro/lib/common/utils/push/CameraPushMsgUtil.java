/*
 * Turns push payload strings into app actions. Fields are decoded with MessageBuilder, events are
 * posted on RxBus, the "refresh" preference is set, and Intents are built or started. A call-type
 * push goes through judgeDoorbellCallType, which filters on login state and the time since the
 * stored login timestamp. It then goes through handleDoorbellCallType, which checks auto-connect
 * and sync state before startDoorbellActivity opens a screen. Every intent builder here picks
 * RouterActivity when AppContext.isDebuggable() is true, otherwise AppStart, and sets CLEAR_TOP |
 * NEW_TASK with its own action string.
 */
package com.callatro.lib.common.utils.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppStart;
import com.callatro.lib.common.base.RouterActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.f.a.f;

import java.util.List;

/**
 * <p>摄像头推送消息生成管理类</p>
 **/
public class CameraPushMsgUtil {


    /**
     * <p>过滤通话相关推送信息</>
     *
     * @param data    data
     * @param isLogin is login flag
     */
    public static void judgeDoorbellCallType(String data, boolean isLogin) {
        f.a("CameraPushMsgUtil").d("--judgeCameraAlarmDoorbellCallType--------------data = " + data);
        // The push type decides the branch: the call types listed in isCallType, type 3 (log
        // only), type 10 (reset event), and any other type, which does nothing.
        int type = MessageBuilder.getPicType(data);
        if (isCallType(type)) {
            // When no timestamp is stored the default 0 makes timeDif equal to the current epoch
            // millis, far above 5000, so the push is handled.
            long playTime = PreferenceUtils.getLongOrDefault(AppContext.getAppContext(), "login_timestamp", 0L);
            long currTime = System.currentTimeMillis();
            long timeDif = currTime - playTime;
            f.b("judgeCameraAlarmDoorbellCallType time dif = " + timeDif);
            if (isLogin) {
                handleDoorbellCallType(data);
            } else {
                // Without login, calls arriving within 5 seconds of the stored timestamp are
                // dropped; e.g. a dif of 4000 or exactly 5000 is ignored, 5001 is handled.
                if (timeDif > 5 * 1000) {
                    handleDoorbellCallType(data);
                }
            }
            f.c("CameraPushMsgUtil-judgeCameraAlarmDoorbellCallType: Call");
        } else if (type == 3) {
            f.c("CameraPushMsgUtil-judgeCameraAlarmDoorbellCallType: DOORBELL");
        } else if (type == 10) {
            // Type 10 only broadcasts "push_reset" with value 1 and opens nothing.
            RxBus.getInstance().post("push_reset", 1);
        }
    }

    /**
     * <p>对于通话的相关处理</>
     *
     * @param data rec data
     */
    public static void handleDoorbellCallType(String data) {
        f.a("CameraPushMsgUtil").d("--handleDoorbellCallType--------------data = " + data);
        String uid = MessageBuilder.getDeviceUid(data);
        // Nothing is launched unless auto-connect is on.
        if (AppHelper.isAutoConnect()) {
            // A push for the current camera is dropped while syncing; a push for any other uid
            // always opens the doorbell screen.
            if (AppContext.getInstance().getCurrentCamera().getUid().equals(uid)) {
                //推送来自当前摄像头
                if (AppHelper.isSyncing()) {
                    //do nothing

                } else {
                    //唤醒界面
                    startDoorbellActivity(data);
                }

            } else {
                //不是当前摄像头,直接唤醒
                startDoorbellActivity(data);
            }
        }

    }


    /**
     * <p>构造启动报警的intent</>
     *
     * @param data rec data
     */
    public static Intent buildAlarmPicIntent(String data) {
        f.a("CameraPushMsgUtil").d("--handleCameraAlarm--------------data = " + data);
        PushAlarmInfo alarmInfo = MessageBuilder.parsePicInfo(data);
        String picPath = alarmInfo.getPicPath();
        // Only the segment after the first "$e$" marker is kept, e.g. "x.avi$e$y.jpg" becomes
        // "y.jpg"; text after a second marker would be cut off.
        if (picPath.contains(".avi$e$")) {
            picPath = picPath.split("\\$e\\$")[1];
        }
        f.a((Object) ("CameraPushMsgUtil--handleCameraAlarm----picPath ----> " + picPath));

        // The debuggable flag alone selects the target activity, the same rule used in
        // startDoorbellActivity and buildUserMessageIntent.
        boolean isActivityExist = AppContext.getInstance().isDebuggable();
        f.a("CameraPushMsgUtil").d("--handleUserMsg--isActivityExist =   " + isActivityExist);

        Intent intent;
        if (isActivityExist) {
            intent = new Intent(AppContext.getAppContext(), RouterActivity.class);
        } else {
            intent = new Intent(AppContext.getAppContext(), AppStart.class);
        }

        // NEW_TASK is needed because the intent uses the application context rather than an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setAction("OPEN_ALARM_PIC");
        // The receiver reads these exact keys, so renaming one here breaks the alarm picture
        // screen.
        Bundle bundleNew = new Bundle();
        bundleNew.putString("uid", alarmInfo.getUid());
        bundleNew.putString("picPath", picPath);
        bundleNew.putString("picTime", alarmInfo.getPicTime());
        bundleNew.putInt("picType", alarmInfo.getPicType());
        bundleNew.putString("bucket_name", alarmInfo.getBucket_name());
        bundleNew.putString("end_point", alarmInfo.getEnd_point());
        intent.putExtras(bundleNew);
        return intent;
    }


    /**
     * Unlike the builders, this starts the activity itself, using the application context.
     */
    private static void startDoorbellActivity(String data) {
        f.a("CameraPushMsgUtil").d("--startDoorbellActivity--------------data = " + data);
        boolean isActivityExist = AppContext.getInstance().isDebuggable();
        f.a("CameraPushMsgUtil").d("--startDoorbellActivity--isActivityExist =   " + isActivityExist);

        Intent intent;
        if (isActivityExist) {
            intent = new Intent(AppContext.getAppContext(), RouterActivity.class);
        } else {
            intent = new Intent(AppContext.getAppContext(), AppStart.class);
        }

        intent.setAction("OPEN_DOORBELL");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The raw payload is passed unparsed, so the receiving screen does its own decoding.
        intent.putExtra("call_push_data", data);
        AppContext.getAppContext().startActivity(intent);

    }
    /**
     * Posts only the uid, but returns the composite id userName + "_" + uid, e.g. "u1" and "abc"
     * give "u1_abc".
     */
    public static String unbindCamera(String data) {
        f.a("CameraPushMsgUtil").d("--unbindCamera--------------data = " + data);
        String uid = MessageBuilder.getDeviceUid(data);
        String deviceUid = MessageBuilder.getUserName(data) + "_" + uid;
        RxBus.getInstance().post("EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS", uid);
        PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
        return deviceUid;
    }
    /**
     * Renames only the first camera in the in-memory list whose uid matches.
     */
    public static void cameraRename(String data) {
        f.a("CameraPushMsgUtil").d("--cameraRename--------------data = " + data);
        String name = MessageBuilder.getCameraName(data);
        String uid = MessageBuilder.getDeviceUid(data);
        List<Camera> list = AppContext.getInstance().getCameraList();
        if (!ListUtils.isNullOrEmpty(list)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (uid.equals(list.get(i).getUid())) {
                    list.get(i).setName(name);
                    break;
                }
            }
        }
        // The rename event and refresh flag are sent even when no camera matched or the list was
        // empty.
        RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_DEVICE_RENAME", 0);
        PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
    }
    //移动端分享成功(socket,sub)
    public static void cameraShare( ) {
        f.a("CameraPushMsgUtil").d("--cameraShare--------------start");
        // Carries no device data; listeners get only the constant 0.
        RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED", 0);
        PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
    }
    //主用户取消分享
    public static String cameraCancelShare(String data) {
        f.a("CameraPushMsgUtil").d("--cameraCancelShare--------------data = " + data);
        String uid = MessageBuilder.getDeviceUid(data);
        String deviceUid = MessageBuilder.getUserName(data) + "_" + uid;
        RxBus.getInstance().post("EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_SUCCESS", uid);
        PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
        return deviceUid;
    }
    //删除分享
    public static void cameraDeleteShare() {
        f.a("CameraPushMsgUtil").d("--cameraDeleteShare--------------start");
        RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SOCKET_SUB_DELETE_SHARE_DEVICE_SUCCEED", 0);
    }

    /**
     * Posts the uid for the reset and returns the composite userName_uid id.
     */
    public static String handleCameraReset(String data) {
        f.a("CameraPushMsgUtil").d("--handleCameraReset--------------data = " + data);
        String userName = MessageBuilder.getUserName(data);
        String uid = MessageBuilder.getDeviceUid(data);
        String deviceId = userName + "_" + uid;
        RxBus.getInstance().post("EVENT_STRING_$_CAMERA_MANUAL_RESET", uid);
        PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
        return deviceId;

    }


    /**
     * Uses the caller's context instead of the application context; control is passed through
     * unchanged under "user_msg_control".
     */
    public static Intent buildUserMessageIntent(Context context,int control){
        boolean isActivityExist = AppContext.getInstance().isDebuggable();
        f.a("CameraPushMsgUtil").d("--handleUserMsg--isActivityExist =   " + isActivityExist);
        Intent intent;
        if (isActivityExist) {
            intent = new Intent(context, RouterActivity.class);
        } else {
            intent = new Intent(context, AppStart.class);
        }
        intent.setAction("OPEN_USER_MESSAGE");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);



        Bundle bundleNew = new Bundle();
        bundleNew.putInt("user_msg_control",control);
        intent.putExtras(bundleNew);
        return intent;
    }



    /**
     * The numeric push types that count as calls; anything else skips the login-time filter.
     */
    private static boolean isCallType(int type) {
        return type == 2 || type == 6 || type == 33
                || type == 34 || type == 35;
    }
}
