/*
 * Binds the three views IrGetAllActivity marks with @BindView by finding each resource ID in
 * source, casting it to the field's type and assigning it; a missing or mistyped view throws
 * during construction. No listeners are set, because the activity attaches its own callbacks.
 * unbind nulls the fields and throws if called twice.
 */
package com.callatro.module.ipc.ui.activity.ir;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class IrGetAllActivity_ViewBinding implements Unbinder {
  private IrGetAllActivity target;

  @UiThread
  public IrGetAllActivity_ViewBinding(IrGetAllActivity target, View source) {
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.startBtn = Utils.findRequiredViewAsType(source, R.id.ir_start, "field 'startBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IrGetAllActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.startBtn = null;
  }
}
