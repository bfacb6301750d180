/*
 * ButterKnife view binding for the remote control view. The constructor finds the six required
 * child views in source, stores them in the target's fields and wires the save and go-to buttons
 * to UIClick through debouncing click listeners. unbind reverses this by nulling those fields and
 * removing both listeners, and it can succeed only once per binding.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.RemoteControlMenu;
import com.callatro.module.ipc.R;

public class CameraPlayRemoteMachineControlView_ViewBinding implements Unbinder {
  private CameraPlayRemoteMachineControlView target;

  /**
   * Kept so unbind can detach the click listeners after the target's own fields have been cleared.
   */
  private View savePtzPointView;
  private View gotoPtzPointView;

  @UiThread
  public CameraPlayRemoteMachineControlView_ViewBinding(CameraPlayRemoteMachineControlView target,
      View source) {
    this.target = target;

    View view;
    target.ptzLayout = Utils.findRequiredViewAsType(source, R.id.ptz_layout, "field 'ptzLayout'", RelativeLayout.class);
    target.ptzControl = Utils.findRequiredViewAsType(source, R.id.ptz_control, "field 'ptzControl'", RemoteControlMenu.class);
    target.ptzCruiseHorizontal = Utils.findRequiredViewAsType(source, R.id.ptzCruiseHorizontal, "field 'ptzCruiseHorizontal'", ImageView.class);
    target.ptzCruiseVeretical = Utils.findRequiredViewAsType(source, R.id.ptzCruiseVeretical, "field 'ptzCruiseVeretical'", ImageView.class);
    // Throws if the id is absent from source; the view is then cast to ImageView and given a
    // listener that forwards to UIClick.
    view = Utils.findRequiredView(source, R.id.save_ptz_point, "field 'savePtzPoint' and method 'UIClick'");
    target.savePtzPoint = Utils.castView(view, R.id.save_ptz_point, "field 'savePtzPoint'", ImageView.class);
    savePtzPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goto_ptz_point, "field 'gotoPtzPoint' and method 'UIClick'");
    target.gotoPtzPoint = Utils.castView(view, R.id.goto_ptz_point, "field 'gotoPtzPoint'", ImageView.class);
    gotoPtzPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraPlayRemoteMachineControlView target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptzLayout = null;
    target.ptzControl = null;
    target.ptzCruiseHorizontal = null;
    target.ptzCruiseVeretical = null;
    target.savePtzPoint = null;
    target.gotoPtzPoint = null;

    savePtzPointView.setOnClickListener(null);
    savePtzPointView = null;
    gotoPtzPointView.setOnClickListener(null);
    gotoPtzPointView = null;
  }
}
