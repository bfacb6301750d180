/*
 * Lets the user view and change the current camera's alarm settings: motion and crying detection,
 * detection hours, alarm sound, moving trace, short-video alarm, smart-home alarm and PIR. Work
 * runs in two halves. Setters and queries call camera.sendIOCtrl, and the IOCtrlListener callbacks
 * react to whether each send went out. The camera's answers arrive as named bus events, handled by
 * the rxManager subscriptions made in registerEventListeners. Features are gated on the stored
 * protocol number read from AppHelper.getLastSyncTime and on the camera's gid range from
 * CameraUtils. Requested values are saved in fields before a set command goes out, so a result
 * handler can show them once the camera confirms.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import b.c.b_2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraCommProtocolVersion;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.bean.cam.Motion;
import com.callatro.lib.common.bean.cam.MotionTime;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.common.widget.CustomNumberPicker;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.common.widget.BaseLayout;
import com.callatro.lib.common.widget.popupWindow.SingleChoosePopup;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.ui.activity.FirmwareReminderActivity;
import com.callatro.module.ipc.widget.functionView.PirAlarmView;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CameraSettingAlarmActivity extends FirmwareReminderActivity implements IndexListener,IOCtrlListener {

    /**
     * The views below are injected by ButterKnife from R2 ids into the layout returned by
     * getLayoutId2, so they are only usable once binding has run.
     */
    @BindView(R2.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.time_hidden_txt)
    TextView timeHiddenTxt;
    @BindView(R2.id.alarm_time_btn)
    RelativeLayout alarmTimeBtn;
    @BindView(R2.id.motion_hidden_txt)
    TextView motionHiddenTxt;
    @BindView(R2.id.motion_alarm_btn)
    RelativeLayout motionAlarmBtn;
    @BindView(R2.id.cry_line)
    View cryLine;
    @BindView(R2.id.cry_hidden_txt)
    TextView cryHiddenTxt;
    @BindView(R2.id.cry_alarm_btn)
    RelativeLayout cryAlarmBtn;
    @BindView(R2.id.moving_trace_switch)
    SwitchView movingTraceSwitch;
    @BindView(R2.id.alarm_sound_switch)
    SwitchView alarmSoundSwitch;
    @BindView(R2.id.short_video_alarm_switch)
    SwitchView shortVideoAlarmSwitch;
    @BindView(R2.id.rl_cam_setting_shortvideo_alarm)
    RelativeLayout rlCamSettingShortVideoAlarm;
    @BindView(R2.id.rl_cam_setting_movingtrace)
    RelativeLayout rlCamSettingMovingTrace;
    @BindView(R2.id.rl_cam_setting_alarm_sound)
    RelativeLayout rlCamSettingAlarmSound;
    @BindView(R2.id.ly_camera_alarm_setting)
    LinearLayout lyCameraAlarmSetting;
    @BindView(R2.id.motion_alarm_line)
    View motionAlarmLine;
    @BindView(R2.id.rl_cam_smart_home_alarm)
    RelativeLayout rlCamSmartHomeAlarm;
    @BindView(R2.id.smart_home_alarm_switch)
    SwitchView smartHomeAlarmSwitch;
    @BindView(R2.id.setting_pir_alarm)
    LinearLayout settingPirAlarm;
    @BindView(R2.id.pir_alarm_view)
    PirAlarmView mPirAlarmView;
    /**
     * The camera whose settings are edited, taken from AppContext in initViews. It is null again
     * after onDestroy, and every send path checks for that.
     */
    private Camera camera;

    /**
     * Cached copy of the camera's detail record. It is refreshed from AppContext when the all-info
     * event arrives, and null until one is available.
     */
    private CameraDetail cameraDetail;

    /**
     * Picker dialog for motion-detection hours. It is built only for cameras outside the gid
     * 1001-2000/3001-3500 range, and the motion-time subscriptions and queryMotionTime use that
     * same condition.
     */
    private MaterialDialog motionDialog;
    private CustomNumberPicker startHourPicker, endHourPicker;
    /**
     * Hours 0..23 chosen or reported for the detection window. Both start at 0, so the dialog
     * opens at 00:00 - 00:00 until the camera's answer overwrites them.
     */
    private int startHour, endHour;

    /**
     * Smart-home alarm value: 1 on, 0 off, -1 before any answer or toggle. The set-result handler
     * reads it to redraw the switch and flips it back on failure.
     */
    private int smartHomeAlarmState = -1;
    /**
     * Bit set of enabled detections: bit 0x01 for motion and 0x02 for crying, kept by
     * notifyMotion. updateTimeButtons treats any non-zero value as at least one detection being
     * on.
     */
    private int motionFlags = 0;
    private byte[] motionFlagBits = {0x01, 0x02, 0x04};
    /**
     * Last alarm-sound value sent (1 on, 0 off), stored before sending so the success handler can
     * set the switch to match.
     */
    private int alarmSoundState = 0;
    /**
     * Moving-trace value last sent to the camera. The set-result handler compares it with 1 to
     * redraw the switch.
     */
    private byte movingTraceState = 0;
    /**
     * Short-video alarm value last sent, used the same way as alarmSoundState by its result
     * handler.
     */
    private int shortVideoState = 0;

    /**
     * Option labels for the two popups. They stay empty until applyAlarmSettings loads the string
     * arrays, and notifyMotion skips the label update while they are empty.
     */
    private List<String> motionOptions = new ArrayList<>();
    private List<String> cryOptions = new ArrayList<>();

    private SingleChoosePopup motionPopup, cryPopup;

    /**
     * Command indexes reported back through {@link #onIndexSelected(int)}.
     */
    private final int INDEX_MOTION = 0;
    /**
     * Results for these indexes are passed through subscribe.
     */
    private final int INDEX_CRYING = 1;
    private final int INDEX_MOTION_TIME = 3;
    private final int INDEX_ALARM_SOUND = 4;
    private final int INDEX_MOVING_TRACE = 5;
    private final int INDEX_SHORT_VIDEO = 6;
    private final int INDEX_ALL_INFO = 7;
    private final int INDEX_SMART_HOME_ALARM = 8;

    private final String STATE_OFF = "0";
    private final String STATE_ON = "1";

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_camera_setting_alarm;
    }

    @Override
    protected void initViews() {
        // The time row reads "loading" until the motion-time answer replaces it with the formatted
        // hour range.
        toolbarTitle.setText(getString(R.string.camera_alarm_settings));
        timeHiddenTxt.setText(getString(R.string.loading));
        // One listener serves all four switches and tells them apart by view id.
        alarmSoundSwitch.setOnStateChangedListener(switchListener);
        movingTraceSwitch.setOnStateChangedListener(switchListener);
        shortVideoAlarmSwitch.setOnStateChangedListener(switchListener);
        smartHomeAlarmSwitch.setOnStateChangedListener(switchListener);
        mPirAlarmView.bindSwitchListener();

        // The camera must be read before anything below that checks its gid range or registers on
        // it.
        camera = AppContext.getInstance().getCurrentCamera();
        if (!CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
            showMotionTimeDialog();
        }
        // Registers this activity for send-result and connect-failure callbacks. onDestroy removes
        // it again.
        camera.registerIOTCListener(this);
        cameraDetail = AppContext.getInstance().getCameraDetail();
        // Cameras in gid 1001-2000 or 3001-3500 pass false here for the motion, crying,
        // alarm-sound rows and the motion divider, and their PIR view gets the MCU version from
        // the detail record.
        if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
            //侦测
            com.d.a.b.a_2.g(motionAlarmBtn).call(false);
            //哭声
            com.d.a.b.a_2.g(cryAlarmBtn).call(false);
            //提示音
            com.d.a.b.a_2.g(rlCamSettingAlarmSound).call(false);
            com.d.a.b.a_2.g(motionAlarmLine).call(false);

            // Uses cameraDetail directly, so this branch depends on AppContext already holding a
            // detail record.
            mPirAlarmView.setMcuVersion(cameraDetail.getMcuVersion());
        } else if (CameraUtils.isGid2501To3000(camera)) {
            //哭声
            com.d.a.b.a_2.g(cryAlarmBtn).call(false);
            //移动追踪
            com.d.a.b.a_2.g(rlCamSettingMovingTrace).call(false);
        }
        com.f.a.f.a((Object) ("CameraSettingAlarmActivity-->initView-->" + camera.isSmartHomeAlarm()));
        // The smart-home row gets camera.isSmartHomeAlarm(). The switch's state is filled in later
        // by the 433 get-trigger-sound event handler.
        com.d.a.b.a_2.g(rlCamSmartHomeAlarm).call(camera.isSmartHomeAlarm());
        // Routes the PIR view's loading, toast and error requests to this activity's progress and
        // toast helpers.
        mPirAlarmView.setUIHandleCallback(new BaseLayout.UiHandleCallback() {
            @Override
            public void showLoading() {
                CameraSettingAlarmActivity.this.showProgress();
            }

            @Override
            public void hideLoading() {
                dismissProgress();
            }

            @Override
            public void showProgress(int msgResId, int drawableResId) {
                showIconToast(msgResId, drawableResId);
            }

            @Override
            public void showError(int msgResId) {
                showErrorToast(msgResId);
            }
        });

    }

    @Override
    protected void initData() {


        com.f.a.f.a("CameraSettingAlarmActivity").a((Object) ("initData--->curCameraProtocolVersion = " + AppHelper.getLastSyncTime()));
        // A stored protocol above -1 means one is already known. Features can then be set up at
        // once and alarm state refreshed from cache or camera. Otherwise queryCameraInfo sends
        // command 33793, and both its send success and its failure lead to refreshAlarmState.
        if (AppHelper.getLastSyncTime() > -1) {
            showProgress();
            handleProtocolVersion(AppHelper.getLastSyncTime());
            refreshAlarmState();
        } else {
            queryCameraInfo();
        }

        // Command 33960 goes out only at protocol 20 or above. For a known protocol between 0 and
        // 19 the user is told the firmware is too low. For -1 neither happens here; the
        // comm-protocol handler sends 33960 once a protocol of 20 or more arrives.
        if (AppHelper.getLastSyncTime() >= 20L) {
            if (camera != null)
                camera.sendIOCtrl(33960, null);
        } else if (AppHelper.getLastSyncTime() > -1) {
            SnackbarHelper.makeLong(toolbarTitle, getString(R.string.current_firmware_version_too_low)).setErrorBackground().show2();
        }
        // The detection window is queried only for cameras that got the motion-time dialog in
        // initViews.
        if (!CameraUtils.isGid1001To2000OrGid3001To3500(camera))
            queryMotionTime();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is pushed onto AppManager here and removed through finishActivity in
        // onBackPressed.
        AppManager.getInstance().pushActivity(this);
        // Bus subscriptions are made once, after the base onCreate returns. The motion-time pair
        // is registered only if the camera field at this moment is outside the gid
        // 1001-2000/3001-3500 range.
        registerEventListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Enables rows that depend on the protocol number. Example: protocol 12 with ptz 1 gives the
     * moving-trace row isMovingTraceSupported(). For a gid 1001-2000 camera it then shows the
     * short-video row and queries its state, and shows the PIR section when the MCU version is 19
     * or more. For other cameras at protocol 10 or more it queries the alarm sound and shows that
     * row.
     */
    private void handleProtocolVersion(long protocol) {
        /*判断当前设备是否支持移动追踪功能*/
        if (cameraDetail != null && protocol >= 11L && cameraDetail.getPtz() == 1) {
            com.d.a.b.a_2.g(rlCamSettingMovingTrace).call(isMovingTraceSupported());
        }
        if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
            //短录像
            com.d.a.b.a_2.g(rlCamSettingShortVideoAlarm).call(true);
            queryShortVideoAlarm();
            // cameraDetail is read without a null check in this branch.
            if (cameraDetail.getMcuVersion() >= 19)
                //pir移动追踪
                com.d.a.b.a_2.g(settingPirAlarm).call(true);
        }
        //提示音
        else if (protocol >= 10L) {
            getAlarmSound();
            com.d.a.b.a_2.g(rlCamSettingAlarmSound).call(true);
        }
    }


    /**
     * Protocols below 11 carry no trace flag, so the switch is left unchanged. Otherwise it is on
     * only when the detail's trace value is 1.
     */
    private void updateMovingTraceSwitch() {
        if (cameraDetail != null && AppHelper.getLastSyncTime() >= 11L)
            movingTraceSwitch.setOpened(cameraDetail.getTraceEnable() == 1);
    }

    /**
     * Trace value chosen by the switch, 1 or 0. On a successful set it is copied into the cached
     * detail so a later updateMovingTraceSwitch shows it.
     */
    private int movingTraceEnable = 1;

    /**
     * Sends command 33958 with a 4-byte payload whose first byte is the state and whose rest stays
     * 0. Protocols below 20 get only an error toast and no send.
     */
    private void setSmartHomeAlarm(int state) {
        if (AppHelper.getLastSyncTime() >= 20L) {
            if (null == camera) return;
            showProgress();
            byte[] data = new byte[4];
            data[0] = (byte) state;
            camera.sendIOCtrl(33958, data);
        } else
            showErrorToast(R.string.current_firmware_version_too_low);
    }

    /**
     * motion detection values last read or chosen.
     */
    private byte motionEnable;
    private byte motionSensitivity;

    /**
     * load motion settings from the cached camera detail, or request them from the camera.
     */
    private void loadMotionSettings() {
        // Reads the detail from AppContext, not the cameraDetail field, so the latest cached
        // values are used.
        CameraDetail temp = AppContext.getInstance().getCameraDetail();
        if (temp != null) {
            int motionEnable = temp.getMotionenable();
            int motionSensitivity = temp.getMotionsensitivity();
            // The values are also kept in the fields so a later sendMotionSettings or set-result
            // redraw starts from them.
            this.motionEnable = (byte) motionEnable;
            this.motionSensitivity = (byte) motionSensitivity;
            notifyMotion(motionEnable, motionSensitivity, 0);
            // Crying detection is queried after motion, whether the motion values came from cache
            // or, via command 32524, from the camera. The send callbacks for 32524 also call
            // getCryingDetection on both success and failure.
            getCryingDetection();
        } else {
            if (camera != null)
                camera.sendIOCtrl(32524, null);
        }
    }

    /**
     * Sends the motionEnable/motionSensitivity pair chosen in the motion popup. The send-success
     * callback subscribes INDEX_MOTION, and the answer arrives as the set-motion event.
     */
    private void sendMotionSettings() {
        if (null == camera) return;
        showProgress();
        byte[] bytes = AVIOCTRLDEFs.parseSMsgAVIoctrlMotionContent(motionEnable, motionSensitivity);
        camera.sendIOCtrl(32526, bytes);
    }

    /**
     * Crying-detection values last read or chosen, mirroring motionEnable and motionSensitivity.
     */
    private byte cryEnable;
    private byte crySensitivity;

    /**
     * Protocols below 7 pass false for the crying row instead of querying. At 7 or above, command
     * 33289 is sent only for cameras isCryingSupported accepts, and its answer arrives as the
     * get-crying event.
     */
    private void getCryingDetection() {
        if (AppHelper.getLastSyncTime() >= 7L) {
            if (null == camera) return;
            if (isCryingSupported()) {
                camera.sendIOCtrl(33289, null);
            }
        } else
            com.d.a.b.a_2.g(cryAlarmBtn).call(false);


    }

    /**
     * Sends the values set by the cry popup with command 33291. Its result arrives as the
     * set-crying event.
     */
    private void sendCryingSettings() {
        if (null == camera) return;
        showProgress();
        byte[] bytes = AVIOCTRLDEFs.parseSMsgAVIoctrlCryingContent(cryEnable, crySensitivity);
        camera.sendIOCtrl(33291, bytes);
    }

    /**
     * Needs a connected camera. The answer to 33814 arrives as the get-alarm-sound event, and a
     * send failure shows the camera-info-failed toast.
     */
    private void getAlarmSound() {
        if (camera != null && camera.isConnected()) {
            camera.sendIOCtrl(33814, null);
        } else {
            SnackbarHelper.makeLong(toolbarTitle, getString(R.string.device_unconnect)).setErrorBackground().show2();
            com.f.a.f.a("CameraSettingAlarmActivity").a((Object) "getAlarmSoundSwitch-->device_unconnect");
        }
    }

    /**
     * Stores the requested value before sending 33812 so the set-result handler can open or close
     * the switch to match.
     */
    private void setAlarmSound(int alarmSound) {
        if (camera != null && camera.isConnected()) {
            showProgress();
            alarmSoundState = alarmSound;
            com.f.a.f.a("CameraSettingAlarmActivity").d("setAlarmSoundSwitch alarmSound=   " + alarmSoundState);
            byte[] bytes = AVIOCTRLDEFs.parseSMsgAVIoctrlAlarmSoundContent(alarmSoundState);
            camera.sendIOCtrl(33812, bytes);
        } else {
            SnackbarHelper.makeLong(toolbarTitle, getString(R.string.device_unconnect)).setErrorBackground().show2();
            com.f.a.f.a("CameraSettingAlarmActivity").a((Object) "setAlarmSoundSwitch-->device_unconnect");
        }
    }

    /**
     * show the motion or crying detection state
     *
     * @param type        0-motion, 1-crying
     */
    private void notifyMotion(int enable, int sensitivity, int type) {
        // Motion sensitivity is used directly as the option index, with 3 mapped to 2: sensitivity
        // 2 selects option 2. Enable 2 only shows a data-exception toast and leaves flags and
        // labels unchanged. Any other type only refreshes the time row.
        com.f.a.f.a("CameraSettingAlarmActivity").a((Object) ("notifyMotion-->enable-->" + enable + ",sensitivity-->" + sensitivity));
        switch (type) {
            case 0:
                switch (enable) {
                    case 2:
                        showErrorToast(R.string.tutk_data_exception);
                        break;
                    case 0:
                        // Clears only this detection's bit, so crying's bit keeps its state.
                        motionFlags = motionFlags & ~motionFlagBits[0];
                        if (!ListUtils.isEmpty(motionOptions)) {
                            motionHiddenTxt.setText(motionOptions.get(0));
                        }
                        if (motionPopup != null) {
                            motionPopup.selectItem(0);
                        }
                        break;
                    case 1:
                        motionFlags = motionFlags | motionFlagBits[0];
                        // Sensitivity 3 shares the label of 2, so the index stays within the three
                        // options.
                        if (sensitivity == 3) {
                            sensitivity = 2;
                        }
                        if (!ListUtils.isEmpty(motionOptions)) {
                            motionHiddenTxt.setText(motionOptions.get(sensitivity));
                        }
                        if (motionPopup != null) {
                            motionPopup.selectItem(sensitivity);
                        }
                        break;
                }
                break;
            case 1:
                switch (enable) {
                    case 2:
                        showErrorToast(R.string.tutk_data_exception);
                        break;
                    case 0:
                        motionFlags = motionFlags & ~motionFlagBits[1];
                        if (!ListUtils.isEmpty(cryOptions)) {
                            cryHiddenTxt.setText(cryOptions.get(0));
                        }
                        if (cryPopup != null) {
                            cryPopup.selectItem(0);
                        }
                        break;
                    case 1:
                        // Crying labels run in reverse order. The index is |sensitivity - 3|:
                        // sensitivity 2 gives 1, 1 gives 2, and 3, first mapped to 2, also gives
                        // 1. setupCryPopup uses the same mapping in reverse.
                        motionFlags = motionFlags | motionFlagBits[1];
                        if (sensitivity == 3) {
                            sensitivity = 2;
                        }
                        if (!ListUtils.isEmpty(cryOptions)) {
                            cryHiddenTxt.setText(cryOptions.get(Math.abs(sensitivity - 3)));
                        }
                        if (cryPopup != null) {
                            cryPopup.selectItem(Math.abs(sensitivity - 3));
                        }
                        break;
                }
                break;
            default:
                break;
        }
        // Runs after every branch so the time row follows the updated flags.
        updateTimeButtons();
    }

    /**
     * set the moving trace state on the camera
     *
     * @param movingTraceEnable 1-on, 0-off
     */
    private void setMovingTrace(byte movingTraceEnable) {
        // Requires a connected camera. The value is stored before sending 33816 so the result
        // handler can redraw the switch from it.
        if (camera != null && camera.isConnected()) {
            showProgress();
            movingTraceState = movingTraceEnable;
            byte[] bytes = AVIOCTRLDEFs.parseSMsgAVIoctrlMovingtraceContent(movingTraceState);
            camera.sendIOCtrl(33816, bytes);
        } else {
            SnackbarHelper.makeLong(toolbarTitle, getString(R.string.device_unconnect)).setErrorBackground().show2();
            com.f.a.f.a("CameraSettingAlarmActivity").a((Object) "setMovingTraceEnable-->device_unconnect");
        }

    }

    /**
     * Builds the dialog once, with two 0..23 hour pickers. Confirm checks the range and sends the
     * window in seconds with command 33283.
     */
    private void showMotionTimeDialog() {
        motionDialog = new MaterialDialog.Builder(this)
                .title(R.string.motion_detection_set)
                .customView(R.layout.picker, true)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startHour = startHourPicker.getValue();
                        endHour = endHourPicker.getValue();
                        // A zero hour skips the order check. Example: 8 and 20 pass, and 20 and 8
                        // are rejected; 22 and 0 is accepted because end is 0.
                        if (startHour != 0 && endHour != 0 && startHour >= endHour) {
                            showIconToast(R.string.hint_select_req_time_error, R.drawable.common_ic_toast_notice);
                        } else {
                            showProgress();
                            if (null == camera) return;
                            // Hours become seconds since midnight: 8 and 20 are sent as 28800 and
                            // 72000. The get handler divides by 3600 to reverse this.
                            int _startHour = startHour * 3600;
                            int _endHour = endHour * 3600;
                            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlMotionTimeContent(_startHour, _endHour);
                            camera.sendIOCtrl(33283, data);
                        }
                    }
                })
                .build();
        // Without the custom view the pickers can't be found, so they are left null and setup
        // stops.
        if (motionDialog.getCustomView() == null) return;
        startHourPicker = (CustomNumberPicker) motionDialog.getCustomView().findViewById(R.id.numberPicker1);
        endHourPicker = (CustomNumberPicker) motionDialog.getCustomView().findViewById(R.id.numberPicker2);

        startHourPicker.setMaxValue(23);
        endHourPicker.setMaxValue(23);

        // Each value is shown as a two-digit hour with ":00", for example 7 as "07:00".
        startHourPicker.setFormatter(hourFormatter);
        endHourPicker.setFormatter(hourFormatter);

        startHourPicker.setValue(startHour);
        endHourPicker.setValue(endHour);

        // Blocks focus on the pickers' children so the value can't be typed in and is changed only
        // by scrolling.
        startHourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        endHourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        Window dlgWnd = motionDialog.getWindow();
        if (dlgWnd != null) {
            dlgWnd.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams lp = dlgWnd.getAttributes();
            lp.x = 0;
            lp.y = 0;
            motionDialog.onWindowAttributesChanged(lp);
        }
    }

    /**
     * Skipped while finishing because views may be going away. With any detection bit set, the
     * time row gets isTimeSupported() and the crying divider gets isCryingSupported(); with none,
     * both get false.
     */
    private void updateTimeButtons() {
        if (isFinishing()) {
            return;
        }
        if (motionFlags > 0) {
            com.d.a.b.a_2.g(alarmTimeBtn).call(isTimeSupported());
            com.d.a.b.a_2.g(cryLine).call(isCryingSupported());
        } else {
            com.d.a.b.a_2.g(cryLine).call(false);
            com.d.a.b.a_2.g(alarmTimeBtn).call(false);
        }
    }


    private void registerEventListeners() {
        // The get-motion event fills the motion fields and redraws the label and popup selection.
        rxManager.onWithLifecycle("EVENT_MOTION_$_CAMERA_GET_MOTION", new b_2() {
            @Override
            public void call(Object obj) {
                handleMotionGet((Motion) obj);
            }

            public void handleMotionGet(Motion motion) {
                if (isFinishing()) {
                    return;
                }
                int enable = motion.getEnable();
                int sensitivity = motion.getSensitivity();
                motionEnable = (byte) enable;
                motionSensitivity = (byte) sensitivity;
                notifyMotion(enable, sensitivity, 0);
            }
        }, this);

        // Handles the set-motion answer. dismissAndCheckTimeout is asked first and ends handling
        // when it returns true. On result 1 the values sent are written into the cached detail and
        // redrawn.
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SET_MOTION", new b_2() {
            @Override
            public void call(Object obj) {
                handleResult((Integer) obj);
            }

            public void handleResult(Integer resultOK) {
                if (isFinishing()) {
                    return;
                }
                if (dismissAndCheckTimeout(resultOK)) {
                    return;
                }
                dismissProgress();
                if (resultOK == 1) {
                    // Masking with 0xFF turns the stored byte into its unsigned int value before
                    // it is used as an enable flag or option index.
                    int mEnable = motionEnable & 0xFF;
                    int mSensitivity = motionSensitivity & 0xFF;
                    if (AppContext.getInstance().getCameraDetail() != null) {
                        AppContext.getInstance().getCameraDetail().setMotionenable(mEnable);
                        AppContext.getInstance().getCameraDetail().setMotionsensitivity(mSensitivity);
                    }
                    notifyMotion(mEnable, mSensitivity, 0);
                    showIconToast(R.string.set_success, R.drawable.common_ic_toast_success);
                } else
                    showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
            }

        }, this);

        // The crying answer reuses the Motion type. It fills cryEnable/crySensitivity and redraws
        // through the crying branch of notifyMotion.
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_GET_CRYING", new b_2() {
            @Override
            public void call(Object obj) {
                handleCryingGet((Motion) obj);
            }

            public void handleCryingGet(Motion crying) {
                if (isFinishing()) {
                    return;
                }
                com.f.a.f.a("CameraSettingAlarmActivity").a((Object) ("-EVENT_INTEGER_$_CAMERA_GET_CRYING--motion = " + crying.toString()));
                int enable = crying.getEnable();
                int sensitivity = crying.getSensitivity();
                cryEnable = (byte) enable;
                crySensitivity = (byte) sensitivity;

                notifyMotion(enable, sensitivity, 1);
            }
        }, this);
        // Set-crying answer: on result 1 the sent values are redrawn. The cached detail is not
        // updated here, unlike the motion case.
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SET_CRYING", new b_2() {
            @Override
            public void call(Object obj) {
                handleResult((Integer) obj);
            }

            public void handleResult(Integer resultOK) {
                if (isFinishing()) {
                    return;
                }
                if (dismissAndCheckTimeout(resultOK)) {
                    return;
                }
                dismissProgress();
                if (resultOK == 1) {
                    int mEnable = cryEnable & 0xFF;
                    int mSensitivity = crySensitivity & 0xFF;
                    notifyMotion(mEnable, mSensitivity, 1);
                    showIconToast(R.string.set_success, R.drawable.common_ic_toast_success);
                } else {
                    showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
                }
            }
        }, this);

        if (!CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
            // On success the time row shows the hours confirmed from the dialog, formatted like
            // "08:00 - 20:00".
            rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SET_MOTION_TIME", new b_2() {
                @Override
                public void call(Object obj) {
                    handleResult((Integer) obj);
                }

                public void handleResult(Integer resultOK) {
                    if (isFinishing()) {
                        return;
                    }
                    if (dismissAndCheckTimeout(resultOK)) {
                        return;
                    }
                    dismissProgress();
                    if (resultOK == 1) {
                        showIconToast(R.string.set_success, R.drawable.common_ic_toast_success);
                        timeHiddenTxt.setText(String.format(Locale.CHINA, "%02d:00 - %02d:00", startHour, endHour));
                    } else {
                        showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
                    }

                }
            }, this);

            rxManager.onWithLifecycle("EVENT_MOTIONTIME_$_CAMERA_GET_MOTION_TIME", new b_2() {
                @Override
                public void call(Object obj) {
                    handleMotionTime((MotionTime) obj);
                }

                public void handleMotionTime(MotionTime obj) {
                    if (isFinishing()) {
                        return;
                    }
                    dismissProgress();
                    int result = obj.getGetTimeResult();
                    // The answer's own result code is trusted only at protocol 20 and above. Below
                    // 20 the hours are applied whatever it says; at 20 or above, result 0 shows a
                    // data-exception toast and other values are ignored.
                    if (result == 1 || AppHelper.getLastSyncTime() < 20L) {
                        startHour = obj.getStartTime() / 3600;
                        endHour = obj.getEndTime() / 3600;
                        startHourPicker.setValue(startHour);
                        endHourPicker.setValue(endHour);
                        timeHiddenTxt.setText(String.format(Locale.CHINA, "%02d:00 - %02d:00", startHour, endHour));
                    } else if (result == 0) {
                        showErrorToast(R.string.tutk_data_exception);
                    }

                }
            }, this);
        }
        // The get-alarm-sound answer maps 1 to on, 0 to off and 2 to a data-exception toast.
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_GET_ALARM_SOUND", new b_2() {
            @Override
            public void call(Object obj) {
                handleResult((Integer) obj);
            }

            public void handleResult(Integer result) {
                if (isFinishing()) {
                    return;
                }
                if (result == 1) {
                    alarmSoundSwitch.setOpened(true);
                } else if (result == 0) {
                    alarmSoundSwitch.setOpened(false);
                } else if (result == 2) {
                    showErrorToast(R.string.tutk_data_exception);
                }
            }
        }, this);

        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SET_ALARM_SOUND", new b_2() {
            @Override
            public void call(Object obj) {
                handleResult((Integer) obj);
            }

            public void handleResult(Integer result) {
                if (isFinishing()) {
                    return;
                }
                if (dismissAndCheckTimeout(result)) {
                    return;
                }
                // On result 1 the switch is set to the value that was sent; otherwise only a
                // failure toast is shown.
                if (result == 1) {
                    alarmSoundSwitch.setOpened(alarmSoundState == 1);
                    showErrorToast(R.string.set_success);
                } else {
                    showErrorToast(R.string.set_failed);
                }
            }
        }, this);

        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SET_MOVINGTRACE", new b_2() {
            @Override
            public void call(Object obj) {
                handleResult((Integer) obj);
            }

            public void handleResult(Integer result) {
                if (isFinishing()) {
                    return;
                }
                if (dismissAndCheckTimeout(result)) {
                    return;
                }
                if (result == 1) {
                    movingTraceSwitch.setOpened(movingTraceState == 1);
                    // Copies the chosen trace value into the cached detail so the next read of it
                    // agrees with the switch.
                    AppContext.getInstance().getCameraDetail().setTraceEnable(movingTraceEnable);
                    showErrorToast(R.string.set_success);
                } else {
                    showErrorToast(R.string.set_failed);
                }
            }
        }, this);
        // The camera's comm-protocol answer is saved through AppHelper.setLastSyncTime, so the
        // version checks elsewhere in this class see it. Protocol-dependent rows are then set up,
        // and command 33960 follows at protocol 20 or above.
        rxManager.onWithLifecycle("EVENT_CCPV_$_CAMERA_GET_COMMPROTOCOL_VERSION", new b_2() {
            @Override
            public void call(Object obj) {
                handleCommVersion((CameraCommProtocolVersion) obj);
            }

            public void handleCommVersion(CameraCommProtocolVersion cameraCommProtocolVersion) {
                if (isFinishing()) {
                    return;
                }
                long protocol = cameraCommProtocolVersion.getCommProtocol();
                com.f.a.f.a("CameraSettingAlarmActivity").a((Object) ("getCommProtocolVersion--->" + protocol));
                AppHelper.setLastSyncTime(protocol);
                handleProtocolVersion(protocol);
                if (protocol >= 20L && camera != null)
                    camera.sendIOCtrl(33960, null);
            }
        }, this);

        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_ALL_INFO", new b_2() {
            @Override
            public void call(Object obj) {
                handleResult((Integer) obj);
            }

            public void handleResult(Integer integer) {
                if (isFinishing()) {
                    return;
                }
                if (dismissAndCheckTimeout(integer)) {
                    return;
                }
                // Reloads the detail that the all-info exchange left in AppContext, then redraws
                // the trace switch and sets up the motion and crying popups.
                cameraDetail = AppContext.getInstance().getCameraDetail();
                updateMovingTraceSwitch();
                com.f.a.f.a("CameraSettingAlarmActivity").a((Object) ("EVENT_INTEGER_$_CAMERA_ALL_INFO--->" + String.valueOf(cameraDetail)));
                applyAlarmSettings();
            }
        }, this);

        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_GET_SHORT_VIDEO_ALARM", new b_2() {
            @Override
            public void call(Object obj) {
                handleResult((Integer) obj);
            }

            public void handleResult(Integer integer) {
                if (isFinishing()) {
                    return;
                }
                // The short-video answer maps 1 to on, 0 to off and 2 to a data-exception toast.
                // Progress is closed first.
                dismissProgress();
                if (integer == 1) {
                    shortVideoAlarmSwitch.setOpened(true);
                } else if (integer == 0) {
                    shortVideoAlarmSwitch.setOpened(false);
                } else if (integer == 2) {
                    showErrorToast(R.string.tutk_data_exception);
                }

            }
        }, this);

        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SET_SHORT_VIDEO_ALARM", new b_2() {
            @Override
            public void call(Object obj) {
                handleResult((Integer) obj);
            }

            public void handleResult(Integer integer) {
                if (isFinishing()) {
                    return;
                }
                if (dismissAndCheckTimeout(integer)) {
                    return;
                }
                if (integer == 1) {
                    shortVideoAlarmSwitch.setOpened(shortVideoState == 1);
                    showErrorToast(R.string.set_success);
                } else {
                    showErrorToast(R.string.set_failed);
                }

            }
        }, this);
        // This subscription and the next use rxManager.on rather than onWithLifecycle, and each
        // ends by closing the progress indicator on every path that gets past the timeout check.
        rxManager.on("EVENT_INTEGER_$_CAMERA_SET_433_TRIGGER_SOUND", new b_2() {
            @Override
            public void call(Object obj) {
                handleResult((Integer) obj);
            }

            public void handleResult(Integer integer) {
                if (isFinishing()) {
                    return;
                }
                if (dismissAndCheckTimeout(integer)) {
                    return;
                }
                if (integer == 1) {
                    smartHomeAlarmSwitch.setOpened(smartHomeAlarmState == 1);
                    showErrorToast(R.string.set_success);

                } else if (integer.intValue() == 0) {
                    // On result 0 the switch is put back to the other value. Example: the user
                    // turns it on (state 1), the camera answers 0, the state becomes 0 and the
                    // switch closes.
                    smartHomeAlarmState = smartHomeAlarmState == 1 ? 0 : 1;
                    smartHomeAlarmSwitch.setOpened(smartHomeAlarmState == 1);
                    showErrorToast(R.string.set_failed);
                } else if (integer.intValue() == 2) {
                    showErrorToast(R.string.tutk_data_exception);
                }

                dismissProgress();
            }
        });
        rxManager.on("EVENT_INTEGER_$_CAMERA_GET_433_TRIGGER_SOUND", new b_2() {
            @Override
            public void call(Object obj) {
                handleResult((Integer) obj);
            }

            public void handleResult(Integer integer) {
                com.f.a.f.a((Object) ("CameraSettingAlarmActivity-->call-integer->" + integer));
                if (isFinishing()) {
                    return;
                }
                if (dismissAndCheckTimeout(integer)) {
                    return;
                }
                // Records the reported value in smartHomeAlarmState so a later set can redraw or
                // roll back from it.
                if (integer.intValue() == 1) {
                    smartHomeAlarmState = 1;
                    smartHomeAlarmSwitch.setOpened(true);
                } else if (integer.intValue() == 0) {
                    smartHomeAlarmState = 0;
                    smartHomeAlarmSwitch.setOpened(false);
                } else if (integer.intValue() == 2) {
                    showErrorToast(R.string.tutk_data_exception);
                }
                dismissProgress();
            }
        });
        // The PIR view makes its own subscriptions on the same rxManager.
        mPirAlarmView.registerEventListeners(rxManager, this);
    }

    /*刷新设备信息*/
    private void queryCameraInfo() {
        if (null == camera) return;
        showProgress();
        camera.sendIOCtrl(33793, null);
    }

    /*刷新提醒告警信息*/
    private void refreshAlarmState() {
        // A cached detail is used at once. If there is none and the camera is connected, 32528
        // asks for all info: its send success subscribes INDEX_ALL_INFO, and its failure still
        // calls applyAlarmSettings. Otherwise a not-connected snackbar is shown.
        if (cameraDetail != null) {
            dismissProgress();
            updateMovingTraceSwitch();
            applyAlarmSettings();
        } else if (camera != null && camera.isConnected()) {
            camera.sendIOCtrl(32528, null);
        } else {
            dismissProgress();
            SnackbarHelper.makeLong(toolbarTitle, getString(R.string.device_unconnect)).setErrorBackground().show2();
        }

    }

    /**
     * The popups are built before loadMotionSettings runs so that notifyMotion finds labels and
     * popups to update. Cameras in gid 1001-2000/3001-3500 skip all three.
     */
    private void applyAlarmSettings() {
        if (!CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
            setupMotionPopup();
            setupCryPopup();
            loadMotionSettings();
        }
    }

    @OnClick({R2.id.toolbar_back, R2.id.motion_alarm_btn, R2.id.cry_alarm_btn, R2.id.alarm_time_btn})
    public void UIClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.motion_alarm_btn) {
            // The popup exists only after applyAlarmSettings has run, so taps before that do
            // nothing.
            if (motionPopup != null)
                motionPopup.toggle(motionHiddenTxt);

        } else if (id == R.id.cry_alarm_btn) {
            // Crying settings need protocol 7 or above; below that the firmware-too-low dialog is
            // shown.
            if (AppHelper.getLastSyncTime() >= 7L) {
                if (cryPopup != null)
                    cryPopup.toggle(cryHiddenTxt);
            } else
                showFirmwareTooLowDialog(this);


        } else if (id == R.id.alarm_time_btn) {
            if (!isFinishing()) {
                // motionDialog is built in initViews only for cameras outside gid
                // 1001-2000/3001-3500.
                motionDialog.show();
            }
        }
    }

    /**
     * Positions map to enable/sensitivity pairs: 0 is off (0,0), 1 is (1,1) and 2 is (1,2). This
     * matches the direct index used by notifyMotion. The choice is sent right away.
     */
    private void setupMotionPopup() {
        motionOptions = loadStringArray(R.array.motion_detection);
        motionPopup = new SingleChoosePopup(this, motionOptions, 4);
        motionPopup.setTitle(getString(R.string.motion_detect_alarm));
        motionPopup.setOnChoiceListener(new SingleChoosePopup.OnChoiceListener() {
            @Override
            public void onItemSelected(int position) {
                motionPopup.dismiss();
                switch (position) {
                    case 0:
                        motionEnable = 0x00;
                        motionSensitivity = 0x00;
                        break;
                    case 1:
                        motionEnable = 0x01;
                        motionSensitivity = 0x01;
                        break;
                    case 2:
                        motionEnable = 0x01;
                        motionSensitivity = 0x02;
                        break;
                }
                sendMotionSettings();
            }
        });
    }

    /**
     * Positions map in reverse: 1 is sensitivity 2 and 2 is sensitivity 1, matching |sensitivity -
     * 3| in notifyMotion. Any other position resends the current values unchanged.
     */
    private void setupCryPopup() {
        cryOptions = loadStringArray(R.array.cry_detection);
        cryPopup = new SingleChoosePopup(this, cryOptions, 4);
        cryPopup.setTitle(getString(R.string.crying_detection));
        cryPopup.setOnChoiceListener(new SingleChoosePopup.OnChoiceListener() {
            @Override
            public void onItemSelected(int position) {
                cryPopup.dismiss();
                switch (position) {
                    case 0:
                        cryEnable = 0x00;
                        crySensitivity = 0x00;
                        break;
                    case 1:
                        cryEnable = 0x01;
                        crySensitivity = 0x02;
                        break;
                    case 2:
                        cryEnable = 0x01;
                        crySensitivity = 0x01;
                        break;
                    default:
                        break;
                }
                sendCryingSettings();
            }
        });
    }

    /**
     * Returns a fixed-size list backed by the resource array.
     */
    private List<String> loadStringArray(int resId) {
        return Arrays.asList(getResources().getStringArray(resId));
    }

    private void showCamInfoFailed() {
        showErrorToast(R.string.get_cam_info_fail);

    }

    /**
     * Maps each switch's on/off to 1/0 and calls the matching setter. Trace and smart-home values
     * are stored in their fields first so the result handlers can read them.
     */
    private SwitchView.SwitchStateListener switchListener = new SwitchView.SwitchStateListener() {
        private final int OFF = 0;
        private final int ON = 1;

        @Override
        public void onSwitchOn(SwitchView view) {
            int id = view.getId();
            if (id == R.id.alarm_sound_switch) {
                setAlarmSound(ON);

            } else if (id == R.id.moving_trace_switch) {
                movingTraceEnable = ON;
                setMovingTrace((byte) movingTraceEnable);

            } else if (id == R.id.short_video_alarm_switch) {
                setShortVideoAlarm(ON);
            } else if (id == R.id.smart_home_alarm_switch) {
                smartHomeAlarmState = ON;
                setSmartHomeAlarm(smartHomeAlarmState);
            }
        }

        @Override
        public void onSwitchOff(SwitchView view) {
            int id = view.getId();
            if (id == R.id.alarm_sound_switch) {
                setAlarmSound(OFF);

            } else if (id == R.id.moving_trace_switch) {
                movingTraceEnable = OFF;
                setMovingTrace((byte) movingTraceEnable);

            } else if (id == R.id.short_video_alarm_switch) {
                setShortVideoAlarm(OFF);
            } else if (id == R.id.smart_home_alarm_switch) {
                smartHomeAlarmState = OFF;
                setSmartHomeAlarm(smartHomeAlarmState);
            }
        }
    };

    /**
     * Shared by both hour pickers.
     */
    private NumberPicker.Formatter hourFormatter = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            return String.format(Locale.CHINA, "%02d:00", value);
        }
    };

    @Override
    public void onIndexSelected(int cmdIndex) {
        // Each case posts -999 on the same event the matching result handler observes. Those
        // handlers pass the value to dismissAndCheckTimeout before reading it as a result.
        switch (cmdIndex) {
            /*移动侦测*/
            case INDEX_MOTION:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_MOTION", Integer.valueOf(-999));
                break;
            /*哭声提醒*/
            case INDEX_CRYING:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_CRYING", Integer.valueOf(-999));
                break;
            /*动态侦测时间*/
            case INDEX_MOTION_TIME:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_MOTION_TIME", Integer.valueOf(-999));
                break;
            /*提示音*/
            case INDEX_ALARM_SOUND:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_ALARM_SOUND", Integer.valueOf(-999));
                break;
            /*移动追踪*/
            case INDEX_MOVING_TRACE:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_MOVINGTRACE", Integer.valueOf(-999));
                break;
            /*短录像*/
            case INDEX_SHORT_VIDEO:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_SHORT_VIDEO_ALARM", Integer.valueOf(-999));
                break;
            /*设备信息*/
            case INDEX_ALL_INFO:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_ALL_INFO", Integer.valueOf(-999));
                break;
            case INDEX_SMART_HOME_ALARM:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_433_TRIGGER_SOUND", Integer.valueOf(-999));
                break;

            default:
                break;
        }
    }

    /**
     * isTimeSupported always returns true, so the outcome depends only on having a connected
     * camera. Command 33281's answer arrives as the get-motion-time event.
     */
    private void queryMotionTime() {
        if (camera != null && camera.isConnected() && isTimeSupported()) {
            camera.sendIOCtrl(33281, null);
        } else {
            SnackbarHelper.makeLong(toolbarTitle, getString(R.string.device_unconnect)).setErrorBackground().show2();
        }
    }

    /**
     * 是否支持哭声检测
     */
    private boolean isCryingSupported() {
        // Cameras in gid 1001-2000, 3001-3500 or 2501-3000 have no crying detection.
        return !CameraUtils.isGid1001To2000OrGid3001To3500(camera) && !CameraUtils.isGid2501To3000(camera);
    }

    /**
     * 是否支持移动侦测时间段的设置
     */
    private boolean isTimeSupported() {
        return true;
    }

    /**
     * 是否支持移动追踪
     */
    private boolean isMovingTraceSupported() {
        // Also excludes gid 2001-2500, so handleProtocolVersion can pass false for the trace row
        // even when the detail reports PTZ.
        return !CameraUtils.isGid1001To2000OrGid3001To3500(camera)
                && !CameraUtils.isGid2501To3000(camera)
                && !CameraUtils.isGid2001To2500(camera);
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from the AppManager stack it was pushed onto in onCreate.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The dialog, pickers, switch listener and PIR view are dropped or released before
        // super.onDestroy.
        motionDialog = null;
        startHourPicker = null;
        endHourPicker = null;
        switchListener = null;
        mPirAlarmView.release();
        mPirAlarmView = null;
        super.onDestroy();
        // Unregistering stops further IOCtrl callbacks. Nulling camera also makes any late
        // callback return at the camera check.
        if (null != camera) {
            camera.unregisterIOTCListener(this);
            camera = null;
        }
    }

    /**
     * Command 32547's answer arrives as the get-short-video-alarm event. A send failure shows the
     * camera-info-failed toast.
     */
    private void queryShortVideoAlarm() {
        if (camera != null && camera.isConnected()) {
            com.f.a.f.a("CameraSettingAlarmActivity").d("getShortVideoAlarm------------>");
            camera.sendIOCtrl(32547, null);
        } else {
            SnackbarHelper.makeLong(toolbarTitle, getString(R.string.device_unconnect)).setErrorBackground().show2();
        }
    }

    /**
     * The state is stored before sending 32545 so the set-result handler can redraw the switch
     * from it.
     */
    private void setShortVideoAlarm(int state) {
        if (camera != null && camera.isConnected()) {
            showProgress();
            shortVideoState = state;
            com.f.a.f.a("CameraSettingAlarmActivity").d("setShortVideoAlarm shortVideo = " + shortVideoState);
            byte[] bytes = AVIOCTRLDEFs.parseSMsgAVIoctrlShortVideoAlarmContent(shortVideoState);
            camera.sendIOCtrl(32545, bytes);
        } else {
            SnackbarHelper.makeLong(toolbarTitle, getString(R.string.device_unconnect)).setErrorBackground().show2();
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String connectionId) {
        if (isFinishing()) {
            return;
        }
        // Callbacks whose connection id is not this camera's uid are ignored.
        if (camera == null || !camera.getUid().equals(connectionId)) {
            return;
        }
        // A successful send means only that the command went out. The camera's actual answer
        // arrives later as a bus event. Set commands pass their index to
        // subscribe, which may call back into onIndexSelected.
        switch (ioCtrlSet.IOCtrlType) {
            // The motion query went out, and crying is queried next. The motion answer itself
            // arrives as the get-motion event.
            case 32524:
                getCryingDetection();
                break;
            case 32526:
                subscribe(INDEX_MOTION, this);
                break;
            case 32528:
                subscribe(INDEX_ALL_INFO, this);
                break;
            //短录像
            case 32545:
                subscribe(INDEX_SHORT_VIDEO, this);
                break;
            case 33283:
                subscribe(INDEX_MOTION_TIME, this);
                break;
            case 33291:
                subscribe(INDEX_CRYING, this);
                break;
            // Info request sent: refresh from the cached detail or request all info.
            case 33793:
                refreshAlarmState();
                break;
            case 33812:
                subscribe(INDEX_ALARM_SOUND, this);
                break;
            /*设置移动追踪开关状态*/
            case 33816:
                subscribe(INDEX_MOVING_TRACE, this);
                break;
            case 33958:
                subscribe(INDEX_SMART_HOME_ALARM, this);
                break;
            default:
                break;
        }

    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String connectionId) {
        if (isFinishing()) {
            return;
        }
        if (camera == null || !camera.getUid().equals(connectionId)) {
            return;
        }
        // Each failed send closes progress and reports an error. Failed reads of 32524, 32528 and
        // 33793 still let loading continue. Example: a failed 32528 still calls
        // applyAlarmSettings, which falls back to the cached detail or to 32524.
        switch (ioCtrlSet.IOCtrlType) {
            case 32524:
                showIconToast(R.string.get_motion_detecting_fail, R.drawable.common_ic_toast_failed);
                getCryingDetection();
                break;
            case 32526:
                dismissProgress();
                showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
                break;
            case 32528:
                applyAlarmSettings();
                break;
            case 32545:
                dismissProgress();
                showErrorToast(R.string.set_failed);
                break;
            case 32547:
                showCamInfoFailed();
                break;
            // A failed motion-time query only closes progress, and the time row keeps showing
            // "loading".
            case 33281:
                dismissProgress();
                break;
            case 33283:
                dismissProgress();
                showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
                break;
            case 33289:
                showIconToast(R.string.get_crying_detecting_fail, R.drawable.common_ic_toast_failed);
                break;
            case 33291:
                dismissProgress();
                showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
                break;
            case 33793:
                refreshAlarmState();
                break;
            case 33812:
                dismissProgress();
                showErrorToast(R.string.set_failed);
                break;
            case 33814:
                showCamInfoFailed();
                break;
            case 33816:
                dismissProgress();
                showErrorToast(R.string.set_failed);
                break;
            case 33958:
                dismissProgress();
                showErrorToast(R.string.set_failed);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCameraConnectFailed(String connectionId) {
        // Connect failures for other connection ids are ignored. For this camera, progress is
        // closed and an error toast is shown.
        if (camera == null || !camera.getUid().equals(connectionId)) {
            return;
        }
        dismissProgress();
        showErrorToast(R.string.device_unconnect);
    }


}
