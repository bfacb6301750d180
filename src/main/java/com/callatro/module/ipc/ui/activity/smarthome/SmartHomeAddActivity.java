/*
 * Asks the current camera to start adding a smart-home device, then waits for the outcome. Setup
 * sends a start request for the device type passed in the intent. It shows a matching hint and
 * starts a 30-second countdown; when the countdown ends, the screen opens the select screen and
 * closes. Results arrive as ISmartHomeResult events on one RxBus key. They pass through
 * handleResult to handleAddResult, which closes the screen or shows a failure dialog. Back press
 * and the cancel text both open a confirm dialog that sends a stop request, and IOCtrlListener
 * callbacks, filtered by camera uid, handle failed start or stop sends.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartHomeResult;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Listens as IndexListener through onIndexSelected, and as IOCtrlListener for the outcome of each
 * camera control send and for connection failures.
 */
public class SmartHomeAddActivity extends BaseActivity implements IndexListener, IOCtrlListener {

    @BindView(R2.id.iv_add_smart_home_dev_hint)
    ImageView ivAddSmartHomeDevHint;
    @BindView(R2.id.tv_add_smart_home_dev_hint)
    TextView tvAddSmartHomeDevHint;
    @BindView(R2.id.add_smart_home_dev_countdownView)
    CountdownView addSmartHomeDevCountdownView;
    @BindView(R2.id.tv_add_smart_home_dev_cancel)
    TextView tvAddSmartHomeDevCancel;
    private Camera camera;
    private MaterialDialog failedDialog;
    private MaterialDialog endDialog;
    private final int defaultState = 0;
    /**
     * True until the first failed stop send. That failure schedules one resend after a second, and
     * any later failure closes the screen instead.
     */
    private boolean statusQueryPending = true;
    /**
     * Set once the user confirms ending and never cleared, so the end dialog's dismiss listener
     * stops resuming the countdown after the stop request goes out.
     */
    private boolean endConfirmed = false;

    /**
     * Called when the 30-second countdown started in initViews runs out.
     */
    private CountdownView.OnCountdownEndListener countdownEndListener = new CownCountdownEndListener();

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_smart_home_add;
    }

    @Override
    protected void initViews() {
        camera = AppContext.getInstance().getCurrentCamera();
        // Registering lets the camera deliver send outcomes and connection failures to the
        // callbacks below; onDestroy unregisters it.
        camera.registerIOTCListener(this);
        bindCancelButton();
        addSmartHomeDevCountdownView.setOnCountdownEndListener(countdownEndListener);
        // The length is in milliseconds: 30000 ms is 30 seconds.
        addSmartHomeDevCountdownView.start(30000L);
    }

    @Override
    protected void initData() {
        // Stays 1 (contact switch sensor) when there are no extras. If extras exist but lack the
        // key, Bundle.getInt returns 0, which hits showDeviceHint's default case: no hint is set,
        // but a start request for type 0 is still sent.
        int deviceType = 1;
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            deviceType = extras.getInt("SmartHomeAddActivity");
        }
        Logger.d((Object) ("SmartHomeAddActivity-------deviceType = " + deviceType));
        showDeviceHint(deviceType);
    }

    private void bindCancelButton() {
        // Each click opens the confirm-ending dialog, the same as back press.
        RxView.clicks(this.tvAddSmartHomeDevCancel)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showEndAddDialog();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with AppManager, which unregisterEvents later asks to finish it.
        AppManager.getInstance()
                .pushActivity(this);
        DeviceUtil.setStatusBarDarkMode(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribes on each start to results posted under the shared event key, which
        // onIndexSelected also posts to.
        subscribeSmartHomeResult();
    }

    private void subscribeSmartHomeResult() {
        rxManager.onWithLifecycle("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA", new Action1<ISmartHomeResult>() {
            @Override
            public void call(ISmartHomeResult selectNumber) {
                handleResult(selectNumber);
            }
        }, this);
    }

    private void handleResult(ISmartHomeResult selectNumber) {
        // Results that arrive while the activity is finishing are dropped.
        if (isFinishing()) return;
        ISmartHomeResult iSmartHomeResult = selectNumber;
        Logger.d((Object) ("SmartHomeAddActivity-------iSmartHomeResult = " + iSmartHomeResult));
        // Progress is dismissed for every delivered result, null ones included, before anything
        // else is checked.
        dismissProgress();
        if (iSmartHomeResult != null) {
            // -999 is the placeholder result posted by onIndexSelected
            if (iSmartHomeResult.getStateType() == -999) {
                unregisterEvents();
            }
            // The placeholder still reaches handleAddResult, whose switch acts only on the two
            // response type strings.
            handleAddResult(iSmartHomeResult);
        }
    }

    private void showDeviceHint(int deviceType) {
        // Each known type picks a hint image and text, and types 5 and 6 share the door bell hint.
        // Unknown types keep whatever the layout shows. The start request is sent after the switch
        // whatever the type.
        switch (deviceType) {
            case 1:
                ivAddSmartHomeDevHint.setImageResource(R.drawable.common_add_smart_home_contact_switch_sensor);
                tvAddSmartHomeDevHint.setText(getText(R.string.smart_home_contact_switch_sensor_hint));
                break;
            case 2:
                ivAddSmartHomeDevHint.setImageResource(R.drawable.common_add_smart_home_montion_sensor);
                tvAddSmartHomeDevHint.setText(getText(R.string.smart_home_montion_sensor_hint));
                break;
            case 3:
                ivAddSmartHomeDevHint.setImageResource(R.drawable.common_add_smart_home_smoke_sensor);
                tvAddSmartHomeDevHint.setText(getText(R.string.smart_home_contact_switch_sensor_hint));
                break;
            case 4:
                ivAddSmartHomeDevHint.setImageResource(R.drawable.common_add_smart_home_gas_sensor);
                tvAddSmartHomeDevHint.setText(getText(R.string.smart_home_contact_switch_sensor_hint));
                break;
            case 5:
            case 6:
                ivAddSmartHomeDevHint.setImageResource(R.drawable.common_add_smart_home_door_bell);
                tvAddSmartHomeDevHint.setText(getText(R.string.smart_home_door_bell_hint));
                break;
            case 7:
                ivAddSmartHomeDevHint.setImageResource(R.drawable.common_add_smart_home_water_sensor);
                tvAddSmartHomeDevHint.setText(getText(R.string.smart_home_water_sensor_hint));
                break;
            default:
                break;
        }
        sendAddStartCommand(deviceType);
    }

    private void handleAddResult(ISmartHomeResult iSmartHomeResult) {
        // Start and stop responses share one event. A start response with state 1 counts as
        // success and any other state as failure; other types are ignored.
        switch (iSmartHomeResult.getType()) {
            case "sh_dev_add_start_resp":
                if (iSmartHomeResult.getStateType() == 1) {
                    // Raises a static flag on SmartHomeMainActivity before the success toast and
                    // close.
                    SmartHomeMainActivity.isGetSmartHomeDevList = true;
                    showIconToast(R.string.add_ir_success, R.drawable.common_ic_toast_success);
                    unregisterEvents();
                } else {
                    showAddFailedDialog();
                }
                break;
            case "sh_dev_add_stop_resp":
                unregisterEvents();
                break;
        }
    }

    /**
     * Closes the screen by asking AppManager to finish this activity; every close path here goes
     * through it.
     */
    private void unregisterEvents() {
        AppManager.getInstance()
                .finishActivity(this);
    }

    private void sendAddStartCommand(int deviceType) {
        if (camera != null) {
            // Start and stop both use control type 33307, so the callbacks below tell them apart
            // by text found in the control buffer.
            camera.sendIOCtrl(33307, AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(MessageBuilder.buildStartDevAddRequest(deviceType)));
        }
    }

    private void sendAddStopCommand() {
        if (camera != null) {
            camera.sendIOCtrl(33307, AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(MessageBuilder.buildStopDevAddRequest()));
        }
    }

    private void scheduleStopCheck() {
        // On the first failed stop, the flag turns false and one stop resend runs on the main
        // thread after 1 second. A second failure takes the else branch and closes the screen, and
        // an error from the timer also closes it.
        if (statusQueryPending) {
            statusQueryPending = false;
            Observable.timer(1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            sendAddStopCommand();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isFinishing()) return;
                            Logger.e(throwable, "CloudStorageUserActivity--------getCloudStorageStatus() throwable : ");
                            dismissProgress();
                            unregisterEvents();
                        }
                    });
        } else {
            dismissProgress();
            unregisterEvents();
        }
    }

    private void showAddFailedDialog() {
        // Any open end dialog is closed first, so the failure dialog is the only prompt.
        if (endDialog != null && endDialog.isShowing()) {
            endDialog.dismiss();
            endDialog = null;
        }
        if (addSmartHomeDevCountdownView != null) {
            // The countdown is halted while the failure is shown; confirming the dialog closes the
            // screen.
            addSmartHomeDevCountdownView.stop();
            addSmartHomeDevCountdownView.reset();
        }

        // Built lazily and reused. onStop nulls it, so the next failure builds a fresh one.
        if (failedDialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this).content(getString(R.string.smart_home_add_device_failed))
                    .positiveText(getString(R.string.confirm))
                    .positiveColor(ContextCompat.getColor(this, R.color.common_tool_bar))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            unregisterEvents();
                        }
                    });
            failedDialog = builder.build();
        }
        // Showing is skipped while finishing or when it is already visible, so repeated failures
        // do not stack dialogs.
        if (!isFinishing() && !failedDialog.isShowing()) {
            failedDialog.show();
        }
    }

    private void showEndAddDialog() {
        if (addSmartHomeDevCountdownView != null) {
            // Pausing rather than stopping lets the dismiss listener resume the same countdown if
            // the user backs out.
            addSmartHomeDevCountdownView.pause();
        }

        // A new dialog is built on every call and replaces the endDialog reference.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this).content(getString(R.string.smart_home_end_add_device))
                .positiveText(getString(R.string.confirm))
                .positiveColor(ContextCompat.getColor(this, R.color.common_tool_bar))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The stop request is sent under a progress indicator. The screen closes
                        // when a stop response arrives or when the stop send fails twice.
                        endConfirmed = true;
                        showProgress();
                        sendAddStopCommand();
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!endConfirmed && addSmartHomeDevCountdownView != null) {
                            addSmartHomeDevCountdownView.resume();
                        }
                    }
                });
        endDialog = builder.build();
        if (!isFinishing() && !endDialog.isShowing()) {
            endDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it asks for confirmation first.
        showEndAddDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dialogs are dismissed and dropped on stop and rebuilt on demand later.
        if (failedDialog != null) {
            failedDialog.dismiss();
            failedDialog = null;
        }
        if (endDialog != null) {
            endDialog.dismiss();
            endDialog = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the camera listener and halts the countdown as the activity is destroyed.
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
        if (addSmartHomeDevCountdownView != null) {
            addSmartHomeDevCountdownView.stop();
            addSmartHomeDevCountdownView.reset();
        }
    }

    @Override
    public void onIndexSelected(int index) {
        // Only index 0 acts. It posts the -999 placeholder, so handleResult closes the screen on
        // the same path as real results.
        if (index == 0) {
            RxBus.getInstance()
                    .post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA", new ISmartHomeResult("", "", -999));
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ctrlSet, String uid) {
        // Callbacks for other camera uids are ignored.
        if (camera == null || !camera.getUid()
                .equals(uid)) {
            return;
        }
        // Decodes the whole buffer with the platform default charset. trim also strips trailing
        // zero bytes, since they are below the space character.
        String responseStr = new String(ctrlSet.IOCtrlBuf, 0, ctrlSet.IOCtrlBuf.length).trim();
        // Only a successful stop send reacts here; a successful start send just waits for the
        // response event.
        if (ctrlSet.IOCtrlType == 33307 && responseStr.contains("sh_dev_add_stop")) {
            subscribeWithTimeout(5, 0, this);
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ctrlSet, String uid) {
        if (camera == null || !camera.getUid()
                .equals(uid)) {
            return;
        }
        String responseStr = new String(ctrlSet.IOCtrlBuf, 0, ctrlSet.IOCtrlBuf.length).trim();
        if (ctrlSet.IOCtrlType == 33307) {
            // A failed start send shows the failure dialog at once, while a failed stop send goes
            // through scheduleStopCheck's single resend.
            if (responseStr.contains("sh_dev_add_start")) {
                showAddFailedDialog();
            } else if (responseStr.contains("sh_dev_add_stop")) {
                scheduleStopCheck();
            }
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        if (camera == null || !camera.getUid()
                .equals(uid)) {
            return;
        }
        // A connection failure clears progress and shows a toast, but leaves the screen and
        // countdown running.
        dismissProgress();
        showErrorToast(R.string.device_unconnect);
    }

    private class CownCountdownEndListener implements CountdownView.OnCountdownEndListener {
        @Override
        public void onCountdownEnd(CountdownView cv) {
            // Navigation is skipped if the activity is already finishing.
            if (isFinishing()) {
                return;
            }
            // On timeout, the select screen opens before this one finishes.
            Intent intent = new Intent(SmartHomeAddActivity.this, SmartHomeSelectActivity.class);
            SmartHomeAddActivity.this.startActivity(intent);
            unregisterEvents();
        }
    }
}
