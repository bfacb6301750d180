/*
 * Robolectric test of the hidden entry from the login screen into the AP-mode home, which needs no
 * account. Five clicks on the app icon raise a dialog, and confirming it stores a launch mode in
 * preferences. The AP-mode home activity is then built and must show three tabs, checked with
 * MainActivityTest.assertTabsShow.
 */
package com.cn.dq.ipc;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.module.ipc.ui.fragment.CameraApModeFragment;
import com.callatro.module.login.LoginActivity;
import com.callatro.module.user.photo.PhotoFragment;
import com.callatro.module.user.photo.VideoFragment;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.R;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class ApModeMainActivityTest {

    @Test
    public void fiveTapsOnTheLoginIconOpenTheApModeHomeWithoutAnAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // TestHost.servers() runs first so that the servers exist before the login screen is set
        // up.
        TestHost.servers();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View icon = login.findViewById(R.id.login_app_icon);
        // Five clicks in a row raise the confirmation dialog. Its positive button is then clicked
        // on the latest dialog that ShadowDialog has recorded.
        for (int i = 0; i < 5; i++) {
            icon.performClick();
        }
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // The intent comes from TestHost.started for ApModeMainActivity, not from a bare intent.
        ApModeMainActivity home = Robolectric.buildActivity(ApModeMainActivity.class,
                TestHost.started(ApModeMainActivity.class)).setup().get();
        // Checks that confirming the dialog stored the expected value under sp_launch_mode.
        assertEquals(152, PreferenceUtils.getInt(app, "sp_launch_mode"));
        MainActivityTest.assertTabsShow(home, CameraApModeFragment.class, PhotoFragment.class, VideoFragment.class);
    }
}
