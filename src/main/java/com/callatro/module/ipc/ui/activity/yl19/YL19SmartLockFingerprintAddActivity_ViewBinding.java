/*
 * Binds the fingerprint-add activity's views with ButterKnife. The constructor looks up each view
 * by id in source and assigns it to the activity's package-visible fields, and it routes taps on
 * the back and add buttons to UIClick through debouncing listeners. unbind reverses this, and it
 * may be called only once.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class YL19SmartLockFingerprintAddActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind call is detected.
   */
  private YL19SmartLockFingerprintAddActivity target;

  /**
   * The two clickable views are kept so that unbind can detach their listeners.
   */
  private View viewToolbarBack;

  private View viewAddFingerprintBtn;

  @UiThread
  public YL19SmartLockFingerprintAddActivity_ViewBinding(final YL19SmartLockFingerprintAddActivity target,
      View source) {
    this.target = target;

    View view;
    // The description text is what ButterKnife puts in the exception when a required view is
    // missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // ButterKnife's debouncing listener drops a rapid repeat tap, so one press cannot send two add
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.addFgpTitleTv = Utils.findRequiredViewAsType(source, R.id.add_fgp_resp_title, "field 'addFgpTitleTv'", TextView.class);
    target.fingerprintNameEdt = Utils.findRequiredViewAsType(source, R.id.fingerprint_name_edt, "field 'fingerprintNameEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_fingerprint_btn, "field 'addFingerprintBtn' and method 'UIClick'");
    target.addFingerprintBtn = Utils.castView(view, R.id.add_fingerprint_btn, "field 'addFingerprintBtn'", TextView.class);
    viewAddFingerprintBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.addFgpRl = Utils.findRequiredViewAsType(source, R.id.add_fgp_rl, "field 'addFgpRl'", RelativeLayout.class);
    target.addFgpCl = Utils.findRequiredViewAsType(source, R.id.add_fgp_cl, "field 'addFgpCl'", ConstraintLayout.class);
    target.addFgpContentTv = Utils.findRequiredViewAsType(source, R.id.add_fgp_resp_content, "field 'addFgpContentTv'", TextView.class);
    target.fingerprintImg = Utils.findRequiredViewAsType(source, R.id.fingerprint_img, "field 'fingerprintImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YL19SmartLockFingerprintAddActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released together with the layout.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.addFgpTitleTv = null;
    target.fingerprintNameEdt = null;
    target.addFingerprintBtn = null;
    target.addFgpRl = null;
    target.addFgpCl = null;
    target.addFgpContentTv = null;
    target.fingerprintImg = null;

    // Listeners are detached before the references are dropped, so later taps no longer reach the
    // activity.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewAddFingerprintBtn.setOnClickListener(null);
    viewAddFingerprintBtn = null;
  }
}
