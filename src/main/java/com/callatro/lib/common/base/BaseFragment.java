/*
 * Base class for presenter-driven fragments. onCreate passes the presenter field to
 * attachPresenter and runs initData. onCreateView inflates getLayoutId(), binds views and starts a
 * fresh RxManager before initView, and onDestroyView unbinds and clears those subscriptions. It
 * also offers toast helpers and a single progress HUD.
 */
package com.callatro.lib.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callatro.lib.common.bus.RxManager;
import com.callatro.lib.common.utils.ToastUtils2;
import com.callatro.lib.common.widget.kprogresshud.ProgressHud;

public abstract class BaseFragment<T extends Presenter> extends com.j.a.b.a.b_2 implements PresenterBinder<T> {

    private Unbinder unbinder;
    protected T presenter;
    public RxManager subscriptions;
    private ProgressHud progressHud = null;

    /**
     * 获取布局资源id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化数据
     */
    protected abstract void initData() throws NullPointerException;

    /**
     * 初始化控件
     */
    protected abstract void initView(View view);


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attachPresenter gets the field as it stands at this point, which is non-null only if a
        // subclass assigned presenter earlier, for example in a field initializer.
        attachPresenter(presenter);
        // This runs before onCreateView, so initData must not touch views bound there.
        initData();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each created view gets a new binder and RxManager, and onDestroyView releases both, so
        // subscriptions added in initView end with this view.
        View view = inflater.inflate(getLayoutId(), container, false);
        //绑定黄油刀
        unbinder = ButterKnife.bind(this, view);
        //RxManage初始化
        subscriptions = new RxManager();
        initView(view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (subscriptions != null ) {
            subscriptions.clear();
        }
    }


    public void showToast(int msg) {
        ToastUtils2.showToast(msg);
    }

    public void showToastWithDuration(int msg,int duration) {
        ToastUtils2.showToastWithIcon(getString(msg), duration);
    }


    public void showProgress() {
        //仅在为空时创建
        if (progressHud == null) {
            progressHud = ProgressHud.create(getActivity()).setGravity(51)
                    .setDimAmount(0.5f)
                    .setCancellable(true);
        }
        // Nothing is shown while the activity is missing or finishing, and a call made while the
        // HUD is already showing does nothing.
        if (isActivityGone()) return;

        if (progressHud != null && !progressHud.isShowing()) {
            progressHud.show();
        }
    }

    public void hideProgress() {
        if (isActivityGone()) return;
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
            // Dropping the dismissed HUD makes the next showProgress build a new one from the
            // current activity.
            progressHud = null;
        }
    }
    public boolean isActivityGone(){
        return getActivity() == null || getActivity().isFinishing();
    }

}
