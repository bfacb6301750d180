/*
 * Presenter results per step: success on code 0, the nonzero code on error, failure when the
 * request throws.
 */
package com.callatro.module.user.account;

interface CancelAccountView {
    void onMobileCodeSuccess();

    void onMobileCodeError(int errorCode);

    void onMobileCodeFailure();

    void onEmailCodeSuccess();

    void onEmailCodeError(int errorCode);

    void onEmailCodeFailure();

    void onCancelSuccess();

    void onCancelError(int errorCode);

    void onCancelFailure();
}
