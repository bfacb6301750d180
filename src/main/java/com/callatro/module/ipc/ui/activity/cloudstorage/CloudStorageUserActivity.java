/*
 * Shows the current camera's cloud storage order and lets the user turn cloud upload on or off.
 * Loading runs as a chain: the server order query feeds showOrderStatus, which asks the camera for
 * its storage solution (33906). The reply arrives as an RxBus event, updates the switch and leads
 * to the protocol version step, which may send a status sync (33908) when the server's and
 * camera's totals differ. Toggling the switch checks readiness and sends the order's settings
 * (33904). orderData, curTotalTime, solutionTotalTime and cloudUploadState carry state between
 * these steps.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.l;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.f;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraCommProtocolVersion;
import com.callatro.lib.common.bean.cam.CloudStorageSolutions;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.image.ImageOptionsBuilder;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.api.ElinkApi;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.FormatUtil;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.pay.ConfigFlags;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.bean.CloudOrderData;
import com.callatro.module.ipc.ui.activity.FirmwareReminderActivity;
import com.callatro.module.ipc.cloudutil.CloudStorageUtil;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

/**
 * Registers itself as the camera's IOCtrl listener in initData and unregisters in onDestroy. As an
 * IndexListener it receives the indices 0 and 1 passed to subscribe in sendIoCtrlSuccess.
 */
public class CloudStorageUserActivity extends FirmwareReminderActivity implements IndexListener, IOCtrlListener {
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;

    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Upload state written into the next settings request. It stays -1 until applySolutions copies
     * the camera's enable value or the switch sets closeValue or openValue.
     */
    private int cloudUploadState = -1;

    @BindView(R2.id.cloud_storage_description_layout)
    RelativeLayout cloudStorageDescLayout;
    @BindView(R2.id.into_cloud_space_layout)
    LinearLayout intoCloudSpaceLayout;

    @BindView(R2.id.down_video_layout)
    LinearLayout downVideoLayout;

    @BindView(R2.id.tv_cloud_storage_camera_name)
    TextView tvCameraName;
    @BindView(R2.id.iv_cloud_storage_camera_image)
    ImageView cloudStorageCameraImage;

    @BindView(R2.id.tv_cloud_storage_valid_time_period)
    TextView tvValidPeriod;
    @BindView(R2.id.tv_cloud_storage_into_cloud_space_desc)
    TextView tvIntoCloudSpaceDesc;

    @BindView(R2.id.tv_cloud_storage_service_validity_period)
    TextView tvServiceValidityPeriod;

    @BindView(R2.id.switch_cloud_storage_up_video)
    SwitchView upVideoSwitch;

    @BindView(R2.id.tv_cloud_storage_order_status)
    TextView tvOrderStatus;
    @BindView(R2.id.tv_cloud_storage_amount_paid)
    TextView tvAmountPaid;
    @BindView(R2.id.iv_buy_again)
    ImageView ivBuyAgain;
    @BindView(R2.id.my_order_layout)
    LinearLayout myOrderLayout;

    /**
     * Taken from AppContext in initData; every IOCtrl callback compares its uid with this camera's
     * to ignore replies for other cameras.
     */
    private Camera camera;
    /**
     * Pending server order query, kept so onDestroy can hand it to addSubscription.
     */
    private l querySubscription = null;


    private final int closeValue = 0;
    private final int openValue = 1;
    private int solutionTotalTime;//存储策略的有效期
    /**
     * Total time of the server order, set in showOrderStatus (0 when there is no order) and in
     * sendCloudStorageSettings. It is compared with solutionTotalTime to decide whether the camera
     * needs a sync.
     */
    private int curTotalTime;
    /**
     * Target size for the camera snapshot, filled once in initViews.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * Last parsed server order. When it is null, switch actions fail and camera solutions are not
     * applied.
     */
    private CloudOrderData orderData = null;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_cloud_storage_user;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.cloud_storage_my_cloud_store));
        com.d.a.b.a_2.g(tvAmountPaid).call(false);
        upVideoSwitch.setOnStateChangedListener(switchListener);

        // Sized only while both are still zero: the full screen width by 170 dp converted to
        // pixels.
        if (imageWidth == 0 && imageHeight == 0) {
            imageWidth = DeviceUtil.getScreenWidth();
            imageHeight = DeviceUtil.dip2px(AppContext.getAppContext(), 170.0F);
        }

    }


    @Override
    protected void initData() {
        camera = AppContext.getInstance().getCurrentCamera();
        // Registered before any IOCtrl is sent, so that sendIoCtrlSuccess and sendIoCtrlFailed
        // reach this activity.
        camera.registerIOTCListener(this);
        tvCameraName.setText(getString(R.string.camera_name) + ":" + camera.getName());
        // Placeholders shown until showOrderStatus replaces them with the order's dates or the
        // expired text.
        tvValidPeriod.setText(String.format(getString(R.string.cloud_storage_from_expires), "--"));
        tvServiceValidityPeriod.setText(String.format(getString(R.string.cloud_storage_service_validity_period), ""));
        tvOrderStatus.setText("");
        loadCameraImage();
        queryCloudServices();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        registerEventListeners();
        // Clearing the flag means onStart re-queries only if the flag has been set true since
        // then. The flag also decides in handleSolutions whether loading goes on to the version
        // step.
        ConfigFlags.setEnabled(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (ConfigFlags.getEnabled()) {
            queryCloudServices();
        }

    }

    /**
     * Returns true only when the camera is connected and the stored protocol version is at least
     * 12. A negative stored value shows the info-failure snackbar, 0 to 11 shows the
     * firmware-too-low dialog, and a disconnected camera shows the disconnected snackbar. For
     * example, a stored 11 opens the dialog and returns false.
     */
    private boolean checkCameraReady() {
        com.f.a.f.c("CloudStorageUserActivity--------mCamera = " + camera.toString());
        if (camera != null && camera.isConnected()) {
            // The last sync time holds the protocol version here, because handleVersion and
            // requestProtocolVersion store it there.
            if (AppHelper.getLastSyncTime() < 0) {
                SnackbarHelper.makeShort(toolbarTitle, getString(R.string.get_info_fail)).setErrorBackground().show2();
                return false;
            }
            if (AppHelper.getLastSyncTime() < 12) {
                showFirmwareTooLowDialog(this);
                return false;
            }
        } else {
            SnackbarHelper.makeShort(toolbarTitle, getString(R.string.device_unconnect)).setErrorBackground().show2();
            return false;
        }
        return true;
    }

    private void registerEventListeners() {
        // Handles the reply to the 33906 solution request, or the placeholder posted by
        // onIndexSelected(1).
        rxManager.on("EVENT_CSSOLUTIONS_$_CAMERA_GET_CLOUD_STORAGE", new b.c.b_2() {
            @Override
            public void call(Object action1) {
                handleSolutions((CloudStorageSolutions) action1);
            }

            public void handleSolutions(CloudStorageSolutions solutions) {
                if (isFinishing()) return;
                // If dismissAndCheckTimeout returns true for the reply's set result, handling ends
                // here.
                if (dismissAndCheckTimeout(solutions.getSetRet())) return;
                // Camera values are applied only when a server order exists, so with no order
                // solutionTotalTime keeps its previous value.
                if (orderData != null) {
                    applySolutions(solutions);
                }
                // With the flag cleared, loading continues to the protocol version step; with the
                // flag set, the chain ends here.
                if (!ConfigFlags.getEnabled()) {
                    requestProtocolVersion();
                } else {
                    dismissProgress();
                }
            }
        });

        // Handles the reply to the 33904 settings request, or the placeholder posted by
        // onIndexSelected(0).
        rxManager.on("EVENT_CSSOLUTIONS_$_CAMERA_SET_CLOUD_STORAGE", new b.c.b_2() {
            @Override
            public void call(Object action1) {
                handleSetResult((CloudStorageSolutions) action1);
            }

            public void handleSetResult(CloudStorageSolutions solutions) {
                if (isFinishing()) return;
                // Dismissed before any branch, so every outcome, a null reply included, ends the
                // wait.
                dismissProgress();
                if (solutions != null) {
                    int ret = solutions.getSetRet();
                    if (dismissAndCheckTimeout(ret)) return;
                    // Only ret 0 counts as success and copies the applied values into the switch
                    // and solutionTotalTime. Any other ret only reports failure.
                    if (ret == 0) {
                        showErrorToast(R.string.set_success);
                        applySolutions(solutions);
                    } else {
                        showErrorToast(R.string.set_failed);
                    }
                } else {
                    showErrorToast(R.string.set_failed);
                }
            }
        });

        // Handles the reply to the 33793 request sent by requestProtocolVersion. Unlike the two
        // handlers above, it is registered with the activity passed to onWithLifecycle.
        rxManager.onWithLifecycle("EVENT_CCPV_$_CAMERA_GET_COMMPROTOCOL_VERSION", new b.c.b_2() {
                    @Override
                    public void call(Object action1) {
                        handleVersion((CameraCommProtocolVersion) action1);
                    }

                    public void handleVersion(CameraCommProtocolVersion version) {
                        if (isFinishing()) return;
                        dismissProgress();
                        // These are the same steps requestProtocolVersion runs when the camera
                        // already has a cached version.
                        AppHelper.setLastSyncTime(version.getCommProtocol());
                        com.f.a.f.a((Object) ("CloudStorageUserActivity--curCameraProtocolVersion=" + version.getCommProtocol()));
                        // Syncs only when the camera is on protocol 13 or later and the totals
                        // disagree. For example, server 365 against camera 30 sends 33908, while
                        // no order (curTotalTime 0) with solutionTotalTime still 0 sends nothing.
                        if (AppHelper.getLastSyncTime() >= 13 && curTotalTime != solutionTotalTime) {
                            syncCloudStorageStatus();
                        }
                        // Its return value is ignored; it is called for the snackbar or dialog it
                        // shows when the camera is not ready.
                        checkCameraReady();
                    }
                },
                this
        );
    }

    /**
     * A positive cached protocol version is used at once, with the same steps as handleVersion.
     * Otherwise 33793 is sent, and the rest is left to the version event or to sendIoCtrlFailed.
     */
    private void requestProtocolVersion() {
        if (camera != null) {
            if (camera.getProtocolVersion() > 0) {
                dismissProgress();
                AppHelper.setLastSyncTime(camera.getProtocolVersion());
                com.f.a.f.a((Object) ("CloudStorageUserActivity--curCameraProtocolVersion=" + camera.getProtocolVersion()));
                if (AppHelper.getLastSyncTime() >= 13 && curTotalTime != solutionTotalTime) {
                    syncCloudStorageStatus();
                }
                checkCameraReady();
            } else {
                camera.sendIOCtrl(33793, null);
            }
        }
    }

    /**
     * Starts the loading chain. The progress shown here stays up until a later step or a failure
     * dismisses it.
     */
    private void queryCloudServices() {//查询云存储的订购信息
        showProgress();
        if (camera != null) {
            // The first callback gets the server response as a string and the second gets any
            // Throwable; the resulting subscription is kept in querySubscription.
            querySubscription = ElinkApi.getInstance().getQueryCloudServices(camera.getUid())
                    .a(new b.c.b_2() {
                                   @Override
                                   public void call(Object action1) {
                                       handleOrders((String) action1);
                                   }

                                   public void handleOrders(String orders) {
                                       com.f.a.f.a((Object) ("CloudStorageUserActivity-------------getQueryCloudServices----orders = " + orders));
                                       if (!TextUtils.isEmpty(orders)) {
                                           // Code 0 carries an order to parse and 8015 is handled
                                           // as having no order. Every other code, like an empty
                                           // response, counts as a failed query.
                                           int code = MessageBuilder.getTypeValue(orders);
                                           switch (code) {
                                               case 0:
                                                   CloudOrderData data = IpcJsonCodec.parseCloudOrderItem(orders);
                                                   if (data != null) {
                                                       // Progress stays up because showOrderStatus goes on
                                                       // to ask the camera.
                                                       showOrderStatus(data);
                                                   } else {
                                                       dismissProgress();
                                                       showErrorToast(R.string.get_failed);
                                                   }
                                                   break;
                                               case 8015:
                                                   showOrderStatus(null);
                                                   break;
                                               default:
                                                   dismissProgress();
                                                   showErrorToast(R.string.get_failed);
                                           }
                                       } else {
                                           dismissProgress();
                                           showErrorToast(R.string.get_failed);
                                       }
                                   }
                               },
                            new b.c.b_2() {
                                @Override
                                public void call(Object action1) {
                                    handleError((Throwable) action1);
                                }

                                public void handleError(Throwable error) {
                                    showErrorToast(R.string.get_failed);
                                    dismissProgress();
                                    error.printStackTrace();
                                    com.f.a.f.a(error, "CloudStorageUserActivity--getQueryCloudServices");
                                }

                            });
        } else {
            dismissProgress();
            showErrorToast(R.string.get_failed);
        }
    }

    /**
     * Records the order and its total time and fills the validity texts. It then asks a connected
     * camera for its storage solution even when there is no order.
     */
    private void showOrderStatus(CloudOrderData order) {
        curTotalTime = 0;
        orderData = order;
        if (order != null) {
            curTotalTime = order.getTotalTime();
            // An expired order and a missing order get the same red expired texts.
            if (CloudStorageUtil.isExpired(order.getStime(), order.getTotalTime())) {
                tvOrderStatus.setText(getString(R.string.cloud_storage_expired));
                tvValidPeriod.setText(getString(R.string.cloud_storage_service_expired));
                tvValidPeriod.setTextColor(ContextCompat.getColor(this, R.color.common_red));
                tvServiceValidityPeriod.setTextColor(ContextCompat.getColor(this, R.color.common_red));
                tvServiceValidityPeriod.setText(getString(R.string.cloud_storage_service_expired));
            } else {
                tvOrderStatus.setText(getString(R.string.cloud_storage_using));
                boolean isForever = order.getLt() == 1;//0-有限期限; 1-无限期限
                // A forever order shows the forever text in place of both the expiry text and the
                // date range.
                tvValidPeriod.setText(isForever ?
                        getString(R.string.cloud_storage_service_valid_forever) :
                        CloudStorageUtil.getExpireText(order.getStime(), order.getTotalTime())
                );
                tvValidPeriod.setTextColor(ContextCompat.getColor(this, R.color.common_grey_737373));
                tvServiceValidityPeriod.setTextColor(ContextCompat.getColor(this, R.color.common_font_gray));
                tvServiceValidityPeriod.setText(String.format(getString(R.string.cloud_storage_service_validity_period),
                        isForever
                                ? getString(R.string.cloud_storage_service_valid_forever)
                                : CloudStorageUtil.formatDateRange(order.getStime(), order.getTotalTime())
                ));
            }
        } else {
            tvOrderStatus.setText(getString(R.string.cloud_storage_expired));
            tvValidPeriod.setTextColor(ContextCompat.getColor(this, R.color.common_red));
            tvValidPeriod.setText(getString(R.string.cloud_storage_service_expired));
            tvServiceValidityPeriod.setTextColor(ContextCompat.getColor(this, R.color.common_red));
            tvServiceValidityPeriod.setText(getString(R.string.cloud_storage_service_expired));
        }
        com.f.a.f.b("CloudStorageUserActivity--------totalTime = " + curTotalTime, new Object[0]);

        // The 33906 request keeps progress shown; on a successful send index 1 is subscribed, and
        // the reply arrives as the GET solutions event.
        if (this.camera != null && this.camera.isConnected()) {
            camera.sendIOCtrl(33906, null);
        } else {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }

    /**
     * Copies the camera's enable value into cloudUploadState and the switch (only 1 shows it on).
     * It also keeps the camera's total time for the sync check.
     */
    private void applySolutions(CloudStorageSolutions solutions) {
        if (solutions != null) {
            cloudUploadState = solutions.getEnable();
            upVideoSwitch.setOpened(solutions.getEnable() == 1);
            solutionTotalTime = solutions.getTotalTime();
        }
    }


    /**
     * Skips reloading when the view's tag already holds the same path-plus-time key, so repeated
     * calls do not restart a load of an unchanged snapshot.
     */
    private void loadCameraImage() {
        if (camera == null) {
            return;
        }

        boolean needReload = true;
        if (FormatUtil.FileLogger.exists(camera.getPlayPath())) {
            // For example, path /x/snap.jpg with play time 100 gives the key /x/snap.jpg100; a new
            // play time changes the key and forces a reload.
            String imgKey = camera.getPlayPath() + camera.getPlayTime();
            // R.id.tv_order_details_camera_name serves only as the tag key on this image view.
            String keyTag = (String) cloudStorageCameraImage.getTag(R.id.tv_order_details_camera_name);
            if (keyTag != null && imgKey.equals(keyTag)) {
                needReload = false;
            }
            if (needReload) {
                cloudStorageCameraImage.setTag(R.id.tv_order_details_camera_name, imgKey);

                ImageOptionsBuilder builder = new ImageOptionsBuilder(cloudStorageCameraImage);
                builder.setTransformation(new com.bumptech.glide.h.c(camera.getPlayTime()));
                builder.setScaleType(32);
                builder.setCrossFade(false);
                builder.setOverrideSize(imageWidth, imageHeight)
                        .setErrorId(camera.getModelId() == 1 ? R.drawable.kapianji_bg : R.drawable.yaotouji_bg);
                ImageLoaderManager.loadUrl(false, camera.getPlayPath(), builder);
                ImageLoaderManager.getInstance().showImage(this, builder.build());
            }
        } else {
            // Without a local snapshot only models 1 and 4 get a placeholder; other models keep
            // whatever image the view already has.
            if (camera.getModelId() == 1/*类卡片机型*/) {
                cloudStorageCameraImage.setImageResource(R.drawable.kapianji_bg);
            } else if (camera.getModelId() == 4/*瑶头机型*/) {
                cloudStorageCameraImage.setImageResource(R.drawable.yaotouji_bg);
            }
        }


    }

    /**
     * Back goes through onBackPressed, so its AppManager cleanup also runs.
     */
    @OnClick({R2.id.toolbar_back, R2.id.into_cloud_space_layout, R2.id.down_video_layout, R2.id.iv_buy_again, R2.id.my_order_layout, R2.id.cloud_storage_faq_layout})
    public void UIClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.into_cloud_space_layout) {
            startActivity(new Intent(this, CloudStoragePlayActivity.class));
        } else if (id == R.id.down_video_layout) {
            startActivity(new Intent(this, CloudStorageDownLoadActivity.class));
        } else if (id == R.id.iv_buy_again) {
            openBuyPage();
        } else if (id == R.id.my_order_layout) {
            Intent to_order = new Intent(this, CloudMyOrderActivity.class);
            to_order.putExtra("position", 0);
            startActivity(to_order);
        } else {
            int faqLayoutId = R.id.cloud_storage_faq_layout;
        }
    }

    /**
     * Passes the order's start and total time to the buy page; with no order, both are sent as
     * zero.
     */
    private void openBuyPage() {
        Intent intent = new Intent(this, CloudRecordBuyActivity.class);
        if (orderData != null) {
            intent.putExtra("stime", orderData.getStime());
            // The buy page reads both extras with getLongExtra, so the int day count goes as a long.
            intent.putExtra("totaltime", (long) orderData.getTotalTime());
        } else {
            intent.putExtra("stime", 0l);
            intent.putExtra("totaltime", 0);
        }
        intent.putExtra("CloudStorageUserActivity", true);
        startActivity(intent);
    }

    /**
     * Both handlers return early when checkCameraReady fails, so nothing is sent. They read
     * orderData at the moment they run.
     */
    private SwitchView.SwitchStateListener switchListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchOn(SwitchView v) {
            if (!checkCameraReady()) return;
            cloudUploadState = openValue;
            sendCloudStorageSettings(orderData);
        }

        @Override
        public void onSwitchOff(SwitchView v) {
            if (!checkCameraReady()) return;
            // Turning upload off asks first. cloudUploadState changes and the settings are sent
            // only from the dialog callback below.
            new f.a_2(CloudStorageUserActivity.this)
                    .d(R.string.cloud_storage_upload_close_hint)
                    .i(R.string.cloud_storage_upload_close_confirm).m(R.string.cancel)
                    .a(new f.j() {
                        @Override
                        public void a(@NonNull f dialog, @NonNull com.afollestad.materialdialogs.b_2 action) {
                            cloudUploadState = closeValue;
                            sendCloudStorageSettings(orderData);
                        }
                    })
                    .c();
        }
    };

    /**
     * Send an IOCtrl to set up cloud storage settings.
     */
    private void sendCloudStorageSettings(CloudOrderData cloudOrder) {
        // Without a server order nothing is sent and the attempt is reported as failed.
        if (cloudOrder != null) {
            showProgress();
            // curTotalTime follows the total being written, so a later version check compares it
            // with the camera's new total.
            curTotalTime = cloudOrder.getTotalTime();
            if (camera != null) {
                // The payload is built from the upload state and storage cycle as bytes, the total
                // time, and the start time narrowed to int.
                byte[] sendData = AVIOCTRLDEFs.parseSMsgAVIoctrlCloudStorage((byte) cloudUploadState, (byte) cloudOrder.getStorageCycle(), cloudOrder.getTotalTime(), (int) cloudOrder.getStime());
                camera.sendIOCtrl(33904, sendData);
            }
        } else {
            dismissProgress();
            showErrorToast(R.string.set_failed);
        }
    }

    /**
     * 向设备发送云存储状态同步请求
     */
    private void syncCloudStorageStatus() {
        com.f.a.f.a((Object) "CloudStorageUserActivity------syncCloudStorageStatus-------");
        if (camera != null) {
            // Sends a one-byte payload; only a failed send is handled, in sendIoCtrlFailed.
            camera.sendIOCtrl(33908, new byte[1]);
        }
    }

    /**
     * Posts a placeholder solution on the same event a real camera reply uses, so the matching
     * handler in registerEventListeners runs and ends the wait.
     */
    @Override
    public void onIndexSelected(int index) {
        // index 0: the set request timed out, 1: the get request timed out
        switch (index) {
            case 0:
                RxBus.getInstance().post("EVENT_CSSOLUTIONS_$_CAMERA_SET_CLOUD_STORAGE",
                        new CloudStorageSolutions(0, 0, 0, 0, -999));
                break;
            case 1:
                RxBus.getInstance().post("EVENT_CSSOLUTIONS_$_CAMERA_GET_CLOUD_STORAGE",
                        new CloudStorageSolutions(0, 0, 0, 0, -999));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes instances of this class tracked by AppManager, which onCreate pushed, before
        // the default back handling.
        AppManager.getInstance().finishActivityByClass(CloudStorageUserActivity.class);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Every finish reports result 3002 to the caller, whatever path closes the screen.
        setResult(3002);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (camera != null) {
            // Unregistered so camera callbacks stop reaching this destroyed activity.
            camera.unregisterIOTCListener(this);
        }
        addSubscription(querySubscription);
        super.onDestroy();
        switchListener = null;
    }


    /**
     * A success here only means the request was sent. subscribe gets index 0 for the settings
     * request and 1 for the solution request, the same indices onIndexSelected turns into
     * placeholder set and get replies.
     */
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if (isFinishing()) return;
        if ((this.camera != null) && (this.camera.getUid().equals(uid))) {
            switch (ioCtrlSet.IOCtrlType) {
                case 33904:
                    subscribe(0, this);
                    break;
                case 33906:
                    subscribe(1, this);
                    break;
            }
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (isFinishing()) return;
        if ((this.camera != null) && (this.camera.getUid().equals(uid))) {
            switch (ioCtrlSet.IOCtrlType) {
                // A failed settings send ends the wait with a failure toast.
                case 33904:
                    dismissProgress();
                    showErrorToast(R.string.set_failed);
                    break;
                // A failed solution request still moves on to the protocol version step, just as a
                // reply would.
                case 33906:
                    com.f.a.f.a((Object) ("CloudStorageUserActivity--IOTYPE_USER_IPCAM_GET_CLOUD_STORAGE_SOLUTION_REQ failed ret= " + ioCtrlSet.getRet()));
                    if (!ConfigFlags.getEnabled()) {
                        requestProtocolVersion();
                    } else {
                        dismissProgress();
                    }
                    break;
                // Without a version reply, readiness is judged on the version already stored.
                case 33793:
                    dismissProgress();
                    checkCameraReady();
                    break;
                case 33908:
                    dismissProgress();
                    break;
            }
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        // A connection failure for this camera ends any pending wait.
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }

}
