/*
 * Holds process-wide settings in unsynchronized static fields and builds storage paths. Each path
 * builder starts at external storage when it is mounted, otherwise at the app's internal files
 * directory, then appends the root directory from AppContext's config. This requires the
 * AppContext instance and its config to exist. BaseMvpFragment writes displayMode back to 1 and
 * showGuide back to false whenever a fragment's view is destroyed.
 */
package com.callatro.lib.common.base;

import android.content.Context;
import android.os.Environment;

import com.callatro.lib.common.utils.StringUtils;

import java.io.File;

/**
 * global settings
 */

public class AppHelper {
    /**
     * Public and not read anywhere in this class.
     */
    public static int storageMode = 1;

    /**
     * This, retryCount and lastSyncTime start at -1 and keep that value until their setters run.
     */
    private static int pollingInterval = -1;
    private static int retryCount = -1;
    /**
     * Reset to 1 by BaseMvpFragment.onDestroyView, so a value set by one screen does not outlive
     * that screen's view.
     */
    private static int displayMode = 1;
    private static long lastSyncTime = -1;
    private static boolean syncing = false;
    private static boolean autoConnect = true;
    private static boolean firstRun = false;
    /**
     * Reset to false by BaseMvpFragment.onDestroyView.
     */
    private static boolean showGuide = false;

    public static int getPollingInterval() {
        return pollingInterval;
    }

    public static void setPollingInterval(int pollingInterval) {
        AppHelper.pollingInterval = pollingInterval;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static void setRetryCount(int retryCount) {
        AppHelper.retryCount = retryCount;
    }

    public static int getDisplayMode() {
        return displayMode;
    }

    public static void setDisplayMode(int displayMode) {
        AppHelper.displayMode = displayMode;
    }

    public static long getLastSyncTime() {
        return lastSyncTime;
    }

    public static void setLastSyncTime(long lastSyncTime) {
        AppHelper.lastSyncTime = lastSyncTime;
    }

    public static boolean isSyncing() {
        return syncing;
    }

    public static void setSyncing(boolean syncing) {
        AppHelper.syncing = syncing;
    }

    public static boolean isAutoConnect() {
        return autoConnect;
    }

    public static void setAutoConnect(boolean autoConnect) {
        AppHelper.autoConnect = autoConnect;
    }

    public static boolean isFirstRun() {
        return firstRun;
    }

    public static void setFirstRun(boolean firstRun) {
        AppHelper.firstRun = firstRun;
    }

    public static boolean isShowGuide() {
        return showGuide;
    }

    public static void setShowGuide(boolean showGuide) {
        AppHelper.showGuide = showGuide;
    }

    /**
     * Example: with external storage mounted, a root directory of R, a cloud directory of C and an
     * id of x, it gives <external root>/R/C/md5(x). The id appears only as its hash.
     */
    public static String getStoragePath(Context context, String id) {
        StringBuilder path = new StringBuilder();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            path.append(context.getFilesDir().getAbsolutePath());
        }

        path.append(File.separator)
                .append(AppContext.getInstance().getConfig().getRootDirectory())
                .append(File.separator)
                .append(AppContext.getInstance().getConfig().getCloudStorageDirectory())
                .append(File.separator)
                .append(StringUtils.md5(id));
        return path.toString();
    }

    /**
     * Same as getStoragePath, but the caller's subPath replaces the cloud storage directory; the
     * id is still hashed.
     */
    public static String getStoragePathWithSub(Context context, String subPath, String id) {
        StringBuilder path = new StringBuilder();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            path.append(context.getFilesDir().getAbsolutePath());
        }

        path.append(File.separator)
                .append(AppContext.getInstance().getConfig().getRootDirectory())
                .append(File.separator)
                .append(subPath)
                .append(File.separator)
                .append(StringUtils.md5(id));
        return path.toString();
    }

    /**
     * get the storage directory of other types
     *
     * @param context application context
     * @param dir     child directory specified
     * @return String
     */
    public static String getStorageRoot(Context context, String dir) {
        // Unlike the two methods above, nothing is hashed: dir is appended as given, giving
        // <storage root>/<root directory>/dir.
        StringBuilder path = new StringBuilder();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            path.append(context.getFilesDir().getAbsolutePath());
        }
        path.append(File.separator)
                .append(AppContext.getInstance().getConfig().getRootDirectory())
                .append(File.separator)
                .append(dir);
        return path.toString();
    }
}
