/*
 * Binds HumitureActivity's seven view fields by id and routes clicks on five rows to its UIClick
 * method. The constructor fills the fields and keeps each clicked view, so unbind can clear both
 * the fields and the listeners. unbind may run only once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class HumitureActivity_ViewBinding implements Unbinder {
  private HumitureActivity target;

  /**
   * Kept so unbind can detach this listener; the view fields below serve the same purpose for
   * their rows.
   */
  private View viewToolbarBack;

  private View viewAirOn;

  private View viewAirOff;

  private View viewSceneOneTouchSwitch;

  private View viewTemperatureUnit;

  @UiThread
  public HumitureActivity_ViewBinding(final HumitureActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup uses the R id that matches the R2 id in the activity's annotations and throws if
    // the view is missing or has another type, so the layout must contain all of them.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.clHumitureStatus = Utils.findRequiredViewAsType(source, R.id.cl_humiture_status, "field 'clHumitureStatus'", ConstraintLayout.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature2, "field 'tvTemperature'", TextView.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.tv_humidity2, "field 'tvHumidity'", TextView.class);
    target.tvSceneOneTouchSwitch = Utils.findRequiredViewAsType(source, R.id.tv_scene_one_touch_switch, "field 'tvSceneOneTouchSwitch'", TextView.class);
    target.tvTemperatureUnit = Utils.findRequiredViewAsType(source, R.id.tv_temperature_unit, "field 'tvTemperatureUnit'", TextView.class);
    target.tvTemperature3 = Utils.findRequiredViewAsType(source, R.id.tv_temperature3, "field 'tvTemperature3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'UIClick'");
    viewToolbarBack = view;
    // The debouncing listener suppresses rapid repeated clicks before calling UIClick, which tells
    // the rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_air_on, "method 'UIClick'");
    viewAirOn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_air_off, "method 'UIClick'");
    viewAirOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scene_one_touch_switch, "method 'UIClick'");
    viewSceneOneTouchSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_temperature_unit, "method 'UIClick'");
    viewTemperatureUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HumitureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second call fails the check above.
    this.target = null;

    target.toolbarTitle = null;
    target.clHumitureStatus = null;
    target.tvTemperature = null;
    target.tvHumidity = null;
    target.tvSceneOneTouchSwitch = null;
    target.tvTemperatureUnit = null;
    target.tvTemperature3 = null;

    // Listeners are removed before the references are dropped, so the views no longer lead back to
    // the activity through the anonymous listeners.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewAirOn.setOnClickListener(null);
    viewAirOn = null;
    viewAirOff.setOnClickListener(null);
    viewAirOff = null;
    viewSceneOneTouchSwitch.setOnClickListener(null);
    viewSceneOneTouchSwitch = null;
    viewTemperatureUnit.setOnClickListener(null);
    viewTemperatureUnit = null;
  }
}
