/*
 * Drives a registration screen whose active mode is an integer kept in AppHelper's polling
 * interval: 0 for phone, 1 for email and 2 for account. initData picks the starting mode from
 * DeviceUtil's region check, switchMode flips between 0 and 2 and clears every input, and
 * checkAccountInput may rewrite 2 to 1 or 1 to 2 from the typed account. The confirm button's
 * callback runs validateInput first and then reads the mode again to choose registerByMobile or
 * submitRegister, so validation must come before dispatch. Each request hands its response to
 * handleRegisterResult, which on code 0 returns the username to the caller and finishes. Phone
 * mode also needs a code from requestMobileCode, whose success starts a timer that keeps the code
 * button disabled until it ends.
 */
package com.callatro.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.e_2;
import b.l;

import b.c.b_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.d.a.b.a_2;
import com.callatro.lib.common.api.ElinkApi;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.widget.span.AgreementSpanBuilder;
import com.callatro.lib.common.widget.edittext.LoginAutoCompleteEdit;
import com.callatro.lib.common.widget.edittext.LoginEditText;
import com.f.a.f;

import java.util.concurrent.TimeUnit;

public class RegisterActivity extends BaseActivity {

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.register_mobile_layout)
    LinearLayout layoutMobile;
    @BindView(R2.id.register_mobile_number_et)
    LoginAutoCompleteEdit registerMobileNumberEt;
    @BindView(R2.id.register_mobile_code_et)
    AppCompatEditText registerMobileCodeEt;
    @BindView(R2.id.register_mobile_code_tv)
    TextView registerMobileCodeTv;
    @BindView(R2.id.register_quick_tv)
    TextView registerQuickBtn;
    @BindView(R2.id.register_pwd_layout)
    LinearLayout layoutPwd;
    @BindView(R2.id.input_pwd_edt)
    LoginEditText inputPwdEdt;
    @BindView(R2.id.input_pwd_ag_edt)
    LoginEditText inputPwdAgEdt;
    @BindView(R2.id.register_confirm_btn)
    TextView registerConfirmBtn;
    @BindView(R2.id.register_account_layout)
    LinearLayout layoutAccount;
    @BindView(R2.id.input_account_edt)
    LoginAutoCompleteEdit inputAccountEdt;
    @BindView(R2.id.privacy_tv)
    TextView mTvPrivacy;

    /**
     * Holds the argument the next switchMode call receives: switchMode(x) stores !x, so each
     * quick-button tap passes the opposite value. For example, a domestic start calls
     * switchMode(true), leaving phone mode 0 and this field false; a tap then calls
     * switchMode(false), giving account mode 2 and true.
     */
    private boolean isAccountMode;

    /**
     * Handles of the three requests, kept for onDestroy; each stays null until its request is
     * started, and a new request overwrites the previous handle.
     */
    private l quickRegisterSubscription;
    private l mobileRegisterSubscription;
    private l mobileCodeSubscription;
    /**
     * Only assigned in startCodeCountdown, so it stays null when no code was ever sent, which
     * onDestroy checks for.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId2() {
        // The layout must contain every id bound in RegisterActivity_ViewBinding, since each
        // lookup there is required and fails otherwise.
        return R.layout.login_activity_register;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.register_desc));
        inputAccountEdt.setHint(getString(R.string.account_input));
        String text = getString(R.string.common_privacy_register);
        mTvPrivacy.setText(AgreementSpanBuilder.buildLinkText(text));
        mTvPrivacy.setMovementMethod(LinkMovementMethod.getInstance()); // 使生效

    }

    @Override
    protected void initData() {
        // A domestic region starts in phone mode through switchMode(true); any other region is set
        // to account mode 2 and passes false to a_2.g for the quick button, leaving isAccountMode
        // false.
        isAccountMode = DeviceUtil.isDomesticRegion();
        if (isAccountMode) {
            switchMode(isAccountMode);
        } else {
            // No switchMode call on this path, so layoutMobile, layoutPwd and layoutAccount are
            // not passed to a_2.g and the inputs are not cleared.
            AppHelper.setPollingInterval(2);
            a_2.g(registerQuickBtn).call(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // validateInput runs before the mode is read because checkAccountInput inside it may
        // switch the mode between 1 and 2; the branches below then read the mode afresh.
        a_2.a(registerConfirmBtn).d(2L, TimeUnit.SECONDS).b(new b_2<Void>() {
            @Override
            public void call(Void aLong) {
                if (validateInput()) {
                    // Modes 1 and 2 share submitRegister, which picks the request itself; any
                    // other mode value sends nothing.
                    if (AppHelper.getPollingInterval() == 2) {
                        //账户注册
                        submitRegister();
                    } else if (AppHelper.getPollingInterval() == 1) {
                        //邮箱注册
                        submitRegister();
                    } else if (AppHelper.getPollingInterval() == 0) {
                        //手机号注册
                        registerByMobile();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Each field may still be null here if its request never ran; all three are handed to
        // addSubscription before super.onDestroy.
        super.addSubscription(quickRegisterSubscription);
        super.addSubscription(mobileRegisterSubscription);
        super.addSubscription(mobileCodeSubscription);
        super.onDestroy();
    }

    @OnClick({R2.id.toolbar_back, R2.id.register_mobile_code_tv, R2.id.register_quick_tv})
    public void UIClick(View view) {

        // Ids are compared with R.id at runtime while the annotation uses R2.id; the binding class
        // wires the same three views by R.id.
        int i = view.getId();
        if (i == R.id.toolbar_back) {
            finish();
        } else if (i == R.id.register_mobile_code_tv) {
            requestMobileCode();
        } else if (i == R.id.register_quick_tv) {
            // Passing isAccountMode makes each tap flip the mode, because switchMode stores the
            // negation.
            switchMode(isAccountMode);
        }
    }

    /**
     * 验证输入的注册信息是否符合格式
     */
    private boolean validateInput() {
        // A missing network fails every mode with error code 785 before any field is checked.
        if (!NetworkUtils.isNetworkAvailable()) {
            showErrorCode(785);
            return false;
        }
        // Mode 0 needs a valid number, a code, a well-formed password and a matching repeat,
        // checked in that order so the first failure takes focus.
        if (AppHelper.getPollingInterval() == 0) {
            //手机号注册
            if (!checkMobileInput()) {
                return false;
            }

            if (!checkMobileCodeInput()) {
                return false;
            }

            // checkPasswordInput returns true on failure, unlike the other checks, hence no
            // negation here.
            if (checkPasswordInput()) {
                return false;
            }

            if (!checkPasswordsMatch()) {
                return false;
            }
            return true;
        } else if (AppHelper.getPollingInterval() == 1 || AppHelper.getPollingInterval() == 2) {
            //账户或邮箱认证
            if (!checkAccountInput()) {
                return false;
            }
            if (checkPasswordInput()) {
                return false;
            }
            if (!checkPasswordsMatch()) {
                return false;
            }
            return true;
        }
        // Any mode other than 0, 1 or 2 fails validation, so nothing is sent.
        return false;
    }


    /**
     * 账户注册
     */
    private void submitRegister() {
        // Progress shows before the request is built; both callbacks dismiss it.
        super.showProgress();
        // account is final because the success callback passes it on as the returned username;
        // both values are trimmed.
        final String account = inputAccountEdt.getText().toString().trim();
        String pwd = inputPwdEdt.getText().toString().trim();
        e_2<String> rxObservable = null;
        // Mode 1 sends account and password to checkVerifyCode, mode 2 to resetPassword;
        // checkAccountInput set the mode during validation.
        if (AppHelper.getPollingInterval() == 1) {
            //邮箱注册
            rxObservable = ElinkApi.getInstance().checkVerifyCode(account, pwd);

        } else if (AppHelper.getPollingInterval() == 2) {
            //账户注册
            rxObservable = ElinkApi.getInstance().resetPassword(account, pwd);
        }
        if (rxObservable != null) {
            //账户注册
            quickRegisterSubscription = rxObservable
                    .a(new b_2<String>() {
                        @Override
                        public void call(String s) {
                            f.a("RegisterActivity--registerQuick = " + s);
                            RegisterActivity.this.dismissProgress();
                            // Every response, success or not, is interpreted by
                            // handleRegisterResult.
                            RegisterActivity.this.handleRegisterResult(s, account);
                        }
                    }, new b_2<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors reaching this callback show the generic register failure
                            // toast, not a server error code.
                            RegisterActivity.this.dismissProgress();
                            f.a("RegisterActivity--registerQuick = " + throwable.toString());
                            BaseActivity.showFailToast(RegisterActivity.this.getString(R.string.register_failed),
                                    R.drawable.common_ic_toast_failed);
                        }
                    });
        }
    }


    /**
     * 手机号注册
     */
    private void registerByMobile() {
        super.showProgress();
        final String mobile = registerMobileNumberEt.getText().toString().trim();
        String mobileCode = registerMobileCodeEt.getText().toString().trim();
        String pwd = inputPwdEdt.getText().toString().trim();
        // Mobile, code and password go to loginByPassword; the mobile number becomes the username
        // returned on success.
        mobileRegisterSubscription = ElinkApi.getInstance().loginByPassword(mobile, mobileCode, pwd)
                .a(new b_2<String>() {
                    @Override
                    public void call(String s) {
                        f.a("RegisterActivity--getMobileCode = " + s);
                        RegisterActivity.this.dismissProgress();
                        RegisterActivity.this.handleRegisterResult(s, mobile);
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        RegisterActivity.this.dismissProgress();
                        f.b(throwable.toString());
                        BaseActivity.showFailToast(RegisterActivity.this.getString(R.string.register_failed),
                                R.drawable.common_ic_toast_failed);
                    }
                });
    }

    /**
     * 处理注册接口的请求结果
     */
    private void handleRegisterResult(String response, String account) {
        // The response string is reduced to an integer code by MessageBuilder; 0 is the only
        // success path.
        int code = MessageBuilder.getTypeValue(response);
        if (code == 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The caller reads the registered name under the key username, e.g. the trimmed phone
            // number in mode 0 or the trimmed account text in modes 1 and 2.
            bundle.putString("username", account);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Codes for which showErrorCode returns false fall back to the generic register
            // failure toast.
            if (!showErrorCode(code)) {
                BaseActivity.showFailToast(RegisterActivity.this.getString(R.string.register_failed),
                        R.drawable.common_ic_toast_failed);
            }
        }
    }

    /**
     * 请求手机验证码
     */
    private void requestMobileCode() {
        // This check includes the network test, so no progress appears when offline or when the
        // number is empty or malformed.
        if (!checkMobileInput()) {
            return;
        }
        super.showProgress();
        final String mobile = registerMobileNumberEt.getText().toString().trim();
        mobileCodeSubscription = ElinkApi.getInstance().sendVerifyCode(mobile, 0)
                .a(new b_2<String>() {
                    @Override
                    public void call(String s) {
                        f.a("RegisterActivity--getMobileCode = " + s);
                        RegisterActivity.this.dismissProgress();
                        int code = MessageBuilder.getTypeValue(s);
                        // On code 0 the code button is disabled and greyed until the countdown's
                        // onFinish re-enables it, blocking repeat requests in the meantime.
                        if (code == 0) {
                            BaseActivity.showFailToast(RegisterActivity.this.getString(R.string.mobile_success),
                                    R.drawable.common_ic_toast_success);
                            registerMobileCodeEt.requestFocus();
                            registerMobileCodeTv.setEnabled(false);
                            registerMobileCodeTv.setTextColor(android.graphics.Color.LTGRAY);
                            startCodeCountdown();
                        } else {
                            // Non-zero codes go through showErrorCode first; those it does not
                            // handle get the generic code-failure toast.
                            if (!showErrorCode(code)) {
                                BaseActivity.showFailToast(RegisterActivity.this.getString(R.string.get_security_code_fail),
                                        R.drawable.common_ic_toast_failed);
                            }
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        RegisterActivity.this.dismissProgress();
                        f.b(throwable.toString());
                        BaseActivity.showFailToast(RegisterActivity.this.getString(R.string.get_security_code_fail),
                                R.drawable.common_ic_toast_failed);
                    }
                });
    }

    /**
     * 开启手机验证码的倒计时
     */
    private void startCodeCountdown() {
        // This counts down 120000 ms in 1000 ms ticks, and the label shows whole seconds, e.g.
        // 119500 ms shows 119. The timer is cancelled in onDestroy; both callbacks still check
        // isFinishing and the field for null.
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!RegisterActivity.this.isFinishing() && registerMobileCodeTv != null) {
                    registerMobileCodeTv.setText(String.format(RegisterActivity.this.getString(R.string.get_code_ag),
                            String.valueOf(millisUntilFinished / 1000)));
                }
            }

            @Override
            public void onFinish() {
                if (!RegisterActivity.this.isFinishing() && registerMobileCodeTv != null) {
                    registerMobileCodeTv.setEnabled(true);
                    registerMobileCodeTv.setText(RegisterActivity.this.getString(R.string.get_code));
                    // Restores the color that was replaced by LTGRAY when the code was sent.
                    registerMobileCodeTv.setTextColor(ContextCompat.getColor(RegisterActivity.this,
                            R.color.common_tool_bar));
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * 注册模式切换：手机号注册模式 <-> 账户注册模式
     */
    private void switchMode(boolean isChecked) {
        // Storing !isChecked makes the next quick-button tap pass the opposite value.
        isAccountMode = !isChecked;
        registerMobileNumberEt.requestFocus();
        inputAccountEdt.requestFocus();
        // Every input is cleared so text typed in one mode is not validated or sent in the other.
        registerMobileNumberEt.setText("");
        registerMobileCodeEt.setText("");
        inputPwdEdt.setText("");
        inputPwdAgEdt.setText("");
        inputAccountEdt.setText("");
        // true selects phone mode 0 and false account mode 2; email mode 1 is only reached through
        // checkAccountInput.
        AppHelper.setPollingInterval(isChecked ? 0 : 2);
        // layoutPwd always gets true, while the mobile and account layouts get opposite values.
        a_2.g(layoutMobile).call(isChecked);
        a_2.g(layoutPwd).call(true);
        a_2.g(layoutAccount).call(!isChecked);
        registerQuickBtn.setText(getString(isChecked ? R.string.quick_register : R.string.tel_mode));
    }

    /**
     * 检查用户输入的账号输入是否符合要求
     */
    private boolean checkAccountInput() {
        // Repeats validateInput's network check with the same code 785.
        if (!NetworkUtils.isNetworkAvailable()) {
            showErrorCode(785);
            return false;
        }
        //检查账号输入
        if (inputAccountEdt.length() == 0) {
            inputAccountEdt.setError(getString(R.string.account_login_desc));
            inputAccountEdt.requestFocus();
            return false;
        }
        // Length uses the untrimmed text, so 31 characters including spaces fail here even though
        // the later checks trim.
        if (inputAccountEdt.length() > 30) {
            inputAccountEdt.setError(getString(R.string.account_format_error));
            inputAccountEdt.requestFocus();
            return false;
        }
        if (!StringUtils.isAccount(inputAccountEdt.getText().toString().trim())) {
            showFailToast(getString(R.string.account_format_error), R.drawable.common_ic_toast_notice);
            inputAccountEdt.requestFocus();
            return false;
        }

        // Side effect: the trimmed text decides the mode, 2 when isUsername accepts it and 1
        // otherwise, which submitRegister then uses to choose the request.
        if (StringUtils.isUsername(inputAccountEdt.getText().toString().trim())) {
            AppHelper.setPollingInterval(2);
        } else {
            AppHelper.setPollingInterval(1);
        }

        return true;
    }

    /**
     * 检查登陆密码输入，输入有误时返回 true
     */
    private boolean checkPasswordInput() {
        //检查密码输入
        if (inputPwdEdt.getTextString().length() == 0) {
            inputPwdEdt.setError(getString(R.string.account_pw_desc));
            inputPwdEdt.requestFocus();
            return true;
        }
        // Emptiness is judged by getTextString while the format check trims getText; either
        // failure returns true.
        if (!StringUtils.isPassword(inputPwdEdt.getText().toString().trim())) {
            showFailToast(getString(R.string.password_format_error), R.drawable.common_ic_toast_notice);
            inputPwdEdt.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * 检查确认密码输入
     */
    private boolean checkPasswordsMatch() {
        if (inputPwdAgEdt.getTextString().length() == 0) {
            inputPwdAgEdt.setError(getString(R.string.account_pw_desc));
            inputPwdAgEdt.requestFocus();
            return false;
        }
        // Both sides are trimmed before comparing, so abc followed by a space matches abc.
        if (!inputPwdEdt.getText().toString().trim().equals(inputPwdAgEdt.getText().toString().trim())) {
            showFailToast(getString(R.string.psd_not_same), R.drawable.common_ic_toast_failed);
            inputPwdAgEdt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 检查手机号格式
     */
    private boolean checkMobileInput() {
        if (!NetworkUtils.isNetworkAvailable()) {
            showErrorCode(785);
            return false;
        }
        // Empty text gets an inline error; non-empty text must still pass isPhoneNumber after
        // trimming.
        if (registerMobileNumberEt.length() == 0) {
            registerMobileNumberEt.setError(getString(R.string.input_mobile));
            registerMobileNumberEt.requestFocus();
            return false;
        }
        if (!StringUtils.isPhoneNumber(registerMobileNumberEt.getText().toString().trim())) {
            showFailToast(getString(R.string.mobile_format_error), R.drawable.common_ic_toast_notice);
            registerMobileNumberEt.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * 检测验证码是否已输入
     */
    private boolean checkMobileCodeInput() {

        // Only presence is checked; the code is sent trimmed, as typed, in registerByMobile.
        if (registerMobileCodeEt.length() == 0) {
            registerMobileCodeEt.setError(getString(R.string.security_code_desc));
            registerMobileCodeEt.requestFocus();
            return false;
        }
        return true;
    }

}
