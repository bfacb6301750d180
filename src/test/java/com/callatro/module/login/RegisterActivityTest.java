/*
 * Robolectric tests of the registration screen against the test server. A mobile account is
 * registered with an SMS code and an email account without one; both finish with a result that
 * carries the username. Mismatched passwords and a name already taken are refused.
 */
package com.callatro.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.telephony.TelephonyManager;

import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandIn;

@RunWith(AppTestRunner.class)
public class RegisterActivityTest {

    private Application app;
    private StandIn servers;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Gives access to the server state, where the sent codes and the created accounts can be
        // read.
        servers = TestHost.servers();
    }

    private RegisterActivity open() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TestHost.foreground(screen.getComponentName());
        return screen;
    }

    private static void confirm(RegisterActivity screen, String password, String again) {
        screen.inputPwdEdt.setText(password);
        screen.inputPwdAgEdt.setText(again);
        screen.registerConfirmBtn.performClick();
    }

    @Test
    public void phoneNumberWithItsSmsCodeRegistersTheMobileAccount() throws Exception {
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        // The phone reports a ready SIM and an operator before the screen opens.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(phone).setSimOperator("46000");
        String mobile = "13800001001";
        RegisterActivity screen = open();
        screen.registerMobileNumberEt.setText(mobile);
        screen.registerMobileCodeTv.performClick();
        // First the code must reach the server, then the request button must turn disabled.
        TestHost.await(() -> servers.state.lastCode(mobile) != null);
        TestHost.await(() -> !screen.registerMobileCodeTv.isEnabled());

        screen.registerMobileCodeEt.setText(servers.state.lastCode(mobile));
        confirm(screen, TestHost.PASSWORD, TestHost.PASSWORD);
        TestHost.await(screen::isFinishing);
        // The result is OK and its "username" extra is the mobile number; the server also stores
        // the number as the account's mobile.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(mobile, shadowOf(screen).getResultIntent().getStringExtra("username"));
        assertEquals(mobile, servers.state.account(mobile).mobile);
    }

    @Test
    public void emailAddressRegistersAnEmailAccount() throws Exception {
        // An email address needs no SMS step; the server stores it as the account's email.
        String mail = "register.test@example.com";
        RegisterActivity screen = open();
        screen.inputAccountEdt.setText(mail);
        confirm(screen, TestHost.PASSWORD, TestHost.PASSWORD);
        TestHost.await(screen::isFinishing);
        assertEquals(mail, shadowOf(screen).getResultIntent().getStringExtra("username"));
        assertEquals(mail, servers.state.account(mail).email);
    }

    @Test
    public void mismatchedPasswordsAndATakenNameAreRefused() throws Exception {
        RegisterActivity screen = open();
        screen.inputAccountEdt.setText("RegisterTaken");
        // Mismatched passwords are refused with an immediate toast, checked without waiting.
        confirm(screen, TestHost.PASSWORD, "secret124");
        assertEquals(app.getString(R.string.psd_not_same), TestHost.toast());

        // The name is registered only after the first attempt, so a fresh screen finds it taken.
        TestHost.register("RegisterTaken");
        screen = open();
        screen.inputAccountEdt.setText("RegisterTaken");
        confirm(screen, TestHost.PASSWORD, TestHost.PASSWORD);
        // The server's answer arrives asynchronously, so the failure toast is awaited; the screen
        // must stay open.
        TestHost.await(() -> app.getString(R.string.register_failed).equals(TestHost.toast()));
        assertFalse(screen.isFinishing());
    }
}
