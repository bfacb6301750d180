/*
 * Connects SmartHomeSettingActivity to its layout. It stores the toolbar title in the activity and
 * sends clicks on toolbar_back to UIClick; unbind clears the title field and removes that
 * listener. A missing or wrong-typed view makes the constructor fail.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class SmartHomeSettingActivity_ViewBinding implements Unbinder {
  private SmartHomeSettingActivity target;

  private View toolbarBackView;

  @UiThread
  public SmartHomeSettingActivity_ViewBinding(SmartHomeSettingActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'UIClick'");
    toolbarBackView = view;
    // The debouncing wrapper drops repeat clicks that come in quick succession, so a double tap
    // triggers one back press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartHomeSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;

    // Removing the listener and the view reference lets a second unbind reach the null-target
    // check instead of calling the listener again.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
