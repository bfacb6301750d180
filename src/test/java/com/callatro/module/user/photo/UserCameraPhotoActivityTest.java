/*
 * Tests the local media screens: the snapshot grid, the snapshot viewer and the recordings list.
 * Files are created in the app's own photo or video directory with chosen modification times, and
 * the screen is opened on the fragment given by the extra fragment (0 for snapshots, 1 for
 * recordings). list waits for the asynchronous load, and rows are tapped with TestHost.tapRow.
 * Dialogs are confirmed through the latest dialog's positive button, with the main looper run
 * after each click so its effects are visible.
 */
package com.callatro.module.user.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.gsyplayer.SimplePlayActivity;
import com.callatro.module.user.R;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;

/** Local snapshots (U16), the snapshot viewer (U17) and local recordings (U18). */
@RunWith(AppTestRunner.class)
public class UserCameraPhotoActivityTest {

    /**
     * One day in milliseconds.
     */
    private static final long DAY = 86_400_000L;
    private final Application app = RuntimeEnvironment.getApplication();

    /** A file the camera screens saved into folder, daysAgo days ago. */
    private File saved(String folder, String name, int daysAgo) throws IOException {
        File file = new File(FileLogger.getDirPath(app, folder), name);
        assertTrue(file.createNewFile());
        // The modification time is set back daysAgo days plus one second per character of the
        // name, which fixes the order within a day. For example, "t1.jpg" (6 chars) is 6 s old and
        // "t22.jpg" (7 chars) 7 s old, so t1 is the newer of the two.
        file.setLastModified(System.currentTimeMillis() - daysAgo * DAY - name.length() * 1000L);
        return file;
    }

    private UserCameraPhotoActivity open(int fragment) {
        // The foreground task is set before the build, so toasts shown during or after setup
        // appear.
        TestHost.foreground(new ComponentName(app, UserCameraPhotoActivity.class));
        return Robolectric.buildActivity(UserCameraPhotoActivity.class, new Intent().putExtra("fragment", fragment))
                .setup().get();
    }

    /** The list the screen shows, once it has loaded the files. */
    private static RecyclerView list(UserCameraPhotoActivity screen) throws Exception {
        Object shown = screen.getSupportFragmentManager().findFragmentById(R.id.fl_user_photo_fragment);
        // The fragment in the container decides which list to read: the photo grid or the video
        // list.
        RecyclerView view = shown instanceof PhotoFragment ? ((PhotoFragment) shown).photoGridView
                : ((VideoFragment) shown).videoScaleRV;
        // Loading is asynchronous. More than one item means at least a day header and one file
        // have arrived.
        TestHost.await(() -> view.getAdapter().getItemCount() > 1);
        return view;
    }

    private static void click(View view) {
        view.performClick();
        // Running the looper lets the frame pass, since ButterKnife takes only one click per
        // frame, and lets the click's work finish.
        ShadowLooper.idleMainLooper();
    }

    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void snapshotsAreGroupedByDayAndOnlySelectedOnesAreDeleted() throws Exception {
        String photos = AppContext.getInstance().getConfig().getPhotoDirectory();
        File newest = saved(photos, "t1.jpg", 0);
        saved(photos, "t22.jpg", 0);
        saved(photos, "old.jpg", 3);
        UserCameraPhotoActivity screen = open(0);
        RecyclerView grid = list(screen);
        // The items are: today's header, t1, t22, the header of three days ago, and old.
        assertEquals(5, grid.getAdapter().getItemCount()); // day header, 2 pictures, day header, 1 picture

        click(screen.photoEdit);
        click(screen.deletePhoto);
        // With edit mode on and nothing selected, delete only warns; no confirmation dialog opens.
        assertEquals(app.getString(R.string.choose_one_please), TestHost.toast());
        assertNull(ShadowDialog.getLatestDialog());

        // Row 1 is the first picture under today's header, which is t1, the newest file.
        TestHost.tapRow(grid, 1);
        click(screen.deletePhoto);
        confirm();
        assertFalse(newest.exists());
        // Four items remain: today's header, t22, the older header and old.
        TestHost.await(() -> grid.getAdapter().getItemCount() == 4);
        click(screen.photoBarEditCancel);
    }

    @Test
    public void aTappedDayHeaderDeletesNoPictureOfThatDay() throws Exception {
        String photos = AppContext.getInstance().getConfig().getPhotoDirectory();
        File unchosen = saved(photos, "h1.jpg", 0);
        File chosen = saved(photos, "h2.jpg", 2);
        UserCameraPhotoActivity screen = open(0);
        RecyclerView grid = list(screen); // today's header, h1, the older day's header, h2

        click(screen.photoEdit);
        TestHost.tapRow(grid, 0);
        // Row 0 is today's header, and row 3 is h2 under the older day's header.
        TestHost.tapRow(grid, 3);
        click(screen.deletePhoto);
        confirm();
        // Tapping a header in edit mode must not select the pictures of its day.
        assertTrue("a picture the user never selected was deleted", unchosen.exists());
        assertFalse(chosen.exists());
        TestHost.await(() -> grid.getAdapter().getItemCount() == 2); // today's header and h1 remain
    }

    @Test
    public void aTappedSnapshotOpensInTheViewerWhichDeletesTheShownOne() throws Exception {
        String photos = AppContext.getInstance().getConfig().getPhotoDirectory();
        saved(photos, "v1.jpg", 0);
        File older = saved(photos, "v2.jpg", 1);
        RecyclerView grid = list(open(0));

        // Row 3 is v2, under the header for one day ago.
        TestHost.tapRow(grid, 3);
        Intent viewer = shadowOf(app).getNextStartedActivity();
        // The position counts pictures only, so v2 is picture 1 even though it is list row 3.
        assertEquals(1, viewer.getIntExtra("photo_position", -1));
        PhotoViewPagerActivity pager = Robolectric.buildActivity(PhotoViewPagerActivity.class, viewer).setup().get();
        ShadowLooper.idleMainLooper();
        // The viewer counts from one, so picture 1 shows as "2" of "2".
        assertEquals("2", pager.photoIndex.getText().toString());
        assertEquals("2", pager.photoTotalCount.getText().toString());

        click(pager.deletePhoto);
        confirm();
        assertFalse(older.exists());
        // After the shown picture is deleted, the total drops from 2 to 1.
        assertEquals("1", pager.photoTotalCount.getText().toString());
    }

    @Test
    public void aTappedRecordingPlaysAndPickAllDeletesEveryRecording() throws Exception {
        String videos = AppContext.getInstance().getConfig().getVideoDirectory();
        File newest = saved(videos, "r1.mp4", 0);
        File older = saved(videos, "r2.mp4", 2);
        UserCameraPhotoActivity screen = open(1);
        RecyclerView rows = list(screen);

        TestHost.tapRow(rows, 1);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(SimplePlayActivity.class.getName(), play.getComponent().getClassName());
        // In the recordings list, row 1 is expected to play the older file, r2, by its path.
        assertEquals(older.getPath(), play.getStringExtra("url"));

        click(screen.photoEdit);
        // Pick-all selects every recording, so the delete that follows removes both files.
        click(screen.photoBarEditPickAll);
        click(screen.deletePhoto);
        confirm();
        assertFalse(newest.exists() || older.exists());
    }
}
