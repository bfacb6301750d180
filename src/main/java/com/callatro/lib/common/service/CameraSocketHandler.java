/*
 * Handles camera-related socket replies for the dispatcher in BaseSocketHandler, which calls these
 * static methods with the raw message string. Each method reads fields such as the message type,
 * title, description and device uid through MessageBuilder. It shows a notification through the
 * inherited helpers when both texts are present, then posts an RxBus event whose key and payload
 * give subscribers the outcome. Device state replies are parsed into a LiteOsState, and their
 * timestamps are compared with the server time to choose between power-on, power-off and standby
 * events. The test-account timeout path clears login data and sends the user to the login route.
 */
package com.callatro.lib.common.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.bean.cam.CameraReset;
import com.callatro.lib.common.bean.cam.LiteOsState;
import com.callatro.lib.common.bean.cam.LiteOsStatus;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.common.utils.ToastUtils2;
import com.callatro.lib.common.utils.crypto.AesCipher;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.common.utils.push.CameraPushMsgUtil;
import com.f.a.f;

import java.security.GeneralSecurityException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 摄像机socket回复处理
 *
 */

public class CameraSocketHandler extends BaseSocketHandler {

    /**
     * 摄像机绑定
     *
     * @param message
     */
    public static void onDeleteShareDevice(String message) {
        // No field is read here; the whole message is forwarded on the bind key for subscribers to
        // parse.
        RxBus.getInstance().post("EVENT_STRING_$_CAMERA_BIND", message);
    }

    /**
     * 摄像机解绑结果
     *
     * @param message
     */
    public static void onShareListData(String message) {
        // There are three outcomes. Type 0 with both texts notifies and posts the value returned
        // by CameraPushMsgUtil.unbindCamera on the reset-unset-topic key. Type 0 without text
        // posts the device uid as unbind success. Any other type posts the type itself as the
        // failure payload.
        int deleteType = MessageBuilder.getMessageType(message);

        if (deleteType == 0) {
            String title = MessageBuilder.getPushTitle(message);
            String desc = MessageBuilder.getPushDesc(message);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {

                showNotification(title, desc);
                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_SOCKET_RESET_UNSET_TOPIC",
                        CameraPushMsgUtil.unbindCamera(message));
            } else {
                String callTag = MessageBuilder.getDeviceUid(message);
                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS", callTag);
            }
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SOCKET_UNBIND_FAILED", deleteType);
        }

    }

    /**
     * 摄像机更名结果
     *
     * @param message
     */
    public static void onDeleteShareDeviceResult(String message) {
        // On type 0, CameraPushMsgUtil.cameraRename runs in both branches, with a notification
        // shown first when title and description are present. A non-zero type posts the fixed
        // value 1 on the rename key rather than the received type.
        if (MessageBuilder.getMessageType(message) == 0) {
            f.a((Object) "SocketService----cameraRename ok");
            String title = MessageBuilder.getPushTitle(message);
            String desc = MessageBuilder.getPushDesc(message);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
                showNotification(title, desc);

                CameraPushMsgUtil.cameraRename(message);
            } else {
                CameraPushMsgUtil.cameraRename(message);
            }
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_DEVICE_RENAME", 1);
        }
    }

    /**
     * 绑定分享的设备
     *
     * @param message
     */
    public static void onShareDeviceResult(String message) {
        // A success with text calls CameraPushMsgUtil.cameraShare and posts no succeed event from
        // this method. A success without text posts the succeed event, and a non-zero code posts
        // the code on the failure key.
        int resultCode = MessageBuilder.getMessageType(message);
        if (resultCode == 0) {
            String title = MessageBuilder.getPushTitle(message);
            String desc = MessageBuilder.getPushDesc(message);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
                showNotification(title, desc);
                CameraPushMsgUtil.cameraShare();
            } else {
                RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED", resultCode);
            }
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_DEVICE_SHARE_FAILED", resultCode);
        }
    }

    /**
     * 取消授权之后删除
     *
     * @param message
     */
    public static void onSubDeleteShareDevice(String message) {
        int resultCode = MessageBuilder.getMessageType(message);
        // With text, two events follow the notification: the value from cameraCancelShare on the
        // reset-unset-topic key and the device uid on the cancel-success key. Without text only
        // the uid is posted on the response key, and a non-zero code posts the code on the failure
        // key.
        if (resultCode == 0) {
            String title = MessageBuilder.getPushTitle(message);
            String desc = MessageBuilder.getPushDesc(message);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
                showNotification(title, desc);
                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_SOCKET_RESET_UNSET_TOPIC", CameraPushMsgUtil.cameraCancelShare(message));
                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_SUCCESS", MessageBuilder.getDeviceUid(message));
            } else {
                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_RESP", MessageBuilder.getDeviceUid(message));
            }

        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_FAILED", resultCode);
        }
    }

    /**
     * 摄像机分享时，被删除了
     *
     * @param message
     */
    public static void onCameraSubDeleteShare(String message) {
        int resultCode = MessageBuilder.getMessageType(message);
        // A success with text posts nothing on the bus; only a success without text or a failure
        // posts its result code.
        if (resultCode == 0) {
            String title = MessageBuilder.getPushTitle(message);
            String desc = MessageBuilder.getPushDesc(message);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
                showNotification(title, desc);
            } else {
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SOCKET_SUB_DELETE_SHARE_DEVICE_SUCCEED", resultCode);
            }

        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SOCKET_SUB_DELETE_SHARE_DEVICE_FAILED", resultCode);
        }
    }

    /**
     * 收到推送时显示通知
     *
     * @param message
     */
    public static void onCameraNotify(String message) {
        // Notification only: nothing is posted on the bus, and a non-zero type or blank text
        // leaves the message with no visible effect.
        if (MessageBuilder.getMessageType(message) == 0) {
            String title = MessageBuilder.getPushTitle(message);
            String desc = MessageBuilder.getPushDesc(message);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
                showNotification(title, desc);
            }
        }
    }

    /**
     * 设备唤醒
     *
     * @param message
     */
    public static void onCameraWake(String message) {
        // The uid is read before the type check so both outcomes carry it; status 1 is posted for
        // type 0 and status 0 for any other type, on the same wake key.
        int type = MessageBuilder.getMessageType(message);
        String id = MessageBuilder.getDeviceUid(message);

        if (type == 0) {
            f.a("LO_TAG").a((Object) ("唤醒成功,等待设备连接TUTK==> " + TimeUtils.formatTime(System.currentTimeMillis())));

            RxBus.getInstance().post("EVENT_LISTEOSSTATUS_$_CAMERA_WAKE_CAMERA", new LiteOsStatus(id, 1));
        } else {
            RxBus.getInstance().post("EVENT_LISTEOSSTATUS_$_CAMERA_WAKE_CAMERA", new LiteOsStatus(id, 0));
        }
    }

    /**
     * TUTK连接成功
     *
     * @param message
     */
    public static void onTutkReply(String message) {
        f.a("LO_TAG").a((Object) ("收到设备连接TUTK成功响应==> " + TimeUtils.formatTime(System.currentTimeMillis())));
        // Mirrors the wake handler: status 1 for type 0 and 0 otherwise, posted with the uid on
        // the reply key.
        int type = MessageBuilder.getMessageType(message);
        String id = MessageBuilder.getDeviceUid(message);

        if (type == 0) {
            RxBus.getInstance().post("EVENT_LISTEOSSTATUS_$_CAMERA_TUTK_SOCKET_REPLY", new LiteOsStatus(id, 1));
        } else {
            RxBus.getInstance().post("EVENT_LISTEOSSTATUS_$_CAMERA_TUTK_SOCKET_REPLY", new LiteOsStatus(id, 0));
        }
    }

    /**
     * Socket回复的设备状态
     *
     * @param message
     */
    public static void onLiteOsState(String message) {
        LiteOsState lData = MessageBuilder.parseLiteOsState(message);
        String id = MessageBuilder.getDeviceUid(message);

        deviceLiteOsState(id, lData.getType(), lData.getDev_time(), lData.getDev_heart_time(), lData.getServer_time());
    }

    /**
     * 设备状态处理
     *
     * @param id                设备uid
     * @param type              状态类型
     * @param standByTimeStamp  设备返回的休眠时间戳
     * @param checkOnlineStamp  设备返回的心跳时间戳
     * @param standBySystemTime 服务器时间戳
     */
    private static void deviceLiteOsState(
            String id,
            int type,
            String standByTimeStamp,
            String checkOnlineStamp,
            int standBySystemTime) {

        try {
            // The uid is encrypted with AesCipher before it goes into the log file, and "null id"
            // is written in its place when it is blank. If encryption throws, the stack trace is
            // printed and the log line is skipped, but state handling still continues.
            FileLogger.writeLog(FileLogger.getLogFile(AppContext.getInstance().getConfig().getLogDirectory(), AppContext.getAppContext()),
                    String.format(Locale.US,
                            "handleLiteOsStateResponse ==> id: %s ; type: %d ; dev_time: %s ;  server_time: %d ;  dev_heart_time: %s ;",
                            AesCipher.encrypt(TextUtils.isEmpty(id) ? "null id" : id),
                            type, standByTimeStamp, standBySystemTime, checkOnlineStamp));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        // A missing standby time falls back to the server time, which makes the standby difference
        // 0. A missing heartbeat becomes "0", so the heartbeat difference equals the whole server
        // time, which reads as power off below for any server time of 90 or more.
        if (TextUtils.isEmpty(standByTimeStamp) || standByTimeStamp.equals("null"))
            standByTimeStamp = String.valueOf(standBySystemTime);                // 休眠时间戳为空或为null时，赋值为服务器时间戳

        if (TextUtils.isEmpty(checkOnlineStamp) || checkOnlineStamp.equals("null")) {
            checkOnlineStamp = "0";
        }

        // Only unsigned digit strings pass. A value like "-5" or "12a" posts status 5 on the state
        // key and returns before any parsing. The pattern would also match an empty string, which
        // the replacements above rule out.
        Pattern pattern = Pattern.compile("^[0-9]*$");
        Matcher sMatcher = pattern.matcher(standByTimeStamp);
        Matcher cMatcher = pattern.matcher(checkOnlineStamp);

        // 判断时间是否合法(必须为数字)
        if (!sMatcher.matches() || !cMatcher.matches()) {
            RxBus.getInstance().post("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_STATE", new LiteOsStatus(id, 5));
            return;
        }

        int stamp = Integer.parseInt(standByTimeStamp);
        int check = Integer.parseInt(checkOnlineStamp);

        // Example: server time 1000, standby "900" and heartbeat "950" give stadby_dif 100 and
        // checkDifStamp 50.
        int stadby_dif = standBySystemTime - stamp;
        int checkDifStamp = standBySystemTime - check;
        f.a((Object) ("handleLiteOsStateRqs stadby_dif = " + stadby_dif));
        f.a((Object) ("handleLiteOsStateRqs check power dif = " + checkDifStamp));

        // A heartbeat difference of 90 or more posts power off for both types. Below that, type
        // 200 posts power on with status 1, and type 300 posts the standby difference itself as
        // the status on the state key, 100 in the example above. Any other type posts nothing.
        if (type == 200) { // 在线
            if (checkDifStamp >= 90) {//大于等于90断电
                RxBus.getInstance().post("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_OFF", new LiteOsStatus(id, 0));
            } else {
                RxBus.getInstance().post("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_ON", new LiteOsStatus(id, 1));
            }

        } else if (type == 300) {  // 休眠
            if (checkDifStamp >= 90) {//大于等于90断电
                RxBus.getInstance().post("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_OFF", new LiteOsStatus(id, 0));
            } else {
                RxBus.getInstance().post("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_STATE", new LiteOsStatus(id, stadby_dif));
            }
        }
    }

    /**
     * 测试账户过期
     *
     * @param message
     */
    public static void onTestAccountTimeout(String message) {

        // Only type 0 acts. Login info is cleared before the navigation, which passes a marker
        // string extra. All activities are then finished, the socket service is flagged to close,
        // and activities are finished once more.
        if (MessageBuilder.getMessageType(message) == 0) {
            f.f("SocketService -- server check testAccount timeout");
            PreferenceUtils.clearLoginInfo();
            ARouter.getInstance().build("/login/Login")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    .withString("logout_test_account_timeout", "logout_test_account_timeout")
                    .navigation();
            AppManager.getInstance().finishAllActivities();
            AppContext.getInstance().setCloseSocketService(true);
            AppManager.getInstance().finishAllActivities();
        }

    }

    /**
     * 重置摄像机uid
     *
     * @param message
     */
    public static void onCameraReset(String message) {
        // Branches on the texts, not on the message type. With both texts it notifies and posts
        // the value from handleCameraReset. Otherwise it parses a CameraReset, shows its message
        // as a toast and posts its uid on the manual reset key.
        String title = MessageBuilder.getPushTitle(message);
        String desc = MessageBuilder.getPushDesc(message);
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            showNotification(title, desc);
            RxBus.getInstance().post("EVENT_STRING_$_CAMERA_SOCKET_RESET_UNSET_TOPIC", CameraPushMsgUtil.handleCameraReset(message));
        } else {
            CameraReset cameraReset = MessageBuilder.parseCameraReset(message);
            ToastUtils2.showToast(cameraReset.getMessage());
            String uid = cameraReset.getUid();
            RxBus.getInstance().post("EVENT_STRING_$_CAMERA_MANUAL_RESET", uid);
        }
    }

    /**
     * 摄像机消息
     *
     * @param message
     */
    public static void onCameraNotification(String message) {
        // Only pic type 2 with both texts produces anything; the doorbell check runs before the
        // tap intent is built.
        if (MessageBuilder.getPicType(message) == 2) {
            String title = MessageBuilder.getPushTitle(message);
            String desc = MessageBuilder.getPushDesc(message);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
                CameraPushMsgUtil.judgeDoorbellCallType(message, true);

                Intent intent = CameraPushMsgUtil.buildAlarmPicIntent(message);
                // The request code is the counter's value before showNotificationWithIntent
                // increments it, so it matches the id of the notification shown next.
                // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same request
                // code before this one is created.
                PendingIntent contentIntent = PendingIntent.getActivity(AppContext.getAppContext(), AppHelper.storageMode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                showNotificationWithIntent(title, desc, contentIntent);
            }
        }
    }

}
