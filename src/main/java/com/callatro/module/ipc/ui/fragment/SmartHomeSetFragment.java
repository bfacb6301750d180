/*
 * Drives a settings screen for one smart home accessory of the current camera. It reads the
 * accessory by index from a shared device list, shows rows that depend on its type, and lets the
 * user rename it, choose a saved pan-tilt position for linkage, toggle push, switch the doorbell
 * key function or unbind it. Each change goes through sendSmartHomeCommand, which builds a JSON
 * request, records the command name in currentCommand and sends it to the camera as IO control
 * type 33307. A reported send success starts a 15 second timer, the reply arrives as a presenter
 * event handled by handleSmartHomeResult, and failures and timeouts go through onCommandFailed.
 * setDevicePosition must be called before initViews, which reads the index, loads saved positions
 * off the main thread and then requests the device info.
 */
package com.callatro.module.ipc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding.view.RxView;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.BaseMvpFragment;
import com.callatro.lib.common.bean.SmartHomeDevice;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartHomeResult;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.PtzPosition;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.common.widget.popupWindow.SingleChoosePopup;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.ui.activity.smarthome.SmartHomeNameSettingActivity;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Smart home device settings page
 */
public class SmartHomeSetFragment extends BaseMvpFragment implements IOCtrlListener {

    @BindView(R2.id.tv_smart_home_device_name)
    TextView tvSmartHomeDeviceName;
    @BindView(R2.id.tv_smart_home_linkage_pos)
    TextView tvSmartHomeLinkagePos;
    @BindView(R2.id.rl_smart_home_linkage_pos)
    RelativeLayout rlSmartHomeLinkagePos;
    @BindView(R2.id.smart_home_linkage_switch)
    SwitchView smartHomeLinkageSwitch;
    @BindView(R2.id.rl_smart_home_linkage_switch)
    RelativeLayout rlSmartHomeLinkageSwitch;
    @BindView(R2.id.unbind_smart_home_device_btn)
    TextView unbindSmartHomeDeviceBtn;
    @BindView(R2.id.rl_unbind_smart_home_device)
    RelativeLayout rlUnbindSmartHomeDevice;
    /**
     * Divider lines shown and hidden together with the rows next to them by the visibility helpers
     * below.
     */
    @BindView(R2.id.smart_home_line1)
    View smartHomeLine1;
    @BindView(R2.id.smart_home_line2)
    View smartHomeLine2;
    @BindView(R2.id.smart_home_line3)
    View smartHomeLine3;
    @BindView(R2.id.smart_home_line4)
    View smartHomeLine4;
    @BindView(R2.id.tv_door_bell_key)
    TextView tvDoorBellKey;
    @BindView(R2.id.rl_door_bell_key_function)
    RelativeLayout rlDoorBellKeyFunction;

    private List<PtzPosition> ptzPositions = new ArrayList<>();// Save the position list added
    private List<String> positionNames = new ArrayList<>();//Name of saved position list

    /**
     * The accessory being edited; taken from the shared list in initViews and later replaced by
     * whatever IpcJsonCodec parses from the info reply, while the handlers also copy each
     * confirmed value into the shared list entry at deviceIndex.
     */
    private SmartHomeDevice smartHomeDevice;

    private SingleChoosePopup positionPopup;
    /**
     * Index into ptzPositions and positionNames of the chosen position, or -1 when none is chosen
     * or matched; set before sh_dev_set_pos is sent and read again when its reply arrives.
     */
    private int selectedPosIndex = -1;
    /**
     * Index into the shared smart home device list, set through setDevicePosition; while it is -1
     * or out of range smartHomeDevice stays null and every command fails at once in
     * sendSmartHomeCommand.
     */
    private int deviceIndex = -1;

    private Camera camera;
    /**
     * Name of the last command sent; onCommandFailed switches on it to pick the failure message.
     */
    private String currentCommand;
    private Subscription timeoutSubscription;

    private List<String> doorBellKeyNames = new ArrayList<>();
    private SingleChoosePopup doorBellKeyPopup;
    /**
     * 0 while the key function is call (type 5) and 1 for door bell (type 6); the doorbell picker
     * maps its choice back to a type the same way.
     */
    private int doorBellKeyIndex = -1;

    /**
     * Sets isPush on the local object and sends at once; the switch and the shared list are only
     * brought in line when sh_dev_set_push_resp arrives.
     */
    private SwitchView.SwitchStateListener switchListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchOn(SwitchView v) {
            smartHomeDevice.setIsPush(1);
            sendSmartHomeCommand("sh_dev_set_push");
        }

        @Override
        public void onSwitchOff(SwitchView v) {
            smartHomeDevice.setIsPush(0);
            sendSmartHomeCommand("sh_dev_set_push");
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_smart_home_setting, container, false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // Registers for IO control callbacks so sendIoCtrlSuccess, sendIoCtrlFailed and
        // onCameraConnectFailed reach this fragment; onDestroyView unregisters it.
        this.camera = AppContext.getInstance().getCurrentCamera();
        this.camera.registerIOTCListener(this);

        smartHomeLinkageSwitch.setOnStateChangedListener(switchListener);

        setupUnbindButton();

        // The bounds check keeps an unset or stale index from throwing; smartHomeDevice then stays
        // null and only the position load runs.
        if (deviceIndex >= 0 && deviceIndex < AppContext.getInstance().getSmartHomeDevices().size()) {
            smartHomeDevice = AppContext.getInstance().getSmartHomeDevices().get(deviceIndex);
        }

        if (smartHomeDevice != null) {
            tvSmartHomeDeviceName.setText(smartHomeDevice.getName());

            // Types 1 to 4 and 7 use the linkage position row; types 5 and 6 use the doorbell key
            // row, with 6 also showing the push switch; other types leave the layout as inflated.
            switch (smartHomeDevice.getType()) {

                case 1:
                case 2:
                case 3:
                case 4:
                case 7:
                    updateFunctionVisibility(true);
                    break;

                case 5:
                    doorBellKeyIndex = 0;

                    // Ids containing this substring show call with the row arrow removed and the
                    // unbind row hidden, and UIClick ignores taps on their key row.
                    if (smartHomeDevice.getId().contains("4000000")) {
                        tvDoorBellKey.setText(getText(R.string.call));
                        hideDoorBellSection();
                    } else {
                        tvDoorBellKey.setText(getText(R.string.call));
                        updateLinkageVisibility(false);
                        initDoorBellPicker();
                    }
                    break;

                case 6:
                    doorBellKeyIndex = 1;

                    tvDoorBellKey.setText(getText(R.string.door_bell));
                    updateLinkageVisibility(true);

                    initDoorBellPicker();

                    break;
            }
        }

        // Runs for every type and ends by requesting device info, so the info reply can be matched
        // against the loaded position names.
        loadPtzPositions();
    }

    /**
     * Shows exactly one of the doorbell key row and the linkage position row.
     */
    private void updateFunctionVisibility(boolean isLinkageEnable) {
        RxView.visibility(rlDoorBellKeyFunction).call((Boolean) !isLinkageEnable);
        RxView.visibility(rlSmartHomeLinkagePos).call((Boolean) isLinkageEnable);
    }

    private void hideDoorBellSection() {

        updateLinkageVisibility(false);

        tvDoorBellKey.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        RxView.visibility(rlUnbindSmartHomeDevice).call(false);

        RxView.visibility(smartHomeLine3).call(false);
        RxView.visibility(smartHomeLine4).call(false);
    }

    /**
     * Always shows the key row and hides the position row through updateFunctionVisibility(false),
     * then shows or hides the push switch and its two dividers by the flag.
     */
    private void updateLinkageVisibility(boolean isLinkageEnable) {
        updateFunctionVisibility(false);

        RxView.visibility(smartHomeLine1).call((Boolean) isLinkageEnable);
        RxView.visibility(rlSmartHomeLinkageSwitch).call((Boolean) isLinkageEnable);
        RxView.visibility(smartHomeLine2).call((Boolean) isLinkageEnable);
    }

    /**
     * Must run before initViews, which is where the index is used to pick the device.
     */
    public void setDevicePosition(int devicePosition) {
        this.deviceIndex = devicePosition;
    }

    @Override
    public void onStart() {
        super.onStart();
        registerEventListeners();
    }

    /**
     * Called from onStart, so the listeners are registered again each time the fragment starts.
     */
    private void registerEventListeners() {
        mPresenter.onWithLifecycle("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA", new Action1<ISmartHomeResult>() {
            @Override
            public void call(ISmartHomeResult iSmartHomeResult) {
                if (isActivityFinished()) {
                    return;
                }

                // Passes the pending timeout to addSubscription, as onStop and
                // startResponseTimeout also do, before handling the reply.
                addSubscription(timeoutSubscription);

                Logger.d("SmartHomeNameSettingActivity-------iSmartHomeResult = " + iSmartHomeResult);
                if (iSmartHomeResult != null) {
                    // State type 1 is success; any other value or a null result goes to the
                    // failure path, whose message depends on currentCommand.
                    if (iSmartHomeResult.getStateType() == 1) {
                        hideLoading3();
                        handleSmartHomeResult(iSmartHomeResult);
                    } else {
                        onCommandFailed();
                    }
                } else {
                    onCommandFailed();
                }
            }
        }, this);

        mPresenter.onWithLifecycle("EVENT_STRING_$_CAMERA_SMART_HOME_RENAME", new Action1<String>() {
            @Override
            public void call(String name) {
                if (!TextUtils.isEmpty(name)) {
                    tvSmartHomeDeviceName.setText(name);
                    // Also writes the new name into the shared list entry at deviceIndex so the
                    // list and this screen agree.
                    AppContext.getInstance().getSmartHomeDevices().get(deviceIndex).setName(name);
                }
            }
        }, this);
    }

    private void setupUnbindButton() {
        // throttleFirst lets one tap through and drops further taps for 2 seconds, so a double tap
        // opens a single dialog.
        RxView.clicks(unbindSmartHomeDeviceBtn).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showDeleteConfirmDialog();
            }
        });
    }

    /**
     * Only built when at least one position is saved; choosing the already selected index closes
     * the popup and sends nothing.
     */
    private void initPositionPicker() {
        positionPopup = new SingleChoosePopup(getActivity(), positionNames, positionNames.size());
        positionPopup.setTitle(getString(R.string.smart_lock_linkage_select));
        positionPopup.setOnChoiceListener(new SingleChoosePopup.OnChoiceListener() {
            @Override
            public void onItemSelected(int index) {
                positionPopup.dismiss();
                if (index >= 0 && index < positionNames.size() && selectedPosIndex != index) {
                    selectedPosIndex = index;
                    sendSmartHomeCommand("sh_dev_set_pos");
                }
            }
        });
    }

    /**
     * Index 0 sets type 5, any other sets type 6 and clears push; the fields change on the local
     * object before sending, and the label and rows change only in sh_dev_set_type_resp.
     */
    private void initDoorBellPicker() {
        doorBellKeyNames.clear();
        doorBellKeyNames.addAll(loadStringArray(R.array.doorbell));
        doorBellKeyPopup = new SingleChoosePopup(getActivity(), doorBellKeyNames, doorBellKeyNames.size());
        doorBellKeyPopup.setTitle(getString(R.string.smart_home_door_bell_key_function));
        doorBellKeyPopup.setOnChoiceListener(new SingleChoosePopup.OnChoiceListener() {
            public void onItemSelected(int index) {
                doorBellKeyPopup.dismiss();
                if (index >= 0 && index < doorBellKeyNames.size()) {
                    doorBellKeyIndex = index;
                    if (smartHomeDevice != null) {
                        if (doorBellKeyIndex == 0) {
                            smartHomeDevice.setType(5);
                        } else {
                            smartHomeDevice.setType(6);
                            smartHomeDevice.setIsPush(0);
                        }

                        sendSmartHomeCommand("sh_dev_set_type");
                    } else {
                        showToastWithIcon(getString(R.string.set_failed), R.drawable.common_ic_toast_failed);
                    }
                }
            }
        });
    }

    private List<String> loadStringArray(int stringArrayResId) {
        return Arrays.asList(getResources().getStringArray(stringArrayResId));
    }

    /**
     * With three saved positions, positionNames gets the three names in query order and the picker
     * is built; with none, positionPopup stays null and tapping the row shows a snackbar. Either
     * way get_sh_dev_info is sent once the list is in place.
     */
    private void loadPtzPositions() {
        showLoading2();

        Observable.just(1).observeOn(Schedulers.io()).map(new Func1<Integer, List<PtzPosition>>() {
            @Override
            public List<PtzPosition> call(Integer action) {
                // Runs on the io scheduler, keeping the database query off the main thread; the
                // result is handled back on the main thread.
                return DBHelper.getInstance().getPtzPositionByUUID(AppContext.getInstance().getCurrentCamera().getUid());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PtzPosition>>() {
            public void call(List<PtzPosition> list) {
                ptzPositions.clear();
                positionNames.clear();
                ptzPositions.addAll(list);
                if (!ListUtils.isEmpty(ptzPositions)) {
                    for (int i = 0; i < ptzPositions.size(); i++) {
                        positionNames.add(ptzPositions.get(i).getPositionName());
                        Logger.d("SmartHomeSettingActivity-------ptzPositionList = [" + i + "], " + ptzPositions.get(i).toString());
                    }

                    initPositionPicker();
                }

                sendSmartHomeCommand("get_sh_dev_info");
            }
        });
    }

    /**
     * Every path either sends or calls onCommandFailed; currentCommand is set first so even an
     * early failure shows the message for this command.
     */
    private void sendSmartHomeCommand(String cmdType) {
        currentCommand = cmdType;

        if (smartHomeDevice == null) {
            onCommandFailed();
            return;
        }

        String postJsonStr = null;
        switch (cmdType) {

            case "get_sh_dev_info":
                postJsonStr = MessageBuilder.buildGetDevInfoRequest(smartHomeDevice.getId());
                break;

            case "sh_dev_set_pos":
                // selectedPosIndex was checked against positionNames by the picker before this
                // command was sent.
                PtzPosition position = ptzPositions.get(selectedPosIndex);

                // Set the position value
                String pos = (int) position.getSdVertical() + "_" + (int) position.getSdStepV() + "_" + (int) position.getSdHorizontal() + "_" + (int) position.getSdStepH();
                // pos joins vertical, vertical step, horizontal and horizontal step, each cast to
                // int, with underscores; values 12.7, 3, 40 and 5 give "12_3_40_5". It is kept
                // locally and copied into the shared list when the reply arrives.
                smartHomeDevice.setPos(pos);

                postJsonStr = MessageBuilder.buildSetDevPosRequest(smartHomeDevice.getId(), pos, position.getPositionName());
                break;

            case "sh_dev_set_push":
                postJsonStr = MessageBuilder.buildSetDevPushRequest(smartHomeDevice.getId(), smartHomeDevice.getIsPush());
                break;

            case "sh_dev_delete":
                postJsonStr = MessageBuilder.buildDeleteDevRequest(smartHomeDevice.getId());
                break;

            case "sh_dev_set_type":
                postJsonStr = MessageBuilder.buildSetDevTypeRequest(smartHomeDevice.getId(), smartHomeDevice.getType());
                break;
        }

        // An unknown command name leaves postJsonStr null and lands here as a failure.
        if (TextUtils.isEmpty(postJsonStr)) {
            onCommandFailed();
            return;
        }

        showLoading2();

        Logger.d("SmartHomeSettingActivity-----smartHomeJson = " + postJsonStr + ", type = " + cmdType);

        // The timeout is not started here but in sendIoCtrlSuccess, once the send is reported as
        // done.
        if (camera != null) {
            camera.sendIOCtrl(33307, AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(postJsonStr));
        }
    }

    /**
     * Fires once after 15000 ms and treats the silence as a failure; bindUntilEvent ends it when
     * the view is destroyed.
     */
    private void startResponseTimeout() {
        addSubscription(timeoutSubscription);

        timeoutSubscription = Observable.timer(15000L, TimeUnit.MILLISECONDS).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            public void call(Long aLong) {
                if (isActivityFinished()) {
                    return;
                }

                onCommandFailed();
            }
        });
    }

    /**
     * Reply types are the command names with "_resp" added; an empty or unknown type is ignored.
     */
    private void handleSmartHomeResult(ISmartHomeResult iSmartHomeResult) {
        String type = iSmartHomeResult.getType();
        if (!TextUtils.isEmpty(type)) {

            switch (type) {

                case "get_sh_dev_info_resp":
                    smartHomeDevice = IpcJsonCodec.parseSmartHomeDevice(iSmartHomeResult.getJsonData());
                    applyDeviceState();
                    break;

                case "sh_dev_set_pos_resp":
                    if (!ListUtils.isEmpty(positionNames)) {
                        // selectedPosIndex still holds the index chosen when the command was sent,
                        // so the label, local object, shared entry and popup all get that name.
                        tvSmartHomeLinkagePos.setText(positionNames.get(selectedPosIndex));
                        smartHomeDevice.setPosName(positionNames.get(selectedPosIndex));
                        AppContext.getInstance().getSmartHomeDevices().get(deviceIndex).setPosName(positionNames.get(selectedPosIndex));
                        if (positionPopup != null) {
                            positionPopup.selectItem(selectedPosIndex);
                        }
                    }

                    // Copies the pos string built in sendSmartHomeCommand into the shared entry.
                    AppContext.getInstance().getSmartHomeDevices().get(deviceIndex).setPos(smartHomeDevice.getPos());

                    showToastWithIcon(getString(R.string.set_success), R.drawable.common_ic_toast_success);
                    break;

                case "sh_dev_set_push_resp":
                    // The switch is set from the confirmed value, not from the tap that started
                    // the command.
                    smartHomeLinkageSwitch.setOpened(smartHomeDevice.getIsPush() == 1);
                    AppContext.getInstance().getSmartHomeDevices().get(deviceIndex).setIsPush(smartHomeDevice.getIsPush());

                    showToastWithIcon(getString(R.string.set_success), R.drawable.common_ic_toast_success);
                    break;

                case "sh_dev_set_type_resp":
                    showToastWithIcon(getString(R.string.set_success), R.drawable.common_ic_toast_success);

                    if (!ListUtils.isEmpty(doorBellKeyNames)) {
                        // doorBellKeyIndex was set by the picker before sending, so the label
                        // matches the chosen entry.
                        tvDoorBellKey.setText(doorBellKeyNames.get(doorBellKeyIndex));
                        if (doorBellKeyIndex == 0) {
                            updateLinkageVisibility(false);
                        } else {
                            updateLinkageVisibility(true);
                            smartHomeLinkageSwitch.setOpened(smartHomeDevice.getIsPush() == 1);
                        }

                        if (smartHomeDevice != null) {
                            AppContext.getInstance().getSmartHomeDevices().get(deviceIndex).setType(smartHomeDevice.getType());
                        }

                    }
                    break;

                case "sh_dev_delete_resp":
                    // Removing the entry shifts later entries down one index; the screen then
                    // closes through the activity back action.
                    AppContext.getInstance().getSmartHomeDevices().remove(deviceIndex);
                    showToastWithIcon(getString(R.string.set_success), R.drawable.common_ic_toast_success);

                    getActivity().onBackPressed();
                    break;
            }
        }
    }

    /**
     * Rebuilds the controls from the parsed device info. With positionNames [Door, Gate] and
     * posName "Gate", selectedPosIndex becomes 1; a non-empty posName is shown as the label even
     * when no saved name matches it.
     */
    private void applyDeviceState() {
        switch (smartHomeDevice.getType()) {

            case 1:
            case 2:
            case 3:
            case 4:
            case 7:
                smartHomeLinkageSwitch.setOpened(smartHomeDevice.getIsPush() == 1);

                if (!ListUtils.isEmpty(positionNames)) {
                    for (int i = 0; i < positionNames.size(); ++i) {
                        if (positionNames.get(i).equals(smartHomeDevice.getPosName())) {
                            selectedPosIndex = i;
                            if (positionPopup != null) {
                                positionPopup.selectItem(selectedPosIndex);
                            }
                            break;
                        }
                    }

                    // No saved name matched, so the user is asked to choose one; the next line may
                    // still override this with the device's own name.
                    if (selectedPosIndex == -1) {
                        tvSmartHomeLinkagePos.setText(getText(R.string.please_select));
                    }
                } else {
                    tvSmartHomeLinkagePos.setText(getText(R.string.smart_home_add_pan_tilt_position));
                }

                if (!TextUtils.isEmpty(smartHomeDevice.getPosName())) {
                    tvSmartHomeLinkagePos.setText(smartHomeDevice.getPosName());
                }
                break;

            case 5:
                doorBellKeyIndex = 0;
                break;

            case 6:
                doorBellKeyIndex = 1;
                smartHomeLinkageSwitch.setOpened(smartHomeDevice.getIsPush() == 1);
                break;
        }
    }

    /**
     * Shared end of every failed or timed-out command: hides loading, then shows a delete failure
     * or a general failure message by currentCommand.
     */
    private void onCommandFailed() {
        hideLoading3();

        switch (currentCommand) {
            case "sh_dev_set_pos":
            case "sh_dev_set_push":
            case "sh_dev_set_type":
            case "get_sh_dev_info":
                showToastWithIcon(getString(R.string.set_failed), R.drawable.common_ic_toast_failed);
                break;

            case "sh_dev_delete":
                showToastWithIcon(getString(R.string.delete_device_failed), R.drawable.common_ic_toast_failed);
                break;
        }
    }

    /**
     * One handler serves the device info, linkage position and doorbell key rows, told apart by
     * view id.
     */
    @OnClick({R2.id.rl_smart_home_device_info, R2.id.rl_smart_home_linkage_pos, R2.id.rl_door_bell_key_function})
    public void UIClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_smart_home_device_info) {

            if (smartHomeDevice == null) {
                return;
            }

            Intent intent = new Intent(getActivity(), SmartHomeNameSettingActivity.class);
            Bundle bundle = new Bundle();
            // The list index goes under the key "newName"; the new name returns through the rename
            // event registered in registerEventListeners.
            bundle.putInt("newName", deviceIndex);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (i == R.id.rl_smart_home_linkage_pos) {
            // The popup is reopened with the current selection marked when one exists.
            if (!ListUtils.isEmpty(ptzPositions)) {
                if (positionPopup != null) {
                    if (selectedPosIndex != -1) {
                        positionPopup.selectItem(selectedPosIndex);
                    }
                    positionPopup.toggle(v);
                }
            } else {
                SnackbarHelper.makeShort(v, getString(R.string.no_set_location)).setErrorBackground().show2();
            }
        } else if (i == R.id.rl_door_bell_key_function) {
            if (smartHomeDevice == null) {
                return;
            }

            // Accessories with this id substring cannot change key function, matching the arrow
            // removed in hideDoorBellSection.
            if (smartHomeDevice.getId().contains("4000000")) {
                return;
            }

            if (doorBellKeyPopup != null) {
                if (doorBellKeyIndex != -1) {
                    doorBellKeyPopup.selectItem(doorBellKeyIndex);
                }
                doorBellKeyPopup.toggle(v);
            }
        }
    }

    /**
     * The delete command is sent only on the positive button; cancel just closes the dialog.
     */
    private void showDeleteConfirmDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity()).content(R.string.is_delete_device).positiveText(getString(R.string.confirm)).negativeText(getString(R.string.cancel)).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                sendSmartHomeCommand("sh_dev_delete");
            }
        }).build();

        if (!isActivityFinished() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Hands the pending timeout to addSubscription when the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        addSubscription(timeoutSubscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the switch listener reference once the fragment is destroyed.
        switchListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.camera != null) {
            this.camera.unregisterIOTCListener(this);
        }
    }

    /**
     * Only IO control type 33307 for this camera's uid starts the timeout; other sends from the
     * same camera are ignored.
     */
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if (camera != null && camera.getUid().equals(uid) && ioCtrlSet.IOCtrlType == 33307) {
            // start timeout timing
            startResponseTimeout();
        }
    }

    /**
     * A failed send of this fragment's type skips the timer and reports failure at once.
     */
    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (camera != null && camera.getUid().equals(uid) && ioCtrlSet.IOCtrlType == 33307) {
            onCommandFailed();
        }
    }

    /**
     * Hides loading and shows a connection error; no failure message by command is shown here.
     */
    @Override
    public void onCameraConnectFailed(String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            hideLoading3();
            showErrorToast(R.string.device_unconnect);
        }
    }
}
