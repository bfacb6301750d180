package com.callatro.lib.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.callatro.lib.common.base.AppContext;

/**
 * Small key-value store of the app (plain SharedPreferences file "settings_store"): cached texts,
 * optionally with a lifetime in seconds after which they read as absent, and byte values such as
 * the cameras' V300 attributes.
 */
public class SettingsStore {
    private static final String FILE_NAME = "settings_store";
    /** Suffix of the key that holds an entry's expiry time (ms); absent for entries that don't expire. */
    private static final String EXPIRY_SUFFIX = "#expiry";
    private static final String ATTRS_PREFIX = "v300_attrs_";

    private static volatile SettingsStore instance;
    private final SharedPreferences prefs;

    private SettingsStore(Context context) {
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SettingsStore getInstance() {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore(AppContext.getAppContext());
                }
            }
        }
        return instance;
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).remove(key + EXPIRY_SUFFIX).apply();
    }

    /** Stores value for saveTime seconds. */
    public void putString(String key, String value, int saveTime) {
        prefs.edit().putString(key, value)
                .putLong(key + EXPIRY_SUFFIX, System.currentTimeMillis() + saveTime * 1000L).apply();
    }

    /** The value, or null when it is absent or expired. */
    public String getString(String key) {
        long expiry = prefs.getLong(key + EXPIRY_SUFFIX, 0);
        if (expiry != 0 && System.currentTimeMillis() > expiry) {
            remove(key);
            return null;
        }
        return prefs.getString(key, null);
    }

    public String getString(String key, String defValue) {
        String value = getString(key);
        return value == null ? defValue : value;
    }

    /** Bytes stored with putBytes, or null. */
    public byte[] getBytes(String key) {
        String value = getString(key);
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    public void putBytes(String key, byte[] value) {
        putString(key, Base64.encodeToString(value, Base64.NO_WRAP));
    }

    public void remove(String key) {
        prefs.edit().remove(key).remove(key + EXPIRY_SUFFIX).apply();
    }

    /** Keeps the V300 attributes that the camera uid reported (IOCtrl 34305). */
    public void saveV300Attrs(String uid, byte[] attrs) {
        putBytes(ATTRS_PREFIX + uid, attrs);
    }

    /** The V300 attributes of camera uid, or null before the camera has reported them. */
    public byte[] getAttrs(String uid) {
        return getBytes(ATTRS_PREFIX + uid);
    }
}
