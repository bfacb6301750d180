/*
 * Callback through which the password view reports that the shown password's countdown has ended.
 */
package com.callatro.lib.offlinelock;

public interface SmartLockTempPwdCallback {
    void onPasswordExpired();
}
