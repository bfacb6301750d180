/*
 * Turns raw lock socket messages into app events. Most handlers read a control code from the
 * message through MessageBuilder, treat 0 as success, and post a named RxBus event carrying the
 * device MAC, the raw message or the control code. On some success paths a notification is shown
 * through the inherited showNotification when the message has both a push title and a push
 * description. Some success paths also update the matching SmartLock in AppContext's shared lock
 * list, found by MAC, before posting, so subscribers that then read that list see the new value.
 * The handlers share no state of their own and need no call order.
 */
package com.callatro.lib.common.service;

import android.text.TextUtils;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.lock.SmartLock;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.device.DeviceInfoParser;
import com.callatro.lib.common.device.MessageBuilder;
import com.f.a.f;

import java.util.List;

public class LockSocketHandler extends BaseSocketHandler {

    /**
     * 处理子体接受删除信息回调
     *
     * @param data socketmessage
     */
    public static void onDeleteShareDeviceResult(String data) {
        f.a("--handleChildDeleteShareLock-- data:" + data);
        int controlCode = MessageBuilder.getControlCode(data);
        String pushTitle = MessageBuilder.getPushTitle(data);
        String pushDesc = MessageBuilder.getPushDesc(data);
        // Only a control code of exactly 0 counts as success. On failure the event is posted only
        // when both title and description are empty, so a failed message that carries push text
        // posts nothing and shows nothing.
        if (controlCode == 0) {
            String mac = DeviceInfoParser.getMac(data);
            // Both fields must be non-empty; a title without a description, or the reverse, skips
            // the notification but not the event.
            if (!TextUtils.isEmpty(pushTitle) && !TextUtils.isEmpty(pushDesc)) {
                showNotification(pushTitle, pushDesc);
            }
            // The MAC is posted as parsed, with no emptiness check, unlike the handlers that
            // search the lock list.
            RxBus.getInstance().post("EVENT_STRING_$_LOCK_SOCKET_SUB_DELETE_SHARE_DEVICE_SUCCEED", mac);
        } else {
            if (TextUtils.isEmpty(pushTitle) && TextUtils.isEmpty(pushDesc)) {
                RxBus.getInstance().post("EVENT_INTEGER_$_LOCK_SOCKET_SUB_DELETE_SHARE_DEVICE_FAILED", controlCode);
            }
        }
    }

    /**
     * 处理主体分享锁回调
     *
     * @param data socketmessage
     */
    public static void onSubDeleteShareDevice(String data) {
        f.a("--handleMasterShareLock-- data:" + data);
        int controlCode = MessageBuilder.getControlCode(data);
        if (controlCode == 0) {
            String pushTitle = MessageBuilder.getPushTitle(data);
            String pushDesc = MessageBuilder.getPushDesc(data);
            if (!TextUtils.isEmpty(pushTitle) && !TextUtils.isEmpty(pushDesc)) {
                showNotification(pushTitle, pushDesc);
            }
            List<SmartLock> deviceList = AppContext.getInstance().getSmartLocks();
            String mac = DeviceInfoParser.getMac(data);
            int shareType = DeviceInfoParser.getShareType(data);
            // An empty MAC skips the search, but the success event is still posted.
            if (!TextUtils.isEmpty(mac)) {
                for (SmartLock smartLock : deviceList) {
                    // Only the first lock whose MAC equals the parsed one is updated; the break
                    // ends the scan there.
                    if (smartLock.getMac().equals(mac)) {
                        smartLock.setShareType(shareType);
                        break;
                    }
                }
            }
            // The posted value here is always 0, because this branch is reached only when
            // controlCode == 0.
            RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED", controlCode);
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_DEVICE_SHARE_FAILED", controlCode);
        }
    }

    /**
     * 处理主体删除锁回调
     *
     * @param data socketmessage
     */
    public static void handleMasterDeleteShareLock(String data) {
        f.a("--handleMasterDeleteShareLock-- data:" + data);
        int controlCode = MessageBuilder.getControlCode(data);
        if (controlCode == 0) {
            String pushTitle = MessageBuilder.getPushTitle(data);
            String pushDesc = MessageBuilder.getPushDesc(data);
            if (!TextUtils.isEmpty(pushTitle) && !TextUtils.isEmpty(pushDesc)) {
                showNotification(pushTitle, pushDesc);
            }
            String mac = DeviceInfoParser.getMac(data);
            // Subscribers get the MAC on success and the numeric code on failure, so the two
            // events carry different payload types.
            RxBus.getInstance().post("EVENT_STRING_$_LOCK_SOCKET_MAIN_CANCEL_SHARE_SUCCESS", mac);
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_LOCK_SOCKET_MAIN_CANCEL_SHARE_FAILED", controlCode);
        }
    }

    /**
     * 解绑锁
     *
     * @param data socketmessage
     */
    public static void onShareListData(String data) {
        f.a("--handleUnBindLock-- data:" + data);
        int controlCode = MessageBuilder.getControlCode(data);
        if (controlCode == 0) {
            String pushTitle = MessageBuilder.getPushTitle(data);
            String pushDesc = MessageBuilder.getPushDesc(data);
            if (!TextUtils.isEmpty(pushTitle) && !TextUtils.isEmpty(pushDesc)) {
                showNotification(pushTitle, pushDesc);
            }
            String mac = DeviceInfoParser.getMac(data);
            // Same shape as the previous handler: MAC on success, control code on failure,
            // notification only when both push fields are present.
            RxBus.getInstance().post("EVENT_STRING_$_LOCK_SOCKET_UNBIND_SUCCESS", mac);
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_LOCK_SOCKET_UNBIND_FAILED", controlCode);
        }
    }

    /**
     * Nothing is parsed and no event is posted, so no subscriber sees this message.
     */
    public static void handleUnlockRecordReport(String data) {
        f.a("--handleReportUnlockRecord-- data:" + data);
    }

    public static void handleShareListData(String data) {
        f.a("--handleReportUnlockRecord-- data:" + data);
        // The raw message is forwarded unparsed, with no control-code check, so subscribers must
        // parse it and judge success themselves.
        RxBus.getInstance().post("EVENT_STRING_$_SOCKET_GET_SHARE_LIST_DATA", data);
    }


    public static void handleSetChildLockDate(String data) {
        f.a("--handleSetChildLockDate-- data:" + data);
        int controlCode = MessageBuilder.getControlCode(data);
        if (controlCode == 0) {
            String pushTitle = MessageBuilder.getPushTitle(data);
            String pushDesc = MessageBuilder.getPushDesc(data);
            // The lock-list update sits inside the notification check. A success message that
            // lacks a title or a description posts the event but leaves the stored share lock time
            // unchanged.
            if (!TextUtils.isEmpty(pushTitle) && !TextUtils.isEmpty(pushDesc)) {
                showNotification(pushTitle, pushDesc);
                List<SmartLock> smartLocks = AppContext.getInstance().getSmartLocks();
                String lockMac = DeviceInfoParser.getMac(data);//设备mac
                int shareLockTime = DeviceInfoParser.getShareLockTime(data);//子体绑定时间
                if (!TextUtils.isEmpty(lockMac)) {
                    for (SmartLock smartLock : smartLocks) {
                        if (smartLock.getMac().equals(lockMac)) {
                            smartLock.setShareLockTime(shareLockTime);
                            break;
                        }
                    }
                }
                // The same event with the raw message is posted on every path, failures included,
                // so subscribers must read the control code from the message.
                RxBus.getInstance().post("EVENT_STRING_$_SOCKET_SET_CHILD_LOCK_DATE", data);
                // The return stops the fall-through post below from sending the event a second
                // time.
                return;
            }
        }
        RxBus.getInstance().post("EVENT_STRING_$_SOCKET_SET_CHILD_LOCK_DATE", data);
    }

    /**
     * 开启 锁定位以后log
     *
     * @param data socket返回值
     */
    public static void handleSetLockLocationSetup(String data) {
        f.a("--handleSetLockLocationSetup-- data:" + data);
        int controlCode = MessageBuilder.getControlCode(data);
        if (controlCode == 0) {
            f.a("SocketService----LocationSetup ok");
            List<SmartLock> smartLocks = AppContext.getInstance().getSmartLocks();
            String lockMac = DeviceInfoParser.getMac(data);
            int locationSetup = DeviceInfoParser.getLocationSetup(data);
            // A value of -1 from getLocationSetup skips the update, so the stored setting stays as
            // it was while the success event is still posted.
            if (!TextUtils.isEmpty(lockMac) && locationSetup != -1) {
                for (SmartLock smartLock : smartLocks) {
                    if (smartLock.getMac().equals(lockMac)) {
                        smartLock.setLocationSetup(locationSetup);
                        break;
                    }
                }
            }
            // Both branches post the same event with the control code, so subscribers tell success
            // (0) from failure by the value alone.
            RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_SET_LOCK_LOCATION_SETUP", controlCode);
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_SET_LOCK_LOCATION_SETUP", controlCode);
        }
    }

    /**
     * 处理socket回调的消息
     *
     * @param data socket返回数据
     */
    public static void handleGetLockLocationSetup(String data) {
        f.a("--handleGetLockLocationSetup-- data:" + data);
        // The parsed control code is discarded, and no event or list update follows.
        MessageBuilder.getControlCode(data);
    }

    /**
     * 处理socket绑定锁消息
     *
     * @param data socket返回值
     */
    public static void onDeleteShareDevice(String data) {
        f.a("--handleBindLock-- data:" + data);
        int controlCode = MessageBuilder.getControlCode(data);
        if (controlCode == 0) {
            // On success the whole raw message is posted rather than a MAC, so subscribers parse
            // the device details from it; on failure only the code is posted.
            RxBus.getInstance().post("EVENT_STRING_$_SOCKET_BIND_DEVICE_SUCCEED", data);
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_BIND_DEVICE_FAILED", controlCode);
        }
    }


    /**
     * 设备重命名
     *
     * @param data socket返回数据
     */
    public static void onShareDeviceResult(String data) {
        f.a("--handleRenameLock-- data:" + data);
        int controlCode = MessageBuilder.getControlCode(data);
        if (controlCode == 0) {
            f.a("SocketService----cameraRename ok");
            String pushTitle = MessageBuilder.getPushTitle(data);
            String pushDesc = MessageBuilder.getPushDesc(data);
            if (!TextUtils.isEmpty(pushTitle) && !TextUtils.isEmpty(pushDesc)) {
                showNotification(pushTitle, pushDesc);
            }
            List<SmartLock> deviceList = AppContext.getInstance().getSmartLocks();
            String mac = DeviceInfoParser.getMac(data);
            String lockName = DeviceInfoParser.getLockName(data);
            // The rename is applied to the stored lock only when both the MAC and the new name are
            // non-empty. The event below is posted either way.
            if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(lockName)) {
                for (SmartLock smartLock : deviceList) {
                    if (smartLock.getMac().equals(mac)) {
                        smartLock.setName(lockName);
                        break;
                    }
                }
            }
            RxBus.getInstance().post("EVENT_INTEGER_$_LOCK_DEVICE_RENAME", controlCode);
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_LOCK_DEVICE_RENAME", controlCode);
        }
    }
}
