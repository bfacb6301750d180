/*
 * Shows the countdown for a smart lock's temporary password and lets the user cancel that password
 * through the current camera. onCreate works out the remaining seconds and shows the password
 * stored in the database, and initViews registers this screen as the camera's IO listener and as
 * the password view's callback. Cancelling sends a JSON command over camera IO control. A
 * successful send starts a timed wait, and a failed send dismisses the progress. Replies come back
 * as ISmartLockResult events on a bus event id and are handled in handleSmartLockResult. A
 * confirmed delete or an expired countdown clears the shared IpcLock's flag, deletes its database
 * row and finishes the screen.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.c.b_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.offlinelock.SmartLockTempPwdCallback;
import com.callatro.lib.offlinelock.SmartLockTempPwdView;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.f.a.f;
import com.callatro.lib.common.bus.RxBus;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

public class IpcLockTempPwdActivity extends BaseActivity implements IndexListener, SmartLockTempPwdCallback, IOCtrlListener{
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.smart_lock_temp_pwd_view)
    SmartLockTempPwdView smartLockTempPwdView;

    /**
     * Taken from AppContext in initViews. It is null-checked before every use, because the IO
     * callbacks and onDestroy can run without it.
     */
    private Camera camera;

    /**
     * Shared lock object from AppContext. This screen changes it in place: flag, time and
     * timestamp are reset on use, delete and expiry.
     */
    private IpcLock ipcLock;
    /**
     * Created once in showUseTempPwdDialog and kept, so repeated "use" replies never stack a
     * second dialog.
     */
    private MaterialDialog tempPwdDialog;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_smart_lock_tmp_pwd;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.smart_lock_tmp_pwd));
        camera = AppContext.getInstance().getCurrentCamera();
        // Needed to receive sendIoCtrlSuccess, sendIoCtrlFailed and onCameraConnectFailed.
        // onDestroy undoes it.
        camera.registerIOTCListener(this);
        smartLockTempPwdView.setActivity(this);
        smartLockTempPwdView.setISmartLockTempPwdCallback(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.getInstance().pushActivity(this);

        registerSmartLockResultListener();

        ipcLock = AppContext.getInstance().getIpcLock();

        // A caller may supply the remaining seconds directly. A value of 0 means "compute from the
        // stored lock".
        long time = getIntent().getLongExtra("first_temp_pwd_time", 0L);
        if (time == 0) {
            // Remaining seconds = lock time − (now − timestamp). For example, timestamp 1000, now
            // 1300 and time 600 give diff 300, so 300 seconds remain. Both fields must parse as
            // longs, or parseLong throws NumberFormatException.
            Long sysTemp = TimeUtils.getCurrentTime() / 1000;
            Long diff = sysTemp - Long.parseLong(ipcLock.getTimeStamp());// 所设时间戳与当前设备时间差--
            time = Long.parseLong(ipcLock.getTime()) - diff;
        }

        IpcLock lockDb = DBHelper.getInstance().getSmartLockByUid(ipcLock.getUid());
        // The countdown is shown only when the database row for this lock's uid holds a non-empty
        // temp password. The remaining time is multiplied by 1000 before it is passed.
        if ( lockDb != null && !TextUtils.isEmpty(lockDb.getTempPwd()) ) {
            smartLockTempPwdView.showPassword(lockDb.getTempPwd(), time * 1000);
        }
        f.a("----IpcLockTempPwdActivity--timeStamp=" + ipcLock.getTimeStamp() + ",time = " + time);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        f.a("----SmartLockTmpPwdActivity---onDestroy = ");
        super.onDestroy();

        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Removes this class from AppManager's stack before the default back handling finishes the
        // activity.
        AppManager.getInstance().finishActivityByClass(IpcLockTempPwdActivity.class);
        super.onBackPressed();
    }

    @OnClick({R2.id.toolbar_back, R2.id.smart_lock_cancel_tmp_pwd})
    public void UIClick( View v) {
        if (v.getId() ==  R.id.toolbar_back) {
            onBackPressed();
        } else if (v.getId() == R.id.smart_lock_cancel_tmp_pwd) {
            showCancelTempPwdDialog();
        }
    }

    private void registerSmartLockResultListener() {
        String eventId = "EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA";
        // Tied to this activity's lifecycle through rxManager. Each object posted under the event
        // id is cast to ISmartLockResult, so posting any other type there throws
        // ClassCastException.
        rxManager.onWithLifecycle(eventId, new b_2() {
            @Override
            public void call(Object o) {
                ISmartLockResult smartLockResult = (ISmartLockResult) o;
                handleSmartLockResult(smartLockResult);
            }
        }, this);
    }

    private void handleSmartLockResult(ISmartLockResult result) {
        // Replies can arrive after finish() has started. Ignoring them avoids dialogs and toasts
        // on a closing window.
        if (this.isFinishing()) {
            return;
        }
        f.a("----IpcLockTempPwdActivity---result type = " + result.getType());
        f.a("----IpcLockTempPwdActivity---json Data = " + result.getJsonData());
        switch (result.getType()) {
            case "temp_pwd_del_resp":
                // When dismissAndCheckTimeout returns true, handling stops before the JSON state
                // is read. This also covers the synthetic -999 reply posted by onIndexSelected.
                if (dismissAndCheckTimeout(result.getStateType())) return;
                int state = MessageBuilder.getState(result.getJsonData());
                dismissProgress();
                // State 1 means the delete succeeded, and 0 shows a failure toast. Any other state
                // only dismisses the progress.
                if (state == 1) {
                    ipcLock.setBTempPwd(0);
                    DBHelper.getInstance().deleteSmartLockById(ipcLock.getUid());
                    AppManager.getInstance().finishActivityByClass(IpcLockTempPwdActivity.class);
                } else if (state == 0) {
                    showFailToast(getString(R.string.smart_lock_cancel_failed), R.drawable.common_ic_toast_failed);
                }
                break;
            case "temp_pwd_use_resp":
                int state1 = MessageBuilder.getState(result.getJsonData());
                if (state1 == 1) {
                    String lid = MessageBuilder.getLid(result.getJsonData());
                    // Only a reply whose lid equals this lock's uid counts, so use of another
                    // lock's password is ignored.
                    if ((lid != null) && lid.equals(ipcLock.getUid())) {
                        showUseTempPwdDialog();
                    }
                }
                break;
        }
    }

    private void sendSmartLockCommand(String json) {
        f.a("----IpcLockTempPwdActivity---setSmartLock = " + json);
        // With no camera the command is dropped silently, and the progress shown by the caller
        // stays up.
        if ( camera != null ) {
            int msgId = 33305;
            // Every command goes out as IO control id 33305. The IO callbacks below match on that
            // same id.
            camera.sendIOCtrl(msgId, AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(json, "null"));
        }
    }

    @Override
    public void onIndexSelected(int i) {
        // Only index 1 reacts. It posts a fake delete reply with stateType -999 on the same event
        // id, so it flows through handleSmartLockResult like a real reply.
        if (i == 1) {
            ISmartLockResult iSmartLockResult = new ISmartLockResult();
            iSmartLockResult.setType("temp_pwd_del_resp");
            iSmartLockResult.setStateType(-999);
            RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", iSmartLockResult);
        }
    }

    private void showCancelTempPwdDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.smart_lock_cancel_authorization))
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                        // Progress is shown before sending. It is dismissed by the reply, by a
                        // send failure or by a connection failure.
                        showProgress();
                        /**
                         * 取消短期授权密码
                         */
                        String json = IpcJsonCodec.toTempPwdDeleteJson(ipcLock);
                        sendSmartLockCommand(json);
                    }
                })
                .build();
        // Showing a dialog on a finishing activity can throw, so the show is skipped then.
        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    private void showUseTempPwdDialog() {
        // The in-memory lock is reset even if the dialog already exists. Unlike the delete path,
        // the database row is left as is.
        ipcLock.setBTempPwd(0);
        ipcLock.setTime("0");
        ipcLock.setTimeStamp("0");
        if (tempPwdDialog == null ) {
            tempPwdDialog =  new MaterialDialog.Builder(IpcLockTempPwdActivity.this)
                    .content(getString(R.string.smart_lock_use_temp_pwd))
                    .positiveText(getString(R.string.confirm))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                            AppManager.getInstance().finishActivity(IpcLockTempPwdActivity.this);
                        }
                    })
                    .build();
            if (!this.isFinishing()) {
                tempPwdDialog.show();
            }
        }
    }


    @Override
    public void onPasswordExpired() {
        // Called by the password view when the countdown ends. It mirrors the successful delete
        // path.
        ipcLock.setBTempPwd(0);
        DBHelper.getInstance().deleteSmartLockById(ipcLock.getUid());
        AppManager.getInstance().finishActivityByClass(IpcLockTempPwdActivity.class);
    }

    //Camera callback
    @Override
    public void sendIoCtrlSuccess(final IOCtrlSet ioCtrlSet, final String cid) {
        // The callbacks fire for every camera using this listener, so only this camera's uid is
        // handled.
        if ( camera != null && camera.getUid().equals(cid) ) {
            if (ioCtrlSet.IOCtrlType == 33305) {
                // Starts a timed wait (20, 1) for the lock's reply after the command has left.
                subscribeWithTimeout(20, 1, this);
            }
        }
    }

    @Override
    public void sendIoCtrlFailed(final IOCtrlSet ioCtrlSet, final String cid) {
        if ( camera != null && camera.getUid().equals(cid) ) {
            if (ioCtrlSet.IOCtrlType == 33305) {
                dismissProgress();
                showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
            }
        }
    }

    @Override
    public void onCameraConnectFailed(final String cid) {
        // Any connection failure on this camera ends a pending cancel with an error toast.
        if ( camera != null && camera.getUid().equals(cid)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }

}
