/*
 * Finds the command input and send button in the given root view and stores them in the fragment's
 * fields; unbind clears them and throws if called twice.
 */
package com.callatro.module.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class CameraPlayCmdFragment_ViewBinding implements Unbinder {
  private CameraPlayCmdFragment target;

  @UiThread
  public CameraPlayCmdFragment_ViewBinding(CameraPlayCmdFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, so the layout must contain
    // both views.
    target.mEtCmdInput = Utils.findRequiredViewAsType(source, R.id.et_cmd_input, "field 'mEtCmdInput'", EditText.class);
    target.mBtnCmdSend = Utils.findRequiredViewAsType(source, R.id.btn_cmd_send, "field 'mBtnCmdSend'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraPlayCmdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtCmdInput = null;
    target.mBtnCmdSend = null;
  }
}
