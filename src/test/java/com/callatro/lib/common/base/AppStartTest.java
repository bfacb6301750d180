/*
 * Robolectric tests of the launch screen AppStart. On a first launch it shows a consent dialog,
 * and agreeing to it clears the first-launch flag and goes on to LoginActivity. When preferences
 * hold a remembered account, AppStart signs in by itself: with the right password it opens
 * MainActivity and carries the launch intent's action and extra over, and with a wrong one it
 * opens LoginActivity and shows a toast. Every test advances the main looper 500 ms before it
 * checks the navigation.
 */
package com.callatro.lib.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.R;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.module.login.LoginActivity;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.cn.dq.ipc.HostApplication;
import com.cn.dq.ipc.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(AppTestRunner.class)
public class AppStartTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test, so each one starts with TestHost's servers prepared.
        TestHost.servers();
    }

    @Test
    public void firstLaunchAsksForPrivacyConsentAndAgreeingGoesOnToLogin() {
        // Shows that the runner loaded the app's HostApplication and not a plain Application.
        assertTrue(app instanceof HostApplication);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        TestHost.foreground(launcher.getComponent());
        // setup() drives the activity through create, start and resume, so any dialog it shows
        // already exists when the call returns.
        AppStart start = Robolectric.buildActivity(AppStart.class, launcher).setup().get();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The read falls back to true, so this only passes once agreeing has stored false under
        // the key.
        assertFalse(PreferenceUtils.getBooleanOrDefault(app, "SP_APP_IS_FIRST_LAUNCH", true));

        // Moves main looper time forward 500 ms so that navigation posted after agreeing has run
        // before the started activity is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    /** Starts the app as a launch after an earlier session of account with password left it. */
    private AppStart launchAfterSession(String account, String password, String action) throws Exception {
        // Registers the account on the servers before AppStart runs, so the automatic sign-in has
        // an account to check against.
        TestHost.register(account);
        // Together these preferences make AppStart see a later launch that has remembered
        // credentials and no logout.
        PreferenceUtils.putBoolean(app, "SP_APP_IS_FIRST_LAUNCH", false);
        PreferenceUtils.putString(app, "UserName", account);
        PreferenceUtils.putString(app, "Password", password);
        PreferenceUtils.putBoolean(app, "logout", false);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        TestHost.foreground(launcher.getComponent());
        // The action and a user_msg_control value of 21 go on the launcher intent, so the tests
        // can check they reach the next screen.
        AppStart start = Robolectric.buildActivity(AppStart.class, launcher.setAction(action)
                .putExtra("user_msg_control", 21)).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return start;
    }

    @Test
    public void rememberedAccountSignsInAutomaticallyAndOpensMainWithTheLaunchAction() throws Exception {
        // TestHost.PASSWORD is the password register set up, so this sign-in succeeds.
        AppStart start = launchAfterSession("AppStartUser", TestHost.PASSWORD, "OPEN_USER_MESSAGE");
        Intent main = TestHost.started(MainActivity.class);
        assertEquals("OPEN_USER_MESSAGE", main.getAction());
        assertEquals(21, main.getIntExtra("user_msg_control", 0));
        // AppStart is expected to store 153 under sp_launch_mode on this path.
        assertEquals(153, PreferenceUtils.getInt(app, "sp_launch_mode"));
        assertTrue(start.isFinishing());
    }

    @Test
    public void autoSignInWithAChangedPasswordGoesToLoginAndTellsTheTriesLeft() throws Exception {
        // The remembered password differs from TestHost.PASSWORD, so the server rejects the
        // sign-in.
        AppStart start = launchAfterSession("AppStartChanged", "oldsecret1", Intent.ACTION_MAIN);
        TestHost.started(LoginActivity.class);
        // The toast must equal the error resource formatted with "4".
        assertEquals(String.format(app.getString(R.string.http_response_user_pwd_error_login), "4"), TestHost.toast());
        assertTrue(start.isFinishing());
    }
}
