/*
 * Two checks on the live view's media clients. A pair of record taps must leave exactly one
 * non-empty mp4 in the app's video directory. Stopping audio right after starting it must still
 * pass an end value back from startAudio.
 */
package com.callatro.module.ipc.ui.activity.camera;

import static org.junit.Assert.assertTrue;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.utils.FormatUtil;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(AppTestRunner.class)
public class CameraPlayRecordTest {

    @Test
    public void recordButtonRecordsTheLiveViewToAVideoFile() throws Exception {
        CameraPlayActivity play = CameraPlayActivityTest.openPlay("CamPlayRecord", "CAMPLAYRECORD001");
        TestHost.await(() -> play.mCameraPlayView.tipLayout.getCurloadStatus() == 15);
        // Audio is switched on and its client awaited first, so the recording is made while audio
        // is running.
        play.mCameraPlayVerticalControlView.audioOnOff.performClick();
        TestHost.await(() -> play.mCameraPlayView.audioTuTkClient.isRunning());

        play.mCameraPlayVerticalControlView.record.performClick();
        TestHost.await(() -> play.mCameraPlayView.tuTkClient.isRecording());
        // The record button comes back three seconds after a tap.
        TestHost.await(() -> play.mCameraPlayVerticalControlView.record.isEnabled());
        play.mCameraPlayVerticalControlView.record.performClick();
        TestHost.await(() -> !play.mCameraPlayView.tuTkClient.isRecording());
        // The directory is resolved through the same config and FormatUtil path the app writes to;
        // exactly one file is expected, so no other mp4 may sit there.
        File[] videos = new File(FormatUtil.FileLogger.getDirPath(play,
                AppContext.getInstance().getConfig().getVideoDirectory())).listFiles((dir, name) -> name.endsWith(".mp4"));
        assertTrue(videos.length == 1 && videos[0].length() > 0);
    }

    @Test
    public void audioStoppedRightAfterItStartsEnds() throws Exception {
        CameraPlayActivity play = CameraPlayActivityTest.openPlay("CamPlayAudio", "CAMPLAYAUDIO0001");
        TestHost.await(() -> play.mCameraPlayView.tipLayout.getCurloadStatus() == 15);
        AtomicReference<Integer> end = new AtomicReference<>();
        // The end value from the result of startAudio is caught in end before the stop, so an
        // immediate stop cannot slip past the capture.
        play.mCameraPlayView.audioTuTkClient.startAudio().b(end::set);
        play.mCameraPlayView.stopReceiveAudioData();
        TestHost.await(() -> end.get() != null);
    }
}
