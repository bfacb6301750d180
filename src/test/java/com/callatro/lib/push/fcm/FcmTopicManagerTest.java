/*
 * Checks that signing in subscribes an account topic, a notice topic and an account-and-camera
 * topic, as recorded in the local database, and that opening the login screen after sign-out
 * removes all of them.
 */
package com.callatro.lib.push.fcm;

import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.FcmTopic;
import com.callatro.module.login.LoginActivity;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;

@RunWith(AppTestRunner.class)
public class FcmTopicManagerTest {

    /**
     * Topic names in the database as a set, so order and duplicates don't affect comparisons;
     * FcmPushTest uses it too.
     */
    static Set<String> storedTopics() {
        Set<String> topics = new HashSet<>();
        for (FcmTopic topic : DBHelper.getInstance().getFcmTopics()) {
            topics.add(topic.getTopic());
        }
        return topics;
    }

    @Test
    public void signInSubscribesAccountNoticeAndCameraTopicsAndSignOutDropsThem() throws Exception {
        TestHost.withPlayServices();
        TestHost.signIn("FcmTopicUser", "FCMTOPICUID00001");
        Set<String> expected = Set.of("FcmTopicUser", "notice_zh", "FcmTopicUser_FCMTOPICUID00001");
        TestHost.await(() -> storedTopics().equals(expected));

        // signed out, the app is back on the login screen
        Robolectric.buildActivity(LoginActivity.class).setup();
        TestHost.await(() -> storedTopics().isEmpty());
    }
}
