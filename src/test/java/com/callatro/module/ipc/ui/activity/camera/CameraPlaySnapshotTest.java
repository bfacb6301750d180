/*
 * Taps screenshot on a loaded live view and checks that the save-success message shows. It then
 * checks that exactly one non-empty jpg is in the photo directory, resolved through the same
 * config and FormatUtil path the app uses.
 */
package com.callatro.module.ipc.ui.activity.camera;

import static org.junit.Assert.assertTrue;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.utils.FormatUtil;
import com.callatro.module.ipc.R;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

@RunWith(AppTestRunner.class)
public class CameraPlaySnapshotTest {

    @Test
    public void snapshotOfTheLivePictureIsSavedAsAPhoto() throws Exception {
        CameraPlayActivity play = CameraPlayActivityTest.openPlay("CamPlayShot", "CAMPLAYSHOT00001");
        TestHost.await(() -> play.mCameraPlayView.tipLayout.getCurloadStatus() == 15);

        play.mCameraPlayVerticalControlView.screenshot.performClick();
        TestHost.await(() -> TestHost.shows(play, play.getString(R.string.pic_save_success)));
        File[] photos = new File(FormatUtil.FileLogger.getDirPath(play,
                AppContext.getInstance().getConfig().getPhotoDirectory())).listFiles((dir, name) -> name.endsWith(".jpg"));
        // Exactly one file is expected, so the photo directory must hold no other jpg.
        assertTrue(photos.length == 1 && photos[0].length() > 0);
    }
}
