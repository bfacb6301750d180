/*
 * Tests RecordPlayBackActivity against a VirtualCamera: its timeline, picking a date, snapshots,
 * deleting recordings, downloading them, handling downloaded clips, and a day with no recordings.
 * The helper open connects the account to the camera and then starts the screen with the uid as
 * its extra. The helper awaitPlaying waits until the time ruler is inside a recording, and at
 * builds local timestamps. Unless a test changes the camera's records before opening, the first
 * recording played starts today at 8:00. A test that changes them before open, as the midnight and
 * empty-day tests do, makes the screen load the new list.
 */
package com.callatro.module.ipc.ui.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.utils.FormatUtil;
import com.callatro.lib.gsyplayer.SimplePlayActivity;
import com.callatro.module.ipc.R;

import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * The fixed phone-sized screen is what layout and the onScreen checks measure against.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class RecordPlayBackActivityTest {

    /** The playback screen of a connected camera that account owns, as the camera list opens it. */
    private static RecordPlayBackActivity open(String account, String uid) throws Exception {
        TestHost.playCamera(account, uid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordPlayBackActivity.class)
                .putExtra("RecordPlayBackActivity", uid);
        RecordPlayBackActivity playback = Robolectric.buildActivity(RecordPlayBackActivity.class, intent).setup().get();
        TestHost.foreground(playback.getComponentName());
        return playback;
    }

    /** Waits until the recording that starts at start plays: the ruler runs inside it. */
    private static void awaitPlaying(RecordPlayBackActivity playback, long start) throws Exception {
        // The bounds are strict, so for a start of 8:00:00 the wait ends for a ruler time between
        // 8:00:00.001 and 8:00:59.999.
        TestHost.await(() -> playback.mRulerView.getCurrentTimeMillis() > start
                && playback.mRulerView.getCurrentTimeMillis() < start + 60_000);
    }

    /**
     * Walks the tree depth-first, parent before children, and adds matches to found in layout
     * order. This is why wheels.get(0) is the first picker shown.
     */
    private static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** The status text that the download screen shows in the row at position, or null before the row is laid out. */
    private static String rowStatus(RecFilesDownloadActivity download, int position) {
        // findViewByPosition gives null for a row not yet laid out, and callers polling with
        // TestHost.await rely on that.
        View row = download.downloadRecyclerView.getLayoutManager().findViewByPosition(position);
        return row == null ? null : ((TextView) row.findViewById(R.id.download_status)).getText().toString();
    }

    /**
     * For example, at(1, 10, 0) is yesterday at 10:00:00.000 local time. The day is moved first,
     * and Calendar rolls over month and year ends.
     */
    private static long at(int daysAgo, int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, -daysAgo);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time.getTimeInMillis();
    }

    @Test
    public void recordingsOfAPickedDayShowOnTheTimelineAndPlay() throws Exception {
        RecordPlayBackActivity playback = open("PlaybackByDate", "PLAYBACKDATE0001");
        long yesterday = at(1, 10, 0);
        // The recording is added after the screen opened, so it is only seen when the screen asks
        // for the picked day.
        VirtualCamera.get("PLAYBACKDATE0001").records.add(new VirtualCamera.Record(yesterday, 60, 0));
        awaitPlaying(playback, at(0, 8, 0));
        assertTrue(TestHost.onScreen(playback.mGLSurfaceView) && TestHost.onScreen(playback.mRulerView));

        TestHost.tap(playback.dateLayout);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(yesterday);
        View content = playback.findViewById(android.R.id.content);
        List<NumberPicker> wheels = views(content, NumberPicker.class, new ArrayList<>());
        wheels.get(0).setValue(day.get(Calendar.YEAR));
        // Calendar months start at 0 and the picker's at 1, hence the + 1.
        wheels.get(1).setValue(day.get(Calendar.MONTH) + 1);
        wheels.get(2).setValue(day.get(Calendar.DAY_OF_MONTH));
        List<Button> buttons = views(content, Button.class, new ArrayList<>());
        // The last button found under the content view is taken as the dialog's confirm button.
        buttons.get(buttons.size() - 1).performClick();

        // The date label reads as yyyy-MM-dd, for example 2024-01-01.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()), playback.dateTv.getText().toString());
        awaitPlaying(playback, yesterday);
    }

    @Test
    public void snapshotWhileWatchingARecordingIsSavedToThePhotos() throws Exception {
        RecordPlayBackActivity playback = open("PlaybackShot", "PLAYBACKSHOT0001");
        awaitPlaying(playback, at(0, 8, 0));
        File photos = new File(FormatUtil.FileLogger.getDirPath(playback, AppContext.getInstance().getConfig().getPhotoDirectory()));
        playback.mIvScreenshot.performClick();
        // Snapshot names start with the account name and an underscore.
        File[] shots = photos.listFiles((dir, name) -> name.startsWith("PlaybackShot_") && name.endsWith(".jpg"));
        assertEquals(1, shots.length);
        // ImageIO.read returns null for data it can't decode, so a non-null result means a real
        // image was written.
        assertNotNull(ImageIO.read(shots[0]));
    }

    @Test
    public void deleteRecordingsRemovesThemFromTheSdCard() throws Exception {
        RecordPlayBackActivity playback = open("PlaybackDelete", "PLAYBACKDEL00001");
        VirtualCamera camera = VirtualCamera.get("PLAYBACKDEL00001");
        awaitPlaying(playback, at(0, 8, 0));
        // Entering delete mode and confirming opens a multiple-choice dialog of the day's
        // recordings.
        TestHost.tap(playback.mIvDeleteFile);
        TestHost.tap(playback.mTvConfirm);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.setSelectedIndices(new Integer[]{0});
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestHost.await(() -> camera.records.size() == 2 && playback.getString(R.string.del_success).equals(TestHost.toast()));
        // Only the first listed recording was removed, leaving the one at 12:30 first.
        assertEquals(at(0, 12, 30), camera.records.get(0).start);
    }

    @Test
    public void downloadRecordingsToThePhone() throws Exception {
        RecordPlayBackActivity playback = open("PlaybackDownload", "PLAYBACKLOAD0001");
        awaitPlaying(playback, at(0, 8, 0));
        playback.mIvDownloadFile.performClick();
        playback.mTvConfirm.performClick();
        // The started intent is built into the download screen by hand, since Robolectric does not
        // start it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RecFilesDownloadActivity download = Robolectric.buildActivity(RecFilesDownloadActivity.class, intent).setup().get();

        // The file is named after the recording's start time, so today at 8:00 gives
        // yyyyMMdd080000.avi in the camera's record folder.
        File file = new File(FormatUtil.FileLogger.getRecordDir(download, "PLAYBACKLOAD0001"),
                new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(at(0, 8, 0)) + ".avi");
        TestHost.await(() -> download.downloadRecyclerView.getChildCount() == 1 && download.getString(R.string.cloud_storage_download_completed).equals(
                ((TextView) download.downloadRecyclerView.getChildAt(0).findViewById(R.id.download_status)).getText().toString()));
        assertTrue(file.length() > 0);
    }

    @Test
    public void recordingFromMidnightDownloadsToThePhone() throws Exception {
        // Inserting at index 0 puts the midnight recording first, and the test then expects it to
        // play first.
        VirtualCamera.get("PLAYBACKLOAD0004").records.add(0, new VirtualCamera.Record(at(0, 0, 0), 60, 0));
        RecordPlayBackActivity playback = open("PlaybackDownloadMidnight", "PLAYBACKLOAD0004");
        awaitPlaying(playback, at(0, 0, 0));
        playback.mIvDownloadFile.performClick();
        playback.mTvConfirm.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RecFilesDownloadActivity download = Robolectric.buildActivity(RecFilesDownloadActivity.class, intent).setup().get();

        File file = new File(FormatUtil.FileLogger.getRecordDir(download, "PLAYBACKLOAD0004"),
                new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(at(0, 0, 0)) + ".avi");
        // rowStatus stays null until the row is laid out, so the wait keeps polling rather than
        // failing.
        TestHost.await(() -> download.getString(R.string.cloud_storage_download_completed).equals(rowStatus(download, 0)));
        assertTrue(file.length() > 0);
    }

    @Test
    public void downloadedClipsAreListedPlayedAndDeleted() throws Exception {
        RecordPlayBackActivity playback = open("PlaybackClips", "PLAYBACKCLIP0001");
        String folder = FormatUtil.FileLogger.getRecordDir(playback, "PLAYBACKCLIP0001");
        File first = new File(folder, "20240101080000.avi");
        File second = new File(folder, "20240101090000.avi");
        // The files are written before the clip list opens, so it lists both.
        Files.write(first.toPath(), new byte[]{1});
        Files.write(second.toPath(), new byte[]{2});
        playback.editRecordBtn.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the shown screen has the window focus, as on a device
        RecFilesDownloadActivity clips = Robolectric.buildActivity(RecFilesDownloadActivity.class, intent).setup()
                .windowFocusChanged(true).get();
        assertEquals(2, clips.downloadRecyclerView.getAdapter().getItemCount());

        // Outside edit mode, tapping a row plays the clip by passing its path as the "url" extra.
        TestHost.tapRow(clips.downloadRecyclerView, 0);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimplePlayActivity.class.getName(), play.getComponent().getClassName());
        String played = play.getStringExtra("url");

        clips.downloadFileEdit.performClick();
        // In edit mode, tapping row 1 selects it instead of playing it.
        TestHost.tapRow(clips.downloadRecyclerView, 1);
        clips.downloadFiledDelete.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(1, clips.downloadRecyclerView.getAdapter().getItemCount());
        // The clip played from row 0 is still there, and only one file is left in the folder.
        assertTrue(new File(played).exists());
        assertEquals(1, new File(folder).list().length);
    }

    @Test
    public void dayWithoutRecordingsSaysSo() throws Exception {
        // Clearing the records before open leaves today empty from the first load.
        VirtualCamera.get("PLAYBACKNONE0001").records.clear();
        RecordPlayBackActivity playback = open("PlaybackNone", "PLAYBACKNONE0001");
        TestHost.await(() -> playback.getString(R.string.current_video_list_empty).equals(TestHost.toast()));
        // An empty day shows a toast and plays nothing.
        assertFalse(playback.videoPlayClient.isPlaying());
    }
}
