/*
 * Lets the user type a hexadecimal control code and send it to the current camera with no payload.
 * initViews takes the app's current camera and registers the fragment as its IO control listener,
 * and onDestroyView unregisters it; the listener callbacks do nothing. The host activity must be a
 * CameraPlayActivity, since onAttach casts to it.
 */
package com.callatro.module.ipc.ui.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.BaseMvpFragment;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.functions.Action1;

public class CameraPlayCmdFragment extends BaseMvpFragment implements IOCtrlListener {
  @BindView(R2.id.et_cmd_input)
  EditText mEtCmdInput;
  @BindView(R2.id.btn_cmd_send)
  Button mBtnCmdSend;

  private CameraPlayActivity activity;
  private Camera camera;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = (CameraPlayActivity) activity;
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.fragment_camera_play_cmd, container, false);
  }

  @Override
  protected void initViews() {
    this.camera = AppContext.getInstance().getCurrentCamera();
    // The camera is read once here, so a later change of the app's current camera does not reach
    // this fragment.
    this.camera.registerIOTCListener(this);
  }

  @Override
  protected void initData() {

  }

  @Override
  public void onStart() {
    super.onStart();

    RxView.clicks(mBtnCmdSend).subscribe(new Action1() {
      @Override
      public void call(Object v) {
        onSendClick((Void) v);
      }

      public void onSendClick(Void aVoid) {
        String cmd = mEtCmdInput.getText().toString();
        try {
          // Parsed in base 16: input "1A" sends code 26, while empty or non-hex text throws and
          // shows the toast.
          int ctrlCode = Integer.parseInt(cmd, 16);
          if(CameraPlayCmdFragment.this.camera != null) {
            CameraPlayCmdFragment.this.camera.sendIOCtrl(ctrlCode, null);
          }
        } catch (NumberFormatException exception) {
          exception.printStackTrace();
          showToast("wrong format");
        }
      }
    });
  }

  @Override
  public void onDestroyView() {
    if (this.camera != null) {
      // Unregistered before super so the camera stops calling back into a fragment whose view is
      // being destroyed.
      this.camera.unregisterIOTCListener(this);
    }
    this.activity = null;
    super.onDestroyView();
  }

  @Override
  public void onCameraConnectFailed(String errorMsg) {}

  @Override
  public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String target) {}

  @Override
  public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String errorMsg) {}
}
