/*
 * Tests that an alarm's short video is fetched from OSS and played. The clip is written where the
 * server keeps the object, the account signs in, and the OSS parameters are fetched, as AppStart
 * does at launch. The player is then opened with the object path, camera uid, bucket and endpoint.
 * The test waits until the title shows the file name and compares the local copy with the clip
 * byte for byte.
 */
package com.callatro.lib.gsyplayer;

import static org.junit.Assert.assertArrayEquals;

import android.content.Intent;
import android.text.TextUtils;

import com.callatro.lib.common.base.LoginManager;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.oss.OssManager;
import com.callatro.lib.common.utils.FormatUtil;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.server.StandIn;

/** Job 88: an alarm's short video, kept on OSS, is fetched and played (as a battery camera's history item opens it). */
@RunWith(AppTestRunner.class)
public class LiteOSShortVideoPlayActivityTest {

    @Test
    public void anAlarmShortVideoIsDownloadedFromOssAndPlayed() throws Exception {
        StandIn servers = TestHost.register("ShortVideoOwner");
        byte[] clip = "a short alarm clip".getBytes();
        File object = servers.oss.object("alarm/SHORTVIDEOUID001/call7.avi");
        // The object key has nested folders, so its parent directories must exist before the
        // write.
        Files.createDirectories(object.toPath().getParent());
        Files.write(object.toPath(), clip);
        new LoginManager(null).loginWithAccount(RuntimeEnvironment.getApplication(), "ShortVideoOwner", TestHost.PASSWORD);
        // Sign-in finishes in the background, so the test waits for a login token before it
        // fetches the OSS parameters.
        TestHost.await(() -> !TextUtils.isEmpty(UserConfig.getLoginToken()));
        // as AppStart does at launch
        OssManager.getInstance().fetchWriteParams();
        // The player's download needs a filled OSS list, so opening waits for it.
        TestHost.await(() -> OssManager.getInstance().getOssList() != null && !OssManager.getInstance().getOssList().isEmpty());

        // Bucket and endpoint come from the server's own state, so the player reaches the same
        // place the clip was written to.
        Intent item = new Intent().putExtra("video_path", "alarm/SHORTVIDEOUID001/call7.avi").putExtra("UUID", "SHORTVIDEOUID001")
                .putExtra("bucket_name", servers.state.ossBucket).putExtra("end_point", servers.state.ossEndpoint);
        LiteOSShortVideoPlayActivity video = Robolectric.buildActivity(LiteOSShortVideoPlayActivity.class, item).setup().get();
        // The title shows the file name only after the download, which is the signal that the file
        // is ready.
        TestHost.await(() -> "call7.avi".equals(video.shortVideoPlayer.getTitleTextView().getText().toString()));
        // The local path is derived from the file name and the camera uid, and equal bytes show
        // the download holds what was stored.
        String played = FormatUtil.FileLogger.getLocalFilePath("call7.avi", "SHORTVIDEOUID001");
        assertArrayEquals(clip, Files.readAllBytes(new File(played).toPath()));
    }
}
