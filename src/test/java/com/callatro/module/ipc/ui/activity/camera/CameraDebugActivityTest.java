/*
 * Reaches the camera engineering menu and its log screens the way a user would, starting from the
 * camera settings screen, and checks them against the VirtualCamera the host plays for that UID.
 * info and debug chain the screens through CameraSettingActivityTest.open and openFrom. The tests
 * then toggle the PTZ sound setting, download a log through a popup list, and list and read log
 * files, awaiting each reply from the camera.
 */
package com.callatro.module.ipc.ui.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.module.ipc.R;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(AppTestRunner.class)
public class CameraDebugActivityTest {

    /** The device info screen of a connected camera that account owns, opened from its settings. */
    private static CameraBasicInfoActivity info(String account, String uid) throws Exception {
        CameraSettingActivity settings = CameraSettingActivityTest.open(account, uid);
        return CameraSettingActivityTest.openFrom(settings.basicInfoBtn, CameraBasicInfoActivity.class);
    }

    /** The engineering menu: five taps on the info screen's hidden spot, then the code 8888. */
    private static CameraDebugActivity debug(String account, String uid) throws Exception {
        CameraBasicInfoActivity info = info(account, uid);
        for (int i = 0; i < 5; i++) {
            info.backDoor.performClick();
        }
        // The code goes into the first child of the password view; no button is pressed, because
        // entering the code is expected to start the menu.
        ViewGroup code = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.password_view);
        ((EditText) code.getChildAt(0)).setText("8888");
        return CameraSettingActivityTest.openFrom(info.backDoor, CameraDebugActivity.class);
    }

    @Test
    public void engineeringMenuShowsDeviceDetailsAndSetsPtzSound() throws Exception {
        CameraDebugActivity debug = debug("CamDebugOwner", "CAMDEBUGUID00001");
        VirtualCamera camera = VirtualCamera.get("CAMDEBUGUID00001");
        assertEquals("V3.0.1.8", debug.softwareVersion.getText().toString());
        // The switch first has to show the camera's current setting, which is on, before it is
        // flipped.
        TestHost.await(debug.switchViewPtzSound::isOpened);
        debug.switchViewPtzSound.performClick();
        // Flipping it writes 0 as the first value of ptzSound on the camera and turns the switch
        // off.
        TestHost.await(() -> camera.setting("ptzSound")[0] == 0 && !debug.switchViewPtzSound.isOpened());
    }

    @Test
    public void cameraLogIsDownloadedToThePhoneAndRead() throws Exception {
        CameraDebugActivity debug = debug("CamLogDownOwner", "CAMLOGDOWNUID001");
        VirtualCamera camera = VirtualCamera.get("CAMLOGDOWNUID001");
        debug.findViewById(R.id.log_download_btn).performClick();
        // The download button opens a popup that lists the logs; tapping its first row starts the
        // download screen.
        RecyclerView logs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recycler_view);
        TestHost.tapRow(logs, 0);
        CameraLogDownloadActivity download = CameraSettingActivityTest.openFrom(debug.toolbarTitle, CameraLogDownloadActivity.class);
        // The download finishes in the background and is followed through the status text.
        TestHost.await(() -> download.downloadStatusTV.getText().toString()
                .equals(download.getString(R.string.cloud_storage_download_completed)));

        assertTrue(TestHost.onScreen(download.recfileDownloadView));
        CameraLogInfoActivity log = CameraSettingActivityTest.openFrom(download.recfileDownloadView, CameraLogInfoActivity.class);
        // Tapping the downloaded file opens it, and the text shown must equal the camera's
        // system.log.
        assertEquals(camera.logFiles.get("system.log"), log.cameraLogInfo.getText().toString());
    }

    @Test
    public void logFilesOnTheCameraAreListedAndRead() throws Exception {
        VirtualCamera camera = VirtualCamera.get("CAMLOGFILEUID001");
        // A 1500-character boot.log is added before the screen opens, so it is among the three
        // files listed.
        camera.logFiles.put("boot.log", "0123456789".repeat(150));
        CameraBasicInfoActivity info = info("CamLogFileOwner", "CAMLOGFILEUID001");
        CameraFirmwareActivity firmware = CameraSettingActivityTest.openFrom(info.firmwareVerBtn, CameraFirmwareActivity.class);
        CameraLogFileActivity files = CameraSettingActivityTest.openFrom(firmware.camLog, CameraLogFileActivity.class);
        // the screen asks the camera for its files a tenth of a second after it opens
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TestHost.await(() -> files.cameraLogFileRecyclerView.getAdapter().getItemCount() == 3);
        // Scrolling first makes sure row 2 is laid out before findViewByPosition.
        files.cameraLogFileRecyclerView.scrollToPosition(2);
        ShadowLooper.idleMainLooper();
        TextView size = files.cameraLogFileRecyclerView.getLayoutManager().findViewByPosition(2)
                .findViewById(R.id.camera_log_file_size);
        // 1500 bytes divided by 1024 is about 1.4648, which is shown as 1.46 KB.
        assertEquals("1.46 KB", size.getText().toString());

        TestHost.tapRow(files.cameraLogFileRecyclerView, 2);
        CameraLogInfoActivity log = CameraSettingActivityTest.openFrom(files.toolbarTitle, CameraLogInfoActivity.class);
        // Tapping the row opens its content, which must match boot.log once it has been read from
        // the camera.
        TestHost.await(() -> log.cameraLogInfo.getText().toString().equals(camera.logFiles.get("boot.log")));
    }
}
