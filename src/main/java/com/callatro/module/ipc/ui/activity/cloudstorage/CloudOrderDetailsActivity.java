/*
 * Shows one cloud-storage order, taken from the CloudOrderHolder singleton, and lets the user pay
 * for it or cancel it. initData reads the held order once and fills every label from it.
 * loadCameraImage then fetches the snapshot at the size that initViews computes. Pay and cancel
 * clicks go through one lazily created CloudStoragePayClient, which reports back through the
 * PayListener methods showLoading, hideLoading, onPaymentSuccess and onOrderCancelled. After a
 * payment succeeds, the updated order is written back to the holder, the result screen is started,
 * and this screen and the order list are closed.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.image.ImageOptionsBuilder;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.FormatUtil;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.pay.CloudStoragePayClient;
import com.callatro.lib.pay.PayListener;
import com.callatro.module.ipc.config.IpcConfig;
import com.callatro.module.ipc.bean.CloudOrderData;
import com.callatro.module.ipc.cloudutil.CloudOrderHolder;
import com.callatro.module.ipc.cloudutil.CloudStorageUtil;
import com.callatro.module.ipc.widget.PayDialog;
import com.callatro.smartcam.R;

public class CloudOrderDetailsActivity extends BaseActivity implements PayListener {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_order_details_camera_image)
    ImageView cameraImage;
    @BindView(R.id.tv_order_details_camera_name)
    TextView tvCameraName;
    @BindView(R.id.tv_order_details_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_order_details_amount_paid)
    TextView tvAmountPaid;
    @BindView(R.id.tv_order_details_service)
    TextView tvService;
    @BindView(R.id.tv_order_details_valid_period)
    TextView tvValidPeriod;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_order_placed_on)
    TextView tvOrderPlacedOn;
    @BindView(R.id.tv_order_auto_cancel)
    TextView tvOrderAutoCancel;
    @BindView(R.id.tv_cancel_order)
    TextView tvCancelOrder;
    @BindView(R.id.tv_pay)
    TextView tvPay;

    @BindView(R.id.cloud_order_process_layout)
    LinearLayout cloudOrderProcessLayout;

    private CloudOrderData orderData;
    private int payType = 1; // pay method id sent with the pay request; defaults by order area

    private PayDialog payHelper;
    /**
     * Shared by the cancel and pay paths and created on first use by either of them. onDestroy
     * releases it and sets it to null.
     */
    private CloudStoragePayClient cancelPresenter;
    /**
     * Target size for the camera snapshot. Both stay 0 until initViews sets them to the screen
     * width and 170dp converted to pixels.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_cloud_storage_order_details;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.cloud_storage_order_details));
        // Filled only when both values are still zero, so a size that was already set is kept.
        if (imageWidth == 0 && imageHeight == 0) {
            imageWidth = DeviceUtil.getScreenWidth();
            imageHeight = DeviceUtil.dip2px(AppContext.getAppContext(), 170.0F);
        }
    }

    @Override
    protected void initData() {
        // The order is whatever another screen last put in the holder. If it is null, nothing is
        // filled, and a later pay click only shows the error toast.
        orderData = CloudOrderHolder.getInstance().getCloudOrder();
        if (orderData != null) {
            tvCameraName.setText(getString(R.string.camera_name).concat(":").concat(orderData.getName()));
            //判断是否支付 pending, using, unused, expired
            if (orderData.getPayStatus().equals("unpaid")) {
                tvOrderStatus.setText(String.format(getString(R.string.cloud_storage_order_status), getString(R.string.cloud_storage_pending)));
                com.d.a.b.a_2.g(cloudOrderProcessLayout).call(true);
            } else {
                switch (orderData.getStatus()) {
                    case "use":
                        tvOrderStatus.setText(String.format(getString(R.string.cloud_storage_order_status), getString(R.string.cloud_storage_using)));
                        break;
                    case "unuse":
                        tvOrderStatus.setText(String.format(getString(R.string.cloud_storage_order_status), getString(R.string.cloud_storage_unused)));
                        break;
                    case "expired":
                        tvOrderStatus.setText(String.format(getString(R.string.cloud_storage_order_status), getString(R.string.cloud_storage_expired)));
                        break;
                    default:
                        break;
                }
                com.d.a.b.a_2.g(cloudOrderProcessLayout).call(false);
            }
            // Picks the currency suffix. Area "cn" appends the yuan string, and any other area
            // appends "$". For example, a price of 9.9 outside "cn" shows as "9.9$".
            String text = orderData.getArea().equals("cn") ? AppContext.getAppContext().getString(R.string.yuan) : "$";
            tvAmountPaid.setText(String.format(getString(R.string.cloud_storage_amount_paid), orderData.getPrice() + text));
            com.d.a.b.a_2.g(tvAmountPaid).call(orderData.getTotalTime() < IpcConfig.sessionTimeoutSec);
            tvService.setText(CloudStorageUtil.formatServiceDesc(orderData.getTotalTime(), orderData.getStorageCycle()));
            // A total time at or above IpcConfig.sessionTimeoutSec shows the valid-forever text.
            // Below that, the period is formatted from the start time and the total time.
            tvValidPeriod.setText(orderData.getTotalTime() >= IpcConfig.sessionTimeoutSec ? String.format(getString(R.string.cloud_storage_valid_period), AppContext.getAppContext().getString(R.string.cloud_storage_service_valid_forever)) :
                    CloudStorageUtil.formatValidPeriod(orderData.getStime(), orderData.getTotalTime()));
            tvOrderNumber.setText(String.format(getString(R.string.cloud_storage_order_number), orderData.getOrderId()));
            tvOrderPlacedOn.setText(String.format(getString(R.string.cloud_storage_order_placed_on),
                    TimeUtils.formatTime(orderData.getOrderTime() * 1000L)));
            tvOrderAutoCancel.setText(String.format(getString(R.string.cloud_storage_order_auto_cancel),
                    CloudStorageUtil.getRemainingHours(orderData.getOrderTime())));
            loadCameraImage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with AppManager, so the finishActivity and finishActivityByClass calls in this
        // class can close this screen.
        AppManager.getInstance().pushActivity(CloudOrderDetailsActivity.this);
    }

    private void loadCameraImage() {
        if (orderData == null) return;
        if (FormatUtil.FileLogger.isPathValid(orderData.getPlayPath())) {
            String imgUrl = orderData.getPlayPath();
            String glideUrl = orderData.getPlayTime();
            // The cache key is the play path joined with the play time, kept as a tag on the image
            // view. The same path with the same time skips the reload, while the same path with a
            // new time loads again.
            String cacheUrl = imgUrl + glideUrl;
            String oldUrl = (String) cameraImage.getTag(R.id.tv_order_details_camera_name);
            boolean isFresh = true;
            if (oldUrl != null && cacheUrl.equals(oldUrl)) {
                isFresh = false;
            }
            if (isFresh) {
                cameraImage.setTag(R.id.tv_order_details_camera_name, cacheUrl);
                ImageOptionsBuilder builder = new ImageOptionsBuilder(cameraImage).centerCrop();
                builder.setTransformation(new com.bumptech.glide.h.c(glideUrl));
                builder.setScaleType(32);
                builder.setCrossFade(false);
                builder.setOverrideSize(imageWidth, imageHeight)
                        .setErrorId(orderData.getModelId() == 1 ? R.drawable.kapianji_bg : R.drawable.yaotouji_bg);
                ImageLoaderManager.loadUrl(false, imgUrl, builder);
                ImageLoaderManager.getInstance().showImage(this, builder.build());
            }
        } else if (orderData.getModelId() == 1) {
            cameraImage.setImageResource(R.drawable.kapianji_bg);
        } else if (orderData.getModelId() == 4) {
            cameraImage.setImageResource(R.drawable.yaotouji_bg);
        }
    }

    @OnClick({R.id.toolbar_back, R.id.tv_cancel_order, R.id.tv_pay})
    public void OnClick(View v) {
        int resId = v.getId();
        if (resId == R.id.toolbar_back) {
            onBackPressed();
        } else if (resId == R.id.tv_cancel_order) {
            final com.afollestad.materialdialogs.f dialog = new com.afollestad.materialdialogs.f.a_2(CloudOrderDetailsActivity.this)
                    .d(R.string.cloud_storage_cancel_order)
                    .i(R.string.confirm)
                    .m(R.string.cancel)
                    .a(new com.afollestad.materialdialogs.f.j() {
                        @Override
                        public void a(@NonNull com.afollestad.materialdialogs.f dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                            // Checks orderData again and creates the shared client if needed
                            // before sending the cancel request. The outcome arrives in
                            // onOrderCancelled.
                            if (null != orderData) {
                                if (null == cancelPresenter) {
                                    cancelPresenter = new CloudStoragePayClient(CloudOrderDetailsActivity.this, CloudOrderDetailsActivity.this);
                                }
                                cancelPresenter.cancelOrder(orderData.getOrderId());
                            }
                        }
                    })
                    .b();
            // The dialog is shown only if it is not already showing and the activity is not
            // finishing, so it is never attached to a closing window.
            if (!dialog.isShowing() && !isFinishing()) {
                dialog.show();
            }
        } else if (resId == R.id.tv_pay) {
            // A non-empty area is required because startPayment derives the default pay method
            // from it.
            if (orderData != null && !TextUtils.isEmpty(orderData.getArea())) {
                startPayment(orderData.getArea());
            } else {
                showErrorToast(R.string.cloud_storage_get_order_fail);
            }
        }
    }

    private void startPayment(String payArea) {
        // Sets the default pay method: "cn" gives 1 and any other area gives 3. The dialog
        // callbacks below overwrite it, and onPay sends whichever value was set last.
        payType = payArea.equals("cn") ? 1 : 3;
        payHelper = new PayDialog(this, payArea, new PayDialog.PayCallback() {
            @Override
            public void onAliPay() {
                payType = 1;
            }

            @Override
            public void onWechatPay() {
                payType = 2;
                // Sets 2 and shows the not-supported toast. A later onPay still sends 2.
                showErrorToast(R.string.cloud_service_no_support_wx_yet);
            }

            @Override
            public void onStripePay() {
                payType = 3;
            }

            @Override
            public void onPay() {
                if (null == cancelPresenter) {
                    cancelPresenter = new CloudStoragePayClient(CloudOrderDetailsActivity.this, CloudOrderDetailsActivity.this);
                }
                // orderData is not checked again here, because startPayment is only reached after
                // OnClick has found it non-null.
                cancelPresenter.startPay(payType, orderData.getOrderId());
            }
        });
        payHelper.show();
    }

    /**
     * Refreshes the camera status and marks the order unused. It then posts the pay-success event
     * with payload 1 and stores the order, with its pay model, back in the holder before the
     * result screen starts.
     */
    private void onPaySuccess(String payModel) {
        CloudStorageUtil.refreshCameraStatus();
        com.d.a.b.a_2.g(cloudOrderProcessLayout).call(false);
        tvOrderStatus.setText(String.format(getString(R.string.cloud_storage_order_status), getString(R.string.cloud_storage_unused)));
        RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_PAY_ORDER_SUCCESS", 1);
        showErrorToast(R.string.cloud_service_pay_success);
        orderData.setPayModel(payModel);
        CloudOrderHolder.getInstance().setCloudOrder(orderData);
        startActivity(new Intent(CloudOrderDetailsActivity.this, CloudStoragePayResultActivity.class));
        // Both the order list and this screen are closed after the result screen is started.
        AppManager.getInstance().finishActivityByClass(CloudMyOrderActivity.class);
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Removes itself through AppManager before the default back handling runs.
        AppManager.getInstance().finishActivity(CloudOrderDetailsActivity.this);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the pay dialog and releases the client so neither outlives the activity. Both
        // fields are then set to null.
        if (payHelper != null) {
            payHelper.dismiss();
        }
        payHelper = null;
        if (null != cancelPresenter) {
            cancelPresenter.release();
            cancelPresenter = null;
        }

    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void onPaymentSuccess(String payModel) {
        // A payment result that arrives while the activity is finishing is dropped, so no UI on a
        // closing screen is touched.
        if (isFinishing()) {
            return;
        }
        if (payHelper != null) {
            payHelper.dismiss();
        }
        onPaySuccess(payModel);
    }

    @Override
    public void onOrderCancelled() {
        if (isFinishing()) {
            return;
        }
        showIconToast(R.string.cloud_storage_cancel_order_success, R.drawable.common_ic_toast_success);
        // Posts the cancel event with payload 1, then closes this screen by class through
        // AppManager.
        RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_CANCEL_ORDER_SUCCESS", 1);
        AppManager.getInstance().finishActivityByClass(CloudOrderDetailsActivity.class);
    }
}
