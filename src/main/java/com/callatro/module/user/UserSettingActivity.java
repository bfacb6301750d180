/*
 * Settings screen for the signed-in account: it shows stored preferences on two switches, shows or
 * hides account rows by login type and region, and sends row taps through onClick to other
 * screens, a cache-clearing dialog or a logout dialog. Each switch listener writes its preference
 * key and sets the switch to the same state. Logout sends a socket logout request and then runs
 * logout(), which also runs when the LOGOUT_SUCCESS event arrives. logout() clears push
 * subscriptions and stored credentials, opens the login route and finishes the activities tracked
 * by AppManager. onCreate pushes this screen onto that tracker and onBackPressed removes it.
 */
package com.callatro.module.user;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.base.UserPreferences;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.lib.common.net.ApiSocketClient;
import com.callatro.lib.common.service.SocketService;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.push.fcm.FcmTopicManager;
import com.callatro.lib.push.mipush.MiPushManager;
import com.callatro.module.user.account.CancelAccountActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserSettingActivity extends BaseActivity {
    @BindView(R2.id.hw_decode_switch)
    SwitchView hw_decode_switch;
    @BindView(R2.id.user_set_mobile_layout)
    RelativeLayout layoutMobile;
    @BindView(R2.id.user_set_mobile_tv)
    TextView tvMobile;
    @BindView(R2.id.user_set_email_layout)
    RelativeLayout layoutEmail;
    @BindView(R2.id.user_set_email_tv)
    TextView tvEmail;
    @BindView(R2.id.user_set_pwd_layout)
    RelativeLayout layoutPwd;
    @BindView(R2.id.user_set_clear_cache_layout)
    RelativeLayout layoutClearCache;
    @BindView(R2.id.user_set_clear_cache_tv)
    TextView tvClearCache;
    @BindView(R2.id.user_set_logout_tv)
    TextView tvLogOut;
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R2.id.suspension_switch)
    SwitchView suspensionSwitch;
    @BindView(R2.id.rl_cam_setting_suspension_switch)
    RelativeLayout rlCamSettingFloatSwitch;
    /**
     * Divider views that are hidden together with the mobile, email and password rows.
     */
    @BindView(R2.id.line1)
    View line1;
    @BindView(R2.id.line2)
    View line2;
    @BindView(R2.id.layout_line)
    LinearLayout layout_line;
    @BindView(R2.id.user_set_multi_lingual)
    RelativeLayout layoutMultiLingual;
    @BindView(R2.id.user_cancellation_account)
    RelativeLayout layoutCancellationAccount;

    /**
     * Stores the hardware decode choice under "HardDecode", which initViews reads back with a
     * default of true, and sets the switch to the stored state.
     */
    private SwitchView.SwitchStateListener hwDecodeListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchOn(SwitchView switchView) {
            PreferenceUtils.putBoolean(AppContext.getAppContext(), "HardDecode", true);
            hw_decode_switch.setOpened(true);
        }

        @Override
        public void onSwitchOff(SwitchView switchView) {
            PreferenceUtils.putBoolean(AppContext.getAppContext(), "HardDecode", false);
            hw_decode_switch.setOpened(false);
        }
    };
    /**
     * Same pattern for the "show_customer_service_menu" flag behind the suspension switch, whose
     * row is visible only in debug mode (see initViews).
     */
    private SwitchView.SwitchStateListener suspensionListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchOn(SwitchView view) {
            PreferenceUtils.putBoolean(AppContext.getAppContext(), "show_customer_service_menu", true);
            suspensionSwitch.setOpened(true);
        }

        @Override
        public void onSwitchOff(SwitchView view) {
            PreferenceUtils.putBoolean(AppContext.getAppContext(), "show_customer_service_menu", false);
            suspensionSwitch.setOpened(false);
        }
    };

    @Override
    protected int getLayoutId2() {
        return R.layout.user_activity_user_setting;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.new_app_setting));

        Logger.d((Object) ("isSupportGs ----> " + UserConfig.isGoogleServiceSupported()));

        // A missing "HardDecode" entry counts as on, so hardware decoding starts enabled until the
        // user turns it off.
        boolean isHWKDecode = PreferenceUtils.getBooleanOrDefault(
                AppContext.getAppContext(), "HardDecode", true);
        hw_decode_switch.setOpened(isHWKDecode);
        hw_decode_switch.setOnStateChangedListener(hwDecodeListener);
        suspensionSwitch.setOnStateChangedListener(suspensionListener);
        suspensionSwitch.setOpened(PreferenceUtils.getBoolean(AppContext.getAppContext(), "show_customer_service_menu"));
        // ActivityManager.isUserAMonkey() is true while the UI is driven by the monkey test tool,
        // and the logout row is hidden then so random input cannot reach the logout flow.
        if (ActivityManager.isUserAMonkey()) {
            RxView.visibility(tvLogOut).call(false);
        }
        // The floating-switch row is shown only when the app config reports debug mode.
        RxView.visibility(rlCamSettingFloatSwitch).call(AppContext.getInstance().getConfig().isDebugMode());

    }

    @Override
    protected void initData() {
        // For third-party logins the password, mobile and email rows and their dividers are
        // hidden. onStart changes these rows only for other users, so this hiding persists.
        if (UserConfig.isThirdPartyLogin()) {
            RxView.visibility(layoutPwd).call(false);
            RxView.visibility(layoutMobile).call(false);
            RxView.visibility(layoutEmail).call(false);
            RxView.visibility(line1).call(false);
            RxView.visibility(line2).call(false);
            RxView.visibility(layout_line).call(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with AppManager so that logout() can close this screen through
        // finishAllActivities. onBackPressed removes it again.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the logout event handlers are registered each time the screen
        // becomes visible.
        subscribeLogoutEvents();
        // Cache size, email and mobile are read again on each start, so values changed on the bind
        // screens or by clearing show up on return.
        tvClearCache.setText(ImageLoaderManager.getInstance().getCacheSize(this));
        String email = PreferenceUtils.getStringOrDefault(AppContext.getAppContext(), "email", "");
        String mobile = PreferenceUtils.getStringOrDefault(AppContext.getAppContext(), "mobile", "");
        tvEmail.setText(TextUtils.isEmpty(email) ? getString(R.string.no_bind) : email);
        tvMobile.setText(TextUtils.isEmpty(mobile) ? getString(R.string.no_bind) : mobile);
        // Row visibility for non-third-party accounts. With a mobile bound, both rows show.
        // Without one, a domestic region still shows both, while other regions hide the mobile row
        // and line1 and show only email. For example, an empty mobile outside the domestic region
        // gives a hidden mobile row, a visible email row and a hidden line1.
        if (!UserConfig.isThirdPartyLogin()) {
            if (TextUtils.isEmpty(mobile)) {
                if (DeviceUtil.isDomesticRegion()) {
                    RxView.visibility(layoutMobile).call(true);
                    RxView.visibility(layoutEmail).call(true);
                } else {
                    RxView.visibility(layoutMobile).call(false);
                    RxView.visibility(layoutEmail).call(true);
                    RxView.visibility(line1).call(false);
                }
            } else {
                RxView.visibility(layoutMobile).call(true);
                RxView.visibility(layoutEmail).call(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @OnClick({R2.id.toolbar_back, R2.id.user_set_mobile_layout, R2.id.user_set_email_layout, R2.id.user_set_pwd_layout,
            R2.id.user_set_clear_cache_layout, R2.id.user_set_logout_tv, R2.id.user_set_multi_lingual,
            R2.id.user_cancellation_account})
    public void onClick(View view) {
        // One handler serves every view listed in @OnClick and dispatches on the clicked view's
        // id.
        int viewId = view.getId();
        if (viewId == R.id.toolbar_back) {
            onBackPressed();
        } else if (viewId == R.id.user_set_mobile_layout) {
            // userBindType 2 opens the bind screen from the mobile row; the email row passes 3.
            Intent intent = new Intent(this, UserMobileEmailActivity.class);
            intent.putExtra("userBindType", 2);
            startActivity(intent);
        } else if (viewId == R.id.user_set_email_layout) {
            Intent intent = new Intent(this, UserMobileEmailActivity.class);
            intent.putExtra("userBindType", 3);
            startActivity(intent);
        } else if (viewId == R.id.user_set_pwd_layout) {
            Intent intent = new Intent(this, ModifyPwdActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.user_set_clear_cache_layout) {
            // Clearing runs only after the user confirms. The progress indicator stays up until
            // the subscriber's success or error callback dismisses it.
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title(R.string.clear_cache)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            showProgress();
                            // The cleanup calls run in doOnSubscribe on the subscribing thread.
                            // The two directory deletions move their work onto new threads and are
                            // not awaited, so the size label is refreshed right after the image
                            // memory cache is cleared.
                            Observable.just("clearData")
                                    .doOnSubscribe(new Action0() {
                                        @Override
                                        public void call() {
                                            clearCloudCache();
                                            clearLiteOSVideoCache();
                                            ImageLoaderManager.getInstance().clearMemory(UserSettingActivity.this);
                                        }
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<String>() {
                                        @Override
                                        public void call(String s) {
                                            tvClearCache.setText(ImageLoaderManager.getInstance().getCacheSize(UserSettingActivity.this));
                                            dismissProgress();
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            Logger.e(throwable.toString());
                                            dismissProgress();
                                        }
                                    });

                        }
                    }).build();
            // A dialog is not shown for an activity that is already finishing, because its window
            // is being torn down.
            if (!isFinishing())
                dialog.show();
        } else if (view.getId() == R.id.user_set_logout_tv) {
            // Without a network, logout stops here with an error code before any dialog opens.
            if (!NetworkUtils.isNetworkAvailable()) {
                showErrorCode(785);
                return;
            }
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title(R.string.exit_login)
                    .content(R.string.is_exit_login)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            showProgress();
                            // Both socket flags are set to true before the request is sent. The
                            // logout message for the current username is then sent, and logout()
                            // runs at once without waiting for a reply event.
                            SocketService.running = true;
                            AppContext.getInstance().setCloseSocketService(true);
                            ApiSocketClient.getInstance().sendData(MessageBuilder.buildLogoutRequest(UserConfig.getCurrentUsername()));
                            logout();
                        }
                    }).build();
            if (!isFinishing()) {
                dialog.show();
            }
        } else if (viewId == R.id.user_set_multi_lingual) {
            Intent intent = new Intent(this, UserMultiLingualActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.user_cancellation_account) {
            Intent intent = new Intent(this, CancelAccountActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Deletes the cloud storage cache directory under the storage root on a new thread. An
     * IOException from the delete is logged and does not reach the error callback.
     */
    private void clearCloudCache() {
        Observable.just(1)
                .observeOn(Schedulers.newThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        String videoPath = AppHelper.getStorageRoot(UserSettingActivity.this,
                                AppContext.getInstance().getConfig().getCloudStorageCacheDirectory());
                        try {
                            FileLogger.deleteDirectory(new File(videoPath));
                        } catch (IOException e) {
                            e.printStackTrace();
                            Logger.e(e, "UserSettingActivity--clearCloudCache:");
                        }


                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable, "UserSettingActivity--clearCloudCache:");

                    }
                });
    }

    /**
     * Same as clearCloudCache, but for the short video directory from the app config.
     */
    private void clearLiteOSVideoCache() {
        Observable.just(1)
                .observeOn(Schedulers.newThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        String videoPath = AppHelper.getStorageRoot(UserSettingActivity.this,
                                AppContext.getInstance().getConfig().getShortVideoDirectory());
                        try {
                            FileLogger.deleteDirectory(new File(videoPath));
                        } catch (IOException e) {
                            e.printStackTrace();
                            Logger.e(e, "UserSettingActivity--clearLiteOSVideoCache:");
                        }


                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable, "UserSettingActivity--clearLiteOSVideoCache:");

                    }
                });
    }


    /**
     * Handles logout result events. Success runs the same logout() as the dialog path. Failure
     * dismisses the progress indicator and shows a toast that joins the exit-login and failure
     * strings. Both handlers return early once the activity is finishing.
     */
    private void subscribeLogoutEvents() {
        rxManager.on("EVENT_INTEGER_$_LOGOUT_SUCCESS",
                new Action1<Integer>() {
                    @Override
                    public void call(Integer errorCode) {
                        if (isFinishing()) return;
                        Logger.d((Object) "############log out#################");
                        logout();
                    }
                });

        rxManager.on("EVENT_INTEGER_$_LOGOUT_FAILED",
                new Action1<Integer>() {
                    @Override
                    public void call(Integer errorCode) {
                        if (isFinishing()) return;
                        dismissProgress();
                        showToast(getString(R.string.exit_login)
                                .concat(getString(R.string.fail_desc)));
                    }
                });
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
        // Dismisses any open progress indicator before teardown, then drops the switch listeners.
        dismissProgress();
        super.onDestroy();
        hwDecodeListener = null;
        suspensionListener = null;
    }

    /**
     * Ends the session locally in this order: unsubscribes push, resets the credential and notice
     * preferences, clears the backup camera, requests the login screen and finishes the tracked
     * activities.
     */
    private void logout() {
        dismissProgress();

        // Devices with Google services unsubscribe their FCM topics, and all others unregister
        // MiPush, so only one push provider is touched per logout.
        if (UserConfig.isGoogleServiceSupported()) {
            FcmTopicManager.getInstance().unsetAllTopic(this);
        } else {
            unregisterMiPush();
        }

        // The saved password is blanked unless remember-password is on. The logout flag and both
        // message notice flags are written in every case.
        if (!UserPreferences.isRememberPassword()) {
            PreferenceUtils.putString(AppContext.getAppContext(), "Password", "");
        }
        PreferenceUtils.putBoolean(AppContext.getAppContext(), "logout", true);
        PreferenceUtils.putBoolean(AppContext.getAppContext(), "user_msg_notice", false);
        PreferenceUtils.putBoolean(AppContext.getAppContext(), "user_msg_person", false);
        AppContext.getInstance().setBackupCamera((Camera) null);
        // The login screen is requested before the tracked activities are finished.
        ARouter.getInstance().build("/login/Login").navigation();
        AppManager.getInstance().finishAllActivities();
        // login_way defaults to 2 when unset. Value 3 clears the stored QQ ids and revokes QQ
        // authorization. Value 4 clears the stored code and WeChat openid and revokes WeChat
        // authorization. Any other value leaves third-party data alone.
        switch (PreferenceUtils.getIntOrDefault(AppContext.getAppContext(), "login_way", 2)) {
            case 3:
                PreferenceUtils.putString(AppContext.getAppContext(), "qq_openid", "");
                PreferenceUtils.putString(AppContext.getAppContext(), "qq_unionid", "");
                UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, umAuthListener);
                break;
            case 4:
                PreferenceUtils.putString(AppContext.getAppContext(), "code", "");
                PreferenceUtils.putString(AppContext.getAppContext(), "wx_openid", "");
                UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            default:

                break;
        }
    }

    /**
     * Passed to deleteOauth. Every callback is empty, so the results of the revocation are
     * ignored.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };


    /**
     * Acts only when MiPush holds a registration id. It removes the username alias and all topics,
     * then disables push.
     */
    private void unregisterMiPush() {
        if (!TextUtils.isEmpty(MiPushManager.getInstance().getRegId(this))) {
            MiPushManager.getInstance().unsetAlias(this, UserConfig.getCurrentUsername());
            MiPushManager.getInstance().unsetAllTopic(this);
            MiPushManager.getInstance().disablePush(this);
        }
    }
}
