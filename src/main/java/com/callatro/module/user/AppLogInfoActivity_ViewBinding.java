/*
 * Binds AppLogInfoActivity's back arrow, title and log text views into its fields and routes
 * back-arrow clicks to UIClick. Each lookup fails when its id is missing from source. unbind
 * clears the fields and the listener, and throws IllegalStateException if called a second time.
 */
package com.callatro.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AppLogInfoActivity_ViewBinding implements Unbinder {
  private AppLogInfoActivity target;

  /**
   * Kept only so unbind can remove the back arrow's click listener.
   */
  private View backView;

  @UiThread
  public AppLogInfoActivity_ViewBinding(final AppLogInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    backView = view;
    // Rapid repeated clicks are filtered before UIClick is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.cameraLogInfo = Utils.findRequiredViewAsType(source, R.id.camera_log_info, "field 'cameraLogInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppLogInfoActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.cameraLogInfo = null;

    // Removing the listener drops the anonymous class that references the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
