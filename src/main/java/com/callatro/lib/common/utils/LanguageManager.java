/*
 * Keeps the user's language choice as an int in the private "language_setting" preferences file.
 * The current Locale is held only in memory and starts as English. The shared instance is built
 * from the Context given to the first getInstance call, and later contexts are ignored.
 */
package com.callatro.lib.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class LanguageManager {

    private static volatile LanguageManager instance;
    private final String languageKey = "language_select";
    private final SharedPreferences prefs;
    private Locale locale = Locale.ENGLISH;

    public LanguageManager(Context context) {
        prefs = context.getSharedPreferences("language_setting", Context.MODE_PRIVATE);
    }

    public void saveLanguageSelect(int select) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(languageKey, select);
        editor.commit();
    }

    public int getLanguageSelect() {
        // Returns 0 when no choice has been saved.
        return prefs.getInt(languageKey, 0);
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Double-checked locking on the volatile field means only one instance is created. The public
     * constructor can still build separate instances, each with its own in-memory locale.
     */
    public static LanguageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LanguageManager.class) {
                if (instance == null) {
                    instance = new LanguageManager(context);
                }
            }
        }
        return instance;
    }

}
