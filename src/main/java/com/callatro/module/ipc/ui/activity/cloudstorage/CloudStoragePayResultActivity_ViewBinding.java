/*
 * Connects the pay-result screen's layout views to its fields and sends taps on the back and
 * orders icons to the screen's UIClick method. The constructor looks up each required view in
 * source by id, casts it where needed and stores it in the target. It keeps the two clickable
 * views so that unbind can remove their listeners later. unbind clears every field it set; a
 * second call throws.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class CloudStoragePayResultActivity_ViewBinding implements Unbinder {
  private CloudStoragePayResultActivity target;

  /**
   * Kept only so that unbind can detach the click listener; the target's own field is cleared
   * separately.
   */
  private View titleBarBackView;

  private View titleBarOrdersView;

  @UiThread
  public CloudStoragePayResultActivity_ViewBinding(final CloudStoragePayResultActivity target,
                                                   View source) {
    this.target = target;

    View view;
    // The description string names the field and the method; Butter Knife uses it in the exception
    // it throws when the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'UIClick'");
    target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    titleBarBackView = view;
    // A DebouncingOnClickListener collapses rapid repeated taps before they reach UIClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.titleBarTitleTv = Utils.findRequiredViewAsType(source, R.id.title_bar_title_tv, "field 'titleBarTitleTv'", TextView.class);
    target.tvPayModel = Utils.findRequiredViewAsType(source, R.id.tv_pay_model, "field 'tvPayModel'", TextView.class);
    target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPayPrice'", TextView.class);
    target.tvBuyService = Utils.findRequiredViewAsType(source, R.id.tv_buy_service, "field 'tvBuyService'", TextView.class);
    target.tvServiceTime = Utils.findRequiredViewAsType(source, R.id.tv_service_time, "field 'tvServiceTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_bar_orders_iv, "field 'titleBarOrdersIv' and method 'UIClick'");
    target.titleBarOrdersIv = Utils.castView(view, R.id.title_bar_orders_iv, "field 'titleBarOrdersIv'", ImageView.class);
    titleBarOrdersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudStoragePayResultActivity target = this.target;
    // A null target means unbind has already run, so a second call fails here instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarBackIv = null;
    target.titleBarTitleTv = null;
    target.tvPayModel = null;
    target.tvPayPrice = null;
    target.tvBuyService = null;
    target.tvServiceTime = null;
    target.titleBarOrdersIv = null;

    // The anonymous listeners hold the target activity, so they are removed here as well as the
    // view references.
    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;
    titleBarOrdersView.setOnClickListener(null);
    titleBarOrdersView = null;
  }
}
