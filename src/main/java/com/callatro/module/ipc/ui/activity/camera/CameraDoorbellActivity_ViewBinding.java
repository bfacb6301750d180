/*
 * Connects the doorbell call screen's fields to views in an inflated layout and later releases
 * them. The constructor looks up thirteen views by resource id inside source and writes each into
 * a field of the activity, and unbind sets the same thirteen fields back to null. The constructor
 * runs once before unbind, and unbind may run only once, since a second call finds target already
 * cleared and throws.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;
import com.callatro.module.ipc.widget.DragFrameLayout;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayView;
import com.github.chrisbanes.photoview.PhotoView;

public class CameraDoorbellActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; null afterwards marks the binding as
   * released.
   */
  private CameraDoorbellActivity target;

  @UiThread
  public CameraDoorbellActivity_ViewBinding(CameraDoorbellActivity target, View source) {
    this.target = target;

    target.tvCallDoorbellStatus = Utils.findRequiredViewAsType(source, R.id.tv_call_doorbell_status, "field 'tvCallDoorbellStatus'", TextView.class);
    target.cameraDoorbellCallLayout = Utils.findRequiredViewAsType(source, R.id.camera_doorbell_call_layout, "field 'cameraDoorbellCallLayout'", LinearLayout.class);
    target.cameraDoorbellVideoLayout = Utils.findRequiredViewAsType(source, R.id.camera_doorbell_video_layout, "field 'cameraDoorbellVideoLayout'", LinearLayout.class);
    target.doorbellScreenshot = Utils.findRequiredViewAsType(source, R.id.doorbell_screenshot, "field 'doorbellScreenshot'", ImageView.class);
    target.doorbellSpeaker = Utils.findRequiredViewAsType(source, R.id.doorbell_speaker, "field 'doorbellSpeaker'", ImageView.class);
    target.doorbellHangup = Utils.findRequiredViewAsType(source, R.id.doorbell_hang_up, "field 'doorbellHangup'", ImageView.class);
    target.callAlarmPicPhotoView = Utils.findRequiredViewAsType(source, R.id.call_alarm_pic_photoView, "field 'callAlarmPicPhotoView'", PhotoView.class);
    target.mCameraPlayView = Utils.findRequiredViewAsType(source, R.id.cameraPlayView, "field 'mCameraPlayView'", CameraPlayView.class);
    target.callDragframeLayout = Utils.findRequiredViewAsType(source, R.id.call_dragframe_layout, "field 'callDragframeLayout'", DragFrameLayout.class);
    target.photoViewLayout = Utils.findRequiredViewAsType(source, R.id.photoView_layout, "field 'photoViewLayout'", LinearLayout.class);
    target.cameraPlayViewLayout = Utils.findRequiredViewAsType(source, R.id.cameraPlayView_layout, "field 'cameraPlayViewLayout'", LinearLayout.class);
    target.callTimer = Utils.findRequiredViewAsType(source, R.id.call_timer, "field 'callTimer'", Chronometer.class);
    target.doorbellSpeakerTxt = Utils.findRequiredViewAsType(source, R.id.doorbell_speaker_txt, "field 'doorbellSpeakerTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and clearing the field before nulling the views means a repeated
    // call stops at the check and throws instead of running twice.
    CameraDoorbellActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference stops the activity from keeping the view hierarchy reachable through
    // these fields after unbind.
    target.tvCallDoorbellStatus = null;
    target.cameraDoorbellCallLayout = null;
    target.cameraDoorbellVideoLayout = null;
    target.doorbellScreenshot = null;
    target.doorbellSpeaker = null;
    target.doorbellHangup = null;
    target.callAlarmPicPhotoView = null;
    target.mCameraPlayView = null;
    target.callDragframeLayout = null;
    target.photoViewLayout = null;
    target.cameraPlayViewLayout = null;
    target.callTimer = null;
    target.doorbellSpeakerTxt = null;
  }
}
