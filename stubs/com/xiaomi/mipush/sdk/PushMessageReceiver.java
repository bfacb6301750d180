// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk.PushMessageReceiver), which is not served by Maven
// Central: a BroadcastReceiver that hands the push intents it receives to the callbacks below, with the message in
// the extra KEY_MESSAGE. ACTION_RECEIVE_MESSAGE carries a MiPushMessage (a tapped notification when isNotified(),
// else a pass-through message) or a MiPushCommandMessage (a command result); ACTION_MESSAGE_ARRIVED carries a
// MiPushMessage whose notification was shown; ACTION_ERROR carries a failed MiPushCommandMessage.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";
    public static final String KEY_MESSAGE = "key_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable message = intent.getSerializableExtra(KEY_MESSAGE);
        String action = intent.getAction();
        if (message instanceof MiPushCommandMessage
                && (ACTION_RECEIVE_MESSAGE.equals(action) || ACTION_ERROR.equals(action))) {
            MiPushCommandMessage result = (MiPushCommandMessage) message;
            if (MiPushClient.COMMAND_REGISTER.equals(result.getCommand())) {
                onReceiveRegisterResult(context, result);
            }
            onCommandResult(context, result);
        } else if (message instanceof MiPushMessage) {
            MiPushMessage pushMessage = (MiPushMessage) message;
            if (ACTION_MESSAGE_ARRIVED.equals(action)) {
                onNotificationMessageArrived(context, pushMessage);
            } else if (ACTION_RECEIVE_MESSAGE.equals(action)) {
                if (pushMessage.isNotified()) {
                    onNotificationMessageClicked(context, pushMessage);
                } else {
                    onReceivePassThroughMessage(context, pushMessage);
                }
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
