/*
 * Drives the last screen of camera network setup. It runs a three-minute countdown and a
 * connecting animation, starts a LAN broadcast scan and, for one cached login way, sends the
 * stored Wi-Fi credentials by smart connection and UDP multicast. It then waits on event-bus
 * messages. A camera UUID event schedules a bind request five seconds later over the socket
 * client, and the server's bind reply chooses success, already-bound, bound-elsewhere or Wi-Fi
 * error handling. onStart picks the path from the launch mode, onStop and the countdown end stop
 * broadcasting, and onDestroy releases the multicast lock and clears the verify code.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import b.e_2;
import b.l;
import b.c.b_2;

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
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.config.IpcConfig;
import com.callatro.module.ipc.broadcast.UdpBroadcastClient;
import com.callatro.module.ipc.ui.activity.CustomerServiceMenuActivity;
import com.mediatek.elian.ElianNative;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ConfigureResultActivity extends CustomerServiceMenuActivity {

    @BindView(R2.id.connect_frame)
    ImageView connectFrame;
    @BindView(R2.id.bind_reminder)
    TextView bindReminder;
    @BindView(R2.id.countdownView)
    CountdownView countdownView;
    @BindView(R2.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R2.id.toolbar_title)
    TextView toolbar_title;
    /**
     * Taken from connectFrame's drawable in initViews, restarted in onResume if stopped, and
     * stopped in onStop and on every exit path.
     */
    private AnimationDrawable connectAnimation;

    /**
     * Receiver handle returned by startLanReceiver in startBroadcastScan; stopBroadcast hands it
     * to addSubscription.
     */
    private l scanSubscription;
    /**
     * Created only in the login-way 152 branch of startConfigByMode; an existing instance is
     * stopped before a new one is made, and the instance is stopped again on bind success and in
     * onDestroy.
     */
    private ElianNative elianNative = null;
    private String wifiSsid;
    private String wifiPassword;
    /**
     * Four-character random code kept for the page's lifetime, so a repeated onStart reuses the
     * same code instead of generating a new one.
     */
    private String verifyCode;
    private String cameraUid;
    private String cameraSerial;
    private String clientId;
    private String configMode;
    /**
     * Set once the countdown reaches zero; startBroadcastScan checks it so a later onStart does
     * not restart scanning after the window has closed.
     */
    private boolean countdownEnded = false;
    private File logFile;
    /**
     * 1 when the bind was triggered by a UUID event, -1 when triggered by a TUTK-failure event; it
     * is only logged and appended to the success toast.
     */
    private int bindCode = 1;
    /**
     * Handle of the pending five-second bind timer; each new call to sendBindRequestDelayed
     * overwrites it.
     */
    private l bindTimeoutSubscription;

    /**
     * Fires when the 180-second countdown runs out: marks the window closed, stops broadcasting,
     * and offers the Wi-Fi error choices, skipping all UI work on a page that is already
     * finishing.
     */
    private CountdownView.OnCountdownEndListener countdownListener = new CountdownView.OnCountdownEndListener() {
        @Override
        public void onCountdownEnd(CountdownView view) {
            countdownEnded = true;
            if (isFinishing()) {
                return;
            }
            stopBroadcast();
            if (countdownView != null) {
                countdownView.stop();
                // The same choice as a bind reply of type 1: debug mode shows the list dialog with
                // the help and back options, otherwise the two-button dialog.
                if (AppContext.getInstance().getConfig().isDebugMode()) {
                    showConnectWifiErrorHelpDialog();
                } else {
                    showConnectWifiErrorDialog();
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
        // Keeps the screen on so the device does not sleep during the wait of up to three minutes.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        toolbar_title.setText(getString(R.string.bind_result));
        countdownView.setOnCountdownEndListener(countdownListener);
        // 180000 ms is three minutes; when it reaches zero, countdownListener runs.
        countdownView.start(180000L);
        // The cast requires the layout's image to be an AnimationDrawable, otherwise a
        // ClassCastException is thrown here.
        connectAnimation = (AnimationDrawable) connectFrame.getDrawable();
        connectAnimation.start();
        bindReminder.setText(Html.fromHtml(getResources().getString(R.string.connection_error)));
        // Routes the toolbar back button through the same confirmation as onBackPressed.
        com.d.a.b.a_2.a(toolbar_back).b(new b_2() {
            @Override
            public void call(Object object) {
                confirmStopConfig();
            }
        });

        // Credentials come from preferences; in the need-password smart branch an empty SSID or
        // password ends setup before anything is sent.
        wifiSsid = PreferenceUtils.getString2(AppContext.getAppContext(), "wifiSsid");
        wifiPassword = PreferenceUtils.getString2(AppContext.getAppContext(), "wifiPwd");
        clientId = DeviceUtil.getLocaleTag();
        cameraSerial = AppContext.getInstance().getConfig().getKeyCp();
        // Created here; onStart creates it again if the file no longer exists.
        logFile = FileLogger.createLogFile(AppContext.getInstance().getConfig().getLogDirectory(), this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the page with AppManager so finishActivity calls elsewhere can close it.
        AppManager.getInstance().pushActivity(this);
        registerEventListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The log file may have been deleted while the page was in the background, so it is
        // recreated before the first write.
        if (!logFile.exists()) {
            logFile = FileLogger.createLogFile(AppContext.getInstance().getConfig().getLogDirectory(), this);
        }
        FileLogger.write(logFile,"ConfigResult---The current network mode is "+ NetworkUtils.getNetworkType(this)+"\n");
        // Launch mode 152 only scans; 153 needs a working network before configuring by login way;
        // any other value starts nothing, and the countdown keeps running.
        if (UserConfig.getLaunchMode() == 152) {
            startBroadcastScan();
            FileLogger.write(logFile,"ConfigResult---The current startup mode is Ap mode and the broadcast starts now.\n");
        } else if (UserConfig.getLaunchMode() == 153) {
            if (NetworkUtils.isNetworkAvailable()) {
                startConfigByMode();
            } else {
                FileLogger.write(logFile,"ConfigResult---The net disNetworkConnected.\n");
                // Without a network the countdown is stopped, reset and hidden, broadcasting
                // stops, and only the network dialog is offered.
                countdownView.stop();
                countdownView.reset();
                countdownView.setVisibility(View.INVISIBLE);
                stopBroadcast();
                showNetworkDisconnectedDialog();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the animation that onStop halted when the page was hidden.
        if (connectAnimation != null && !connectAnimation.isRunning()) {
            connectAnimation.start();
        }
    }

    // Starts the configuration for the cached configuration way
    private void startConfigByMode() {
        // Login way 150 only scans the LAN; 152 also sends the credentials by smart connection and
        // multicast; other values do nothing.
        int loginWay = UserConfig.getLoginWayCache();
        switch (loginWay) {
            case 150:
                FileLogger.write(logFile, "ConfigResult---The config mode is " + "--------- QR mode---------- and the broadcast starts now."+"\n");
                startBroadcastScan();
                configMode = "0";

                break;
            case 152:
                Intent intent = getIntent();
                if (intent != null) {
                    // A missing extra counts as needing a password.
                    boolean isNeedPwd = intent.getBooleanExtra("wifi_need_pwd", true);
                    FileLogger.write(logFile, "ConfigResult---The config mode is " + "--------- Smart mode---------- and the broadcast starts now."+"\n");
                    //Check if the Elian dynamic library loads correctly
                    if (!ElianNative.a()) {
                        FileLogger.write(logFile, "ConfigResult---Elian lib load failed,Smart configuration failed."+"\n");
                        SnackbarHelper.makeShort(toolbar_title, getString(R.string.smart_config_start_failed)).setErrorBackground().show2();
                        return;
                    }
                    configMode = "1";
                    // Stops any previous transmission so a repeated onStart does not leave two
                    // smart connections running.
                    if (elianNative != null) {
                        elianNative.StopSmartConnection();
                    }
                    elianNative = new ElianNative();
                    elianNative.InitSmartConnection(null, 0, 1);
                    // A four-character code made once per page; it is cleared again in onDestroy.
                    if (TextUtils.isEmpty(verifyCode)) {
                        AppContext.getInstance().setLastDeviceId(StringUtils.getRandomString(4));
                        verifyCode = AppContext.getInstance().getLastDeviceId();
                    }
                    // With a password, both SSID and password must be non-empty or the method
                    // returns without sending. Without one, an empty password is sent and the SSID
                    // is not checked.
                    if (isNeedPwd) {
                        com.f.a.f.a("----Smart Config need pwd----");
                        FileLogger.write(logFile, "ConfigResult---Smart Config " + "------- need pwd and the broadcast starts now.The verify is "+AppContext.getInstance().getLastDeviceId()+"\n");
                        if (TextUtils.isEmpty(wifiSsid) || TextUtils.isEmpty(wifiPassword)) {
                            return;
                        }
                        // The same SSID and password go out both through Elian and through the UDP
                        // multicast, together with the verify code, client id and camera serial;
                        // the LAN scan then starts.
                        elianNative.StartSmartConnection(wifiSsid, wifiPassword, IpcConfig.buildConnectParams());
                        UdpBroadcastClient.getInstance().sendConfigMulticast(wifiSsid, wifiPassword, verifyCode, clientId, cameraSerial);
                        startBroadcastScan();
                    } else {
                        FileLogger.write(logFile, "ConfigResult---Smart Config " + "------- un need pwd and the broadcast starts now.The verify is "+AppContext.getInstance().getLastDeviceId()+"\n");
                        com.f.a.f.a("----Smart Config un need pwd----");
                        elianNative.StartSmartConnection(wifiSsid, "", IpcConfig.buildConnectParams());
                        UdpBroadcastClient.getInstance().sendConfigMulticast(wifiSsid, "", verifyCode, clientId, cameraSerial);
                        startBroadcastScan();
                    }
                }
                break;
        }

    }

    /* Displays a dialog prompt when the network is disconnected*/
    private void showNetworkDisconnectedDialog() {
        if (!isFinishing()) {
            // Both buttons do the same thing, logging and leaving the setup flow, so dismissing
            // the dialog also ends setup.
            new MaterialDialog.Builder(this)
                    .title(R.string.camera_netwrok_disconnect)
                    .content(R.string.can_not_bind_camera)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            FileLogger.write(logFile, "ConfigResult---show bind failed and user exit this page."+"\n");
                            exitConfigFlow();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            FileLogger.write(logFile, "ConfigResult---show bind failed and user exit this page."+"\n");
                            exitConfigFlow();
                        }
                    })
                    .build()
                    .show();
        }
    }

    /*Start searching for broadcasts*/
    private void startBroadcastScan() {
        com.f.a.f.a("isCountDownEnd---------> " + countdownEnded);
        // The scan starts only while the countdown window is open.
        if (!countdownEnded) {
            FileLogger.write(logFile, "ConfigResult---scanBroadCast Start."+"\n");
            // Acquire the multicast lock
            NetworkUtils.acquireMulticastLock(this);
            //  Set the camera broadcast search and binding status
            UdpBroadcastClient.getInstance().setActive(true);
            //Start searching for devices
            scanSubscription = UdpBroadcastClient.getInstance().startLanReceiver();
            //Build the device search packet
            byte[] dataByte = UdpBroadcastClient.getInstance().buildHeaderPacket((short) 0xA851, (short) 0, 0, (byte) 0);
            // Send a query device broadcast package
            UdpBroadcastClient.getInstance().sendBroadcastSearchDevice(dataByte, this);
        }
    }

    //Event bus message processing
    private void registerEventListeners() {
        // The camera obtains the result of the UUID
        rxManager.on("EVENT_STRING_$_CAMERA_UUID", new b_2() {
            @Override
            public void call(Object o) {
                String uuid = (String) o;
                if (isFinishing()) {
                    return;
                }
                com.f.a.f.c("ConfigureResultActivity--event_uuid uuid=" + uuid);
                FileLogger.write(logFile, "ConfigResult---config result EVENT_STRING_$$_CAMERA_UUID uid is null? "+TextUtils.isEmpty(uuid)+"\n");
                if (!TextUtils.isEmpty(uuid)) {
                    cameraUid = uuid;
                    bindCode = 1;
                    sendBindRequestDelayed(cameraUid);
                } else {
                    com.f.a.f.c("ConfigureResultActivity--event_uuid is null");
                }
            }
        });
        // The camera has connected to the Wi-Fi
        rxManager.on("EVENT_STRING_$_CAMERA_WIFI_CONNECT_SUCCESS", new b_2() {
            @Override
            public void call(Object o) {
                String uuid = (String) o;
                if (isFinishing()) {
                    return;
                }
                com.f.a.f.c("ConfigureResultActivity--wifi connect success uuid= " + uuid);
                FileLogger.write(logFile, "ConfigResult---config result EVENT_STRING_$$_CAMERA_WIFI_CONNECT_SUCCESS uid is null? "+TextUtils.isEmpty(uuid)+"\n");
                bindReminder.setText(getString(R.string.connect_wifi_success));
            }
        });
        // The TUTK connection failed; the bind request is still sent
        rxManager.on("EVENT_STRING_$_CAMERA_TUTK_CONNECT_FAILED", new b_2() {
            @Override
            public void call(Object o) {
                final String uuid = (String) o;
                if (isFinishing()) {
                    return;
                }
                com.f.a.f.c("ConfigureResultActivity--event tutk connect failed uuid=" + uuid);
                FileLogger.write(logFile, "ConfigResult---config result EVENT_STRING_$$_CAMERA_TUTK_CONNECT_FAILED， uid is null? "+TextUtils.isEmpty(uuid)+"\n");
                if (!TextUtils.isEmpty(uuid)) {
                    bindCode = -1;
                    sendBindRequestDelayed(uuid);
                } else {
                    com.f.a.f.c("ConfigureResultActivity--event_uuid is null");
                }
            }
        });
        // The camera UUID was received in AP mode
        rxManager.on("EVENT_STRING_$_CAMERA_UUID_AP_MODE", new b_2() {
            @Override
            public void call(Object o) {
                String uuid = (String) o;
                if (isFinishing()) {
                    return;
                }
                FileLogger.write(logFile, "ConfigResult---config result EVENT_STRING_$$_CAMERA_UUID_AP_MODE， uid is null? "+TextUtils.isEmpty(uuid)+"\n");
                if (!TextUtils.isEmpty(uuid)) {
                    com.f.a.f.c("EVENT_STRING_$$_CAMERA_UUID_AP_MODE UUID ----------------> " + " " + uuid);

                    // In AP mode, success is declared locally: the UUID is stored through
                    // setServerAddress and the flow ends without a server bind request.
                    AppContext.getInstance().setServerAddress(uuid);
                    BaseActivity.showErrorToast(R.string.bind_sucess);

                    connectFrame.setImageResource(R.drawable.img_connecting);
                    bindReminder.setVisibility(View.INVISIBLE);
                    countdownView.stop();
                    countdownView.reset();
                    FileLogger.write(logFile, "ConfigResult---config result binding success.------------------>"+"\n");
                    exitConfigFlow();
                } else {
                    com.f.a.f.c("------uuid \u4e3a\u7a7a-----");
                }
            }
        });
        // Bind result returned by the server
        rxManager.on("EVENT_STRING_$_CAMERA_BIND", new b_2() {
            @Override
            public void call(Object o) {
                String data = (String) o;
                if (isFinishing()) {
                    return;
                }
                // The reply type decides the branch. 0 completes the bind; 1 offers the Wi-Fi
                // error choices; 8 and 105 show the already-bound toast and exit; 9 and 112 show a
                // blocking notice; other types are ignored.
                int type = MessageBuilder.getMessageType(data);
                com.f.a.f.c("ConfigureResultActivity--EVENT_STRING_$_CAMERA_BIND type = " + type);
                FileLogger.write(logFile, "ConfigResult---config result EVENT_STRING_$_CAMERA_BIND， type = "+type+"; bindCode = "+ bindCode+"\n");
                // The bind timer handle goes to addSubscription on every reply, before the type is
                // checked.
                addSubscription(bindTimeoutSubscription);
                switch (type) {
                    case 0:
                        countdownView.stop();
                        countdownView.reset();
                        BaseActivity.showToast(getString(R.string.bind_sucess) + " = " + bindCode);
                        stopBroadcast();
                        connectFrame.setImageResource(R.drawable.img_connecting);
                        bindReminder.setVisibility(View.INVISIBLE);
                        countdownView.setVisibility(View.INVISIBLE);
                        // Stopping and clearing Elian here leaves nothing for onDestroy to stop.
                        if (UserConfig.getLoginWayCache() == 152 && elianNative != null) {
                            elianNative.StopSmartConnection();
                            elianNative = null;
                        }
                        // Configuration result
                        FileLogger.write(logFile, "ConfigResult---config result binding success.------------------>"+"\n");
                        // Marks the cached camera as master before exitConfigFlow closes the
                        // pages.
                        bindCameraAsMaster(data);
                        exitConfigFlow();

                        break;

                    case 1:
                        if (AppContext.getInstance().getConfig().isDebugMode()) {
                            showConnectWifiErrorHelpDialog();
                        } else {
                            showConnectWifiErrorDialog();
                        }
                        break;
                    case 8:
                    case 105:
                        countdownView.stop();
                        countdownView.reset();
                        BaseActivity.showErrorToast(R.string.socket_already_bind);
                        stopBroadcast();
                        FileLogger.write(logFile, "ConfigResult---config result binding fail.SOCKET_RESPONSE_CAMERA_UID_ALREADY_BIND------------------>"+"\n");
                        exitConfigFlow();
                        break;
                    case 9:
                    case 112:
                        countdownView.stop();
                        countdownView.reset();
                        bindReminder.setText(getString(R.string.socket_camera_uid_bind_to));
                        // The dialog cannot be cancelled, so its positive button, which calls
                        // exitConfigFlow, is the only way out; broadcasting stops right after it
                        // is shown.
                        new MaterialDialog.Builder(ConfigureResultActivity.this)
                                .title(R.string.warm_reminder)
                                .content(R.string.socket_camera_uid_bind_to)
                                .canceledOnTouchOutside(false)
                                .cancelable(false)
                                .positiveText(R.string.know)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        exitConfigFlow();
                                    }
                                })
                                .build()
                                .show();
                        stopBroadcast();
                        FileLogger.write(logFile, "ConfigResult---config failed.SOCKET_RESPONSE_CAMERA_UID_BIND_TO.------------------>"+"\n");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shared end of the setup flow. It stops the animation, sets the "refresh" preference to true,
     * and posts the event that closes every page except the main one; broadcasting is then stopped
     * by onStop as the page closes.
     */
    private void exitConfigFlow() {
        if (connectAnimation.isRunning()) {
            connectAnimation.stop();
        }
        PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
        RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", 0);
    }

    /**
     * Matches the UID parsed from the bind reply against the cached camera list; each match is
     * renamed "camera" and flagged master 1. An empty list or no match changes nothing.
     */
    private void bindCameraAsMaster(String data) {
        String cameraId = MessageBuilder.getDeviceUid(data);
        List<Camera> cameraList = AppContext.getInstance().getCameraList();
        if (!ListUtils.isEmpty(cameraList)) {
            for (Camera camera : cameraList) {
                if (camera.getUid().equals(cameraId)) {
                    camera.setName("camera");
                    camera.setIsMaster(1);
                }
            }
        }
    }

    /**
     * The positive button closes this page and the QR page, returning to an earlier setup step;
     * the negative button leaves the whole flow. The dialog is shown only if the page is not
     * finishing.
     */
    private void showConnectWifiErrorDialog() {
        countdownView.stop();
        countdownView.reset();
        bindReminder.setText(getString(R.string.connect_wifi_error));
        MaterialDialog connectWifiErrorDialog = new MaterialDialog.Builder(ConfigureResultActivity.this)
                .title(R.string.connect_wifi_error)
                .content(getString(R.string.connect_wifi_error_desc))
                .positiveText(getString(R.string.reconfiguration))
                .negativeText(getString(R.string.back_home))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (connectAnimation.isRunning()) {
                            connectAnimation.stop();
                        }
                        AppManager.getInstance().finishActivity(ConfigureResultActivity.this);
                        AppManager.getInstance().finishActivityByClass(ConfigureQrcodeActivity.class);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        exitConfigFlow();
                    }
                }).build();
        if (!isFinishing()) {
            connectWifiErrorDialog.show();
        }
    }

    private void showConnectWifiErrorHelpDialog() {
        // The countdown can end while the page is closing or its views are unbound, so those cases
        // return without showing anything.
        if (isFinishing() || countdownView == null || bindReminder == null) {
            return;
        }
        countdownView.stop();
        countdownView.reset();
        bindReminder.setText(getString(R.string.connect_wifi_error));
        MaterialDialog connectWifiErrorDialog = new MaterialDialog.Builder(ConfigureResultActivity.this)
                .title(R.string.connect_wifi_error)
                .content(getString(R.string.connect_wifi_error_desc))
                .items(new CharSequence[0])
                .items(R.array.connect_mode2)
                .itemsColor(ContextCompat.getColor(this, R.color.common_tool_bar))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Index 0 opens the help video; index 2 closes this page and the QR,
                        // Wi-Fi, camera and mode-choice setup pages; any other index only
                        // dismisses the list.
                        switch (which) {
                            case 0:
                                FileLogger.write(logFile, "ConfigResult---config failed. Goto help."+"\n");
                                openHelpVideo();
                                break;
                            case 2:
                                if (connectAnimation.isRunning()) {
                                    connectAnimation.stop();
                                }
                                FileLogger.write(logFile, "ConfigResult---config failed. Return to the previous page."+"\n");
                                AppManager.getInstance().finishActivity(ConfigureResultActivity.this);
                                AppManager.getInstance().finishActivityByClass(ConfigureQrcodeActivity.class);
                                AppManager.getInstance().finishActivityByClass(ConfigureWifiActivity.class);
                                AppManager.getInstance().finishActivityByClass(ConfigureCameraActivity.class);
                                AppManager.getInstance().finishActivityByClass(ModeChoiceActivity.class);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .negativeText(getString(R.string.back_home))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FileLogger.write(logFile, "ConfigResult---config failed. exit---------------->."+"\n");
                        exitConfigFlow();
                    }
                }).build();
        if (!isFinishing() && !connectWifiErrorDialog.isShowing()) {
            connectWifiErrorDialog.show();
        }
    }

    // Opens the help video for the current region
    private void openHelpVideo() {
        // Chooses between two help-video addresses by region, using the domestic one when
        // DeviceUtil reports a domestic region.
        String url = "https://youtu.be/iFQ5e1Wozdw";
        if(DeviceUtil.isDomesticRegion()){
            url = "https://v.qq.com/x/page/t0621g44zbz.html";
        }
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            showIconToast(R.string.user_help_not_browser, R.drawable.common_ic_toast_notice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the viewer opened, so this page and the QR page close in every case.
        AppManager.getInstance().finishActivity(ConfigureResultActivity.this);
        AppManager.getInstance().finishActivityByClass(ConfigureQrcodeActivity.class);
    }

    /**
     * Confirm whether to stop the configuration
     */
    private void confirmStopConfig() {
        // Only the positive button acts: it stops the countdown and leaves the flow. Cancel just
        // dismisses the dialog, and setup continues.
        MaterialDialog stopConfigDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.stop_config))
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FileLogger.write(logFile, "ConfigResult---user click exit . config over."+"\n");
                        countdownView.stop();
                        exitConfigFlow();
                    }
                })
                .build();
        if (!isFinishing()) {
            stopConfigDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the page can only be left through the confirmation dialog.
        confirmStopConfig();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each time the page is hidden, the animation and broadcasting stop; the next onStart
        // starts the scan again unless the countdown has ended.
        if (connectAnimation != null && connectAnimation.isRunning()) {
            connectAnimation.stop();
        }
        stopBroadcast();
    }

    /**
     * Used by the countdown end, bind replies, the no-network path and onStop; it marks the UDP
     * client inactive and hands the receiver handle to addSubscription.
     */
    private void stopBroadcast() {
        FileLogger.write(logFile, "ConfigResult---Stop broadcasting. "+"\n");
        //  Reset the broadcast search and binding status
        UdpBroadcastClient.getInstance().setActive(false);
        addSubscription(scanSubscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops Elian only when the cached login way is 152 and an instance remains.
        if (UserConfig.getLoginWayCache() == 152 && elianNative != null) {
            elianNative.StopSmartConnection();
        }
        // Cleared so the next configuration page generates a fresh verify code.
        AppContext.getInstance().setLastDeviceId("");
        NetworkUtils.releaseMulticastLock();
        // Close multicast
        UdpBroadcastClient.getInstance().setMulticastEnabled(false);
        // Passes the pending bind timer handle to addSubscription before the page goes away.
        addSubscription(bindTimeoutSubscription);
    }

    /**
     * Sends the bind device request to the server after a five second delay
     */
    private void sendBindRequestDelayed(final String uid) {
        bindTimeoutSubscription = e_2.a(5L, TimeUnit.SECONDS, b.g.a_2.d())
                .b(new b_2() {
                    @Override
                    public void call(Object temp) {
                        FileLogger.write(logFile, "ConfigResult---Send a binding device request to the server. "+"\n");
                        if (PlayClientBase.active) {
                            ApiSocketClient.getInstance().sendData(
                                    MessageBuilder.buildDeviceMarkRequest(uid, 1));
                        } else {
                            ApiSocketClient.getInstance().sendData(
                                    MessageBuilder.buildBindRequest(UserConfig.getCurrentUsername(),
                                            UserConfig.getLoginToken(),
                                            UserConfig.getUserId(), uid));
                        }
                    }
                });
    }

}
