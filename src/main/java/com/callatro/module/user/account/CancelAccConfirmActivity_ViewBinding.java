/*
 * Binds CancelAccConfirmActivity's views. The constructor finds the title, code field and resend
 * label in source and stores them in the activity's fields. It also attaches click listeners to
 * the resend label, the toolbar back button and the submit button, and all three forward to
 * onViewClicked. The view fields keep the clicked views so unbind can detach their listeners and
 * release the activity.
 */
package com.callatro.module.user.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.user.R;

public class CancelAccConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind call be detected.
   */
  private CancelAccConfirmActivity target;

  private View viewToolbarBack;

  private View viewCancelMobileCodeTv;

  private View viewUserCancellationAccountTv;

  @UiThread
  public CancelAccConfirmActivity_ViewBinding(final CancelAccConfirmActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is missing from
    // source or has the wrong type.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.cancelMobileCodeEt = Utils.findRequiredViewAsType(source, R.id.cancel_mobile_code_et, "field 'cancelMobileCodeEt'", AppCompatEditText.class);
    // The resend label is both a bound field and a click target, so it is found once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.cancel_mobile_code_tv, "field 'cancelMobileCodeTv' and method 'onViewClicked'");
    target.cancelMobileCodeTv = Utils.castView(view, R.id.cancel_mobile_code_tv, "field 'cancelMobileCodeTv'", TextView.class);
    viewCancelMobileCodeTv = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back button has no field in the activity; it is kept here only to clear its listener
    // later.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_cancellation_account_tv, "method 'onViewClicked'");
    viewUserCancellationAccountTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelAccConfirmActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.cancelMobileCodeEt = null;
    target.cancelMobileCodeTv = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // the activity.
    viewCancelMobileCodeTv.setOnClickListener(null);
    viewCancelMobileCodeTv = null;
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewUserCancellationAccountTv.setOnClickListener(null);
    viewUserCancellationAccountTv = null;
  }
}
