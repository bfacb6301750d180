/*
 * Runs the smart config path end to end: it signs an owner in with the phone on Wi-Fi "Home-WiFi",
 * checks that the Wi-Fi screen fills in that SSID, enters a password and confirms, then builds the
 * result screen from the intent the app asked to start. It reads the values ElianNative last sent
 * and has a camera join the LAN with the verify code taken from them. It then waits until the
 * servers record that camera under the signed-in owner and the bind toast appears.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.mediatek.elian.ElianNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandIn;

/** Job 91: the phone's Wi-Fi credentials go to a new camera by smart config, then the camera is bound. */
@RunWith(AppTestRunner.class)
public class SmartConfigTest {

    @Test
    public void smartConfigSendsTheWifiCredentialsAndBindsTheCameraThatJoins() throws Exception {
        StandIn servers = TestHost.servers();
        TestHost.signIn("SmartConfigOwner");
        TestHost.onWifi("Home-WiFi");
        // the way chosen on the mode screen
        UserConfig.setLoginWayCache(152);
        ConfigureWifiActivity wifi = Robolectric.buildActivity(ConfigureWifiActivity.class).setup().get();
        assertEquals("Home-WiFi", wifi.wifiSsid.getText().toString());
        wifi.wifiPwd.setText("garden-22");
        // Next first asks for confirmation in a MaterialDialog, so the result screen's start
        // request only exists after its positive button is pressed.
        wifi.configure_wifi_next.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent result = TestHost.started(ConfigureResultActivity.class);
        TestHost.foreground(result.getComponent());
        Robolectric.buildActivity(ConfigureResultActivity.class, result).setup();

        String[] sent = ElianNative.lastSent();
        assertArrayEquals(new String[]{"Home-WiFi", "garden-22"}, new String[]{sent[0], sent[1]});
        // The third sent value carries the verify code before the first "&e&"; for "abc&e&xyz" the
        // split gives "abc".
        String verifyCode = sent[2].split("&e&")[0];
        servers.lan.join("SMARTCFGUID00001", verifyCode, "", 3);
        // The finally block makes the camera leave the LAN even when the wait for its binding
        // times out, so it stays joined no longer than this test.
        try {
            TestHost.await(() -> servers.state.device("SMARTCFGUID00001") != null);
        } finally {
            servers.lan.leave("SMARTCFGUID00001");
        }
        assertEquals("SmartConfigOwner", servers.state.device("SMARTCFGUID00001").owner);
        TestHost.await(() -> "Bind success = 1".equals(TestHost.toast()));
    }
}
