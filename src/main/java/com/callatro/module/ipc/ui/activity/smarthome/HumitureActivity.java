/*
 * Shows a camera's temperature and humidity readings and lets the user pick a scene switch state
 * and a display unit. Once started, it polls the camera with a get_temp request on a fixed
 * interval. The camera's replies come back as ISmartHomeResult events on an RxBus channel, and
 * onSmartHomeResult routes them by type into the display or into failure toasts. Send outcomes
 * arrive separately through the IOCtrlListener callbacks, which match the payload text to decide
 * whether to wait for a reply or to report a failure. The fields tempRequestPending,
 * pendingRequest and pendingSceneState carry state from the send side to the reply side, so a
 * scene choice takes effect only when its set_scene_enable_resp reports success.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartHomeResult;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.widget.popupWindow.SingleChoosePopup;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.bean.HumitureBean;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Description: 温湿度设置
 */

public class HumitureActivity extends BaseActivity implements IndexListener, IOCtrlListener {

    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * Shows the reading converted to the current unit by showTemperature, while tvTemperature3
     * holds the unit symbol beside it.
     */
    @BindView(R2.id.tv_temperature2)
    TextView tvTemperature;
    @BindView(R2.id.tv_humidity2)
    TextView tvHumidity;

    @BindView(R2.id.cl_humiture_status)
    ConstraintLayout clHumitureStatus;
    /**
     * Label of the current scene state; only states 0 and 1 ever get text here, taken from
     * sceneStatusList.
     */
    @BindView(R2.id.tv_scene_one_touch_switch)
    TextView tvSceneOneTouchSwitch;
    /**
     * Unit label on the settings row, set on load and on each unit change, separate from the
     * symbol in tvTemperature3.
     */
    @BindView(R2.id.tv_temperature_unit)
    TextView tvTemperatureUnit;
    @BindView(R2.id.tv_temperature3)
    TextView tvTemperature3;

    /**
     * Current camera, read once in initViews; the send callbacks act only on events whose UID
     * matches it.
     */
    private Camera camera;
    /**
     * Labels from R.array.humiture_scene_status, indexed by scene state, so positions 0 and 1
     * label states 0 and 1.
     */
    private List<String> sceneStatusList = new ArrayList<>();
    private SingleChoosePopup scenePopup;
    private SingleChoosePopup unitPopup;

    /**
     * Interval subscription created in onStart; each tick sends one get_temp request.
     */
    private Subscription pollSubscription;

    //是否需要获取温湿度信息
    private boolean tempRequestPending = true;
    //当前的智能场景状态
    private int sceneState = -1;
    //已发送但尚未确认的智能场景状态
    private int pendingSceneState = -1;
    /**
     * Copied from each parsed get_temp reply and -1 until the first one; the values -1 and 3 make
     * isSceneUnset true, which blocks the scene popup.
     */
    private int sceneExist = -1;
    //最后一条请求指令
    private String pendingRequest = "get_temp_resp";
    //温度单位
    private List<String> unitList = new ArrayList<>();
    //默认的场景模式
    private final int DEFAULT_SCENE = 0;
    /**
     * Starts at -1 and is replaced in loadTemperatureUnit by the stored value, clamped to 0 or 1.
     */
    private int temperatureUnit = -1;//0-摄氏度，1-华氏度
    /**
     * Last reading kept in Celsius, so a unit change can redraw it without a new request.
     */
    private int temperature;//摄氏度

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_humiture;
    }

    /**
     * Registers this activity for the camera's send callbacks, which onDestroy removes, and builds
     * both popups; initUnitPopup also reads the stored unit and draws a first temperature, so the
     * bound views must already exist.
     */
    @Override
    protected void initViews() {
        toolbarTitle.setText(getText(R.string.smart_home_humiture));
        camera = AppContext.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);
        initScenePopup();
        initUnitPopup();
    }

    /**
     * Re-arms the get_temp wait, so the next get_temp send is followed by subscribe and a failure
     * of it can still toast.
     */
    @Override
    protected void initData() {
        tempRequestPending = true;
    }

    /**
     * Registers with AppManager, which onBackPressed undoes, and shows the progress that a
     * smart-home result, a send failure or a connect failure dismisses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        showProgress();
    }

    /**
     * Each start listens for results again and starts a new poll; onStop hands the poll
     * subscription to addSubscription.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerSmartHomeListener();
        startPolling();
    }

    /**
     * Subscribes to the smart-home result channel, tied to this activity's lifecycle; the same
     * channel also carries the -999 result posted by onIndexSelected.
     */
    private void registerSmartHomeListener() {
        rxManager.onWithLifecycle("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA", new Action1<ISmartHomeResult>() {
            @Override
            public void call(ISmartHomeResult iSmartHomeResult) {
                onSmartHomeResult(iSmartHomeResult);
            }
        }, this);
    }

    /**
     * Every result, even a null one, dismisses the progress. A null result is reported as a
     * failure of pendingRequest, the last request type sent. A result for which
     * dismissAndCheckTimeout returns true is dropped before the type dispatch.
     */
    private void onSmartHomeResult(ISmartHomeResult iSmartHomeResult) {
        // Events that arrive after finish has begun are ignored.
        if (isFinishing()) {
            return;
        }
        Logger.d("CameraHumitureActivity-------iSmartHomeResult = " + iSmartHomeResult);
        dismissProgress();
        if (iSmartHomeResult != null) {
            int errorType = iSmartHomeResult.getStateType();
            if (dismissAndCheckTimeout(errorType)) {
                return;
            }
            handleSmartHomeResult(iSmartHomeResult);
        } else {
            handleRequestFailed(pendingRequest);
        }
    }

    private void initScenePopup() {
        sceneStatusList.addAll(getStringList(R.array.humiture_scene_status));
        scenePopup = new SingleChoosePopup(this, sceneStatusList, sceneStatusList.size());
        scenePopup.setTitle(getString(R.string.smart_home_one_touch_switch));
        scenePopup.setOnChoiceListener(new SingleChoosePopup.OnChoiceListener() {
            @Override
            public void onItemSelected(int position) {
                scenePopup.dismiss();
                // Only a changed, non-negative choice is sent. The choice is kept as pending until
                // the reply, and the set_scene_enable_resp handler applies it on success.
                if (position >= 0 && sceneState != position) {
                    pendingSceneState = position;
                    setSceneEnable(2, position);
                }
            }
        });
    }

    /**
     * Position 0 is Celsius and 1 is Fahrenheit, matching temperatureUnit; choosing the other
     * position stores it and redraws the reading.
     */
    private void initUnitPopup() {
        unitList.add("℃");
        unitList.add("℉");
        unitPopup = new SingleChoosePopup(this, unitList, unitList.size());
        unitPopup.setTitle(getString(R.string.smart_home_temperature_unit));
        unitPopup.setOnChoiceListener(new SingleChoosePopup.OnChoiceListener() {
            @Override
            public void onItemSelected(int position) {
                unitPopup.dismiss();
                if (position >= 0 && temperatureUnit != position) {
                    temperatureUnit = position;
                    saveTemperatureUnit(position);
                }
            }
        });
        // Runs after unitList is filled, because loadTemperatureUnit indexes it.
        loadTemperatureUnit();
    }

    /**
     * Reads the stored unit with a default of 0 and forces any value outside 0..1 to 0, so
     * unitList.get stays in range. It then shows 25 in that unit, for example 77 for Fahrenheit,
     * until a get_temp_resp brings a reading; the local value leaves the temperature field
     * untouched.
     */
    private void loadTemperatureUnit() {
        temperatureUnit = PreferenceUtils.getIntOrDefault(this, "temperature_unit", 0);
        if (temperatureUnit < 0 || temperatureUnit > 1) {
            temperatureUnit = 0;
        }
        int temperature = 25;
        showTemperature(temperature);
        tvTemperatureUnit.setText(unitList.get(temperatureUnit));
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the array; here it is only copied into
     * sceneStatusList.
     */
    private List<String> getStringList(int arrayId) {
        return Arrays.asList(getResources().getStringArray(arrayId));
    }

    private void handleRequestFailed(String type) {
        // A get_temp failure toast is shown only while tempRequestPending is true, and the flag is
        // then cleared, so at most one such toast appears per pending period. A set_scene_enable
        // failure is always shown.
        if (!tempRequestPending && !"set_scene_enable_resp".equals(type)) {
            return;
        }
        tempRequestPending = false;
        // Any type other than these two shows nothing but still clears tempRequestPending.
        switch (type) {
            case "get_temp_resp":
                showErrorToast(R.string.get_failed);
                break;
            case "set_scene_enable_resp":
                showErrorToast(R.string.set_failed);
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on the reply type; results with an empty type or any other type are ignored.
     */
    private void handleSmartHomeResult(ISmartHomeResult iSmartHomeResult) {
        if (TextUtils.isEmpty(iSmartHomeResult.getType())) {
            return;
        }
        if (iSmartHomeResult.getType().equals("get_temp_resp")) {
            //获取温湿度数据
            HumitureBean humitureBean = IpcJsonCodec.parseHumiture(iSmartHomeResult.getJsonData());
            if (humitureBean != null) {
                sceneExist = humitureBean.getSceneExist();
                temperature = humitureBean.getTemperature();
                showTemperature(humitureBean.getTemperature());
                tvHumidity.setText(String.valueOf(humitureBean.getHumidity()));//设置湿度

                // Example: on=1 and off=0 give state 3, while on=0 and off=1 give 4; any flag
                // other than 0 or 1 gives -1.
                int sceneOnEnable = humitureBean.getSceneOnEnable();
                int sceneOffEnable = humitureBean.getSceneOffEnable();
                if (sceneOnEnable == 1 && sceneOffEnable == 1) {//都为1，则开关都打开了
                    sceneState = 1;
                } else if (sceneOnEnable == 0 && sceneOffEnable == 0) {//都为0，则开关都关闭了
                    sceneState = 0;
                } else if (sceneOnEnable == 1 && sceneOffEnable == 0) {//开为1，关为0，则打开开关
                    sceneState = 3;
                } else if (sceneOnEnable == 0 && sceneOffEnable == 1) {//开为0，关开为1，则打开关开关
                    sceneState = 4;
                } else {
                    sceneState = -1;//表示没有选择场景
                }

                // When the scene is unset, the label and the popup selection are left as they
                // were, although the readings above are already shown.
                if (isSceneUnset()) {
                    return;
                }
                if (!ListUtils.isNullOrEmpty(sceneStatusList)) {
                    switch (sceneState) {
                        case 1:
                        case 0:
                            // sceneState is 0 or 1 here and indexes sceneStatusList directly, so
                            // the array needs at least two entries.
                            tvSceneOneTouchSwitch.setText(sceneStatusList.get(sceneState));
                            break;
                        case 3:
                        case 4:
                            tvSceneOneTouchSwitch.setText("");
                            break;
                        default:
                            tvSceneOneTouchSwitch.setText("");
                            break;
                    }
                    if (null != scenePopup) {
                        // Keeps the popup's checked item in step with the state the camera
                        // reported.
                        scenePopup.selectItem(sceneState);
                    }
                }
            } else {
                handleRequestFailed(iSmartHomeResult.getType());
            }
        } else if (iSmartHomeResult.getType().equals("set_scene_enable_resp")) {
            // State 1 means success; any other state is reported as a set failure.
            if (iSmartHomeResult.getStateType() == 1) {
                showErrorToast(R.string.set_success);
                int sceneId = IpcJsonCodec.parseSceneId(iSmartHomeResult.getJsonData());
                // setSceneEnable always sends scene id 2, so replies for other ids change nothing
                // here.
                if (sceneId == 2) {
                    // The choice made in the popup callback is applied now, so the label shows
                    // the chosen position.
                    sceneState = pendingSceneState;
                    tvSceneOneTouchSwitch.setText(sceneStatusList.get(sceneState));

                    if (null != scenePopup) {
                        scenePopup.selectItem(sceneState);
                    }
                }
            } else {
                handleRequestFailed(iSmartHomeResult.getType());
            }
        }
    }

    /**
     * 场景是否没有添加
     *
     * @return true没有添加，false有添加
     */
    private boolean isSceneUnset() {
        return sceneExist == -1 || sceneExist == 3;
    }

    /**
     * 每间隔15秒请求一次
     */
    private void startPolling() {
        // First request after 1 s, then every 15 s, for example at 1 s, 16 s and 31 s. Each tick
        // sets pendingRequest back to get_temp_resp, so a later null result is reported against
        // the poll even if a scene change was sent in between.
        pollSubscription = Observable.interval(1000, 15 * 1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        pendingRequest = "get_temp_resp";
                        if (camera != null) {
                            // Both kinds of request use control type 33307, the type that the send
                            // callbacks filter on.
                            camera.sendIOCtrl(33307,
                                    AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(MessageBuilder.buildGetTempRequest()));
                        }
                    }
                });
    }

    /**
     * Sends the chosen popup position as the time slot index for the given scene id and marks
     * set_scene_enable_resp as the request a null result belongs to; the reply or a send failure
     * dismisses the progress shown here.
     */
    private void setSceneEnable(int sceneId, int timeSlotIndex) {
        showProgress();
        pendingRequest = "set_scene_enable_resp";
        if (camera != null) {
            camera.sendIOCtrl(33307,
                    AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(MessageBuilder.buildSetSceneEnableRequest(sceneId, timeSlotIndex)));
        }
    }

    /**
     * Stores the unit, relabels the row and redraws the last Celsius reading in the new unit.
     */
    private void saveTemperatureUnit(int position) {
        PreferenceUtils.putInt(this, "temperature_unit", position);
        tvTemperatureUnit.setText(unitList.get(position));
        showTemperature(temperature);
    }

    /**
     * Takes a Celsius value and converts it only when the unit is not 0. Example: 25 gives 25 *
     * 1.8 + 32 = 77.0, shown as 77; the int cast truncates toward zero, so -3 gives 26.6 and is
     * shown as 26.
     */
    private void showTemperature(int temperature) {
        int temp = 0;
        if (temperatureUnit == 0) {//0-摄氏度
            temp = temperature;
            tvTemperature3.setText("℃");
        } else {
            temp = (int) (temperature * 1.8 + 32);
            tvTemperature3.setText("℉");
        }

        tvTemperature.setText(String.valueOf(temp));
    }

    /**
     * The air-on and air-off rows open the scene screen with 1 and 0. The scene row is refused
     * while isSceneUnset is true. The unit row preselects the current unit before toggling its
     * popup.
     */
    @OnClick({R2.id.toolbar_back, R2.id.rl_air_on, R2.id.rl_air_off, R2.id.rl_scene_one_touch_switch, R2.id.rl_temperature_unit})
    public void UIClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.rl_air_on) {
            openSceneActivity(1);
        } else if (id == R.id.rl_air_off) {
            openSceneActivity(0);
        } else if (id == R.id.rl_scene_one_touch_switch) {
            if (isSceneUnset()) {
                showToast(getString(R.string.smart_home_no_add_link_scene));
                return;
            }

            if (null != scenePopup) {
                scenePopup.toggle(v);
            }
        } else if (id == R.id.rl_temperature_unit) {
            if (null != unitPopup) {
                if (temperatureUnit != -1) {//0-摄氏度，1-华氏度
                    unitPopup.selectItem(temperatureUnit);
                }
                unitPopup.toggle(v);
            }
        }
    }

    /**
     * Passes the on/off flag under the key CameraHumitureSceneAct, together with the last
     * sceneExist, so the scene screen sees the same existence state.
     */
    private void openSceneActivity(int isOpen) {
        Intent intent = new Intent(this, HumitureSceneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CameraHumitureSceneAct", isOpen);
        bundle.putInt("sceneExist", sceneExist);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Removes the activity from AppManager before the default back handling.
     */
    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        addSubscription(pollSubscription);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in initViews.
        super.onDestroy();
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
    }

    /**
     * Every finish, including the one from back, sets result code 3002 for the caller.
     */
    @Override
    public void finish() {
        setResult(3002);
        super.finish();
    }

    @Override
    public void onIndexSelected(int index) {
        // Only index 0 is handled. It posts a result with an empty type and state -999 on the same
        // event. That result dismisses the progress and is then dropped for its empty type, unless
        // dismissAndCheckTimeout returns first.
        if (index == 0) {
            RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA",
                    new ISmartHomeResult("", "", -999));
        }
    }

    /**
     * Acts only on the current camera's UID and control type 33307, then matches the payload text
     * instead of parsing it.
     */
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String cameraUID) {
        if (camera == null) {
            return;
        }
        if (camera.getUid().equals(cameraUID)) {
            // The whole buffer is decoded with the platform charset and trimmed, which strips
            // leading and trailing characters up to space, such as zero padding, before the
            // substring checks.
            String jsonData = new String(ioCtrlSet.IOCtrlBuf, 0, ioCtrlSet.IOCtrlBuf.length).trim();
            if (ioCtrlSet.IOCtrlType == 33307) {
                Logger.d("--IOTYPE_USER_IPCAM_SET_SMART_HOME_CONTEOL_REQ--ioCtrlSet.IOCtrlBuf:" + Arrays.toString(ioCtrlSet.IOCtrlBuf));
                // A get_temp send is waited on only while tempRequestPending is true, so later
                // polls go out without subscribe. Every set_scene_enable send is waited on.
                if (jsonData.contains("get_temp") && tempRequestPending) {
                    tempRequestPending = false;
                    subscribe(0, this);
                } else if (jsonData.contains("set_scene_enable")) {
                    subscribe(0, this);
                }
            }
        }
    }

    /**
     * A get_temp failure toasts once, while tempRequestPending is set, and clears the flag. Every
     * set_scene_enable failure dismisses the progress and shows an icon toast. Other payloads are
     * ignored and leave the progress shown.
     */
    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String cameraUID) {
        if (camera == null) {
            return;
        }
        if (camera.getUid().equals(cameraUID)) {
            String jsonData = new String(ioCtrlSet.IOCtrlBuf, 0, ioCtrlSet.IOCtrlBuf.length).trim();
            if (ioCtrlSet.IOCtrlType == 33307) {
                if (jsonData.contains("get_temp") && tempRequestPending) {
                    tempRequestPending = false;
                    dismissProgress();
                    showErrorToast(R.string.get_failed);
                } else if (jsonData.contains("set_scene_enable")) {
                    dismissProgress();
                    showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
                }
            }
        }
    }

    /**
     * Only a failure for the current camera's UID dismisses the progress and shows the
     * not-connected toast.
     */
    @Override
    public void onCameraConnectFailed(String cameraUID) {
        if (camera == null) {
            return;
        }
        if (camera.getUid().equals(cameraUID)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }
}
