/*
 * Binds the IP setting screen's toolbar, mode label, five address fields and its confirm and
 * cancel buttons from source into the activity, and nulls them in unbind. A missing id or a view
 * of the wrong class makes the constructor throw. A second unbind also throws, because the target
 * is cleared on the first.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;
import com.callatro.module.ipc.widget.IPEditText;

public class CameraIpSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and used by unbind to detect a repeated call.
   */
  private CameraIpSettingActivity target;

  @UiThread
  public CameraIpSettingActivity_ViewBinding(CameraIpSettingActivity target, View source) {
    this.target = target;

    // These ids come from R.id, and they decide which view each field receives here.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mTvDhcp = Utils.findRequiredViewAsType(source, R.id.camera_ip_dhcp_tv, "field 'mTvDhcp'", TextView.class);
    // The five address ids must hold IPEditText views, because each lookup checks the class before
    // assigning the field.
    target.mEtIP = Utils.findRequiredViewAsType(source, R.id.camera_ip_edt, "field 'mEtIP'", IPEditText.class);
    target.mEtNetMask = Utils.findRequiredViewAsType(source, R.id.camera_netMask_edt, "field 'mEtNetMask'", IPEditText.class);
    target.mEtGateway = Utils.findRequiredViewAsType(source, R.id.camera_gateway_edt, "field 'mEtGateway'", IPEditText.class);
    target.mEtDns1 = Utils.findRequiredViewAsType(source, R.id.camera_dns1_edt, "field 'mEtDns1'", IPEditText.class);
    target.mEtDns2 = Utils.findRequiredViewAsType(source, R.id.camera_dns2_edt, "field 'mEtDns2'", IPEditText.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.change_confirm_ok, "field 'confirmBtn'", TextView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.change_cancel, "field 'cancelBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and clearing this.target first makes a second unbind throw before it touches any
    // field.
    CameraIpSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, so a field added there needs a matching
    // line in this method.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.mTvDhcp = null;
    target.mEtIP = null;
    target.mEtNetMask = null;
    target.mEtGateway = null;
    target.mEtDns1 = null;
    target.mEtDns2 = null;
    target.confirmBtn = null;
    target.cancelBtn = null;
  }
}
