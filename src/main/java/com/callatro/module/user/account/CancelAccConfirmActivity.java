/*
 * Runs the second step of account cancellation. It takes a code type and a destination from the
 * launching intent, lets the user request the verification code again once a 60-second countdown
 * ends, and sends the typed code to CancelAccountPresenter. The presenter reports back through the
 * CancelAccountView callbacks. A successful resend disables the resend label and restarts the
 * countdown. Error codes go to showErrorCode first, and a generic toast is shown only when that
 * returns false.
 */
package com.callatro.module.user.account;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.module.user.R;
import com.f.a.f;

public class CancelAccConfirmActivity extends BaseActivity implements CancelAccountView {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.cancel_mobile_code_et)
    AppCompatEditText cancelMobileCodeEt;
    @BindView(R.id.cancel_mobile_code_tv)
    TextView cancelMobileCodeTv;

    /**
     * Phone number or email address the code was sent to, passed unchanged to every resend
     * request.
     */
    private String sendNumber;
    /**
     * 0 means mobile and 1 means email; -1 when the extra is absent. Any other value makes a
     * resend tap do nothing, but the value still goes as-is to requestCancelAcc.
     */
    private int requestType;
    /**
     * Created in initData and set to null in finish.
     */
    private CancelAccountPresenter presenter;
    /**
     * Kept so onDestroy can cancel it; each startCountDown call replaces it.
     */
    private CountDownTimer codeCountDownTimer;
    @Override
    protected int getLayoutId2() {
        return R.layout.user_activity_cancel_acc_confirm;
    }

    @Override
    protected void initViews() {
        // Registers with AppManager; onBackPressed removes it again through finishActivity.
        AppManager.getInstance().pushActivity(this);
        toolbarTitle.setText(getString(R.string.user_cancellation_account));
        // The label starts gray and disabled because this screen opens only after a code was just
        // sent, and the countdown below re-enables it.
        cancelMobileCodeTv.setTextColor(Color.LTGRAY);
        cancelMobileCodeTv.setEnabled(false);

        startCountDown();
    }

    @Override
    protected void initData() {
        requestType = getIntent().getIntExtra("INTENT_KEY_CODE_TYPE", -1);
        sendNumber = getIntent().getStringExtra("INTENT_KEY_SEND_NUMBER");
        presenter = new CancelAccountPresenter(this);
    }

    /**
     * Counts 60 seconds in 1-second ticks and shows the remaining whole seconds. For example, a
     * tick with l = 42 500 shows 42 through get_code_ag. When the count ends, the label gets the
     * toolbar color and get_code text and becomes tappable again.
     */
    private void startCountDown() {
        f.a("UserMobileEmailActivity--startTimeDown start");
        codeCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // Ticks that arrive while the activity is finishing leave the views alone.
                if (!isFinishing()) {
                    if (cancelMobileCodeTv != null) {
                        cancelMobileCodeTv.setText(String.format(getString(R.string.get_code_ag), String.valueOf(l / 1000)));
                    }
                }
            }

            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    cancelMobileCodeTv.setEnabled(true);
                    cancelMobileCodeTv.setTextColor(ContextCompat.getColor(CancelAccConfirmActivity.this, R.color.common_tool_bar));
                    cancelMobileCodeTv.setText(getString(R.string.get_code));
                }
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // Removes this screen from AppManager before the normal back handling finishes it.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // The presenter reference is dropped only after super.finish has run.
        presenter = null;
    }


    @Override
    protected void onDestroy() {
        if (codeCountDownTimer != null) {
            // Cancelling stops further ticks and the onFinish call from touching the views after
            // destroy.
            codeCountDownTimer.cancel();
            codeCountDownTimer = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.toolbar_back, R.id.cancel_mobile_code_tv, R.id.user_cancellation_account_tv})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.cancel_mobile_code_tv) {
            if (requestType == 1) {
                // 邮箱
                showProgress();
                presenter.requestEmailCode(sendNumber);
            } else if (requestType == 0) {
                // 手机
                showProgress();
                presenter.requestMobileCode(sendNumber);
            }
        } else if (id == R.id.user_cancellation_account_tv) {
            // An empty code sets an error on the field, focuses it and returns without sending any
            // request.
            if(cancelMobileCodeEt.length() == 0) {
                cancelMobileCodeEt.setError(getString(R.string.security_code_desc));
                cancelMobileCodeEt.requestFocus();
                return;
            }
            // 账号注销
            showProgress();
            // The code is trimmed and sent together with the same requestType used for resending.
            presenter.requestCancelAcc(this, cancelMobileCodeEt.getText().toString().trim(), requestType);
        }
    }

    @Override
    public void onMobileCodeSuccess() {
        dismissProgress();
        showFailToast(getString(R.string.mobile_success), R.drawable.common_ic_toast_success);
        // After a successful resend the label is locked again until the new countdown ends.
        cancelMobileCodeTv.setTextColor(Color.LTGRAY);
        cancelMobileCodeTv.setEnabled(false);

        startCountDown();
    }

    @Override
    public void onMobileCodeError(int code) {
        dismissProgress();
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
        dismissProgress();
        showIconToast(R.string.email_success, R.drawable.common_ic_toast_success);
        cancelMobileCodeTv.setTextColor(Color.LTGRAY);
        cancelMobileCodeTv.setEnabled(false);
        startCountDown();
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

    /**
     * Only hides the progress indicator; nothing here navigates or finishes.
     */
    @Override
    public void onCancelSuccess() {
        dismissProgress();
    }
}
