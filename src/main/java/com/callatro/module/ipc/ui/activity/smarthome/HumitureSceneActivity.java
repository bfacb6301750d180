/*
 * Edits one temperature-triggered scene on the current camera. The scene holds a trigger condition
 * and threshold, an action mode and target temperature when sceneId is 1, a linked infrared
 * device, a pan-tilt position and an enable switch. On start it loads the camera's saved positions
 * and infrared devices through DBHelper. When sceneExist allows, it then sends a get request as IO
 * control type 33307 and receives the reply on the event name subscribed in
 * registerSmartHomeListener, where handleSmartHomeResult turns stored values back into picker
 * indexes. Saving validates the picks, looks up the infrared command data, builds the key and the
 * scene bean, and sends a set request the same way. Picker indexes stay -1 until chosen, and
 * humitureSceneBean keeps the device's stored values that validation and saving fall back on.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.c.b_2;
import b.c.e;
import b.e_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartHomeResult;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.db.AddedIRData;
import com.callatro.lib.common.db.AirConditionIRData;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.PtzPosition;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.common.widget.popupWindow.SingleChoosePopup;
import com.callatro.lib.common.widget.popupWindow.WheelPickerPopWindow;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.bean.HumitureSceneBean;
import com.callatro.module.ipc.bean.SendIRBean;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.f.a.f;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements IOCtrlListener to hear how its 33307 sends went, and IndexListener so index 0 can
 * post a placeholder result on the scene event; the camera registration made in initViews is
 * removed in onDestroy.
 */
public class HumitureSceneActivity extends BaseActivity implements IndexListener, IOCtrlListener {

    @BindView(2131494016)
    TextView titleBarTitleTv;
    @BindView(2131493815)
    SwitchView sceneLinkageSwitch;
    @BindView(2131494111)
    TextView tvLinkagePosition;
    @BindView(2131494137)
    TextView tvPerformAction;
    @BindView(2131493330)
    TextView humitureSceneSetBtn;
    @BindView(2131494160)
    TextView tvTriggeringCondition;
    @BindView(2131494143)
    TextView tvSelectLinkageAir;
    @BindView(2131493785)
    RelativeLayout rlPerformAction;

    /**
     * The single-choice popups are created only after their lists load with at least one entry, so
     * they can stay null; callers outside their own listeners check for null before use.
     */
    private SingleChoosePopup airPicker;
    /**
     * Each wheel takes its first column from a string array resource and its second from a
     * temperature list, so initTemperatureOptions must fill those lists before the wheels are
     * built.
     */
    private WheelPickerPopWindow triggerPicker;
    private WheelPickerPopWindow actionPicker;
    private SingleChoosePopup locationPicker;
    /**
     * airNames and addedIRData are filled in the same loop order, so airPos picks the same device
     * in both lists.
     */
    private List<String> airNames = new ArrayList<>();
    private List<String> triggerConditions = new ArrayList<>();
    /**
     * Trigger thresholds as labels with a unit suffix; in Celsius index i is i + 1 degrees, in
     * Fahrenheit it is i + 34 degrees.
     */
    private List<String> temperatureValues = new ArrayList<>();
    /**
     * Action target temperatures, 16..30 ℃ or 64..87 ℉, as labels with the unit suffix.
     */
    private List<String> performTemperatures = new ArrayList<>();
    private List<PtzPosition> ptzPositions = new ArrayList<>();
    private List<String> modeStrs = new ArrayList<>();
    private List<AddedIRData> addedIRData = new ArrayList<>();

    /**
     * Taken from the intent extras; sceneId 0 sends the "off" key and has no action choice,
     * sceneId 1 carries a mode and target temperature.
     */
    private int sceneId;
    /**
     * Selection indexes start at -1, meaning nothing picked in this session; validateInput then
     * refuses or buildSceneBean falls back to stored values.
     */
    private int locationPos = -1;
    private int airPos = -1;
    private int conditionPos = -1;
    private int conditionTempPos = -1;
    private int mPerformActionTemperaturePos = -1;
    private int mPerformActionModePos = -1;
    private final int defaultEnable = 0;
    /**
     * 0 or 1, set by the switch or by the device reply; 0 makes validateInput accept any input.
     */
    private int enableState = defaultEnable;
    /**
     * -1 (no extra) and 3 mean no stored scene is fetched.
     */
    private int sceneExist = -1;
    private Camera currentCamera;
    /**
     * Set before each send; onRequestFailed uses it when the event arrives with a null result.
     */
    private String lastRequestType = "get_scene_resp";
    /**
     * Holds the chosen air name plus the key, infrared id and position copied from the device
     * reply; these are the fallbacks when nothing new is picked.
     */
    private HumitureSceneBean humitureSceneBean = new HumitureSceneBean();
    /**
     * Action text rebuilt from the device reply; saveScene compares the current picks against it
     * when no infrared command data is found.
     */
    private String performActionStr = "";
    private int temperatureUnit = -1; //0-：摄氏度 1：华氏度

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_humiture_scene;
    }

    /**
     * The listener is registered before any request goes out, and the temperature lists are filled
     * before the pickers that are built on them.
     */
    @Override
    protected void initViews() {
        currentCamera = AppContext.getInstance().getCurrentCamera();
        currentCamera.registerIOTCListener(this);
        bindSetButton();
        sceneLinkageSwitch.setOnStateChangedListener(stateListener);

        initTemperatureOptions();
        initTriggerPicker();
        initActionPicker();
    }

    /**
     * Progress shown here is dismissed in loadAddedIrData when no fetch is needed, or later by a
     * reply, failure or connect error.
     */
    @Override
    protected void initData() {
        showProgress();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sceneId = extras.getInt("CameraHumitureSceneAct");
            sceneExist = extras.getInt("sceneExist");
            // sceneId 0 fixes the action text and strips the action row's drawables; UIClick also
            // ignores taps on that row.
            if (sceneId == 0) {
                titleBarTitleTv.setText(getText(R.string.smart_home_air_conditioning_off));
                tvPerformAction.setText(getText(R.string.record_setting_close_record));
                tvPerformAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                titleBarTitleTv.setText(getText(R.string.smart_home_air_conditioning_on));
            }
            f.a("CameraHumitureSceneAct-------initData------sceneId = " + sceneId + ", sceneExist = " + sceneExist);
        }
        // Both loads start together, but only loadAddedIrData goes on to the get request, so
        // addedIRData is filled before refreshAirName matches the stored device against it.
        loadPtzPositions();
        loadAddedIrData();
    }

    /**
     * saveScene is reached only through this chain on the set button, not through UIClick.
     */
    private void bindSetButton() {
        com.d.a.b.a_2.a(humitureSceneSetBtn).d(2, TimeUnit.SECONDS).b(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                saveScene();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with finishActivity in onBackPressed.
        AppManager.getInstance().pushActivity(this);
        registerSmartHomeListener();

    }

    /**
     * stateType 1 counts as success and goes to handleSmartHomeResult; any other state reports
     * failure for the type named in the result, and a null result falls back to lastRequestType.
     * dismissAndCheckTimeout runs first and may end handling.
     */
    private void registerSmartHomeListener() {
        rxManager.onWithLifecycle("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA", new b_2<ISmartHomeResult>() {
            @Override
            public void call(ISmartHomeResult iSmartHomeResult) {
                // Results arriving after finish() are dropped so no view of a closing screen is
                // touched.
                if (isFinishing()) return;
                f.a("CameraHumitureSceneAct-------iSmartHomeResult = " + iSmartHomeResult.toString());
                if (iSmartHomeResult != null) {
                    int stateType = iSmartHomeResult.getStateType();
                    if (dismissAndCheckTimeout(stateType)) return;

                    if (stateType == 1) {
                        handleSmartHomeResult(iSmartHomeResult);
                    } else {
                        onRequestFailed(iSmartHomeResult.getType());
                    }
                } else {
                    onRequestFailed(lastRequestType);
                }
            }
        }, this);
    }

    /**
     * Confirm is ignored unless both indexes fall inside their lists; the label is the condition
     * text directly followed by the threshold, e.g. value index 24 in Celsius appends 25℃.
     */
    private void initTriggerPicker() {
        triggerConditions = loadStringArray(R.array.air_temperature_conditions);
        triggerPicker = new WheelPickerPopWindow(this, triggerConditions, temperatureValues);
        triggerPicker.setTitle(getString(R.string.smart_home_triggering_condition));
        triggerPicker.setOnPickListener(new WheelPickerPopWindow.OnPickListener() {
            @Override
            public void onConfirm(int firstIndex, int secondIndex) {
                if (firstIndex < 0 || secondIndex < 0 || firstIndex >= triggerConditions.size()
                        || secondIndex >= temperatureValues.size()) return;
                conditionPos = firstIndex;
                conditionTempPos = secondIndex;
                tvTriggeringCondition.setText(triggerConditions.get(firstIndex).concat(temperatureValues.get(secondIndex)));
            }
        });
    }

    /**
     * The mode column index is later sent as index + 1, giving modes 1..5.
     */
    private void initActionPicker() {
        modeStrs = loadStringArray(R.array.air_mode);
        actionPicker = new WheelPickerPopWindow(this, modeStrs, performTemperatures);
        actionPicker.setTitle(getString(R.string.smart_home_perform_action));
        actionPicker.setOnPickListener(new WheelPickerPopWindow.OnPickListener() {
            @Override
            public void onConfirm(int firstIndex, int secondIndex) {
                if (firstIndex < 0 || secondIndex < 0 || firstIndex >= modeStrs.size()
                        || secondIndex >= performTemperatures.size()) return;
                mPerformActionModePos = firstIndex;
                mPerformActionTemperaturePos = secondIndex;
                tvPerformAction.setText(modeStrs.get(firstIndex).concat(performTemperatures.get(secondIndex)));
            }
        });
    }

    /**
     * Names are added in ptzPositions order, so the chosen index addresses ptzPositions directly.
     */
    private void initLocationPicker() {
        List<String> positions = new ArrayList<>();
        for (PtzPosition pos : ptzPositions) {
            positions.add(pos.getPositionName());
        }
        locationPicker = new SingleChoosePopup(this, positions, positions.size());
        locationPicker.setTitle(getString(R.string.smart_home_air_conditioning_location));
        locationPicker.setOnChoiceListener(new SingleChoosePopup.OnChoiceListener() {
            @Override
            public void onItemSelected(int position) {
                // The popup is dismissed before the bounds check, so it closes even for an
                // out-of-range index.
                locationPicker.dismiss();
                if (position < 0 || position >= ptzPositions.size()) return;
                locationPos = position;
                tvLinkagePosition.setText(ptzPositions.get(position).getPositionName());
            }
        });
    }

    /**
     * A choice sets airPos and writes the name into humitureSceneBean, which validateInput and
     * saveScene read as the air name.
     */
    private void initAirPicker() {
        airPicker = new SingleChoosePopup(this, airNames, airNames.size());
        airPicker.setTitle(getString(R.string.smart_home_linked_air_conditioning));
        airPicker.setOnChoiceListener(new SingleChoosePopup.OnChoiceListener() {
            @Override
            public void onItemSelected(int position) {
                airPicker.dismiss();
                if (position < 0 || position >= airNames.size()) return;
                airPos = position;
                humitureSceneBean.setAirName(airNames.get(position));
                tvSelectLinkageAir.setText(airNames.get(position));
            }
        });
    }

    /**
     * Arrays.asList gives a fixed-size list, so adding to triggerConditions or modeStrs would
     * throw UnsupportedOperationException.
     */
    private List<String> loadStringArray(int resId) {
        String[] array = getResources().getStringArray(resId);
        return Arrays.asList(array);
    }

    private void initTemperatureOptions() {
        // Any stored value other than 0 or 1 is treated as 0.
        temperatureUnit = PreferenceUtils.getIntOrDefault(this, "temperature_unit", 0);
        if (temperatureUnit != 0 && temperatureUnit != 1) {
            temperatureUnit = 0;
        }

        if (temperatureUnit == 0) {
            // Celsius: 50 trigger entries (index = degrees - 1) and 15 action entries.
            for (int i = 1; i <= 50; i++) {
                temperatureValues.add(i + "℃");
            }
            for (int j = 16; j <= 30; j++) {
                performTemperatures.add(j + "℃");
            }
        } else {
            // Fahrenheit: 90 trigger entries (index = degrees - 34) and 24 action entries;
            // fahrenheitToCelsius maps 34..123 onto 1..50, e.g. 123 gives 91 * 5 / 9 = 50.
            for (int i = 34; i <= 123; i++) {
                temperatureValues.add(i + "℉");
            }
            for (int j = 64; j <= 87; j++) {
                performTemperatures.add(j + "℉");
            }
        }
    }


    /**
     * Reads the current camera's added infrared devices, fills the name list and air picker, then
     * either fetches the stored scene or resets the rows.
     */
    private void loadAddedIrData() {
        e_2.a(1).a(b.g.a_2.d()).d(new e<Integer, List<AddedIRData>>() {
            @Override
            public List<AddedIRData> call(Integer integer) {
                return DBHelper.getInstance().getAddedIrDataByUid(AppContext.getInstance().getCurrentCamera().getUid());
            }
        }).a(b.a.b.a_2.a()).b(new b_2<List<AddedIRData>>() {
            @Override
            public void call(List<AddedIRData> addedIRDatas) {
                // addedIRData takes every row; names and airPicker are only built when rows exist,
                // so airPicker stays null with no devices.
                addedIRData.addAll(addedIRDatas);
                if (!ListUtils.isEmpty(addedIRDatas)) {
                    for (AddedIRData data : addedIRDatas) {
                        // Brand and model are joined with no separator, e.g. "AB" and "12" give
                        // "AB12"; refreshAirName shows them with a space.
                        airNames.add(data.getBrandName().concat(data.getIrModel()));
                        f.a("CameraHumitureSceneAct-------addedIRData = " + data);
                    }
                    initAirPicker();
                }
                // Only a stored scene is fetched; otherwise progress ends and every row shows the
                // placeholder.
                if (sceneExist != -1 && sceneExist != 3) {
                    sendGetSceneRequest(sceneId);
                } else {
                    dismissProgress();
                    resetViews();
                }
            }
        });
    }

    private void loadPtzPositions() {
        e_2.a(1).a(b.g.a_2.d()).d(new e<Integer, List<PtzPosition>>() {
            @Override
            public List<PtzPosition> call(Integer integer) {
                return DBHelper.getInstance().getPtzPositionByUUID(AppContext.getInstance().getCurrentCamera().getUid());
            }
        }).a(b.a.b.a_2.a()).b(new b_2<List<PtzPosition>>() {
            @Override
            public void call(List<PtzPosition> positionList) {
                // Clearing first makes the list hold exactly the rows of this query.
                ptzPositions.clear();
                ptzPositions.addAll(positionList);
                if (!ListUtils.isEmpty(ptzPositions)) {
                    initLocationPicker();
                }
            }
        });
    }

    /**
     * Get and set both use type 33307; sendIoCtrlSuccess and sendIoCtrlFailed tell them apart by
     * whether the payload contains get_scene or set_scene.
     */
    private void sendGetSceneRequest(int sceneId) {
        lastRequestType = "get_scene_resp";
        if (currentCamera != null) {
            String request = MessageBuilder.buildGetSceneRequest(sceneId);
            currentCamera.sendIOCtrl(33307, AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(request));
        }
    }

    /**
     * After validation, the command data of the picked device is looked up by its infrared id, and
     * one of three paths follows: build a key from that data, save a disabled scene without a new
     * key, or reuse the stored key when the action is unchanged.
     */
    private void saveScene() {
        if (!validateInput()) return;

        showProgress();
        e_2.a(1).a(b.g.a_2.d()).d(new e<Integer, AirConditionIRData>() {
            @Override
            public AirConditionIRData call(Integer integer) {
                AirConditionIRData data = null;
                // With no device picked this session the data stays null and the later branches
                // rely on stored values.
                if (airPos >= 0) {
                    data = DBHelper.getInstance().getAirConditionIRById(addedIRData.get(airPos).getIrId_Uid());
                }
                return data;
            }
        }).a(b.a.b.a_2.a()).b(new b_2<AirConditionIRData>() {
            @Override
            public void call(AirConditionIRData airConditionIRData) {
                f.a("CameraHumitureSceneActsetHumitureScene---airConditionIRData : " + airConditionIRData);
                // Mode index 0..4 goes out as 1..5; with no mode picked it is 0.
                int mPerformActionMode = mPerformActionModePos + 1;
                if (airConditionIRData != null) {
                    SendIRBean sendIRBean;
                    // sceneId 0 always asks the codec for the "off" key, whatever action is
                    // picked.
                    if (sceneId == 0) {
                        sendIRBean = IpcJsonCodec.parseSendIrBean(airConditionIRData.getRcCommand(), "off");
                    } else {
                        sendIRBean = buildSendIRBean(airConditionIRData, mPerformActionMode);
                    }

                    // The codec or buildSendIRBean returning null means no key for this
                    // combination, so the save stops with a failure toast.
                    if (sendIRBean != null) {
                        sendSceneData(buildSceneBean(sendIRBean.getKeySrc(), mPerformActionMode));
                    } else {
                        dismissProgress();
                        showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
                    }
                } else if (enableState == 0) {
                    sendSceneData(buildSceneBean("", mPerformActionMode));
                } else {
                    if (TextUtils.isEmpty(humitureSceneBean.getAirName())) {
                        dismissProgress();
                        showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
                    } else {
                        // Without command data no new key can be built, so for sceneId other than
                        // 0 the save goes on only if the picked mode and temperature still read
                        // exactly as performActionStr, the action stored with the existing key;
                        // otherwise a snackbar asks for equipment.
                        if (sceneId != 0 && (mPerformActionModePos < 0 || mPerformActionTemperaturePos < 0 || !performActionStr.equals(modeStrs.get(mPerformActionModePos).concat(performTemperatures.get(mPerformActionTemperaturePos))))){
                            dismissProgress();
                            SnackbarHelper.makeShort(rlPerformAction, getString(R.string.smart_home_add_air_conditioning_equipment)).setErrorBackground().show2();
                            return;
                        }

                        sendSceneData(buildSceneBean("", mPerformActionMode));
                    }

                }
            }
        });
    }

    /**
     * Marks the request as a set before sending, so a null result is reported as a set failure.
     */
    private void sendSceneData(HumitureSceneBean sceneBean) {
        lastRequestType = "set_scene_resp";
        String humitureScene = IpcJsonCodec.toHumitureSceneJson(sceneBean);
        f.a("CameraHumitureSceneActsetHumitureScene---humitureScene : " + humitureScene);
        if (currentCamera != null) {
            currentCamera.sendIOCtrl(33307, AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(humitureScene));
        }
    }

    /**
     * Checks run in order and stop at the first failure with a snackbar: device, trigger, action
     * (sceneId 1 only), then position.
     */
    private boolean validateInput() {

        if (enableState == 0) {
            return true;
        }
        // The device check is skipped when the reply already supplied infrared id, key and air
        // name.
        if (TextUtils.isEmpty(humitureSceneBean.getIrId_Uid()) || TextUtils.isEmpty(humitureSceneBean.getIrKey()) || TextUtils.isEmpty(humitureSceneBean.getAirName())) {
            if (ListUtils.isEmpty(addedIRData)) {
                SnackbarHelper.makeShort(rlPerformAction, getString(R.string.smart_home_add_air_conditioning_equipment)).setErrorBackground().show2();
                return false;
            }

            if (airPos == -1) {
                SnackbarHelper.makeShort(rlPerformAction, getString(R.string.smart_home_select_linkage_air_conditioner)).setErrorBackground().show2();
                return false;
            }
        }

        if (conditionPos == -1 || conditionTempPos == -1) {
            SnackbarHelper.makeShort(rlPerformAction, getString(R.string.smart_home_select_the_trigger_condition)).setErrorBackground().show2();
            return false;
        }

        if (sceneId == 1 && (mPerformActionTemperaturePos == -1 || mPerformActionModePos == -1)) {
            SnackbarHelper.makeShort(rlPerformAction, getString(R.string.smart_home_select_the_action)).setErrorBackground().show2();
            return false;
        }

        // The position check is skipped when the reply already supplied both position and position
        // name.
        if (TextUtils.isEmpty(humitureSceneBean.getPos()) || TextUtils.isEmpty(humitureSceneBean.getPosName())) {
            if (ListUtils.isEmpty(ptzPositions)) {
                SnackbarHelper.makeShort(rlPerformAction, getString(R.string.smart_home_add_pan_tilt_position)).setErrorBackground().show2();
                return false;
            }

            if (locationPos == -1) {
                SnackbarHelper.makeShort(rlPerformAction, getString(R.string.smart_lock_select_location)).setErrorBackground().show2();
                return false;
            }
        }
        return true;
    }


    /**
     * Assembles the bean that is sent to the device. All temperatures go out in Celsius.
     * With no trigger picked (conditionTempPos -1) the temperature goes out as 0. Position and infrared id fall back to
     * the values loaded from the device when nothing was picked in this session.
     */
    private HumitureSceneBean buildSceneBean(String ketSrc, int mPerformActionMode) {
        f.a("CameraHumitureSceneActgetHumitureSceneBean---ketSrc : " + ketSrc);
        HumitureSceneBean bean = new HumitureSceneBean();
        bean.setId(sceneId);
        // Fahrenheit example: index 43 is 77℉, parsed to 77 and sent as (77 - 32) * 5 / 9 = 25.
        bean.setTemperature(conditionTempPos >= 0 ? fahrenheitToCelsius(parseTemperature(temperatureValues.get(conditionTempPos))) : 0);
        bean.setCondition(conditionPos);

        // Only sceneId 1 carries a mode and target temperature; other scenes send 0 for both.
        if (sceneId == 1) {
            bean.setMode(mPerformActionMode);

            if (mPerformActionTemperaturePos >= 0) {
                bean.setConditionTemperature(fahrenheitToCelsius(parseTemperature(performTemperatures.get(mPerformActionTemperaturePos))));
            } else {
                bean.setConditionTemperature(0);
            }
        } else {
            bean.setMode(0);
            bean.setConditionTemperature(0);
        }

        String position;
        String positionName;
        if (locationPos >= 0) {
            PtzPosition ptzPosition = ptzPositions.get(locationPos);
            // Each coordinate is cut to an int before joining, e.g. vertical 10.9, step 2,
            // horizontal 30, step 4 gives "10_2_30_4".
            position = (int) ptzPosition.getSdVertical() + "_" + (int) ptzPosition.getSdStepV() + "_" + (int) ptzPosition.getSdHorizontal() + "_" + (int) ptzPosition.getSdStepH();
            positionName = ptzPosition.getPositionName();
        } else {
            position = humitureSceneBean.getPos();
            positionName = humitureSceneBean.getPosName();
        }

        String id;
        if (airPos >= 0) {
            id = addedIRData.get(airPos).getIrId_Uid();
        } else {
            id = humitureSceneBean.getIrId_Uid();
        }

        String irKey;
        if (TextUtils.isEmpty(ketSrc)) {
            irKey = humitureSceneBean.getIrKey();
        } else {
            irKey = ketSrc;
        }

        bean.setPos(position);
        bean.setPosName(positionName);
        bean.setIrId_Uid(id);
        bean.setIrKey(irKey);
        bean.setEnable(enableState);
        // The air name always comes from humitureSceneBean, set by the air picker or the device
        // reply.
        bean.setAirName(humitureSceneBean.getAirName());
        return bean;
    }

    /**
     * Splits on the current unit's suffix and parses the rest, e.g. "25℃" gives 25; labels must
     * come from lists built in the same unit, or Integer.valueOf throws NumberFormatException.
     */
    private int parseTemperature(String text) {
        String temperatureValue = text.split(temperatureUnit == 0 ? "℃" : "℉")[0];
        return Integer.valueOf(temperatureValue);
    }

    private void onRequestFailed(String lastRequestType) {
        dismissProgress();
        // Any type other than the get response, including an empty one, is reported as a set
        // failure.
        if (lastRequestType.equals("get_scene_resp")) {
            showErrorToast(R.string.get_failed);

        } else {
            showErrorToast(R.string.set_failed);
        }
    }

    private void handleSmartHomeResult(ISmartHomeResult iSmartHomeResult) {
        if (iSmartHomeResult.getType().equals("get_scene_resp")) {
            dismissProgress();
            // This local shadows the field; only the copies below reach this.humitureSceneBean.
            HumitureSceneBean humitureSceneBean = IpcJsonCodec.parseHumitureScene(iSmartHomeResult.getJsonData());
            if (humitureSceneBean != null) {
                f.a("CameraHumitureSceneAct---notifyData---humitureSceneBean : " + humitureSceneBean.toString());
                // These five values are the fallbacks that validateInput and buildSceneBean use
                // when nothing is picked.
                this.humitureSceneBean.setAirName(humitureSceneBean.getAirName());
                this.humitureSceneBean.setIrKey(humitureSceneBean.getIrKey());
                this.humitureSceneBean.setIrId_Uid(humitureSceneBean.getIrId_Uid());
                this.humitureSceneBean.setPos(humitureSceneBean.getPos());
                this.humitureSceneBean.setPosName(humitureSceneBean.getPosName());
                refreshAirName(humitureSceneBean.getIrId_Uid());

                if (!ListUtils.isEmpty(triggerConditions) && !ListUtils.isEmpty(temperatureValues)) {
                    conditionPos = humitureSceneBean.getCondition();
                    if (temperatureUnit == 0) {
                        // Stored temperatures are Celsius: 25 becomes index 24 in Celsius, or 77℉
                        // and index 43 in Fahrenheit.
                        conditionTempPos = humitureSceneBean.getTemperature() - 1;
                    } else {
                        conditionTempPos = celsiusToFahrenheit(humitureSceneBean.getTemperature()) - 34;
                    }
                    f.a("CameraHumitureSceneAct---notifyData---triggerConditionTemperaturePos : " + conditionTempPos);
                    String condition;

                    // Only conditions 0 and 1 with a non-negative index produce a label; anything
                    // else shows the placeholder.
                    if ((conditionPos == 0 || conditionPos == 1) && conditionTempPos >= 0) {
                        condition = triggerConditions.get(conditionPos).concat(temperatureValues.get(conditionTempPos));
                    } else {
                        condition = getString(R.string.please_select);
                    }

                    f.a("CameraHumitureSceneAct---notifyData---condition : " + condition);
                    tvTriggeringCondition.setText(condition);
                    if (triggerPicker != null) {
                        triggerPicker.selectFirst(conditionPos);
                        triggerPicker.selectSecond(conditionTempPos);
                    }
                }

                if (sceneId == 1 && !ListUtils.isEmpty(modeStrs)) {
                    // Stored modes 1..5 map to index mode - 1; any other value shows the
                    // placeholder.
                    switch (humitureSceneBean.getMode()) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            mPerformActionModePos = humitureSceneBean.getMode() - 1;
                            performActionStr = modeStrs.get(mPerformActionModePos);
                            if (actionPicker != null) {
                                actionPicker.selectFirst(mPerformActionModePos);
                            }
                            break;
                        default:
                            performActionStr = getString(R.string.please_select);
                            break;
                    }
                    int conditionTemperature = humitureSceneBean.getConditionTemperature();
                    // Targets outside 16..30 leave the action label as it was. Inside the range
                    // the first matching entry wins: in Fahrenheit 25 matches 77 before 78, since
                    // both convert to 25 and 76 gives 24.
                    if (conditionTemperature >= 16 && conditionTemperature <= 30) {
                        int index = 0;

                        while (index < performTemperatures.size()) {
                            if (fahrenheitToCelsius(parseTemperature(performTemperatures.get(index))) == conditionTemperature) {
                                mPerformActionTemperaturePos = index;
                                break;
                            }
                            ++index;
                        }


                        // The temperature is appended only when the mode was found as well.
                        if (mPerformActionModePos != -1 && mPerformActionTemperaturePos != -1) {
                            performActionStr += performTemperatures.get(mPerformActionTemperaturePos);
                        }

                        if (mPerformActionTemperaturePos != -1) {
                            if (actionPicker != null) {
                                actionPicker.selectSecond(mPerformActionTemperaturePos);
                            }
                        }

                        tvPerformAction.setText(performActionStr);

                    }
                }

                // Positions are matched by name, not by coordinates, and the first match is taken.
                if (!ListUtils.isEmpty(ptzPositions)) {
                    for (int index = 0; index < ptzPositions.size(); ++index) {
                        if (ptzPositions.get(index).getPositionName().equals(humitureSceneBean.getPosName())) {
                            locationPos = index;
                            if (locationPicker != null) {
                                locationPicker.selectItem(locationPos);
                            }
                            break;
                        }
                    }

                    if (locationPos == -1) {
                        tvLinkagePosition.setText(getText(R.string.please_select));
                    }
                } else {
                    tvLinkagePosition.setText(getText(R.string.smart_home_add_pan_tilt_position));
                }

                // A stored position name replaces the label even when no local position matched.
                if (!TextUtils.isEmpty(this.humitureSceneBean.getPosName())) {
                    tvLinkagePosition.setText(this.humitureSceneBean.getPosName());
                }


                enableState = humitureSceneBean.getEnable();
                // Only enable 1 turns the switch on.
                sceneLinkageSwitch.setOpened(humitureSceneBean.getEnable() != 1 ? false : true);
            }
        } else if (iSmartHomeResult.getType().equals("set_scene_resp")) {
            dismissProgress();
            showErrorToast(R.string.set_success);
            onBackPressed();
        }
    }

    /**
     * Shows the stored air name or a placeholder, then looks up the added device by key and, when
     * it is in addedIRData, sets airPos and the picker; with no stored name it stops early if
     * there are no devices or no key.
     */
    private void refreshAirName(final String key) {
        if (TextUtils.isEmpty(humitureSceneBean.getAirName())) {
            if (ListUtils.isEmpty(addedIRData)) {
                tvSelectLinkageAir.setText(getText(R.string.smart_home_add_air_conditioning_equipment));
                return;
            }

            if (TextUtils.isEmpty(key)) {
                tvSelectLinkageAir.setText(getText(R.string.please_select));
                return;
            }
        } else {
            tvSelectLinkageAir.setText(humitureSceneBean.getAirName());
        }

        e_2.a(1).a(b.g.a_2.d()).d(new e<Integer, AddedIRData>() {
            @Override
            public AddedIRData call(Integer integer) {
                return DBHelper.getInstance().getAddedIrDataByKey(key);
            }
        }).a(b.a.b.a_2.a()).b(new b_2<AddedIRData>() {
            @Override
            public void call(AddedIRData addedIRData) {
                f.a("CameraHumitureSceneActnotifySelectAirData---addedIRData : " + addedIRData);
                if (addedIRData != null) {
                    int index = 0;

                    while (index < HumitureSceneActivity.this.addedIRData.size()) {
                        if (addedIRData.getIrId_Uid().equals(HumitureSceneActivity.this.addedIRData.get(index).getIrId_Uid())) {
                            airPos = index;
                            // Here brand and model are joined with a space, unlike the entries in
                            // airNames.
                            String airNameText = addedIRData.getBrandName().concat(" ").concat(addedIRData.getIrModel());
                            tvSelectLinkageAir.setText(airNameText);
                            if (airPicker != null) {
                                airPicker.selectItem(airPos);
                            }
                            break;
                        }
                        ++index;
                    }

                    // Placeholder only when no device matched and no stored name exists.
                    if (airPos == -1 && TextUtils.isEmpty(humitureSceneBean.getAirName())) {
                        tvSelectLinkageAir.setText(getText(R.string.please_select));
                    }
                }
            }
        });
    }


    /**
     * Builds the key string for the device's command version and the requested mode; any other
     * version or mode returns null, which saveScene reports as a failure.
     */
    private SendIRBean buildSendIRBean(AirConditionIRData iRData, int mode) {
        f.a("CameraHumitureSceneActgetSendIRBean---iRData.getVersion() : " + iRData.getVersion());
        f.a("CameraHumitureSceneActgetSendIRBean---mode : " + mode);
        f.a("CameraHumitureSceneActgetSendIRBean---mPerformActionTemperaturePos : " + mPerformActionTemperaturePos);
        // With no target picked, index min(24, size - 1) is used: Celsius size 15 gives index 14,
        // which is 30℃; Fahrenheit size 24 gives index 23, 87℉, which converts to 30. The field is
        // written, so buildSceneBean later sends the same value.
        if (mPerformActionTemperaturePos < 0)
            mPerformActionTemperaturePos = Math.min(24, performTemperatures.size() - 1);
        SendIRBean sendIRBean = null;
        if (iRData.getVersion() == 1) {
            // Version 1: modes 1 and 2 append the Celsius target, e.g. mode 2 at 26 gives "ah26";
            // modes 3 to 5 use fixed keys.
            if (mode == 1) {
                sendIRBean = IpcJsonCodec.parseSendIrBean(iRData.getRcCommand(), "ar" + fahrenheitToCelsius(parseTemperature(performTemperatures.get(mPerformActionTemperaturePos))));
            } else if (mode == 2) {
                sendIRBean = IpcJsonCodec.parseSendIrBean(iRData.getRcCommand(), "ah" + fahrenheitToCelsius(parseTemperature(performTemperatures.get(mPerformActionTemperaturePos))));
            } else if (mode == 3) {
                sendIRBean = IpcJsonCodec.parseSendIrBean(iRData.getRcCommand(), "aw");
            } else if (mode == 4) {
                sendIRBean = IpcJsonCodec.parseSendIrBean(iRData.getRcCommand(), "ad");
            } else if (mode == 5) {
                sendIRBean = IpcJsonCodec.parseSendIrBean(iRData.getRcCommand(), "aa");
            }
        } else if (iRData.getVersion() == 3) {
            // Version 3 tries the long form first and the form with empty fields when the codec
            // returns null; modes 1 to 3 embed the Celsius target, e.g. mode 1 at 24 gives
            // "r_s0_24_u0_l0_p0".
            if (mode == 1) {
                sendIRBean = IpcJsonCodec.parseSendIrBean(iRData.getRcCommand(), "r_s0_" + fahrenheitToCelsius(parseTemperature(performTemperatures.get(mPerformActionTemperaturePos))) + "_u0_l0_p0");
                if (sendIRBean == null) {
                    sendIRBean = IpcJsonCodec.parseSendIrBean(iRData.getRcCommand(), "r_s0_" + fahrenheitToCelsius(parseTemperature(performTemperatures.get(mPerformActionTemperaturePos))) + "___p0");
                }
            } else if (mode == 2) {
                sendIRBean = IpcJsonCodec.parseSendIrBean(iRData.getRcCommand(), "h_s0_" + fahrenheitToCelsius(parseTemperature(performTemperatures.get(mPerformActionTemperaturePos))) + "_u0_l0_p0");
                if (sendIRBean == null) {
                    sendIRBean = IpcJsonCodec.parseSendIrBean(iRData.getRcCommand(), "h_s0_" + fahrenheitToCelsius(parseTemperature(performTemperatures.get(mPerformActionTemperaturePos))) + "___p0");
                }
            } else if (mode == 3) {
                sendIRBean = IpcJsonCodec.parseSendIrBean(iRData.getRcCommand(), "w_s0_" + fahrenheitToCelsius(parseTemperature(performTemperatures.get(mPerformActionTemperaturePos))) + "_u0_l0_p0");
                if (sendIRBean == null) {
                    sendIRBean = IpcJsonCodec.parseSendIrBean(iRData.getRcCommand(), "w_s0_" + fahrenheitToCelsius(parseTemperature(performTemperatures.get(mPerformActionTemperaturePos))) + "___p0");
                }
            } else if (mode == 4) {
                sendIRBean = IpcJsonCodec.parseSendIrBean(iRData.getRcCommand(), "d_s1__u0_l0_p0");
                if (sendIRBean == null) {
                    sendIRBean = IpcJsonCodec.parseSendIrBean(iRData.getRcCommand(), "d_s1____p0");
                }
            } else if (mode == 5) {
                sendIRBean = IpcJsonCodec.parseSendIrBean(iRData.getRcCommand(), "a_s" + 0 + "__u" + 0 + "_l" + 0 + "_p0");
                if (sendIRBean == null) {
                    sendIRBean = IpcJsonCodec.parseSendIrBean(iRData.getRcCommand(), "a_s" + 0 + "____p0");
                }
            }
        }

        f.a("getSendIRBean---sendIRBean : " + sendIRBean);
        return sendIRBean;
    }

    /**
     * Integer arithmetic truncates: 25 gives 225 / 5 + 32 = 77, and 26 gives 234 / 5 = 46, plus 32
     * = 78.
     */
    private int celsiusToFahrenheit(int celsius) {
        return (celsius * 9 / 5) + 32;
    }

    /**
     * The action row is reset only for sceneId 1, so sceneId 0 keeps its fixed text.
     */
    private void resetViews() {
        tvTriggeringCondition.setText(getText(R.string.please_select));
        if (sceneId == 1) {
            tvPerformAction.setText(getText(R.string.please_select));
        }
        tvSelectLinkageAir.setText(getText(R.string.please_select));
        tvLinkagePosition.setText(getText(R.string.please_select));
    }

    /**
     * Keeps enableState in step with the switch; it is read by validateInput, saveScene and
     * buildSceneBean.
     */
    private SwitchView.SwitchStateListener stateListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchOn(SwitchView view) {
            enableState = 1;
            view.setOpened(true);
        }

        @Override
        public void onSwitchOff(SwitchView view) {
            enableState = 0;
            view.setOpened(false);
        }
    };

    /**
     * Routes row taps by view id; before a popup opens, the current choice is preselected, and
     * rows whose list is empty show a snackbar instead.
     */
    @OnClick({2131494014, 2131493793, 2131493785, 2131493783, 2131493788})
    public void UIClick(View view) {

        int id = view.getId();
        if (id == R.id.title_bar_back_iv) {
            onBackPressed();
        } else if (id == R.id.rl_select_linkage_air) {
            if (!ListUtils.isEmpty(airNames)) {
                if (airPicker != null) {
                    if (airPos != -1) {
                        airPicker.selectItem(airPos);
                    }
                    airPicker.toggle(view);
                }
            } else {
                SnackbarHelper.makeShort(tvLinkagePosition, getString(R.string.smart_home_add_air_conditioning_equipment)).setErrorBackground().show2();
            }
        } else if (id == R.id.rl_triggering_condition) {
            if (triggerPicker != null) {
                triggerPicker.toggle(view);
            }
        } else if (id == R.id.rl_perform_action) {
            // sceneId 0 has no action to choose.
            if (sceneId == 0) return;
            if (actionPicker != null) {
                actionPicker.toggle(view);
            }
        } else if (id == R.id.rl_linkage_position) {
            if (!ListUtils.isEmpty(ptzPositions)) {
                if (locationPicker != null) {
                    if (locationPos != -1) {
                        locationPicker.selectItem(locationPos);
                    }
                    locationPicker.toggle(view);
                }
            } else {
                SnackbarHelper.makeShort(tvLinkagePosition, getString(R.string.no_set_location)).setErrorBackground().show2();
            }
        }
    }

    /**
     * Converts only when the unit is 1 and returns other values unchanged, so callers can pass
     * parsed labels in either unit; division truncates, e.g. 64 gives 32 * 5 / 9 = 17.
     */
    private int fahrenheitToCelsius(int temperature) {
        int result;

        if (temperatureUnit == 1) {
            result = (temperature - 32) * 5 / 9;
        } else {
            result = temperature;
        }
        f.a("--fahrenheitToCelsius--temperature:" + temperature + ", celsius=" + result);
        return result;
    }

    /**
     * Removes this screen from AppManager, where onCreate pushed it, before the normal back
     * handling.
     */
    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the camera listener added in initViews.
        super.onDestroy();

        stateListener = null;

        if (currentCamera != null) {
            currentCamera.unregisterIOTCListener(this);
        }
    }

    @Override
    public void onIndexSelected(int index) {
        // Index 0 posts a result built from two empty strings and -999 on the event that
        // registerSmartHomeListener listens to.
        if (index == 0) {
            RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA", new ISmartHomeResult("", "", -999));
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        // Callbacks for other cameras are ignored.
        if (currentCamera == null || !currentCamera.getUid().equals(uid)) {
            return;
        }

        // The whole buffer is decoded and trimmed so the payload can be searched for get_scene or
        // set_scene.
        String value = new String(ioCtrlSet.IOCtrlBuf, 0, ioCtrlSet.IOCtrlBuf.length).trim();
        if (ioCtrlSet.IOCtrlType == 33307) {
            // For a get that was sent, the rows are reset on the UI thread until the reply fills
            // them; both kinds then call subscribe(0, this).
            if (value.contains("get_scene")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resetViews();
                    }
                });
                subscribe(0, this);
            } else if (value.contains("set_scene")) {
                subscribe(0, this);
            }
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (currentCamera == null || !currentCamera.getUid().equals(uid)) {
            return;
        }

        String value = new String(ioCtrlSet.IOCtrlBuf, 0, ioCtrlSet.IOCtrlBuf.length).trim();
        // A failed send of either kind ends the progress and shows the matching failure toast.
        if (ioCtrlSet.IOCtrlType == 33307) {
            if (value.contains("get_scene")) {
                dismissProgress();
                showErrorToast(R.string.get_failed);
            } else if (value.contains("set_scene")) {
                dismissProgress();
                showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
            }
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        // Only a connect failure of the current camera ends the progress and shows the toast.
        if (currentCamera == null || !currentCamera.getUid().equals(uid)) {
            return;
        }
        dismissProgress();
        showErrorToast(R.string.device_unconnect);
    }
}
