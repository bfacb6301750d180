/*
 * Hosts the app's tabbed main screen: a bottom navigation bar over a lazily loaded, non-swiping
 * pager whose fragments subclasses supply, plus the app-wide startup and shutdown work tied to
 * this screen. On creation it registers itself with AppManager and wires event-bus handlers. On
 * each start it checks the storage permission and may show the auto-start and account-binding
 * dialogs in turn. It also starts the socket service and refreshes the user tab's unread icon. On
 * destroy it stops every camera's IO thread, stops the socket service, logs out and unregisters
 * its broadcast receivers.
 */
package com.callatro.lib.common.base;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.callatro.lib.common.R;
import com.callatro.lib.common.R2;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.tutk.SessionState;
import com.callatro.lib.common.receiver.HeadsetPlugReceiver;
import com.callatro.lib.common.receiver.ScreenBroadcastReceiver;
import com.callatro.lib.common.service.SocketService;
import com.callatro.lib.common.utils.AppStateUtils;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.MonkeyHelper;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.permission.SettingsNavigator;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.common.utils.permission.PermissionCallback;
import com.callatro.lib.common.utils.permission.PermissionHelper;
import com.callatro.lib.common.utils.permission.PermissionReminderActivity;
import com.callatro.lib.common.widget.bnvex.BottomNavigationViewEx;
import com.callatro.lib.common.widget.bnvex.LazyNoSwipeViewPager;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * use a common activity to contain the fragments
 */
public abstract class BaseMainActivity extends BaseActivity implements PermissionCallback {
    /**
     * Starts at 0 so the first back press always counts as outside the two-second window.
     */
    private long lastBackPressTime = 0;
    /**
     * Filled by subclasses with one fragment per tab; its size is also used to find the last
     * (user) tab in the menu.
     */
    protected List<Fragment> fragments = new ArrayList<>(4);

    @BindView(R2.id.tabHostLayout)
    FrameLayout tabHostLayout;
    @BindView(R2.id.tabhost)
    protected BottomNavigationViewEx mTabHost;

    @BindView(R2.id.realtabcontent)
    protected LazyNoSwipeViewPager realtabcontent;

    private ScreenBroadcastReceiver screenReceiver;
    private HeadsetPlugReceiver headsetReceiver;
    private Subscription timerSubscription;

    @Override
    protected int getLayoutId2() {
        return R.layout.common_activity_main;
    }

    /**
     * Screen on/off/unlock go to one receiver. Wired headset plugging and Bluetooth ACL
     * connect/disconnect all go to the headset receiver, registered once per filter.
     */
    @Override
    protected void initData() {
        /**
         * register ScreenReceiver
         */
        screenReceiver = new ScreenBroadcastReceiver();
        IntentFilter screenReceiverFilter = new IntentFilter();
        screenReceiverFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenReceiverFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiverFilter.addAction(Intent.ACTION_USER_PRESENT);

        registerReceiver(screenReceiver, screenReceiverFilter);

        /**
         * register HeadsetReceiver
         */
        headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, headsetFilter);

        IntentFilter connectedFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        registerReceiver(headsetReceiver, connectedFilter);

        IntentFilter disconnectedFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(headsetReceiver, disconnectedFilter);

    }

    /**
     * Shows the binding reminder only for login ways 0, 1 and 2, and only when both the stored
     * email and mobile are empty; any other login way never shows it.
     */
    private void checkBindReminder() {
        int loginWays = UserConfig.getLoginWay();
        if (loginWays == 0 || loginWays == 1 ||
                loginWays == 2) {
            String email = PreferenceUtils.getStringOrDefault(AppContext.getAppContext(), "email", "");
            String mobile = PreferenceUtils.getStringOrDefault(AppContext.getAppContext(), "mobile", "");
            if (TextUtils.isEmpty(email) && TextUtils.isEmpty(mobile)) {
                showBindDialog();
            }
        }
    }

    /**
     * The email option always opens the bind screen with userBindType 3. The phone option is made
     * visible and opens it with type 2 only in the domestic region. Each option dismisses the
     * dialog before navigating, and navigation happens only if RouteHelper.openRoute allows the
     * route.
     */
    private void showBindDialog() {
        if (isFinishing()) return;
        final MaterialDialog dialog = new MaterialDialog.Builder(this).customView(R.layout.common_dialog_email_phone_bind_reminder, true)
                .build();
        View view = dialog.getCustomView();
        // Without the inflated custom view there are no buttons to wire, so the dialog is not
        // shown.
        if (view == null) return;
        final TextView bindEmail = (TextView) view.findViewById(R.id.bind_email);
        TextView setupLater = (TextView) view.findViewById(R.id.setup_later);

        RxView.clicks(bindEmail).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                dialog.dismiss();
                if (RouteHelper.openRoute("/user/UserMobileEmailActivity")) {
                    ARouter.getInstance().build("/user/UserMobileEmailActivity").withInt("userBindType", 3).navigation();
                }
            }
        });

        RxView.clicks(setupLater).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                dialog.dismiss();
            }
        });

        if (DeviceUtil.isDomesticRegion()) {
            final TextView bindPhone = (TextView) view.findViewById(R.id.bind_phone);
            RxView.visibility(bindPhone).call(true);
            RxView.clicks(bindPhone).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    dialog.dismiss();
                    if (RouteHelper.openRoute("/user/UserMobileEmailActivity")) {
                        ARouter.getInstance().build("/user/UserMobileEmailActivity").withInt("userBindType", 2).navigation();
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * The positive button opens system settings through SettingsNavigator. Dismissing the dialog
     * by either button chains into the account-binding reminder, so the two dialogs appear one
     * after the other.
     */
    private void showSelfStartDialog() {
        if (isFinishing()) return;
        final MaterialDialog selfStartDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.common_dialog_self_start, true)
                .positiveText(R.string.set_right_now).positiveColor(ContextCompat.getColor(this, R.color.common_red))
                .negativeText(R.string.not_set).negativeColor(ContextCompat.getColor(this, R.color.common_red))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        new SettingsNavigator(BaseMainActivity.this).openSettings();
                    }
                }).build();
        selfStartDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                checkBindReminder();
            }
        });
        selfStartDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If an earlier main activity is still alive, the AppManager flag is cleared before this
        // instance is pushed and the flag set again.
        Activity activity = AppManager.findActivity(BaseMainActivity.class);
        if (null != activity) {
            if (!activity.isFinishing()) {
                AppManager.getInstance().finishActivity(this);
                AppManager.getInstance().setFlagD(false);
            }
        }
        AppManager.getInstance().pushActivity(this);
        AppManager.getInstance().setFlagD(true);
        Logger.d("BaseMainActivity--onCreate--");
        // After a 10 second delay the shared network receiver is registered once; the registered
        // flag keeps later timer runs from registering it twice.
        timerSubscription = Observable.timer(10L, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (AppContext.getInstance().getNetworkReceiver() != null) {
                    if (!AppContext.getInstance().getNetworkReceiver().isRegistered()) {
                        AppContext.getInstance().getNetworkReceiver().register(getApplicationContext());
                        AppContext.getInstance().getNetworkReceiver().setRegistered(true);
                    }
                }
            }
        });
        registerEventHandlers();
    }

    /**
     * The first two handlers stay registered through rxManager.on. The camera upgrade handler goes
     * through onWithLifecycle bound to this activity. Each handler returns early once the activity
     * is finishing, except the upgrade handler, whose check is inside showUpgradeHint.
     */
    protected void registerEventHandlers() {
        rxManager.on("EVENT_INTEGER_$_START_SOCKET_SERVICE", new Action1<Integer>() {
            @Override
            public void call(Integer o) {
                if (isFinishing()) return;
                Logger.i("MainActivity--SocketService--onDestroy RxBus startMyself");
                startSocketService();
            }
        });

        rxManager.on("EVENT_INTEGER_$_DEVICE_SHARE_SUCCESS_BACK_LIST", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) return;
                Logger.i("BaseMainActivity-call:EVENT_INTEGER_$_DEVICE_SHARE_SUCCESS_BACK_LIST ");
                mTabHost.setCurrentItem(0);
            }
        });

        rxManager.onWithLifecycle("EVENT_STRING_$_CAMERA_UPGRADE_DOWNLOAD", new Action1<String>() {
            @Override
            public void call(String event) {
                // The payload is "mode&e&uid"; for example "10&e&ABC" gives mode 10 and uid "ABC".
                // A missing separator or a non-numeric mode throws here.
                String[] result = event.split("&e&");
                int mode = Integer.valueOf(result[0]);
                String uid = result[1];
                List<Camera> cameras = AppContext.getInstance().getCameraList();
                for (Camera camera : cameras) {
                    if (camera.getUid().equals(uid)) {
                        // Cameras whose master flag is 1 get no hint; every other camera with a
                        // matching uid gets one toast.
                        if (camera.getIsMaster() == 1) continue;
                        String cameraName = camera.getName();
                        Logger.d("MainActivity--mRxManager EVENT_STRING_$_CAMERA_UPGRADE_DOWNLOAD  cameraName = " + cameraName);
                        showUpgradeHint(mode, cameraName);
                    }
                }
            }
        }, BaseMainActivity.this);
    }

    private void showUpgradeHint(Integer o, String cameraName) {
        if (isFinishing()) return;
        int event = o;
        // status 10 gives the upgrade prompt
        if (event == 10) {
            showToast(cameraName.concat(" : ").concat(getString(R.string.fm_upgrade_hint)));
        }
    }

    /**
     * Without storage permission it only requests it and the result arrives through the
     * PermissionCallback methods. With permission it calls onGranted directly, so subclass storage
     * setup runs on every start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!PermissionHelper.getInstance().withActivity(this).isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionHelper.getInstance().withActivity(this).requestStoragePermissions(this);
        } else {
            onGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (DeviceUtil.checkVersionChanged()) {
                showSelfStartDialog();
            }
        }

        if (ActivityManager.isUserAMonkey()) {
            MonkeyHelper.start(AppContext.getAppContext());
        }

        // Clears any stop request from a previous stop so sessions may run again, and re-enables
        // auto connect before the socket service is started.
        SessionState.setStopRequested(false);

        AppHelper.setAutoConnect(true);
        updateUserTabIcon();
        startSocketService();
    }

    private void updateUserTabIcon() {
        boolean personMsgUnread = PreferenceUtils.getBoolean(AppContext.getAppContext(), "user_msg_person");
        boolean noticeMsgUnread = PreferenceUtils.getBoolean(AppContext.getAppContext(), "user_msg_notice");
        // Uses the last tab, so fragments must be filled before onStart; with 4 fragments this is
        // menu item 3. The unread icon shows when either the personal or the notice message flag
        // is true.
        MenuItem menuItem = mTabHost.getMenu().getItem(fragments.size() - 1);
        menuItem.setIcon(personMsgUnread || noticeMsgUnread ?
                R.drawable.common_tab_icon_user_unread_selector : R.drawable.common_tab_icon_user_selector);
    }


    /**
     * Assumes the navigation view's first child is its menu view; removing padding from each
     * item's large label keeps labels aligned under the icons.
     */
    public void setupTabIconPadding() {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) mTabHost.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
            View view = itemView.findViewById(R.id.largeLabel);
            if (view instanceof TextView) {
                view.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Starts the service only when AppStateUtils reports it is not running. From Android O on it
     * uses startForegroundService, as background starts are limited there.
     */
    private void startSocketService() {
        if (!AppStateUtils.isServiceRunning(UserConfig.serviceClassName)) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Logger.i("MainActivity-startSocketService: " + this);
                startForegroundService(new Intent(this, SocketService.class));
            } else {
                startService(new Intent(this, SocketService.class));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                tabHostLayout.setVisibility(View.GONE);
                DeviceUtil.setFullScreen(this, true);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                tabHostLayout.setVisibility(View.VISIBLE);
                DeviceUtil.setFullScreen(this, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * A press more than 2000 ms after the last one only shows the hint and records the time. For
     * example, presses at t and t+1500 finish the activity, while presses at t and t+2500 show the
     * hint twice.
     */
    private void handleBackPress() {
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            showErrorToast(R.string.press_back_twice_to_exit_app);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            AppManager.getInstance().finishActivity(BaseMainActivity.this);
            AppManager.getInstance().setFlagD(false);
        }
    }

    /**
     * The AppManager flag is cleared and the permission helper's activity reference is dropped
     * first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppManager.getInstance().setFlagD(false);
        PermissionHelper.getInstance().withActivity((Activity) null);

        if (ActivityManager.isUserAMonkey()) {
            MonkeyHelper.stop();
        }

        // stop the IO control thread of every camera
        List<Camera> cameras = AppContext.getInstance().getCameraList();
        if (!ListUtils.isNullOrEmpty(cameras)) {
            for (Camera camera : cameras) {
                camera.stopIOCtrlThread();
            }
        }

        Logger.i("MainActivity-onDestroy: " + this);
        // The close flag is set on AppContext before the socket service is stopped, then the user
        // is logged out.
        AppContext.getInstance().setCloseSocketService(true);
        stopService(new Intent(this, SocketService.class));
        AppContext.getInstance().logout();

        // A single unregisterReceiver call removes every filter registered for that receiver,
        // including the headset receiver's three registrations.
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }
        addSubscription(timerSubscription);
    }

    @Override
    public void onGranted(String permission) {
        Logger.d("read_external_storage has onRequestAllow");
        if (DeviceUtil.checkVersionChanged()) {
            showSelfStartDialog();
        }
        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Logger.d("read_external_storage has granted");
            onStoragePermissionReady();
        }
    }

    /**
     * Applies FileLogger's cache strategy to the cloud storage cache directory under the storage
     * root; an IOException is logged and otherwise ignored.
     */
    protected void checkStorageCacheStrategy() {
        String storagePath = AppHelper.getStorageRoot(this, AppContext.getInstance().getConfig().getCloudStorageCacheDirectory());
        try {
            FileLogger.applyCacheStrategy(storagePath);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(e, "MainActivity----- checkCloudCacheStrategy: ");
        }
    }

    /**
     * Same as checkStorageCacheStrategy, but for the short video directory.
     */
    protected void checkStorageCacheStrategyAlt() {
        String storagePath = AppHelper.getStorageRoot(this, AppContext.getInstance().getConfig().getShortVideoDirectory());
        try {
            FileLogger.applyCacheStrategy(storagePath);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(e, "MainActivity----- checkCloudCacheStrategy: ");
        }
    }

    /**
     * Called once storage permission is known to be granted, from onStart or from a later grant.
     */
    protected abstract void onStoragePermissionReady();

    @Override
    public void onShowRationale(String permission) {
        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AppManager.getInstance().finishActivity(BaseMainActivity.this);
            AppManager.getInstance().setFlagD(false);
        }
    }

    @Override
    public void onDenied(String permission) {
        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(BaseMainActivity.this, PermissionReminderActivity.class);
            intent.putExtra("permission_tag",Manifest.permission.WRITE_EXTERNAL_STORAGE);
            startActivity(intent);
        }
    }
}
