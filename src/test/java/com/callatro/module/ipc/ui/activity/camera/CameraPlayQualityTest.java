/*
 * Picks a video quality from the live view's popup menu and checks two things: the label on the
 * control and the value the virtual camera stored.
 */
package com.callatro.module.ipc.ui.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class CameraPlayQualityTest {

    @Test
    public void chosenVideoQualityGoesToTheCameraAndShows() throws Exception {
        CameraPlayActivity play = CameraPlayActivityTest.openPlay("CamPlayQuality", "CAMPLAYQUALITY01");
        TestHost.await(() -> play.mCameraPlayView.tipLayout.getCurloadStatus() == 15);

        play.mCameraPlayVerticalControlView.videoQuality.performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The third child of the menu is the SD entry; after it is tapped, the camera holds 2 as
        // the first byte of its videoQuality setting.
        menu.getChildAt(2).performClick();
        TestHost.await(() -> play.getString(com.callatro.module.ipc.R.string.SD)
                .equals(play.mCameraPlayVerticalControlView.videoQuality.getText().toString()));
        assertEquals(2, VirtualCamera.get("CAMPLAYQUALITY01").setting("videoQuality")[0]);
    }
}
