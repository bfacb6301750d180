/*
 * Connects MultiDeviceShareActivity's bound fields and click handler to the inflated views. The
 * constructor looks up each required view, assigns the four fields and puts debouncing listeners
 * on three views, all of which call target.onClick. unbind reverses this and can run only once.
 */
package com.callatro.lib.sharedevice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.sharedevice.R;

public class MultiDeviceShareActivity_ViewBinding implements Unbinder {
  private MultiDeviceShareActivity target;

  private View toolbarBackView;

  private View accountShareBtnView;

  private View scanQrCodeBtnView;

  /**
   * Each findRequired lookup throws if the id is missing from source, and the quoted text names
   * the field or method that needed it.
   */
  @UiThread
  public MultiDeviceShareActivity_ViewBinding(final MultiDeviceShareActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap dispatches one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.shareAccountLv = Utils.findRequiredViewAsType(source, R.id.share_account_lv, "field 'shareAccountLv'", RecyclerView.class);
    target.shareUserCount = Utils.findRequiredViewAsType(source, R.id.share_user_count, "field 'shareUserCount'", TextView.class);
    // These buttons have no field; the view is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.rl_account_share_btn, "method 'onClick'");
    accountShareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scan_qr_code_btn, "method 'onClick'");
    scanQrCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiDeviceShareActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.shareAccountLv = null;
    target.shareUserCount = null;

    // Removing the listeners means the views no longer hold a reference to the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    accountShareBtnView.setOnClickListener(null);
    accountShareBtnView = null;
    scanQrCodeBtnView.setOnClickListener(null);
    scanQrCodeBtnView = null;
  }
}
