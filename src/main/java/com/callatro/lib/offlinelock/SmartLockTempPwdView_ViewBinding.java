/*
 * Connects the view's annotated fields and click handler to the inflated layout. The constructor
 * finds each required child by id in source, stores it in the target's fields, and gives the copy
 * and share views debouncing listeners that both call UIClick. unbind undoes this by clearing the
 * fields and removing both listeners. It may run only once: a second call throws
 * IllegalStateException because target is already null.
 */
package com.callatro.lib.offlinelock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.countdownview.CountdownView;

public class SmartLockTempPwdView_ViewBinding implements Unbinder {
  private SmartLockTempPwdView target;

  private View copyView;

  private View shareView;

  @UiThread
  public SmartLockTempPwdView_ViewBinding(final SmartLockTempPwdView target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups throw if the id is absent from source or has the wrong type,
    // so the layout must contain all four views.
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.smart_lock_tmp_pwd_countdownView, "field 'countdownView'", CountdownView.class);
    target.smartLockTmpPwdTv = Utils.findRequiredViewAsType(source, R.id.smart_lock_tmp_pwd_tv, "field 'smartLockTmpPwdTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.smart_lock_tmp_pwd_copy, "field 'smartLockTmpPwdCopy' and method 'UIClick'");
    target.smartLockTmpPwdCopy = Utils.castView(view, R.id.smart_lock_tmp_pwd_copy, "field 'smartLockTmpPwdCopy'", ImageView.class);
    // Kept so unbind can detach the listener after the target's fields are cleared.
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_lock_tmp_pwd_share, "field 'smartLockTmpPwdShare' and method 'UIClick'");
    target.smartLockTmpPwdShare = Utils.castView(view, R.id.smart_lock_tmp_pwd_share, "field 'smartLockTmpPwdShare'", ImageView.class);
    shareView = view;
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
    SmartLockTempPwdView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is why onCountdownEnd checks countdownView before using it.
    target.countdownView = null;
    target.smartLockTmpPwdTv = null;
    target.smartLockTmpPwdCopy = null;
    target.smartLockTmpPwdShare = null;

    copyView.setOnClickListener(null);
    copyView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
