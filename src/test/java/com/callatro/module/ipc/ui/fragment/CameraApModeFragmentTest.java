package com.callatro.module.ipc.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivity;
import com.callatro.module.login.LoginActivity;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.cn.dq.ipc.ApModeMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 94: without an account, over the camera's own hotspot. The UDP search that finds the camera
 * there needs the hotspot's 192.168.x network, which the test host does not have: the camera is
 * one that the search found before in this run (its uid kept as the server address).
 */
@RunWith(AppTestRunner.class)
public class CameraApModeFragmentTest {

    @Test
    public void withoutAnAccountTheCameraIsConnectedOverItsHotspotAndPlayed() throws Exception {
        TestHost.servers();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            login.findViewById(R.id.login_app_icon).performClick();
        }
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent home = TestHost.started(ApModeMainActivity.class);
        assertEquals(152, UserConfig.getLaunchMode());

        AppContext.getInstance().setServerAddress("APMODECAMERAUID00001");
        ApModeMainActivity ap = Robolectric.buildActivity(ApModeMainActivity.class, home).setup().get();
        View play = ap.findViewById(R.id.camera_play);
        // the page's camera (the current one) connects over the hotspot, and the play button shows
        TestHost.await(() -> AppContext.getInstance().getCurrentCamera().isConnected() && play.getVisibility() == View.VISIBLE);
        play.performClick();
        Camera played = TestHost.started(CameraPlayActivity.class).getParcelableExtra("PlayCamera");
        assertEquals("APMODECAMERAUID00001", played.getUid());
    }
}
