package com.callatro.module.ipc.widget.cameraplay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.callatro.lib.common.widget.RemoteControlMenu;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivityTest;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.server.State;

/**
 * On a phone whose screen leaves the PTZ panel under the live view some room, and that really
 * draws (the direction pad maps touches through the matrix it draws with).
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPlayPtzTest {

    /** The play screen of a pan/tilt camera (model 4) that account owns. */
    static CameraPlayActivity openPtzCamera(String account, String uid) throws Exception {
        State state = TestHost.register(account).state;
        state.addDevice(uid, state.account(account)).info.put("modelId", 4);
        CameraPlayActivity play = CameraPlayActivityTest.openPlay(TestHost.signIn(account));
        TestHost.await(() -> play.mCameraPlayView.tipLayout.getCurloadStatus() == 15);
        return play;
    }

    /** A finger's tap on the direction pad, dx and dy from its middle, once the pad is drawn. */
    static void tapPad(CameraPlayActivity play, float dx, float dy) {
        RemoteControlMenu pad = play.findViewById(R.id.ptz_control);
        pad.draw(new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888)));
        float x = pad.getWidth() / 2f + dx * Math.min(pad.getWidth(), pad.getHeight());
        float y = pad.getHeight() / 2f + dy * Math.min(pad.getWidth(), pad.getHeight());
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void directionPadTurnsTheCameraAndCruiseButtonsStartAndStopCruising() throws Exception {
        CameraPlayActivity play = openPtzCamera("CamPlayPtz", "CAMPLAYPTZ000001");
        VirtualCamera camera = VirtualCamera.get("CAMPLAYPTZ000001");
        tapPad(play, 0.3f, 0);
        TestHost.await(() -> camera.pan == -1);
        tapPad(play, 0, -0.3f);
        TestHost.await(() -> camera.tilt == 1);

        play.findViewById(R.id.ptzCruiseHorizontal).performClick();
        TestHost.await(() -> camera.cruise == 4101 && play.findViewById(R.id.ptzCruiseHorizontal).isActivated());
        tapPad(play, 0, 0);
        TestHost.await(() -> camera.cruise == 0 && !play.findViewById(R.id.ptzCruiseHorizontal).isActivated());
    }
}
