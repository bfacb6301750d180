/*
 * Binds RegisterActivity's views: the constructor finds each required view under source by id,
 * casts it and assigns it into the activity's fields, and for the three clickable views also keeps
 * the view and attaches a listener that calls UIClick. The activity's fields are package-private
 * so this class can assign them directly. unbind undoes this once, nulling every field and
 * detaching the listeners; a second call throws because target is already cleared.
 */
package com.callatro.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.edittext.LoginAutoCompleteEdit;
import com.callatro.lib.common.widget.edittext.LoginEditText;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private RegisterActivity target;

  /**
   * The three click-bound views are kept only so unbind can remove their listeners.
   */
  private View viewToolbarBack;

  private View viewRegisterMobileCodeTv;

  private View viewRegisterQuickTv;

  /**
   * Must finish before the activity touches any bound field; a missing id or wrong type makes
   * Utils throw, with the quoted description naming the field and method.
   */
  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // All three listeners forward to the single UIClick, which branches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // Views without click bindings use findRequiredViewAsType, which looks up and casts in one
    // call and keeps no extra reference.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.layoutMobile = Utils.findRequiredViewAsType(source, R.id.register_mobile_layout, "field 'layoutMobile'", LinearLayout.class);
    target.registerMobileNumberEt = Utils.findRequiredViewAsType(source, R.id.register_mobile_number_et, "field 'registerMobileNumberEt'", LoginAutoCompleteEdit.class);
    target.registerMobileCodeEt = Utils.findRequiredViewAsType(source, R.id.register_mobile_code_et, "field 'registerMobileCodeEt'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.register_mobile_code_tv, "field 'registerMobileCodeTv' and method 'UIClick'");
    target.registerMobileCodeTv = Utils.castView(view, R.id.register_mobile_code_tv, "field 'registerMobileCodeTv'", TextView.class);
    viewRegisterMobileCodeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_quick_tv, "field 'registerQuickBtn' and method 'UIClick'");
    target.registerQuickBtn = Utils.castView(view, R.id.register_quick_tv, "field 'registerQuickBtn'", TextView.class);
    viewRegisterQuickTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.layoutPwd = Utils.findRequiredViewAsType(source, R.id.register_pwd_layout, "field 'layoutPwd'", LinearLayout.class);
    target.inputPwdEdt = Utils.findRequiredViewAsType(source, R.id.input_pwd_edt, "field 'inputPwdEdt'", LoginEditText.class);
    target.inputPwdAgEdt = Utils.findRequiredViewAsType(source, R.id.input_pwd_ag_edt, "field 'inputPwdAgEdt'", LoginEditText.class);
    target.registerConfirmBtn = Utils.findRequiredViewAsType(source, R.id.register_confirm_btn, "field 'registerConfirmBtn'", TextView.class);
    target.layoutAccount = Utils.findRequiredViewAsType(source, R.id.register_account_layout, "field 'layoutAccount'", LinearLayout.class);
    target.inputAccountEdt = Utils.findRequiredViewAsType(source, R.id.input_account_edt, "field 'inputAccountEdt'", LoginAutoCompleteEdit.class);
    target.mTvPrivacy = Utils.findRequiredViewAsType(source, R.id.privacy_tv, "field 'mTvPrivacy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target locally so the field can be cleared before the views are released.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.layoutMobile = null;
    target.registerMobileNumberEt = null;
    target.registerMobileCodeEt = null;
    target.registerMobileCodeTv = null;
    target.registerQuickBtn = null;
    target.layoutPwd = null;
    target.inputPwdEdt = null;
    target.inputPwdAgEdt = null;
    target.registerConfirmBtn = null;
    target.layoutAccount = null;
    target.inputAccountEdt = null;
    target.mTvPrivacy = null;

    // Detaching listeners drops the anonymous classes that hold the activity, then the kept views
    // are released.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewRegisterMobileCodeTv.setOnClickListener(null);
    viewRegisterMobileCodeTv = null;
    viewRegisterQuickTv.setOnClickListener(null);
    viewRegisterQuickTv = null;
  }
}
