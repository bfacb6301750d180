/*
 * Connects CameraNameSettingActivity's four view fields to views in the inflated layout and clears
 * them again on unbind. The constructor fills the fields, and unbind nulls them and the stored
 * target. The layout must contain all four ids, or the required-view lookups fail during binding.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.lib.push.R;

public class CameraNameSettingActivity_ViewBinding implements Unbinder {
  private CameraNameSettingActivity target;

  @UiThread
  public CameraNameSettingActivity_ViewBinding(CameraNameSettingActivity target, View source) {
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.cameraNameEdt = Utils.findRequiredViewAsType(source, R.id.camera_name_edt, "field 'cameraNameEdt'", EditText.class);
    target.changeNameOk = Utils.findRequiredViewAsType(source, R.id.change_name_ok, "field 'changeNameOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraNameSettingActivity target = this.target;
    // A second unbind call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.cameraNameEdt = null;
    target.changeNameOk = null;
  }
}
