/*
 * Generated ButterKnife binding that looks up the pan-tilt control view by its id and assigns it
 * to the fragment's field, then clears that field on unbind.
 */
package com.callatro.module.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayRemoteMachineControlView;

public class CameraPlayPtzControlFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private CameraPlayPtzControlFragment target;

  @UiThread
  public CameraPlayPtzControlFragment_ViewBinding(CameraPlayPtzControlFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has a different type.
    target.mCameraPlayRemoteMachineControlView = Utils.findRequiredViewAsType(source, R.id.camera_play_remotemachine_controlview, "field 'mCameraPlayRemoteMachineControlView'", CameraPlayRemoteMachineControlView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraPlayPtzControlFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraPlayRemoteMachineControlView = null;
  }
}
