/*
 * Sets up two cameras that can't take commands, one offline and one reporting protocol version 10,
 * and checks that the alarm button on each shows an error instead of changing the camera. It then
 * gives both devices another owner on the server and refreshes, expecting the tab's empty-account
 * tip and the cameras gone from the app's list.
 */
package com.callatro.module.ipc.ui.fragment;

import static com.callatro.module.ipc.ui.fragment.CameraListFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.widget.LoadingTip;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.cn.dq.ipc.MainActivity;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.server.State;

/** What the camera tab does with cameras it can't use, and with an account that has none left. */
@RunWith(AppTestRunner.class)
public class CameraListRulesTest {

    private static final String OFFLINE = "CAMRULEOFFLINE01";
    private static final String OLD = "CAMRULEOLDFIRM01";

    @Test
    public void offlineAndOldCamerasRefuseTheAlarmAndAnEmptyAccountShowsTheAddTip() throws Exception {
        // Both camera properties are set before signing in, so the first connection already sees
        // them.
        VirtualCamera.get(OFFLINE).offline = true;
        VirtualCamera.get(OLD).putSetting("protocolVersion", new byte[]{10});
        MainActivity main = TestHost.signIn("CamListRules", OFFLINE, OLD);
        // The wait ends only once the offline camera reports connect state 33 and the old one has
        // reported version 10.
        TestHost.await(() -> CameraUtils.getCameraByUid(OFFLINE).getConnectState() == 33
                && CameraUtils.getCameraByUid(OLD).getProtocolVersion() == 10);
        assertEquals(18, ((LoadingTip) row(main, OFFLINE, R.id.camera_loading)).getCurloadStatus());

        row(main, OFFLINE, R.id.layout_alarm_settings).performClick();
        TestHost.await(() -> TestHost.shows(main, main.getString(R.string.connect_fail)));
        row(main, OLD, R.id.layout_alarm_settings).performClick();
        TestHost.await(() -> TestHost.shows(main, main.getString(R.string.current_firmware_version_too_low_1)));
        // The refused tap leaves the old camera's setting at 1.
        assertEquals(1, VirtualCamera.get(OLD).setting("oneButtonAlarm")[0]);

        State state = TestHost.servers().state;
        // With both devices owned elsewhere, the next refresh finds no cameras for this account.
        state.device(OFFLINE).owner = "nobody";
        state.device(OLD).owner = "nobody";
        main.findViewById(R.id.list).performClick();
        LoadingTip tip = main.findViewById(R.id.tip_layout);
        TestHost.await(() -> tip.getCurloadStatus() == 16);
        assertTrue(CameraUtils.indexOfCameraUid(OLD) < 0);
    }
}
