/*
 * Binds a FindPasswordActivity to its layout. The constructor looks up each required view under
 * the given root by id and stores it in the activity's fields. It also attaches debounced click
 * listeners that forward seven of those views to the activity's UIClick handler. Those seven views
 * are also kept in private fields here, so unbind can detach their listeners after it has nulled
 * every field it set on the activity. The constructor runs first, and unbind succeeds only once.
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

import com.callatro.lib.common.widget.ValidationCode;
import com.callatro.lib.common.widget.edittext.LoginAutoCompleteEdit;
import com.callatro.lib.common.widget.edittext.LoginEditText;

public class FindPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, and that null is how a second
   * unbind call is detected.
   */
  private FindPasswordActivity target;

  /**
   * Each view* field holds a view that got a click listener. It is kept separately so unbind can
   * remove the listener even after the activity's matching field has been cleared.
   */
  private View viewToolbarBack;

  private View viewRandomCodeGetBtn;

  private View viewRandomCodeVc;

  private View viewEmailRandomCodeGetBtn;

  private View viewMobileCodeTv;

  private View viewMobileVerify;

  private View viewEmailVerify;

  /**
   * Must run on the main thread. A missing id or a view of the wrong class makes the ButterKnife
   * lookup throw an IllegalStateException carrying the quoted field description, so the layout
   * under source must contain every id below with the expected widget class.
   */
  @UiThread
  public FindPasswordActivity_ViewBinding(final FindPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView, instead of findRequiredViewAsType, keeps the untyped
    // View so it can be saved for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier one has been handled
    // and re-enabled, so a fast double tap reaches UIClick once. Every listener here hands over
    // the clicked view itself, so UIClick must tell the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // Plain typed lookups store a view on the activity but attach no listener. This includes
    // confirmBtn, whose click handling is not wired by this binder.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.inputAccountEdt = Utils.findRequiredViewAsType(source, R.id.input_account_edt, "field 'inputAccountEdt'", LoginAutoCompleteEdit.class);
    target.layoutAccount = Utils.findRequiredViewAsType(source, R.id.find_pwd_account_layout, "field 'layoutAccount'", LinearLayout.class);
    target.randomCodeInput = Utils.findRequiredViewAsType(source, R.id.random_code_input, "field 'randomCodeInput'", LoginAutoCompleteEdit.class);
    view = Utils.findRequiredView(source, R.id.random_code_get_btn, "field 'randomCodeGetBtn' and method 'UIClick'");
    target.randomCodeGetBtn = Utils.castView(view, R.id.random_code_get_btn, "field 'randomCodeGetBtn'", TextView.class);
    viewRandomCodeGetBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The ValidationCode view is also clickable and is routed to the same UIClick handler as the
    // buttons.
    view = Utils.findRequiredView(source, R.id.random_code_vc, "field 'randomCodeVc' and method 'UIClick'");
    target.randomCodeVc = Utils.castView(view, R.id.random_code_vc, "field 'randomCodeVc'", ValidationCode.class);
    viewRandomCodeVc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.layoutEmailVerification = Utils.findRequiredViewAsType(source, R.id.email_verification, "field 'layoutEmailVerification'", LinearLayout.class);
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'inputEmail'", LoginAutoCompleteEdit.class);
    target.emailSecurityCode = Utils.findRequiredViewAsType(source, R.id.input_security_code, "field 'emailSecurityCode'", LoginAutoCompleteEdit.class);
    view = Utils.findRequiredView(source, R.id.email_random_code_get_btn, "field 'emailRandomCodeGetBtn' and method 'UIClick'");
    target.emailRandomCodeGetBtn = Utils.castView(view, R.id.email_random_code_get_btn, "field 'emailRandomCodeGetBtn'", TextView.class);
    viewEmailRandomCodeGetBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.layoutPwd = Utils.findRequiredViewAsType(source, R.id.pwd_verification, "field 'layoutPwd'", LinearLayout.class);
    target.layoutRandom = Utils.findRequiredViewAsType(source, R.id.find_pwd_random_layout, "field 'layoutRandom'", LinearLayout.class);
    target.layoutMobile = Utils.findRequiredViewAsType(source, R.id.find_pwd_mobile_layout, "field 'layoutMobile'", LinearLayout.class);
    target.mobileNumberEt = Utils.findRequiredViewAsType(source, R.id.register_mobile_number_et, "field 'mobileNumberEt'", LoginAutoCompleteEdit.class);
    // mobileCodeEt is the only input here cast to AppCompatEditText. The other inputs use
    // LoginAutoCompleteEdit or LoginEditText, and the layout's widget classes must match or
    // castView throws.
    target.mobileCodeEt = Utils.findRequiredViewAsType(source, R.id.register_mobile_code_et, "field 'mobileCodeEt'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.register_mobile_code_tv, "field 'mobileCodeTv' and method 'UIClick'");
    target.mobileCodeTv = Utils.castView(view, R.id.register_mobile_code_tv, "field 'mobileCodeTv'", TextView.class);
    viewMobileCodeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.layoutVerifyWay = Utils.findRequiredViewAsType(source, R.id.verify_way_layout, "field 'layoutVerifyWay'", LinearLayout.class);
    // The two verification choice layouts are clickable containers. Both go to UIClick, which
    // receives whichever layout was tapped.
    view = Utils.findRequiredView(source, R.id.verify_by_mobile_layout, "field 'mobileVerify' and method 'UIClick'");
    target.mobileVerify = Utils.castView(view, R.id.verify_by_mobile_layout, "field 'mobileVerify'", LinearLayout.class);
    viewMobileVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.verify_by_email_layout, "field 'emailVerify' and method 'UIClick'");
    target.emailVerify = Utils.castView(view, R.id.verify_by_email_layout, "field 'emailVerify'", LinearLayout.class);
    viewEmailVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.inputPwdEdt = Utils.findRequiredViewAsType(source, R.id.input_pwd_edt, "field 'inputPwdEdt'", LoginEditText.class);
    target.inputPwdAgEdt = Utils.findRequiredViewAsType(source, R.id.input_pwd_ag_edt, "field 'inputPwdAgEdt'", LoginEditText.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.find_pwd_confirm_btn, "field 'confirmBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPasswordActivity target = this.target;
    // Reading target and then nulling it makes the method one-shot. For example, unbind in
    // onDestroy followed by a second call throws here instead of acting on an already cleared
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets it drop references to the view tree after teardown. The
    // activity must not use these fields after unbind.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.inputAccountEdt = null;
    target.layoutAccount = null;
    target.randomCodeInput = null;
    target.randomCodeGetBtn = null;
    target.randomCodeVc = null;
    target.layoutEmailVerification = null;
    target.inputEmail = null;
    target.emailSecurityCode = null;
    target.emailRandomCodeGetBtn = null;
    target.layoutPwd = null;
    target.layoutRandom = null;
    target.layoutMobile = null;
    target.mobileNumberEt = null;
    target.mobileCodeEt = null;
    target.mobileCodeTv = null;
    target.layoutVerifyWay = null;
    target.mobileVerify = null;
    target.emailVerify = null;
    target.inputPwdEdt = null;
    target.inputPwdAgEdt = null;
    target.confirmBtn = null;

    // Listeners are removed through the saved views, not through the activity fields nulled above,
    // because those fields are already null. Removing them stops the anonymous listeners, which
    // capture target, from keeping the activity reachable from the views.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewRandomCodeGetBtn.setOnClickListener(null);
    viewRandomCodeGetBtn = null;
    viewRandomCodeVc.setOnClickListener(null);
    viewRandomCodeVc = null;
    viewEmailRandomCodeGetBtn.setOnClickListener(null);
    viewEmailRandomCodeGetBtn = null;
    viewMobileCodeTv.setOnClickListener(null);
    viewMobileCodeTv = null;
    viewMobileVerify.setOnClickListener(null);
    viewMobileVerify = null;
    viewEmailVerify.setOnClickListener(null);
    viewEmailVerify = null;
  }
}
