/*
 * Lets the user open a smart-lock page by drawing the gesture pattern saved for the current
 * username, then opens the page chosen by the launching intent's type extra. The pattern listener
 * checks each finished drawing against the stored bytes and calls updateState, whose CORRECT
 * branch calls openNextPage. A forgotten pattern is handled by logging out. The relogin dialog
 * sends a logout request and sets logoutSubscription, and both the logout-success event registered
 * in onStart and that subscription's callback lead to logout(). logout() clears stored
 * credentials, push registrations and the saved pattern, then returns to the login screen.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import b.c.b_2;
import b.e_2;
import b.l;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.base.UserPreferences;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.net.ApiSocketClient;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.SettingsStore;
import com.callatro.lib.common.widget.lockpattern.LockPatternUtil;
import com.callatro.lib.common.widget.lockpattern.LockPatternView;
import com.callatro.lib.push.fcm.FcmTopicManager;
import com.callatro.lib.push.mipush.MiPushManager;
import com.callatro.module.ipc.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 手势密码登录页面
 */

public class GestureLoginActivity extends BaseActivity {

    /**
     * Each state pairs the message text with its color resource; updateState applies both to
     * messageTv and picks the pattern display mode from the state.
     */
    private enum PatternState {
        DEFAULT(R.string.gesture_default, R.color.common_grey_a5a5a5),
        ERROR(R.string.gesture_error, R.color.common_red_f4333c),
        CORRECT(R.string.gesture_correct, R.color.common_grey_a5a5a5);

        private int labelRes;
        private int colorRes;

        private PatternState(int labelRes, int colorRes) {
            this.labelRes = labelRes;
            this.colorRes = colorRes;
        }
    }

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.lockPatternView)
    LockPatternView lockPatternView;
    @BindView(R.id.messageTv)
    TextView messageTv;
    @BindView(R.id.forgetGestureBtn)
    Button forgetGestureBtn;

    private int gestureType = 0; // 手势验证通过后要打开的页面类型: 1 临时密码生成页，2 临时密码页，3 远程开锁页
    private IpcLock ipcLock; // 相应的智能锁
    private byte[] gesturePassword; // 已保存的手势密码

    private SettingsStore store;

    /**
     * Null until the relogin dialog is confirmed; only showForgetPasswordDialog assigns it.
     */
    private l logoutSubscription = null; //登出超时

    /**
     * 解锁监听
     */
    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            // Cancels any clear scheduled by the 600 ms delay in the ERROR state, so a new drawing
            // is not wiped while it is being drawn.
            lockPatternView.cancelClearPattern();
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            // A null pattern is ignored, which leaves the view and the message unchanged.
            if (pattern != null) {
                if (LockPatternUtil.checkPattern(pattern, gesturePassword)) {
                    updateState(PatternState.CORRECT);
                } else {
                    updateState(PatternState.ERROR);
                }
            }
        }
    };

    /**
     * 登出时移除授权
     */
    private UMAuthListener authListener = new UMAuthListener() {
        // All four callbacks are empty, so the result of removing QQ or WeChat authorization in
        // logout is not acted on.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
        }
    };

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_gesture_login;
    }

    @Override
    protected void initData() {
        // The key joins "GesturePassword" with the current username, so each account has its own
        // pattern. It is read before the listener is set below, so no drawing is checked against
        // an unloaded value, and logout() removes the same key.
        store = SettingsStore.getInstance();
        //获取已设置的手势密码
        gesturePassword = store.getBytes("GesturePassword" + UserConfig.getCurrentUsername());

        //设置监听，震动
        lockPatternView.setOnPatternListener(patternListener);
        lockPatternView.setTactileFeedbackEnabled(true);

        // Starts with the default prompt and display before any drawing is made.
        updateState(PatternState.DEFAULT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将 Actitivy 压入Activity栈
        AppManager.getInstance().pushActivity(this);
        // Stored on the activity, but openNextPage case 2 reads the lock from AppContext again
        // rather than using this field.
        ipcLock = AppContext.getInstance().getIpcLock();
        // A missing extra gives 0, which matches no case in openNextPage.
        gestureType = getIntent().getIntExtra("smart_lock_gesture_type", 0);

        // toolbar_title is used right after super.onCreate, so the views must already be bound by
        // then or this line throws.
        toolbar_title.setText(getString(R.string.gesture_default));
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The logout listeners are registered on each start, keyed by event-name strings.
        registerLogoutEvents();
    }

    private void updateState(PatternState patternState) {
        messageTv.setText(patternState.labelRes);
        messageTv.setTextColor(ContextCompat.getColor(GestureLoginActivity.this, patternState.colorRes));

        switch (patternState) {
            case DEFAULT:
                this.lockPatternView.setPattern(LockPatternView.DISPLAY_DEFAULT);
                break;
            case ERROR:
                this.lockPatternView.setPattern(LockPatternView.DISPLAY_ERROR);
                // The error display stays for 600 ms before the view clears itself; onPatternStart
                // cancels this if the user starts drawing sooner.
                this.lockPatternView.clearPatternDelayed(600L);
                break;
            case CORRECT:
                this.lockPatternView.setPattern(LockPatternView.DISPLAY_DEFAULT);
                // Only this state leaves the page; openNextPage starts the target and then
                // finishes this activity.
                openNextPage();
                break;
        }
    }

    private void openNextPage() {
        Intent intent = new Intent();
        // gestureType 1 goes to the temp password creation page, 3 goes to remote unlock, and 2
        // depends on the stored lock's temp password.
        switch (gestureType) {
            case 1: // 手势登录--启动智能锁的临时密码生成页面
                intent.setClass(GestureLoginActivity.this, IpcLockCreateTempPwdActivity.class);
                break;
            case 2: // 手势登录 -- 到临时密码页面
                //判断启动临时密码页面还是临时密码生成页面
                IpcLock smartLock = AppContext.getInstance().getIpcLock();
                // A lock whose uid is the literal "SmartLock" shows the common error with code -1
                // and returns early, so no page opens and this activity stays open.
                if (smartLock.getUid().equals("SmartLock")) {
                    showToast(String.format(getString(R.string.common_error_with_code), -1));
                    return;
                } else {
                    IpcLock ipcLock = DBHelper.getInstance().getSmartLockByUid(smartLock.getUid());
                    // Example: a lock found in the database with a non-empty temp password opens
                    // the temp password page; a lock not found, or one with an empty temp
                    // password, opens the creation page.
                    if (ipcLock != null && !TextUtils.isEmpty(ipcLock.getTempPwd())) {
                        intent.setClass(GestureLoginActivity.this, IpcLockTempPwdActivity.class); // 如果临时密码已经存在，则直接跳转到临时密码页
                    } else {
                        intent.setClass(GestureLoginActivity.this, IpcLockCreateTempPwdActivity.class); // 如果临时密码不存在，则跳转到生成页
                    }
                }
                break;
            case 3: //启动远程开锁界面
                intent.setClass(GestureLoginActivity.this, IpcLockRemoteUnlockActivity.class);
                break;
        }
        startActivity(intent);
        // Finishing through AppManager also drops this activity from the stack it was pushed onto
        // in onCreate.
        AppManager.getInstance().finishActivityByClass(GestureLoginActivity.class);
    }

    @OnClick({R.id.toolbar_back, R.id.forgetGestureBtn})
    public void UIClick(View view) {
        // Both ids reach here through the debounced listeners set by the view binding.
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            this.onBackPressed();
        } else if (id == R.id.forgetGestureBtn) {
            showForgetPasswordDialog();  //显示忘记重新登录框
        }
    }

    private void registerLogoutEvents() {
        rxManager.on("EVENT_INTEGER_$_LOGOUT_SUCCESS", new b_2() {
            @Override
            public void call(Object event) {
                handleLogoutSuccess((Integer) event);
            }

            public void handleLogoutSuccess(Integer event) {
                // Events arriving while the activity is finishing are ignored, so this path does
                // not log out from a page that is closing.
                if (isFinishing()) {
                    return;
                }
                com.f.a.f.a((Object) "############log out#################");
                // Hands over logoutSubscription before logging out; it is null if the relogin
                // dialog was never confirmed.
                addSubscription(logoutSubscription);
                logout();
            }
        });
        rxManager.on("EVENT_INTEGER_$_LOGOUT_FAILED", new b_2() {
            @Override
            public void call(Object event) {
                handleLogoutFailure((Integer) event);
            }

            public void handleLogoutFailure(Integer event) {
                if (isFinishing()) {
                    return;
                }
                // Hides the progress shown when relogin was confirmed and reports the failure,
                // leaving the user on this page.
                dismissProgress();
                //注销失败
                showToast(getString(R.string.exit_login).concat(getString(R.string.fail_desc)));
            }
        });
    }

    /**
     * 显示重新登录提示框
     */
    private void showForgetPasswordDialog() {
        // With no network the relogin cannot be sent, so error code 785 is shown and no dialog
        // opens.
        if (!NetworkUtils.isNetworkAvailable()) {
            showErrorCode(785);
            return;
        }
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.gesture_forget_relogin))
                .positiveText(getString(R.string.relogin))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The progress indicator stays visible until logout() or the failure
                        // handler dismisses it.
                        showProgress();
                        //发送退出登录命令
                        ApiSocketClient.getInstance().sendData(MessageBuilder.buildLogoutRequest(UserConfig.getCurrentUsername()));
                        //启动 logoutTimer
                        logoutSubscription = e_2.a(5656L, TimeUnit.MILLISECONDS)
                                .b(new b_2() {
                                    @Override
                                    public void call(Object event) {
                                        onLogoutTimeout((Long) event);
                                    }

                                    // Calls logout() without waiting for the success event, so
                                    // logout can complete with no server reply; if the success
                                    // event also arrives, logout() may run from both paths.
                                    public void onLogoutTimeout(Long event) {
                                        com.f.a.f.a((Object) "############ log out from logoutTimer #################");
                                        logout();
                                    }
                                });
                    }
                }).build();

        // No dialog is shown once the activity is finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Dismissed first because both callers arrive with the progress from the relogin dialog
        // still showing.
        dismissProgress();

        e_2.a(1)
                .a(b.g.a_2.d())
                .d(new b.c.e() {
                    @Override
                    public Object call(Object event) {
                        return clearTempPwd((Integer) event);
                    }

                    // Clears smart-lock temp passwords through DBHelper, the same records
                    // openNextPage case 2 checks; it returns 1 whatever the outcome.
                    public Integer clearTempPwd(Integer event) {
                        DBHelper.getInstance().clearSmartLockTempPwd();
                        return 1;
                    }
                })
                .a(b.a.b.a_2.a())
                .b(new b_2() {
                    @Override
                    public void call(Object event) {
                        handleLogoutResult((Integer) event);
                    }

                    // Undoes per-user state in order: the saved pattern, push subscriptions, and
                    // the password unless it is remembered. It then marks the user as logged out
                    // and clears the camera backup before opening the login route.
                    public void handleLogoutResult(Integer event) {
                        //清除手势密码
                        store.remove("GesturePassword" + UserConfig.getCurrentUsername());
                        //FCM去订阅关键字
                        if (UserConfig.isGoogleServiceSupported()) {
                            // Devices with Google services drop their FCM topics; all other
                            // devices turn off MiPush instead.
                            FcmTopicManager.getInstance().unsetAllTopic(GestureLoginActivity.this);
                        } else {
                            disableMiPush();
                        }
                        //未记住密码时，清除密码
                        if (!UserPreferences.isRememberPassword()) {
                            // The saved password is overwritten with an empty string rather than
                            // removed.
                            PreferenceUtils.putString(AppContext.getAppContext(), "Password", "");
                        }
                        //更新登录状态
                        PreferenceUtils.putBoolean(AppContext.getAppContext(), "logout", true);
                        //清除 camera备份
                        AppContext.getInstance().setBackupCamera(null);

                        ARouter.getInstance().build("/login/Login").navigation();
                        // All tracked activities, including this one, are finished after the login
                        // route is requested.
                        AppManager.getInstance().finishAllActivities();

                        // login_way defaults to 2 when unset; only 3 and 4 clear the third-party
                        // ids and revoke QQ or WeChat authorization, and any other value does
                        // nothing more.
                        switch (PreferenceUtils.getIntOrDefault(AppContext.getAppContext(), "login_way", 2)) {
                            case 3:
                                PreferenceUtils.putString(AppContext.getAppContext(), "qq_openid", "");
                                PreferenceUtils.putString(AppContext.getAppContext(), "qq_unionid", "");
                                //移除授权登录
                                UMShareAPI.get(GestureLoginActivity.this).deleteOauth(GestureLoginActivity.this, SHARE_MEDIA.QQ, authListener);
                                break;

                            case 4:
                                PreferenceUtils.putString(AppContext.getAppContext(), "code", "");
                                PreferenceUtils.putString(AppContext.getAppContext(), "wx_openid", "");
                                //移除授权登录
                                UMShareAPI.get(GestureLoginActivity.this).deleteOauth(GestureLoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                                break;
                        }
                    }
                });
    }

    /**
     * 禁用小米推送
     */
    private void disableMiPush() {
        String miPushRegistrationId = MiPushManager.getInstance().getRegId(this);
        // An empty registration id skips all three MiPush calls.
        if (!TextUtils.isEmpty(miPushRegistrationId)) {
            MiPushManager.getInstance().unsetAlias(this, UserConfig.getCurrentUsername()); //退出账号时取消设置别名
            MiPushManager.getInstance().unsetAllTopic(this); //退出账号时取消所有订阅
            MiPushManager.getInstance().disablePush(this);//禁用推送
        }
    }

    @Override
    public void onBackPressed() {
        //将 Actitivy 从 Activity栈中移除
        AppManager.getInstance().finishActivityByClass(GestureLoginActivity.class);
        // AppManager removes this activity from its stack before the normal back handling finishes
        // it.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the same logoutSubscription as handleLogoutSuccess does; it is null unless
        // relogin was confirmed.
        addSubscription(logoutSubscription);
    }
}
