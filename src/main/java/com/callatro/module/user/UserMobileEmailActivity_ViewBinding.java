/*
 * Looks up the mobile-and-email verification screen's views in the given source view and stores
 * them in the activity's fields. The five clickable views (back arrow, mobile-code text,
 * email-code button and the two verify-way layouts) all forward clicks to the one method
 * `onViewClicked`. The constructor must run once, on the UI thread, before the activity touches
 * these fields. `unbind` reverses it: it nulls every field, removes the five listeners and then
 * refuses a second call.
 */
package com.callatro.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.edittext.LoginAutoCompleteEdit;

public class UserMobileEmailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until `unbind`. A null value marks the bindings as cleared, which
   * is how a repeated `unbind` is detected.
   */
  private UserMobileEmailActivity target;

  /**
   * Only views that got a click listener are kept here, so that `unbind` can detach those
   * listeners later.
   */
  private View viewToolbarBack;

  private View viewMobileCodeTv;

  private View viewEmailRandomCodeGetBtn;

  private View viewLayoutVerifyByMobile;

  private View viewLayoutVerifyByEmail;

  @UiThread
  public UserMobileEmailActivity_ViewBinding(final UserMobileEmailActivity target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` throws when the id is absent from `source`. The quoted description goes
    // into that error message to name the field and method that needed the view.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // Every click passes the pressed view to `onViewClicked`. Because all five views share that
    // handler, it has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // `findRequiredViewAsType` finds and casts in one call. It is used for views that are stored
    // but get no listener, so no separate View reference is kept for them.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    // The mobile-number and email fields use the library's `LoginAutoCompleteEdit`, while the
    // mobile code field is a plain `AppCompatEditText`. The declared field types in the activity
    // must match these classes, or the cast fails.
    target.mobileNumberEt = Utils.findRequiredViewAsType(source, R.id.register_mobile_number_et, "field 'mobileNumberEt'", LoginAutoCompleteEdit.class);
    target.mobileCodeEt = Utils.findRequiredViewAsType(source, R.id.register_mobile_code_et, "field 'mobileCodeEt'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.register_mobile_code_tv, "field 'mobileCodeTv' and method 'onViewClicked'");
    target.mobileCodeTv = Utils.castView(view, R.id.register_mobile_code_tv, "field 'mobileCodeTv'", TextView.class);
    viewMobileCodeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.emailAccountEt = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'emailAccountEt'", LoginAutoCompleteEdit.class);
    target.emailCodeEt = Utils.findRequiredViewAsType(source, R.id.input_security_code, "field 'emailCodeEt'", LoginAutoCompleteEdit.class);
    view = Utils.findRequiredView(source, R.id.email_random_code_get_btn, "field 'emailRandomCodeGetBtn' and method 'onViewClicked'");
    target.emailRandomCodeGetBtn = Utils.castView(view, R.id.email_random_code_get_btn, "field 'emailRandomCodeGetBtn'", TextView.class);
    viewEmailRandomCodeGetBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutEmailVerify = Utils.findRequiredViewAsType(source, R.id.verification_email, "field 'layoutEmailVerify'", LinearLayout.class);
    target.layoutMobileCode = Utils.findRequiredViewAsType(source, R.id.mobile_code_layout, "field 'layoutMobileCode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.verify_by_mobile_layout, "field 'layoutVerifyByMobile' and method 'onViewClicked'");
    target.layoutVerifyByMobile = Utils.castView(view, R.id.verify_by_mobile_layout, "field 'layoutVerifyByMobile'", LinearLayout.class);
    viewLayoutVerifyByMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.verify_by_email_layout, "field 'layoutVerifyByEmail' and method 'onViewClicked'");
    target.layoutVerifyByEmail = Utils.castView(view, R.id.verify_by_email_layout, "field 'layoutVerifyByEmail'", LinearLayout.class);
    viewLayoutVerifyByEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutVerifyWay = Utils.findRequiredViewAsType(source, R.id.verify_way_layout, "field 'layoutVerifyWay'", LinearLayout.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMobileEmailActivity target = this.target;
    // A second `unbind` fails fast instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // `target` is cleared before the work below, so the binding is marked as used even if a later
    // step throws.
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.mobileNumberEt = null;
    target.mobileCodeEt = null;
    target.mobileCodeTv = null;
    target.emailAccountEt = null;
    target.emailCodeEt = null;
    target.emailRandomCodeGetBtn = null;
    target.layoutEmailVerify = null;
    target.layoutMobileCode = null;
    target.layoutVerifyByMobile = null;
    target.layoutVerifyByEmail = null;
    target.layoutVerifyWay = null;
    target.confirmBtn = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // the activity through `target`.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewMobileCodeTv.setOnClickListener(null);
    viewMobileCodeTv = null;
    viewEmailRandomCodeGetBtn.setOnClickListener(null);
    viewEmailRandomCodeGetBtn = null;
    viewLayoutVerifyByMobile.setOnClickListener(null);
    viewLayoutVerifyByMobile = null;
    viewLayoutVerifyByEmail.setOnClickListener(null);
    viewLayoutVerifyByEmail = null;
  }
}
