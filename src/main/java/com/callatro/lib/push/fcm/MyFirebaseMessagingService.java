/*
 * Receives Firebase messages and turns them into app actions and notifications. Both paths read a
 * numeric code from the message text with MessageBuilder.getControlCode, and a switch sends each
 * known code to an IBasePushControlAction handler. A handler may show a notification, update
 * camera state through CameraPushMsgUtil, and for unbind, reset and cancel by the main account,
 * drop a topic through FcmTopicManager. AppHelper.storageMode is shared state: it serves as the
 * PendingIntent request code and is post-incremented as each notification id.
 */
package com.callatro.lib.push.fcm;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.rendador.lib.core.NotificationHelper;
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
     * Only messages with a non-empty data map are handled. When a notification part is present the
     * message goes to control dispatch with its title and body; otherwise the "message" entry is
     * handled as a user message.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //Displaying data in log
        if (remoteMessage.getData().size() > 0) {
            f.a("FcmPush").a((Object) ("Message data payload: " + remoteMessage.getData()));

            //Calling method to generate notification
            if (remoteMessage.getNotification() != null) {
                f.a("FcmPush").a((Object) ("Message Notification Body: " + remoteMessage.getNotification().getBody()));
                f.a("FcmPush").a((Object) ("Message Notification title: " + remoteMessage.getNotification().getTitle()));
                // The "message" data entry may be null here, in which case dispatchControlMessage
                // returns without acting.
                dispatchControlMessage(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getData().get("message"));
            } else {
                handleUserMessage(remoteMessage.getData().get("message"));
            }
        }
    }

    private void dispatchControlMessage(String title, String content, String msg) {
        // A blank message stops all handling, including the notification, even when the title and
        // body are present.
        if (StringUtils.isBlank(msg)) {
            return;
        }
        int msgValue = MessageBuilder.getControlCode(msg);
        // Two codes can map to one handler; for example, 7 and 1009 both reach
        // onControlCameraShareReceived. Codes not listed are ignored.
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

    private void handleUserMessage(String msg) {
        if (StringUtils.isBlank(msg)) {
            return;
        }
        int msgType = MessageBuilder.getControlCode(msg);
        // Only codes 21 and 22 are acted on, and other codes in a data-only message are dropped.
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
        // The topic returned for the unbound camera is unsubscribed and its stored record removed.
        // This still runs when showNotification returned early for an empty title or body.
        FcmTopicManager.getInstance().unsetTopic(null, CameraPushMsgUtil.unbindCamera(msg));
    }

    @Override
    public void onControlCameraRenameReceived(String title, String content, String msg) {
        showNotification(title, content);
        CameraPushMsgUtil.cameraRename(msg);
    }

    @Override
    public void onControlCameraShareReceived(String title, String content) {
        showNotification(title, content);
        CameraPushMsgUtil.cameraShare();
    }

    @Override
    public void onControlCameraCancelCamByMainReceived(String title, String content, String msg) {
        showNotification(title, content);
        FcmTopicManager.getInstance().unsetTopic(null, CameraPushMsgUtil.cameraCancelShare(msg));
    }

    @Override
    public void onControlCameraCancelCamBySubReceived(String title, String content) {
        showNotification(title, content);
        CameraPushMsgUtil.cameraDeleteShare();
    }

    @Override
    public void onControlCameraAlarmReceived(String title, String content, String msg) {
        // Runs before the notification is built, so it happens even when no notification is shown.
        CameraPushMsgUtil.judgeDoorbellCallType(msg, false);
        Intent intent = CameraPushMsgUtil.buildAlarmPicIntent(msg);
        // The request code is the current storageMode before showNotificationWithIntent increments
        // it, so the intent and the notification share one number. FLAG_CANCEL_CURRENT cancels any
        // existing matching PendingIntent before the new one is made.
        PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.getAppContext(), AppHelper.storageMode, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        showNotificationWithIntent(title, content, pendingIntent);
    }

    @Override
    public void onControlCameraResetReceived(String title, String content, String msg) {
        showNotification(title, content);
        FcmTopicManager.getInstance().unsetTopic(null, CameraPushMsgUtil.handleCameraReset(msg));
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
        // The message is saved first, so it is kept even when its title or content is empty and no
        // notification appears.
        UserMsgNoticeUtil.saveUserMsg(msg, resultCode);
        String title = MessageBuilder.getNoticeTitle(msg);
        String content = MessageBuilder.getNoticeContent(msg);
        Intent intent = CameraPushMsgUtil.buildUserMessageIntent(this, resultCode);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, AppHelper.storageMode, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        showNotificationWithIntent(title, content, pendingIntent);
    }

    @Override
    public void onControlUserMsgClicked(int resultCode) {

    }

    private void showNotification(String title, String content) {
        // A notification needs both a title and content, and either being empty skips it.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return;
        }
        // storageMode++ uses the current value as the id and then advances it, so consecutive
        // notifications get different ids, e.g. 3 then 4.
        NotificationHelper.getInstance(this)
                .createBuilder()
                .setId(AppHelper.storageMode++)
                .setTitle(title)
                .setContent(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(R.mipmap.ic_launcher)
                .setDefaults(Color.WHITE)
                .setAutoCancel(true)
                .build()
                .show();
    }

    private void showNotificationWithIntent(String title, String content, PendingIntent pendingIntent) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return;
        }
        // Same as showNotification except that a tap fires the given PendingIntent.
        NotificationHelper.getInstance(this)
                .createBuilder()
                .setId(AppHelper.storageMode++)
                .setTitle(title)
                .setContent(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(R.mipmap.ic_launcher)
                .setDefaults(Color.WHITE)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build()
                .show();
    }

}
