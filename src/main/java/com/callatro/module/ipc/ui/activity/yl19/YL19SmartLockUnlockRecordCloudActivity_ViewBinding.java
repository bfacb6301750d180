/*
 * Binds the activity's annotated view fields to views in its layout and sends clicks on the back
 * button and on the mask to UIClick; unbind undoes both. A lookup throws if its id is missing,
 * with a message naming the field. The two clickable views are also kept here so their listeners
 * can be removed later.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.dropdownview.DropdownButton;
import com.callatro.lib.common.widget.dropdownview.DropdownListView;
import com.callatro.module.ipc.R;

public class YL19SmartLockUnlockRecordCloudActivity_ViewBinding implements Unbinder {
  private YL19SmartLockUnlockRecordCloudActivity target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor.
   */
  private View viewToolbarBack;

  private View viewMask;

  @UiThread
  public YL19SmartLockUnlockRecordCloudActivity_ViewBinding(
      final YL19SmartLockUnlockRecordCloudActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // DebouncingOnClickListener merges rapid repeated clicks into one, so a double tap does not
    // call UIClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.lock_record_swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.unlockRecordRV = Utils.findRequiredViewAsType(source, R.id.smart_lock_unlock_record_recyclerView, "field 'unlockRecordRV'", RecyclerView.class);
    target.timePickerBtn = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'timePickerBtn'", DropdownButton.class);
    target.dropdownCalendarView = Utils.findRequiredViewAsType(source, R.id.dropdownCalendarView, "field 'dropdownCalendarView'", DropdownListView.class);
    view = Utils.findRequiredView(source, R.id.mask, "field 'mask' and method 'UIClick'");
    target.mask = view;
    viewMask = view;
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
    YL19SmartLockUnlockRecordCloudActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields; code that null-checks them, such as onHide, then does
    // nothing.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.mSwipeRefreshLayout = null;
    target.unlockRecordRV = null;
    target.timePickerBtn = null;
    target.dropdownCalendarView = null;
    target.mask = null;

    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewMask.setOnClickListener(null);
    viewMask = null;
  }
}
