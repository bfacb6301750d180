/*
 * Tests that SimplePlayActivity plays a local video given by the url and fileName extras. It shows
 * the file name as the title, is in the playing state after the main looper idles, and finishes
 * when its back button is clicked.
 */
package com.callatro.lib.gsyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.callatro.smartcam.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(AppTestRunner.class)
public class SimplePlayActivityTest {

    @Test
    public void downloadedVideoPlaysFullScreenUnderItsNameAndBackStopsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getFilesDir(), "20240501_100000.mp4");
        // The file is new and empty, and the media info added below gives it a 5000 ms duration
        // for ShadowMediaPlayer.
        assertTrue(video.createNewFile());
        // the device's decoder knows the file: a 5 s video
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));

        SimplePlayActivity screen = Robolectric.buildActivity(SimplePlayActivity.class, new Intent()
                .putExtra("url", video.getPath()).putExtra("fileName", video.getName())).setup().get();
        // Runs the preparing and starting steps posted to the main looper before the state is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(video.getName(), screen.videoPlayer.getTitleTextView().getText().toString());
        // CURRENT_STATE_PLAYING is only reached if the player has accepted the registered media.
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, screen.videoPlayer.getCurrentState());

        screen.videoPlayer.getBackButton().performClick();
        assertTrue(screen.isFinishing());
    }
}
