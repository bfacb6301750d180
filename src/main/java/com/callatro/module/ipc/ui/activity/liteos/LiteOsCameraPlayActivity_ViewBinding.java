/*
 * Binds the camera play screen's layout views to fields of a LiteOsCameraPlayActivity and sends
 * clicks on five of them to its UIClick method. The constructor looks up each view by id in the
 * given source view and casts it to the field's type. For each clickable view it also keeps a
 * private reference, so that unbind can later detach the listener. unbind may run once after
 * construction: it nulls every bound field on the activity, then removes the five click listeners.
 */
package com.callatro.module.ipc.ui.activity.liteos;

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
import com.callatro.module.ipc.widget.cameraplay.CameraLiteOsControlView;
import com.callatro.module.ipc.widget.cameraplay.CameraLiteOsHorizontalControlView;
import com.callatro.module.ipc.widget.cameraplay.CameraLiteOsYL19View;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayView;

public class LiteOsCameraPlayActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, which also marks the bindings
   * as cleared.
   */
  private LiteOsCameraPlayActivity target;

  /**
   * Kept only so unbind can remove the click listener. The four view fields below follow the same
   * pattern for their buttons.
   */
  private View toolbarBackView;

  private View cameraSettingView;

  private View fullScreenPortraitPlayView;

  private View fullScreenLandPlayView;

  private View liteosVideoQualityView;

  /**
   * Must run on the UI thread. If any of the twelve ids is missing from source, or its view has a
   * different class than the field, the Utils lookups throw with the quoted field description in
   * the message.
   */
  @UiThread
  public LiteOsCameraPlayActivity_ViewBinding(final LiteOsCameraPlayActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    // Clickable views are first fetched as a plain View, so the same instance can be cast into the
    // typed field and also stored for unbind. The description names both the field and the UIClick
    // method.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener drops a repeated click that arrives before it re-enables itself. It
    // then passes the clicked view on, which is the only way UIClick learns which of the five
    // buttons was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.camera_setting, "field 'cameraSetting' and method 'UIClick'");
    target.cameraSetting = Utils.castView(view, R.id.camera_setting, "field 'cameraSetting'", ImageView.class);
    cameraSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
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
    // Plain lookups with no listener. They need no extra reference because unbind only nulls the
    // activity fields for them.
    target.mCameraPlayView = Utils.findRequiredViewAsType(source, R.id.cameraPlayView, "field 'mCameraPlayView'", CameraPlayView.class);
    target.cameraPlayLayout = Utils.findRequiredViewAsType(source, R.id.cameraPlayLayout, "field 'cameraPlayLayout'", RelativeLayout.class);
    target.mCameraLiteOsControlView = Utils.findRequiredViewAsType(source, R.id.camera_play_vertical_control_view, "field 'mCameraLiteOsControlView'", CameraLiteOsControlView.class);
    target.mCameraLiteOsHorizontalControlView = Utils.findRequiredViewAsType(source, R.id.cameraLiteOsHorizontalControlView, "field 'mCameraLiteOsHorizontalControlView'", CameraLiteOsHorizontalControlView.class);
    target.mCameraLiteOsYL19View = Utils.findRequiredViewAsType(source, R.id.camera_play_19_view, "field 'mCameraLiteOsYL19View'", CameraLiteOsYL19View.class);
    view = Utils.findRequiredView(source, R.id.liteos_video_quality, "field 'liteosVideoQuality' and method 'UIClick'");
    target.liteosVideoQuality = Utils.castView(view, R.id.liteos_video_quality, "field 'liteosVideoQuality'", TextView.class);
    liteosVideoQualityView = view;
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
    // Copying to a local and clearing this.target first makes a second unbind throw instead of
    // touching the activity again.
    LiteOsCameraPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbar_back = null;
    target.toolbar_title = null;
    target.cameraSetting = null;
    target.fullScreenPortraitPlay = null;
    target.fullScreenLandPlay = null;
    target.mCameraPlayView = null;
    target.cameraPlayLayout = null;
    target.mCameraLiteOsControlView = null;
    target.mCameraLiteOsHorizontalControlView = null;
    target.mCameraLiteOsYL19View = null;
    target.liteosVideoQuality = null;

    // Listeners are detached after the fields are cleared. Each inner listener holds the final
    // target, so removing it stops clicks from reaching an activity whose view fields are now
    // null.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    cameraSettingView.setOnClickListener(null);
    cameraSettingView = null;
    fullScreenPortraitPlayView.setOnClickListener(null);
    fullScreenPortraitPlayView = null;
    fullScreenLandPlayView.setOnClickListener(null);
    fullScreenLandPlayView = null;
    liteosVideoQualityView.setOnClickListener(null);
    liteosVideoQualityView = null;
  }
}
