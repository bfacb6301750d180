/*
 * Robolectric test of the forgotten-password flow against the test server. The account's mobile
 * number is set on the server, and Rx's computation scheduler is swapped for a TestScheduler, so
 * timed work there moves only when the test advances the clock. The test enters the account, gets
 * a picture code, and sees a wrong code refused and the right one accepted. The accepted code
 * shows the masked mobile number; an SMS code and the new password entered twice then change the
 * account's password, close the screen and show the success toast.
 */
package com.callatro.module.login;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import standin.server.State;

@RunWith(AppTestRunner.class)
public class FindPasswordActivityTest {

    @Test
    public void forgottenPasswordIsResetWithThePictureCodeAndTheCodeSentToTheMobile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        State state = TestHost.register("FindPwdUser").state;
        State.Account account = state.account("FindPwdUser");
        account.mobile = "13800004001";
        TestScheduler clock = new TestScheduler();
        // Every scheduler Rx asks for on the computation side now returns this one clock, so its
        // delays elapse only through advanceTimeBy.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        FindPasswordActivity screen = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        TestHost.foreground(screen.getComponentName());

        screen.inputAccountEdt.setText("FindPwdUser");
        screen.randomCodeGetBtn.performClick();
        TestHost.await(() -> state.lastPictureCode("FindPwdUser") != null && screen.randomCodeVc.isShown());
        // The "x" prefix makes the code wrong while it keeps the real one inside it.
        screen.randomCodeInput.setText("x" + state.lastPictureCode("FindPwdUser"));
        screen.confirmBtn.performClick();
        // Checked right after the click, without waiting.
        assertEquals(app.getString(R.string.http_response_code_error), TestHost.toast());
        screen.randomCodeInput.setText(state.lastPictureCode("FindPwdUser"));
        // Moves the test clock 2 seconds on before the next confirm; without this step, anything
        // delayed on the computation scheduler would never run.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        screen.confirmBtn.performClick();
        // The masked number keeps the first three and the last four digits: 13800004001 shows as
        // 138****4001.
        TestHost.await(() -> "138****4001".equals(screen.mobileNumberEt.getText().toString()));

        screen.mobileCodeTv.performClick();
        TestHost.await(() -> state.lastCode("13800004001") != null);
        screen.mobileCodeEt.setText(state.lastCode("13800004001"));
        screen.inputPwdEdt.setText("resetpass7");
        screen.inputPwdAgEdt.setText("resetpass7");
        // The same 2-second step is taken before the final confirm.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        screen.confirmBtn.performClick();
        // The new password must reach the account in the server state, not only the screen.
        TestHost.await(() -> "resetpass7".equals(account.password));
        TestHost.await(screen::isFinishing);
        assertEquals(app.getString(R.string.pwd_reset_success), TestHost.toast());
    }
}
