/*
 * Tests the screen that changes a signed-in user's mobile number and binds an email, against the
 * replacement servers that TestHost starts and points the app at. Each test registers an account
 * on the server, sets its mobile, signs in, and builds the screen with the extra userBindType. The
 * tests use 2 to change the mobile and 3 to bind an email. The server's State records each code it
 * sends, keyed by number or address, and each account's mobile and email. The tests read a code to
 * type it and poll the account until the change lands. The shared clock stands in for RxJava's
 * computation scheduler, so each confirm moves it on before clicking.
 */
package com.callatro.module.user;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.callatro.lib.common.utils.PreferenceUtils;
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
public class UserMobileEmailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** The confirm button takes one click per two seconds: this clock lets them pass. */
    private final TestScheduler clock = new TestScheduler();

    /** Signs in as a new account with this mobile number and opens the screen for userBindType. */
    private UserMobileEmailActivity open(String account, String mobile, int userBindType) throws Exception {
        // The mobile is written into the server's account record before signing in; the mobile
        // test then expects the screen to show this number already filled in.
        State state = TestHost.register(account).state;
        state.account(account).mobile = mobile;
        TestHost.signIn(account);
        // From here on, every RxJava computation scheduler lookup returns the test clock. It is
        // set before the activity is built, so any timing the screen sets up during setup runs on
        // the clock that confirm advances.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        UserMobileEmailActivity screen = Robolectric.buildActivity(UserMobileEmailActivity.class,
                new Intent(app, UserMobileEmailActivity.class).putExtra("userBindType", userBindType)).setup().get();
        // Toasts show only while the app is in the foreground, and the failed-code step reads one.
        TestHost.foreground(screen.getComponentName());
        return screen;
    }

    private void confirm(UserMobileEmailActivity screen) {
        // Two virtual seconds pass before every click. For example, the first confirm clicks at 2
        // s and the next at 4 s, so no click falls inside the previous one's window.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        screen.confirmBtn.performClick();
    }

    @Test
    public void mobileIsChangedOnceTheOldNumberConfirmsTheUser() throws Exception {
        State state = TestHost.servers().state;
        UserMobileEmailActivity screen = open("MobileChangeUser", "13800002001", 2);
        assertEquals("13800002001", screen.mobileNumberEt.getText().toString());
        screen.mobileCodeTv.performClick();
        // The code is sent asynchronously, so the test polls until the server has one for the old
        // number.
        TestHost.await(() -> state.lastCode("13800002001") != null);
        // This picks a code that always differs from the sent one: if the server sent "000000" the
        // test types "111111", otherwise "000000". The rejection path therefore runs every time.
        screen.mobileCodeEt.setText("000000".equals(state.lastCode("13800002001")) ? "111111" : "000000");
        confirm(screen);
        TestHost.await(() -> app.getString(R.string.http_response_code_invaild).equals(TestHost.toast()));

        // The right code for the old number proves ownership, and after that the screen unlocks
        // the number field for the new number.
        screen.mobileCodeEt.setText(state.lastCode("13800002001"));
        confirm(screen);
        TestHost.await(screen.mobileNumberEt::isEnabled);
        screen.mobileNumberEt.setText("13800002002");
        screen.mobileCodeTv.performClick();
        TestHost.await(() -> state.lastCode("13800002002") != null);
        screen.mobileCodeEt.setText(state.lastCode("13800002002"));
        confirm(screen);
        // Success is judged on the server record first, then on the screen finishing and the
        // locally stored mobile preference.
        TestHost.await(() -> "13800002002".equals(state.account("MobileChangeUser").mobile));
        TestHost.await(screen::isFinishing);
        assertEquals("13800002002", PreferenceUtils.getString2(app, "mobile"));
    }

    @Test
    public void emailIsBoundWithTheCodeSentToIt() throws Exception {
        State state = TestHost.servers().state;
        // An empty mobile and userBindType 3 open the email-binding variant.
        UserMobileEmailActivity screen = open("EmailBindUser", "", 3);
        String mail = "email.bind@example.com";
        screen.emailAccountEt.setText(mail);
        screen.emailRandomCodeGetBtn.performClick();
        TestHost.await(() -> state.lastCode(mail) != null);
        screen.emailCodeEt.setText(state.lastCode(mail));
        confirm(screen);
        TestHost.await(() -> mail.equals(state.account("EmailBindUser").email));
        TestHost.await(screen::isFinishing);
        assertEquals(mail, PreferenceUtils.getString2(app, "email"));
    }
}
