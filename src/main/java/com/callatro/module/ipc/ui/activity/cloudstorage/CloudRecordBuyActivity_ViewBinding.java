/*
 * Wires CloudRecordBuyActivity to its layout. The constructor looks up thirteen views in the given
 * source view by id, checks the type of each, and stores it in the activity's fields. Four of
 * those views also get click listeners, and all four listeners call the activity's onViewClicked.
 * The four views are kept in private fields because unbind must remove their listeners after the
 * activity's own fields are nulled. The source must already contain every id, or the lookup
 * throws. unbind may run only once: a second call throws IllegalStateException.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class CloudRecordBuyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks that the bindings are already cleared.
   */
  private CloudRecordBuyActivity target;

  /**
   * One saved reference per clickable view, kept only so unbind can detach its listener.
   */
  private View viewTitleBarBack;
  private View viewRefillCard;
  private View viewMealCard;
  private View viewTitleBarOrders;

  @UiThread
  public CloudRecordBuyActivity_ViewBinding(final CloudRecordBuyActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming this description string if the id is absent
    // or the view has the wrong type.
    target.recordTime1Tv = Utils.findRequiredViewAsType(source, R.id.record_time1_tv, "field 'recordTime1Tv'", TextView.class);
    target.recordTime2Tv = Utils.findRequiredViewAsType(source, R.id.record_time2_tv, "field 'recordTime2Tv'", TextView.class);
    target.cloudRecordPayTv = Utils.findRequiredViewAsType(source, R.id.cloud_record_pay_tv, "field 'cloudRecordPayTv'", TextView.class);
    // A view that is both a field and a click source is first fetched as a plain View. The same
    // reference is then cast for the field, saved for unbind, and given a listener. The
    // description names both uses.
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
    target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    viewTitleBarBack = view;
    // The debouncing listener ignores a click that comes in right behind another one, so a quick
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through so one shared handler can tell the four sources apart
        // by id.
        target.onViewClicked(v);
      }
    });
    target.titleBarTitleTv = Utils.findRequiredViewAsType(source, R.id.title_bar_title_tv, "field 'titleBarTitleTv'", TextView.class);
    target.recordService1Tv = Utils.findRequiredViewAsType(source, R.id.record_service1_tv, "field 'recordService1Tv'", TextView.class);
    target.recordService2Tv = Utils.findRequiredViewAsType(source, R.id.record_service2_tv, "field 'recordService2Tv'", TextView.class);
    target.timeRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_cloud_record_time, "field 'timeRecycleView'", RecyclerView.class);
    target.priceRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_cloud_record_price, "field 'priceRecycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cloud_record_refill_card_tv, "field 'cloudRecordRefillCardTv' and method 'onViewClicked'");
    target.cloudRecordRefillCardTv = Utils.castView(view, R.id.cloud_record_refill_card_tv, "field 'cloudRecordRefillCardTv'", TextView.class);
    viewRefillCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.meal_card_layout, "field 'mealCardLayout' and method 'onViewClicked'");
    target.mealCardLayout = Utils.castView(view, R.id.meal_card_layout, "field 'mealCardLayout'", RelativeLayout.class);
    viewMealCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // space2 is stored as a plain View, so no type check is applied.
    target.space2 = Utils.findRequiredView(source, R.id.space2, "field 'space2'");
    view = Utils.findRequiredView(source, R.id.title_bar_orders_iv, "field 'titleBarOrdersIv' and method 'onViewClicked'");
    target.titleBarOrdersIv = Utils.castView(view, R.id.title_bar_orders_iv, "field 'titleBarOrdersIv'", ImageView.class);
    viewTitleBarOrders = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudRecordBuyActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so any later call stops at the check above.
    this.target = null;

    target.recordTime1Tv = null;
    target.recordTime2Tv = null;
    target.cloudRecordPayTv = null;
    target.titleBarBackIv = null;
    target.titleBarTitleTv = null;
    target.recordService1Tv = null;
    target.recordService2Tv = null;
    target.timeRecycleView = null;
    target.priceRecycleView = null;
    target.cloudRecordRefillCardTv = null;
    target.mealCardLayout = null;
    target.space2 = null;
    target.titleBarOrdersIv = null;

    // Listeners are removed through the saved views because the activity's fields are already null
    // at this point. This also drops the listeners' hold on the activity.
    viewTitleBarBack.setOnClickListener(null);
    viewTitleBarBack = null;
    viewRefillCard.setOnClickListener(null);
    viewRefillCard = null;
    viewMealCard.setOnClickListener(null);
    viewMealCard = null;
    viewTitleBarOrders.setOnClickListener(null);
    viewTitleBarOrders = null;
  }
}
