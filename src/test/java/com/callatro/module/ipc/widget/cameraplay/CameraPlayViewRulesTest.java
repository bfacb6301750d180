package com.callatro.module.ipc.widget.cameraplay;

import com.callatro.lib.common.base.AppContext;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivityTest;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Test;
import org.junit.runner.RunWith;

/** What the live view does when the camera drops the session. */
@RunWith(AppTestRunner.class)
public class CameraPlayViewRulesTest {

    @Test
    public void droppedSessionShowsTheErrorAndTheRetryTapBringsThePictureBack() throws Exception {
        CameraPlayActivity play = CameraPlayActivityTest.openPlay("CamPlayDrop", "CAMPLAYDROP00001");
        VirtualCamera camera = VirtualCamera.get("CAMPLAYDROP00001");
        TestHost.await(() -> play.mCameraPlayView.tipLayout.getCurloadStatus() == 15);

        camera.fault = AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE;
        // the connection error that the camera's threads ran into first or last (the video and the
        // audio thread, and the session check, each end the connection)
        String error = play.getString(R.string.tutk_common_exceptions).split("%")[0];
        TestHost.await(() -> play.mCameraPlayView.tipLayout.getCurloadStatus() == 17
                && AppContext.getInstance().getCurrentCamera().getConnectFailMsg().startsWith(error)
                && TestHost.shows(play, AppContext.getInstance().getCurrentCamera().getConnectFailMsg()));

        camera.fault = 0;
        play.mCameraPlayView.tipLayout.findViewById(R.id.img_tip_logo).performClick();
        TestHost.await(() -> play.mCameraPlayView.tipLayout.getCurloadStatus() == 15);
    }
}
