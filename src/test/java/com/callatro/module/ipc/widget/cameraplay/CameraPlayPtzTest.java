/*
 * Robolectric tests that drive the camera play screen against a virtual camera and wait for it to
 * react. Each test first puts an account and its device into the test server's state, signs in and
 * opens the play screen. It then sends touches or taps and polls the virtual camera's fields (pan,
 * tilt, cruise) or the tip layout's load status until they change. openPtzCamera and tapPad are
 * the shared steps: the first waits until the screen has loaded, and the second draws the pad once
 * before touching it.
 */
package com.callatro.module.ipc.widget.cameraplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.common.widget.RemoteControlMenu;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivityTest;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.cn.dq.ipc.MainActivity;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.server.State;

/**
 * On a phone's screen that really draws (the direction pad maps touches through the matrix it
 * draws with).
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPlayPtzTest {

    /** The play screen of a pan/tilt camera (model 4) that account owns. */
    static CameraPlayActivity openPtzCamera(String account, String uid) throws Exception {
        // The account must exist in the server state before a device can be added under it.
        State state = TestHost.register(account).state;
        // The device info is filled in before sign-in, so the device list that the app fetches
        // already carries the model.
        state.addDevice(uid, state.account(account)).info.put("modelId", 4);
        CameraPlayActivity play = CameraPlayActivityTest.openPlay(TestHost.signIn(account));
        // Returns only once the tip layout reports load status 15, the same status the other tests
        // wait for before they act on the live view.
        TestHost.await(() -> play.mCameraPlayView.tipLayout.getCurloadStatus() == 15);
        return play;
    }

    /** A finger's tap on the direction pad, dx and dy from its middle, once the pad is drawn. */
    static void tapPad(CameraPlayActivity play, float dx, float dy) {
        RemoteControlMenu pad = play.findViewById(R.id.ptz_control);
        // A pad that is off screen could have zero size, and the touch points computed below would
        // then all fall on its corner.
        assertTrue("no room for the pad", TestHost.onScreen(pad));
        // Draws into a throwaway bitmap of the pad's own size, so the pad has drawn once before
        // the touches arrive.
        pad.draw(new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888)));
        // Offsets are fractions of the shorter side. On a 300x200 pad, dx 0.3 gives x = 150 + 0.3
        // * 200 = 210, right of the middle; a negative dy moves the point up.
        float x = pad.getWidth() / 2f + dx * Math.min(pad.getWidth(), pad.getHeight());
        float y = pad.getHeight() / 2f + dy * Math.min(pad.getWidth(), pad.getHeight());
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, make a tap rather than a drag.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void directionPadTurnsTheCameraAndCruiseButtonsStartAndStopCruising() throws Exception {
        CameraPlayActivity play = openPtzCamera("CamPlayPtz", "CAMPLAYPTZ000001");
        VirtualCamera camera = VirtualCamera.get("CAMPLAYPTZ000001");
        // A tap right of the middle must end with the camera's pan at -1, and a tap above the
        // middle with its tilt at 1.
        tapPad(play, 0.3f, 0);
        TestHost.await(() -> camera.pan == -1);
        tapPad(play, 0, -0.3f);
        TestHost.await(() -> camera.tilt == 1);

        // Starting the horizontal cruise must set the camera's cruise to 4101 and mark the button
        // as activated.
        TestHost.tap(play.findViewById(R.id.ptzCruiseHorizontal));
        TestHost.await(() -> camera.cruise == 4101 && play.findViewById(R.id.ptzCruiseHorizontal).isActivated());
        // A tap on the pad's middle must stop cruising: cruise goes back to 0 and the button is no
        // longer activated.
        tapPad(play, 0, 0);
        TestHost.await(() -> camera.cruise == 0 && !play.findViewById(R.id.ptzCruiseHorizontal).isActivated());
    }

    @Test
    public void aV300CameraWithAPanTiltHeadShowsItsPadTheFirstTimeItsLiveViewOpens() throws Exception {
        // A V300 camera (gid 3501-4000) tells by its attributes, which the play screen asks for,
        // that it pans and tilts.
        State state = TestHost.register("CamPlayV300Ptz").state;
        // Only a gid is set here, with no modelId, so the pad can come only from the attributes
        // that the camera reports.
        state.addDevice("CAMPLAYV300PTZ01", state.account("CamPlayV300Ptz")).info.put("gid", "3600");
        CameraPlayActivity play = CameraPlayActivityTest.openPlay(TestHost.signIn("CamPlayV300Ptz"));
        // The view is checked for null first, because it may not exist until the screen decides to
        // show it.
        TestHost.await(() -> play.findViewById(R.id.ptz_control) != null && play.findViewById(R.id.ptz_control).isShown());
    }

    @Test
    public void aLiveViewOpenedAgainShowsTheLastPictureWhileItLoads() throws Exception {
        State state = TestHost.register("CamPlayReopen").state;
        state.addDevice("CAMPLAYREOPEN001", state.account("CamPlayReopen"));
        MainActivity main = TestHost.signIn("CamPlayReopen");
        CameraPlayActivity play = CameraPlayActivityTest.openPlay(main);
        Camera camera = CameraUtils.getCameraByUid("CAMPLAYREOPEN001");
        // the first picture is kept as the camera's last one
        TestHost.await(() -> camera.getPlayPath() != null && new File(camera.getPlayPath()).length() > 0);
        // Finishing the first screen makes the second open a new activity, which has to load the
        // kept picture.
        play.finish();

        // a camera that is slow to answer: the view loads, until it gives up, with the last picture
        VirtualCamera.get("CAMPLAYREOPEN001").fault = AVAPIs.AV_ER_TIMEOUT;
        CameraPlayActivity again = CameraPlayActivityTest.openPlay(main);
        // Status 14 with a BitmapDrawable background means the tip layout is showing the stored
        // picture while the stalled load goes on.
        TestHost.await(() -> again.mCameraPlayView.tipLayout.getCurloadStatus() == 14
                && again.mCameraPlayView.tipLayout.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void aSwipeOnTheLivePictureTurnsTheCamera() throws Exception {
        CameraPlayActivity play = openPtzCamera("CamPlaySwipe", "CAMPLAYSWIPE0001");
        VirtualCamera camera = VirtualCamera.get("CAMPLAYSWIPE0001");
        // The swipe is sent only after the app holds the camera detail.
        TestHost.await(() -> AppContext.getInstance().getCameraDetail() != null);
        View picture = play.mCameraPlayView.mGLSurfaceView;
        // the picture fills the 16:9 box that the screen gives it
        assertEquals(picture.getWidth() * 9 / 16, picture.getHeight());
        float x = picture.getWidth() / 2f, y = picture.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // a finger moving right, a few pixels a frame
        for (int i = 1; i <= 10; i++) {
            // Ten moves 16 ms apart, 3 px each, end 30 px right of the start at 160 ms; the up at
            // 200 ms lands on the same point.
            picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 16 * i, MotionEvent.ACTION_MOVE, x + 3 * i, y, 0));
        }
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x + 30, y, 0));
        // A rightward swipe must give the same pan of -1 as a tap right of the pad's middle.
        TestHost.await(() -> camera.pan == -1);
    }
}
