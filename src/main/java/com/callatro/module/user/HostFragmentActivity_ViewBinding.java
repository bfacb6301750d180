/*
 * Looks up HostFragmentActivity's title, back arrow and fragment container and assigns them to its
 * fields. No click listener is set here, because the activity wires the back arrow itself. Each
 * lookup fails when its id is missing from source.
 */
package com.callatro.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HostFragmentActivity_ViewBinding implements Unbinder {
  private HostFragmentActivity target;

  @UiThread
  public HostFragmentActivity_ViewBinding(HostFragmentActivity target, View source) {
    this.target = target;

    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", TextView.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    // The container is bound here, while the fragment is placed by id in the activity.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.host_fragment_container, "field 'mContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HostFragmentActivity target = this.target;
    // unbind works once; a second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBarTitle = null;
    target.toolbarBack = null;
    target.mContainer = null;
  }
}
