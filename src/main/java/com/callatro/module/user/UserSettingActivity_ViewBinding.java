/*
 * Binds the views of UserSettingActivity's layout to its fields and sends their taps to its
 * onClick. The constructor looks up each view by id in the given source, casts it to the field's
 * type and assigns it on the target. The eight clickable views also get a
 * DebouncingOnClickListener that forwards to target.onClick, and this binding keeps them in its
 * own fields. unbind() clears the target's fields, removes those listeners and drops the
 * references, and works only once per binding.
 */
package com.callatro.module.user;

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

public class UserSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which marks the binding as
   * cleared.
   */
  private UserSettingActivity target;

  /**
   * Clickable views are kept here only so that unbind can remove their listeners.
   */
  private View toolbarBackView;
  private View layoutMobileView;
  private View layoutEmailView;
  private View layoutPwdView;
  private View layoutClearCacheView;
  private View layoutCancellationAccountView;
  private View logoutView;
  private View layoutMultiLingualView;

  @UiThread
  public UserSettingActivity_ViewBinding(UserSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // DebouncingOnClickListener suppresses repeated clicks that come in quick succession, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are looked up and cast in one call and are not kept in this
    // binding.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.user_set_mobile_layout, "field 'layoutMobile' and method 'onClick'");
    target.layoutMobile = Utils.castView(view, R.id.user_set_mobile_layout, "field 'layoutMobile'", RelativeLayout.class);
    layoutMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.user_set_mobile_tv, "field 'tvMobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_set_email_layout, "field 'layoutEmail' and method 'onClick'");
    target.layoutEmail = Utils.castView(view, R.id.user_set_email_layout, "field 'layoutEmail'", RelativeLayout.class);
    layoutEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.user_set_email_tv, "field 'tvEmail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_set_pwd_layout, "field 'layoutPwd' and method 'onClick'");
    target.layoutPwd = Utils.castView(view, R.id.user_set_pwd_layout, "field 'layoutPwd'", RelativeLayout.class);
    layoutPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two switches and the debug-only row get no click handlers here. Their state changes go
    // through the SwitchView listeners set in initViews.
    target.hw_decode_switch = Utils.findRequiredViewAsType(source, R.id.hw_decode_switch, "field 'hw_decode_switch'", SwitchView.class);
    target.suspensionSwitch = Utils.findRequiredViewAsType(source, R.id.suspension_switch, "field 'suspensionSwitch'", SwitchView.class);
    target.rlCamSettingFloatSwitch = Utils.findRequiredViewAsType(source, R.id.rl_cam_setting_suspension_switch, "field 'rlCamSettingFloatSwitch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.user_set_clear_cache_layout, "field 'layoutClearCache' and method 'onClick'");
    target.layoutClearCache = Utils.castView(view, R.id.user_set_clear_cache_layout, "field 'layoutClearCache'", RelativeLayout.class);
    layoutClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvClearCache = Utils.findRequiredViewAsType(source, R.id.user_set_clear_cache_tv, "field 'tvClearCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_cancellation_account, "field 'layoutCancellationAccount' and method 'onClick'");
    target.layoutCancellationAccount = Utils.castView(view, R.id.user_cancellation_account, "field 'layoutCancellationAccount'", RelativeLayout.class);
    layoutCancellationAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_set_logout_tv, "field 'tvLogOut' and method 'onClick'");
    target.tvLogOut = Utils.castView(view, R.id.user_set_logout_tv, "field 'tvLogOut'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // line1 and line2 are plain View fields, so they are bound with findRequiredView and no cast.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.layout_line = Utils.findRequiredViewAsType(source, R.id.layout_line, "field 'layout_line'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.user_set_multi_lingual, "field 'layoutMultiLingual' and method 'onClick'");
    target.layoutMultiLingual = Utils.castView(view, R.id.user_set_multi_lingual, "field 'layoutMultiLingual'", RelativeLayout.class);
    layoutMultiLingualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSettingActivity target = this.target;
    // A second unbind on the same instance throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as cleared before the fields are reset.
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.layoutMobile = null;
    target.tvMobile = null;
    target.layoutEmail = null;
    target.tvEmail = null;
    target.layoutPwd = null;
    target.hw_decode_switch = null;
    target.suspensionSwitch = null;
    target.rlCamSettingFloatSwitch = null;
    target.layoutClearCache = null;
    target.tvClearCache = null;
    target.layoutCancellationAccount = null;
    target.tvLogOut = null;
    target.line1 = null;
    target.line2 = null;
    target.layout_line = null;
    target.layoutMultiLingual = null;

    // Each listener is removed before its view reference is dropped, so the views no longer reach
    // the activity through the forwarding listeners.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    layoutMobileView.setOnClickListener(null);
    layoutMobileView = null;
    layoutEmailView.setOnClickListener(null);
    layoutEmailView = null;
    layoutPwdView.setOnClickListener(null);
    layoutPwdView = null;
    layoutClearCacheView.setOnClickListener(null);
    layoutClearCacheView = null;
    layoutCancellationAccountView.setOnClickListener(null);
    layoutCancellationAccountView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    layoutMultiLingualView.setOnClickListener(null);
    layoutMultiLingualView = null;
  }
}
