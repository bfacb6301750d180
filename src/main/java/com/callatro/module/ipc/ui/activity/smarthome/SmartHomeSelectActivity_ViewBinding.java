/*
 * Connects SmartHomeSelectActivity to its layout. It stores the title and the RecyclerView in the
 * activity's fields and sends clicks on toolbar_back to the activity's UIClick. unbind clears the
 * fields and detaches that click listener.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class SmartHomeSelectActivity_ViewBinding implements Unbinder {
  private SmartHomeSelectActivity target;

  /**
   * Kept so that unbind can remove the click listener, because the activity does not hold this
   * view in any field.
   */
  private View toolbarBackView;

  @UiThread
  public SmartHomeSelectActivity_ViewBinding(SmartHomeSelectActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.smartHomeSelectRecyclerView = Utils.findRequiredViewAsType(source, R.id.smart_home_select_recyclerView, "field 'smartHomeSelectRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'UIClick'");
    toolbarBackView = view;
    // The debouncing listener drops rapid repeat clicks, so one quick double tap calls UIClick
    // once.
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
    SmartHomeSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.smartHomeSelectRecyclerView = null;

    // Removing the listener drops its reference to the activity, which is then no longer reachable
    // through the back view.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
