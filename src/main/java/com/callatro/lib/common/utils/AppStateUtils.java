/*
 * Answers two questions about process state through the ActivityManager taken from AppContext:
 * whether a service with a given class name is among the running services, and whether this app is
 * in the foreground. The foreground check needs two things to agree: the top activity of the most
 * recent task must belong to this package, and this process's own entry must have foreground
 * importance. Each check returns false when the manager or any list it reads is null.
 */
package com.callatro.lib.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.callatro.lib.common.base.AppContext;

import java.util.ArrayList;
import java.util.List;

public class AppStateUtils {

    /**
     * Compares fully qualified class names exactly, over at most the 500 entries that
     * getRunningServices returns. A short class name, or a service past that limit, gives false.
     */
    public static boolean isServiceRunning(String serviceClassName) {
        // 获取 ActivityManager
        ActivityManager activityManager = (ActivityManager) AppContext. getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // 获取正在运行的服务列表
        List<ActivityManager.RunningServiceInfo> runningServices = activityManager != null ?
                activityManager.getRunningServices(500) : null;
        // 遍历正在运行的服务列表
        int count = runningServices != null ? runningServices.size() : 0;
        for (int i = 0; i < count; i++) {
            ActivityManager.RunningServiceInfo runningServiceInfo = runningServices.get(i);
            // 获取服务的类名
            String className = runningServiceInfo.service.getClassName();
            // 如果类名相同，则说明服务正在运行
            if (className.equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks only at the single most recent task. The app counts as foreground when that task's top
     * activity belongs to this package and this process has foreground importance.
     */
    public static boolean isAppForeground() {
        // 获取 ActivityManager
        ActivityManager activityManager = (ActivityManager) AppContext. getAppContext().getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // 获取正在运行的任务列表
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager != null ?
                activityManager.getRunningTasks(1) : null;
        // 判断当前应用是否处于前台
        return runningTaskInfos != null && !runningTaskInfos.isEmpty() && ( runningTaskInfos.get
                (0).topActivity.getPackageName().equals(AppContext. getAppContext().getPackageName()))
                && isOwnProcessForeground(activityManager);
    }

    /**
     * Finds this process by matching pid against Process.myPid(). The result is true only when
     * importance equals IMPORTANCE_FOREGROUND exactly, so visible or service importance counts as
     * not foreground. A null list or no matching pid gives false.
     */
    private static boolean isOwnProcessForeground(ActivityManager activityManager) {
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
