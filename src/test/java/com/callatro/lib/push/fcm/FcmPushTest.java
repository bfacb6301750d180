/*
 * Feeds Firebase push payloads through TestHost.pushFcm and checks what each control code in the
 * data leads to: a posted notification whose tap intent targets AppStart, stored messages and
 * preference flags, or a dropped topic. Notifications are read back from the Robolectric shadow of
 * the system NotificationManager fetched in setUp. The last test skips pushes and posts through
 * NotificationHelper to check the channel it uses.
 */
package com.callatro.lib.push.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.callatro.lib.common.base.AppStart;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.SettingsStore;
import com.callatro.lib.push.R;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.rendador.lib.core.NotificationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Firebase pushes received (P2) and the local notification they are shown by (P7). */
@RunWith(AppTestRunner.class)
public class FcmPushTest {

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void alarmPushPostsANotificationThatOpensTheAlarmPicture() {
        // Code 12 with picture fields gives exactly one notification, titled with the push title,
        // whose intent carries the camera uid and picture path.
        TestHost.pushFcm("Front door", "Motion detected", "{\"control\":12,\"uid\":\"FCMALARMUID00001\",\"picPath\":\"alarm/a.jpg\","
                + "\"picTime\":\"2024-05-01 10:00:00\",\"picType\":1}");

        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Front door", notification.extras.getString(Notification.EXTRA_TITLE));
        // The intent saved in the PendingIntent is the one a tap would start.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppStart.class.getName(), open.getComponent().getClassName());
        assertEquals("OPEN_ALARM_PIC", open.getAction());
        assertEquals("FCMALARMUID00001", open.getStringExtra("uid"));
        assertEquals("alarm/a.jpg", open.getStringExtra("picPath"));
    }

    @Test
    public void userMessagePushIsStoredAndItsNotificationOpensTheMessages() {
        // Title and body are null here, so the notification title has to come from notice_title in
        // the data.
        TestHost.pushFcm(null, null, "{\"control\":21,\"notice_title\":\"Update\",\"notice_content\":\"New firmware\","
                + "\"message_time\":1714557600}");

        // The message text is kept in the settings store under the user's notice key, and the
        // user_msg_notice flag is set.
        assertTrue(SettingsStore.getInstance().getString(UserConfig.getNoticeMessageKey(), "").contains("New firmware"));
        assertTrue(PreferenceUtils.getBoolean(app, "user_msg_notice"));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Update", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("OPEN_USER_MESSAGE", open.getAction());
        assertEquals(21, open.getIntExtra("user_msg_control", 0));
    }

    @Test
    public void controlPushesUpdateStateAndDropTopicsOnlyForTheirCodes() throws Exception {
        // A camera topic is stored first so the unbind push has one to drop; storing is
        // asynchronous, and the stored name has the at sign turned into an underscore.
        FcmTopicManager.getInstance().setTopic(app, "owner@mail.com_FCMCTRLUID000001");
        TestHost.await(() -> FcmTopicManagerTest.storedTopics().contains("owner_mail.com_FCMCTRLUID000001"));

        // unknown code: nothing shown; empty title: state changes, but no notification
        TestHost.pushFcm("Title", "Body", "{\"control\":99,\"uid\":\"FCMCTRLUID000001\"}");
        TestHost.pushFcm("", "", "{\"control\":6,\"uid\":\"FCMCTRLUID000001\",\"camera_name\":\"Garden\"}");
        // Neither push posted anything, yet code 6 still set the refresh flag.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(PreferenceUtils.getBoolean(app, "refresh"));

        // Code 1008 naming the owner and the camera posts its notification and then removes the
        // topic in the background.
        TestHost.pushFcm("Unbound", "The camera was unbound", "{\"control\":1008,\"UserName\":\"owner@mail.com\",\"uid\":\"FCMCTRLUID000001\"}");
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        TestHost.await(() -> FcmTopicManagerTest.storedTopics().isEmpty());
    }

    @Test
    public void localNotificationIsPostedOnTheMainChannel() {
        NotificationHelper.getInstance(app).createBuilder().setId(7).setTitle("Saved").setContent("Picture saved")
                .setSmallIcon(R.mipmap.ic_launcher).build().show();

        // The notification names mainChannel1 and the manager holds a channel of that id, so the
        // helper created the channel before posting.
        assertEquals("mainChannel1", shadowOf(notifications).getNotification(7).getChannelId());
        assertEquals("mainChannel1", notifications.getNotificationChannel("mainChannel1").getId());
    }
}
