/*
 * Keeps one partial wake lock in a static field shared by start and stop, and both are
 * synchronized. Calls to start and stop should come in pairs.
 */
package com.callatro.lib.common.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the phone awake while a monkey (automated UI exerciser) drives the app.
 */
public class MonkeyHelper {
    private static PowerManager.WakeLock wakeLock;

    public static synchronized void start(Context context) {
        // A repeated start is ignored while a lock is kept.
        if (wakeLock != null) {
            return;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "app:monkey");
            wakeLock.acquire();
        }
    }

    public static synchronized void stop() {
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            // Clearing the field lets a later start acquire a new lock.
            wakeLock = null;
        }
    }
}
