/*
 * Binds the views of IpcLockAlarmActivity by id from a source view and wires ten of them to the
 * activity's onViewClicked. Each listener passes the clicked view, so one handler can tell them
 * apart. Seven other views (the title, the toolbar and the hidden-text labels) are bound without a
 * listener. Each clickable view is also kept in a private field here, so unbind can remove its
 * listener after nulling all seventeen activity fields. unbind may run only once; a second call
 * throws.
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

public class IpcLockAlarmActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first thing in unbind, which uses null to detect a repeated
   * call.
   */
  private IpcLockAlarmActivity target;

  /**
   * Kept apart from the activity's fields, which unbind clears first, so listeners can still be
   * detached afterwards.
   */
  private View toolbarBackView;
  private View addressAlarmView;
  private View contactsAlarmView;
  private View propertyPhoneAlarmView;
  private View emergencyContactPhoneAlarmView;
  private View smsAlarmSwitchView;
  private View smsAlarmView;
  private View propertyAlarmSwitchView;
  private View propertyAlarmView;
  private View emergencyContactAlarmView;

  /**
   * Marked for the UI thread, where it assigns fields and sets listeners on the bound views.
   */
  @UiThread
  public IpcLockAlarmActivity_ViewBinding(final IpcLockAlarmActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast into the activity field, stored in its
    // private field, then given a listener.
    View view;
    // The description names both the field and the click method, so a missing id is reported
    // against both.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // ButterKnife's debouncing listener drops rapid repeated taps and forwards the view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound without a listener use the single-step findRequiredViewAsType and need no
    // private reference.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.addressHiddenTxt = Utils.findRequiredViewAsType(source, R.id.address_hidden_txt, "field 'addressHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.address_alarm_btn, "field 'addressAlarmBtn' and method 'onViewClicked'");
    target.addressAlarmBtn = Utils.castView(view, R.id.address_alarm_btn, "field 'addressAlarmBtn'", RelativeLayout.class);
    addressAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.contactsHiddenTxt = Utils.findRequiredViewAsType(source, R.id.contacts_hidden_txt, "field 'contactsHiddenTxt'", TextView.class);
    // The id is worded differently from the field, but the description names the field, so errors
    // point to contactsAlarmBtn.
    view = Utils.findRequiredView(source, R.id.contacts_number_alarm_btn, "field 'contactsAlarmBtn' and method 'onViewClicked'");
    target.contactsAlarmBtn = Utils.castView(view, R.id.contacts_number_alarm_btn, "field 'contactsAlarmBtn'", RelativeLayout.class);
    contactsAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.propertyPhoneHiddenTxt = Utils.findRequiredViewAsType(source, R.id.property_phone_hidden_txt, "field 'propertyPhoneHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.property_number_alarm_btn, "field 'propertyPhoneAlarmBtn' and method 'onViewClicked'");
    target.propertyPhoneAlarmBtn = Utils.castView(view, R.id.property_number_alarm_btn, "field 'propertyPhoneAlarmBtn'", RelativeLayout.class);
    propertyPhoneAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emergencyContactPhoneHiddenTxt = Utils.findRequiredViewAsType(source, R.id.emergency_contact_phone_hidden_txt, "field 'emergencyContactPhoneHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.emergency_contact_number_alarm_btn, "field 'emergencyContactPhoneAlarmBtn' and method 'onViewClicked'");
    target.emergencyContactPhoneAlarmBtn = Utils.castView(view, R.id.emergency_contact_number_alarm_btn, "field 'emergencyContactPhoneAlarmBtn'", RelativeLayout.class);
    emergencyContactPhoneAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The switch is bound as SwitchView and gets the same click forwarding as the plain buttons,
    // so onViewClicked receives the switch itself.
    view = Utils.findRequiredView(source, R.id.sms_alarm_switch, "field 'smsAlarmSwitch' and method 'onViewClicked'");
    target.smsAlarmSwitch = Utils.castView(view, R.id.sms_alarm_switch, "field 'smsAlarmSwitch'", SwitchView.class);
    smsAlarmSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_alarm_btn, "field 'smsAlarmBtn' and method 'onViewClicked'");
    target.smsAlarmBtn = Utils.castView(view, R.id.sms_alarm_btn, "field 'smsAlarmBtn'", RelativeLayout.class);
    smsAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like the SMS switch, this one has its own listener, separate from the row button bound next.
    view = Utils.findRequiredView(source, R.id.property_alarm_switch, "field 'propertyAlarmSwitch' and method 'onViewClicked'");
    target.propertyAlarmSwitch = Utils.castView(view, R.id.property_alarm_switch, "field 'propertyAlarmSwitch'", SwitchView.class);
    propertyAlarmSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.property_alarm_btn, "field 'propertyAlarmBtn' and method 'onViewClicked'");
    target.propertyAlarmBtn = Utils.castView(view, R.id.property_alarm_btn, "field 'propertyAlarmBtn'", RelativeLayout.class);
    propertyAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This hidden-text label is bound before its button, the same order used for the other rows.
    target.emergencyContactHiddenTxt = Utils.findRequiredViewAsType(source, R.id.emergency_contact_hidden_txt, "field 'emergencyContactHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.emergency_contact_alarm_btn, "field 'emergencyContactAlarmBtn' and method 'onViewClicked'");
    target.emergencyContactAlarmBtn = Utils.castView(view, R.id.emergency_contact_alarm_btn, "field 'emergencyContactAlarmBtn'", RelativeLayout.class);
    emergencyContactAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the instance field be cleared at once while the fields below are
    // still reset through it.
    IpcLockAlarmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are nulled first; the views stay reachable through the private fields below.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.addressHiddenTxt = null;
    target.addressAlarmBtn = null;
    target.contactsHiddenTxt = null;
    target.contactsAlarmBtn = null;
    target.propertyPhoneHiddenTxt = null;
    target.propertyPhoneAlarmBtn = null;
    target.emergencyContactPhoneHiddenTxt = null;
    target.emergencyContactPhoneAlarmBtn = null;
    target.smsAlarmSwitch = null;
    target.smsAlarmBtn = null;
    target.propertyAlarmSwitch = null;
    target.propertyAlarmBtn = null;
    target.emergencyContactHiddenTxt = null;
    target.emergencyContactAlarmBtn = null;

    // Removing each listener drops the anonymous listener, which holds the final target activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    addressAlarmView.setOnClickListener(null);
    addressAlarmView = null;
    contactsAlarmView.setOnClickListener(null);
    contactsAlarmView = null;
    propertyPhoneAlarmView.setOnClickListener(null);
    propertyPhoneAlarmView = null;
    emergencyContactPhoneAlarmView.setOnClickListener(null);
    emergencyContactPhoneAlarmView = null;
    smsAlarmSwitchView.setOnClickListener(null);
    smsAlarmSwitchView = null;
    smsAlarmView.setOnClickListener(null);
    smsAlarmView = null;
    propertyAlarmSwitchView.setOnClickListener(null);
    propertyAlarmSwitchView = null;
    propertyAlarmView.setOnClickListener(null);
    propertyAlarmView = null;
    emergencyContactAlarmView.setOnClickListener(null);
    // After this step every private view field is null, matching the cleared target.
    emergencyContactAlarmView = null;
  }
}
