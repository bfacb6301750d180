/*
 * Shows a debug screen for the current camera. It fills read-only hardware, network and session
 * fields from the cached CameraDetail and a session check, and lets the user read and change
 * device settings through IOCtrl requests. Each setting follows one path: a switch, popup or
 * dialog stores the wanted value in a field and calls a send method; sendIoCtrlSuccess then starts
 * a timeout for set requests or chains a follow-up read; and the camera's answer arrives as a
 * named event whose listener in initEventListeners updates the view from the stored field. Fields
 * such as dtimMode, powerLevel and ptzSoundSwitch are shared by the sending and receiving sides,
 * so they must be set before a request goes out.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.e_2;
import b.l;
import b.c.b_2;
import b.c.e;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.AppStart;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.CrashReporter;
import com.callatro.lib.common.bean.cam.BatteryInfo;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlIPCLogDownload;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.ByteUtils;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.common.widget.BaseLayout;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.common.widget.popupWindow.SingleChoosePopup;
import com.callatro.lib.common.widget.popupWindow.WheelPickerPopWindow;
import com.callatro.lib.push.fcm.FcmTopicManager;
import com.callatro.lib.push.mipush.MiPushManager;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.widget.functionView.PirAlarmView;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.St_SInfoEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements IOCtrlListener so the camera registered in initViews reports send results and connect
 * failures here. Implements IndexListener so that timeouts started with subscribe come back
 * through onIndexSelected.
 */
public class CameraDebugActivity extends BaseActivity implements IndexListener, IOCtrlListener {
    @BindView(R2.id.tv_camera_battery_info)
    TextView tvCameraBatteryInfo;
    @BindView(R2.id.tv_ap_rssi)
    TextView tvApRssi;
    @BindView(R2.id.netmask)
    TextView netmask;
    @BindView(R2.id.gwaddr)
    TextView gwaddr;
    @BindView(R2.id.macaddr)
    TextView macaddr;
    @BindView(R2.id.wifissid)
    TextView wifissid;
    @BindView(R2.id.push_address_set)
    SwitchView pushAddressSet;
    @BindView(R2.id.avapis_version_ipc)
    TextView avapisVersionIpc;
    @BindView(R2.id.connect_mode)
    TextView connectMode;
    @BindView(R2.id.hardware_version)
    TextView hardwareVersion;
    @BindView(R2.id.cpu)
    TextView cpu;
    @BindView(R2.id.sensor)
    TextView sensor;
    @BindView(R2.id.lens)
    TextView lens;
    @BindView(R2.id.flash_size)
    TextView flashSize;
    @BindView(R2.id.flash_type)
    TextView flashType;
    @BindView(R2.id.lan)
    TextView lan;
    @BindView(R2.id.wireless)
    TextView wireless;
    @BindView(R2.id.PTZ)
    TextView ptz;
    @BindView(R2.id.talk)
    TextView talk;
    @BindView(R2.id.speaker)
    TextView speaker;
    @BindView(R2.id.microphone)
    TextView microphone;
    @BindView(R2.id.ircut)
    TextView ircut;
    @BindView(R2.id.infrared)
    TextView infrared;
    @BindView(R2.id.photoresistors)
    TextView photoresistors;
    @BindView(R2.id.button)
    TextView button;
    @BindView(R2.id.light)
    TextView light;
    @BindView(R2.id.resolution)
    TextView resolution;
    @BindView(R2.id.videoformat)
    TextView videoformat;
    @BindView(R2.id.audioformat)
    TextView audioformat;
    @BindView(R2.id.software_version)
    TextView softwareVersion;
    @BindView(R2.id.iotcapis_version_ipc)
    TextView iotcapisVersionIpc;
    @BindView(R2.id.iotcapis_version_app)
    TextView iotcapisVersionApp;
    @BindView(R2.id.avapis_version_app)
    TextView avapisVersionApp;
    @BindView(R2.id.software_protocol_version)
    TextView softwareProtocolVersion;
    @BindView(R2.id.DDRForm)
    TextView ddrForm;
    @BindView(R2.id.DDRSize)
    TextView ddrSize;
    @BindView(R2.id.tfcard)
    TextView tfcard;
    @BindView(R2.id.usbstorage)
    TextView usbstorage;
    @BindView(R2.id.mcu)
    TextView mcu;
    @BindView(R2.id.protocol)
    TextView protocol;
    @BindView(R2.id.ipaddr)
    TextView ipaddr;
    @BindView(R2.id.uuid)
    TextView uuid;
    @BindView(R2.id.connect_ipaddr)
    TextView connectIpAddr;
    @BindView(R2.id.port)
    TextView port;
    @BindView(R2.id.local_nat_type)
    TextView localNatType;
    @BindView(R2.id.remote_nat_type)
    TextView remoteNatType;
    @BindView(R2.id.relay_type)
    TextView relayType;
    @BindView(R2.id.net_state)
    TextView netState;
    @BindView(R2.id.remote_wan_ip)
    TextView remoteWanIp;
    @BindView(R2.id.remote_wan_port)
    TextView remoteWanPort;
    @BindView(R2.id.is_secure)
    TextView isSecure;
    /**
     * Holds the handle returned by the session check chain started in initViews; onDestroy passes
     * it to addSubscription.
     */
    private l subscription;

    private Camera camera;
    /**
     * -1 means the value has not been read yet. bitrateAdaptState is the last value the camera
     * reported and is what the switch falls back to when a set fails; bitrateAdaptSwitch is the
     * value just requested.
     */
    private int bitrateAdaptState = -1;
    private int bitrateAdaptSwitch = -1;
    /**
     * Written only when the confirm callback of the full-duplex dialog runs, and read by the
     * SET_FULL_DUPLEX listener; it stays -1 until then.
     */
    private int fullDuplexValue = -1;
    /**
     * Timeout indexes 0 to 7, passed to subscribe and switched on in onIndexSelected. Because they
     * are final ints set from constants, Java treats them as constant variables, which is what
     * lets them serve as case labels.
     */
    private final int pushAddressEvent = 0;
    private final int localServerIpEvent = 1;
    private final int doorbellCallEvent = 2;
    private final int dtimEvent = 3;
    private final int logDownloadEvent = 4;
    private final int lowPowerEvent = 5;
    private final int trigger433SoundEvent = 6;
    private final int ptzSoundEvent = 7;
    /**
     * Last local server address reported by or accepted by the camera. It prefills the address
     * dialog and stays empty until a reply arrives.
     */
    private String currentLocalServerIp = "";
    /**
     * The address just sent. The SET_LOCAL_SERVER_IP success listener reads it, so every send path
     * must set it before the request goes out.
     */
    private String localServerIpInput;
    private SingleChoosePopup doorbellCallPopup;
    private SingleChoosePopup dtimPopup;
    private WheelPickerPopWindow dtimManualPopup;
    private SingleChoosePopup logDownloadPopup;
    private SingleChoosePopup logLevelPopup;
    private SingleChoosePopup powerLevelPopup;
    /**
     * The option lists start empty and are replaced by resource arrays when their popups are
     * built. While a popup has never been built, the matching show method skips the text.
     */
    private List<String> doorbellCallOptions = new ArrayList<>();
    private List<String> dtimStrengthOptions = new ArrayList<>();
    /**
     * Holds the strings 1 to 10 once initDtimManualValues has run; the manual DTIM wheel picker is
     * built from this list.
     */
    private List<String> dtimManualValues = new ArrayList<>();
    /**
     * pushAddressSwitch holds the push-address state last requested. ptzSoundSwitch holds the PTZ
     * sound state last requested or last read. Both are -1 before either happens.
     */
    private int pushAddressSwitch = -1;
    private int ptzSoundSwitch = -1;
    /**
     * Not read anywhere in this class.
     */
    private int pendingLogLevel = -1;
    private CameraDetail cameraDetail;
    /**
     * dtimMode and dtimStrength are packed together by sendDtim, so both must hold the wanted
     * values before it runs; dtimMode is also the list index used by showDtimMode.
     */
    private int dtimMode;
    private int dtimStrength;
    /**
     * Doorbell call option index 0 to 2. sendDoorbellCall sends it, and the set listener redraws
     * it when the reply is 1.
     */
    private byte doorbellCallValue;
    /**
     * -1 until the power level is read from the camera or picked in the popup.
     */
    private int powerLevel = -1;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.trigger_ptz_sound_set)
    SwitchView switchViewPtzSound;
    @BindView(R2.id.full_duplex)
    SwitchView fullDuplex;
    @BindView(R2.id.cur_power_level)
    TextView tvCurPowerLevel;
    @BindView(R2.id.set_power_level)
    RelativeLayout layoutSetPowerLevel;
    @BindView(R2.id.set_doorbell_call_hidden_txt)
    TextView doorbellCallHiddenTxt;
    @BindView(R2.id.set_doorbell_call)
    RelativeLayout setDoorbellCall;
    @BindView(R2.id.set_dtim_hidden_txt)
    TextView dtimHiddenTxt;
    @BindView(R2.id.set_dtim)
    RelativeLayout setDtim;
    @BindView(R2.id.set_bitrate_adapt)
    SwitchView switchBitrateAdapt;
    @BindView(R2.id.camera_play_reconnect)
    SwitchView switchCameraPlayReconn;
    @BindView(R2.id.camera_play_cmd_debug)
    SwitchView switchCameraPlayCmdDebug;
    @BindView(R2.id.mPirAlarmView)
    PirAlarmView mPirAlarmView;
    /**
     * Routes state changes of six switches by view id. Camera-backed switches store the wanted
     * value and send a request. Full duplex first asks for confirmation. The two play switches
     * only write a boolean preference, which initViews reads back.
     */
    private SwitchView.SwitchStateListener switchStateListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchOn(SwitchView switchView) {
            int id = switchView.getId();
            if (id == R.id.push_address_set) {
                pushAddressSwitch = 1;
                setPushAddress(pushAddressSwitch);
            } else if (id == R.id.set_bitrate_adapt) {
                bitrateAdaptSwitch = 1;
                setBitrateAdapt(1);
            } else if (id == R.id.full_duplex) {
                // No value is stored yet; showFullDuplexDialog sets fullDuplexValue only when its
                // confirm callback runs.
                showFullDuplexDialog(true);
            } else if (id == R.id.trigger_ptz_sound_set) {
                ptzSoundSwitch = 1;
                setPtzSound(ptzSoundSwitch);
            } else if (id == R.id.camera_play_reconnect) {
                // The keys CameraPlayViewTryReconnect and CameraPlayCmdDebug must match the keys
                // read in initViews, or the switches will not restore their state.
                PreferenceUtils.putBoolean(CameraDebugActivity.this, "CameraPlayViewTryReconnect", true);
                switchCameraPlayReconn.setOpened(true);
            } else if (id == R.id.camera_play_cmd_debug) {
                PreferenceUtils.putBoolean(CameraDebugActivity.this, "CameraPlayCmdDebug", true);
                switchCameraPlayCmdDebug.setOpened(true);
            }
        }

        @Override
        public void onSwitchOff(SwitchView switchView) {
            // Mirrors onSwitchOn, with 0 or false in place of 1 or true for each switch.
            int id = switchView.getId();
            if (id == R.id.push_address_set) {
                pushAddressSwitch = 0;
                setPushAddress(pushAddressSwitch);
            } else if (id == R.id.set_bitrate_adapt) {
                bitrateAdaptSwitch = 0;
                setBitrateAdapt(0);
            } else if (id == R.id.full_duplex) {
                showFullDuplexDialog(false);
            } else if (id == R.id.trigger_ptz_sound_set) {
                ptzSoundSwitch = 0;
                setPtzSound(ptzSoundSwitch);
            } else if (id == R.id.camera_play_reconnect) {
                PreferenceUtils.putBoolean(CameraDebugActivity.this, "CameraPlayViewTryReconnect", false);
                switchCameraPlayReconn.setOpened(false);
            } else if (id == R.id.camera_play_cmd_debug) {
                PreferenceUtils.putBoolean(CameraDebugActivity.this, "CameraPlayCmdDebug", false);
                switchCameraPlayCmdDebug.setOpened(false);
            }
        }
    };

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_camera_debug;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pushActivity adds this screen to the AppManager stack, and onBackPressed removes it from
        // there again.
        AppManager.getInstance().pushActivity(this);
        // Listeners are attached once, here. initViews and initData send the requests whose
        // replies these listeners handle.
        initEventListeners();
    }

    private void initEventListeners() {
        // Reply to getPushAddress: 1 and 0 set both the switch and the set_push_address
        // preference, 2 reports a data error, and any other value is ignored.
        rxManager.on("EVENT_INTEGER_$_CAMERA_GET_PUSH_ADDRESS", new b_2<Integer>() {
            public void call(Integer type) {
                if (isFinishing()) {
                    return;
                }
                if (type == 1) {
                    pushAddressSet.setOpened(true);
                    PreferenceUtils.putInt(AppContext.getAppContext(), "set_push_address", 1);
                } else if (type == 0) {
                    pushAddressSet.setOpened(false);
                    PreferenceUtils.putInt(AppContext.getAppContext(), "set_push_address", 0);
                } else if (type == 2) {
                    showErrorToast(R.string.tutk_data_exception);
                }
            }
        });
        // Result of setPushAddress. Like most set results below, it first goes through
        // dismissAndCheckTimeout and stops when that returns true.
        rxManager.on("EVENT_INTEGER_$_CAMERA_SET_PUSH_ADDRESS", new b_2<Integer>() {
            @Override
            public void call(Integer errCode) {
                if (isFinishing()) return;
                if (dismissAndCheckTimeout(errCode)) return;
                if (errCode == 1) {
                    if (pushAddressSwitch == 1) {
                        // The preference is written before restartApplication, so the chosen state
                        // is already stored when the app comes back up at AppStart.
                        PreferenceUtils.putInt(AppContext.getAppContext(), "set_push_address", 1);
                        pushAddressSet.setOpened(true);
                    } else if (pushAddressSwitch == 0) {
                        PreferenceUtils.putInt(AppContext.getAppContext(), "set_push_address", 0);
                        pushAddressSet.setOpened(false);
                    }
                    CrashReporter.restartApplication(CameraDebugActivity.this, new Intent(CameraDebugActivity.this, AppStart.class), null);
                } else {
                    showErrorToast(R.string.set_failed);
                }
            }
        });
        // Result of setLocalServerIp. On 1 it pulls the host out of the entered address, stores it
        // as local_ip_address, and keeps the whole input as currentLocalServerIp.
        rxManager.on("EVENT_INTEGER_$_CAMERA_SET_LOCAL_SERVER_IP", new b_2<Integer>() {
            @Override
            public void call(Integer errCode) {
                if (isFinishing()) return;
                if (dismissAndCheckTimeout(errCode)) return;
                if (errCode == 1) {
                    if (localServerIpInput.contains(":")) {
                        String[] ipArray = localServerIpInput.split(":");
                        if (localServerIpInput.contains("/")) {
                            String[] localServerIp = ipArray[1].split("/");
                            // Guards against inputs with too few parts. For x:y/z, ipArray[1] is
                            // y/z, which splits into two parts, so nothing is stored and only
                            // currentLocalServerIp changes.
                            if (localServerIp.length > 2) {
                                com.f.a.f.a((Object) ("CameraDebugActivity-----EVENT_INTEGER_$_CAMERA_SET_LOCAL_SERVER_IP----" + localServerIp[2]));
                                PreferenceUtils.putString(AppContext.getAppContext(), "local_ip_address", localServerIp[2]);
                            }
                        }
                    }
                    currentLocalServerIp = localServerIpInput;
                    showErrorToast(R.string.set_success);
                } else {
                    showErrorToast(R.string.set_failed);
                }
            }
        });
        // Reply to getLocalServerIp, which is requested after the push-address read. The value
        // becomes the default text of the address dialog.
        rxManager.on("EVENT_STRING_$_CAMERA_GET_LOCAL_SERVER_IP", new b_2<String>() {
            @Override
            public void call(String localServerIp) {
                if (isFinishing()) return;
                com.f.a.f.a((Object) ("CameraDebugActivity-----EVENT_STRING_$_CAMERA_GET_LOCAL_SERVER_IP----" + localServerIp));
                currentLocalServerIp = localServerIp;
            }
        });
        // Doorbell call read: values 0 to 2 become doorbellCallValue and the shown option, 3
        // reports a data error, and any other value is ignored.
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_GET_DOORBELL_CALL", new b_2<Integer>() {
            @Override
            public void call(Integer type) {
                if (isFinishing()) return;
                if (type >= 0 && type < 3) {
                    doorbellCallValue = type.byteValue();
                    showDoorbellCall(doorbellCallValue);
                } else if (type == 3) {
                    showErrorToast(R.string.tutk_data_exception);
                }
            }
        }, this);
        // doorbellCallValue already holds the option picked in the popup, so on success the
        // listener only redraws that option.
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SET_DOORBELL_CALL", new b_2<Integer>() {
            @Override
            public void call(Integer errCode) {
                if (isFinishing()) return;
                if (dismissAndCheckTimeout(errCode)) return;
                dismissProgress();
                if (errCode == 1) {
                    showDoorbellCall(doorbellCallValue);
                    showIconToast(R.string.set_success, R.drawable.common_ic_toast_success);
                } else {
                    showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
                }
            }
        }, this);
        // Stores the reported mode without a range check and shows it. showDtimMode then uses the
        // mode as an index into dtimStrengthOptions.
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_GET_DTIM", new b_2<Integer>() {
            @Override
            public void call(Integer type) {
                if (isFinishing()) return;
                dtimMode = type;
                showDtimMode(dtimMode);
                com.f.a.f.a("dtim").a((Object) ("getDtimType-->" + dtimMode));
            }
        }, this);
        // DTIM set result. On success it redraws from the mode chosen in the popup, shows a toast,
        // and as its last step posts the finish-all-except-main event with 0.
        rxManager.on("EVENT_INTEGER_$_CAMERA_SET_DTIM", new b_2<Integer>() {
            @Override
            public void call(Integer errCode) {
                if (isFinishing()) return;
                if (dismissAndCheckTimeout(errCode)) return;
                dismissProgress();
                if (errCode == 1) {
                    showDtimMode(dtimMode);
                    showIconToast(R.string.set_success, R.drawable.common_ic_toast_success);
                    RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", 0);
                } else {
                    showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
                }
            }
        });
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SET_FULL_DUPLEX", new b_2<Integer>() {
            @Override
            public void call(Integer errCode) {
                if (isFinishing()) return;
                if (dismissAndCheckTimeout(errCode)) return;
                if (errCode == 1) {
                    fullDuplex.setOpened(fullDuplexValue == 1);
                    showErrorToast(R.string.set_success);
                    CameraDetail detail = AppContext.getInstance().getCameraDetail();
                    if (detail != null) {
                        detail.setFullDuplexVal(fullDuplexValue);
                    }
                } else {
                    // On failure the switch goes back to the value held in cameraDetail, or to the
                    // state before the request when there is no detail. On
                    // success the new value is written to the detail kept by AppContext, so it
                    // survives this screen.
                    fullDuplex.setOpened(cameraDetail != null ? cameraDetail.getFullDuplexVal() == 1 : fullDuplexValue != 1);
                    showErrorToast(R.string.set_failed);
                }
                dismissProgress();
            }
        }, this);
        // Unlike the other set results, 0 means success here and any other value means failure.
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SET_IPC_LOG_LEVEL", new b_2<Integer>() {
            @Override
            public void call(Integer errCode) {
                if (isFinishing()) return;
                if (dismissAndCheckTimeout(errCode)) return;
                if (errCode == 0) {
                    showErrorToast(R.string.set_success);
                } else {
                    showErrorToast(R.string.set_failed);
                }
                dismissProgress();
            }
        }, this);
        // The reply object carries the result. 0 shows a download-failed snackbar. 1 opens
        // CameraLogDownloadActivity with the whole reply under the ipc_log_download_list extra.
        // Other results do nothing after the timeout check.
        rxManager.onWithLifecycle("EVENT_SMSGLOGDOWNLOAD_$_CAMERA_DOWNLOAD_IPC_LOG", new b_2<SMsgAVIoctrlIPCLogDownload>() {
            @Override
            public void call(SMsgAVIoctrlIPCLogDownload ipcLogDownload) {
                if (isFinishing()) return;
                if (dismissAndCheckTimeout(ipcLogDownload.getiResult())) return;
                com.f.a.f.a((Object) ("EVENT_SMSGLOGDOWNLOAD_$_CAMERA_DOWNLOAD_IPC_LOG ipcLogDownload :" + ipcLogDownload.toString()));
                switch (ipcLogDownload.getiResult()) {
                    case 0:
                        SnackbarHelper.makeShort(toolbarTitle, getString(R.string.cloud_storage_download_failed)).setErrorBackground().show2();
                        break;
                    case 1:
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(CameraDebugActivity.this, CameraLogDownloadActivity.class);
                        bundle.putSerializable("ipc_log_download_list", ipcLogDownload);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        }, this);
        rxManager.onWithLifecycle("EVENT_BATTERYINFO_$_CAMERA_GET_BATTERY_INFO", new b_2<BatteryInfo>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void call(BatteryInfo batteryInfo) {
                if (isFinishing()) return;
                com.f.a.f.a((Object) ("CameraDebugActivity EVENT_BATTERYINFO_$_CAMERA_GET_BATTERY_INFO  batteryInfo =" + batteryInfo.toString()));
                // When charging, the text shows the charging label followed by the raw battery
                // value in brackets.
                if (batteryInfo.getStatus() == 1) {
                    tvCameraBatteryInfo.setText(getString(R.string.charging) + "(" + batteryInfo.getBattery() + "%)");
                } else {
                    int battery = batteryInfo.getBattery();
                    // Clamps the value to 0 to 100 before display: -5 shows 0%, 130 shows 100%,
                    // and 57 stays 57%.
                    battery = battery <= 0 ? 0 : battery >= 100 ? 100 : battery;
                    tvCameraBatteryInfo.setText(battery + "%");
                }
            }
        }, this);
        // The reply itself is the power level; it is stored in powerLevel and then shown.
        rxManager.on("EVENT_INTEGER_$_CAMERA_GET_LOW_POWER_LEVEL", new b_2<Integer>() {
            @Override
            public void call(Integer errCode) {
                if (isFinishing()) return;
                powerLevel = errCode;
                showPowerLevel();
            }
        });
        // powerLevel was set by the popup before the request went out, so on success the listener
        // only redraws it.
        rxManager.on("EVENT_INTEGER_$_CAMERA_SET_LOW_POWER_LEVEL", new b_2<Integer>() {
            @Override
            public void call(Integer errCode) {
                if (isFinishing()) return;
                if (dismissAndCheckTimeout(errCode)) return;
                if (errCode == 1) {
                    showPowerLevel();
                    showErrorToast(R.string.set_success);
                } else {
                    showErrorToast(R.string.set_failed);
                }
            }
        });
        // Result of setBitrateAdapt. Success shows the requested value. Failure returns to the
        // last value read from the camera.
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SET_BITRATE_ADAPT", new b_2<Integer>() {
            @Override
            public void call(Integer errCode) {
                if (isFinishing()) return;
                if (dismissAndCheckTimeout(errCode)) return;
                if (errCode == 1) {
                    switchBitrateAdapt.setOpened(bitrateAdaptSwitch == 1);
                    showErrorToast(R.string.set_success);
                } else if (errCode == 0) {
                    // Example: the camera last reported 0, the user turns the switch on
                    // (bitrateAdaptSwitch 1), and the reply is 0, so the switch closes again.
                    // Before any read, bitrateAdaptState is -1, which also closes it.
                    switchBitrateAdapt.setOpened(bitrateAdaptState == 1);
                    showErrorToast(R.string.set_failed);
                }
                dismissProgress();
            }
        }, this);
        // Bitrate adapt read: 1 and 0 are kept in bitrateAdaptState as the fallback for failed
        // sets, and 2 reports a data error.
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_GET_BITRATE_ADAPT", new b_2<Integer>() {
            @Override
            public void call(Integer errCode) {
                if (isFinishing()) return;
                if (dismissAndCheckTimeout(errCode)) return;
                if (errCode == 1) {
                    bitrateAdaptState = 1;
                    switchBitrateAdapt.setOpened(true);
                } else if (errCode == 0) {
                    bitrateAdaptState = 0;
                    switchBitrateAdapt.setOpened(false);
                } else if (errCode == 2) {
                    showErrorToast(R.string.tutk_data_exception);
                }
                dismissProgress();
            }
        }, this);
        // This handler has no timeout check. A -999 from onIndexSelected matches none of the
        // branches, so only dismissProgress runs.
        rxManager.on("EVENT_INTEGER_$_CAMERA_SET_PTZ_SOUND", new b_2<Integer>() {
            @Override
            public void call(Integer errCode) {
                if (isFinishing()) return;
                if (errCode == 1) {
                    // Both success and failure set the switch from ptzSoundSwitch. That field
                    // holds the value just requested, and failure first flips it back.
                    switchViewPtzSound.setOpened(ptzSoundSwitch == 1);
                    showErrorToast(R.string.set_success);
                } else if (errCode == 0) {
                    // Example: the user asked for 1 and the reply is 0, so ptzSoundSwitch becomes
                    // 0 and the switch closes.
                    ptzSoundSwitch = ptzSoundSwitch == 1 ? 0 : 1;
                    switchViewPtzSound.setOpened(ptzSoundSwitch == 1);
                    showErrorToast(R.string.set_failed);
                } else if (errCode == 2) {
                    showErrorToast(R.string.tutk_data_exception);
                }
                dismissProgress();
            }
        });
        // Reads the PTZ sound state into ptzSoundSwitch, so a later failed set flips back from a
        // known value.
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_GET_PTZ_SOUND", new b_2<Integer>() {
            @Override
            public void call(Integer errCode) {
                if (isFinishing()) return;
                if (dismissAndCheckTimeout(errCode)) return;
                if (errCode == 1) {
                    ptzSoundSwitch = 1;
                    switchViewPtzSound.setOpened(true);
                } else if (errCode == 0) {
                    ptzSoundSwitch = 0;
                    switchViewPtzSound.setOpened(false);
                } else if (errCode == 2) {
                    showErrorToast(R.string.tutk_data_exception);
                }
                dismissProgress();
            }
        }, this);
        // The PIR alarm view attaches its own listeners to the same rxManager, tied to this
        // screen.
        mPirAlarmView.registerEventListeners(rxManager, this);
    }

    /**
     * position is used directly as an index into doorbellCallOptions, so it must be below the list
     * size; callers pass 0 to 2.
     */
    private void showDoorbellCall(int position) {
        if (!ListUtils.isNullOrEmpty(doorbellCallOptions)) {
            doorbellCallHiddenTxt.setText(doorbellCallOptions.get(position));
        }
        if (doorbellCallPopup != null) {
            doorbellCallPopup.selectItem(position);
        }
    }

    private void showDtimMode(int position) {
        if (!ListUtils.isNullOrEmpty(dtimStrengthOptions)) {
            // Example: mode 2 with a stored strength of 10 shows the third dtim_strength entry, a
            // colon, and then 10. Both cameraDetail and the list must be present.
            StringBuilder sb = new StringBuilder(dtimStrengthOptions.get(position) + ":" + cameraDetail.getWifiDtimStrengthVal());
            dtimHiddenTxt.setText(sb);
        }
        if (dtimPopup != null) {
            dtimPopup.selectItem(position);
        }
    }

    /**
     * Read request 33029 with no payload. Its send result, success or failure, chains into
     * getLocalServerIp.
     */
    private void getPushAddress() {
        if (camera != null) {
            camera.sendIOCtrl(33029, null);
        }
    }

    /**
     * The state goes in the first byte of a 4-byte payload and the other bytes stay 0, so turning
     * the switch on sends 1,0,0,0.
     */
    private void setPushAddress(int selectPosition) {
        if (camera != null) {
            showProgress();
            byte[] data = new byte[4];
            data[0] = ((byte) selectPosition);
            camera.sendIOCtrl(33031, data);
        }
    }

    private void getPtzSound() {
        if (camera != null) {
            camera.sendIOCtrl(33970, null);
        }
    }

    /**
     * Requires AppHelper.getLastSyncTime to be at least 20; otherwise only a toast is shown. Uses
     * the same 4-byte layout as setPushAddress.
     */
    private void setPtzSound(int selectedPosition) {
        if (AppHelper.getLastSyncTime() >= 20L) {
            if (camera != null) {
                showProgress();
                byte[] data = new byte[4];
                data[0] = ((byte) selectedPosition);
                camera.sendIOCtrl(33968, data);
            }
        } else {
            showToast("固件版本不支持");
        }
    }

    /**
     * Prefills the input with currentLocalServerIp. On confirm, the trimmed text becomes
     * localServerIpInput and is sent. The dialog is built even while finishing, but is shown only
     * when the screen is not finishing.
     */
    private void showLocalServerDialog() {
        com.afollestad.materialdialogs.f dialog = new com.afollestad.materialdialogs.f.a_2(this)
                .a("设置本地服务地址")
                .s(8289)
                .i(R.string.confirm)
                .a("输入本地IP地址", currentLocalServerIp, false, new com.afollestad.materialdialogs.f.d() {
                    @Override
                    public void a(@NonNull com.afollestad.materialdialogs.f dialog, CharSequence input) {
                        localServerIpInput = input.toString().trim();
                        setLocalServerIp(localServerIpInput);
                    }
                })
                .b();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Sets localServerIpInput itself because the debug-server buttons call this method without
     * going through the dialog, and the success listener reads that field.
     * AVIOCTRLDEFs.parseSMsgAVIoctlLocalIp packs the text into the request.
     */
    private void setLocalServerIp(String ipAddress) {
        if (camera != null) {
            localServerIpInput = ipAddress;
            showProgress();
            byte[] localIp = AVIOCTRLDEFs.parseSMsgAVIoctlLocalIp(ipAddress);
            camera.sendIOCtrl(33894, localIp);
        }
    }

    /**
     * Read with no payload; the reply reaches the GET_LOCAL_SERVER_IP listener.
     */
    private void getLocalServerIp() {
        if (camera != null) {
            camera.sendIOCtrl(33892, null);
        }
    }

    /**
     * Needs AppContext to hold a current camera, since the camera is used without a null check.
     * Registering this screen as the camera's IOTC listener is what routes send results to
     * sendIoCtrlSuccess and sendIoCtrlFailed.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews() {
        camera = AppContext.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);
        toolbarTitle.setText("设备详细信息");
        pushAddressSet.setOnStateChangedListener(switchStateListener);
        switchViewPtzSound.setOnStateChangedListener(switchStateListener);
        fullDuplex.setOnStateChangedListener(switchStateListener);
        switchBitrateAdapt.setOnStateChangedListener(switchStateListener);
        switchCameraPlayReconn.setOnStateChangedListener(switchStateListener);
        switchCameraPlayCmdDebug.setOnStateChangedListener(switchStateListener);
        // The play switches are restored from the same preference keys that the switch listener
        // writes.
        switchCameraPlayReconn.setOpened(PreferenceUtils.getBoolean(this, "CameraPlayViewTryReconnect"));
        switchCameraPlayCmdDebug.setOpened(PreferenceUtils.getBoolean(this, "CameraPlayCmdDebug"));
        mPirAlarmView.bindSwitchListener();
        // cameraDetail is read once here and reused by initData, showDtimMode and the full-duplex
        // failure path.
        cameraDetail = AppContext.getInstance().getCameraDetail();
        // Fills dtimManualValues, the list the manual DTIM picker is built from in
        // initDeviceSettings.
        initDtimManualValues();
        // Hardware fields are filled only when the cached detail belongs to this camera's UID;
        // otherwise they keep their layout text.
        if (cameraDetail != null && cameraDetail.getUid().equals(camera.getUid())) {
            hardwareVersion.setText(cameraDetail.getHardwareVersion());
            cpu.setText(cameraDetail.getCpu());
            sensor.setText(cameraDetail.getSensor());
            lens.setText(cameraDetail.getLens());
            // ddrform is split into two codes. Example: if highNibble gives 3 and lowNibble gives
            // 2, the text is DDR3 followed by the second tag label. Codes outside the listed cases
            // add nothing.
            int ddrF = ByteUtils.highNibble(((byte) cameraDetail.getDdrform()));
            int ddrTag = ByteUtils.lowNibble(((byte) cameraDetail.getDdrform()));
            StringBuilder DDRForm = new StringBuilder();
            switch (ddrF) {
                case 1:
                    DDRForm.append("DDR1");
                    break;
                case 2:
                    DDRForm.append("DDR2");
                    break;
                case 3:
                    DDRForm.append("DDR3");
                    break;
                case 4:
                    DDRForm.append("DDR4");
                    break;
            }
            switch (ddrTag) {
                case 1:
                    DDRForm.append("内置");
                    break;
                case 2:
                    DDRForm.append("外置");
                    break;
            }
            ddrForm.setText(DDRForm.toString());
            ddrSize.setText(String.format(getString(R.string.mb), cameraDetail.getDdrsize()));
            // Flash type matches only 1 or 2, and the yes/no fields below match only 0 or 1. Any
            // other code leaves the view unchanged.
            if (cameraDetail.getFlashtype() == 1) {
                flashType.setText("NorFlash");
            } else if (cameraDetail.getFlashtype() == 2)
                flashType.setText("Nandflash");
            flashSize.setText(String.format(getString(R.string.mb), cameraDetail.getFlashsize()));
            if (cameraDetail.getLan() == 0)
                lan.setText("无");
            else if (cameraDetail.getLan() == 1)
                lan.setText("有");
            // A code without a case keeps the layout text; the same holds for every switch below.
            switch (cameraDetail.getWireless()) {
                case 0:
                    wireless.setText("无");
                    break;
                case 1:
                    wireless.setText("内置WiFi");
                    break;
                case 2:
                    wireless.setText("外置WiFi");
                    break;
                case 3:
                    wireless.setText("内置3G4G");
                    break;
                case 4:
                    wireless.setText("外置3G4G");
                    break;
                default:
                    break;
            }
            if (cameraDetail.getPtz() == 0)
                ptz.setText("无");
            else if (cameraDetail.getPtz() == 1)
                ptz.setText("有");
            switch (cameraDetail.getTalk()) {
                case 0:
                    talk.setText("无");
                    break;
                case 1:
                    talk.setText("半双工");
                    break;
                case 2:
                    talk.setText("全双工");
                    break;
                default:
                    break;
            }
            if (cameraDetail.getSpeaker() == 0)
                speaker.setText("无");
            else if (cameraDetail.getSpeaker() == 1)
                speaker.setText("有");
            if (cameraDetail.getMic() == 0)
                microphone.setText("无");
            else if (cameraDetail.getMic() == 1)
                microphone.setText("有");
            switch (cameraDetail.getIrcut()) {
                case 0:
                    ircut.setText("无");
                    break;
                case 1:
                    ircut.setText("硬件自动侦测切换");
                    break;
                case 2:
                    ircut.setText("软件侦测控制切换");
                    break;
                default:
                    break;
            }
            if (cameraDetail.getInfrared() == 0)
                infrared.setText("无");
            else if (cameraDetail.getInfrared() == 1)
                infrared.setText("有");
            if (cameraDetail.getPhotoresistors() == 0)
                photoresistors.setText("无");
            else if (cameraDetail.getPhotoresistors() == 1)
                photoresistors.setText("有");
            switch (cameraDetail.getButton()) {
                case 0:
                    button.setText("无");
                    break;
                case 1:
                    button.setText("有复位按键");
                    break;
                case 3:
                    button.setText("有复位按键和其他功能按键");
                    break;
                default:
                    break;
            }
            switch (cameraDetail.getLight()) {
                case 0:
                    light.setText("无");
                    break;
                case 1:
                    light.setText("单色指示灯");
                    break;
                case 3:
                    light.setText("双色指示灯");
                    break;
                default:
                    break;
            }
            if (cameraDetail.getTfcard() == 0)
                tfcard.setText("无");
            else if (cameraDetail.getTfcard() == 1)
                tfcard.setText("有");
            if (cameraDetail.getUsbstorage() == 0)
                usbstorage.setText("无");
            else if (cameraDetail.getUsbstorage() == 1)
                usbstorage.setText("有");

            // RSSI is shown only for a non-LAN link that has AP info. An SSID of LAN in any letter
            // case, or missing AP info, shows the text null.
            if (!cameraDetail.getWifissid().toUpperCase().equals("LAN") && camera.getCameraApInfo() != null) {
                tvApRssi.setText(camera.getCameraApInfo().getRssi() + " dBm");
            } else {
                tvApRssi.setText("null");
            }

            softwareVersion.setText(cameraDetail.getSoftwareVersion());
            switch (cameraDetail.getResolution()) {
                case 1:
                    resolution.setText("720P");
                    break;
                case 2:
                    resolution.setText("960P");
                    break;
                case 3:
                    resolution.setText("1080P");
                    break;
                default:
                    break;
            }

            videoformat.setText(cameraDetail.getVideoformat());
            audioformat.setText(cameraDetail.getAudioformat());
            ipaddr.setText(cameraDetail.getIpaddr());
            netmask.setText(cameraDetail.getNetmask());
            gwaddr.setText(cameraDetail.getGwaddr());
            macaddr.setText(cameraDetail.getMacaddr());
            wifissid.setText(cameraDetail.getWifissid());
            // The MCU version is shown, and handed to the PIR alarm view, only for cameras in
            // these GID ranges.
            if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
                mcu.setText(Integer.toString(cameraDetail.getMcuVersion()));
                mPirAlarmView.setMcuVersion(cameraDetail.getMcuVersion());
            } else {
                mcu.setText("null");
            }
            switch (cameraDetail.getProtocol()) {
                case 0:
                    protocol.setText("无任何协议支持");
                    break;
                case 1:
                    protocol.setText("支持TUTK协议");
                    break;
                case 2:
                    protocol.setText("支持示例私有广播协议");
                    break;
                case 3:
                    protocol.setText("支持TUTK和示例私有广播协议");
                    break;
                case 4:
                    protocol.setText("支持ONVIF协议");
                    break;
                case 5:
                    protocol.setText("支持TUTK和ONVIF协议");
                    break;
                case 6:
                    protocol.setText("支持ONVIF和示例私有广播协议");
                    break;
                case 7:
                    protocol.setText("支持TUTK、ONVIF和示例私有广播协议");
                    break;
                default:
                    break;
            }
            // The value of AppHelper.getLastSyncTime is shown as the protocol version. The same
            // number gates features throughout this class (11, 16, 17 and 20).
            softwareProtocolVersion.setText(String.valueOf(AppHelper.getLastSyncTime()));
            // App-side IOTC and AV library versions come from the linked library calls and are
            // shown as dotted bytes through ByteUtils.intToBytes and
            // StringUtils.formatBytesAsDotted.
            int[] iotcVersion = new int[1];
            IOTCAPIs.IOTC_Get_Version(iotcVersion);
            iotcapisVersionApp.setText(StringUtils.formatBytesAsDotted(ByteUtils.intToBytes(iotcVersion[0])));
            int avVersion = AVAPIs.avGetAVApiVer();
            avapisVersionApp.setText(StringUtils.formatBytesAsDotted(ByteUtils.intToBytes(avVersion)));
            // Camera-side library versions are shown only when that value is at least 11 and the
            // strings are not empty.
            if (AppHelper.getLastSyncTime() >= 11L) {
                if (!TextUtils.isEmpty(cameraDetail.getIOTCApisVersion())) {
                    iotcapisVersionIpc.setText(cameraDetail.getIOTCApisVersion());
                }
                if (!TextUtils.isEmpty(cameraDetail.getAVApisVersion())) {
                    avapisVersionIpc.setText(cameraDetail.getAVApisVersion());
                }
            }
            // Sets the full-duplex switch from the cached detail; the failure path of
            // SET_FULL_DUPLEX returns to this same value.
            fullDuplex.setOpened(cameraDetail.getFullDuplexVal() == 1);
        }
        // A single St_SInfoEx object is shared: it is handed to checkSessionEx and read by the
        // result callback, whose fields are only used when the result is 0.
        final St_SInfoEx sessionInfo = new St_SInfoEx();
        subscription = e_2.a(1).a(b.g.a_2.d()).d(new e<Integer, Integer>() {
            @Override
            public Integer call(Integer integer) {
                return AppContext.getCameraCache().checkSessionEx(sessionInfo);
            }
        }).a(b.a.b.a_2.a()).b(new b_2<Integer>() {
            @Override
            public void call(Integer ret) {
                // 0 fills the connection fields, -14 or -22 make the camera cache stop connecting,
                // and any other result is only logged.
                if (ret == 0) {
                    uuid.setText(new String(sessionInfo.UID));
                    connectIpAddr.setText(new String(sessionInfo.RemoteIP));
                    port.setText(String.valueOf(sessionInfo.RemotePort));
                    // Mode codes above 2 leave the connect-mode text unchanged.
                    switch (sessionInfo.Mode) {
                        case 0:
                            connectMode.setText("P2P mode");
                            break;
                        case 1:
                            connectMode.setText("Relay mode");
                            break;
                        case 2:
                            connectMode.setText("LAN mode");
                            break;
                        default:
                            break;
                    }
                    // Masking with 0xFF shows these values as 0 to 255, so a stored -1 shows as
                    // 255.
                    localNatType.setText(String.valueOf(sessionInfo.LocalNatType & 0xFF));
                    remoteNatType.setText(String.valueOf(sessionInfo.RemoteNatType & 0xFF));
                    relayType.setText(String.valueOf(sessionInfo.RelayType & 0xFF));
                    netState.setText(String.valueOf(sessionInfo.NetState));
                    remoteWanIp.setText(new String(sessionInfo.RemoteWANIP));
                    remoteWanPort.setText(String.valueOf(sessionInfo.RemoteWANPort));
                    isSecure.setText(String.valueOf(sessionInfo.isSecure & 0xFF));
                } else if (ret == -14 || ret == -22) {
                    AppContext.getCameraCache().stopConnect();
                } else {
                    com.f.a.f.b("CameraDebugActivity--IOTC_Session_Check_ExSubscription ret = " + ret);
                }
            }
        });
        // Request 33954 goes out only for cameras in these GID ranges; a failed send shows a toast
        // in sendIoCtrlFailed.
        if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
            camera.sendIOCtrl(33954, null);
        }
        // Lets the PIR alarm view drive this screen's progress indicator and toasts.
        mPirAlarmView.setUIHandleCallback(new BaseLayout.UiHandleCallback() {
            @Override
            public void showLoading() {
                // Qualified with CameraDebugActivity.this because this anonymous class declares
                // its own showProgress(int, int). That method hides the activity's no-argument
                // showProgress from an unqualified call.
                CameraDebugActivity.this.showProgress();
            }

            @Override
            public void hideLoading() {
                dismissProgress();
            }

            @Override
            public void showProgress(int stringId, int iconId) {
                showIconToast(stringId, iconId);
            }

            @Override
            public void showError(int stringId) {
                showErrorToast(stringId);
            }
        });
    }

    /**
     * Device-setting popups and reads need cameraDetail. The push-address read always runs and
     * starts the local-server read chain. The PTZ sound read needs a value of at least 20. Both
     * log popups are always built here, and onClick relies on them.
     */
    @Override
    protected void initData() {
        if (cameraDetail != null) {
            initDeviceSettings();
        }
        getPushAddress();
        if (AppHelper.getLastSyncTime() >= 20L) {
            getPtzSound();
        }
        initLogDownloadPopup(); // IPC 日志文件
        initLogLevelPopup(); // IPC 日志记录等级
    }

    /**
     * Doorbell and power popups and reads need at least 16, DTIM needs at least 17, and all of
     * them need a camera in these GID ranges. Popups that are not built stay null, and their
     * buttons then do nothing.
     */
    private void initDeviceSettings() {
        if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
            if (AppHelper.getLastSyncTime() >= 16L) {
                initDoorbellCallPopup();
                getDoorbellCall();
                initPowerLevelPopup();
                getPowerLevel();
            }
            if (AppHelper.getLastSyncTime() >= 17L) {
                initDtimPopup();
                initDtimManualPopup();
                getDtim();
            }
        }
    }

    /**
     * One handler for all toolbar and row buttons, chosen by view id. Several branches repeat a
     * version check before opening a popup.
     */
    @OnClick({R2.id.toolbar_back,
            R2.id.firmware_test_ver_btn,
            R2.id.set_local_service_address,
            R2.id.set_doorbell_call,
            R2.id.set_dtim,
            R2.id.log_download_btn,
            R2.id.log_level_set_btn,
            R2.id.set_power_level,
            R2.id.debug_test_server,
            R2.id.debug_web_server})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.firmware_test_ver_btn) {
            // Any open firmware screen is finished first, so only one instance runs; a new one
            // then starts with IPCFirmwareType set to 1.
            AppManager.getInstance().finishActivityByClass(CameraFirmwareActivity.class);
            Intent intent = new Intent(this, CameraFirmwareActivity.class);
            intent.putExtra("IPCFirmwareType", "1");
            startActivity(intent);
        } else if (id == R.id.set_local_service_address) {
            showLocalServerDialog();
        } else if (id == R.id.set_doorbell_call) {
            // Below 16 a snackbar is shown. At or above 16, a popup left null by
            // initDeviceSettings makes the tap do nothing.
            if (AppHelper.getLastSyncTime() >= 16L) {
                if (doorbellCallPopup != null) {
                    doorbellCallPopup.toggle(doorbellCallHiddenTxt);
                }
            } else {
                SnackbarHelper.makeLong(toolbarTitle, getString(R.string.play_not_have_addition1)).setErrorBackground().show2();
            }
        } else if (id == R.id.set_dtim) {
            if (AppHelper.getLastSyncTime() >= 17L) {
                if (dtimPopup != null) {
                    dtimPopup.toggle(dtimHiddenTxt);
                }
            } else {
                SnackbarHelper.makeLong(toolbarTitle, getString(R.string.play_not_have_addition1)).setErrorBackground().show2();
            }
        } else if (id == R.id.log_download_btn) {
            // Both log buttons check for at least 17 before toggling the popups built in initData.
            if (AppHelper.getLastSyncTime() >= 17L) {
                logDownloadPopup.toggle(toolbarTitle);
            } else {
                SnackbarHelper.makeLong(toolbarTitle, getString(R.string.current_firmware_version_too_low)).setErrorBackground().show2();
            }
        } else if (id == R.id.log_level_set_btn) {
            if (AppHelper.getLastSyncTime() >= 17L) {
                logLevelPopup.toggle(toolbarTitle);
            } else {
                SnackbarHelper.makeLong(toolbarTitle, getString(R.string.current_firmware_version_too_low)).setErrorBackground().show2();
            }
        } else if (id == R.id.set_power_level) {
            // No version check here; the popup exists only if initDeviceSettings built it.
            if (powerLevelPopup != null) {
                powerLevelPopup.toggle(layoutSetPowerLevel);
            }
        } else if (id == R.id.debug_test_server) {
            // Both server buttons send a fixed address through setLocalServerIp, so their success
            // is handled the same way as a typed address.
            setLocalServerIp("http://debug.host.example/");
        } else if (id == R.id.debug_web_server) {
            setLocalServerIp("https://live.host.example/");
        }
    }

    /**
     * Builds the doorbell popup from the doorbell_call_time array. A pick of 0 to 2 becomes
     * doorbellCallValue and is sent; any other position sends the previous value unchanged.
     */
    private void initDoorbellCallPopup() {
        doorbellCallOptions = getStringList(R.array.doorbell_call_time);
        doorbellCallPopup = new SingleChoosePopup(this, doorbellCallOptions, 4);
        doorbellCallPopup.setTitle(getString(R.string.doorbell_call_push));
        doorbellCallPopup.setOnChoiceListener(new SingleChoosePopup.OnChoiceListener() {
            @Override
            public void onItemSelected(int position) {
                doorbellCallPopup.dismiss();
                switch (position) {
                    case 0:
                        doorbellCallValue = 0;
                        break;
                    case 1:
                        doorbellCallValue = 1;
                        break;
                    case 2:
                        doorbellCallValue = 2;
                        break;
                    default:
                        break;
                }
                sendDoorbellCall();
            }
        });
    }

    private void initDtimPopup() {
        dtimStrengthOptions = getStringList(R.array.dtim_strength);
        dtimPopup = new SingleChoosePopup(this, dtimStrengthOptions, 4);
        dtimPopup.setTitle("Dtim强度设置(设置成功后，摄像机会重启)");
        dtimPopup.setOnChoiceListener(new SingleChoosePopup.OnChoiceListener() {
            @Override
            public void onItemSelected(int position) {
                dtimPopup.dismiss();
                // Positions 1 and 2 set fixed strengths 1 and 10. Position 0 sends with
                // dtimStrength left as it was. Position 3 sets the mode and leaves the send to the
                // manual picker.
                switch (position) {
                    case 0:
                        dtimMode = 0;
                        sendDtim();
                        break;
                    case 1:
                        dtimMode = 1;
                        dtimStrength = 1;
                        sendDtim();
                        break;
                    case 2:
                        dtimMode = 2;
                        dtimStrength = 10;
                        sendDtim();
                        break;
                    case 3:
                        dtimMode = 3;
                        if (dtimManualPopup != null) {
                            dtimManualPopup.toggle(setDtim);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * On confirm, index data becomes strength data + 1, so index 0 gives 1 and index 9 gives 10.
     * An index out of range keeps the previous strength but still sends, with dtimMode already set
     * to 3.
     */
    private void initDtimManualPopup() {
        List<String> string = getStringList(R.array.dtim_strength_text);
        dtimManualPopup = new WheelPickerPopWindow(this, string, dtimManualValues);
        dtimManualPopup.setTitle(getString(R.string.manual_setting));
        dtimManualPopup.setOnPickListener(new WheelPickerPopWindow.OnPickListener() {
            @Override
            public void onConfirm(int position, int data) {
                if (data >= 0 && data < dtimManualValues.size()) {
                    dtimStrength = data + 1;
                }
                sendDtim();
            }
        });
    }

    /**
     * Built from ipc_log_file with every entry visible. Position 7 opens the log download screen
     * with no reply attached; any other non-negative position requests that log type by its index.
     */
    private void initLogDownloadPopup() {
        List<String> string = getStringList(R.array.ipc_log_file);
        logDownloadPopup = new SingleChoosePopup(this, string, string.size());
        logDownloadPopup.setTitle(getString(R.string.device_log));
        logDownloadPopup.setOnChoiceListener(new SingleChoosePopup.OnChoiceListener() {
            @Override
            public void onItemSelected(int position) {
                logDownloadPopup.dismiss();
                if (position == 7) {
                    Intent intent = new Intent(CameraDebugActivity.this, CameraLogDownloadActivity.class);
                    startActivity(intent);
                } else if (position >= 0) {
                    downloadIpcLog(position);
                }
            }
        });
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the resource array, so callers must not
     * add to or remove from it.
     */
    private List<String> getStringList(int array) {
        return Arrays.asList(getResources().getStringArray(array));
    }

    /**
     * Read with no payload; the reply reaches the GET_DOORBELL_CALL listener, and a failed send
     * shows a toast.
     */
    private void getDoorbellCall() {
        if (camera != null) {
            camera.sendIOCtrl(32551, null);
        }
    }

    /**
     * Sends doorbellCallValue packed by AVIOCTRLDEFs.parseSMsgAVIoctrlDoorbellCall. A successful
     * send starts the doorbell timeout in sendIoCtrlSuccess.
     */
    private void sendDoorbellCall() {
        if (camera != null) {
            showProgress();
            byte[] doorbell = AVIOCTRLDEFs.parseSMsgAVIoctrlDoorbellCall(doorbellCallValue);
            camera.sendIOCtrl(32553, doorbell);
        }
    }

    /**
     * The GID check comes first and returns after a toast; after that the value must be at least
     * 20. The switch state is corrected only by the SET_BITRATE_ADAPT listener.
     */
    private void setBitrateAdapt(int type) {
        if (!CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
            showToast("LiteOs才支持");
            return;
        }
        if (AppHelper.getLastSyncTime() >= 20L) {
            if (camera != null) {
                showProgress();
                byte[] request = AVIOCTRLDEFs.parseSMsgAVIoctrlBitrateAdapt(type);
                camera.sendIOCtrl(33952, request);
            }
        } else {
            showToast("固件版本不支持");
        }
    }

    /**
     * Its send result, success or failure, chains into getCamParams.
     */
    private void getDtim() {
        if (camera != null) {
            camera.sendIOCtrl(33921, null);
        }
    }

    /**
     * Packs the current dtimMode and dtimStrength; every popup path sets them before calling this
     * method.
     */
    private void sendDtim() {
        if (camera != null) {
            showProgress();
            byte[] request = AVIOCTRLDEFs.parseSMsgAVIoctrlDtimContent(dtimMode, dtimStrength);
            camera.sendIOCtrl(33923, request);
        }
    }

    /**
     * Appends 1 to 10 as strings. Each call appends another run, and initViews calls it once.
     */
    private void initDtimManualValues() {
        for (int i = 1; i <= 10; i++) {
            dtimManualValues.add(Integer.toString(i));
        }
    }

    /**
     * Request 32549 with no payload, sent after the DTIM read. A failed send shows the cam-info
     * failure toast.
     */
    private void getCamParams() {  //get_cam_params
        if (camera != null) {
            camera.sendIOCtrl(32549, null);
        }
    }

    /**
     * The confirm callback turns isSet into fullDuplexValue 1 or 0, shows progress and sends. The
     * switch is set only by the result listener.
     */
    private void showFullDuplexDialog(boolean isSet) {
        new com.afollestad.materialdialogs.f.a_2(this)
                .a(R.string.warm_reminder)
                .b("该功能只针对LiteOs机型有效，设置后摄像机需要重启才能生效，大概需要1-2分钟，请耐心等待。")
                .i(R.string.confirm)
                .m(R.string.cancel)
                .c(false)
                .a(new com.afollestad.materialdialogs.f.j() {
                    @Override
                    public void a(@NonNull com.afollestad.materialdialogs.f dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                        if (isSet) {
                            fullDuplexValue = 1;
                        } else {
                            fullDuplexValue = 0;
                        }
                        showProgress();
                        setFullDuplex(fullDuplexValue);
                    }
                })
                .b()
                .show();
    }

    /**
     * No progress is shown here because the dialog callback shows it before calling this method.
     */
    private void setFullDuplex(int status) {
        if (camera != null) {
            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlAudioDuplexContent(status);
            camera.sendIOCtrl(33925, data);
        }
    }

    /**
     * Requests log type type with the two other fields set to 0. A successful send starts the log
     * download timeout, and the reply arrives as the log download event.
     */
    private void downloadIpcLog(int type) {
        if (camera != null) {
            com.f.a.f.a((Object) ("startDownloadIpcLog start curLogSelectPos:" + type));
            showProgress();
            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlDownloadIPCLog(type, 0, 0);
            camera.sendIOCtrl(33938, data);
        }
    }

    private void initLogLevelPopup() {
        // Seven fixed level names; the picked index 0 to 6 is what gets sent as the level.
        List<String> string = Arrays.asList(new String[]{"LOG_LEVEL_RESERVED", "LOG_LEVEL_ERROR", "LOG_LEVEL_WARNING", "LOG_LEVEL_NOTICE", "LOG_LEVEL_NORMAL", "LOG_LEVEL_INFO", "LOG_LEVEL_DEBUG"});
        logLevelPopup = new SingleChoosePopup(this, string, string.size());
        logLevelPopup.setTitle(getString(R.string.log_level_set));
        logLevelPopup.setOnChoiceListener(new SingleChoosePopup.OnChoiceListener() {
            @Override
            public void onItemSelected(int position) {
                logLevelPopup.dismiss();
                setIpcLogLevel(position);
            }
        });
    }

    /**
     * Packs the level with AVIOCTRLDEFs.parseSMsgAVIoctrlLogLevel. The reply reaches the
     * SET_IPC_LOG_LEVEL listener, where 0 means success.
     */
    private void setIpcLogLevel(int type) {
        if (camera != null) {
            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlLogLevel(type);
            com.f.a.f.a((Object) ("setIpcLogLevel setIpcLogLevel:" + type + "   " + Arrays.toString(data)));
            camera.sendIOCtrl(33936, data);
        }
    }

    /**
     * The picked index is stored as powerLevel before sending, so the success listener can show
     * it.
     */
    private void initPowerLevelPopup() {
        List<String> string = getStringList(R.array.ipc_power_level);
        powerLevelPopup = new SingleChoosePopup(this, string, string.size());
        powerLevelPopup.setTitle("设置功耗级别");
        powerLevelPopup.setOnChoiceListener(new SingleChoosePopup.OnChoiceListener() {
            @Override
            public void onItemSelected(int position) {
                powerLevelPopup.dismiss();
                powerLevel = position;
                setPowerLevel();
            }
        });
    }

    /**
     * Also reselects the power level popup from powerLevel.
     */
    private void showPowerLevel() {
        // Example: powerLevel 2 shows the label followed by 2 and selects the third popup entry;
        // -1 shows -1.
        tvCurPowerLevel.setText("功耗级别:".concat(String.valueOf(powerLevel)));
        if (powerLevelPopup != null) {
            powerLevelPopup.selectItem(powerLevel);
        }
    }

    /**
     * 发送功耗报文
     */
    private void setPowerLevel() {
        // Unlike most senders, this one also requires an active connection, and it shows a
        // snackbar when the camera is not connected.
        if (camera != null && camera.isConnected()) {
            showProgress();
            byte[] lowPowerRequest = AVIOCTRLDEFs.parseSMsgAVIoctrlUltralLowPWR(powerLevel);
            camera.sendIOCtrl(33912, lowPowerRequest);
        } else {
            SnackbarHelper.makeLong(toolbarTitle, getString(R.string.device_unconnect)).setErrorBackground().show2();
        }
    }

    /**
     * 获取当前功耗等级
     */
    private void getPowerLevel() {
        // Also requires an active connection; the reply is stored in powerLevel by the
        // GET_LOW_POWER_LEVEL listener.
        if (camera != null && camera.isConnected()) {
            com.f.a.f.c("CameraSettingActivity   getLowPowerLevel");
            camera.sendIOCtrl(33914, null);
        } else {
            SnackbarHelper.makeLong(toolbarTitle, getString(R.string.device_unconnect)).setErrorBackground().show2();
        }
    }

    /**
     * Sets the trimmed topic on both the MiPush and FCM topic managers, then shows success without
     * waiting for either of them.
     */
    public void bindTestTopic(View view) {
        new com.afollestad.materialdialogs.f.a_2(this)
                .b("请输入你要绑定的标签：")
                .s(8289)
                .i(R.string.confirm)
                .a("输入你要绑定的标签", "", false, new com.afollestad.materialdialogs.f.d() {
                    @Override
                    public void a(@NonNull com.afollestad.materialdialogs.f dialog, CharSequence input) {
                        String topic = input.toString().trim();
                        MiPushManager.getInstance().setTopic(CameraDebugActivity.this, topic);
                        FcmTopicManager.getInstance().setTopic(CameraDebugActivity.this, topic);
                        showErrorToast(R.string.set_success);
                    }
                })
                .b()
                .show();
    }

    /**
     * Removes the trimmed topic from both the MiPush and FCM topic managers, then shows success
     * without waiting for either of them.
     */
    public void unbindTestTopic(View view) {
        new com.afollestad.materialdialogs.f.a_2(this)
                .b("请输入你要解绑的标签：")
                .s(8289)
                .i(R.string.confirm)
                .a("输入你要解绑的标签", "", false, new com.afollestad.materialdialogs.f.d() {
                    @Override
                    public void a(@NonNull com.afollestad.materialdialogs.f dialog, CharSequence input) {
                        String topic = input.toString().trim();
                        MiPushManager.getInstance().unsetTopic(CameraDebugActivity.this, topic);
                        FcmTopicManager.getInstance().unsetTopic(CameraDebugActivity.this, topic);
                        showErrorToast(R.string.set_success);
                    }
                })
                .b()
                .show();
    }

    @Override
    public void onBackPressed() {
        // Removes this screen from the AppManager stack it joined in onCreate, then runs the
        // normal back handling.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The PIR view is released and cleared before super.onDestroy. The camera listener is
        // removed afterwards, so no further send results reach this screen.
        addSubscription(subscription);
        mPirAlarmView.release();
        mPirAlarmView = null;
        super.onDestroy();
        if (camera != null) {
            camera.unregisterIOTCListener(this);
            camera = null;
        }
        switchStateListener = null;
    }

    /**
     * Maps each timeout index given to subscribe in sendIoCtrlSuccess to the event for that
     * request, and posts -999 on it. Each result listener then sees the timeout through the same
     * path as a real reply. The index constants (0 to 7) must stay in step with the subscribe
     * calls.
     */
    @Override
    public void onIndexSelected(int index) {
        switch (index) {
            case pushAddressEvent:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_PUSH_ADDRESS", -999);
                break;
            case localServerIpEvent:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_LOCAL_SERVER_IP", -999);
                break;
            case doorbellCallEvent:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_DOORBELL_CALL", -999);
                break;
            case dtimEvent:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_DTIM", -999);
                break;
            case logDownloadEvent:
                // The log download listener expects a reply object, so the timeout is wrapped in
                // one whose result is -999.
                SMsgAVIoctrlIPCLogDownload ipcLogDownload = new SMsgAVIoctrlIPCLogDownload(-999);
                RxBus.getInstance().post("EVENT_SMSGLOGDOWNLOAD_$_CAMERA_DOWNLOAD_IPC_LOG", ipcLogDownload);
                break;
            case lowPowerEvent:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_LOW_POWER_LEVEL", -999);
                break;
            case trigger433SoundEvent:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_433_TRIGGER_SOUND", -999);
                break;
            case ptzSoundEvent:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_PTZ_SOUND", -999);
                break;
            default:
                break;
        }
    }

    /**
     * Runs when a request was sent, not when the camera replied. Set requests start their timeout
     * index, the push-address read chains the local-server read, and the DTIM read chains
     * getCamParams. Results for another camera's UID are ignored.
     */
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if (isFinishing()) {
            return;
        }
        if (camera != null && camera.getUid().equals(uid)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 32553:
                    subscribe(doorbellCallEvent, this);
                    break;
                case 33029:
                    getLocalServerIp();
                    break;
                case 33031:
                    subscribe(pushAddressEvent, this);
                    break;
                case 33894:
                    subscribe(localServerIpEvent, this);
                    break;
                case 33912:
                    subscribe(lowPowerEvent, this);
                    break;
                case 33921:
                    getCamParams();
                    break;
                case 33923:
                    subscribe(dtimEvent, this);
                    break;
                case 33938:
                    subscribe(logDownloadEvent, this);
                    break;
                case 33958:
                    subscribe(trigger433SoundEvent, this);
                    break;
                case 33968:
                    subscribe(ptzSoundEvent, this);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Set requests dismiss progress and report failure. Read requests only show a toast. The
     * push-address and DTIM reads still chain their follow-up read, as they do on success.
     */
    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (isFinishing()) {
            return;
        }
        if (camera != null && camera.getUid().equals(uid)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 32549:
                    showErrorToast(R.string.get_cam_info_fail);
                    break;
                case 32551:
                    showFailToast("获取门铃失败", R.drawable.common_ic_toast_failed);
                    break;
                case 32553:
                    dismissProgress();
                    showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
                    break;
                case 33029:
                    showToast("获取服务器推送地址失败");
                    getLocalServerIp();
                    break;
                case 33031:
                    dismissProgress();
                    showErrorToast(R.string.set_failed);
                    break;
                case 33892:
                    showToast("获取本地服务ip地址失败");
                    break;
                case 33894:
                    dismissProgress();
                    showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
                    break;
                case 33912:
                    dismissProgress();
                    showErrorToast(R.string.set_failed);
                    break;
                case 33921:
                    showFailToast("获取Dtim强度失败", R.drawable.common_ic_toast_failed);
                    getCamParams();
                    break;
                case 33923:
                    dismissProgress();
                    showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
                    break;
                case 33925:
                    dismissProgress();
                    showErrorToast(R.string.set_failed);
                    break;
                case 33938:
                    dismissProgress();
                    SnackbarHelper.makeShort(toolbarTitle, getString(R.string.cloud_storage_download_failed)).setErrorBackground().show2();
                    break;
                case 33952:
                    dismissProgress();
                    break;
                case 33954:
                    showToast("获取码率自适应开关失败");
                    break;
                case 33958:
                    dismissProgress();
                    showErrorToast(R.string.set_failed);
                    break;
                case 33968:
                    dismissProgress();
                    showErrorToast(R.string.set_failed);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only for this screen's camera: clears any progress indicator and reports the device as not
     * connected.
     */
    @Override
    public void onCameraConnectFailed(String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }
}
