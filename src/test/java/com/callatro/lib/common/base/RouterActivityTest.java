/*
 * Tests that tapping a push notification while the main screen is open goes through
 * RouterActivity. tapNotificationOf pushes a message through TestHost, fires the newest
 * notification's content intent, checks that RouterActivity is started and finishes itself, and
 * returns whatever the router starts next. The test signs in, drains the activities the main
 * screen started, and then checks one alarm push and one data-only push.
 */
package com.callatro.lib.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.callatro.module.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.callatro.module.user.UserMessageActivity;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(AppTestRunner.class)
public class RouterActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A push arrives (data only when title is null) and the user taps its notification: the screen the router opens. */
    private Intent tapNotificationOf(String title, String message) throws Exception {
        TestHost.pushFcm(title, "News", message);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The newest notification is taken as the last entry of this list.
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        posted.get(posted.size() - 1).contentIntent.send();
        // Lets the main looper handle the sent PendingIntent, so the start it causes is recorded.
        ShadowLooper.idleMainLooper();
        Intent router = shadowOf(app).getNextStartedActivity();
        assertEquals(RouterActivity.class.getName(), router.getComponent().getClassName());
        // Robolectric only records started activities, so the router has to be built here for its
        // routing to happen.
        assertTrue(Robolectric.buildActivity(RouterActivity.class, router).setup().get().isFinishing());
        // What the router started is what remains next in the queue.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tappedNotificationsWhileMainIsOpenGoThroughTheRouterToTheirScreens() throws Exception {
        TestHost.signIn("RouterUser");
        // Empties the queue of starts, so the next start read belongs to the router.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the main screen opened itself
        }

        // Control 12 with a uid, picture path, time and type is expected to open the alarm picture
        // screen with that uid.
        Intent alarm = tapNotificationOf("Camera", "{\"control\":12,\"uid\":\"ROUTERUID0000001\",\"picPath\":\"alarm/r.jpg\","
                + "\"picTime\":\"2024-05-01 10:00:00\",\"picType\":1}");
        assertEquals(CameraAlarmPicActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals("OPEN_ALARM_PIC", alarm.getAction());
        assertEquals("ROUTERUID0000001", alarm.getStringExtra("uid"));

        // A null title makes this a data-only push.
        Intent messages = tapNotificationOf(null, "{\"control\":21}");
        assertEquals(UserMessageActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(21, messages.getIntExtra("user_msg_control", 0));
    }
}
