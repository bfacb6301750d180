/*
 * Receives the outcome of one permission request, by permission name.
 */
package com.callatro.lib.common.utils.permission;

public interface PermissionCallback {
    void onGranted(String permission);

    void onShowRationale(String permission);

    void onDenied(String permission);
}
