package com.callatro.lib.common.base;

import android.content.Context;
import android.os.Bundle;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callatro.lib.common.R;
import com.callatro.lib.common.bus.RxManager;
import com.callatro.lib.common.bus.SubscriptionUtils;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.ToastUtils2;
import com.callatro.lib.common.widget.kprogresshud.ProgressHud;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

/**
 * Base of every screen. onCreate creates rxManager, sets the layout from getLayoutId2 (0 sets
 * none) and binds its views with ButterKnife, then calls initViews and initData. It owns one
 * progress dialog and one pending reply timeout.
 */
public abstract class BaseActivity extends com.j.a.b.a.a_2 {
    /** Server code for "no network", shown by showErrorCode. */
    public static final int CODE_NO_NETWORK = 785;
    /** Code that a timed-out request reports (see subscribe and dismissAndCheckTimeout). */
    public static final int CODE_TIMEOUT = -999;
    /** Seconds that subscribe waits for a reply. */
    private static final int DEFAULT_TIMEOUT = 10;

    public RxManager rxManager;
    private Unbinder unbinder;
    private ProgressHud progressHud;
    private Subscription timeoutSubscription;

    /**
     * @return the layout resource of this screen, or 0 for none
     */
    protected abstract int getLayoutId2();

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxManager = new RxManager();
        int layoutId = getLayoutId2();
        if (layoutId != 0) {
            setContentView(layoutId);
            unbinder = ButterKnife.bind(this);
        }
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        cancelTimeout();
        rxManager.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    public void showProgress() {
        if (isFinishing()) return;
        if (progressHud == null) {
            progressHud = ProgressHud.create(this).setDimAmount(0.5f).setCancellable(true);
        }
        if (!progressHud.isShowing()) {
            progressHud.setLabel(null).setCancellable(true).show();
        }
    }

    /**
     * Shows the progress with message under it; cancellable says whether the back key closes it.
     */
    public void showProgressWithMessage(String message, boolean cancellable) {
        if (isFinishing()) return;
        if (progressHud == null) {
            progressHud = ProgressHud.create(this).setDimAmount(0.5f);
        }
        progressHud.setLabel(message).setCancellable(cancellable).show();
    }

    public void dismissProgress() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }

    /**
     * Calls listener.onIndexSelected(index) on the main thread after the default timeout, unless
     * dismissAndCheckTimeout or the end of the screen comes first. A new call replaces the
     * pending one.
     */
    public void subscribe(int index, IndexListener listener) {
        subscribeWithTimeout(DEFAULT_TIMEOUT, index, listener);
    }

    public void subscribeWithTimeout(int seconds, final int index, final IndexListener listener) {
        cancelTimeout();
        timeoutSubscription = Observable.timer(seconds, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (listener != null) {
                            listener.onIndexSelected(index);
                        }
                    }
                });
    }

    /**
     * Dismisses the progress and cancels the pending timeout. Returns true, after the timeout
     * toast, only for CODE_TIMEOUT; the caller handles every other code.
     */
    public boolean dismissAndCheckTimeout(int code) {
        dismissProgress();
        cancelTimeout();
        if (code == CODE_TIMEOUT) {
            showIconToast(R.string.request_timeout, R.drawable.common_ic_toast_failed);
            return true;
        }
        return false;
    }

    /**
     * Cancels the timeout that subscribe started, if it is still pending.
     */
    public void cancelTimeout() {
        addSubscription(timeoutSubscription);
    }

    /**
     * Unsubscribes the subscription if it is still active; null is allowed.
     */
    public void addSubscription(Subscription subscription) {
        SubscriptionUtils.unsubscribeIfActive(subscription);
    }

    /**
     * Shows the message for a code that has a common meaning.
     *
     * @return true when a message was shown, false when the caller must handle the code
     */
    public boolean showErrorCode(int code) {
        return handleErrorCode(this, code);
    }

    public static boolean handleErrorCode(Context context, int code) {
        switch (code) {
            case CODE_TIMEOUT:
                showToastWithIcon(context, R.string.request_timeout, R.drawable.common_ic_toast_failed);
                return true;
            case CODE_NO_NETWORK:
                showToastWithIcon(context, R.string.camera_netwrok_disconnect, R.drawable.common_ic_toast_failed);
                return true;
            default:
                return false;
        }
    }

    public void showIconToast(int stringRes, int iconRes) {
        showToastWithIcon(this, stringRes, iconRes);
    }

    public static void showToastWithIcon(Context context, int stringRes, int iconRes) {
        ToastUtils2.showToastWithIcon(context.getString(stringRes), iconRes);
    }

    public static void showFailToast(String message, int iconRes) {
        ToastUtils2.showToastWithIcon(message, iconRes);
    }

    public static void showToast(String message) {
        ToastUtils2.showToast(message);
    }

    public static void showErrorToast(int stringRes) {
        ToastUtils2.showToast(stringRes);
    }
}
