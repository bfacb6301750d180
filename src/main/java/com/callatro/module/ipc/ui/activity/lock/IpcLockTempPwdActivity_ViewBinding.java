/*
 * Binds the temporary-password screen's views by id and sends both the back button and the cancel
 * button to UIClick. It keeps references so that unbind can detach the listeners and clear the
 * fields.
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

import com.callatro.lib.offlinelock.SmartLockTempPwdView;
import com.callatro.module.ipc.R;

public class IpcLockTempPwdActivity_ViewBinding implements Unbinder {
  private IpcLockTempPwdActivity target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View viewToolbarBack;

  /**
   * The cancel button has no field on the activity, so this is its only reference.
   */
  private View viewCancelTmpPwd;

  @UiThread
  public IpcLockTempPwdActivity_ViewBinding(final IpcLockTempPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout. The text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap cannot open two
    // cancel dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.smartLockTempPwdView = Utils.findRequiredViewAsType(source, R.id.smart_lock_temp_pwd_view, "field 'smartLockTempPwdView'", SmartLockTempPwdView.class);
    view = Utils.findRequiredView(source, R.id.smart_lock_cancel_tmp_pwd, "method 'UIClick'");
    viewCancelTmpPwd = view;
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
    IpcLockTempPwdActivity target = this.target;
    // A second unbind call fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.smartLockTempPwdView = null;

    // Listeners are removed so the views stop holding the activity through the anonymous
    // listeners.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewCancelTmpPwd.setOnClickListener(null);
    viewCancelTmpPwd = null;
  }
}
