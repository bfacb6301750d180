/*
 * Binds the activity's views by resource id when the binding is constructed, and releases them in
 * unbind. The constructor looks up each required view and casts it into the matching field of the
 * target. Clicks on the back button, the night mode row and the night sensitivity row all go to
 * the target's UIClick. unbind must come after construction and can run only once, because a
 * second call throws.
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

import com.callatro.module.ipc.R;

public class CameraSettingNVSensitivityActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes the null check there reject a repeated call.
   */
  private CameraSettingNVSensitivityActivity target;

  /**
   * Clickable views are kept here, apart from the target's fields, so unbind can still detach
   * their listeners after those fields are cleared.
   */
  private View viewToolbarBack;

  private View viewNightModeBtn;

  private View viewNightSensitivityBtn;

  @UiThread
  public CameraSettingNVSensitivityActivity_ViewBinding(final CameraSettingNVSensitivityActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    // The field nightModeHiddenTxt is filled from the air_mode_hidden_txt id, and airModeHiddenBtn
    // from night_mode_btn below. Ids and field names differ here, so renaming either side means
    // checking the other.
    target.nightModeHiddenTxt = Utils.findRequiredViewAsType(source, R.id.air_mode_hidden_txt, "field 'nightModeHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.night_mode_btn, "field 'airModeHiddenBtn' and method 'UIClick'");
    target.airModeHiddenBtn = Utils.castView(view, R.id.night_mode_btn, "field 'airModeHiddenBtn'", RelativeLayout.class);
    viewNightModeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.nightSensitivityHiddenTxt = Utils.findRequiredViewAsType(source, R.id.night_sensitivity_hidden_txt, "field 'nightSensitivityHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.night_sensitivity_btn, "field 'nightSensitivityBtn' and method 'UIClick'");
    target.nightSensitivityBtn = Utils.castView(view, R.id.night_sensitivity_btn, "field 'nightSensitivityBtn'", RelativeLayout.class);
    viewNightSensitivityBtn = view;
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
    CameraSettingNVSensitivityActivity target = this.target;
    // The check comes before any field is cleared, so a repeated unbind fails without touching the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.nightModeHiddenTxt = null;
    target.airModeHiddenBtn = null;
    target.nightSensitivityHiddenTxt = null;
    target.nightSensitivityBtn = null;

    // Removing the click listeners drops the anonymous listeners that hold the target; the cached
    // views are nulled afterwards.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewNightModeBtn.setOnClickListener(null);
    viewNightModeBtn = null;
    viewNightSensitivityBtn.setOnClickListener(null);
    viewNightSensitivityBtn = null;
  }
}
