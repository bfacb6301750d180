/*
 * Checks that the sound button of a loaded live view starts camera audio and mutes it again. An
 * audio data listener, added before the screen opens, adds up the bytes written to any AudioTrack.
 * Playing therefore has to be shown by real audio data as well as by the view's flag.
 */
package com.callatro.module.ipc.ui.activity.camera;

import static org.junit.Assert.assertFalse;

import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(AppTestRunner.class)
public class CameraPlayAudioTest {

    @Test
    public void soundButtonPlaysTheCameraSoundAndMutesIt() throws Exception {
        AtomicInteger played = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, audio, format) -> played.addAndGet(audio.length));
        CameraPlayActivity play = CameraPlayActivityTest.openPlay("CamPlayAudio", "CAMPLAYAUDIO0001");
        TestHost.await(() -> play.mCameraPlayView.tipLayout.getCurloadStatus() == 15);
        assertFalse(play.mCameraPlayView.isAudioPlaying());

        play.mCameraPlayVerticalControlView.audioOnOff.performClick();
        // Both must hold: the flag alone would pass even if no sample reached an AudioTrack.
        TestHost.await(() -> play.mCameraPlayView.isAudioPlaying() && played.get() > 0);
        // The button takes one tap a second.
        Thread.sleep(1100);
        play.mCameraPlayVerticalControlView.audioOnOff.performClick();
        TestHost.await(() -> !play.mCameraPlayView.isAudioPlaying());
    }
}
