/*
 * Binds IpcLockRemoteUnlockActivity's toolbar, unlock button and countdown into its fields and
 * sends clicks on the back and unlock buttons to UIClick. unbind clears the fields and detaches
 * the listeners, and it may be called only once.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.module.ipc.R;

public class IpcLockRemoteUnlockActivity_ViewBinding implements Unbinder {
  private IpcLockRemoteUnlockActivity target;

  /**
   * Only the two clickable views are kept, because unbind needs them to remove their listeners.
   * The title and countdown have no listener.
   */
  private View viewToolbarBack;

  private View viewUnlockBtn;

  @UiThread
  public IpcLockRemoteUnlockActivity_ViewBinding(IpcLockRemoteUnlockActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // A missing or wrongly typed view throws here, with unlockBtn named in the message, so the
    // layout must contain smart_lock_unlock_btn as a TextView or a subclass of it.
    view = Utils.findRequiredView(source, R.id.smart_lock_unlock_btn, "field 'unlockBtn' and method 'UIClick'");
    target.unlockBtn = Utils.castView(view, R.id.smart_lock_unlock_btn, "field 'unlockBtn'", TextView.class);
    viewUnlockBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.smart_lock_unlock_countdownView, "field 'countdownView'", CountdownView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IpcLockRemoteUnlockActivity target = this.target;
    // This throws on a second call, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.unlockBtn = null;
    target.countdownView = null;

    // Removing the listeners drops their reference to the activity.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewUnlockBtn.setOnClickListener(null);
    viewUnlockBtn = null;
  }
}
