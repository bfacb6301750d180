/*
 * Shows the current username as a QR code and offers a help dialog with a looping two-frame
 * animation. initData passes the username to generateQrCode, whose chain turns the string into a
 * bitmap with QRCodeEncoder and sets it on qrCodeImg. The handle of that chain is kept in
 * subscription. Each onStart registers two events through rxManager, and either event posts
 * EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN and EVENT_INTEGER_$_DEVICE_SHARE_SUCCESS_BACK_LIST
 * with value 0. On the first help click the dialog and animation are created, and later clicks
 * reuse them.
 */
package com.callatro.module.user;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.e_2;
import b.l;
import b.a.b.a_2;
import b.c.b_2;
import b.c.e;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.bus.RxSchedulers;
import com.callatro.lib.common.utils.DeviceUtil;
import com.f.a.f;

/**
 * Generate qr code by Username
 */
public
class UserAccountQrCodeActivity extends BaseActivity {

    @BindView(R2.id.qr_code_img)
    ImageView qrCodeImg;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.qr_code_img_layout)
    RelativeLayout qrCodeImgLayout;
    /**
     * Handle of the QR generation chain, passed to addSubscription in onDestroy.
     */
    private l subscription;
    /**
     * Created by createUseDialog on the first help click, reused on later clicks and nulled in
     * onDestroy.
     */
    private MaterialDialog qrTipDialog;
    /**
     * Plays inside the dialog's image view; showUseDialog starts it and dismissing the dialog
     * stops it.
     */
    private AnimationDrawable qrAnimation;
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.account_qrcode_use)
    TextView configureQrcodeNext;
    @BindView(R2.id.toolbar)
    RelativeLayout toolbar;

    @Override
    protected
    int getLayoutId2() {
        return R.layout.user_activity_user_setting_qrcard;
    }

    @Override
    protected
    void initViews() {
        toolbarTitle.setText(getString(R.string.qrcard));
    }

    @Override
    protected
    void initData() {
        generateQrCode(UserConfig.getCurrentUsername());
    }

    @Override
    protected
    void onStart() {
        super.onStart();
        // Registration runs on every onStart, so a screen that is stopped and started again calls
        // rxManager.on again for the same two events.
        registerEvents();
    }

    @Override
    protected
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    /**
     * 注册事件
     */
    private
    void registerEvents() {

        //分享成功后关闭当前页面及跳转前所有页面
        rxManager.on("EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED", new b_2() {
            @Override
            public
            void call(Object o) {
                // The payload is cast to Integer but not otherwise used; both handlers post the
                // same two events with value 0.
                handleShareSucceed((Integer) o);
            }
            public
            void handleShareSucceed(Integer response) {
                f.c("UserAccountQrCodeActivity-call: EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED");
                RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", 0);
                RxBus.getInstance().post("EVENT_INTEGER_$_DEVICE_SHARE_SUCCESS_BACK_LIST", 0);
            }
        });

        //分享成功后关闭当前页面及跳转前所有页面
        rxManager.on("EVENT_INTEGER_$_HOME_SOCKET_MAIN_SHARE_DEVICE", new b_2() {
            @Override
            public
            void call(Object o) {
                handleHomeShareSucceed((Integer) o);
            }
            public
            void handleHomeShareSucceed(Integer response) {
                f.c("UserAccountQrCodeActivity-call: EVENT_INTEGER_$_HOME_SOCKET_MAIN_SHARE_DEVICE");
                RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", 0);
                RxBus.getInstance().post("EVENT_INTEGER_$_DEVICE_SHARE_SUCCESS_BACK_LIST", 0);
            }
        });
    }

    @Override
    protected
    void onDestroy() {
        addSubscription(subscription);
        super.onDestroy();
        qrAnimation = null;
        qrTipDialog = null;
    }

    /**
     * 为用户账号生成二维码
     *
     * @param qrContent 用户名称
     */
    private
    void generateQrCode(String qrContent) {
        // The username goes to the callback below, which returns a Bitmap. The first b_2 callback
        // sets that bitmap on qrCodeImg, and the second receives a Throwable.
        subscription = e_2.a(qrContent)
                .a(RxSchedulers.mainTransformer())
                .d(new e() {
                    @Override
                    public
                    Object call(Object o) {
                        return createQrBitmap((String) o);
                    }

                    public
                    Bitmap createQrBitmap(String qrContent) {
                        //二维码的边长
                        return QRCodeEncoder.syncEncodeQRCode(qrContent, DeviceUtil.dip2px(UserAccountQrCodeActivity.this, 300));
                    }
                }).a(a_2.a())
                .a(new b_2() {
                    @Override
                    public
                    void call(Object o) {
                        showQrCode((Bitmap) o);
                    }
                    public
                    void showQrCode(Bitmap bitmap) {
                        // Replaces whatever qrCodeImg showed; initData is the only caller of
                        // generateQrCode here.
                        qrCodeImg.setImageBitmap(bitmap);
                    }
                }, new b_2() {
                    @Override
                    public
                    void call(Object throwable) {
                        handleQrError((Throwable) throwable);
                    }
                    public
                    void handleQrError(Throwable throwable) {
                        // A failed encoding is only passed to f.a as text, and qrCodeImg keeps its
                        // previous content.
                        f.a((Object) throwable.toString());
                    }
                });
    }

    @OnClick({R2.id.toolbar_back, R2.id.account_qrcode_use})
    public
    void onViewClicked(View v) {
        int i = v.getId();
        if (i == R.id.toolbar_back) {
            onBackPressed();

        } else if (i == R.id.account_qrcode_use) {
            /*使用介绍*/
            if (qrAnimation == null && qrTipDialog == null) {
                createUseDialog();
            }
            showUseDialog();
        }
    }

    @Override
    public
    void onBackPressed() {
        super.onBackPressed();
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * 创建使用dialog 并播放动画
     */
    private
    void createUseDialog() {
        //播放帧动画
        qrAnimation = new AnimationDrawable();
        Drawable qrTipImg1 = ContextCompat.getDrawable(this, R.drawable.common_qr_tip_use_4);
        Drawable qrTipImg2 = ContextCompat.getDrawable(this, R.drawable.common_qr_tip_use_5);

        // If either frame drawable cannot be loaded, no frames are added and no dialog is built.
        if(qrTipImg1 == null || qrTipImg2 == null) {
            return;
        }

        // Two frames of 2000 ms each give a 4-second cycle, and setOneShot(false) repeats it until
        // stop is called.
        qrAnimation.addFrame(qrTipImg1, 2000);
        qrAnimation.addFrame(qrTipImg2, 2000);

        qrAnimation.setOneShot(false);
        qrTipDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.common_dialog_use_qrcard, true)
                .positiveText(R.string.know)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public
                    void onDismiss(DialogInterface dialog) {
                        // Stopping on dismiss means the animation is not running while hidden; the
                        // next showUseDialog starts it again.
                        qrAnimation.stop();
                    }
                }).build();

        // The custom view is the inflated common_dialog_use_qrcard layout; without it the
        // animation is never attached and the window setup below is skipped.
        View v = qrTipDialog.getCustomView();
        if(v == null) {
            return;
        }
        ImageView qrKowImg = (ImageView) v.findViewById(R.id.dialog_qr_card_use_img);
        qrKowImg.setImageDrawable(qrAnimation);
        //设置dialog的位置
        Window window = qrTipDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
            // Both offsets are zero, so after onWindowAttributesChanged the dialog sits at its
            // gravity position with no shift.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            qrTipDialog.onWindowAttributesChanged(lp);
        }
    }

    /**
     * 展示使用说明dialog
     */
    private
    void showUseDialog() {
        // Once the activity is finishing, no dialog is shown and the animation is left alone.
        if (isFinishing()) {
            return;
        }

        if (qrTipDialog != null) {
            qrTipDialog.show();
            // The running check means a dialog shown again before dismissal keeps its animation as
            // is; after a dismissal it is always started again.
            if (!qrAnimation.isRunning()) {
                qrAnimation.start();
            }
        }

    }
}
