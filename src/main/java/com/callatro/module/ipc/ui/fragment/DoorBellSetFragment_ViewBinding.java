/*
 * Connects the fragment's view fields to views found in the inflated layout and sends clicks on
 * the key-function row to UIClick. unbind releases all of these links, and it may run only once
 * for each binding.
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

public class DoorBellSetFragment_ViewBinding implements Unbinder {
  private DoorBellSetFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's fields are cleared.
   */
  private View keyFunctionView;

  @UiThread
  public DoorBellSetFragment_ViewBinding(final DoorBellSetFragment target, View source) {
    this.target = target;

    target.tvDoorBellName = Utils.findRequiredViewAsType(source, R.id.tv_door_bell_name, "field 'tvDoorBellName'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.rly_door_bell_key_function, "field 'llyDoorBellKeyFunction' and method 'UIClick'");
    target.llyDoorBellKeyFunction = Utils.castView(view, R.id.rly_door_bell_key_function, "field 'llyDoorBellKeyFunction'", RelativeLayout.class);
    keyFunctionView = view;
    // The debouncing listener drops a click that comes too soon after an earlier one, then
    // forwards the view to UIClick, which checks its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.tvDoorBellKey = Utils.findRequiredViewAsType(source, R.id.tv_door_bell_key, "field 'tvDoorBellKey'", TextView.class);
    target.rlDoorBellPush = Utils.findRequiredViewAsType(source, R.id.rl_door_bell_push, "field 'rlDoorBellPush'", RelativeLayout.class);
    target.doorBellPushSwitch = Utils.findRequiredViewAsType(source, R.id.door_bell_push_switch, "field 'doorBellPushSwitch'", SwitchView.class);
    target.unbindDoorBellBtn = Utils.findRequiredViewAsType(source, R.id.unbind_door_bell_btn, "field 'unbindDoorBellBtn'", TextView.class);
    target.rlUnbindDoorBell = Utils.findRequiredViewAsType(source, R.id.rl_unbind_door_bell, "field 'rlUnbindDoorBell'", RelativeLayout.class);
    target.doorBellSetLine1 = Utils.findRequiredView(source, R.id.door_bell_set_line1, "field 'doorBellSetLine1'");
    target.doorBellSetLine2 = Utils.findRequiredView(source, R.id.door_bell_set_line2, "field 'doorBellSetLine2'");
    target.doorBellSetLine3 = Utils.findRequiredView(source, R.id.door_bell_set_line3, "field 'doorBellSetLine3'");
    target.doorBellSetLine4 = Utils.findRequiredView(source, R.id.door_bell_set_line4, "field 'doorBellSetLine4'");
  }

  /**
   * Throws if called a second time, then clears every bound field and the stored row, so the
   * fragment keeps no views after its view is gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    DoorBellSetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDoorBellName = null;
    target.llyDoorBellKeyFunction = null;
    target.tvDoorBellKey = null;
    target.rlDoorBellPush = null;
    target.doorBellPushSwitch = null;
    target.unbindDoorBellBtn = null;
    target.rlUnbindDoorBell = null;
    target.doorBellSetLine1 = null;
    target.doorBellSetLine2 = null;
    target.doorBellSetLine3 = null;
    target.doorBellSetLine4 = null;

    keyFunctionView.setOnClickListener(null);
    keyFunctionView = null;
  }
}
