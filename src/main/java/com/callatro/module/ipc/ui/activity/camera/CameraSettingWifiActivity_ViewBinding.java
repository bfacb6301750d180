/*
 * Binds the Wi-Fi settings screen's views into CameraSettingWifiActivity and clears them again.
 * The constructor finds each required view by id and casts it to the field's declared type. Clicks
 * on the back button, the refresh icon and the save text go to the target's onViewClicked, which
 * tells them apart by view id. unbind nulls the fields and detaches those three listeners, and
 * throws if called a second time.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.edittext.LoginEditText;
import com.callatro.module.ipc.R;

public class CameraSettingWifiActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private CameraSettingWifiActivity target;

  /**
   * The three clickable views are cached here so unbind can still reach them after the target's
   * fields are nulled.
   */
  private View viewToolbarBack;

  private View viewSettingRefresh;

  private View viewConfigureWifiSave;

  @UiThread
  public CameraSettingWifiActivity_ViewBinding(final CameraSettingWifiActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the click method, so a failure to find the
    // view reports both uses.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mTvWifiChange = Utils.findRequiredViewAsType(source, R.id.wifi_change, "field 'mTvWifiChange'", TextView.class);
    target.mEtWifiSsid = Utils.findRequiredViewAsType(source, R.id.wifi_ssid, "field 'mEtWifiSsid'", EditText.class);
    // The password field is cast to LoginEditText, so the layout must hold that widget under
    // wifi_pwd or the cast fails during binding.
    target.mEtWifiPwd = Utils.findRequiredViewAsType(source, R.id.wifi_pwd, "field 'mEtWifiPwd'", LoginEditText.class);
    target.llCameraSettingInfo = Utils.findRequiredViewAsType(source, R.id.ll_camera_setting_info, "field 'llCameraSettingInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_Refresh, "field 'mIvSettingRefresh' and method 'onViewClicked'");
    target.mIvSettingRefresh = Utils.castView(view, R.id.setting_Refresh, "field 'mIvSettingRefresh'", ImageView.class);
    viewSettingRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRvShowCurrentWifi = Utils.findRequiredViewAsType(source, R.id.show_current_wifi, "field 'mRvShowCurrentWifi'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.configure_wifi_save, "field 'mTvConfigureWifiSave' and method 'onViewClicked'");
    target.mTvConfigureWifiSave = Utils.castView(view, R.id.configure_wifi_save, "field 'mTvConfigureWifiSave'", TextView.class);
    viewConfigureWifiSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraSettingWifiActivity target = this.target;
    // Checked before anything is cleared, so a second call throws and changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.mTvWifiChange = null;
    target.mEtWifiSsid = null;
    target.mEtWifiPwd = null;
    target.llCameraSettingInfo = null;
    target.mIvSettingRefresh = null;
    target.mRvShowCurrentWifi = null;
    target.mTvConfigureWifiSave = null;

    // Detaching the listeners drops the anonymous DebouncingOnClickListener instances, each of
    // which holds the target activity.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewSettingRefresh.setOnClickListener(null);
    viewSettingRefresh = null;
    viewConfigureWifiSave.setOnClickListener(null);
    viewConfigureWifiSave = null;
  }
}
