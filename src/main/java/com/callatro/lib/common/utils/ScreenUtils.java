/*
 * Reads and writes the system brightness settings through the app context's content resolver. When
 * a setting is absent, the getters fall back to manual mode and to 255, the full manual value.
 */
package com.callatro.lib.common.utils;

import android.content.ContentResolver;
import android.provider.Settings;

import com.callatro.lib.common.base.AppContext;

/**
 * The system screen brightness: its mode (0 manual, 1 automatic) and its manual value (0-255).
 */
public class ScreenUtils {

    private static ContentResolver resolver() {
        return AppContext.getAppContext().getContentResolver();
    }

    public static int getScreenMode() {
        return Settings.System.getInt(resolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * Writes go straight to the system setting, so they change brightness for the whole phone and
     * not only for this app.
     */
    public static void setScreenMode(int mode) {
        Settings.System.putInt(resolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }

    public static int getScreenValue() {
        return Settings.System.getInt(resolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public static void setScreenValue(int value) {
        Settings.System.putInt(resolver(), Settings.System.SCREEN_BRIGHTNESS, value);
    }
}
