/*
 * Opens the device info and firmware screens for a camera played by the host and checks the
 * details they show and when a firmware upgrade is offered. serve adds a firmware entry to the
 * server, and firmware opens the firmware screen directly. The upgrade test instead reaches that
 * screen by tapping the version on the info screen.
 */
package com.callatro.module.ipc.ui.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONObject;
import com.callatro.module.ipc.R;

import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class CameraBasicInfoActivityTest {

    @Test
    public void deviceInfoShowsFirmwareNetworkAndAddresses() throws Exception {
        TestHost.playCamera("CamInfoOwner", "CAMINFOUID000001");
        CameraBasicInfoActivity info = Robolectric.buildActivity(CameraBasicInfoActivity.class).setup().get();
        // Details come from the camera after the screen opens, so the SSID is awaited; the version
        // and IP are then expected to be filled too.
        TestHost.await(() -> info.wifiNameSsid.getText().toString().equals("Home-WiFi"));
        assertEquals("V3.0.1.8", info.firmwareVer.getText().toString());
        assertEquals("192.168.1.88", info.ipAddr.getText().toString());
    }

    /** The server offers this firmware version for the camera's chip (type 2). */
    private static void serve(String version) throws Exception {
        TestHost.servers().state.addFirmware(2, new JSONObject().fluentPut("name", "ipc.bin").fluentPut("version", version)
                .fluentPut("path", "./fw/ipc.bin").fluentPut("md5", "0123456789abcdef").fluentPut("isForce", 0)
                .fluentPut("econtent", "Faster night vision").fluentPut("content", "").fluentPut("size", "4M").fluentPut("time", ""));
    }

    private static CameraFirmwareActivity firmware() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraFirmwareActivity.class).putExtra("IPCFirmwareType", "0");
        return Robolectric.buildActivity(CameraFirmwareActivity.class, intent).setup().get();
    }

    @Test
    public void firmwareUpgradeInstallsTheServersNewerVersion() throws Exception {
        VirtualCamera camera = TestHost.playCamera("CamFirmwareOwner", "CAMFWUID00000001");
        serve("V3.0.1.9");
        CameraBasicInfoActivity info = Robolectric.buildActivity(CameraBasicInfoActivity.class).setup().get();
        info.firmwareVerBtn.performClick();
        // The tap only records the started intent, which is then built into the firmware screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CameraFirmwareActivity firmware = Robolectric.buildActivity(CameraFirmwareActivity.class, intent).setup().get();
        TestHost.await(() -> firmware.newestVer.getText().toString().equals("V3.0.1.9") && firmware.updateFirmware.isEnabled());
        // The update log shows econtent, not the empty content field.
        assertEquals("Faster night vision", firmware.updateLog.getText().toString());

        firmware.updateFirmware.performClick();
        // Runs the looper so the confirmation dialog exists before it is accepted.
        ShadowLooper.idleMainLooper();
        TestHost.shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The dialog can be null between the confirmation and the result, hence the check before
        // reading its title.
        TestHost.await(() -> TestHost.shownDialog() != null && firmware.getString(R.string.update_success_1)
                .equals(TestHost.shownDialog().getTitleView().getText().toString()));
        // The camera itself now reports the new version.
        assertEquals("V3.0.1.9", camera.firmware);
    }

    @Test
    public void firmwareOfTheSameVersionOrOfAnotherLineIsNotOffered() throws Exception {
        TestHost.playCamera("CamFirmwareSame", "CAMFWSAMEUID0001");
        // With the same version as the camera, the button shows update_hasnew and stays disabled.
        serve("V3.0.1.8");
        CameraFirmwareActivity same = firmware();
        TestHost.await(() -> same.updateFirmware.getText().toString().equals(same.getString(R.string.update_hasnew)));
        assertFalse(same.updateFirmware.isEnabled());
        assertEquals("V3.0.1.8", same.newestVer.getText().toString());

        // A version from another line is not offered at all, and no newest version is shown.
        serve("V4.0.0.1");
        CameraFirmwareActivity other = firmware();
        TestHost.await(() -> !other.updateFirmware.isEnabled());
        assertEquals("", other.newestVer.getText().toString());
    }
}
