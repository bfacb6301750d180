/*
 * Runs the screen that waits while a camera is configured onto Wi-Fi and bound to the logged-in
 * user, showing a frame animation and a 180-second countdown. Depending on the launch mode,
 * onStart broadcasts a UDP configuration packet on the LAN. Handlers registered in onCreate then
 * react to rxManager events carrying the camera uuid, Wi-Fi success, TUTK failure and the bind
 * result. A uuid or failure event schedules one bind or mark request over ApiSocketClient five
 * seconds later. The bind-result type picks success, Wi-Fi error, already-bound or occupied
 * handling, while the countdown end, onStop and most result paths call releaseBindResources and
 * several exits go through finishWithRefresh.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.c.b_2;
import b.e_2;
import b.l;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.device.PlayClientBase;
import com.callatro.lib.common.net.ApiSocketClient;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.module.ipc.broadcast.UdpBroadcastClient;
import com.callatro.smartcam.R;
import com.mediatek.elian.ElianNative;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 配置结果页面
 */
public class ConfigureLiteOSResultActivity extends BaseActivity {
    /**
     * Status line under the animation: set to the Wi-Fi success text by the success event, to the
     * Wi-Fi error text by both error dialogs, and hidden when binding succeeds.
     */
    @BindView(R.layout.camera_lock_unlock_record_item)
    TextView bindReminder;
    /**
     * The bind timeout, started for 180000 ms in initViews; when it runs out, countdownEndListener
     * takes the error path, so result paths stop and reset it to keep that from happening later.
     */
    @BindView(com.callatro.lib.push.R.layout.md_dialog_list_check)
    CountdownView countdownView;
    @BindView(R.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    /**
     * Its drawable is cast to AnimationDrawable in initViews, so the layout must give this view an
     * animation drawable or that cast throws ClassCastException.
     */
    @BindView(R.layout.layout_smartlock_alarm)
    ImageView connectFrame;

    /**
     * Assigned once in initViews; onResume restarts it, onStop stops it, and finishWithRefresh and
     * the dialog callbacks dereference it without a null check, relying on initViews having run.
     */
    private AnimationDrawable frameAnimation;

    /**
     * cameraSubscription keeps what startLanReceiver returned in sendConfigCommand and is handed
     * to addSubscription by releaseBindResources; timeoutSubscription3 keeps the five-second bind
     * timer and is replaced on each sendDelayedBindInfo call.
     */
    private l cameraSubscription;
    private l bindSubscription;
    private l timeoutSubscription3;

    /**
     * Stopped and cleared on a type 0 bind result, and stopped again in onDestroy, in both places
     * only when the cached login way is 152.
     */
    private ElianNative smartConnection = null;

    /**
     * Becomes true once the countdown runs out and is never reset here, so any later onStart skips
     * sendConfigCommand and no new broadcast goes out after a timeout.
     */
    private boolean isCountdownEnd = false;

    private String bindState;

    /**
     * 1 after a uuid event, -1 after a TUTK failure event; it does not change which request is
     * sent and only appears appended to the success toast.
     */
    private int connectResult = 1;

    /**
     * Remembers the last options dialog shown so showWifiErrorOptions does not open a second one
     * while it is visible, for example when the timeout and a type 1 bind result both arrive.
     */
    private MaterialDialog wifiErrorOptionsDialog;

    /**
     * Timeout path. The flag is set before the isFinishing check so that even a closing screen
     * stops rebroadcasting; resources are then released and, while the countdown view is still
     * bound, debug mode gets the options dialog and other builds the plain error dialog.
     */
    private CountdownView.OnCountdownEndListener countdownEndListener = new CountdownView.OnCountdownEndListener() {
        @Override
        public void onCountdownEnd(CountdownView cv) {
            isCountdownEnd = true;
            if (isFinishing()) {
                return;
            }
            releaseBindResources();

            if (countdownView != null) {
                countdownView.stop();
                if (AppContext.getInstance().getConfig().isDebugMode()) {
                    showWifiErrorOptions();
                } else {
                    showWifiErrorDialog();
                }
            }
        }
    };

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_configure_result;
    }

    @Override
    protected void initViews() {
        toolbar_title.setText(getString(R.string.bind_result));
        countdownView.setOnCountdownEndListener(countdownEndListener);
        //180-second bind timeout
        countdownView.start(180000L);
        frameAnimation = (AnimationDrawable) connectFrame.getDrawable();
        frameAnimation.start();
        // Clicks on toolbar_back lead to showStopConfigDialog, the same confirmation that
        // onBackPressed shows.
        com.d.a.b.a_2.a(toolbar_back).b(new b_2<Void>() {
            @Override
            public void call(Void v) {
                showStopConfigDialog();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加Activity到堆栈
        AppManager.getInstance().pushActivity(this);
        // Handlers are registered here, before onStart sends the broadcast, so uuid and bind
        // events produced by that broadcast already have listeners.
        registerEventListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Launch mode 152 broadcasts at once without a network check; 153 checks the network first
        // and, when it is down, stops and hides the countdown, releases resources and offers only
        // to leave. Any other mode sends nothing, leaving the countdown to run out. Because onStop
        // releases resources, each return to the foreground sends the broadcast again until the
        // countdown has ended.
        if (UserConfig.getLaunchMode() == 152) {
            sendConfigCommand();
        } else if (UserConfig.getLaunchMode() == 153) {
            if (NetworkUtils.isNetworkAvailable()) {
                handleBindingPending();
            } else {
                countdownView.stop();
                countdownView.reset();
                countdownView.setVisibility(View.INVISIBLE);
                releaseBindResources();
                showDisconnectDialog();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the animation that onStop halted when the screen comes back.
        if (frameAnimation != null && !frameAnimation.isRunning()) {
            frameAnimation.start();
        }
    }

    /**
     * 处理配对网络流程
     */
    private void handleBindingPending(){
        // Only login way 150 sends the command; with any other value nothing is sent and the
        // countdown simply runs to its timeout.
        if (UserConfig.getLoginWayCache() == 150) {
            sendConfigCommand();
            bindState = "0";
        }
    }

    /**
     * Both buttons lead to the same finishWithRefresh, so the dialog only informs; it is skipped
     * when the activity is already finishing.
     */
    private void showDisconnectDialog(){
        if (isFinishing()) {
            return;
        }
        new MaterialDialog.Builder(this).title(R.string.camera_netwrok_disconnect)
                .content(R.string.can_not_bind_camera)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction action) {
                        finishWithRefresh();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog,
                                @NonNull DialogAction action) {
                finishWithRefresh();
            }
        }).build().show();
    }

    /**
     * 发送udp配置命令
     */
    private void sendConfigCommand() {
        com.f.a.f.a((Object) ("isCountDownEnd---------> " + isCountdownEnd));
        if (!isCountdownEnd) {
            // Multicast reception needs this lock; it is released once in onDestroy.
            NetworkUtils.acquireMulticastLock(this);
            // Marks the client active until releaseBindResources sets it back to false.
            UdpBroadcastClient.getInstance().setActive(true);
            // Each call overwrites cameraSubscription, so only the receiver from the latest
            // broadcast is handed to addSubscription on release.
            cameraSubscription = UdpBroadcastClient.getInstance().startLanReceiver();
            byte[] cmd = UdpBroadcastClient.getInstance().buildHeaderPacket((short) -22447, (short) 0, 0, (byte) 0);
            UdpBroadcastClient.getInstance().sendBroadcastSearchDevice(cmd, this);
        }
    }

    private void registerEventListeners() {
        //获取到扫描到的摄像头uuid
        rxManager.on("EVENT_STRING_$_CAMERA_UUID", new b_2<String>() {
            @Override
            public void call(String uuid) {
                if (isFinishing()) {
                    return;
                }
                com.f.a.f.c("ConfigureLiteOSResultActivity--event_uuid uuid=" + uuid);
                // A uuid event with an empty value is logged and ignored, leaving the countdown
                // running.
                if (!TextUtils.isEmpty(uuid)) {
                    connectResult = 1;
                    sendDelayedBindInfo(uuid);
                } else {
                    com.f.a.f.c("ConfigureLiteOSResultActivity--event_uuid is null");
                }
            }
        });
        //摄像机wifi配置成功
        rxManager.on("EVENT_STRING_$_CAMERA_WIFI_CONNECT_SUCCESS", new b_2<String>() {
            @Override
            public void call(String s) {
                if (isFinishing()) {
                    return;
                }
                com.f.a.f.c("ConfigureResultActivity--wifi connect success uuid= " + s);
                // Wi-Fi success only changes the status text; binding still waits for the uuid
                // event.
                bindReminder.setText(getString(R.string.connect_wifi_success));
            }
        });
        //摄像机tutk连接失败
        rxManager.on("EVENT_STRING_$_CAMERA_TUTK_CONNECT_FAILED", new b_2<String>() {
            @Override
            public void call(String uuid) {
                if (isFinishing()) {
                    return;
                }
                com.f.a.f.c("ConfigureResultActivity--event tutk connect failed uuid=" + uuid);
                // A TUTK failure still sends the delayed bind request for that uuid, differing
                // from the uuid event only in connectResult being -1.
                if (!TextUtils.isEmpty(uuid)) {
                    connectResult = -1;
                    sendDelayedBindInfo(uuid);
                } else {
                    com.f.a.f.c("ConfigureResultActivity--event_uuid is null");
                }
            }
        });

        //绑定结果
        rxManager.on("EVENT_STRING_$_CAMERA_BIND", new b_2<String>() {
            @Override
            public void call(String uuid) {
                //页面销毁后不再处理绑定逻辑
                if (isFinishing()) {
                    return;
                }
                // The raw event string is parsed twice: here for its message type, and in
                // markCameraAsMaster for the device uid.
                int type = MessageBuilder.getMessageType(uuid);
                com.f.a.f.c("ConfigureLiteOSResultActivity--EVENT_STRING_$_CAMERA_BIND type = " + type);

                // Both handles go to addSubscription before the type is examined, so this also
                // happens for types the switch does not handle.
                addSubscription(bindSubscription);
                addSubscription(timeoutSubscription3);

                // Types not listed below do nothing further; the countdown keeps running and may
                // still end in the timeout path.
                switch (type) {
                    // Success: halts the countdown, releases the broadcast, swaps the animation
                    // for a static image, hides the status and timer, updates the cached camera
                    // and finishes with a refresh.
                    case 0:
                        countdownView.stop();
                        countdownView.reset();
                        showToast(getString(R.string.bind_sucess) + " = " + connectResult);
                        releaseBindResources();
                        connectFrame.setImageResource(R.drawable.img_connecting);
                        bindReminder.setVisibility(View.INVISIBLE);
                        countdownView.setVisibility(View.INVISIBLE);
                        if (UserConfig.getLoginWayCache() == 152 && smartConnection != null) {
                            smartConnection.StopSmartConnection();
                            smartConnection = null;
                        }
                        // 将绑定的摄像头名字设置为camera, isMaster为1
                        markCameraAsMaster(uuid);

                        finishWithRefresh();
                        break;
                    // Type 1 only shows the Wi-Fi error UI; those dialog methods stop the
                    // countdown but do not call releaseBindResources.
                    case 1:
                        if (AppContext.getInstance().getConfig().isDebugMode()) {
                            showWifiErrorOptions();
                        } else {
                            showWifiErrorDialog();
                        }
                        break;
                    // Types 8 and 105 report the device as already bound, then release and leave
                    // at once without a dialog.
                    case 8:
                    case 105:
                        countdownView.stop();
                        countdownView.reset();
                        showErrorToast(R.string.socket_already_bind);
                        releaseBindResources();
                        finishWithRefresh();
                        break;
                    //设备已被绑定
                    case 9:
                    // The dialog cannot be dismissed by touch or back, so its button, which calls
                    // finishWithRefresh, is the only way on; resources are released as soon as it
                    // is shown.
                    case 112:
                        //绑定设备被占用提示
                        new MaterialDialog.Builder(ConfigureLiteOSResultActivity.this)
                                .title(R.string.warm_reminder)
                                .content(R.string.socket_camera_uid_bind_to)
                                .canceledOnTouchOutside(false)
                                .cancelable(false)
                                .positiveText(R.string.know)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog,
                                                        @NonNull DialogAction action) {
                                        finishWithRefresh();
                                    }
                                }).build().show();
                        releaseBindResources();
                        break;
                }
            }
        });
    }

    /**
     * 设置摄像头名字和isMaster状态
     *
     * @param cmd 数据指令
     */
    private void markCameraAsMaster(String cmd) {
        // Every camera in the cached list whose uid matches the one parsed from the bind message
        // gets the name "camera" and isMaster 1; a null or empty list changes nothing.
        String bindUid = MessageBuilder.getDeviceUid(cmd);
        List<Camera> cameraList = AppContext.getInstance().getCameraList();
        if (!ListUtils.isEmpty(cameraList)) {
            for (Camera camera : cameraList) {
                if (camera.getUid().equals(bindUid)) {
                    camera.setName("camera");
                    camera.setIsMaster(1);
                }
            }
        }
    }

    /**
     * Does not finish this activity itself: it stops the animation, sets the "refresh" preference
     * to true and posts the finish-all-except-main event with 0, leaving the closing to whoever
     * handles that event.
     */
    private void finishWithRefresh() {
        if (frameAnimation.isRunning()) {
            frameAnimation.stop();
        }
        PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
        RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", 0);
    }

    /**
     * "Reconfigure" closes this screen and ConfigureQrcodeActivity without posting the refresh,
     * while "back home" goes through finishWithRefresh; the dialog is built in every case but
     * shown only when the activity is not finishing.
     */
    private void showWifiErrorDialog() {
        countdownView.stop();
        countdownView.reset();
        bindReminder.setText(getString(R.string.connect_wifi_error));
        MaterialDialog customDialog = new MaterialDialog.Builder(this)
                .title(R.string.connect_wifi_error)
                .content(getString(R.string.connect_wifi_error_desc))
                .positiveText(getString(R.string.reconfiguration))
                .negativeText(getString(R.string.back_home))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction action) {
                        if (frameAnimation.isRunning()) {
                            frameAnimation.stop();
                        }
                        AppManager.getInstance().finishActivity(ConfigureLiteOSResultActivity.this);
                        AppManager.getInstance().finishActivityByClass(ConfigureQrcodeActivity.class);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction action) {
                        finishWithRefresh();
                    }
                }).build();

        if (!isFinishing()) {
            customDialog.show();
        }
    }

    private void showWifiErrorOptions() {
        // Returns early when views are already unbound, since the countdown listener can reach
        // here after the binding has been cleared.
        if (isFinishing() || countdownView == null || bindReminder == null) {
            return;
        }
        countdownView.stop();
        countdownView.reset();
        bindReminder.setText(getString(R.string.connect_wifi_error));
        MaterialDialog customDialog = new MaterialDialog.Builder(this)
                .title(R.string.connect_wifi_error)
                .content(getString(R.string.connect_wifi_error_desc))
                .items(R.array.connect_mode2)
                .itemsColor(ContextCompat.getColor(this, R.color.common_tool_bar))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Item 0 opens the help video and item 2 closes this screen, the QR screen
                        // and all others except main; any other index does nothing here.
                        switch (which) {
                            case 0:
                                openHelpVideo();
                                break;
                            case 2:
                                if (frameAnimation.isRunning()) {
                                    frameAnimation.stop();
                                }
                                AppManager.getInstance().finishActivity(ConfigureLiteOSResultActivity.this);
                                AppManager.getInstance().finishActivityByClass(ConfigureQrcodeActivity.class);
                                RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", 0);
                                break;
                        }
                    }
                })
                .negativeText(getString(R.string.back_home))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction action) {
                        finishWithRefresh();
                    }
                }).build();


        // Shown only when no earlier options dialog is still on screen; otherwise the new one is
        // dropped.
        if (!isFinishing() && (wifiErrorOptionsDialog == null || !wifiErrorOptionsDialog.isShowing())) {
            wifiErrorOptionsDialog = customDialog;
            customDialog.show();
        }
    }

    private void openHelpVideo() {
        String url;
        // The page is chosen by DeviceUtil.isLanguageUnsupported, one page for true and another
        // for false.
        if (DeviceUtil.isLanguageUnsupported()) {
            url = "https://video.example/help/cn.html";
        } else {
            url = "https://video.example/help/global";
        }

        try {
            Intent action = new Intent();
            action.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            action.setData(content_url);
            startActivity(action);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            showIconToast(R.string.user_help_not_browser, R.drawable.common_ic_toast_notice);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs whether or not the page opened, so choosing the video always closes this screen and
        // the QR screen.
        AppManager.getInstance().finishActivity(ConfigureLiteOSResultActivity.this);
        AppManager.getInstance().finishActivityByClass(ConfigureQrcodeActivity.class);
    }

    private void showStopConfigDialog() {
        MaterialDialog customDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.stop_config))
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction action) {
                        //退出绑定
                        countdownView.stop();
                        // Confirming stops the timer so it cannot end in the timeout path, then
                        // leaves with a refresh; cancelling just closes the dialog and
                        // configuration continues.
                        finishWithRefresh();
                    }
                }).build();

        if (!isFinishing()) {
            customDialog.show();
        }
    }

    /**
     * super is not called, so back never closes the screen directly; it always asks first.
     */
    @Override
    public void onBackPressed() {
        showStopConfigDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (frameAnimation != null && frameAnimation.isRunning()) {
            frameAnimation.stop();
        }
        // Releasing here stops the broadcast while hidden; onStart sends it again on return.
        releaseBindResources();
    }

    /**
     * Called from onStop, the countdown end and several bind results, so it may run more than
     * once; it turns off the UDP client and hands the receiver and bind handles to
     * addSubscription.
     */
    private void releaseBindResources() {
        UdpBroadcastClient.getInstance().setActive(false);
        addSubscription(cameraSubscription);
        addSubscription(bindSubscription);
    }

    @Override
    protected void onDestroy() {
        // The bind timer is handed over before super.onDestroy, so a request pending from
        // sendDelayedBindInfo is dealt with while this instance is torn down.
        addSubscription(bindSubscription);
        addSubscription(timeoutSubscription3);
        super.onDestroy();
        if (UserConfig.getLoginWayCache() == 152 && smartConnection != null) {
            smartConnection.StopSmartConnection();
        }

        AppContext.getInstance().setServerAddress("");
        // Pairs with the lock acquired in sendConfigCommand.
        NetworkUtils.releaseMulticastLock();
    }

    /**
     * 5秒后发送一次绑定请求
     *
     * @param uuid 摄像头uuid
     */
    private void sendDelayedBindInfo(final String uuid) {
        // Each call cancels the previous timer and replaces timeoutSubscription3, so only the
        // latest timer is still pending. The request is sent once, 5 s after the call. The message
        // form depends on PlayClientBase.active.
        addSubscription(timeoutSubscription3);
        timeoutSubscription3 = e_2.a(5L, TimeUnit.SECONDS,
                b.g.a_2.d()).b(new b_2<Long>() {
            @Override
            public void call(Long aLong) {
                // The uuid is the one from the uuid or TUTK failure event; with
                // PlayClientBase.active a device-mark request with value 1 is sent, otherwise a
                // bind request carrying the stored user name, login token and user id.
                if (PlayClientBase.active) {
                    ApiSocketClient.getInstance().sendData(MessageBuilder.buildDeviceMarkRequest(uuid, 1));
                } else {
                    ApiSocketClient.getInstance().sendData(MessageBuilder.buildBindRequest(UserConfig.getUserName(),
                            UserConfig.getLoginToken(), UserConfig.getUserId(), uuid));
                }
            }
        });
    }
}
