/*
 * Static helpers that query or change device state through Android system services, mostly reached
 * via AppContext.getAppContext(): display size and density, app version, vibration, window and
 * status bar flags, SIM and locale region checks, storage size, audio routing and headset
 * detection, input method cleanup and network interface inspection. Most methods stand alone and
 * do not depend on each other. setStatusBarDarkMode chains the two reflective status bar helpers
 * before its own platform fallback, and setAudioModeAndSpeaker relies on
 * isBluetoothHeadsetConnected below API 23. Two pairs of static fields carry state across calls:
 * the tall-screen answer is computed once and cached, and the reflective input-method field is
 * looked up once and reused.
 */
package com.callatro.lib.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.UserConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 设备的工具类，主要放一些与具体设备相关的工具
 *
 */
public class DeviceUtil {

    /**
     * isVolatileFlag records that isTallScreen has already run; isBigScreenFlag holds the cached
     * answer and only means something once the marker is true.
     */
    private static volatile boolean isVolatileFlag = false;
    private static volatile boolean isBigScreenFlag = false;
    /**
     * Reflective handle that fixInputMethodLeak caches after its first successful lookup; once
     * inputHackEnabled is cleared, that method skips all work.
     */
    private static Field inputMethodField;
    private static boolean inputHackEnabled = true;

    /**
     * 获取屏幕的宽度
     *
     * @return 屏幕的宽度
     */
    public static int getScreenWidth() {
        // Stays 0 when the window service is unavailable, so callers must treat 0 as unknown
        // rather than as a real width.
        int width = 0;

        WindowManager wm = (WindowManager) AppContext.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Point size = new Point();
            // getSize reports the area usable by the app, which may leave out system decorations;
            // isTallScreen uses getRealSize instead to measure the whole panel.
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        }

        return width;
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: at density
        // 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dip
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 100 px at density 2.75 is 36.36, and adding 0.5 then
        // truncating gives 36 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取app的versionCode
     *
     * @return app的versionCode
     */
    public static int getVersionCode() {
        // Returns 0 if the package lookup fails for any reason; the exception is only printed.
        int versionCode = 0;
        try {
            versionCode = AppContext.getAppContext().getPackageManager()
                    .getPackageInfo(AppContext.getAppContext().getPackageName(), 0).versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 获取app的versionName
     *
     * @return app的versionName
     */
    public static String getVersionName() {
        // Stays null when the lookup fails, so callers need a null check.
        String versionName = null;
        try {
            versionName = AppContext.getAppContext().getPackageManager()
                    .getPackageInfo(AppContext.getAppContext().getPackageName(), 0).versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 使设备震动
     */
    public static void vibrate() {
        try {
            final Vibrator vibrator = (Vibrator) AppContext.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // API 26+ uses a one-shot effect of 100 ms at amplitude 128, about mid-way in the
                // 1–255 range. Older releases get a pattern of 0 ms delay then 100 ms on, with
                // repeat index -1, meaning it plays once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(100, 128));
                } else {
                    //noinspection deprecation
                    vibrator.vibrate(new long[]{0, 100}, -1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 开始持续震动或停止震动
     */
    public static void toggleVibration(boolean stop) {
        try {
            Vibrator vibrator = (Vibrator) AppContext.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // With stop false the pattern waits 250 ms, then vibrates 1500 ms, and repeat
                // index 0 restarts it from the start indefinitely. A later call with stop true,
                // which calls cancel(), is the way shown to end it.
                if (!stop) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createWaveform(new long[]{250, 1500}, 0));
                    } else {
                        //noinspection deprecation
                        vibrator.vibrate(new long[]{250, 1500}, 0);
                    }
                } else {
                    vibrator.cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断某activity是否含有NavigationBar。
     * 通过遍历DecorView的直接子view，如果有子view的Id对应的资源名称是 "navigationBarBackground"，我们就认为Activity有NavigationBar。
     *
     * @param activity activity
     * @return 是否含有NavigationBar
     */
    public static boolean hasNavigationBar(@NonNull Activity activity) {
        boolean hasNavigationBar = false;
        ViewGroup rootView = ((ViewGroup) activity.getWindow().getDecorView());
        if (null != rootView) {
            String id = "";
            for (int i = 0; i < rootView.getChildCount(); i++) {
                // A child without an id keeps the package name in id, so only a child whose
                // resource entry name equals the literal sets the result to true and ends the
                // loop; if none match, the result stays false.
                id = rootView.getChildAt(i).getContext().getPackageName();
                if (rootView.getChildAt(i).getId() != View.NO_ID) {
                    id = activity.getResources().getResourceEntryName(rootView.getChildAt(i).getId());
                }
                if ("navigationBarBackground".equals(id)) {
                    hasNavigationBar = true;
                    break;
                }
            }
        }
        return hasNavigationBar;
    }
    /**
     * 设置全屏
     */
    public static void setFullScreen(Activity activity, boolean fullScreen){
        // The fullscreen bit is set or cleared on the current attributes and written back with
        // setAttributes so the window applies it; FLAG_LAYOUT_NO_LIMITS is cleared in both
        // directions.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if(fullScreen) {
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        activity.getWindow().setAttributes(lp);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 获取OpenGL ES 版本
     * @return OpenGL ES 版本
     */
    public static int getGlEsVersion() {
        // reqGlEsVersion packs the major version in the upper 16 bits and the minor in the lower
        // 16. The fallback 0x10000, used when the activity service or its info is missing,
        // therefore reads as 1.0.
        ActivityManager am = (ActivityManager) AppContext.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = null;
        if (am != null) {
            info = am.getDeviceConfigurationInfo();
        }
        int reqGlEsVersion = info != null ? info.reqGlEsVersion : 0x10000;// 0x20000 (two), 0x30000 (three)
        return reqGlEsVersion;
    }

    /**
     * 获取Sim的运营商代码
     * 其中前3位为国家代码（中国为460）
     *
     * @return 运营商代码，SIM卡未就绪时返回null
     */
    private static String getSimOperator() {
        // Only a READY SIM yields the operator code. Absent, locked or not-ready SIMs, and any
        // exception from the telephony service, all yield null.
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                return tm.getSimOperator();
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * 判断字符串是否是null、空或者包含"null"
     */
    private static boolean isNullOrEmpty(String string) {
        // The null test runs first, so the later tests never see null. The contains test ignores
        // case, so "NULL" or "46000null" also count as empty.
        return string == null || string.equals("") || string.toLowerCase(Locale.US).contains("null");
    }

    /**
     * 根据SIM卡判断是否是中国的SIM卡
     */
    public static boolean isChinaMobileSim() {
        // For example, an operator of "46001" returns true, while "310260", null or an empty
        // string return false; isNullOrEmpty guards the startsWith call against null.
        String operator = getSimOperator();
        return !isNullOrEmpty(operator) && operator.startsWith("460");
    }

    /**
     * 判断是否是国内服务器
     * 返回值为true的条件:
     * 1.根据SIM卡判断是中国SIM卡
     * 2.否则，系统语言地区为指定的几种之一
     */
    public static boolean isDomesticRegion() {
        // A true SIM check settles the answer. The trimmed locale string from getLocaleLanguage is
        // compared only when the SIM check is false.
        boolean isDomesticRegion;
        isDomesticRegion = isChinaMobileSim();
        if (!isDomesticRegion) {
            String language = getLocaleLanguage();
            if (language != null) {
                isDomesticRegion = language.trim().equals("") || language.trim().equals("") || language.trim().equals("")
                        || language.trim().equals("") || language.trim().equals("");
            }
        }
        return isDomesticRegion;
    }

    /**
     * 根据系统语言地区判断是否属于特定的语言环境
     */
    public static boolean isLanguageUnsupported() {
        String language = getLocaleLanguage();
        return language.contains("") ||
                language != null && (
                        language.trim().equals("") ||
                                language.trim().equals("") ||
                                language.trim().equals("") ||
                                language.trim().equals("") ||
                                language.trim().equals(""));
    }

    /**
     * 获取系统语言&地区，没有匹配的语言地区时返回系统语言
     */
    public static String getLocaleLanguage() {
        // API 26+ reads the DISPLAY category default, which is the locale used for showing UI
        // text; older releases have only the single default. Each locale method below repeats the
        // same selection.
        Locale systemDefault;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            systemDefault = Locale.getDefault(Locale.Category.DISPLAY);
        } else {
            //noinspection deprecation
            systemDefault = Locale.getDefault();//getLanguage()是ISO 639-1 alpha-2中定义的两字母缩写而getCountry()是ISO 3166 alpha-2中定义的两字母缩写
        }
        String systemLanguage = systemDefault.getLanguage();//获取系统语言
        // The country is lowercased, so the comparisons below do not depend on the uppercase form
        // in which the platform normally reports country codes.
        String systemCountry = systemDefault.getCountry().toLowerCase();//获取系统地区
        // The bare language code is the default result. It is replaced only when both the language
        // and the country match one of the listed pairs; languages outside the two listed groups
        // pass through unchanged.
        String language_Country_RFC_3066 = systemLanguage;
        if (systemLanguage != null) {
            if ("".equals(systemLanguage)) {
                if ("".equals(systemCountry)) {
                    language_Country_RFC_3066 = "";
                } else if ("".equals(systemCountry)) {
                    language_Country_RFC_3066 = "";
                } else if ("".equals(systemCountry)) {
                    language_Country_RFC_3066 = "";
                } else if ("".equals(systemCountry)) {
                    language_Country_RFC_3066 = "";
                } else if ("".equals(systemCountry)) {
                    language_Country_RFC_3066 = "";
                }
            } else if ("".equals(systemLanguage)) {
                if ("".equals(systemCountry)) {
                    language_Country_RFC_3066 = "";
                } else if ("".equals(systemCountry)) {
                    language_Country_RFC_3066 = "";
                }
            }
        }
        return language_Country_RFC_3066;

    }
    /**
     * Returns null only if getLanguage() returns null; otherwise the result is one of two fixed
     * strings, chosen by a single language match.
     */
    public static String getLanguageSimple() {
        String language = null;
        Locale systemDefault;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            systemDefault = Locale.getDefault(Locale.Category.DISPLAY);
        } else {
            //noinspection deprecation
            systemDefault = Locale.getDefault();//getLanguage()是ISO 639-1 alpha-2中定义的两字母缩写而getCountry()是ISO 3166 alpha-2中定义的两字母缩写
        }
        String lang = systemDefault.getLanguage();//获取系统语言
        if (lang != null) {
            if ("".equals(lang)) {
                language = "";
            } else {
                language = "";
            }
        }
        return language;
    }

    /**
     * Three-way variant: two language codes map to their own fixed strings, and every other
     * language gets the third.
     */
    public static String getLanguageFallback() {
        String language = null;
        Locale systemDefault;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            systemDefault = Locale.getDefault(Locale.Category.DISPLAY);
        } else {
            //noinspection deprecation
            systemDefault = Locale.getDefault();//getLanguage()是ISO 639-1 alpha-2中定义的两字母缩写而getCountry()是ISO 3166 alpha-2中定义的两字母缩写
        }
        String lang = systemDefault.getLanguage();//获取系统语言
        if (lang != null) {
            if ("".equals(lang)) {
                language = "";
            } else if ("".equals(lang)) {
                language = "";
            } else {
                language = "";
            }
        }
        return language;
    }

    public static String getLocaleTag() {
        String tag = null;
        Locale systemDefault;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            systemDefault = Locale.getDefault(Locale.Category.DISPLAY);
        } else {
            //noinspection deprecation
            systemDefault = Locale.getDefault();//getLanguage()是ISO 639-1 alpha-2中定义的两字母缩写而getCountry()是ISO 3166 alpha-2中定义的两字母缩写
        }
        String systemLanguage = systemDefault.getLanguage();//获取系统语言
        if (systemLanguage != null) {
            if ("".equals(systemLanguage)) {
                tag = "";
            } else if ("".equals(systemLanguage)) {
                tag = "";
            } else {
                // Other languages become language, hyphen and country, with the country kept as
                // reported: en_US gives "en-US", and a locale with no country gives "en-".
                tag = systemLanguage + "-"+ systemDefault.getCountry();
            }
        }
        return tag;
    }

    /**
     * Two-way mapping like getLanguageSimple; the result is null only when getLanguage() returns
     * null.
     */
    public static String getLanguageDisplay() {
        String language = null;
        Locale systemDefault;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            systemDefault = Locale.getDefault(Locale.Category.DISPLAY);
        } else {
            //noinspection deprecation
            systemDefault = Locale.getDefault();//getLanguage()是ISO 639-1 alpha-2中定义的两字母缩写而getCountry()是ISO 3166 alpha-2中定义的两字母缩写
        }
        String systemLanguage = systemDefault.getLanguage();//获取系统语言
        if (systemLanguage != null) {
            if ("".equals(systemLanguage)) {
                language = "";
            } else {
                language = "";
            }
        }
        return language;
    }

    /**
     * 第一次进入该版本
     */
    public static boolean checkVersionChanged() {
        try {
            // Compares the installed versionCode of UserConfig.packageName with the value stored
            // under "version_key" (default 0). A larger installed code is saved and reported as
            // true, so the first call after an install or upgrade returns true and later calls
            // return false. An equal or lower code returns false and leaves the stored value
            // unchanged, as does a missing package.
            int versionCode = AppContext.getAppContext().getPackageManager()
                    .getPackageInfo(UserConfig.packageName,0).versionCode;
            if (versionCode > PreferenceUtils.getIntOrDefault(AppContext.getAppContext(),"version_key", 0)) {
                PreferenceUtils.putInt(AppContext.getAppContext(),"version_key",versionCode);
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getTotalRomSize(Context context) {
        // Measures the data partition rather than external storage. Total bytes are block size
        // times block count, e.g. 4096 × 1,000,000 = 4,096,000,000, and the text comes from
        // FormatUtil.FileLogger.formatSize.
        File sdcardDir = Environment.getDataDirectory();
        StatFs sdStat = new StatFs(sdcardDir.getPath());
        String path = FormatUtil.FileLogger.formatSize(sdStat.getBlockSizeLong() * sdStat.getBlockCountLong());
        return path;
    }

    public static String getAvailableRomSize(Context context) {
        File sdcardDir = Environment.getDataDirectory();
        StatFs sdStat = new StatFs(sdcardDir.getPath());
        // Same as getTotalRomSize, but multiplies by the blocks available to the app, which can be
        // fewer than the partition's free blocks.
        String path = FormatUtil.FileLogger.formatSize(sdStat.getBlockSizeLong() * sdStat.getAvailableBlocksLong());
        return path;
    }

    /**
     * 设置是耳机还是扬声器
     */
    public static void setAudioModeAndSpeaker(int mode) {
        AudioManager audioManager = (AudioManager) AppContext.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(mode);
            // Every call forces the voice-call stream to its maximum; flags 0 means no volume UI
            // or sound is shown.
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AudioDeviceInfo[] deviceInfos = audioManager.getDevices(
                        AudioManager.GET_DEVICES_OUTPUTS);
                // On API 23+ the loop stops at the first output that is a wired headphone or
                // headset, a Bluetooth SCO or A2DP device, or a USB headset, and turns the speaker
                // off. Each non-matching output seen before it turns the speaker on. So any
                // headset present leaves the speaker off, none leaves it on, and an empty device
                // list leaves the speaker setting untouched.
                for (AudioDeviceInfo audioDeviceInfo : deviceInfos) {
                    int type = audioDeviceInfo.getType();
                    com.f.a.f.a((Object) ("DeviceUtil----audioDeviceInfo.getType = " + type));
                    if ((type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                            type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                            type == AudioDeviceInfo.TYPE_USB_HEADSET)) {
                        audioManager.setSpeakerphoneOn(false);
                        return;
                    }
                    audioManager.setSpeakerphoneOn(true);
                }
            } else {
                // Below API 23 there is no device list, so only the wired-headset query and
                // isBluetoothHeadsetConnected decide; either one being present routes audio away
                // from the speaker.
                final boolean isWiredHeadsetOn = audioManager.isWiredHeadsetOn();
                com.f.a.f.a((Object) ("DeviceUtil----isWiredHeadsetOn = " + isWiredHeadsetOn));
                com.f.a.f.c("DeviceUtil----isWiredHeadsetOn = " + isBluetoothHeadsetConnected());
                if (!isWiredHeadsetOn && !isBluetoothHeadsetConnected()) {
                    audioManager.setSpeakerphoneOn(true);
                } else {
                    audioManager.setSpeakerphoneOn(false);
                }

            }
        }
    }

    /**
     * 设置是否开启扬声器
     */
    public static void setSpeakerOn(boolean isOn,boolean bluetoothOnly) {
        AudioManager audioManager = (AudioManager) AppContext.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // bluetoothOnly takes precedence: the speaker is turned off regardless of isOn.
            if (bluetoothOnly) {
                audioManager.setSpeakerphoneOn(false);
            } else {
                audioManager.setSpeakerphoneOn(isOn);
            }
        }

    }

    /**
     * 判断是否有蓝牙耳机连接上
     */
    public static boolean isBluetoothHeadsetConnected() {
        // Returns false when there is no adapter or it is disabled. Otherwise it returns true
        // exactly when the A2DP, HEADSET or HEALTH profile reports STATE_CONNECTED, checked in
        // that order.
        boolean isConnection = true;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(mBluetoothAdapter!= null){
            if(mBluetoothAdapter.isEnabled()){
                int headset = mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);//framework 耳机连接状态

                int a2dp = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);//framework 耳机连接状态

                int health = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);
                if (a2dp == BluetoothHeadset.STATE_CONNECTED) {
                    health = a2dp;
                } else if(headset == BluetoothHeadset.STATE_CONNECTED) {
                    health = headset;
                } else if(health == BluetoothHeadset.STATE_CONNECTED){

                } else{
                    // Any state other than connected, including connecting, collapses to -1.
                    // STATE_CONNECTED is never -1, so the final test only separates connected from
                    // not connected.
                    health = -1;
                }
                isConnection = health != -1;
            }else{
                isConnection = false;
            }

        }else {
            isConnection = false;
        }
        return isConnection;
    }

    /**
     * 系统状态栏设置深色图标，主要用于浅色背景
     *
     * @param activity 当前activity
     * @return 1 小米方式成功，2 魅族方式成功，3 Android 6.0及以上方式成功，0 未设置
     */
    public static int setStatusBarDarkMode(Activity activity) {
        // Tries the reflective helpers first and stops at the first one that succeeds, so a device
        // where setMiuiDarkStatusBar works returns 1 even on API 23+. The platform flag path runs
        // only when both helpers return false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            //小米、魅族
            if (setMiuiDarkStatusBar(activity, true)) {
                return 1;
            }
            if (setMeizuDarkStatusBar(activity.getWindow(), true)) {
                return 2;
            }
            //google(基于android 6.0及以上版本)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives dark icons, and
                // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN also lets content draw behind the status bar,
                // so layouts must leave room for it. This call replaces any other visibility flags
                // on the decor view.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //设置浅色状态栏主题
                return 3;
            }
        }
        return 0;
    }

    /**
     * 设置状态栏深色浅色切换(魅族)
     *
     * @param window window
     * @param dark   是否设置为深色字体
     * @return 是否成功
     */
    public static boolean setMeizuDarkStatusBar(Window window, boolean dark) {
        try {
            // A null window returns false.
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();

                // A static int bit is read from one hidden LayoutParams field, and an instance int
                // from a second field of the window's attributes. The bit is ORed in or masked
                // out, written back and reapplied with setAttributes. If either field is absent,
                // getDeclaredField throws and the method returns false without changing anything.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field flagField = WindowManager.LayoutParams.class
                        .getDeclaredField("");
                darkFlag.setAccessible(true);
                flagField.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = flagField.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                flagField.setInt(lp, value);
                window.setAttributes(lp);
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 设置小米状态栏深色浅色切换
     *
     * @param activity activity
     * @param dark     是否设置为深色字体
     * @return 是否成功
     */
    public static boolean setMiuiDarkStatusBar(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag;
                // A failure to load the class, read the flag or find setExtraFlags returns false
                // before the system UI flags are touched, which lets setStatusBarDarkMode fall
                // through to its next approach.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes (value, mask). Dark passes the flag as both, setting it;
                // light passes 0 with the flag as the mask, clearing only that bit.
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
            } catch (Exception e) {
                return false;
            }
            try {
                // On API 23+ the platform light-status-bar flag is kept in step. Clearing passes
                // 0, which removes every visibility flag on the decor view, not just the light-bar
                // one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if(dark){
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //设置浅色状态栏主题
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(0);
                    }
                }
                return true;
            } catch (Exception ignored) {
            }
            // Reached only if the visibility call threw; the success of the extra-flag step is
            // still reported.
            return true;
        }
        return false;

    }

    /**
     * 是否是大屏机，大屏判断的逻辑为分辨率最长边/最短边 >= 1.97F，结果只计算一次
     * @return true or false
     */
    public static boolean isTallScreen() {
        // The marker is set before measuring, so the first call's outcome is cached for the life
        // of the process. That includes the early false below API 21 and the false when the window
        // service is missing.
        if (isVolatileFlag) {
            return isBigScreenFlag;
        }
        isVolatileFlag = true;
        isBigScreenFlag = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager windowManager = (WindowManager)AppContext.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point realSize = new Point();
            // getRealSize measures the whole panel, including the system bars.
            display.getRealSize(realSize);
            float width, height;
            // Ordering the sides makes the ratio independent of orientation. 1080×2160 in either
            // rotation gives 2160 / 1080 = 2.0, which passes 1.97, while 1080×1920 gives about
            // 1.78 and fails.
            if (realSize.x < realSize.y) {
                width = realSize.x;
                height = realSize.y;
            } else {
                width = realSize.y;
                height = realSize.x;
            }
            if (height / width >= 1.97F) {
                isBigScreenFlag = true;
            }
        }
        return isBigScreenFlag;
    }

    /**
     * 通过反射将 InputMethodManager 的 mLastSrvView 置空
     *
     * @param context context
     */
    public static void fixInputMethodLeak(Context context) {
        // Once inputHackEnabled is false, every later call returns at once.
        if(!inputHackEnabled){
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        // The name list has one entry. After it resolves, the Field is cached in inputMethodField
        // and reused on every later call instead of being looked up again.
        String[] views = {"mLastSrvView"};
        for (String mView : views) {
            try {
                if (inputMethodField == null) {
                    inputMethodField = inputMethodManager.getClass().getDeclaredField(mView);
                }
                if (inputMethodField == null) {
                    inputHackEnabled = false;
                }
                if (inputMethodField != null) {
                    inputMethodField.setAccessible(true);
                    // Setting the field to null drops the manager's reference to its last served
                    // view, so that view is no longer reachable through the system service.
                    inputMethodField.set(inputMethodManager, null);
                }
            }catch (Throwable throwable){
                // Any failure, including a missing field, is printed and swallowed; while
                // inputMethodField is still null, the next call retries the lookup.
                throwable.printStackTrace();
            }
        }
    }

    /**
     * java方法 判断手机的网络中是否有vpn
     *
     * @return true 已使用vpn，false 未使用vpn
     */
    public static boolean isVpnUsed2() {
        try {
            // Walks every interface, skipping ones that are down or have no addresses, and returns
            // true at the first whose name equals either literal. No match, a null enumeration or
            // any Throwable yields false.
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if(niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    if(!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    com.f.a.f.a((Object) ("isVpnUsed() NetworkInterface Name: " + intf.getName()));

                    if("".equals(intf.getName())
                            || "".equals(intf.getName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
        return false;
    }
}
