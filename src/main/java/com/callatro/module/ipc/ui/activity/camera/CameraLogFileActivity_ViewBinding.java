/*
 * Binds CameraLogFileActivity's toolbar, list, tip layout and swipe layout by id and wires the
 * back button to UIClick. The back view is kept in toolbarBackView because unbind() must detach
 * its click listener as well as null the fields; a second unbind() throws.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.push.R;
import com.callatro.module.ipc.widget.LoadingTip;

public class CameraLogFileActivity_ViewBinding implements Unbinder {
  private CameraLogFileActivity target;

  /**
   * Held only so unbind() can remove the click listener it set.
   */
  private View toolbarBackView;

  @UiThread
  public CameraLogFileActivity_ViewBinding(final CameraLogFileActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView then checks the type and
    // names the field in any error.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap calls UIClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.cameraLogFileRecyclerView = Utils.findRequiredViewAsType(source, R.id.camera_log_file_recyclerView, "field 'cameraLogFileRecyclerView'", RecyclerView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LoadingTip.class);
    target.cameraLogFileSwipeLayout = Utils.findRequiredViewAsType(source, R.id.camera_log_file_swipeLayout, "field 'cameraLogFileSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraLogFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.cameraLogFileRecyclerView = null;
    target.tipLayout = null;
    target.cameraLogFileSwipeLayout = null;

    // Detaching the listener stops it from calling UIClick on the released target.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
