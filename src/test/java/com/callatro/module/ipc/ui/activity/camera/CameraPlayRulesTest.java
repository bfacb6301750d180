/*
 * A guest opens the live view of a camera that its owner shares, and the test checks what the
 * screen refuses. The settings button and two function tiles show refusal messages. Choosing
 * automatic quality changes the label but sends no videoQuality setting to the camera. No started
 * intent may be a settings or lock screen. The test runs at a fixed screen of 360 by 740 dp.
 */
package com.callatro.module.ipc.ui.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.callatro.module.ipc.R;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.server.State;

/** What the live view of a camera shared with the user refuses, and automatic video quality. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CameraPlayRulesTest {

    @Test
    public void sharedCameraRefusesSettingsAndOwnerFunctionsAndAutoQualitySendsNothing() throws Exception {
        State state = TestHost.register("CamPlayOwner").state;
        // The device belongs to the owner's account and only lists the guest in sharedWith.
        state.addDevice("CAMPLAYGUEST0001", state.account("CamPlayOwner")).sharedWith.add("CamPlayGuest");
        CameraPlayActivity play = CameraPlayActivityTest.openPlay(TestHost.signIn("CamPlayGuest"));
        // The settings button is tapped only once it is enabled, so both conditions are awaited
        // together.
        TestHost.await(() -> play.mCameraPlayView.tipLayout.getCurloadStatus() == 15 && play.cameraSetting.isEnabled());

        play.cameraSetting.performClick();
        TestHost.await(() -> TestHost.shows(play, play.getString(R.string.access_not_main_account)));

        RecyclerView tiles = play.findViewById(R.id.more_fun_recyclerView);
        // Idling 100 ms lets the tile list lay out first; without layout,
        // findViewHolderForAdapterPosition can return null.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Tile 0 answers with the missing-function message, and tile 2 with the main-account-only
        // message.
        TestHost.tap(tiles.findViewHolderForAdapterPosition(0).itemView);
        TestHost.await(() -> TestHost.shows(play, play.getString(R.string.play_not_have_addition1)));
        TestHost.tap(tiles.findViewHolderForAdapterPosition(2).itemView);
        TestHost.await(() -> TestHost.shows(play, play.getString(R.string.access_not_main_account)));

        play.mCameraPlayVerticalControlView.videoQuality.performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The last child of the quality menu is the automatic entry.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        assertEquals(play.getString(R.string.video_auto), play.mCameraPlayVerticalControlView.videoQuality.getText().toString());
        // Null means the camera never received a videoQuality setting at all.
        assertNull(VirtualCamera.get("CAMPLAYGUEST0001").setting("videoQuality"));
        // Drains every intent started during the test; the class name of an offending one becomes
        // the failure message.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(started.getComponent().getClassName(), started.getComponent().getClassName().endsWith("SettingActivity")
                    || started.getComponent().getClassName().endsWith("LockMainActivity"));
        }
    }
}
