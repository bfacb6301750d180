package com.callatro.module.ipc.ui.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.callatro.module.ipc.R;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivityTest;
import com.callatro.module.ipc.ui.activity.ir.IrMainActivity;
import com.callatro.module.ipc.ui.activity.lock.IpcLockMainActivity;
import com.callatro.module.ipc.ui.activity.smarthome.HumitureActivity;
import com.callatro.module.ipc.ui.activity.smarthome.SmartHomeMainActivity;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.server.State;

/** On a phone's screen, where the function grid under the live view takes what the picture leaves. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CameraPlayMoreFunFragmentTest {

    private static CameraPlayMoreFunFragment moreFunctions(CameraPlayActivity play) {
        for (Fragment fragment : play.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CameraPlayMoreFunFragment) {
                return (CameraPlayMoreFunFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void extraFunctionTilesOfACameraThatHasThemOpenTheirScreens() throws Exception {
        // A V300 camera (gid 3501-4000) tells its features by its attributes: all of them here.
        State state = TestHost.register("CamPlayMoreFun").state;
        state.addDevice("CAMPLAYMOREFUN01", state.account("CamPlayMoreFun")).info.put("gid", "3600");
        CameraPlayActivity play = CameraPlayActivityTest.openPlay(TestHost.signIn("CamPlayMoreFun"));
        CameraPlayMoreFunFragment[] more = new CameraPlayMoreFunFragment[1];
        // The camera-detail reply can come first and set only infrared: wait for all four flags.
        TestHost.await(() -> (more[0] = moreFunctions(play)) != null && more[0].supportInfrared && more[0].supportSmartLock
                && more[0].supportRf433 && more[0].supportWeather && play.cameraSetting.isEnabled());
        // When the camera counts as PTZ too, its functions are on the second tab.
        TestHost.tap(play.findViewById(R.id.layout_camera_more_functions));
        CameraPlayMoreFunFragment tab = more[0];

        RecyclerView tiles = tab.cameraPlayMoreFunctionView.moreFunRecyclerView;
        Class<?>[] screens = {IrMainActivity.class, IpcLockMainActivity.class, HumitureActivity.class,
                SmartHomeMainActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // The grid is laid out on the next frames.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            TestHost.tap(tiles.findViewHolderForAdapterPosition(i).itemView);
            Intent opened = TestHost.started(screens[i].asSubclass(Activity.class));
            if (screens[i] == IpcLockMainActivity.class) {
                assertTrue(opened.getBooleanExtra("isSupportSmartLock", false));
            }
        }
    }
}
