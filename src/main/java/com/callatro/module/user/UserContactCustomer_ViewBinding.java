/*
 * Binds UserContactCustomer's back button and title to its fields, forwards back clicks to
 * onViewClicked, and clears both fields and the listener in unbind.
 */
package com.callatro.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public
class UserContactCustomer_ViewBinding implements Unbinder {
    private UserContactCustomer target;

    /**
     * Kept separately so unbind can detach the listener after target.toolbarBack is nulled.
     */
    private View toolbarBackView;

    @UiThread
    public
    UserContactCustomer_ViewBinding(final UserContactCustomer target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        toolbarBackView = view;
        // onViewClicked takes no argument, so the clicked view p0 is not passed on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public
            void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public
    void unbind() {
        UserContactCustomer target = this.target;
        // Only one unbind is allowed; a second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;

        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
