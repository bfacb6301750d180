/*
 * Lets the user rename one smart-home device, picked by position from the list AppContext holds.
 * The OK button validates the input and sends a rename message to the current camera as command
 * 33307. A failed send shows a failure toast, and a successful send leads to a smart-home result
 * on RxBus. A "sh_dev_rename_resp" result with state 1 updates the device's name in place, posts
 * the new name on the rename event and closes the screen. Send results come through
 * IOCtrlListener, and the timeout path runs through onIndexSelected(1).
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import rx.functions.Action1;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.SmartHomeDevice;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartHomeResult;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.EditTextUtil;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.concurrent.TimeUnit;

public class SmartHomeNameSettingActivity extends BaseActivity implements IndexListener, IOCtrlListener {


    /**
     * This is the object held in AppContext's shared list, so handleRenameResult changes that
     * entry directly.
     */
    private SmartHomeDevice device;
    private Camera camera;

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.smart_home_name_edt)
    EditText smartHomeNameEdt;
    @BindView(R2.id.smart_home_change_name_ok)
    TextView smartHomeChangeNameOk;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_smart_lock_name_setting;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.smart_home_device_name));
        // Caps typing at 10 characters. validateInput separately checks StringUtils.getByteLength
        // when OK is pressed.
        smartHomeNameEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        camera = AppContext.getInstance().getCurrentCamera();
        // Requires AppContext to hold a current camera. The listener is removed in onDestroy.
        camera.registerIOTCListener(this);
        bindClickListeners();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Reads the position under "newName". Bundle.getInt returns 0 when the key is
                // missing, so an absent extra selects the first device if there is one. An
                // out-of-range position leaves device null, and validateInput later reports that
                // as a rename failure.
                int setPosition = bundle.getInt("newName");
                if (setPosition >= 0 && setPosition < AppContext.getInstance().getSmartHomeDevices().size()) {
                    device = (SmartHomeDevice) AppContext.getInstance().getSmartHomeDevices().get(setPosition);
                }
            }
        }
        // Uses smartHomeNameEdt here, so it relies on the views having been bound during
        // super.onCreate.
        if (device != null) {
            smartHomeNameEdt.setText(device.getName());
        }

    }

    private void bindClickListeners() {
        RxView.clicks(toolbarBack)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onBackPressed();
                    }
                });
        // throttleFirst lets the first click through and drops further clicks for 2 seconds, so a
        // double tap sends a single rename.
        RxView.clicks(smartHomeChangeNameOk)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (validateInput()) {
                            showProgress();
                            // Sends the same trimmed text that validateInput just checked, keyed
                            // by the device id.
                            String name = MessageBuilder.buildRenameDevRequest(device.getId(), smartHomeNameEdt.getText().toString().trim());
                            sendRenameCommand(name);
                        }
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerEventListeners();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    /**
     * Stops at the first problem, in this order: no device, no network, empty field, unchanged
     * name, then length and special characters. An unchanged name closes the screen and returns
     * false, so no progress dialog or command follows.
     */
    private boolean validateInput() {
        if (device == null) {
            showErrorToast(R.string.smart_home_rename_failed);
            return false;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            showIconToast(R.string.camera_netwrok_disconnect, R.drawable.common_ic_toast_failed);
            return false;
        }
        if (EditTextUtil.isEditTextEmpty(smartHomeNameEdt)) {
            showIconToast(R.string.please_input, R.drawable.common_ic_toast_failed);
            return false;
        }

        String text = smartHomeNameEdt.getText().toString().trim();
        if (text.equals(device.getName())) {
            onBackPressed();
            return false;
        } else {
            // The trimmed name must measure 1 to 10 by StringUtils.getByteLength and contain no
            // special characters.
            int len = StringUtils.getByteLength(text);

            if (len < 1 || len > 10) {
                showIconToast(R.string.cam_range_error_smartHome, R.drawable.common_ic_toast_failed);
                return false;
            }

            if (StringUtils.hasSpecialChars(text)) {
                showIconToast(R.string.account_error, R.drawable.common_ic_toast_failed);
                return false;
            }
        }


        return true;
    }

    private void registerEventListeners() {
        // SmartHomeMainActivity listens on this same event key for list replies, so here only a
        // state-1 result of the rename type leads to any action.
        rxManager.onWithLifecycle("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA",
                new Action1<ISmartHomeResult>() {
                    @Override
                    public void call(ISmartHomeResult iSmartHomeResult) {
                        if (isFinishing()) return;
                        Logger.d("SmartHomeNameSettingActivity-------iSmartHomeResult = " + iSmartHomeResult);
                        dismissProgress();
                        if (iSmartHomeResult != null) {
                            int stateType = iSmartHomeResult.getStateType();
                            // The -999 result from onIndexSelected(1) passes through this check.
                            if (dismissAndCheckTimeout(stateType)) return;
                            if (stateType == 1) {
                                handleRenameResult(iSmartHomeResult);

                            } else {
                                showErrorToast(R.string.smart_home_rename_failed);
                            }

                        } else {
                            showErrorToast(R.string.smart_home_rename_failed);
                        }
                    }
                }, this);
    }

    private void handleRenameResult(ISmartHomeResult iSmartHomeResult) {
        // A state-1 result of any other type is ignored; the progress dialog was already dismissed
        // above.
        if (!TextUtils.isEmpty(iSmartHomeResult.getType()) && iSmartHomeResult.getType().equals("sh_dev_rename_resp")) {
            showFailToast(getString(R.string.smart_home_rename_success), R.drawable.common_ic_toast_success);
            device.setName(smartHomeNameEdt.getText().toString().trim());

            // After updating the shared device, broadcasts the trimmed new name on the rename
            // event before the screen closes.
            RxBus.getInstance().post("EVENT_STRING_$_CAMERA_SMART_HOME_RENAME",smartHomeNameEdt.getText().toString().trim());

            onBackPressed();

        }
    }

    /**
     * 发送重命名指令
     */
    private void sendRenameCommand(String name) {
        Logger.d("----SmartHomeNameSettingActivity---setSmartHomeName = " + name);
        if (camera != null) {
            // The rename travels under the same command type as the list requests, wrapped by
            // parseSMsgAVIoctrlSmartHome.
            camera.sendIOCtrl(33307,
                    AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(
                            name));
        }
    }

    @Override
    public void onIndexSelected(int code) {
        // Only index 1 is used, matching subscribe(1, this) after a successful send. It posts a
        // -999 result into the handler from registerEventListeners.
        switch (code) {

            case 1:
                RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA", new ISmartHomeResult("", "", -999));
                break;
            default:
                break;
        }
    }

    @Override
    public void sendIoCtrlSuccess(final IOCtrlSet ioCtrlSet, String uid) {
        // Only callbacks whose uid matches the current camera are handled.
        if(camera == null || !camera.getUid().equals(uid))return;
        switch (ioCtrlSet.IOCtrlType) {
            case 33307:
                subscribe(1, this);
                break;

            default:
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(final IOCtrlSet ioCtrlSet, String uid) {
        if(camera == null || !camera.getUid().equals(uid))return;
        switch (ioCtrlSet.IOCtrlType) {
            case 33307:
                // A failed send ends the wait at once, closing the dialog and showing the rename
                // failure toast.
                dismissProgress();
                showIconToast(R.string.smart_home_rename_failed, R.drawable.common_ic_toast_failed);

                break;
            default:
                break;
        }

    }

    @Override
    public void onCameraConnectFailed(String uid) {
        if(camera == null || !camera.getUid().equals(uid))return;
        // Closes the progress dialog and reports the disconnect when the current camera's
        // connection fails.
        dismissProgress();
        showErrorToast(R.string.device_unconnect);
    }
}
