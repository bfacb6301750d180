// Stand-in for RxPermissions (RxJava 1 line; not served by any registry) under its obfuscated name com.h.a.b_2.
// It shows no request dialog: each permission is reported as Android's permission state has it at subscription time
// (under Robolectric, grant permissions through the shadow application).
package com.h.a;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.Arrays;

import b.Observable;
import b.e_2;

public class b_2 {
    private final Activity activity;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    /** isGranted */
    public boolean a(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** requestEach: one result per permission, in the given order */
    public Observable<a_2> b(String... permissions) {
        return e_2.wrap(rx.Observable.from(Arrays.asList(permissions)).map(permission -> a(permission)
                ? new a_2(permission, true, false)
                : new a_2(permission, false, ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))));
    }
}
