/*
 * Robolectric test of going from login to registration and back: the login screen's register
 * button starts the registration screen for a result. The new account is registered there and the
 * result is handed back to login, which fills in the account name. Entering the password then logs
 * in, and the test waits until the main screen is started.
 */
package com.callatro.module.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.cn.dq.ipc.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(AppTestRunner.class)
public class RegisterLoginTest {

    @Test
    public void accountRegisteredOnTheRegisterScreenLogsInAndOpensMain() throws Exception {
        TestHost.servers();
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mBtnRegister.performClick();
        // The recorded request keeps the intent, so the registration screen can be built from it
        // and the result can later be delivered against it.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, request.intent).setup().get();
        register.inputAccountEdt.setText("walter01");
        register.inputPwdEdt.setText("secret123");
        register.inputPwdAgEdt.setText("secret123");
        register.registerConfirmBtn.performClick();
        TestHost.await(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

        // Activities built separately by Robolectric don't exchange results, so the registration
        // result is handed to the login screen by hand.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        // The account field is filled from the result's "username" extra.
        assertEquals("walter01", login.mEdtAccount.getText().toString());
        login.mEdtPwd.setText("secret123");
        login.mBtnLogin.performClick();

        // A one-element array lets the lambda keep each intent it takes; intents for other screens
        // are passed over until MainActivity's appears.
        Intent[] main = new Intent[1];
        TestHost.await(() -> (main[0] = shadowOf(app).getNextStartedActivity()) != null
                && MainActivity.class.getName().equals(main[0].getComponent().getClassName()));
    }
}
