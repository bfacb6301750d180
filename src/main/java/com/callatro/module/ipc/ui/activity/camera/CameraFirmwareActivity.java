/*
 * Shows the camera's installed firmware, asks a server for the newest firmware for the camera's
 * chip, and runs the upgrade by sending IOCtrl commands and handling RxBus events and
 * IOCtrlListener callbacks. On start, refreshCameraInfo uses the cached CameraDetail if it belongs
 * to the current camera; otherwise it asks the camera, and the CAMERA_ALL_INFO listener calls
 * refreshCameraInfo again. queryUpgradeInfo fills firmwareInfo, which startUpgrade needs. The
 * value from AppHelper.getLastSyncTime() picks the result path, and isDownloading, downloadDialog
 * and downloadTimer are shared by the progress, result and disconnect handlers.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.c.b_2;
import b.e_2;
import b.l;

import butterknife.BindView;

import com.afollestad.materialdialogs.f;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraCommProtocolVersion;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.listener.FiveClickListener;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.api.ElinkApi;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.lib.common.widget.gridpasswordview.GridPasswordView;
import com.callatro.module.ipc.bean.CameraUpgrade;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.ui.activity.cloudstorage.CloudRecordBuyActivity;
import com.callatro.smartcam.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the IndexListener through onIndexSelected and as the camera's IOCtrlListener; initData
 * registers it with the current camera and onDestroy unregisters it.
 */
public class CameraFirmwareActivity extends BaseActivity  implements IndexListener ,IOCtrlListener {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.update_log)
    TextView updateLog;
    @BindView(R.id.update_firmware_button)
    TextView updateFirmware;
    @BindView(R.id.newest_ver)
    TextView newestVer;
    @BindView(R.id.camera_update_log)
    TextView camLog;
    @BindView(R.id.back_door)
    View backDoor;
    @BindView(R.id.cur_ver)
    TextView curVer;

    /**
     * Server query started by queryUpgradeInfo; onStop passes it to addSubscription.
     */
    private l upgradeInfoSubscription;
    /**
     * Connection check started in initData; it is passed to addSubscription when the connection
     * fails and again in onDestroy.
     */
    private l connectCheckSubscription;
    /**
     * Read again from AppContext on each refreshCameraInfo; it is used as the current camera's
     * detail only when its uid equals the camera's uid.
     */
    private CameraDetail cameraDetail;
    /**
     * Stays null until a server reply parses; while it is null, startUpgrade requests camera info
     * instead of upgrading.
     */
    private CameraUpgrade firmwareInfo = null;

    /**
     * Built once in initViews and reused by every showDownloadProgress; onDestroy sets it to null,
     * and the timer's onFinish checks for that.
     */
    private f downloadDialog;
    /**
     * Created on the first disconnect during a download and reused on later disconnects, so it is
     * never built twice.
     */
    private f offlineDialog;
    /**
     * At most one timer runs, because showDownloadProgress cancels the old one before it creates
     * the next.
     */
    private CountDownTimer downloadTimer;
    /**
     * Set true by showDownloadProgress and cleared by hideDownloadProgress; while true, a click on
     * the upgrade button only reopens the progress dialog, and a lost connection shows the offline
     * dialog.
     */
    private boolean isDownloading = false;
    /**
     * Read from the intent extra "IPCFirmwareType" and sent to the server as isDev. "1" closes the
     * back door and sends isDev 1 to newer cameras, and "0" turns on the extra version checks in
     * queryUpgradeInfo. The code calls equals on it, so the extra must be present.
     */
    private String ipcFirmwareType;
    private final int reservedFlag = 0;
    /**
     * Set by showUpgradeSuccessDialog and never reset to false while the activity lives.
     */
    private boolean isWhitelisted = false;
    private File logFile;
    /**
     * The camera current when initData ran; onDestroy sets it to null, and the IOCtrl callbacks
     * check for null before using it.
     */
    public Camera camera = null;
    /**
     * Compared with the current username, not with a camera uid, in showUpgradeSuccessDialog.
     */
    private String[] whitelistUids = {"demo01", "demo02", "demo03", "demo04", "demo05", "demo06", "demo07", "demo08", "demo09","demo10"};

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_camera_firmware;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager so that onBackPressed can finish this instance through
        // finishActivity.
        AppManager.getInstance().pushActivity(this);
        // Event listeners are registered once per instance here, not in onStart, so they are not
        // added again when the screen returns.
        registerEventListeners();
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.firmware_info));
        // Only one download dialog exists; showDownloadProgress and hideDownloadProgress show and
        // dismiss this instance.
        downloadDialog = new f.a_2(this)
                .a(R.string.update_download)
                .a(true, 0)
                .c(false)
                .a(true)
                .b();
        bindBackDoorClick();
        bindToolbarActions();
    }

    @Override
    protected void initData() {
        // initialize the camera and listen it's events.
        camera = AppContext.getInstance().getCurrentCamera();
        // Without this registration, sendIoCtrlSuccess and sendIoCtrlFailed are not called for
        // this screen's commands.
        camera.registerIOTCListener(this);
        // Runs after the camera is fetched above, so requestUpgradeState can reach it.
        updateUpgradeButtonState();

        // A missing intent leaves ipcFirmwareType null, so launchers must supply the extra.
        Intent intent = getIntent();
        if (intent != null) {
            ipcFirmwareType = intent.getStringExtra("IPCFirmwareType");
        }

        // The callback below is built with a 5-second argument. It is not tied to onStop, so it is
        // only handed off in onCameraConnectFailed and onDestroy.
        connectCheckSubscription = e_2.a(5L, TimeUnit.SECONDS, b.g.a_2.d())
                .a(b.a.b.a_2.a())
                .a(new b_2<Long>() {
                       @Override
                       public void call(Long aLong) {
                           // Reports a failure only for an existing, disconnected camera, and
                           // passes the camera's own uid so the uid check in onCameraConnectFailed
                           // passes.
                           if (camera != null && !camera.isConnected()) {
                               onCameraConnectFailed(camera.getUid());
                           }
                       }
                   },
                        new b_2<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                com.f.a.f.a(throwable, "CameraFirmwareActivity--- subscribeCameraConnStatus: ");
                            }
                        }
                );
    }

    /**
     * Hidden entry to CameraDebugActivity, reached through the multi-click handler on the backDoor
     * view and a four-digit password dialog.
     */
    private void bindBackDoorClick() {
        backDoor.setOnClickListener(new FiveClickListener() {
            @Override
            protected void onMultiClick(View v) {
                // With the "1" firmware type the back door opens nothing.
                if (ipcFirmwareType.equals("1")) {
                    return;
                }
                final f dialog = new f.a_2(CameraFirmwareActivity.this)
                        .a(getString(R.string.password))
                        .b(R.layout.common_pop_password, true)
                        .c(false)
                        .b();
                // If dialog.h() returns null, there is no view to search for the password field,
                // so no dialog is shown.
                if (dialog.h() == null) {
                    return;
                }
                final GridPasswordView passwordView = (GridPasswordView) dialog.h().findViewById(R.id.password_view);
                passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                    @Override
                    public void onTextChanged(String psw) {
                        // Checks only at exactly four characters. A match with the fixed code
                        // closes the dialog and opens the debug screen; a mismatch shows an error
                        // and clears the field for a new try.
                        if (psw.length() == 4) {
                            if (psw.equals("8888")) {
                                dialog.dismiss();
                                startActivity(new Intent(CameraFirmwareActivity.this, CameraDebugActivity.class));
                            } else {
                                BaseActivity.showErrorToast(R.string.pwd_error);
                                passwordView.clearPassword();
                            }
                        }
                    }
                    @Override
                    public void onInputFinish(String psw) {

                    }
                });
                // Skips showing the dialog once the activity is finishing.
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    private void bindToolbarActions() {
        // Routes the toolbar back button through onBackPressed, so the AppManager cleanup there
        // also runs.
        com.d.a.b.a_2.a(toolbarBack).b(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });

        com.d.a.b.a_2.a(camLog).b(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(CameraFirmwareActivity.this, CameraLogFileActivity.class));
            }
        });

        // While a download is in progress, a click reopens the progress dialog instead of sending
        // a second upgrade command.
        com.d.a.b.a_2.a(updateFirmware).d(3L, TimeUnit.SECONDS).b(new b_2<Void>() {
                   @Override
                   public void call(Void aVoid) {
                       if (isDownloading) {
                           showDownloadProgress();
                       } else {
                           startUpgrade();
                       }
                   }
               }
        );
    }


    @Override
    protected void onStart() {
        super.onStart();
        // A new log file is made on each start; every FileLogger.write in the upgrade flow writes
        // to it.
        logFile = FileLogger.createLogFile(AppContext.getInstance().getConfig().getLogDirectory(), this);
        // Runs on every start, so the version and upgrade info are reloaded each time the screen
        // becomes visible.
        refreshCameraInfo();
    }

    /**
     * Uses the cached detail if it matches the current camera; otherwise asks the camera. On API
     * 21 and above it shows the version and, for a known chip, queries the server. Below API 21 it
     * only shows the version and passes false for the upgrade button.
     */
    private void refreshCameraInfo() {
        cameraDetail = AppContext.getInstance().getCameraDetail();
        if (Build.VERSION.SDK_INT >= 21) {
            com.f.a.f.a((Object) ("CameraFirmwareActivity--cameraDetail = " + cameraDetail));
            // A null detail, or one with another camera's uid, leads to requestCameraInfo, whose
            // listener calls this method again.
            if (cameraDetail != null && cameraDetail.getUid().equals(camera.getUid())) {
                String softwareVersion = cameraDetail.getSoftwareVersion();
                curVer.setText(softwareVersion);
                // This local camera hides the field of the same name and is read from AppContext
                // again for the chip lookup.
                Camera camera = AppContext.getInstance().getCurrentCamera();
                com.f.a.f.a((Object) ("CameraFirmwareActivity--camera = " + camera));
                int productID = cameraDetail.getProductID1();
                int flashSize = cameraDetail.getFlashsize();
                int chipId = CameraUtils.getCameraType(productID, flashSize, camera);
                // getCameraType returns -1 when no chip matches; then no server query is made and
                // the upgrade button keeps its current state.
                if (chipId != -1) {
                    queryUpgradeInfo(chipId, ipcFirmwareType);
                }
            } else {
                requestCameraInfo();
            }
        } else {
            // On devices below API 21 the upgrade button gets false and the server is never
            // queried.
            com.d.a.b.a_2.e(updateFirmware).call(false);
            if (cameraDetail != null && cameraDetail.getUid().equals(camera.getUid())) {
                String softwareVersion = cameraDetail.getSoftwareVersion();
                curVer.setText(softwareVersion);
            }
        }
    }

    /**
     * Shows progress and sends IOCtrl 32528 with no payload. A send failure closes the progress
     * with a toast in sendIoCtrlFailed; the CAMERA_ALL_INFO listener closes it and calls
     * refreshCameraInfo again.
     */
    private void requestCameraInfo() {
        com.f.a.f.a((Object) "CameraFirmwareActivity--getCameraInfo");
        if (camera != null) {
            showProgress();
            camera.sendIOCtrl(32528, null);
        }
    }

    /**
     * Devices that are not the master get false. On the master, -1 means no protocol value is
     * stored yet, so the camera is asked through requestUpgradeState. Values of 4 and above give
     * true, and any other value leaves the button as it is.
     */
    private void updateUpgradeButtonState() {
        if (AppContext.getInstance().isMasterDevice()) {
            if (AppHelper.getLastSyncTime() == -1) {
                requestUpgradeState();
            } else if (AppHelper.getLastSyncTime() >= 4) {
                com.d.a.b.a_2.e(updateFirmware).call(true);
            }
        } else {
            com.d.a.b.a_2.e(updateFirmware).call(false);
        }
    }


    /**
     * Sends the username, login token, chip id and isDev to the server. It then fills
     * firmwareInfo, the newest-version text and the changelog, and sets the upgrade button from
     * how the versions compare. Any error, a nonzero reply type or a failed parse ends in
     * showNoUpdate.
     */
    private void queryUpgradeInfo(final int chipId, final String isDev) {
        showProgress();
        com.f.a.f.a((Object) ("CameraFirmwareActivity--cameraUpgradeInfo chipID=" + chipId + ",isDev=" + isDev));
        upgradeInfoSubscription = ElinkApi.getInstance().sendFeedback(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(), chipId, isDev)
                .a(bindUntilEvent(com.j.a.a.a_2.STOP))
                .a(new b_2<String>() {
                       @Override
                       public void call(final String s) {
                           com.f.a.f.a((Object) ("CameraFirmwareActivity--cameraUpgradeInfo result=" + s));
                           dismissProgress();
                           if (MessageBuilder.getTypeValue(s) == 0) {
                               firmwareInfo = IpcJsonCodec.parseCameraUpgrade(s);
                               if (firmwareInfo != null) {
                                   final String version = firmwareInfo.getVersion();
                                   String softwareVersion = cameraDetail.getSoftwareVersion();
                                   // The first three characters of both versions must match; for
                                   // example, "2.1.9" on the server against "2.0.5" on the camera
                                   // compares "2.1" with "2.0", so the button gets false and
                                   // nothing else changes.
                                   if (!version.substring(0, 3).equals(softwareVersion.substring(0, 3))){
                                       com.d.a.b.a_2.e(updateFirmware).call(false);
                                       return;
                                   }
                                   newestVer.setText(version);
                                   String lang = DeviceUtil.getLanguageSimple();
                                   // Only the trimmed language "zh-cn" shows content; every other
                                   // language shows econtent. An empty text leaves the log view as
                                   // it was.
                                   if (lang != null && lang.trim().equals("zh-cn")) {
                                       String content = firmwareInfo.getContent();
                                       if (!TextUtils.isEmpty(content)) {
                                           updateLog.setText(content);
                                       }
                                   } else {
                                       String econtent = firmwareInfo.getEcontent();
                                       if (!TextUtils.isEmpty(econtent)) {
                                           updateLog.setText(econtent);
                                       }
                                   }
                                   // Equal version strings mean the camera is up to date.
                                   if (softwareVersion.equals(version)) {
                                       showNoUpdate();
                                   } else {
                                       // For type "0": a current version with "_" gets true.
                                       // Otherwise the button first gets false; then a version
                                       // ending in "T", or a positive compareVersion result, gives
                                       // true, and anything else shows no update.
                                       if (ipcFirmwareType.equals("0")) {
                                           if (softwareVersion.contains("_")) {
                                               com.d.a.b.a_2.e(updateFirmware).call(true);
                                           } else {
                                               com.d.a.b.a_2.e(updateFirmware).call(false);
                                               int comResult = CameraUtils.compareVersion(version,softwareVersion);
                                               com.f.a.f.a((Object) ("CameraFirmwareActivity--compareIPCVersion comResult = " + comResult));
                                               String softwareVersion1 = cameraDetail.getSoftwareVersion();
                                               com.f.a.f.a((Object) ("CameraFirmwareActivity--compareIPCVersion softwareVersion-->" + softwareVersion1));
                                               if (softwareVersion1.endsWith("T")) {
                                                   com.d.a.b.a_2.e(updateFirmware).call(true);
                                               }else{
                                                   if (comResult > 0) {
                                                       com.d.a.b.a_2.e(updateFirmware).call(true);
                                                   } else {
                                                       showNoUpdate();
                                                   }
                                               }
                                           }
                                       } else {
                                           // Any type other than "0" gets true as soon as the
                                           // versions differ.
                                           com.d.a.b.a_2.e(updateFirmware).call(true);
                                       }
                                   }
                               } else {
                                   showNoUpdate();
                               }
                           } else {
                               showNoUpdate();
                           }
                       }
                   },
                        new b_2<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed request closes the progress and shows the same
                                // no-update state as an up-to-date camera.
                                dismissProgress();
                                com.f.a.f.a(throwable, "CameraFirmwareActivity--throwable: ");
                                showNoUpdate();
                            }
                        }
                );
    }

    /**
     * Upgrades only with server info and a detail for the current camera; without them it asks the
     * camera for info and stops. After confirmation it strips a leading dot from the path, turns
     * auto-connect off and sends IOCtrl 33799 with path, md5 and version.
     */
    private void startUpgrade() {
        if (isFinishing()) {
            return;
        }
        // A missing detail or firmware info, or a detail from another camera, cannot be upgraded
        // yet.
        if (firmwareInfo == null || cameraDetail == null || !camera.getUid().equals(cameraDetail.getUid())) {
            requestCameraInfo();
            return;
        }
        // The trimmed server version must differ from the installed one; an equal version only
        // shows the up-to-date snackbar.
        if (!firmwareInfo.getVersion().trim().equals(cameraDetail.getSoftwareVersion())) {
            FileLogger.write(logFile, "firmware upgrade---user click upgrade. Start the upgrade. proVer =  " + AppHelper.getLastSyncTime() + "---------->\n");
            new f.a_2(this)
                    .d(R.string.update_msg)
                    .i(R.string.confirm)
                    .m(R.string.cancel)
                    .a(new f.j() {
                        @Override
                        public void a(@NonNull f dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                            String path = firmwareInfo.getPath();
                            // A path such as "./fw/a.bin" is sent as "/fw/a.bin"; other paths are
                            // sent unchanged.
                            if (firmwareInfo.getPath().startsWith(".")) {
                                path = firmwareInfo.getPath().substring(1);
                            } else {
                                path = firmwareInfo.getPath();
                            }
                            FileLogger.write(logFile, String.format("firmware upgrade----upgrade info{path : %1$s ; md5 : %2$s ; local version : %3$s ; new version : %4$s ;} \n", path, firmwareInfo.getMd5(), cameraDetail.getSoftwareVersion(), firmwareInfo.getVersion()));
                            // Protocol values below 12 show the download dialog with its
                            // 180-second timer; 12 and above show only the general progress until
                            // handleUpgradeResult reports.
                            if (AppHelper.getLastSyncTime() < 12) {
                                showDownloadProgress();
                            } else {
                                showProgress();
                            }
                            // Auto-connect stays off during the upgrade; the failure handlers, the
                            // timeout and exitAndRefreshList turn it back on.
                            AppHelper.setAutoConnect(false);
                            com.f.a.f.c("------upgrade--ProtocolVer = " + AppHelper.getLastSyncTime());
                            // Cameras in the listed gid ranges with a protocol value of 19 or more
                            // get the payload with an isDev flag (1 only for type "1"); all others
                            // get the payload without it.
                            if (CameraUtils.isGid1001To2000OrGid3001To3500(camera) && AppHelper.getLastSyncTime() >= 19) {
                                int isDev = 0;
                                if (ipcFirmwareType.equals("1")) {
                                    isDev = 1;
                                }
                                com.f.a.f.c("------upgrade--IPCFirmwareType=" + ipcFirmwareType + ",--isDev=" + isDev);
                                if (camera != null) {
                                    com.f.a.f.c("------upgrade--isDev-- new =" + ipcFirmwareType);
                                    byte[] param = AVIOCTRLDEFs.parseSMsgAVIoctrlUpgradeInfoContent(path, firmwareInfo.getMd5(), firmwareInfo.getVersion(), isDev);
                                    camera.sendIOCtrl(33799, param);
                                }
                            } else {
                                if (camera != null) {
                                    com.f.a.f.c("------upgrade--old=" + ipcFirmwareType);
                                    byte[] param = AVIOCTRLDEFs.parseSMsgAVIoctrlUpgradeInfoContent(path, firmwareInfo.getMd5(), firmwareInfo.getVersion());
                                    camera.sendIOCtrl(33799, param);
                                }
                            }
                        }
                    })
                    .b()
                    .show();
        } else {
            SnackbarHelper.makeLong(updateFirmware, getString(R.string.update_hasnew)).setDarkBackground().show2();
        }
    }

    private void registerEventListeners() {
        // Payloads arrive as "<code>&e&<uid>"; for example "7&e&ABC" gives ret 7 and uid "ABC".
        // Events for other cameras are ignored. Protocol values of 12 and above use
        // handleUpgradeResult; lower values close the download dialog and use
        // handleDownloadResult.
        rxManager.onWithLifecycle("EVENT_STRING_$_CAMERA_UPGRADE_DOWNLOAD", new b_2<String>() {
                    @Override
                    public void call(String pair) {
                        final String[] split = pair.split("&e&");
                        int ret = Integer.valueOf(split[0]);
                        String uid = split[1];
                        if (camera.getUid().equals(uid)) {
                            com.f.a.f.a((Object) ("CameraFirmwareActivity--mRxManager EVENT_STRING_$_CAMERA_UPGRADE_DOWNLOAD ret = " + ret + "  ProtocolVersion = " + AppHelper.getLastSyncTime()));
                            if (AppHelper.getLastSyncTime() >= 12) {
                                handleUpgradeResult(ret);
                            } else {
                                hideDownloadProgress();
                                handleDownloadResult(ret);
                            }
                        }
                    }
                }
                , this);

        rxManager.onWithLifecycle("EVENT_CCPV_$_CAMERA_GET_COMMPROTOCOL_VERSION", new b_2<CameraCommProtocolVersion>() {
                    @Override
                    public void call(CameraCommProtocolVersion cameraCommProtocolVersion) {
                        if (isFinishing()) {
                            return;
                        }
                        // Stores the camera's protocol value, which later picks the upgrade
                        // payload and the result handler; 4 or more gives the upgrade button true.
                        AppHelper.setLastSyncTime(cameraCommProtocolVersion.getCommProtocol());
                        com.f.a.f.a((Object) ("CameraFirmwareActivity--curCameraProtocolVersion=" + cameraCommProtocolVersion.getCommProtocol()));
                        if (AppHelper.getLastSyncTime() >= 4) {
                            com.d.a.b.a_2.e(updateFirmware).call(true);
                        }
                    }
                }
                , this);

        // Delivered both after requestCameraInfo and when onIndexSelected posts -999. When
        // dismissAndCheckTimeout returns true, processing stops; otherwise the progress closes and
        // the camera info is read again.
        rxManager.on("EVENT_INTEGER_$_CAMERA_ALL_INFO", new b_2<Integer>() {
            @Override
            public void call(Integer resultCode) {
                if (isFinishing()) {
                    return;
                }
                if (dismissAndCheckTimeout(resultCode)) {
                    return;
                }
                dismissProgress();
                refreshCameraInfo();
            }
        });
    }


    /**
     * Handles results for protocol 12 and above. Codes 9, 12, 11, 7 and 2 are failures: each turns
     * auto-connect back on and shows an error snackbar, and 9 and 7 also close the download dialog
     * and write a log line. Code 3 opens the download dialog, 10 closes it and starts the success
     * countdown, and 1 shows an info snackbar.
     */
    private void handleUpgradeResult(Integer code) {
        if (isFinishing()) {
            return;
        }
        FileLogger.write(logFile, "firmware upgrade----upgrade result " + code + "---------->\n");
        // The general progress is closed first for every code, including those the switch ignores.
        dismissProgress();
        switch (code) {
            case 9:
                FileLogger.write(logFile, "firmware upgrade----checksum failed.---------->\n");
                AppHelper.setAutoConnect(true);
                hideDownloadProgress();
                SnackbarHelper.makeLong(updateFirmware, getString(R.string.update_new_nin).concat(". "+getString(R.string.update_reboot_checknet))).setErrorBackground().show2();
                break;
            case 12:
                AppHelper.setAutoConnect(true);
                SnackbarHelper.makeLong(updateFirmware, getString(R.string.update_new_nin).concat("(12). "+getString(R.string.update_reboot_checknet))).setErrorBackground().show2();
                break;
            case 11:
                AppHelper.setAutoConnect(true);
                SnackbarHelper.makeLong(updateFirmware, getString(R.string.upgrade_forbidden_low_power)).setErrorBackground().show2();
                break;
            case 7:
                FileLogger.write(logFile, "firmware upgrade----download failed.---------->\n");
                AppHelper.setAutoConnect(true);
                hideDownloadProgress();
                SnackbarHelper.makeLong(updateFirmware, getString(R.string.download_error).concat(". "+getString(R.string.update_reboot_checknet))).setErrorBackground().show2();
                break;
            case 4:
                // Codes 4, 5, 6 and 8 change nothing beyond closing the general progress.
                break;
            case 1:
                SnackbarHelper.makeLong(updateFirmware, getString(R.string.update_new_one)).setDarkBackground().show2();
                break;
            case 3:
                showDownloadProgress();
                break;
            case 5:
            case 6:
            case 8:
                break;
            case 2:
                AppHelper.setAutoConnect(true);
                SnackbarHelper.makeLong(updateFirmware, getString(R.string.update_new_two).concat(". "+getString(R.string.update_reboot_checknet))).setErrorBackground().show2();
                break;
            case 10:
                hideDownloadProgress();
                showUpgradeSuccessDialog();
                break;
            // Unlisted codes turn auto-connect back on, log the raw code and show it as the
            // snackbar text.
            default:
                com.f.a.f.b("CameraFirmwareActivity--handleNewVersionResult  default error", new Object[0]);
                AppHelper.setAutoConnect(true);
                FileLogger.write(logFile, "firmware upgrade----tutk abnormal. code = " + code);
                SnackbarHelper.makeLong(updateFirmware, code + "").setErrorBackground().show2();
                break;
        }
    }

    /**
     * Marks a download as running and shows the shared dialog. It also starts a timeout that,
     * after 180 seconds with no result, turns auto-connect back on, closes the dialog and reports
     * a download error.
     */
    private void showDownloadProgress() {
        isDownloading = true;
        FileLogger.write(logFile, "firmware upgrade----download start .\n");
        downloadDialog.show();
        if (downloadTimer != null) {
            downloadTimer.cancel();
        }
        // The interval equals the total time, so onTick has no work, and onFinish runs once after
        // 180000 ms unless hideDownloadProgress or onDestroy cancels it first.
        downloadTimer = new CountDownTimer(180000, 180000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // onDestroy nulls the dialog, so a timer that fires after destruction returns
                // here.
                if (isFinishing() || downloadDialog == null) {
                    return;
                }
                AppHelper.setAutoConnect(true);
                FileLogger.write(logFile, "firmware upgrade----download timeout.download failed.\n");
                if (downloadDialog.isShowing()) {
                    downloadDialog.dismiss();
                }
                if (updateFirmware != null) {
                    SnackbarHelper.makeLong(updateFirmware,
                            getString(R.string.download_error).concat(". "+getString(R.string.update_reboot_checknet))).setErrorBackground().show2();
                }
            }
        };
        downloadTimer.start();
    }

    /**
     * Handles results for protocol values below 12: 1 starts the success countdown, 0 turns
     * auto-connect back on and reports an error, 2 reports that the download is still running, and
     * other values are ignored.
     */
    private void handleDownloadResult(Integer result) {
        if (isFinishing()) {
            return;
        }
        if (result == 1) {
            showUpgradeSuccessDialog();
        } else if (result == 0) {
            FileLogger.write(logFile, "firmware upgrade----download failed.---------->\n");
            AppHelper.setAutoConnect(true);
            SnackbarHelper.makeLong(updateFirmware, getString(R.string.download_error).concat(". "+getString(R.string.update_reboot_checknet))).setErrorBackground().show2();
        } else if (result == 2) {
            FileLogger.write(logFile, "firmware upgrade----downloading.---------->\n");
            SnackbarHelper.makeLong(updateFirmware, getString(R.string.download_firmware_ing)).setDarkBackground().show2();
        }
    }

    /**
     * Clears isDownloading before the isFinishing check, so the flag resets even when the dialog
     * is left open on a finishing activity.
     */
    private void hideDownloadProgress() {
        isDownloading = false;
        if (isFinishing()) {
            return;
        }
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        if (downloadTimer != null) {
            downloadTimer.cancel();
        }
    }

    /**
     * Shows a dialog with a countdown started at 240000 ms; when it ends the dialog closes and
     * exitAndRefreshList closes the other screens. isWhitelisted goes to the builder's b and c
     * calls.
     */
    private void showUpgradeSuccessDialog() {
        FileLogger.write(logFile, "firmware upgrade----download success.start upgrade ---------->\n");
        // Any username match sets the flag; the loop does not stop early, and a non-match never
        // clears it.
        for (String white : whitelistUids) {
            if (UserConfig.getCurrentUsername().equals(white)) {
                isWhitelisted = true;
            }
        }
        LinearLayout downView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_down_timer, null);
        final CountdownView countdownView = (CountdownView) downView.findViewById(R.id.countdownView);
        countdownView.start(240000);
        final f dialog = new f.a_2(this)
                .a(R.string.update_success_1)
                .b(isWhitelisted)
                .c(isWhitelisted)
                .a(downView, true)
                .b();
        dialog.show();
        // The end listener is attached after the countdown has started, so the countdown must
        // still be running when it is attached.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onCountdownEnd(CountdownView cv) {
                dialog.dismiss();
                FileLogger.write(logFile, "firmware upgrade----upgrade success.back list ---------->\n");
                exitAndRefreshList();
            }
        });
    }

    /**
     * Turns auto-connect back on, stores "refresh" as true and posts the finish-all-except-main
     * event with 0; it does not finish this activity itself.
     */
    private void exitAndRefreshList() {
        AppHelper.setAutoConnect(true);
        PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
        RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", 0);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // The server query is handed off on each stop; a new query replaces the field on the next
        // start.
        addSubscription(upgradeInfoSubscription);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        addSubscription(connectCheckSubscription);
        // Closes the download dialog, cancels the timer and detaches from the camera. The nulled
        // fields make late timer and listener callbacks return early.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        downloadDialog = null;
        if (downloadTimer != null) {
            downloadTimer.cancel();
            downloadTimer = null;
        }
        if (camera != null) {
            camera.unregisterIOTCListener(this);
            camera = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Also finishes any CloudRecordBuyActivity before this screen leaves.
        AppManager.getInstance().finishActivityByClass(CloudRecordBuyActivity.class);
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    /**
     * Gives the button false, changes its text to the up-to-date message and shows a success
     * snackbar. It also shows the installed version as the newest one, but only if the detail
     * belongs to the current camera.
     */
    private void showNoUpdate() {
        if (!isFinishing() && updateFirmware != null) {
            com.d.a.b.a_2.e(updateFirmware).call(false);
            updateFirmware.setText(getString(R.string.update_hasnew));
            SnackbarHelper.makeLong(updateFirmware, getString(R.string.update_hasnew)).setSuccessBackground().show2();
            if (cameraDetail != null && cameraDetail.getUid().equals(camera.getUid())) {
                String softwareVersion = cameraDetail.getSoftwareVersion();
                newestVer.setText(softwareVersion);
            }
        }
    }

    /**
     * Sends IOCtrl 33793 with no payload to the camera; this is the only place it is sent.
     */
    private void requestUpgradeState() {
        if (camera != null) {
            camera.sendIOCtrl(33793, null);
        }
    }

    @Override
    public void onIndexSelected(int index) {
        // Only index 0 acts: it posts -999 to the same CAMERA_ALL_INFO event that
        // refreshCameraInfo depends on.
        if (index == 0) {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_ALL_INFO", -999);
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if (isFinishing()) {
            return;
        }
        // Only the camera info request (32528) is followed up on success; successes for other
        // commands and other cameras are ignored.
        if (camera != null && camera.getUid().equals(uid)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 32528:
                    subscribe(0, this);
                    break;
            }
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (isFinishing()) {
            return;
        }
        if (camera != null && camera.getUid().equals(uid)) {
            switch (ioCtrlSet.IOCtrlType) {
                // A failed upgrade send turns auto-connect back on, logs the return code and shows
                // an error. The download dialog, if open, stays until its timer ends.
                case 33799:
                    AppHelper.setAutoConnect(true);
                    FileLogger.write(logFile, "firmware upgrade----tutk upgrade failed . code = " + ioCtrlSet.ret);
                    if (updateFirmware != null) {
                        SnackbarHelper.makeLong(updateFirmware, getString(R.string.update_new_cut)).setErrorBackground().show2();
                    }
                    break;
                // A failed info request closes the progress and shows an error toast, and
                // refreshCameraInfo is not retried.
                case 32528:
                    dismissProgress();
                    showErrorToast(R.string.get_info_fail);
                    break;
            }
        }
    }

    /**
     * Reached from the connection check in initData. For the current camera it stops that check,
     * closes the progress and gives the upgrade button false. If a download was running, it also
     * shows the offline dialog, whose confirm button closes the other screens.
     */
    @Override
    public void onCameraConnectFailed(String uid) {
        if (isFinishing()) {
            return;
        }
        if (camera != null && camera.getUid().equals(uid)) {
            addSubscription(connectCheckSubscription);
            dismissProgress();
            // Either an open download dialog or the isDownloading flag counts as a running
            // download, so the offline dialog still appears after the dialog was closed by hand.
            if ((downloadDialog != null && downloadDialog.isShowing()) || isDownloading) {
                hideDownloadProgress();
                if (offlineDialog == null) {
                    offlineDialog = new f.a_2(this)
                            .a(R.string.fm_download_device_offline)
                            .i(R.string.confirm)
                            .a(new f.j() {
                                @Override
                                public void a(@NonNull f dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                                    exitAndRefreshList();
                                }
                            })
                            .c(false)
                            .b(false)
                            .b();
                }
                // The reused dialog is shown only if it is not already showing, so repeated
                // failures do not stack it.
                if (!offlineDialog.isShowing()) {
                    offlineDialog.show();
                }
            }
            if (updateFirmware != null) {
                com.d.a.b.a_2.e(updateFirmware).call(false);
                SnackbarHelper.makeLong(updateFirmware, getString(R.string.device_unconnect)).setErrorBackground().show2();
            }
        }
    }
}
