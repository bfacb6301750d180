/*
 * Shows toasts through the hjq ToastUtils library, and only while AppStateUtils reports the app in
 * the foreground. Each method fetches the library's shared Toast and shows nothing if there is
 * none. When that toast's view root is a LinearLayout, any visible toast is cancelled first. For
 * plain text, the icon view is then passed to a_2.g before ToastUtils.show runs. showToastWithIcon
 * instead fills the text and icon views itself and falls back to showToast for any other root
 * view.
 */
package com.callatro.lib.common.utils;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.d.a.b.a_2;
import com.callatro.lib.common.R;
import com.callatro.lib.common.base.AppContext;
import com.hjq.toast.ToastUtils;

/**
 * Toast显示
 */
public class ToastUtils2 {

    /**
     * 显示简单Toast
     *
     * @param message
     */
    public static void showToast(CharSequence message) {
        // 显示toast时，只有App在前台时才进行显示
        if (!AppStateUtils.isAppForeground()) return;
        Toast toast = ToastUtils.getToast();
        if (toast != null) {
            View toastView = toast.getView();
            // toast根布局为LinearLayout时，取消之前显示的toast
            if (toastView instanceof LinearLayout) {
                if (toastView.isShown()) toast.cancel();
                ImageView ivToast = toastView.findViewById(R.id.toast_custom_iv);
                // Runs only when the layout contains toast_custom_iv, the same view that
                // showToastWithIcon fills.
                if (ivToast != null) a_2.g(ivToast).call(false);
            }
            ToastUtils.show(message);
        }
    }

    public static void showToast(int resource) {
        // 显示toast时，只有App在前台时才进行显示
        if (!AppStateUtils.isAppForeground()) return;
        Toast toast = ToastUtils.getToast();
        if (toast != null) {
            View toastView = toast.getView();
            // toast根布局为LinearLayout时，取消之前显示的toast
            if (toastView instanceof LinearLayout) {
                if (toastView.isShown()) toast.cancel();
                ImageView ivToast = toastView.findViewById(R.id.toast_custom_iv);
                if (ivToast != null) a_2.g(ivToast).call(false);
            }
            // The id is resolved to text through the application context, so an unknown id throws
            // from getText.
            ToastUtils.show(AppContext.getAppContext().getResources().getText(resource));
        }
    }

    /**
     * 显示带icon的Toast,如果显示的toast为普通toast，则显示为平常toast
     *
     * @param message
     */
    public static void showToastWithIcon(String message, int resource) {
        // 显示toast时，只有App在前台时才进行显示
        if (!AppStateUtils.isAppForeground()) return;
        Toast toast = ToastUtils.getToast();
        if (toast != null) {
            View toastView = toast.getView();
            // toast根布局为LinearLayout时，取消之前显示的toast后进行显示
            if (toastView instanceof LinearLayout) {
                if (toastView.isShown()) toast.cancel();
                TextView tvToast = toastView.findViewById(R.id.toast_custom_tv);
                if (tvToast != null) tvToast.setText(TextUtils.isEmpty(message) ? "" : message);

                ImageView ivToast = toastView.findViewById(R.id.toast_custom_iv);
                if (ivToast != null) {
                    // An id of 0 or below hides the icon. The shared view keeps this visibility
                    // until another call sets it.
                    if (resource > 0) {
                        ivToast.setVisibility(View.VISIBLE);
                        ivToast.setImageDrawable(ContextCompat.getDrawable(AppContext.getAppContext(), resource));
                    } else {
                        ivToast.setVisibility(View.GONE);
                    }
                }
                // The toast is shown directly rather than through ToastUtils.show, so the text and
                // icon just set are what appears.
                toast.show();
                //父布局不是LinearLayout时显示普通的Toast
            } else {
                // message may be null or empty here and is passed on unchanged.
                showToast(message);
            }
        }
    }
}
