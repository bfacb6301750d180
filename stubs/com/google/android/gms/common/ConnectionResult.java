// Stand-in for Google Play services base (com.google.android.gms.common.ConnectionResult): the result codes of the
// Play services availability check. Play services cannot run here (see e).
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;
}
