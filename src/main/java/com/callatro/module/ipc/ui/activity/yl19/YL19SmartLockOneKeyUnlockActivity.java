/*
 * Runs a one-key unlock screen for a lock and walks it from wake-up to an unlock result through
 * events posted on rxManager. onStart starts LiteOsConnectService if it is not running and asks
 * WakeupConnectManager for the camera state. Percent events move the bar, and at "30%" a login
 * request goes out. A login result of 0 leads to sendUnlockRequest, which sends an unlock request
 * with the cached cloud password or asks for device info. The get_cloud_pwd and pwd_unlock events
 * then show success or failure. The camera field and the bar's value are the shared state: a value
 * of 100 marks success, and the power-off listener reads it.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.LiteOsStatus;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.net.SocketDispatcher;
import com.callatro.lib.common.service.LockResultDispatcher;
import com.callatro.lib.common.utils.AppStateUtils;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.common.utils.WakeupConnectManager;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.config.IpcConfig;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.ui.activity.FirmwareReminderActivity;
import com.callatro.module.ipc.ui.activity.liteos.LiteOsConnectService;

import java.util.Locale;

/**
 * ARouter can open this page by this path string.
 */
@Route(path = "/camera/YL19SmartLockOneKeyUnlockActivity")
public class YL19SmartLockOneKeyUnlockActivity extends FirmwareReminderActivity implements IndexListener {

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;

    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R2.id.retry_btn)
    TextView retryBtn;

    @BindView(R2.id.unlock_progress)
    ProgressBar unlockProgress;

    @BindView(R2.id.one_key_unlock_status_img)
    ImageView oneKeyUnlockStatusImg;

    @BindView(R2.id.unlock_status_txt)
    TextView unlockStatusTxt;

    @BindView(R2.id.progress_text)
    TextView progressText;

    /**
     * Set in initData from AppContext. Every socket request and the uid checks in the power-on and
     * power-off listeners read it.
     */
    private Camera camera;

    @Override
    protected int getLayoutId2() {
        return R.layout.camera_lock__activity_one_key_lock;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.ble_lock_unlock));
        // The bar text starts at "0%". Locale.ENGLISH keeps the number formatting the same
        // whatever the device locale.
        progressText.setText(String.format(Locale.ENGLISH, getString(R.string.ble_lock_unlock_ing), "0%"));
    }

    @Override
    protected void initData() {
        camera = AppContext.getInstance().getCurrentCamera();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        AppManager.getInstance().setUnlockPageActive(true);
        registerEventListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        WakeupConnectManager.getInstance().setCamera(camera);
        WakeupConnectManager.getInstance().setClient(AppContext.getCameraCache());
        AppContext.getInstance().getTaskRunner().onReady();
        // The service is started only when it is not already running, so it is not started twice.
        // onDestroy stops it.
        boolean isLiteOsConnectServiceWorked = AppStateUtils.isServiceRunning(IpcConfig.serviceClassName);
        com.f.a.f.a((Object) ("LiteOsPreviouslyActivity onStart isLiteOsConnectServiceWorked=" + isLiteOsConnectServiceWorked));
        if (!isLiteOsConnectServiceWorked) {
            startService(new Intent(this, LiteOsConnectService.class));
        }
        // requestCameraState is called only when getState() returns 1. For any other state the
        // screen waits for the lite OS events.
        int state = WakeupConnectManager.getInstance().getState();
        com.f.a.f.a((Object) ("LiteOsPreviouslyActivity getConnectState=" + state));
        if (state == 1) {
            WakeupConnectManager.getInstance().requestCameraState();
        }
    }

    private void registerEventListeners() {
        // Registered with onWithLifecycle and this activity, like the login listener. The other
        // listeners use plain on.
        rxManager.onWithLifecycle("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", new b.c.b_2<String>() {
            @Override
            public void call(String percent) {
                if (isFinishing()) {
                    return;
                }
                com.f.a.f.a((Object) ("YL19SmartLockOneKeyUnlockActivity EVENT_LITE_OS_CHANGE_PERCENT : " + percent));
                // Incoming percents are remapped for display. For example "15%" sets the bar to 25
                // and "20%" sets it to 50. Any other string falls to default and leaves the bar
                // unchanged.
                switch (percent) {
                    case "10%":
                        unlockProgress.setProgress(10);
                        progressText.setText(String.format(Locale.ENGLISH, getString(R.string.ble_lock_unlock_ing), "10%"));
                        break;
                    case "15%":
                        unlockProgress.setProgress(25);
                        progressText.setText(String.format(Locale.ENGLISH, getString(R.string.ble_lock_unlock_ing), "25%"));
                        break;
                    case "20%":
                        unlockProgress.setProgress(50);
                        progressText.setText(String.format(Locale.ENGLISH, getString(R.string.ble_lock_unlock_ing), "50%"));
                        break;
                    // At "30%" the bar shows 60 and a login request is sent. The
                    // lock_login_authentication listener continues the flow when it receives 0.
                    case "30%":
                        unlockProgress.setProgress(60);
                        progressText.setText(String.format(Locale.ENGLISH, getString(R.string.ble_lock_unlock_ing), "60%"));

                        // 发送登录请求
                        SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toLoginRequest(camera.getUid(), UserConfig.getUserId(), TimeUtils.getCurrentTime()));
                        break;
                    default:
                        break;
                }
            }
        }, this);

        // Only state 0 moves the flow on, to 70% and sendUnlockRequest. Any other value leaves the
        // screen as it is.
        rxManager.onWithLifecycle("lock_login_authentication", new b.c.b_2<Integer>() {
            @Override
            public void call(Integer state) {
                if (isFinishing()) {
                    return;
                }
                if (state == 0) {
                    unlockProgress.setProgress(70);
                    progressText.setText(String.format(Locale.ENGLISH, getString(R.string.ble_lock_unlock_ing), "70%"));

                    // 发送开锁请求
                    sendUnlockRequest();
                }
            }
        }, this);

        // dismissProgress runs before the password check, so it runs on both the empty and the
        // non-empty path. An empty or null password ends in a failure. A non-empty one sets the
        // bar to 80 and sends the unlock request itself.
        rxManager.on("get_cloud_pwd", new b.c.b_2<String>() {
            @Override
            public void call(String cloudPwd) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                if (TextUtils.isEmpty(cloudPwd)) {
                    // 密码为空，开锁失败
                    showUnlockFailure(getString(R.string.unlock_failed));
                } else {
                    unlockProgress.setProgress(80);
                    progressText.setText(String.format(Locale.ENGLISH, getString(R.string.ble_lock_unlock_ing), "80%"));

                    // 发送开锁请求
                    SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toUnlockRequest(camera.getUid(), UserConfig.getUserId(), TimeUtils.getCurrentTime(), cloudPwd));
                }
            }
        });

        // 开锁结果
        rxManager.on("pwd_unlock", new b.c.b_2<Integer>() {
            @Override
            public void call(Integer unlockState) {
                if (isFinishing()) {
                    return;
                }
                // Code 3 counts as success but also shows the initial-password dialog. Code 4 adds
                // a password-error reason. Any other value, 2 included, changes nothing.
                switch (unlockState) {
                    case 0: // 开锁成功
                        showUnlockSuccess();
                        break;
                    case 1: // 开锁失败
                        showUnlockFailure(getString(R.string.unlock_failed));
                        break;
                    case 3: // 初始密码
                        showUnlockSuccess();
                        showInitialPasswordDialog();
                        break;
                    case 4: // 非法密码
                        // The second string is appended to unlock_failed with "\b-\b" between
                        // them.
                        showUnlockFailure(getString(R.string.unlock_failed) + "\b-\b" + getString(R.string.pwd_error));
                        break;
                    default:
                        break;
                }
            }
        });

        // liteOS连接成功
        rxManager.on("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_ON", new b.c.b_2<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus bean) {
                // Events for another uid are ignored. For this camera the bar jumps to 70 and a
                // login request is sent, the same step the "30%" percent event takes.
                if (camera != null && bean.getUid().equals(camera.getUid())) {
                    unlockProgress.setProgress(70);
                    progressText.setText(String.format(Locale.ENGLISH, getString(R.string.ble_lock_unlock_ing), "70%"));

                    // 发送登录请求
                    SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toLoginRequest(camera.getUid(), UserConfig.getUserId(), TimeUtils.getCurrentTime()));
                }
            }
        });

        // 设备断开连接
        rxManager.on("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_OFF", new b.c.b_2<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus bean) {
                // The progress < 100 check stops a power-off after success from replacing the
                // success view with an offline failure.
                if (camera != null && bean.getUid().equals(camera.getUid()) && unlockProgress.getProgress() < 100) {
                    showUnlockFailure(getString(R.string.unlock_failed) + "\b-\b" + getString(R.string.con_error_device_offline));
                }
            }
        });
    }

    /**
     * A cached cloud password for this uid is used directly. Otherwise an info request is sent,
     * and the unlock request is then sent from the get_cloud_pwd listener if that event brings a
     * non-empty password.
     */
    private void sendUnlockRequest() {
        String cloudPwd = LockResultDispatcher.getCloudPwd(camera.getUid());
        if (!TextUtils.isEmpty(cloudPwd)) {
            // 已有云端密码，发送开锁请求
            SocketDispatcher.sendData(
                    camera.isNeedNewSocketServer(),
                    IpcJsonCodec.toUnlockRequest(camera.getUid(), UserConfig.getUserId(), TimeUtils.getCurrentTime(), cloudPwd)
            );
        } else {
            // 没有云端密码，请求云端密码
            SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toInfoRequest(camera.getUid(), UserConfig.getUserId()));
        }
    }

    private void showUnlockSuccess() {
        // 100 here is the marker the power-off listener tests, so a later power-off leaves this
        // view alone.
        unlockProgress.setProgress(100);
        progressText.setText(String.format(Locale.ENGLISH, getString(R.string.ble_lock_unlock_ing), "100%"));
        com.d.a.b.a_2.g(progressText).call(false);
        com.d.a.b.a_2.g(unlockStatusTxt).call(true);
        com.d.a.b.a_2.g(retryBtn).call(false);
        unlockStatusTxt.setTextColor(getResources().getColor(R.color.common_tool_bar));
        unlockStatusTxt.setText(getString(R.string.unlock_success));
        oneKeyUnlockStatusImg.setImageResource(R.drawable.yl19_one_key_unlock_succeed);
    }

    private void showUnlockFailure(String reason) {
        // The bar goes back to 0, and the status text turns red with the given reason.
        unlockProgress.setProgress(0);
        progressText.setText(String.format(Locale.ENGLISH, getString(R.string.ble_lock_unlock_ing), "0%"));
        com.d.a.b.a_2.g(progressText).call(false);
        com.d.a.b.a_2.g(unlockStatusTxt).call(true);
        com.d.a.b.a_2.g(retryBtn).call(true);
        unlockStatusTxt.setTextColor(getResources().getColor(R.color.common_red_e53d3d));
        unlockStatusTxt.setText(reason);
        oneKeyUnlockStatusImg.setImageResource(R.drawable.yl19_one_key_unlock_failure);
    }

    /**
     * toolbar_back goes through onBackPressed, so the unlock-page flag is cleared before the page
     * closes.
     */
    @OnClick({R2.id.toolbar_back, R2.id.retry_btn})
    public void UIClick(View view) {
        int id = view.getId();
        // Retry shows the progress text again and asks for the camera state again. The bar stays
        // at 0 until new percent events arrive.
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.retry_btn) {
            com.d.a.b.a_2.g(progressText).call(true);
            com.d.a.b.a_2.g(unlockStatusTxt).call(false);
            com.d.a.b.a_2.g(retryBtn).call(false);
            // 重新唤醒连接
            WakeupConnectManager.getInstance().requestCameraState();
        }
    }

    private void showInitialPasswordDialog() {
        // The dialog is built every time but shown only while the activity is not finishing.
        final com.afollestad.materialdialogs.f dialog = new com.afollestad.materialdialogs.f.a_2(this)
                .a(R.string.warm_reminder)
                .d(R.string.ble_lock_initial_password_hint)
                .i(R.string.confirm)
                .c(true)
                .b(true)
                .b();

        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // finishActivity pairs with pushActivity in onCreate. The unlock-page flag is cleared
        // before super.onBackPressed runs.
        AppManager.getInstance().finishActivity(this);
        AppManager.getInstance().setUnlockPageActive(false);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared here as well, for exits that skip onBackPressed. The wake-up
        // manager, the service, the last sync time, the app-wide camera, detail and lock objects,
        // and the socket are then all reset.
        super.onDestroy();
        AppManager.getInstance().setUnlockPageActive(false);
        WakeupConnectManager.getInstance().destroy();
        stopService(new Intent(this, LiteOsConnectService.class));
        AppHelper.setLastSyncTime(-1L);
        AppContext.getInstance().setCurrentCamera(null);
        AppContext.getInstance().setCameraDetail(null);
        AppContext.getInstance().setYl19SmartLock(null);
        SocketDispatcher.disconnect();
    }

    /**
     * Left empty: this screen takes no action on an IndexListener callback.
     */
    @Override
    public void onIndexSelected(int reason) {
    }

}
