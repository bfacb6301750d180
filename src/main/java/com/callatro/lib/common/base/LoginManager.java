/*
 * Runs three login flows against ElinkApi: account and password, WeChat tokens, and QQ identifiers
 * read from preferences. Each outcome goes to the LoginCallback given at construction. Empty
 * required input fails at once through onLoginError, with way 2 for account, 4 for WeChat or 3 for
 * QQ. On success the flow sets NetworkHandle's login flag, stores its own values and then the
 * shared profile through saveLoginInfo, and only then calls onLoginSucceeded, so the callback
 * already sees the stored data. Each request handle is kept so unsubscribeAll can cancel it.
 */
package com.callatro.lib.common.base;

import android.content.Context;
import android.text.TextUtils;

import com.callatro.lib.common.bean.ILoginResult;
import com.callatro.lib.common.bus.SubscriptionUtils;
import com.callatro.lib.common.api.ElinkApi;
import com.callatro.lib.common.receiver.NetworkHandle;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.TimeUtils;

/**
 * 作用：登录管理类
 */
public class LoginManager {

   private LoginCallback loginCallback;
   /**
    * There is one handle per flow, and repeating the same flow overwrites its field, so only the
    * latest request of each kind can be cancelled.
    */
   private b.l loginSubscription, qqSubscription, weChatSubscription;

    /**
     * The callback may be null; every notification below is guarded, so with a null callback
     * results are simply dropped.
     */
    public LoginManager(LoginCallback loginCallback){
        this.loginCallback = loginCallback;
    }

    public void loginWithAccount(final Context context, String username, final String password){
        // Both values must be non-empty; otherwise no request is sent and onLoginError reports way
        // 2.
        if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password)){
            com.f.a.f.b("Login--login = username or pwd is null");
            if(loginCallback != null){
                loginCallback.onLoginError(context,2);
            }
        }else {
            // The way code 2 sent with the request is the same one onLoginError reports. Of the
            // two handlers, the first receives the ILoginResult and the second a Throwable.
            loginSubscription =  ElinkApi.getInstance()
                    .loginWithToken(username, password, 2, DeviceUtil.getLanguageSimple())
                    .a(new b.c.b_2() {
                        @Override
                        public void call(Object o) {
                            handleLoginResult((ILoginResult)o);
                        }

                        public void handleLoginResult(ILoginResult login) {
                            com.f.a.f.a("Login--login = " + login);
                            // Only "success" and "fail" are handled; any other state ends without
                            // a callback.
                            if(login.getState().equals("success")){
                                NetworkHandle.getInstance().isLogin = true;
                                // Stores the login name returned in the result rather than the
                                // typed username, together with the typed password.
                                PreferenceUtils.putString(AppContext.getAppContext(), "UserName", login.getLoginName());
                                PreferenceUtils.putString(AppContext.getAppContext(), "Password", password);
                                //存储登录信息
                                saveLoginInfo(login);
                                if(loginCallback != null){
                                    loginCallback.onLoginSucceeded(context);
                                }
                            }else if(login.getState().equals("fail")){
                                if(loginCallback != null){
                                    loginCallback.onAccountLoginFailed(context,login);
                                }
                            }
                        }
                    }, new b.c.b_2() {
                        @Override
                        public void call(Object o) {
                            handleLoginError((Throwable)o);
                        }
                        // Any Throwable here leads to the same onLoginError call with way 2 that
                        // empty input produces.
                        public void handleLoginError(Throwable e) {
                            com.f.a.f.b("Login--login = " + e.toString());
                            if(loginCallback != null){
                                loginCallback.onLoginError(context,2);
                            }
                        }
                    });
        }
    }

    public void loginWithWeChat(final Context context, String unionid, String openid, String access_token, String refresh_token, String expires_in, String nickname){
        // Only unionid and openid are checked; tokens, expiry and nickname are sent as given.
        if (TextUtils.isEmpty(unionid) || TextUtils.isEmpty(openid)) {
            com.f.a.f.b("Login--weChatLogin = username or pwd is null");
            if(loginCallback != null){
                loginCallback.onLoginError(context,4);
            }
        }else {
            com.f.a.f.a("Login-------------weChatLogin");
            weChatSubscription =  ElinkApi.getInstance()
                    .loginWithThirdParty(unionid, openid, 4,access_token,refresh_token,expires_in,nickname, DeviceUtil.getLanguageSimple())
                    .a(new b.c.b_2() {
                        @Override
                        public void call(Object o) {
                            handleLoginResult((ILoginResult)o);
                        }

                        public void handleLoginResult(ILoginResult login) {
                            com.f.a.f.a("Login--weChatLogin = " + login);
                            if(login.getState().equals("success")){
                                NetworkHandle.getInstance().isLogin = true;
                                // Stores the name under share_username, the key the QQ flow also
                                // uses, rather than UserName as the account flow does.
                                PreferenceUtils.putString(AppContext.getAppContext(), "share_username", login.getLoginName());
                                long start = TimeUtils.getCurrentTime();
                                PreferenceUtils.putLong(AppContext.getAppContext(), "wx_start_time",start/1000);
                                // UserPreferences.getWxOpenid reads back the wx_openid written
                                // here.
                                PreferenceUtils.putString(AppContext.getAppContext(), "wx_openid", login.getOpenid());
                                PreferenceUtils.putString(AppContext.getAppContext(), "wx_access_token", login.getAccess_token());
                                PreferenceUtils.putString(AppContext.getAppContext(), "refresh_token", login.getRefresh_token());
                                PreferenceUtils.putInt(AppContext.getAppContext(), "wx_expires_in", login.getExpires_in());
                                //存储登录信息
                                saveLoginInfo(login);


                                if(loginCallback != null){
                                    loginCallback.onLoginSucceeded(context);
                                }
                            }else if(login.getState().equals("fail")){
                                if(loginCallback != null){
                                    loginCallback.onThirdPartyLoginFailed(context,login);
                                }
                            }
                        }
                    }, new b.c.b_2() {
                        @Override
                        public void call(Object o) {
                            handleLoginError((Throwable)o);
                        }
                        public void handleLoginError(Throwable e) {
                            com.f.a.f.b("Login--weChatLogin = " + e.toString());
                            if(loginCallback != null){
                                loginCallback.onLoginError(context,4);
                            }
                        }
                    });
        }

    }

    public void loginWithQQ(final Context context) {

        // All three values come from preferences rather than parameters, and nickname is also the
        // key saveLoginInfo writes after any successful login.
        final String openid = PreferenceUtils.getString2(AppContext.getAppContext(), "qq_openid");
        final String userTheUnionid = PreferenceUtils.getString2(AppContext.getAppContext(), "qq_unionid");
        final String nickname = PreferenceUtils.getString2(AppContext.getAppContext(), "nickname");
        // openid and nickname must be non-empty, but unionid may be empty and is sent as read.
        if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(nickname)) {
            com.f.a.f.a("Login-------------QQLogin--username = " + openid + "--nickname = " + nickname);
        }else{
            com.f.a.f.b("Login--QQLogin = username or pwd is null");
            if(loginCallback != null){
                loginCallback.onLoginError(context,3);
            }
            return;
        }
        String qqLoginPassword = "YOUR_QQ_LOGIN_PASSWORD";
        // Way 3 is sent with the request and is also what onLoginError reports on failure.
        int way = 3;
        com.f.a.f.a("Login-------------QQLogin---way = " + way);


        qqSubscription = ElinkApi.getInstance()
                .loginBySms(openid,qqLoginPassword ,way ,nickname,userTheUnionid,DeviceUtil.getLanguageSimple())
                .a(new b.c.b_2() {
                    @Override
                    public void call(Object o) {
                        handleLoginResult((ILoginResult)o);
                    }

                    public void handleLoginResult(ILoginResult login) {
                        com.f.a.f.a("Login--QQLogin = " + login);
                        // This flow stores only share_username before saveLoginInfo and keeps no
                        // token values.
                        if(login.getState().equals("success")){
                            NetworkHandle.getInstance().isLogin = true;
                            PreferenceUtils.putString(AppContext.getAppContext(), "share_username", login.getLoginName());
                            saveLoginInfo(login);
                            if(loginCallback != null){
                                loginCallback.onLoginSucceeded(context);
                            }
                        }else if(login.getState().equals("fail")){
                            if(loginCallback != null){
                                loginCallback.onThirdPartyLoginFailed(context,login);
                            }
                        }
                    }
                }, new b.c.b_2() {
                    @Override
                    public void call(Object o) {
                        handleLoginError((Throwable)o);
                    }
                    public void handleLoginError(Throwable e) {
                        com.f.a.f.b("Login--QQLogin = " + e.toString());
                        if(loginCallback != null){
                            loginCallback.onLoginError(context,3);
                        }
                    }
                });
    }

    /**
     * Writes the profile fields shared by all three flows into app-wide preferences and sets
     * refresh to true. It stores two millisecond times: login_timestamp as a long and
     * user_ImageChangeTime as text.
     */
    private void saveLoginInfo(ILoginResult login) {
        Context context = AppContext.getAppContext();
        PreferenceUtils.putString(context, "loginToken", login.getLoginToken());
        PreferenceUtils.putString(context, "email", login.getEmail());
        PreferenceUtils.putString(context, "mobile", login.getMobile());
        PreferenceUtils.putString(context, "level", login.getLevel());
        PreferenceUtils.putString(context, "login_way", login.getWay());
        PreferenceUtils.putString(context, "avatar_path", login.getAvatarPath());
        PreferenceUtils.putString(context, "avatar_bucket_name", login.getBucket_name());
        PreferenceUtils.putString(context, "avatar_endpoint", login.getEnd_point());
        PreferenceUtils.putString(context, "nickname", login.getNickname());
        PreferenceUtils.putBoolean(context, "refresh", true);
        PreferenceUtils.putLong(context, "login_timestamp", System.currentTimeMillis());

        PreferenceUtils.putString(context, "user_ImageChangeTime", "" + System.currentTimeMillis());
    }


    private void unsubscribe(b.l subscription) {
        SubscriptionUtils.unsubscribeIfActive(subscription);
    }

    /**
     * 取消rx事件订阅
     */
    public void unsubscribeAll() {
        // Each of the three handles is passed as is, so a flow that never started leaves its field
        // null here.
        unsubscribe(loginSubscription);
        unsubscribe(qqSubscription);
        unsubscribe(weChatSubscription);
    }

}
