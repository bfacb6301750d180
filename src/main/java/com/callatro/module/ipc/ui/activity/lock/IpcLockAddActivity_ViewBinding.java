/*
 * Binds the views of IpcLockAddActivity by id from a source view into its fields, and clears them
 * again in unbind. Each lookup casts to the field's declared type and fails with an exception
 * naming the field if the id is absent.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class IpcLockAddActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the binding as cleared.
   */
  private IpcLockAddActivity target;

  @UiThread
  public IpcLockAddActivity_ViewBinding(IpcLockAddActivity target, View source) {
    // Marked for the UI thread, where the target's view fields are assigned.
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tvSmartLockHint = Utils.findRequiredViewAsType(source, R.id.tv_smart_lock_hint, "field 'tvSmartLockHint'", TextView.class);
    target.llPointGroup = Utils.findRequiredViewAsType(source, R.id.ll_point_group, "field 'llPointGroup'", LinearLayout.class);
    target.smartLockAddNext = Utils.findRequiredViewAsType(source, R.id.smart_lock_add_next, "field 'smartLockAddNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IpcLockAddActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to its bound views.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.viewpager = null;
    target.tvSmartLockHint = null;
    target.llPointGroup = null;
    target.smartLockAddNext = null;
  }
}
