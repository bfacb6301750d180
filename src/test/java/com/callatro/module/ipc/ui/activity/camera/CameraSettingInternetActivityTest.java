/*
 * Robolectric tests of a camera's network settings: the Wi-Fi screen and the IP screen, both
 * reached from CameraSettingInternetActivity. Each test reaches that screen through the helper
 * open, which first opens the camera's settings and then follows its settingWifi control. The
 * tests act on the screens and then check what the VirtualCamera kept, its wifiSsid and the bytes
 * of its "netInfo" setting. Rejected input shows a toast, and the camera's values stay as they
 * were.
 */
package com.callatro.module.ipc.ui.activity.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.callatro.module.ipc.R;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class CameraSettingInternetActivityTest {

    /** The network settings of a connected camera that account owns, opened from its settings. */
    private static CameraSettingInternetActivity open(String account, String uid) throws Exception {
        // The account must already play the camera, which CameraSettingActivityTest.open sets up
        // before the settings screen opens.
        CameraSettingActivity settings = CameraSettingActivityTest.open(account, uid);
        return CameraSettingActivityTest.openFrom(settings.settingWifi, CameraSettingInternetActivity.class);
    }

    @Test
    public void cameraMovesToAnotherWifiPickedFromItsList() throws Exception {
        CameraSettingInternetActivity internet = open("CamWifiOwner", "CAMWIFIUID000001");
        VirtualCamera camera = VirtualCamera.get("CAMWIFIUID000001");
        // Here nightSensitivityBtn is the control that starts CameraSettingWifiActivity.
        CameraSettingWifiActivity wifi = CameraSettingActivityTest.openFrom(internet.nightSensitivityBtn, CameraSettingWifiActivity.class);
        // The name field starts out holding the network the camera is on now.
        assertEquals("Home-WiFi", wifi.mEtWifiSsid.getText().toString());
        // The list of nearby networks fills in later, so tapping a row is safe only once all three
        // rows exist.
        TestHost.await(() -> wifi.mRvShowCurrentWifi.getAdapter().getItemCount() == 3);

        // Tapping row 1 copies that network's name, "Guest", into the name field.
        TestHost.tapRow(wifi.mRvShowCurrentWifi, 1);
        assertEquals("Guest", wifi.mEtWifiSsid.getText().toString());
        wifi.mTvConfigureWifiSave.performClick();
        CameraSettingActivityTest.confirm(); // the network has no password
        CameraSettingActivityTest.confirm(); // the camera leaves its network
        // The camera and the toast both change only after the save finishes, so the test polls for
        // both.
        TestHost.await(() -> "Guest".equals(camera.wifiSsid) && wifi.getString(R.string.ip_set_success_reminder).equals(TestHost.toast()));
    }

    @Test
    public void staticIpIsGivenToTheCamera() throws Exception {
        CameraSettingInternetActivity internet = open("CamIpOwner", "CAMIPUID00000001");
        VirtualCamera camera = VirtualCamera.get("CAMIPUID00000001");
        // Here nightModeBtn is the control that starts CameraIpSettingActivity.
        CameraIpSettingActivity ip = CameraSettingActivityTest.openFrom(internet.nightModeBtn, CameraIpSettingActivity.class);
        // The address and the mode label are filled in from the camera's reply, so the test waits
        // for both.
        TestHost.await(() -> ip.mEtIP.getText().equals("192.168.1.88") && ip.mTvDhcp.getText().toString().equals("DHCP"));

        // Tapping the mode label opens a popup whose list is found through the latest popup
        // window.
        ip.mTvDhcp.performClick();
        RecyclerView modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recycler_view);
        TestHost.tapRow(modes, 0);
        ip.mEtIP.setIpText("192.168.1.77");
        ip.confirmBtn.performClick();
        // Byte 0 of netInfo reads 1 before the change and 0 after row 0 is picked and saved. The
        // screen closing is awaited together with it.
        TestHost.await(() -> camera.setting("netInfo")[0] == 0 && ip.isFinishing());
        assertArrayEquals(new byte[]{(byte) 192, (byte) 168, 1, 77}, Arrays.copyOfRange(camera.setting("netInfo"), 4, 8));
    }

    /** What the Wi-Fi screen says when saving this name and password. */
    private static String save(CameraSettingWifiActivity wifi, String ssid, String password) {
        // A null ssid keeps whatever the name field already holds, for example a network picked
        // from the list.
        if (ssid != null) {
            wifi.mEtWifiSsid.setText(ssid);
        }
        wifi.mEtWifiPwd.setText(password);
        wifi.mTvConfigureWifiSave.performClick();
        // Each rejection checked below is shown as a toast right away, so no waiting is needed.
        return TestHost.toast();
    }

    @Test
    public void badWifiNamesAndPasswordsAndBadOrUnchangedAddressesAreNotSent() throws Exception {
        CameraSettingInternetActivity internet = open("CamNetRules", "CAMNETRULESUID01");
        VirtualCamera camera = VirtualCamera.get("CAMNETRULESUID01");
        CameraSettingWifiActivity wifi = CameraSettingActivityTest.openFrom(internet.nightSensitivityBtn, CameraSettingWifiActivity.class);
        TestHost.await(() -> wifi.mRvShowCurrentWifi.getAdapter().getItemCount() == 3);
        // An empty name is refused with the wifi_desc message.
        assertEquals(wifi.getString(R.string.wifi_desc), save(wifi, "", ""));
        assertEquals(wifi.getString(R.string.wifi_ssid_no_suport_chinese), save(wifi, "家里", ""));
        // A name of 33 characters is refused.
        assertEquals(wifi.getString(R.string.wifi_name_too_long), save(wifi, "W".repeat(33), ""));
        TestHost.tapRow(wifi.mRvShowCurrentWifi, 0);
        // Once row 0 is picked, an empty password is refused with a toast, not the confirm dialog
        // that Guest got in the first test.
        assertEquals(wifi.getString(R.string.wifi_pwd_esc), save(wifi, null, ""));
        assertEquals(wifi.getString(R.string.wifi_password_too_long), save(wifi, null, "p".repeat(37)));

        CameraIpSettingActivity same = CameraSettingActivityTest.openFrom(internet.nightModeBtn, CameraIpSettingActivity.class);
        TestHost.await(() -> same.mEtIP.getText().equals("192.168.1.88"));
        same.confirmBtn.performClick();
        // Confirming an unchanged address reports success, yet netInfo byte 0 is still 1 at the
        // end, so nothing was sent.
        assertEquals(same.getString(R.string.set_success), TestHost.toast());
        CameraIpSettingActivity bad = CameraSettingActivityTest.openFrom(internet.nightModeBtn, CameraIpSettingActivity.class);
        TestHost.await(() -> bad.mEtIP.getText().equals("192.168.1.88"));
        ((EditText) bad.mEtIP.findViewById(R.id.ip_fourth)).setText("");
        bad.confirmBtn.performClick();
        assertEquals(bad.getString(R.string.ip_format_reminder_for_ip), TestHost.toast());
        // None of the attempts above reached the camera.
        assertEquals("Home-WiFi", camera.wifiSsid);
        assertEquals(1, camera.setting("netInfo")[0]);
    }
}
