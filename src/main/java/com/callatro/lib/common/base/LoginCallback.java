package com.callatro.lib.common.base;

import android.content.Context;

import com.callatro.lib.common.bean.ILoginResult;

/**
 * 作用：登录回调接口
 */
public interface LoginCallback {
    /**
     * 登录成功
     */
    void onLoginSucceeded(Context context);

    /**
     * 登录失败
     */
    void onLoginError(Context context,int loginWay);

    /**
     * 账号登录失败
     */


    void onAccountLoginFailed(Context context,ILoginResult login);

    /**
     * 三方登录失败
     */

    void onThirdPartyLoginFailed(Context context,ILoginResult login);
}
