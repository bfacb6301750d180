// Stand-in for the bellario remote-decoder SDK's logger (com.bellario.cid.sdk.log.Logger, part of
// an outside SDK not available here): writes to the Android log.
package com.bellario.cid.sdk.log;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.d("CidSdk", message);
    }
}
