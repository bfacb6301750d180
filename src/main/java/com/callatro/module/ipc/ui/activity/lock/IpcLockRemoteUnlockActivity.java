/*
 * Screen that sends a remote unlock request for the current smart lock and shows the outcome. A
 * tap on the unlock button shows progress, encodes the stored lock as JSON and sends it to the
 * camera as IO control type 33305. The camera's send callbacks then either start a timed wait or
 * report failure. A reply arrives as an ISmartLockResult on an RxBus event. An unlock_resp with
 * state 1 swaps the button for a 30-second countdown, and the button comes back when the countdown
 * ends. The camera listener is registered in initViews and removed in onDestroy.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import event.callback.Action;

import butterknife.BindView;
import butterknife.OnClick;

import com.ui.binding.view.ViewActions;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.log.core.LogPrinter;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

public class IpcLockRemoteUnlockActivity extends BaseActivity implements IndexListener, IOCtrlListener {

    @BindView(R.id.toolbar_back)
    ImageView           toolbar_back;
    @BindView(R.id.toolbar_title)
    TextView            toolbar_title;
    @BindView(R.id.smart_lock_unlock_btn)
    TextView            unlockBtn;
    @BindView(R.id.smart_lock_unlock_countdownView)
    CountdownView       countdownView;
    private Camera      camera;
    private IpcLock ipcLock;

    /**
     * When the post-unlock countdown ends, this restores the unlock button, unless the activity is
     * finishing or its views were already unbound.
     */
    private CountdownView.OnCountdownEndListener countdownListener = new CountdownView.OnCountdownEndListener() {
        @Override public void onCountdownEnd(CountdownView cv) {
            if (IpcLockRemoteUnlockActivity.this.isFinishing()) {
                return;
            }
            if (countdownView != null) {
                countdownView.stop();
                setUnlockState(false);
            }
        }
    };

    @Override protected int getLayoutId2() {
        return R.layout.activity_smart_lock_remote_unlock;
    }

    @Override protected void initViews() {
        // The camera is taken from AppContext here, so sendSmartLockCommand and the uid checks in
        // the IOCtrl callbacks all use this instance.
        camera = AppContext.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);
        countdownView.setOnCountdownEndListener(countdownListener);

        toolbar_title.setText(getString(R.string.smart_lock_remote_unlocking));
    }


    @Override protected void initData() {
        ipcLock = AppContext.getInstance().getIpcLock();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        registerSmartLockListener();
    }

    @Override protected void onStart() {
        super.onStart();

    }

    @Override protected void onStop() {
        super.onStop();
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
    }

    @Override public void onBackPressed() {
        AppManager.getInstance().finishActivityByClass(IpcLockRemoteUnlockActivity.class);
        super.onBackPressed();
    }

    @OnClick({ R.id.toolbar_back, R.id.smart_lock_unlock_btn, }) public void UIClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        }
        else if (id == R.id.smart_lock_unlock_btn) {
            confirmUnlock();
        }
    }

    private void registerSmartLockListener() {
        // Replies from the device and the synthetic result built in onIndexSelected both come in
        // on this event name and pass through the same checks.
        rxManager.onWithLifecycle("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", new Action() {
            @Override public void call(Object o) {
                onSmartLockResult((ISmartLockResult) o);
            }

            public void onSmartLockResult(ISmartLockResult result) {
                if (isFinishing()) {
                    return;
                }
                LogPrinter.print("----IpcLockRemoteUnlockActivity---result type = " + result.getType());
                LogPrinter.print("----IpcLockRemoteUnlockActivity---json Data = " + result.getJsonData());

                // When dismissAndCheckTimeout returns true for the state type, the reply is
                // dropped before its type is examined.
                if (dismissAndCheckTimeout(result.getStateType())) {
                    return;
                }
                String type = result.getType();
                // Only unlock_resp is handled, and any other type falls through the switch with no
                // effect.
                switch (type) {
                    case "unlock_resp":
                        handleUnlockResult(result);
                        break;
                }
            }
        }, this);
    }

    private void sendSmartLockCommand(String json) {
        LogPrinter.print("----IpcLockRemoteUnlockActivity---setSmartLock = " + json);
        if (camera != null) {
            // sendIoCtrlSuccess and sendIoCtrlFailed test for this same type, so changing it here
            // means changing it there too.
            camera.sendIOCtrl(33305,
                    AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(json, "null"));
        }
    }

    /**
     * Index 1 builds an unlock_resp with state type -999 and posts it on the reply event, so it
     * reaches onSmartLockResult the same way a device reply does. Other indexes are ignored.
     */
    @Override public void onIndexSelected(int index) {
        if (index == 1) {
            ISmartLockResult result = new ISmartLockResult();
            result.setType("unlock_resp");
            result.setStateType(-999);
            RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", result);
        }
    }

    private void confirmUnlock() {
        showProgress();
        // Progress shown above is dismissed only by a reply, a send failure or a connection
        // failure.
        String unlockJson = IpcJsonCodec.toUnlockJson(ipcLock);
        LogPrinter.print("----IpcLockRemoteUnlockActivity---confirmUnlock json = " + unlockJson);
        sendSmartLockCommand(unlockJson);
    }

    private void handleUnlockResult(ISmartLockResult result) {
        // Example: state 1 dismisses progress, shows success and starts a 30000 ms (30 s)
        // countdown. State 0 shows a failure. Any other state only dismisses progress.
        int code = MessageBuilder.getState(result.getJsonData());
        dismissProgress();
        if (code == 1) {
            SnackbarHelper.makeLong(unlockBtn, getString(R.string.unlock_success))
                    .setSuccessBackground()
                    .show2();
            setUnlockState(true);
            countdownView.start(30000L);
        } else if (code == 0) {
            SnackbarHelper.makeShort(unlockBtn, getString(R.string.unlock_failed))
                    .setErrorBackground()
                    .show2();
        }
    }

    /**
     * true hides the button and shows the countdown, so the unlock cannot be tapped again while
     * the countdown runs. false does the reverse.
     */
    private void setUnlockState(boolean enable) {
        if (enable) {
            ViewActions.visibility(unlockBtn).call(false);
            ViewActions.visibility(countdownView).call(true);
        } else {
            ViewActions.visibility(unlockBtn).call(true);
            ViewActions.visibility(countdownView).call(false);
        }
    }

    @Override public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        // Callbacks with no camera, or with a uid that does not match the current camera, are
        // ignored.
        if (camera == null || !camera.getUid().equals(uid)) {
            return;
        }
        // Only acknowledgements for the unlock type start the timed wait for a reply.
        if (ioCtrlSet.IOCtrlType == 33305) {
            // unlock_resp 20s 判断超时
            subscribeWithTimeout(20, 1, this);
        }
    }

    @Override public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (camera == null || !camera.getUid().equals(uid)) {
            return;
        }
        if (ioCtrlSet.IOCtrlType == 33305) {
            // Progress is dismissed here on a failed send, because otherwise only a reply or a
            // connection failure would clear it.
            dismissProgress();
            SnackbarHelper.makeShort(unlockBtn, getString(R.string.unlock_failed)).setErrorBackground().show2();
        }
    }

    @Override public void onCameraConnectFailed(String connectionStr) {
        if (camera == null || !camera.getUid().equals(connectionStr)) {
            return;
        }
        // connectionStr is matched against the camera uid in the same way the send callbacks match
        // uid.
        dismissProgress();
        showErrorToast(R.string.device_unconnect);
    }
}
