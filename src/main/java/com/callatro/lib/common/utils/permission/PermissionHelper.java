/*
 * Requests Android runtime permissions through one shared helper instance and reports each result
 * to a PermissionCallback. Callers bind an activity with withActivity before requesting, and that
 * activity stays on the shared instance for all later callers. A request runs only on API 23 or
 * later, with a live activity and a non-null callback; otherwise nothing happens and the callback
 * is never invoked. isPermissionGranted follows the same checks and falls back to true when they
 * fail.
 */
package com.callatro.lib.common.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

public class PermissionHelper {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PermissionHelper instance;
    /**
     * Set by withActivity and shared by every user of the singleton, so the most recent
     * withActivity call wins.
     */
    private Activity activity;

    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) instance = new PermissionHelper();
            }
        }
        return instance;
    }

    /**
     * Returns this so calls chain, as in getInstance().withActivity(a).isPermissionGranted(p).
     */
    public PermissionHelper withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void requestPermissions(final PermissionCallback callback, String... permissions) {
        // If any check fails the call returns silently, so callers get no callback at all.
        if (isAboveMarshmallow() && isActivityAlive() && callback != null) {
            new com.h.a.b_2(activity).b(permissions).b(new b.c.b_2() {
                @Override
                public void call(Object permission) {
                    // Each emitted value is cast to a_2 and sent to handleResult.
                    handleResult((com.h.a.a_2) permission);
                }

                public void handleResult(com.h.a.a_2 permission) {
                    // b is tested first, then c, and onDenied is the fallback; each callback
                    // receives a.
                    if (permission.b) {
                        callback.onGranted(permission.a);
                    } else if (permission.c) {
                        callback.onShowRationale(permission.a);
                    } else {
                        callback.onDenied(permission.a);
                    }
                }
            });
        }
    }

    public void requestStoragePermissions(final PermissionCallback callback) {
        // Same request and dispatch as requestPermissions, with both storage permissions asked for
        // together.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (isAboveMarshmallow() && isActivityAlive() && callback != null) {
            new com.h.a.b_2(activity).b(permissions).b(new b.c.b_2() {
                @Override
                public void call(Object permission) {
                    handleResult((com.h.a.a_2) permission);
                }

                public void handleResult(com.h.a.a_2 permission) {
                    if (permission.b) {
                        callback.onGranted(permission.a);
                    } else if (permission.c) {
                        callback.onShowRationale(permission.a);
                    } else {
                        callback.onDenied(permission.a);
                    }
                }
            });
        }
    }

    /** Always true below API 23 or when no live activity is set. */
    public boolean isPermissionGranted(String permission) {

        // Only when both checks pass is the answer taken from a new b_2 built on the bound
        // activity.
        return !(isAboveMarshmallow() && isActivityAlive()) || new com.h.a.b_2(activity).a(permission);
    }


    private boolean isAboveMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private boolean isActivityAlive() {

        boolean isDestroyed = false;
        // isDestroyed is only available from API 17, so older versions check only for null and
        // finishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isDestroyed = activity != null && activity.isDestroyed();
        }
        // A null activity counts as not alive.
        return activity != null && !activity.isFinishing() && !isDestroyed;
    }
}
