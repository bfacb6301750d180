/*
 * Binds the views of SmartHomeSetFragment's layout to the fragment's fields, routes clicks on
 * three rows to its UIClick method, and undoes all of it in unbind. The constructor looks up each
 * view in the given source view and fails when a required view is missing or has the wrong type.
 * It keeps the three clickable rows so that unbind can detach their listeners. unbind may run
 * once; a second call throws.
 */
package com.callatro.module.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.SwitchView;
import com.callatro.module.ipc.R;

public class SmartHomeSetFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null target marks the bindings as already released.
   */
  private SmartHomeSetFragment target;

  /**
   * Kept apart from the fragment's fields so unbind can still clear the listener after it nulls
   * those fields.
   */
  private View viewRlSmartHomeLinkagePos;

  private View viewRlDoorBellKeyFunction;

  /**
   * The device-info row is bound only for its click, so this is the sole reference to it.
   */
  private View viewRlSmartHomeDeviceInfo;

  @UiThread
  public SmartHomeSetFragment_ViewBinding(final SmartHomeSetFragment target, View source) {
    this.target = target;

    View view;
    target.tvSmartHomeDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_smart_home_device_name, "field 'tvSmartHomeDeviceName'", TextView.class);
    target.tvSmartHomeLinkagePos = Utils.findRequiredViewAsType(source, R.id.tv_smart_home_linkage_pos, "field 'tvSmartHomeLinkagePos'", TextView.class);
    // findRequiredView followed by castView is used because the same view serves both as a
    // RelativeLayout field and as a click source; the message names both uses for the error text.
    view = Utils.findRequiredView(source, R.id.rl_smart_home_linkage_pos, "field 'rlSmartHomeLinkagePos' and method 'UIClick'");
    target.rlSmartHomeLinkagePos = Utils.castView(view, R.id.rl_smart_home_linkage_pos, "field 'rlSmartHomeLinkagePos'", RelativeLayout.class);
    viewRlSmartHomeLinkagePos = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so rapid taps
    // reach UIClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_door_bell_key_function, "field 'rlDoorBellKeyFunction' and method 'UIClick'");
    target.rlDoorBellKeyFunction = Utils.castView(view, R.id.rl_door_bell_key_function, "field 'rlDoorBellKeyFunction'", RelativeLayout.class);
    viewRlDoorBellKeyFunction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.tvDoorBellKey = Utils.findRequiredViewAsType(source, R.id.tv_door_bell_key, "field 'tvDoorBellKey'", TextView.class);
    target.smartHomeLine1 = Utils.findRequiredView(source, R.id.smart_home_line1, "field 'smartHomeLine1'");
    target.rlSmartHomeLinkageSwitch = Utils.findRequiredViewAsType(source, R.id.rl_smart_home_linkage_switch, "field 'rlSmartHomeLinkageSwitch'", RelativeLayout.class);
    target.smartHomeLinkageSwitch = Utils.findRequiredViewAsType(source, R.id.smart_home_linkage_switch, "field 'smartHomeLinkageSwitch'", SwitchView.class);
    target.smartHomeLine2 = Utils.findRequiredView(source, R.id.smart_home_line2, "field 'smartHomeLine2'");
    target.smartHomeLine3 = Utils.findRequiredView(source, R.id.smart_home_line3, "field 'smartHomeLine3'");
    target.rlUnbindSmartHomeDevice = Utils.findRequiredViewAsType(source, R.id.rl_unbind_smart_home_device, "field 'rlUnbindSmartHomeDevice'", RelativeLayout.class);
    target.unbindSmartHomeDeviceBtn = Utils.findRequiredViewAsType(source, R.id.unbind_smart_home_device_btn, "field 'unbindSmartHomeDeviceBtn'", TextView.class);
    target.smartHomeLine4 = Utils.findRequiredView(source, R.id.smart_home_line4, "field 'smartHomeLine4'");
    view = Utils.findRequiredView(source, R.id.rl_smart_home_device_info, "method 'UIClick'");
    viewRlSmartHomeDeviceInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartHomeSetFragment target = this.target;
    // Checked first so a second unbind fails at once instead of running the clearing steps again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields; the local copy keeps it reachable for the rest of
    // this method.
    this.target = null;

    target.tvSmartHomeDeviceName = null;
    target.tvSmartHomeLinkagePos = null;
    target.rlSmartHomeLinkagePos = null;
    target.rlDoorBellKeyFunction = null;
    target.tvDoorBellKey = null;
    target.smartHomeLine1 = null;
    target.rlSmartHomeLinkageSwitch = null;
    target.smartHomeLinkageSwitch = null;
    target.smartHomeLine2 = null;
    target.smartHomeLine3 = null;
    target.rlUnbindSmartHomeDevice = null;
    target.unbindSmartHomeDeviceBtn = null;
    target.smartHomeLine4 = null;

    // Removing the listeners stops the row views from holding the anonymous classes, which capture
    // the fragment.
    viewRlSmartHomeLinkagePos.setOnClickListener(null);
    viewRlSmartHomeLinkagePos = null;
    viewRlDoorBellKeyFunction.setOnClickListener(null);
    viewRlDoorBellKeyFunction = null;
    viewRlSmartHomeDeviceInfo.setOnClickListener(null);
    viewRlSmartHomeDeviceInfo = null;
  }
}
