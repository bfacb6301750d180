/*
 * Tests account cancellation. An account with neither mobile nor email is cancelled straight after
 * the confirmation dialog. An account with a mobile goes on to a confirm screen that needs the
 * code sent to that mobile, and a wrong code is rejected before the right one succeeds. Success is
 * checked as the login screen starting and the server no longer holding the account.
 */
package com.callatro.module.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.module.login.LoginActivity;
import com.callatro.module.user.R;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.server.State;

@RunWith(AppTestRunner.class)
public class CancelAccountActivityTest {

    /** Taps "cancel account" and confirms the dialog that it shows. */
    private static void confirmCancellation(CancelAccountActivity screen) {
        screen.userCancellationAccountTv.performClick();
        TestHost.shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void accountWithoutMobileOrEmailIsCancelledOnConfirmation() throws Exception {
        // The account is registered without a mobile or email, which is the case that needs no
        // code.
        TestHost.signIn("CancelBareUser");
        CancelAccountActivity screen = Robolectric.buildActivity(CancelAccountActivity.class).setup().get();
        confirmCancellation(screen);
        TestHost.started(LoginActivity.class);
        assertNull(TestHost.servers().state.account("CancelBareUser"));
    }

    @Test
    public void accountIsCancelledWithTheCodeSentToItsMobileAndTheAppSignsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        State state = TestHost.register("CancelAccUser").state;
        state.account("CancelAccUser").mobile = "13800003001";
        TestHost.signIn("CancelAccUser");
        CancelAccountActivity screen = Robolectric.buildActivity(CancelAccountActivity.class).setup().get();
        // The foreground task is set so the failure toast can show later.
        TestHost.foreground(screen.getComponentName());

        confirmCancellation(screen);
        // started skips other started activities and returns the intent of the confirm screen,
        // which carries the number the code went to.
        Intent next = TestHost.started(CancelAccConfirmActivity.class);
        assertEquals("13800003001", next.getStringExtra("INTENT_KEY_SEND_NUMBER"));
        String code = state.lastCode("13800003001");

        CancelAccConfirmActivity confirm = Robolectric.buildActivity(CancelAccConfirmActivity.class, next).setup().get();
        TestHost.foreground(confirm.getComponentName());
        // As in the mobile test, this types a code sure to differ from the sent one ("111111" if
        // the sent code is "000000").
        confirm.cancelMobileCodeEt.setText("000000".equals(code) ? "111111" : "000000");
        confirm.findViewById(R.id.user_cancellation_account_tv).performClick();
        TestHost.await(() -> app.getString(R.string.user_cancellation_account_req_failed).equals(TestHost.toast()));

        confirm.cancelMobileCodeEt.setText(code);
        ShadowLooper.idleMainLooper();
        confirm.findViewById(R.id.user_cancellation_account_tv).performClick();
        TestHost.started(LoginActivity.class);
        assertNull(state.account("CancelAccUser"));
        // Signing out leaves the stored user name empty rather than absent.
        assertEquals("", PreferenceUtils.getString2(app, "UserName"));
        assertTrue(confirm.isFinishing());
    }
}
