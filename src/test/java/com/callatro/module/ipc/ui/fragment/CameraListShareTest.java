/*
 * Registers an owner whose camera is shared with a second account, signs in as that guest and
 * removes the share from the camera's row. A camera shared in shows the delete-share label;
 * confirming the dialog must drop it from the app's list and from the device's sharedWith set on
 * the server.
 */
package com.callatro.module.ipc.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.module.ipc.R;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.cn.dq.ipc.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import standin.server.State;

@RunWith(AppTestRunner.class)
public class CameraListShareTest {

    private static final String SHARED = "CAMLISTSHARED001";

    @Test
    public void removingACameraSharedWithMeDropsItHereAndOnTheServer() throws Exception {
        State state = TestHost.register("CamListFriend").state;
        // The owner is registered and the device added before the guest signs in, so the guest's
        // first list already holds it.
        state.addDevice(SHARED, state.account("CamListFriend")).sharedWith.add("CamListGuest");
        MainActivity main = TestHost.signIn("CamListGuest");
        TestHost.await(() -> CameraUtils.indexOfCameraUid(SHARED) >= 0);
        assertEquals(main.getString(R.string.delete_share), CameraListFragmentTest.text(main, SHARED, R.id.tv_share_camera));

        TestHost.tap(CameraListFragmentTest.row(main, SHARED, R.id.layout_share_camera));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The camera leaving the app's list is awaited before the server's set is checked.
        TestHost.await(() -> CameraUtils.indexOfCameraUid(SHARED) < 0);
        assertTrue(state.device(SHARED).sharedWith.isEmpty());
    }
}
