// Stand-in for an obfuscated helper of the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk.f), which is not served by Maven
// Central. The app calls a(context) once after registering; with no push service to talk to it has nothing to do.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class f {
    public static void a(Context context) {
    }
}
