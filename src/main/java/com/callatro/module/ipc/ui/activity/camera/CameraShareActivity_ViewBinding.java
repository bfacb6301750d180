/*
 * Binds the views of CameraShareActivity's layout to its annotated fields, and sends clicks on the
 * back, account-share and scan buttons to its onClick through debouncing listeners. The
 * constructor does all lookups and fails fast if a required view is missing. unbind undoes each
 * step, nulling fields and detaching listeners, and can run only once.
 */
package com.callatro.module.ipc.ui.activity.camera;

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

public class CameraShareActivity_ViewBinding implements Unbinder {
  private CameraShareActivity target;

  /**
   * Kept so unbind can detach the listener set on this view.
   */
  private View viewToolbarBack;

  private View viewAccountShareBtn;

  private View viewScanQrCodeBtn;

  @UiThread
  public CameraShareActivity_ViewBinding(final CameraShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.shareAccountLv = Utils.findRequiredViewAsType(source, R.id.share_account_lv, "field 'shareAccountLv'", RecyclerView.class);
    target.shareUserCount = Utils.findRequiredViewAsType(source, R.id.share_user_count, "field 'shareUserCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_account_share_btn, "field 'rlAccountShareBtn' and method 'onClick'");
    target.rlAccountShareBtn = Utils.castView(view, R.id.rl_account_share_btn, "field 'rlAccountShareBtn'", RelativeLayout.class);
    viewAccountShareBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scan_qr_code_btn, "field 'rlScanQrcodeBtn' and method 'onClick'");
    target.rlScanQrcodeBtn = Utils.castView(view, R.id.rl_scan_qr_code_btn, "field 'rlScanQrcodeBtn'", RelativeLayout.class);
    viewScanQrCodeBtn = view;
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
    CameraShareActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.shareAccountLv = null;
    target.shareUserCount = null;
    target.rlAccountShareBtn = null;
    target.rlScanQrcodeBtn = null;

    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewAccountShareBtn.setOnClickListener(null);
    viewAccountShareBtn = null;
    viewScanQrCodeBtn.setOnClickListener(null);
    viewScanQrCodeBtn = null;
  }
}
