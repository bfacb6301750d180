/*
 * Looks up each required view in the fragment's layout by id and stores it on the fragment, then
 * clears those fields and the four click listeners in unbind. The four clickable views all forward
 * to the fragment's single onClick, which tells them apart by view id. unbind may run only once; a
 * second call throws.
 */
package com.callatro.module.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;
import com.callatro.module.ipc.widget.LoadingTip;

/**
 * Binds the fragment's views and routes clicks on add_camera_btn, preview, camera_play and
 * layout_record_play to its onClick.
 */
public class CameraApModeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private CameraApModeFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the fragment's
   * own fields are cleared.
   */
  private View addCameraBtnView;
  private View previewView;
  private View cameraPlayView;
  private View layoutRecordPlayView;

  @UiThread
  public CameraApModeFragment_ViewBinding(final CameraApModeFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type fails here, with the quoted field name in the
    // message.
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", TextView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LoadingTip.class);
    // One lookup serves both the field and the click listener, so the message names both.
    view = Utils.findRequiredView(source, R.id.add_camera_btn, "field 'add_camera_btn' and method 'onClick'");
    target.add_camera_btn = Utils.castView(view, R.id.add_camera_btn, "field 'add_camera_btn'", ImageView.class);
    addCameraBtnView = view;
    // The debouncing listener drops further clicks while one is being handled, so a double tap
    // does not open two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.preview, "field 'preview' and method 'onClick'");
    target.preview = Utils.castView(view, R.id.preview, "field 'preview'", FrameLayout.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.previewCameraName = Utils.findRequiredViewAsType(source, R.id.preview_camera_name, "field 'previewCameraName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.camera_play, "field 'cameraPlay' and method 'onClick'");
    target.cameraPlay = Utils.castView(view, R.id.camera_play, "field 'cameraPlay'", ImageView.class);
    cameraPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cameraLoading = Utils.findRequiredViewAsType(source, R.id.camera_loading, "field 'cameraLoading'", LoadingTip.class);
    target.cameraModeIdBg = Utils.findRequiredViewAsType(source, R.id.camera_modeId_bg, "field 'cameraModeIdBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_record_play, "field 'layoutRecordPlay' and method 'onClick'");
    target.layoutRecordPlay = Utils.castView(view, R.id.layout_record_play, "field 'layoutRecordPlay'", LinearLayout.class);
    layoutRecordPlayView = view;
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
    CameraApModeFragment target = this.target;
    // Guards against a second unbind after the bindings were already cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolBarTitle = null;
    target.tipLayout = null;
    target.add_camera_btn = null;
    target.preview = null;
    target.previewCameraName = null;
    target.cameraPlay = null;
    target.cameraLoading = null;
    target.cameraModeIdBg = null;
    target.layoutRecordPlay = null;

    // Listeners are removed through the saved views because the fragment's fields are already null
    // at this point.
    addCameraBtnView.setOnClickListener(null);
    addCameraBtnView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    cameraPlayView.setOnClickListener(null);
    cameraPlayView = null;
    layoutRecordPlayView.setOnClickListener(null);
    layoutRecordPlayView = null;
  }
}
