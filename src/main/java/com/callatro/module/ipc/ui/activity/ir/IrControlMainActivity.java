/*
 * Drives an infrared air-conditioner remote screen for the camera currently held by AppContext,
 * using the record loaded from DBHelper under the "irid_uid" extra. Each control click first
 * changes the local state fields (power, mode, temperature, wind speed, wind directions). It then
 * turns that state into a key string, parses it against the record's rcCommand, and sends the
 * resulting JSON to the camera as IO control 33303. Camera callbacks for that IO control type and
 * RxBus results under "EVENT_INTEGER_$_CAMERA_SET_IR_KEY" end the progress dialog and report
 * failures. The state is written back to the database only when the user leaves through
 * onBackPressed.
 */
package com.callatro.module.ipc.ui.activity.ir;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.c.b_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.d.a.b.a_2;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.db.AirConditionIRData;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.bean.SendIRBean;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.f.a.f;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

/**
 * IR紅外控制
 */

public class IrControlMainActivity extends BaseActivity implements IndexListener, IOCtrlListener {

    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R2.id.info_window)
    ConstraintLayout infoWindow;
    @BindView(R2.id.air_condition_power_btn)
    TextView airConditionPowerBtn;
    @BindView(R2.id.air_condition_mode_btn)
    TextView airConditionModeBtn;
    @BindView(R2.id.air_condition_mode_iv)
    ImageView airConditionModeIv;
    @BindView(R2.id.air_condition_mode_txt)
    TextView airConditionModeTxt;
    @BindView(R2.id.air_condition_temperature)
    TextView airConditionTemperature;
    @BindView(R2.id.temperature_icon)
    ImageView temperatureIcon;
    @BindView(R2.id.air_condition_air_quantity_iv)
    ImageView airConditionAirQuantityIv;
    @BindView(R2.id.air_condition_air_quantity_txt)
    TextView airConditionAirQuantityTxt;
    @BindView(R2.id.air_condition_air_quantity_btn)
    TextView airConditionAirQuantityBtn;
    @BindView(R2.id.air_condition_wind_updown_btn)
    TextView airConditionWindUpDownBtn;
    @BindView(R2.id.air_condition_wind_leftright_btn)
    TextView airConditionWindLeftRightBtn;
    @BindView(R2.id.air_condition_wind_updown_iv)
    ImageView airConditionWindUpDownIv;
    @BindView(R2.id.air_condition_wind_leftright_iv)
    ImageView airConditionWindLeftRightIv;
    @BindView(R2.id.air_condition_temperature_increase_btn)
    TextView airConditionTemperatureIncreaseBtn;
    @BindView(R2.id.air_condition_temperature_decrease_btn)
    TextView airConditionTemperatureDecreaseBtn;
    @BindView(R2.id.air_condition_closed_txt)
    TextView airConditionClosedTxt;
    @BindView(R2.id.air_temperature_tv)
    TextView airTemperatureTv;


    private boolean powerOn = false;
    private boolean windUpDown = false;
    private boolean windLeftRight = false;
    /**
     * Wind speed level, cycled 0→1→2→3→0 by the air-quantity button; setWindSpeedUi draws only
     * these four values.
     */
    private int airQuantity = 0;
    private int mode = 1; //默认制冷模式
    /**
     * Set point in degrees, kept within 16..30 by the increase and decrease buttons and reset to
     * 26 when the mode cycle enters heating or wraps back to cooling.
     */
    private int temperature = 26;

    /**
     * Loaded in initData and written back in saveIrState; its version (1 or 3) decides both which
     * buttons are set up and which key-string format buildSendIRBean produces.
     */
    private AirConditionIRData irData;
    private String irUid;
    private Camera camera;

    /**
     * 1->开关
     * 2->mode
     * 3->温度
     * 4->风速
     * 5->上下风向
     * 6->左右风向
     */
    private int lastControlType = 0;

    @Override
    protected int getLayoutId2() {
        return R.layout.air_condition_control_view;
    }

    @Override
    protected void initViews() {
        // irUid must be set here before initData runs, because initData looks up the IR record by
        // this id.
        irUid = getIntent().getStringExtra("irid_uid");
        String irName = getIntent().getStringExtra("ir_name");
        toolbarTitle.setText(irName);

        // The listener registered here is removed in onDestroy, so the IO control callbacks below
        // only arrive while this activity is alive.
        camera = AppContext.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        registerIrKeyListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initData() {
        // Copies the stored state into the fields so the screen and the next command continue from
        // the last saved state rather than the field defaults.
        irData = DBHelper.getInstance().getAirConditionIRById(irUid);
        f.a("IRControlMainActivity irData-->" + irData.toString());

        powerOn = irData.getPowerOn();
        mode = irData.getMode();
        windUpDown = irData.getWindUpDown();
        windLeftRight = irData.getWindLeftRight();
        airQuantity = irData.getAirQuantity();
        temperature = irData.getTemperature();

        // Only versions 1 and 3 configure the air-quantity and wind-direction buttons; for any
        // other version those calls are skipped and the buttons keep their layout state.
        if (irData.getVersion() == 1) {
            a_2.e(airConditionAirQuantityBtn).call(false);
            a_2.e(airConditionWindUpDownBtn).call(false);
            a_2.e(airConditionWindLeftRightBtn).call(false);
        } else if (irData.getVersion() == 3) {
            a_2.e(airConditionAirQuantityBtn).call(true);
            a_2.e(airConditionWindUpDownBtn).call(true);
            a_2.e(airConditionWindLeftRightBtn).call(true);
        }

        // 开关默认标志为1
        updateUi(1);
    }

    /**
     * Redraws only the part of the screen tied to the given control type (the values of
     * lastControlType). Type 1 also redraws the mode, and on version 3 the wind speed, through
     * setPowerUi. Types 5 and 6 share one redraw because setWindDirectionUi handles both
     * directions at once.
     */
    private void updateUi(int controlType) {
        switch (controlType) {
            case 1: {
                setPowerUi(powerOn);
                break;
            }
            case 2:
                setModeUi(mode);
                break;
            case 3:
                // 温度界面
                airTemperatureTv.setText(String.valueOf(temperature));
                break;
            case 4:
                // 风力界面
                setWindSpeedUi(airQuantity);
                break;
            case 5:
            case 6:
                // 上下左右风向
                setWindDirectionUi();
                break;
        }
    }

    /**
     * When powered on, the mode is redrawn after the power views so the mode text and temperature
     * reflect the current mode. When off, only the visibility switch happens.
     */
    private void setPowerUi(boolean bPowerOn) {
        f.a("IRControlMainActivity setPowerUI bPowerOn-->" + bPowerOn);
        if (bPowerOn) {
            setPowerVisibility(true);
            setModeUi(mode);
        } else {
            setPowerVisibility(false);
        }
    }

    /**
     * The closed-text view gets the inverse of the flag passed to the temperature and mode views,
     * so exactly one of the two groups follows the power state.
     */
    private void setPowerVisibility(boolean visible) {
        a_2.a(airTemperatureTv, View.INVISIBLE).call(visible);
        a_2.a(temperatureIcon, View.INVISIBLE).call(visible);
        a_2.a(airConditionModeIv, View.INVISIBLE).call(visible);
        a_2.a(airConditionModeTxt, View.INVISIBLE).call(visible);
        a_2.a(airConditionClosedTxt, View.INVISIBLE).call(!visible);

        // On version 3, the wind views receive the power flag, and each direction icon is further
        // ANDed with its own toggle. For example, power on with windUpDown false passes false for
        // the up-down icon. Other versions pass false for all four views whatever the power state.
        if(irData.getVersion() == 3){
            a_2.a(airConditionAirQuantityIv, View.INVISIBLE).call(visible);
            a_2.a(airConditionAirQuantityTxt, View.INVISIBLE).call(visible);
            a_2.a(airConditionWindUpDownIv, View.INVISIBLE).call(windUpDown & visible);
            a_2.a(airConditionWindLeftRightIv, View.INVISIBLE).call(windLeftRight & visible);

            setWindSpeedUi(airQuantity);
        }else{
            a_2.a(airConditionWindUpDownIv, View.INVISIBLE).call(false);
            a_2.a(airConditionWindLeftRightIv, View.INVISIBLE).call(false);
            a_2.a(airConditionAirQuantityIv, View.INVISIBLE).call(false);
            a_2.a(airConditionAirQuantityTxt, View.INVISIBLE).call(false);
        }


        // The info window background is the only element that changes drawable with power; the
        // other views are driven by the calls above.
        if (visible) {
            infoWindow.setBackgroundResource(R.drawable.common_bg_air_control_on);
        } else {
            infoWindow.setBackgroundResource(R.drawable.common_bg_air_control_off);
        }

    }

    /**
     * Sets the mode text and icon and the temperature display. Heating and cooling show the
     * numeric set point, while fan, dehumidify and auto show "--". A mode outside 1..5 changes no
     * text and leaves visible false.
     */
    private void setModeUi(int mode) {
        f.a("IRControlMainActivity setModeUI mode-->" + mode);
        boolean visible = false;
        switch (mode) {
            case 1:
                // 制冷模式
                airTemperatureTv.setText(String.valueOf(temperature));
                airConditionModeTxt.setText(getString(R.string.air_cond_refrigeration));
                airConditionModeIv.setImageResource(R.drawable.common_ic_air_cond_refrigeration);
                visible = true;
                break;
            case 2:
                // 制热模式
                airTemperatureTv.setText(String.valueOf(temperature));
                airConditionModeTxt.setText(getString(R.string.air_cond_heating));
                airConditionModeIv.setImageResource(R.drawable.common_ic_air_cond_heating);

                visible = true;
                break;
            case 3:
                // 风扇模式
                airTemperatureTv.setText("--");
                airConditionModeTxt.setText(getString(R.string.air_cond_ventilation));
                airConditionModeIv.setImageResource(R.drawable.common_ic_air_cond_ventilation);
                break;
            case 4:
                // 除湿模式
                airTemperatureTv.setText("--");
                airConditionModeTxt.setText(getString(R.string.air_cond_dehumidification));
                airConditionModeIv.setImageResource(R.drawable.common_ic_air_cond_dehumidification);
                break;
            case 5:
                // 自动模式
                airTemperatureTv.setText("--");
                airConditionModeTxt.setText(getString(R.string.air_cond_auto));
                airConditionModeIv.setImageResource(R.drawable.common_ic_air_cond_auto);
                break;
        }
        // 只有制冷和制热模式可以调节温度
        a_2.e(airConditionTemperatureIncreaseBtn).call(visible);
        a_2.e(airConditionTemperatureDecreaseBtn).call(visible);
    }

    /**
     * Levels 2 and 3 share the high-speed text and differ only in icon; any value outside 0..3
     * leaves both views unchanged.
     */
    private void setWindSpeedUi(int windSpeed) {
        switch (windSpeed) {
            case 0:
                // 低速风
                airConditionAirQuantityIv.setImageResource(R.drawable.common_ic_air_wind_speed1);
                airConditionAirQuantityTxt.setText(getString(R.string.air_wind_speed_low));
                break;
            case 1:
                // 中速风
                airConditionAirQuantityIv.setImageResource(R.drawable.common_ic_air_wind_speed2);
                airConditionAirQuantityTxt.setText(getString(R.string.air_wind_speed_mid));
                break;
            case 2:
                // 高速风
                airConditionAirQuantityIv.setImageResource(R.drawable.common_ic_air_wind_speed3);
                airConditionAirQuantityTxt.setText(getString(R.string.air_wind_speed_high));
                break;
            case 3:
                // 高速风
                airConditionAirQuantityIv.setImageResource(R.drawable.common_ic_air_wind_speed4);
                airConditionAirQuantityTxt.setText(getString(R.string.air_wind_speed_high));
                break;
        }
    }

    /**
     * Reads both direction flags every time, so a click on either direction button redraws both
     * icons.
     */
    private void setWindDirectionUi() {
        f.a("bWindUpDown : " + windUpDown);
        f.a("bWindLeftRight : " + windLeftRight);

        a_2.a(airConditionWindUpDownIv, View.INVISIBLE).call(windUpDown);
        a_2.a(airConditionWindLeftRightIv, View.INVISIBLE).call(windLeftRight);

    }

    /**
     * Bound with this activity's lifecycle through rxManager, so results posted to the event key
     * after the activity ends are not delivered here. isFinishing still guards results arriving
     * while it closes.
     */
    private void registerIrKeyListener() {
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SET_IR_KEY", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) {
                    return;
                }
                // When dismissAndCheckTimeout returns true the result is considered handled, and
                // no further toast is shown here.
                if (dismissAndCheckTimeout(result.intValue())) {
                    return;
                }
                // Any result other than 1 that dismissAndCheckTimeout does not consume shows the
                // send-failed toast.
                if (result.intValue() != 1) {
                    showIconToast(R.string.send_ir_failed, R.drawable.common_ic_toast_failed);
                }
            }
        }, this);
    }

    @OnClick(R2.id.toolbar_back)
    public void UIClick(View view) {
        if (view.getId() == R.id.toolbar_back) {
            onBackPressed();
        }
    }

    /**
     * Every control button funnels through here. A non-null keyJson at the end is the single
     * signal that something was changed and must be sent and redrawn. Apart from the power toggle,
     * buttons do nothing while powerOn is false.
     */
    @OnClick({R2.id.air_condition_power_btn, R2.id.air_condition_mode_btn, R2.id.air_condition_air_quantity_btn, R2.id.air_condition_wind_updown_btn, R2.id.air_condition_wind_leftright_btn, R2.id.air_condition_temperature_increase_btn,
            R2.id.air_condition_temperature_decrease_btn})
    public void IRClick(View view) {
        if (irData == null) {
            f.b("irData is NULL");
            return;
        }
        String keyJson = null;
        int viewId = view.getId();
        // lastControlType and the flipped powerOn are set before the command is built, since
        // buildSendIRBean reads both.
        if (viewId == R.id.air_condition_power_btn) {
            lastControlType = 1;
            if (powerOn) {
                powerOn = false;
                // Power-off sends the fixed "off" key from the record's rcCommand instead of a
                // state-based key.
                keyJson = IpcJsonCodec.toSendIrJson(IpcJsonCodec.parseSendIrBean(irData.getRcCommand(), "off"));
            } else {
                powerOn = true;
                // Power-on rebuilds the full mode command. With lastControlType 1, version 3 skips
                // the direction-only branch and encodes mode, speed, temperature and directions
                // together.
                keyJson = IpcJsonCodec.toSendIrJson(buildSendIRBean());
            }
        } else if (viewId == R.id.air_condition_mode_btn) {
            f.a("mode ----> " + mode);
            if (powerOn) {
                // Cycle example: mode 1→2 resets the temperature to 26, 2→3→4→5 keep it, and 5
                // wraps to 1 with temperature 26. A stored mode above 5 matches neither branch and
                // stays as it is, but a command is still built.
                if (mode < 5) {
                    mode++;
                    // 切换到制热模式时温度重置为26
                    if (mode == 2) {
                        temperature = 26;
                    }
                } else if (mode == 5) {
                    // 到达自动模式的下一个模式，从mode1开始
                    mode = 1;
                    temperature = 26;
                }
                // This must come before buildSendIRBean, because on version 3 the builder checks
                // lastControlType for the direction-only cases.
                lastControlType = 2;
                keyJson = IpcJsonCodec.toSendIrJson(buildSendIRBean());
            }

        } else if (viewId == R.id.air_condition_air_quantity_btn) {
            if (powerOn) {
                if (airQuantity < 3) {
                    airQuantity++;
                } else {
                    airQuantity = 0;
                }
                lastControlType = 4;
                keyJson = IpcJsonCodec.toSendIrJson(buildSendIRBean());
            }
        } else if (viewId == R.id.air_condition_wind_updown_btn) {
            if (powerOn) {
                windUpDown = !windUpDown;
                lastControlType = 5;
                keyJson = IpcJsonCodec.toSendIrJson(buildSendIRBean());
            }
        } else if (viewId == R.id.air_condition_wind_leftright_btn) {
            if (powerOn) {
                windLeftRight = !windLeftRight;
                lastControlType = 6;
                keyJson = IpcJsonCodec.toSendIrJson(buildSendIRBean());
            }
        } else if (viewId == R.id.air_condition_temperature_decrease_btn) {
            if (powerOn) {
                // At 16 the temperature stays put, but the command is still rebuilt and sent; the
                // increase branch behaves the same at 30.
                if (temperature > 16) {
                    temperature--;
                }
                lastControlType = 3;
                keyJson = IpcJsonCodec.toSendIrJson(buildSendIRBean());
            }
        } else if (viewId == R.id.air_condition_temperature_increase_btn) {
            if (powerOn) {
                if (temperature < 30) {
                    temperature++;
                }
                lastControlType = 3;
                keyJson = IpcJsonCodec.toSendIrJson(buildSendIRBean());
            }
        }

        // keyJson stays null when the device is off and a non-power button was pressed. In that
        // case there is no vibration, no send and no redraw.
        if (keyJson != null) {
            f.a("IRControlMainActivity keyJson-->" + keyJson);
            DeviceUtil.vibrate();
            sendKeyJson(keyJson);
            // The UI is updated right after the send is started, without waiting for the camera's
            // reply, so a failed send still leaves the new state on screen.
            updateUi(lastControlType);
        }
    }

    /**
     * Builds the IR key for the current state by passing a key string with the record's rcCommand
     * to IpcJsonCodec.parseSendIrBean. The format depends on the record's version and on
     * lastControlType. A result of null is returned when the version is neither 1 nor 3, when the
     * mode is outside 1..5, or when both version-3 attempts fail to parse.
     */
    private SendIRBean buildSendIRBean() {
        SendIRBean sendIRBean = null;

        f.a("getSendIRBean---irData.getVersion() : " + irData.getVersion());
        f.a("getSendIRBean---mode : " + mode);


        // Version 1 keys encode only mode and, for cooling and heating, the temperature. For
        // example, mode 2 at 26 gives "ah26". Wind speed and directions are not sent.
        if (irData.getVersion() == 1) {
            if (mode == 1) {
                // 制冷
                sendIRBean = IpcJsonCodec.parseSendIrBean(irData.getRcCommand(),
                        "ar" + temperature);
            } else if (mode == 2) {
                // 制热
                sendIRBean = IpcJsonCodec.parseSendIrBean(irData.getRcCommand(),
                        "ah" + temperature);
            } else if (mode == 3) {
                // 风扇
                sendIRBean = IpcJsonCodec.parseSendIrBean(irData.getRcCommand(),
                        "aw");
            } else if (mode == 4) {
                // 除湿
                sendIRBean = IpcJsonCodec.parseSendIrBean(irData.getRcCommand(),
                        "ad");
            } else if (mode == 5) {
                // 自动
                sendIRBean = IpcJsonCodec.parseSendIrBean(irData.getRcCommand(),
                        "aa");
            }
        } else if (irData.getVersion() == 3) {
            // A direction click on version 3 first tries a key that uses "*" for every field
            // except the toggled direction. With windUpDown true this gives "*_*_*_u1_*_*". If
            // that parse returns null, the full mode key below is used.
            if (lastControlType == 5) {
                sendIRBean = IpcJsonCodec.parseSendIrBean(irData.getRcCommand(),
                        "*_*_*_u" + (windUpDown ? 1 : 0) + "_*_*");
            } else if (lastControlType == 6) {
                sendIRBean = IpcJsonCodec.parseSendIrBean(irData.getRcCommand(),
                        "*_*_*_*_l" + (windLeftRight ? 1 : 0) + "_*");
            }

            // The full key orders mode letter, speed, temperature, up-down, left-right and a
            // trailing "_p0". For example, cooling with speed 2, temperature 24, up-down on and
            // left-right off gives "r_s2_24_u1_l0_p0".
            if (sendIRBean == null) {
                if (mode == 1) {
                    // 制冷
                    sendIRBean = IpcJsonCodec.parseSendIrBean(irData.getRcCommand(),
                            "r_s" + airQuantity + "_" + temperature + "_u"
                                    + (windUpDown ? 1 : 0) + "_l"
                                    + (windLeftRight ? 1 : 0) + "_p0");
                    // Fallback with both direction fields left empty, for example "r_s2_24___p0",
                    // tried only when the key with directions does not parse.
                    if (sendIRBean == null) {
                        sendIRBean = IpcJsonCodec.parseSendIrBean(irData.getRcCommand(),
                                "r_s" + airQuantity + "_" + temperature + "___p0");
                    }
                } else if (mode == 2) {
                    // 制热
                    sendIRBean = IpcJsonCodec.parseSendIrBean(irData.getRcCommand(),
                            "h_s" + airQuantity + "_" + temperature + "_u"
                                    + (windUpDown ? 1 : 0) + "_l"
                                    + (windLeftRight ? 1 : 0) + "_p0");
                    if (sendIRBean == null) {
                        sendIRBean = IpcJsonCodec.parseSendIrBean(irData.getRcCommand(),
                                "h_s" + airQuantity + "_" + temperature + "___p0");
                    }
                } else if (mode == 3) {
                    // 风扇
                    if (airQuantity == 0) {
                        // Fan mode never sends speed 0: it is raised to 1 in the state and redrawn
                        // before building. The raised value then stays in the state and is saved
                        // on exit.
                        airQuantity = 1;
                        setWindSpeedUi(airQuantity);
                    }
                    sendIRBean = IpcJsonCodec.parseSendIrBean(irData.getRcCommand(),
                            "w_s" + airQuantity + "_" + temperature + "_u"
                                    + (windUpDown ? 1 : 0) + "_l"
                                    + (windLeftRight ? 1 : 0) + "_p0");
                    if (sendIRBean == null) {
                        sendIRBean = IpcJsonCodec.parseSendIrBean(irData.getRcCommand(),
                                "w_s" + airQuantity + "_" + temperature + "___p0");
                    }

                } else if (mode == 4) {
                    // 除湿
                    sendIRBean = IpcJsonCodec.parseSendIrBean(irData.getRcCommand(),
                            "d_s1" + "__u" + (windUpDown ? 1 : 0) + "_l"
                                    + (windLeftRight ? 1 : 0) + "_p0");
                    // Dehumidify always sends speed 1 and leaves the temperature field empty,
                    // whatever airQuantity and temperature hold.
                    if (sendIRBean == null) {
                        sendIRBean = IpcJsonCodec.parseSendIrBean(irData.getRcCommand(),
                                "d_s1" + "____p0");
                    }
                } else if (mode == 5) {
                    // 自动模式
                    sendIRBean = IpcJsonCodec.parseSendIrBean(irData.getRcCommand(),
                            "a_s" + airQuantity + "__u" + (windUpDown ? 1 : 0)
                                    + "_l" + (windLeftRight ? 1 : 0) + "_p0");
                    // Auto mode sends the current speed but an empty temperature field, matching
                    // the "--" shown by setModeUi for this mode.
                    if (sendIRBean == null) {
                        sendIRBean = IpcJsonCodec.parseSendIrBean(irData.getRcCommand(),
                                "a_s" + airQuantity + "____p0");
                    }
                }
            }
        }

        f.a("getSendIRBean---sendIRBean : " + sendIRBean);
        return sendIRBean;
    }

    /**
     * Shows the progress dialog before any check. For a key under the limit, the dialog is
     * dismissed later by the IO control or IR-key result handlers rather than here.
     */
    private void sendKeyJson(String keyJson) {
        showProgress();
        // Payloads longer than 512 characters are not sent to the camera. Instead, the send-failed
        // toast is shown.
        if (keyJson.length() > 512) {
            f.b("--IrMatchingActivity-- keyJson is too long , length = " + keyJson.length());
            dismissProgress();
            showIconToast(R.string.send_ir_failed, R.drawable.common_ic_toast_failed);
        } else {
            // The same type 33303 is what sendIoCtrlSuccess and sendIoCtrlFailed filter on, so
            // those callbacks only react to sends made by this method.
            if (camera != null) {
                camera.sendIOCtrl(33303,
                        AVIOCTRLDEFs.parseSMsgAVIoctrlIRSendContent(keyJson));
            }
        }
    }

    /**
     * 返回时，对此时的空调状态保存到数据库
     */
    private void saveIrState() {
        // Copies every state field back onto the loaded record before the single database update,
        // so all six values are persisted together.
        irData.setMode(mode);
        irData.setWindUpDown(windUpDown);
        irData.setWindLeftRight(windLeftRight);
        irData.setAirQuantity(airQuantity);
        irData.setPowerOn(powerOn);
        irData.setTemperature(temperature);
        DBHelper.getInstance().updateAirConditionIR(irData);
    }

    @Override
    public void onBackPressed() {
        // State is saved before the activity is finished and popped from AppManager. The toolbar
        // back button also lands here, so both exits persist the state; onDestroy alone does not.
        saveIrState();
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the camera listener added in initViews, so no IO control callbacks reach
        // this activity after it is destroyed.
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
    }


    @Override
    public void onIndexSelected(int index) {
        if (index == 1) {
            // Index 1 feeds -999 through the IR-key listener, where dismissAndCheckTimeout shows
            // the timeout toast.
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_IR_KEY", -999);
        }
    }

    /**
     * Reacts only to the camera this screen uses and only to the IR send type, so IO controls for
     * other devices or other commands sharing the listener are ignored.
     */
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            if (ioCtrlSet.IOCtrlType == 33303) {
                subscribe(1, this);
            }
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            if (ioCtrlSet.IOCtrlType == 33303) {
                // A transport-level failure dismisses the progress dialog and shows the set_failed
                // message, which differs from the send_ir_failed toast used for oversized keys and
                // for failed IR-key results.
                dismissProgress();
                showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
            }
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        // Applies only when the failed connection belongs to the current camera, so failures of
        // other cameras leave the progress dialog showing.
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }

}
