/*
 * Shares two of the owner's devices by account name from MultiDeviceShareActivity and checks the
 * refusal to share with oneself, the share count label, the server's sharedWith lists and removal
 * from the list. shareWith drives the input dialog and runs the main looper. The count label is
 * awaited because each change goes to the server first.
 */
package com.callatro.lib.sharedevice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.sharedevice.R;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import standin.server.State;
import standin.server.StandIn;

@RunWith(AppTestRunner.class)
public class MultiDeviceShareActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps "share by account" and enters name in the dialog. */
    private static void shareWith(MultiDeviceShareActivity screen, String name) {
        screen.findViewById(R.id.rl_account_share_btn).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void devicesAreSharedWithTheTypedAccountListedAndUnshared() throws Exception {
        // The friend account is registered first so the server can find it by name.
        StandIn servers = TestHost.register("ShareFriend");
        TestHost.signIn("ShareOwner", "SHAREUID00000001", "SHAREUID00000002");
        State.Device first = servers.state.device("SHAREUID00000001");
        State.Device second = servers.state.device("SHAREUID00000002");
        TestHost.foreground(new ComponentName(app, MultiDeviceShareActivity.class));
        // Both UIDs go in as the list to share, together with home id 1.
        MultiDeviceShareActivity screen = Robolectric.buildActivity(MultiDeviceShareActivity.class, new Intent()
                .putStringArrayListExtra("INTENT_KEY_SHARE_MULTI_DEVICE",
                        new ArrayList<>(Arrays.asList("SHAREUID00000001", "SHAREUID00000002")))
                .putExtra("INTENT_KEY_SHARE_HOME_ID", 1)).setup().get();
        // The label text for no shares, built from the same string resource the screen shows.
        String none = app.getString(R.string.share_count, 0);
        TestHost.await(() -> none.equals(screen.shareUserCount.getText().toString()));

        // The owner's own name is refused; the friend's name with spaces around it is accepted, so
        // the spaces are trimmed before the lookup.
        shareWith(screen, "ShareOwner");
        assertEquals(app.getString(R.string.share_cant_share_self), TestHost.toast());
        shareWith(screen, " ShareFriend ");
        String one = app.getString(R.string.share_count, 1);
        TestHost.await(() -> one.equals(screen.shareUserCount.getText().toString()));
        // One share covers both devices that were passed in.
        assertTrue(first.sharedWith.contains("ShareFriend") && second.sharedWith.contains("ShareFriend"));

        // Deleting the only listed user and confirming unshares both devices and brings the count
        // back to zero.
        screen.shareAccountLv.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.delete_camera_share_user).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        TestHost.await(() -> none.equals(screen.shareUserCount.getText().toString()));
        assertTrue(first.sharedWith.isEmpty() && second.sharedWith.isEmpty());
    }
}
