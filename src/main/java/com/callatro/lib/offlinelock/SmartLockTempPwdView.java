/*
 * Shows a temporary lock password with a countdown and lets the user copy or share it.
 * showPassword sets the text and starts the countdown. When the countdown ends, onCountdownEnd
 * stops it and notifies the callback. Copy and share read the password back from the text view, so
 * after clearPassword both do nothing. Sharing opens a region-specific bottom menu, checks that
 * the chosen app is installed, and passes the text to ShareManager.shareText; shareListener
 * reports the outcome in a snackbar. setActivity must be called before copy or share, because
 * activity supplies strings and hosts dialogs.
 */
package com.callatro.lib.offlinelock;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.d.a.b.a_2;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.share.ShareManager;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.widget.BaseLayout;
import com.callatro.lib.common.widget.bottomdialog.BottomDialog;
import com.callatro.lib.common.widget.bottomdialog.DialogItem;
import com.callatro.lib.common.widget.bottomdialog.ItemClickListener;
import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.f.a.f;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 描述：智能门锁临时密码界面
 */

public class SmartLockTempPwdView extends BaseLayout implements CountdownView.OnCountdownEndListener{

    @BindView(R2.id.smart_lock_tmp_pwd_countdownView)
    CountdownView countdownView;
    @BindView(R2.id.smart_lock_tmp_pwd_tv)
    TextView smartLockTmpPwdTv;
    @BindView(R2.id.smart_lock_tmp_pwd_copy)
    ImageView smartLockTmpPwdCopy;
    @BindView(R2.id.smart_lock_tmp_pwd_share)
    ImageView smartLockTmpPwdShare;

    /**
     * Host used for string lookup, dialogs and sharing; a null value makes copy, share and the
     * share result messages throw NullPointerException.
     */
    private Activity activity;

    /**
     * Notified once per countdown end; it may stay null, and release sets it to null.
     */
    private SmartLockTempPwdCallback callback;
    /**
     * Holds the most recently shown menu so doShare can dismiss it after an item is picked.
     */
    private BottomDialog shareMenu;
    /**
     * Set in afterInflate; while it is null, isMediaInstalled skips the installed check and
     * reports true.
     */
    private UMShareAPI shareApi;

    public SmartLockTempPwdView(@NonNull Context context) {
        super(context);
    }

    public SmartLockTempPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartLockTempPwdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SmartLockTempPwdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_smartlock_temp_pwd_view;
    }

    @Override
    public void afterInflate(Context context) {
        shareApi = UMShareAPI.get(context);
        countdownView.setOnCountdownEndListener(this);
        a_2.g(smartLockTmpPwdShare).call(AppContext.getInstance().getConfig().isAutoLogin());
    }

    @OnClick({R2.id.smart_lock_tmp_pwd_copy, R2.id.smart_lock_tmp_pwd_share})
    public void UIClick(View view) {
        // Both buttons are routed here by the binding class, so the clicked view's id selects the
        // action.
        int id = view.getId();
        if (id == R.id.smart_lock_tmp_pwd_copy) {
            f.a((Object) "--SmartLockTempPwdView-- click copy");
            copyToClipboard();
        } else if (id == R.id.smart_lock_tmp_pwd_share) {
            String pwd = smartLockTmpPwdTv.getText().toString().trim();
            f.a((Object) "--SmartLockTempPwdView-- copyToClipboard");
            // An empty text means no password is shown, so no menu opens.
            if (!TextUtils.isEmpty(pwd)) {
                // Domestic regions get the simplified share menu, and other regions get the menu
                // that offers WhatsApp.
                if (DeviceUtil.isDomesticRegion()) {
                    showShareMenu(pwd);
                } else {
                    showUsShareMenu(pwd);
                }
            }
        }
    }

    public void setISmartLockTempPwdCallback(SmartLockTempPwdCallback callback) {
        this.callback = callback;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The displayed text is the only copy of the password that copy and share use.
     */
    public void showPassword(String pwd, long leftTime) {
        smartLockTmpPwdTv.setText(pwd);
        countdownView.start(leftTime);
    }

    /**
     * Emptying the text makes later copy and share clicks no-ops; the countdown is stopped and
     * then reset.
     */
    public void clearPassword() {
        smartLockTmpPwdTv.setText("");
        countdownView.stop();
        countdownView.reset();
    }

    private void copyToClipboard() {
        String pwd = smartLockTmpPwdTv.getText().toString().trim();
        f.a((Object) "--SmartLockTempPwdView-- copyToClipboard");
        if (!TextUtils.isEmpty(pwd)) {
            ClipboardManager clipboard = (ClipboardManager) AppContext.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", pwd);
            // The confirmation snackbar appears only when a clipboard service was returned and the
            // clip was set.
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
                SnackbarHelper.makeShort(smartLockTmpPwdTv, activity.getString(R.string.crash_error_activity_error_details_copied))
                        .setSuccessBackground().show2();
            }
        }
    }

    private void showShareMenu(final String pwd) {
        // Skips opening a dialog on an activity that is already finishing.
        if (!activity.isFinishing()) {
            shareMenu = new BottomDialog(activity)
                    .setLayoutType(1)
                    .setOrientation(1)
                    .addMenu(R.menu.common_menu_share_simplify, new ItemClickListener() {
                        @Override
                        public void onItemClick(DialogItem item) {
                            doShare(item, pwd);
                        }
                    });
            shareMenu.show();
        }
    }

    private void showUsShareMenu(final String pwd) {
        if (!activity.isFinishing()) {
            shareMenu = new BottomDialog(activity)
                    .setLayoutType(1)
                    .setOrientation(1)
                    .addMenu(R.menu.common_us_menu_share, new ItemClickListener() {
                        @Override
                        public void onItemClick(DialogItem item) {
                            doShare(item, pwd);
                        }
                    });
            shareMenu.show();
        }
    }

    /**
     * Returns false only when shareApi exists and reports the app as missing. A missing-app
     * message is shown for WeChat and QQ, while a missing WhatsApp returns false without a
     * message.
     */
    private boolean isMediaInstalled(SHARE_MEDIA media) {
        if ((shareApi != null) && (!shareApi.isInstall(activity, media))) {
            if (media == SHARE_MEDIA.WEIXIN) {
                SnackbarHelper.makeShort(smartLockTmpPwdTv, activity.getString(R.string.tip_no_wechat))
                        .setErrorBackground().show2();
            } else if (media == SHARE_MEDIA.QQ) {
                SnackbarHelper.makeShort(smartLockTmpPwdTv, activity.getString(R.string.tip_no_qq))
                        .setErrorBackground().show2();
            }
            return false;
        }
        return true;
    }

    /**
     * Turns share results into snackbars: onStart shows nothing, onResult reports success, onError
     * logs and shows the refusal text, and onCancel shows the failure text.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            SnackbarHelper.makeShort(smartLockTmpPwdTv, activity.getString(R.string.share_success))
                    .setSuccessBackground().show2();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            f.b("--NormalSmartLockFragment-- onError:" + t.getMessage());
            SnackbarHelper.makeShort(smartLockTmpPwdTv, activity.getString(R.string.share_refuse))
                    .setErrorBackground().show2();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SnackbarHelper.makeShort(smartLockTmpPwdTv, activity.getString(R.string.share_failed))
                    .setErrorBackground().show2();
        }
    };

    /**
     * A null item shows the failure snackbar without dismissing the menu. Otherwise the menu is
     * dismissed first, and an id that matches no branch does nothing more. The moments entry
     * checks for WeChat but shares to WEIXIN_CIRCLE, and qzone checks for QQ.
     */
    private void doShare(DialogItem item, String pwd) {
        if (item != null) {
            shareMenu.dismiss();
            if (item.getId() == R.id.moments) {
                if (isMediaInstalled(SHARE_MEDIA.WEIXIN)) {
                    ShareManager.shareText(activity, SHARE_MEDIA.WEIXIN_CIRCLE, pwd, shareListener);
                }
            } else if (item.getId() == R.id.wechat) {
                if (isMediaInstalled(SHARE_MEDIA.WEIXIN)) {
                    ShareManager.shareText(activity, SHARE_MEDIA.WEIXIN, pwd, shareListener);
                }
            } else if (item.getId() == R.id.qq) {
                if (isMediaInstalled(SHARE_MEDIA.QQ)) {
                    ShareManager.shareText(activity, SHARE_MEDIA.QQ, pwd, shareListener);
                }
            } else if (item.getId() == R.id.qzone) {
                if (isMediaInstalled(SHARE_MEDIA.QQ)) {
                    ShareManager.shareText(activity, SHARE_MEDIA.QZONE, pwd, shareListener);
                }
            } else if (item.getId() == R.id.whatsapp) {
                if (isMediaInstalled(SHARE_MEDIA.WHATSAPP)) {
                    ShareManager.shareText(activity, SHARE_MEDIA.WHATSAPP, pwd, shareListener);
                }
            }
        } else {
            SnackbarHelper.makeShort(smartLockTmpPwdTv, activity.getString(R.string.share_failed))
                    .setErrorBackground().show2();
        }
    }

    /**
     * Dropping the activity and callback after the parent release stops this view from referencing
     * its host once released.
     */
    @Override
    public void release() {
        super.release();
        setActivity(null);
        setISmartLockTempPwdCallback(null);
    }

    @Override
    public void onCountdownEnd(CountdownView cv) {
        f.a((Object) "--SmartLockTempPwdView-- OnCountdownEndListener onEnd");
        // The binding's unbind sets countdownView to null, so an end event after unbinding does
        // nothing.
        if (countdownView != null) {
            countdownView.stop();
            if (callback != null) {
                callback.onPasswordExpired();
            }
        }
    }
}
