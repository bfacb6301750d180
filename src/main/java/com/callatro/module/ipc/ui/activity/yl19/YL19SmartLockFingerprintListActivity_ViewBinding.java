/*
 * Binds the fingerprint-list activity's views with ButterKnife. The constructor finds the back
 * button, title and recycler view by id, and it routes back taps to UIClick through a debouncing
 * listener; unbind clears those fields and the listener.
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

public class YL19SmartLockFingerprintListActivity_ViewBinding implements Unbinder {
  private YL19SmartLockFingerprintListActivity target;

  /**
   * Kept only so that unbind can detach its click listener.
   */
  private View viewToolbarBack;

  @UiThread
  public YL19SmartLockFingerprintListActivity_ViewBinding(final YL19SmartLockFingerprintListActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws with this description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.fingerprintRecyclerView = Utils.findRequiredViewAsType(source, R.id.fingerprint_recyclerView, "field 'fingerprintRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YL19SmartLockFingerprintListActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.fingerprintRecyclerView = null;

    // Detaching the listener stops later taps from reaching the activity that was released.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
  }
}
