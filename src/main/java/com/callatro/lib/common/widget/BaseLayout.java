/*
 * Abstract FrameLayout base that inflates a subclass-supplied layout into itself, binds its views
 * with ButterKnife and then hands control to the subclass. Each constructor that receives
 * attributes calls readAttributes before initView, so subclasses can read attributes before
 * getLayoutId and afterInflate run; the one-argument constructor skips readAttributes. A single
 * countdown subscription is held: startCountdown replaces it, and cancelCountdown, handleError and
 * release drop it. release also unbinds the views and clears the context, so it belongs at the end
 * of the view's life.
 */
package com.callatro.lib.common.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import b.e_2;
import b.l;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callatro.lib.common.R;
import com.callatro.lib.common.bus.SubscriptionUtils;
import com.callatro.lib.common.listener.IndexListener;

import java.util.concurrent.TimeUnit;

/**
 * View基类
 */
public abstract class BaseLayout extends FrameLayout {

    protected Context context;
    protected UiHandleCallback uiHandleCallback;
    private Unbinder unbinder;
    private l subscription;

    public BaseLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }

    public BaseLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
        initView(context);
    }

    /**
     * Called from every constructor, so getLayoutId and afterInflate run before the subclass's own
     * field initializers have run. ButterKnife binding must follow inflate, or the bound views
     * would not exist yet.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, getLayoutId(), this);
        unbinder = ButterKnife.bind(this);
        afterInflate(context);
    }

    /**
     * 释放资源，例如「ButterKnife」-> unbinder
     */
    public void release() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        cancelCountdown();
        context = null;
    }

    public void startCountdown(int time, int pager, IndexListener indexSelected) {
        // Any earlier subscription is cancelled first so only one is held at a time; the listener
        // receives the same pager value on each call.
        cancelCountdown();
        subscription = e_2.b(time, TimeUnit.SECONDS, b.a.b.a_2.a()).b(new b.c.b_2() {
            @Override
            public void call(Object o) {
                onTick((Long) o);
            }

            public void onTick(Long o) {
                if (indexSelected != null) {
                    indexSelected.onIndexSelected(pager);
                }
            }
        });
    }

    /**
     * 处理错误
     *
     * @return true 请求超时
     */
    public boolean handleError(int httpCode) {
        if (uiHandleCallback != null) {
            uiHandleCallback.hideLoading();
        }
        cancelCountdown();
        // Only -999 is treated as a timeout and shows the timeout message; any other code returns
        // false and leaves messaging to the caller. Loading is hidden and the countdown is
        // cancelled in both cases.
        if (httpCode == -999) {
            if (uiHandleCallback != null) {
                uiHandleCallback.showError(R.string.request_timeout);
            }
            return true;
        } else {
            return false;
        }
    }

    public void cancelCountdown() {
        unsubscribe(subscription);
    }

    public void setUIHandleCallback(UiHandleCallback uiHandleCallback) {
        this.uiHandleCallback = uiHandleCallback;
    }

    public void unsubscribe(l subscription) {
        SubscriptionUtils.unsubscribeIfActive(subscription);
    }

    public interface UiHandleCallback {

        void showError(int err_str_id);

        void showProgress(int maxByte, int currentByte);

        void showLoading();

        void hideLoading();
    }

    //获取自定义View的属性
    public abstract void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs);

    public abstract int getLayoutId();

    public abstract void afterInflate(Context context);
}
