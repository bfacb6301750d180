/*
 * Connects IrMainActivity's four bound view fields to the views with matching ids inside the
 * source view, and unbind sets them back to null. unbind may run only once, because a second call
 * finds target already cleared and throws IllegalStateException.
 */
package com.callatro.module.ipc.ui.activity.ir;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class IrMainActivity_ViewBinding implements Unbinder {
  private IrMainActivity target;

  @UiThread
  public IrMainActivity_ViewBinding(IrMainActivity target, View source) {
    this.target = target;

    // Each lookup is required: the quoted field description is used in the error raised when a
    // view with that id is missing.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.irRecyclerView = Utils.findRequiredViewAsType(source, R.id.ir_list_recyclerView, "field 'irRecyclerView'", RecyclerView.class);
    target.addIrBtn = Utils.findRequiredViewAsType(source, R.id.add_ir_btn, "field 'addIrBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IrMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.irRecyclerView = null;
    target.addIrBtn = null;
  }
}
