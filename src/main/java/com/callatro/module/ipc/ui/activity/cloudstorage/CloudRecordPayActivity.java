/*
 * Shows the payment page for one cloud storage order and starts payment for it. initData reads the
 * order from CloudOrderHolder and fills in the device, description, validity and amount texts.
 * initViews uses DeviceUtil.isLanguageUnsupported to choose which pay options to show and a
 * default pay type, then starts a thirty-minute countdown. Tapping an option sets payType through
 * selectPayType. Tapping the pay button, which is wired in onStart, shows an expiry dialog once
 * countdownFinished is set; otherwise it hands payType and the order id to a new
 * CloudStoragePayClient. The client reports back through PayListener, and on success the pay model
 * is saved on the order and the result page opens.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.l;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.lib.pay.CloudStoragePayClient;
import com.callatro.lib.pay.PayListener;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.bean.CloudOrderData;
import com.callatro.module.ipc.cloudutil.CloudOrderHolder;
import com.callatro.module.ipc.cloudutil.CloudStorageUtil;
import com.callatro.smartcam.R;

import com.d.a.b.a_2;

import b.c.b_2;

import java.util.concurrent.TimeUnit;

/**
 * 录像存储费用支付页面
 */

public class CloudRecordPayActivity extends BaseActivity implements PayListener {

  @BindView(R2.id.title_bar_back_iv)
  ImageView titleBarBackIv;
  @BindView(R2.id.title_bar_title_tv)
  TextView titleBarTitleTv;
  @BindView(R2.id.cloud_service_goods_des_tv)
  TextView cloudServiceGoodsDesTv;
  @BindView(R2.id.cloud_service_device_tv)
  TextView cloudServiceDeviceTv;
  @BindView(R2.id.cloud_service_time_section_tv)
  TextView cloudServiceTimeSectionTv;
  @BindView(R2.id.cloud_service_pay_sum_tv)
  TextView cloudServicePaySumTv;
  @BindView(R2.id.cloud_service_pay_alipay_tv)
  TextView cloudServicePayAlipayTv;
  @BindView(R2.id.cloud_service_pay_alipay_iv)
  ImageView cloudServicePayAlipayIv;
  @BindView(R2.id.cloud_service_pay_stripe_tv)
  TextView cloudServicePayStripeTv;
  @BindView(R2.id.cloud_service_pay_stripe_iv)
  ImageView cloudServicePayStripeIv;
  @BindView(R2.id.line3)
  View divideLine;
  @BindView(R2.id.cloud_service_pay_wechat_pay_tv)
  TextView cloudServicePayWechatPayTv;
  @BindView(R2.id.cloud_service_pay_wechat_pay_iv)
  ImageView cloudServicePayWechatPayIv;
  @BindView(R2.id.cloud_service_pay_tv)
  TextView cloudServicePayTv;
  @BindView(R.id.countdownView)
  CountdownView countdownView;

  private l subscription = null;

  private CloudStoragePayClient payPresenter;
  /**
   * Only ever 1 or 3 in this class: selectPayType is called with no other values, and WeChat taps
   * only show a toast.
   */
  private int payType;
  /**
   * Taken from CloudOrderHolder in initData. If it is null, the texts stay unset and the pay
   * button does nothing.
   */
  private CloudOrderData orderData;

  /**
   * Set only by the countdown end listener. Once true, the pay button shows the timeout dialog
   * instead of starting payment.
   */
  private boolean countdownFinished = false;//订单是否过期标志位

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registers the page with AppManager; onBackPressed and handlePaySuccess remove it again
    // through finishActivity.
    AppManager.getInstance().pushActivity(this);
  }

  @Override
  protected int getLayoutId2() {
    return R.layout.activity_cloud_record_pay;
  }

  @Override
  protected void initViews() {
    titleBarTitleTv.setText(getString(R.string.cloud_service_order_pay));
    boolean devicesShow = DeviceUtil.isLanguageUnsupported();

    updatePayViews(devicesShow);
    // An unsupported language defaults to Alipay (1) and any other language to Stripe (3),
    // following the same flag passed to updatePayViews.
    selectPayType(devicesShow ? 1 : 3);

    countdownView.setOnCountdownEndListener(countdownEndListener);
    // 1000 * 60 * 30 = 1,800,000, which is thirty minutes counted in milliseconds, before the
    // order is treated as expired.
    countdownView.start(1000 * 60 * 30);
  }

  /**
   * 根据当前语言刷新支付列表视图
   */
  private void updatePayViews(boolean devicesShow) {
    //支付宝
    a_2.g(cloudServicePayAlipayTv).call(devicesShow);
    a_2.g(cloudServicePayAlipayIv).call(devicesShow);
    //微信
    a_2.g(divideLine).call(devicesShow);
    // The WeChat pair always receives false, whatever the language. The divider follows
    // devicesShow, and the Stripe pair receives its inverse.
    a_2.g(cloudServicePayWechatPayTv).call(false);
    a_2.g(cloudServicePayWechatPayIv).call(false);
    //Stripe
    a_2.g(cloudServicePayStripeTv).call(!devicesShow);
    a_2.g(cloudServicePayStripeIv).call(!devicesShow);
  }

  /**
   * 初始化界面数据
   */
  @Override
  protected void initData() {
    orderData = CloudOrderHolder.getInstance().getCloudOrder();

    if (orderData != null) {
      cloudServiceDeviceTv.setText(getString(R.string.camera_name).concat(" : ").concat(orderData.getName()));
      cloudServiceGoodsDesTv.setText(CloudStorageUtil.formatServiceDesc(orderData.getTotalTime(), orderData.getStorageCycle()));
      cloudServiceTimeSectionTv.setText(CloudStorageUtil.formatValidPeriod(orderData.getStime(), orderData.getTotalTime()));
      // The currency suffix is the localized yuan string for unsupported languages and "$"
      // otherwise. It is appended after the price, so a price of 9.9 becomes 9.9$ inside the
      // amount-paid format.
      String deu = DeviceUtil.isLanguageUnsupported() ? AppContext.getAppContext().getString(R.string.yuan) : "$";
      cloudServicePaySumTv.setText(String.format(getString(R.string.cloud_storage_amount_paid), orderData.getPrice() + deu));
    }
  }

  @Override
  protected void onStart() {
    super.onStart();

    // Runs on every start rather than once, so the pay button binding is set up again each time
    // the activity starts.
    bindPayClick();
  }

  /**
   * 支付按钮绑定
   */
  private void bindPayClick() {
    a_2.a(cloudServicePayTv).d(2, TimeUnit.SECONDS).b(new b_2() {
      @Override
      public void call(Object aVoid) {
        // The callback's argument is cast to Void and not otherwise used.
        handleClick((Void) aVoid);
      }

      public void handleClick(Void aVoid) {
        //订单过期显示弹窗
        if (countdownFinished) {
          // Expired order: confirming the dialog opens the order list with position 1, then leaves
          // this page through onBackPressed. Payment is not started.
          new MaterialDialog.Builder(CloudRecordPayActivity.this)
            .content(getString(R.string.order_pay_timeout))
            .positiveText(R.string.confirm)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Intent intent = new Intent(CloudRecordPayActivity.this, CloudMyOrderActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
                onBackPressed();
              }
            }).build().show();
          return;
        }

        if (null != orderData) {
          // A new client is made on each tap, with this activity as both context and listener. It
          // is kept in payPresenter so onDestroy can release it.
          payPresenter = new CloudStoragePayClient(CloudRecordPayActivity.this, CloudRecordPayActivity.this);
          payPresenter.startPay(payType, orderData.getOrderId());
        }
      }
    });
  }

  @OnClick({R2.id.title_bar_back_iv,
    R2.id.cloud_service_pay_alipay_tv,
    R2.id.cloud_service_pay_alipay_iv,
    R2.id.cloud_service_pay_wechat_pay_tv,
    R2.id.cloud_service_pay_wechat_pay_iv,
    R2.id.cloud_service_pay_stripe_tv,
    R2.id.cloud_service_pay_stripe_iv})
  public void onViewClicked(View view) {
    int id = view.getId();
    // The text and the icon of each option lead to the same branch; the WeChat branch only shows a
    // toast and leaves payType unchanged.
    if (id == R.id.title_bar_back_iv) {
      onBackPressed();
    } else if (id == R.id.cloud_service_pay_alipay_tv || id == R.id.cloud_service_pay_alipay_iv) {
      selectPayType(1);
    } else if (id == R.id.cloud_service_pay_wechat_pay_tv || id == R.id.cloud_service_pay_wechat_pay_iv) {
      showErrorToast(R.string.cloud_service_no_support_wx_yet);
    } else if (id == R.id.cloud_service_pay_stripe_tv || id == R.id.cloud_service_pay_stripe_iv) {
      selectPayType(3);
    }
  }

  /**
   * 切换支付方式
   *
   * @param payType 1 支付宝 2 微信 3 Stripe
   */
  private void selectPayType(int payType) {
    this.payType = payType;
    // Each icon is passed whether its type is the chosen one, so for payType 1 or 3 exactly one of
    // the three calls gets true.
    a_2.f(cloudServicePayAlipayIv).call(payType == 1);
    a_2.f(cloudServicePayWechatPayIv).call(payType == 2);
    a_2.f(cloudServicePayStripeIv).call(payType == 3);
  }

  /**
   * 支付成功 保存订单支付方式并跳转结果页
   */
  private void handlePaySuccess(String payModel) {
    CloudStorageUtil.refreshCameraStatus();
    showErrorToast(R.string.cloud_service_pay_success);
    // The pay model is set on the order, and the order is written back to the holder before the
    // result page starts. This page is then finished through AppManager.
    orderData.setPayModel(payModel);
    CloudOrderHolder.getInstance().setCloudOrder(orderData);
    startActivity(new Intent(this, CloudStoragePayResultActivity.class));
    AppManager.getInstance().finishActivity(this);
  }

  //订单到期监听
  private CountdownView.OnCountdownEndListener countdownEndListener = new CountdownView.OnCountdownEndListener() {
    @Override
    public void onCountdownEnd(CountdownView countdownView) {

      // A countdown that ends while the page is closing leaves the flag untouched.
      if (isFinishing()) {
        return;
      }

      countdownFinished = true;
      //倒计时结束后停止计时
      if (CloudRecordPayActivity.this.countdownView != null) {
        // Stops the view once it has ended. The null check matters because onDestroy and unbind
        // both set countdownView to null.
        CloudRecordPayActivity.this.countdownView.stop();
      }
    }
  };

  @Override
  public void onBackPressed() {
    // Removes the page from AppManager before the default back handling finishes it.
    AppManager.getInstance().finishActivity(this);
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    addSubscription(subscription);
    super.onDestroy();
    countdownView = null;

    if (payPresenter != null) {
      // Releases the client created by the most recent pay tap, if there was one.
      payPresenter.release();
      payPresenter = null;
    }
  }

  @Override
  public void showLoading() {
    // The PayListener loading callbacks map onto BaseActivity's progress display.
    showProgress();
  }

  @Override
  public void hideLoading() {
    dismissProgress();
  }

  @Override
  public void onPaymentSuccess(String payModel) {
    // A success that arrives after the page has started finishing is ignored, so no result page
    // opens.
    if (isFinishing()) {
      return;
    }

    handlePaySuccess(payModel);
  }

  @Override
  public void onOrderCancelled() {

  }
}
