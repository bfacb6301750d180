/*
 * Binds the add-user screen's views. The constructor looks up each view by id in source, stores it
 * in the activity's fields, and gives each of the seven clickable rows a debounced listener that
 * forwards to UIClick. It keeps its own reference to every clickable view, including the name row
 * and the two password rows that have no activity field, so unbind can detach their listeners.
 * unbind may run once; a second call throws because target is already null.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class YL19SmartLockUserAddActivity_ViewBinding implements Unbinder {
  private YL19SmartLockUserAddActivity target;

  private View toolbarBackView;

  private View userTypeBtnView;

  private View userOkBtnView;

  private View userPwdTypeBtnView;

  /**
   * These three row references exist only here; the activity reaches the rows solely through
   * UIClick and the view id.
   */
  private View userNameBtnView;

  private View userPwdBtnView;

  private View userPwdConfirmBtnView;

  @UiThread
  public YL19SmartLockUserAddActivity_ViewBinding(final YL19SmartLockUserAddActivity target,
      View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, findRequiredView fails with the given description, so
    // every listed view must exist.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The listener is debounced so a quick double tap triggers UIClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_type_btn, "field 'userTypeBtn' and method 'UIClick'");
    target.userTypeBtn = Utils.castView(view, R.id.user_type_btn, "field 'userTypeBtn'", RelativeLayout.class);
    userTypeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.userTypeTv = Utils.findRequiredViewAsType(source, R.id.user_type_tv, "field 'userTypeTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.userPwdTv = Utils.findRequiredViewAsType(source, R.id.user_pwd_tv, "field 'userPwdTv'", TextView.class);
    target.userPwdConfirmTv = Utils.findRequiredViewAsType(source, R.id.user_pwd_confirm_tv, "field 'userPwdConfirmTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_set_ok_btn, "field 'userOkBtn' and method 'UIClick'");
    target.userOkBtn = Utils.castView(view, R.id.user_set_ok_btn, "field 'userOkBtn'", TextView.class);
    userOkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_pwd_type_btn, "field 'userPwdTypeBtn' and method 'UIClick'");
    target.userPwdTypeBtn = Utils.castView(view, R.id.user_pwd_type_btn, "field 'userPwdTypeBtn'", RelativeLayout.class);
    userPwdTypeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.userPwdTypeTv = Utils.findRequiredViewAsType(source, R.id.user_pwd_type_tv, "field 'userPwdTypeTv'", TextView.class);
    // No cast or field assignment is made here, since only the click matters for this row.
    view = Utils.findRequiredView(source, R.id.user_name_btn, "method 'UIClick'");
    userNameBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_pwd_btn, "method 'UIClick'");
    userPwdBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_pwd_confirm_btn, "method 'UIClick'");
    userPwdConfirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YL19SmartLockUserAddActivity target = this.target;
    // target doubles as the bound flag, and clearing it first makes any second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references after unbinding.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.userTypeBtn = null;
    target.userTypeTv = null;
    target.userNameTv = null;
    target.userPwdTv = null;
    target.userPwdConfirmTv = null;
    target.userOkBtn = null;
    target.userPwdTypeBtn = null;
    target.userPwdTypeTv = null;

    // Listeners are removed from the stored views because each forwarding listener holds a
    // reference to target.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    userTypeBtnView.setOnClickListener(null);
    userTypeBtnView = null;
    userOkBtnView.setOnClickListener(null);
    userOkBtnView = null;
    userPwdTypeBtnView.setOnClickListener(null);
    userPwdTypeBtnView = null;
    userNameBtnView.setOnClickListener(null);
    userNameBtnView = null;
    userPwdBtnView.setOnClickListener(null);
    userPwdBtnView = null;
    userPwdConfirmBtnView.setOnClickListener(null);
    userPwdConfirmBtnView = null;
  }
}
