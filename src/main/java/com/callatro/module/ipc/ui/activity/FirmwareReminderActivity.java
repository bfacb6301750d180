/*
 * Base activity that maps cloud-storage error codes to toasts and shows the firmware-upgrade
 * reminder dialog. One dialog callback opens CameraFirmwareActivity for a connected current
 * camera. The other counts a dismissal and stores the date in per-camera preferences, which
 * CameraMoreFunActivity's reminder logic reads back.
 */
package com.callatro.module.ipc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.f;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserPreferences;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.ui.activity.camera.CameraFirmwareActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 固件升级提醒Activity
 */

public abstract class FirmwareReminderActivity extends BaseActivity {
    /**
     * 根据错误码显示错误提示
     *
     * @param errorCode 错误码
     */
    public void showErrorByCode(int errorCode) {
        // 8001 maps to the get-record message, 8009 and 8010 share the activation-code message,
        // and any other code, such as 5, is shown through common_error_with_code with the number
        // filled in.
        switch (errorCode) {
            case 8001:
                showErrorToast(R.string.cloud_storage_get_record_fail);
                break;
            case 8010:
            case 8009:
                showErrorToast(R.string.cloud_storage_active_code_fail);
                break;
            default:
                showToast(String.format(getString(R.string.common_error_with_code), errorCode));
                break;
        }
    }

    /**
     * Show firmware update dialog if firmware version too low
     *
     * @param context Context
     */
    public void showFirmwareTooLowDialog(Context context) {
        String hintMsg = getString(R.string.current_firmware_version_too_low_1);
        showFirmwareDialog(context, hintMsg);
    }

    /**
     * Show firmware update dialog
     *
     * @param context  Context
     * @param hintMsg Customized hint message
     */
    public void showFirmwareDialog(final Context context, String hintMsg) {
        // A finishing activity gets no dialog.
        if (isFinishing()) return;
        f dialog = new f.a_2(context)
                .b(hintMsg)
                .i(R.string.confirm)
                .m(R.string.timezone_no_remind)
                .c(false)
                .a(new f.j() {
                    @Override
                    public void a(@NonNull f materialDialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                        Camera camera = AppContext.getInstance().getCurrentCamera();
                        // The upgrade screen opens only for a current camera that is non-null and
                        // connected; otherwise the user sees device_unconnect and nothing starts.
                        if (camera != null && camera.isConnected()) {
                            Intent intent = new Intent(context, CameraFirmwareActivity.class);
                            intent.putExtra("IPCFirmwareType", "0");
                            startActivity(intent);
                        } else {
                            showErrorToast(R.string.device_unconnect);
                        }
                    }
                })
                .b(new f.j() {
                    @Override
                    public void a(@NonNull f materialDialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                        Camera camera = AppContext.getInstance().getCurrentCamera();
                        String uid = camera.getUid();
                        // Each dismissal adds one to the stored count, starting from 0 when none
                        // is stored, so two dismissals leave 2; CameraMoreFunActivity compares
                        // this count with IpcConfig.pollIntervalSec.
                        int firmwareUpgradeTimes = PreferenceUtils.getIntOrDefault(context,
                                UserPreferences.getFirmwareUpgradeTimesKey(uid),
                                0);
                        PreferenceUtils.putInt(context,
                                UserPreferences.getFirmwareUpgradeTimesKey(uid),
                                firmwareUpgradeTimes + 1);
                        // The date stored here becomes the hint date that onDenied parses. It is
                        // built from the same pattern literal as CameraMoreFunActivity's
                        // dateFormat, so the two stay readable by each other.
                        String firmwareHintDate = new SimpleDateFormat("").format(new Date(System.currentTimeMillis()));
                        PreferenceUtils.putString(context,
                                UserPreferences.getFirmwareUpgradeHintDateKey(uid),
                                firmwareHintDate);
                    }
                })
                .b();
        // The dialog is shown only if it is not already showing.
        if (!dialog.isShowing()) dialog.show();
    }
}
