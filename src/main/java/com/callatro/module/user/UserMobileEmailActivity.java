/*
 * Lets the signed-in user bind or change the mobile number or email on the account in two steps.
 * First the user proves identity with a code sent to the stored mobile or email. Then the user
 * enters the new value, requests a code for it and submits it. The field currentVerifyListener
 * decides what the confirm button does: mobileVerifyListener for the identity step,
 * emailVerifyListener for the submit step. The countdown callbacks read the same field, so they
 * know which get-code button to update. AppHelper's retry count is shared state: 0 selects the
 * mobile path and 1 the email path. The secret returned by identity verification is sent with the
 * final update, and a successful update writes the new value to the "mobile" or "email"
 * preference.
 */
package com.callatro.module.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.Observable;
import b.Subscription;
import b.c.Action1;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.a.JSON;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.d.a.b.RxView;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.listener.Action;
import com.callatro.lib.common.api.ElinkApi;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.widget.edittext.LoginAutoCompleteEdit;
import com.callatro.smartcam.R;
import com.f.a.Logger;

import java.util.concurrent.TimeUnit;

/**
 * 修改手机邮箱
 */

@Route(path = "/user/UserMobileEmailActivity")
public class UserMobileEmailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.email_verify_layout)//邮箱验证输入布局
            LinearLayout layoutEmailVerify;
    @BindView(R.id.email_code_et)//邮箱验证码
            LoginAutoCompleteEdit emailCodeEt;
    @BindView(R.id.email_random_code_get_btn)
    TextView emailRandomCodeGetBtn;//获取邮箱验证码
    @BindView(R.id.confirm_btn)
    TextView confirmBtn;//确定
    @BindView(R.id.verify_way_layout)
    LinearLayout layoutVerifyWay;//验证方式布局
    @BindView(R.id.verify_by_mobile_layout)
    LinearLayout layoutVerifyByMobile;//手机方式验证布局
    @BindView(R.id.verify_by_email_layout)
    LinearLayout layoutVerifyByEmail;//邮箱方式验证布局
    @BindView(R.id.mobile_code_layout)
    LinearLayout layoutMobileCode;//手机
    @BindView(R.id.mobile_number_et)
    LoginAutoCompleteEdit mobileNumberEt;//手机账号输入框
    @BindView(R.id.mobile_code_et)
    AppCompatEditText mobileCodeEt;//手机验证码输入框
    @BindView(R.id.register_mobile_code_tv)
    TextView mobileCodeTv;//获取手机验证码
    @BindView(R.id.email_account_et)
    LoginAutoCompleteEdit emailAccountEt;//邮箱输入框
    /**
     * Read from preferences in initViews; an empty string means nothing of that kind is stored,
     * and the two together decide which verification path is offered.
     */
    private String mobileNumber;//手机号
    private String emailAddress;//邮箱 账号

    /**
     * Set in submitChange from the trimmed input just before the request, and written to
     * preferences only when the response type value is 0.
     */
    private String newEmail;//新邮箱
    private String newMobile;//新手机

    /**
     * Created by startTimeDown each time a code request succeeds, and cancelled in saveSecret and
     * onDestroy.
     */
    private CountDownTimer countDownTimer;//验证码计时器
    /**
     * Taken from the verification response in saveSecret and sent with updateEmail or
     * updateMobile; it stays null when the screen goes straight to binding because neither mobile
     * nor email is stored.
     */
    private String secret;

    /**
     * Confirm action for the identity step. It dispatches on the shared AppHelper retry count: 0,
     * set by verifyByMobile, checks the mobile code, and 1, set by verifyByEmail, checks the email
     * code. Any other count does nothing.
     */
    Action mobileVerifyListener = new Action() {
        @Override
        public void execute() {
            if (AppHelper.getRetryCount() == 0) {
                matchMobileCode();
            } else if (AppHelper.getRetryCount() == 1) {
                matchEmailCode();
            }
        }
    };//身份验证-确认

    /**
     * Confirm action for the second step, used after saveSecret has run or when nothing is stored
     * to verify against; it only calls submitChange.
     */
    Action emailVerifyListener = new Action() {
        @Override
        public void execute() {
            submitChange();
        }

    };//提交修改-确认


    /**
     * Built once by setHintSpan in initViews and shared as the hint of both code fields; it stays
     * null when the device language is reported unsupported.
     */
    private SpannableString hintSpan;//验证码提示文本

    private boolean isEmailBind;//是否是绑定邮箱判断

    /**
     * Taken from the intent extra, with 3 when the extra is absent. Besides choosing email (3) or
     * mobile (any other value), it is sent unchanged with every code, verify and update request.
     */
    private int userBindType;

    /**
     * Each request keeps its own subscription so that onDestroy can pass all five to
     * addSubscription.
     */
    private Subscription mobileCodeSubscription;

    private Subscription emailCodeSubscription;

    private Subscription mobileVerifySubscription;

    private Subscription emailVerifySubscription;

    private Subscription updateSubscription;

    private Action currentVerifyListener;//当前确定按钮监听事件:手机确定 邮箱确定

    @Override
    protected int getLayoutId2() {
        return R.layout.user_activity_user_mobile_email;
    }

    @Override
    protected void initViews() {
        // A value of 3 makes isEmailBind true; every other value, such as 1 or 2, makes it false
        // and selects the mobile flow.
        userBindType = getIntent().getIntExtra("userBindType", 3);
        isEmailBind = userBindType == 3;//邮箱 true 手机 false

        // Both lookups default to an empty string, so a missing key behaves like an unbound mobile
        // or email in the branches below.
        mobileNumber = PreferenceUtils.getStringOrDefault(AppContext.getAppContext(), "mobile", "");
        emailAddress = PreferenceUtils.getStringOrDefault(AppContext.getAppContext(), "email", "");

        //标题栏的处理  手机和邮箱同时使用
        if (isEmailBind) {
            // The title reads bind when the stored value of the chosen kind is empty, and modify
            // or change otherwise.
            toolbarTitle.setText(getString(TextUtils.isEmpty(emailAddress) ? R.string.email_bind : R.string.email_modify));
        } else {
            toolbarTitle.setText(getString(TextUtils.isEmpty(mobileNumber) ? R.string.phone_bind : R.string.mobile_change));
        }

        // Both account fields start locked; only the nothing-stored branch below and saveSecret
        // unlock them again.
        mobileNumberEt.setIsEdit(false);//手机号码
        emailAccountEt.setIsEdit(false);//邮箱账号
        // With both values stored, the user chooses how to verify. Confirm keeps the identity-step
        // action, and the retry count is set only when verify_by_mobile_layout or
        // verify_by_email_layout is tapped.
        if (!TextUtils.isEmpty(mobileNumber) && !TextUtils.isEmpty(emailAddress)) { //同时在就提供选择通道
            RxView.g(layoutVerifyWay).call(true);
            RxView.g(layoutVerifyByEmail).call(true);
            RxView.g(layoutVerifyByMobile).call(true);
            currentVerifyListener = mobileVerifyListener;/**优先验证身份*/
        } else if (!TextUtils.isEmpty(emailAddress)) {//邮箱有数据
            verifyByEmail();
        } else if (!TextUtils.isEmpty(mobileNumber)) {//手机验证
            verifyByMobile();
        } else {
            // Nothing is stored, so there is no identity to prove. The screen goes straight to the
            // submit step with an empty, editable field of the chosen kind, and secret stays null.
            confirmBtn.setText(getString(isEmailBind ? R.string.email_bind : R.string.phone_bind));
            toolbarTitle.setText(getString(isEmailBind ? R.string.email_bind : R.string.phone_bind));
            RxView.g(layoutEmailVerify).call(isEmailBind);
            RxView.g(layoutMobileCode).call(!isEmailBind);
            mobileNumberEt.setIsEdit(true);//手机号码
            emailAccountEt.setIsEdit(true);//邮箱账号

            mobileNumberEt.setText(null);
            mobileNumberEt.setEnabled(true);
            RxView.g(layoutVerifyWay).call(false);
            RxView.g(confirmBtn).call(true);
            currentVerifyListener = emailVerifyListener;
        }

        // Every confirm tap goes through currentVerifyListener, so changing that field is how the
        // screen moves between the identity and submit steps; a null listener makes the tap do
        // nothing.
        RxView.a(confirmBtn).d(2, TimeUnit.SECONDS).b(new Action1() {
            @Override
            public void call(Object o) {
                onConfirm((Void) o);
            }

            public void onConfirm(Void v) {
                if (currentVerifyListener != null) {
                    currentVerifyListener.execute();
                }
            }
        });

        //重新设置验证码提示文本大小  德西法意， 和其他语言
        if (!DeviceUtil.isLanguageUnsupported()) {
            // The hint size is 10 dp for German, Spanish, French and Italian and 12 dp for any
            // other supported language. When DeviceUtil reports the language as unsupported, both
            // hints keep their layout defaults.
            String language = DeviceUtil.getLocaleLanguage();
            if (language.equals("de") || language.equals("es") || language.equals("fr") || language.equals("it")) {
                setHintSpan(10);
            } else {
                setHintSpan(12);
            }
            mobileCodeEt.setHint(hintSpan);
            emailCodeEt.setHint(hintSpan);
        }
    }

    @OnClick({R.id.toolbar_back, R.id.register_mobile_code_tv, R.id.verify_by_mobile_layout, R.id.verify_by_email_layout, R.id.email_random_code_get_btn})
    public void onViewClicked(View view) {
        // Tapping a verification option only switches the layout and the retry count; codes are
        // requested through the separate get-code buttons.
        int viewId = view.getId();//验证身份  优先手机验证  之后邮箱身份 选择相应验证方式进行验证
        if (R.id.toolbar_back == viewId) {//back
            onBackPressed();
        } else if (R.id.verify_by_mobile_layout == viewId) {//手机号
            verifyByMobile();
        } else if (R.id.verify_by_email_layout == viewId) {//邮箱
            verifyByEmail();
        } else if (R.id.register_mobile_code_tv == viewId) {//手机验证码
            getMobileCode();
        } else if (R.id.email_random_code_get_btn == viewId) {//邮箱验证码
            getEmailCode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with AppManager here; onBackPressed removes it again through finishActivity.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void initData() {
    }

    /**
     * 返回
     */
    @Override
    public void onBackPressed() {
        // Used for the back key, the toolbar back button and after a successful update, so on each
        // of these exits AppManager drops the activity before it finishes.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    /**
     * 手机验证 进入修改
     */
    private void verifyByMobile() {//验证手机
        Logger.a("UserMobileEmailActivity--verifyByMobile ");
        // Retry count 0 marks the mobile path. mobileVerifyListener reads it, and so do the
        // countdown callbacks, which use it to pick the button to update.
        AppHelper.setRetryCount(0);//手机验证
        // Fills in the stored number and locks the field, so the code is sent to, and checked
        // against, the bound mobile.
        mobileNumberEt.setText(mobileNumber);
        mobileNumberEt.setEnabled(false);
        RxView.g(layoutVerifyWay).call(false);
        RxView.g(layoutMobileCode).call(true);
        RxView.g(layoutEmailVerify).call(false);
        RxView.g(confirmBtn).call(true);

        currentVerifyListener = mobileVerifyListener;
    }

    /**
     * 邮箱验证 进入修改
     */
    private void verifyByEmail() {
        Logger.a("UserMobileEmailActivity--verifyByEmail ");
        // Retry count 1 marks the email path. The confirm action stays mobileVerifyListener, which
        // calls matchEmailCode when the count is 1.
        AppHelper.setRetryCount(1);
        emailAccountEt.setText(emailAddress);
        emailAccountEt.setEnabled(false);
        RxView.g(layoutVerifyWay).call(false);
        RxView.g(layoutEmailVerify).call(true);
        RxView.g(layoutMobileCode).call(false);
        RxView.g(confirmBtn).call(true);

        currentVerifyListener = mobileVerifyListener;
    }

    /**
     * 提交绑定/修改手机或邮箱
     */
    private void submitChange() {
        Observable<String> observable = null;
        // Which value is submitted depends only on isEmailBind, not on which path verified the
        // identity. For example, a user who verified by mobile while binding an email submits the
        // email field here.
        if (isEmailBind) {//邮箱
            if (checkEmailInput() && checkEmailCodeInput()) {
                // showProgress runs only after both checks pass. When a check fails, the
                // failed-change toast still follows the check's own message, because observable
                // stays null.
                showProgress();
                newEmail = emailAccountEt.getText().toString().trim();
                String emailCode = emailCodeEt.getText().toString().trim();

                Logger.a("UserMobileEmailActivity--updateEmail smsType= " + userBindType);
                // The secret from the identity step travels with the new value and its code; it is
                // null when no verification happened.
                observable = ElinkApi.getInstance().updateEmail(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(), newEmail, userBindType, emailCode, secret);
            }
        } else if (checkMobileInput() && checkMobileCodeInput()) {//手机
            showProgress();
            newMobile = mobileNumberEt.getText().toString().trim();
            String mobileCode = mobileCodeEt.getText().toString().trim();
            Logger.a("UserMobileEmailActivity--updateEmail smsType= " + userBindType);
            observable = ElinkApi.getInstance().updateMobile(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(), newMobile, userBindType, mobileCode, secret);
        }

        Logger.a("UserMobileEmailActivity--updateMobileOrEmail hasSecret = " + !TextUtils.isEmpty(secret));
        // A non-null value means both checks passed and a request was built.
        if (observable != null) {
            updateSubscription = observable.a(new Action1() {
                @Override
                public void call(Object o) {
                    onResult((String) o);
                }

                public void onResult(String response) {
                    Logger.a("UserMobileEmailActivity--updateMobileOrEmail = " + response);
                    dismissProgress();
                    int typeValue = MessageBuilder.getTypeValue(response);
                    // Type value 0 counts as success. The new value replaces the stored
                    // preference, so the next opening of this screen sees it, and the screen then
                    // closes through onBackPressed.
                    if (typeValue == 0) {
                        if (isEmailBind) {
                            PreferenceUtils.putString(AppContext.getAppContext(), "email", newEmail);
                        } else {
                            PreferenceUtils.putString(AppContext.getAppContext(), "mobile", newMobile);
                        }
                        showIconToast(R.string.change_success, R.drawable.common_ic_toast_success);//修改成功
                        onBackPressed();
                    } else if (!showErrorCode(typeValue)) {
                        showIconToast(R.string.change_failed, R.drawable.common_ic_toast_failed);//修改失败
                    }
                }
            }, new Action1() {
                @Override
                public void call(Object o) {
                    onError((Throwable) o);
                }

                public void onError(Throwable throwable) {
                    // A request error only clears the progress and shows the failure toast; the
                    // screen stays on the submit step, so the user can confirm again.
                    dismissProgress();
                    Logger.a("UserMobileEmailActivity--updateMobileOrEmail = " + throwable.toString());
                    showIconToast(R.string.change_failed, R.drawable.common_ic_toast_failed);//修改失败
                }
            });
        } else {
            // Reached when an input check failed; this dismissProgress has no matching
            // showProgress.
            dismissProgress();
            showIconToast(R.string.change_failed, R.drawable.common_ic_toast_failed);//修改失败
        }
    }

    /**
     * 获取邮箱验证码
     */
    private void getEmailCode() {
        // Checked before anything else so that no progress is shown while offline; checkEmailInput
        // below repeats the same check.
        if (!NetworkUtils.isNetworkAvailable()) {
            showErrorCode(785);//网络不可用
            return;
        }

        String language = DeviceUtil.getLanguageSimple();
        // When the app config's keyCp is "nc", the language sent is fixed to "id-id" whatever the
        // device locale is.
        if (AppContext.getInstance().getConfig().getKeyCp().equals("nc")) {
            language = "id-id";
        }
        // A null language from DeviceUtil blocks the request with the same failure toast as an
        // invalid email.
        if (!checkEmailInput() || language == null) {
            showIconToast(R.string.send_email_security_code_fail, R.drawable.common_ic_toast_failed);//获取 验证码
            return;
        }

        showProgress();
        // The address comes from the field, which holds the stored email during the identity step
        // and the new email after saveSecret.
        String account = emailAccountEt.getText().toString().trim();

        emailCodeSubscription = ElinkApi.getInstance().requestEmailCode(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(), account, userBindType, language).a(new Action1() {
            @Override
            public void call(Object o) {
                onResult((String) o);
            }

            public void onResult(String response) {
                Logger.a("UserMobileEmailActivity--getEmailCode = " + response);
                emailCodeEt.requestFocus();
                dismissProgress();
                int typeValue = MessageBuilder.getTypeValue(response);
                // On success the button is greyed and disabled until the countdown ends.
                // startTimeDown chooses which button to count down from the current step, not from
                // this method.
                if (typeValue == 0) {
                    showIconToast(R.string.email_success, R.drawable.common_ic_toast_success);
                    emailRandomCodeGetBtn.setTextColor(Color.LTGRAY);
                    emailRandomCodeGetBtn.setEnabled(false);
                    startTimeDown();
                } else if (!showErrorCode(MessageBuilder.getTypeValue(response))) {
                    showIconToast(R.string.send_email_security_code_fail, R.drawable.common_ic_toast_failed);//获取 验证码
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }

            public void onError(Throwable throwable) {
                dismissProgress();
                Logger.a("UserMobileEmailActivity--matchMobileCode = " + throwable.getMessage());
                showIconToast(R.string.send_email_security_code_fail, R.drawable.common_ic_toast_failed);//获取 验证码
            }
        });
    }

    /**
     * 邮箱验证码验证
     */
    private void matchEmailCode() {
        // Each check shows its own message and focuses its field; nothing is sent unless both
        // pass.
        if (!checkEmailInput() || !checkEmailCodeInput()) {
            return;
        }
        showProgress();
        String emailAddr = emailAccountEt.getText().toString().trim();
        String codeEmail = emailCodeEt.getText().toString().trim();

        emailVerifySubscription = ElinkApi.getInstance().verifyEmailCode(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(), emailAddr, userBindType, codeEmail).a(new Action1() {
            @Override
            public void call(Object o) {
                onResult((String) o);
            }

            public void onResult(String response) {
                Logger.a("UserMobileEmailActivity--matchEmailCode = " + response);
                dismissProgress();
                int typeValue = MessageBuilder.getTypeValue(response);
                // Email verification reports success as type value 69, unlike the 0 used when
                // sending codes and updating; only 69 moves the screen to the submit step.
                if (typeValue == 69) {//验证成功；进入UI修改
                    saveSecret(response);
                } else if (!showErrorCode(typeValue)) {
                    showIconToast(R.string.http_response_code_invaild, R.drawable.common_ic_toast_failed);
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }

            public void onError(Throwable throwable) {
                dismissProgress();
                Logger.a("UserMobileEmailActivity--matchEmailCode = " + throwable.toString());
                showIconToast(R.string.http_response_code_invaild, R.drawable.common_ic_toast_failed);
            }
        });
    }

    /**
     * 获取手机验证码
     */
    private void getMobileCode() {
        // checkMobileInput covers network availability, an empty field and the number format
        // before any progress is shown.
        if (!checkMobileInput()) {
            return;
        }
        showProgress();
        String mobile = mobileNumberEt.getText().toString().trim();

        mobileCodeSubscription = ElinkApi.getInstance().sendVerifyCode(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(), mobile, userBindType).a(new Action1() {
            @Override
            public void call(Object o) {
                onResult((String) o);
            }

            public void onResult(String response) {
                Logger.a("UserMobileEmailActivity--getMobileCode = " + response);
                mobileCodeEt.requestFocus();
                dismissProgress();
                int typeValue = MessageBuilder.getTypeValue(response);
                if (typeValue == 0) {
                    // showFailToast also shows this success message; the success drawable passed
                    // here sets its icon.
                    BaseActivity.showFailToast(getString(R.string.mobile_success), R.drawable.common_ic_toast_success);
                    mobileCodeTv.setTextColor(Color.LTGRAY);
                    mobileCodeTv.setEnabled(false);
                    startTimeDown();//验证码获取计时
                } else if (!showErrorCode(typeValue)) {
                    BaseActivity.showFailToast(getString(R.string.get_security_code_fail), R.drawable.common_ic_toast_failed);
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }

            public void onError(Throwable throwable) {
                dismissProgress();
                Logger.b(throwable.toString(), new Object[0]);
                BaseActivity.showFailToast(getString(R.string.get_security_code_fail), R.drawable.common_ic_toast_failed);
            }
        });
    }

    /**
     * 手机验证码 验证  下一步  等待用户修改
     */
    private void matchMobileCode() {
        // Each check shows its own message and focuses its field; nothing is sent unless both
        // pass.
        if (!checkMobileInput() || !checkMobileCodeInput()) {
            return;
        }
        showProgress();
        String mobile = mobileNumberEt.getText().toString().trim();
        String code = mobileCodeEt.getText().toString().trim();
        mobileVerifySubscription = ElinkApi.getInstance().verifyMobileCode(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(), mobile, userBindType, code).a(new Action1() {
            @Override
            public void call(Object response) {
                onResult((String) response);
            }

            public void onResult(String response) {
                Logger.a("UserMobileEmailActivity--matchMobileCode = " + response);
                dismissProgress();
                int typeValue = MessageBuilder.getTypeValue(response);
                // Mobile verification reports success as type value 60; only this value moves the
                // screen to the submit step.
                if (typeValue == 60) {//验证成功；进入UI修改
                    saveSecret(response);
                } else if (!showErrorCode(typeValue)) {
                    showIconToast(R.string.http_response_code_invaild, R.drawable.common_ic_toast_failed);
                }
            }
        }, new Action1() {
            @Override
            public void call(Object throwable) {
                onError((Throwable) throwable);
            }

            public void onError(Throwable throwable) {
                dismissProgress();
                Logger.a("UserMobileEmailActivity--matchMobileCode = " + throwable.toString());
                showIconToast(R.string.http_response_code_invaild, R.drawable.common_ic_toast_failed);
            }
        });
    }


    /**
     * 保存secret 根据绑定信息进行换绑
     *
     * @param response 服务器结果
     */
    private void saveSecret(String response) {
        // The value stored in secret comes from the verification response and the key "secret",
        // and submitChange sends it later.
        secret = JSON.b(response).h("secret");
        // Cancelling the identity-step countdown keeps it from overwriting the reset get-code
        // label below.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // isEmailBind chooses the field to clear and unlock. Whichever way the identity was
        // verified, the user then enters a new value of the kind being bound.
        if (isEmailBind) {//邮箱
            emailAccountEt.setIsEdit(true);
            emailAccountEt.setText(null);
            emailAccountEt.setEnabled(true);
            emailAccountEt.requestFocus();
            emailCodeEt.setText(null);
            emailRandomCodeGetBtn.setText(getString(R.string.get_code));
            emailRandomCodeGetBtn.setTextColor(ContextCompat.getColor(this, R.color.common_tool_bar));
            emailRandomCodeGetBtn.setEnabled(true);
            confirmBtn.setText(getString(R.string.email_modify));

            RxView.g(layoutMobileCode).call(false);
            RxView.g(layoutEmailVerify).call(true);

        } else {//手机
            mobileNumberEt.setIsEdit(true);
            mobileNumberEt.setText(null);
            mobileNumberEt.setEnabled(true);
            mobileNumberEt.requestFocus();
            mobileCodeEt.setText(null);
            mobileCodeTv.setText(getString(R.string.get_code));
            mobileCodeTv.setTextColor(ContextCompat.getColor(this, R.color.common_tool_bar));
            mobileCodeTv.setEnabled(true);
            confirmBtn.setText(getString(R.string.mobile_change));

            RxView.g(layoutMobileCode).call(true);
            RxView.g(layoutEmailVerify).call(false);
        }

        // From now on, confirm submits the change; the countdown callbacks also read this field to
        // know they are in the submit step.
        currentVerifyListener = emailVerifyListener;//确定按钮切换为提交修改
    }

    @Override
    protected void onDestroy() {
        // Cancelled first so that no tick runs against the views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Each subscription, which is still null if its request never ran, is passed to
        // addSubscription before super.onDestroy.
        addSubscription(emailCodeSubscription);
        addSubscription(mobileCodeSubscription);
        addSubscription(emailVerifySubscription);
        addSubscription(mobileVerifySubscription);
        addSubscription(updateSubscription);
        super.onDestroy();
    }

    /**
     * 验证码倒计时
     */
    private void startTimeDown() {
        Logger.a("UserMobileEmailActivity--startTimeDown start");
        // Runs for 120 s with a tick every second. The label shows whole seconds through integer
        // division, so a tick with 45,900 ms left shows 45.
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks that arrive while the activity is finishing are ignored, so the views of a
                // closing activity are not touched.
                if (isFinishing()) {
                    return;
                }

                // The button to update follows the same state as confirm: in the identity step the
                // retry count picks mobile or email, and in the submit step isEmailBind does.
                if (currentVerifyListener == mobileVerifyListener) {//身份验证阶段 1.手机 2.邮箱
                    if (AppHelper.getRetryCount() == 0) {
                        if (mobileCodeTv != null) {//手机
                            mobileCodeTv.setText(String.format(getString(R.string.get_code_ag), String.valueOf(millisUntilFinished / 1000)));
                        }
                    } else if (AppHelper.getRetryCount() == 1) {//邮箱
                        if (emailRandomCodeGetBtn != null) {
                            emailRandomCodeGetBtn.setText(String.format(getString(R.string.get_code_ag), String.valueOf(millisUntilFinished / 1000)));
                        }
                    }
                } else if (currentVerifyListener == emailVerifyListener) {//绑定/修改阶段
                    if (isEmailBind) {
                        if (emailRandomCodeGetBtn != null) {
                            emailRandomCodeGetBtn.setText(String.format(getString(R.string.get_code_ag), String.valueOf(millisUntilFinished / 1000)));
                        }
                    } else {//绑定手机
                        if (mobileCodeTv != null) {
                            mobileCodeTv.setText(String.format(getString(R.string.get_code_ag), String.valueOf(millisUntilFinished / 1000)));
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Re-enables the button chosen by the same rules as onTick and restores its colour
                // and get-code label, so a new code can be requested.
                if (!isFinishing()) {
                    if (currentVerifyListener == mobileVerifyListener) {//身份验证阶段 1.手机 2.邮箱
                        if (AppHelper.getRetryCount() == 0) {
                            mobileCodeTv.setEnabled(true);
                            mobileCodeTv.setTextColor(ContextCompat.getColor(UserMobileEmailActivity.this, R.color.common_tool_bar));
                            mobileCodeTv.setText(getString(R.string.get_code));
                        } else if (AppHelper.getRetryCount() == 1) {//邮箱
                            emailRandomCodeGetBtn.setEnabled(true);
                            emailRandomCodeGetBtn.setTextColor(ContextCompat.getColor(UserMobileEmailActivity.this, R.color.common_tool_bar));
                            emailRandomCodeGetBtn.setText(getString(R.string.get_code));
                        }
                    } else if (currentVerifyListener == emailVerifyListener) {//绑定/修改阶段
                        if (isEmailBind) {
                            emailRandomCodeGetBtn.setEnabled(true);
                            emailRandomCodeGetBtn.setTextColor(ContextCompat.getColor(UserMobileEmailActivity.this, R.color.common_tool_bar));
                            emailRandomCodeGetBtn.setText(getString(R.string.get_code));
                        } else {//绑定手机
                            mobileCodeTv.setEnabled(true);
                            mobileCodeTv.setTextColor(ContextCompat.getColor(UserMobileEmailActivity.this, R.color.common_tool_bar));
                            mobileCodeTv.setText(getString(R.string.get_code));
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 检查邮箱
     *
     * @return 是否通过
     */
    private boolean checkEmailInput() {
        // Network is checked first, so an offline user sees the error-code message rather than a
        // field error.
        if (!NetworkUtils.isNetworkAvailable()) {
            showErrorCode(785);
            return false;
        }

        // An empty field gets an inline error; a non-empty address that fails the format check
        // after trimming gets a toast instead.
        if (emailAccountEt.length() == 0) {
            emailAccountEt.setError(getString(R.string.email_desc));
            emailAccountEt.requestFocus();
            return false;
        }
        String emailAddress = emailAccountEt.getText().toString().trim();
        if (!StringUtils.isEmail(emailAddress)) {
            showFailToast(getString(R.string.http_response_email_invaild), R.drawable.common_ic_toast_notice);
            emailAccountEt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 判断手机号码
     *
     * @return 是否通过
     */
    private boolean checkMobileInput() {
        if (!NetworkUtils.isNetworkAvailable()) {
            showErrorCode(785);
            return false;
        }

        // An empty field gets an inline error; a non-empty number that fails the format check
        // after trimming gets a toast instead.
        if (mobileNumberEt.length() == 0) {
            mobileNumberEt.setError(getString(R.string.input_mobile));
            mobileNumberEt.requestFocus();
            return false;
        }
        String mobileNumber = mobileNumberEt.getText().toString().trim();
        if (!StringUtils.isPhoneNumber(mobileNumber)) {
            showFailToast(getString(R.string.mobile_format_error), R.drawable.common_ic_toast_notice);
            mobileNumberEt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 手机验证码
     *
     * @return 是否通过
     */
    private boolean checkMobileCodeInput() {
        // Only emptiness is checked here; whether the code is right is decided by the verify or
        // update request that sends it.
        if (mobileCodeEt.length() == 0) {
            mobileCodeEt.setError(getString(R.string.security_code_desc));
            mobileCodeEt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 邮箱验证码
     *
     * @return 是否通过
     */
    private boolean checkEmailCodeInput() {
        // As for the mobile code, only an empty field is rejected, with an inline error and focus.
        if (emailCodeEt.length() == 0) {
            emailCodeEt.setError(getString(R.string.security_code_desc));
            emailCodeEt.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * The span covers the whole hint text. With dip set to true the size is in density-independent
     * pixels, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from spreading to text inserted at
     * either end.
     */
    private void setHintSpan(int size) {
        hintSpan = new SpannableString(getString(R.string.security_code_desc));
        AbsoluteSizeSpan ab = new AbsoluteSizeSpan(size, true);
        hintSpan.setSpan(ab, 0, hintSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
