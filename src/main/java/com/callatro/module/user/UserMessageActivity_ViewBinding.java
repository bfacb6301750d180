/*
 * Connects the layout's views to UserMessageActivity's @BindView fields and its toolbar back click
 * handler, and undoes that on unbind. The constructor looks each id up in source and throws if a
 * view is missing or has the wrong type. unbind nulls the fields, removes the listener and may run
 * only once.
 */
package com.callatro.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserMessageActivity_ViewBinding implements Unbinder {
  private UserMessageActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View toolbarBackView;

  @UiThread
  public UserMessageActivity_ViewBinding(final UserMessageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener sends the click to onViewClicked, which runs onBackPressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.userMsgTabLayout = Utils.findRequiredViewAsType(source, R.id.user_msg_tabLayout, "field 'userMsgTabLayout'", TabLayout.class);
    target.userMsgRecycleView = Utils.findRequiredViewAsType(source, R.id.user_msg_rv, "field 'userMsgRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMessageActivity target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.userMsgTabLayout = null;
    target.userMsgRecycleView = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
