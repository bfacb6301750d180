/*
 * Runs a three-step password-recovery screen. First the user enters an account and types back a
 * code fetched by requestRandomCode, which is checked locally against validationCode.
 * verifyWayAction then calls resetPasswordMethod and stores the mobile and email on file. From
 * those, the user is either offered a choice or sent straight to mobile or email verification,
 * where they request a code and submit a new password through resetPwdAction. The steps share the
 * account, email, mobileNumber and validationCode fields. They also share the AppHelper retry
 * count, which selects the mobile (0) or email (1) path, and currentResetAction, which decides
 * what the confirm handler runs, so each step depends on the previous one having succeeded.
 */
package com.callatro.module.login;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.c.b_2;
import b.l;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.api.ApiClient;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.listener.Action;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.widget.ValidationCode;
import com.callatro.lib.common.widget.edittext.LoginAutoCompleteEdit;
import com.callatro.lib.common.widget.edittext.LoginEditText;
import com.f.a.f;

import java.util.concurrent.TimeUnit;

public class FindPasswordActivity extends BaseActivity {

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.input_account_edt)
    LoginAutoCompleteEdit inputAccountEdt;
    @BindView(R2.id.input_pwd_edt)
    LoginEditText inputPwdEdt;
    @BindView(R2.id.input_pwd_ag_edt)
    LoginEditText inputPwdAgEdt;
    @BindView(R2.id.random_code_get_btn)
    TextView randomCodeGetBtn;
    @BindView(R2.id.random_code_input)
    LoginAutoCompleteEdit randomCodeInput;
    @BindView(R2.id.random_code_vc)
    ValidationCode randomCodeVc;
    @BindView(R2.id.input_email)
    LoginAutoCompleteEdit inputEmail;
    @BindView(R2.id.email_random_code_get_btn)
    TextView emailRandomCodeGetBtn;
    @BindView(R2.id.email_security_code)
    LoginAutoCompleteEdit emailSecurityCode;
    @BindView(R2.id.mobile_number_et)
    LoginAutoCompleteEdit mobileNumberEt;
    @BindView(R2.id.register_mobile_code_et)
    AppCompatEditText mobileCodeEt;
    @BindView(R2.id.register_mobile_code_tv)
    TextView mobileCodeTv;
    @BindView(R2.id.reset_pwd_btn)
    TextView confirmBtn;
    @BindView(R2.id.layout_account)
    LinearLayout layoutAccount;
    @BindView(R2.id.layout_mobile)
    LinearLayout layoutMobile;
    @BindView(R2.id.layout_pwd)
    LinearLayout layoutPwd;
    @BindView(R2.id.layout_random)
    LinearLayout layoutRandom;
    @BindView(R2.id.verify_way_layout)
    LinearLayout layoutVerifyWay;
    @BindView(R2.id.layout_email_verification)
    LinearLayout layoutEmailVerification;
    @BindView(R2.id.verify_by_email_layout)
    LinearLayout emailVerify;
    @BindView(R2.id.verify_by_mobile_layout)
    LinearLayout mobileVerify;
    /**
     * Copied from the account field only when verification starts, then reused by the email-code
     * request and both reset calls, so later edits to the field do not change what is sent.
     */
    private String account;
    /**
     * Stays null until verifyWayAction succeeds; requestEmailCode, requestMobileCode and both
     * reset calls send whatever value these two hold at that time.
     */
    private String email;
    private String mobileNumber;
    /**
     * Null until requestRandomCode succeeds, and replaced on every later success.
     * checkRandomCodeInput compares the typed code against it without a server round trip.
     */
    private String validationCode;

    /**
     * Starts as verifyWayAction and becomes resetPwdAction after a successful verification, so the
     * single confirm handler moves from step one to the reset step.
     */
    private Action currentResetAction;

    /**
     * Each field keeps only the most recent request of its kind; onDestroy passes all six to
     * addSubscription.
     */
    private l verifyWaySubscription;
    private l randomCodeSubscription;
    private l emailCodeSubscription;
    private l mobileCodeSubscription;
    private l emailResetSubscription;
    private l mobileResetSubscription;
    /**
     * Shared by the mobile and email countdowns; onDestroy cancels the instance held here.
     */
    private CountDownTimer countDownTimer;

    Action verifyWayAction = new Action() {
        @Override
        public void execute() {
            // Any failed check stops here before the progress indicator appears, so no request is
            // made.
            if (isVerifyInputValid()) {
                showProgress();
                // Saved before the call so that the same trimmed account is used later even if the
                // field is edited.
                account = inputAccountEdt.getText().toString().trim();
                verifyWaySubscription = ApiClient.getInstance().resetPasswordMethod(account, randomCodeInput.getText().toString().trim()).a(new b_2<String>() {
                    @Override
                    public void call(String response) {
                        f.a("FindPasswordActivity--chooseVerifyWay = " + response);
                        dismissProgress();
                        int errorCode = MessageBuilder.getTypeValue(response);
                        // Error code 0 moves on to choosing a verification method. Code 1 shows
                        // the server's own desc text, if any. Every other code goes to
                        // showErrorCode, which falls back to a generic toast when it returns
                        // false.
                        if (errorCode == 0) {
                            com.d.a.b.a_2.g(layoutAccount).call(false);
                            com.d.a.b.a_2.g(layoutRandom).call(false);
                            com.alibaba.a.e result = com.alibaba.a.a_2.b(response);
                            com.alibaba.a.e data = result.d("desc");
                            mobileNumber = data.h("mobile");
                            email = data.h("email");

                            // The swap happens before the branch below, so even when both contacts
                            // come back empty the next confirm runs the reset validation, not
                            // verification again.
                            currentResetAction = resetPwdAction;
                            confirmBtn.setText(getString(R.string.reset_pwd));

                            // With both contacts present, UIClick lets the user pick a method
                            // through the two verify layouts. With only one present, that screen
                            // opens directly. With neither, none of the three branches runs.
                            if (!TextUtils.isEmpty(mobileNumber) && !TextUtils.isEmpty(email)) {
                                com.d.a.b.a_2.g(layoutVerifyWay).call(true);
                                com.d.a.b.a_2.g(confirmBtn).call(false);
                            } else if (!TextUtils.isEmpty(mobileNumber)) {
                                showMobileVerify();
                            } else if (!TextUtils.isEmpty(email)) {
                                showEmailVerify();
                            }
                        } else if (errorCode == 1) {
                            String desc = com.alibaba.a.a_2.b(response).h("desc");
                            if (!TextUtils.isEmpty(desc)) {
                                showFailToast(com.alibaba.a.a_2.b(response).h("desc"), R.drawable.common_ic_toast_failed);
                            }
                        } else {
                            // showErrorCode returning false means it had nothing to show for this
                            // code, so the generic change_failed toast is used instead.
                            if (!showErrorCode(errorCode)) {
                                showFailToast(getString(R.string.change_failed), R.drawable.common_ic_toast_failed);
                            }
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        dismissProgress();
                        f.a("FindPasswordActivity--chooseVerifyWay = " + e);
                        showFailToast(getString(R.string.change_failed), R.drawable.common_ic_toast_failed);
                    }
                });


            }
        }
    };

    Action resetPwdAction = new Action() {
        @Override
        public void execute() {
            if (isResetInputValid()) {
                // Mode 1: verify by email, mode 0: verify by mobile
                if (AppHelper.getRetryCount() == 1) {
                    f.a("FindPasswordActivity--resetPwd emailResetPwd");
                    resetPwdByEmail();
                } else if (AppHelper.getRetryCount() == 0) {
                    f.a("FindPasswordActivity--resetPwd mobileResetPwd");
                    resetPwdByMobile();
                }
            }
        }
    };


    @Override
    protected int getLayoutId2() {
        return R.layout.login_activity_find_pwd;
    }

    @Override
    protected void initViews() {
        // currentResetAction is reset here, so every new instance of the screen starts at the
        // verify step.
        toolbarTitle.setText(getString(R.string.forget_pwd));
        currentResetAction = verifyWayAction;
        // Returning early skips setHintTextSize, so the random-code hint keeps the size from the
        // layout.
        if (DeviceUtil.isLanguageUnsupported()) {
            return;
        }
        String language = DeviceUtil.getLocaleLanguage();

        // These four language codes get a 10 dp hint and every other supported language gets 13
        // dp.
        if (language.equals("de") || language.equals("es") || language.equals("fr") || language.equals("it")) {
            setHintTextSize(10);
        } else {
            setHintTextSize(13);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        com.d.a.b.a_2.a(confirmBtn).d(2L, TimeUnit.SECONDS).b((new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                // Runs whichever action is current when the handler fires, so the same confirm
                // button drives both verification and reset.
                if (currentResetAction != null) {
                    currentResetAction.execute();
                }
            }
        }));
    }


    @Override
    protected void onDestroy() {
        // Cancelled before the activity goes away, so no tick or finish callback for this timer
        // runs after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        unsubscribeAll();
        super.onDestroy();
    }

    private void unsubscribeAll() {
        // Fields for requests that were never made are still null when they are passed here.
        addSubscription(emailCodeSubscription);
        addSubscription(mobileCodeSubscription);
        addSubscription(randomCodeSubscription);
        addSubscription(verifyWaySubscription);
        addSubscription(emailResetSubscription);
        addSubscription(mobileResetSubscription);
    }

    @OnClick({R2.id.toolbar_back, R2.id.email_random_code_get_btn,
            R2.id.register_mobile_code_tv, R2.id.random_code_get_btn,
            R2.id.random_code_vc, R2.id.verify_by_email_layout, R2.id.verify_by_mobile_layout})
    public void UIClick(View v) {
        // The ids are compared against R.id values, while the annotation lists R2.id values for
        // the same views.
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            finish();
        } else if (id == R.id.email_random_code_get_btn) {
            requestEmailCode();
        } else if (id == R.id.register_mobile_code_tv) {
            requestMobileCode();
        } else if (id == R.id.random_code_get_btn || id == R.id.random_code_vc) {
            requestRandomCode();
        } else if (id == R.id.verify_by_email_layout) {
            showEmailVerify();
        } else if (id == R.id.verify_by_mobile_layout) {
            showMobileVerify();
        }
    }

    private void showMobileVerify() {
        // The number is masked only when it passes isPhoneNumber; otherwise the field is left as
        // it is, but the mobile layout is still shown.
        if (!TextUtils.isEmpty(mobileNumber) && StringUtils.isPhoneNumber(mobileNumber)) {
            mobileNumberEt.setIsEdit(false);
            mobileNumberEt.setEnabled(false);
            // The first 3 and last 4 of 11 digits are kept, so 12345678901 becomes 123****8901; a
            // string without such a digit run is shown unchanged.
            mobileNumberEt.setText(mobileNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }
        // Stores mode 0 before the layouts switch; resetPwdAction, isResetInputValid and the
        // countdown read this value later.
        AppHelper.setRetryCount(0);
        com.d.a.b.a_2.g(layoutVerifyWay).call(false);
        com.d.a.b.a_2.g(layoutEmailVerification).call(false);
        com.d.a.b.a_2.g(layoutMobile).call(true);
        com.d.a.b.a_2.g(layoutPwd).call(true);
        com.d.a.b.a_2.g(confirmBtn).call(true);
    }

    private void showEmailVerify() {
        if (!TextUtils.isEmpty(email) && StringUtils.isEmail(email)) {
            inputEmail.setIsEdit(false);
            inputEmail.setEnabled(false);
            // Only the run of word characters directly before the @ is masked, keeping its first
            // and last character, so a local part abcdef becomes a****f. A two-character local
            // part ab becomes ****b, because the optional first group backtracks to empty.
            inputEmail.setText(email.replaceAll("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)",
                    "$1****$3$4"));
        }
        // Stores mode 1, which sends the next confirm to resetPwdByEmail and makes the countdown
        // update the email button.
        AppHelper.setRetryCount(1);
        com.d.a.b.a_2.g(layoutVerifyWay).call(false);
        com.d.a.b.a_2.g(layoutMobile).call(false);
        com.d.a.b.a_2.g(layoutEmailVerification).call(true);
        com.d.a.b.a_2.g(layoutPwd).call(true);
        com.d.a.b.a_2.g(confirmBtn).call(true);
    }


    private boolean isVerifyInputValid() {
        // The checks run in order and stop at the first failure, so the user sees only one message
        // at a time.
        if (!NetworkUtils.isNetworkAvailable()) {
            // 785: no network
            showErrorCode(785);
            return false;
        }
        if (!checkAccountFormat()) {
            return false;
        }
        if (!checkRandomCodeInput()) {
            return false;
        }
        return true;
    }

    private void requestRandomCode() {
        // Only the account format is checked here; network availability is not checked before this
        // request.
        if (checkAccountFormat()) {
            showProgress();
            String inputAccount = inputAccountEdt.getText().toString().trim();

            randomCodeSubscription = ApiClient.getInstance().verifyCode(inputAccount).a(new
                    b_2<String>() {
                @Override
                public void call(String response) {
                    f.a("FindPasswordActivity getRandomCode =" + response);
                    dismissProgress();
                    int errorCode = MessageBuilder.getTypeValue(response);
                    if (errorCode == 0) {
                        // On success the get button and the code view each receive a boolean call,
                        // and the returned code becomes both the displayed code and the expected
                        // answer.
                        randomCodeInput.requestFocus();
                        com.d.a.b.a_2.g(randomCodeGetBtn).call(false);
                        com.d.a.b.a_2.g(randomCodeVc).call(true);

                        com.alibaba.a.e result = com.alibaba.a.a_2.b(response);
                        validationCode = result.h("code");
                        randomCodeVc.setValidationCode(validationCode);
                    } else {
                        if (!showErrorCode(errorCode)) {
                            showFailToast(getString(R.string.get_security_code_fail), R.drawable.common_ic_toast_failed);
                        }
                    }
                }
            }, new b_2<Throwable>() {
                @Override
                public void call(Throwable e) {
                    dismissProgress();
                    f.a("FindPasswordActivity getRandomCode e = " + e.toString());
                    showFailToast(getString(R.string.get_security_code_fail), R.drawable.common_ic_toast_failed);
                }
            });
        }
    }

    private void requestMobileCode() {
        // No input check runs first; the request uses mobileNumber as stored by the verify step.
        showProgress();
        mobileCodeSubscription = ApiClient.getInstance().sendVerifyCode(mobileNumber, 1).a(new
                b_2<String>() {
                    @Override
                    public void call(String response) {
                        f.a("RegisterActivity--getMobileCode = " + response);
                        dismissProgress();
                        int errorCode = MessageBuilder.getTypeValue(response);
                        if (errorCode == 0) {
                            showFailToast(getString(R.string.mobile_success), R.drawable.common_ic_toast_success);
                            mobileCodeEt.requestFocus();
                            // The button is greyed and disabled until the countdown's onFinish
                            // restores its text, colour and enabled state.
                            mobileCodeTv.setTextColor(0xFFCCCCCC);
                            mobileCodeTv.setEnabled(false);
                            startCountDown();
                        } else {
                            if (!showErrorCode(errorCode)) {
                                showFailToast(getString(R.string.get_security_code_fail), R.drawable.common_ic_toast_failed);
                            }
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        f.b(throwable.toString());
                        showFailToast(getString(R.string.get_security_code_fail), R.drawable.common_ic_toast_failed);
                    }
                });
    }

    private void startCountDown() {
        // A 120000 ms countdown that ticks every 1000 ms, so the label counts down for two
        // minutes.
        CountDownTimer timer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isFinishing()) {
                    return;
                }
                // The mode is read on every tick rather than when the timer starts, so the label
                // that gets updated follows the current mode.
                if (AppHelper.getRetryCount() == 0) {
                    if (mobileCodeTv != null) {
                        // Integer division truncates, so 119500 ms remaining shows as 119.
                        mobileCodeTv.setText(String.format(getString(R.string.get_code_ag), String.valueOf(millisUntilFinished / 1000)));
                    }
                } else if (AppHelper.getRetryCount() == 1) {
                    if (emailRandomCodeGetBtn != null) {
                        emailRandomCodeGetBtn.setText(String.format(getString(R.string.get_code_ag), String.valueOf(millisUntilFinished / 1000)));
                    }
                }
            }

            @Override
            public void onFinish() {
                // Both callbacks return early once the activity is finishing, so no view is
                // updated during teardown.
                if (isFinishing()) {
                    return;
                }
                if (AppHelper.getRetryCount() == 0) {
                    if (mobileCodeTv != null) {
                        mobileCodeTv.setEnabled(true);
                        mobileCodeTv.setText(getString(R.string.get_code));
                        mobileCodeTv.setTextColor(ContextCompat.getColor(FindPasswordActivity.this, R.color.common_tool_bar));
                    }
                } else if (AppHelper.getRetryCount() == 1) {
                    if (emailRandomCodeGetBtn != null) {
                        emailRandomCodeGetBtn.setEnabled(true);
                        emailRandomCodeGetBtn.setText(getString(R.string.get_code));
                        emailRandomCodeGetBtn.setTextColor(ContextCompat.getColor(FindPasswordActivity.this, R.color.common_tool_bar));
                    }
                }
            }
        };
        timer.start();
        countDownTimer = timer;
    }

    private void requestEmailCode() {
        // The language code is sent with the request. A config key of nc replaces it with id-id; a
        // null code skips the request and shows the failure toast.
        String code = DeviceUtil.getLanguageSimple();
        if (AppContext.getInstance().getConfig().getKeyCp().equals("nc")) {
            code = "id-id";
        }
        if (code != null) {
            showProgress();
            // Sends the stored account and email, so this only works after verifyWayAction has
            // filled them.
            emailCodeSubscription = ApiClient.getInstance().changePassword(account, email, 1, code).a
                    (new b_2<String>() {
                        @Override
                        public void call(String response) {
                            f.a("FindPasswordActivity emailResetPwdRandomCode = " + response);
                            dismissProgress();
                            int retCode = MessageBuilder.getTypeValue(response);
                            if (retCode == 0) {
                                showFailToast(getString(R.string.email_success),
                                        R.drawable.common_ic_toast_success);
                                emailSecurityCode.requestFocus();
                                // Same lock as on the mobile button: greyed and disabled until the
                                // shared countdown ends in mode 1.
                                emailRandomCodeGetBtn.setTextColor(0xFFCCCCCC);
                                emailRandomCodeGetBtn.setEnabled(false);
                                startCountDown();
                            } else {
                                if (!showErrorCode(retCode)) {
                                    showFailToast(getString(R.string.send_email_security_code_fail),
                                            R.drawable.common_ic_toast_failed);
                                }

                            }
                        }
                    }, new b_2<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            dismissProgress();
                            f.a("FindPasswordActivity emailResetPwdRandomCode = " + e.toString
                                    ());
                            showFailToast(getString(R.string.send_email_security_code_fail),
                                    R.drawable.common_ic_toast_failed);
                        }
                    });

        } else {
            showFailToast(getString(R.string.send_email_security_code_fail), R.drawable
                    .common_ic_toast_failed);
        }
    }

    private void resetPwdByEmail() {
        // Called only after isResetInputValid has passed in mode 1, so the email code is non-empty
        // and the two password fields match.
        showProgress();
        String code = emailSecurityCode.getText().toString().trim();
        // The confirmation field is sent as the new password; checkPasswordMatch has already
        // required it to equal the first field after trimming.
        String newPwd = inputPwdAgEdt.getText().toString().trim();
        emailResetSubscription = ApiClient.getInstance().removeDevice(account, email,
                code, newPwd).a(new
                b_2<String>() {
            @Override
            public void call(String response) {
                f.a("FindPasswordActivity emailResetPwd = " + response);
                dismissProgress();
                int errorCode = MessageBuilder.getTypeValue(response);
                if (errorCode == 0) {
                    // On success the screen closes; on failure it stays open so the user can
                    // correct the input and confirm again.
                    showFailToast(getString(R.string.pwd_reset_success), R.drawable.common_ic_toast_success);
                    finish();
                } else {
                    if (!showErrorCode(errorCode)) {
                        showFailToast(getString(R.string.pwd_change_failed), R.drawable.common_ic_toast_failed);
                    }

                }
            }
        }, new b_2<Throwable>() {
            @Override
            public void call(Throwable e) {
                dismissProgress();
                f.a("FindPasswordActivity emailResetPwd = " + e.toString());
                showFailToast(getString(R.string.pwd_change_failed), R.drawable.common_ic_toast_failed);
            }
        });
    }

    private void resetPwdByMobile() {
        showProgress();
        // Mobile counterpart of resetPwdByEmail: it sends the SMS code and stored mobileNumber
        // instead of the email pair.
        String code = mobileCodeEt.getText().toString().trim();
        String newPwd = inputPwdAgEdt.getText().toString().trim();
        mobileResetSubscription = ApiClient.getInstance().resetPasswordBySms(account, mobileNumber,
                code, newPwd).a(new
                b_2<String>() {
            @Override
            public void call(String response) {
                f.a("FindPasswordActivity mobileResetPwd = " + response);
                dismissProgress();
                int errorCode = MessageBuilder.getTypeValue(response);
                if (errorCode == 0) {
                    showFailToast(getString(R.string.pwd_reset_success), R.drawable.common_ic_toast_success);
                    finish();
                } else {
                    if (!showErrorCode(errorCode)) {
                        showFailToast(getString(R.string.pwd_change_failed), R.drawable.common_ic_toast_failed);
                    }
                }
            }
        }, new b_2<Throwable>() {
            @Override
            public void call(Throwable e) {
                dismissProgress();
                f.a("FindPasswordActivity mobileResetPwd = " + e.toString());
                showFailToast(getString(R.string.pwd_change_failed), R.drawable.common_ic_toast_failed);
            }
        });

    }

    private boolean isResetInputValid() {
        // Same network check as the verify step, then mode-specific checks.
        if (!NetworkUtils.isNetworkAvailable()) {
            showErrorCode(785);
            return false;
        }
        f.a("FindPasswordActivity--prepareForForget  Mode = " + AppHelper.getRetryCount());
        if (AppHelper.getRetryCount() == 1) {
            // An empty email in mode 1, or an empty mobileNumber in mode 0, fails silently with no
            // message or focus change.
            if (TextUtils.isEmpty(email)) {
                return false;
            }
            if (!checkEmailCodeInput()) {
                return false;
            }
            if (!checkPasswordFormat()) {
                return false;
            }
            if (!checkPasswordMatch()) {
                return false;
            }
        } else if (AppHelper.getRetryCount() == 0) {
            if (TextUtils.isEmpty(mobileNumber)) {
                return false;
            }
            if (!checkMobileCodeInput()) {
                return false;
            }
            if (!checkPasswordFormat()) {
                return false;
            }
            if (!checkPasswordMatch()) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    private boolean checkAccountFormat() {
        // An empty field gets an inline error, while a non-empty but malformed account gets a
        // toast; both move focus to the field.
        if (inputAccountEdt.length() == 0) {
            inputAccountEdt.setError(getString(R.string.account_login_desc));
            inputAccountEdt.requestFocus();
            return false;
        }
        if (!StringUtils.isAccount(inputAccountEdt.getText().toString().trim())) {
            showFailToast(getString(R.string.account_format_error), R.drawable.common_ic_toast_notice);
            inputAccountEdt.requestFocus();
            return false;
        }
        return true;
    }

    private boolean checkMobileCodeInput() {
        if (mobileCodeEt.length() == 0) {
            mobileCodeEt.setError(getString(R.string.security_code_desc));
            mobileCodeEt.requestFocus();
            return false;
        }
        return true;
    }

    private boolean checkPasswordFormat() {
        // The password is trimmed before the format check, so surrounding spaces never count
        // toward it.
        if (!StringUtils.isPassword(inputPwdEdt.getText().toString().trim())) {
            showFailToast(getString(R.string.password_format_error), R.drawable.common_ic_toast_notice);
            inputPwdEdt.requestFocus();
            return false;
        }
        return true;
    }

    private boolean checkPasswordMatch() {
        // An empty confirmation gets an inline error before any comparison is made.
        if (inputPwdAgEdt.getTextString().length() == 0) {
            inputPwdAgEdt.setError(getString(R.string.account_pw_desc));
            inputPwdAgEdt.requestFocus();
            return false;
        }
        // Both sides are trimmed before comparing, so a confirmation of abc followed by a space
        // matches abc.
        if (!(inputPwdEdt.getText().toString().trim().equals(inputPwdAgEdt.getText().toString()
                .trim()))) {
            showFailToast(getString(R.string.psd_not_same), R.drawable.common_ic_toast_failed);
            inputPwdAgEdt.requestFocus();
            return false;
        }
        return true;
    }

    private boolean checkEmailCodeInput() {
        // Only emptiness is checked; the code itself is verified by the server when
        // resetPwdByEmail runs.
        if (emailSecurityCode.length() == 0) {
            emailSecurityCode.setError(getString(R.string.security_code_desc));
            emailSecurityCode.requestFocus();
            return false;
        }
        return true;
    }

    private boolean checkRandomCodeInput() {
        // An empty input gets an inline error. Otherwise the input must equal validationCode
        // ignoring case.
        if (randomCodeInput.length() == 0) {
            randomCodeInput.setError(getString(R.string.security_code_desc));
            randomCodeInput.requestFocus();
            return false;
        }
        // If no code has been fetched yet, validationCode is null, equalsIgnoreCase returns false,
        // and the error toast is shown.
        if (!(randomCodeInput.getText().toString().trim().equalsIgnoreCase(validationCode))) {
            showFailToast(getString(R.string.http_response_code_error),
                    R.drawable.common_ic_toast_failed);
            return false;
        }
        return true;
    }

    private void setHintTextSize(int size) {
        // Only the random-code input's hint is resized, and the span covers the entire hint text.
        SpannableString spannableString = new SpannableString(getString(R.string.security_code_desc));
        // The second argument makes the size be read in density-independent pixels, so 10 and 13
        // mean dp.
        AbsoluteSizeSpan spanFile = new AbsoluteSizeSpan(size, true);
        spannableString.setSpan(spanFile, 0, spannableString.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        randomCodeInput.setHint(spannableString);
    }
}
