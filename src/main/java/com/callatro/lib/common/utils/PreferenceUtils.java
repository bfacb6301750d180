/*
 * Stores settings in a SharedPreferences file whose name comes from the app config. Keys and
 * values both pass through CryptoHelper, so every entry is saved as a string. Reads encrypt the
 * requested key the same way and look it up, so a lookup finds its entry only if encrypting a key
 * gives the same text each time. Typed getters parse the decrypted text and fall back to a default
 * only when the key is absent. A second file, named with a per-user suffix, holds user strings,
 * and a migration step moves an older plaintext file into the encrypted one.
 */
package com.callatro.lib.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.a.e;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.utils.crypto.CryptoHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences 工具类，提供加密存储与读取能力
 */
public class PreferenceUtils {

    /**
     * Read once when the class initialises, so AppContext and its config must be ready before
     * first use. Because the field is public and not final, assigning it redirects every later
     * call to another file.
     */
    public static String prefsName = AppContext.getInstance().getConfig().getSecurePrefsName();

    private static String encrypt(Context context, String message) {
        return CryptoHelper.getInstance(context).encrypt(message);
    }

    private static String decrypt(Context context, String d) {
        return CryptoHelper.getInstance(context).decrypt(d);
    }

    /**
     * 清空所有preferences
     */
    public static void clearPreferences(Context context) {
        // Clears only the main file, not the per-user file. apply writes in the background.
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear().apply();
    }

    /**
     * 存储 String 类型键值对（加密）
     *
     * @param context 上下文
     * @param key     原始键名
     * @param value   原始值
     */
    public static boolean putString(Context context, String key, String value) {
        // commit writes synchronously, and its result reports whether the write reached disk.
        SharedPreferences.Editor editor =
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();

        String eKey = encrypt(context, key);
        String eValue = encrypt(context, value);
        editor.putString(eKey,eValue);
        return editor.commit();
    }

    /**
     * 存储当前用户的 String 类型键值对（加密）
     *
     * @param context 上下文
     * @param key     原始键名
     * @param value   原始值
     */
    public static boolean putUserString(Context context, String key, String value) {
        // The file name is prefsName plus getUserPrefsSuffix, read from the config on every call.
        // Entries therefore live apart from those of putString, even under the same key.
        SharedPreferences.Editor editor =
                context.getSharedPreferences(prefsName.concat(AppContext. getInstance().getConfig().getUserPrefsSuffix()), Context.MODE_PRIVATE).edit();

        String eKey = encrypt(context, key);
        String eValue = encrypt(context, value);
        editor.putString(eKey,eValue);
        return editor.commit();
    }

    public static String getUserString(Context context, String key, String def) {
        SharedPreferences prefs =
                context.getSharedPreferences(prefsName.concat(AppContext. getInstance().getConfig().getUserPrefsSuffix()), Context.MODE_PRIVATE);

        String eKey = encrypt(context, key);
        String value = prefs.getString(eKey, null);
        return value != null ? decrypt(context, value) : def;
    }

    /**
     * A missing key gives an empty string, so it cannot be told apart from a stored empty value.
     */
    public static String getString2(Context context, String key) {
        return getStringOrDefault(context, key, "");
    }

    /**
     * 读取 String 类型键值对（解密）
     *
     * @param context 上下文
     * @param key     原始键名
     * @param def     默认值
     * @return 解密后的值；不存在时返回默认值 def
     */
    public static String getStringOrDefault(Context context, String key, String def) {
        SharedPreferences prefs =
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        String eKey = encrypt(context, key);
        String value = prefs.getString(eKey, null);
        return value != null ? decrypt(context, value) : def;
    }

    /**
     * 存储 int 类型键值对（加密）
     *
     * @param context 上下文
     * @param key     原始键名
     * @param value   原始值
     */
    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();

        String eKey = encrypt(context, key);
        String eValue = encrypt(context, Integer.toString(value));
        editor.putString(eKey,eValue);
        return editor.commit();
    }

    /**
     * 读取 int 类型键值对（解密）
     *
     * @param context 上下文
     * @param key     原始键名
     * @return 解密后的值；不存在时返回默认值 -1
     */
    public static int getInt(Context context, String key) {
        // A stored -1 cannot be told apart from a missing key.
        return getIntOrDefault(context, key, -1);
    }

    /**
     * 读取 int 类型键值对（解密）
     *
     * @param context 上下文
     * @param key     原始键名
     * @param def     默认值
     * @return 解密后的值；不存在时返回默认值 def
     */
    public static int getIntOrDefault(Context context, String key, int def) {
        SharedPreferences prefs =
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        String eKey = encrypt(context, key);
        String value = prefs.getString(eKey, null);
        // Text that does not decrypt to a decimal integer makes Integer.parseInt throw
        // NumberFormatException. The default covers only a missing key.
        return value != null ? Integer.parseInt(decrypt(context, value)) : def;
    }

    /**
     * 存储 long 类型键值对（加密）
     *
     * @param context 上下文
     * @param key     原始键名
     * @param value   原始值
     */
    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();

        String eKey = encrypt(context, key);
        String eValue = encrypt(context, Long.toString(value));

        editor.putString(eKey,eValue);
        return editor.commit();
    }

    /**
     * 读取 long 类型键值对（解密）
     *
     * @param context 上下文
     * @param key     原始键名
     * @return 解密后的值；不存在时返回默认值 -1
     */
    public static long getLong(Context context, String key) {
        return getLongOrDefault(context, key, -1);
    }

    /**
     * 读取 long 类型键值对（解密）
     *
     * @param context 上下文
     * @param key     原始键名
     * @param def     默认值
     * @return 解密后的值；不存在时返回默认值 def
     */
    public static long getLongOrDefault(Context context, String key, long def) {
        SharedPreferences prefs =
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        String eKey = encrypt(context, key);
        String value = prefs.getString(eKey, null);
        // Same rule as getIntOrDefault, with Long.parseLong.
        return value != null ? Long.parseLong(decrypt(context, value)) : def;
    }

    /**
     * 存储 boolean 类型键值对（加密）
     *
     * @param context 上下文
     * @param key     原始键名
     * @param value   原始值
     */
    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();

        String eKey = encrypt(context, key);
        String eValue = encrypt(context, Boolean.toString(value));
        editor.putString(eKey,eValue);
        return editor.commit();
    }

    /**
     * 读取 boolean 类型键值对（解密）
     *
     * @param context 上下文
     * @param key     原始键名
     * @return 解密后的值；不存在时返回默认值 false
     */
    public static boolean getBoolean(Context context, String key) {
        return getBooleanOrDefault(context, key, false);
    }

    /**
     * 读取 boolean 类型键值对（解密）
     *
     * @param context 上下文
     * @param key     原始键名
     * @param def     默认值
     * @return 解密后的值；不存在时返回默认值 def
     */
    public static boolean getBooleanOrDefault(Context context, String key, boolean def) {
        SharedPreferences prefs =
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        String eKey = encrypt(context, key);
        String value = prefs.getString(eKey, null);
        // Boolean.parseBoolean never throws. Any text other than true, in any case, reads as
        // false.
        return value != null ? Boolean.parseBoolean(decrypt(context, value)) : def;
    }

    /**
     * 存储 map
     */
    public static void putMap(Context context, String mainKey, Map<String,String> map) {
        // Each entry becomes its own single-pair item, added to an array in entry order. The array
        // is stored under mainKey inside a parent. The parent's toString text is then encrypted
        // and saved under the encrypted mainKey. Unlike the other writers, this uses apply and
        // returns no result.
        SharedPreferences.Editor prefs =
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();

        e parent = new e();
        com.alibaba.a.b_2 array = new com.alibaba.a.b_2();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            e item = new e();
            item.a(entry.getKey(),entry.getValue());
            array.add(item);
        }

        parent.a(mainKey,array);

        String eParent = encrypt(context, mainKey);
        String eValue = encrypt(context, parent.toString());
        prefs.putString(eParent,eValue);
        prefs.apply();
    }

    /**
     * Returns null when the key is missing or its stored value is empty. Otherwise it rebuilds a
     * map by copying every pair of every item in the array under mainKey, calling toString on each
     * value. A later item with the same key overwrites an earlier one.
     */
    public static Map<String, String> getMap(Context context, String mainKey) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        String eKey = encrypt(context, mainKey);
        String value = prefs.getString(eKey, null);
        if (!TextUtils.isEmpty(value)) {
            value = decrypt(context, value);
            Map<String, String> map = new HashMap<>();
            e object = e.b(value);

            com.alibaba.a.b_2 array = object.e(mainKey);

            int size = array.size();
            for (int i = 0; i < size; i++) {
                e object1 = array.a(i);
                for (Map.Entry<String, Object> entry : object1.entrySet()) {
                    map.put(entry.getKey(), entry.getValue().toString());
                }
            }

            return map;
        }
        return null;
    }

    /**
     * 清除登录信息
     */
    public static void clearLoginInfo(){
        // Overwrites the three entries with encrypted empty strings instead of removing them.
        // Reads with a default then get an empty string, not their default.
        putString(AppContext.getAppContext(), "Password", "");
        putString(AppContext.getAppContext(), "UserName", "");
        putString(AppContext.getAppContext(), "test_username", "");
    }

    /**
     * 将旧的明文配置文件迁移为加密存储，迁移后删除旧文件
     */
    public static void migrateSharedPreferences(Context context, String prefsFileName) {
        // Builds the old file's path from the parent of the cache directory: that parent, then
        // shared_prefs, then the name with .xml added.
        String configFileStr = AppContext.getAppContext().getCacheDir().getParent().concat(File.separator)
                .concat("shared_prefs").concat(File.separator).concat(prefsFileName + ".xml");
        File configFile = new File(configFileStr);

        if (configFile.exists()) {
            SharedPreferences prefsOld = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);

            Map<String, ?> data = prefsOld.getAll();

            if (!data.isEmpty()) {
                Map<String, String> data2 = new HashMap<>();

                for (Map.Entry<String, ?> entry : data.entrySet()) {
                    String encryptKey = encrypt(context, entry.getKey());
                    // Every value is turned into text with toString. A migrated int, long or
                    // boolean therefore becomes the text that the typed getters later parse.
                    String encryptValue = encrypt(context, entry.getValue().toString());
                    data2.put(encryptKey, encryptValue);
                }

                // The encrypted file is cleared and refilled with only the migrated pairs, so
                // anything stored in it before is lost.
                SharedPreferences.Editor prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
                // 清除原先配置
                prefs.clear().apply();
                // 设置新的值
                for(Map.Entry<String, String> entry : data2.entrySet()) {
                    prefs.putString(entry.getKey(),entry.getValue());
                }
                prefs.commit();
            }

            // The old file is emptied and deleted even when it had no entries, so a later call
            // finds no file and does nothing.
            prefsOld.edit().clear().apply();
            configFile.delete();
        }
    }
}
