/*
 * Ties the fragment's pending_order_recyclerView field to its view: the constructor looks it up in
 * source as a RecyclerView, and ButterKnife fails if the id is missing, while unbind clears both
 * the field and the stored target.
 */
package com.callatro.module.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class CloudPendingFragment_ViewBinding implements Unbinder {
  private CloudPendingFragment target;

  @UiThread
  public CloudPendingFragment_ViewBinding(CloudPendingFragment target, View source) {
    this.target = target;

    target.pendingOrderRecyclerView = Utils.findRequiredViewAsType(source, R.id.pending_order_recyclerView, "field 'pendingOrderRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudPendingFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pendingOrderRecyclerView = null;
  }
}
