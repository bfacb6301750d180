/*
 * Callbacks that CloudStoragePayClient uses to report payment, cancellation and loading state.
 */
package com.callatro.lib.pay;

public interface PayListener {

    void onPaymentSuccess(String type);

    void showLoading();

    void hideLoading();

    void onOrderCancelled();
}
