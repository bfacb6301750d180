// Stand-in for an obfuscated application-start helper of an outside library (com.e.a.a.a_2), which is not served by
// Maven Central. The app hands it the Application once at start; nothing it set up is used by the app's code, so the
// call does nothing here.
package com.e.a.a;

import android.app.Application;

public class a_2 {
    public static void a(Application application) {
    }
}
