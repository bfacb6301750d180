/*
 * Tests the user settings screen: logging out, two switches stored in preferences, and clearing
 * the video caches. Each test signs in a fresh account and brings the screen to the foreground.
 * Actions that need confirming go through confirm, which clicks the row and then the positive
 * button of the material dialog it shows.
 */
package com.callatro.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONObject;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.module.login.LoginActivity;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.server.SocketServer;

@RunWith(AppTestRunner.class)
public class UserSettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private UserSettingActivity open(String account) throws Exception {
        TestHost.signIn(account);
        UserSettingActivity screen = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        TestHost.foreground(screen.getComponentName());
        return screen;
    }

    private static void confirm(View row) {
        row.performClick();
        // shownDialog returns the last material dialog still showing, so a loading dialog opened
        // after it is passed over.
        TestHost.shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void logOutEndsTheSocketSessionAndOpensLogin() throws Exception {
        UserSettingActivity screen = open("LogOutUser");
        // The socket server is taken before logging out so the test can probe the session
        // afterwards.
        SocketServer socket = TestHost.servers().socket;
        confirm(screen.tvLogOut);
        TestHost.started(LoginActivity.class);
        assertTrue(screen.isFinishing());
        assertTrue(PreferenceUtils.getBoolean(app, "logout"));
        // The test polls until a push to LogOutUser returns 0, and takes that as the app's socket
        // session for this account having ended.
        TestHost.await(() -> socket.push("LogOutUser", new JSONObject()) == 0);
    }

    @Test
    public void hardwareDecodingAndCustomerServiceMenuSwitchesAreKept() throws Exception {
        UserSettingActivity screen = open("SwitchesUser");
        assertTrue(screen.hw_decode_switch.isOpened());
        screen.hw_decode_switch.performClick();
        assertFalse(screen.hw_decode_switch.isOpened());
        // The default true means this only passes if the screen actually wrote false under
        // HardDecode; a missing key would read as true.
        assertFalse(PreferenceUtils.getBooleanOrDefault(app, "HardDecode", true));

        // The customer-service menu row must be visible before its switch is toggled.
        assertEquals(View.VISIBLE, screen.rlCamSettingFloatSwitch.getVisibility());
        assertTrue(screen.suspensionSwitch.isOpened());
        screen.suspensionSwitch.performClick();
        assertFalse(PreferenceUtils.getBooleanOrDefault(app, "show_customer_service_menu", true));
    }

    @Test
    public void clearCacheDeletesTheCloudAndLiteOsVideoCaches() throws Exception {
        UserSettingActivity screen = open("ClearCacheUser");
        AppConfig config = AppContext.getInstance().getConfig();
        // The cloud-storage cache and the short-video directory are resolved the way the app
        // resolves them, from its config and storage root.
        File[] caches = {new File(AppHelper.getStorageRoot(app, config.getCloudStorageCacheDirectory())),
                new File(AppHelper.getStorageRoot(app, config.getShortVideoDirectory()))};
        for (File cache : caches) {
            cache.mkdirs();
            // Each directory gets a 16-byte file, so clearing must delete non-empty directories.
            Files.write(new File(cache, "clip.mp4").toPath(), new byte[16]);
        }
        confirm(screen.layoutClearCache);
        // Deletion need not finish inside the click, so the test polls until both directories are
        // gone.
        TestHost.await(() -> !caches[0].exists() && !caches[1].exists());
    }
}
