/*
 * Receives MiPush SDK callbacks and turns notification payloads into app actions. On arrival and
 * on click, the message content is taken; on arrival with empty content, the "payload" extra is
 * used instead. The payload must be a JSON object. Its control code is read with MessageBuilder
 * and dispatched to the IBasePushControlAction handlers, which delegate to CameraPushMsgUtil,
 * UserMsgNoticeUtil or MiPushManager. Command and registration results update the instance fields,
 * and a successful registration id is also saved to preferences. Pass-through messages are only
 * recorded and logged.
 */
package com.callatro.lib.push.mipush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.push.CameraPushMsgUtil;
import com.callatro.lib.common.utils.push.UserMsgNoticeUtil;
import com.callatro.lib.push.IBasePushControlAction;
import com.orhanobut.logger.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

/**
 * Description:小米推送消息接收，处理透传消息、通知到达/点击以及命令结果
 */

public class MiPushMessageReceiver extends PushMessageReceiver implements IBasePushControlAction {
    private static final String TAG = "MiPush";
    /**
     * These fields hold the latest values seen by this receiver instance, and each callback
     * overwrites them. Only mRegId is persisted, in onReceiveRegisterResult.
     */
    private String mRegId;
    private String mMessage;
    private String mStartTime;
    private String mEndTime;
    private String mAlias;
    private String mUserAccount;
    private String mTopic;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Pass-through messages are stored and logged but not dispatched to any handler.
        mMessage = message.getContent();
        // Only one target field is updated, in priority order topic, then alias, then user
        // account; the other fields keep older values.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        Logger.t(TAG).d("MiPushonReceivePassThroughMessage-----> MiPushMessage = " + message.toString());
        Logger.t(TAG).d("MiPushonReceivePassThroughMessage-----> mMessage = " + mMessage);

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        // Dispatch uses the content just read. The arrival fallback to the "payload" extra is not
        // applied here, so a click whose content is empty is handled with that empty content.
        handleNotificationMessageClick(mMessage);
        Logger.t(TAG).d("MiPushonNotificationMessageClicked-----> mMessage = " + message.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        // 消息内容为空时，从通知附加字段的 payload 中取消息
        if (TextUtils.isEmpty(mMessage)) {
            // The message can come under the "payload" extra instead of the content. That value
            // replaces mMessage, and it is null when the key is absent.
            Map<String, String> extras = message.getExtra();
            mMessage = extras.get("payload");
            Logger.t(TAG).d("MiPushonNotificationMessageArrived-----> mMessage from xinge  xinge = " + message.toString());
        } else {
            Logger.t(TAG).d("MiPushonNotificationMessageArrived-----> mMessage from xiaomi xiaomi = " + message.toString());
        }

        handleNotificationMessage(mMessage);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage commandResult) {
        String command = commandResult.getCommand();
        List<String> arguments = commandResult.getCommandArguments();
        // Missing or short argument lists yield null instead of throwing, so a successful register
        // result with no arguments leaves mRegId null.
        String cmdArg1 = (arguments != null && arguments.size() > 0) ? arguments.get(0) : null;
        String cmdArg2 = (arguments != null && arguments.size() > 1) ? arguments.get(1) : null;
        if ("register".equals(command)) {
            // Result code 0 is treated as success; other codes are only logged with their reason.
            if (commandResult.getResultCode() == 0L) {
                mRegId = cmdArg1;
            } else {
                Logger.t(TAG).e("onCommandResult--register-- " + commandResult.getReason() + " --- " + commandResult.getResultCode(), new Object[0]);
            }
        } else if ("set-alias".equals(command)) {
            if (commandResult.getResultCode() == 0L) {
                mAlias = cmdArg1;
            } else {
                Logger.t(TAG).e("onCommandResult--set mAlias-- " + commandResult.getReason() + " --- " + commandResult.getResultCode(), new Object[0]);
            }
        } else if ("unset-alias".equals(command)) {
            if (commandResult.getResultCode() == 0L) {
                // An unset result also writes its alias argument into mAlias, the same field
                // set-alias writes.
                mAlias = cmdArg1;
            } else {
                Logger.t(TAG).e("onCommandResult--unset mAlias-- " + commandResult.getReason() + " --- " + commandResult.getResultCode(), new Object[0]);
            }
        } else if ("subscribe-topic".equals(command)) {
            if (commandResult.getResultCode() == 0L) {
                mTopic = cmdArg1;
            } else {
                Logger.t(TAG).e("onCommandResult--subscribe mTopic-- " + commandResult.getReason() + " --- " + commandResult.getResultCode(), new Object[0]);
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (commandResult.getResultCode() == 0L) {
                mTopic = cmdArg1;
            } else {
                Logger.t(TAG).e("onCommandResult--unsubscribe mTopic-- " + commandResult.getReason() + " --- " + commandResult.getResultCode(), new Object[0]);
            }
        } else if ("accept-time".equals(command)) {
            // accept-time carries its start and end values as the first two arguments; failures of
            // this command are not logged.
            if (commandResult.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage commandResult) {
        String command = commandResult.getCommand();
        List<String> arguments = commandResult.getCommandArguments();
        String cmdArg1 = (arguments != null && arguments.size() > 0) ? arguments.get(0) : null;
        if ("register".equals(command)) {
            if (commandResult.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Logger.t(TAG).d("mRegId-----> " + mRegId);
                // Only this callback persists the id, under preference key "mipush_regId", so it
                // survives beyond this receiver instance.
                PreferenceUtils.putString(AppContext.getAppContext(), "mipush_regId", mRegId);
            } else {
                Logger.t(TAG).e("onReceiveRegisterResult--register-- " + commandResult.getReason() + " --- " + commandResult.getResultCode(), new Object[0]);
            }
        }
    }

    /**
     * 按推送消息中的控制码分发处理
     */
    private void handleNotificationMessage(String payload) {

        // Payloads that are not JSON objects are skipped without any handler being called.
        if (StringUtils.isJsonObject(payload)) {
            int ctrlCode = MessageBuilder.getControlCode(payload);

            // Several cases pair a short code with a four-digit code for the same handler, for
            // example 5 and 1008 both unbind. Codes not listed are ignored. The empty strings fill
            // userId and password parameters that these handlers do not read.
            switch (ctrlCode) {
                case 12:
                    Logger.t(TAG).d("CONTROL_CAMERA_ALARM-----> ");
                    onControlCameraAlarmReceived("", "", payload);
                    break;
                case 8:
                case 1010:
                    onControlCameraCancelCamByMainReceived("", "", payload);
                    break;
                case 9:
                case 1011:
                    onControlCameraCancelCamBySubReceived("", "");
                    break;
                case 7:
                case 1009:
                    onControlCameraShareReceived("", "");
                    break;
                case 5:
                case 1008:
                    onControlCameraUnbindReceived("", "", payload);
                    break;
                case 6:
                    onControlCameraRenameReceived("", "", payload);
                    break;

                // Codes 21 and 22 share one handler, which gets the code so it is saved along with
                // the message.
                case 21:
                    Logger.t(TAG).d("CONTROL_USER_MSG_NOTICE all user -----> " + payload);
                    onControlUserMsgReceived(ctrlCode, payload);
                    break;
                case 22:
                    Logger.t(TAG).d("CONTROL_USER_MSG_PERSON  user person-----> " + payload);
                    onControlUserMsgReceived(ctrlCode, payload);
                    break;
                case 13://出厂重置
                    onControlCameraResetReceived("", "", payload);
                    break;
                default:
                    break;
            }
        }
    }

    private void handleNotificationMessageClick(String payload) {
        if (StringUtils.isJsonObject(payload)) {
            int ctrlCode = MessageBuilder.getControlCode(payload);
            // Clicks act only on codes 12, 21 and 22; other codes, including unbind and share, do
            // nothing on click.
            switch (ctrlCode) {
                case 12:
                    onControlCameraAlarmClicked(payload);
                    break;
                case 21:
                case 22:
                    onControlUserMsgClicked(ctrlCode);
                    break;

                default:
                    break;
            }
        }
    }


    @Override
    public void onControlCameraUnbindReceived(String userId, String password, String payload) {
        // 取消 "订阅"
        MiPushManager.getInstance().unsetTopic(AppContext.getAppContext(), CameraPushMsgUtil.unbindCamera(payload));
    }

    @Override
    public void onControlCameraRenameReceived(String userId, String password, String payload) {
        CameraPushMsgUtil.cameraRename(payload);
    }

    @Override
    public void onControlCameraShareReceived(String userId, String password) {
        CameraPushMsgUtil.cameraShare();

    }

    @Override
    public void onControlCameraCancelCamByMainReceived(String userId, String password, String payload) {
        // 取消 "订阅"
        MiPushManager.getInstance().unsetTopic(AppContext.getAppContext(), CameraPushMsgUtil.cameraCancelShare(payload));

    }

    @Override
    public void onControlCameraCancelCamBySubReceived(String userId, String password) {
        CameraPushMsgUtil.cameraDeleteShare();
    }

    @Override
    public void onControlCameraAccessRecordsReceived(String userId, String password) {
    }

    @Override
    public void onControlCameraAlarmReceived(String userId, String password, String payload) {
        // The alarm-arrival path passes false as the helper's second argument.
        CameraPushMsgUtil.judgeDoorbellCallType(payload, false);
    }

    @Override
    public void onControlCameraAlarmClicked(String payload) {
        // The activity is started from the application context, using the intent the helper builds
        // from the payload.
        Intent intent = CameraPushMsgUtil.buildAlarmPicIntent(payload);
        AppContext.getAppContext().startActivity(intent);
    }

    @Override
    public void onControlCameraResetReceived(String userName, String userId, String payload) {
        // The reset camera's topic, returned by handleCameraReset, is unsubscribed the same way as
        // on unbind.
        MiPushManager.getInstance().unsetTopic(AppContext.getAppContext(), CameraPushMsgUtil.handleCameraReset(payload));
    }

    @Override
    public void onControlUserMsgReceived(int ctrlCode, String payload) {
        // 纯文本消息推送
        UserMsgNoticeUtil.saveUserMsg(payload, ctrlCode);
    }


    @Override
    public void onControlUserMsgClicked(int userMsgType) {
        // userMsgType is the control code, 21 or 22, forwarded by handleNotificationMessageClick.
        Intent intent = CameraPushMsgUtil.buildUserMessageIntent(AppContext.getAppContext(), userMsgType);
        AppContext.getAppContext().startActivity(intent);
    }
}
