/*
 * Runs account cancellation for the current user. It requests a verification code by mobile or
 * email, submits the cancellation, and reports each outcome to the CancelAccountView. Every
 * request sends the current username and login token from UserConfig and turns the response into a
 * code with MessageBuilder.getTypeValue. Code 0 means success, and any other value is passed to
 * the view as an error code; a thrown error goes to the matching failure callback instead. Only a
 * successful cancellation calls clearUserData, which wipes caches, push registration and
 * preferences and returns the user to the login route.
 */
package com.callatro.module.user.account;

import android.content.Context;
import android.text.TextUtils;

import b.c.b_2;
import b.e_2;

import com.callatro.lib.common.api.ApiClient;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.lib.common.service.SocketService;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.push.fcm.FcmTopicManager;
import com.callatro.lib.push.mipush.MiPushManager;
import com.f.a.f;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;

class CancelAccountPresenter {
    /**
     * Checked for null before every callback, so with a null view a result is dropped without
     * effect.
     */
    private CancelAccountView view;
    /**
     * Type value sent with both code requests. requestCancelAcc takes its own requestType
     * parameter, which shadows this field inside that method.
     */
    private final int requestType = 4;

    CancelAccountPresenter(CancelAccountView view) {
        this.view = view;
    }

    /**
     * Asks the server for a code for the given mobile number. The first handler below treats its
     * argument as the response string and the second treats it as a Throwable.
     */
    void requestMobileCode(String mobile) {
        ApiClient.getInstance().registerAccount(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(),
                mobile, requestType)
                .a(new b_2() {
                    @Override
                    public void call(Object o) {
                        handleMobileCode((String) o);
                    }

                    public void handleMobileCode(String result) {
                        f.a((Object) ("CancelAccPresenter--getMobileCode = " + result));
                        int code = MessageBuilder.getTypeValue(result);
                        // Only code 0 counts as success. For example, a response that maps to 3
                        // reaches onMobileCodeError(3).
                        if (code == 0) {
                            if (view != null) view.onMobileCodeSuccess();
                        } else {
                            if (view != null) view.onMobileCodeError(code);
                        }
                    }
                }, new b_2() {
                    @Override
                    public void call(Object o) {
                        handleMobileError((Throwable) o);
                    }

                    public void handleMobileError(Throwable throwable) {
                        if (view != null) view.onMobileCodeFailure();
                        f.b(throwable.toString());
                    }
                });
    }

    /**
     * Requests an email code and sends a language tag with it. The tag is the device language, or
     * en-us when that is empty.
     */
    void requestEmailCode(String email) {
        String language = DeviceUtil.getLanguageSimple();
        if (TextUtils.isEmpty(language)) language = "en-us";

        // This check runs after the empty-language fallback, so for config key nc it replaces both
        // the device language and the en-us default with id-id.
        if (AppContext.getInstance().getConfig().getKeyCp().equals("nc")) {
            language = "id-id";
        }

        ApiClient.getInstance().bindDevice(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(),
                email, requestType, language)
                .a(new b_2() {
                    @Override
                    public void call(Object o) {
                        handleEmailCode((String) o);
                    }

                    public void handleEmailCode(String result) {
                        f.a((Object) ("CancelAccPresenter--getEmailCode = " + result));
                        int code = MessageBuilder.getTypeValue(result);
                        if (code == 0) {
                            if (view != null) view.onEmailCodeSuccess();
                        } else {
                            if (view != null) view.onEmailCodeError(code);
                        }
                    }
                }, new b_2() {
                    @Override
                    public void call(Object o) {
                        handleEmailError((Throwable) o);
                    }

                    public void handleEmailError(Throwable throwable) {
                        f.a((Object) ("CancelAccPresenter--getEmailCode = " + throwable.getMessage()));
                        if (view != null) view.onEmailCodeFailure();
                    }
                });
    }

    /**
     * Submits the cancellation for the given mobile number. The requestType argument is sent, not
     * the field, so the caller chooses the type here.
     */
    void requestCancelAcc(Context context, String mobile, int requestType) {
        ApiClient.getInstance().removeMember(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(),
                mobile, requestType)
                .a(new b_2() {
                    @Override
                    public void call(Object o) {
                        handleCancelResult((String) o);
                    }

                    public void handleCancelResult(String result) {
                        f.a((Object) ("CancelAccPresenter--requestCancelAcc = " + result));
                        int code = MessageBuilder.getTypeValue(result);
                        // The view is notified first, then clearUserData runs. clearUserData
                        // finishes all activities, so the view cannot count on staying on screen
                        // after onCancelSuccess.
                        if (code == 0) {
                            if (view != null) view.onCancelSuccess();
                            clearUserData(context);
                        } else {
                            if (view != null) view.onCancelError(code);
                        }
                    }
                }, new b_2() {
                    @Override
                    public void call(Object o) {
                        handleCancelError((Throwable) o);
                    }

                    public void handleCancelError(Throwable throwable) {
                        f.a((Object) ("CancelAccPresenter--requestCancelAcc = " + throwable.getMessage()));
                        if (view != null) view.onCancelFailure();
                    }
                });
    }

    /**
     * Resets the app after a cancellation. It deletes the short video and play image directories,
     * unregisters push, clears preferences and flags the socket service to close. It then opens
     * the login route, finishes every activity, and revokes the third-party authorization that
     * matches the saved login way.
     */
    private void clearUserData(final Context context) {
        e_2.a(Integer.valueOf(1))
                .a(b.g.a_2.b())
                .a(new b_2() {
                    @Override
                    public void call(Object o) {
                        clearVideoCache((Integer) o);
                    }

                    public void clearVideoCache(Integer aInteger) {
                        // The image memory cache is cleared before the directories are deleted,
                        // and each directory is deleted only if it exists.
                        ImageLoaderManager.getInstance().clearMemory(context);
                        //清空视频缓存
                        String videoPath = AppHelper.getStorageRoot(context, AppContext.getInstance().getConfig().getShortVideoDirectory());
                        String picPath = AppHelper.getStorageRoot(context, AppContext.getInstance().getConfig().getPlayImageDirectory());
                        // Both deletions share one try, so an IOException from the video directory
                        // means the picture directory is not attempted. The exception is caught,
                        // so the rest of the reset still runs.
                        try {
                            File video = new File(videoPath);
                            if (video.exists()) {
                                FileLogger.deleteDirectory(video);
                            }
                            File pic = new File(picPath);
                            if (pic.exists()) {
                                FileLogger.deleteDirectory(pic);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            f.a(e, "CancelAccountActivity--clearLiteOSVideoCache:");
                        }
                    }
                }, new b_2() {
                    @Override
                    public void call(Object o) {
                        handleClearError((Throwable) o);
                    }

                    public void handleClearError(Throwable throwable) {
                        f.a(throwable, "CancelAccountActivity--clearLiteOSVideoCache:");
                    }
                });
        // Devices with Google services drop their FCM topics. Otherwise MiPush is unregistered
        // only when it has a non-empty registration id, so a device with neither does nothing
        // here.
        if (UserConfig.isGoogleServiceSupported()) {
            FcmTopicManager.getInstance().unsetAllTopic(context);
        } else if (!TextUtils.isEmpty(MiPushManager.getInstance().getRegId(context))) {
            MiPushManager.getInstance().unsetAlias(context, UserConfig.getCurrentUsername());
            MiPushManager.getInstance().unsetAllTopic(context);
            MiPushManager.getInstance().disablePush(context);
        }
        // Read before the preferences are cleared below.
        int loginWay = PreferenceUtils.getIntOrDefault(AppContext.getAppContext(), "login_way", 2);
        // With no saved value the login way is 2, which matches neither case in the switch below,
        // so no authorization is revoked.
        PreferenceUtils.clearPreferences(AppContext.getAppContext());

        AppContext.getInstance().setBackupCamera((Camera) null);
        SocketService.running = true;
        AppContext.getInstance().setCloseSocketService(true);
        // Navigates to the /login/Login route before finishing all activities. The switch below
        // still uses context after finishAllActivities has run.
        com.alibaba.android.arouter.c.a_2.a().a("/login/Login").navigation();
        AppManager.getInstance().finishAllActivities();

        // Value 3 revokes QQ authorization and 4 revokes SHARE_MEDIA.WEIXIN. In those two cases
        // context must be a BaseActivity, or the cast throws ClassCastException.
        switch (loginWay) {
            case 3:
                UMShareAPI.get(context).deleteOauth((BaseActivity) context, SHARE_MEDIA.QQ, null);
                break;
            case 4:
                UMShareAPI.get(context).deleteOauth((BaseActivity) context, SHARE_MEDIA.WEIXIN, null);
                break;
            default:
                break;
        }
    }
}
