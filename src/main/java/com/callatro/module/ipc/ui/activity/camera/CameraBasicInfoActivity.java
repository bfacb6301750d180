/*
 * Shows a camera's firmware version, network mode, SSID, IP and MAC addresses, and its
 * access-point signal and encryption. onStart reuses the cached CameraDetail when its uid matches
 * the current camera; otherwise it sends IOCtrl 32528 and waits for the reply. Success callbacks
 * pass the request to the inherited subscribe, with this class as its IndexListener. Results
 * arrive as bus events that registerEventListeners handles. onIndexSelected posts -999 sentinels
 * onto those same channels. Five taps on a hidden view open a password dialog that leads to the
 * debug screen.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.functions.Action1;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraApInfo;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.listener.FiveClickListener;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.widget.gridpasswordview.GridPasswordView;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

public class CameraBasicInfoActivity extends BaseActivity implements IndexListener,IOCtrlListener {
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.firmware_ver_btn)
    RelativeLayout firmwareVerBtn;
    @BindView(R2.id.firmware_ver)
    TextView firmwareVer;
    @BindView(R2.id.firmware_arrow_right_iv)
    ImageView firmwareArrowRightIv;
    @BindView(R2.id.net_mode)
    TextView net_mode;
    @BindView(R2.id.wifi_name_ssid)
    TextView wifiNameSsid;
    @BindView(R2.id.ap_rssi_tv)
    TextView apRssiTv;
    @BindView(R2.id.ap_auth_tv)
    TextView apAuthTv;
    @BindView(R2.id.ap_info_layout)
    LinearLayout apInfoLayout;
    @BindView(R2.id.ip_addr)
    TextView ipAddr;
    @BindView(R2.id.mac_addr)
    TextView macAddr;
    @BindView(R2.id.hint_update_img)
    ImageView hintUpdateImg;
    @BindView(R2.id.backDoor)
    View backDoor;


    private Camera camera;
    /**
     * These modes go to subscribe; their values, 0 and 1, match the indices that onIndexSelected
     * handles.
     */
    private final int defaultMode = 0x0;
    private final int alternateMode = 0x1;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_camera_basic_info;
    }


    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.camera_info));
        // On a non-master device the firmware row loses its drawable, and openFirmwareActivity
        // does nothing.
        if (!AppContext.getInstance().isMasterDevice()) {
            firmwareVer.setCompoundDrawables(null, null, null, null);
        }

        setupBackDoorClick();

        camera = AppContext.getInstance().getCurrentCamera();
        // Needed for the sendIoCtrl and connect callbacks; onDestroy undoes it. getCurrentCamera
        // must return a camera at this point.
        camera.registerIOTCListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);

        // Registered once per creation. The camera-info listener uses rxManager.on, the AP
        // listener the lifecycle-bound variant.
        registerEventListeners();
    }

    @OnClick({R2.id.toolbar_back, R2.id.firmware_ver_btn})
    public void UIClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.firmware_ver_btn) {
            openFirmwareActivity();
        }
    }

    private void openFirmwareActivity() {
        // The firmware screen opens only for a master device with a connected camera; a master
        // device without a connection gets an error snackbar.
        if (AppContext.getInstance().isMasterDevice()) {
            if (null != camera && camera.isConnected()) {
                Intent intent = new Intent(this, CameraFirmwareActivity.class);
                intent.putExtra("IPCFirmwareType", "0");
                startActivity(intent);
            } else {
                SnackbarHelper.makeLong(toolbarTitle, getString(R.string.device_unconnect)).setErrorBackground().show2();
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (!AppContext.getInstance().isMasterDevice()) {
            // The second argument means the arrow becomes INVISIBLE rather than GONE, so the row
            // keeps its layout space.
            RxView.visibility(firmwareArrowRightIv, View.INVISIBLE).call(false);
        }

        if (null != camera && AppContext.getInstance().isMasterDevice()) {
            // Exactly one of the version text and the update hint is visible.
            RxView.visibility(firmwareVer).call(!camera.isNeedUpdate());
            RxView.visibility(hintUpdateImg).call(camera.isNeedUpdate());
        }

        CameraDetail cameraDetail = AppContext.getInstance().getCameraDetail();
        // The cached detail is reused only when it belongs to this camera's uid; otherwise a fresh
        // request is sent.
        if (cameraDetail != null && camera.getUid().equals(cameraDetail.getUid())) {
            showCameraDetail(cameraDetail);
        } else {
            if (null != camera && camera.isConnected()) {
                // The failure callbacks dismiss this progress. Without a connection, no request is
                // sent and only the snackbar appears.
                showProgress();
                requestCameraInfo();
            } else {
                SnackbarHelper.makeLong(toolbarTitle, getString(R.string.device_unconnect)).setErrorBackground().show2();
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != camera) {
            camera.unregisterIOTCListener(this);
            camera = null;
        }
    }

    private void requestCameraInfo() {
        if (null != camera) {
            Logger.d((Object) "CameraBasicInfoActivity--getCameraInfo");
            // Sends no payload. The request type is matched again in sendIoCtrlSuccess and
            // sendIoCtrlFailed.
            camera.sendIOCtrl(32528, null);
        }
    }
    private void registerEventListeners() {
        rxManager.on("EVENT_INTEGER_$_CAMERA_ALL_INFO", new Action1<Integer>() {
                    @Override
                    public void call(Integer result) {
                        if (isFinishing()) return;

                        //超时不处理结果
                        if (dismissAndCheckTimeout(result)) return;

                        final CameraDetail cameraDetail = AppContext.getInstance().getCameraDetail();
                        // Drops detail that belongs to another camera, since the cached detail is
                        // shared application-wide.
                        if (cameraDetail != null && cameraDetail.getUid().equals(camera.getUid())) {

                                showCameraDetail(cameraDetail);
                        }
                    }
                }
        );
        rxManager.onWithLifecycle("EVENT_CAMERAAPINFO_$_CAMERA_GET_AP_INFO", new Action1<CameraApInfo>() {
                    @Override
                    public void call(CameraApInfo info) {
                        if (isFinishing()) return;

                        //超时不处理结果
                        if (dismissAndCheckTimeout(info.getRet())) return;

                        showApInfo(info);
                    }
                }, this
        );
    }

    private void showCameraDetail(final CameraDetail cameraDetail) {
        if (null != cameraDetail && cameraDetail.getUid().equals(camera.getUid())) {
            String ssid = cameraDetail.getWifissid();
            // An SSID of "LAN", in any letter case, switches the mode text. Otherwise the layout's
            // default mode text stays.
            if (ssid.toUpperCase().equals("LAN")) {
                net_mode.setText(R.string.connect_chip);

            }
            wifiNameSsid.setText(ssid);

            ipAddr.setText(cameraDetail.getIpaddr().trim());
            macAddr.setText(cameraDetail.getMacaddr().trim());
            firmwareVer.setText(cameraDetail.getSoftwareVersion());
        }
    }
    private void showApInfo(CameraApInfo info) {
        if (null != info) {
            // For example, an rssi of -55 shows "-55 dBm".
            apRssiTv.setText(info.getRssi() + " dBm");
            // Auth codes outside 0 to 4 leave the previous text in place.
            switch (info.getAuth()) {
                case 0:
                    apAuthTv.setText(getString(R.string.wifi_encryption_none));
                    break;
                case 1:
                    apAuthTv.setText("WEP");
                    break;
                case 2:
                    apAuthTv.setText("WPA-PSK");
                    break;
                case 3:
                    apAuthTv.setText("WPA2-PSK");
                    break;
                case 4:
                    apAuthTv.setText(getString(R.string.wifi_encryption_mix));
                    break;
            }
        }
    }
    private void setupBackDoorClick() {
        backDoor.setOnClickListener(new FiveClickListener() {
            @Override
            protected void onMultiClick(View v) {

                final MaterialDialog passwordDialog = new MaterialDialog.Builder(CameraBasicInfoActivity.this)
                        .title(getString(R.string.password))
                        .negativeText(R.string.cancel)
                        .customView(R.layout.common_pop_password, true)
                        .cancelable(false)
                        .build();

                // Without the password layout there is nothing to show, so the dialog is never
                // opened.
                if (null == passwordDialog.getCustomView()) {
                    return;
                }
                final GridPasswordView gpvPwd = (GridPasswordView) passwordDialog.getCustomView().findViewById(R.id.password_view);
                gpvPwd.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                    @Override
                    public void onTextChanged(String psw) {
                    }

                    @Override
                    public void onInputFinish(String psw) {
                        // Only a full four-character entry is checked. The matching code opens
                        // CameraDebugActivity; any other entry shows an error and clears the
                        // field.
                        if (psw.length() == 4) {
                            if (psw.equals("8888")) {
                                passwordDialog.dismiss();
                                startActivity(new Intent(CameraBasicInfoActivity.this, CameraDebugActivity.class));

                            } else {
                                showErrorToast(R.string.pwd_error);
                                gpvPwd.clearPassword();
                            }
                        }
                    }
                });

                // Showing a dialog on a finishing activity can fail with a window token error.
                if (!CameraBasicInfoActivity.this.isFinishing()) {
                    passwordDialog.show();
                }
            }
        });
    }
    @Override
    public void onIndexSelected(int index) {

        // Index 0 feeds the camera-info handler and 1 the AP-info handler, each with the -999
        // result.
        switch (index) {
            case 0:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_ALL_INFO", -999);
                break;

            case 1:
                RxBus.getInstance().post("EVENT_CAMERAAPINFO_$_CAMERA_GET_AP_INFO", new CameraApInfo(-999));
                break;
        }
    }
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if (isFinishing()) return;

        // Callbacks for other cameras share this listener, so the uid has to match.
        if (null != camera && camera.getUid().equals(uid)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 32528:

                    subscribe(defaultMode, this);
                    break;
                // 33956 is not sent from this class, but its outcome is handled the same way with
                // alternateMode.
                case 33956:

                    subscribe(alternateMode, this);
                    break;
            }


        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (isFinishing()) return;

        if (null != camera && camera.getUid().equals(uid)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 32528:
                    dismissProgress();
                    showErrorToast(R.string.get_info_fail);
                    break;
                case 33956:
                    dismissProgress();
                    showErrorToast(R.string.get_info_fail);
                    break;
            }


        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        // Unlike the IOCtrl callbacks, this one does not check isFinishing.
        if (null != camera && camera.getUid().equals(uid)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }
}
