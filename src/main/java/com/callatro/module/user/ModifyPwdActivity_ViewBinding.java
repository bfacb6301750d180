/*
 * Wires ModifyPwdActivity's views. The constructor looks up each required view in source by ID,
 * casts it into the matching field on the target, and gives the back button and the confirm text a
 * DebouncingOnClickListener. That listener forwards the clicked view to target.onClick, which
 * tells the two apart by ID. unbind reverses all of this, clearing the six fields and both
 * listeners, and may be called only once.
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

import com.callatro.lib.common.widget.edittext.LoginEditText;

public
class ModifyPwdActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null here means the bindings were already
     * cleared.
     */
    private ModifyPwdActivity target;

    /**
     * Kept so unbind can detach the click listener after the target's fields have been nulled.
     */
    private View toolbarBackView;
    private View tvConfirmModifyPwdView;

    @UiThread
    public
    ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description in its message when the layout lacks the
        // ID, so every ID bound here must exist in user_activity_modify_pwd.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        toolbarBackView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so only the
        // first of them reaches target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public
            void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        target.oldPwd = Utils.findRequiredViewAsType(source, R.id.input_pwd_edt, "field 'oldPwd'", LoginEditText.class);
        target.newPwd = Utils.findRequiredViewAsType(source, R.id.input_pwd_ag_edt, "field 'newPwd'", LoginEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm_modify_pwd, "field 'tvConfirmModifyPwd' and method 'onClick'");
        target.tvConfirmModifyPwd = Utils.castView(view, R.id.tv_confirm_modify_pwd, "field 'tvConfirmModifyPwd'", TextView.class);
        tvConfirmModifyPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public
            void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public
    void unbind() {
        ModifyPwdActivity target = this.target;
        // The target is read into a local and the field nulled straight after, so a second call
        // finds null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.toolbar = null;
        target.oldPwd = null;
        target.newPwd = null;
        target.tvConfirmModifyPwd = null;

        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        tvConfirmModifyPwdView.setOnClickListener(null);
        tvConfirmModifyPwdView = null;
    }
}
