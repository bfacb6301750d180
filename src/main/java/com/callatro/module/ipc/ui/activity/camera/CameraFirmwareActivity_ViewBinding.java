/*
 * Binds the firmware screen's toolbar, version, update and log views from source into the
 * activity, and clears them again in unbind. The same rule holds as for the other bindings:
 * construct once and unbind once, with a second unbind throwing.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class CameraFirmwareActivity_ViewBinding implements Unbinder {
  private CameraFirmwareActivity target;

  @UiThread
  public CameraFirmwareActivity_ViewBinding(CameraFirmwareActivity target, View source) {
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.curVer = Utils.findRequiredViewAsType(source, R.id.cur_ver, "field 'curVer'", TextView.class);
    target.newestVer = Utils.findRequiredViewAsType(source, R.id.newest_ver, "field 'newestVer'", TextView.class);
    target.updateFirmware = Utils.findRequiredViewAsType(source, R.id.update_firmware, "field 'updateFirmware'", TextView.class);
    target.camLog = Utils.findRequiredViewAsType(source, R.id.cam_log, "field 'camLog'", TextView.class);
    // backDoor is looked up without a type check, so any view class is accepted at this id. It is
    // still required, and the lookup fails when the id is missing.
    target.backDoor = Utils.findRequiredView(source, R.id.back_door, "field 'backDoor'");
    target.updateLog = Utils.findRequiredViewAsType(source, R.id.update_log_txt, "field 'updateLog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target before the fields is what makes a second unbind throw rather than null
    // the fields again.
    CameraFirmwareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.curVer = null;
    target.newestVer = null;
    target.updateFirmware = null;
    target.camLog = null;
    target.backDoor = null;
    target.updateLog = null;
  }
}
