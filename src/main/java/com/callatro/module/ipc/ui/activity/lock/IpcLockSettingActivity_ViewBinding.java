/*
 * Binds the views and clicks of IpcLockSettingActivity with ButterKnife. The constructor looks up
 * each required view in the source layout, assigns nine fields on the target, and routes ten
 * clickable views to target.UIClick through DebouncingOnClickListener. The ten clicked views are
 * also kept here so unbind can detach their listeners. unbind may run once: it nulls the target's
 * fields and the stored views, and a second call throws.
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

public class IpcLockSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is null after unbind, which is how a repeated unbind is detected.
   */
  private IpcLockSettingActivity target;

  /**
   * Each stored click view exists only so unbind can remove its listener. Six of them have no
   * matching field on the activity.
   */
  private View toolbarBackView;

  private View guestSetBtnView;

  private View dateSetBtnView;

  private View alarmBtnView;

  private View nameBtnView;

  private View infoBtnView;

  private View tmpPwdBtnView;

  private View remoteUnlockingBtnView;

  private View posBtnView;

  private View unbindBtnView;

  @UiThread
  public IpcLockSettingActivity_ViewBinding(final IpcLockSettingActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, and findRequiredView uses it in the error
    // raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    // castView checks that the found view is an ImageView before assigning the field.
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener keeps rapid repeat taps from reaching UIClick twice, for example
    // opening a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // Views without click handling are found and cast in one call.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.smartLockNameTv = Utils.findRequiredViewAsType(source, R.id.smart_lock_name_tv, "field 'smartLockNameTv'", TextView.class);
    target.smartLockPushSwitch = Utils.findRequiredViewAsType(source, R.id.smart_lock_msg_switch, "field 'smartLockPushSwitch'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.smart_lock_guest_set_btn, "field 'guestSetBtn' and method 'UIClick'");
    target.guestSetBtn = Utils.castView(view, R.id.smart_lock_guest_set_btn, "field 'guestSetBtn'", RelativeLayout.class);
    guestSetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // Divider lines are bound as plain View, so no cast is needed.
    target.guestSetLine = Utils.findRequiredView(source, R.id.smart_lock_guest_set_line, "field 'guestSetLine'");
    view = Utils.findRequiredView(source, R.id.smart_lock_date_set_btn, "field 'dateSetBtn' and method 'UIClick'");
    target.dateSetBtn = Utils.castView(view, R.id.smart_lock_date_set_btn, "field 'dateSetBtn'", RelativeLayout.class);
    dateSetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.dateSetLine = Utils.findRequiredView(source, R.id.smart_lock_date_set_line, "field 'dateSetLine'");
    view = Utils.findRequiredView(source, R.id.smart_lock_alarm_btn, "field 'smartLockAlarmBtn' and method 'UIClick'");
    target.smartLockAlarmBtn = Utils.castView(view, R.id.smart_lock_alarm_btn, "field 'smartLockAlarmBtn'", RelativeLayout.class);
    alarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // This button and the five after it are only click targets: each gets a handler and is kept
    // for unbind, but nothing is assigned on the activity.
    view = Utils.findRequiredView(source, R.id.smart_lock_name_btn, "method 'UIClick'");
    nameBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_lock_info_btn, "method 'UIClick'");
    infoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_lock_tmp_pwd_btn, "method 'UIClick'");
    tmpPwdBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_lock_remote_unlocking_btn, "method 'UIClick'");
    remoteUnlockingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_lock_pos_btn, "method 'UIClick'");
    posBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unbind_smart_lock_btn, "method 'UIClick'");
    unbindBtnView = view;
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
    IpcLockSettingActivity target = this.target;
    // The target is cleared before any other work, so a second call fails here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so it no longer holds the layout's views.
    target.toolbar_back = null;
    target.toolbar_title = null;
    target.smartLockNameTv = null;
    target.smartLockPushSwitch = null;
    target.guestSetBtn = null;
    target.guestSetLine = null;
    target.dateSetBtn = null;
    target.dateSetLine = null;
    target.smartLockAlarmBtn = null;

    // Listeners are removed from every stored view so that none can call UIClick on the released
    // target.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    guestSetBtnView.setOnClickListener(null);
    guestSetBtnView = null;
    dateSetBtnView.setOnClickListener(null);
    dateSetBtnView = null;
    alarmBtnView.setOnClickListener(null);
    alarmBtnView = null;
    nameBtnView.setOnClickListener(null);
    nameBtnView = null;
    infoBtnView.setOnClickListener(null);
    infoBtnView = null;
    tmpPwdBtnView.setOnClickListener(null);
    tmpPwdBtnView = null;
    remoteUnlockingBtnView.setOnClickListener(null);
    remoteUnlockingBtnView = null;
    posBtnView.setOnClickListener(null);
    posBtnView = null;
    unbindBtnView.setOnClickListener(null);
    unbindBtnView = null;
  }
}
