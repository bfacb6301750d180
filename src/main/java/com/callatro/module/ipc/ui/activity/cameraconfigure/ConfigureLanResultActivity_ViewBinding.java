/*
 * Binds the activity's four view fields to views looked up by ID in the source view, and sets them
 * back to null on unbind.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class ConfigureLanResultActivity_ViewBinding implements Unbinder {
  private ConfigureLanResultActivity target;

  /**
   * Each lookup is required, so a missing ID or a view of the wrong type makes binding fail
   * instead of leaving a field null.
   */
  @UiThread
  public ConfigureLanResultActivity_ViewBinding(ConfigureLanResultActivity target, View source) {
    this.target = target;

    target.toolbar_back = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.connectFrame = Utils.findRequiredViewAsType(source, R.id.connect_frame, "field 'connectFrame'", ImageView.class);
    target.scanResultRv = Utils.findRequiredViewAsType(source, R.id.scan_result_rv, "field 'scanResultRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigureLanResultActivity target = this.target;
    // target is cleared before the fields, so a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.connectFrame = null;
    target.scanResultRv = null;
  }
}
