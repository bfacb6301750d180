/*
 * Drives purchase and cancellation of a cloud-storage order for a screen that supplies a
 * PayListener. startPay picks a method. Alipay goes straight to a server order request, while card
 * payment first shows a card-entry dialog, turns the card into a Stripe token through
 * StripeTokenFetcher, and then makes the same request with that token. A successful Alipay reply
 * is handed to AlipayPayer, whose result decides the outcome; a successful Stripe reply is itself
 * the payment success. Loading, success and cancellation are reported through the listener, and
 * errors are shown as toasts.
 */
package com.callatro.lib.pay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import b.l;
import b.c.b_2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bus.SubscriptionUtils;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.api.ElinkApi;
import com.f.a.f;
import com.stripe.android.model.Card;
import com.stripe.android.view.CardMultilineWidget;

public class CloudStoragePayClient {

    /**
     * Holds only the handle from the most recent order request; each call to requestAliPayOrder
     * replaces it, and release() passes it to SubscriptionUtils.unsubscribeIfActive.
     */
    private l orderSubscription;  // 请求订单的订阅
    private l cancelSubscription; // 取消订单的订阅

    /**
     * May be null; every listener call in this class checks it for null first.
     */
    private PayListener listener;
    private Context     context;

    public CloudStoragePayClient(Context context, PayListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * payWay 1 means Alipay with an empty token, 2 only shows a not-supported toast, and 3 opens
     * the card dialog; any other value asks the user to choose a method. Only the card path shows
     * loading before the request.
     */
    public void startPay(int payWay, String orderId) {
        switch (payWay) {
            case 1:
                requestAliPayOrder("Alipay", orderId, "");
                break;
            case 2:
                BaseActivity.showErrorToast(R.string.cloud_service_no_support_wx_yet);
                break;
            case 3:
                showCardPayDialog(orderId);
                break;
            default:
                BaseActivity.showErrorToast(R.string.cloud_storage_select_pay_way);
                break;
        }
    }

    private void showCardPayDialog(final String orderId) {
        // The widget lives only inside this dialog; the card is read from it when the positive
        // button is pressed.
        final CardMultilineWidget cardWidget = new CardMultilineWidget(context);
        new MaterialDialog.Builder(context)
                .customView(cardWidget, true)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showLoading();
                        // If getCard returns null, StripeTokenFetcher reports code 100, which
                        // shows the credit-card error toast below. Card validation failures are
                        // reported synchronously, inside this click.
                        Card card = cardWidget.getCard();
                        new StripeTokenFetcher(context, card,
                                new StripeTokenFetcher.TokenCallback2() {
                                    @Override
                                    public void onSuccess2(String tokenId) {
                                        f.a((Object) ("CloudStoragePayClient----------tokenId received"));
                                        // The Stripe token takes the place of the empty token used
                                        // on the Alipay path; loading stays shown until the order
                                        // reply arrives.
                                        requestAliPayOrder("Stripe", orderId, tokenId);
                                    }

                                    @Override
                                    public void onError2(int error_code) {
                                        f.a((Object) ("CloudStoragePayClient----------error_code = " + error_code + " ; " + Thread.currentThread().getName()));
                                        hideLoading();
                                        // Code 100 means no card object was available. Other codes
                                        // from StripeTokenFetcher go into the generic pay-fail
                                        // message; for example, an invalid CVC shows it with 104.
                                        if (error_code == 100) {
                                            BaseActivity.showErrorToast(R.string.cloud_service_pay_credit_card_error);
                                        } else {
                                            BaseActivity.showToast(String.format(AppContext.getAppContext().getString(R.string.cloud_service_pay_fail), error_code));
                                        }
                                    }
                                });
                    }
                })
                .show();
    }

    //1、请求订单
    private void requestAliPayOrder(final String payType, final String orderId, final String token) {
        // Sends the user name, login token, order id, payment type and card token (empty for
        // Alipay) in one request; the first b_2 receives the String reply and the second a
        // Throwable.
        orderSubscription = ElinkApi.getInstance()
                .verifyPassword(UserConfig.getCurrentUsername(),
                        UserConfig.getLoginToken(),
                        orderId,
                        payType,
                        token)
                .a(new b_2() {
                            @Override
                            public void call(Object o) {
                                handleResponse((String) o);
                            }

                            public void handleResponse(String res) {
                                // Loading is hidden for every reply, including empty ones and
                                // replies on the Alipay path, where it was never shown.
                                hideLoading();

                                // An empty reply ends the flow with no toast and no listener call.
                                if (TextUtils.isEmpty(res)) {
                                    return;
                                }
                                f.a((Object) ("CloudStoragePayClient-----  reqOrderForAliPay ： " + res));

                                // A type value of 0 marks server success; any other value is a
                                // failure whose message depends on the payment type.
                                if (MessageBuilder.getTypeValue(res) == 0) { //成功
                                    //开始调用支付设置
                                    switch (payType) {
                                        case "Alipay":
                                            // Removing "amp;" turns "a=1&amp;b=2" into "a=1&b=2"
                                            // before the order string goes to Alipay.
                                            startAliPay(MessageBuilder.getData(res).replaceAll("amp;", ""));
                                            break;
                                        case "Stripe":
                                            // For Stripe the server reply alone confirms payment;
                                            // no further client step follows.
                                            notifyPaymentSuccess("Stripe");
                                            break;
                                    }
                                } else {
                                    if (payType.equals("Stripe")) {
                                        // A Stripe failure shows the server's own Stripe message
                                        // when the reply carries one, and the generic failure text
                                        // otherwise.
                                        String stripeMessage = MessageBuilder.getStripeMessage(res);
                                        if (TextUtils.isEmpty(stripeMessage)) {
                                            BaseActivity.showErrorToast(R.string.get_failed);
                                        } else {
                                            BaseActivity.showToast(stripeMessage);
                                        }
                                    } else {
                                        BaseActivity.showErrorToast(R.string.get_failed);
                                    }
                                }
                            }
                        },
                        new b_2() {
                            @Override
                            public void call(Object o) {
                                handleError((Throwable) o);
                            }

                            public void handleError(java.lang.Throwable throwable) {
                                // A failed request, as opposed to a failure reply, always shows
                                // the generic failure toast for both payment types.
                                hideLoading();
                                BaseActivity.showErrorToast(R.string.get_failed);
                                f.a(throwable, "CloudStoragePayClient-----  reqOrderForAliPay ");
                            }
                        });
    }

    //2、开启支付宝支付
    private void startAliPay(String orderInfo) {
        f.a((Object) "CloudStoragePayClient-- aliPay start");
        // Only onSuccess reaches the listener. Pending, failure and cancel all show the same
        // pay-fail message with the code: 8000 for pending, 6001 for cancel, or 1 for a missing
        // result.
        new AlipayPayer(context, orderInfo, new AlipayPayer.PayCallback() {
            @Override
            public void onSuccess() {
                notifyPaymentSuccess("Alipay");
            }

            @Override
            public void onPending(int type) {
                f.a((Object) "CloudStoragePayClient--alipay dealing ...");
                BaseActivity.showToast(String.format(AppContext.getAppContext().getString(R.string.cloud_service_pay_fail), type));
            }

            @Override
            public void onFailure(int type) {
                BaseActivity.showToast(String.format(AppContext.getAppContext().getString(R.string.cloud_service_pay_fail), type));
            }

            @Override
            public void onCancel(int type) {
                f.a((Object) "CloudStoragePayClient--alipay cancel ...");
                BaseActivity.showToast(String.format(AppContext.getAppContext().getString(R.string.cloud_service_pay_fail), type));
            }
        }).pay();
    }

    /**
     * 取消订单
     */
    public void cancelOrder(String orderID) {
        // Unlike the order request, cancellation always shows loading first, and every outcome
        // hides it again.
        showLoading();
        cancelSubscription = ElinkApi.getInstance()
                .shareDevice(UserConfig.getCurrentUsername(),
                        UserConfig.getLoginToken(),
                        orderID).a(new b_2() {
                    @Override
                    public void call(Object o) {
                        handleResponse((String) o);
                    }

                    public void handleResponse(String res) {
                        hideLoading();
                        if (TextUtils.isEmpty(res)) {
                            return;
                        }
                        f.c("CloudStoragePayClient----cancelCloudServiceOrder result = " + res);
                        // Only a type value of 0 triggers onOrderCancelled. An empty reply returns
                        // silently, while other replies and request errors show the cancel-failed
                        // toast.
                        if (MessageBuilder.getTypeValue(res) == 0) { //成功
                            if (listener != null) {
                                listener.onOrderCancelled();
                            }
                        } else {//失败
                            BaseActivity.showFailToast(AppContext.getAppContext().getString(R.string.cloud_storage_cancel_order_failed), R.drawable.common_ic_toast_failed);
                        }
                    }
                },
                        new b_2() {
                            @Override
                            public void call(Object o) {
                                handleError((Throwable) o);
                            }

                            public void handleError(java.lang.Throwable throwable) {
                                hideLoading();
                                BaseActivity.showFailToast(AppContext.getAppContext().getString(R.string.cloud_storage_cancel_order_failed), R.drawable.common_ic_toast_failed);
                                f.a(throwable, "CloudStoragePayClient----cancelCloudServiceOrder");
                            }
                        });
    }

    private void showLoading() {
        if (listener != null) {
            listener.showLoading();
        }
    }

    private void hideLoading() {
        if (listener != null) {
            listener.hideLoading();
        }
    }

    private void notifyPaymentSuccess(String type) {
        if (listener != null) {
            listener.onPaymentSuccess(type);
        }
    }

    /**
     * Call when the client is no longer needed; it hands the latest order and cancel request
     * handles to SubscriptionUtils.unsubscribeIfActive, including any field never assigned and
     * still null.
     */
    public void release() {
        //释放所有订阅事件
        SubscriptionUtils.unsubscribeIfActive(orderSubscription);
        SubscriptionUtils.unsubscribeIfActive(cancelSubscription);
    }
}
