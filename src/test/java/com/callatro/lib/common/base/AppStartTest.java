package com.callatro.lib.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.module.login.LoginActivity;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.cn.dq.ipc.HostApplication;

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
        TestHost.servers();
    }

    @Test
    public void firstLaunchAsksForPrivacyConsentAndAgreeingGoesOnToLogin() {
        assertTrue(app instanceof HostApplication);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        TestHost.foreground(launcher.getComponent());
        AppStart start = Robolectric.buildActivity(AppStart.class, launcher).setup().get();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(PreferenceUtils.getBooleanOrDefault(app, "SP_APP_IS_FIRST_LAUNCH", true));

        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }
}
