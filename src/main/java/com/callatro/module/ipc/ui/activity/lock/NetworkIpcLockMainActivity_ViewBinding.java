/*
 * Binds the lock main menu's views by id and connects its four clickable views to one UIClick
 * handler. It stores each view so that unbind can detach the listeners.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class NetworkIpcLockMainActivity_ViewBinding implements Unbinder {
  private NetworkIpcLockMainActivity target;

  /**
   * Each stored view exists only so unbind can clear its listener, and only the toolbar back
   * button also has an activity field.
   */
  private View viewToolbarBack;

  private View viewSmartLockSetting;

  private View viewRemoteUnlock;

  private View viewTempPwd;

  @UiThread
  public NetworkIpcLockMainActivity_ViewBinding(final NetworkIpcLockMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks the id. The description text is used in that
    // error message.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // All four listeners forward to the same UIClick, which branches on the view id.
    // DebouncingOnClickListener suppresses rapid repeated taps, so a double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.smart_lock_setting, "method 'UIClick'");
    viewSmartLockSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.remote_unlock_btn, "method 'UIClick'");
    viewRemoteUnlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.temp_pwd_btn, "method 'UIClick'");
    viewTempPwd = view;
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
    NetworkIpcLockMainActivity target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;

    // Removing each listener stops the views from keeping the activity reachable after unbinding.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewSmartLockSetting.setOnClickListener(null);
    viewSmartLockSetting = null;
    viewRemoteUnlock.setOnClickListener(null);
    viewRemoteUnlock = null;
    viewTempPwd.setOnClickListener(null);
    viewTempPwd = null;
  }
}
