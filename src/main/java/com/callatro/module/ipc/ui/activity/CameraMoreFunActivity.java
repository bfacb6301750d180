/*
 * Base activity for camera screens that adds timezone sync, firmware-upgrade reminders and
 * camera-name refresh on top of FirmwareReminderActivity. onCreate registers bus handlers. A
 * get-timezone event can open a prompt whose confirmation starts a TimeZoneSetter; its
 * CloudStatusCallback calls land in the progress and toast methods here, and the set-timezone
 * event reports the final outcome. checkFirmware asks the server for the latest version, and
 * onDenied decides whether to show the reminder from per-camera preferences (dismissal count, hint
 * date, last version) that it shares with showFirmwareDialog. Subclasses supply the name and
 * firmware-done hooks.
 */
package com.callatro.module.ipc.ui.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import b.e_2;
import b.l;

import com.afollestad.materialdialogs.f;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.base.UserPreferences;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.api.ApiClient;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.net.ApiSocketClient;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.bean.CameraUpgrade;
import com.callatro.module.ipc.cloudstorage.CloudStatusCallback;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.config.IpcConfig;
import com.callatro.module.ipc.ui.TimeZoneSetter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class CameraMoreFunActivity extends FirmwareReminderActivity implements IndexListener, CloudStatusCallback {

    /**
     * Holds the firmware-version request; it stays null until checkFirmwareVersion runs, and
     * onStop hands it to addSubscription.
     */
    private l subscription;

    private f timezoneDialog;

    /**
     * Created only when the user confirms the timezone prompt; onDestroy calls destroy on it so
     * its camera listener does not outlive the activity.
     */
    private TimeZoneSetter timezoneSetter;

    /**
     * Shared by checkFirmwareVersion and onDenied, so stored hint dates are written and parsed
     * with one pattern.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onVolumeUp();
    }

    private void onVolumeUp() {

        // Each time the camera reports its timezone, onVolumeDown decides whether to show the
        // prompt.
        rxManager.onWithLifecycle("EVENT_DOUBLE_$_CAMERA_GET_TIMEZONE", new b.c.b_2<Double>() {
            @Override
            public void call(Double cameraGetTimezone) {
                if (isFinishing()) return;
                onVolumeDown();
            }
        }, this);

        // The result arrives here from the timezone send path and also from onIndexSelected, which
        // posts -999.
        rxManager.on("EVENT_INTEGER_$_CAMERA_SET_TIMEZONE", new b.c.b_2<Integer>() {
            @Override
            public void call(final Integer result) {
                if (isFinishing()) return;
                // The check runs in a callback handed to e_2.b with a 500 millisecond argument.
                // isFinishing is tested again inside because the activity may close in between.
                e_2.b(500L, TimeUnit.MILLISECONDS, b.a.b.a_2.a()).b(new b.c.b_2<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isFinishing()) return;
                        // dismissAndCheckTimeout is checked first; only if it returns false is the
                        // value read, 1 as success and anything else, such as -999, as failure.
                        if (dismissAndCheckTimeout(result.intValue())) return;
                        if (result.intValue() == 1) {
                            showErrorToast(R.string.set_success);
                        } else {
                            showErrorToast(R.string.set_failed);
                        }
                    }
                });
            }

        });

        // The cancel-share, unbind and manual-reset events all pass their string straight to
        // onSetNameSuccess.
        rxManager.onWithLifecycle("EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_SUCCESS", new b.c.b_2<String>() {
            @Override
            public void call(String result) {
                if (isFinishing()) return;
                onSetNameSuccess(result);
            }
        }, this);

        rxManager.onWithLifecycle("EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS", new b.c.b_2<String>() {
            @Override
            public void call(String result) {
                if (isFinishing()) return;
                onSetNameSuccess(result);
            }
        }, this);

        rxManager.onWithLifecycle("EVENT_STRING_$_CAMERA_MANUAL_RESET", new b.c.b_2<String>() {
            @Override
            public void call(String result) {
                if (isFinishing()) return;
                onSetNameSuccess(result);
            }
        }, this);
    }

    protected abstract void onSetNameSuccess(String name);

    @Override
    protected void onStop() {
        super.onStop();
        addSubscription(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The setter exists only once the prompt has been confirmed, hence the null check.
        if (timezoneSetter != null) {
            timezoneSetter.destroy();
        }
    }

    protected boolean isLandscape() {
        Configuration configuration = getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    protected void syncCameraName(final Camera targetCamera) {
        // The Boolean callback matches listed cameras to targetCamera by uid. The Camera callback
        // copies a match's name onto the current camera and then tells the subclass through
        // onNameChanged. When ListUtils reports the list empty, nothing happens.
        List<Camera> cameraList = AppContext.getInstance().getCameraList();

        if (!ListUtils.isEmpty(cameraList)) {
            e_2.a(cameraList).b(new b.c.e<Camera, Boolean>() {
                @Override
                public Boolean call(Camera c) {
                    return targetCamera.getUid().equals(c.getUid());
                }
            }).b(new b.c.b_2<Camera>() {
                @Override
                public void call(Camera c) {
                    AppContext.getInstance().getCurrentCamera().setName(c.getName());
                    onNameChanged(c.getName());
                }
            });
        }
    }

    protected abstract void onNameChanged(String newName);

    protected void pushAccessNotification(Camera camera) {
        if (camera != null) {
            // Launch mode 152 skips the notification entirely.
            if (UserConfig.getLaunchMode() == 152) return;
            // Only a user who is not the camera's master sends the push. It is addressed to the
            // master's id and name, and its content is built from the sender's display name and
            // the camera name.
            if (!UserConfig.getCurrentUsername().equals(camera.getMasterName())) {
                String content = String.format(getString(R.string.push_desc_access), UserConfig.getDisplayName(), camera.getName());
                ApiSocketClient.getInstance().sendData(MessageBuilder.buildMasterPushRequest(UserConfig.getCurrentUsername(), camera.getMasterId(),
                        camera.getMasterName(), UserConfig.getLoginToken(), camera.getUid(), getString(R.string.push_title_access), content, TimeUtils.getTimestamp()));
            }
        }
    }

    private void onVolumeDown() {
        // The uid is read once and kept final, so the follow-up dialog in onGranted stores the
        // opt-out for the same camera.
        final String uid = AppContext.getInstance().getCurrentCamera().getUid();
        boolean volumeDown = PreferenceUtils.getBoolean(AppContext.getAppContext(), UserPreferences.getUpdateTimeZoneKey(uid));
        // A true flag for this uid means the user opted out in onGranted, so the prompt never
        // shows again for that camera.
        if (volumeDown) return;
        // Repeated get-timezone events while the prompt is up do not stack dialogs.
        if (timezoneDialog != null && timezoneDialog.isShowing()) return;
        timezoneDialog = new f.a_2(this)
                .a(R.string.warm_reminder)
                .d(R.string.timezone_tip)
                .i(R.string.confirm)
                .m(R.string.timezone_no_remind)
                .c(false)
                .a(new f.j() {
                    @Override
                    public void a(@NonNull f materialDialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                        // The first callback starts the send at once, with this activity as the
                        // CloudStatusCallback.
                        timezoneSetter = new TimeZoneSetter(CameraMoreFunActivity.this);
                    }
                })
                .b(new f.j() {
                    @Override
                    public void a(@NonNull f materialDialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                        // The second callback does not opt out directly; it asks for confirmation
                        // through onGranted.
                        onGranted(uid);
                    }
                })
                .b();
        timezoneDialog.show();
    }

    private void onGranted(final String uid) {
        new f.a_2(this)
                .a(R.string.warm_reminder)
                .d(R.string.timezone_no_tip)
                .i(R.string.confirm)
                .m(R.string.cancel)
                .c(false)
                .a(new f.j() {
                    @Override
                    public void a(@NonNull f materialDialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                        // Confirming here writes the opt-out flag that onVolumeDown checks first.
                        PreferenceUtils.putBoolean(AppContext.getAppContext(), UserPreferences.getUpdateTimeZoneKey(uid), true);
                    }
                })
                .b(new f.j() {
                    @Override
                    public void a(@NonNull f materialDialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                        // Backing out of the opt-out reopens the timezone prompt.
                        onVolumeDown();
                    }
                })
                .b()
                .show();
    }

    public void checkFirmware(CameraDetail cameraDetail) {
        String version = cameraDetail.getSoftwareVersion();
        if (!version.endsWith("")) {
            Camera currentCamera = AppContext.getInstance().getCurrentCamera();
            int ipcType = CameraUtils.getCameraType(cameraDetail.getProductID1(), cameraDetail.getFlashsize(), currentCamera);
            // A type of -1 from CameraUtils.getCameraType skips the server request.
            if (ipcType != -1) {
                checkFirmwareVersion(ipcType, version);
            }
        }
    }

    private void checkFirmwareVersion(final int ipcType, final String softwareVersion) {
        // Sends the user, token, camera type and "0" through ApiClient.sendFeedback; the response
        // string is handled below, and errors go only to the Throwable callback.
        subscription = ApiClient.getInstance()
                .sendFeedback(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(), ipcType, "0")
                .a(a(com.j.a.a.a_2.STOP))
                .a(new b.c.b_2<String>() {
                    @Override
                    public void call(String result) {
                        com.f.a.f.c("CameraPlayMoreFunFragment--getIPCVersion result = " + result);
                        // The response is acted on only when its type value is 0 and it parses
                        // into a CameraUpgrade.
                        if (MessageBuilder.getTypeValue(result) == 0) {
                            CameraUpgrade ipcVersionInfo = IpcJsonCodec.parseCameraUpgrade(result);
                            if (ipcVersionInfo != null) {
                                String uid = AppContext.getInstance().getCurrentCamera().getUid();
                                String newVersion = ipcVersionInfo.getVersion();
                                // When the versions differ, a current version containing an
                                // underscore always triggers the reminder. Otherwise the reminder
                                // shows only when compareVersion ranks the server version higher,
                                // so a device newer than the server stays silent.
                                if (!softwareVersion.equals(newVersion)) {
                                    if (softwareVersion.contains("_")) {
                                        onShowRationale(newVersion);
                                    } else {
                                        if (CameraUtils.compareVersion(newVersion, softwareVersion) > 0) {
                                            onShowRationale(newVersion);
                                        }
                                    }
                                } else {
                                    com.f.a.f.c("CameraPlayMoreFunFragment--getIPCVersion 不需要升级 设置提示次数为0");
                                    // Matching versions reset the dismissal count to 0 and store
                                    // today's date and this version. onDenied will then find a
                                    // hint date with a zero count and show the reminder for the
                                    // next new version.
                                    String firmwareHintDate = dateFormat.format(new Date(System.currentTimeMillis()));
                                    PreferenceUtils.putInt(CameraMoreFunActivity.this,
                                            UserPreferences.getFirmwareUpgradeTimesKey(uid),
                                            0);
                                    PreferenceUtils.putString(CameraMoreFunActivity.this,
                                            UserPreferences.getFirmwareUpgradeHintDateKey(uid),
                                            firmwareHintDate);
                                    PreferenceUtils.putString(CameraMoreFunActivity.this,
                                            UserPreferences.getFirmwareUpgradeVersionKey(uid),
                                            newVersion);
                                }
                            }
                        }
                    }
                }, new b.c.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        com.f.a.f.a(throwable, "CameraPlayMoreFunFragment--throwable: ");
                    }
                });
    }

    private void onShowRationale(String newVersion) {
        // The camera is flagged and onFirmwareCheckDone runs whether or not the dialog is shown
        // afterwards.
        AppContext.getInstance().getCurrentCamera().setIsNeedUpdate(true);
        onFirmwareCheckDone();
        if (onDenied(newVersion)) {
            String firmwareUpdateReminder = getString(R.string.firmware_update_reminder);
            showFirmwareDialog(this, firmwareUpdateReminder);
        }
    }

    protected abstract void onFirmwareCheckDone();

    /**
     * Returns true when the reminder should be shown, recording the server version as the last one
     * seen. Returns false when the user has dismissed it often enough for the same version, or
     * when a date cannot be parsed.
     */
    private boolean onDenied(String cloudVersion) {
        try {
            String uid = AppContext.getInstance().getCurrentCamera().getUid();
            int firmwareUpgradeTimes = PreferenceUtils.getIntOrDefault(this,
                    UserPreferences.getFirmwareUpgradeTimesKey(uid),
                    0);
            String firmwareHintDate = PreferenceUtils.getString2(this, UserPreferences.getFirmwareUpgradeHintDateKey(uid));
            String lastCloudVersion = PreferenceUtils.getString2(this, UserPreferences.getFirmwareUpgradeVersionKey(uid));
            // With no stored hint date, no dismissal or reset has been recorded yet, so the
            // reminder is shown.
            if (TextUtils.isEmpty(firmwareHintDate)) {
                PreferenceUtils.putString(this, UserPreferences.getFirmwareUpgradeVersionKey(uid), cloudVersion);
                return true;
            } else {
                String nowString = dateFormat.format(new Date(System.currentTimeMillis()));
                Date lastHintDate = dateFormat.parse(firmwareHintDate);
                Date nowHintDate = dateFormat.parse(nowString);
                int days = TimeUtils.getDaysBetween(lastHintDate, nowHintDate);
                com.f.a.f.a("CameraPlayMoreFunFragment--lastCloudVersion = " + lastCloudVersion);
                com.f.a.f.a("CameraPlayMoreFunFragment--hintTimes = " + firmwareUpgradeTimes + "  ; between last hint days = " + days);
                // Once the dismissal count reaches IpcConfig.pollIntervalSec, the reminder stays
                // hidden for the stored version; a different server version resets the count and
                // date and shows it again.
                if (firmwareUpgradeTimes >= IpcConfig.pollIntervalSec) {
                    if (!lastCloudVersion.equals(cloudVersion)) {
                        PreferenceUtils.putInt(this, UserPreferences.getFirmwareUpgradeTimesKey(uid), 0);
                        PreferenceUtils.putString(this, UserPreferences.getFirmwareUpgradeHintDateKey(uid), nowString);
                        PreferenceUtils.putString(this, UserPreferences.getFirmwareUpgradeVersionKey(uid), cloudVersion);
                        return true;
                    }
                } else {
                    // Below the threshold the reminder is shown every time, and only the stored
                    // version is updated.
                    PreferenceUtils.putString(this, UserPreferences.getFirmwareUpgradeVersionKey(uid), cloudVersion);
                    return true;
                }
            }
        } catch (ParseException e) {
            // A ParseException from either date falls through to false, so the reminder stays
            // hidden.
            e.printStackTrace();
            com.f.a.f.a(e, "CameraPlayMoreFunFragment--decideFirmwareCondition:");
        }
        // Also reached when the count is at the threshold and the server version is unchanged.
        return false;
    }

    /**
     * TimeZoneSetter's calls land in these CloudStatusCallback methods: onShow and onRefresh show
     * and clear the progress, onItemDeleted and setItemIcon show toasts, and onDismiss hands off
     * to subscribe.
     */
    @Override
    public void onShow() {
        showProgress();
    }

    @Override
    public void onRefresh() {
        dismissProgress();
    }

    @Override
    public void onItemDeleted(int errorCodeText) {
        showErrorToast(errorCodeText);
    }

    @Override
    public void setItemIcon(int statusText, int statusIcon) {
        showIconToast(statusText, statusIcon);
    }

    @Override
    public void onDismiss() {
        // Reached when the camera confirms the 944 send; what follows is up to subscribe.
        subscribe(1, this);
    }

    @Override
    public void onIndexSelected(int index) {
        // Index 1 posts -999 as the set-timezone result. The handler above treats it as a failure
        // unless dismissAndCheckTimeout returns true first.
        if (index == 1) RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_TIMEZONE", -999);
    }
}
