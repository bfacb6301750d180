/*
 * Screen for renaming the smart lock held in AppContext. It shows the current name, checks the
 * typed name, encodes it with IpcJsonCodec and sends it to the current camera as an IOCtrl command
 * of type 33305. When the camera listener reports the send succeeded, the activity calls
 * subscribeWithTimeout. The lock's reply arrives as an ISmartLockResult on the RxBus event
 * registered in onCreate, and onIndexSelected(1) posts a result with state type -999 on that same
 * event. A success reply updates the lock's name, returns the name to the caller as the "newName"
 * extra and closes the screen.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import rx.functions.Action1;

import butterknife.BindView;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.EditTextUtil;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.concurrent.TimeUnit;

public class IpcLockNameSettingActivity extends BaseActivity implements IndexListener, IOCtrlListener {

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.smart_lock_name_edt)
    EditText smartLockNameEdt;
    @BindView(R2.id.smart_lock_change_name_ok)
    TextView smartLockChangeNameOk;

    /**
     * The current camera, set in initViews. It sends the command and reports send and connection
     * results to this listener, and it is unregistered in onDestroy.
     */
    private Camera camera;
    /**
     * Lock object taken from AppContext. Its name changes only after a success reply, so until
     * then it holds the old name that the unchanged-name check compares against.
     */
    private IpcLock ipcLock;

    @Override
    protected void initData() {
        // Currently no background data to load
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_smart_lock_name_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        // The receiver is registered before any command can be sent, so a reply posted on the bus
        // always has a handler.
        registerResultReceiver();
        ipcLock = AppContext.getInstance().getIpcLock();
        // Fills the field with the stored name; onResume does the same again.
        smartLockNameEdt.setText(ipcLock.getName());
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.smart_lock_name));
        // There is no null check on camera here, so a current camera must already be set in
        // AppContext before this screen opens.
        camera = AppContext.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);
        setupClickListeners();
    }

    private void setupClickListeners() {
        RxView.clicks(toolbarBack).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onBackClicked((Void) o);
            }
            public void onBackClicked(Void v) {
                IpcLockNameSettingActivity.this.onBackPressed();
            }
        });

        // throttleFirst passes the first tap and drops further taps for two seconds, so a quick
        // double tap sends a single rename command.
        RxView.clicks(smartLockChangeNameOk).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onSaveClicked((Void) o);
            }
            public void onSaveClicked(Void v) {
                // Only a name that passes every check shows progress and is sent. The trimmed text
                // is what gets encoded, so leading and trailing spaces never reach the lock.
                if (validateName()) {
                    showProgress();
                    String json = IpcJsonCodec.toRenameLockJson(ipcLock,
                            smartLockNameEdt.getText().toString().trim());
                    sendSmartLockData(json);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume resets the field to the lock's stored name, replacing any text typed before
        // the screen was paused.
        if (ipcLock != null) {
            smartLockNameEdt.setText(ipcLock.getName());
        }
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
        // Asks AppManager to finish activities of this class before the default back handling
        // runs.
        AppManager.getInstance().finishActivityByClass(IpcLockNameSettingActivity.class);
        super.onBackPressed();
    }

    /**
     * Checks run in order: network, empty, unchanged, length 1 to 20 by getByteLength, special
     * characters. Only true lets a command be sent.
     */
    private boolean validateName() {
        if (!NetworkUtils.isNetworkAvailable()) {
            showIconToast(R.string.camera_netwrok_disconnect, R.drawable.common_ic_toast_failed);
            return false;
        }
        if (EditTextUtil.isEditTextEmpty(smartLockNameEdt)) {
            showIconToast(R.string.please_input, R.drawable.common_ic_toast_failed);
            return false;
        }
        String name = smartLockNameEdt.getText().toString().trim();
        // Example: with the stored name "Door", the input "  Door " trims to "Door" and matches,
        // so the screen closes and nothing is sent.
        if (name.equals(ipcLock.getName())) {
            AppManager.getInstance().finishActivity(this);
            return false;
        }
        int len = StringUtils.getByteLength(name);
        // The length limit is inclusive and measured by StringUtils.getByteLength, not
        // String.length(). Only the toast text depends on whether the name contains Chinese.
        if (len < 1 || len > 20) {
            if (StringUtils.containsChinese(name)) {
                showIconToast(R.string.cam_range_error_chinese, R.drawable.common_ic_toast_failed);
            } else {
                showIconToast(R.string.edit_camera_name_desc, R.drawable.common_ic_toast_failed);
            }
            return false;
        }
        // This check runs last, so a name that is too long and also has special characters shows
        // only the length message.
        if (StringUtils.hasSpecialChars(name)) {
            showIconToast(R.string.account_error, R.drawable.common_ic_toast_failed);
            return false;
        }
        return true;
    }

    private void registerResultReceiver() {
        rxManager.onWithLifecycle("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", new Action1() {
            @Override
            public void call(Object o) {
                handleResult((ISmartLockResult) o);
            }
            public void handleResult(ISmartLockResult result) {
                // Replies that arrive after the screen has started finishing are ignored.
                if (isFinishing()) return;
                Logger.d("----IpcLockNameSettingActivity---result type = " + result.getType());
                Logger.d("----IpcLockNameSettingActivity---json Data = " + result.getJsonData());

                // Only rename_resp is handled; other result types on this shared event pass
                // through untouched.
                if (result.getType().equals("rename_resp")) {
                    // Runs before the state is parsed, so handling of a -999 result from
                    // onIndexSelected stops here whenever dismissAndCheckTimeout returns true.
                    if (dismissAndCheckTimeout(result.getStateType())) return;
                    int state = MessageBuilder.getState(result.getJsonData());
                    // Progress is dismissed for every parsed state, but only 1 and 0 show a
                    // message; any other value leaves the screen open with no toast.
                    dismissProgress();
                    if (state == 1) {
                        // The new name is read from the field again, so it is whatever the field
                        // holds when the reply arrives.
                        String newName = smartLockNameEdt.getText().toString().trim();
                        showFailToast(getString(R.string.set_success), R.drawable.common_ic_toast_success);
                        Intent intent = new Intent();
                        intent.putExtra("newName", newName);
                        // setResult has to run before onBackPressed finishes the activity, or the
                        // caller would not receive the newName extra.
                        setResult(RESULT_OK, intent);
                        ipcLock.setName(newName);
                        onBackPressed();
                    } else if (state == 0) {
                        showFailToast(getString(R.string.set_failed), R.drawable.common_ic_toast_failed);
                    }
                }
            }
        }, this);
    }

    private void sendSmartLockData(String json) {
        Logger.d("----IpcLockNameSettingActivity---setSmartLock = " + json);
        if (camera != null) {
            // The command type 33305 must match the type that sendIoCtrlSuccess and
            // sendIoCtrlFailed filter on, or neither callback would react to this send.
            camera.sendIOCtrl(33305,
                    AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(json, "null"));
        }
    }

    @Override
    public void onIndexSelected(int index) {
        // Only index 1 produces a result: a rename_resp with state type -999 and no JSON data,
        // posted on the event the receiver listens to.
        if (index == 1) {
            ISmartLockResult result = new ISmartLockResult();
            result.setType("rename_resp");
            result.setStateType(-999);
            RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", result);
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ctrlSet, String uuid) {
        // The uid and command type checks keep results for other cameras or other commands from
        // starting the wait here.
        if (camera != null && camera.getUid().equals(uuid)
                && ctrlSet.IOCtrlType == 33305) {
            // Passes 20, 1 and this activity. 1 is the index that onIndexSelected acts on.
            subscribeWithTimeout(20, 1, this);
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ctrlSet, String uuid) {
        // A failed send for this camera and command clears progress and shows a toast; the screen
        // stays open so the user can retry.
        if (camera != null && camera.getUid().equals(uuid)
                && ctrlSet.IOCtrlType == 33305) {
            dismissProgress();
            showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
        }
    }

    @Override
    public void onCameraConnectFailed(String uuid) {
        // A connection failure is handled only when it is for this camera.
        if (camera != null && camera.getUid().equals(uuid)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }
}
