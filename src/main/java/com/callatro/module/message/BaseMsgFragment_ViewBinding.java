/*
 * Binds all 13 view fields of BaseMsgFragment from a root view by resource id, and clears all 13
 * again in unbind. The constructor must run with the fragment's inflated layout before any method
 * that touches these views. unbind can run only once per binding instance.
 */
package com.callatro.module.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.dropdownview.DropdownButton;
import com.callatro.lib.common.widget.dropdownview.DropdownListView;

public class BaseMsgFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the binding as cleared.
   */
  private BaseMsgFragment target;

  @UiThread
  public BaseMsgFragment_ViewBinding(BaseMsgFragment target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's Utils throws IllegalStateException when the id is
    // missing from the layout or its view has a different type. So R.layout.fragment_list must
    // contain every id bound here.
    target.msgRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'msgRecyclerView'", RecyclerView.class);
    target.msgRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'msgRefreshLayout'", SwipeRefreshLayout.class);
    target.msgFabTop = Utils.findRequiredViewAsType(source, R.id.msg_fab_top, "field 'msgFabTop'", FloatingActionButton.class);
    target.msgBottomDeleteLayout = Utils.findRequiredViewAsType(source, R.id.msg_bottom_delete_layout, "field 'msgBottomDeleteLayout'", RelativeLayout.class);
    target.msgDeleteBtn = Utils.findRequiredViewAsType(source, R.id.msg_delete_btn, "field 'msgDeleteBtn'", ImageView.class);
    target.cameraPickerBtn = Utils.findRequiredViewAsType(source, R.id.camera_picker, "field 'cameraPickerBtn'", DropdownButton.class);
    target.motionTypePickerBtn = Utils.findRequiredViewAsType(source, R.id.motion_type_picker, "field 'motionTypePickerBtn'", DropdownButton.class);
    target.motionTimePickerBtn = Utils.findRequiredViewAsType(source, R.id.motion_time_picker, "field 'motionTimePickerBtn'", DropdownButton.class);
    target.tabPickerLayout = Utils.findRequiredViewAsType(source, R.id.tab_picker_layout, "field 'tabPickerLayout'", LinearLayout.class);
    target.dropdownCameraListView = Utils.findRequiredViewAsType(source, R.id.dropdownCameraListView, "field 'dropdownCameraListView'", DropdownListView.class);
    target.dropdownMotionTypeListView = Utils.findRequiredViewAsType(source, R.id.dropdownMotionTypeListView, "field 'dropdownMotionTypeListView'", DropdownListView.class);
    target.dropdownCalendarView = Utils.findRequiredViewAsType(source, R.id.dropdownCalendarView, "field 'dropdownCalendarView'", DropdownListView.class);
    // mask is looked up untyped, so any view class is accepted for that id.
    target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMsgFragment target = this.target;
    // A second unbind fails fast instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding never keeps the
    // fragment alive.
    this.target = null;

    // Once these fields are null, the null checks in showLoading, hideLoading, showError,
    // emptyClickListener and the hide animation's end callback turn those paths into no-ops.
    target.msgRecyclerView = null;
    target.msgRefreshLayout = null;
    target.msgFabTop = null;
    target.msgBottomDeleteLayout = null;
    target.msgDeleteBtn = null;
    target.cameraPickerBtn = null;
    target.motionTypePickerBtn = null;
    target.motionTimePickerBtn = null;
    target.tabPickerLayout = null;
    target.dropdownCameraListView = null;
    target.dropdownMotionTypeListView = null;
    target.dropdownCalendarView = null;
    target.mask = null;
  }
}
