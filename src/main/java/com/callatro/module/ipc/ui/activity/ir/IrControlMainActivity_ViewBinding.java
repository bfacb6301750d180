/*
 * Connects the views of an IrControlMainActivity layout to the activity's fields and click
 * handlers, and undoes that on demand. The constructor looks up each required view in source by
 * resource ID, casts it to the field's declared type and assigns it. The toolbar back view is
 * routed to UIClick and the seven air-conditioner buttons to IRClick. Every clickable view is also
 * kept in the binding's own field, so unbind can detach its listener after the target's fields are
 * cleared. The constructor is marked to run on the UI thread, and unbind may be called only once.
 */
package com.callatro.module.ipc.ui.activity.ir;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class IrControlMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads null here as the sign that the bindings
   * were already cleared, and throws rather than clearing twice.
   */
  private IrControlMainActivity target;

  /**
   * This and the following view fields hold each view that gets a click listener, apart from the
   * activity's fields. That way unbind can still reach those views to remove their listeners after
   * it has nulled the activity's references.
   */
  private View viewToolbarBack;

  private View viewAirConditionPowerBtn;

  private View viewAirConditionModeBtn;

  private View viewAirConditionAirQuantityBtn;

  private View viewAirConditionWindUpDownBtn;

  private View viewAirConditionWindLeftRightBtn;

  private View viewAirConditionTemperatureIncreaseBtn;

  private View viewAirConditionTemperatureDecreaseBtn;

  /**
   * source is the root view that every ID is searched in. A missing ID or a view of the wrong
   * class makes the lookup throw, with the quoted field and method names in the message. The
   * layout must therefore contain all twenty-one IDs with matching view types.
   */
  @UiThread
  public IrControlMainActivity_ViewBinding(final IrControlMainActivity target, View source) {
    this.target = target;

    // view is reused for every clickable view: it is found untyped once, cast and stored in the
    // activity's field, kept in the matching view field, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // The debouncing listener drops a click that arrives before the previous debounced click has
    // finished dispatching, so a fast double tap on back calls UIClick once. The handler reaches
    // the activity through the captured target parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.airTemperatureTv = Utils.findRequiredViewAsType(source, R.id.air_temperature_tv, "field 'airTemperatureTv'", TextView.class);
    target.airConditionModeIv = Utils.findRequiredViewAsType(source, R.id.air_condition_mode_iv, "field 'airConditionModeIv'", ImageView.class);
    target.airConditionAirQuantityIv = Utils.findRequiredViewAsType(source, R.id.air_condition_air_quantity_iv, "field 'airConditionAirQuantityIv'", ImageView.class);
    target.airConditionWindUpDownIv = Utils.findRequiredViewAsType(source, R.id.air_condition_wind_updown_iv, "field 'airConditionWindUpDownIv'", ImageView.class);
    target.airConditionWindLeftRightIv = Utils.findRequiredViewAsType(source, R.id.air_condition_wind_leftright_iv, "field 'airConditionWindLeftRightIv'", ImageView.class);
    target.infoWindow = Utils.findRequiredViewAsType(source, R.id.info_window, "field 'infoWindow'", ConstraintLayout.class);
    target.airConditionModeTxt = Utils.findRequiredViewAsType(source, R.id.air_condition_mode_txt, "field 'airConditionModeTxt'", TextView.class);
    target.temperatureIcon = Utils.findRequiredViewAsType(source, R.id.temperature_icon, "field 'temperatureIcon'", ImageView.class);
    target.airConditionAirQuantityTxt = Utils.findRequiredViewAsType(source, R.id.air_condition_air_quantity_txt, "field 'airConditionAirQuantityTxt'", TextView.class);
    target.airConditionClosedTxt = Utils.findRequiredViewAsType(source, R.id.air_condition_close_txt, "field 'airConditionClosedTxt'", TextView.class);
    // The seven IRClick buttons below repeat the same find, cast, store and listen steps. They
    // share one handler, so the view passed as v is the only thing that tells IRClick which button
    // was pressed.
    view = Utils.findRequiredView(source, R.id.air_condition_power_btn, "field 'airConditionPowerBtn' and method 'IRClick'");
    target.airConditionPowerBtn = Utils.castView(view, R.id.air_condition_power_btn, "field 'airConditionPowerBtn'", TextView.class);
    viewAirConditionPowerBtn = view;
    // Butter Knife's debounce state is shared by all such listeners, so tapping two different
    // buttons in very quick succession can drop the second tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.IRClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_condition_mode_btn, "field 'airConditionModeBtn' and method 'IRClick'");
    target.airConditionModeBtn = Utils.castView(view, R.id.air_condition_mode_btn, "field 'airConditionModeBtn'", TextView.class);
    viewAirConditionModeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.IRClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_condition_air_quantity_btn, "field 'airConditionAirQuantityBtn' and method 'IRClick'");
    target.airConditionAirQuantityBtn = Utils.castView(view, R.id.air_condition_air_quantity_btn, "field 'airConditionAirQuantityBtn'", TextView.class);
    viewAirConditionAirQuantityBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.IRClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_condition_wind_updown_btn, "field 'airConditionWindUpDownBtn' and method 'IRClick'");
    target.airConditionWindUpDownBtn = Utils.castView(view, R.id.air_condition_wind_updown_btn, "field 'airConditionWindUpDownBtn'", TextView.class);
    viewAirConditionWindUpDownBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.IRClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_condition_wind_leftright_btn, "field 'airConditionWindLeftRightBtn' and method 'IRClick'");
    target.airConditionWindLeftRightBtn = Utils.castView(view, R.id.air_condition_wind_leftright_btn, "field 'airConditionWindLeftRightBtn'", TextView.class);
    viewAirConditionWindLeftRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.IRClick(v);
      }
    });
    // This temperature view is bound for display only: it gets neither a listener nor a view field
    // of its own.
    target.airConditionTemperature = Utils.findRequiredViewAsType(source, R.id.air_condition_temperature, "field 'airConditionTemperature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.air_condition_temperature_increase_btn, "field 'airConditionTemperatureIncreaseBtn' and method 'IRClick'");
    target.airConditionTemperatureIncreaseBtn = Utils.castView(view, R.id.air_condition_temperature_increase_btn, "field 'airConditionTemperatureIncreaseBtn'", TextView.class);
    viewAirConditionTemperatureIncreaseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.IRClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_condition_temperature_decrease_btn, "field 'airConditionTemperatureDecreaseBtn' and method 'IRClick'");
    target.airConditionTemperatureDecreaseBtn = Utils.castView(view, R.id.air_condition_temperature_decrease_btn, "field 'airConditionTemperatureDecreaseBtn'", TextView.class);
    viewAirConditionTemperatureDecreaseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.IRClick(v);
      }
    });
  }

  /**
   * Sets this.target to null before anything else, so a second call throws at the check instead of
   * running again. It then nulls every activity field the constructor assigned. Finally it removes
   * the click listeners, whose handlers call into the activity, so views that outlive the activity
   * no longer hold it.
   */
  @Override
  @CallSuper
  public void unbind() {
    IrControlMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.airTemperatureTv = null;
    target.airConditionModeIv = null;
    target.airConditionAirQuantityIv = null;
    target.airConditionWindUpDownIv = null;
    target.airConditionWindLeftRightIv = null;
    target.infoWindow = null;
    target.airConditionModeTxt = null;
    target.temperatureIcon = null;
    target.airConditionAirQuantityTxt = null;
    target.airConditionClosedTxt = null;
    target.airConditionPowerBtn = null;
    target.airConditionModeBtn = null;
    target.airConditionAirQuantityBtn = null;
    target.airConditionWindUpDownBtn = null;
    target.airConditionWindLeftRightBtn = null;
    target.airConditionTemperature = null;
    target.airConditionTemperatureIncreaseBtn = null;
    target.airConditionTemperatureDecreaseBtn = null;

    // Listeners are removed through the binding's own view fields because the activity's fields
    // were nulled above; each reference is dropped right after its listener.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewAirConditionPowerBtn.setOnClickListener(null);
    viewAirConditionPowerBtn = null;
    viewAirConditionModeBtn.setOnClickListener(null);
    viewAirConditionModeBtn = null;
    viewAirConditionAirQuantityBtn.setOnClickListener(null);
    viewAirConditionAirQuantityBtn = null;
    viewAirConditionWindUpDownBtn.setOnClickListener(null);
    viewAirConditionWindUpDownBtn = null;
    viewAirConditionWindLeftRightBtn.setOnClickListener(null);
    viewAirConditionWindLeftRightBtn = null;
    viewAirConditionTemperatureIncreaseBtn.setOnClickListener(null);
    viewAirConditionTemperatureIncreaseBtn = null;
    viewAirConditionTemperatureDecreaseBtn.setOnClickListener(null);
    viewAirConditionTemperatureDecreaseBtn = null;
  }
}
