/*
 * Opens a PTZ camera's live view on a phone-sized screen with native graphics and walks one preset
 * through its life: pan, save under a name, pan away, go back to it, rename it and delete it. The
 * camera's pan value shows where it points, and presets are read from the local database by uid,
 * so each step waits on one or both.
 */
package com.callatro.module.ipc.widget.cameraplay;

import static com.callatro.module.ipc.widget.cameraplay.CameraPlayPtzTest.openPtzCamera;
import static com.callatro.module.ipc.widget.cameraplay.CameraPlayPtzTest.tapPad;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.PtzPosition;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivity;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPlayPresetTest {

    private static final String UID = "CAMPLAYPRESET001";

    /** The dialog the last tap opened, once it shows. */
    private static MaterialDialog dialog() throws Exception {
        // Whatever dialog is latest and showing satisfies the wait, so the tap that opens the
        // wanted dialog must come first.
        TestHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Idling lays out the dialog's contents before its buttons or list are used.
        ShadowLooper.idleMainLooper();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static List<PtzPosition> presets() {
        return DBHelper.getInstance().getPtzPositionByUUID(UID);
    }

    @Test
    public void presetIsSavedByNameGoneToRenamedAndDeleted() throws Exception {
        CameraPlayActivity play = openPtzCamera("CamPlayPreset", UID);
        VirtualCamera camera = VirtualCamera.get(UID);
        // Each pad tap at these arguments moves pan by one step down: -1 here and -2 after the
        // next tap.
        tapPad(play, 0.3f, 0);
        TestHost.await(() -> camera.pan == -1);

        TestHost.tap(play.findViewById(R.id.save_ptz_point));
        MaterialDialog name = dialog();
        name.getInputEditText().setText("Door");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        // Saving stores one preset under the typed name for this uid.
        TestHost.await(() -> presets().size() == 1 && "Door".equals(presets().get(0).getPositionName()));

        tapPad(play, 0.3f, 0);
        TestHost.await(() -> camera.pan == -2);
        TestHost.tap(play.findViewById(R.id.goto_ptz_point));
        MaterialDialog go = dialog();
        go.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing the first preset and confirming moves the camera back from pan -2 to the saved
        // -1.
        go.getActionButton(DialogAction.POSITIVE).performClick();
        TestHost.await(() -> camera.pan == -1);

        play.findViewById(R.id.goto_ptz_point).performClick();
        // In the go-to dialog the negative button leads to the rename dialog, as the next dialog's
        // name input shows.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        MaterialDialog rename = dialog();
        rename.getInputEditText().setText("Gate");
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        TestHost.await(() -> "Gate".equals(presets().get(0).getPositionName()));

        play.findViewById(R.id.goto_ptz_point).performClick();
        // The neutral button of the same dialog deletes the preset, which leaves the database
        // empty for this uid.
        dialog().getActionButton(DialogAction.NEUTRAL).performClick();
        TestHost.await(() -> presets().isEmpty());
    }
}
