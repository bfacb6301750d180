/*
 * Binds the unlock-record activity's views: the constructor finds the back button, title and list
 * in the given view, stores them in the activity's fields and sends back-button clicks to UIClick.
 * unbind clears these fields and the listener, and must be called at most once.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class YL19SmartLockUnlockRecordActivity_ViewBinding implements Unbinder {
  private YL19SmartLockUnlockRecordActivity target;

  private View toolbarBackView;

  @UiThread
  public YL19SmartLockUnlockRecordActivity_ViewBinding(final YL19SmartLockUnlockRecordActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener forwards each click to UIClick, so the activity's click handling
    // stays in one method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.unlockRecordRV = Utils.findRequiredViewAsType(source, R.id.smart_lock_unlock_record_recyclerView, "field 'unlockRecordRV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YL19SmartLockUnlockRecordActivity target = this.target;
    // A null target means unbind already ran; a second call throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.unlockRecordRV = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
