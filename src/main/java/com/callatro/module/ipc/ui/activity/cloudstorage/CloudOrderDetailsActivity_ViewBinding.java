/*
 * Looks up the views of CloudOrderDetailsActivity by id, stores them in its fields, and routes
 * clicks on back, cancel order and pay to its OnClick method. unbind undoes both: it clears those
 * fields and removes the three click listeners.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class CloudOrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs. A null value means the bindings were already cleared.
   */
  private CloudOrderDetailsActivity activity;

  /**
   * The three clickable views are kept only so that unbind can remove their listeners.
   */
  private View toolbarBackView;

  private View cancelOrderView;

  private View payView;

  @UiThread
  public CloudOrderDetailsActivity_ViewBinding(CloudOrderDetailsActivity activity, View source) {
    this.activity = activity;

    View view;
    // findRequiredView throws if the id is missing from source, and the description names the
    // field and method that need that view.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'OnClick'");
    activity.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so
    // rapid taps reach OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.OnClick(p0);
      }
    });
    // Views without click handling are found and cast to their field type in a single call.
    activity.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    activity.cameraImage = Utils.findRequiredViewAsType(source, R.id.iv_order_details_camera_image, "field 'cameraImage'", ImageView.class);
    activity.tvValidPeriod = Utils.findRequiredViewAsType(source, R.id.tv_order_details_valid_period, "field 'tvValidPeriod'", TextView.class);
    activity.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    activity.tvOrderPlacedOn = Utils.findRequiredViewAsType(source, R.id.tv_order_placed_on, "field 'tvOrderPlacedOn'", TextView.class);
    activity.tvOrderAutoCancel = Utils.findRequiredViewAsType(source, R.id.tv_order_auto_cancel, "field 'tvOrderAutoCancel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel_order, "field 'tvCancelOrder' and method 'OnClick'");
    activity.tvCancelOrder = Utils.castView(view, R.id.tv_cancel_order, "field 'tvCancelOrder'", TextView.class);
    cancelOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'OnClick'");
    activity.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.OnClick(p0);
      }
    });
    activity.cloudOrderProcessLayout = Utils.findRequiredViewAsType(source, R.id.cloud_order_process_layout, "field 'cloudOrderProcessLayout'", LinearLayout.class);
    activity.tvCameraName = Utils.findRequiredViewAsType(source, R.id.tv_order_details_camera_name, "field 'tvCameraName'", TextView.class);
    activity.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_details_order_status, "field 'tvOrderStatus'", TextView.class);
    activity.tvAmountPaid = Utils.findRequiredViewAsType(source, R.id.tv_order_details_amount_paid, "field 'tvAmountPaid'", TextView.class);
    activity.tvService = Utils.findRequiredViewAsType(source, R.id.tv_order_details_service, "field 'tvService'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudOrderDetailsActivity activity = this.activity;
    // A second call to unbind throws, because the first call already cleared the activity
    // reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Clears each of the fourteen fields set in the constructor, so the activity no longer holds
    // the views after unbinding.
    activity.toolbarBack = null;
    activity.toolbarTitle = null;
    activity.cameraImage = null;
    activity.tvValidPeriod = null;
    activity.tvOrderNumber = null;
    activity.tvOrderPlacedOn = null;
    activity.tvOrderAutoCancel = null;
    activity.tvCancelOrder = null;
    activity.tvPay = null;
    activity.cloudOrderProcessLayout = null;
    activity.tvCameraName = null;
    activity.tvOrderStatus = null;
    activity.tvAmountPaid = null;
    activity.tvService = null;

    // Each kept view loses its listener first, and then its reference is dropped.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    cancelOrderView.setOnClickListener(null);
    cancelOrderView = null;
    payView.setOnClickListener(null);
    payView = null;
  }
}
