/*
 * Checks the alarm button on a camera's list row against the camera itself: each tap must flip
 * both the first byte of the camera's oneButtonAlarm setting and the row's label. It reuses row
 * and text from CameraListFragmentTest to reach the row by uid.
 */
package com.callatro.module.ipc.ui.fragment;

import static com.callatro.module.ipc.ui.fragment.CameraListFragmentTest.row;
import static com.callatro.module.ipc.ui.fragment.CameraListFragmentTest.text;

import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.module.ipc.R;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.cn.dq.ipc.MainActivity;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class CameraListAlarmTest {

    private static final String UID = "CAMLISTALARM0001";

    @Test
    public void alarmButtonOnTheRowArmsAndDisarmsTheCamera() throws Exception {
        MainActivity main = TestHost.signIn("CamListAlarm", UID);
        VirtualCamera camera = VirtualCamera.get(UID);
        String arm = main.getString(R.string.alarm_arming);
        String disarm = main.getString(R.string.alarm_disarming);
        // Waits until the camera is in the list and its row shows the disarm label, which goes
        // with a setting byte of 1, as the last wait shows.
        TestHost.await(() -> CameraUtils.indexOfCameraUid(UID) >= 0 && disarm.equals(text(main, UID, R.id.tv_alarm_settings)));

        TestHost.tap(row(main, UID, R.id.layout_alarm_settings));
        // One tap sets the byte to 0 and the label to arm; the second tap below sets both back.
        TestHost.await(() -> camera.setting("oneButtonAlarm")[0] == 0 && arm.equals(text(main, UID, R.id.tv_alarm_settings)));
        TestHost.tap(row(main, UID, R.id.layout_alarm_settings));
        TestHost.await(() -> camera.setting("oneButtonAlarm")[0] == 1 && disarm.equals(text(main, UID, R.id.tv_alarm_settings)));
    }
}
