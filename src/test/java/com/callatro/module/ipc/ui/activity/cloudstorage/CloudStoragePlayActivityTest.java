package com.callatro.module.ipc.ui.activity.cloudstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.utils.FormatUtil;
import com.callatro.lib.gsyplayer.SimplePlayActivity;
import com.callatro.module.ipc.R;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.callatro.timerulerview.RulerView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.server.StandIn;

@RunWith(AppTestRunner.class)
public class CloudStoragePlayActivityTest {

    /** Today at 00:01:10 and 00:01:30, when the camera uploaded its two clips. */
    private static final String[] CLIP_TIMES = {"00:01:10", "00:01:30"};

    /**
     * Signs in an owner of camera uid, which uploaded two clips today (video and picture in the
     * object store, their record on the web API), and returns the cloud play screen, as the cloud
     * tab opens it for the current camera, once it plays the first clip.
     */
    private static CloudStoragePlayActivity open(String account, String uid) throws Exception {
        TestHost.playCamera(account, uid);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0)); // the phone plays any clip
        StandIn servers = TestHost.servers();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        for (int i = 0; i < CLIP_TIMES.length; i++) {
            File video = servers.oss.object("cloud/" + uid + "/clip" + i + ".mp4");
            video.getParentFile().mkdirs();
            Files.write(video.toPath(), ("clip " + i).getBytes(StandardCharsets.UTF_8));
            servers.state.addRecord("alarm", uid, new JSONObject().fluentPut("time", day + " " + CLIP_TIMES[i])
                    .fluentPut("picPath", "cloud/" + uid + "/clip" + i + ".mp4$e$cloud/" + uid + "/clip" + i + ".jpg")
                    .fluentPut("bucket_name", servers.state.ossBucket).fluentPut("end_point", servers.state.ossEndpoint));
        }
        // On a device the screen is started, resumed and put in its window in one step of the main
        // thread, before the file list's answer can be handled; the controller lets the looper run
        // between the steps, so the window comes first here.
        ActivityController<CloudStoragePlayActivity> controller = Robolectric.buildActivity(CloudStoragePlayActivity.class)
                .create().visible();
        CloudStoragePlayActivity play = controller.start().postCreate(null).resume().windowFocusChanged(true).get();
        TestHost.foreground(play.getComponentName());
        TestHost.await(() -> play.video_player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        return play;
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /** Enters the file list's delete or download mode, which selects the clips around the ruler's time, and confirms. */
    private static void selectAndConfirm(CloudStoragePlayActivity play, int modeButton) {
        play.findViewById(modeButton).performClick();
        play.findViewById(R.id.tv_cloud_storage_confirm).performClick();
    }

    @Test
    public void todaysCloudClipsAreOnTheTimelineTheFirstIsFetchedToPlayAndASnapshotIsSaved() throws Exception {
        CloudStoragePlayActivity play = open("CloudPlayWatch", "CLOUDPLAYWATCH01");
        assertEquals("clip 0", read(FormatUtil.FileLogger.getCachedFilePath("clip0.mp4", "CLOUDPLAYWATCH01")));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        long first = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(today + " " + CLIP_TIMES[0]).getTime();
        assertEquals(first, ((RulerView) play.findViewById(R.id.time_ruler_view)).getCurrentTimeMillis());

        String clip = FormatUtil.FileLogger.getCachedFilePath("clip0.mp4", "CLOUDPLAYWATCH01");
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(clip), 0, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        play.findViewById(R.id.screenshot_btn).performClick();
        File photos = new File(FormatUtil.FileLogger.createDir(AppContext.getInstance().getConfig().getPhotoDirectory(), play));
        TestHost.await(() -> photos.list() != null && photos.list().length == 1);
    }

    @Test
    public void deletingTheSelectedClipsRemovesThemFromTheCloud() throws Exception {
        CloudStoragePlayActivity play = open("CloudPlayDelete", "CLOUDPLAYDELETE1");
        selectAndConfirm(play, R.id.delete_file_btn);
        ShadowLooper.idleMainLooper();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // after the delete the list is asked for again, and the cloud has no clip of today left
        TestHost.await(() -> play.getString(R.string.no_data_2).equals(TestHost.toast()));
    }

    @Test
    public void downloadingTheSelectedClipsSavesThemToThePhoneToPlay() throws Exception {
        CloudStoragePlayActivity play = open("CloudPlaySave", "CLOUDPLAYSAVE001");
        selectAndConfirm(play, R.id.download_file_btn);
        CloudStorageDownLoadActivity downloads = Robolectric.buildActivity(CloudStorageDownLoadActivity.class,
                TestHost.started(CloudStorageDownLoadActivity.class)).setup().get();
        File saved = new File(AppHelper.getStoragePath(downloads, "CLOUDPLAYSAVE001"), "clip1.mp4");
        TestHost.await(() -> saved.isFile() && downloads.downloadFileEdit.isEnabled());
        assertEquals("clip 1", read(saved.getPath()));

        TestHost.tapRow(downloads.downloadRecyclerView, 0);
        Intent player = TestHost.started(SimplePlayActivity.class);
        assertTrue(new File(player.getStringExtra("url")).isFile());
    }
}
