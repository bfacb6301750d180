/*
 * Connects ConfigureWifiActivity's layout views to its fields and sends clicks on the back arrow,
 * next button and change-Wi-Fi text to UIClick. unbind undoes this and may run only once, since a
 * second call throws.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.edittext.LoginEditText;
import com.callatro.module.ipc.R;

public class ConfigureWifiActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null.
   */
  private ConfigureWifiActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener after the target's fields
   * are nulled.
   */
  private View configureWifiNextView;

  private View toolbarBackView;

  private View wifiChangeView;

  @UiThread
  public ConfigureWifiActivity_ViewBinding(final ConfigureWifiActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with this description, if the layout lacks the id, so every bound
    // view must be present.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener ignores repeat clicks that arrive before the first one is handled,
    // so a fast double tap reaches UIClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.UIClick(clicked);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.configure_wifi_next, "field 'configure_wifi_next' and method 'UIClick'");
    target.configure_wifi_next = Utils.castView(view, R.id.configure_wifi_next, "field 'configure_wifi_next'", TextView.class);
    configureWifiNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.UIClick(clicked);
      }
    });
    // The two input fields are bound without click listeners.
    target.wifiSsid = Utils.findRequiredViewAsType(source, R.id.wifi_ssid, "field 'wifiSsid'", EditText.class);
    target.wifiPwd = Utils.findRequiredViewAsType(source, R.id.wifi_pwd, "field 'wifiPwd'", LoginEditText.class);
    view = Utils.findRequiredView(source, R.id.wifi_change, "field 'wifiChange' and method 'UIClick'");
    target.wifiChange = Utils.castView(view, R.id.wifi_change, "field 'wifiChange'", TextView.class);
    wifiChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.UIClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigureWifiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.configure_wifi_next = null;
    target.wifiSsid = null;
    target.wifiPwd = null;
    target.wifiChange = null;

    // Removing the listeners leaves the views with no anonymous listener still referring to the
    // activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    configureWifiNextView.setOnClickListener(null);
    configureWifiNextView = null;
    wifiChangeView.setOnClickListener(null);
    wifiChangeView = null;
  }
}
