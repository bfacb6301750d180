/*
 * Checks that picking English on the language screen and saving stores the choice, switches the
 * app's locale and starts the main screen again.
 */
package com.callatro.module.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.callatro.lib.common.utils.LanguageManager;
import com.callatro.lib.common.utils.LocaleManageUtil;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.cn.dq.ipc.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(AppTestRunner.class)
public class UserMultiLingualActivityTest {

    @Test
    public void choosingEnglishAndSavingSwitchesTheAppAndReopensMain() {
        Application app = RuntimeEnvironment.getApplication();
        // The row position tapped and the stored selection are both expected to equal English's
        // index in the key order of the supported-languages map. For example, if English is the
        // third key, row 2 is tapped and 2 is expected.
        List<String> names = new ArrayList<>(LocaleManageUtil.getSupportedLanguages(app).keySet());
        UserMultiLingualActivity screen = Robolectric.buildActivity(UserMultiLingualActivity.class).setup().get();

        TestHost.tapRow(screen.recyclerView, names.indexOf("English"));
        screen.configureMultiLingualSave.performClick();

        assertEquals(names.indexOf("English"), LanguageManager.getInstance(app).getLanguageSelect());
        // The first locale of the application's configuration shows the switch actually reached
        // the resources, not just the stored setting.
        assertEquals(Locale.ENGLISH, app.getResources().getConfiguration().getLocales().get(0));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
