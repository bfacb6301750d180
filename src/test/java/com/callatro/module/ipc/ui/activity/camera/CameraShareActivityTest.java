/*
 * Tests sharing a camera with other accounts from CameraShareActivity. Each check covers both the
 * rows on the screen and the server's sharedWith set for the device. The helper open starts the
 * screen with the camera's uid as the "ShareCamera" extra. The helper row reads the account name
 * from a laid-out row, and shareWith types an account into the share dialog and confirms it. An
 * existing share is seeded straight into server state before the screen loads its list.
 */
package com.callatro.module.ipc.ui.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.module.ipc.R;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Set;

import standin.server.State;

@RunWith(AppTestRunner.class)
public class CameraShareActivityTest {

    /** The share screen of camera uid, as the camera list opens it. */
    private static CameraShareActivity open(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraShareActivity.class).putExtra("ShareCamera", uid);
        CameraShareActivity share = Robolectric.buildActivity(CameraShareActivity.class, intent).setup().get();
        TestHost.foreground(share.getComponentName());
        return share;
    }

    private static String row(CameraShareActivity share, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // wait for the item count first.
        return ((TextView) share.shareAccountLv.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.camera_share_user)).getText().toString();
    }

    @Test
    public void cameraIsSharedWithAnAccountAndAnOldShareRevoked() throws Exception {
        // The state taken from the registration is the server's live state, so later reads of
        // shares see what the screen changed.
        State state = TestHost.register("CamShareOld").state;
        TestHost.register("CamShareNew");
        TestHost.playCamera("CamShareOwner", "CAMSHAREUID00001");
        Set<String> shares = state.device("CAMSHAREUID00001").sharedWith;
        // The old share is added on the server before the screen opens, so the screen's first load
        // lists it.
        shares.add("CamShareOld");
        CameraShareActivity share = open("CAMSHAREUID00001");
        TestHost.await(() -> share.shareAccountLv.getAdapter().getItemCount() == 1);
        assertEquals("CamShareOld", row(share, 0));

        // The spaces around the name are trimmed: the set afterwards holds "CamShareNew" without
        // them.
        shareWith(share, " CamShareNew ");
        TestHost.await(() -> share.shareAccountLv.getAdapter().getItemCount() == 2);
        // Comparing as a list also checks the order, with the old share first.
        assertEquals(List.of("CamShareOld", "CamShareNew"), List.copyOf(shares));

        // Row 0 is the old share. Its delete control asks for confirmation before anything is
        // revoked.
        share.shareAccountLv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_camera_share_user).performClick();
        CameraSettingActivityTest.confirm();
        TestHost.await(() -> share.shareAccountLv.getAdapter().getItemCount() == 1);
        assertEquals("CamShareNew", row(share, 0));
        assertEquals(List.of("CamShareNew"), List.copyOf(shares));
    }

    private static void shareWith(CameraShareActivity share, String account) {
        share.rlAccountShareBtn.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().setText(account);
        CameraSettingActivityTest.confirm();
    }

    @Test
    public void sharingWithOneselfOrAnUnknownAccountFails() throws Exception {
        TestHost.playCamera("CamShareSelf", "CAMSHARESELF0001");
        CameraShareActivity share = open("CAMSHARESELF0001");
        shareWith(share, "CamShareSelf");
        // Sharing with the owning account is refused at once, without waiting.
        assertEquals(share.getString(R.string.socket_netwrork_share_invaild), TestHost.toast());
        shareWith(share, "CamShareNobody");
        // An unknown account fails only after the server answers, so the toast is awaited.
        TestHost.await(() -> share.getString(R.string.camera_share_fail).equals(TestHost.toast()));
        assertEquals(0, share.shareAccountLv.getAdapter().getItemCount());
        // Neither failed attempt added anything to the device's share set.
        assertTrue(TestHost.servers().state.device("CAMSHARESELF0001").sharedWith.isEmpty());
    }
}
