/*
 * Estimates download speed for one UID from the change in received kilobytes between calls.
 * lastTime and lastBytes are shared across all UIDs, so calls with different UIDs mix their
 * samples.
 */
package com.callatro.lib.common.utils;

import android.net.TrafficStats;

public class TrafficSpeed {

    private static long lastTime = 0l;
    private static long lastBytes = 0l;

    public static String getNetworkSpeed(int mRxUID) {
        long curBytes = getRxKilobytes(mRxUID);
        long curTime = System.currentTimeMillis();

        long span = curTime - lastTime;
        long speed = 0;
        if (span > 0) {
            // Example: 512 KB more over 2000 ms gives 512 * 1000 / 2000 = 256 KB/s.
            speed = Math.abs(curBytes - lastBytes) * 1000 / span;
        }
        lastTime = curTime;
        lastBytes = curBytes;
        return String.valueOf(speed) + " KB/s";
    }

    private static long getRxKilobytes(int mRxUID) {
        return TrafficStats.getUidRxBytes(mRxUID) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getUidRxBytes(mRxUID) / 1024);
    }

}
