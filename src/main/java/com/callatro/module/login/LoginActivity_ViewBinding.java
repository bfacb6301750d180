/*
 * Binds a LoginActivity to its layout. The constructor resolves each required view under the root
 * by id into the activity's fields. It wires four of those views to the activity's onViewClicked
 * through debounced click listeners. Those four views are kept here so that unbind, after clearing
 * the activity's fields and its own target reference, can detach their listeners. unbind succeeds
 * only once per binder.
 */
package com.callatro.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.edittext.LoginAutoCompleteEdit;
import com.callatro.lib.common.widget.edittext.LoginEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this reference, and null afterwards signals that the bindings are already gone.
   */
  private LoginActivity target;

  /**
   * Each of these holds a view with a click listener, kept so unbind can remove the listener
   * independently of the activity's fields.
   */
  private View viewForgetPwdBtn;

  private View viewRegister;

  private View viewLoginLayer;

  private View viewLoginPull;

  /**
   * Main thread only. A missing id or a wrong widget class under source throws an
   * IllegalStateException naming the field.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mEdtAccount = Utils.findRequiredViewAsType(source, R.id.account_edt, "field 'mEdtAccount'", LoginAutoCompleteEdit.class);
    target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.pwd_edt, "field 'mEdtPwd'", LoginEditText.class);
    target.mCbRememberPassword = Utils.findRequiredViewAsType(source, R.id.cb_rememberPassword, "field 'mCbRememberPassword'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.forget_pwd_btn, "field 'mBtnForgetPwdBtn' and method 'onViewClicked'");
    target.mBtnForgetPwdBtn = Utils.castView(view, R.id.forget_pwd_btn, "field 'mBtnForgetPwdBtn'", TextView.class);
    viewForgetPwdBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The login button is looked up but gets no listener from this binder.
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'mBtnLogin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'mBtnRegister' and method 'onViewClicked'");
    target.mBtnRegister = Utils.castView(view, R.id.register_btn, "field 'mBtnRegister'", TextView.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'mTvToolBarTitle'", TextView.class);
    target.appIcon = Utils.findRequiredViewAsType(source, R.id.login_app_icon, "field 'appIcon'", ImageView.class);
    // mLlLoginLayer receives the raw View without castView, so no class check is made for it here,
    // unlike the other clickable views.
    view = Utils.findRequiredView(source, R.id.ll_login_layer, "field 'mLlLoginLayer' and method 'onViewClicked'");
    target.mLlLoginLayer = view;
    viewLoginLayer = view;
    // All four listeners pass the clicked view to onViewClicked, which has to branch on its id.
    // Debouncing keeps a rapid double tap from being delivered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlLoginOptions = Utils.findRequiredViewAsType(source, R.id.ll_login_options, "field 'mLlLoginOptions'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_login_pull, "field 'mLlLoginPull' and method 'onViewClicked'");
    target.mLlLoginPull = Utils.castView(view, R.id.ll_login_pull, "field 'mLlLoginPull'", LinearLayout.class);
    viewLoginPull = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvLoginWx = Utils.findRequiredViewAsType(source, R.id.ib_login_wx, "field 'mIvLoginWx'", ImageView.class);
    target.mIvLoginQq = Utils.findRequiredViewAsType(source, R.id.ib_login_qq, "field 'mIvLoginQq'", ImageView.class);
    target.mTvPrivacy = Utils.findRequiredViewAsType(source, R.id.privacy_tv, "field 'mTvPrivacy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtAccount = null;
    target.mEdtPwd = null;
    target.mCbRememberPassword = null;
    target.mBtnForgetPwdBtn = null;
    target.mBtnLogin = null;
    target.mBtnRegister = null;
    target.mTvToolBarTitle = null;
    target.appIcon = null;
    target.mLlLoginLayer = null;
    target.mLlLoginOptions = null;
    target.mLlLoginPull = null;
    target.mIvLoginWx = null;
    target.mIvLoginQq = null;
    target.mTvPrivacy = null;

    // Listeners are detached through the saved references, since the matching activity fields were
    // nulled just above; this also lets the captured activity be released.
    viewForgetPwdBtn.setOnClickListener(null);
    viewForgetPwdBtn = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewLoginLayer.setOnClickListener(null);
    viewLoginLayer = null;
    viewLoginPull.setOnClickListener(null);
    viewLoginPull = null;
  }
}
