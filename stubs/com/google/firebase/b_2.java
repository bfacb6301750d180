// Stand-in for Firebase's obfuscated FirebaseApp (com.google.firebase.b_2): the default app the push SDK hangs off.
// Nothing here talks to Firebase servers, which cannot be reached from here.
package com.google.firebase;

import android.content.Context;

public class b_2 {
    private static b_2 defaultApp;

    /** initializeApp: creates the default app once and returns it. */
    public static synchronized b_2 a(Context context) {
        if (defaultApp == null) {
            defaultApp = new b_2();
        }
        return defaultApp;
    }

    /** The default app, or null before a(context) has created it. */
    public static synchronized b_2 d() {
        return defaultApp;
    }

    /** delete: drops this app, so the next a(context) creates a new one. */
    public void e() {
        synchronized (b_2.class) {
            if (defaultApp == this) {
                defaultApp = null;
            }
        }
    }
}
