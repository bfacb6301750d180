/*
 * Builds and drives a settings panel for a camera's body-detection alarm and its daily detection
 * time window. afterInflate registers the view as the current camera's IO-control listener and,
 * for supported cameras, builds the hour-picker dialog and choice popup, then sends request 32530;
 * a successful send chains into the time request 33281. Replies come back as RxBus events
 * subscribed in registerEventListeners, which copy the camera's values into fields and the visible
 * labels. User changes from the popup, the switch or the dialog rewrite those fields and send
 * 32532 or 33283. A successful send starts a countdown that reports back through onIndexSelected,
 * and most callbacks return early once release has set destroyed.
 */
package com.callatro.module.ipc.widget.functionView;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.c.b;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.Motion;
import com.callatro.lib.common.bean.cam.MotionTime;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.bus.RxManager;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.ToastUtils2;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.common.widget.BaseLayout;
import com.callatro.lib.common.widget.CustomNumberPicker;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.common.widget.popupWindow.SingleChoosePopup;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 说明：人体侦测设置  红外  开启关闭
 *
 */
public class PirAlarmView extends BaseLayout implements IndexListener, IOCtrlListener {
    /**
     * Filled by the generated binding class from the R ids; the text shows the label from
     * getPirList that matches the camera's current push and sensitivity pair.
     */
    @BindView(R2.id.tv_view_alarm_pir_hidden_txt)
    TextView mTvPirHiddenTxt;              //人体侦测 setting
    @BindView(R2.id.ll_view_alarm_pir_set_btn)
    RelativeLayout mBtnPirSetLL;           //人体侦测  setting

    /**
     * Shows the detection window as "HH:00 - HH:00", written only after a successful set or a
     * valid read.
     */
    @BindView(R2.id.tv_view_alarm_time_hidden_txt)
    TextView mTvTimeHiddenTxt;             //定时
    @BindView(R2.id.ll_view_alarm_alarm_time_btn)
    RelativeLayout mBtmTimeSetLL;          //定时  设置
    @BindView(R2.id.view_pir_alarm_line)
    View pirLine;
    @BindView(R2.id.ll_view_mcu_pir_set_btn)
    RelativeLayout mcuPirSetRl;
    /**
     * Its toggles become pirDetectEnable through switchListener once bindSwitchListener has run;
     * replies move it only when mcuVersion is at least 19.
     */
    @BindView(R2.id.mcu_pir_switch)
    SwitchView mcuPirSwitch;
    @BindView(R2.id.mcu_pir_line)
    View mcuPirLine;
    /**
     * Built but not shown in afterInflate; onViewClicked toggles it, and applyPirState keeps its
     * selected row in step with the camera.
     */
    private SingleChoosePopup pirPopup;

    private MaterialDialog timeDialog;
    private CustomNumberPicker startPicker;
    private CustomNumberPicker endPicker;

    /**
     * Whole hours, 0 to 23 from the pickers; they travel to and from the camera as seconds, so
     * hour 8 is 28800.
     */
    private int startHour, endHour;

    /**
     * applyPirState sets pirStateBits[2] (0b100) here when push is on and clears it when off.
     */
    private int pirState = 0;
    private byte[] pirStateBits = new byte[]{0b00000001, 0b00000010, 0b00000100};

    private final int enableValue = 1, disableValue = 2;

    /**
     * These three bytes, with manualValue, are packed together into every 32532 request, so each
     * send carries the whole setting, not only the changed part.
     */
    private byte pirPushEnabled = 0;
    private byte pirSensitivity = 0;
    /**
     * Starts at -1 and becomes 0 or 1 only from the switch or from a reply on MCU version 19 or
     * later.
     */
    private byte pirDetectEnable = -1;

    /**
     * Threshold 19 decides whether the detect-enable byte from replies is read into the switch.
     */
    private int mcuVersion = 0;

    private Camera camera;

    /**
     * Decided once in afterInflate from the camera's gid range; both click targets refuse to open
     * anything when false.
     */
    private boolean pirSupported;

    /**
     * Set first thing in release so subscriptions and IO callbacks still in flight stop touching
     * views that are being torn down.
     */
    private boolean destroyed;

    public PirAlarmView(@NonNull Context context) {
        super(context);
    }

    public PirAlarmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PirAlarmView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_pir_alarm;
    }

    @Override
    public void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    /**
     * Needs a current camera, since registerIOTCListener dereferences it with no null check.
     */
    @Override
    public void afterInflate(Context context) {
        camera = AppContext.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);

        // createTimeDialog must run before getCameraPir because the time reply later writes into
        // startPicker and endPicker, which exist only after the dialog is built.
        pirSupported = CameraUtils.isGid1001To2000OrGid3001To3500(camera);
        if (pirSupported) {
            createTimeDialog();
            showPirPopup();
            getCameraPir();
        } else {
            com.d.a.b.a.g(mcuPirSetRl).call(false);
        }
    }

    /**
     * Until a caller invokes this, toggling mcuPirSwitch sends nothing; afterInflate does not
     * attach the listener itself.
     */
    public void bindSwitchListener() {
        if (mcuPirSwitch != null) {
            mcuPirSwitch.setOnStateChangedListener(switchListener);
        }
    }

    /**
     * The switch is acted on only when both the app's last sync value is at least 22 and the MCU
     * version is at least 19; a lower version is still stored and gates reply handling.
     */
    public void setMcuVersion(int currentMcuVersion) {
        mcuVersion = currentMcuVersion;
        if (AppHelper.getLastSyncTime() >= 22 && currentMcuVersion >= 19) {
            com.d.a.b.a.g(mcuPirSwitch).call(true);
        }
    }

    /**
     * Maps row to settings: row 0 sends push 0 and sensitivity 0, row 1 sends push 1 and
     * sensitivity 1, row 2 sends push 1 and sensitivity 3; any other row only dismisses.
     */
    private void showPirPopup() {
        pirPopup = new SingleChoosePopup((Activity) context, getPirList(), 3);
        pirPopup.setTitle(context.getString(R.string.pir_detection));
        pirPopup.setOnChoiceListener(new SingleChoosePopup.OnChoiceListener() {
            @Override
            public void onItemSelected(int position) {
                pirPopup.dismiss();
                switch (position) {
                    case 0:
                        pirPushEnabled = 0;
                        pirSensitivity = 0;
                        sendPirSettings();
                        break;
                    case 1:
                        pirPushEnabled = 1;
                        pirSensitivity = 1;
                        sendPirSettings();
                        break;
                    case 2:
                        pirPushEnabled = 1;
                        pirSensitivity = 3;
                        sendPirSettings();
                        break;
                }
            }
        });
    }

    /**
     * Picks the string array by the last sync value, 20 and above giving the PIR labels; it is
     * re-read on every call, so indexes used with it must fit whichever array is current.
     */
    private List<String> getPirList() {
        return AppHelper.getLastSyncTime() >= 20 ?
                Arrays.asList(context.getResources().getStringArray(R.array.pir_detection))
                : Arrays.asList(context.getResources().getStringArray(R.array.motion_detection));
    }

    /**
     * Sends 32530 with no payload; when the send succeeds, sendIoCtrlSuccess follows it with the
     * detection-time request.
     */
    private void getCameraPir() {
        if (camera != null) {
            if (uiHandleCallback != null) {
                uiHandleCallback.showLoading();
            }
            camera.sendIOCtrl(32530, null);
        }
    }

    /**
     * Loading is shown here and ends through the set-result event, the send-failure callback, or
     * the countdown posting -999.
     */
    private void sendPirSettings() {
        if (camera != null) {
            if (uiHandleCallback != null) {
                uiHandleCallback.showLoading();
            }

            com.f.a.f.a("PirAlarmView").a((Object) ("setCameraPir pirPushEnabled = " + pirPushEnabled));
            com.f.a.f.a("PirAlarmView").a((Object) ("setCameraPir pirSensitivity = " + pirSensitivity));
            com.f.a.f.a("PirAlarmView").a((Object) ("setCameraPir manualValue = " + manualValue));
            com.f.a.f.a("PirAlarmView").a((Object) ("setCameraPir pirDetectEnable = " + pirDetectEnable));
            // Field order in the packed payload is push enable, sensitivity, manual value, detect
            // enable.
            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlPirContent(pirPushEnabled, pirSensitivity, manualValue, pirDetectEnable);
            camera.sendIOCtrl(32532, data);
        }
    }

    /**
     * Not assigned anywhere in this class, so it is packed into 32532 with Java's default value 0.
     */
    private byte manualValue;

    /**
     * Subscribes four bus events tied to cameraPlayEvent; until this runs, camera replies never
     * reach the labels, pickers or switch.
     */
    public void registerEventListeners(RxManager rxManager, com.j.a.a_2 cameraPlayEvent) {
        rxManager.onWithLifecycle("EVENT_MOTION_$_CAMERA_GET_PIR", new b<Motion>() {
            @Override
            public void call(Motion motion) {
                if (destroyed) {
                    return;
                }
                int eb = motion.getEnable();
                int se = motion.getSensitivity();
                int peb = motion.getDetect_enable();
                com.f.a.f.a("PirAlarmView").a((Object) ("EVENT_MOTION_$_CAMERA_GET_PIR eb = " + eb));
                com.f.a.f.a("PirAlarmView").a((Object) ("EVENT_MOTION_$_CAMERA_GET_PIR se = " + se));
                com.f.a.f.a("PirAlarmView").a((Object) ("EVENT_MOTION_$_CAMERA_GET_PIR peb = " + peb));
                // Stored so that a later popup or switch change resends these values with only its
                // own field altered.
                pirPushEnabled = (byte) eb;
                pirSensitivity = (byte) se;
                // A detect-enable value other than 0 or 1 leaves the switch as it was.
                if (mcuVersion >= 19) {
                    pirDetectEnable = (byte) peb;
                    if (peb == 1) {
                        mcuPirSwitch.setOpened(true);
                    } else if (peb == 0) {
                        mcuPirSwitch.setOpened(false);
                    }
                }
                applyPirState(eb, se);
            }
        }, cameraPlayEvent);

        // The set reply carries only a status code, so on success the fields written before
        // sending are re-applied to the UI as the new state.
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SET_PIR", new b<Integer>() {
            @Override
            public void call(Integer result) {
                if (destroyed) {
                    return;
                }
                // Any result for which handleError returns true ends handling here, before the
                // success or failure toast.
                if (handleError(result)) return;
                if (result == 1) {
                    // Masking turns the signed byte into 0 to 255, so pirDetectEnable still at -1
                    // becomes 255 and matches neither switch branch.
                    int eb = pirPushEnabled & 0xff;
                    int se = pirSensitivity & 0xff;
                    if (mcuVersion >= 19) {
                        int peb = pirDetectEnable & 0xff;
                        if (peb == 1) {
                            mcuPirSwitch.setOpened(true);
                        } else if (peb == 0) {
                            mcuPirSwitch.setOpened(false);
                        }
                    }
                    applyPirState(eb, se);
                    if (uiHandleCallback != null) {
                        uiHandleCallback.showProgress(R.string.set_success, R.drawable.common_ic_toast_success);
                    }
                } else {
                    if (uiHandleCallback != null) {
                        uiHandleCallback.showProgress(R.string.set_failed, R.drawable.common_ic_toast_failed);
                    }
                }
            }
        }, cameraPlayEvent);
        //修改移动侦测时间
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SET_MOTION_TIME", new b<Integer>() {
            @Override
            public void call(Integer result) {
                if (destroyed) {
                    return;
                }
                if (handleError(result)) return;
                if (uiHandleCallback != null) {
                    uiHandleCallback.hideLoading();
                }
                if (result == 1) {//设置成功
                    if (uiHandleCallback != null) {
                        uiHandleCallback.showProgress(R.string.set_success, R.drawable.common_ic_toast_success);
                    }
                    // For startHour 8 and endHour 20 this shows "08:00 - 20:00"; the hours are the
                    // ones chosen in the dialog's positive action.
                    mTvTimeHiddenTxt.setText(String.format(Locale.CHINA, "%02d:00 - %02d:00", startHour, endHour));
                } else {
                    if (uiHandleCallback != null) {
                        uiHandleCallback.showProgress(R.string.set_failed, R.drawable.common_ic_toast_failed);
                    }
                }
            }
        }, cameraPlayEvent);

        //获取移动侦测时间范围
        rxManager.onWithLifecycle("EVENT_MOTIONTIME_$_CAMERA_GET_MOTION_TIME", new b<MotionTime>() {
            @Override
            public void call(MotionTime motionTime) {
                if (destroyed) {
                    return;
                }
                if (uiHandleCallback != null) {
                    uiHandleCallback.hideLoading();
                }
                // Values are accepted on result 1, or always when the last sync value is below 20;
                // result 0 shows a data error and any other result changes nothing.
                if (motionTime.getGetTimeResult() == 1 || AppHelper.getLastSyncTime() < 20) {
                    // Integer division truncates, so 30600 seconds (8:30) becomes hour 8.
                    startHour = motionTime.getStartTime() / 3600;//开始时间
                    endHour = motionTime.getEndTime() / 3600;//结束时间

                    startPicker.setValue(startHour);
                    endPicker.setValue(endHour);
                    mTvTimeHiddenTxt.setText(String.format(Locale.CHINA, "%02d:00 - %02d:00", startHour, endHour));
                } else if (motionTime.getGetTimeResult() == 0) {
                    if (uiHandleCallback != null) {
                        uiHandleCallback.showError(R.string.tutk_data_exception);
                    }
                }

            }
        }, cameraPlayEvent);

    }

    /**
     * eb 0 selects row 0; eb 1 maps sensitivity 1 to row 1, 2 or 3 to row 2, 4 to row 3, and any
     * other value is used as the row itself; eb 2 shows a data error; other eb values change
     * nothing.
     */
    private void applyPirState(int eb, int se) {
        switch (eb) {
            case 0:
                pirState &= ~pirStateBits[2];

                if (!ListUtils.isNullOrEmpty(getPirList())) {
                    mTvPirHiddenTxt.setText(getPirList().get(0));
                }
                if (pirPopup != null) {
                    pirPopup.selectItem(0);
                }
                break;
            case 1:
                pirState |= pirStateBits[2];
                int pos = 0;
                switch (se) {
                    case 1:
                        pos = 1;
                        break;
                    case 2:
                    // Sensitivity 3, which popup row 2 sends, lands back on row 2 here, so a reply
                    // after that choice re-selects the same row.
                    case 3:
                        pos = 2;
                        break;
                    case 4:
                        pos = 3;
                        break;
                    default:
                        // For example se 0 gives row 0, the same label as push off.
                        pos = se;
                        break;
                }

                if (!ListUtils.isNullOrEmpty(getPirList())) {
                    mTvPirHiddenTxt.setText(getPirList().get(pos));
                }
                if (pirPopup != null) {
                    pirPopup.selectItem(pos);
                }
                break;
            case 2:
                if (uiHandleCallback != null) {
                    uiHandleCallback.showError(R.string.tutk_data_exception);
                }
                break;
        }

    }


    /**
     * Each toggle resends the full settings with only pirDetectEnable changed.
     */
    private SwitchView.SwitchStateListener switchListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchOn(SwitchView v) {
            pirDetectEnable = 1;
            sendPirSettings();
        }

        @Override
        public void onSwitchOff(SwitchView v) {
            pirDetectEnable = 0;
            sendPirSettings();
        }
    };

    /**
     * The annotation uses R2 ids, which are compile-time constants for library modules, while the
     * runtime comparison uses R ids, which hold the actual values.
     */
    @OnClick({R2.id.ll_view_alarm_pir_set_btn, R2.id.ll_view_alarm_alarm_time_btn})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_view_alarm_pir_set_btn) {
            if (pirSupported) {
                if (pirPopup != null) {
                    pirPopup.toggle(mTvPirHiddenTxt);
                }
            } else {
                if (uiHandleCallback != null) {
                    uiHandleCallback.showProgress(R.string.play_not_have_addition, R.drawable.common_ic_toast_failed);
                }
            }
        } else if (id == R.id.ll_view_alarm_alarm_time_btn) {
            if (pirSupported) {
                if (!destroyed) {
                    // The isShowing check keeps a second tap from showing the dialog again while
                    // it is already open.
                    if (timeDialog != null && !timeDialog.isShowing()) {
                        timeDialog.show();
                    }
                }
            } else {
                if (uiHandleCallback != null) {
                    uiHandleCallback.showProgress(R.string.play_not_have_addition, R.drawable.common_ic_toast_failed);
                }
            }
        }
    }

    /**
     * Renders a picker value as an hour label, so 7 becomes "07:00".
     */
    private NumberPicker.Formatter timeFormatter = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            return String.format(Locale.CHINA, "%02d:00", value);
        }
    };

    /**
     * The positive action rejects start >= end only when both hours are nonzero: 22 to 6 shows a
     * toast and sends nothing, while 0 to 6 or 6 to 0 is sent unchecked.
     */
    private void createTimeDialog() {

        timeDialog = new MaterialDialog.Builder(context)
                .title(R.string.motion_detection_set)
                .customView(R.layout.picker, true)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                        startHour = startPicker.getValue();
                        // These fields are written before the send succeeds, so the
                        // set-motion-time handler reads them when it updates the label.
                        endHour = endPicker.getValue();

                        if (startHour != 0 && endHour != 0) {
                            if (startHour >= endHour) {
                                ToastUtils2.showToastWithIcon(context.getString(R.string.hint_select_req_time_error)
                                        , R.drawable.common_ic_toast_notice);
                                return;
                            }
                        }

                        if (uiHandleCallback != null) {
                            uiHandleCallback.showLoading();
                        }
                        if (camera != null) {
                            // Hours go out as seconds from midnight, so 8 to 20 is sent as 28800
                            // and 72000.
                            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlMotionTimeContent(startHour * 3600, endHour * 3600);
                            camera.sendIOCtrl(33283, data);
                        }
                    }
                })
                .build();

        // Without a custom view the pickers stay null, and the time reply would then fail when it
        // sets their values.
        if (timeDialog.getCustomView() == null) return;
        startPicker = (CustomNumberPicker) timeDialog.getCustomView().findViewById(R.id.numberPicker1);
        endPicker = (CustomNumberPicker) timeDialog.getCustomView().findViewById(R.id.numberPicker2);

        // With the default minimum of 0, each picker covers one day's hours, 0 to 23.
        startPicker.setMaxValue(23);
        endPicker.setMaxValue(23);


        startPicker.setFormatter(timeFormatter);
        endPicker.setFormatter(timeFormatter);


        startPicker.setValue(startHour);
        endPicker.setValue(endHour);
        // Blocking descendant focus stops the picker's inner text field from opening the keyboard,
        // so hours are chosen by scrolling only.
        startPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        endPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Applies the window animation and places the dialog at offset 0,0 from its gravity.
        Window window = timeDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = 0;
            timeDialog.onWindowAttributesChanged(params);
        }
    }


    //获取移动侦测时间范围
    private void getDetectionTime() {
        if (camera != null) {
            camera.sendIOCtrl(33281, null);
        }
    }

    /**
     * destroyed is set before anything is dismissed so callbacks arriving during teardown return
     * early; unregistering comes last and then camera is cleared.
     */
    @Override
    public void release() {
        destroyed = true;
        if (timeDialog != null) {
            timeDialog.dismiss();
        }
        if (pirPopup != null) {
            pirPopup.dismiss();
        }
        timeDialog = null;
        startPicker = null;
        endPicker = null;
        super.release();
        if (camera != null) {
            camera.unregisterIOTCListener(this);
            camera = null;
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uId) {//发送成功
        if (destroyed) {
            return;
        }
        // Callbacks for other cameras' uids are ignored.
        if (camera != null && camera.getUid().equals(uId)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 32530:
                    getDetectionTime();
                    break;
                case 32532:
                    // startCountdown gets this view as its IndexListener and index 2;
                    // onIndexSelected maps index 2 to the set-PIR event, and index 1 below to the
                    // set-motion-time event.
                    startCountdown(15, 2, this);
                    break;
                case 33283:
                    startCountdown(15, 1, this);
                    break;
            }
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uId) {//发送失败
        if (destroyed) {
            return;
        }
        if (camera != null && camera.getUid().equals(uId)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 32530:
                    if (uiHandleCallback != null) {
                        uiHandleCallback.showProgress(R.string.get_motion_detecting_fail, R.drawable.common_ic_toast_failed);
                    }
                    // The time window is still requested even though the PIR read failed.
                    getDetectionTime();
                    break;
                case 32532:
                    if (uiHandleCallback != null) {
                        uiHandleCallback.hideLoading();
                        uiHandleCallback.showProgress(R.string.set_failed, R.drawable.common_ic_toast_failed);
                    }
                    break;
                case 33283:
                    if (uiHandleCallback != null) {
                        uiHandleCallback.hideLoading();
                        uiHandleCallback.showProgress(R.string.set_failed, R.drawable.common_ic_toast_failed);
                    }
                    break;
                case 33281:
                    if (uiHandleCallback != null) {
                        uiHandleCallback.hideLoading();
                    }
                    break;
            }
        }
    }

    /**
     * Posts -999 as the result of the matching set event, which its handler then passes to
     * handleError.
     */
    @Override
    public void onIndexSelected(int index) {
        if (index == 1) {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_MOTION_TIME", Integer.valueOf(-999));
        } else if (index == 2) {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_PIR", Integer.valueOf(-999));
        }
    }

    /**
     * Unlike the other callbacks, this one does not check destroyed.
     */
    @Override
    public void onCameraConnectFailed(String uId) {
        if (uiHandleCallback != null) {
            uiHandleCallback.hideLoading();
            uiHandleCallback.showError(R.string.device_unconnect);
        }
    }
}
