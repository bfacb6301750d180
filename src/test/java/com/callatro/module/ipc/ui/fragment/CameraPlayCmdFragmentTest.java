/*
 * Turns on the live view's command tab through the engineering screen, opens the live view again,
 * types a raw code and sends it, then waits until the camera's records are empty.
 */
package com.callatro.module.ipc.ui.fragment;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.callatro.module.ipc.R;
import com.callatro.module.ipc.ui.activity.camera.CameraDebugActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivityTest;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.cn.dq.ipc.MainActivity;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class CameraPlayCmdFragmentTest {

    @Test
    public void rawCodeTypedOnTheCommandTabGoesToTheCamera() throws Exception {
        MainActivity main = TestHost.signIn("CamPlayCmd", "CAMPLAYCMD000001");
        VirtualCamera camera = VirtualCamera.get("CAMPLAYCMD000001");
        // The first live view is built only so it can be paused and stopped while the engineering
        // screen is open.
        ActivityController<CameraPlayActivity> first = Robolectric.buildActivity(CameraPlayActivity.class,
                CameraPlayActivityTest.tapPlay(main)).setup();
        // The engineering menu turns the command tab on; the live view shows it when opened again.
        first.pause().stop();
        // The switch is tapped while the first live view is stopped, and that view is destroyed
        // only afterwards, so the live view opened next reads the switch as on.
        CameraDebugActivity debug = Robolectric.buildActivity(CameraDebugActivity.class).setup().get();
        debug.findViewById(R.id.camera_play_cmd_debug).performClick();
        first.destroy();
        CameraPlayActivity play = CameraPlayActivityTest.openPlay(main);

        play.findViewById(R.id.layout_camera_cmd_debug).performClick();
        ((EditText) play.findViewById(R.id.et_cmd_input)).setText("380");
        play.findViewById(R.id.btn_cmd_send).performClick();
        // The test ends only when the camera's records list has become empty.
        TestHost.await(camera.records::isEmpty);
    }
}
