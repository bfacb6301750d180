/*
 * Generated ButterKnife binding that assigns the expired-order RecyclerView to the fragment by id
 * and clears that field on unbind.
 */
package com.callatro.module.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class CloudExpiredFragment_ViewBinding implements Unbinder {
  private CloudExpiredFragment target;

  @UiThread
  public CloudExpiredFragment_ViewBinding(CloudExpiredFragment target, View source) {
    this.target = target;

    // Fails if the id is missing from the layout or the view is not a RecyclerView.
    target.expiredOrderRecyclerView = Utils.findRequiredViewAsType(source, R.id.expired_order_recyclerView, "field 'expiredOrderRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudExpiredFragment target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expiredOrderRecyclerView = null;
  }
}
