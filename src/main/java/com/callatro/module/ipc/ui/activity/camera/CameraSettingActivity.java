/*
 * Runs the settings screen for the camera held as current in AppContext. initViews takes that
 * camera and registers the activity as its IOTC listener. updateViewsByModel, onStart and
 * showCameraInfo then show or hide rows based on the master flag, launch mode, last sync time and
 * SD card state. Commands go out as IO control requests (info, format, reboot) or as MessageSender
 * pushes (unbind, delete share), and replies come back as RxBus events registered in onCreate.
 * Send callbacks arm subscriptions keyed by the event indices. onIndexSelected turns an index into
 * a -999 post on the matching event, which each handler first passes to dismissAndCheckTimeout.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserPreferences;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraCommProtocolVersion;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.api.ElinkApi;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.socket.send.MessageSender;
import com.callatro.lib.common.socket.send.SendCallback;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.push.fcm.FcmTopicManager;
import com.callatro.lib.push.mipush.MiPushManager;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.ui.activity.liteos.LiteOsCameraPlayActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.functions.Action1;

/**
 * The activity is the listener for three sources: the camera (IOCtrlListener), pushManager
 * (SendCallback) and the inherited subscribe helpers (IndexListener).
 */
public class CameraSettingActivity extends BaseActivity implements IndexListener, SendCallback, IOCtrlListener
{
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Shown when the last sync time is at least 3, in launch mode 153 under the "nc" key or for
     * the master, or once the camera reports protocol 3 or higher in mode 153.
     */
    @BindView(R2.id.cam_setting_down)
    LinearLayout camSettingDown;
    @BindView(R2.id.camera_name_btn)
    RelativeLayout cameraNameBtn;
    @BindView(R2.id.camera_name_txt)
    TextView cameraNameTxt;

    @BindView(R2.id.ll_camera_setting_info)
    LinearLayout llCameraSettingInfo;
    @BindView(R2.id.hint_update_img)
    ImageView hintUpdateImg;
    @BindView(R2.id.basic_info_btn)
    RelativeLayout basicInfoBtn;
    @BindView(R2.id.basic_set_line)
    View basicSetLine;
    @BindView(R2.id.basic_settings_btn)
    RelativeLayout basicSettingsBtn;
    @BindView(R2.id.setting_alarm_btn)
    RelativeLayout settingAlarmBtn;
    @BindView(R2.id.change_password_btn)
    RelativeLayout changePasswordBtn;

    @BindView(R2.id.ll_sdcard_info)
    LinearLayout llSdcardInfo;
    @BindView(R2.id.total_size)
    TextView totalSize;
    @BindView(R2.id.residue)
    TextView residue;

    @BindView(R2.id.ly_camera_setting)
    LinearLayout lyCameraSetting;
    @BindView(R2.id.ly_camera_setting_another)
    LinearLayout lyCameraSettingAnother;

    /**
     * onStart sets this row's visibility from the master flag and launch mode, and showCameraInfo
     * then overrides it from the SD card state.
     */
    @BindView(R2.id.format_btn)
    RelativeLayout sdcardFormat;
    @BindView(R2.id.reboot_camera)
    RelativeLayout rebootCamera;
    @BindView(R2.id.setting_wifi)
    RelativeLayout settingWifi;
    @BindView(R2.id.alarm_push_switch)
    SwitchView alarmPushSwitch;

    /**
     * Reads "unbind device" for the master and "delete share" otherwise. It is hidden for demo
     * accounts, in launch mode 152 and during monkey runs.
     */
    @BindView(R2.id.unbind_camera_btn)
    TextView unBindCameraBtn;
    /**
     * Holds the format row's status label: the SD error text when the total capacity is -1, or the
     * formatting text after a successful format on a master device.
     */
    @BindView(R2.id.tv_format)
    TextView tvFormat;

    /**
     * The current camera from AppContext, set in initViews and cleared in onDestroy after
     * unregistering; the null checks in callbacks cover replies that arrive after that.
     */
    private Camera camera;
    /**
     * Last detail read from AppContext; it is used only when its uid matches the current camera's
     * uid.
     */
    private CameraDetail cameraDetail;

    /**
     * Indices passed to subscribe and subscribeWithTimeout; onIndexSelected maps each back to the
     * RxBus event it posts -999 on.
     */
    private final int eventAllInfo = 0;
    private final int eventFormat = 1;
    private final int eventDeleteShareFailed = 2;
    private final int eventUnbindFailed = 3;

    private boolean initialized = true;
    private boolean unbindPending = false;
    private boolean loading = false;

    /**
     * Created with this activity as its SendCallback, so onPrepare and onResult here drive the
     * progress dialog and subscription; onDestroy clears the callback.
     */
    private MessageSender pushManager;
    private String pendingUid = "";
    private String pendingName = "";

    /**
     * Layout inflated for this screen by the base activity.
     */
    @Override
    protected int getLayoutId2() {
        return R.layout.activity_camera_setting;
    }

    /**
     * A current camera must already be set in AppContext: registerIOTCListener is called on it
     * without a null check, and later steps read it.
     */
    @Override
    protected void initViews()
    {
        toolbarTitle.setText(R.string.setting);

        camera = AppContext.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);

        // Built after the camera so that unbind and delete-share pushes can report back through
        // onPrepare and onResult.
        pushManager = new MessageSender(this);

        // 下发消息开关
        alarmPushSwitch.setOnStateChangedListener(stateListener);
        // ActivityManager.isUserAMonkey is true under the monkey UI exerciser, so the unbind
        // button is hidden to keep random taps from unbinding the camera.
        if (ActivityManager.isUserAMonkey())
        {
            RxView.visibility(unBindCameraBtn).call(false);
        }

        // The Wi-Fi row is hidden when isGid2501To3000 holds. It is shown only when the camera is
        // outside the isGid1001To2000OrGid3001To3500 ranges and the last sync time is at least 18;
        // otherwise the layout default stays.
        if (CameraUtils.isGid2501To3000(camera)) {
            RxView.visibility(settingWifi).call(false);
        } else if (!CameraUtils.isGid1001To2000OrGid3001To3500(camera) && AppHelper.getLastSyncTime() >= 18L) {
            RxView.visibility(settingWifi).call(true);
        }

    }

    /**
     * Applies the model-based visibility rules first, then sets the alarm push switch to on only
     * when the camera's alarm_cloud_switch equals 1.
     */
    @Override
    protected void initData()
    {
        updateViewsByModel();
        if (null != camera) {
            alarmPushSwitch.setOpened(camera.getAlarm_cloud_switch() == 1);
        }

    }

    /**
     * Pushing onto the AppManager stack lets the finishActivity calls in the RxBus handlers close
     * this screen. The handlers are registered here, once per instance, bound to the activity
     * lifecycle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        registerRxBusEvents();
    }

    /**
     * Rerun on every start, so the name and SD info reflect changes made in child screens such as
     * the rename page.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        if (null != camera)
        {
            cameraNameTxt.setText(camera.getName());
        }
        // The format row is hidden for shared cameras unless the launch mode is 152. For example,
        // a non-master camera in mode 153 hides it, while a master camera shows it in any mode.
        if (!AppContext.getInstance().isMasterDevice() && UserConfig.getLaunchMode() != 152)
        {
            RxView.visibility(sdcardFormat).call(false);
        } else
        {
            RxView.visibility(sdcardFormat).call(true);
        }
        cameraDetail = AppContext.getInstance().getCameraDetail();
        // Cached detail is reused only when it belongs to this camera; otherwise a fresh request
        // goes out, or an offline snackbar is shown when the camera is not connected.
        if (null != cameraDetail && cameraDetail.getUid().equals(camera.getUid()))
        {
            showCameraInfo(cameraDetail);
        } else
        {
            if (null != camera && camera.isConnected())
            {
                // The progress dialog is closed either by the ALL_INFO handler or by
                // sendIoCtrlFailed for request type 32528.
                showProgress();
                requestCameraInfo();
            } else
            {
                SnackbarHelper.makeLong(toolbarTitle, getString(R.string.device_unconnect)).setErrorBackground().show2();
            }
        }
    }

    /**
     * Every handler returns at once if the activity is finishing, so late events touch no views of
     * a closing screen.
     */
    private void registerRxBusEvents() {


        // A payload of 1 is success. It closes this screen and both play screens and sets the
        // "refresh" preference to true; any other value only shows the failure toast.
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_REBOOT", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) return;
                com.f.a.f.a((Object) ("CameraSettingActivity--registerRxBus event_camera_reboot integer=" + integer));
                if (integer == 1) {
                    showErrorToast(R.string.set_reboot_camera_success);
                    AppManager.getInstance().finishActivity(CameraSettingActivity.this);
                    AppManager.getInstance().finishActivityByClass(CameraPlayActivity.class);
                    AppManager.getInstance().finishActivityByClass(LiteOsCameraPlayActivity.class);
                    PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
                } else {
                    showErrorToast(R.string.set_reboot_camera_fail);
                }
            }
        }, this);


        // On unbind success, removes the IR records stored for that uid, closes the camera
        // screens, and sets "refresh" true. It also resets the time-zone update flag for that uid
        // to false.
        rxManager.onWithLifecycle("EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS", new Action1<String>() {
            @Override
            public void call(String uid) {
                if (isFinishing()) return;
                com.f.a.f.a((Object) ("--CameraSetting--EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS----uid=" + uid));
                DBHelper.getInstance().deleteIrByUid(uid);
                dismissProgress();
                AppManager.getInstance().finishActivity(CameraSettingActivity.this);
                AppManager.getInstance().finishActivityByClass(CameraPlayActivity.class);
                AppManager.getInstance().finishActivityByClass(LiteOsCameraPlayActivity.class);
                PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
                PreferenceUtils.putBoolean(AppContext.getAppContext(), UserPreferences.getUpdateTimeZoneKey(uid), false);
            }
        }, this);

        // -999 is the value onIndexSelected posts for eventUnbindFailed; if dismissAndCheckTimeout
        // returns true, nothing more happens. Codes 7 and 106 show the invalid-uid message, 1, 10
        // and 104 show unbind failure, and any other code shows nothing.
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SOCKET_UNBIND_FAILED", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) return;
                if (dismissAndCheckTimeout(integer)) return;

                switch (integer) {
                    case 7:
                    case 106:
                        showErrorToast(R.string.camera_connect_uid_invaild);
                        break;
                    case 1:
                    case 10:
                    case 104:
                        showErrorToast(R.string.camera_unbind_fail);
                        break;
                }


            }
        }, this);

        // CAMERA 从 分享列表 删除 DELETE SUCCESS
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SOCKET_SUB_DELETE_SHARE_DEVICE_SUCCEED", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // The camera must still be set here, because the topic is built from it.
                if (isFinishing()) return;
                dismissProgress();
                // The topic is the master name and uid joined by an underscore, for example "home"
                // and "AB12" give "home_AB12". FCM is used when Google services are supported,
                // MiPush otherwise.
                final String topic = camera.getMasterName() + "_" + camera.getUid();
                if (UserConfig.isGoogleServiceSupported()) {
                    FcmTopicManager.getInstance().unsetTopic(null, topic);
                } else {
                    MiPushManager.getInstance().unsetTopic(AppContext.getAppContext(), topic);
                }
                AppManager.getInstance().finishActivity(CameraSettingActivity.this);
                AppManager.getInstance().finishActivityByClass(CameraPlayActivity.class);
                AppManager.getInstance().finishActivityByClass(LiteOsCameraPlayActivity.class);
                PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
            }
        }, this);


        // CAMERA 从 分享列表 删除 DELETE SHARE FAILED
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SOCKET_SUB_DELETE_SHARE_DEVICE_FAILED", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) return;
                if (dismissAndCheckTimeout(integer)) return;
                showErrorToast(R.string.delete_failed);
            }
        }, this);

        // Reboot and the download row appear only for protocol version 3 or higher, and only in
        // launch mode 153.
        rxManager.onWithLifecycle("EVENT_CCPV_$_CAMERA_GET_COMMPROTOCOL_VERSION", new Action1<CameraCommProtocolVersion>() {
            @Override
            public void call(CameraCommProtocolVersion cameraCommProtocolVersion) {
                if (isFinishing()) return;
                if (cameraCommProtocolVersion.getCommProtocol() >= 3) {
                    if (UserConfig.getLaunchMode() == 153 && !isFinishing()) {
                        RxView.visibility(camSettingDown).call(true);
                        RxView.visibility(rebootCamera).call(true);
                    }
                }
            }
        }, this);

        // The integer payload only carries the -999 marker; the detail itself is read from
        // AppContext and shown only if its uid matches.
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_ALL_INFO", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) return;
                if (dismissAndCheckTimeout(integer)) return;

                cameraDetail = AppContext.getInstance().getCameraDetail();
                if (null != cameraDetail && camera.getUid().equals(cameraDetail.getUid())) {
                    showCameraInfo(cameraDetail);
                }
            }
        }, this);


        // Result codes: 0 is success; 1, 2, 3, 4 and 255 map to specific error messages; any other
        // non-timeout code shows nothing.
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_FORMAT_EXTSTORAGE", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) return;
                if (dismissAndCheckTimeout(integer)) return;

                String errorInfor = null;
                if (integer == 0) {
                    // After a successful format, a fresh info request goes out, and meanwhile the
                    // cached detail is updated so that free space equals total space.
                    requestCameraInfo();
                    CameraDetail detail = AppContext.getInstance().getCameraDetail();
                    if (null != detail && camera.getUid().equals(detail.getUid())) {
                        int sdcapacitytotal = detail.getSdcapacitytotal();
                        detail.setSdcapacityleft(sdcapacitytotal);
                        // Capacities of 1024 and up are divided by 1024 and shown with one decimal
                        // in the gb string, for example 30720 gives "30.0"; smaller non-negative
                        // values use the mb string. The decimal is formatted with the default
                        // locale.
                        if (sdcapacitytotal >= 1024) {
                            String format = String.format("%.1f", (sdcapacitytotal * 1.0) / 1024);
                            com.f.a.f.a((Object) ("CameraBasicInfoActivity--event_camera_format_extstorage sdcapacitytotal=  " + format));
                            residue.setText(String.format(getString(R.string.gb), format));
                        } else if (sdcapacitytotal >= 0) {
                            residue.setText(String.format(getString(R.string.mb), sdcapacitytotal));
                        }

                        if (AppContext.getInstance().isMasterDevice()) {
                            tvFormat.setText(getString(R.string.SD_formatting));
                        }
                    }
                    errorInfor = getString(R.string.SD_for_success);
                } else if (integer == 1) {
                    errorInfor = getString(R.string.format_extstorage_error_isformatting);
                } else if (integer == 2) {
                    errorInfor = getString(R.string.format_extstorage_error_isReadingData);
                } else if (integer == 3) {
                    errorInfor = getString(R.string.format_extstorage_error_havenodisc);
                } else if (integer == 4) {
                    errorInfor = getString(R.string.format_extstorage_error_play_music);
                } else if (integer == 255) {
                    errorInfor = getString(R.string.format_extstorage_error_unknownmistake);
                }
                if (null != errorInfor) {
                    com.f.a.f.a((Object) ("CameraBasicInfoActivity--event_camera_format_extstorage errorInfor=" + errorInfor));
                    showToast(errorInfor);
                }
            }
        }, this);


    }

    /**
     * Request code 257 is the 0x101 used when the name row opens the rename screen. The new name
     * updates both the label and the in-memory current camera.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 257 && resultCode == Activity.RESULT_OK)
        {
            if (null != data)
            {
                String newName = data.getStringExtra("newName");
                cameraNameTxt.setText(newName);
                if (null != AppContext.getInstance().getCurrentCamera())
                {
                    AppContext.getInstance().getCurrentCamera().setName(newName);
                }
            }
        }
    }

    /**
     * Pages that need the camera online go through gotoPageIfConnected. Only master devices may
     * open the rename screen, and the format and reboot rows open confirmation dialogs first.
     */
    @OnClick({R2.id.toolbar_back, R2.id.camera_name_btn, R2.id.basic_info_btn, R2.id.basic_settings_btn,
            R2.id.setting_alarm_btn, R2.id.change_password_btn, R2.id.format_btn, R2.id.reboot_camera,
            R2.id.unbind_camera_btn, R2.id.setting_wifi})
    public void UIClick(View v)
    {
        int id = v.getId();
        if (id == R.id.toolbar_back)
        {
            onBackPressed();
        } else if (id == R.id.camera_name_btn)
        {
            if (AppContext.getInstance().isMasterDevice())
            {
                Intent intent = new Intent(this, CameraNameSettingActivity.class);
                startActivityForResult(intent, 0x101);
            }
        } else if (id == R.id.basic_info_btn)
        {
            gotoPageIfConnected(CameraBasicInfoActivity.class);
        } else if (id == R.id.basic_settings_btn)
        {
            gotoPageIfConnected(CameraSettingBasicActivity.class);
        } else if (id == R.id.setting_alarm_btn)
        {
            gotoPageIfConnected(CameraSettingAlarmActivity.class);
        } else if (id == R.id.format_btn)
        { // 格式化
            showFormatDialog();
        } else if (id == R.id.reboot_camera)
        { // 重启摄像机
            showRebootDialog();
        } else if (id == R.id.unbind_camera_btn)
        { // 解绑摄像机
            DeviceUtil.vibrate();
            // The uid is read here and passed through the dialog to whichever push notice the
            // confirm button chooses.
            showUnbindDialog(camera.getUid());
        } else if (id == R.id.setting_wifi)
        { // wifi
            gotoPageIfConnected(CameraSettingInternetActivity.class);
        }

    }

    /**
     * 设置下发消息开关
     *
     * @param on 1:打开  0:关闭
     */
    private void setAlarmPushSwitch(final int on)
    {


        if (null != camera)
        {
            showProgress();
            ElinkApi.getInstance().updateFirmware(camera.getUid(), UserConfig.getCurrentUsername(),
                    on, "00:00:00", "23:59:59", 0, UserConfig.getLoginToken())
                    .a(new Action1<String>() {
                @Override
                public void call(String value) {
                    if (isFinishing()) return;
                    dismissProgress();
                    com.f.a.f.c("CameraSettingAlarmActivity--- setAlarmPushSwitch: " + value);

                    int typeValue = MessageBuilder.getTypeValue(value);
                    // Only the success path writes the switch, the camera's alarm_cloud_switch and
                    // the reconnect event, so the server and local state change together.
                    if (typeValue == 0) {
                        BaseActivity.showErrorToast(R.string.set_success);
                        alarmPushSwitch.setOpened(on == 1);
                        camera.setAlarm_cloud_switch(on);
                        // Posts an observable of this camera's index on the TUTK connect event so
                        // that listeners elsewhere can act on the changed camera.
                        RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraUtils.findCameraIndexObservable(camera));
                    } else {
                        BaseActivity.showErrorToast(R.string.set_failed);
                    }


                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    if (!isFinishing()) {
                        dismissProgress();
                        BaseActivity.showErrorToast(R.string.set_failed);
                    }
                    e.printStackTrace();
                    com.f.a.f.a(e, "CameraSettingAlarmActivity--setAlarmPushSwitch : ");
                }
            });
        } else
        {
            showErrorToast(R.string.set_failed);
        }

    }

    /**
     * Maps switch on to 1 and off to 0, and reacts only to the alarm push switch's id.
     */
    private SwitchView.SwitchStateListener stateListener = new SwitchView.SwitchStateListener()
            {

                private final int stateOff = 0;
                private final int stateOn = 1;

                @Override
                public void onSwitchOn(SwitchView switchView)
                {
                    int id = switchView.getId();
                    if (id == R.id.alarm_push_switch)
                    {
                        setAlarmPushSwitch(stateOn);
                    }
                }

                @Override
                public void onSwitchOff(SwitchView switchView)
                {
                    int id = switchView.getId();
                    if (id == R.id.alarm_push_switch)
                    {
                        setAlarmPushSwitch(stateOff);
                    }
                }

            };

    /**
     * 显示重启摄像机
     */
    private void showRebootDialog()
    {
        MaterialDialog dialog = new MaterialDialog.Builder(this).
                title(R.string.reboot_camera).content(R.string.reboot_camera_hint).
                positiveText(R.string.confirm).negativeText(R.string.cancel).
                onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                    {
                        sendRebootCommand();
                    }
                }).build();
        if (!isFinishing() && !dialog.isShowing())
        {
            dialog.show();
        }

    }

    /**
     * 重启摄像机命令下发
     */
    private void sendRebootCommand()
    {
        // IO control type 33808 is sent with no payload; with no camera nothing is sent and no
        // feedback is given.
        if (null != camera)
            camera.sendIOCtrl(33808, null);
    }

    /**
     * 根据Type值来更新View
     */
    private void updateViewsByModel()
    {
        boolean masterDevice = AppContext.getInstance().isMasterDevice();

        if (!masterDevice) {
            cameraNameTxt.setCompoundDrawables(null, null, null, null);
        }
        updateFirmwareHint();
        // A last sync time of 3 or more shows the download and reboot rows. The launch-mode
        // branches below may still hide the download row again.
        if (AppHelper.getLastSyncTime() >= 3L) {
            RxView.visibility(camSettingDown).call(true);
            RxView.visibility(rebootCamera).call(true);
        }
        // Launch mode 153 with the "nc" config key always shows the download row; otherwise the
        // settings sections follow the master flag. Launch mode 152 hides the alarm, Wi-Fi, info,
        // unbind and divider rows.
        if (UserConfig.getLaunchMode() == 153)
        {
            if (AppContext.getInstance().getConfig().getKeyCp().equals("nc")) {
                RxView.visibility(camSettingDown).call(true);
            } else {
                RxView.visibility(lyCameraSetting).call(masterDevice);
                RxView.visibility(camSettingDown).call(masterDevice);
                RxView.visibility(lyCameraSettingAnother).call(masterDevice);
            }
            unBindCameraBtn.setText(getString(masterDevice ? R.string.unbind_device : R.string.delete_share));
            RxView.visibility(unBindCameraBtn).call(!UserConfig.isDemoAccount());
        } else if (UserConfig.getLaunchMode() == 152) {
            RxView.visibility(settingAlarmBtn).call(false);
            RxView.visibility(settingWifi).call(false);
            RxView.visibility(llCameraSettingInfo).call(false);
            RxView.visibility(camSettingDown).call(masterDevice);
            RxView.visibility(unBindCameraBtn).call(false);
            RxView.visibility(basicSetLine).call(false);
        }
    }


    /**
     * Only master devices show the firmware update hint, driven by the current camera's
     * isNeedUpdate.
     */
    private void updateFirmwareHint()
    {
        if (AppContext.getInstance().isMasterDevice())
        {
            boolean needUpdate = AppContext.getInstance().getCurrentCamera().isNeedUpdate();
            RxView.visibility(hintUpdateImg).call(needUpdate);
        }
    }

    /**
     * The title follows AppContext.isMasterDevice, while the confirm action branches on the
     * camera's getIsMaster value equal to 1.
     */
    private void showUnbindDialog(final String uid)
    {
        if (null != camera)
        {
            String title = "";
            if (AppContext.getInstance().isMasterDevice())
            {
                title = getString(R.string.unbind_device);
            } else
            {
                title = getString(R.string.delete_share);
            }
            MaterialDialog dialog = new MaterialDialog.Builder(this).
                    title(title).positiveText(getString(R.string.confirm))
                    .negativeText(getString(R.string.cancel)).
                            onPositive(new MaterialDialog.SingleButtonCallback()
                            {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                                {
                                    if (camera.getIsMaster() == 1)
                                    { // 主账号解绑
                                        pushUnbindNotice(uid);
                                    } else
                                    {// 子账号删除分享
                                        pushDeleteShareNotice(uid);
                                    }
                                }
                            }).build();
            if (!isFinishing())
            {
                dialog.show();
            }
        }
    }


    /**
     * 发送PUSH通知
     *
     * @param pendingUid
     */
    private void pushUnbindNotice(String pendingUid)
    {
        if (isFinishing()) return;
        String description = String.format(getString(R.string.push_desc_unbind), UserConfig.getDisplayName());
        pushManager.sendPlain(getString(R.string.push_title_unbind),
                description, pendingUid, 3);
    }

    /**
     * Sends an encrypted push with type 2, equal to eventDeleteShareFailed, naming both the user
     * and the camera.
     */
    private void pushDeleteShareNotice(String pendingUid)
    {
        String description = String.format(getString(R.string.push_desc_delete_share), UserConfig.getDisplayName(), camera.getName());
        pushManager.sendEncrypted(getString(R.string.push_title_delete_share),
                description, pendingUid, 2);
    }

    /**
     * 获取摄像机的详细信息
     */
    private void requestCameraInfo()
    {
        com.f.a.f.a((Object) "CameraBasicInfoActivity--getCameraInfo");

        if (null != camera)
        {
            camera.sendIOCtrl(32528, null);
        }
    }

    /**
     * 显示格式化
     */
    private void showFormatDialog()
    {
        if (!camera.isConnected())
        {
            SnackbarHelper.makeLong(toolbarTitle, getString(R.string.device_unconnect)).setErrorBackground().show2();
            return;
        }
        MaterialDialog dialog = new MaterialDialog.Builder(this).
                title(getString(R.string.SD_formatting)).positiveText(getString(R.string.confirm)).
                negativeText(getString(R.string.cancel)).onPositive(new MaterialDialog.SingleButtonCallback()
        {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
            {
                showProgress();
                if (null != camera)
                {
                    // The payload from parseSMsgAVIoctrlFormatExtStorageReqContent(0, 0) goes out
                    // as request type 896; a successful send arms a subscription with a timeout of
                    // 60.
                    byte[] parseSMsgAVIoctrlFormatExtStorageReqContent = AVIOCTRLDEFs.parseSMsgAVIoctrlFormatExtStorageReqContent(0, 0);
                    camera.sendIOCtrl(896, parseSMsgAVIoctrlFormatExtStorageReqContent);
                }

            }
        }).build();
        if (!isFinishing())
        {
            dialog.show();
        }
    }


    /**
     * 显示摄像机的信息（SD卡容量信息）
     *
     * @param detail 摄像机的信息
     */
    private void showCameraInfo(CameraDetail detail)
    {
        if (null != detail && detail.getUid().equals(camera.getUid()))
        {
            int sdcapacitytotal = detail.getSdcapacitytotal(); // SD卡总容量
            int sdcapacityleft = detail.getSdcapacityleft(); // SD卡剩余容量
            com.f.a.f.a((Object) ("CameraBasicInfoActivity--initCameraInfoUI sdcapacitytotal= " + sdcapacitytotal));

            // A total of -1 marks an SD error: the format row shows the error label for the
            // master, under "nc" or in launch mode 152, and is hidden otherwise.
            if (sdcapacitytotal == -1) {
                boolean masterDevice = AppContext.getInstance().isMasterDevice();
                if (masterDevice || AppContext.getInstance().getConfig().getKeyCp().equals("nc")
                        || UserConfig.getLaunchMode() == 152) {
                    RxView.visibility(sdcardFormat).call(true);
                    tvFormat.setText(getString(R.string.SD_err));
                } else {
                    RxView.visibility(sdcardFormat).call(false);
                }
            } else if (sdcapacitytotal == 0) {
                // 没有sd卡
                totalSize.setText(getString(R.string.SD_empty));
                // A total of 0 means no card, so both sizes show the empty text and formatting is
                // hidden.
                residue.setText(getString(R.string.SD_empty));
                RxView.visibility(sdcardFormat).call(false);
            } else if (sdcapacitytotal == -1) {
                // 需要格式化
                totalSize.setText(getString(R.string.sd_need_format));
                residue.setText(getString(R.string.sd_need_format));
                boolean isMasterDevice = AppContext.getInstance().isMasterDevice();
                if (isMasterDevice) RxView.visibility(sdcardFormat).call(true);
            } else {
                com.f.a.f.a((Object) ("CameraBasicInfoActivity--initCameraInfoUI sdcapacitytotal= " + sdcapacitytotal));
                boolean masterDevice = AppContext.getInstance().isMasterDevice();
                if (masterDevice || AppContext.getInstance().getConfig().getKeyCp().equals("nc")
                        || UserConfig.getLaunchMode() == 152) {
                    RxView.visibility(sdcardFormat).call(true);
                }

                if (sdcapacitytotal >= 1024) {
                    String format = String.format("%.1f", (sdcapacitytotal * 1.0) / 1024);
                    com.f.a.f.a((Object) ("CameraBasicInfoActivity--initCameraInfoUI sdcapacitytotal=  " + format));
                    totalSize.setText(String.format(getString(R.string.gb), format));
                } else
                {
                    totalSize.setText(String.format(getString(R.string.mb), sdcapacitytotal));
                }
                com.f.a.f.a((Object) ("CameraBasicInfoActivity--initCameraInfoUI  sdcapacityleft=" + sdcapacityleft));
                // A negative free value leaves the residue text as it was.
                if (sdcapacityleft >= 1024) {
                    String format = String.format("%.1f", (sdcapacityleft * 1.0) / 1024);
                    com.f.a.f.a((Object) ("CameraBasicInfoActivity--initCameraInfoUI  sdcapacityleft=  " + format));
                    residue.setText(String.format(getString(R.string.gb), format));
                } else if (sdcapacityleft >= 0) {
                    residue.setText(String.format(getString(R.string.mb), sdcapacityleft));
                }
            }
        }
    }

    /**
     * Opens the given screen only when the camera exists and is connected; otherwise shows the
     * offline snackbar.
     */
    private void gotoPageIfConnected(Class<?> cls)
    {
        if (null != camera && camera.isConnected())
        {
            startActivity(new Intent(this, cls));
        } else
        {
            SnackbarHelper.makeLong(toolbarTitle, getString(R.string.device_unconnect)).setErrorBackground().show2();
        }
    }

    /**
     * Removes the activity from the AppManager stack before default back handling finishes it.
     */
    @Override
    public void onBackPressed()
    {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    /**
     * Every finish path, including the reboot and unbind handlers, returns result code 3002 to the
     * caller.
     */
    @Override
    public void finish()
    {
        setResult(3002);
        super.finish();
    }

    /**
     * Unregisters from the camera and nulls it so later IOTC and RxBus callbacks hit the null
     * checks; the MessageSender callback is cleared as well.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (null != camera)
        {
            camera.unregisterIOTCListener(this);
            camera = null;
        }
        pushManager.clearCallback();
    }

    /**
     * Each known index posts -999 on its event, which dismissAndCheckTimeout sees first. Indices
     * other than 0 through 3 post nothing.
     */
    @Override
    public void onIndexSelected(int index) {
        switch (index) {
            case eventAllInfo:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_ALL_INFO", -999);
                break;
            case eventFormat:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_FORMAT_EXTSTORAGE", -999);
                break;
            case eventDeleteShareFailed:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SOCKET_SUB_DELETE_SHARE_DEVICE_FAILED", -999);
                break;
            case eventUnbindFailed:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SOCKET_UNBIND_FAILED", -999);
                break;
        }
    }

    /**
     * Reacts only to sends for the current camera's uid: format (896) subscribes with a timeout of
     * 60, and the info request (32528) subscribes plainly. Other types arm nothing.
     */
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if (null != camera && camera.getUid().equals(uid)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 896:
                    subscribeWithTimeout(60, eventFormat, this);
                    break;
                case 32528:
                    subscribe(eventAllInfo, this);
                    break;
            }
        }
    }

    /**
     * Info and format send failures close the progress dialog, since both were opened with one.
     * The 818 and 33808 failures only show their toasts.
     */
    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (isFinishing()) return;
        if (null != camera && camera.getUid().equals(uid)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 32528:
                case 896:
                    dismissProgress();
                    showErrorToast(R.string.get_info_fail);
                    break;
                case 818:
                    showErrorToast(R.string.change_pwd_failed);
                    break;
                case 33808:
                    showErrorToast(R.string.set_reboot_camera_fail);
                    break;

            }
        }

    }

    /**
     * A connection failure for this camera closes any progress dialog and shows the offline
     * message.
     */
    @Override
    public void onCameraConnectFailed(String uid) {
        if (null != camera && camera.getUid().equals(uid)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }

    /**
     * Called by MessageSender before a push goes out, so the progress dialog covers the wait for
     * its result.
     */
    @Override
    public void onPrepare() {
        showProgress();
    }

    /**
     * The sequence number is used as the subscription index, and onIndexSelected later switches on
     * it, so only values 0 through 3 lead to an event.
     */
    @Override
    public void onResult(int seq) {
        subscribe(seq, this);
    }
}
