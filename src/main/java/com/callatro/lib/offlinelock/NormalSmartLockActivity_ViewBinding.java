/*
 * Wires NormalSmartLockActivity's toolbar views by id. The constructor fills toolbarBack and
 * toolbarTitle from the source view and sends back-arrow clicks to UIClick. unbind undoes all of
 * this and may run only once.
 */
package com.callatro.lib.offlinelock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NormalSmartLockActivity_ViewBinding implements Unbinder {
  private NormalSmartLockActivity target;

  private View toolbarBackView;

  @UiThread
  public NormalSmartLockActivity_ViewBinding(final NormalSmartLockActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field and method in the message, when the layout has no such view.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // ButterKnife's debouncing listener ignores a tap that follows a handled click too closely, so
    // a quick double tap calls UIClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalSmartLockActivity target = this.target;
    // Calling unbind a second time throws instead of clearing an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;

    // The listener holds target, so removing it stops the view from keeping the unbound activity
    // reachable.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
