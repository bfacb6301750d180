/*
 * Runs the first step of account cancellation. Stored mobile and email values are read from
 * preferences, and a throttled tap on the cancel button picks a verification path. With both
 * values present a chooser dialog is shown, with one present its send-code dialog is shown, and
 * with neither present the user confirms cancellation directly. A confirmed send asks
 * CancelAccountPresenter for a code. On success it opens CancelAccConfirmActivity with type 0 and
 * the mobile number, or type 1 and the email address. This screen stays on the back stack.
 * Failures are reported through showErrorCode or a generic toast.
 */
package com.callatro.module.user.account;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.module.user.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CancelAccountActivity extends BaseActivity implements CancelAccountView {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.user_cancellation_account_desc)
    TextView userCancellccountDesc;
    @BindView(R.id.user_cancellation_account_tv)
    TextView userCancellationAccountTv;
    /**
     * Each is an empty string when its preference is missing, so TextUtils.isEmpty tells the paths
     * apart.
     */
    private String mobile,email;
    /**
     * Replaced with a new instance on every cancel-button tap in showVerifyDialog and set to null
     * in finish.
     */
    private CancelAccountPresenter presenter;
    @Override
    protected int getLayoutId2() {
        return R.layout.user_activity_cancel_account;
    }

    @Override
    protected void initViews() {
        AppManager.getInstance().pushActivity(this);
        toolbarTitle.setText(getString(R.string.user_cancellation_account));
        // Lets a long description scroll inside its own TextView.
        userCancellccountDesc.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Ignore repeated taps within two seconds
        com.d.a.b.a_2.a(userCancellationAccountTv)
                .d(2L, TimeUnit.SECONDS)
                .b(new b.c.b_2() {
                    @Override
                    public void call(Object o) {
                        // The throttled event is cast to Void and handed on; only showVerifyDialog
                        // runs for it.
                        handleClick((Void) o);
                    }

                    public void handleClick(Void v) {
                        showVerifyDialog();
                    }
                });

    }

    @Override
    protected void initData() {
        // Read once in initData; later changes to the preferences are not seen by this screen.
        mobile = PreferenceUtils.getStringOrDefault(AppContext.getAppContext(), "mobile", "");
        email = PreferenceUtils.getStringOrDefault(AppContext.getAppContext(), "email", "");
    }

    /**
     * Only the back button is bound here; the cancel button is wired through the throttled
     * subscription in initViews.
     */
    @OnClick(R.id.toolbar_back)
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        }
    }

    /**
     * Email is checked before mobile when only one is present. For example, email "x@y" with
     * mobile "" goes to showEmailDialog, and both empty goes to showCancelConfirmDialog.
     */
    private void showVerifyDialog() {
        presenter = new CancelAccountPresenter(this);
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(mobile)) {
            showVerifyModeDialog();
        } else if (!TextUtils.isEmpty(email)) {
            showEmailDialog();
        } else if (!TextUtils.isEmpty(mobile)) {
            showMobileDialog();
        } else {
            showCancelConfirmDialog();
        }
    }

    /**
     * Used only when no contact is stored. It requests cancellation with a null code and type -1.
     */
    private void showCancelConfirmDialog() {
        new com.afollestad.materialdialogs.f.a_2(this)
                .d(R.string.user_cancellation_account_confirm)
                .m(R.string.cancel)
                .i(R.string.confirm)
                .a(new com.afollestad.materialdialogs.f.j() {
                    @Override
                    public void a(@NonNull com.afollestad.materialdialogs.f dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                        // The request is sent before the progress indicator appears, and each
                        // onCancel callback dismisses it.
                        presenter.requestCancelAcc(CancelAccountActivity.this, null, -1);
                        showProgress();
                    }
                })
                .c();
    }
    /**
     * The list order fixes the positions, 0 for mobile and 1 for email. Reordering msgList must
     * match the branches in the callback.
     */
    private void showVerifyModeDialog() {
        List msgList = new ArrayList();
        msgList.add(getString(R.string.tel_verify));
        msgList.add(getString(R.string.by_email_verify_new));
        new com.afollestad.materialdialogs.f.a_2(this)
                .a(getString(R.string.select_verifi_mode))
                .a(msgList)
                .a(new com.afollestad.materialdialogs.f.e() {
                    @Override
                    public void a(com.afollestad.materialdialogs.f dialog, View itemView, int position, CharSequence text) {
                        // Picking an option opens that channel's send-code dialog instead of
                        // sending a code right away.
                        if (position == 0) {
                            // 手机
                            showMobileDialog();
                        } else if (position == 1) {
                            // 邮箱
                            showEmailDialog();
                        }
                    }
                })
                .c();
    }

    private void showEmailDialog() {
        // The address is shown in the dialog text, and the confirm callback sends the code to that
        // same stored email.
        com.f.a.f.c("CancelAccountActivity-sendEmailDialog: " + email);
        new com.afollestad.materialdialogs.f.a_2(this)
                .b(String.format(getString(R.string.user_send_code_to_email), email))
                .m(R.string.cancel)
                .i(R.string.confirm)
                .a(new com.afollestad.materialdialogs.f.j() {
                    @Override
                    public void a(@NonNull com.afollestad.materialdialogs.f dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                        presenter.requestEmailCode(email);
                        showProgress();
                    }
                })
                .c();
    }

    private void showMobileDialog() {
        // Mirrors showEmailDialog for the stored mobile number.
        com.f.a.f.c("CancelAccountActivity-sendMobileDialog: " + mobile);
        new com.afollestad.materialdialogs.f.a_2(this)
                .b(String.format(getString(R.string.user_send_code_to_sms), mobile))
                .m(R.string.cancel)
                .i(R.string.confirm)
                .a(new com.afollestad.materialdialogs.f.j() {
                    @Override
                    public void a(@NonNull com.afollestad.materialdialogs.f dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                        presenter.requestMobileCode(mobile);
                        showProgress();
                    }
                })
                .c();
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        presenter = null;
    }

    @Override
    public void onMobileCodeSuccess() {
        showFailToast(getString(R.string.mobile_success), R.drawable.common_ic_toast_success);
        // Type 0 and the mobile number tell CancelAccConfirmActivity to resend through
        // requestMobileCode.
        Intent intent = new Intent(this, CancelAccConfirmActivity.class);
        intent.putExtra("INTENT_KEY_CODE_TYPE", 0);
        intent.putExtra("INTENT_KEY_SEND_NUMBER", mobile);
        startActivity(intent);
        // Progress is dismissed only after the next screen has been started.
        dismissProgress();
    }

    @Override
    public void onMobileCodeError(int code) {
        dismissProgress();
        // The generic failure toast appears only when showErrorCode returns false.
        if (!showErrorCode(code)) {
            showFailToast(getString(R.string.get_security_code_fail), R.drawable.common_ic_toast_failed);
        }
    }

    @Override
    public void onMobileCodeFailure() {
        dismissProgress();
        showFailToast(getString(R.string.get_security_code_fail), R.drawable.common_ic_toast_failed);
    }

    @Override
    public void onEmailCodeSuccess() {
        showIconToast(R.string.email_success, R.drawable.common_ic_toast_success);

        // Type 1 and the email address tell CancelAccConfirmActivity to resend through
        // requestEmailCode.
        Intent intent = new Intent(this, CancelAccConfirmActivity.class);
        intent.putExtra("INTENT_KEY_CODE_TYPE", 1);
        intent.putExtra("INTENT_KEY_SEND_NUMBER", email);
        startActivity(intent);
        dismissProgress();
    }

    @Override
    public void onEmailCodeError(int code) {
        dismissProgress();
        if (!showErrorCode(code)) {
            showIconToast(R.string.send_email_security_code_fail, R.drawable.common_ic_toast_failed);
        }
    }

    @Override
    public void onEmailCodeFailure() {
        dismissProgress();
        showIconToast(R.string.send_email_security_code_fail, R.drawable.common_ic_toast_failed);
    }

    @Override
    public void onCancelError(int code) {
        dismissProgress();
        if (!showErrorCode(code)) {
            showIconToast(R.string.user_cancellation_account_req_failed, R.drawable.common_ic_toast_failed);
        }
    }

    @Override
    public void onCancelFailure() {
        dismissProgress();
        showIconToast(R.string.user_cancellation_account_req_failed, R.drawable.common_ic_toast_failed);
    }

    @Override
    public void onCancelSuccess() {
        // Only hides the progress indicator; this screen does not navigate on success.
        dismissProgress();
    }
}
