package com.callatro.lib.common.widget.powermenu;

import android.content.SharedPreferences;

/**
 * Singleton class with an ''SharedPreferences'' instance, which is used to load
 * values from the preferences.<br>
 *
 */

public class PowerMenuSettings
{
    private static PowerMenuSettings instance;
    private SharedPreferences preferences;


    /**
     * Provides access to the global instance of the PowerMenuSettings.
     *
     * @return instance of the {@link PowerMenuSettings}
     */
    protected static PowerMenuSettings getInstance()
    {
        return instance;
    }

    /**
     * Delegate method for loading the {@link #preferences}
     *
     * @return from SharedPreferences saved value for that key
     * @see SharedPreferences#getInt(String, int)
     */
    protected int getInt(String key, int defValue)
    {
        return preferences.getInt(key, defValue);
    }
}
