/*
 * Binds GenerateTempPwdFragment's four view fields by id from the inflated layout and nulls them
 * on unbind. No listeners are attached here; the fragment wires its own input and click handling.
 */
package com.callatro.lib.offlinelock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.gridpasswordview.GridPasswordView;

public class GenerateTempPwdFragment_ViewBinding implements Unbinder {
  private GenerateTempPwdFragment target;

  @UiThread
  public GenerateTempPwdFragment_ViewBinding(GenerateTempPwdFragment target, View source) {
    this.target = target;

    // Each lookup throws, quoting the field name, if the view is missing or has another type.
    target.tmpPwdTv = Utils.findRequiredViewAsType(source, R.id.smart_lock_tmp_pwd_tv, "field 'tmpPwdTv'", TextView.class);
    target.ipcPasswordView = Utils.findRequiredViewAsType(source, R.id.ipc_password_view, "field 'ipcPasswordView'", GridPasswordView.class);
    target.ipcPasswordOk = Utils.findRequiredViewAsType(source, R.id.ipc_password_ok, "field 'ipcPasswordOk'", TextView.class);
    target.smartLockTempPwdView = Utils.findRequiredViewAsType(source, R.id.smart_lock_temp_pwd_view, "field 'smartLockTempPwdView'", SmartLockTempPwdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenerateTempPwdFragment target = this.target;
    // Unbinding twice throws instead of nulling an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views while the fragment object itself may live on.
    target.tmpPwdTv = null;
    target.ipcPasswordView = null;
    target.ipcPasswordOk = null;
    target.smartLockTempPwdView = null;
  }
}
