/*
 * Tests the first screens of adding a camera, from choosing the model to the Wi-Fi step, and the
 * checks that step makes. The helper open takes the next intent the app has started, asserts its
 * class and builds that screen, so each step must be opened in the order the app starts them. The
 * way of adding is kept in UserConfig's login-way cache, and later screens branch on it. The last
 * test leaves the result screen with no answering camera and drives the main looper's clock to the
 * three-minute timeout.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.config.ResetHints;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 90: the first steps of adding a camera, model and way, and the rules they follow. */
@RunWith(AppTestRunner.class)
public class AddCameraTest {

    /** A signed-in user (launch mode 153, as the login leaves it). */
    @Before
    public void signedIn() {
        // Runs before each test, so every screen sees the same preference value.
        PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "sp_launch_mode", 153);
    }

    /** The screen that the app has just asked to start. */
    private static <T extends Activity> T open(Class<T> type) {
        // Each call takes the oldest started intent not yet taken, so a screen skipped or opened
        // out of order fails the class check.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void choosingTheModelAndTheWayLeadsThroughTheResetGuideToTheWifiStep() {
        CameraModelActivity model = Robolectric.buildActivity(CameraModelActivity.class).setup().get();
        model.findViewById(R.id.layout_ptz_camera).performClick();
        ModeChoiceActivity way = open(ModeChoiceActivity.class);
        TestHost.tap(way.smartConfiguration);
        ConfigureCameraActivity guide = open(ConfigureCameraActivity.class);
        guide.configure_camera_next.performClick();
        MaterialDialog reset = (MaterialDialog) ShadowDialog.getLatestDialog();
        ViewPager steps = reset.getCustomView().findViewById(R.id.viewpager);
        // The reset guide has one page for each step id in ResetHints.
        assertEquals(ResetHints.getResetStepIds().length, steps.getAdapter().getCount());
        reset.getActionButton(DialogAction.POSITIVE).performClick();
        open(ConfigureWifiActivity.class);
        // Choosing the smartConfiguration way left 152 in the cache.
        assertEquals(152, UserConfig.getLoginWayCache());
    }

    @Test
    public void cubeCamerasHaveNoWiredWayBatteryCamerasSkipTheWayChoiceAndWiredGoesStraightOn() {
        CameraModelActivity model = Robolectric.buildActivity(CameraModelActivity.class).setup().get();
        model.findViewById(R.id.layout_cube_camera).performClick();
        // For the cube model, the way screen hides its lanConfiguration option.
        assertEquals(View.GONE, open(ModeChoiceActivity.class).lanConfiguration.getVisibility());

        model.findViewById(R.id.layout_wire_free_battery_camera).performClick();
        // The battery model goes straight to the guide, with no way screen in between.
        ConfigureCameraActivity battery = open(ConfigureCameraActivity.class);
        assertEquals("Charge the camera fully before setup", battery.tvConfigureCameraHint.getText().toString());

        // With 151 in the cache, next goes on to ConfigureLanActivity, not to the reset dialog
        // that the first test saw.
        UserConfig.setLoginWayCache(151);
        battery.configure_camera_next.performClick();
        open(ConfigureLanActivity.class);
    }

    @Test
    public void theWifiStepRefusesOverlongNamesAndPasswordsAndAsksBeforeAnOpenNetwork() throws Exception {
        TestHost.onWifi("Home-WiFi");
        // The screen is marked as being in front before it is built.
        TestHost.foreground(new ComponentName(RuntimeEnvironment.getApplication(), ConfigureWifiActivity.class));
        ConfigureWifiActivity wifi = Robolectric.buildActivity(ConfigureWifiActivity.class).setup().get();
        // 31 characters, 36 bytes
        wifi.wifiSsid.setText("Caf\u00e9-R\u00e9sidence-\u00c9tage-\u00c9lev\u00e9-Nord");
        // The name check runs when next is tapped, and its result shows as a toast.
        wifi.configure_wifi_next.performClick();
        assertEquals("Wi-Fi name too long", TestHost.toast());

        wifi.wifiSsid.setText("Home-WiFi");
        // A password of 37 characters is refused.
        wifi.wifiPwd.setText("0123456789012345678901234567890123456");
        wifi.configure_wifi_next.performClick();
        assertEquals("Wi-Fi password too long", TestHost.toast());

        // An empty password is not refused. The screen asks for confirmation in a dialog instead.
        wifi.wifiPwd.setText("");
        wifi.configure_wifi_next.performClick();
        assertEquals("Not password", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }

    @Test
    public void withoutAnAnsweringCameraTheBindingEndsAfterThreeMinutesWithTheWifiError() throws Exception {
        TestHost.onWifi("Home-WiFi");
        UserConfig.setLoginWayCache(152);
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "wifiSsid", "Home-WiFi");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "wifiPwd", "garden-22");
        // The screen is built with no intent, so the network and the way come only from the cache
        // and preferences set above.
        ActivityController<ConfigureResultActivity> waiting = Robolectric.buildActivity(ConfigureResultActivity.class).setup();
        // Nothing happens in the first 179 seconds. The next second reaches 180 seconds, the
        // three-minute limit.
        ShadowLooper.idleMainLooper(179, TimeUnit.SECONDS);
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Connect Wi-Fi error", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        // The same error also replaces the screen's reminder text.
        assertEquals("Connect Wi-Fi error", waiting.get().bindReminder.getText().toString());
        // Takes the screen through pause, stop and destroy at the end of the test.
        waiting.pause().stop().destroy();
    }
}
