/*
 * Connects IpcLockCreateTempPwdActivity's three view fields to the layout and sends clicks on the
 * back view, the expiry-date button and the OK button to its single UIClick method, which branches
 * on the view id. Each clickable view is kept in a field of this class so unbind can remove its
 * listener. unbind can run only once, since it clears target.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class IpcLockCreateTempPwdActivity_ViewBinding implements Unbinder {
  private IpcLockCreateTempPwdActivity target;

  /**
   * Clickable views held here only so unbind can detach their listeners.
   */
  private View viewToolbarBack;

  private View viewExpiryDataBtn;

  private View viewCreateTmpPwdOk;

  @UiThread
  public IpcLockCreateTempPwdActivity_ViewBinding(final IpcLockCreateTempPwdActivity target,
      View source) {
    this.target = target;

    View view;
    // The back view is both a bound field and a click source, so it is found once, cast for the
    // field, and given a listener.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before they reach
    // UIClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tmp_pwd_expiry_data_tv, "field 'timeTv'", TextView.class);
    // The expiry button and the OK button are click sources only and are not stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.tmp_pwd_expiry_data_btn, "method 'UIClick'");
    viewExpiryDataBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_lock_create_tmp_pwd_ok, "method 'UIClick'");
    viewCreateTmpPwdOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IpcLockCreateTempPwdActivity target = this.target;
    // A second unbind throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.timeTv = null;

    // Removing the listeners keeps later clicks from calling UIClick on an activity whose view
    // fields are now null.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewExpiryDataBtn.setOnClickListener(null);
    viewExpiryDataBtn = null;
    viewCreateTmpPwdOk.setOnClickListener(null);
    viewCreateTmpPwdOk = null;
  }
}
