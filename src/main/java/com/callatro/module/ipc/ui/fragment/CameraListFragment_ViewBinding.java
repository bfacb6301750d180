/*
 * Binds the camera list fragment's views and sends clicks on its two image buttons to the
 * fragment's UIClick method. The constructor stores each view in a target field. It also keeps the
 * two clickable views here so unbind can detach their listeners after nulling the fields.
 */
package com.callatro.module.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;
import com.callatro.module.ipc.widget.LoadingTip;

public class CameraListFragment_ViewBinding implements Unbinder {
  private CameraListFragment target;

  private View changeFourPictureView;

  private View addCameraBtnView;

  @UiThread
  public CameraListFragment_ViewBinding(final CameraListFragment target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method, so an error about a missing view says what
    // needs it.
    view = Utils.findRequiredView(source, R.id.change_four_picture, "field 'change_four_picture' and method 'UIClick'");
    target.change_four_picture = Utils.castView(view, R.id.change_four_picture, "field 'change_four_picture'", ImageView.class);
    changeFourPictureView = view;
    // Both buttons share UIClick, which gets the clicked view and must tell the buttons apart by
    // its id. The debouncing listener drops repeat clicks that arrive before it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.UIClick(clicked);
      }
    });
    target.cameraListSwipeLayout = Utils.findRequiredViewAsType(source, R.id.camera_list_swipeLayout, "field 'cameraListSwipeLayout'", SwipeRefreshLayout.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", TextView.class);
    target.ll_netdisconnet = Utils.findRequiredViewAsType(source, R.id.ll_netdisconnet, "field 'll_netdisconnet'", LinearLayout.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LoadingTip.class);
    view = Utils.findRequiredView(source, R.id.add_camera_btn, "field 'add_camera_btn' and method 'UIClick'");
    target.add_camera_btn = Utils.castView(view, R.id.add_camera_btn, "field 'add_camera_btn'", ImageView.class);
    addCameraBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.UIClick(clicked);
      }
    });
    target.camera_recyclerView = Utils.findRequiredViewAsType(source, R.id.camera_list_recyclerView, "field 'camera_recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraListFragment target = this.target;
    // Throws on a second call because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.change_four_picture = null;
    target.cameraListSwipeLayout = null;
    target.toolBarTitle = null;
    target.ll_netdisconnet = null;
    target.tipLayout = null;
    target.add_camera_btn = null;
    target.camera_recyclerView = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the click
    // handlers after unbinding.
    changeFourPictureView.setOnClickListener(null);
    changeFourPictureView = null;
    addCameraBtnView.setOnClickListener(null);
    addCameraBtnView = null;
  }
}
