/*
 * Tests of the camera settings screen against the servers' state and the virtual camera. open
 * readies the camera for the account and builds the settings screen. It brings that screen to the
 * foreground and waits for the SD total to read 29.3 GB, which marks the camera information as
 * arrived. openFrom and confirm are shared with the alarm and basic settings tests: openFrom taps
 * through to a sub-screen, and confirm accepts the latest dialog's positive button. Each test
 * checks a change in two places: first in the server's device record, the virtual camera or a
 * toast, then on screen.
 */
package com.callatro.module.ipc.ui.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.module.ipc.R;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.State;

@RunWith(AppTestRunner.class)
public class CameraSettingActivityTest {

    /**
     * The settings screen of a connected camera that account owns, as its live view opens it, once
     * it shows the camera's information (which the screens it opens reuse).
     */
    static CameraSettingActivity open(String account, String uid) throws Exception {
        TestHost.playCamera(account, uid);
        // Built with no intent, the screen acts on whichever camera AppContext holds as current.
        CameraSettingActivity settings = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
        // Registers the screen as the one in front, as it would be after the live view opened it.
        TestHost.foreground(settings.getComponentName());
        // Until this total shows, the screen is still loading and taps on it would act on missing
        // information.
        TestHost.await(() -> settings.totalSize.getText().toString().equals("29.3 GB"));
        return settings;
    }

    /** Taps the button and opens the screen of this type that the tap starts. */
    static <T extends Activity> T openFrom(View button, Class<T> type) throws Exception {
        button.performClick();
        // The intent recorded for the tap is reused, so the new screen gets the extras the app put
        // on it.
        T screen = Robolectric.buildActivity(type, TestHost.started(type)).setup().get();
        TestHost.foreground(screen.getComponentName());
        return screen;
    }

    static void confirm() {
        // The dialog appears through the main looper, so the looper is idled first; the latest
        // dialog must be a MaterialDialog or the cast fails.
        ShadowLooper.idleMainLooper();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void settingsShowSdCapacityAndSwitchCloudAlarmPush() throws Exception {
        CameraSettingActivity settings = open("CamSetPush", "CAMSETPUSH000001");
        settings.alarmPushSwitch.performClick();
        State.Device device = TestHost.servers().state.device("CAMSETPUSH000001");
        // The server's alarm_cloud_switch must reach 1 and the switch must read open; the first
        // tap turns push on from off.
        TestHost.await(() -> device.info.getIntValue("alarm_cloud_switch") == 1 && settings.alarmPushSwitch.isOpened());
    }

    @Test
    public void renameCameraUpdatesServerAndSettings() throws Exception {
        CameraSettingActivity settings = open("CamSetRename", "CAMSETNAME000001");
        settings.cameraNameBtn.performClick();
        // The rename screen is started for a result, so its request intent both builds it and
        // later routes the result back.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        CameraNameSettingActivity rename = Robolectric.buildActivity(CameraNameSettingActivity.class, request.intent)
                .setup().get();
        rename.cameraNameEdt.setText("Hall");
        rename.changeNameOk.performClick();
        TestHost.await(rename::isFinishing);

        assertEquals("Hall", TestHost.servers().state.device("CAMSETNAME000001").info.getString("name"));
        // Robolectric does not pass results between separately built activities, so the rename
        // screen's result intent is delivered here; only after this do the label and the current
        // camera's name change.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        assertEquals("Hall", settings.cameraNameTxt.getText().toString());
        assertEquals("Hall", AppContext.getInstance().getCurrentCamera().getName());
    }

    @Test
    public void formatSdCardEmptiesItAndSaysSo() throws Exception {
        CameraSettingActivity settings = open("CamSetFormat", "CAMSETFMT0000001");
        VirtualCamera camera = VirtualCamera.get("CAMSETFMT0000001");
        settings.sdcardFormat.performClick();
        confirm();
        // Formatting empties the camera's record list; the toast is compared as literal English
        // text.
        TestHost.await(() -> camera.records.isEmpty() && "SD card formatted".equals(TestHost.toast()));
        // After formatting, the free space equals the 29.3 GB total.
        assertEquals("29.3 GB", settings.residue.getText().toString());
    }

    @Test
    public void rebootCameraClosesSettings() throws Exception {
        CameraSettingActivity settings = open("CamSetReboot", "CAMSETBOOT000001");
        settings.rebootCamera.performClick();
        confirm();
        TestHost.await(settings::isFinishing);
        assertEquals("Set reboot camera success", TestHost.toast());
    }

    @Test
    public void unbindCameraRemovesItFromTheAccount() throws Exception {
        CameraSettingActivity settings = open("CamSetUnbind", "CAMSETUNBIND0001");
        settings.unBindCameraBtn.performClick();
        confirm();
        TestHost.await(settings::isFinishing);
        // For an owner, unbinding deletes the whole device record from the server, so the lookup
        // returns null.
        assertNull(TestHost.servers().state.device("CAMSETUNBIND0001"));
    }

    @Test
    public void guestDropsASharedCameraFromItsSettings() throws Exception {
        State state = TestHost.register("CamSetSharer").state;
        // The device stays on the sharer's account; the guest only appears in sharedWith.
        state.addDevice("CAMSETDROP000001", state.account("CamSetSharer")).sharedWith.add("CamSetGuest");
        TestHost.signIn("CamSetGuest");
        // The guest's camera list fills in asynchronously, so the test waits for this camera to
        // connect, then makes it current, because the settings screen is built with no intent.
        TestHost.await(() -> CameraUtils.getCameraByUid("CAMSETDROP000001").isConnected());
        AppContext.getInstance().setCurrentCamera(CameraUtils.getCameraByUid("CAMSETDROP000001"));
        CameraSettingActivity settings = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
        settings.unBindCameraBtn.performClick();
        confirm();
        TestHost.await(settings::isFinishing);
        // For a guest, unbinding only drops the share: the device remains, with sharedWith
        // emptied.
        assertTrue(state.device("CAMSETDROP000001").sharedWith.isEmpty());
    }

    /** What a new rename screen says to this name; the name the server holds stays. */
    private static String rename(String name) {
        // Each call builds a fresh rename screen with no intent, so the refusals do not affect one
        // another.
        CameraNameSettingActivity rename = Robolectric.buildActivity(CameraNameSettingActivity.class).setup().get();
        rename.cameraNameEdt.setText(name);
        rename.changeNameOk.performClick();
        // A finished screen stands for a name that was taken; otherwise the latest toast carries
        // the refusal.
        return rename.isFinishing() ? "closed" : TestHost.toast();
    }

    @Test
    public void renameRefusesEmptyLongAndOddNamesAndSkipsTheSameName() throws Exception {
        CameraSettingActivity settings = open("CamSetBadName", "CAMSETBADNAME001");
        // Four inputs give their own outcomes: a single space, 21 characters, a name with an
        // exclamation mark, and the current name camera; after all four, the server still holds
        // camera.
        assertEquals(settings.getString(R.string.please_input), rename(" "));
        assertEquals(settings.getString(R.string.edit_camera_name_desc), rename("A".repeat(21)));
        assertEquals(settings.getString(R.string.account_error), rename("Hall!"));
        assertEquals("closed", rename("camera"));
        assertEquals("camera", TestHost.servers().state.device("CAMSETBADNAME001").info.getString("name"));
    }
}
