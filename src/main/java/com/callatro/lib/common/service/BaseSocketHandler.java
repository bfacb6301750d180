/*
 * Routes each incoming socket message, identified by an integer type code, to a handler for that
 * code and passes the raw message string along unchanged. Most codes go to static methods of
 * camera, lock and push helpers. Codes 112 and 116 to 119 are handled here by private methods that
 * read the result code, title and description through MessageBuilder, may raise a system
 * notification and then post an event on RxBus. Codes 114 and 115 are split further by the device
 * type inside the message. The two protected notification helpers are shared with subclasses and
 * take their notification ids from the static counter AppHelper.storageMode.
 */
package com.callatro.lib.common.service;

import android.app.PendingIntent;
import android.text.TextUtils;

import com.callatro.lib.common.R;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.utils.push.CameraPushMsgUtil;

public abstract class BaseSocketHandler implements SocketHandler {

    /**
     * 消息转发
     */
    @Override
    public void dispatch(int type, String message) {
        // Codes with an empty case, such as 1001 and 39 to 41, and any code not listed reach only
        // a break, so the message is dropped with no event or notification.
        switch (type) {
            case 1001:
                break;

            case 1002:
                CameraSocketHandler.onCameraNotify(message);
                break;

            case 1008:
                CameraSocketHandler.onShareListData(message);
                break;

            case 1009:// 绑定分享设备
                CameraSocketHandler.onShareDeviceResult(message);
                break;

            case 1010:
                CameraSocketHandler.onSubDeleteShareDevice(message);
                break;

            case 1011:
                CameraSocketHandler.onCameraSubDeleteShare(message);
                break;

            case 2005:
                LockSocketHandler.onDeleteShareDeviceResult(message);

                break;
            case 2006:
                LockSocketHandler.handleUnlockRecordReport(message);
                break;

            case 2003:
                LockSocketHandler.onSubDeleteShareDevice(message);
                break;

            case 2004:
                LockSocketHandler.handleMasterDeleteShareLock(message);
                break;

            case 2001:// 获取分享设备列表
                LockSocketHandler.onShareListData(message);
                break;

            case 2007:// 获取共享列表
                LockSocketHandler.handleShareListData(message);
                break;

            case 2008:// 儿童锁
                LockSocketHandler.handleSetChildLockDate(message);
                break;

            case 2009:// 地理围栏设置
                LockSocketHandler.handleSetLockLocationSetup(message);
                break;
            case 2010:// 地理围栏获取
                LockSocketHandler.handleGetLockLocationSetup(message);
                break;
            case 12:
                CameraSocketHandler.onCameraNotification(message);
                break;
            case 13:// 是否重置设备
                CameraSocketHandler.onCameraReset(message);
                break;
            case 18:// 测试账户
                CameraSocketHandler.onTestAccountTimeout(message);
                break;
            case 19:// 设备唤醒
                CameraSocketHandler.onCameraWake(message);
                break;
            case 23:// 门铃
                CameraPushMsgUtil.handleDoorbellCallType(message);
                break;
            case 24:
                //TUTK连接回复
                CameraSocketHandler.onTutkReply(message);
                break;
            case 25:
                //设备状态，心跳
                CameraSocketHandler.onLiteOsState(message);
                break;
            case 28:
                //设备上电或重启后主动上传消息
                LockResultDispatcher.handleLockLogin(message);
                break;
            case 29:
                //管理员校验
                LockResultDispatcher.handleAdminAuthentication(message);
                break;
            case 31:
            // Codes 31, 30 and 42 share one handler, so the lock result handler receives all three
            // without being told which code arrived.
            case 30:
            case 42:
                //锁开门结果
                LockResultDispatcher.handlePwdUnlock(message);
                break;
            case 32:
                //获取锁用户列表
                LockResultDispatcher.handleGetLockUsers(message);
                break;
            case 33:
                //添加锁用户
                LockResultDispatcher.handleAddLockUser(message);
                break;
            case 34:
                //删除锁用户
                LockResultDispatcher.handleDeleteLockUser(message);
                break;
            case 35:
                //修改锁用户
                LockResultDispatcher.handleEditLockUser(message);
                break;
            case 36:
                //获取开关门记录
                LockResultDispatcher.handleUnlockRecord(message);
                break;
            case 37:
                //获取电池电量
                LockResultDispatcher.handleGetBattery(message);
                break;
            case 38:
                //恢复出厂设置
                LockResultDispatcher.handleFactoryReset(message);
                break;
            case 39:
                break;
            case 40:
                break;
            case 41:
                break;
            case 43:
                //添加指纹
                LockResultDispatcher.handleAddFingerprint(message);
                break;
            case 44:
                //添加指纹进行中
                LockResultDispatcher.handleAddFingerprintPercent(message);
                break;
            case 45:
                //删除指纹
                LockResultDispatcher.handleDeleteFingerprint(message);
                break;
            case 46:
                //修改指纹
                LockResultDispatcher.handleModifyFingerprint(message);
                break;
            case 47:
                //获取指纹列表
                LockResultDispatcher.handleGetFingerprintList(message);
                break;
            case 48:
                //获取远程密码
                LockResultDispatcher.handleCloudPwdResult(message);
                break;

            case 112:
                // Unlike codes 1008 and 2001, code 112 is not handed to a device handler; the raw
                // message string is posted as-is for subscribers to parse.
                onShareListData(message);
                break;
            case 114:// 更名结果
                // The device type comes from the message body, not from the code: type 1 goes to
                // the camera handler, type 2 to the lock handler, and any other value is ignored.
                switch (MessageBuilder.getDeviceType(message)) {
                    case 1:// 摄像机
                        CameraSocketHandler.onDeleteShareDeviceResult(message);
                        break;
                    case 2:// 智能锁
                        LockSocketHandler.onShareDeviceResult(message);
                        break;
                }
                break;
            case 115:
                // Same split as code 114: only device types 1 and 2 are routed, and anything else
                // is dropped.
                switch (MessageBuilder.getDeviceType(message)) {
                    case 1:// 摄像机
                        CameraSocketHandler.onDeleteShareDevice(message);
                        break;
                    case 2:// 智能锁
                        LockSocketHandler.onDeleteShareDevice(message);
                        break;
                }
                break;
            case 116:// 授权释放增量
                onDeleteShareDevice(message);
                break;
            case 117:// 绑定分享设备
                onShareDeviceResult(message);
                break;
            case 118:// 取消设备授权
                onDeleteShareDeviceResult(message);
                break;
            case 119:// 授权设备被删除
                onSubDeleteShareDevice(message);
                break;
            default:
                break;
        }
    }

    /**
     * 授权释放增量
     *
     * @param message
     */
    private void onDeleteShareDevice(String message) {
        // The notification and the main delete event happen only when the type is 0 and both title
        // and description are non-empty, and the early return keeps the unbind event from also
        // being posted. Any other case, for example type 0 with an empty description or any
        // non-zero type, posts the unbind event carrying that type value.
        int deleteType = MessageBuilder.getMessageType(message);
        if (deleteType == 0) {
            String title = MessageBuilder.getPushTitle(message);
            String desc = MessageBuilder.getPushDesc(message);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
                showNotification(title, desc);
                RxBus.getInstance().post("EVENT_INTEGER_$_HOME_SOCKET_MAIN_DELETE_SHARE_DEVICE", deleteType);
                return;
            }
        }
        RxBus.getInstance().post("EVENT_INTEGER_$_HOME_SOCKET_UNBIND_DEVICE", deleteType);
    }

    private void onShareListData(String message) {
        // Posts the untouched message string, so this bus key carries the message text rather than
        // a parsed list.
        RxBus.getInstance().post("EVENT_STRING_$_HOME_SOCKET_GET_SHARE_LIST_DATA", message);
    }

    /*
     * 取消设备授权
     */
    private void onDeleteShareDeviceResult(String message) {

        // The main delete event is posted for every result code, zero or not; only the
        // notification depends on code 0 with a non-empty title and description. The 116 handler
        // posts the same key, so subscribers can receive it from either code.
        int resultCode = MessageBuilder.getMessageType(message);
        if (resultCode == 0) {
            String title = MessageBuilder.getPushTitle(message);
            String desc = MessageBuilder.getPushDesc(message);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {

                showNotification(title, desc);

            }
        }

        RxBus.getInstance().post("EVENT_INTEGER_$_HOME_SOCKET_MAIN_DELETE_SHARE_DEVICE", resultCode);
    }

    /*
     * 绑定分享的设备
     */
    private void onShareDeviceResult(String message) {
        // As with the cancel result, the share event always carries the raw result code, and the
        // notification is an extra step only for code 0 with both texts present.
        int resultCode = MessageBuilder.getMessageType(message);
        if (resultCode == 0) {
            String title = MessageBuilder.getPushTitle(message);
            String desc = MessageBuilder.getPushDesc(message);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
                showNotification(title, desc);
            }
        }
        RxBus.getInstance().post("EVENT_INTEGER_$_HOME_SOCKET_MAIN_SHARE_DEVICE", resultCode);
    }

    /**
     * 取消授权之后删除
     */
    private void onSubDeleteShareDevice(String message) {
        // Title and description are read up front but only used for code 0. Code 0 with both texts
        // notifies and requests a refresh of the share user list, while code 0 with a missing text
        // or any non-zero code posts the sub delete event instead, so exactly one event is posted
        // per message.
        int resultCode = MessageBuilder.getMessageType(message);
        String title = MessageBuilder.getPushTitle(message);
        String desc = MessageBuilder.getPushDesc(message);
        if (resultCode == 0) {
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {

                showNotification(title, desc);
                RxBus.getInstance().post("EVENT_INTEGER_$_HOME_SOCKET_REFRESH_SHARE_USER_LIST", resultCode);

            } else {
                RxBus.getInstance().post("EVENT_INTEGER_$_HOME_SOCKET_SUB_DELETE_SHARE_DEVICE", resultCode);
            }
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_HOME_SOCKET_SUB_DELETE_SHARE_DEVICE", resultCode);
        }
    }

    protected static void showNotification(String title, String desc) {
        // A blank title or description means no notification at all, so callers that skip their
        // own check still show nothing for such messages.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)) {
            return;
        }

        int defaults = -1;
        // Post-incrementing the static AppHelper.storageMode gives each notification a new id, so
        // a later one does not replace an earlier one; the counter is shared with
        // showNotificationWithIntent. Auto-cancel removes the notification once it is tapped.
        com.rendador.lib.core.NotificationHelper.getInstance(AppContext.getAppContext())
                .createBuilder()
                .setId(AppHelper.storageMode++)
                .setTitle(title)
                .setContent(desc)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(R.drawable.ic_launcher)
                .setDefaults(defaults)
                .setAutoCancel(true).build().show();

    }

    /**
     * 带点击意图的消息栏
     *
     * @param title       标题
     * @param desc        内容描述
     * @param contentIntent 点击意图
     */
    protected static void showNotificationWithIntent(String title, String desc, PendingIntent contentIntent) {
        // Same blank check and id counter as showNotification; the only difference is the content
        // intent attached for taps.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)) {
            return;
        }

        int defaults = -1;
        // The id is the counter's value before the increment, so a caller that reads
        // AppHelper.storageMode just before calling, as the camera notification handler does for
        // its PendingIntent request code, gets the same number as this notification's id.
        com.rendador.lib.core.NotificationHelper.getInstance(AppContext.getAppContext())
                .createBuilder()
                .setId(AppHelper.storageMode++)
                .setTitle(title)
                .setContent(desc)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(R.drawable.ic_launcher)
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setContentIntent(contentIntent).build().show();

    }

}
