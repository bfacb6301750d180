/*
 * Lists the smart-home devices attached to the current camera in a two-column grid and lets the
 * user open one or add more. On the first onStart after initData, it asks the camera for the v2
 * device list directly when getLastSyncTime is 17 or more. Otherwise it asks for the doorbell info
 * first, and that reply fills the grid and triggers the v1 list request. Send results for the
 * current camera come through the IOCtrlListener callbacks. Replies, and the timeout markers
 * posted by onIndexSelected, arrive as RxBus events handled by the listeners in
 * registerEventListeners. The devices list backs the adapter and is handed to AppContext before
 * the setting screen opens.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import rx.Observable;

import rx.android.schedulers.AndroidSchedulers;

import rx.functions.Action1;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding.view.RxView;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.bean.SmartHomeDevice;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartHomeResult;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.SmartHomeRecyclerAdapter;
import com.callatro.module.ipc.config.ResetHints;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.ui.activity.FirmwareReminderActivity;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 智能设备
 */
public class SmartHomeMainActivity extends FirmwareReminderActivity implements IndexListener, IOCtrlListener {

    /**
     * Public and static, so every instance shares it. initData sets it true and onStart clears it
     * on the first fetch, so later onStart calls, such as on returning from the add or setting
     * screens, don't fetch again unless it is set true again.
     */
    public static boolean isGetSmartHomeDevList = true;
    /**
     * Never reassigned, because this instance is the one given to the adapter and to AppContext.
     * It is only changed in place (clear, addAll, add), and each change is followed by
     * notifyDataSetChanged.
     */
    private List<SmartHomeDevice> devices = new ArrayList<>();
    private SmartHomeRecyclerAdapter smartHomeAdapter;
    private Camera camera;
    private final int typeGetDevListResp = 0;
    private final int typeGetDevListV2Resp = 1;
    private View emptyView;
    /**
     * Allows one delayed retry of a failed 33307 send. The first retry sets it false and nothing
     * resets it, so a second failure in the same activity goes straight to the failure toast.
     */
    private boolean retryAllowed = true;
    /**
     * Raw string from the last doorbell reply. It is handed to the setting screen through
     * ResetHints and read back from there when that screen returns OK.
     */
    private String lastUid = "";

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.ir_list_recyclerView)
    RecyclerView smartHomeRecyclerView;
    @BindView(R2.id.add_ir_btn)
    ImageView addSmartHomeBtn;
    /**
     * Sits in the empty view rather than the activity layout, so initViews looks it up by hand
     * instead of binding it by annotation.
     */
    private TextView addDeviceText;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_camera_ir_main;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.smart_home_smart_home_equipment));

        ((SimpleItemAnimator) smartHomeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        smartHomeRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        smartHomeAdapter = new SmartHomeRecyclerAdapter(devices);
        smartHomeAdapter.openLoadAnimation(2);
        smartHomeRecyclerView.setAdapter(smartHomeAdapter);

        // 列表点击事件
        smartHomeAdapter.setOnItemClickListener(itemClickListener);

        // Inflated against the RecyclerView's parent to get layout params, but not attached; the
        // adapter shows it while devices is empty.
        emptyView = getLayoutInflater().inflate(R.layout.smart_home_empty_view, ((ViewGroup) smartHomeRecyclerView.getParent()), false);
        smartHomeAdapter.setEmptyView(emptyView);
        addDeviceText = (TextView) emptyView.findViewById(R.id.add_smart_home_device);

        // Must run after the empty view is inflated, because one of the three click streams is on
        // addDeviceText inside it.
        bindClickListeners();
    }

    @Override
    protected void initData() {
        camera = AppContext.getInstance().getCurrentCamera();
        // Requires AppContext to already hold a current camera. The listener is removed again in
        // onDestroy.
        camera.registerIOTCListener(this);

        isGetSmartHomeDevList = true;
    }

    private void bindClickListeners() {
        RxView.clicks(toolbarBack).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });
        RxView.clicks(addSmartHomeBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onAddDeviceClicked();
            }
        });
        RxView.clicks(addDeviceText).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onAddDeviceClicked();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    /**
     * Called on every onStart, and both subscriptions are made through onWithLifecycle with this
     * activity.
     */
    private void registerEventListeners() {
        // 获取智能设备列表
        rxManager.onWithLifecycle("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA",
                new Action1<ISmartHomeResult>() {
                    @Override
                    public void call(ISmartHomeResult result) {
                        // Drops events that arrive while the activity is closing.
                        if (isFinishing()) return;
                        Logger.d("--SmartHomeMainActivity--SmartHome---result type = " + result.getType());

                        dismissProgress();
                        if (result != null) {
                            int stateType = result.getStateType();
                            // If dismissAndCheckTimeout returns true for this state, the result is
                            // not processed; the -999 result posted by onIndexSelected(1) goes
                            // through this check.
                            if (dismissAndCheckTimeout(stateType)) return;
                            handleSmartHomeResult(result);
                        }
                    }
                }, this);

        // 门铃设备唯一识别码
        rxManager.onWithLifecycle("EVENT_STRING_$_CAMERA_GET_DOOR_BELL",
                new Action1<String>() {
                    @Override
                    public void call(String result) {
                        if (isFinishing()) return;
                        Logger.d("--SmartHomeMainActivity---GET_DOOR_BELL-result = " + result);

                        // 请求智能设备列表
                        requestSmartHomeDevList();

                        // The v1 list request above goes out even when the doorbell request timed
                        // out. A "string_timeout" value maps to CODE_TIMEOUT and any other value
                        // maps to 0.
                        if (dismissAndCheckTimeout("string_timeout".equals(result) ? CODE_TIMEOUT : 0)) {
                            return;
                        }

                        //获取门铃信息
                        lastUid = result;
                        // An empty reply leaves the grid unchanged, although lastUid still takes
                        // the empty value.
                        if (!TextUtils.isEmpty(result)) {
                            refreshDevices(result);
                        }
                    }
                }, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.d("--SmartHomeMainActivity--onStart---isGetSmartHomeDevList = "
                + isGetSmartHomeDevList + "    " + AppHelper.getLastSyncTime());

        registerEventListeners();

        // From 17 the v2 list is fetched directly under its own progress dialog. Below 17 the
        // doorbell info comes first, and its reply requests the v1 list.
        if (isGetSmartHomeDevList) {
            isGetSmartHomeDevList = false;
            if (supportsDevListV2()) {
                showProgress();
                requestSmartHomeDevListV2();
            } else {
                requestDoorbellInfo();
            }
        }
    }

    /**
     * Shared by both add buttons. Below 16 it shows the firmware dialog, and at 15 or more devices
     * it shows the limit snackbar. So with 14 devices SmartHomeSelectActivity opens, but with 15
     * it doesn't.
     */
    private void onAddDeviceClicked() {
        // check device protocol version
        if (AppHelper.getLastSyncTime() < 16) {
            showFirmwareTooLowDialog(this);
            return;
        }

        if (devices.size() >= 15) {
            SnackbarHelper.makeShort(toolbarTitle, getString(R.string.smart_home_max_limit)).setErrorBackground().show2();
            return;
        }

        startActivity(new Intent(SmartHomeMainActivity.this, SmartHomeSelectActivity.class));
    }

    /**
     * 获取门铃信息
     */
    private void requestDoorbellInfo() {
        // This progress dialog stays up across the doorbell reply and the following list request.
        // The list reply handler, requestSmartHomeDevList below 16, the 33307 failure path or
        // onCameraConnectFailed dismisses it.
        showProgress();
        if (camera != null) {
            // The doorbell request is sent with no payload.
            camera.sendIOCtrl(33299,
                    null);
        }
    }

    /**
     * 获取智能设备列表
     */
    private void requestSmartHomeDevList() {
        // 协议版本过低时不支持获取智能设备列表命令
        if (AppHelper.getLastSyncTime() < 16) {
            Logger.d("--SmartHomeMainActivity--getSmartHomeDevList---当前固件版本过低");
            Logger.d("--SmartHomeMainActivity--getSmartHomeDevList---CurCameraProtocolVer = " + AppHelper.getLastSyncTime());
            // Below 16 this is the end of the chain started by requestDoorbellInfo, so the
            // progress dialog has to be closed here.
            dismissProgress();
            return;
        }

        if (camera != null) {
            // v1, v2 and rename requests all use command type 33307, so sendIoCtrlFailed tells
            // them apart by the request text in the returned buffer.
            camera.sendIOCtrl(33307,
                    AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(
                            MessageBuilder.buildGetDevListRequest()));
        }
    }

    private void requestSmartHomeDevListV2() {
        if (camera != null) {
            camera.sendIOCtrl(33307,
                    AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(
                            MessageBuilder.buildGetDevListV2Request()));
        }
    }

    /**
     * 刷新设备列表
     *
     * @param doorBellUid:门铃 uid
     */
    private void refreshDevices(String doorBellUid) {
        // Replaces the grid with the devices parsed from the doorbell reply. A null or empty parse
        // leaves the current list untouched.
        List<SmartHomeDevice> data = IpcJsonCodec.parseDoorbellDevices(doorBellUid);
        if (!ListUtils.isNullOrEmpty(data)) {
            devices.clear();
            devices.addAll(data);
            smartHomeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理智能设备结果
     */
    private void handleSmartHomeResult(ISmartHomeResult iSmartHomeResult) {
        // Both list reply types take the same path; any other type is ignored.
        switch (iSmartHomeResult.getType()) {
            case "get_sh_dev_list_resp":
            case "get_sh_dev_list_v2_resp":
                if (iSmartHomeResult.getStateType() == 1) {
                    List<SmartHomeDevice> data = IpcJsonCodec
                            .parseSmartHomeDevices(iSmartHomeResult.getJsonData());
                    if (!ListUtils.isNullOrEmpty(data)) {
                        // From 17 the parsed list replaces the grid. Below 17 it is appended to
                        // the doorbell devices already shown.
                        if (supportsDevListV2()) {
                            devices.clear();
                        }
                        devices.addAll(data);
                        // Deduplicates by rebuilding devices from a copy through distinct(), which
                        // keeps the first of each equal item in order. For example, [A, B] plus
                        // [B, C] gives [A, B, B, C] and then [A, B, C]. Observable.from without a
                        // scheduler emits synchronously, so the list is complete before
                        // notifyDataSetChanged.
                        List<SmartHomeDevice> oldDevices = new ArrayList<>(devices);
                        devices.clear();
                        Observable.from(oldDevices).distinct().subscribe(new Action1<SmartHomeDevice>() {
                            @Override
                            public void call(SmartHomeDevice smartHomeDevice) {
                                devices.add(smartHomeDevice);
                            }
                        });
                        smartHomeAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Any state other than 1 that got past the timeout check shows the failure
                    // toast, and the list stays as it was.
                    showIconToast(R.string.get_failed, R.drawable.common_ic_toast_failed);
                }
                break;
        }
    }

    /**
     * 智能设备列表是否支持v2版本
     */
    private boolean supportsDevListV2() {
        // The v2 threshold is 17, while the add button and the v1 request use 16. So 16 gets v1
        // only, and below 16 gets neither list request.
        return (AppHelper.getLastSyncTime() >= 17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 258 is the request code used to open SmartHomeSettingActivity. Only an OK result reloads
        // lastUid and redraws the grid; nothing is fetched again.
        if (requestCode == 258 && resultCode == RESULT_OK) {
            // 重绘列表
            lastUid = ResetHints.getPendingTip();
            if (smartHomeAdapter != null) {
                smartHomeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opening a cell needs a connected camera and a position inside devices. It then publishes
     * devices to AppContext and lastUid to ResetHints, and passes the position under
     * "smart_home_set_position".
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {

            if (camera == null || !camera.isConnected()) {
                SnackbarHelper.makeLong(toolbarTitle, getString(R.string.device_unconnect))
                        .setErrorBackground().show2();
                return;
            }
            if (ListUtils.isNullOrEmpty(devices) || position < 0 || position >= devices.size()) {
                return;
            }
            AppContext.getInstance().setSmartHomeDevices(devices);
            ResetHints.setPendingTip(lastUid);
            Intent intent = new Intent();
            intent.setClass(SmartHomeMainActivity.this, SmartHomeSettingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("smart_home_set_position", position);
            intent.putExtras(bundle);
            startActivityForResult(intent, 258);
        }
    };

    @Override
    public void onBackPressed() {
        // Removes this activity from the AppManager stack it joined in onCreate, then does the
        // normal back handling.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        // Every finish, by back press or otherwise, returns result code 3002. It is set before
        // super.finish() so that the caller receives it.
        setResult(3002);

        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
    }

    /**
     * Pairs with subscribe(index, this) in sendIoCtrlSuccess. Index 0 posts "string_timeout" as a
     * doorbell event, which maps to CODE_TIMEOUT. Index 1 posts a -999 smart-home result, which
     * goes through dismissAndCheckTimeout.
     */
    @Override
    public void onIndexSelected(int code) {
        switch (code) {
            case 0:{
                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_GET_DOOR_BELL", "string_timeout");
            }break;

            case 1: {
                RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA", new ISmartHomeResult("", "", -999));
            }break;

            default:break;
        }
    }

    @Override
    public void sendIoCtrlSuccess(final IOCtrlSet ioCtrlSet, String uid) {
        // Only callbacks whose uid matches the current camera are handled.
        if (camera == null || !camera.getUid().equals(uid)) return;
        String result = new String(ioCtrlSet.IOCtrlBuf, 0, ioCtrlSet.IOCtrlBuf.length).trim();
        // A successful send only hands an index and this listener to subscribe: 0 for the doorbell
        // command 33299 and 1 for the list command 33307. Nothing is shown until the reply or
        // timeout event arrives.
        switch (ioCtrlSet.IOCtrlType) {
            case 33299:
                subscribe(0, this);
                break;

            case 33307:
                subscribe(1, this);
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(final IOCtrlSet ioCtrlSet, String uid) {
        if (camera == null || !camera.getUid().equals(uid)) return;
        final String result = new String(ioCtrlSet.IOCtrlBuf, 0, ioCtrlSet.IOCtrlBuf.length).trim();
        switch (ioCtrlSet.IOCtrlType) {
            case 33299:
                // The failure toast appears only below 16. Either way the v1 list request follows,
                // and below 16 that request stops and dismisses the progress dialog itself.
                if (AppHelper.getLastSyncTime() < 16) {
                    showIconToast(R.string.get_doorbell_info_failed, R.drawable.common_ic_toast_failed);
                }
                // 门铃请求失败后接着请求智能设备列表
                requestSmartHomeDevList();
                break;

            case 33307:
                // 列表结果失败,且发送操作为列表，重试 2s
                if (result.contains("get_sh_dev_list") && !result.contains("get_sh_dev_list_v2") && retryAllowed) {
                    retryAllowed = false;
                    // Retries once after 2 seconds on the main thread, unless the activity is
                    // finishing by then.
                    Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    if (isFinishing()) return;
                                    requestSmartHomeDevList();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Logger.e(throwable, "CloudStorageUserActivity--------getCloudStorageStatus() throwable : ");
                                }
                            });
                } else if (result.contains("get_sh_dev_list_v2") && retryAllowed) {
                    retryAllowed = false;
                    Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    if (isFinishing()) return;
                                    requestSmartHomeDevListV2();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Logger.e(throwable, "CloudStorageUserActivity--------getCloudStorageStatus() throwable : ");
                                }
                            });
                } else {
                    // 关闭等待弹窗且提示获取失败
                    dismissProgress();
                    showIconToast(R.string.get_failed, R.drawable.common_ic_toast_failed);
                }
                break;
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        // Closes the progress dialog and reports the disconnect, but only for the current camera.
        if (camera == null || !camera.getUid().equals(uid)) return;
        // 相机断开连接，关闭progress
        dismissProgress();
        showErrorToast(R.string.device_unconnect);
    }

}
