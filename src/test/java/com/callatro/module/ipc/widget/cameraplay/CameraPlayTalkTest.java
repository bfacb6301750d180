/*
 * Robolectric test of push-to-talk on the live view. It grants the microphone permission, opens
 * the play screen and waits for the speaker client to become active. It then presses and releases
 * the speaker button with raw touch events, checking that the virtual camera received audio while
 * the button was held and that the view's talking flag clears on release.
 */
package com.callatro.module.ipc.widget.cameraplay;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.callatro.module.ipc.R;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivityTest;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class CameraPlayTalkTest {

    private static void touch(CameraPlayActivity play, int action) {
        long now = SystemClock.uptimeMillis();
        // Touches the button at (5, 5) in its own coordinates, near its top-left corner, with the
        // down time equal to the event time.
        play.findViewById(R.id.speaker).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    @Test
    public void holdingTheSpeakerButtonSendsTheUsersVoiceToTheCamera() throws Exception {
        // Granted before the screen opens, so the app finds the record permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CameraPlayActivity play = CameraPlayActivityTest.openPlay("CamPlayTalk", "CAMPLAYTALK00001");
        VirtualCamera camera = VirtualCamera.get("CAMPLAYTALK00001");
        // The live view readies the speaker after its first picture.
        TestHost.await(() -> play.mCameraPlayView.speakerClient != null && play.mCameraPlayView.speakerClient.isSpeakerActive());

        touch(play, MotionEvent.ACTION_DOWN);
        // Both the view's flag and non-empty audio at the camera must appear; the flag alone would
        // not show that any voice was sent.
        TestHost.await(() -> play.mCameraPlayView.speakerActive && camera.talkAudio().length > 0);
        touch(play, MotionEvent.ACTION_UP);
        // Releasing the button must clear the flag.
        TestHost.await(() -> !play.mCameraPlayView.speakerActive);
    }
}
