/*
 * Binds CameraPlayActivity's views from the inflated layout and routes clicks on eight of them to
 * target.UIClick. The constructor looks up each required view and casts it into the activity's
 * field. For clickable views it also keeps the raw View in a private field and attaches a
 * DebouncingOnClickListener. unbind reverses this: it nulls every activity field, then uses the
 * kept references to detach listeners before dropping them. Only views that received a listener
 * have a kept reference.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.push.R;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayHorizontalControlView;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayVerticalControlView;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayView;

public class CameraPlayActivity_ViewBinding implements Unbinder {
  private CameraPlayActivity target;

  /**
   * These references exist only so unbind can call setOnClickListener(null) on the exact views
   * that received listeners.
   */
  private View toolbarBackView;
  private View cameraSettingView;
  private View ivSetCloudStorageView;
  private View fullScreenPortraitPlayView;
  private View fullScreenLandPlayView;
  private View layoutCameraMoreFunctionsView;
  private View layoutCameraPtzControlView;
  private View layoutCameraCmdDebugView;

  @UiThread
  public CameraPlayActivity_ViewBinding(final CameraPlayActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast into the activity field, stored, then given
    // its listener.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    // The description string only labels the error raised when the id is missing from the layout;
    // it mentions both the field and UIClick because this view feeds both.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    toolbarBackView = view;
    // Every clickable view calls the same target.UIClick(v), so UIClick must tell them apart by
    // the view passed in, such as its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // The settings icon follows the same find, cast, store and listen sequence as the back icon.
    view = Utils.findRequiredView(source, R.id.camera_setting, "field 'cameraSetting' and method 'UIClick'");
    target.cameraSetting = Utils.castView(view, R.id.camera_setting, "field 'cameraSetting'", ImageView.class);
    cameraSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The cloud storage icon is bound like the other click targets and also delivers its clicks to
    // UIClick.
    view = Utils.findRequiredView(source, R.id.iv_set_cloud_storage, "field 'ivSetCloudStorage' and method 'UIClick'");
    target.ivSetCloudStorage = Utils.castView(view, R.id.iv_set_cloud_storage, "field 'ivSetCloudStorage'", ImageView.class);
    ivSetCloudStorageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The portrait and landscape full-screen controls are separate views, and each gets its own
    // listener and kept reference.
    view = Utils.findRequiredView(source, R.id.full_screen_portrait_play, "field 'fullScreenPortraitPlay' and method 'UIClick'");
    target.fullScreenPortraitPlay = Utils.castView(view, R.id.full_screen_portrait_play, "field 'fullScreenPortraitPlay'", ImageView.class);
    fullScreenPortraitPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.full_screen_land_play, "field 'fullScreenLandPlay' and method 'UIClick'");
    target.fullScreenLandPlay = Utils.castView(view, R.id.full_screen_land_play, "field 'fullScreenLandPlay'", ImageView.class);
    fullScreenLandPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The player views and layouts are bound only as fields; no listener is attached, so they have
    // no kept reference to clear in unbind.
    target.mCameraPlayView = Utils.findRequiredViewAsType(source, R.id.cameraPlayView, "field 'mCameraPlayView'", CameraPlayView.class);
    target.playerLayout = Utils.findRequiredViewAsType(source, R.id.player_layout, "field 'playerLayout'", RelativeLayout.class);
    target.cameraPlayLayout = Utils.findRequiredViewAsType(source, R.id.cameraPlayLayout, "field 'cameraPlayLayout'", RelativeLayout.class);
    // Three RelativeLayout containers act as click targets here, so their clicks also reach
    // UIClick.
    view = Utils.findRequiredView(source, R.id.layout_camera_more_functions, "field 'layoutCameraMoreFunctions' and method 'UIClick'");
    target.layoutCameraMoreFunctions = Utils.castView(view, R.id.layout_camera_more_functions, "field 'layoutCameraMoreFunctions'", RelativeLayout.class);
    layoutCameraMoreFunctionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_camera_ptz_control, "field 'layoutCameraPtzControl' and method 'UIClick'");
    target.layoutCameraPtzControl = Utils.castView(view, R.id.layout_camera_ptz_control, "field 'layoutCameraPtzControl'", RelativeLayout.class);
    layoutCameraPtzControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The command debug layout is bound and clickable like the other containers.
    view = Utils.findRequiredView(source, R.id.layout_camera_cmd_debug, "field 'layoutCameraCmdDebug' and method 'UIClick'");
    target.layoutCameraCmdDebug = Utils.castView(view, R.id.layout_camera_cmd_debug, "field 'layoutCameraCmdDebug'", RelativeLayout.class);
    layoutCameraCmdDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // Both control views are bound without listeners; each must exist in the layout under its id.
    target.mCameraPlayVerticalControlView = Utils.findRequiredViewAsType(source, R.id.camera_play_vertical_control_view, "field 'mCameraPlayVerticalControlView'", CameraPlayVerticalControlView.class);
    target.mCameraPlayHorizontalControlView = Utils.findRequiredViewAsType(source, R.id.cameraPlayHorizontalControlView, "field 'mCameraPlayHorizontalControlView'", CameraPlayHorizontalControlView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraPlayActivity target = this.target;
    // Checked before anything is cleared, so a repeated unbind fails at once instead of hitting
    // null kept views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity holds no view references after unbinding.
    target.toolbar = null;
    target.toolbar_back = null;
    target.toolbar_title = null;
    target.cameraSetting = null;
    target.ivSetCloudStorage = null;
    target.fullScreenPortraitPlay = null;
    target.fullScreenLandPlay = null;
    target.mCameraPlayView = null;
    target.playerLayout = null;
    target.cameraPlayLayout = null;
    target.layoutCameraMoreFunctions = null;
    target.layoutCameraPtzControl = null;
    target.layoutCameraCmdDebug = null;
    target.mCameraPlayVerticalControlView = null;
    target.mCameraPlayHorizontalControlView = null;

    // Listeners are removed before each kept reference is dropped, so no debouncing listener still
    // points at the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    cameraSettingView.setOnClickListener(null);
    cameraSettingView = null;
    ivSetCloudStorageView.setOnClickListener(null);
    ivSetCloudStorageView = null;
    fullScreenPortraitPlayView.setOnClickListener(null);
    fullScreenPortraitPlayView = null;
    fullScreenLandPlayView.setOnClickListener(null);
    fullScreenLandPlayView = null;
    layoutCameraMoreFunctionsView.setOnClickListener(null);
    layoutCameraMoreFunctionsView = null;
    layoutCameraPtzControlView.setOnClickListener(null);
    layoutCameraPtzControlView = null;
    layoutCameraCmdDebugView.setOnClickListener(null);
    layoutCameraCmdDebugView = null;
  }
}
