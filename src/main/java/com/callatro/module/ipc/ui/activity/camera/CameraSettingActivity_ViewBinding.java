/*
 * Wires CameraSettingActivity's view fields to the views of its inflated layout and routes taps on
 * ten of them to the activity's UIClick method. The constructor runs on the UI thread after the
 * layout exists under source. For each id it looks the view up and casts it to the field's type.
 * For each clickable view it also keeps its own reference and sets a debounced listener. unbind
 * undoes all of this in one pass: it detaches the activity, nulls every bound field, then removes
 * the listeners through the kept references, and it can run only once per instance.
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

/**
 * Holds the activity only between construction and unbind; a null target is what marks the binding
 * as already cleared.
 */
public class CameraSettingActivity_ViewBinding implements Unbinder {
  private CameraSettingActivity target;

  /**
   * Clickable views are kept here as plain Views because unbind nulls the activity's fields before
   * removing listeners, and these references are then the only way left to reach them.
   */
  private View toolbarBackView;
  private View cameraNameBtnView;
  private View basicInfoBtnView;
  private View basicSettingsBtnView;
  private View settingAlarmBtnView;
  private View changePasswordBtnView;
  private View rebootCameraView;
  private View unBindCameraBtnView;
  private View sdcardFormatView;
  private View settingWifiView;

  @UiThread
  public CameraSettingActivity_ViewBinding(CameraSettingActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw IllegalStateException quoting this description,
    // and castView throws likewise on a wrong view type; since fields are assigned in order, a
    // failure here leaves earlier fields set and later ones null.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The listener captures the constructor's target parameter rather than the field, so it keeps
    // calling the activity even after unbind clears this.target, which is why unbind must also
    // remove it; DebouncingOnClickListener drops repeat clicks that arrive before the main thread
    // re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound button calls this same UIClick, so the activity has to tell the sources
        // apart by the id of v.
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.cameraNameTxt = Utils.findRequiredViewAsType(source, R.id.camera_name_txt, "field 'cameraNameTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.camera_name_btn, "field 'cameraNameBtn' and method 'UIClick'");
    target.cameraNameBtn = Utils.castView(view, R.id.camera_name_btn, "field 'cameraNameBtn'", RelativeLayout.class);
    cameraNameBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.hintUpdateImg = Utils.findRequiredViewAsType(source, R.id.hint_update_img, "field 'hintUpdateImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.basic_info_btn, "field 'basicInfoBtn' and method 'UIClick'");
    target.basicInfoBtn = Utils.castView(view, R.id.basic_info_btn, "field 'basicInfoBtn'", RelativeLayout.class);
    basicInfoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.llCameraSettingInfo = Utils.findRequiredViewAsType(source, R.id.ll_camera_setting_info, "field 'llCameraSettingInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.basic_settings_btn, "field 'basicSettingsBtn' and method 'UIClick'");
    target.basicSettingsBtn = Utils.castView(view, R.id.basic_settings_btn, "field 'basicSettingsBtn'", RelativeLayout.class);
    basicSettingsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_alarm_btn, "field 'settingAlarmBtn' and method 'UIClick'");
    target.settingAlarmBtn = Utils.castView(view, R.id.setting_alarm_btn, "field 'settingAlarmBtn'", RelativeLayout.class);
    settingAlarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password_btn, "field 'changePasswordBtn' and method 'UIClick'");
    target.changePasswordBtn = Utils.castView(view, R.id.change_password_btn, "field 'changePasswordBtn'", RelativeLayout.class);
    changePasswordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reboot_camera, "field 'rebootCamera' and method 'UIClick'");
    target.rebootCamera = Utils.castView(view, R.id.reboot_camera, "field 'rebootCamera'", RelativeLayout.class);
    rebootCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.camSettingDown = Utils.findRequiredViewAsType(source, R.id.ll_camera_setting_down, "field 'camSettingDown'", LinearLayout.class);
    target.lyCameraSetting = Utils.findRequiredViewAsType(source, R.id.ly_camera_setting, "field 'lyCameraSetting'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.unbind_camera_btn, "field 'unBindCameraBtn' and method 'UIClick'");
    target.unBindCameraBtn = Utils.castView(view, R.id.unbind_camera_btn, "field 'unBindCameraBtn'", TextView.class);
    unBindCameraBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // basicSetLine is bound without a cast, so any View type in the layout satisfies it.
    target.basicSetLine = Utils.findRequiredView(source, R.id.basic_set_line, "field 'basicSetLine'");
    target.llSdcardInfo = Utils.findRequiredViewAsType(source, R.id.ll_sdcard_info, "field 'llSdcardInfo'", LinearLayout.class);
    target.totalSize = Utils.findRequiredViewAsType(source, R.id.total_size, "field 'totalSize'", TextView.class);
    target.residue = Utils.findRequiredViewAsType(source, R.id.residue, "field 'residue'", TextView.class);
    // The id is format_btn while the field is sdcardFormat, so the layout and the field are
    // matched by this line, not by their names.
    view = Utils.findRequiredView(source, R.id.format_btn, "field 'sdcardFormat' and method 'UIClick'");
    target.sdcardFormat = Utils.castView(view, R.id.format_btn, "field 'sdcardFormat'", RelativeLayout.class);
    sdcardFormatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.tvFormat = Utils.findRequiredViewAsType(source, R.id.tv_format, "field 'tvFormat'", TextView.class);
    target.lyCameraSettingAnother = Utils.findRequiredViewAsType(source, R.id.ly_camera_setting_another, "field 'lyCameraSettingAnother'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_wifi, "field 'settingWifi' and method 'UIClick'");
    target.settingWifi = Utils.castView(view, R.id.setting_wifi, "field 'settingWifi'", RelativeLayout.class);
    settingWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // alarmPushSwitch gets no listener here; only its reference is bound.
    target.alarmPushSwitch = Utils.findRequiredViewAsType(source, R.id.alarm_push_switch, "field 'alarmPushSwitch'", SwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraSettingActivity target = this.target;
    // A second unbind fails fast with an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this before the teardown means that if a later step throws, the binding still
    // counts as spent.
    this.target = null;

    // Nulling drops the activity's references to views of the old layout; any later use of these
    // fields in the activity sees null.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.cameraNameTxt = null;
    target.cameraNameBtn = null;
    target.hintUpdateImg = null;
    target.basicInfoBtn = null;
    target.llCameraSettingInfo = null;
    target.basicSettingsBtn = null;
    target.settingAlarmBtn = null;
    target.changePasswordBtn = null;
    target.rebootCamera = null;
    target.camSettingDown = null;
    target.lyCameraSetting = null;
    target.unBindCameraBtn = null;
    target.basicSetLine = null;
    target.llSdcardInfo = null;
    target.totalSize = null;
    target.residue = null;
    target.sdcardFormat = null;
    target.tvFormat = null;
    target.lyCameraSettingAnother = null;
    target.settingWifi = null;
    target.alarmPushSwitch = null;

    // Removing each listener breaks the link from the view back to the activity that the anonymous
    // listener holds, so the view tree no longer keeps the activity reachable.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    cameraNameBtnView.setOnClickListener(null);
    cameraNameBtnView = null;
    basicInfoBtnView.setOnClickListener(null);
    basicInfoBtnView = null;
    basicSettingsBtnView.setOnClickListener(null);
    basicSettingsBtnView = null;
    settingAlarmBtnView.setOnClickListener(null);
    settingAlarmBtnView = null;
    changePasswordBtnView.setOnClickListener(null);
    changePasswordBtnView = null;
    rebootCameraView.setOnClickListener(null);
    rebootCameraView = null;
    unBindCameraBtnView.setOnClickListener(null);
    unBindCameraBtnView = null;
    sdcardFormatView.setOnClickListener(null);
    sdcardFormatView = null;
    settingWifiView.setOnClickListener(null);
    settingWifiView = null;
  }
}
