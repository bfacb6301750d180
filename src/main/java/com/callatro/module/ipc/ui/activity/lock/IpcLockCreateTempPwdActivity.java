/*
 * Lets the user choose an expiry time for a temporary smart-lock password and request that
 * password from the lock through the current camera. The chosen time is kept as whole minutes
 * since the epoch in expiryMinutes. Confirming turns the gap from now into seconds, sends the JSON
 * built by IpcJsonCodec over IO control type 33305 and shows progress. When the send succeeds,
 * subscribeWithTimeout is started with this activity as its IndexListener, and onIndexSelected(1)
 * posts a synthetic temp_pwd_resp on the same bus key. The real or synthetic reply reaches
 * registerSmartLockListener, which on success saves the password and opens IpcLockTempPwdActivity.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.c.b_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.f;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IpcLockCreateTempPwdActivity extends BaseActivity implements IndexListener, IOCtrlListener {

    private Camera camera;
    /**
     * Expiry as minutes since the epoch (milliseconds / 60000); it is compared with the current
     * minute before confirming and turned into seconds in showConfirmDialog.
     */
    private long expiryMinutes;
    /**
     * Validity in seconds as a decimal string; it is set on confirm and reused by the reply
     * handler for storage and for the next screen's extra.
     */
    private String validSeconds;
    /**
     * Request time in epoch seconds as a string, set together with validSeconds.
     */
    private String timestamp;
    private IpcLock ipcLock;
    private com.a.a.d.e timeSelectListener;
    final private String timeFormat;
    /**
     * defaultDate, minDate and maxDate are rebuilt in onStart and give the picker its starting
     * value and its bounds.
     */
    private Calendar defaultDate;
    private Calendar minDate;
    private Calendar maxDate;
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.tmp_pwd_expiry_data_tv)
    TextView timeTv;

    {
        timeFormat = "yyyy-MM-dd HH:mm";
        timeSelectListener = new com.a.a.d.e() {
            @Override
            public void a(Date date, View v) {
                // Compares whole minutes, so the picked time must fall in a later minute than now:
                // at 10:07:40, a pick of 10:07 is rejected and 10:08 is accepted.
                if (date.getTime() / 60000 > TimeUtils.getCurrentTime() / 60000) {
                    timeTv.setText(TimeUtils.formatDate(date, timeFormat));
                    // Only an accepted pick updates expiryMinutes; a rejected one keeps the
                    // earlier value.
                    expiryMinutes = date.getTime() / 60000;
                } else {
                    showErrorToast(R.string.smart_lock_expiry_data_error);
                }
            }
        };
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_smart_lock_create_tmp_pwd;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.smart_lock_tmp_pwd));
        camera = AppContext.getInstance().getCurrentCamera();
        // A current camera must be set in AppContext, because it is used here without a null
        // check.
        camera.registerIOTCListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        // This lock record is updated and saved when a password arrives.
        ipcLock = AppContext.getInstance().getIpcLock();
        // Subscribing in onCreate puts the reply handler in place before any request can be sent.
        registerSmartLockListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen resets the expiry to five minutes from
        // now and discards an earlier pick.
        defaultDate = Calendar.getInstance();
        minDate = Calendar.getInstance();
        maxDate = Calendar.getInstance();
        // The default expiry is now plus 5 * 60 * 1000 = 300000 ms, and expiryMinutes takes the
        // same moment in minutes.
        long defaultMillis = TimeUtils.getCurrentTime() + (long) 5 * 60 * 1000;
        defaultDate.setTimeInMillis(defaultMillis);
        expiryMinutes = defaultMillis / 60000;
        com.f.a.f.a((Object) ("----IpcLockCreateTempPwdActivity---" + defaultDate.get(Calendar.YEAR) + ", " + defaultDate.get(Calendar.MONTH) + ", " + defaultDate.get(Calendar.DAY_OF_MONTH) + ", " + defaultDate.get(Calendar.HOUR_OF_DAY) + ", " + defaultDate.get(Calendar.MINUTE)));
        // The upper bound is 31 December of the year after the default date, at the current time
        // of day; minDate stays at the moment onStart ran.
        maxDate.set(defaultDate.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 31);
        timeTv.setText(TimeUtils.formatMillis(defaultMillis, timeFormat));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Removes this activity through AppManager as well as through the default back handling.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
    }

    @OnClick({R2.id.toolbar_back, R2.id.tmp_pwd_expiry_data_btn, R2.id.smart_lock_create_tmp_pwd_ok})
    public void UIClick(View view) {

        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.tmp_pwd_expiry_data_btn) {
            int theme = ContextCompat.getColor(this, R.color.common_tool_bar);
            // WheelTime.dateFormat is a static field, so this pattern applies to every picker
            // built afterwards in the process.
            com.bigkoo.pickerview.view.WheelTime.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            new com.a.a.b.a_2(this, timeSelectListener).a(defaultDate).a(minDate, maxDate).
                    a("", "", "", "", "", "").a(new boolean[]{true, true, true, true, true, false})
                    .e(0xFF444444).d(20)
                    .c(theme).a(theme).b(theme).a(false).a().c();
        } else if (id == R.id.smart_lock_create_tmp_pwd_ok) {
            // Checked again on confirm because time may have passed since the pick: if the expiry
            // minute is now the current minute or earlier, the date error is shown instead of the
            // dialog.
            if (expiryMinutes > TimeUtils.getCurrentTime() / 60000) {
                showConfirmDialog();
            } else {
                showErrorToast(R.string.smart_lock_expiry_data_error);
            }
        }
    }

    private void showConfirmDialog() {
        f dialog = new f.a_2(IpcLockCreateTempPwdActivity.this)
                .b(getString(R.string.smart_lock_tmp_pwd))
                .c(getString(R.string.confirm))
                .e(getString(R.string.cancel))
                .a(new f.j() {
                    @Override
                    public void a(@NonNull f dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                        // Validity counts whole minutes from the moment of confirming: an expiry
                        // minute of 1005 with a current minute of 1000 gives 5 * 60 = 300 seconds,
                        // sent as the string 300.
                        long currentMinutes = TimeUtils.getCurrentTime() / 60000;
                        long diffMinutes = expiryMinutes - currentMinutes;
                        long valid = diffMinutes * 60;
                        validSeconds = String.valueOf(valid);
                        // The timestamp is the current epoch time in seconds.
                        timestamp = String.valueOf(TimeUtils.getCurrentTime() / 1000);
                        String json = IpcJsonCodec.toTempPwdJson(ipcLock, validSeconds, timestamp);
                        com.f.a.f.a((Object) ("----IpcLockCreateTempPwdActivity---json: " + json));
                        sendSmartLockCommand(json);
                        // Progress stays up until the reply handler, a send failure or a lost
                        // connection dismisses it.
                        showProgress();
                    }
                })
                .b();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void registerSmartLockListener() {
        rxManager.onWithLifecycle("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", new b_2<ISmartLockResult>() {
            @Override
            public void call(ISmartLockResult result) {
                // Replies that arrive once the activity is finishing are ignored.
                if (isFinishing()) {
                    return;
                }
                com.f.a.f.a((Object) ("----IpcLockCreateTempPwdActivity---result type = " + result.getType()));
                com.f.a.f.a((Object) ("----IpcLockCreateTempPwdActivity---json Data = " + result.getJsonData()));
                int state;
                switch (result.getType()) {
                    case "temp_pwd_resp":
                        // Timeout results and real replies share this case; when
                        // dismissAndCheckTimeout returns true the handler stops before reading
                        // JSON, which the synthetic result does not carry.
                        if (dismissAndCheckTimeout(result.getStateType())) {
                            return;
                        }
                        state = MessageBuilder.getState(result.getJsonData());
                        dismissProgress();
                        if (state == 1) {
                            Intent intent = new Intent(IpcLockCreateTempPwdActivity.this, IpcLockTempPwdActivity.class);
                            String temp_pwd = MessageBuilder.getPwd(result.getJsonData());
                            // A success state with an empty password is still treated as a
                            // failure.
                            if (!TextUtils.isEmpty(temp_pwd)) {
                                ipcLock.setBTempPwd(1);
                                ipcLock.setTempPwd(temp_pwd);
                                ipcLock.setTime(validSeconds);
                                ipcLock.setTimeStamp(timestamp);
                                // The password, its validity and its request time are stored on
                                // the lock record and saved before the next screen opens.
                                DBHelper.getInstance().saveSmartLock(ipcLock);
                                // The extra carries validSeconds as a long, so the string 300
                                // becomes 300.
                                intent.putExtra("first_temp_pwd_time", Long.parseLong(validSeconds));
                                startActivity(intent);
                                AppManager.getInstance().finishActivity(IpcLockCreateTempPwdActivity.this);
                            } else {
                                showFailToast(getString(R.string.get_failed), R.drawable.common_ic_toast_failed);
                            }
                        } else if (state == 0) {
                            showFailToast(getString(R.string.get_failed), R.drawable.common_ic_toast_failed);
                        }
                        break;
                }
            }
        }, this);
    }

    // Smart lock commands travel as JSON over IO control type 33305
    private void sendSmartLockCommand(String cmd) {
        com.f.a.f.a((Object) ("----IpcLockCreateTempPwdActivity---setSmartLock = " + cmd));
        if (camera != null) {
            camera.sendIOCtrl(33305, AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(cmd, "null"));
        }
    }

    @Override
    public void onIndexSelected(int position) {
        // Index 1 posts a temp_pwd_resp with stateType -999 on the same bus key, so it reaches
        // registerSmartLockListener like a real reply; other indexes do nothing.
        if(position==1){
            ISmartLockResult result =new ISmartLockResult();
            result.setType("temp_pwd_resp");
            result.setStateType(-999);
            RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", result);
        }
    }
    // IOCtrlListener

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        // Only a successful 33305 send from the current camera starts subscribeWithTimeout, with
        // this activity as its IndexListener.
        if (camera != null && camera.getUid().equals(uid)) {
            if (ioCtrlSet.IOCtrlType == 33305) {
                subscribeWithTimeout(20, 1,this);
            }
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        // A failed send clears progress and shows a toast; no timeout is started on this path.
        if (camera != null && camera.getUid().equals(uid)) {
            if (ioCtrlSet.IOCtrlType == 33305) {
                dismissProgress();
                showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
            }
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        // When the current camera's connection fails, progress is cleared and the user is told the
        // device is unreachable.
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }
}
