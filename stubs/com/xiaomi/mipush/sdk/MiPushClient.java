// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk.MiPushClient), which is not served by Maven Central.
// The Xiaomi push service cannot be reached from here: registering reports a failed "register" command to the app's
// PushMessageReceiver (ACTION_RECEIVE_MESSAGE), so there is no registration id, and no alias or topic is ever
// confirmed by the service, so their lists stay empty. Enabling, pausing and the like have nothing to switch.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    /** Result code of a command the push service did not answer. */
    public static final long ERROR_SERVICE_UNAVAILABLE = 70000001L;

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER, Collections.<String>emptyList(),
                ERROR_SERVICE_UNAVAILABLE, "push service not reachable");
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.KEY_MESSAGE, result));
    }

    public static void unregisterPush(Context context) {
    }

    /** The registration id, which only the push service hands out: null here. */
    public static String getRegId(Context context) {
        return null;
    }

    public static void enablePush(Context context) {
    }

    public static void disablePush(Context context) {
    }

    public static void resumePush(Context context, String category) {
    }

    public static void pausePush(Context context, String category) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }

    /** Aliases the push service has confirmed: none. */
    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>();
    }

    public static void subscribe(Context context, String topic, String category) {
    }

    public static void unsubscribe(Context context, String topic, String category) {
    }

    /** Topics the push service has confirmed: none. */
    public static List<String> getAllTopic(Context context) {
        return new ArrayList<>();
    }
}
