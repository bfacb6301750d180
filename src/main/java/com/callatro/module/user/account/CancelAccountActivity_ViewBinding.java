/*
 * Binds CancelAccountActivity's four views into its fields. Only the toolbar back button gets a
 * click listener, which forwards to onViewClicked, because the cancel button's taps are subscribed
 * separately in the activity. unbind clears the fields and that one listener.
 */
package com.callatro.module.user.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.user.R;

public class CancelAccountActivity_ViewBinding implements Unbinder {
  private CancelAccountActivity target;

  /**
   * Kept only so unbind can remove the back button's listener.
   */
  private View viewToolbarBack;

  @UiThread
  public CancelAccountActivity_ViewBinding(final CancelAccountActivity target, View source) {
    this.target = target;

    View view;
    // The back button is both a field and a click target, so it is found once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.userCancellccountDesc = Utils.findRequiredViewAsType(source, R.id.user_cancellation_account_desc, "field 'userCancellccountDesc'", TextView.class);
    // No listener is attached to the cancel button here, which leaves its throttled tap handling
    // as the only click path.
    target.userCancellationAccountTv = Utils.findRequiredViewAsType(source, R.id.user_cancellation_account_tv, "field 'userCancellationAccountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelAccountActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.userCancellccountDesc = null;
    target.userCancellationAccountTv = null;

    // Dropping the listener releases the reference that the anonymous listener holds to the
    // activity.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
  }
}
