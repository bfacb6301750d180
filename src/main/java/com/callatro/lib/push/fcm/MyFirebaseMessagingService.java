package com.callatro.lib.push.fcm;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.rendador.lib.core.c;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.push.CameraPushMsgUtil;
import com.callatro.lib.common.utils.push.UserMsgNoticeUtil;
import com.callatro.lib.push.IBasePushControlAction;
import com.callatro.lib.push.R;
import com.f.a.f;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements IBasePushControlAction {

    /**
     * Only messages with a non-empty a() map are handled. When b() is present the message goes to
     * control dispatch with its title and body; otherwise the "message" entry is handled as a user
     * message.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //Displaying data in log
        if (remoteMessage.a().size() > 0) {
            f.a("FcmPush").a((Object) ("Message data payload: " + remoteMessage.a()));

            //Calling method to generate notification
            if (remoteMessage.b() != null) {
                f.a("FcmPush").a((Object) ("Message Notification Body: " + remoteMessage.b().b()));
                f.a("FcmPush").a((Object) ("Message Notification title: " + remoteMessage.b().a()));
                dispatchControlMessage(remoteMessage.b().a(), remoteMessage.b().b(), remoteMessage.a().get("message"));
            } else {
                handleUserMessage(remoteMessage.a().get("message"));
            }
        }
    }

    /**
     * Null or empty msg returns early. Most actions accept two type codes, e.g. 7 and 1009 both
     * reach the share handler. Codes not listed are ignored and show nothing.
     */
    private void dispatchControlMessage(String title, String content, String msg) {
        if (!StringUtils.isNotEmpty(msg)) {
            return;
        }
        int msgValue = MessageBuilder.getMsgType(msg);
        switch (msgValue) {
            case 7:
            case 1009:
                onControlCameraShareReceived(title, content);
                break;
            case 9:
            case 1011:
                onControlCameraCancelCamBySubReceived(title, content);
                break;
            case 17:
            case 1002:
                onControlCameraAccessRecordsReceived(title, content);
                break;
            case 5:
            case 1008: {
                onControlCameraUnbindReceived(title, content, msg);
                break;
            }
            case 13:
                onControlCameraResetReceived(title, content, msg);
                break;
            case 6: {
                onControlCameraRenameReceived(title, content, msg);
                break;
            }
            // The alarm handler builds its own notification with a tap intent instead of calling
            // showNotification.
            case 12: {
                onControlCameraAlarmReceived(title, content, msg);
                break;
            }
            case 8:
            case 1010: {
                onControlCameraCancelCamByMainReceived(title, content, msg);
                break;
            }
            case 114:
            case 116:
            case 117:
            case 118:
            case 119:
                // Only a notification is shown for these message types
                showNotification(title, content);
                break;
            default:
                break;
        }

    }

    /**
     * Only types 21 and 22 are acted on. The type is passed on as the result code.
     */
    private void handleUserMessage(String msg) {
        if (!StringUtils.isNotEmpty(msg)) {
            return;
        }
        int msgType = MessageBuilder.getMsgType(msg);
        switch (msgType) {
            case 21:
            case 22:
                onControlUserMsgReceived(msgType, msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onControlCameraUnbindReceived(String title, String content, String msg) {
        showNotification(title, content);
        // The value returned by handleUnbind becomes the topic to unsubscribe, and unsetTopic
        // formats it first. The cancel-by-main and reset handlers follow the same pattern.
        FcmTopicManager.getInstance().unsetTopic(null, CameraPushMsgUtil.handleUnbind(msg));
    }

    @Override
    public void onControlCameraRenameReceived(String title, String content, String msg) {
        showNotification(title, content);
        CameraPushMsgUtil.handleRename(msg);
    }

    @Override
    public void onControlCameraShareReceived(String title, String content) {
        showNotification(title, content);
        CameraPushMsgUtil.handleShare();
    }

    @Override
    public void onControlCameraCancelCamByMainReceived(String title, String content, String msg) {
        showNotification(title, content);
        FcmTopicManager.getInstance().unsetTopic(null, CameraPushMsgUtil.handleCancelByMain(msg));
    }

    @Override
    public void onControlCameraCancelCamBySubReceived(String title, String content) {
        showNotification(title, content);
        CameraPushMsgUtil.handleCancelBySub();
    }

    @Override
    public void onControlCameraAlarmReceived(String title, String content, String msg) {
        CameraPushMsgUtil.handleAlarm(msg, false);
        Intent intent = CameraPushMsgUtil.getAlarmIntent(msg);
        // The request code equals the counter value that showNotificationWithIntent passes next,
        // because it uses post-increment. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent
        // with that code, so the intent built here is the one delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.getAppContext(), AppHelper.storageMode, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        showNotificationWithIntent(title, content, pendingIntent);
    }

    @Override
    public void onControlCameraResetReceived(String title, String content, String msg) {
        showNotification(title, content);
        FcmTopicManager.getInstance().unsetTopic(null, CameraPushMsgUtil.handleReset(msg));
    }

    @Override
    public void onControlCameraAlarmClicked(String msg) {

    }

    @Override
    public void onControlCameraAccessRecordsReceived(String title, String content) {
        showNotification(title, content);
    }

    @Override
    public void onControlUserMsgReceived(int resultCode, String msg) {
        UserMsgNoticeUtil.handleUserMsg(msg, resultCode);
        String title = MessageBuilder.getTitle(msg);
        String content = MessageBuilder.getContent(msg);
        Intent intent = CameraPushMsgUtil.getUserMsgIntent(this, resultCode);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, AppHelper.storageMode, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        showNotificationWithIntent(title, content, pendingIntent);
    }

    @Override
    public void onControlUserMsgClicked(int resultCode) {

    }

    /**
     * Empty title or content shows nothing and leaves the counter unchanged. Otherwise the counter
     * advances once per call, so each call passes a new value.
     */
    private void showNotification(String title, String content) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return;
        }
        c.a(this)
                .a()
                .a(AppHelper.storageMode++)
                .a(title)
                .b(content)
                .b(R.mipmap.ic_launcher)
                .c(R.mipmap.ic_launcher)
                .d(Color.WHITE)
                .a(true)
                .a()
                .a();
    }

    /**
     * Same chain as showNotification, with the PendingIntent added, and the same empty-input rule.
     */
    private void showNotificationWithIntent(String title, String content, PendingIntent pendingIntent) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return;
        }
        c.a(this)
                .a()
                .a(AppHelper.storageMode++)
                .a(title)
                .b(content)
                .b(R.mipmap.ic_launcher)
                .c(R.mipmap.ic_launcher)
                .d(Color.WHITE)
                .a(true)
                .a(pendingIntent)
                .a()
                .a();
    }

}
