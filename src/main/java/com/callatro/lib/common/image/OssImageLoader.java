/*
 * Resolves an OSS object path to a request URL and hands the result to a subclass through
 * onUrlReady. showOssImage asks OssManager for the URL and attaches two callbacks: one receives
 * the URL, the other a Throwable. An OssException sends the user to the login route and never
 * calls onUrlReady. Any other error falls back to OssManager's cached URL and passes it with
 * isCachedUrl set to true.
 */
package com.callatro.lib.common.image;

import android.content.Intent;

import com.callatro.lib.common.R;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.oss.OssException;
import com.callatro.lib.common.oss.OssManager;
import com.f.a.f;

import b.l;

public abstract class OssImageLoader {

    /**
     * picPath, bucket and endpoint go unchanged to both the live and the cached lookup, so both
     * resolve the same object.
     */
    public l showOssImage(String picPath, String bucket, String endpoint) {
        return OssManager.getInstance().getObjectRequestUrl(picPath, bucket, endpoint)
                .a(new b.c.b_2() {
                    @Override
                    public void call(Object url) {
                        handleUrl((String) url);
                    }

                    /**
                     * 获取到图片url，显示图片
                     */
                    public void handleUrl(String url) {
                        // A null URL is dropped silently, and onUrlReady is not called for this
                        // request.
                        if (url != null) {
                            f.a((Object) ("ShowOssImage--showOssImage url=" + url));
                            onUrlReady(false, url);
                        }
                    }

                }, new b.c.b_2() {
                    @Override
                    public void call(Object t) {
                        handleError((Throwable) t);
                    }

                    /**
                     * 获取缓存的url
                     */
                    public void handleError(Throwable throwable) {
                        if (throwable instanceof OssException) {
                            //登录失效，跳转登录页
                            f.a(throwable, "ShowOssImage--showOssImage LoginInvalidExcepton");
                            BaseActivity.showToast(AppContext.getAppContext()
                                    .getString(R.string.http_response_login_invaild));
                            // Combining NEW_TASK with CLEAR_TASK starts the login screen in a
                            // fresh task with nothing beneath it.
                            com.alibaba.android.arouter.c.a_2.a().a("/login/Login")
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .navigation();
                            AppManager.getInstance().finishAllActivities();
                        } else {
                            // The cached URL may be null and is passed on anyway, so onUrlReady
                            // implementations must check it, as ImageLoaderManager's does.
                            String url = OssManager.getInstance().getCacheObjectRequestUrl(picPath, bucket, endpoint);
                            f.a(throwable, "ShowOssImage--showOssImage url=" + url);
                            onUrlReady(true, url);

                        }
                    }
                });
    }

    /**
     * isCachedUrl is false for a freshly resolved URL and true for the cache fallback after a
     * non-login error.
     */
    protected abstract void onUrlReady(boolean isCachedUrl, String urlStr);

}
