/*
 * Robolectric tests of the signed-in home screen. The first checks that its four tabs each bring
 * up their page. The second checks that an OPEN_* action given to MainActivity is passed on, with
 * its uid extra, to the matching screen. assertTabsShow is shared with ApModeMainActivityTest, and
 * started reads the application's queue of started activities.
 */
package com.cn.dq.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.callatro.module.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraDoorbellActivity;
import com.callatro.module.ipc.ui.fragment.CameraCloudStorageListFragment;
import com.callatro.module.ipc.ui.fragment.CamerasFragment;
import com.callatro.module.message.MsgTabFragment;
import com.callatro.module.user.UserMainFragment;
import com.callatro.module.user.UserMessageActivity;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.R;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

    /** Taps each tab of a home screen (last first) and checks that its page is the one shown. */
    static void assertTabsShow(FragmentActivity home, Class<?>... pages) {
        BottomNavigationView tabs = home.findViewById(R.id.tabhost);
        ViewPager pager = home.findViewById(R.id.realtabcontent);
        // The menu must hold exactly one item per expected page, so a missing or extra tab fails
        // before any tab is selected.
        assertEquals(pages.length, tabs.getMenu().size());
        // Going from the last tab back to tab 0 means tab 0 is checked after a switch away from
        // it, not only in the state the screen opened in.
        for (int i = pages.length - 1; i >= 0; i--) {
            tabs.setSelectedItemId(tabs.getMenu().getItem(i).getItemId());
            // Idling the main looper lets the page change and the fragment's resume finish before
            // the assertions.
            ShadowLooper.idleMainLooper();
            assertEquals(i, pager.getCurrentItem());
            // The page is found by type among the added fragments; findFirst().get() throws
            // NoSuchElementException when no fragment of that class exists.
            Fragment page = home.getSupportFragmentManager().getFragments().stream()
                    .filter(pages[i]::isInstance).findFirst().get();
            assertTrue(page.isResumed());
        }
    }

    @Test
    public void tabsShowCamerasMessagesCloudStorageAndMe() throws Exception {
        assertTabsShow(TestHost.signIn("MainTabsUser"), CamerasFragment.class, MsgTabFragment.class,
                CameraCloudStorageListFragment.class, UserMainFragment.class);
    }

    /** The intent of the first activity of this type that the app has started since the last look, or null. */
    private static Intent started(Class<?> type) {
        Intent next;
        // Each getNextStartedActivity call removes one intent from the queue, so intents for other
        // screens are discarded along the way. The loop ends with null once the queue is empty.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !type.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    @Test
    public void openActionsAreHandedOnToTheirScreensWithTheirExtras() throws Exception {
        TestHost.servers();
        String[] actions = {"OPEN_ALARM_PIC", "OPEN_USER_MESSAGE", "OPEN_DOORBELL"};
        Class<?>[] screens = {CameraAlarmPicActivity.class, UserMessageActivity.class, CameraDoorbellActivity.class};
        // For i = 1, an intent with action OPEN_USER_MESSAGE and uid OPENUID1 must start
        // UserMessageActivity with that same action and uid.
        for (int i = 0; i < actions.length; i++) {
            Robolectric.buildActivity(MainActivity.class, new Intent(actions[i]).putExtra("uid", "OPENUID" + i)).setup();
            Intent next = started(screens[i]);
            assertEquals(actions[i], next.getAction());
            assertEquals("OPENUID" + i, next.getStringExtra("uid"));
        }
        // Without a uid extra, the same action must not start UserMessageActivity. Because started
        // drains every other queued intent, a null result covers the whole queue.
        Robolectric.buildActivity(MainActivity.class, new Intent("OPEN_USER_MESSAGE")).setup();
        assertNull(started(UserMessageActivity.class));
    }
}
