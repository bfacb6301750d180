/*
 * Delivers MiPush messages and command results to the app's receiver as broadcasts and checks the
 * stored messages, flags, started activities and kept registration id. receive posts the broadcast
 * and runs the main looper so the receiver has finished before the assertions. push builds a
 * message whose notified flag tells whether it came from a tapped notification. A received message
 * marked notified acts as a tap, while an arrived one is handled on arrival.
 */
package com.callatro.lib.push.mipush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.callatro.lib.common.base.AppStart;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.SettingsStore;
import com.callatro.smartcam.AppTestRunner;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.Collections;

@RunWith(AppTestRunner.class)
public class MiPushMessageReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The MiPush service hands the app a message or command result. */
    private void receive(String action, Serializable message) {
        // The package limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.KEY_MESSAGE, message));
        ShadowLooper.idleMainLooper();
    }

    private static MiPushMessage push(String payload, boolean clicked) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(payload);
        message.setNotified(clicked);
        return message;
    }

    @Test
    public void arrivedPushesUpdateStateAndATappedAlarmOpensItsPicture() {
        // An arrived code 22 message is stored under the user's person-message key and sets the
        // user_msg_person flag.
        receive(PushMessageReceiver.ACTION_MESSAGE_ARRIVED,
                push("{\"control\":22,\"notice_title\":\"Hi\",\"notice_content\":\"Welcome aboard\",\"message_time\":1714557600}", false));
        assertTrue(SettingsStore.getInstance().getString(UserConfig.getPersonMessageKey(), "").contains("Welcome aboard"));
        assertTrue(PreferenceUtils.getBoolean(app, "user_msg_person"));

        // The picture path holds two parts joined by $e$; the opened intent keeps only the part
        // after it.
        receive(PushMessageReceiver.ACTION_RECEIVE_MESSAGE, push("{\"control\":12,\"uid\":\"MIPUSHUID0000001\","
                + "\"picPath\":\"a.avi$e$alarm/b.jpg\",\"picTime\":\"2024-05-01 10:00:00\",\"picType\":1}", true));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AppStart.class.getName(), open.getComponent().getClassName());
        assertEquals("OPEN_ALARM_PIC", open.getAction());
        assertEquals("alarm/b.jpg", open.getStringExtra("picPath"));
    }

    @Test
    public void anArrivedDoorbellCallOpensTheCallScreen() {
        // A picture type of 2 makes the arrival alone start the call screen, with the whole raw
        // payload passed on.
        String call = "{\"control\":12,\"uid\":\"MIPUSHBELLUID001\",\"picType\":2,\"picPath\":\"call/c.jpg\"}";
        receive(PushMessageReceiver.ACTION_MESSAGE_ARRIVED, push(call, false));

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AppStart.class.getName(), open.getComponent().getClassName());
        assertEquals("OPEN_DOORBELL", open.getAction());
        assertEquals(call, open.getStringExtra("call_push_data"));
    }

    @Test
    public void registrationKeepsTheRegIdOnlyWhenItSucceeded() {
        // A non-zero result code with a reason means registration failed, so no id is stored.
        receive(PushMessageReceiver.ACTION_RECEIVE_MESSAGE,
                new MiPushCommandMessage("register", Collections.singletonList("reg-1"), 70000001L, "unreachable"));
        assertEquals("", PreferenceUtils.getString2(app, "mipush_regId"));

        // Result code 0 keeps the first argument as the id.
        receive(PushMessageReceiver.ACTION_RECEIVE_MESSAGE,
                new MiPushCommandMessage("register", Collections.singletonList("reg-2"), 0L, ""));
        assertEquals("reg-2", PreferenceUtils.getString2(app, "mipush_regId"));
    }
}
