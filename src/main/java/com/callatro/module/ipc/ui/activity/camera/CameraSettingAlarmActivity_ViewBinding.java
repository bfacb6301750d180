/*
 * Binds CameraSettingAlarmActivity's fields to its layout and sends taps on the back arrow and the
 * three alarm rows to the activity's UIClick. The constructor resolves each id in order and casts
 * it to the declared type. For the four clickable views it stores a separate reference alongside a
 * debounced listener. unbind runs once: it marks the binding cleared, nulls every field on the
 * activity, then detaches the four listeners through those stored references. Switches, labels,
 * divider lines and the PirAlarmView are bound as references only, with no listener attached here.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.SwitchView;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.widget.functionView.PirAlarmView;

public class CameraSettingAlarmActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as the already-cleared marker.
   */
  private CameraSettingAlarmActivity target;

  /**
   * Kept so that listeners can still be removed after the activity's own fields have been nulled.
   */
  private View toolbarBackView;
  private View motionAlarmBtnView;
  private View cryAlarmBtnView;
  private View alarmTimeBtnView;

  @UiThread
  public CameraSettingAlarmActivity_ViewBinding(CameraSettingAlarmActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the id is absent, and castView does the same when the view
    // is not an ImageView, so a layout change breaks binding as soon as this constructor runs.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // Captures the constructor parameter target, so the activity stays reachable from this view
    // until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.motionHiddenTxt = Utils.findRequiredViewAsType(source, R.id.motion_hidden_txt, "field 'motionHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.motion_alarm_btn, "field 'motionAlarmBtn' and method 'UIClick'");
    target.motionAlarmBtn = Utils.castView(view, R.id.motion_alarm_btn, "field 'motionAlarmBtn'", RelativeLayout.class);
    motionAlarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.cryHiddenTxt = Utils.findRequiredViewAsType(source, R.id.cry_hidden_txt, "field 'cryHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cry_alarm_btn, "field 'cryAlarmBtn' and method 'UIClick'");
    target.cryAlarmBtn = Utils.castView(view, R.id.cry_alarm_btn, "field 'cryAlarmBtn'", RelativeLayout.class);
    cryAlarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.timeHiddenTxt = Utils.findRequiredViewAsType(source, R.id.time_hidden_txt, "field 'timeHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alarm_time_btn, "field 'alarmTimeBtn' and method 'UIClick'");
    target.alarmTimeBtn = Utils.castView(view, R.id.alarm_time_btn, "field 'alarmTimeBtn'", RelativeLayout.class);
    alarmTimeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.alarmSoundSwitch = Utils.findRequiredViewAsType(source, R.id.alarm_sound_switch, "field 'alarmSoundSwitch'", SwitchView.class);
    target.rlCamSettingAlarmSound = Utils.findRequiredViewAsType(source, R.id.rl_cam_setting_alarm_sound, "field 'rlCamSettingAlarmSound'", RelativeLayout.class);
    target.movingTraceSwitch = Utils.findRequiredViewAsType(source, R.id.moving_trace_switch, "field 'movingTraceSwitch'", SwitchView.class);
    target.rlCamSettingMovingTrace = Utils.findRequiredViewAsType(source, R.id.rl_cam_setting_moving_trace, "field 'rlCamSettingMovingTrace'", RelativeLayout.class);
    target.lyCameraAlarmSetting = Utils.findRequiredViewAsType(source, R.id.ly_camera_alarm_setting, "field 'lyCameraAlarmSetting'", LinearLayout.class);
    target.shortVideoAlarmSwitch = Utils.findRequiredViewAsType(source, R.id.short_video_alarm_switch, "field 'shortVideoAlarmSwitch'", SwitchView.class);
    target.rlCamSettingShortVideoAlarm = Utils.findRequiredViewAsType(source, R.id.rl_cam_setting_short_video_alarm, "field 'rlCamSettingShortVideoAlarm'", RelativeLayout.class);
    // cryLine and motionAlarmLine are bound as plain Views, so their layout type can change
    // without touching this code.
    target.cryLine = Utils.findRequiredView(source, R.id.cry_line, "field 'cryLine'");
    target.motionAlarmLine = Utils.findRequiredView(source, R.id.motion_alarm_line, "field 'motionAlarmLine'");
    target.rlCamSmartHomeAlarm = Utils.findRequiredViewAsType(source, R.id.rl_cam_smart_home_alarm, "field 'rlCamSmartHomeAlarm'", RelativeLayout.class);
    target.smartHomeAlarmSwitch = Utils.findRequiredViewAsType(source, R.id.smart_home_alarm_switch, "field 'smartHomeAlarmSwitch'", SwitchView.class);
    // The field name differs from the id ll_cam_setting_pir_alarm; on the next line,
    // findRequiredViewAsType checks that the inflated view really is the custom PirAlarmView
    // class.
    target.settingPirAlarm = Utils.findRequiredViewAsType(source, R.id.ll_cam_setting_pir_alarm, "field 'settingPirAlarm'", LinearLayout.class);
    target.mPirAlarmView = Utils.findRequiredViewAsType(source, R.id.view_pir_alarm, "field 'mPirAlarmView'", PirAlarmView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraSettingAlarmActivity target = this.target;
    // Calling unbind twice throws instead of repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.motionHiddenTxt = null;
    target.motionAlarmBtn = null;
    target.cryHiddenTxt = null;
    target.cryAlarmBtn = null;
    target.timeHiddenTxt = null;
    target.alarmTimeBtn = null;
    target.alarmSoundSwitch = null;
    target.rlCamSettingAlarmSound = null;
    target.movingTraceSwitch = null;
    target.rlCamSettingMovingTrace = null;
    target.lyCameraAlarmSetting = null;
    target.shortVideoAlarmSwitch = null;
    target.rlCamSettingShortVideoAlarm = null;
    target.cryLine = null;
    target.motionAlarmLine = null;
    target.rlCamSmartHomeAlarm = null;
    target.smartHomeAlarmSwitch = null;
    target.settingPirAlarm = null;
    target.mPirAlarmView = null;

    // Only these four views had listeners set, so only they need clearing; the other fields need
    // nulling alone.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    motionAlarmBtnView.setOnClickListener(null);
    motionAlarmBtnView = null;
    cryAlarmBtnView.setOnClickListener(null);
    cryAlarmBtnView = null;
    alarmTimeBtnView.setOnClickListener(null);
    alarmTimeBtnView = null;
  }
}
