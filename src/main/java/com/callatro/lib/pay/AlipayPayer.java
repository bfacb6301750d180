/*
 * Runs an Alipay SDK payment for a prepared order string and turns the SDK's result map into calls
 * on a PayCallback. pay() starts a worker thread for the PayTask.payV2 call. It then posts the
 * result back through a Handler bound to the thread that called pay(), so the callbacks run on
 * that thread. The PayTask is built in the constructor, which needs the Context to be an Activity.
 */
package com.callatro.lib.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.f.a.f;

import java.util.Map;

public class AlipayPayer {

    private PayTask    payTask;
    private String     orderInfo;
    private PayCallback callback;

    public AlipayPayer(Context context, String orderInfo, PayCallback callback) {
        this.orderInfo = orderInfo;
        this.callback = callback;
        // The cast throws ClassCastException at construction time if the Context is not an
        // Activity.
        payTask = new PayTask((Activity) context);
    }

    public void pay() {
        // The Handler is created on the calling thread, so pay() must run on a thread that has a
        // Looper; the result is delivered back on that same thread.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user finishes or leaves the payment, which is why it runs
                // off the calling thread.
                final Map<String, String> result = payTask.payV2(orderInfo, false);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        // A null result map reports failure code 1. The other statuses map this
                        // way: 9000 to success, 8000 to pending, 6001 to cancel, 6002 to failure 3
                        // and 4000 to failure 2.
                        if (result == null) {
                            callback.onFailure(1);
                            f.a((Object) ("支付失败:支付结果解析错误"));
                            return;
                        }
                        String resultStatus = result.get("resultStatus");

                        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                        if (TextUtils.equals(resultStatus, "9000")) {
                            callback.onSuccess();
                        } else {
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            if (TextUtils.equals(resultStatus, "8000")) {
                                f.a((Object) ("等待支付结果确认"));
                                callback.onPending(8000);
                                // "支付结果确认中"
                            } else {
                                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                                // 6001代表取消支付操作
                                if (TextUtils.equals(resultStatus, "6001")) {
                                    f.a((Object) ("支付取消"));
                                    callback.onCancel(6001);
                                    // 取消支付操作
                                } else if (TextUtils.equals(resultStatus, "6002")) {

                                    f.a((Object) ("支付失败:网络连接错误"));
                                    callback.onFailure(3);

                                    // 6002代表网络连接错误
                                } else if (TextUtils.equals(resultStatus, "4000")) {
                                    f.a((Object) ("支付失败:支付码支付失败"));
                                    callback.onFailure(2);

                                    // 4000代表支付订单支付失败
                                }
                            }
                        }
                    }
                });
            }
        }).start();
    }

    public interface PayCallback {
        void onSuccess();

        void onPending(int type);

        void onFailure(int type);

        void onCancel(int type);
    }

}
