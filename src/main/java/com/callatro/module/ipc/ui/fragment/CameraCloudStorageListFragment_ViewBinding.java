/*
 * Looks up the four views the cloud storage list fragment needs in the given root view and stores
 * them in its fields; unbind sets those fields back to null.
 */
package com.callatro.module.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class CameraCloudStorageListFragment_ViewBinding implements Unbinder {
  private CameraCloudStorageListFragment target;

  @UiThread
  public CameraCloudStorageListFragment_ViewBinding(CameraCloudStorageListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // type, so a broken layout fails when the view is bound.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", RelativeLayout.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", TextView.class);
    target.cameraCloudStorageSwipeLayout = Utils.findRequiredViewAsType(source, R.id.camera_cloud_storage__swipeLayout, "field 'cameraCloudStorageSwipeLayout'", SwipeRefreshLayout.class);
    target.cameraCloudStorageRecyclerView = Utils.findRequiredViewAsType(source, R.id.camera_cloud_storage_recyclerView, "field 'cameraCloudStorageRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraCloudStorageListFragment target = this.target;
    // A second unbind throws, because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.toolBarTitle = null;
    target.cameraCloudStorageSwipeLayout = null;
    target.cameraCloudStorageRecyclerView = null;
  }
}
