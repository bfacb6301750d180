/*
 * Binds the fragment's RecyclerView field to the view with id smart_lock_list_recyclerView and
 * clears it on unbind, failing at bind time if that view is missing or of another type.
 */
package com.callatro.module.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class NetworkSmartLockFragment_ViewBinding
    implements Unbinder {
  private NetworkSmartLockFragment target;

  @UiThread
  public NetworkSmartLockFragment_ViewBinding(NetworkSmartLockFragment target, View source) {
    this.target = target;

    target.smartLockRecyclerView = Utils.findRequiredViewAsType(source, R.id.smart_lock_list_recyclerView, "field 'smartLockRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkSmartLockFragment target = this.target;
    // Because target is nulled on the first unbind, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartLockRecyclerView = null;
  }
}
