/*
 * Binds NormalSmartLockFragment's four view fields by id from its inflated layout and nulls them
 * on unbind. No listeners are attached here, so any input or click handling lives in the fragment
 * itself.
 */
package com.callatro.lib.offlinelock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.gridpasswordview.GridPasswordView;

public class NormalSmartLockFragment_ViewBinding implements Unbinder {
  private NormalSmartLockFragment target;

  @UiThread
  public NormalSmartLockFragment_ViewBinding(NormalSmartLockFragment target, View source) {
    this.target = target;

    // Each lookup throws, quoting the field name, when the view is missing or of another type.
    target.tmpPwdTv = Utils.findRequiredViewAsType(source, R.id.smart_lock_tmp_pwd_tv, "field 'tmpPwdTv'", TextView.class);
    target.ipcPasswordView = Utils.findRequiredViewAsType(source, R.id.ipc_password_view, "field 'ipcPasswordView'", GridPasswordView.class);
    target.ipcPasswordOk = Utils.findRequiredViewAsType(source, R.id.ipc_password_ok, "field 'ipcPasswordOk'", TextView.class);
    target.smartLockTempPwdView = Utils.findRequiredViewAsType(source, R.id.smart_lock_temp_pwd_view, "field 'smartLockTempPwdView'", SmartLockTempPwdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalSmartLockFragment target = this.target;
    // A second unbind throws rather than nulling an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields frees the views while the fragment object may still be alive.
    target.tmpPwdTv = null;
    target.ipcPasswordView = null;
    target.ipcPasswordOk = null;
    target.smartLockTempPwdView = null;
  }
}
