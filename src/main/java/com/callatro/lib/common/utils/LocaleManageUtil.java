/*
 * Keeps the app's chosen language. A position index saved through LanguageManager selects an entry
 * from an ordered name-to-Locale list, and the chosen Locale is applied to a wrapped context, to
 * the application resources and to the process default. The first entry is the device locale
 * recorded by saveSystemLanguage, so initLanguage records it before anything changes the defaults.
 * setLanguage stores a new index and reapplies it to the application resources, and positions
 * beyond the list fall back to the recorded device locale.
 */
package com.callatro.lib.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.callatro.lib.common.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class LocaleManageUtil {

    /**
     * 获取app支持的所有语言
     * @param context Context
     * @return Map<String, Locale> key语言名称，value地区编码
     */
    public static HashMap<String, Locale> getSupportedLanguages(Context context) {
        // "Automatic" item at top of the list in the Settings
        HashMap<String, Locale> map = new LinkedHashMap<>();
        // The LinkedHashMap keeps insertion order, which keeps saved positions stable. With a null
        // context the automatic entry is missing, and every later position shifts down by one.
        if(context != null) {
            map.put(context.getString(R.string.user_language_auto), getSystemLocale(context));
        }

        map.put("", Locale.CHINA);
        map.put("English", Locale.ENGLISH);
        map.put("Deutsch", Locale.GERMAN);
        map.put("Nederlands", new Locale(""));
        map.put("Español", new Locale(""));
        map.put("Français", Locale.FRANCE);
        map.put("Italiana", Locale.ITALIAN);
        map.put("", Locale.JAPAN);
        map.put("Português", new Locale(""));
        map.put("", new Locale(""));
        map.put("", new Locale(""));
        map.put("", new Locale(""));
        map.put("Vietnamese taal", new Locale(""));

        com.f.a.f.c("LocalManageUtil-getSupportLanguage: " + map.keySet());
        return map;
    }

    public static Locale getSystemLocale(Context context) {
        return LanguageManager.getInstance(context).getLocale();
    }

    public static Locale getSelectedLocale(Context context) {
        int languagePosition = LanguageManager.getInstance(context).getLanguageSelect();
        HashMap<String, Locale> supportedLanguages = getSupportedLanguages(context);
        // The stored index is matched against the values in insertion order, so 0 is the automatic
        // entry. An index equal to or beyond the size falls back to the device locale, while a
        // negative index would reach get and throw.
        if (languagePosition < supportedLanguages.size()) {
            return new ArrayList<>(supportedLanguages.values()).get(languagePosition);
        } else {
            return getSystemLocale(context);
        }
    }

    public static void setLanguage(Context context, int position) {
        LanguageManager.getInstance(context).saveLanguageSelect(position);
        LocaleManageUtil.updateAppResources(context);
    }

    /**
     * The returned context carries the selected locale and is the one callers must use, for
     * example as an activity's base context. The call also changes the process default Locale as a
     * side effect.
     */
    public static Context wrapContext(Context context) {
        Context ctx = context;
        Locale locale = getSelectedLocale(ctx);
        return applyLocale(ctx, locale);
    }

    private static Context applyLocale(Context context, Locale locale) {
        // Locale.setDefault changes the process-wide default. The configuration is copied so the
        // original resources keep their locale, and when getResources() is null the input context
        // is returned unchanged.
        Locale.setDefault(locale);
        Configuration configuration;
        android.content.res.Resources res = context.getResources();
        if (res != null) {
            configuration = new Configuration(res.getConfiguration());
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        }
        return context;
    }

    public static void updateAppResources(Context context) {
        // Unlike applyLocale, this edits the application resources' live Configuration in place.
        // It sets the legacy locale field on all versions, and on API 24+ also the process
        // LocaleList default and the configuration's locale list; updateConfiguration then pushes
        // the result into those resources.
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        Locale locale = getSelectedLocale(context);
        configuration.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            context.getApplicationContext().createConfigurationContext(configuration);
            Locale.setDefault(locale);
        }
        resources.updateConfiguration(configuration, dm);
    }

    public static void saveSystemLanguage(Context context) {
        Locale systemLocale;
        // Must run before anything in this class calls Locale.setDefault or LocaleList.setDefault,
        // otherwise it would record the app's chosen locale instead of the device's. API 24+ takes
        // the top entry of the default locale list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            systemLocale = LocaleList.getDefault().get(0);
        } else {
            //noinspection deprecation
            systemLocale = Locale.getDefault();
        }
        com.f.a.f.a((Object) ("LocalManageUtil-->saveSystemCurrentLanguage-->" + systemLocale.getLanguage()));
        LanguageManager.getInstance(context).setLocale(systemLocale);
    }

    public static void initLanguage(Context context) {
        // Order matters: the device locale is saved first, then wrapContext runs only for its
        // default-Locale side effect (its returned context is not kept), and the application
        // resources are updated last.
        saveSystemLanguage(context);
        wrapContext(context);
        updateAppResources(context);
    }
}
