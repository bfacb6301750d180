/*
 * Shows and edits the settings of one smart-home device linked to the current camera: its name,
 * its key function (call or doorbell), its push flag, and its removal. Each change first edits the
 * in-memory device and the doorBells list. sendDoorBellConfig then serialises the list and sends
 * it to the camera as IO control 33301. A successful send starts a 15-second timer that calls
 * onSetFailed, and a failed send rolls back at once. The camera's answer arrives as an integer
 * event registered in onStart and goes to onSetSucceeded or onSetFailed. pendingOperation tells
 * both handlers which change the answer belongs to.
 */
package com.callatro.module.ipc.ui.fragment;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.c.e;
import b.e_2;
import b.l;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.BaseMvpFragment;
import com.callatro.lib.common.bean.SmartHomeDevice;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.common.widget.popupWindow.SingleChoosePopup;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.bean.DoorBell;
import com.callatro.module.ipc.config.ResetHints;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DoorBellSetFragment extends BaseMvpFragment implements IOCtrlListener {

    @BindView(2131494101)
    TextView tvDoorBellName;
    @BindView(2131493796)
    RelativeLayout llyDoorBellKeyFunction;
    @BindView(2131494100)
    TextView tvDoorBellKey;
    @BindView(2131493781)
    RelativeLayout rlDoorBellPush;
    @BindView(com.callatro.smartcam.R.layout.smart_lock_guest_empty_view)
    SwitchView doorBellPushSwitch;
    @BindView(2131494166)
    TextView unbindDoorBellBtn;
    @BindView(2131493794)
    RelativeLayout rlUnbindDoorBell;

    @BindView(com.callatro.smartcam.R.layout.smart_lock_guest_item)
    View doorBellSetLine1;
    @BindView(com.callatro.smartcam.R.layout.smart_lock_item)
    View doorBellSetLine2;
    @BindView(R.id.door_bell_set_line3)
    View doorBellSetLine3;
    @BindView(com.callatro.lib.push.R.layout.support_simple_spinner_dropdown_item)
    View doorBellSetLine4;
    /**
     * Holds the handle returned by the timer chain in startTimeoutTimer. It is passed to
     * addSubscription when a result arrives, in onStop, and just before a new timer replaces it.
     */
    private l timeoutSubscription;
    /**
     * confirmedType and confirmedIsPush hold the last values the camera accepted, set in initViews
     * and onSetSucceeded; onSetFailed writes them back into device.
     */
    private int confirmedType;
    private int confirmedIsPush;
    private SingleChoosePopup popupMenu;
    /**
     * Filled from R.array.doorbell; position 0 maps to device type 5 (call) and any other position
     * to type 6.
     */
    private List<String> keyFunctionNames = new ArrayList<>();
    /**
     * Index into AppContext's smart-home device list, default 0 unless setDeviceIndex is called
     * before initViews; onSetSucceeded reuses the same index to update or remove the shared entry.
     */
    private int deviceIndex;
    /**
     * Working copy of the stored doorbell list: edited before each send, saved by onSetSucceeded,
     * reloaded from storage by onSetFailed.
     */
    private List<DoorBell> doorBells = new ArrayList<>();
    private int selectedKeyIndex = -1;
    private static final int INVALID_OPERATION = -1;
    /**
     * Set just before each send and never reset to INVALID_OPERATION, so a later result is handled
     * as the most recent operation.
     */
    private int pendingOperation = INVALID_OPERATION;
    private static final int CALL_TYPE_SELECTION = 1;
    private static final int PUSH_TYPE_SELECTION = 2;
    private static final int DELETE_DEVICE = 3;
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_doorbell_setting, container, false);
    }

    @Override
    protected void initViews() {
        camera = AppContext.getInstance().getCurrentCamera();
        // Registering routes send results to sendIoCtrlSuccess and sendIoCtrlFailed; onDestroyView
        // undoes it.
        camera.registerIOTCListener(this);

        toggleUnbindButton();

        doorBellPushSwitch.setOnStateChangedListener(pushSwitchListener);

        // An out-of-range index leaves device null, so the name, key and push views are not filled
        // and the edit handlers only show a failure toast.
        if (deviceIndex >= 0 && deviceIndex < AppContext.getInstance().getSmartHomeDevices().size()) {
            device = AppContext.getInstance().getSmartHomeDevices().get(deviceIndex);
        }

        if (device != null) {
            confirmedType = device.getType();
            confirmedIsPush = device.getIsPush();
            tvDoorBellName.setText(device.getName());

            String stringDeviceId = device.getId();
            // such devices only offer the call function, without key choice, push or unbind
            if (stringDeviceId.contains("4000000")) {
                tvDoorBellKey.setText(getText(R.string.call));

                hideDoorBellKeyViews();
            } else {

                int type = device.getType();
                // Example: type 6 with isPush 1 gives selectedKeyIndex 1, the doorbell label, the
                // push section visible and the switch opened.
                if (5 == type) {
                    selectedKeyIndex = 0;  //call
                    tvDoorBellKey.setText(getText(R.string.call));
                    setPushSectionVisible(false);
                } else {
                    selectedKeyIndex = 1;  //door bell
                    doorBellPushSwitch.setOpened(1 == device.getIsPush());
                    tvDoorBellKey.setText(getText(R.string.door_bell));
                    setPushSectionVisible(true);
                }
                setupKeyFunctionPopup();
            }
        }
    }

    /**
     * The callback passed to .b on the unbind button opens the delete confirmation.
     */
    private void toggleUnbindButton() {
        com.d.a.b.a_2.a(unbindDoorBellBtn).b(new b.c.b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                showDeleteConfirmDialog();

            }
        });
    }

    @Override
    protected void initData() {

        // A null or empty stored string leaves doorBells empty, so a later send uses the
        // delete-all request instead of a JSON list.
        String doorBellArrayString = ResetHints.getPendingTip();
        if (!TextUtils.isEmpty(doorBellArrayString)) {
            doorBells.addAll(com.alibaba.a.b_2.b(doorBellArrayString, DoorBell.class));
        }
    }

    public void setDeviceIndex(int deviceIndex) {
        this.deviceIndex = deviceIndex;
    }

    private SmartHomeDevice device;
    /**
     * Rebuilds the names and the popup each time it runs. Choosing position 0 sets type 5; any
     * other position sets type 6 and turns push off before syncing. For example, position 1
     * becomes DoorBell type "doorbell" with isPush "0".
     */
    private void setupKeyFunctionPopup() {
        keyFunctionNames.clear();
        keyFunctionNames.addAll(loadStringArray(R.array.doorbell));
        popupMenu = new SingleChoosePopup(getActivity(), keyFunctionNames, keyFunctionNames.size());
        popupMenu.setTitle(getString(R.string.smart_home_door_bell_key_function));
        popupMenu.setOnChoiceListener(new SingleChoosePopup.OnChoiceListener() {
            @Override
            public void onItemSelected(int position) {
                popupMenu.dismiss();
                // The popup is dismissed first, so an out-of-range position just closes it without
                // a change.
                if (position < 0 || position >= keyFunctionNames.size()) {
                    return;
                }

                selectedKeyIndex = position;
                if (device != null) {
                    if (selectedKeyIndex == 0) {
                        device.setType(5);
                    } else {
                        device.setType(6);
                        device.setIsPush(0);
                    }

                    pendingOperation = CALL_TYPE_SELECTION;
                    syncDoorBellData();
                } else {
                    showToastWithIcon(getString(R.string.set_failed), R.drawable.common_ic_toast_failed);
                }
            }
        });
    }

    private List<String> loadStringArray(int id) {
        // Arrays.asList returns a fixed-size view; callers copy it with addAll rather than editing
        // it.
        return Arrays.asList(getResources().getStringArray(id));
    }

    private void hideDoorBellKeyViews() {

        setPushSectionVisible(false);

        tvDoorBellKey.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        com.d.a.b.a_2.g(rlUnbindDoorBell).call(false);
        com.d.a.b.a_2.g(doorBellSetLine3).call(false);
        com.d.a.b.a_2.g(doorBellSetLine4).call(false);
    }

    /**
     * Passes the same flag for the push row and both of its separator lines so they change
     * together.
     */
    private void setPushSectionVisible(boolean flag) {
        com.d.a.b.a_2.g(doorBellSetLine1).call(flag);
        com.d.a.b.a_2.g(rlDoorBellPush).call(flag);
        com.d.a.b.a_2.g(doorBellSetLine2).call(flag);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Registered on every onStart, so the result listener is in place before any send can
        // finish.
        registerSetDoorBellEvent();
    }

    private void registerSetDoorBellEvent() {
        mPresenter.on("EVENT_INTEGER_$_CAMERA_SET_DOOR_BELL", new b.c.b_2<Integer>() {
            @Override
            public void call(Integer doorBell) {
                // Ignores results once the activity is finishing, because the handlers touch views
                // and show toasts.
                if(isActivityFinished()){
                    return;
                }

                addSubscription(timeoutSubscription);
                hideLoading3();
                if(doorBell == 1){     //success
                    onSetSucceeded();
                }else {
                    onSetFailed();
                }
            }
        });
    }

    /**
     * Saves the edited list as the new stored copy and records the device's current type and push
     * flag as confirmed, then updates the UI for the operation that was pending.
     */
    private void onSetSucceeded() {
        ResetHints.setPendingTip(com.alibaba.a.a_2.a(doorBells));
        if (device != null) {
            confirmedType = device.getType();
            confirmedIsPush = device.getIsPush();
        }

        switch (pendingOperation) {
            case PUSH_TYPE_SELECTION:
                showToastWithIcon(getString(R.string.set_success), R.drawable.common_ic_toast_success);
                if (device != null) {
                    doorBellPushSwitch.setOpened(1 == device.getIsPush());
                    AppContext.getInstance().getSmartHomeDevices().get(deviceIndex).
                            setIsPush(device.getIsPush());
                }
                break;
            case CALL_TYPE_SELECTION:
                showToastWithIcon(getString(R.string.set_success), R.drawable.common_ic_toast_success);
                if (!ListUtils.isEmpty(keyFunctionNames)) {
                    // Relies on selectedKeyIndex already being set by the popup; index 0 (call)
                    // hides the push section, and any other index shows it.
                    tvDoorBellKey.setText(keyFunctionNames.get(selectedKeyIndex));
                    if (selectedKeyIndex == 0) {
                        setPushSectionVisible(false);
                    } else {
                        setPushSectionVisible(true);
                    }

                    if (device != null) {
                        AppContext.getInstance().getSmartHomeDevices().get(deviceIndex).
                                setType(device.getType());
                        doorBellPushSwitch.setOpened(1 == device.getIsPush());
                    }
                }
                break;
            case DELETE_DEVICE:
                showToastWithIcon(getString(R.string.set_success), R.drawable.common_ic_toast_success);
                // Removes the shared entry only after the camera confirms; leaving the screen
                // afterwards stops further edits against the removed index.
                AppContext.getInstance().getSmartHomeDevices().remove(deviceIndex);
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Discards local edits by reloading doorBells from storage and restoring the device's
     * confirmed type and push flag, so the UI matches what the camera last accepted.
     */
    private void onSetFailed() {
        hideLoading3();
        doorBells.clear();
        String doorBellArrayString = ResetHints.getPendingTip();
        if (!TextUtils.isEmpty(doorBellArrayString)) {
            doorBells.addAll(com.alibaba.a.b_2.b(doorBellArrayString, DoorBell.class));
        }
        if (device != null) {
            device.setType(confirmedType);
            device.setIsPush(confirmedIsPush);
            doorBellPushSwitch.setOpened(1 == confirmedIsPush);
        }

        // No toast is shown while pendingOperation is still INVALID_OPERATION.
        switch (pendingOperation) {
            case PUSH_TYPE_SELECTION:
            case CALL_TYPE_SELECTION:
                showToastWithIcon(getString(R.string.set_failed), R.drawable.common_ic_toast_failed);
                break;
            case DELETE_DEVICE:
                showToastWithIcon(getString(R.string.delete_device_failed), R.drawable.common_ic_toast_failed);
                break;
        }
    }

    /**
     * Opens the key-function popup with the current choice preselected. It does nothing without a
     * device, for the call-only id match, or when the popup was never built.
     */
    @OnClick(2131493796)
    public void UIClick(View v) {
        if (v.getId() == R.id.rly_door_bell_key_function) {
            if (device == null) {
                return;
            }

            String stringDeviceId = device.getId();
            if (stringDeviceId.contains("4000000")) {
                return;
            }
            if (popupMenu == null) {
                return;
            }

            if (selectedKeyIndex != -1) {
                popupMenu.selectItem(selectedKeyIndex);
            }

            popupMenu.toggle(v);
        }
    }

    /**
     * Each toggle writes the new push flag into device and sends the whole list; if the send
     * fails, onSetFailed restores the switch to confirmedIsPush.
     */
    private SwitchView.SwitchStateListener pushSwitchListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchOn(SwitchView sv) {
            if (device != null) {
                device.setIsPush(1);
                pendingOperation = PUSH_TYPE_SELECTION;
                syncDoorBellData();
            } else {
                showToastWithIcon(getString(R.string.set_failed), R.drawable.common_ic_toast_failed);
            }
        }
        @Override
        public void onSwitchOff(SwitchView sv) {
            if (device != null) {
                device.setIsPush(0);
                pendingOperation = PUSH_TYPE_SELECTION;
                syncDoorBellData();
            } else {
                showToastWithIcon(getString(R.string.set_failed), R.drawable.common_ic_toast_failed);
            }
        }
    };

    /**
     * Updates only the first DoorBell whose UID equals the device id; type 5 always stores isPush
     * "1" whatever the device holds. If no entry matches, the list is sent unchanged. Example:
     * type 6 with isPush 0 gives "doorbell" and "0".
     */
    private void syncDoorBellData() {
        for (DoorBell doorBell : doorBells) {
            if (device.getId().equals(doorBell.getUID())) {
                if (device.getType() == 5) {
                    doorBell.setType("call");
                    doorBell.setIsPush("1");
                } else {
                    doorBell.setType("doorbell");
                    doorBell.setIsPush(String.valueOf(device.getIsPush()));
                }
                break;
            }
        }

        sendDoorBellConfig();
    }

    private void showDeleteConfirmDialog() {
        // The callback given to the dialog builder removes the device's entry, or shows a failure
        // toast without a device.
        com.afollestad.materialdialogs.f dialog = new com.afollestad.materialdialogs.f.a_2(getActivity())
                .d(R.string.is_delete_device)
                .c(getString(R.string.confirm))
                .e(getString(R.string.cancel))
                .a(new com.afollestad.materialdialogs.f.j() {
                    @Override
                    public void a(@NonNull com.afollestad.materialdialogs.f dialog,
                                  @NonNull com.afollestad.materialdialogs.b_2 which) {
                        if (device != null) {
                            removeDoorBell(device.getId());
                        } else {
                            showToastWithIcon(getString(R.string.set_failed), R.drawable.common_ic_toast_failed);
                        }
                    }
                }).b();
        // Shows the dialog only while the activity is alive and the dialog is not already on
        // screen.
        if (!isActivityFinished() && !dialog.isShowing()) {
            dialog.show();
        }
    }


    private void removeDoorBell(final String id) {

        // Set first so the result handlers treat the answer as a deletion.
        pendingOperation = DELETE_DEVICE;

        // The chain runs over a copy, so removing from doorBells inside it does not disturb the
        // list being walked; every entry whose UID equals id is matched.
        List<DoorBell> list = new ArrayList<DoorBell>();
        list.addAll(doorBells);
        e_2.a(list).b(new e<DoorBell, Boolean>() {
            @Override
            public Boolean call(DoorBell doorBell) {
                com.f.a.f.a("CameraSetDoorBell----doorBell.getUID() = " + doorBell.getUID());
                return id.equals(doorBell.getUID());
            }
        }).b(new b.c.b_2<DoorBell>() {
            @Override
            public void call(DoorBell doorBell) {
                com.f.a.f.a("CameraSetDoorBell----doorBell.getUID() = " + doorBell.getUID());
                doorBells.remove(doorBell);
            }
        });

        sendDoorBellConfig();
    }

    /**
     * An empty list is sent as the delete-all request, otherwise as JSON. With no camera the
     * loading indicator is shown but nothing is sent.
     */
    private void sendDoorBellConfig() {
        showLoading2();
        String doorBellString;
        if (doorBells.size() <= 0) {
            doorBellString = MessageBuilder.buildDeleteAllDoorbellRequest();
        } else {
            doorBellString = com.alibaba.a.a_2.a(doorBells);
        }
        com.f.a.f.a("CameraSetDoorBell----doorBellString = " + doorBellString);
        if (camera != null) {
            camera.sendIOCtrl(33301, AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(doorBellString, "null"));
        }
    }

    private void startTimeoutTimer() {

        addSubscription(timeoutSubscription);
        // 15 * 1000 ms is 15 seconds; when it ends, or when the chain reports an error,
        // onSetFailed runs unless the activity is finishing.
        timeoutSubscription = e_2.a(15 * 1000, TimeUnit.MILLISECONDS)
                .a(a(com.j.a.a.b_2.DESTROY_VIEW)).a(b.a.b.a_2.a()).a(new b.c.b_2<Long>() {
                    @Override
                    public void call(Long whatever) {
                        if(isActivityFinished()){
                            return;
                        }

                        onSetFailed();
                    }
        },
        new b.c.b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if(isActivityFinished()){
                    return;
                }
                com.f.a.f.a(throwable, "CameraSetDoorBell------timeOutHandler-");
                onSetFailed();
            }
        });


    }

    @Override
    public void onStop() {
        super.onStop();
        // Passes the pending timer handle to addSubscription when the fragment stops.
        addSubscription(timeoutSubscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initViews so a destroyed view gets no more send
        // callbacks.
        if(camera != null){
            camera.unregisterIOTCListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pushSwitchListener = null;
    }

    private Camera camera;

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if(this.camera == null){
            return;
        }

        if(!this.camera.getUid().equals(uid)){
            return;
        }
        if(ioCtrlSet.IOCtrlType == 33301) {
            startTimeoutTimer();
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if(this.camera == null){
            return;
        }

        if(!this.camera.getUid().equals(uid)){
            return;
        }
        if(ioCtrlSet.IOCtrlType == 33301) {
            onSetFailed();
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        if(this.camera == null){
            return;
        }

        if(!this.camera.getUid().equals(uid)){
            return;
        }
        hideLoading3();
        showErrorToast(R.string.device_unconnect);
    }
}
