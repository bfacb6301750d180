/*
 * Binds IpcLockBindActivity's five annotated fields to views in the inflated layout and clears
 * them again on unbind; it attaches no click handlers.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.module.ipc.R;

public class IpcLockBindActivity_ViewBinding implements Unbinder {
  private IpcLockBindActivity target;

  @UiThread
  public IpcLockBindActivity_ViewBinding(IpcLockBindActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if an id is missing or the view has another
    // type, so the layout must contain all five ids.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.bindReminder = Utils.findRequiredViewAsType(source, R.id.smart_lock_bind_reminder, "field 'bindReminder'", TextView.class);
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.smart_lock_countdownView, "field 'countdownView'", CountdownView.class);
    target.connectFrame = Utils.findRequiredViewAsType(source, R.id.smart_lock_connect_frame, "field 'connectFrame'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IpcLockBindActivity target = this.target;
    // A second unbind throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are nulled, the activity's null checks on countdownView and bindReminder
    // return early.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.bindReminder = null;
    target.countdownView = null;
    target.connectFrame = null;
  }
}
