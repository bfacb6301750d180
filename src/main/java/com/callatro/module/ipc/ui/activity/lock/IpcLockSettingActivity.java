/*
 * Shows and edits the settings of the smart door lock that AppContext holds, and sends commands to
 * it through the current camera. initViews registers the activity as the camera's IOCtrl listener,
 * and initData fills the views from the IpcLock and decides which rows are visible. UIClick either
 * opens another lock screen or sends a JSON command through sendSmartLockCommand, which sets
 * ioctrlPending. The camera's send-success callback then starts a timed wait, and the lock's
 * answer arrives as an ISmartLockResult on the RxBus event subscribed in onCreate. Send and
 * connection failures dismiss the progress and show an error.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.common.utils.SettingsStore;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

/**
 * 智能门锁设置
 */
public class IpcLockSettingActivity extends BaseActivity implements IndexListener, IOCtrlListener {

    @BindView(R2.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R2.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R2.id.smart_lock_name_tv)
    TextView smartLockNameTv;
    @BindView(R2.id.smart_lock_msg_switch)
    SwitchView smartLockPushSwitch;
    @BindView(R2.id.smart_lock_guest_set_btn)
    RelativeLayout guestSetBtn;
    @BindView(R2.id.smart_lock_guest_set_line)
    View guestSetLine;
    @BindView(R2.id.smart_lock_date_set_btn)
    RelativeLayout dateSetBtn;
    @BindView(R2.id.smart_lock_date_set_line)
    View dateSetLine;
    @BindView(R2.id.smart_lock_alarm_btn)
    RelativeLayout smartLockAlarmBtn;

    /**
     * Current camera from AppContext, set in initViews. Lock commands go out through it, and
     * onDestroy unregisters this listener from it only when it is non-null.
     */
    private Camera camera;
    /**
     * Lock record read in initData. Its version, product type, push value and temporary-password
     * fields drive what this screen shows and does.
     */
    private IpcLock ipcLock;
    /**
     * Push state last requested by the switch: 1 for on, 0 for off. A successful push_resp sets
     * the switch from this value, not from the response.
     */
    private int pushState = 0;
    /**
     * Store read for the per-user gesture password, keyed "GesturePassword" plus the current
     * username. It is set in onCreate and read by openTempPassword and openRemoteUnlocking.
     */
    private SettingsStore gesturePrefs;
    /**
     * Set when a command is sent and cleared by the first matching send-success callback, so each
     * sent command starts at most one response wait.
     */
    private boolean ioctrlPending = false;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_smart_lock_setting;
    }

    @Override
    protected void initViews() {
        toolbar_title.setText(getString(R.string.smart_lock_setting));
        camera = AppContext.getInstance().getCurrentCamera();
        // Registers this activity for sendIoCtrlSuccess, sendIoCtrlFailed and
        // onCameraConnectFailed. onDestroy undoes this.
        camera.registerIOTCListener(this);
        // User toggles go to stateChangedListener, which sends a push command at once.
        smartLockPushSwitch.setOnStateChangedListener(stateChangedListener);

    }

    @Override
    protected void initData() {
        ipcLock = AppContext.getInstance().getIpcLock();
        smartLockNameTv.setText(ipcLock.getName());
        // The switch shows on only when the stored push value is exactly 1.
        smartLockPushSwitch.setOpened(ipcLock.getPush() == 1);
        // The guest and date rows and their divider lines all get the same flag: true for lock
        // version 2 or higher, false below. For example, version 1 gives false for all four views.
        if (ipcLock.getVersion() >= 2) {
            com.d.a.b.a_2.g(guestSetBtn).call(true);
            com.d.a.b.a_2.g(guestSetLine).call(true);
            com.d.a.b.a_2.g(dateSetBtn).call(true);
            com.d.a.b.a_2.g(dateSetLine).call(true);
        } else {
            com.d.a.b.a_2.g(guestSetBtn).call(false);
            com.d.a.b.a_2.g(guestSetLine).call(false);
            com.d.a.b.a_2.g(dateSetBtn).call(false);
            com.d.a.b.a_2.g(dateSetLine).call(false);
        }
        // The alarm row stays visible only when three things hold: the device is in the domestic
        // region, AppHelper.getLastSyncTime() is 19 or more, and the product type is one of the
        // seven in the second case group. Any other type, including the four in the first group,
        // hides it.
        if (!DeviceUtil.isDomesticRegion()) {
            smartLockAlarmBtn.setVisibility(View.GONE);
        } else if (AppHelper.getLastSyncTime() < 19) {
            smartLockAlarmBtn.setVisibility(View.GONE);
        } else {
            switch (ipcLock.getProductType()){
                case "YL_66Z":
                case "YL_06Z":
                case "YL_08Z":
                case "YL_68Z":
                    smartLockAlarmBtn.setVisibility(View.GONE);
                    break;
                case "YL_03Z":
                case "YL_18Z":
                case "YL_16Z":
                case "YL_18CZ":
                case "YL_03":
                case "YL_18":
                case "YL_18B":
                    break;
                default:
                    smartLockAlarmBtn.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager so that onBackPressed and a successful unbind can finish it
        // through AppManager.
        AppManager.getInstance().pushActivity(this);
        // Subscribes for the activity's lifetime, so that responses to commands sent from this
        // screen reach handleSmartLockResult.
        registerResultListener();
        gesturePrefs = SettingsStore.getInstance();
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
        super.onDestroy();
        // Drops the switch listener reference.
        stateChangedListener = null;
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes through AppManager before the default back handling runs.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();

    }

    @OnClick({R2.id.toolbar_back, R2.id.smart_lock_tmp_pwd_btn, R2.id.smart_lock_remote_unlocking_btn,
              R2.id.smart_lock_pos_btn, R2.id.unbind_smart_lock_btn, R2.id.smart_lock_name_btn, R2.id.smart_lock_info_btn,
              R2.id.smart_lock_guest_set_btn, R2.id.smart_lock_date_set_btn, R2.id.smart_lock_alarm_btn})
    public void UIClick(View view) {
        // One handler serves every bound click target. Ids are compared in a chain, and an
        // unmatched id does nothing.
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.smart_lock_name_btn) {
            openNameSetting();
        } else if (id == R.id.smart_lock_info_btn) {
            openInfo();
        } else if (id == R.id.smart_lock_tmp_pwd_btn) {
            openTempPassword();
        } else if (id == R.id.smart_lock_remote_unlocking_btn) {
            openRemoteUnlocking();
        } else if (id == R.id.smart_lock_pos_btn) {
            openPosLinkage();
        } else if (id == R.id.unbind_smart_lock_btn) {
            showUnbindDialog();
        } else if (id == R.id.smart_lock_guest_set_btn) {
            openGuestList();
        } else if (id == R.id.smart_lock_date_set_btn) {
            openDateSetting();
        } else if (id == R.id.smart_lock_alarm_btn) {
            startActivity(new Intent(IpcLockSettingActivity.this, IpcLockAlarmActivity.class));
        }
    }

    //名称修改
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the name screen's result is handled, using request code 257, the same code
        // openNameSetting uses. The new name comes in the "newName" extra and only updates the
        // label, not ipcLock.
        if (requestCode == 257 && resultCode == RESULT_OK && data != null) {
            String newName = data.getStringExtra("newName");
            smartLockNameTv.setText(newName);
        }
    }

    //打开名称修改页面
    private void openNameSetting() {
        Intent intent = new Intent(this, IpcLockNameSettingActivity.class);
        // This request code must match the check in onActivityResult.
        startActivityForResult(intent, 257);
    }

    //打开信息页面
    private void openInfo() {
        Intent intent = new Intent(this, IpcLockInfoActivity.class);
        startActivity(intent);
    }

    // 打开日期设置
    private void openDateSetting() {
        startActivity(new Intent(this, IpcLockDateSettingActivity.class));
    }

    // 打开访客列表管理
    private void openGuestList() {
        startActivity(new Intent(this, IpcLockGuestListActivity.class));
    }

    //打开临时密码页面
    private void openTempPassword() {
        Intent intent = new Intent();
        // Remaining temporary-password time is the stored duration minus the time passed since the
        // stored timestamp, with localTime being getCurrentTime divided by 1000. For example, time
        // "600", timestamp "1000" and localTime 1300 give 600 - (1300 - 1000) = 300. If the flag
        // is not 1 or either string is blank, the value stays 0.
        long remainTime = 0L;
        if (ipcLock.getBTempPwd() == 1 && !StringUtils.isBlank(ipcLock.getTime())
                && !StringUtils.isBlank(ipcLock.getTimeStamp())) {
            long localTime = TimeUtils.getCurrentTime()/1000;
            remainTime = Long.parseLong(ipcLock.getTime()) - (localTime - Long.parseLong(ipcLock.getTimeStamp()));
        }
        // A positive remainder passes gesture type 2. Zero or less clears the flag, deletes the
        // stored lock row by uid and passes type 1.
        if (remainTime > 0) {
            intent.putExtra("smart_lock_gesture_type", 2);
        } else {
            ipcLock.setBTempPwd(0);
            DBHelper.getInstance().deleteSmartLockById(ipcLock.getUid());
            intent.putExtra("smart_lock_gesture_type", 1);
        }
        // A missing or empty gesture password for the current user opens CreateGestureActivity;
        // otherwise GestureLoginActivity opens. The type extra travels with either screen.
        String gesture = gesturePrefs.getString("GesturePassword" + UserConfig.getCurrentUsername());
        if (gesture == null || "".equals(gesture)) {
            intent.setClass(this, CreateGestureActivity.class);
        } else {
            intent.setClass(this, GestureLoginActivity.class);
        }
        startActivity(intent);
    }

    //打开远程开锁页面
    private void openRemoteUnlocking() {
        Intent intent = new Intent();
        // Same gesture-screen choice as openTempPassword, but always with type 3.
        String gesture = gesturePrefs.getString("GesturePassword" + UserConfig.getCurrentUsername());
        if (gesture == null || "".equals(gesture)) {
            intent.setClass(this, CreateGestureActivity.class);
        } else {
            intent.setClass(this, GestureLoginActivity.class);
        }
        intent.putExtra("smart_lock_gesture_type", 3);
        startActivity(intent);
    }

    //打开PosLink页面
    private void openPosLinkage() {
        startActivity(new Intent(this, IpcLockPosLinkageActivity.class));
    }

    private void showUnbindDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.smart_lock_unbind))
                .positiveText(getString(R.string.confirm)).negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The progress stays up until an unbind_resp, a send failure or a
                        // connection failure dismisses it.
                        showProgress();
                        String commandString;
                        commandString = IpcJsonCodec.toUnbindLockJson(ipcLock);
                        sendSmartLockCommand(commandString);
                    }
                }).build();
        // The dialog is shown only while the activity is not finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Each toggle stores the requested state in pushState and sends it straight away. The switch
     * is set again from pushState only when push_resp reports success.
     */
    private SwitchView.SwitchStateListener stateChangedListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchOn(SwitchView v) {
            pushState = 1;
            String commandString;
            commandString = IpcJsonCodec.toPushSwitchJson(ipcLock, pushState);
            sendSmartLockCommand(commandString);
        }

        @Override
        public void onSwitchOff(SwitchView v) {
            pushState = 0;
            String commandString;
            commandString = IpcJsonCodec.toPushSwitchJson(ipcLock, pushState);
            sendSmartLockCommand(commandString);
        }
    };

    private void sendSmartLockCommand(final String jsonData) {
        com.f.a.f.a((Object) ("----IpcLockSettingActivity---setSmartLock = " + jsonData));
        // Without a camera nothing is sent and ioctrlPending stays unchanged. Otherwise the JSON
        // goes out as IOCtrl type 33305, with the string "null" as the second argument.
        if ((camera != null)) {
            ioctrlPending = true;
            camera.sendIOCtrl(33305, AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(jsonData, "null"));
        }
    }

    //注册，监听变化回调
    private void registerResultListener() {
        // Results arrive under this event name. onIndexSelected posts to the same name, so its
        // result also passes through handleSmartLockResult.
        rxManager.onWithLifecycle("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", new b.c.b_2() {
            @Override
            public void call(Object o) {
                handleSmartLockResult((ISmartLockResult) o);
            }

            public void handleSmartLockResult(final ISmartLockResult result) {
                // Results that arrive while the activity is finishing are ignored.
                if (isFinishing() ) {
                    return;
                }
                com.f.a.f.a((Object) ("----IpcLockSettingActivity---result type = " + result.getType()));
                com.f.a.f.a((Object) ("----IpcLockSettingActivity---json Data = " + result.getJsonData()));
                // The result's state type goes to dismissAndCheckTimeout. When that returns true,
                // nothing else is done with this result.
                if (dismissAndCheckTimeout(result.getStateType())) {
                    return;
                }
                String type = result.getType();
                if (type.equals("push_resp")) {
                    // State 1 is success and 0 is failure. Any other state shows nothing.
                    int state = MessageBuilder.getState(result.getJsonData());
                    if (state == 1) {
                        switch (pushState) {
                            case 0:
                                smartLockPushSwitch.setOpened(false);
                                break;
                            case 1:
                                smartLockPushSwitch.setOpened(true);
                                break;
                        }
                        showErrorToast(R.string.set_success);
                    } else if (state == 0) {
                        showErrorToast(R.string.set_failed);
                    }
                } else if (type.equals("unbind_resp")) {
                    int state = MessageBuilder.getState(result.getJsonData());
                    // The progress from the unbind dialog is dismissed whatever the state.
                    dismissProgress();
                    if (state == 1) {
                        SnackbarHelper.makeShort(smartLockPushSwitch,
                                        getString(R.string.set_success))
                                .show2();
                        // On success both this screen and NetworkIpcLockMainActivity are finished
                        // through AppManager.
                        AppManager.getInstance().finishActivity(IpcLockSettingActivity.this);
                        AppManager.getInstance().finishActivityByClass(NetworkIpcLockMainActivity.class);
                    } else if (state == 0) {
                        SnackbarHelper.makeShort(smartLockPushSwitch, getString(R.string.set_failed))
                                .setErrorBackground().show2();
                    }
                } else if (type.equals("temp_pwd_use_resp")) {
                    int state = MessageBuilder.getState(result.getJsonData());
                    // The temporary-password fields are cleared only when the response's lid
                    // equals this lock's uid. A null lid, another lock's id or a non-1 state
                    // leaves them as they are.
                    if (state == 1) {
                        String lid = MessageBuilder.getLid(result.getJsonData());
                        if (lid != null && lid.equals(ipcLock.getUid())) {
                            ipcLock.setBTempPwd(0);
                            ipcLock.setTime("0");
                            ipcLock.setTimeStamp("0");
                        }
                    }
                }
            }
        }, this);
    }

    @Override
    public void onIndexSelected(int view) {
        // Index 1 posts an unbind_resp with state type -999 to the lock result event. Other
        // indexes do nothing.
        if (view == 1) {
            ISmartLockResult result = new ISmartLockResult();
            result.setType("unbind_resp");
            result.setStateType(-999);
            RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", result);
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        // Only callbacks for this activity's camera uid are handled.
        if (camera != null && camera.getUid().equals(uid) ) {
            int type = ioCtrlSet.IOCtrlType;
            switch (type) {
                case 33309:
                case 33305:
                    // Types 33309 and 33305 share this path. Only the first success after a send
                    // calls subscribeWithTimeout with 20, 1 and this activity; repeats are ignored
                    // until another command sets the flag.
                    if (ioctrlPending) {
                        ioctrlPending = false;
                        subscribeWithTimeout(20, 1, this);
                    }
                    break;
            }
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            int type = ioCtrlSet.IOCtrlType;
            switch (type) {
                case 33309:
                case 33305:
                    // A failed send of either type dismisses the progress and shows the failed
                    // snackbar anchored on the switch.
                    dismissProgress();
                    SnackbarHelper.makeShort(smartLockPushSwitch, getString(R.string.set_failed)).setErrorBackground().show2();
                    break;
            }
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        // Only a connection failure of this camera's uid dismisses the progress and shows the
        // unconnected message.
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }
}
