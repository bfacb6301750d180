/*
 * Binds CameraSettingBasicActivity's fields to its layout and routes taps on five views, the back
 * arrow and four setting rows, to the activity's single UIClick method. The constructor runs on
 * the UI thread and resolves ids in order, throwing at the first one that is missing or of the
 * wrong type. unbind can be called once: it nulls the activity's ten fields, then detaches the
 * five debounced listeners through references this class keeps for that purpose.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.SwitchView;
import com.callatro.module.ipc.R;

public class CameraSettingBasicActivity_ViewBinding implements Unbinder {
  private CameraSettingBasicActivity target;

  /**
   * Separate from the target's fields so unbind can still reach these views after nulling those
   * fields.
   */
  private View toolbarBackView;
  private View setTimezoneBtnView;
  private View rlCamRecordSettingView;
  private View setNightVisionView;
  private View rlFlashingView;

  @UiThread
  public CameraSettingBasicActivity_ViewBinding(CameraSettingBasicActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // Each listener forwards the tapped view to UIClick, so the activity tells the five sources
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The two reversal switches are only bound; no listener is attached to them here.
    target.horizontalReversalSwitch = Utils.findRequiredViewAsType(source, R.id.horizontal_reversal_switch, "field 'horizontalReversalSwitch'", SwitchView.class);
    target.verticalReversalSwitch = Utils.findRequiredViewAsType(source, R.id.vertical_reversal_switch, "field 'verticalReversalSwitch'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.set_timezone_btn, "field 'setTimezoneBtn' and method 'UIClick'");
    target.setTimezoneBtn = Utils.castView(view, R.id.set_timezone_btn, "field 'setTimezoneBtn'", RelativeLayout.class);
    setTimezoneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.recordSetting = Utils.findRequiredViewAsType(source, R.id.record_setting, "field 'recordSetting'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_cam_record_setting, "field 'rlCamRecordSetting' and method 'UIClick'");
    target.rlCamRecordSetting = Utils.castView(view, R.id.rl_cam_record_setting, "field 'rlCamRecordSetting'", RelativeLayout.class);
    rlCamRecordSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_night_vision, "field 'setNightVision' and method 'UIClick'");
    target.setNightVision = Utils.castView(view, R.id.set_night_vision, "field 'setNightVision'", RelativeLayout.class);
    setNightVisionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.tvFlashing = Utils.findRequiredViewAsType(source, R.id.tv_flashing, "field 'tvFlashing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_flashing, "field 'rlFlashing' and method 'UIClick'");
    target.rlFlashing = Utils.castView(view, R.id.rl_flashing, "field 'rlFlashing'", RelativeLayout.class);
    rlFlashingView = view;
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
    CameraSettingBasicActivity target = this.target;
    // A null target means unbind already ran, so a second call throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.horizontalReversalSwitch = null;
    target.verticalReversalSwitch = null;
    target.setTimezoneBtn = null;
    target.recordSetting = null;
    target.rlCamRecordSetting = null;
    target.setNightVision = null;
    target.tvFlashing = null;
    target.rlFlashing = null;

    // Removes the listeners, each of which holds the activity, so these views no longer keep it
    // reachable.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    setTimezoneBtnView.setOnClickListener(null);
    setTimezoneBtnView = null;
    rlCamRecordSettingView.setOnClickListener(null);
    rlCamRecordSettingView = null;
    setNightVisionView.setOnClickListener(null);
    setNightVisionView = null;
    rlFlashingView.setOnClickListener(null);
    rlFlashingView = null;
  }
}
