/*
 * Shows the details of a paid cloud storage order and then sends the plan to the camera. initData
 * fills in the service, validity, price and payment method from the order held in
 * CloudOrderHolder, and registers for the camera's IOCtrl callbacks. When
 * AppHelper.getLastSyncTime() is 13 or more, onStart sends the 33908 IOCtrl; below that, it
 * fetches the order list through ApiClient.removeScene. If exactly one paid order is in use or
 * unused, its cycle and time are sent with the 33904 IOCtrl. A 33904 success leads to subscribe(0,
 * this), and results on the cloud storage RxBus event are checked against enable and totalTime.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.l;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CloudStorageSolutions;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.api.ApiClient;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.pay.ConfigFlags;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.bean.CloudOrderData;
import com.callatro.module.ipc.cloudutil.CloudOrderHolder;
import com.callatro.module.ipc.cloudutil.CloudStorageUtil;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：支付成功后页面显示
 */
public class CloudStoragePayResultActivity extends BaseActivity
    implements IndexListener, IOCtrlListener {

    @BindView(R2.id.title_bar_back_iv) ImageView titleBarBackIv;
    @BindView(R2.id.title_bar_title_tv) TextView titleBarTitleTv;
    @BindView(R2.id.title_bar_orders_iv) ImageView titleBarOrdersIv;
    @BindView(R2.id.tv_buy_service) TextView tvBuyService;
    @BindView(R2.id.tv_service_time) TextView tvServiceTime;
    @BindView(R2.id.tv_pay_price) TextView tvPayPrice;
    @BindView(R2.id.tv_pay_model) TextView tvPayModel;

    /**
     * Total time of the order last sent with 33904, which handleSolutions compares with the
     * reported value.
     */
    private int totalTime;
    /**
     * Always 0. It is the only index onIndexSelected reacts to, and the value of each leading
     * argument of the solutions object it posts.
     */
    private final int baseValue = 0;
    /**
     * Non-null from the first order request until onDestroy, which keeps loadCloudOrders from
     * starting a second request on later onStart calls.
     */
    private l orderSubscription = null;
    /**
     * Filled only by handleOrderList and cleared on each call, so it holds matches from the latest
     * order list alone.
     */
    private List<CloudOrderData> paidOrders = new ArrayList<>();
    /**
     * Sent as the first byte of the 33904 payload and compared with the enable value reported
     * back.
     */
    private int enable = 1;

    private Camera camera;

    @Override protected int getLayoutId2() {
        return R.layout.activity_cloud_storage_pay_details;
    }

    @Override protected void initViews() {
        titleBarTitleTv.setText(getString(R.string.cloud_storage_transaction_details));
    }

    @Override protected void initData() {
        // Like the refill screen, this assumes a current camera is set, and the listener is
        // removed again in onDestroy.
        camera = AppContext.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);
        // Without a held order, the text views keep their layout defaults.
        CloudOrderData cloudOrderData = CloudOrderHolder.getInstance().getCloudOrder();

        if (cloudOrderData != null) {
            String desc = CloudStorageUtil.formatServiceDesc(cloudOrderData.getTotalTime(),
                cloudOrderData.getStorageCycle());
            tvBuyService.setText(desc);
            String serviceTime = CloudStorageUtil.formatValidPeriod(cloudOrderData.getStime(),
                cloudOrderData.getTotalTime());
            tvServiceTime.setText(serviceTime);
            // The symbol depends only on the language check, not on the order, and the
            // String.valueOf form of the price is appended directly after it.
            String symbol = DeviceUtil.isLanguageUnsupported() ? "￥" : "$";
            tvPayPrice.setText(symbol.concat(String.valueOf(cloudOrderData.getPrice())));

            if(!TextUtils.isEmpty(cloudOrderData.getPayModel())){
                String payModel = cloudOrderData.getPayModel();
                // Only these three exact, case-sensitive names map to a label. Any other value
                // leaves the payment method text unchanged.
                switch (payModel){
                    case "Alipay":
                        tvPayModel.setText(getString(R.string.cloud_service_pay_alipay));
                        break;
                    case "Wechatpay":
                        tvPayModel.setText(getString(R.string.cloud_service_pay_wechat));
                        break;
                    case "Stripe":
                        tvPayModel.setText(getString(R.string.cloud_service_pay_credit_card));
                        break;
                    default:
                        break;
                }
            }

        }

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        // Registered in onCreate, so the listener exists before onStart sends any IOCtrl or
        // onIndexSelected posts the event.
        registerSolutionListener();
        ConfigFlags.setEnabled(true);
    }

    private void registerSolutionListener() {
        rxManager.on("EVENT_CSSOLUTIONS_$_CAMERA_SET_CLOUD_STORAGE",
            new b.c.b_2() {
                @Override public void call(Object object) {
                    handleSolutions((CloudStorageSolutions) object);
                }

                private void handleSolutions(CloudStorageSolutions solutions) {
                    // Events that arrive while the activity is finishing are dropped before they
                    // touch the UI.
                    if (isFinishing()) return;
                    dismissProgress();
                    if (solutions != null) {
                        int setRet = solutions.getSetRet();
                        // setRet is first handed to dismissAndCheckTimeout, and a true result ends
                        // handling here.
                        if (dismissAndCheckTimeout(setRet)) return;
                        // All three conditions must hold: setRet is 0, enable matches the value
                        // sent (1), and totalTime matches the order sent with 33904.
                        if (setRet == 0
                            && enable == solutions.getEnable()
                            && totalTime == solutions.getTotalTime()) {
                            com.f.a.f.a(
                                "CloudMyOrderActivity-------------getOrderList----orders = " +
                                    getString(R.string.set_success));
                        }
                    }
                }
            });
    }




    @Override protected void onStart() {
        super.onStart();

        // The threshold of 13 decides the path. For example, 12 leads to the order request, and 13
        // or more leads to the 33908 command.
        long synctime = AppHelper.getLastSyncTime();
        if (synctime >= 13) {
            syncCloudStorageStatus();
        } else {
            loadCloudOrders();
        }
    }

    private void loadCloudOrders() {
        // Returns before showing progress, so nothing is left spinning when there is no camera.
        if (camera == null) return;
        // Guarded so that each activity instance makes only one order request, because the field
        // is reset only in onDestroy.
        if (orderSubscription == null) {
            showProgress();
            orderSubscription = ApiClient.getInstance().removeScene(UserConfig.getCurrentUsername(),
                UserConfig.getLoginToken(), camera.getMasterId(),camera.getUid()).a(new b.c.b_2() {
                @Override public void call(Object object) {
                    getOrderList((String) object);
                }

                private void getOrderList(String orders) {
                    com.f.a.f.a(
                        "CloudMyOrderActivity-------------getOrderList----orders = " + orders);
                    if (!TextUtils.isEmpty(orders)) {
                        int type = MessageBuilder.getTypeValue(orders);
                        // Type 0 is parsed into orders, while 9002 and any other type only dismiss
                        // progress.
                        switch (type) {
                            case 0:
                                List<CloudOrderData> cloudOrderDataList =
                                    IpcJsonCodec.parseCloudOrders(orders);
                                if (!ListUtils.isEmpty(cloudOrderDataList)) {
                                    // Progress stays visible here because handleOrderList may
                                    // still send the 33904 command.
                                    handleOrderList(cloudOrderDataList);
                                } else {

                                    dismissProgress();
                                }
                                break;

                            case 9002:
                                dismissProgress();

                                break;

                            default:
                                dismissProgress();
                        }
                    }
                }
            }, new b.c.b_2() {
                @Override public void call(Object object) {
                    Throwable throwable = (Throwable) object;
                    handleErrorOrder(throwable);
                }

                private void handleErrorOrder(Throwable throwable) {
                    dismissProgress();

                    throwable.printStackTrace();
                    com.f.a.f.a(throwable, "CloudMyOrderActivity--getCloudStorageOrderList");
                }
            });
        }
    }

    private void handleOrderList(List<CloudOrderData> cloudOrderDataList) {
        paidOrders.clear();
        for (CloudOrderData cloudOrderDatum : cloudOrderDataList) {
            // Example: for orders paid/use, paid/unuse and unpaid/use, the first two are kept and
            // paidOrders has size 2, so no command is sent.
            if (cloudOrderDatum.getPayStatus().equals("paid") && (cloudOrderDatum.getStatus()
                .equals("use") || cloudOrderDatum.getStatus().equals("unuse"))) {
                paidOrders.add(cloudOrderDatum);
            }
        }
        // Exactly one matching order is needed. Zero or several end the flow here with progress
        // dismissed.
        if(paidOrders.size()==1) {

            sendCloudOrderCommand(paidOrders.get(0));
        }else {
            dismissProgress();
            com.f.a.f.a("CloudPaidFragment-----cloudPaidOrderList" + paidOrders.size());
        }
    }

    private void sendCloudOrderCommand(CloudOrderData order) {
        if (order != null) {
            // Stored before the camera check so that handleSolutions can compare against it.
            totalTime = order.getTotalTime();
            if (camera != null) {
                // enable and the storage cycle are narrowed to single bytes for the payload, while
                // total time and start time are passed as ints.
                byte[] bytes = AVIOCTRLDEFs.parseSMsgAVIoctrlCloudStorage((byte) enable,
                    (byte) order.getStorageCycle(), order.getTotalTime(),
                    (int) order.getStime());
                // 33904: cloud storage settings command
                camera.sendIOCtrl(33904, bytes);
            }
        } else {
            dismissProgress();
        }
    }

    private void syncCloudStorageStatus() {
        com.f.a.f.a("CloudStoragePayResultActivity------syncCloudStorageStatus-------");
        if (camera != null) {
            // The payload is a single zero byte. Of this command's results, only a failure is
            // acted on, by dismissing progress.
            camera.sendIOCtrl(33908, new byte[1]);
        }
    }

    /**
     * The back icon and the orders icon both open CloudMyOrderActivity at position 0 and close
     * this screen. The system back key in onBackPressed only closes it.
     */
    @OnClick({ R2.id.title_bar_back_iv, R2.id.title_bar_orders_iv }) public void UIClick(View v) {
        int i = v.getId();
        if (i == R.id.title_bar_back_iv || i == R.id.title_bar_orders_iv) {
            Intent intent = new Intent(this, CloudMyOrderActivity.class);
            intent.putExtra("position", 0);
            startActivity(intent);
            AppManager.getInstance().finishActivity(this);
        }
    }

    @Override public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override protected void onDestroy() {
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
        // The subscription is passed to the base class and then cleared.
        addSubscription(orderSubscription);
        orderSubscription = null;

        super.onDestroy();
    }


    @Override public void onIndexSelected(int index) {
        // Only index 0 posts the event, which reaches the handler registered in
        // registerSolutionListener.
        if (index == baseValue) {
            RxBus.getInstance()
                .post("EVENT_CSSOLUTIONS_$_CAMERA_SET_CLOUD_STORAGE",
                    new CloudStorageSolutions(baseValue, baseValue, baseValue, baseValue, -999));
        }
    }

    @Override public void onCameraConnectFailed(String s) {
        if (camera != null && camera.getUid().equals(s)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }

    @Override public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String s) {
        if (isFinishing()) return;
        // Callbacks for other cameras are ignored by matching the uid, and only a 33904 success
        // continues the flow.
        if (camera != null && camera.getUid().equals(s)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 33904:
                    subscribe(0, this);

                    break;
            }
        }
    }

    @Override public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String s) {
        // A failed 33904 or 33908 command ends the wait by dismissing progress, and other types
        // are ignored.
        if (isFinishing()) return;
        if (camera != null && camera.getUid().equals(s)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 33904:
                    dismissProgress();
                    break;
                case 33908:
                    dismissProgress();
                    break;
                default:
                    break;
            }
        }
    }
}
