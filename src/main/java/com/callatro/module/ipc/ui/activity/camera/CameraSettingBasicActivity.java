/*
 * Shows and changes a camera's basic settings: image mirroring through two switches, the SD-card
 * recording mode, the anti-flicker frequency, and links to the time zone and night vision screens.
 * Each change is sent to the current camera as a numbered IOCtrl command, and the value being
 * requested is kept in a field until the result comes back. The IOCtrlListener callbacks handle
 * only the current camera's UID; on success they call subscribe with an index, and onIndexSelected
 * maps that index to a named RxBus event. Handlers registered on those events in onCreate apply
 * the held value to the switches, labels and CameraDetail. Choosing event recording first checks,
 * and if needed enables, motion detection before the recording mode is sent.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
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
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.bean.cam.Motion;
import com.callatro.lib.common.bean.cam.RecordSetting;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.common.widget.popupWindow.SingleChoosePopup;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.ui.activity.FirmwareReminderActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import b.c.b_2;

/**
 * Handles results from two sources: IOCtrl send callbacks for the current camera, and RxBus events
 * registered in registerEventListeners.
 */
public class CameraSettingBasicActivity extends FirmwareReminderActivity implements IndexListener, IOCtrlListener {


    @BindView(R2.id.toolbar_back)
    ImageView                toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView                 toolbarTitle;
    @BindView(R2.id.horizontal_reversal_switch)
    SwitchView               horizontalReversalSwitch;
    @BindView(R2.id.vertical_reversal_switch)
    SwitchView               verticalReversalSwitch;
    /**
     * Each index is passed to subscribe in sendIoCtrlSuccess, and onIndexSelected maps the same
     * value back to a result event, so each index must match in both switches.
     */
    private final  int       flipIndex        = 0;
    private final  int       recordIndex      = 1;
    private final  int       motionIndex      = 2;
    private final  int       antiflickerIndex = 3;
    private final  int       lowPowerIndex    = 4;
    /**
     * The mirror level last sent by sendFlipLevel. The SET_FLIP result handler reads it to update
     * the switches and CameraDetail, so it must be set before the command goes out.
     */
    private byte             flipLevel        = 0;
    @BindView(R2.id.rl_cam_record_setting)
    RelativeLayout           rlCamRecordSetting;
    @BindView(R2.id.record_setting)
    TextView                 recordSetting;
    @BindView(R2.id.set_night_vision)
    RelativeLayout           setNightVision;
    @BindView(R2.id.set_timezone_btn)
    RelativeLayout           setTimezoneBtn;
    @BindView(R2.id.rl_flashing)
    RelativeLayout           rlFlashing;
    @BindView(R2.id.tv_flashing)
    TextView                 tvFlashing;
    /**
     * Both popups are built in initData. Their click handlers check for null before toggling them.
     */
    private SingleChoosePopup recordPopup;
    private SingleChoosePopup flashingPopup;
    private List<String>      recordOptions  = new ArrayList<>();
    private List<String>      flashingOptions = new ArrayList<>();
    /**
     * selectedFlashing is the anti-flicker level requested but not yet confirmed, and flashing is
     * the level in effect; -1 means none is known yet.
     */
    private int               selectedFlashing = -1;
    private int               flashing       = -1;
    /**
     * Index into recordOptions of the recording mode shown: 0 off, 1 continuous, 2 event. It stays
     * -1 until applyRecordSetting maps a reported mode.
     */
    private int               recordSettingIndex = -1;
    private int               lowPowerSelected = -1;

    /**
     * The recording mode being requested. It is set by the record popup and read by
     * sendRecordSetting, sendMotionEnable and the result handlers.
     */
    private byte recordEnable;
    private byte recordType;
    private byte motionSensitivity;

    /**
     * Cached camera details from AppContext. They are used only when their UID matches the current
     * camera's UID.
     */
    private CameraDetail cameraDetail;
    private Camera       camera;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_camera_setting_basic;
    }

    @Override
    protected void initViews() {
        // The listener registered here is removed in onDestroy. Callbacks that arrive after that
        // return early because camera is null.
        camera = AppContext.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);

        toolbarTitle.setText(getString(R.string.camera_basic_settings));

        // Both listener fields are set by their field initializers, which run before onCreate, so
        // they are not null here.
        horizontalReversalSwitch.setOnStateChangedListener(horizontalSwitchListener);
        verticalReversalSwitch.setOnStateChangedListener(verticalSwitchListener);
    }

    @Override
    protected void initData() {
        // updateCameraState runs before the popups exist. Because of this, initRecordPopup
        // re-selects any recordSettingIndex that is already known, and the flashing label is
        // refreshed only after its popup is built, so the current level can be selected in it.
        updateCameraState();
        initRecordPopup();
        initFlashingPopup();

        refreshFlashingText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        // Registered after super.onCreate so that the result handlers are in place before any
        // request this screen sends can complete.
        registerEventListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initRecordPopup() {
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList first.
        // Otherwise the remove below would throw UnsupportedOperationException.
        recordOptions = new ArrayList<>(getStringList(R.array.record_setting));
        //移除最后的事件录像选项
        if (CameraUtils.isGid2501To3000(camera)) {
            final int size = recordOptions.size();
            // With three options, for example, this leaves only off and continuous. In that case
            // position 2 can no longer be chosen.
            recordOptions.remove(size - 1);
        }
        recordPopup = new SingleChoosePopup(this, recordOptions, 3);
        recordPopup.setTitle(getString(R.string.sd_record_setting));
        recordPopup.setOnChoiceListener(new SingleChoosePopup.OnChoiceListener() {
            @Override
            public void onItemSelected(int position) {
                recordPopup.dismiss();
                com.f.a.f.a("CameraSettingBasicActivity").a("initSDCardRecordPopView-----position = " + position
                        + ", curRecordType = " + recordSettingIndex);
                // Choosing the mode already shown sends nothing.
                if (position == recordSettingIndex) {
                    return;
                }
                switch (position) {
                    case 0:
                        //关闭录像
                        recordEnable = 0;
                        recordType = 0;
                        break;
                    case 1:
                        //连续录像
                        recordEnable = 1;
                        recordType = 0;
                        break;
                    case 2:
                        //事件录像
                        if (AppHelper.getLastSyncTime() >= 12L) {
                            recordEnable = 1;
                            recordType = 2;
                            requestMotionState();
                        } else {
                            showFirmwareTooLowDialog(CameraSettingBasicActivity.this);
                        }
                        // Returns without sending. The record setting for event mode is sent later
                        // through requestMotionState, either directly when motion detection is on
                        // or after the user enables it in showMotionDialog.
                        return;
                    default:

                        break;
                }

                sendRecordSetting();
            }
        });
        // This applies only when a record result arrived before the popup was built.
        if (recordSettingIndex != -1) {
            recordPopup.selectItem(recordSettingIndex);
        }
    }

    private void initFlashingPopup() {
        // This list is never modified, so it keeps the fixed-size list from Arrays.asList.
        flashingOptions = getStringList(R.array.flashing_hidden);
        flashingPopup = new SingleChoosePopup(this, flashingOptions, 3);
        flashingPopup.setTitle(getString(R.string.flashing_hidden));
        flashingPopup.setOnChoiceListener(new SingleChoosePopup.OnChoiceListener() {
            @Override
            public void onItemSelected(int position) {
                flashingPopup.dismiss();
                // Negative positions and the level already in effect send nothing.
                if (position >= 0 && flashing != position) {
                    sendAntiflicker(position);
                }
            }
        });
    }

    private void refreshFlashingText() {
        // Cached details are used only when they belong to the current camera. Otherwise the label
        // keeps its layout text.
        if (cameraDetail != null && (camera.getUid().equals(cameraDetail.getUid()))) {
            if (AppHelper.getLastSyncTime() >= 8L) {
                // Both fields start equal, so a later popup choice is compared against the
                // reported level. A level outside 0 to 2 is still stored, but the label is left
                // unchanged.
                selectedFlashing = flashing = cameraDetail.getFlashing();
                if (flashingPopup != null) {
                    flashingPopup.selectItem(flashing);
                }
                switch (flashing) {
                    case 0:
                        tvFlashing.setText(getString(R.string.off));
                        break;
                    case 1:
                        tvFlashing.setText("50HZ");
                        break;
                    case 2:
                        tvFlashing.setText("60HZ");
                        break;
                    default:
                        break;
                }

            }
        }
    }

    private void registerEventListeners() {
        //订阅获取水平、上下/左右镜像的结果
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_GET_FLIP_ABILITY", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                // Each RxBus handler returns early while the activity is finishing, so no views
                // are touched during teardown.
                if (isFinishing()) {
                    return;
                }
                // The result uses the same encoding as the mirror level: 0 none, 1 horizontal, 2
                // vertical, 3 both. 4 shows a data error, and any other value is ignored.
                switch (result) {
                    case 0:
                        //都不翻转
                        horizontalReversalSwitch.setOpened(false);
                        verticalReversalSwitch.setOpened(false);
                        break;
                    case 1:
                        //左右翻转
                        horizontalReversalSwitch.setOpened(true);
                        verticalReversalSwitch.setOpened(false);
                        break;
                    case 2:
                        //上下翻转
                        horizontalReversalSwitch.setOpened(false);
                        verticalReversalSwitch.setOpened(true);
                        break;
                    case 3:
                        //同时翻转
                        horizontalReversalSwitch.setOpened(true);
                        verticalReversalSwitch.setOpened(true);
                        break;
                    case 4:
                        BaseActivity.showErrorToast(R.string.tutk_data_exception);
                        break;
                }

            }
        }, this);

        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SET_FLIP_ABILITY", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) {
                    return;
                }
                // Every SET handler first passes the result to dismissAndCheckTimeout and stops if
                // it returns true. onIndexSelected posts -999 through this path.
                if (dismissAndCheckTimeout(result)) {
                    return;
                }
                // On success, the level held in flipLevel is applied. For example, sending 2
                // leaves only the vertical switch on and stores 2 in CameraDetail.
                if (result == 1) {
                    switch (flipLevel) {
                        case 0:
                            if (cameraDetail != null) cameraDetail.setFliplevel(0);
                            horizontalReversalSwitch.setOpened(false);
                            verticalReversalSwitch.setOpened(false);
                            break;
                        case 1:
                            if (cameraDetail != null) cameraDetail.setFliplevel(1);
                            horizontalReversalSwitch.setOpened(true);
                            verticalReversalSwitch.setOpened(false);
                            break;
                        case 2:
                            if (cameraDetail != null) cameraDetail.setFliplevel(2);
                            horizontalReversalSwitch.setOpened(false);
                            verticalReversalSwitch.setOpened(true);
                            break;
                        case 3:
                            if (cameraDetail != null) cameraDetail.setFliplevel(3);
                            horizontalReversalSwitch.setOpened(true);
                            verticalReversalSwitch.setOpened(true);
                            break;
                    }
                    BaseActivity.showErrorToast(R.string.set_success);
                } else {
                    BaseActivity.showErrorToast(R.string.set_failed);
                }
            }
        }, this);

        rxManager.onWithLifecycle("EVENT_RECORDSETTING_$_CAMERA_GET_FULL_TIMEREC", new b_2<RecordSetting>() {
            @Override
            public void call(RecordSetting recordSetting) {
                if (isFinishing()) {
                    return;
                }
                // This is the reply to requestRecordSetting, so the progress it showed is closed
                // here.
                dismissProgress();
                com.f.a.f.a("CameraSettingBasicActivity").a("--registerRxBus EVENT_INTEGER_$_CAMERA_GET_FULL_TIMEREC result=" + recordSetting);
                int recordEnable = recordSetting.getRecordEnable();
                int recordType = recordSetting.getRecordType();
                applyRecordSetting(recordEnable, recordType);
            }
        }, this);

        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SET_FULL_TIMEREC", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) {
                    return;
                }
                if (dismissAndCheckTimeout(result)) {
                    return;
                }
                com.f.a.f.a("CameraSettingBasicActivity").a("--registerRxBus EVENT_INTEGER_$_CAMERA_SET_FULL_TIMEREC result=" + result);
                if (result == 1) {
                    // Applies the requested values held in the fields, not values from the event,
                    // because the event carries only a status code.
                    applyRecordSetting(recordEnable, recordType);
                    BaseActivity.showErrorToast(R.string.set_success);
                } else {
                    BaseActivity.showErrorToast(R.string.set_failed);
                }
            }
        }, this);

        rxManager.onWithLifecycle("EVENT_MOTION_$_CAMERA_GET_MOTION", new b_2<Motion>() {
            @Override
            public void call(Motion motion) {
                if (isFinishing()) {
                    return;
                }
                // The reported motion state drives the same decision as the cached state in
                // requestMotionState.
                int enable = motion.getEnable();
                applyMotionEnable(enable);
            }
        }, this);

        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SET_MOTION", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) {
                    return;
                }
                if (dismissAndCheckTimeout(result)) {
                    return;
                }
                if (result == 1) {
                    // The mask turns the signed byte into 0 to 255. recordEnable is 1 here because
                    // only event mode leads to this path.
                    int motionEnable = recordEnable & 0xFF;
                    byte sensitivity = motionSensitivity;
                    // This updates the global CameraDetail, the same object this activity reads in
                    // requestMotionState.
                    if (AppContext.getInstance().getCameraDetail() != null) {
                        AppContext.getInstance().getCameraDetail().setMotionenable(motionEnable);
                        AppContext.getInstance().getCameraDetail().setMotionsensitivity(sensitivity);
                    }
                    //设置移动侦测成功后再设置录像状态
                    sendRecordSetting();

                } else {
                    showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
                }
            }
        }, this);

        rxManager.on("EVENT_INTEGER_$_CAMERA_SET_ANTIFLICKER", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) {
                    return;
                }
                if (dismissAndCheckTimeout(result)) {
                    return;
                }
                if (result == 1) {
                    // The pending level becomes the confirmed one. It must be a valid index into
                    // flashingOptions, because the label text is taken from that list.
                    flashing = selectedFlashing;
                    if (AppContext.getInstance().getCameraDetail() != null) {
                        AppContext.getInstance().getCameraDetail().setFlashing(flashing);
                    }
                    tvFlashing.setText(flashingOptions.get(flashing));
                    if (flashingPopup != null) {
                        flashingPopup.selectItem(flashing);
                    }
                    BaseActivity.showErrorToast(R.string.set_success);
                } else {
                    BaseActivity.showErrorToast(R.string.set_failed);
                }
            }
        });
    }

    private void updateCameraState() {

        // Read again on each call, so later reads use whatever AppContext holds now.
        cameraDetail = AppContext.getInstance().getCameraDetail();

        //低于24时按设备类型决定是否显示夜视灵敏度设置按钮
        if (AppHelper.getLastSyncTime() < 24L) {
            com.d.a.b.a_2.g(setNightVision).call(!CameraUtils.isGid2501To3000(camera));
        }

        //大于等于8则显示闪烁频率选项
        if (AppHelper.getLastSyncTime() >= 8L) {
            com.d.a.b.a_2.g(rlFlashing).call(true);
        }

        //该启动类型隐藏录像和夜视设置
        if (UserConfig.getLaunchMode() == 152) {
            com.d.a.b.a_2.g(rlCamRecordSetting).call(false);
            com.d.a.b.a_2.g(setNightVision).call(false);
        }

        // The same device check in requestRecordSetting skips the record query for these cameras.
        if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
            com.d.a.b.a_2.g(rlCamRecordSetting).call(false);
        }


        //已获取过当前摄像机的数据
        if (cameraDetail != null && camera.getUid().equals(cameraDetail.getUid())) {
            //摄像机图像镜头镜像状态
            applyFlipState(cameraDetail);
            //全时录像
            requestRecordSetting();
        } else if (camera != null && camera.isConnected()) {
            // When there are no matching cached details, the mirror state is requested first. Both
            // the success and failure callbacks for 1543 then go on to requestRecordSetting.
            requestFlipAbility();
        } else {
            // With no usable cached details and no connection, nothing is requested and the screen
            // keeps its layout defaults.
            SnackbarHelper.makeLong(toolbarTitle, getString(R.string.device_unconnect))
                    .setDarkBackground().show2();
        }

    }

    private void requestFlipAbility() {
        if (camera != null) {
            // This progress indicator stays up until requestRecordSetting either shows its own or
            // dismisses it.
            showProgress();
            com.f.a.f.a("CameraSettingBasicActivity").a("--getCameraFlip----");
            //获取镜像状态
            camera.sendIOCtrl(1543, null);
        }
    }

    private void requestRecordSetting() {
        //这些设备不获取录像设置
        if (camera != null && !CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
            // The GET_FULL_TIMEREC handler closes this progress indicator, or the 32516 failure
            // callback does.
            showProgress();
            com.f.a.f.a("CameraSettingBasicActivity").a("--getCameraRecord----");
            //获取录像设置
            camera.sendIOCtrl(32516, null);
            return;
        }
        // Closes any progress left by requestFlipAbility for cameras that skip the record query.
        dismissProgress();
    }

    private void sendRecordSetting() {
        if (camera != null) {
            showProgress();
            com.f.a.f.a("CameraSettingBasicActivity").a("--setCameraRecordSetting enabled="
                    + recordEnable + ",typed=" + recordType);
            // Packs the recordEnable and recordType fields as they are at call time. Callers must
            // set both before calling.
            byte[] recordSetting = AVIOCTRLDEFs.parseSMsgAVIoctrlRecContent((byte) 0, recordEnable,
                    recordType, (byte) 0, 0);
            //设置录像
            camera.sendIOCtrl(32518, recordSetting);
        }
    }


    private void showCameraInfoError() {
        showErrorToast(R.string.get_cam_info_fail);
    }

    /**
     * Shows a snackbar and sends nothing when the camera is missing or disconnected.
     */
    private void sendFlipLevel(byte level) {
        if (camera == null || !camera.isConnected()) {
            SnackbarHelper.makeLong(toolbarTitle, getString(R.string.device_unconnect)).setDarkBackground().show2();
            return;
        }
        showProgress();
        // Stored before sending so that the SET_FLIP result handler can apply it.
        flipLevel = level;
        //设置镜像
        camera.sendIOCtrl(1545, new byte[]{flipLevel, (byte) 0, (byte) 0, (byte) 0});
    }

    /**
     * Sets the switches from the cached level with no command. Levels outside 0 to 3 leave the
     * switches as they are.
     */
    private void applyFlipState(CameraDetail cameraDetail) {
        com.f.a.f.a("CameraSettingBasicActivity").a("--setSwitch CameraDetail=" + cameraDetail);
        switch (cameraDetail.getFliplevel()) {
            case 0:
                //都不翻转
                horizontalReversalSwitch.setOpened(false);
                verticalReversalSwitch.setOpened(false);
                break;
            case 1:
                //左右翻转
                horizontalReversalSwitch.setOpened(true);
                verticalReversalSwitch.setOpened(false);
                break;
            case 2:
                //上下翻转
                horizontalReversalSwitch.setOpened(false);
                verticalReversalSwitch.setOpened(true);
                break;
            case 3:
                //同时翻转
                horizontalReversalSwitch.setOpened(true);
                verticalReversalSwitch.setOpened(true);
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Removes this activity from AppManager's stack, which onCreate pushed it onto, before the
        // default back handling.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }


    @OnClick({R2.id.toolbar_back, R2.id.set_timezone_btn, R2.id.rl_cam_record_setting,
            R2.id.set_night_vision, R2.id.rl_flashing})
    public void UIClick(View view) {
        // The ids are compared against R.id, while the annotation lists R2.id.
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.set_timezone_btn) {
            // The time zone and night vision screens open only when the camera is connected.
            startActivityIfConnected(CameraTimeZoneActivity.class);
        } else if (id == R.id.rl_cam_record_setting) {
            if (recordPopup != null) {
                // Anchored to the label text view, so the popup opens beside the current value.
                recordPopup.toggle(recordSetting);
            }
        } else if (id == R.id.set_night_vision) {
            startActivityIfConnected(CameraSettingNVSensitivityActivity.class);
        } else if (id == R.id.rl_flashing) {
            if (flashingPopup != null) {
                flashingPopup.toggle(tvFlashing);
            }
        }
    }

    private void startActivityIfConnected(Class<?> clazz) {
        if (camera == null || !camera.isConnected()) {
            SnackbarHelper.makeLong(toolbarTitle, getString(R.string.device_unconnect)).setDarkBackground().show2();
            return;
        }
        startActivity(new Intent(this, clazz));
    }

    /**
     * The level combines both switches, with horizontal counting 1 and vertical counting 2. For
     * example, turning horizontal on while vertical is on gives 1 + 2 = 3.
     */
    private SwitchView.SwitchStateListener horizontalSwitchListener =
            new SwitchView.SwitchStateListener() {
                @Override
                public void onSwitchOn(SwitchView switchView) {
                    // Reads the other switch's current state to build the new combined level.
                    if (verticalReversalSwitch.isOpened()) {
                        //同时翻转
                        sendFlipLevel((byte) 3);
                    } else {
                        //左右翻转
                        sendFlipLevel((byte) 1);
                    }

                }

                @Override
                public void onSwitchOff(SwitchView switchView) {
                    // Turning horizontal off keeps the vertical part: 2 if vertical is on,
                    // otherwise 0.
                    if (verticalReversalSwitch.isOpened()) {
                        //上下翻转
                        sendFlipLevel((byte) 2);
                    } else {
                        //都不翻转
                        sendFlipLevel((byte) 0);
                    }
                }
            };

    /**
     * Mirrors the horizontal listener. Turning vertical off with horizontal on gives level 1.
     */
    private SwitchView.SwitchStateListener verticalSwitchListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchOn(SwitchView switchView) {
            if (horizontalReversalSwitch.isOpened()) {
                //同时翻转
                sendFlipLevel((byte) 3);
            } else {
                //上下翻转
                sendFlipLevel((byte) 2);
            }
        }

        @Override
        public void onSwitchOff(SwitchView switchView) {
            if (horizontalReversalSwitch.isOpened()) {
                //左右翻转
                sendFlipLevel((byte) 1);
            } else {
                //都不翻转
                sendFlipLevel((byte) 0);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The listener fields are cleared before teardown.
        horizontalSwitchListener = null;
        verticalSwitchListener = null;
        super.onDestroy();
        // Unregisters after super.onDestroy. Setting camera to null makes later callbacks return
        // at their camera null checks.
        if (camera != null) {
            camera.unregisterIOTCListener(this);
            camera = null;
        }
    }

    private void sendAntiflicker(int level){
        if (camera != null){
            showProgress();
            // Held until the ANTIFLICKER result confirms it. A failure leaves flashing unchanged,
            // so the same level can be chosen again.
            this.selectedFlashing = level;
            byte[] params = AVIOCTRLDEFs.parseSMsgAVIoctrlAntiflickerContent(level);
            //设置防闪烁频率
            camera.sendIOCtrl(33297, params);
        }
    }

    /**
     * Maps a reported or requested mode to a popup index. For example, enable 1 with type 2 gives
     * 2, and enable 0 gives 0 whatever the type. Other combinations keep the previous index.
     */
    private void applyRecordSetting(int recordEnable, int recordType) {
        if (recordEnable == 0) {
            //录像回显关闭
            recordSettingIndex = 0;
        } else if (recordEnable == 1) {
            if (recordType == 0) {
                //录像回显连续录像
                recordSettingIndex = 1;
            } else if (recordType == 2) {
                //录像by检测录像
                recordSettingIndex = 2;
            }
        } else if (recordEnable == 2) {
            // Enable 2 shows a data error and keeps the previous index, which may still be -1.
            showErrorToast(R.string.tutk_data_exception);
        }
        if (recordPopup != null) {
            recordPopup.selectItem(recordSettingIndex);
        }
        // The label is set only for an index in range. For example, index 2 after the last option
        // was removed fails this check and keeps the old label.
        if (recordSettingIndex >= 0 && recordSettingIndex < recordOptions.size()) {
            recordSetting.setText(recordOptions.get(recordSettingIndex));
        }
    }

    /**
     * Uses the cached motion state when it belongs to the current camera. Otherwise it asks the
     * camera, and the GET_MOTION handler continues the flow.
     */
    private void requestMotionState() {
        CameraDetail cameraDetail = AppContext.getInstance().getCameraDetail();
        if (cameraDetail != null && cameraDetail.getUid().equals(camera.getUid())) {
            applyMotionEnable(cameraDetail.getMotionenable());
        } else if (camera != null) {
            //获取移动侦测状态
            camera.sendIOCtrl(32524, null);
        }
    }


    /**
     * Enable 0 asks the user to turn on motion detection, and enable 1 sends the record setting
     * directly. Other values do nothing beyond the toast for 2.
     */
    private void applyMotionEnable(int enable) {
        if (enable == 0) {
            showMotionDialog();
        } else if (enable == 1) {
            sendRecordSetting();
        } else if (enable == 2) {
            //tutk数据异常
            showErrorToast(R.string.tutk_data_exception);
        }
    }

    /**
     * Two confirmations are required. The first positive click reuses the same builder with new
     * content and a new callback, and only the second click sends the motion command.
     */
    private void showMotionDialog() {

        if (isFinishing()) {
            return;
        }
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.warm_reminder)
                .content(R.string.record_cehck_move)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        builder.content(R.string.record_open_move)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        sendMotionEnable();
                                    }
                                })
                                .show();

                    }
                })
                .show();
    }

    private void sendMotionEnable() {
        if (camera != null) {
            showProgress();
            // Sensitivity is held in a field because the SET_MOTION handler stores it in
            // CameraDetail on success.
            motionSensitivity = 1;
            // The first argument is recordEnable, which is 1 on this path, so motion detection is
            // requested on.
            byte[] motion = AVIOCTRLDEFs.parseSMsgAVIoctrlMotionContent(recordEnable, motionSensitivity);
            //设置移动侦测
            camera.sendIOCtrl(32526, motion);
        }
    }

    private List<String> getStringList(@ArrayRes int resId) {

        // Returns a fixed-size list that reflects the array, so callers that modify it must copy
        // it first.
        return Arrays.asList(getResources().getStringArray(resId));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onIndexSelected(int index) {
        switch (index) {
            case flipIndex:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_FLIP_ABILITY", -999);
                break;
            case recordIndex:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_FULL_TIMEREC", -999);
                break;
            case motionIndex:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_MOTION", -999);
                break;
            case antiflickerIndex:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_ANTIFLICKER", -999);
                break;
            case lowPowerIndex:
                // No handler for this event is registered in this class.
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_LOW_POWER_LEVEL", -999);
                break;
            default:
                break;
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ctrlSet, String s) {
        if (isFinishing()){
            return;
        }
        if (camera == null || !camera.getUid().equals(s)) {
            return;
        }
        switch (ctrlSet.IOCtrlType) {
            // Success of the mirror query continues to the record query, the same as failure does.
            // The mirror state itself arrives on the GET_FLIP_ABILITY event.
            case 1543:
                //获取镜像
                requestRecordSetting();
                break;
            case 1545:
                //设置镜像
                subscribe(flipIndex, this);
                break;
            case 32518:
                //设置录像
                subscribe(recordIndex, this);
                break;
            case 32526:
                //设置移动侦测
                subscribe(motionIndex, this);
                break;
            case 33297:
                //设置防闪烁
                subscribe(antiflickerIndex, this);
                break;
            case 33912:
                //低功耗
                subscribe(lowPowerIndex, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ctrlSet, String s) {
        if (isFinishing()){
            return;
        }
        if (camera == null || !camera.getUid().equals(s)) {
            return;
        }
        switch (ctrlSet.IOCtrlType) {
            case 1543:
                //获取镜像
                requestRecordSetting();
                break;
            case 1545:
                //设置镜像
                dismissProgress();
                showErrorToast(R.string.set_failed);
                break;
            // A failed record query shows the camera info error instead of the generic failure.
            case 32516:
                //获取录像设置
                dismissProgress();
                showCameraInfoError();
                break;
            case 32518:
                //设置录像
                dismissProgress();
                showErrorToast(R.string.set_failed);
                break;
            case 32526:
                //设置移动侦测
                dismissProgress();
                //设置失败Toast
                showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
                break;
            case 33297:
                //设置防闪烁
                dismissProgress();
                showErrorToast(R.string.set_failed);
                break;
            case 33912:
                //低功耗
                dismissProgress();
                showErrorToast(R.string.set_failed);
                break;
            // The progress indicator is not dismissed here, because requestMotionState does not
            // show one.
            case 32524:
                // 获取移动侦测状态失败
                showIconToast(R.string.get_motion_detecting_fail, R.drawable.common_ic_toast_failed);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCameraConnectFailed(String s) {
        if (camera != null && camera.getUid().equals(s)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }
}
