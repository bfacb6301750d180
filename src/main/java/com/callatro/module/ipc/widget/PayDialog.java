/*
 * Shows a bottom-aligned payment dialog where the user picks Alipay, Stripe or WeChat and then
 * pays. The constructor inflates the layout, sizes it to the full screen width and about two
 * fifths of the height, and sends every click through one shared listener that dispatches on the
 * view id. Picking a method calls updatePayState with that method's index, then the matching
 * PayCallback method. The pay button only calls onPay. Comparing the region code with "cn" sets
 * the flags passed for the Alipay and Stripe items and the default selection in show.
 */
package com.callatro.module.ipc.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.d.a.b.a_2;
import com.callatro.module.ipc.R;

public class PayDialog {

    private Dialog dialog;
    private View.OnClickListener clickListener;
    /**
     * True only for the exact, case-sensitive code "cn".
     */
    private boolean isChinaRegion;
    private ImageView aliPayIcon;
    private ImageView stripePayIcon;
    private ImageView wechatPayIcon;

    /**
     * 监听回调
     */
    @NonNull
    private PayDialog.PayCallback payCallback;

    /**
     * 监听回调的接口
     */
    public interface PayCallback {

        void onAliPay();

        void onWechatPay();

        void onStripePay();

        void onPay();

    }

    public PayDialog(Context context, String regionCode, @NonNull PayDialog.PayCallback payCallback) {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text and icon of each method share one branch, so a tap on either selects
                // it; index 1 is Alipay, 2 is WeChat and 3 is Stripe.
                int i = view.getId();
                if (i == R.id.iv_cancel) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else if (i == R.id.tv_cloud_service_pay_ali_pay || i == R.id.iv_cloud_service_pay_ali_pay) {
                    updatePayState(1);
                    PayDialog.this.payCallback.onAliPay();
                } else if (i == R.id.tv_cloud_service_pay_stripe_pay || i == R.id.iv_cloud_service_pay_stripe_pay) {
                    updatePayState(3);
                    PayDialog.this.payCallback.onStripePay();
                } else if (i == R.id.tv_cloud_service_pay_wechat_pay || i == R.id.iv_cloud_service_pay_wechat_pay) {
                    updatePayState(2);
                    PayDialog.this.payCallback.onWechatPay();
                } else if (i == R.id.tv_cloud_service_pay) {
                    // onPay receives no method; only the earlier onAliPay, onWechatPay or
                    // onStripePay calls reported the choice.
                    payCallback.onPay();
                }
            }
        };
        // Assigned after the listener is created; the listener reads the field only when a click
        // happens.
        this.payCallback = payCallback;
        dialog = new Dialog(context, R.style.BottomDialogPay);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_cloud_storage_pay, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        // The division happens first, in integers: a height of 1918 gives 1918/5=383, and times 2
        // that is 766.
        layoutParams.height = context.getResources().getDisplayMetrics().heightPixels / 5 * 2;
        contentView.setLayoutParams(layoutParams);
        ImageView cancelIcon = (ImageView) contentView.findViewById(R.id.iv_cancel);
        TextView payButton = (TextView) contentView.findViewById(R.id.tv_cloud_service_pay);
        payButton.setOnClickListener(clickListener);
        cancelIcon.setOnClickListener(clickListener);

        // regionCode must not be null, because equals is called on it.
        isChinaRegion = regionCode.equals("cn");
        TextView aliPayText = contentView.findViewById(R.id.tv_cloud_service_pay_ali_pay);
        aliPayText.setOnClickListener(clickListener);
        aliPayIcon = contentView.findViewById(R.id.iv_cloud_service_pay_ali_pay);
        aliPayIcon.setOnClickListener(clickListener);
        a_2.a(aliPayText, View.INVISIBLE).call(isChinaRegion);
        a_2.a(aliPayIcon, View.INVISIBLE).call(isChinaRegion);

        TextView stripePayText = contentView.findViewById(R.id.tv_cloud_service_pay_stripe_pay);
        stripePayText.setOnClickListener(clickListener);
        stripePayIcon = contentView.findViewById(R.id.iv_cloud_service_pay_stripe_pay);
        stripePayIcon.setOnClickListener(clickListener);
        a_2.g(stripePayText).call(!isChinaRegion);
        a_2.g(stripePayIcon).call(!isChinaRegion);

        TextView wechatPayText = contentView.findViewById(R.id.tv_cloud_service_pay_wechat_pay);
        wechatPayText.setOnClickListener(clickListener);
        wechatPayIcon = contentView.findViewById(R.id.iv_cloud_service_pay_wechat_pay);
        wechatPayIcon.setOnClickListener(clickListener);
        View line3View = contentView.findViewById(R.id.line3);
        // The WeChat text, icon and line3 always get false, whatever the region.
        a_2.g(wechatPayText).call(false);
        a_2.g(wechatPayIcon).call(false);
        a_2.g(line3View).call(false);

        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);                  // 底部
            window.setWindowAnimations(R.style.BottomDialog_Animation);  // 添加动画
        }
    }

    public void show() {
        if (dialog != null) {
            // Resets the selection on every show: index 1 (Alipay) for "cn", otherwise 3 (Stripe),
            // dropping any earlier pick.
            updatePayState(isChinaRegion ? 1 : 3);
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void updatePayState(int index) {
        // Each icon gets true only when index matches its number, so 1, 2 or 3 marks one icon and
        // any other value marks none.
        a_2.g(aliPayIcon).call(index == 1);
        a_2.g(stripePayIcon).call(index == 3);
        a_2.g(wechatPayIcon).call(index == 2);
    }
}
