/*
 * Binds CloudRecordPayActivity's fields to views in the source layout and routes their clicks.
 * Fifteen views are looked up by id and type-checked. Seven of them get debounced listeners that
 * call the activity's onViewClicked, which picks the action by view id: the back icon, plus the
 * text and icon of the Alipay, Stripe and WeChat options. The pay button and the countdown view
 * are only stored; the activity sets up the pay button's clicks itself in onStart. unbind nulls
 * every field, detaches the seven listeners, and may run only once.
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

import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.module.ipc.R;

public class CloudRecordPayActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are gone, and a repeated unbind throws.
   */
  private CloudRecordPayActivity target;

  /**
   * One saved reference per clickable view, kept only so unbind can remove its listener.
   */
  private View viewTitleBarBack;
  private View viewAlipayTv;
  private View viewAlipayIv;
  private View viewStripeTv;
  private View viewStripeIv;
  private View viewWechatPayTv;
  private View viewWechatPayIv;

  @UiThread
  public CloudRecordPayActivity_ViewBinding(final CloudRecordPayActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View so that one reference serves the typed field, the saved copy and the
    // listener. A missing id throws with this description in the message.
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
    target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    viewTitleBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // A tap on the back icon reaches the activity's onViewClicked, whose first branch calls
        // onBackPressed.
        target.onViewClicked(v);
      }
    });
    target.titleBarTitleTv = Utils.findRequiredViewAsType(source, R.id.title_bar_title_tv, "field 'titleBarTitleTv'", TextView.class);
    target.cloudServiceGoodsDesTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_goods_des_tv, "field 'cloudServiceGoodsDesTv'", TextView.class);
    target.cloudServiceDeviceTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_device_tv, "field 'cloudServiceDeviceTv'", TextView.class);
    target.cloudServiceTimeSectionTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_time_section_tv, "field 'cloudServiceTimeSectionTv'", TextView.class);
    target.cloudServicePaySumTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_pay_sum_tv, "field 'cloudServicePaySumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cloud_service_pay_alipay_tv, "field 'cloudServicePayAlipayTv' and method 'onViewClicked'");
    target.cloudServicePayAlipayTv = Utils.castView(view, R.id.cloud_service_pay_alipay_tv, "field 'cloudServicePayAlipayTv'", TextView.class);
    viewAlipayTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The Alipay text and icon both end in selectPayType(1).
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_service_pay_alipay_iv, "field 'cloudServicePayAlipayIv' and method 'onViewClicked'");
    target.cloudServicePayAlipayIv = Utils.castView(view, R.id.cloud_service_pay_alipay_iv, "field 'cloudServicePayAlipayIv'", ImageView.class);
    viewAlipayIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_service_pay_stripe_tv, "field 'cloudServicePayStripeTv' and method 'onViewClicked'");
    target.cloudServicePayStripeTv = Utils.castView(view, R.id.cloud_service_pay_stripe_tv, "field 'cloudServicePayStripeTv'", TextView.class);
    viewStripeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The Stripe text and icon both end in selectPayType(3).
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_service_pay_stripe_iv, "field 'cloudServicePayStripeIv' and method 'onViewClicked'");
    target.cloudServicePayStripeIv = Utils.castView(view, R.id.cloud_service_pay_stripe_iv, "field 'cloudServicePayStripeIv'", ImageView.class);
    viewStripeIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // divideLine is kept as a plain View, without a cast.
    target.divideLine = Utils.findRequiredView(source, R.id.line3, "field 'divideLine'");
    view = Utils.findRequiredView(source, R.id.cloud_service_pay_wechat_pay_tv, "field 'cloudServicePayWechatPayTv' and method 'onViewClicked'");
    target.cloudServicePayWechatPayTv = Utils.castView(view, R.id.cloud_service_pay_wechat_pay_tv, "field 'cloudServicePayWechatPayTv'", TextView.class);
    viewWechatPayTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // WeChat taps still reach onViewClicked, which only shows a not-supported toast for them.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_service_pay_wechat_pay_iv, "field 'cloudServicePayWechatPayIv' and method 'onViewClicked'");
    target.cloudServicePayWechatPayIv = Utils.castView(view, R.id.cloud_service_pay_wechat_pay_iv, "field 'cloudServicePayWechatPayIv'", ImageView.class);
    viewWechatPayIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No listener is set here; the activity attaches its own click handling to this view in
    // bindPayClick.
    target.cloudServicePayTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_pay_tv, "field 'cloudServicePayTv'", TextView.class);
    // Bound last. The activity's countdown end listener and onDestroy both use this field, and
    // unbind sets it to null.
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.countdownView, "field 'countdownView'", CountdownView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudRecordPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second call fails at the check above instead of touching the fields
    // again.
    this.target = null;

    target.titleBarBackIv = null;
    target.titleBarTitleTv = null;
    target.cloudServiceGoodsDesTv = null;
    target.cloudServiceDeviceTv = null;
    target.cloudServiceTimeSectionTv = null;
    target.cloudServicePaySumTv = null;
    target.cloudServicePayAlipayTv = null;
    target.cloudServicePayAlipayIv = null;
    target.cloudServicePayStripeTv = null;
    target.cloudServicePayStripeIv = null;
    target.divideLine = null;
    target.cloudServicePayWechatPayTv = null;
    target.cloudServicePayWechatPayIv = null;
    target.cloudServicePayTv = null;
    target.countdownView = null;

    // Listeners come off through the saved references because the target's fields are already null
    // at this point.
    viewTitleBarBack.setOnClickListener(null);
    viewTitleBarBack = null;
    viewAlipayTv.setOnClickListener(null);
    viewAlipayTv = null;
    viewAlipayIv.setOnClickListener(null);
    viewAlipayIv = null;
    viewStripeTv.setOnClickListener(null);
    viewStripeTv = null;
    viewStripeIv.setOnClickListener(null);
    viewStripeIv = null;
    viewWechatPayTv.setOnClickListener(null);
    viewWechatPayTv = null;
    viewWechatPayIv.setOnClickListener(null);
    viewWechatPayIv = null;
  }
}
