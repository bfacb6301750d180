/*
 * Runs the login screen. It restores saved credentials, checks the input, and passes account, QQ
 * or WeChat logins to a LoginManager created with this activity. LoginManager reports back through
 * the LoginCallback methods. A success opens the main screen at once when the socket service is
 * running and connected; otherwise it starts SocketService and leaves the rest to the named events
 * subscribed in registerEventListeners, which dismiss the progress dialog, store launch
 * preferences, and either navigate or show an error. Failures end in a toast, a VPN dialog or, for
 * appType 2, an offline-mode dialog, and the "logout" preference set on entry stays true until a
 * LOGIN_SUCCESS event with state 0 resets it.
 */
package com.callatro.module.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.callatro.lib.common.api.UrlConfig;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.LoginCallback;
import com.callatro.lib.common.base.LoginManager;
import com.callatro.lib.common.base.RouteHelper;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.base.UserPreferences;
import com.callatro.lib.common.base.offline.OfflineModeHelper;
import com.callatro.lib.common.bean.ILoginResult;
import com.callatro.lib.common.listener.FiveClickListener;
import com.callatro.lib.common.net.ApiSocketClient;
import com.callatro.lib.common.receiver.NetworkHandle;
import com.callatro.lib.common.service.SocketService;
import com.callatro.lib.common.utils.AppStateUtils;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.widget.edittext.LoginAutoCompleteEdit;
import com.callatro.lib.common.widget.edittext.LoginEditText;
import com.callatro.lib.common.widget.edittext.SimpleTextWatcher;
import com.callatro.lib.common.widget.span.AgreementSpanBuilder;
import com.callatro.lib.push.fcm.FcmTopicManager;
import com.callatro.lib.push.mipush.MiPushManager;
import com.f.a.f;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import rx.functions.Action1;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * ARouter registers this screen under "/login/Login", so it can be opened by that path; as a
 * LoginCallback it receives the results of the presenter's login calls.
 */
@Route(path = "/login/Login")
public class LoginActivity extends BaseActivity implements LoginCallback {

    @BindView(R.id.iv_login_wx)
    ImageView mIvLoginWx;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolBarTitle;
    @BindView(R.id.tv_privacy)
    TextView mTvPrivacy;
    @BindView(R.id.btn_login)
    TextView mBtnLogin;
    @BindView(R.id.forget_pwd_btn)
    TextView mBtnForgetPwdBtn;
    @BindView(R.id.register_btn)
    TextView mBtnRegister;
    @BindView(R.id.iv_login_qq)
    ImageView mIvLoginQq;
    @BindView(R.id.et_accout)
    LoginAutoCompleteEdit mEdtAccount;
    @BindView(R.id.et_pwd)
    LoginEditText mEdtPwd;
    @BindView(R.id.cb_password)
    AppCompatCheckBox mCbRememberPassword;
    @BindView(R.id.ll_login_layer)
    View mLlLoginLayer;
    @BindView(R.id.ll_login_pull)
    LinearLayout mLlLoginPull;
    @BindView(R.id.ll_login_options)
    LinearLayout mLlLoginOptions;
    @BindView(R.id.app_icon)
    ImageView appIcon;

    /**
     * Obtained in onCreate, then released and nulled in onDestroy; every use of this field checks
     * it for null first.
     */
    private UMShareAPI shareApi;
    /**
     * Created in initData and nulled in onDestroy after unsubscribeAll; the login helpers call it
     * directly, without a null check.
     */
    private LoginManager presenter;

    /**
     * Opens the AP mode dialog when the listener reports its multi-click, and only while the app
     * config enables AP mode; otherwise the clicks do nothing.
     */
    private FiveClickListener appIconClickListener = new FiveClickListener() {
        @Override
        protected void onMultiClick(View v) {
            if (AppContext.getInstance().getConfig().isApModeEnabled()) {
                showApModeDialog();
            }
        }
    };

    /**
     * Receives the result of the QQ / WeChat authorization.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        // Null or empty data is dropped silently, and since showProgress only runs inside the
        // loginWith methods, no progress dialog is left open. A platform other than QQ or WeChat
        // is also ignored.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            f.a((Object) ("LoginActivity-----data = " + (data != null ? data.keySet() : null)));

            if (!ListUtils.isEmpty(data)) {
                if (platform == SHARE_MEDIA.QQ) {
                    PreferenceUtils.putString(AppContext.getAppContext(), "qq_openid", data.get("openid"));
                    PreferenceUtils.putString(AppContext.getAppContext(), "qq_unionid", data.get("unionid"));
                    PreferenceUtils.putString(AppContext.getAppContext(), "qq_access_token", data.get("access_token"));
                    PreferenceUtils.putString(AppContext.getAppContext(), "qq_expires_in", data.get("expires_in"));
                    // The start time is stored in whole seconds, e.g. 12345678 ms is saved as
                    // 12345, next to the raw expires_in string.
                    PreferenceUtils.putLong(AppContext.getAppContext(), "qq_start_time", System.currentTimeMillis() / 1000L);
                    PreferenceUtils.putString(AppContext.getAppContext(), "nickname", data.get("name"));

                    // loginWithQq passes no tokens to the presenter; the values stored just above
                    // are the only record of this authorization kept here.
                    loginWithQq();
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    f.a((Object) "LoginActivity-----weixin = ");
                    PreferenceUtils.putString(AppContext.getAppContext(), "wx_openid", data.get("openid"));
                    PreferenceUtils.putString(AppContext.getAppContext(), "wx_unionid", data.get("unionid"));
                    PreferenceUtils.putString(AppContext.getAppContext(), "wx_access_token", data.get("access_token"));
                    PreferenceUtils.putString(AppContext.getAppContext(), "refresh_token", data.get("refreshToken"));
                    // The WeChat login gets an empty grant type together with the openid and
                    // refreshToken taken from this callback.
                    loginWithWechat("", data.get("openid"), data.get("refreshToken"));
                    f.a((Object) "weixing");
                }
            }
        }

        // Failure and cancel only show a toast; no login request has been sent yet, so there is
        // nothing to undo.
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            showFailToast(getString(R.string.qq_login_authorize_error), R.drawable.common_ic_toast_notice);
            f.a(t, "LoginActivity-----action = " + action);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showFailToast(getString(R.string.qq_login_authorize_cancel), R.drawable.common_ic_toast_notice);
        }
    };

    @Override
    protected int getLayoutId2() {
        return R.layout.login_activity_login;
    }

    /**
     * Saved values are restored before any listener is attached, so filling the fields neither
     * fires the account watcher nor rewrites the "Rememberpwd" preference.
     */
    @Override
    protected void initViews() {
        String privacyText = getString(R.string.common_privacy_login);
        CharSequence spannableString = AgreementSpanBuilder.buildLinkText(privacyText);
        mTvPrivacy.setText(spannableString);
        mTvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        // Calling the RxBinding visibility action with false hides the dim layer; only the options
        // animation makes it visible again.
        RxView.visibility(mLlLoginLayer)
                .call(false);

        appIcon.setOnClickListener(appIconClickListener);

        // The pull-down options panel is visible only when the app config enables login options.
        RxView.visibility(mLlLoginPull).call(AppContext.getInstance().getConfig().isLoginOptionsEnabled());

        String thisAccount = UserConfig.getUserName();
        String thisPwd = UserConfig.getPassword();

        if (!TextUtils.isEmpty(thisAccount)) {
            mEdtAccount.setText(thisAccount);
        }

        boolean canRemember = UserPreferences.isRememberPassword();
        f.a((Object) ("LoginActivity--initView isRemeberPwd=" + canRemember));

        mCbRememberPassword.setChecked(canRemember);
        // The password is restored only when "remember" is on and a saved password exists. This
        // happens before the account watcher below is attached; after that point, any change to
        // the account wipes the password again.
        if (canRemember && !TextUtils.isEmpty(thisPwd)) {
            mEdtPwd.setText(thisPwd);
            mEdtPwd.setClearText(true);
        }

        mCbRememberPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                f.a((Object) ("LoginActivity--setOnCheckedChangeListener isChecked=" + isChecked));
                // Each toggle of the checkbox writes the "Rememberpwd" preference straight away,
                // not at login time.
                PreferenceUtils.putBoolean(AppContext.getAppContext(), "Rememberpwd", isChecked);
            }
        });

        // Changing the account clears the password field
        mEdtAccount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEdtPwd.setText("");
                mEdtPwd.setClearText(false);
            }
        });

        // throttleFirst lets the first tap through and drops taps for the next 3 seconds. For
        // example, taps at 0 s, 1 s and 3.5 s give attempts at 0 s and 3.5 s only. Login only
        // starts when validateInput passes.
        RxView.clicks(mBtnLogin)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (validateInput()) {
                            loginWithAccount();
                        }
                    }
                });

        // Same 3-second throttle as the login button, so repeated taps cannot stack several QQ
        // authorizations.
        RxView.clicks(mIvLoginQq)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        startQqAuth();
                    }
                });

        // Same 3-second throttle, applied to WeChat authorization.
        RxView.clicks(mIvLoginWx)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        startWechatAuth();
                    }
                });
    }


    @Override
    protected void initData() {
        // This activity serves as both the context and the LoginCallback for the presenter.
        presenter = new LoginManager(this);

        // Marks the user as logged out as soon as this screen initialises; only the success event
        // with state 0 sets it back to false.
        PreferenceUtils.putBoolean(AppContext.getAppContext(), "logout", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If AppManager already holds a LoginActivity that is not finishing, this new instance is
        // finished; the rest of onCreate still runs for it.
        Activity activity = AppManager.findActivity(LoginActivity.class);
        if (activity != null && !activity.isFinishing()) {
            AppManager.getInstance().finishActivity(this);
        }
        AppManager.getInstance().pushActivity(this);

        // The shared network receiver is registered only once, and its registered flag keeps later
        // login screens from registering it again.
        if (AppContext.getInstance().getNetworkReceiver() != null && !AppContext.getInstance().getNetworkReceiver().isRegistered()) {
            AppContext.getInstance().getNetworkReceiver().register(getApplicationContext());
            AppContext.getInstance().getNetworkReceiver().setRegistered(true);
        }

        registerEventListeners();

        checkLogoutReason();

        shareApi = UMShareAPI.get(this);
        unregisterPush();
    }

    /**
     * Shows why the user was sent back to the login screen.
     */
    private void checkLogoutReason() {
        // The extras are checked in a fixed order and only the first non-empty one shows a dialog.
        // For example, if both "logout_force" and "logout_test_account_timeout" are set, only the
        // repeat-login message appears.
        Intent intent = getIntent();
        if (intent != null) {
            String key = intent.getStringExtra("logout_force");
            if (!TextUtils.isEmpty(key)) {
                showMessageDialog(R.string.socket_repeat_login);
                return;
            }

            key = intent.getStringExtra(ConnectivityManager.CONNECTIVITY_ACTION);
            if (!TextUtils.isEmpty(key)) {
                showMessageDialog(R.string.http_response_network_error);
                return;
            }

            key = intent.getStringExtra("logout_test_account_timeout");
            if (!TextUtils.isEmpty(key)) {
                showMessageDialog(R.string.test_account_timeout);
                return;
            }
        }
    }

    /**
     * The dialog is always built but shown only while the activity is not finishing, so it is
     * never attached to a closing window.
     */
    private void showMessageDialog(int resId) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)

                .title(R.string.hint)
                .content(resId)
                .positiveText(R.string.confirm)
                .build();

        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Clears every FCM topic, removes the MiPush alias only when a current username exists, then
     * clears MiPush topics and disables MiPush for this device.
     */
    private void unregisterPush() {
        // FCM
        FcmTopicManager.getInstance().unsetAllTopic(this);
        if (!TextUtils.isEmpty(UserConfig.getCurrentUsername())) {
            MiPushManager.getInstance().unsetAlias(this, UserConfig.getCurrentUsername());
        }
        MiPushManager.getInstance().unsetAllTopic(this);
        MiPushManager.getInstance().disablePush(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!NetworkUtils.isNetworkAvailable()) {
            // No auto-login on reconnect from the login screen; a login sets it back.
            NetworkHandle.getInstance().isLogin = false;
        }

        // Checked on each start, so the QQ button shows only while DeviceUtil reports the domestic
        // region.
        RxView.visibility(mIvLoginQq).call(DeviceUtil.isDomesticRegion());
    }

    @Override
    public void onBackPressed() {
        // Removes this screen from AppManager's stack before the default back handling finishes
        // it.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed and subscriptions are dropped first, so late presenter
        // results find no presenter to report through.
        dismissProgress();
        if (presenter != null) {
            presenter.unsubscribeAll();
            presenter = null;
        }
        if (shareApi != null) {
            shareApi.release();
            shareApi = null;
        }
        super.onDestroy();
    }


    private void registerEventListeners() {

        // The handlers below are subscribed by event name on the base class's rxManager. Each one
        // returns early once the activity is finishing, so events that arrive after leaving are
        // ignored.
        rxManager.on("EVENT_INTEGER_$_LOGIN_SUCCESS", new Action1<Integer>() {
            @Override
            public void call(Integer state) {
                handleEvent(state);
            }

            void handleEvent(Integer state) {
                if (isFinishing()) return;
                dismissProgress();
                // Only state 0 takes the success path; any other value shows the retry toast and
                // keeps the screen open.
                if (state == 0) {
                    // Stores the same launch mode and menu flag as navigateAfterLogin, and is the
                    // only place that clears the "logout" flag.
                    PreferenceUtils.putInt(AppContext.getAppContext(), "sp_launch_mode", 153);
                    PreferenceUtils.putBoolean(AppContext.getAppContext(), "logout", false);
                    PreferenceUtils.putBoolean(AppContext.getAppContext(), "show_customer_service_menu", true);

                    // A demo account goes to the test-account screen when RouteHelper.openRoute
                    // allows it, and otherwise gets an error toast with -1000. In both cases the
                    // login screen is finished below.
                    if (UserConfig.isDemoAccount()) {
                        if (RouteHelper.openRoute("/app/TestAccountMainActivity")){
                            ARouter.getInstance().build("/app/TestAccountMainActivity")
                                    .navigation();
                        }else {
                            BaseActivity.showToast(String.format(LoginActivity.this.getString(R.string.common_error_with_code), -1000));
                        }
                    } else {
                        ARouter.getInstance().build("/app/MainActivity")
                                .navigation();
                    }

                    AppManager.getInstance().finishActivity(LoginActivity.this);
                } else {
                    showIconToast(R.string.login_failed_retry, R.drawable.common_ic_toast_failed);
                }
            }
        });

        rxManager.on("EVENT_INTEGER_$_LOGIN_FAILED", new Action1<Integer>() {
            @Override
            public void call(Integer state) {
                handleEvent(state);
            }

            void handleEvent(Integer state) {
                if (isFinishing()) return;
                dismissProgress();
                // State 2 and -999 get their own toasts; every other state shows the offline
                // dialog when appType is 2, or the generic retry toast.
                if (state == 2) {
                    showIconToast(R.string.socket_login_invalid, R.drawable.common_ic_toast_failed);
                } else if (state == -999) {
                    showIconToast(R.string.socket_netwrork_connect_timeout_error, R.drawable.common_ic_toast_failed);
                } else if (UrlConfig.appType == 2) {
                    showOfflineModeDialog();
                } else {
                    showIconToast(R.string.login_failed_retry, R.drawable.common_ic_toast_failed);
                }
            }
        });

        rxManager.on("EVENT_INTEGER_$_LOGIN_FAILED_VPN", new Action1<Integer>() {
            @Override
            public void call(Integer state) {
                handleEvent(state);
            }

            void handleEvent(Integer state) {
                if (isFinishing()) return;
                dismissProgress();
                // The VPN event only dismisses progress and asks the user to switch the VPN off.
                showVpnDialog();
            }
        });

        rxManager.on("EVENT_INTEGER_$_NETWORD_DISCONNET", new Action1<Integer>() {
            @Override
            public void call(Integer state) {
                handleEvent(state);
            }

            void handleEvent(Integer state) {
                if (isFinishing()) return;
                // Unlike the other handlers, this one leaves any progress dialog showing and only
                // stops auto-login on reconnect.
                NetworkHandle.getInstance().isLogin = false;
            }
        });

        rxManager.on("EVENT_INTEGER_$_SOCKET_TEST_ACCOUNT_MAX", new Action1<Integer>() {
            @Override
            public void call(Integer state) {
                handleEvent(state);
            }

            void handleEvent(Integer state) {
                if (isFinishing()) return;
                dismissProgress();
                // The socket service is stopped before the message, so no connection stays open
                // for the rejected test account.
                stopService(new Intent(LoginActivity.this, SocketService.class));
                showErrorToast(R.string.test_account_max);
            }
        });

        rxManager.on("EVENT_INTEGER_$_LOGIN_HTTP_STATUS_CODE", new Action1<Integer>() {
            @Override
            public void call(Integer state) {
                handleEvent(state);
            }

            void handleEvent(Integer code) {
                f.a((Object) ("LoginActivity-->call-httpcode->" + code));
                // A null code is ignored. 500 and above opens the offline dialog only when appType
                // is 2: for example, 503 with appType 2 shows it, while 404, or 503 with any other
                // appType, is only logged.
                if (code == null) return;
                if (code >= 500 && UrlConfig.appType == 2) {
                    showOfflineModeDialog();
                }
            }
        });
    }

    /**
     * Butter Knife routes four views here; the pull panel and the dim layer share the same
     * open/close toggle.
     */
    @OnClick({R.id.forget_pwd_btn, R.id.register_btn, R.id.ll_login_pull, R.id.ll_login_layer})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.forget_pwd_btn) {
            startActivity(new Intent(this, FindPasswordActivity.class));
        } else if (id == R.id.register_btn) {
            // 88 is the request code of the register screen
            Intent intent = new Intent(this, RegisterActivity.class);
            // The result comes back to onActivityResult under the same request code 88.
            startActivityForResult(intent, 88);
        } else if (id == R.id.ll_login_pull || id == R.id.ll_login_layer) {
            // Cancelling a running animation fires its onAnimationCancel, which saves the current
            // animated value in the layer's tag, so the reverse animation below can start from
            // there.
            mLlLoginPull.animate().cancel();
            mLlLoginLayer.animate().cancel();

            // The height of the options block is the full slide distance of the panel.
            final int height = mLlLoginOptions.getHeight();

            // Resume from the alpha where a previous animation stopped
            float alpha = 1;
            if (mLlLoginLayer.getTag() != null) {
                if (mLlLoginLayer.getTag() instanceof Float) {
                    alpha = (Float) mLlLoginLayer.getTag();
                }
            }

            // Duration scales with the saved value. No tag or a finished run (1.0) gives 360 ms; a
            // run cancelled at 0.25 gives 90 ms.
            int duration = (int)(360 * alpha);

            // A non-null tag on the pull panel means the options are open. It starts as null, so
            // the first click shows them and the next one hides them.
            if (mLlLoginPull.getTag() != null) {
                mLlLoginPull.setTag(null);
                hideLoginOptions(height, alpha, duration);
            } else {
                mLlLoginPull.setTag(true);
                showLoginOptions(height, alpha, duration);
            }
        }
    }

    private void showApModeDialog() {
        if (isFinishing()) return;

        new MaterialDialog.Builder(this)
                .title(R.string.hint)
                .content(R.string.ap_mode_op)
                .contentColor(Color.RED)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only when the route opens does it save launch mode 152, navigate and
                        // finish this screen; otherwise an error toast with -1000 is shown and the
                        // login screen stays.
                        if (RouteHelper.openRoute("/app/APModeHomeActivity")){
                            PreferenceUtils.putInt(AppContext.getAppContext(), "sp_launch_mode", 152);
                            ARouter.getInstance().build("/app/APModeHomeActivity")
                                    .navigation();
                            AppManager.getInstance().finishActivity(LoginActivity.this);
                        }else {
                            BaseActivity.showToast(String.format(LoginActivity.this.getString(R.string.common_error_with_code), -1000));
                        }
                    }
                })
                .build().show();
    }

    private void startWechatAuth() {
        // When shareApi is null the install check is skipped and the flow goes on to the network
        // check.
        if (shareApi != null && !shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            showIconToast(R.string.tip_no_wechat, R.drawable.common_ic_toast_failed);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            // Without a network, appType 2 gets the offline dialog and every other type gets the
            // disconnected toast, so no authorization starts.
            if (UrlConfig.appType == 2) {
                showOfflineModeDialog();
            } else {
                showIconToast(R.string.camera_netwrok_disconnect, R.drawable.common_ic_toast_failed);
            }
            return;
        }

        // Any stored WeChat authorization is deleted before requesting platform info; both calls
        // report to the same authListener.
        UMShareAPI.get(LoginActivity.this).deleteOauth(this, SHARE_MEDIA.WEIXIN, authListener);
        if (shareApi != null) {
            shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
        }
    }

    private void loginWithWechat(String grantType, String openId, String refreshToken) {
        showProgress();
        // The unionid is read back from the preference that onComplete stored just before this
        // call.
        String unionId = PreferenceUtils.getString2(AppContext.getAppContext(), "wx_unionid");
        presenter.loginWithWeChat(this, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", grantType, openId, unionId, refreshToken);
    }

    private void startQqAuth() {
        // Same install and network checks as WeChat, but no stored authorization is deleted first.
        if (shareApi != null && !shareApi.isInstall(this, SHARE_MEDIA.QQ)) {
            showIconToast(R.string.tip_no_qq, R.drawable.common_ic_toast_failed);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            if (UrlConfig.appType == 2) {
                showOfflineModeDialog();
            } else {
                showIconToast(R.string.camera_netwrok_disconnect, R.drawable.common_ic_toast_failed);
            }
            return;
        }

        if (shareApi != null) {
            shareApi.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
        }
    }

    private void loginWithQq() {
        showProgress();
        presenter.loginWithQQ(this);
    }

    private void loginWithAccount() {
        // Both values are trimmed. The confirmation dialog is used only when the trimmed account
        // equals "demoaccount" and both fields are non-empty; every other case logs in at once
        // with progress shown.
        String account = mEdtAccount.getText().toString().trim();
        String pwd = mEdtPwd.getText().toString().trim();

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd) && account.equals("demoaccount")) {
            showTestAccountDialog(account, pwd);
        } else {
            showProgress();
            presenter.loginWithAccount(this, account, pwd);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI first, since Umeng delivers QQ and WeChat
        // authorization results through onActivityResult.
        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 88) {

            if (data == null) {
                return;
            }
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }
            // Setting the account text also fires the account watcher, which clears the password
            // field and its clear-text flag.
            mEdtAccount.setText(extras.getString("username"));

            // The saved "Password" preference is blanked, so the old password is not restored on
            // the next visit to this screen.
            PreferenceUtils.putString(AppContext.getAppContext(), "Password",
                    "");
            mEdtPwd.setText("");

            showFailToast(getString(R.string.register_success), R.drawable.common_ic_toast_success);

        }
    }

    /**
     * The checks run in order, and the first failure shows one message and returns false. The
     * network comes first, so an offline user gets no format errors.
     */
    private boolean validateInput() {
        if (!NetworkUtils.isNetworkAvailable()) {
            // Both branches show the same dialog; the dialog itself picks the offline target from
            // appType first and then from offline availability.
            if (OfflineModeHelper.isOfflineModeAvailable()) {
                showOfflineModeDialog();
            } else if (UrlConfig.appType == 2) {
                showOfflineModeDialog();
            } else {
                showIconToast(R.string.camera_netwrok_disconnect, R.drawable.common_ic_toast_failed);
            }
            return false;
        }
        if (mEdtAccount.length() == 0) {
            mEdtAccount.setError(getString(R.string.account_login_desc));
            mEdtAccount.requestFocus();
            return false;
        }
        String account = mEdtAccount.getText().toString().trim();
        String pwd = mEdtPwd.getText().toString().trim();

        // "demoaccount" is accepted only when appType is 4 or 1; otherwise it is reported as a
        // user/password error, with "0" filled into the message.
        if (account.equals("demoaccount") && UrlConfig.appType != 4 && UrlConfig.appType != 1) {
            showToast(String.format(getString(R.string.http_response_user_pwd_error_login), "0"));
            return false;
        }

        // The demo account skips both the account and the password format checks.
        if (!account.equals("demoaccount") && !StringUtils.isAccount(account)) {
            showFailToast(getString(R.string.account_format_error), R.drawable.common_ic_toast_notice);
            mEdtAccount.requestFocus();
            return false;
        }

        // Emptiness is judged on getTextString, while the format check below uses the trimmed
        // password.
        if (mEdtPwd.getTextString().length() == 0) {
            mEdtPwd.setError(getString(R.string.account_pw_desc));
            mEdtPwd.requestFocus();
            return false;
        }

        if (!account.equals("demoaccount") && !StringUtils.isPassword(pwd)) {
            showFailToast(getString(R.string.password_format_error), R.drawable.common_ic_toast_notice);
            mEdtPwd.requestFocus();
            return false;
        }
        return true;
    }

    private void showOfflineModeDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)

                .title(R.string.hint)
                .content(com.callatro.lib.push.R.string.common_goto_offline_mode)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // appType 2 opens the offline smart-lock screen and keeps this screen
                        // open. Other types open the mesh offline screen only when offline mode is
                        // available, and then leave via onBackPressed. If the route is not
                        // allowed, nothing happens, and cancel just closes the dialog.
                        if (UrlConfig.appType == 2) {
                            if (RouteHelper.openRoute("/lock/OfflineSmartLockActivity")){
                                ARouter.getInstance().build("/lock/OfflineSmartLockActivity")
                                        .navigation();
                            }
                        } else if (OfflineModeHelper.isOfflineModeAvailable()) {
                            if (RouteHelper.openRoute("/mesh/MeshOfflineMainActivity")){
                                ARouter.getInstance().build("/mesh/MeshOfflineMainActivity")
                                        .navigation();
                                onBackPressed();
                            }
                        }
                    }
                })
                .build();

        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Confirm starts the login with the names passed in; cancel leaves the screen without progress
     * or a request.
     */
    private void showTestAccountDialog(final String username, final String password) {
        if (isFinishing()) return;

        new MaterialDialog.Builder(this)

                .title(R.string.hint)
                .content(R.string.test_account_reminder)
                .contentColor(Color.RED)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showProgress();
                        presenter.loginWithAccount(LoginActivity.this, username, password);
                    }
                })
                .build().show();
    }

    @Override
    public void onLoginSucceeded(Context context) {
        f.a("LoginActivity").a((Object) "Login CallBack loginSuccess");

        navigateAfterLogin();
    }

    /**
     * Opens the main screen when the socket service is already connected,
     * otherwise starts the socket service.
     */
    private void navigateAfterLogin() {
        // Navigating at once needs both the named service to be running and the socket client to
        // be connected.
        if (AppStateUtils.isServiceRunning(UserConfig.serviceClassName) && ApiSocketClient.getInstance().isConnect()) {
            dismissProgress();
            f.c("ipc socket Service is Worked");
            // Same preferences as the success event, but the "logout" flag is not cleared on this
            // path.
            PreferenceUtils.putInt(AppContext.getAppContext(), "sp_launch_mode", 153);
            PreferenceUtils.putBoolean(AppContext.getAppContext(), "show_customer_service_menu", true);

            if (UserConfig.isDemoAccount()) {
                if (RouteHelper.openRoute("/app/TestAccountMainActivity")){
                    ARouter.getInstance().build("/app/TestAccountMainActivity")
                            .navigation();
                }else {
                    showToast(String.format(getString(R.string.common_error_with_code), -1000));
                }
            } else {
                ARouter.getInstance().build("/app/MainActivity")
                        .navigation();
            }

            AppManager.getInstance().finishActivity(this);
        } else {
            f.b("ipc socket Service is not Worked");
            // From API 26 the socket service is started with startForegroundService. This branch
            // neither dismisses progress nor navigates, leaving both to the event handlers
            // registered above.
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(new Intent(this, SocketService.class));
            } else {
                startService(new Intent(this, SocketService.class));
            }
        }
    }

    @Override
    public void onAccountLoginFailed(Context context, ILoginResult result) {
        dismissProgress();
        int loginErrorCode = result.getType();
        int retryCount = result.getRetry();
        // A positive retry count shows how many attempts remain, as maxRetryCount minus retry;
        // with a maximum of 5 and retry 2 the toast shows "3". Otherwise showErrorCode gets the
        // first chance, and its false return falls through to the offline dialog or the retry
        // toast.
        if (retryCount > 0) {
            showFailToast(String.format(getString(R.string.http_response_user_pwd_error_login), "" + (UserConfig.maxRetryCount - retryCount)), R.drawable.common_ic_toast_failed);

        } else {
            if (!showErrorCode(loginErrorCode)) {
                if (UrlConfig.appType == 2) {
                    showOfflineModeDialog();
                } else {
                    showIconToast(R.string.login_failed_retry, R.drawable.common_ic_toast_failed);
                }
            }

        }
    }

    @Override
    public void onThirdPartyLoginFailed(Context context, ILoginResult result) {
        dismissProgress();

        // Unlike the account path, retries are not counted; showErrorCode is tried first, then the
        // same fallback.
        int code = result.getType();
        if (!showErrorCode(code)) {
            if (UrlConfig.appType == 2) {
                showOfflineModeDialog();
            } else {
                showIconToast(R.string.login_failed_retry, R.drawable.common_ic_toast_failed);
            }
        }
    }

    @Override
    public void onLoginError(Context context, int errorCode) {
        // The error code does not affect which message appears; the choice depends only on
        // appType.
        dismissProgress();
        if (UrlConfig.appType == 2) {
            showOfflineModeDialog();
        } else {
            showIconToast(R.string.login_failed_retry, R.drawable.common_ic_toast_failed);
        }
    }

    /**
     * Slides the login options in and fades the layer in.
     *
     * @param height height of the login options
     */
    private void showLoginOptions(int height, float alpha, int duration) {
        // Slides the panel toward translationY 0 and fades the layer toward alpha 1 over the
        // scaled duration. The layer is made visible when the animation starts.
        mLlLoginPull.animate()
                .translationYBy(height * alpha)
                .translationY(0F)
                .setDuration(duration)
                .start();
        mLlLoginLayer.animate()
                .alphaBy(1F - alpha)
                .alpha(1F)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (mLlLoginLayer != null) mLlLoginLayer.setVisibility(View.VISIBLE);
                    }

                    // Saves the animator's current animated value as a Float in the layer's tag;
                    // onViewClicked reads it back as the point to resume from.
                    private void saveData(Animator animation) {
                        if (animation instanceof ValueAnimator) {
                            Object value = ((ValueAnimator) animation).getAnimatedValue();
                            if (value != null) {
                                if (mLlLoginLayer != null) mLlLoginLayer.setTag(value);
                            }
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        saveData(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        saveData(animation);
                    }
                })
                .start();
    }

    /**
     * Slides the login options out and fades the layer out.
     */
    private void hideLoginOptions(int height, float alpha, int duration) {
        // Slides the panel toward translationY equal to its height and fades the layer toward
        // alpha 0, using the same saved value to resume.
        mLlLoginPull.animate()
                .translationYBy(height - height * alpha)
                .translationY(height)
                .setDuration(duration)
                .start();
        mLlLoginLayer.animate()
                .alphaBy(1F * alpha)
                .alpha(0F)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    private void saveData(Animator animation) {
                        if (animation instanceof ValueAnimator) {
                            Object value = ((ValueAnimator) animation).getAnimatedValue();
                            if (value != null) {
                                if (mLlLoginLayer != null) mLlLoginLayer.setTag(value);
                            }
                        }
                    }


                    @Override
                    public void onAnimationCancel(Animator animation) {
                        saveData(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        saveData(animation);
                        // The layer is set to GONE only when the fade completes; a cancelled hide
                        // leaves it visible for the next show.
                        if (mLlLoginLayer != null) mLlLoginLayer.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    /**
     * Asks the user to turn off the VPN.
     */
    private void showVpnDialog() {

        MaterialDialog dialog = new MaterialDialog.Builder(this)

                .title(R.string.warning)
                .content(R.string.close_vpn)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // If the VPN settings screen cannot be launched, the general settings
                        // screen is opened instead; the dialog is dismissed either way.
                        try {
                            startActivity(new Intent("android.settings.VPN_SETTINGS"));
                        } catch (Exception e) {
                            startActivity(new Intent("android.settings.SETTINGS"));
                        }

                        dialog.dismiss();
                    }
                })
                .build();

        // Shown only while this activity is not finishing, like the other dialogs on this screen.
        if (!isFinishing()) {
            dialog.show();
        }
    }


}
