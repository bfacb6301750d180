/*
 * Screen where the user picks a cloud-recording plan for the current camera and starts an order
 * for it. initData works out when the new service would begin. Opened from the storage-user screen
 * it fetches plans at once; otherwise it first settles the camera's protocol value, either from
 * the camera object or from the protocol event, and fetches plans only when that value is at least
 * 12 and the config supports cloud storage. Plans are grouped by storage cycle into the cycle
 * grid; picking a cycle refills the price grid, and picking a price updates the date range and the
 * pay label. Paying first looks up existing orders: an unpaid one leads to the orders screen,
 * otherwise a new order is created, stored in CloudOrderHolder and the pay screen is opened.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.l;
import b.c.b_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.d.a.b.a_2;
import com.callatro.lib.common.api.ElinkApi;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraCommProtocolVersion;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.pay.ConfigFlags;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.CloudStorageCycleTimeAdapter;
import com.callatro.module.ipc.adapter.CloudStorageRecyclePriceAdapter;
import com.callatro.module.ipc.bean.CloudOrderData;
import com.callatro.module.ipc.bean.CloudSchemes;
import com.callatro.module.ipc.cloudutil.CloudOrderHolder;
import com.callatro.module.ipc.cloudutil.CloudStorageUtil;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.ui.activity.CustomerServiceMenuActivity;
import com.f.a.f;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 云存Buy界面
 */
@Route(path = "/camera/CloudRecordBuyActivity")
public class CloudRecordBuyActivity extends CustomerServiceMenuActivity implements IOCtrlListener {
    @BindView(R2.id.title_bar_back_iv) ImageView titleBarBackIv;
    @BindView(R2.id.title_bar_title_tv) TextView titleBarTitleTv;
    @BindView(R2.id.title_bar_orders_iv) ImageView titleBarOrdersIv;
    @BindView(R2.id.record_time1_tv) TextView recordTime1Tv;
    @BindView(R2.id.record_time2_tv) TextView recordTime2Tv;
    @BindView(R2.id.record_time_recycle_view) RecyclerView timeRecycleView;
    @BindView(R2.id.record_service1_tv) TextView recordService1Tv;
    @BindView(R2.id.record_service2_tv) TextView recordService2Tv;
    @BindView(R2.id.record_price_recycle_view) RecyclerView priceRecycleView;
    @BindView(R2.id.cloud_record_pay_tv) TextView cloudRecordPayTv;
    @BindView(R2.id.cloud_record_refill_card_tv) TextView cloudRecordRefillCardTv;
    @BindView(R2.id.meal_card_layout) RelativeLayout mealCardLayout;
    @BindView(R2.id.space2) View space2;

    /**
     * Cycle grid adapter, built over cycleList, so cycleList must be changed in place and never
     * reassigned after initViews.
     */
    private CloudStorageCycleTimeAdapter cycleAdapter;
    /**
     * Price grid adapter, built over schemeList; its selected index is what createOrder and
     * refreshPrice read to find the chosen scheme.
     */
    private CloudStorageRecyclePriceAdapter priceAdapter;
    // 当前周期的云存服务价格
    private List<CloudSchemes> schemeList;
    // 云存服务周期
    private List<Integer> cycleList;
    // 按服务周期分类价格
    private SparseArray<List<CloudSchemes>> schemesByCycle;

    /**
     * Start of the new service in seconds, set by initData and used by refreshPrice to format the
     * date range of the selected scheme.
     */
    private long startTime;
    /**
     * Results of the four server requests; onDestroy hands each one to addSubscription.
     */
    private l schemesSubscription = null;
    private l orderSubscription = null;
    private l ordersSubscription = null;
    private l activateSubscription = null;
    /**
     * True when the intent extra "CloudStorageUserActivity" was set; it skips the protocol check
     * in initData and the below-12 guards on pay, refill and orders.
     */
    private boolean fromStorageUser = false;
    /**
     * Camera taken from AppContext in initData; IOCtrl requests go through it, and its listener is
     * removed in onDestroy.
     */
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed on the AppManager stack here and removed again in onBackPressed.
        AppManager.getInstance().pushActivity(this);
        // Subscribes to the protocol-version event so that a reply to the request sent in
        // checkProtocolVersion can enable the screen.
        registerProtocolCallback();
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_cloud_record_buy;
    }

    @Override
    protected void initViews() {
        // Time, service and price views start disabled and are enabled only once refreshPrice has
        // a scheme to show.
        setTimeViewsEnabled(false);
        titleBarTitleTv.setText(getString(R.string.cloud_service_buy_service));
        // Both lists are created once here and handed to the adapters; later code clears and
        // refills them rather than assigning new lists.
        schemeList = new ArrayList<>();
        cycleList = new ArrayList<>();

        GridLayoutManager cycleLayoutManager = new GridLayoutManager(this, 3);
        timeRecycleView.setHasFixedSize(true);
        timeRecycleView.setLayoutManager(cycleLayoutManager);
        cycleAdapter = new CloudStorageCycleTimeAdapter(cycleList);
        timeRecycleView.setAdapter(cycleAdapter);
        timeRecycleView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped cycle first, then loads that cycle's schemes into the price
                // grid.
                cycleAdapter.setSelectedPosition(position);
                selectCycle(position);
            }
        });

        GridLayoutManager priceLayoutManager = new GridLayoutManager(this, 3);
        priceRecycleView.setHasFixedSize(true);
        priceRecycleView.setLayoutManager(priceLayoutManager);
        priceAdapter = new CloudStorageRecyclePriceAdapter(schemeList);
        priceRecycleView.setAdapter(priceAdapter);
        priceRecycleView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Changing the price only updates the selection; the scheme list stays the same,
                // so refreshPrice just recomputes the labels.
                priceAdapter.setSelectedIndex(position);
                refreshPrice();
            }
        });
    }

    // 选中云存录制服务周期
    private void selectCycle(int position) {
        // cycleList is filled only in showSchemes, right after schemesByCycle is created, so a
        // non-empty cycleList means the map exists; the size check ignores positions past the end.
        if (!ListUtils.isEmpty(cycleList) && cycleList.size() > position) {
            // The local schemeList shadows the field; a cycle with no entry in the map leaves the
            // price grid as it was.
            List<CloudSchemes> schemeList = schemesByCycle.get(cycleList.get(position));
            if (schemeList != null) {
                // Refills the field list in place instead of replacing it, because that instance
                // was passed to priceAdapter's constructor; the selection then resets to the first
                // price of the new cycle.
                this.schemeList.clear();
                this.schemeList.addAll(schemeList);
                priceAdapter.setSelectedIndex(0);
            }
            refreshPrice();
        }
    }

    // 刷新价格
    private void refreshPrice() {
        // The size check keeps the selected index within the current scheme list.
        if (!ListUtils.isEmpty(schemeList) && schemeList.size() > priceAdapter.getSelectedIndex()) {
            // Date range shown is startTime plus the scheme's total time, formatted by
            // CloudStorageUtil.
            CloudSchemes schemes = schemeList.get(priceAdapter.getSelectedIndex());
            if (schemes != null) {
                recordService2Tv.setText(getString(R.string.cloud_service_time_section).concat(CloudStorageUtil.formatDateRange(startTime, schemes.getTotalTime())));
            }
            // Only the part before the first "/" of the price text goes on the pay button, so a
            // text like "9.9/month" shows as "9.9".
            String priceString = priceAdapter.getSelectedPriceText();
            cloudRecordPayTv.setText(getString(R.string.cloud_service_pay_now).concat(priceString.split("/")[0]));
            // First successful refresh enables the time and price views that initViews disabled.
            setTimeViewsEnabled(true);
        }
    }

    @Override
    protected void initData() {
        // Days remaining on the existing service, 0 when the intent has no "totaltime" extra.
        long remainTime = 0;
        Intent intent = getIntent();
        if (intent != null) {
            remainTime = intent.getLongExtra("totaltime", 0);
            startTime = intent.getLongExtra("stime", 0);
            fromStorageUser = intent.getBooleanExtra("CloudStorageUserActivity", false);
            // A stime of 0 means there is no current service, so the new one starts now.
            if (startTime != 0) {
                // 新服务从现有服务结束的次日开始计算（秒）
                startTime = intent.getLongExtra("stime", 0) + (remainTime + 1) * 24 * 60 * 60;
            } else {
                // Wall-clock milliseconds divided by 1000 keep startTime in seconds, like stime.
                startTime = System.currentTimeMillis() / 1000;
            }
        } else {
            startTime = System.currentTimeMillis() / 1000;
        }

        camera = AppContext.getInstance().getCurrentCamera();
        f.c("CloudRecordBuyActivity--initData:ver " + camera.getProtocolVersion() + " : " + camera);
        // Registers for IOCtrl results so sendIoCtrlFailed and onCameraConnectFailed can react;
        // onDestroy unregisters it.
        camera.registerIOTCListener(this);

        // From the storage-user screen the protocol check is skipped and the buttons are enabled
        // before the plans arrive.
        if (fromStorageUser) {
            // 云存用户界面
            setButtonsEnabled(true);
            if (AppContext.getInstance().getConfig().supportCloudStorage()) {
                fetchCloudSchemes();
            }
        } else {
            // Any other entry has to pass the protocol check before plans are fetched.
            checkProtocolVersion();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binds the pay click on every onStart, then passes true for the pay view.
        bindPayClick();
        a_2.d(cloudRecordPayTv).call(true);
    }

    private void bindPayClick() {
        // Clicks on the pay view go through a 2-second operator before reaching onPayClicked.
        a_2.a(cloudRecordPayTv)
                .d(2, TimeUnit.SECONDS)
                .b(new b_2() {
                    @Override
                    public void call(@NonNull Object o) {
                        onPayClicked((Void) o);
                    }

                    public void onPayClicked(@NonNull Void aVoid) {
                        // Below 12, and not opened from the storage-user screen, paying is refused
                        // with the firmware dialog.
                        if (AppHelper.getLastSyncTime() < 12 && !fromStorageUser) {
                            showFirmwareTooLowDialog(CloudRecordBuyActivity.this);
                        } else {
                            // false is passed for the pay view before the order lookup; every
                            // failure and result path in the order flow passes true again.
                            a_2.d(cloudRecordPayTv).call(false);
                            queryPendingOrders();
                        }
                    }
                });
    }

    private void registerProtocolCallback() {
        // 协议版本
        rxManager.onWithLifecycle("EVENT_CCPV_$_CAMERA_GET_COMMPROTOCOL_VERSION", new b_2() {
            @Override
            public void call(@NonNull Object o) {
                onVersion((CameraCommProtocolVersion) o);
            }

            public void onVersion(@NonNull CameraCommProtocolVersion cameraProtocolVersion) {
                // A reply that arrives while the screen is finishing is ignored.
                if (isFinishing()) return;

                // Stores the camera's reported value in AppHelper, which every later below-12 and
                // at-least-13 check reads.
                AppHelper.setLastSyncTime(cameraProtocolVersion.getCommProtocol());
                f.a((Object) ("CloudRecordBuy--curCameraProtocolVersion=" + cameraProtocolVersion.getCommProtocol()));
                // Same branching as checkProtocolVersion, used when the value comes back through
                // the event rather than from the camera object.
                if (AppHelper.getLastSyncTime() >= 12) {
                    setButtonsEnabled(true);
                    if (AppContext.getInstance().getConfig().supportCloudStorage()) {
                        fetchCloudSchemes();
                    } else {
                        dismissProgress();
                    }
                } else {
                    dismissProgress();
                    showFirmwareTooLowDialog(CloudRecordBuyActivity.this);
                }
            }
        }, this);
    }

    /**
     * 判断协议版本
     */
    private void checkProtocolVersion() {
        // The progress stays up when a request has to be sent; it is dismissed by the event
        // callback, by sendIoCtrlFailed or once plans are fetched.
        showProgress();
        if (camera != null) {
            // A positive protocol version already known on the camera avoids a round trip to the
            // device.
            if (camera.getProtocolVersion() > 0) {
                dismissProgress();
                AppHelper.setLastSyncTime(camera.getProtocolVersion());
                if (AppHelper.getLastSyncTime() >= 12) {
                    setButtonsEnabled(true);
                    if (AppContext.getInstance().getConfig().supportCloudStorage()) {
                        fetchCloudSchemes();
                    } else {
                        dismissProgress();
                    }
                } else {
                    dismissProgress();
                    showFirmwareTooLowDialog(CloudRecordBuyActivity.this);
                }
            } else {
                // Version unknown, so request type 33793 is sent; its failure is handled in
                // sendIoCtrlFailed.
                camera.sendIOCtrl(33793, null);
            }
        }
    }

    /**
     * 获取云存储 服务
     */
    private void fetchCloudSchemes() {
        if (camera != null) {
            // Request carries the user, token, language and camera uid; the returned value is kept
            // in schemesSubscription.
            schemesSubscription = ElinkApi.getInstance()
                    .getCloudStorageSchemes(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(),
                            DeviceUtil.getLanguageSimple(), camera.getUid())
                    .a(new b_2() {
                        @Override
                        public void call(@NonNull Object o) {
                            onSchemes((String) o);
                        }

                        public void onSchemes(@NonNull String s) {
                            dismissProgress();
                            f.a((Object) ("CloudRecordBuy-------------onStart----s = " + s));

                            if (!TextUtils.isEmpty(s)) {
                                // The meal-card row shows only when getMeal returns 1, independent
                                // of whether any schemes were parsed.
                                setMealCardVisible(MessageBuilder.getMeal(s));

                                List<CloudSchemes> schemesList = IpcJsonCodec.parseCloudSchemes(s);
                                if (!ListUtils.isEmpty(schemesList)) {
                                    // An empty response or a parse giving no schemes disables the
                                    // buttons and shows the get-failed toast instead.
                                    showSchemes(schemesList);
                                } else {
                                    setButtonsEnabled(false);
                                    BaseActivity.showErrorToast(R.string.get_failed);
                                }
                            } else {
                                setButtonsEnabled(false);
                                BaseActivity.showErrorToast(R.string.get_failed);
                            }
                        }
                    }, new b_2() {
                        @Override
                        public void call(@NonNull Object o) {
                            onFailed((Throwable) o);
                        }

                        public void onFailed(@NonNull Throwable throwable) {
                            dismissProgress();
                            // A failed request leaves pay, price and orders disabled, so the user
                            // cannot order without a plan list.
                            setButtonsEnabled(false);
                            BaseActivity.showErrorToast(R.string.get_failed);
                            throwable.printStackTrace();
                            f.a(throwable, "CloudRecordBuy-------------getCloudStorageSchemes");
                        }
                    });
        }
    }

    private void setButtonsEnabled(boolean enable) {
        // The refill view always receives true whatever the argument; only price grid, pay and
        // orders follow enable.
        a_2.e(cloudRecordRefillCardTv).call(true);
        a_2.e(priceRecycleView).call(enable);
        a_2.e(cloudRecordPayTv).call(enable);
        a_2.e(titleBarOrdersIv).call(enable);
    }

    private void setTimeViewsEnabled(boolean enable) {
        // Unlike setButtonsEnabled, this toggles the time, service and pay labels together with
        // both grids.
        a_2.g(recordTime1Tv).call(enable);
        a_2.g(recordTime2Tv).call(enable);
        a_2.e(timeRecycleView).call(enable);
        a_2.g(recordService1Tv).call(enable);
        a_2.g(recordService2Tv).call(enable);
        a_2.e(priceRecycleView).call(enable);
        a_2.g(cloudRecordPayTv).call(enable);
    }

    /**
     * 显示套餐列表
     */
    private void showSchemes(List<CloudSchemes> schemes) {
        if (!ListUtils.isEmpty(schemes)) {
            // Groups schemes by storage cycle. Example: cycles 7, 30, 7 give cycleList [7, 30] and
            // a map of 7 to two schemes and 30 to one, with cycles in order of first appearance.
            schemesByCycle = new SparseArray<>();
            cycleList.clear();
            for (CloudSchemes cloudSchemes : schemes) {
                List<CloudSchemes> schemesListFpair = schemesByCycle.get(cloudSchemes.getStorageCycle());
                if (schemesListFpair == null) {
                    schemesListFpair = new ArrayList<>();
                    cycleList.add(cloudSchemes.getStorageCycle());
                    schemesListFpair.add(cloudSchemes);
                    schemesByCycle.put(cloudSchemes.getStorageCycle(), schemesListFpair);
                } else {
                    schemesListFpair.add(cloudSchemes);
                }
            }
            // Cycle grid is refreshed after grouping, then the first cycle is selected so the
            // price grid and labels are filled straight away.
            cycleAdapter.notifyDataSetChanged();
            selectCycle(0);
        }
    }

    private void setMealCardVisible(int visible) {
        // 1 shows the meal-card row and its spacer; any other value hides both.
        if (visible == 1) {
            a_2.g(mealCardLayout).call(true);
            a_2.g(space2).call(true);
        } else {
            a_2.g(mealCardLayout).call(false);
            a_2.g(space2).call(false);
        }
    }

    @OnClick({R2.id.title_bar_back_iv, R2.id.cloud_record_refill_card_tv, R2.id.title_bar_orders_iv, R2.id.meal_card_layout})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.cloud_record_refill_card_tv) {//充值（卡）
            // Refill and orders share the same guard: below 12 and not from the storage-user
            // screen, a known-disconnected camera gets the unconnect toast, otherwise the firmware
            // dialog.
            if (AppHelper.getLastSyncTime() < 12 && !fromStorageUser) {
                if (camera != null && !camera.isConnected()) {
                    showErrorToast(R.string.device_unconnect);
                    return;
                }
                showFirmwareTooLowDialog(CloudRecordBuyActivity.this);
            } else {
                // Passing the guard opens the refill screen with no extras.
                this.startActivity(new Intent(this, CloudRecordRefillActivity.class));
            }
        } else if (viewId == R.id.title_bar_back_iv) {//返回
            onBackPressed();
        } else if (viewId == R.id.title_bar_orders_iv) {//我的订单
            if (AppHelper.getLastSyncTime() < 12 && !fromStorageUser) {
                if (camera != null && !camera.isConnected()) {
                    showErrorToast(R.string.device_unconnect);
                    return;
                }
                showFirmwareTooLowDialog(CloudRecordBuyActivity.this);
            } else {
                Intent intent = new Intent(this, CloudMyOrderActivity.class);
                // Position 0 is passed here, while the existing-order dialog opens the same screen
                // with position 1.
                intent.putExtra("position", 0);
                this.startActivity(intent);
            }
        } else if (viewId == R.id.meal_card_layout) {//点击激活
            // Meal-card activation needs only a connected camera; no protocol check applies.
            if (camera != null && !camera.isConnected()) {
                showErrorToast(R.string.device_unconnect);
                return;
            }
            showMealCardDialog();
        }
    }

    private void showMealCardDialog() {
        MaterialDialog mealCardDialog = new MaterialDialog.Builder(this)
                .title(R.string.hint)
                .content(R.string.cloud_service_meal_card_hint)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        activateMealCard();
                    }
                })
                .build();
        // The dialog is shown only while the activity is not finishing.
        if (!isFinishing() && !mealCardDialog.isShowing()) {
            mealCardDialog.show();
        }
    }

    private void activateMealCard() {
        showProgress();
        activateSubscription = ElinkApi.getInstance()
                .activateCloudMealCard(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(),
                        camera.getMasterId(), camera.getUid(), DeviceUtil.getLanguageSimple())
                .a(new b_2() {
                    @Override
                    public void call(@NonNull Object o) {
                        onActivated((String) o);
                    }

                    public void onActivated(@NonNull String s) {
                        dismissProgress();
                        if (!TextUtils.isEmpty(s)) {
                            int result = MessageBuilder.getTypeValue(s);
                            // A type value of 0 counts as success; any other value is passed to
                            // showErrorCode.
                            if (result == 0) {
                                setMealCardVisible(0);
                                // Hides the meal card and stores the "refresh" flag before the
                                // optional device sync.
                                PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
                                // The device is told about the new status only when the stored
                                // value is at least 13.
                                if (AppHelper.getLastSyncTime() >= 13) {
                                    syncStorageStatus();
                                }

                                // The pay flag is enabled on every successful activation, whether
                                // or not the device sync was sent.
                                ConfigFlags.setEnabled(true);
                                showIconToast(R.string.cloud_storage_card_activation_success, R.drawable.common_ic_toast_success);
                            } else {
                                showErrorCode(result);
                            }
                        } else {
                            BaseActivity.showErrorToast(R.string.cloud_storage_card_activation_failed);
                        }
                    }
                }, new b_2() {
                    @Override
                    public void call(@NonNull Object o) {
                        onFailed((Throwable) o);
                    }

                    public void onFailed(@NonNull Throwable throwable) {
                        dismissProgress();
                        BaseActivity.showErrorToast(R.string.cloud_storage_card_activation_failed);
                        throwable.printStackTrace();
                        f.a(throwable, "CloudRecordBuy-------------ActivationCloudMealCard");
                    }
                });
    }

    private void syncStorageStatus() {
        f.a((Object) "CloudRecordBuy------setCloudStorageStatus-------");
        if (camera != null) {
            // Type 33908 is sent with a single zero byte; a failure of this type only dismisses
            // the progress.
            camera.sendIOCtrl(33908, new byte[1]);
        }
    }

    private void queryPendingOrders() {
        showProgress();
        if (camera != null) {
            // Looks up existing orders for the camera before creating a new one, so an unpaid
            // order is not duplicated.
            ordersSubscription = ElinkApi.getInstance()
                    .getCloudStorageOrderList(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(),
                            camera.getMasterId(), camera.getUid())
                    .a(new b_2() {
                        @Override
                        public void call(@NonNull Object o) {
                            onOrders((String) o);
                        }

                        public void onOrders(@NonNull String orders) {
                            f.a((Object) ("CloudRecordBuy-------------getCloudStorageOrderList----orders = " + orders));

                            if (!TextUtils.isEmpty(orders)) {
                                int result = MessageBuilder.getTypeValue(orders);
                                // A nonzero result, or a zero result with no orders, goes straight
                                // to createOrder.
                                if (result == 0) {
                                    List<CloudOrderData> ordersList = IpcJsonCodec.parseCloudOrders(orders);
                                    if (!ListUtils.isEmpty(ordersList)) {
                                        handlePendingOrders(ordersList);
                                    } else {
                                        createOrder();
                                    }
                                } else {
                                    createOrder();
                                }
                            } else {
                                // An empty response ends the flow here: progress off, pay view
                                // passed true again, error shown.
                                dismissProgress();
                                a_2.d(cloudRecordPayTv).call(true);
                                CloudRecordBuyActivity.this.showErrorCode(R.string.get_failed);
                            }
                        }
                    }, new b_2() {
                        @Override
                        public void call(@NonNull Object o) {
                            onFailed((Throwable) o);
                        }

                        public void onFailed(@NonNull Throwable throwable) {
                            BaseActivity.showErrorToast(R.string.get_failed);
                            dismissProgress();
                            a_2.d(cloudRecordPayTv).call(true);
                            throwable.printStackTrace();
                            f.a(throwable, "CloudRecordBuy--getCloudStorageOrderList");
                        }
                    });
        } else {
            dismissProgress();
            CloudRecordBuyActivity.this.showErrorCode(R.string.get_failed);
        }
    }

    private void handlePendingOrders(List<CloudOrderData> orderList) {
        // Clears the holder first so an order left from an earlier lookup cannot be mistaken for
        // an unpaid one.
        CloudOrderHolder.getInstance().setCloudOrder(null);
        for (CloudOrderData order : orderList) {
            // Only the first order whose status is "unpaid" is kept; the loop stops there.
            if (order.getPayStatus().equals("unpaid")) {
                CloudOrderHolder.getInstance().setCloudOrder(order);
                break;
            }
        }
        if (CloudOrderHolder.getInstance().getCloudOrder() != null) {
            dismissProgress();
            a_2.d(cloudRecordPayTv).call(true);
            // An unpaid order is shown in a dialog and no new order is created.
            showExistingOrderDialog();
        } else {
            createOrder();
        }

        f.a((Object) "CloudRecordBuy-------------parsePendingOrder---------------");
    }

    private void showExistingOrderDialog() {
        // Building a dialog on a finishing activity is avoided.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.cloud_storage_existing_order)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转至我的订单界面
                        Intent intent = new Intent(CloudRecordBuyActivity.this, CloudMyOrderActivity.class);
                        intent.putExtra("position", 1);
                        CloudRecordBuyActivity.this.startActivity(intent);
                    }
                })
                .show();
    }

    private void createOrder() {
        f.a((Object) "CloudRecordBuy-----createCloudOrder-----");
        // With no schemes loaded there is nothing to order, so the error toast is shown instead.
        if (!ListUtils.isEmpty(schemeList)) {
            orderSubscription = ElinkApi.getInstance()
                    .createCloudStorageOrder(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(), schemeList.get(priceAdapter.getSelectedIndex()).getId(),
                            camera.getMasterId(), camera.getUid())
                    .a(new b_2() {
                        @Override
                        public void call(Object o) {
                            onCreated((String) o);
                        }

                        public void onCreated(String s) {
                            f.a((Object) ("CloudRecordBuy-------------cloudOrderData---- result = " + s));
                            dismissProgress();
                            // The pay view is passed true on every outcome before the result is
                            // examined.
                            a_2.d(cloudRecordPayTv).call(true);
                            if (!TextUtils.isEmpty(s)) {
                                int code = MessageBuilder.getTypeValue(s);
                                // A type value of 0 means the order was created; its body is
                                // parsed into CloudOrderData.
                                if (code == 0) {
                                    CloudOrderData orderData = IpcJsonCodec.parseCloudOrder(s);
                                    f.a((Object) ("CloudRecordBuy-------------cloudOrderData----  = " + orderData));
                                    onOrderCreated(orderData);
                                } else {
                                    CloudRecordBuyActivity.this.showIconToast(R.string.cloud_storage_create_failed, R.drawable.common_ic_toast_failed);
                                }
                            } else {
                                CloudRecordBuyActivity.this.showIconToast(R.string.cloud_storage_create_failed, R.drawable.common_ic_toast_failed);
                            }
                        }
                    }, new b_2() {
                        @Override
                        public void call(Object o) {
                            onFailed((Throwable) o);
                        }

                        public void onFailed(Throwable throwable) {
                            dismissProgress();
                            a_2.d(cloudRecordPayTv).call(true);
                            CloudRecordBuyActivity.this.showIconToast(R.string.cloud_storage_create_failed, R.drawable.common_ic_toast_failed);
                            throwable.printStackTrace();
                            f.a(throwable, "CloudRecordBuy--createCloudStorageOrder");
                        }
                    });
        } else {
            dismissProgress();
            showErrorToast(R.string.get_failed);
        }
    }

    protected void onOrderCreated(CloudOrderData orderData) {
        // A null parse result does nothing; otherwise the order goes into CloudOrderHolder, where
        // the pay screen can read it.
        if (orderData != null) {
            CloudOrderHolder.getInstance().setCloudOrder(orderData);
            startActivity(new Intent(this, CloudRecordPayActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Removes this screen from the AppManager stack it was pushed on in onCreate.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Every way of finishing returns result code 3002 to the caller.
        setResult(3002);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in initData.
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }

        addSubscription(schemesSubscription);
        addSubscription(orderSubscription);
        addSubscription(ordersSubscription);
        addSubscription(activateSubscription);

        // With rememberLogin set, the current camera in AppContext is cleared when this screen is
        // destroyed.
        if (UserConfig.rememberLogin) {
            AppContext.getInstance().setCurrentCamera((Camera) null);
        }
        // The holder is cleared so no pending or created order outlives this screen.
        CloudOrderHolder.getInstance().setCloudOrder(null);
        super.onDestroy();
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet paramIOCtrlSet, String uid) {
        if (isFinishing()) {
            return;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet paramIOCtrlSet, String uid) {
        if (isFinishing()) {
            return;
        }

        // Only failures for this screen's camera uid are handled.
        if (camera != null && camera.getUid().equals(uid)) {
            switch (paramIOCtrlSet.IOCtrlType) {
                case 33793:
                    // A failed version request leaves the screen unusable: buttons disabled and
                    // the get-failed toast shown.
                    dismissProgress(); // 获取协议版本失败
                    setButtonsEnabled(false);
                    showErrorToast(R.string.get_failed);
                    break;
                case 33908:
                    // A failed status sync only dismisses the progress; the activation has already
                    // been reported as successful.
                    dismissProgress();
                    break;
            }
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        // A connect failure for this camera ends any waiting progress and shows the unconnect
        // toast.
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }
}
