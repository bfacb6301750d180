// Stand-in for the bellario remote-decoder SDK's util logger (com.bellario.cid.sdk.util.Logger,
// part of an outside SDK not available here): writes to the Android log.
package com.bellario.cid.sdk.util;

import android.util.Log;

public class Logger {
    public static void debug(String message) {
        Log.d("CidSdk", message);
    }

    public static void error(String message) {
        Log.e("CidSdk", message);
    }
}
