/*
 * Shows the cameras found by a LAN UDP broadcast search and lets the user bind one of them to the
 * current account. Scan results arrive as bus events registered in onCreate, are added without
 * duplicates to scanResults and shown through scanAdapter. Tapping an entry rejects any camera
 * already in the app's camera list, sends a LAN find broadcast for its UID and asks for
 * confirmation. On confirm, devices with protocol version 14 or higher first get a custom ID
 * broadcast, and the matching reply event leads to waitForBindResult; older devices go there
 * directly, which sends the bind request and starts a timeout. The bind reply event ends the flow,
 * while scanning starts in onStart and stops in onStop.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.e_2;
import b.l;

import b.c.b_2;

import butterknife.BindView;

import com.afollestad.materialdialogs.f;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.d.a.b.a_2;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.device.PlayClientBase;
import com.callatro.lib.common.net.ApiSocketClient;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.adapter.CameraScanAdapter;
import com.callatro.module.ipc.bean.CameraScan;
import com.callatro.module.ipc.broadcast.UdpBroadcastClient;
import com.callatro.module.ipc.ui.activity.CustomerServiceMenuActivity;
import com.callatro.smartcam.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 局域网扫描结果界面
 */

public class ConfigureLanResultActivity extends CustomerServiceMenuActivity {
    @BindView(R.id.toolbar_back)
    ImageView   toolbar_back;
    @BindView(R.id.toolbar_title)
    TextView    toolbar_title;
    @BindView(R.id.connect_frame)
    ImageView   connectFrame;

    @BindView(R.id.scan_result_rv)
    RecyclerView scanResultRv;

    /**
     * Backing list shared with scanAdapter, so an index from the list click is also an index here;
     * entries are only ever added, by the scan result event, and never cleared in this class.
     */
    private List<CameraScan> scanResults = new ArrayList<>();

    /**
     * Log file that every step appends to; it is created in initViews and recreated in onStart if
     * it no longer exists.
     */
    private File      logFile;
    /**
     * Confirmation dialog for the most recently tapped entry; onStart checks it so a visible
     * confirmation is not disturbed by a fresh scan.
     */
    private f bindDialog;
    /**
     * 需要绑定的设备UID
     */
    private String bindingUid;
    /**
     * Taken from connectFrame's drawable; it is started in initViews and onStart, and stopped in
     * onStop and finishConfig.
     */
    private AnimationDrawable frameAnimation;
    private CameraScanAdapter scanAdapter;

    /**
     * Null until the first waitForBindResult; the bind reply handler and onDestroy pass it to
     * addSubscription.
     */
    private l timeoutSubscription2 = null;

    /**
     * Receiver handle from startLanReceiver; the previous handle is passed to addSubscription
     * before it is replaced, and again in stopBroadcast.
     */
    private l              broadcastHandle;
    /**
     * Set to true in waitForBindResult and not reset in this class, so from then on a back press
     * opens the stop dialog instead of leaving.
     */
    private boolean        bindInProgress       = false;
    /**
     * Read by the stop dialog's dismiss listener: it stays true unless the user confirmed
     * stopping, in which case dismissing the dialog does not restart the scan.
     */
    private boolean        shouldRescan         = true;

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_configure_lan_result;
    }

    @Override
    protected void initViews() {
        toolbar_title.setText(getString(R.string.search_camera));
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(ConfigureLanResultActivity.this, LinearLayoutManager.VERTICAL, false);
        scanResultRv.setLayoutManager(linearLayoutManager);
        scanResultRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration
                .VERTICAL));
        scanAdapter = new CameraScanAdapter(scanResults);
        scanResultRv.setAdapter(scanAdapter);

        scanResultRv.addOnItemTouchListener(itemClickListener);

        // The cast requires connect_frame's image to be an AnimationDrawable, otherwise a
        // ClassCastException is thrown here.
        frameAnimation = (AnimationDrawable) connectFrame.getDrawable();
        frameAnimation.start();

        logFile = FileLogger.createLogFile(AppContext.getInstance().getConfig().getLogDirectory(), this);
        FileLogger.log(logFile, "ConfigLanResult---Begin LAN binding.---------->\n");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        //注册事件
        registerEvents();
        setBackListener();
    }

    /**
     * Runs each time the activity becomes visible, so returning from the background repeats the
     * search, except while the bind confirmation is on screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Recreates the log file if it was removed while the activity was in the background, so
        // later log calls have a file to write to.
        if (!logFile.exists()) {
            logFile =
                    FileLogger.createLogFile(AppContext.getInstance().getConfig().getLogDirectory(), this);
        }
        if (bindDialog == null || !bindDialog.isShowing()) {
            FileLogger.log(logFile, "ConfigLanResult---Start sending the broadcast.scanBroadCast Start\n");
            startScan();
        }
        if (frameAnimation!=null && !frameAnimation.isRunning()){
            frameAnimation.start();
        }
    }

    private void setBackListener() {
        a_2.a(toolbar_back)
                .b(new b_2() {
                    @Override
                    public void call(Object o) {
                        onBackPressed();
                    }
                });
    }

    /**
     * The position i is the adapter position, which bindCamera uses directly as an index into
     * scanResults.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int i) {
            FileLogger.log(logFile, "ConfigLanResult---Start bind a device. \n");
            bindCamera(i);
        }
    };

    /**
     * Does nothing when scanResults is empty. If the tapped UID already matches any camera in the
     * app's list, for example both are the same UID, it shows a toast and returns before any
     * broadcast is sent or any dialog is shown.
     */
    private void bindCamera(final Integer postion) {
        shouldRescan = true;

        if (!ListUtils.isNullOrEmpty(scanResults)) {
            final String uid = scanResults.get(postion).getUuid();
            final int protocolVersion = scanResults.get(postion).getProtocol_version();
            List<Camera> cameraList = AppContext.getInstance().getCameraList();
            if (!ListUtils.isNullOrEmpty(cameraList)) {
                int size = cameraList.size();
                for (int i = 0; i < size; i++) {
                    if (uid.equals(cameraList.get(i).getUid())) {
                        showErrorToast(R.string.socket_already_bind);
                        return;
                    }
                }
            }

            // The LAN find broadcast goes out as soon as the entry is tapped, before the user has
            // confirmed.
            sendLanBroadcast(uid);

            bindDialog = new f.a_2(ConfigureLanResultActivity.this)
                    .a(R.string.device_info)
                    .d(R.string.lan_bind_op_1)
                    .i(R.string.confirm)
                    .m(R.string.cancel)
                    .a(new f.j() {
                        @Override
                        public void a(
                                @NonNull f dialog,
                                @NonNull com.afollestad.materialdialogs.b_2 action) {
                            // bindingUid is set only on confirm; the custom ID result handler
                            // compares incoming UIDs against it.
                            bindingUid = uid;
                            // For example, version 14 takes the custom ID path and waits for its
                            // reply event, while version 13 sends the bind request at once.
                            if (protocolVersion >= 14) {
                                sendCustomIdBroadcast(uid);
                            } else {
                                waitForBindResult();
                            }
                            dialog.dismiss();
                        }
                    })
                    .b();
            // The dialog is built in every case but shown only while the activity is not
            // finishing.
            if (!isFinishing()) {
                bindDialog.show();
            }
        }
    }

    /**
     * Disables rescanning, shows progress, switches the title to the bind result and marks the
     * bind as in progress before sending the request for bindingUid.
     */
    private void waitForBindResult() {
        shouldRescan = false;
        showProgress();
        toolbar_title.setText(getString(R.string.bind_result));
        bindInProgress = true;
        sendBindRequest(bindingUid);

        // After 5656 milliseconds the callback dismisses progress, shows a bind failure toast and
        // logs a timeout; the bind reply handler passes this handle to addSubscription when a
        // reply arrives.
        timeoutSubscription2 =
                e_2.a(5656, TimeUnit.MILLISECONDS)
                        .a(b.a.b.a_2.a())
                        .b(
                                new b_2() {
                                    @Override
                                    public void call(Object o) {
                                        dismissProgress();
                                        BaseActivity.showToast(getString(R.string.camera_bind_fail));
                                        FileLogger.log(logFile, "ConfigLanResult---bind timeoutuid. \n");
                                    }
                                });
    }

    /**
     * Acquires the multicast lock and marks the broadcast client active before starting the
     * receiver, then broadcasts a search request built from a header packet with zero parameters.
     */
    private void startScan() {
        FileLogger.log(logFile, "ConfigLanResult---scanBroadCast Start.------------->\n");
        NetworkUtils.acquireMulticastLock(this);
        UdpBroadcastClient.getInstance().setActive(true);
        // Earlier handles are passed on before being overwritten, because startScan runs
        // repeatedly, from onStart, from the stop dialog and after a bind to another account.
        if (broadcastHandle != null) {
            addSubscription(broadcastHandle);
        }
        broadcastHandle = UdpBroadcastClient.getInstance().startLanReceiver();

        byte[] request =
                UdpBroadcastClient.getInstance().buildHeaderPacket(
                        (short) -22447,
                        (short) 0,
                        0,
                        (byte) 0);
        UdpBroadcastClient.getInstance().sendBroadcastSearchDevice(request, this);
    }

    /**
     * 自定义ID
     *
     * @param uid
     */
    private void sendCustomIdBroadcast(String uid) {
        FileLogger.log(logFile, "ConfigLanResult---customIdBroadCastStart Start \n");
        byte[] request =
                UdpBroadcastClient.getInstance()
                        .buildCustomIdPacket(
                                (short) -22439,
                                (short) 0,
                                0,
                                (byte) 0,
                                uid);
        UdpBroadcastClient.getInstance().sendBroadcastLanFind(request, this);
    }

    /**
     * Uses the same LAN find send path as the custom ID broadcast, but with a plain string packet
     * and a different type code.
     */
    private void sendLanBroadcast(String uid) {
        FileLogger.log(logFile, "ConfigLanResult---lanBroadCast Start \n");
        byte[] request =
                UdpBroadcastClient.getInstance()
                        .buildStringPacket(
                                (short) -22443,
                                (short) 0,
                                0,
                                (byte) 0,
                                uid);
        UdpBroadcastClient.getInstance().sendBroadcastLanFind(request, this);
    }

    /**
     * Registers three handlers, one each for custom ID results, scan results and bind replies;
     * each returns early once the activity is finishing.
     */
    private void registerEvents() {
        //自定义ID寻找结果
        rxManager.on("EVENT_STRING_$_CAMERA_BORADCAST_LAN_CUSTOMID_RESULT",
                new b_2() {
                    @Override
                    public void call(Object o) {
                        String uuid = (String) o;
                        if (isFinishing()) {
                            return;
                        }
                        // Only a reply for the UID being bound moves the flow on; replies for
                        // other UIDs are ignored.
                        if (bindingUid.equals(uuid)) {
                            waitForBindResult();
                        }
                    }
                });

        //设备搜索结果
        rxManager.on("EVENT_CAMERASCAN_$_CAMERA_BORADCAST_SCAN_RESULT",
                new b_2() {
                    @Override
                    public void call(Object o) {
                        CameraScan cameraScan = (CameraScan) o;
                        if (isFinishing()) {
                            return;
                        }
                        if (cameraScan != null) {
                            FileLogger.log(logFile,
                                    "ConfigLanResult---config result EVENT_CAMERA_SCAN_$_CAMERA_BORADCAST_SCAN_RESULT  ---------------->\n");
                            // Both branches add the scan only when it is not already present;
                            // whether it is a duplicate is decided by CameraScan.equals through
                            // contains.
                            if (scanResults.size() == 0) {
                                scanResults.add(cameraScan);
                                scanAdapter.notifyDataSetChanged();
                            } else {
                                if (!scanResults.contains(cameraScan)) {
                                    scanResults.add(cameraScan);
                                    scanAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
        rxManager.on("EVENT_STRING_$_CAMERA_BIND", new b_2() {
            @Override
            public void call(Object o) {
                String msg = (String) o;
                if (isFinishing()) {
                    return;
                }
                // Handles the timeout first so that a reply arriving before 5656 milliseconds is
                // paired with the removal of the pending failure toast, then hides progress.
                addSubscription(timeoutSubscription2);
                dismissProgress();

                int type = MessageBuilder.getMessageType(msg);
                FileLogger.log(logFile, "ConfigLanResult---config result EVENT_STRING_$_CAMERA_BIND . type = " + type
                        + "------------------>\n");
                // Type 0 means success, 8 or 105 means the device is already bound to this account
                // (it finishes silently), and 9 or 112 means it is bound to another account. Any
                // other type is ignored, with progress already hidden.
                switch (type) {
                    case 0:
                        // 绑定设备
                        FileLogger.log(logFile,
                                "ConfigLanResult---config result binding success.------------------>\n");
                        BaseActivity.showErrorToast(R.string.bind_sucess);
                        updateCameraInfo(msg);
                        finishConfig();
                        break;
                    case 8:
                    case 105:
                        // 设备已经绑定到当前账户
                        FileLogger.log(logFile,
                                "ConfigLanResult---config result binding fail.SOCKET_RESPONSE_CAMERA_UID_ALREADY_BIND------------------>\n");
                        finishConfig();
                        break;
                    case 9:
                    case 112:
                        // 设备已经绑定到其他账户
                        new f.a_2(ConfigureLanResultActivity.this)
                                .a(R.string.warm_reminder)
                                .d(R.string.socket_camera_uid_bind_to)
                                .c(false)
                                .b(false)
                                .i(R.string.know)
                                .a(new f.j() {
                                    @Override
                                    public void a(
                                            @NonNull f dialog,
                                            @NonNull com.afollestad.materialdialogs.b_2 action) {
                                        finishConfig();
                                    }
                                })
                                .b()
                                .show();

                        FileLogger.log(logFile,
                                "ConfigLanResult---config result binding fail.SOCKET_RESPONSE_CAMERA_UID_BIND_TO------------------>\n");

                        // The scan restarts right away, while the warning dialog is still open;
                        // its button finishes the configuration.
                        startScan();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Sets the refresh preference and posts an event asking every activity except the main one to
     * finish, with value 0; the activity itself is not finished here.
     */
    private void finishConfig() {
        if (frameAnimation.isRunning()){
            frameAnimation.stop();
        }
        PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
        RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", 0);
    }

    /**
     * 首次绑定成功更新的camera信息
     *
     * @param message
     */
    private void updateCameraInfo(String message) {
        String cameraUid = MessageBuilder.getDeviceUid(message);
        List<Camera> cameraLists = AppContext.getInstance().getCameraList();
        if (!ListUtils.isNullOrEmpty(cameraLists)) {
            for (Camera c : cameraLists) {
                if (c.getUid().equals(cameraUid)) {
                    c.setName("camera");
                    c.setIsMaster(1);
                }
            }
        }
    }

    /**
     * If the user cancels, the dialog is dismissed with shouldRescan still true, so the scan
     * restarts. If the user confirms, shouldRescan is set to false first, so the later dismiss
     * does not rescan.
     */
    private void showStopConfigDialog() {
        shouldRescan = true;
        final f
                dialog = new f.a_2(ConfigureLanResultActivity.this).b(getString(R.string
                .stop_config))
                .c(getString(R.string.confirm))
                .e(getString(R.string.cancel)).a(new f.j() {
                    @Override
                    public void a(
                            @NonNull f dialog,
                            @NonNull com.afollestad.materialdialogs.b_2 action) {
                        shouldRescan = false;
                        FileLogger.log(logFile, "ConfigLanResult---user click exit . config over.\n");
                        finishConfig();
                        dialog.dismiss();
                    }
                }).a(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (shouldRescan) {
                            startScan();
                        }
                    }
                })
                .b();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Only a bind that has already sent its request asks for confirmation; otherwise the
        // activity is removed from AppManager and the default back behaviour runs.
        if (bindInProgress) {
            showStopConfigDialog();
        } else {
            FileLogger.log(logFile, "ConfigLanResult---user click exit . config over.\n");
            AppManager.getInstance().finishActivity(this);
            super.onBackPressed();
        }
    }

    /**
     * Counterpart to onStart: broadcasting and the animation stop while the activity is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopBroadcast();
        if (frameAnimation!=null && frameAnimation.isRunning()){
            frameAnimation.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // The pending bind timeout handle is passed on before the activity is torn down.
        addSubscription(timeoutSubscription2);
        super.onDestroy();
    }

    /**
     * Marks the client inactive and passes the receiver handle on; the multicast lock taken in
     * startScan is not touched here.
     */
    private void stopBroadcast() {
        FileLogger.log(logFile, "ConfigLanResult---Stop broadcasting. \n");
        UdpBroadcastClient.getInstance().setActive(false);
        addSubscription(broadcastHandle);
    }

    /**
     * While PlayClientBase.active is set, a device mark request with flag 1 is sent; otherwise a
     * full bind request is sent that carries the user name, login token and user id.
     */
    private void sendBindRequest(String deviceUid) {
        FileLogger.log(logFile, "ConfigLanResult---Send a binding device request to the server. \n");
        if (PlayClientBase.active) {
            ApiSocketClient.getInstance()
                    .sendData(MessageBuilder.buildDeviceMarkRequest(deviceUid, 1));
        } else {
            ApiSocketClient.getInstance().sendData(MessageBuilder.buildBindRequest(
                    UserConfig.getCurrentUsername(),
                    UserConfig.getLoginToken(),
                    UserConfig.getUserId(),
                    deviceUid));
        }
    }
}
