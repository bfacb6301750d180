/*
 * Checks the app log screen from start to finish. The app is launched from its launcher intent and
 * the user signs in. One line is written to the log file under the path the app itself builds.
 * Tapping the file's row opens it by name, the upload button puts it into the OSS store, and a
 * long press with confirmation deletes the file and empties the list.
 */
package com.callatro.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppStart;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import standin.server.StandIn;

@RunWith(AppTestRunner.class)
public class AppLogActivityTest {

    /**
     * Presses the positive button of the latest MaterialDialog, then idles the main looper so the
     * confirmed action runs before the next assertion.
     */
    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aLogFileIsShownUploadedToTheServerAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIn servers = TestHost.servers();
        // the app starts from its launcher (which asks where uploads go) and the user signs in
        Robolectric.buildActivity(AppStart.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()))
                .setup();
        TestHost.signIn("AppLogUser");
        // Building the path with the app's own helper and configured log directory puts the line
        // in the file the screen lists.
        File log = new File(FileLogger.buildLogPath(AppContext.getInstance().getConfig().getLogDirectory(), app));
        FileLogger.write(log.getPath(), "socket--connected");

        TestHost.foreground(new ComponentName(app, AppLogActivity.class));
        AppLogActivity screen = Robolectric.buildActivity(AppLogActivity.class).setup().get();
        // Idling lets the list bind its rows before row 0's view holder is read.
        ShadowLooper.idleMainLooper();
        View row = screen.appLogRecyclerView.findViewHolderForAdapterPosition(0).itemView;
        row.performClick();
        // The row click only records a started intent, so the info screen is built from that
        // intent by hand.
        AppLogInfoActivity info = Robolectric.buildActivity(AppLogInfoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(log.getName(), info.toolbarTitle.getText().toString());
        assertTrue(info.cameraLogInfo.getText().toString().contains("socket--connected"));

        row.findViewById(R.id.camera_log_upload).performClick();
        confirm();
        // The expected object key is android_log, then the account name, then the file name.
        File uploaded = servers.oss.object("android_log/AppLogUser/" + log.getName());
        // The upload finishes asynchronously, so the success toast is awaited before the object is
        // checked.
        TestHost.await(() -> app.getString(R.string.success_desc).equals(TestHost.toast()));
        assertTrue(uploaded.isFile());

        row.performLongClick();
        confirm();
        assertFalse(log.exists());
        // An item count of 0 after deleting shows that this file was the only row.
        assertEquals(0, screen.appLogRecyclerView.getAdapter().getItemCount());
    }
}
