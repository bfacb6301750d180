/*
 * Binds AppLogActivity's back arrow and RecyclerView into its fields and sends back-arrow clicks
 * to onViewClicked; unbind clears them. Only the back arrow gets a listener, so it is the only
 * view the binding keeps in its own field.
 */
package com.callatro.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AppLogActivity_ViewBinding implements Unbinder {
  private AppLogActivity target;

  private View backView;

  @UiThread
  public AppLogActivity_ViewBinding(final AppLogActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails for a missing id, and the description string names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    backView = view;
    // Rapid repeated clicks are filtered before onViewClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.appLogRecyclerView = Utils.findRequiredViewAsType(source, R.id.app_log_rv, "field 'appLogRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppLogActivity target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.appLogRecyclerView = null;

    // Detaching the listener drops the anonymous class that references the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
