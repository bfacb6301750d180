/*
 * Binds the settings activity's views with ButterKnife. It fills the toolbarBack, toolbarTitle and
 * rlFactoryBtn fields and sets a debounced click listener on four views that routes to UIClick.
 * Every clicked view is kept here so unbind can detach its listener. unbind then clears the
 * fields.
 */
package com.callatro.module.ipc.ui.activity.yl19;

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

public class YL19SmartLockSettingActivity_ViewBinding implements Unbinder {

  private YL19SmartLockSettingActivity target;

  private View toolbarBackView;

  private View factoryResetBtnView;

  private View userSetBtnView;

  private View unlockRecordBtnView;

  @UiThread
  public YL19SmartLockSettingActivity_ViewBinding(final YL19SmartLockSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // rlFactoryBtn is both a bound field and a click source. Its visibility is set later in
    // initData.
    view = Utils.findRequiredView(source, R.id.smart_lock_factory_reset_btn, "field 'rlFactoryBtn' and method 'UIClick'");
    target.rlFactoryBtn = Utils.castView(view, R.id.smart_lock_factory_reset_btn, "field 'rlFactoryBtn'", RelativeLayout.class);
    factoryResetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The user and unlock-record rows have no field in the activity. They are kept only here so
    // unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.smart_lock_user_set_btn, "method 'UIClick'");
    userSetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_lock_unlock_record_btn, "method 'UIClick'");
    unlockRecordBtnView = view;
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
    YL19SmartLockSettingActivity target = this.target;
    // target is cleared first, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.rlFactoryBtn = null;

    // Each of the four kept views loses its listener before the reference is dropped.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    factoryResetBtnView.setOnClickListener(null);
    factoryResetBtnView = null;
    userSetBtnView.setOnClickListener(null);
    userSetBtnView = null;
    unlockRecordBtnView.setOnClickListener(null);
    unlockRecordBtnView = null;
  }
}
