/*
 * Connects YL19SmartLockUserSetActivity's views and click handling to the inflated layout by
 * resource id, and takes them apart again. The constructor looks up each required view in source
 * and writes eleven view fields on the activity. Eight clickable views get a debouncing listener
 * that forwards every click to UIClick, and each of those views is kept here. unbind clears the
 * activity fields and the eight listeners, and refuses to run a second time.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class YL19SmartLockUserSetActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private YL19SmartLockUserSetActivity target;

    /**
     * The eight click views are kept only so that unbind can detach their listeners, including
     * three that have no field on the activity.
     */
    private View toolbarBackView;
    private View userTypeBtnView;
    private View userOkBtnView;
    private View userPwdTypeBtnView;
    private View fingerprintManageView;
    private View userNameBtnView;
    private View userPwdBtnView;
    private View userPwdConfirmBtnView;

    @UiThread
    public YL19SmartLockUserSetActivity_ViewBinding(YL19SmartLockUserSetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout; the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
        // castView checks that the found view is the declared type and throws if it is not.
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        toolbarBackView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a double tap runs UIClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        // A view with no click handler is looked up and cast in one step, and no reference to it
        // is kept here.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.user_type_btn, "field 'userTypeBtn' and method 'UIClick'");
        target.userTypeBtn = Utils.castView(view, R.id.user_type_btn, "field 'userTypeBtn'", RelativeLayout.class);
        userTypeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.userTypeTv = Utils.findRequiredViewAsType(source, R.id.user_type_tv, "field 'userTypeTv'", TextView.class);
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
        target.userPwdTv = Utils.findRequiredViewAsType(source, R.id.user_pwd_tv, "field 'userPwdTv'", TextView.class);
        target.userPwdConfirmTv = Utils.findRequiredViewAsType(source, R.id.user_pwd_confirm_tv, "field 'userPwdConfirmTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.user_set_ok_btn, "field 'userOkBtn' and method 'UIClick'");
        target.userOkBtn = Utils.castView(view, R.id.user_set_ok_btn, "field 'userOkBtn'", TextView.class);
        userOkBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_pwd_type_btn, "field 'userPwdTypeBtn' and method 'UIClick'");
        target.userPwdTypeBtn = Utils.castView(view, R.id.user_pwd_type_btn, "field 'userPwdTypeBtn'", RelativeLayout.class);
        userPwdTypeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.userPwdTypeTv = Utils.findRequiredViewAsType(source, R.id.user_pwd_type_tv, "field 'userPwdTypeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.user_fingerprint_manage_rl, "field 'user_fingerprint_manage' and method 'UIClick'");
        target.user_fingerprint_manage = Utils.castView(view, R.id.user_fingerprint_manage_rl, "field 'user_fingerprint_manage'", RelativeLayout.class);
        fingerprintManageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        // The name, password and confirm rows exist only to receive clicks, so they are kept here
        // but never assigned to the activity.
        view = Utils.findRequiredView(source, R.id.user_name_btn, "method 'UIClick'");
        userNameBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_pwd_btn, "method 'UIClick'");
        userPwdBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_pwd_confirm_btn, "method 'UIClick'");
        userPwdConfirmBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        YL19SmartLockUserSetActivity target = this.target;
        // A second unbind call throws instead of silently running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the views.
        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.userTypeBtn = null;
        target.userTypeTv = null;
        target.userNameTv = null;
        target.userPwdTv = null;
        target.userPwdConfirmTv = null;
        target.userOkBtn = null;
        target.userPwdTypeBtn = null;
        target.userPwdTypeTv = null;
        target.user_fingerprint_manage = null;

        // Each listener is detached before its view reference is dropped, so the views no longer
        // point back to the activity.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        userTypeBtnView.setOnClickListener(null);
        userTypeBtnView = null;
        userOkBtnView.setOnClickListener(null);
        userOkBtnView = null;
        userPwdTypeBtnView.setOnClickListener(null);
        userPwdTypeBtnView = null;
        fingerprintManageView.setOnClickListener(null);
        fingerprintManageView = null;
        userNameBtnView.setOnClickListener(null);
        userNameBtnView = null;
        userPwdBtnView.setOnClickListener(null);
        userPwdBtnView = null;
        userPwdConfirmBtnView.setOnClickListener(null);
        userPwdConfirmBtnView = null;
    }
}
