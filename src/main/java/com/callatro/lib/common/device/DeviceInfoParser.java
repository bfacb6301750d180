/*
 * Pulls single fields out of a device status string: each getter passes the string to e.b, checks
 * the result for one key, and falls back to a second key or a fixed default when that key is
 * absent. Nothing is cached, so every call works on the string afresh.
 */
package com.callatro.lib.common.device;

import com.alibaba.a.e;
import com.callatro.lib.common.utils.TimeUtils;

public class DeviceInfoParser {
    public static String getMac(String deviceStatus) {
        e json = e.b(deviceStatus);
        if (json.containsKey("mac")) {
            return json.h("mac");
        } else {
            if (json.containsKey("device_mark")) {
                return json.h("device_mark");
            }
            // With neither key present the result is an empty string rather than null.
            return "";
        }
    }

    public static String getLockName(String deviceStatus) {
        e json = e.b(deviceStatus);
        if (json.containsKey("lock_name")) {
            return json.h("lock_name");
        } else {
            if (json.containsKey("device_name")) {
                return json.h("device_name");
            }
            return "lock";
        }
    }

    public static int getShareType(String deviceStatus) {
        e json = e.b(deviceStatus);
        if (json.containsKey("shareType")) {
            return json.g("shareType");
        }
        return -1;
    }

    public static int getShareLockTime(String deviceStatus) {
        e json = e.b(deviceStatus);
        if (json.containsKey("shareLockTime")) {
            return json.g("shareLockTime");
        }
        // A missing shareLockTime falls back to TimeUtils.getCurrentTime() divided by 1000 and
        // cast to int, not to a -1 marker like the other int getters.
        return (int) (TimeUtils.getCurrentTime() / 1000);
    }

    public static int getLocationSetup(String deviceStatus) {
        e json = e.b(deviceStatus);
        if (json.containsKey("locationSetup")) {
            return json.f("locationSetup");
        }
        return -1;
    }
}
