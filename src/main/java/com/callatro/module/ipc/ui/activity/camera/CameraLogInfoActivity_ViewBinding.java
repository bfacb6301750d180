/*
 * Binds CameraLogInfoActivity's back button, title and log text view by id, and routes back-button
 * clicks to UIClick through a debouncing listener. unbind() may run only once: it clears the
 * target first, nulls the three fields and then detaches the listener from the saved back view.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.push.R;

public class CameraLogInfoActivity_ViewBinding implements Unbinder {
  private CameraLogInfoActivity target;

  /**
   * Kept only so unbind() can detach the click listener it installed.
   */
  private View toolbarBackView;

  @UiThread
  public CameraLogInfoActivity_ViewBinding(final CameraLogInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, since a missing toolbar_back view
    // breaks both bindings.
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
    target.cameraLogInfo = Utils.findRequiredViewAsType(source, R.id.camera_log_info, "field 'cameraLogInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraLogInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.cameraLogInfo = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
