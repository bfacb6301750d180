/*
 * Shows a network-settings screen that reuses the night-vision settings layout and relabels its
 * two rows as IP setting and Wi-Fi configuration. The first row always opens
 * CameraIpSettingActivity. The second row opens CameraSettingWifiActivity only after the cached
 * camera detail has been checked against the current camera, its Wi-Fi name and
 * AppHelper.getLastSyncTime(). The activity registers itself with AppManager in onCreate and
 * removes itself there before a back press finishes it.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.smartcam.R;

public class CameraSettingInternetActivity extends BaseActivity {

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_camera_nv_sensitivity;
    }

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.air_mode_hidden_txt)
    TextView airModeHiddenTxt;
    @BindView(R.id.night_mode_btn)
    RelativeLayout nightModeBtn;
    @BindView(R.id.night_sensitivity_hidden_txt)
    TextView nightSensitivityHiddenTxt;
    @BindView(R.id.night_sensitivity_btn)
    RelativeLayout nightSensitivityBtn;
    @BindView(R.id.tv_air_mode)
    TextView tvAirMode;
    @BindView(R.id.tv_night_sensitivity)
    TextView tvNightSensitivity;
    private CameraDetail cameraDetail;
    private Camera camera;


    @Override
    protected void initViews() {

        // The borrowed layout's row labels are overwritten here, so tvAirMode names the IP row and
        // tvNightSensitivity names the Wi-Fi row.
        toolbarTitle.setText(getString(R.string.ipc_set_network_setting));
        tvAirMode.setText(getString(R.string.camera_ip_setting));
        tvNightSensitivity.setText(getString(R.string.config_wifi));

        camera = AppContext.getInstance().getCurrentCamera();
        cameraDetail = AppContext.getInstance().getCameraDetail();

        // For cameras matched by this check, the Wi-Fi row is removed from the layout, so its
        // click branch can't be reached.
        if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
            nightSensitivityBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.toolbar_back, R.id.night_mode_btn, R.id.night_sensitivity_btn})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.night_mode_btn) {
            startActivity(new Intent(this, CameraIpSettingActivity.class));

        } else if (id == R.id.night_sensitivity_btn) {
            // Nothing happens unless a detail was cached and it belongs to the camera now
            // selected; a detail for another camera is ignored without a message.
            if (cameraDetail != null && cameraDetail.getUid().equals(camera.getUid())) {
                // The name is compared in upper case, so "lan" or "Lan" also counts as a wired
                // connection and blocks the Wi-Fi screen.
                if (cameraDetail.getWifissid().toUpperCase().equals("LAN")) {
                    SnackbarHelper.makeLong(toolbarTitle, getString(R.string.status_lan)).setDarkBackground().show2();
                } else if (AppHelper.getLastSyncTime() < 22L) {
                    SnackbarHelper.makeLong(toolbarTitle, getString(R.string.current_firmware_version_too_low).concat(" ").concat(String.valueOf(AppHelper.getLastSyncTime()))).setDarkBackground().show2();
                } else {
                    startActivity(new Intent(this, CameraSettingWifiActivity.class));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Removed from the AppManager stack before super finishes the activity, matching the push
        // in onCreate.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

}
