/*
 * Binds the five views of the brand selection screen to IrSelectBrandActivity's fields by id. No
 * listeners are attached here, so unbind only has to null those fields. Each lookup throws if its
 * id is missing or the view has a different type.
 */
package com.callatro.module.ipc.ui.activity.ir;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.WaveSideBar;
import com.callatro.module.ipc.R;

public class IrSelectBrandActivity_ViewBinding implements Unbinder {
  private IrSelectBrandActivity target;

  @UiThread
  public IrSelectBrandActivity_ViewBinding(IrSelectBrandActivity target, View source) {
    this.target = target;

    // The quoted description appears in the exception message when this lookup fails.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.irBrandRv = Utils.findRequiredViewAsType(source, R.id.ir_brand_rv, "field 'irBrandRv'", RecyclerView.class);
    target.irBrandSideBar = Utils.findRequiredViewAsType(source, R.id.ir_brand_side_bar, "field 'irBrandSideBar'", WaveSideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IrSelectBrandActivity target = this.target;
    // A second unbind call throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.irBrandRv = null;
    target.irBrandSideBar = null;
  }
}
