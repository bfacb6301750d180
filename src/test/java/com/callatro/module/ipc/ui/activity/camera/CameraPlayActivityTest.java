package com.callatro.module.ipc.ui.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.callatro.lib.common.base.AppContext;
import com.callatro.module.ipc.R;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.cn.dq.ipc.MainActivity;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class CameraPlayActivityTest {

    /** Signs in with a camera bound to the account and opens its play screen from the camera list. */
    public static CameraPlayActivity openPlay(String account, String uid) throws Exception {
        return openPlay(TestHost.signIn(account, uid));
    }

    /** Opens the play screen of the first camera of the main screen's list, as a tap on its play button does. */
    public static CameraPlayActivity openPlay(MainActivity main) throws Exception {
        return Robolectric.buildActivity(CameraPlayActivity.class, tapPlay(main)).setup().get();
    }

    /**
     * Waits until the camera list of the main screen shows its first camera connected, taps its
     * play button and returns the intent of the play screen that the tap starts.
     */
    public static Intent tapPlay(MainActivity main) throws Exception {
        TestHost.await(() -> !AppContext.getInstance().getCameraList().isEmpty()
                && AppContext.getInstance().getCameraList().get(0).isConnected());
        RecyclerView list = main.findViewById(R.id.camera_list_recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.camera_play).performClick();
        return TestHost.started(CameraPlayActivity.class);
    }

    /**
     * From the app's start: a camera bound to the account on the server
     * comes into the list over the socket, connects, its live view shows frames, and the recording
     * mode changed on its settings screen reads back from the camera as changed.
     */
    @Test
    public void liveViewOfAConnectedCameraShowsFramesAndItsSettingReadsBack() throws Exception {
        CameraPlayActivity play = openPlay("CameraPlayLive", "CAMPLAYUID000001");
        assertEquals("camera", play.toolbar_title.getText().toString());
        TestHost.await(() -> play.mCameraPlayView.tipLayout.getCurloadStatus() == 15);

        TestHost.await(play.cameraSetting::isEnabled);
        play.cameraSetting.performClick();
        CameraSettingActivity settings = Robolectric.buildActivity(CameraSettingActivity.class,
                TestHost.started(CameraSettingActivity.class)).setup().get();
        settings.findViewById(R.id.basic_settings_btn).performClick();
        Intent basicIntent = TestHost.started(CameraSettingBasicActivity.class);
        CameraSettingBasicActivity basic = Robolectric.buildActivity(CameraSettingBasicActivity.class, basicIntent).setup().get();
        String[] modes = play.getResources().getStringArray(R.array.record_setting);
        TestHost.await(() -> modes[1].equals(basic.recordSetting.getText().toString()));
        basic.rlCamRecordSetting.performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recycler_view);
        TestHost.tapRow(options, 0);
        TestHost.await(() -> VirtualCamera.get("CAMPLAYUID000001").setting("record")[1] == 0);

        CameraSettingBasicActivity again = Robolectric.buildActivity(CameraSettingBasicActivity.class, basicIntent).setup().get();
        TestHost.await(() -> modes[0].equals(again.recordSetting.getText().toString()));
    }
}
