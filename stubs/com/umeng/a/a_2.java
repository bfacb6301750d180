// Stand-in for the Umeng common SDK's obfuscated UMConfigure (com.umeng.a.a_2), which is not served by Maven
// Central. It configures the Umeng analytics service, which cannot be reached from here, so each call does nothing.
package com.umeng.a;

import android.content.Context;

public class a_2 {

    /** setLogEnabled */
    public static void a(boolean enabled) {
    }

    /** setEncryptEnabled */
    public static void b(boolean enabled) {
    }

    /** init(context, deviceType, pushSecret) */
    public static void a(Context context, int deviceType, String pushSecret) {
    }
}
