/*
 * Wraps a design-library Snackbar in a chainable builder. Factory methods create it with a dark
 * background, and the short and long ones also get 12 px margins. Chained setters restyle it, and
 * show2 rounds the corners before showing. The Snackbar sits in a WeakReference and also in a
 * strong field, so getSnackbar keeps returning it while the helper is reachable. Each setter
 * checks for null and returns this so calls can be chained.
 */
package com.callatro.lib.common.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.callatro.lib.common.R;

import java.lang.ref.WeakReference;

/**
 * Snackbar构造类
 */
public class SnackbarHelper {
    // 声明Snackbar引用，以弱引用持有
    private WeakReference<Snackbar> snackbarRef;
    // Strong reference so the Snackbar stays alive while this helper is in use
    private Snackbar snackbarHold;

    // 禁止无参构造
    private SnackbarHelper() {
        // Always throws. Instances come only from the factory methods through the other
        // constructor.
        throw new RuntimeException("禁止无参创建实例");
    }

    // 私有构造，内部使用
    private SnackbarHelper(@Nullable WeakReference<Snackbar> snackbar) {
        // Each helper keeps its own Snackbar, held strongly as well so it is not collected before show2.
        snackbarRef = snackbar;
        snackbarHold = snackbar != null ? snackbar.get() : null;
    }

    // 获取 Snackbar 实例，已被回收时返回 null
    public Snackbar getSnackbar(){
        Snackbar snackbar = null;
        if(snackbarRef!=null && snackbarRef.get()!=null) {
            snackbar = snackbarRef.get();
        }
        return snackbar;
    }

    // 创建短时Snackbar对象
    public static SnackbarHelper makeShort(View view, String msg){
        // Margins are applied before the background colour, and both are in pixels.
        return new SnackbarHelper(new WeakReference<>(Snackbar.make(view, msg, Snackbar.LENGTH_SHORT)))
                .setMarginAll(12) // 设置外边距
                .setBackgroundColor2(0xFF323232);
    }

    // 创建长时Snackbar对象
    public static SnackbarHelper makeLong(View view, String msg){
        return new SnackbarHelper(new WeakReference<>(Snackbar.make(view, msg, Snackbar.LENGTH_LONG)))
                .setMarginAll(12) // 设置外边距
                .setBackgroundColor2(0xFF323232);
    }

    // 创建永久Snackbar对象
    public static SnackbarHelper makeIndefinite(View view, String msg){
        // The indefinite variant keeps the Snackbar's default margins.
        return new SnackbarHelper(new WeakReference<>(Snackbar.make(view, msg, Snackbar.LENGTH_INDEFINITE)))
                .setBackgroundColor2(0xFF323232);
    }

    // 蓝色背景风格
    public SnackbarHelper setDarkBackground(){
        if(getSnackbar() != null) getSnackbar().getView().setBackgroundColor(0xFF2094F3);
        return this;
    }

    // 成功风格，绿色背景
    public SnackbarHelper setSuccessBackground(){
        if(getSnackbar() != null) getSnackbar().getView().setBackgroundColor(0xFF4CB04E);
        return this;
    }

    // 错误风格，红色背景
    public SnackbarHelper setErrorBackground(){
        if(getSnackbar() != null) getSnackbar().getView().setBackgroundColor(0xFFF44336);
        return this;
    }

    // 警告风格，橙色背景
    public SnackbarHelper setWarningBackground(){
        if(getSnackbar() != null) getSnackbar().getView().setBackgroundColor(0xFFFF9800);
        return this;
    }

    // 设置背景颜色
    public SnackbarHelper setBackgroundColor2(@ColorInt int color){
        if(getSnackbar() != null) getSnackbar().getView().setBackgroundColor(color);
        return this;
    }

    // 设置action颜色
    public SnackbarHelper setActionTextColor(@ColorInt int color){
        // Looks up the action view by the snackbar_action id and changes only that view's text
        // colour.
        if(getSnackbar() != null) ((Button) getSnackbar().getView().findViewById(R.id.snackbar_action)).setTextColor(color);
        return this;
    }

    // 设置action按钮文字
    public SnackbarHelper setActionRes(@StringRes int resId, View.OnClickListener listener){
        if(getSnackbar() != null) {
            // Resolves the string through the Snackbar view's resources, then hands it to
            // setAction2.
            return setAction2(getSnackbar().getView().getResources().getText(resId), listener);
        } else {
            return this;
        }
    }

    // 设置action按钮文字
    public SnackbarHelper setAction2(CharSequence text, final View.OnClickListener listener){
        if(getSnackbar() != null) getSnackbar().setAction(text, listener);
        return this;
    }

    // 设置外边距统一
    public SnackbarHelper setMarginAll(int margin){
        if(getSnackbar() != null) return setMargins2(margin, margin, margin, margin);
        return this;
    }

    // 设置外边距，单位是像素
    public SnackbarHelper setMargins2(int left, int top, int right, int bottom){
        if(getSnackbar() != null) {
            // Expects the Snackbar view's layout params to be MarginLayoutParams. Values are
            // pixels, so setMarginAll(12) gives 12 px on every side. Setting the params back on
            // the view makes the new margins apply.
            ViewGroup.LayoutParams params = getSnackbar().getView().getLayoutParams();
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
            getSnackbar().getView().setLayoutParams(params);
        }
        return this;
    }

    // 先将drawable进行判断，然后进行了转化
    private GradientDrawable toGradientDrawable(Drawable drawable){
        // Reuses a GradientDrawable background as it is, and turns a ColorDrawable into a new
        // GradientDrawable of the same colour. Any other drawable gives null, and setCornerRadius
        // then does nothing. After View.setBackgroundColor the view holds a ColorDrawable, which
        // is the case converted here.
        GradientDrawable gradientDrawable = null;
        if(drawable instanceof GradientDrawable){
            gradientDrawable = (GradientDrawable)drawable;
        }else if(drawable instanceof ColorDrawable){
            int color = ((ColorDrawable) drawable).getColor();
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(color);
        }
        return gradientDrawable;
    }

    // 设置圆角
    public SnackbarHelper setCornerRadius(float radius){
        if(getSnackbar() != null) {
            GradientDrawable background = toGradientDrawable(getSnackbar().getView().getBackground());
            if(background != null) {
                // A radius of zero or less becomes 12, so setCornerRadius(0) rounds to 12 px.
                radius = radius <= 0 ? 12 : radius;
                background.setCornerRadius(radius);
                background.setGradientRadius(radius);
                getSnackbar().getView().setBackground(background);
            }
        }
        return this;
    }

    /**
     * Rounds the corners to 15 px on every call, after any colour setters, so the rounded shape
     * takes the most recent colour. If nothing is held, it only logs.
     */
    public void show2(){
        if(getSnackbar() != null) {
            com.f.a.f.d("mSnackbar show");
            setCornerRadius(15.0f);
            getSnackbar().show();
        }else
        {
            com.f.a.f.f("mSnackbar has been recycle");
        }
    }
}
