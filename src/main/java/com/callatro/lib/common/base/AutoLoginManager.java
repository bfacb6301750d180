/*
 * Restores a signed-in session by choosing a path from the saved login_way preference: stored
 * account credentials, a fresh QQ profile fetch, or saved WeChat tokens, each handed to a
 * LoginManager that reports back through the LoginCallback methods below. Each path checks the
 * logout flag, the network and, on the AppStart screen, whether the client app is installed, and
 * falls back to redirectToLoginActivity. Success starts or reconnects SocketService, while
 * failures either show a reused timeout dialog on AppStart or open the login route. autoLogin
 * stores the context that the QQ listener later reads, and release() drops the helper, dialog and
 * context.
 */
package com.callatro.lib.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.callatro.lib.common.R;
import com.callatro.lib.common.bean.ILoginResult;
import com.callatro.lib.common.net.ApiSocketClient;
import com.callatro.lib.common.service.SocketService;
import com.callatro.lib.common.share.ShareManager;
import com.callatro.lib.common.utils.AppStateUtils;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 自动登录管理类
 * 支持账号登录、QQ登录、微信登录的自动重连
 */
public class AutoLoginManager implements LoginCallback {

    /**
     * Created in the constructor with this object as its callback and set to null by release(), so
     * each use checks for null first; the QQ and WeChat paths redirect to the login page when it
     * is gone, while loginWithCredentials simply does nothing.
     */
    private LoginManager loginHelper;
    private Context context;
    /**
     * Holds the delayed retry started in onLoginError case 2; it is passed to e.a before every
     * credential login, on success and in release().
     */
    private b.l loginSubscription = null;
    /**
     * Receives the QQ profile requested by loginByQq on the AppStart screen and then continues the
     * login with the context saved by autoLogin. Errors and cancellation are ignored here, so no
     * redirect is made when the profile fetch fails.
     */
    private UMAuthListener qqAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            com.f.a.f.a("LoginActivity-----data keys = " + (data == null ? null : data.keySet()));
            // An empty map or a platform other than QQ is ignored, so nothing is stored and no
            // login starts.
            if (!ListUtils.isEmpty(data) && platform == SHARE_MEDIA.QQ) {
                PreferenceUtils.putString(AppContext.getAppContext(), "qq_openid", data.get("openid"));
                PreferenceUtils.putString(AppContext.getAppContext(), "qq_unionid", data.get("unionid"));
                PreferenceUtils.putString(AppContext.getAppContext(), "qq_access_token", data.get("access_token"));
                PreferenceUtils.putString(AppContext.getAppContext(), "qq_expires_in", data.get("expires_in"));
                // The start time is saved in whole seconds, so 5,250 ms becomes 5.
                PreferenceUtils.putLong(AppContext.getAppContext(), "qq_start_time", System.currentTimeMillis() / 1000L);
                PreferenceUtils.putString(AppContext.getAppContext(), "nickname", data.get("name"));
                if (loginHelper != null) {
                    loginHelper.loginWithQQ(context);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };
    /**
     * Built by showRetryDialog and kept across calls; showLoginTimeoutAndRedirect checks whether
     * it is showing to decide whether to redirect.
     */
    private com.afollestad.materialdialogs.f timeoutDialog = null;

    public AutoLoginManager() {
        loginHelper = new LoginManager(this);
    }

    /**
     * 执行自动登录
     *
     * @param ctx 上下文context
     */
    public void autoLogin(Context ctx) {
        // Kept so that qqAuthListener, which gets no context argument, can call loginWithQQ later.
        this.context = ctx;
        String currentSSID = NetworkUtils.getWifiSsid(AppContext.getAppContext());
        // While the Wi-Fi SSID contains "eSmartcam_AP", auto-login is skipped and the login page
        // opens directly; an empty or null SSID goes on to the checks below.
        if (!TextUtils.isEmpty(currentSSID) && currentSSID.contains("eSmartcam_AP")) {
            redirectToLoginActivity(context);
            return;
        }

        // Only AppStart stops here when offline; other contexts reach dispatchLoginWay, where the
        // QQ and WeChat paths test the network themselves and the account path does not.
        if (ctx instanceof AppStart && !NetworkUtils.isNetworkAvailable()) {
            redirectToLoginActivity(ctx);
            return;
        }
        // With no stored login_way the value 2 is used, so a first run takes the account path.
        int loginWay = PreferenceUtils.getIntOrDefault(AppContext.getAppContext(), "login_way", 2);
        dispatchLoginWay(ctx, loginWay);
    }

    /**
     * 根据登录方式执行不同的登录逻辑
     *
     * @param ctx     上下文context
     * @param loginWay 登录方式
     */
    private void dispatchLoginWay(Context ctx, int loginWay) {
        // Values outside 0 to 4 match no case, so the call ends with no login and no redirect.
        switch (loginWay) {
            case 0:
            case 1:
            case 2://account login
                //获取保存的用户凭证并执行登录
                String name = UserConfig.getUserName();
                String password = UserConfig.getPassword();
                // logout defaults to true, so credentials are only reused once the flag has been
                // stored as false. In the background the method just returns, because the redirect
                // needs the app in the foreground.
                boolean logout = PreferenceUtils.getBooleanOrDefault(ctx, "logout", true);
                if (logout || TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                    if (AppStateUtils.isAppForeground()) {
                        redirectToLoginActivity(ctx);
                    }
                    return;
                }
                loginWithCredentials(ctx, name, password);
                break;
            case 3://QQ login
                com.f.a.f.a("AppAutoLogin------LOGIN_WAY_QQ------");
                loginByQq(ctx);
                break;
            case 4://Wx login
                com.f.a.f.a("AppAutoLogin-------------LOGIN_WAY_WX");
                loginByWechat(ctx);
                break;
        }
    }

    /**
     * 使用保存的凭证执行登录
     *
     * @param ctx      上下文context
     * @param name     用户名
     * @param password 密码
     */
    private void loginWithCredentials(Context ctx, String name, String password) {
        // Runs before every credential login, including the one fired by the retry timer in
        // onLoginError.
        zlc.season.rxdownload.function.e.a(loginSubscription);
        if (loginHelper != null) {
            loginHelper.loginWithAccount(ctx, name, password);
        }
    }

    /**
     * QQ登录逻辑
     *
     * @param ctx 上下文context
     */
    private void loginByQq(Context ctx) {
        boolean logout = PreferenceUtils.getBooleanOrDefault(ctx, "logout", true);
        if (logout) {
            if (AppStateUtils.isAppForeground()) {
                redirectToLoginActivity(ctx);
            }
            return;
        }
        // isStart controls two things: the client install check and whether a fresh QQ profile is
        // fetched; other contexts log in with the QQ data already stored.
        boolean isStart = ctx instanceof AppStart;
        if (isStart && !UMShareAPI.get(ctx).isInstall((Activity) ctx, SHARE_MEDIA.QQ)) {
            BaseActivity.showToastWithIcon(ctx, R.string.tip_no_qq, R.drawable.common_ic_toast_failed);
            redirectToLoginActivity(ctx);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            BaseActivity.showToastWithIcon(ctx, R.string.camera_netwrok_disconnect, R.drawable.common_ic_toast_failed);
            redirectToLoginActivity(ctx);
            return;
        }

        // With no saved openid or an expired QQ token the stored data cannot be reused, so the
        // user has to sign in again.
        if (TextUtils.isEmpty(UserPreferences.getQqOpenid()) || ShareManager.isQqTokenExpired()) {
            redirectToLoginActivity(ctx);
            return;
        }
        if (isStart) {
            // The login then continues asynchronously in qqAuthListener.onComplete.
            UMShareAPI.get(ctx).getPlatformInfo((Activity) ctx, SHARE_MEDIA.QQ, qqAuthListener);
        } else {
            if (loginHelper != null) {
                loginHelper.loginWithQQ(ctx);
            } else {
                redirectToLoginActivity(ctx);
            }
        }
    }

    /**
     * 微信登录逻辑
     *
     * @param ctx 上下文context
     */
    private void loginByWechat(Context ctx) {
        boolean logout = PreferenceUtils.getBooleanOrDefault(ctx, "logout", true);
        if (logout) {
            if (AppStateUtils.isAppForeground()) {
                redirectToLoginActivity(ctx);
            }
            return;
        }
        // The checks run in the same order as for QQ: logout flag, client install (AppStart only),
        // network, then token expiry.
        if (ctx instanceof AppStart && !UMShareAPI.get(ctx).isInstall((Activity) ctx, SHARE_MEDIA.WEIXIN)) {
            BaseActivity.showToastWithIcon(ctx, R.string.tip_no_wechat, R.drawable.common_ic_toast_failed);
            redirectToLoginActivity(ctx);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            BaseActivity.showToastWithIcon(ctx, R.string.camera_netwrok_disconnect, R.drawable.common_ic_toast_failed);
            redirectToLoginActivity(ctx);
            return;
        }

        if (ShareManager.isWxTokenExpired()) {
            redirectToLoginActivity(ctx);
            return;
        }

        com.f.a.f.a("AppAutoLogin-------------WXSure");
        // The unionid and refresh token are read straight from preferences, while the openid comes
        // from UserPreferences.
        String strUnionid = PreferenceUtils.getString2(AppContext.getAppContext(), "wx_unionid");
        String strOpenid = UserPreferences.getWxOpenid();
        String strTempToken = PreferenceUtils.getString2(AppContext.getAppContext(), "refresh_token");
        loginWithWechatToken(ctx, strOpenid, strUnionid, strTempToken);
    }

    /**
     * 使用微信token执行登录
     *
     * @param ctx           上下文context
     * @param strOpenid     微信openid
     * @param strUnionid    微信unionid
     * @param strTempToken  刷新token
     */
    private void loginWithWechatToken(Context ctx, String strOpenid, String strUnionid, String strTempToken) {
        if (loginHelper != null) {
            // Only the openid, unionid and refresh token vary between calls; the other three
            // credential arguments are fixed.
            loginHelper.loginWithWeChat(ctx, "<PASSWORD>", "<PASSWORD>", "", strOpenid, strUnionid, strTempToken);
        } else {
            redirectToLoginActivity(ctx);
        }
    }

    @Override
    public void onLoginSucceeded(Context context) {
        // The retry subscription goes to e.a here as well, so a pending retry is handed off before
        // the socket service is started.
        zlc.season.rxdownload.function.e.a(loginSubscription);
        startSocketService(context);
    }

    @Override
    public void onAccountLoginFailed(Context context, ILoginResult result) {
        int errorType = result.getType();
        // wrong user name or password: show the retries left
        if (errorType == 8) {
            if (context instanceof AppStart) {
                String errorFormatter = context.getString(R.string.http_response_user_pwd_error_login);
                int retry = result.getRetry();
                int left = UserConfig.maxRetryCount - retry;
                String message = String.format(errorFormatter, "" + left);
                if (!((AppStart) context).isFinishing()) {
                    BaseActivity.showToast(message);
                }
            }
            redirectToLoginActivity(context);
        } else {
            // handleErrorCode tells whether the login page should be shown. False leads to the
            // timeout dialog on AppStart, or to a redirect in non-debuggable builds elsewhere.
            // True redirects on AppStart, or elsewhere only in non-debuggable builds.
            boolean showLoginActivity = BaseActivity.handleErrorCode(context, errorType);
            if (!showLoginActivity) {
                showLoginTimeoutAndRedirect(context);
            } else {
                redirectToLoginIfNeeded(context);
            }
        }
    }

    @Override
    public void onThirdPartyLoginFailed(Context context, ILoginResult result) {
        // Uses the same split as the account case, but without the wrong-credential branch.
        boolean showLoginActivity = BaseActivity.handleErrorCode(context, result.getType());
        if (!showLoginActivity) {
            showLoginTimeoutAndRedirect(context);
        } else {
            redirectToLoginIfNeeded(context);
        }
    }

    /**
     * 处理登录错误情况
     *
     * @param context 上下文context
     * @param errorCode   错误码
     */
    @Override
    public void onLoginError(Context context, int errorCode) {
        // Error codes other than 2, 3 and 4 are ignored, with no toast and no redirect.
        switch (errorCode) {
            // retry the account login 2s later while the network is available
            case 2:
                // Only AppStart gets the retry dialog and timer; other contexts redirect unless
                // the build is debuggable.
                if (context instanceof AppStart) {
                    AppStart appStart = (AppStart) context;
                    showRetryDialog(appStart);
                    if (NetworkUtils.isNetworkAvailable()) {
                        com.f.a.f.a("AppAutoLogin--mLogin Exception : retryWhen 2s later.");
                        // The dialog is shown at the same time, so the retry runs while it is
                        // visible. After 2000 ms onTick reads the stored user name and password
                        // again rather than reusing the values from the failed attempt.
                        loginSubscription = b.e_2.a(2000L, TimeUnit.MILLISECONDS)
                                .a(appStart.a(com.j.a.a.a_2.STOP))
                                .b(new b.c.b_2() {
                                    @Override
                                    public void call(Object value) {
                                        onTick((Long) value);
                                    }

                                    public void onTick(Long next) {
                                        String name = UserConfig.getUserName();
                                        String password = UserConfig.getPassword();
                                        loginWithCredentials(context, name, password);
                                    }
                                });
                    } else {
                        redirectToLoginActivity(appStart);
                    }
                } else {
                    redirectToLoginIfNeeded(context);
                }
                break;
            case 3:
                BaseActivity.showToastWithIcon(context, R.string.login_failed_retry, R.drawable.common_ic_toast_failed);
                redirectToLoginIfNeeded(context);
                break;
            case 4:
                BaseActivity.showToastWithIcon(context, R.string.login_failed_retry, R.drawable.common_ic_toast_failed);
                redirectToLoginIfNeeded(context);
                break;
        }
    }

    /**
     * 启动Socket服务
     *
     * @param context 上下文context
     */
    private void startSocketService(Context context) {
        // The running state is read before any teardown. When AppStart finds the service already
        // running, it either finishes every activity AppManager tracks and waits 1000 ms, or, with
        // none tracked, sets SocketService.running, disconnects a live socket and waits 300 ms.
        // These sleeps block the calling thread.
        boolean isServiceWorked = AppStateUtils.isServiceRunning(UserConfig.serviceClassName);
        com.f.a.f.a("AppAutoLogin--startSocketService isServiceWorked=" + isServiceWorked + ",connect=" + ApiSocketClient.getInstance().isConnect());
        if (context instanceof AppStart && isServiceWorked) {
            int size = AppManager.getInstance().getActivityCount();
            com.f.a.f.b("AppAutoLogin--startSocketService Activity size=" + size);
            if (size > 0) {
                AppManager.getInstance().finishAllActivities();
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                if (!ApiSocketClient.getInstance().isDisconnected()) {
                    SocketService.running = true;
                    ApiSocketClient.getInstance().disConnect();
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            com.f.a.f.c("AppAutoLogin--startSocketService startService socketService ");
        }

        // On Android O and later a service that is not yet running is started as a foreground
        // service, while a running one has running reset to false and the socket reconnects.
        // Before O startService is called every time; Android delivers this to an already running
        // service instead of creating a second instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!AppStateUtils.isServiceRunning(UserConfig.serviceClassName)) {
                context.startForegroundService(new Intent(context, SocketService.class));
            } else {
                SocketService.running = false;
                ApiSocketClient.getInstance().connect();
            }
        } else {
            context.startService(new Intent(context, SocketService.class));
        }
    }

    /**
     * 显示登录超时对话框并重定向
     *
     * @param context 上下文context
     */
    private void showLoginTimeoutAndRedirect(Context context) {
        // On AppStart the dialog is tried first, and the redirect happens only if the dialog is
        // not showing, for example when the activity has no window focus or is finishing;
        // otherwise the dialog's buttons decide what happens next.
        if (context instanceof AppStart) {
            AppStart appStart = (AppStart) context;
            showRetryDialog(appStart);
            if (timeoutDialog == null || !timeoutDialog.isShowing()) {
                redirectToLoginActivity(context);
            }
        } else {
            // In debuggable builds a non-AppStart context stays where it is.
            if (!AppContext.getInstance().isDebuggable()) {
                redirectToLoginActivity(context);
            }
        }
    }

    /**
     * 如果需要则重定向到登录页面
     *
     * @param context 上下文context
     */
    private void redirectToLoginIfNeeded(Context context) {
        if (context instanceof AppStart) {
            redirectToLoginActivity(context);
        } else {
            if (!AppContext.getInstance().isDebuggable()) {
                redirectToLoginActivity(context);
            }
        }
    }

    /**
     * 重定向到登录页面
     *
     * @param ctx 上下文context
     */
    public void redirectToLoginActivity(Context ctx) {
        com.f.a.f.b("AppAutoLogin--redirectToLoginActivity");
        // From AppStart the login route opens and the launch screen finishes itself. From any
        // other context the route gets the new-task and exclude-from-recents flags and an extra
        // whose key and value are both the connectivity-change action string, and then every
        // activity AppManager tracks is finished.
        if (ctx instanceof AppStart) {
            com.alibaba.android.arouter.c.a_2.a().a("/login/Login")
                    .navigation();
            ((AppStart) ctx).finish();
        } else {
            com.alibaba.android.arouter.c.a_2.a().a("/login/Login")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    .withString("android.net.conn.CONNECTIVITY_CHANGE", "android.net.conn.CONNECTIVITY_CHANGE")
                    .navigation();
            AppManager.getInstance().finishAllActivities();
        }
    }

    /**
     * 显示重试对话框
     *
     * @param activity 目标activity
     */
    public void showRetryDialog(final Activity activity) {
        // The dialog is built only once and reused until release() clears it. Later calls show
        // it again if it is not showing.
        if (timeoutDialog == null) {
            // The listeners capture the activity from the first call, so later calls with another
            // activity still show a dialog bound to the first one. The first listener stops a
            // running SocketService, opens the login route and finishes that activity; the second
            // only finishes it.
            timeoutDialog = new com.afollestad.materialdialogs.f.a_2(activity)
                    .a(R.string.connect_Timeout)
                    .d(R.string.login_failed_retry)
                    .i(R.string.confirm)
                    .m(R.string.cancel)
                    .c(false)
                    .b(false)
                    .a(new com.afollestad.materialdialogs.f.j() {
                        @Override
                        public void a(@NonNull com.afollestad.materialdialogs.f dialog, @NonNull com.afollestad.materialdialogs.b_2 action) {
                            if (AppStateUtils.isServiceRunning(UserConfig.serviceClassName)) {
                                activity.stopService(new Intent(activity, SocketService.class));
                            }
                            com.alibaba.android.arouter.c.a_2.a().a("/login/Login").navigation();
                            activity.finish();
                        }
                    })
                    .b(new com.afollestad.materialdialogs.f.j() {
                        @Override
                        public void a(@NonNull com.afollestad.materialdialogs.f dialog, @NonNull com.afollestad.materialdialogs.b_2 action) {
                            activity.finish();
                        }
                    })
                    .b();
        }

        // The dialog is shown only for a live, focused activity and only when it is not already
        // up, so repeated failures never stack dialogs.
        if (!activity.isFinishing() && activity.hasWindowFocus() && !timeoutDialog.isShowing()) {
            timeoutDialog.show();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // The helper is set to null after its subscriptions are dropped, so later auto-login paths
        // that need it redirect instead. The dialog is dismissed and set to null so that the next
        // showRetryDialog builds one for the current activity.
        if (loginHelper != null) {
            zlc.season.rxdownload.function.e.a(loginSubscription);
            loginHelper.unsubscribeAll();
            loginHelper = null;
        }
        if (timeoutDialog != null) {
            if (timeoutDialog.isShowing()) {
                timeoutDialog.dismiss();
            }
            timeoutDialog = null;
        }
        context = null;
    }
}
