/*
 * Checks where the rows of the Me tab lead. Each row's click only records a started intent.
 * startedScreen drains those intents up to the first one of a given class, and the test builds
 * that screen from it by hand. It covers the help page URL and its HTTP answer, the cloud list
 * fragment, the about screen's version and privacy link, and the fifth logo tap that opens the app
 * log.
 */
package com.callatro.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.callatro.lib.common.base.constant.ServerUrl;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.web.WebActivity;
import com.callatro.module.ipc.ui.fragment.CameraCloudStorageListFragment;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.cn.dq.ipc.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;

/** The rows of the "Me" tab: help (U19), about (U20), cloud storage (U23). */
@RunWith(AppTestRunner.class)
public class UserMainFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The main screen with its "Me" tab chosen. */
    private UserMainFragment meTab() {
        // Building MainActivity and clicking its user tab, then idling, attaches UserMainFragment.
        // The fragment is then found by type among those attached, and an AssertionError is thrown
        // if it is absent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_user).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserMainFragment) {
                return (UserMainFragment) fragment;
            }
        }
        throw new AssertionError("no Me tab");
    }

    /** The next screen of this type the app started, skipping others (the main screen's own); else null. */
    private Intent startedScreen(Class<?> type) {
        // Idling first records pending starts. Each non-matching intent is consumed, so a later
        // call never sees it again.
        ShadowLooper.idleMainLooper();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void meTabRowsOpenTheHelpPageTheAboutScreenAndTheCloudList() throws Exception {
        // The returned servers are not kept; the call is made before the tab opens.
        TestHost.servers();
        UserMainFragment me = meTab();
        me.mLLytHelp.performClick();
        Intent help = startedScreen(WebActivity.class);
        assertEquals(ServerUrl.CAMERA_URL.getUrl(), help.getStringExtra("url"));
        // The help URL is fetched with a plain connection, and it must answer 200.
        assertEquals(200, ((HttpURLConnection) new URL(help.getStringExtra("url")).openConnection()).getResponseCode());

        me.mLLytCloudStorage.performClick();
        HostFragmentActivity host = Robolectric.buildActivity(HostFragmentActivity.class,
                startedScreen(HostFragmentActivity.class)).setup().get();
        // Cloud storage opens HostFragmentActivity, whose container must hold
        // CameraCloudStorageListFragment.
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.host_fragment_container)
                instanceof CameraCloudStorageListFragment);

        me.getView().findViewById(R.id.about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, startedScreen(AboutActivity.class))
                .setup().get();
        // The version text must end with a colon and the current version name.
        assertTrue(about.versionTv.getText().toString().endsWith(":" + DeviceUtil.getVersionName()));
        about.privacyAgreementTv.performClick();
        assertEquals(about.getString(R.string.common_privacy_url), startedScreen(WebActivity.class).getStringExtra("url"));
        for (int tap = 0; tap < 4; tap++) {
            about.aboutIv.performClick();
        }
        // startedScreen drains every intent, so null after four taps means no log screen was
        // started. The fifth tap is then the one that opens it.
        assertNull(startedScreen(AppLogActivity.class));
        about.aboutIv.performClick();
        assertNotNull(startedScreen(AppLogActivity.class));
    }
}
