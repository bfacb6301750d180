/*
 * Tests of the basic settings screen and of the night vision and time zone screens it opens, each
 * on a camera played by its own account. A setting is chosen by a switch tap or by a popup row
 * picked with choose. The test then waits until the virtual camera stores the expected byte and
 * the screen shows the matching label. The last test makes the camera stop answering and checks,
 * on the main looper's clock, that the timeout toast comes at ten seconds and the switch stays
 * off.
 */
package com.callatro.module.ipc.ui.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.callatro.lib.common.base.AppContext;
import com.callatro.module.ipc.R;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(AppTestRunner.class)
public class CameraSettingBasicActivityTest {

    /** Taps the row at position of the choice popup that the app showed last. */
    private static void choose(int position) {
        // Only the latest popup is searched, so it must be the one that the tap just before
        // opened.
        RecyclerView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recycler_view);
        TestHost.tapRow(rows, position);
    }

    @Test
    public void flipRecordingModeAndAntiFlickerAreSetOnTheCamera() throws Exception {
        CameraSettingActivity settings = CameraSettingActivityTest.open("CamBasicOwner", "CAMBASICUID00001");
        VirtualCamera camera = VirtualCamera.get("CAMBASICUID00001");
        CameraSettingBasicActivity basic = CameraSettingActivityTest.openFrom(settings.basicSettingsBtn, CameraSettingBasicActivity.class);
        // Continuous recording is the camera's starting mode; waiting for it shows that the screen
        // has read the camera before anything is changed.
        TestHost.await(() -> basic.recordSetting.getText().toString().equals("Continuous recording"));

        basic.horizontalReversalSwitch.performClick();
        TestHost.await(() -> camera.setting("flip")[0] == 1 && basic.horizontalReversalSwitch.isOpened());

        basic.rlCamRecordSetting.performClick();
        choose(0);
        // Row 0 is Off and stores 0 in the second byte of record.
        TestHost.await(() -> camera.setting("record")[1] == 0 && basic.recordSetting.getText().toString().equals("Off"));

        basic.rlFlashing.performClick();
        choose(2);
        // Anti-flicker row 2 stores 2 in the first byte and shows High.
        TestHost.await(() -> camera.setting("antiflicker")[0] == 2 && basic.tvFlashing.getText().toString().equals("High"));
    }

    @Test
    public void nightVisionModeAndSensitivityAreSetOnTheCamera() throws Exception {
        CameraSettingActivity settings = CameraSettingActivityTest.open("CamNightOwner", "CAMNIGHTUID00001");
        VirtualCamera camera = VirtualCamera.get("CAMNIGHTUID00001");
        CameraSettingBasicActivity basic = CameraSettingActivityTest.openFrom(settings.basicSettingsBtn, CameraSettingBasicActivity.class);
        CameraSettingNVSensitivityActivity night = CameraSettingActivityTest.openFrom(basic.setNightVision,
                CameraSettingNVSensitivityActivity.class);
        // Night vision starts as Auto with Medium sensitivity, so each later choice is a visible
        // change.
        TestHost.await(() -> night.nightModeHiddenTxt.getText().toString().equals("Auto")
                && night.nightSensitivityHiddenTxt.getText().toString().equals("Medium"));

        night.airModeHiddenBtn.performClick();
        choose(2);
        TestHost.await(() -> camera.setting("nvMode")[0] == 2 && night.nightModeHiddenTxt.getText().toString().equals("Night"));
        night.nightSensitivityBtn.performClick();
        choose(2);
        TestHost.await(() -> camera.setting("nvSensitivity")[0] == 2
                && night.nightSensitivityHiddenTxt.getText().toString().equals("High"));
    }

    @Test
    public void timeZoneOfThePhoneIsSetOnTheCamera() throws Exception {
        CameraSettingActivity settings = CameraSettingActivityTest.open("CamZoneOwner", "CAMZONEUID000001");
        VirtualCamera camera = VirtualCamera.get("CAMZONEUID000001");
        int phoneMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        // The camera is given an hour three above the phone's, so a successful set must write a
        // different value; a phone at 330 minutes east starts the camera at hour 8.
        camera.putSetting("timezone", new byte[]{(byte) (phoneMinutes / 60 + 3), 0, 0, 0});
        CameraSettingBasicActivity basic = CameraSettingActivityTest.openFrom(settings.basicSettingsBtn, CameraSettingBasicActivity.class);
        CameraTimeZoneActivity zone = CameraSettingActivityTest.openFrom(basic.setTimezoneBtn, CameraTimeZoneActivity.class);
        zone.setTimezoneBtn.performClick();
        // the screen shows the camera's answer half a second after it comes
        TestHost.await(() -> {
            // Advancing the looper inside the condition moves the clock 100 ms per poll, so the
            // half-second delay passes while await keeps checking.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return zone.getString(R.string.set_success).equals(TestHost.toast());
        });
        // The camera ends with the phone's whole hours in byte 0 and the absolute leftover minutes
        // in byte 1: 330 minutes gives 5 and 30, and −330 gives −5 and 30.
        assertEquals(phoneMinutes / 60, camera.setting("timezone")[0]);
        assertEquals(Math.abs(phoneMinutes % 60), camera.setting("timezone")[1]);
    }

    @Test
    public void settingThatTheCameraNeverAnswersTimesOutAfterTenSeconds() throws Exception {
        CameraSettingActivity settings = CameraSettingActivityTest.open("CamSilentOwner", "CAMSILENTUID0001");
        CameraSettingBasicActivity basic = CameraSettingActivityTest.openFrom(settings.basicSettingsBtn, CameraSettingBasicActivity.class);
        VirtualCamera camera = VirtualCamera.get("CAMSILENTUID0001");
        TestHost.await(() -> basic.recordSetting.getText().toString().equals("Continuous recording"));
        // From here the camera fails with AV_ER_TIMEOUT, so no answer to the flip reaches the
        // screen.
        camera.fault = AVAPIs.AV_ER_TIMEOUT;
        boolean[] sent = new boolean[1];
        // The listener records whether a command of type 1545 went out, which shows that the tap
        // left the app before the clock is advanced.
        AppContext.getInstance().getCurrentCamera().registerIOTCListener(new IOCtrlListener() {
            @Override
            public void sendIoCtrlSuccess(IOCtrlSet set, String uid) {
                sent[0] |= set.IOCtrlType == 1545;
            }

            @Override
            public void sendIoCtrlFailed(IOCtrlSet set, String uid) {
            }

            @Override
            public void onCameraConnectFailed(String uid) {
            }
        });
        basic.horizontalReversalSwitch.performClick();
        TestHost.await(() -> sent[0]);
        // No toast after 9 s but one after a further second places the timeout at ten seconds of
        // looper time.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertNull(TestHost.toast());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(basic.getString(R.string.request_timeout), TestHost.toast());
        // With no answer from the camera, the switch is left off.
        assertFalse(basic.horizontalReversalSwitch.isOpened());
    }
}
