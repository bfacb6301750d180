/*
 * Binds the activity's four annotated view fields by id when constructed and clears them again in
 * unbind.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class SmartHomeMainActivity_ViewBinding implements Unbinder {
  private SmartHomeMainActivity target;

  @UiThread
  public SmartHomeMainActivity_ViewBinding(SmartHomeMainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has the wrong view class, and the
    // quoted text names the field in that error. addDeviceText is not bound here because the
    // activity looks it up in its empty view.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.smartHomeRecyclerView = Utils.findRequiredViewAsType(source, R.id.ir_list_recyclerView, "field 'smartHomeRecyclerView'", RecyclerView.class);
    target.addSmartHomeBtn = Utils.findRequiredViewAsType(source, R.id.add_ir_btn, "field 'addSmartHomeBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartHomeMainActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.smartHomeRecyclerView = null;
    target.addSmartHomeBtn = null;
  }
}
