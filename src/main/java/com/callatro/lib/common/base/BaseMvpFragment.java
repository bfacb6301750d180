/*
 * Provides the base fragment for screens. onCreate captures the host activity and calls initData
 * before any view exists. onCreateView inflates the subclass layout, binds views, creates a fresh
 * RxManager and then calls initViews. onDestroyView hides the loading dialog, clears the
 * RxManager, unbinds, resets two AppHelper settings and cancels any pending delayed callback.
 * Helpers cover a lazily built loading dialog, toasts, a timeout error check, a delayed index
 * callback and starting an activity with a camera extra.
 */
package com.callatro.lib.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callatro.lib.common.R;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.RxManager;
import com.callatro.lib.common.bus.SubscriptionUtils;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.ToastUtils2;
import com.callatro.lib.common.widget.kprogresshud.ProgressHud;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.concurrent.TimeUnit;

public abstract class BaseMvpFragment extends com.j.a.b.a.b_2 {
    private ProgressHud mLoadingDialog = null;
    private Unbinder mUnbinder;
    public Context mActivity;
    public RxManager mPresenter;
    private View mRootView;
    /**
     * Holds only the latest timer from delayCallback; a second call overwrites it, so only that
     * one can still be cancelled through unsubscribe.
     */
    Subscription mSubscription;
    /**
     * True between onResume and onPause.
     */
    public boolean mVisible = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs here, before onCreateView, so it must not touch bound views or mPresenter.
        mActivity = getActivity();
        initData();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = createContentView(inflater, container);
        // Binding and the new presenter come before initViews, so initViews can use both; every
        // new view gets its own RxManager.
        mUnbinder = ButterKnife.bind(this, mRootView);
        mPresenter = new RxManager();
        initViews();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mVisible = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loading dialog is hidden before the binder is released. The display mode and guide
        // flag are global, so destroying any fragment's view resets them for the whole app.
        hideLoading3();
        if (mPresenter != null) {
            mPresenter.clear();
        }
        mUnbinder.unbind();
        AppHelper.setDisplayMode(1);
        AppHelper.setShowGuide(false);
        addSubscription(mSubscription);
    }

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    public void unsubscribe() {
        addSubscription(mSubscription);
    }

    /**
     * Hands the subscription to the unsubscribe helper; it is not stored, so unsubscribe and
     * onDestroyView use it to cancel the pending timer.
     */
    public void addSubscription(Subscription subscription) {
        SubscriptionUtils.unsubscribeIfActive(subscription);
    }

    /**
     * The delay is in seconds and the callback runs on the main thread. Example: delayCallback(3,
     * 2, l) calls l.onIndexSelected(2) after three seconds, unless error, unsubscribe, view
     * destruction or the fragment's DESTROY event comes first. A null listener makes it a no-op.
     */
    public void delayCallback(int delay, final int index, final IndexListener listener) {
        mSubscription = Observable.timer(delay, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        if (listener != null) {
                            listener.onIndexSelected(index);
                        }
                    }
                });
    }

    public void showLoading2() {
        // Built once and reused until hideLoading3 drops it; nothing is built while the fragment
        // has no activity.
        if (mLoadingDialog == null && getActivity() != null) {
            mLoadingDialog = ProgressHud.create(getActivity())
                    .setGravity(51)
                    .setDimAmount(0.5f)
                    .setCancellable(true);
        }
        // Skips showing when the activity is gone, finishing or destroyed, or when the dialog is
        // already visible.
        if (!isActivityFinished() && mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public boolean isActivityFinished() {
        return getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed();
    }

    public void hideLoading3() {
        // The dialog is nulled only after a visible one is dismissed; a built but hidden dialog is
        // kept for the next show.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    public void showToast(String msg) {
        ToastUtils2.showToast(msg);
    }

    public void showToastRes(@StringRes int msgRes) {
        ToastUtils2.showToast(msgRes);
    }

    public void showToastWithIcon(String msg, @DrawableRes int res) {
        ToastUtils2.showToastWithIcon(msg, res);
    }

    public void showErrorToast(@StringRes int msgRes) {
        ToastUtils2.showToast(msgRes);
    }

    /**
     * Always hides the dialog and cancels the pending timer first. Code -999 shows the timeout
     * toast and returns true. Any other code returns false, leaving the message to the caller.
     */
    public boolean error(int code) {
        hideLoading3();
        unsubscribe();

        switch (code) {
            case -999:
                showErrorToast(R.string.request_timeout);
                return true;
            default:
                return false;
        }
    }

    protected void openActivityWithCamera(Class<?> cls, String camera, Camera cam) {
        // The camera argument is the extra's key, and cam is stored under it as a Parcelable.
        Intent intent = new Intent(getActivity(), cls);
        Bundle bundle = new Bundle();
        bundle.putParcelable(camera, cam);
        intent.putExtras(bundle);
        startActivity(intent);
    }


}
