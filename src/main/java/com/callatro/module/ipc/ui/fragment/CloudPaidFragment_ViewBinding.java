/*
 * Generated ButterKnife binding that assigns the paid-order RecyclerView to the fragment by id and
 * nulls that field on unbind.
 */
package com.callatro.module.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class CloudPaidFragment_ViewBinding implements Unbinder {
  private CloudPaidFragment target;

  @UiThread
  public CloudPaidFragment_ViewBinding(CloudPaidFragment target, View source) {
    this.target = target;

    // Fails if the id is absent from the layout or the view is not a RecyclerView.
    target.orderPaidRecyclerView = Utils.findRequiredViewAsType(source, R.id.order_paid_recyclerView, "field 'orderPaidRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudPaidFragment target = this.target;
    // A repeated unbind throws, since target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderPaidRecyclerView = null;
  }
}
