/*
 * Checks the rules for changing a password and where a change is kept. An unchanged password and a
 * short one are rejected on the device. A wrong old password is rejected by the server. A valid
 * change updates the server account, closes the screen, and stores the new password in
 * preferences.
 */
package com.callatro.module.user;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.State;

@RunWith(AppTestRunner.class)
public class ModifyPwdActivityTest {

    /**
     * Fills both fields and presses confirm. Each result shows up only as a toast or a later state
     * change.
     */
    private static void change(ModifyPwdActivity screen, String oldPassword, String newPassword) {
        screen.oldPwd.setText(oldPassword);
        screen.newPwd.setText(newPassword);
        screen.tvConfirmModifyPwd.performClick();
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordAndIsKeptByServerAndApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.signIn("ModifyPwdUser");
        State.Account account = TestHost.servers().state.account("ModifyPwdUser");
        ModifyPwdActivity screen = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        TestHost.foreground(screen.getComponentName());

        change(screen, TestHost.PASSWORD, TestHost.PASSWORD);
        // The same and short cases are checked without waiting, so the app rejects them before any
        // request is made.
        assertEquals(app.getString(R.string.psd_same), TestHost.toast());
        change(screen, TestHost.PASSWORD, "short");
        assertEquals(app.getString(R.string.password_format_error), TestHost.toast());
        change(screen, "wrongpass9", "newsecret9");
        // The wrong old password has to go to the server, so its toast is awaited.
        TestHost.await(() -> app.getString(R.string.http_response_pwd_error).equals(TestHost.toast()));

        change(screen, TestHost.PASSWORD, "newsecret9");
        // The server keeps the new password first. The screen then finishes, and only after that
        // is the local preference read.
        TestHost.await(() -> "newsecret9".equals(account.password));
        TestHost.await(screen::isFinishing);
        assertEquals("newsecret9", PreferenceUtils.getString2(app, "Password"));
    }
}
