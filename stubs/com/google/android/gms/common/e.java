// Stand-in for Google Play services base's obfuscated GoogleApiAvailability (com.google.android.gms.common.e). Play
// services cannot run here: the check asks the package manager for the Play services app, which is missing unless a
// test installs it (for example through Robolectric's ShadowPackageManager).
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class e {
    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private static final e INSTANCE = new e();

    /** getInstance */
    public static e a() {
        return INSTANCE;
    }

    /** isGooglePlayServicesAvailable: a ConnectionResult code. */
    public int a(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return info.enabled ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
        } catch (PackageManager.NameNotFoundException ex) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}
