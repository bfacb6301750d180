/*
 * Robolectric tests of the login screen against the test server. USER is registered before each
 * test, and open builds a fresh screen and brings it to the foreground. The tests cover a login
 * that opens the main screen and remembers the password, the dialogs that explain a sign-out, and
 * the tries-left and format toasts. They also cover a refused demo account, the absence of a
 * network, and the QQ and WeChat buttons, whose sign-in service can't be reached.
 */
package com.callatro.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.cn.dq.ipc.MainActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    /**
     * Registered with the test server before every test and shared by all of them.
     */
    private static final String USER = "LoginActivityUser";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.register(USER);
    }

    /**
     * A null intent opens the screen as a plain launch; an intent with extras opens it as if after
     * a sign-out.
     */
    private LoginActivity open(Intent intent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        TestHost.foreground(login.getComponentName());
        return login;
    }

    private static void logIn(LoginActivity login, String account, String password) {
        login.mEdtAccount.setText(account);
        login.mEdtPwd.setText(password);
        login.mBtnLogin.performClick();
    }

    @Test
    public void passwordLoginOpensMainAndTheRememberedPasswordIsFilledIn() throws Exception {
        LoginActivity login = open(null);
        logIn(login, USER, TestHost.PASSWORD);
        // Login succeeds only once the main screen has been started.
        TestHost.started(MainActivity.class);

        LoginActivity again = open(null);
        assertEquals(USER, again.mEdtAccount.getText().toString());
        assertEquals(TestHost.PASSWORD, again.mEdtPwd.getText().toString());
        // The box is unticked before finish, so the stored password is already gone when the next
        // screen opens and reads it.
        again.mCbRememberPassword.setChecked(false);
        again.finish();
        assertEquals("", open(null).mEdtPwd.getText().toString());
    }

    @Test
    public void theReasonForBeingSignedOutIsShown() {
        // Parallel arrays: the extra at index i must bring up the dialog text at index i. Each
        // extra uses its own name as its value.
        String[] extras = {"logout_force", ConnectivityManager.CONNECTIVITY_ACTION, "logout_test_account_timeout"};
        int[] messages = {R.string.socket_repeat_login, R.string.http_response_network_error, R.string.test_account_timeout};
        for (int i = 0; i < extras.length; i++) {
            // The screen is finished at once; the dialog it showed while opening stays recorded as
            // the latest dialog.
            open(new Intent(app, LoginActivity.class).putExtra(extras[i], extras[i])).finish();
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals(app.getString(messages[i]), dialog.getContentView().getText().toString());
        }
    }

    @Test
    public void wrongPasswordTellsTheTriesLeftAndMalformedInputIsRefusedOnTheScreen() throws Exception {
        logIn(open(null), USER, "wrongpass1");
        // After one wrong password, the toast reports "4" tries left.
        String triesLeft = String.format(app.getString(R.string.http_response_user_pwd_error_login), "4");
        TestHost.await(() -> triesLeft.equals(TestHost.toast()));

        // "ab" is a malformed account and "short" a malformed password; each is paired with its
        // format message and checked right away, without waiting.
        String[][] inputs = {{"ab", TestHost.PASSWORD}, {USER, "short"}};
        int[] messages = {R.string.account_format_error, R.string.password_format_error};
        for (int i = 0; i < inputs.length; i++) {
            LoginActivity login = open(null);
            logIn(login, inputs[i][0], inputs[i][1]);
            assertEquals(app.getString(messages[i]), TestHost.toast());
            login.finish();
        }
    }

    @Test
    public void demoAccountIsRefusedByThisApp() {
        logIn(open(null), "demoaccount", "demo");
        // The demo account gets the tries-left message with "0" tries, and no dialog appears.
        assertEquals(String.format(app.getString(R.string.http_response_user_pwd_error_login), "0"), TestHost.toast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutNetworkNoLoginIsSentAndNoOfflineModeIsOffered() {
        LoginActivity login = open(null);
        // The network is removed after the screen opens, so the check made at the click finds
        // none.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        logIn(login, USER, TestHost.PASSWORD);
        assertEquals(app.getString(R.string.camera_netwrok_disconnect), TestHost.toast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void qqLoginWithTheSignInServiceUnreachableStaysOnLogin() {
        LoginActivity login = open(null);
        // With no QQ client installed, the button only shows a tip.
        login.mIvLoginQq.performClick();
        assertEquals(app.getString(R.string.tip_no_qq), TestHost.toast());
        login.finish();

        // The same screen flow is then run with the QQ client installed.
        assertSignInServiceErrorShown(SHARE_MEDIA.QQ);
    }

    @Test
    public void weChatLoginWithTheSignInServiceUnreachableStaysOnLogin() {
        assertSignInServiceErrorShown(SHARE_MEDIA.WEIXIN);
    }

    /** With the platform's client installed, a click signs in there; the service can't be reached. */
    private void assertSignInServiceErrorShown(SHARE_MEDIA platform) {
        PackageInfo client = new PackageInfo();
        // Installs an empty package under the platform's client package name, so the app finds the
        // client present.
        client.packageName = platform.getClientPackage();
        shadowOf(app.getPackageManager()).installPackage(client);
        LoginActivity login = open(null);
        (platform == SHARE_MEDIA.QQ ? login.mIvLoginQq : login.mIvLoginWx).performClick();
        // Both platforms show the same authorisation error.
        assertEquals(app.getString(R.string.qq_login_authorize_error), TestHost.toast());
        assertFalse(login.isFinishing());
        // No activity is started, and the login screen stays open.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
