/*
 * Tests of the alarm settings screen reached from camera settings. Motion sensitivity is chosen
 * from a popup, the detection hours from a dialog with two number pickers, and the alarm sound
 * from a switch. Each change is checked in the virtual camera's setting and on screen. hours reads
 * motionTime as little-endian ints: the start at offset 0 and the end at offset 4. scheduleShown
 * says when the camera's schedule has replaced the loading text. The pickers must be set only
 * after that, since the schedule's arrival resets them.
 */
package com.callatro.module.ipc.ui.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.module.ipc.R;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(AppTestRunner.class)
public class CameraSettingAlarmActivityTest {

    /** The camera's motion-detection schedule: start and end, in seconds of the day. */
    private static ByteBuffer hours(VirtualCamera camera) {
        // Each call wraps the camera's current bytes afresh, so polling it inside await sees later
        // writes.
        return ByteBuffer.wrap(camera.setting("motionTime")).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Whether the camera's schedule has come: the hour pickers take it when it does. */
    private static boolean scheduleShown(CameraSettingAlarmActivity alarm) {
        // Any text other than the loading string counts as shown.
        return !alarm.getString(R.string.loading).equals(alarm.timeHiddenTxt.getText().toString());
    }

    @Test
    public void motionDetectionScheduleAndAlarmSoundAreSetOnTheCamera() throws Exception {
        CameraSettingActivity settings = CameraSettingActivityTest.open("CamAlarmOwner", "CAMALARMUID00001");
        VirtualCamera camera = VirtualCamera.get("CAMALARMUID00001");
        CameraSettingAlarmActivity alarm = CameraSettingActivityTest.openFrom(settings.settingAlarmBtn, CameraSettingAlarmActivity.class);
        // the camera's motion detection as its device information reports it: on, low sensitivity;
        // and its schedule, which resets the hour pickers when it comes
        TestHost.await(() -> alarm.motionHiddenTxt.getText().toString().equals("Low") && scheduleShown(alarm));

        alarm.motionAlarmBtn.performClick();
        RecyclerView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recycler_view);
        // Row 2 is High; the camera's motion setting then holds 2 in its second byte.
        TestHost.tapRow(rows, 2);
        TestHost.await(() -> camera.setting("motion")[1] == 2 && alarm.motionHiddenTxt.getText().toString().equals("High"));

        alarm.alarmTimeBtn.performClick();
        MaterialDialog hours = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) hours.getCustomView().findViewById(R.id.numberPicker1)).setValue(8);
        ((NumberPicker) hours.getCustomView().findViewById(R.id.numberPicker2)).setValue(20);
        CameraSettingActivityTest.confirm();
        // Hours 8 and 20 become 28800 and 72000 seconds; the end is awaited because it is written
        // after confirming, and the start is checked once the end has landed.
        TestHost.await(() -> hours(camera).getInt(4) == 20 * 3600);
        assertEquals(8 * 3600, hours(camera).getInt(0));

        boolean sound = alarm.alarmSoundSwitch.isOpened();
        alarm.alarmSoundSwitch.performClick();
        // The expected byte depends on the switch state before the tap, so the check holds whether
        // sound started on or off: from open, the camera must hold 0.
        TestHost.await(() -> camera.setting("alarmSound")[0] == (sound ? 0 : 1) && alarm.alarmSoundSwitch.isOpened() != sound);
    }

    @Test
    public void scheduleThatEndsBeforeItStartsIsRefused() throws Exception {
        CameraSettingActivity settings = CameraSettingActivityTest.open("CamAlarmHours", "CAMALARMHOURS001");
        VirtualCamera camera = VirtualCamera.get("CAMALARMHOURS001");
        CameraSettingAlarmActivity alarm = CameraSettingActivityTest.openFrom(settings.settingAlarmBtn, CameraSettingAlarmActivity.class);
        TestHost.await(() -> scheduleShown(alarm));
        alarm.alarmTimeBtn.performClick();
        MaterialDialog hours = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) hours.getCustomView().findViewById(R.id.numberPicker1)).setValue(20);
        ((NumberPicker) hours.getCustomView().findViewById(R.id.numberPicker2)).setValue(8);
        // A start of 20 with an end of 8 is refused at once, so the toast is read without waiting.
        CameraSettingActivityTest.confirm();
        assertEquals(alarm.getString(R.string.hint_select_req_time_error), TestHost.toast());
        // The end stays at 86399, which is 24 × 3600 − 1, one second before midnight, so nothing
        // was written.
        assertEquals(86399, hours(camera).getInt(4));
    }
}
