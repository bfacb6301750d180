/*
 * Binds the views of IpcLockPosLinkageActivity from a layout root into the activity's fields and
 * sends clicks on the back button, the linkage select row and the OK button to its UIClick method.
 * unbind later undoes both. The constructor must run on the UI thread after the layout exists, and
 * unbind may run only once.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.SwitchView;
import com.callatro.module.ipc.R;

public class IpcLockPosLinkageActivity_ViewBinding implements Unbinder {
  private IpcLockPosLinkageActivity target;

  /**
   * The three clickable views are kept here, apart from the activity fields, so that unbind can
   * detach their listeners. The OK button has no activity field at all and is reachable only
   * through viewPosLinkageOk.
   */
  private View viewToolbarBack;

  private View viewPosLinkageSelectBtn;

  private View viewPosLinkageOk;

  @UiThread
  public IpcLockPosLinkageActivity_ViewBinding(IpcLockPosLinkageActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    viewToolbarBack = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not run
    // UIClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.smartLockLinkageSwitch = Utils.findRequiredViewAsType(source, R.id.pos_linkage_switch, "field 'smartLockLinkageSwitch'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.pos_linkage_select_btn, "field 'posLinkageSelectBtn' and method 'UIClick'");
    target.posLinkageSelectBtn = Utils.castView(view, R.id.pos_linkage_select_btn, "field 'posLinkageSelectBtn'", RelativeLayout.class);
    viewPosLinkageSelectBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.linkageSelectTV = Utils.findRequiredViewAsType(source, R.id.pos_linkage_select_tv, "field 'linkageSelectTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.smart_lock_pos_linkage_ok, "method 'UIClick'");
    viewPosLinkageOk = view;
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
    IpcLockPosLinkageActivity target = this.target;
    // On a second unbind, target is already null, so this throws instead of failing later on views
    // that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.smartLockLinkageSwitch = null;
    target.posLinkageSelectBtn = null;
    target.linkageSelectTV = null;

    // Each anonymous listener holds the activity, so the listeners are removed in case the views
    // outlive it.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewPosLinkageSelectBtn.setOnClickListener(null);
    viewPosLinkageSelectBtn = null;
    viewPosLinkageOk.setOnClickListener(null);
    viewPosLinkageOk = null;
  }
}
