/*
 * Lets a signed-in user change their password. The confirm click checks the network, trims both
 * fields, validates them with checkInput, and only then calls changePassword. changePassword sends
 * the current username and login token with both passwords through ElinkApi and keeps the returned
 * handle in subscription. The response string is classified by MessageBuilder.getTypeValue. On
 * type 0 the new password is written to preferences and the screen closes through onBackPressed,
 * which removes it from the AppManager stack that onCreate pushed it onto.
 */
package com.callatro.module.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.l;
import b.c.b_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.api.ElinkApi;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.widget.edittext.LoginEditText;
import com.f.a.f;

public
class ModifyPwdActivity extends BaseActivity {
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.toolbar)
    RelativeLayout toolbar;
    /**
     * Holds the old password; initViews gives it the old-password hint and onClick passes its
     * trimmed text as the first argument of checkInput.
     */
    @BindView(R2.id.input_pwd_edt)
    LoginEditText oldPwd;
    /**
     * Holds the new password; its trimmed text is what gets sent and, on success, stored.
     */
    @BindView(R2.id.input_pwd_ag_edt)
    LoginEditText newPwd;
    @BindView(R2.id.tv_confirm_modify_pwd)
    TextView tvConfirmModifyPwd;

    /**
     * Handle from the password request, assigned in changePassword and handed to addSubscription
     * in onDestroy; each confirm click that passes validation overwrites it with the newest
     * request.
     */
    private l subscription;

    @Override
    protected
    int getLayoutId2() {
        return R.layout.user_activity_modify_pwd;
    }

    @Override
    protected
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the finishActivity call in onBackPressed, so every way out of this screen
        // that goes through onBackPressed also removes it from AppManager.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected
    void initViews() {
        //设置标题
        toolbarTitle.setText(this.getResources().getString(R.string.modify_pwd));
        //设置hint
        oldPwd.setHint(getString(R.string.old_password));
        newPwd.setHint(getString(R.string.new_password));
    }

    @Override
    protected
    void onDestroy() {
        addSubscription(subscription);
        super.onDestroy();
    }

    @Override
    protected
    void initData() {
    }

    @OnClick({R2.id.toolbar_back, R2.id.tv_confirm_modify_pwd})
    public
    void onClick(View view) {
        int i = view.getId();
        if (i == R.id.toolbar_back) {
            onBackPressed();

        } else if (i == R.id.tv_confirm_modify_pwd) {
            //先检测网络
            if (!NetworkUtils.isNetworkAvailable()) {
                // Without a network, code 785 is passed to showErrorCode and nothing is read from
                // the fields or sent.
                showErrorCode(785);
                return;
            }
            // Surrounding spaces are dropped, so a field holding only spaces reaches checkInput as
            // an empty string and fails the first check.
            String oldPwdStr = oldPwd.getText().toString().trim();
            String newPwdStr = newPwd.getText().toString().trim();

            if (checkInput(oldPwdStr, newPwdStr)) {
                changePassword(oldPwdStr, newPwdStr);
            }
        }
    }

    /**
     * 检测输入
     *
     * @param pwd1 旧的密码
     * @param pwd2 新的密码
     * @return 检测结果
     */
    private
    boolean checkInput(String pwd1, String pwd2) {
        // Checks run in order and stop at the first failure, each with its own toast: an empty
        // field, then StringUtils.isPassword rejecting either value, then old equal to new. For
        // example, the same value typed twice passes the first two checks only if isPassword
        // accepts it, and then fails as psd_same.
        if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
            showFailToast(getString(R.string.account_pw_desc), R.drawable.common_ic_toast_notice);
            return false;
        } else if (!StringUtils.isPassword(pwd1) || !StringUtils.isPassword(pwd2)) {
            showFailToast(getString(R.string.password_format_error), R.drawable.common_ic_toast_notice);
            return false;
        } else if (pwd1.equals(pwd2)) {

            showFailToast(getString(R.string.psd_same), R.drawable.common_ic_toast_notice);
            return false;
        }
        return true;
    }

    /* 服务器请求 修改密码*/
    private
    void changePassword(final String oldPassword, final String newPassword) {
        // Progress appears before the request; both callbacks below dismiss it before doing
        // anything else.
        showProgress();
        // The first callback receives the server's response as a String and the second receives a
        // Throwable; each casts the Object it is given.
        subscription = ElinkApi.getInstance().setDeviceStatus(
                UserConfig.getCurrentUsername(), UserConfig.getLoginToken(),
                oldPassword, newPassword)
                .a(new b_2() {
                    @Override
                    public
                    void call(Object response) {
                        handleChangeResult((String) response);
                    }

                    public
                    void handleChangeResult(String response) {
                        dismissProgress();
                        f.c(response.toString());
                        // Only type value 0 stores the password and leaves the screen. Value 8
                        // gets its own password-error toast. Any other value goes to
                        // showErrorCode, and the generic failure toast appears only when that
                        // returns false.
                        if (MessageBuilder.getTypeValue(response) == 0) {
                            // Stores under the key "Password" the same trimmed value that was sent
                            // to the server.
                            PreferenceUtils.putString(AppContext.getAppContext(), "Password", newPassword);
                            //保存新密码
                            showIconToast(R.string.change_success, R.drawable.common_ic_toast_success);
                            // Leaves through this activity's own onBackPressed, so the AppManager
                            // removal happens here too.
                            ModifyPwdActivity.this.onBackPressed();
                        } else if (MessageBuilder.getTypeValue(response) == 8) {
                            showIconToast(R.string.http_response_pwd_error, R.drawable.common_ic_toast_failed);
                        } else if (!showErrorCode(MessageBuilder.getTypeValue(response))) {
                            showIconToast(R.string.pwd_change_failed, R.drawable.common_ic_toast_failed);
                        }
                    }
                }, new b_2() {
                    @Override
                    public
                    void call(Object response) {
                        handleChangeError((Throwable) response);
                    }

                    public
                    void handleChangeError(Throwable response) {
                        // Any request failure gets the same generic failure toast, whatever the
                        // Throwable says.
                        dismissProgress();
                        f.a((Object) response.toString());
                        showIconToast(R.string.pwd_change_failed, R.drawable.common_ic_toast_failed);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass back handling; the toolbar back button and a successful change
        // both end here.
        AppManager.getInstance().finishActivity(this);
    }
}
