/*
 * Binds UserAccountQrCodeActivity's toolbar, QR image and help-text views into its fields. Clicks
 * on the back button and on the account_qrcode_use text go to target.onViewClicked with the
 * clicked view, which the activity tells apart by ID. unbind nulls the six fields, detaches both
 * listeners, and throws if called a second time.
 */
package com.callatro.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public
class UserAccountQrCodeActivity_ViewBinding implements Unbinder {
    private UserAccountQrCodeActivity target;

    /**
     * Both clickable views are kept here so unbind can remove their listeners after the activity's
     * fields are nulled.
     */
    private View toolbarBackView;
    private View configureQrcodeNextView;

    @UiThread
    public
    UserAccountQrCodeActivity_ViewBinding(final UserAccountQrCodeActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler, which is why the description
        // names both.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        toolbarBackView = view;
        // Clicks that arrive in quick succession are dropped by DebouncingOnClickListener before
        // they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public
            void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        target.qrCodeImg = Utils.findRequiredViewAsType(source, R.id.qr_code_img, "field 'qrCodeImg'", ImageView.class);
        target.qrCodeImgLayout = Utils.findRequiredViewAsType(source, R.id.qr_code_img_layout, "field 'qrCodeImgLayout'", RelativeLayout.class);
        // The account_qrcode_use view is stored in the field configureQrcodeNext, and its click
        // opens the help dialog.
        view = Utils.findRequiredView(source, R.id.account_qrcode_use, "field 'configureQrcodeNext' and method 'onViewClicked'");
        target.configureQrcodeNext = Utils.castView(view, R.id.account_qrcode_use, "field 'configureQrcodeNext'", TextView.class);
        configureQrcodeNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public
            void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public
    void unbind() {
        // The field is nulled right after being read, so a second call finds null and throws
        // IllegalStateException.
        UserAccountQrCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.toolbar = null;
        target.qrCodeImg = null;
        target.qrCodeImgLayout = null;
        target.configureQrcodeNext = null;

        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        configureQrcodeNextView.setOnClickListener(null);
        configureQrcodeNextView = null;
    }
}
