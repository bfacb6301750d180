/*
 * Runs the smart-lock binding screen: each time it starts, it sends a bind_start command to the
 * current camera as JSON over IO control type 33305, then waits up to 90 seconds for the lock to
 * confirm. Replies come back on the event bus under the smart-lock data key and are read in
 * registerSmartLockListener, where a state of 1 in bind_start_resp or bind_query_resp ends
 * binding. The countdown's end, the back key and the toolbar back view each lead to a bind_stop
 * path. Every path here that leaves the screen goes through finishBinding, which closes this
 * screen and IpcLockAddActivity through AppManager.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.c.b_2;
import b.l;

import butterknife.BindView;

import com.afollestad.materialdialogs.f;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

/**
 * Implements IOCtrlListener so the camera it registers with in initViews can report send failures
 * and connection loss back to it.
 */
public class IpcLockBindActivity extends BaseActivity implements IOCtrlListener {
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.smart_lock_bind_reminder)
    TextView bindReminder;
    @BindView(R2.id.smart_lock_countdownView)
    CountdownView countdownView;
    @BindView(R2.id.smart_lock_connect_frame)
    ImageView connectFrame;
    /**
     * Current camera from AppContext; the same instance is used to send commands, to filter
     * callbacks by uid and to unregister in onDestroy.
     */
    private Camera camera;
    /**
     * Frame animation taken from connectFrame's drawable; finishBinding stops it if it is still
     * running.
     */
    private AnimationDrawable frameAnimation;
    private l subscription;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_smart_lock_bind;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(R.string.bind_result);
        // The camera is used without a null check on the next line, so a current camera must be
        // set in AppContext before this screen opens.
        camera = AppContext.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);
        countdownView.setOnCountdownEndListener(countdownListener);
        // Binding timeout in milliseconds: 90 * 1000 = 90000, or 90 seconds, after which
        // countdownListener treats binding as failed.
        countdownView.start(90 * 1000);
        // The cast requires the layout to give connectFrame an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        frameAnimation = (AnimationDrawable) connectFrame.getDrawable();
        frameAnimation.start();
        // The callback set up for toolbarBack shows the same stop dialog as the back key.
        com.d.a.b.a_2.a(toolbarBack).b(new b_2<Void>() {
            @Override
            public void call(Void res) {
                showStopBindDialog();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager, which finishBinding later asks to finish this class.
        AppManager.getInstance().pushActivity(this);
        // Subscribing in onCreate, before onStart sends bind_start, puts the reply handler in
        // place before any reply can arrive.
        registerSmartLockListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible, so returning from the background
        // sends bind_start again.
        sendSmartLockCommand("{\"act\":\"bind_start\"}");
    }

    @Override
    protected void onStop() {
        super.onStop();
        addSubscription(subscription);
    }

    @Override
    public void onBackPressed() {
        // The back key does not call super and so does not close the screen directly; it asks
        // first through the stop dialog.
        showStopBindDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in initViews, so a destroyed activity gets no
        // further IO callbacks.
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
    }

    // Smart lock commands travel as JSON over IO control type 33305
    private void sendSmartLockCommand(String cmd) {
        // Nothing is sent when no camera is set.
        if (camera != null) {
            camera.sendIOCtrl(33305, AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(cmd, "null"));
        }
    }

    private void registerSmartLockListener() {
        rxManager.onWithLifecycle("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", new b_2<ISmartLockResult>() {
            @Override
            public void call(ISmartLockResult result) {
                // Replies that arrive once the activity is finishing are ignored, so no views are
                // touched.
                if (isFinishing()) {
                    return;
                }
                com.f.a.f.a((Object) ("--IpcLockBindActivity--SmartLock---result type = " + result.getType()));
                com.f.a.f.a((Object) ("--IpcLockBindActivity--SmartLock---json Data = " + result.getJsonData()));
                int state;
                switch (result.getType()) {
                    // A state of 1 means the lock is bound: the countdown is stopped and reset,
                    // the views switch to the connected look, and finishBinding closes the flow.
                    // Any other state leaves the countdown running.
                    case "bind_start_resp":
                        state = MessageBuilder.getState(result.getJsonData());
                        if (state == 1) {
                            countdownView.stop();
                            countdownView.reset();
                            showErrorToast(R.string.bind_sucess);
                            connectFrame.setImageResource(R.drawable.img_connecting);
                            bindReminder.setVisibility(View.INVISIBLE);
                            countdownView.setVisibility(View.INVISIBLE);
                            finishBinding();
                        }
                        break;
                    // Handled the same way as bind_start_resp, so a success reported in a query
                    // reply ends binding too.
                    case "bind_query_resp":
                        state = MessageBuilder.getState(result.getJsonData());
                        if (state == 1) {
                            countdownView.stop();
                            countdownView.reset();
                            showErrorToast(R.string.bind_sucess);
                            connectFrame.setImageResource(R.drawable.img_connecting);
                            bindReminder.setVisibility(View.INVISIBLE);
                            countdownView.setVisibility(View.INVISIBLE);
                            finishBinding();
                        }
                        break;
                    // bind_stop_resp dismisses the progress shown by the stop dialog; state 0 also
                    // shows a failure toast, and state 1 needs nothing more.
                    case "bind_stop_resp":
                        state = MessageBuilder.getState(result.getJsonData());
                        dismissProgress();
                        if (state == 1) {

                        } else if (state == 0) {
                            showFailToast(getString(R.string.set_failed), R.drawable.common_ic_toast_failed);
                        }
                        break;
                }

            }
        }, this);
    }


    private void showBindFailedDialog() {
        if (isFinishing()) {
            return;
        }
        // Returns early if the views are null, as they are after the view binding's unbind.
        if (countdownView == null || bindReminder == null) {
            return;
        }
        countdownView.stop();
        countdownView.reset();
        bindReminder.setText(getString(R.string.smart_lock_bind_failed));
        // The first callback sends bind_start again and restarts the countdown at 120 * 1000 =
        // 120000 ms, longer than the first 90 s attempt; the second callback calls finishBinding.
        f materialDialog = new f.a_2(this)
                .b(getString(R.string.smart_lock_bind_failed))
                .c(getString(R.string.smart_lock_bind_quit))
                .e(getString(R.string.smart_lock_bind_retry))
                .b(new f.j() {
                    @Override
                    public void a(@NonNull f dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                        sendSmartLockCommand("{\"act\":\"bind_start\"}");
                        countdownView.start(120 * 1000);
                    }
                })
                .a(new f.j() {
                    @Override
                    public void a(@NonNull f dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                        finishBinding();
                    }
                })
                .b();
        // Guarding show() with isFinishing keeps the dialog from being attached to a closing
        // activity.
        if (!isFinishing()) {
            materialDialog.show();
        }
    }

    private void showStopBindDialog() {
        f dialog = new f.a_2(IpcLockBindActivity.this)
                .b(getString(R.string.smart_lock_stop_bind))
                .c(getString(R.string.confirm))
                .e(getString(R.string.cancel))
                .a(new f.j() {
                    @Override
                    public void a(@NonNull f dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                        // Shows progress, sends bind_stop and finishes at once; binding ends here
                        // without waiting for bind_stop_resp.
                        showProgress();
                        sendSmartLockCommand("{\"act\":\"bind_stop\"}");
                        finishBinding();
                    }
                })
                .b();
        if (!isFinishing())
            dialog.show();
    }

    /**
     * Fires when the countdown runs out (90 s, or 120 s after a retry): it tells the lock to stop
     * binding and opens the failure dialog, which offers a retry.
     */
    private CountdownView.OnCountdownEndListener countdownListener = new CountdownView.OnCountdownEndListener() {
        @Override
        public void onCountdownEnd(CountdownView dv) {
            // No stop command is sent once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            if (countdownView != null) {
                countdownView.stop();
                sendSmartLockCommand("{\"act\":\"bind_stop\"}");
                showBindFailedDialog();
            }
        }
    };

    /**
     * Stops the animation, then closes IpcLockAddActivity as well as this screen.
     */
    private void finishBinding() {
        if (frameAnimation.isRunning()) {
            frameAnimation.stop();
        }
        AppManager.getInstance().finishActivityByClass(IpcLockBindActivity.class);
        AppManager.getInstance().finishActivityByClass(IpcLockAddActivity.class);
    }

    // IOCtrlListener

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {

    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        // A toast appears only for a failed send of type 33305 from the current camera's uid;
        // failures for other cameras or IO types are ignored.
        if (camera != null && camera.getUid().equals(uid)) {
            if (ioCtrlSet.IOCtrlType == 33305) {
                showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
            }
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        // When the current camera's connection fails, any progress from the stop dialog is cleared
        // and the user is told the device is unreachable.
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }
}
