/*
 * Registers an H.264 decoder in the codec list, signs in an owner of one camera, switches the home
 * screen to four pictures and fills the first tile from the camera chooser. Once the tile's player
 * reaches load status 15, a double tap opens the camera full screen, and the test checks that the
 * full-screen screen got the same camera and starts playing.
 */
package com.callatro.module.ipc.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayHorizontalActivity;
import com.callatro.module.ipc.widget.cameraplay.FourPictureView;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.cn.dq.ipc.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodecList;

@RunWith(AppTestRunner.class)
public class FourPictureFragmentTest {

    private static final String UID = "FOURPICUID000001";

    @Test
    public void fourPictureTilePlaysAChosenCameraAndOpensItFullScreen() throws Exception {
        // The device has an H.264 decoder, which the four-picture view needs.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
        MainActivity main = TestHost.signIn("FourPicOwner", UID);
        // The four-picture switch is checked only after the camera connects.
        TestHost.await(() -> CameraUtils.getCameraByUid(UID).isConnected());
        View change = main.findViewById(R.id.change_four_picture);
        assertEquals(View.VISIBLE, change.getVisibility());
        change.performClick();
        // Idling builds the four-picture layout before its tiles are looked up.
        ShadowLooper.idleMainLooper();

        FourPictureView tile = main.findViewById(R.id.fourPictureViewOne);
        tile.findViewById(R.id.add_camera_fourPic).performClick();
        MaterialDialog choose = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The chooser's list is bound on the main looper, so it is idled before its first row's
        // holder is read.
        ShadowLooper.idleMainLooper();
        choose.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        // cameraPlayView is created only once a camera is chosen, so it is checked for null before
        // its tip is read.
        TestHost.await(() -> tile.cameraPlayView != null && tile.cameraPlayView.tipLayout.getCurloadStatus() == 15);

        // A double tap opens the tile full screen.
        tile.performClick();
        // Two clicks in a row make the double tap; the intent the tile started is then used to
        // build the full-screen activity, so it gets the tile's extras.
        tile.performClick();
        CameraPlayHorizontalActivity full = Robolectric.buildActivity(CameraPlayHorizontalActivity.class,
                TestHost.started(CameraPlayHorizontalActivity.class)).setup().get();
        assertEquals(UID, full.camera.getUid());
        // Waits until the full-screen player reports it is playing.
        TestHost.await(full.mCameraPlayView.tuTkClient::isPlaying);
    }
}
