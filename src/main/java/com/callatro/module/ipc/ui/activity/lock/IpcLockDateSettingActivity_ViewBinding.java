/*
 * Butter Knife binding for IpcLockDateSettingActivity. The constructor looks up each required view
 * in the given root and stores three of them in the activity's fields. Clicks on the back,
 * date-set and OK views go to UIClick through debouncing listeners. unbind reverses all of this
 * and can run only once.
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

public class IpcLockDateSettingActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  private IpcLockDateSettingActivity target;

  /**
   * Each of these three views is kept only so unbind can detach its click listener.
   */
  private View toolbarBackView;
  private View dateSetButtonView;
  private View okButtonView;

  @UiThread
  public IpcLockDateSettingActivity_ViewBinding(IpcLockDateSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener drops rapid repeated clicks, so a quick double tap reaches UIClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // The title and the time text get no listeners, so no View reference is kept for them.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.date_set_tv, "field 'timeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.date_set_btn, "method 'UIClick'");
    dateSetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_lock_date_set_ok, "method 'UIClick'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IpcLockDateSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind hits the exception above.
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.timeTv = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    dateSetButtonView.setOnClickListener(null);
    dateSetButtonView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
