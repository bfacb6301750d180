/*
 * Binds CameraTimeZoneActivity's views from its layout, wires its two buttons and undoes both in
 * unbind. The constructor fills each field by id and throws if a required view is missing or of
 * the wrong type. The back and set buttons both forward to the activity's single onClick, which
 * branches on view id.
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

import com.callatro.module.ipc.R;

public class CameraTimeZoneActivity_ViewBinding implements Unbinder {
  private CameraTimeZoneActivity target;

  /**
   * Kept only so unbind can remove the click listeners.
   */
  private View toolbarBackView;
  private View setTimezoneBtnView;

  @UiThread
  public CameraTimeZoneActivity_ViewBinding(final CameraTimeZoneActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has finished,
    // so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.timeZoneTitle = Utils.findRequiredViewAsType(source, R.id.time_zone_title, "field 'timeZoneTitle'", TextView.class);
    target.timeZone = Utils.findRequiredViewAsType(source, R.id.time_zone, "field 'timeZone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_timezone_btn, "field 'setTimezoneBtn' and method 'onClick'");
    target.setTimezoneBtn = Utils.castView(view, R.id.set_timezone_btn, "field 'setTimezoneBtn'", TextView.class);
    setTimezoneBtnView = view;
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
    CameraTimeZoneActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.timeZoneTitle = null;
    target.timeZone = null;
    target.setTimezoneBtn = null;

    // Clearing the listeners drops their references to the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    setTimezoneBtnView.setOnClickListener(null);
    setTimezoneBtnView = null;
  }
}
