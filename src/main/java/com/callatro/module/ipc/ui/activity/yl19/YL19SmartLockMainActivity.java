/*
 * Runs the main screen of a remote door lock: it shows connection state and battery level, and
 * turns grid-tile and toolbar taps into socket requests built by IpcJsonCodec and sent through
 * SocketDispatcher. Replies come back as named rxManager events registered once in onCreate; their
 * handlers update lockReady, the status text and the dialogs. The lockReady flag and a
 * WakeupConnectManager state between 6 and 10 must both hold before any lock action is sent.
 * Requests that expect a reply arm subscribeWithTimeout with this activity as listener, and the
 * reply handlers call cancelTimeout. The codes 1, 2 and 3 passed as its second argument match the
 * cases of onIndexSelected.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.YL19SmartLock;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.net.SocketDispatcher;
import com.callatro.lib.common.service.LockResultDispatcher;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.common.utils.WakeupConnectManager;
import com.callatro.lib.common.widget.BatteryView;
import com.callatro.lib.common.widget.gridpasswordview.GridPasswordView;
import com.callatro.lib.offlinelock.GenerateTempPwdActivity;
import com.callatro.module.ipc.adapter.yl19.LockMainFunctionAdapter;
import com.callatro.module.ipc.bean.yl19lock.LockMainFunctionBean;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.ui.activity.FirmwareReminderActivity;
import com.callatro.smartcam.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class YL19SmartLockMainActivity extends FirmwareReminderActivity implements IndexListener {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.unlock_btn)
    ImageView unlockBtn;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.smart_lock_setting_iv)
    ImageView settingIV;
    @BindView(R.id.smart_lock_record_iv)
    ImageView recordIV;
    @BindView(R.id.connect_description)
    TextView connectStatusTV;
    @BindView(R.id.lock_exception_hint)
    TextView lockExceptionHint;
    @BindView(R.id.tv_battery)
    TextView batteryText;
    @BindView(R.id.battery_view)
    BatteryView batteryView;

    /**
     * Normal-password dialog that accepts 4 or 6 digits; showUnlockPwdDialog builds a new one on
     * each call and replaces this reference.
     */
    private MaterialDialog unlockPwdDialog;
    /**
     * Loaded once in initViews; playUnlockAnimation starts it, and it is cancelled on an unlock
     * result, on the locked-out reply (code 4) and in onDestroy.
     */
    private Animator unlockAnimator;
    /**
     * Current device taken from AppContext in initData; every handler reads its uid, master flag
     * and socket-server choice, so it must be set before any tap or event arrives.
     */
    private Camera camera;
    /**
     * The four grid tiles. The click handler switches on each tile's type, not its position, so
     * reordering the list keeps each tile's action.
     */
    private List<LockMainFunctionBean> lockFunctions = new ArrayList<>();
    /**
     * Set true only by showLockPower once AppContext holds a YL19SmartLock; cleared on a failed
     * login, the no-power reply, timeout code 2 and onDestroy.
     */
    private boolean lockReady = false;

    @Override
    protected int getLayoutId2() {
        return R.layout.camera_lock_activity_smart_lock_main;
    }

    @Override
    protected void initViews() {
        // If this returns null, playUnlockAnimation skips the animation but still arms the unlock
        // timeout.
        unlockAnimator = AnimatorInflater.loadAnimator(this,R.anim.speaker_anim);

        // Types 0 to 3 match the cases in itemClickListener: 0 one-key unlock, 1 normal-password
        // unlock, 2 temporary-password generation, 3 temporary-password unlock.
        lockFunctions.add(new LockMainFunctionBean(0, R.drawable.common_ic_one_key_unlock, getString(R.string.ble_lock_unlock_direct)));
        lockFunctions.add(new LockMainFunctionBean(1, R.drawable.common_ic_normal_pwd_unlock, getString(R.string.ble_lock_unlock_type_normal_pwd)));
        lockFunctions.add(new LockMainFunctionBean(2, R.drawable.common_ic_temp_pwd_generate, getString(R.string.ble_lock_tmp_pwd_generate)));
        lockFunctions.add(new LockMainFunctionBean(3, R.drawable.common_ic_temp_pwd_unlock, getString(R.string.ble_lock_tmp_pwd_unlock)));
        LockMainFunctionAdapter adapter = new LockMainFunctionAdapter(lockFunctions);
        // The cast assumes the RecyclerView's default animator, which is a SimpleItemAnimator;
        // turning change animations off stops the cross-fade when a tile changes.
        @SuppressWarnings("ConstantConditions")
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        simpleItemAnimator.setSupportsChangeAnimations(false);
        // Two columns lay the four tiles out as a 2 by 2 grid.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * The offline check runs first, so an offline device gets the offline error instead of the
     * wait message. After that, the state must be from 6 to 10 inclusive and lockReady true. For
     * example, state 5 (connecting) or a lock whose login has not finished only shows the
     * wait-status snackbar.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            int connectState = WakeupConnectManager.getInstance().getState();
            if (camera.isLiteOsOffline()) {
                SnackbarHelper.makeLong(unlockBtn, getString(R.string.con_error_device_offline)).setErrorBackground().show2();
                return;
            }
            if (connectState >= 6 && connectState <= 10 && lockReady) {
                switch (lockFunctions.get(position).getType()) {
                    case 0:
                        // Only the master account (isMaster 1) may use one-key unlock; any other
                        // account gets a warning and nothing is sent.
                        if (camera.getIsMaster() == 1) {
                            playUnlockAnimation(R.drawable.common_ic_one_key_unlock);

                            // The animation and its timeout are armed before either send. With a
                            // cached cloud password for this uid, the unlock request goes out at
                            // once. Otherwise only an info request is sent, and the get_cloud_pwd
                            // handler sends the unlock when it receives a non-empty password.
                            String pwd = LockResultDispatcher.getCloudPwd(camera.getUid());
                            if (!TextUtils.isEmpty(pwd)) {
                                SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toUnlockRequest(camera.getUid(), UserConfig.getUserId(), TimeUtils.getCurrentTime(), pwd));
                            } else {
                                SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toInfoRequest(camera.getUid(), UserConfig.getUserId()));
                            }
                        } else {
                            SnackbarHelper.makeLong(unlockBtn, getString(R.string.access_not_main_account)).setWarningBackground().show2();
                        }
                        break;
                    case 1:
                        showUnlockPwdDialog();
                        break;
                    case 2:
                        startActivity(new Intent(YL19SmartLockMainActivity.this, GenerateTempPwdActivity.class));
                        break;
                    case 3:
                        showTempPwdDialog();
                        break;

                    default:
                        break;
                }
            } else {
                SnackbarHelper.makeLong(unlockBtn, getString(R.string.ble_lock_wait_status)).setWarningBackground().show2();
            }
        }
    };

    @Override
    protected void initData() {
        // Every other method dereferences camera, so a null current camera would fail first at
        // getName in onStart.
        camera = AppContext.getInstance().getCurrentCamera();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers with AppManager; onBackPressed removes it with finishActivity. Listeners are
        // registered here rather than in onStart, so each instance subscribes only once.
        AppManager.getInstance().pushActivity(this);
        registerSocketListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // An offline device skips the connection-state query entirely and shows the offline
        // layout.
        toolbarTitle.setText(camera.getName());
        // 显示连接状态
        if (camera.isLiteOsOffline()) {
            showDeviceOffline();
        } else {
            refreshConnectState();
        }
    }

    /**
     * Maps the manager state to status text. State 1 also asks the manager for the camera state; 2
     * to 5 show connecting; 11 shows not connected; any other value leaves the text as it is.
     * States 6 to 10 count as connected. If no lock info is cached yet, a non-cancelable progress
     * is shown, timeout code 2 is armed with 20, and a login request is sent; the
     * lock_login_authentication handler later dismisses the progress and cancels the timeout.
     */
    private void refreshConnectState() {
        int connectState = WakeupConnectManager.getInstance().getState();
        com.f.a.f.a("WakeupConnectManager connectState = " + connectState);
        switch (connectState) {
            case 1:
                WakeupConnectManager.getInstance().requestCameraState();
                connectStatusTV.setText(getString(R.string.ble_lock_status_not_connect));
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                connectStatusTV.setText(getString(R.string.ble_lock_status_connecting));
                break;
            case 6://已连接
            case 7:
            case 8:
            case 9:
            case 10:
                if (AppContext.getInstance().getYl19SmartLock() == null) {
                    showProgressWithMessage(getString(R.string.smart_lock_connecting), false);
                    subscribeWithTimeout(20, 2, this);
                    SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toLoginRequest(camera.getUid(), UserConfig.getUserId(), TimeUtils.getCurrentTime()));
                } else {
                    showLockPower();
                }
                break;
            case 11://未连接
                connectStatusTV.setText(getString(R.string.ble_lock_status_not_connect));
                break;

            default:
                break;
        }
    }

    // 设备不在线显示
    private void showDeviceOffline() {
        connectStatusTV.setText(getString(R.string.ble_lock_status_not_connect));

        // 显示异常提示
        com.d.a.b.a_2.g(lockExceptionHint).call(true);
        lockExceptionHint.setText(R.string.con_error_device_offline);

        com.d.a.b.a_2.a(batteryView, View.INVISIBLE).call(true);
        // The battery is drawn empty, and its label shows the not-connected text instead of a
        // percentage.
        batteryView.setPower(0);
        batteryText.setText(R.string.ble_lock_status_not_connect);
    }

    /**
     * Each listener casts the event payload to Integer or String, so a payload of another type
     * throws ClassCastException. Every handler returns early once the activity is finishing.
     */
    private void registerSocketListeners() {
        // socket连接
        rxManager.on("ipc_socket_connect", new b.c.b_2() {
            @Override
            public void call(Object o) {
                onEvent((Integer) o);
            }

            // On a socket connect event, the login is sent again only if no lock info is cached,
            // so a screen that already holds lock info does not log in twice.
            public void onEvent(Integer splitScreenStatus) {
                if (isFinishing()) {
                    return;
                }
                if (AppContext.getInstance().getYl19SmartLock() == null) {
                    SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toLoginRequest(camera.getUid(), UserConfig.getUserId(), TimeUtils.getCurrentTime()));
                }
            }
        });

        // 登录认证
        rxManager.on("lock_login_authentication", new b.c.b_2() {
            @Override
            public void call(Object o) {
                onEvent((Integer) o);
            }

            // Login reply: 0 redraws the battery through showLockPower, which also sets lockReady.
            // 6 means the lock has no power and shows a 1% battery with a hint. Any other code
            // offers a retry dialog.
            public void onEvent(Integer lockEvent) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                cancelTimeout();
                if (lockEvent == 0) {
                    showLockPower();
                } else if (lockEvent == 6) {
                    lockReady = false;
                    connectStatusTV.setText(getString(R.string.ble_lock_status_not_connect));

                    // 显示异常提示
                    com.d.a.b.a_2.g(lockExceptionHint).call(true);
                    lockExceptionHint.setText(R.string.ble_lock_no_power);

                    // 显示电池电量
                    com.d.a.b.a_2.a(batteryView, View.INVISIBLE).call(true);
                    batteryView.setPower(1);
                    // The "%s" format passes the concatenated string through unchanged, giving
                    // "1%".
                    batteryText.setText(String.format(Locale.ENGLISH, "%s", 1 + "%"));
                } else {
                    lockReady = false;
                    connectStatusTV.setText(getString(R.string.ble_lock_status_not_connect));
                    showLoginAuthFailed();
                }
            }
        });

        // 管理员权限校验
        rxManager.on("admin_authentication", new b.c.b_2() {
            @Override
            public void call(Object o) {
                onEvent((Integer) o);
            }

            // Admin-password reply: 0 opens settings, 1 shows an error, and 3 and 4 show a hint
            // dialog whose confirm opens settings only for 3. The status text is set to connected
            // after every code, including unknown ones.
            public void onEvent(Integer lockEvent) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                cancelTimeout();
                switch (lockEvent) {
                    case 0://初始化成功 跳转到设置界面
                        startActivity(new Intent(YL19SmartLockMainActivity.this, YL19SmartLockSettingActivity.class));
                        break;
                    case 1://失败
                        SnackbarHelper.makeLong(unlockBtn, getString(R.string.ble_lock_admin_auth_failed)).setErrorBackground().show2();
                        break;
                    case 3:
                        showInitialPwdHintWithSetting(lockEvent);
                        break;
                    case 4:
                        showInitialPwdHintWithSetting(lockEvent);
                        break;
                    default:
                        break;
                }
                connectStatusTV.setText(getString(R.string.ble_lock_status_connected));

            }
        });

        // 获取密码
        rxManager.on("get_cloud_pwd", new b.c.b_2() {
            @Override
            public void call(Object o) {
                onEvent((String) o);
            }

            // A null or empty password shows the unlock-failed toast and sends nothing. Progress
            // and any pending timeout are cleared before either branch.
            public void onEvent(String pwd) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                cancelTimeout();
                if (!TextUtils.isEmpty(pwd)) {
                    SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toUnlockRequest(camera.getUid(), UserConfig.getUserId(), TimeUtils.getCurrentTime(), pwd));
                } else {
                    BaseActivity.showFailToast(getString(R.string.ble_lock_ble_unlock_failed), R.drawable.common_ic_toast_failed);
                }
            }
        });

        // 普通密码解锁
        rxManager.on("pwd_unlock", new b.c.b_2() {
            @Override
            public void call(Object o) {
                onEvent((Integer) o);
            }

            // Unlock reply: 0 reports success and 1 failure. 3 reports success and also warns that
            // the initial password is still in use. 4 stops the animation and shows the locked
            // hint without a result toast.
            public void onEvent(Integer lockEvent) {
                if (isFinishing()) {
                    return;
                }
                cancelTimeout();
                switch (lockEvent) {
                    case 0://成功
                        showUnlockResult(11);
                        break;
                    case 1://未知错误
                        showUnlockResult(22);
                        break;
                    case 3:
                        showUnlockResult(11);
                        showInitialPwdHint(lockEvent);
                        break;
                    case 4:
                        if (unlockAnimator != null) {
                            unlockAnimator.cancel();
                        }
                        showInitialPwdHint(lockEvent);
                        break;
                    default:
                        break;
                }
            }
        });

        // app收到推送，回复恢复出厂
        rxManager.on("push_reset", new b.c.b_2() {
            @Override
            public void call(Object o) {
                onEvent((Integer) o);
            }

            // A factory-reset event only shows an information dialog; lockReady and the cached
            // lock are left unchanged.
            public void onEvent(Integer lockEvent) {
                if (isFinishing()) {
                    return;
                }
                showFactoryResetDialog();
            }
        });
    }

    /**
     * 显示智能锁电池电量
     */
    private void showLockPower() {
        // Does nothing when no lock is cached, so lockReady keeps its current value. Below 30 the
        // low-power hint is shown: for example, power 25 shows "25%" plus the hint, while power 30
        // shows only "30%".
        YL19SmartLock lock = AppContext.getInstance().getYl19SmartLock();
        if (lock != null) {
            lockReady = true;

            // 显示电池电量
            com.d.a.b.a_2.a(batteryView, View.INVISIBLE).call(true);
            int power = lock.getPower();
            batteryView.setPower(power);
            batteryText.setText(String.format(Locale.ENGLISH, "%s", power + "%"));

            connectStatusTV.setText(getString(R.string.ble_lock_status_connected));

            if (power < 30) {
                com.d.a.b.a_2.g(lockExceptionHint).call(true);
                lockExceptionHint.setText(R.string.ble_lock_low_power);
            }
        }
    }

    @OnClick({R.id.toolbar_back, R.id.smart_lock_setting_iv, R.id.smart_lock_record_iv})
    public void UIClick(View view) {
        int connectState = WakeupConnectManager.getInstance().getState();
        if (view.getId() == R.id.toolbar_back) {
            onBackPressed();
        } else if (view.getId() == R.id.smart_lock_setting_iv) {
            if (!camera.isLiteOsOffline() && connectState >= 6 && connectState <= 10 && lockReady) {
                showAdminPwdDialog();
            } else if (camera.isLiteOsOffline()) {
                SnackbarHelper.makeLong(unlockBtn, getString(R.string.con_error_device_offline)).setErrorBackground().show2();
            } else {
                SnackbarHelper.makeLong(unlockBtn, getString(R.string.ble_lock_wait_status)).setWarningBackground().show2();
            }
        } else if (view.getId() == R.id.smart_lock_record_iv) {
            if (camera.getIsMaster() == 1) {
                startActivity(new Intent(this, YL19SmartLockUnlockRecordCloudActivity.class));
            } else {
                SnackbarHelper.makeLong(unlockBtn, getString(R.string.access_not_main_account)).setWarningBackground().show2();
            }
        }
    }

    /**
     * Type 5 selects the 8-digit temporary-password layout in showPasswordDialog.
     */
    private void showTempPwdDialog() {
        showPasswordDialog((short) 5);
    }

    /**
     * Type 3 selects the 6-digit admin-password layout, and onPasswordEntered then arms timeout
     * code 3.
     */
    private void showAdminPwdDialog() {
        showPasswordDialog((short) 3);
    }

    /**
     * Latest dialog from showPasswordDialog, kept so that onPasswordEntered can dismiss it; each
     * new call replaces it.
     */
    private MaterialDialog dialog;

    // type: 3 管理员密码, 4 普通解锁密码, 5 临时密码
    private void showPasswordDialog(final short type) {
        int title = 0;
        int layoutId = 0;

        if (type == 3) {
            title = R.string.ble_lock_admin_pwd_hint;
            layoutId = R.layout.camera_lock_pwd_pop_6;
        } else if (type == 4) {
            title = R.string.ble_lock_unlock_pwd_hint;
            layoutId = R.layout.camera_lock_pwd_pop_6;
        } else if (type == 5) {
            title = R.string.ble_lock_temp_pwd_hint;
            layoutId = R.layout.camera_lock_pwd_pop_8;
        }

        dialog = new MaterialDialog.Builder(this)
                .customView(layoutId, true)
                .title(title)
                .inputType(InputType.TYPE_CLASS_NUMBER).build();
        View view = Objects.requireNonNull(dialog.getCustomView());
        final GridPasswordView passwordView = (GridPasswordView) view.findViewById(R.id.ble_password_view);
        TextView reminder = (TextView) view.findViewById(R.id.pwd_reminder);
        final TextView okButton = (TextView) view.findViewById(R.id.ble_password_ok);

        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // OK is enabled only at the exact length: 6 digits for types 3 and 4, 8 for type
                // 5. For example, 5 digits typed into the admin dialog leave it disabled.
                if (type == 3 || type == 4) {
                    if (psw.length() == 6) {
                        okButton.setEnabled(true);
                    } else {
                        okButton.setEnabled(false);
                    }
                } else if (type == 5) {
                    if (psw.length() == 8) {
                        okButton.setEnabled(true);
                    } else {
                        okButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void onInputFinish(String psw) {
                // Filling every cell submits without pressing OK. Both paths go through
                // onPasswordEntered, which dismisses the dialog first.
                onPasswordEntered(type, psw);
            }
        });

        if (type == 3 || type == 4) {
            reminder.setText(R.string.ble_lock_pwd_hint_6);
        } else if (type == 5) {
            reminder.setText(R.string.ble_lock_pwd_hint_8);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String psw = passwordView.getPassWord();
                onPasswordEntered(type, psw);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Input focus is requested 200 ms after the dialog reports it is shown, not in the
                // same call.
                passwordView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        passwordView.requestInputFocus();
                    }
                }, 200);
            }
        });
        dialog.show();
        // Disabled after show, so OK starts greyed out until the listener sees a full-length
        // entry.
        okButton.setEnabled(false);
    }

    /**
     * Type 3 shows progress, arms timeout code 3 and sends the admin password, which the
     * admin_authentication handler answers. Type 4 plays the animation, which arms code 1, and
     * sends the password with its length. Type 5 plays the animation and sends the temporary
     * password.
     */
    private void onPasswordEntered(short type, String psw) {
        dialog.dismiss();

        if (type == 3) {
            showProgress();
            subscribeWithTimeout(10, 3, this);
            SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toPasswordRequest(camera.getUid(), UserConfig.getUserId(), TimeUtils.getCurrentTime(), psw));
        } else if (type == 4) {
            playUnlockAnimation(R.drawable.common_ic_normal_pwd_unlock);

            int length = psw.length();
            SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toPasswordLengthRequest(camera.getUid(), UserConfig.getUserId(), TimeUtils.getCurrentTime(), psw, length));
        } else if (type == 5) {
            playUnlockAnimation(R.drawable.common_ic_temp_pwd_unlock);

            SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toPasswordUpdateRequest(camera.getUid(), UserConfig.getUserId(), TimeUtils.getCurrentTime(), psw));
        }
    }

    /**
     * autoDismiss(false) keeps the dialog open after an invalid entry, so its field can be cleared
     * for a retry. Accepted input is exactly 4 digits with no 0, 7, 8 or 9, or exactly 6 digits of
     * any kind. For example, "1234" is sent with length 4, while "1290" and "12345" are cleared
     * with an error toast.
     */
    private void showUnlockPwdDialog() {
        unlockPwdDialog = new MaterialDialog.Builder(this)
                .title(R.string.ble_lock_unlock_pwd_hint)
                .content(R.string.ble_lock_pwd_hint_4_6)
                .positiveText(R.string.confirm)
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                .inputRangeRes(4, 6, R.color.common_red)
                .autoDismiss(false)
                .input(getString(R.string.ble_lock_pwd_hint_4_6), null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        com.f.a.f.a("--showUnlockPwdDialog--input changed");
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String pwd = Objects.requireNonNull(dialog.getInputEditText()).getText().toString();
                        com.f.a.f.a("--showUnlockPwdDialog--pwd entered");
                        if (!TextUtils.isEmpty(pwd) && pwd.length() == 4 && !pwd.contains("0") && !pwd.contains("7") && !pwd.contains("8") && !pwd.contains("9")) {
                            dialog.dismiss();
                            SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toPasswordLengthRequest(camera.getUid(), UserConfig.getUserId(), TimeUtils.getCurrentTime(), pwd, 4));
                            playUnlockAnimation(R.drawable.common_ic_normal_pwd_unlock);
                        } else if (!TextUtils.isEmpty(pwd) && pwd.length() == 6) {
                            dialog.dismiss();
                            SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toPasswordLengthRequest(camera.getUid(), UserConfig.getUserId(), TimeUtils.getCurrentTime(), pwd, 6));
                            playUnlockAnimation(R.drawable.common_ic_normal_pwd_unlock);
                        } else {
                            dialog.getInputEditText().getText().clear();
                            BaseActivity.showErrorToast(R.string.smart_lock_pwd_invalid);
                        }
                    }
                }).build();
        // The dialog is always built, but it is shown only while the activity is not finishing.
        if (isFinishing()) {
            return;
        }
        if (!unlockPwdDialog.isShowing()) {
            unlockPwdDialog.show();
        }
    }

    /**
     * Code 4 selects the locked hint; 3 and any other code select the initial-password hint. The
     * dialog cannot be cancelled, so only confirm closes it.
     */
    private void showInitialPwdHint(final int lockEvent) {
        String hint;
        if (lockEvent == 3) {
            hint = getString(R.string.ble_lock_initial_password_hint);
        } else if (lockEvent == 4) {
            hint = getString(R.string.ble_lock_password_locked_hint_new);
        } else {
            hint = getString(R.string.ble_lock_initial_password_hint);
        }

        MaterialDialog locationReminderDialog = new MaterialDialog.Builder(this)
                .title(R.string.warm_reminder)
                .content(hint)
                .positiveText(R.string.confirm)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .build();
        if (isFinishing()) {
            return;
        }
        if (!locationReminderDialog.isShowing()) {
            locationReminderDialog.show();
        }
    }

    /**
     * Uses the same text choice as showInitialPwdHint, but confirm opens settings only for code 3;
     * for code 4 it just closes.
     */
    private void showInitialPwdHintWithSetting(final int lockEvent) {
        String hint;
        if (lockEvent == 3) {
            hint = getString(R.string.ble_lock_initial_password_hint);
        } else if (lockEvent == 4) {
            hint = getString(R.string.ble_lock_password_locked_hint_new);
        } else {
            hint = getString(R.string.ble_lock_initial_password_hint);
        }

        MaterialDialog locationReminderDialog = new MaterialDialog.Builder(this)
                .title(R.string.warm_reminder)
                .content(hint)
                .positiveText(R.string.confirm)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (lockEvent == 3) {
                            startActivity(new Intent(YL19SmartLockMainActivity.this, YL19SmartLockSettingActivity.class));
                        }
                    }
                })
                .build();
        if (isFinishing()) {
            return;
        }
        if (!locationReminderDialog.isShowing()) {
            locationReminderDialog.show();
        }
    }

    private void showLoginAuthFailed() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.message)
                .content(R.string.ble_lock_login_auth_failed)
                .positiveText(R.string.strNotificationClickToRetry)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The retry arms no timeout; the progress is removed only when the
                        // lock_login_authentication handler runs.
                        showProgress();
                        SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toLoginRequest(camera.getUid(), UserConfig.getUserId(), TimeUtils.getCurrentTime()));
                    }
                })
                .build();
        if (isFinishing()) {
            return;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void showFactoryResetDialog() {
        MaterialDialog factoryReset = new MaterialDialog.Builder(this)
                .title(R.string.message)
                .content(R.string.ble_lock_has_been_factory_rest)
                .positiveText(R.string.confirm)
                .build();
        if (isFinishing()) {
            return;
        }
        if (!factoryReset.isShowing()) {
            factoryReset.show();
        }
    }

    /**
     * Swaps the unlock button image to the tapped tile's icon before animating. The code-1 timeout
     * with 10 is armed even without an animator, so a missing reply ends in onIndexSelected(1) and
     * then showUnlockResult(33).
     */
    private void playUnlockAnimation(int drawableId) {
        if (unlockAnimator != null) {
            unlockBtn.setImageResource(drawableId);
            unlockAnimator.setTarget(unlockBtn);
            unlockAnimator.start();
        }

        subscribeWithTimeout(10, 1, this);
    }

    /**
     * Result codes are local to this class: 11 success, 22 failure, 33 timeout. The logo is
     * restored and the animation stopped before the toast, and any other code shows no toast.
     */
    private void showUnlockResult(int unlockResultCode) {
        dismissProgress();
        unlockBtn.setImageResource(R.drawable.ble_lock_app_logo);
        if (unlockAnimator != null) {
            unlockAnimator.cancel();
        }
        switch (unlockResultCode) {
            case 11:
                showFailToast(getString(R.string.ble_lock_ble_unlock_success), R.drawable.common_ic_toast_success);
                break;
            case 22:
                showFailToast(getString(R.string.ble_lock_ble_unlock_failed), R.drawable.common_ic_toast_failed);
                break;
            case 33:
                showFailToast(getString(R.string.ble_lock_ble_unlock_timeout), R.drawable.common_ic_toast_failed);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Removes the activity from AppManager before the default back handling finishes it.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Result 3003 is set on every finish path, including back.
        setResult(3003);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels without a null check, so it relies on initViews having loaded the animator.
        unlockAnimator.cancel();
        lockReady = false;
        // Clearing the cached lock means the next visit has no lock info, so refreshConnectState
        // sends a fresh login.
        AppContext.getInstance().setYl19SmartLock(null);
    }

    @Override
    public void onIndexSelected(int event) {
        dismissProgress();

        switch (event) {
            case 1:
                showUnlockResult(33);
                break;
            case 2:
                lockReady = false;
                SnackbarHelper.makeLong(unlockBtn, getString(R.string.socket_connect_error)).setErrorBackground().show2();
                break;
            case 3:
                SnackbarHelper.makeLong(unlockBtn, getString(R.string.ble_lock_admin_auth_failed)).setErrorBackground().show2();
                break;

            default:
                break;
        }

    }
}
