/*
 * Main screen for normal mode: four bottom tabs (cameras, messages, cloud storage, user) over the
 * view pager that BaseMainActivity provides. initData subscribes the user to push topics through
 * FCM or MiPush, depending on Google service support. It then forwards a launch intent whose
 * action names the alarm picture, user message or doorbell screen. The activity also listens for
 * the finish-all and unset-topic events and clears the media and cache directories once storage
 * permission is ready. On destruction it stops every camera connection and shuts the connect
 * thread pool before the base teardown runs.
 */
package com.cn.dq.ipc;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.text.TextUtils;
import android.view.MenuItem;

import b.c.b_2;
import b.e_2;
import b.g.a_2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseMainActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.common.widget.bnvex.TabBarPagerAdapter;
import com.callatro.lib.push.fcm.FcmTopicManager;
import com.callatro.lib.push.mipush.MiPushManager;
import com.callatro.module.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraDoorbellActivity;
import com.callatro.module.ipc.ui.fragment.CameraCloudStorageListFragment;
import com.callatro.module.ipc.ui.fragment.CameraListFragment;
import com.callatro.module.ipc.ui.fragment.CamerasFragment;
import com.callatro.module.message.MsgTabFragment;
import com.callatro.module.user.UserMainFragment;
import com.callatro.module.user.UserMessageActivity;
import com.callatro.smartcam.R;
import com.f.a.f;

@Route(path = "/app/MainActivity")
public class MainActivity extends BaseMainActivity {

    @Override
    protected void initViews() {
        // pictureMode is static on CameraListFragment, and it is set before setupTabs creates the
        // fragments.
        CameraListFragment.pictureMode = 1;
        setupTabs();
    }

    @Override
    protected void initData() {
        super.initData();
        setupPush();
        String action = getIntent().getAction();
        // Only these three actions are routed. Any other action, or none, leaves the user on this
        // screen.
        if (null != action && ("OPEN_ALARM_PIC".equals(action)
                || "OPEN_USER_MESSAGE".equals(action)
                || "OPEN_DOORBELL".equals(action))) {
            Bundle bundle = getIntent().getExtras();
            // Without extras nothing is started, even for a matching action.
            if (null == bundle) {
                return;
            }
            // Preset to the alarm picture screen and replaced per action by the switch. Its
            // default branch never runs, because only the three actions get this far.
            Intent intent = new Intent(this, CameraAlarmPicActivity.class);
            switch (action) {
                case "OPEN_ALARM_PIC":
                    intent = new Intent(this, CameraAlarmPicActivity.class);
                    break;
                case "OPEN_USER_MESSAGE":
                    intent = new Intent(this, UserMessageActivity.class);
                    break;
                case "OPEN_DOORBELL":
                    intent = new Intent(this, CameraDoorbellActivity.class);
                    break;
                default:
                    break;
            }
            // NEW_TASK with CLEAR_TOP closes activities above an existing instance of the target.
            // The action and extras are copied so the target sees the same request this activity
            // received.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(action);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void setupPush() {
        // With Google services, FCM is subscribed to the current username and the notice key, and
        // MiPush is disabled. Without them, MiPush is enabled and given its alias and the
        // notice-key topic, and every FCM topic is unset.
        if (UserConfig.isGoogleServiceSupported()) {
            FcmTopicManager.getInstance().setTopic(this, UserConfig.getCurrentUsername());
            f.a("FcmPush").a((Object) ("subscribe FcmPush ：" + UserConfig.getCurrentUsername()));
            FcmTopicManager.getInstance().setTopic(this, UserConfig.getNoticeKey(this));
            MiPushManager.getInstance().disablePush(this);
        } else {
            MiPushManager.getInstance().enablePush(this);
            setupAlias();
            MiPushManager.getInstance().setTopic(this, UserConfig.getNoticeKey(this));

            // unsetTopic
            FcmTopicManager.getInstance().unsetAllTopic(this);
        }

        // Whichever provider is used, one language topic is unset on both services: notice_en when
        // DeviceUtil reports the language unsupported, notice_zh otherwise.
        if (DeviceUtil.isLanguageUnsupported()) {
            MiPushManager.getInstance().unsetTopic(this, "notice_en");
            FcmTopicManager.getInstance().unsetTopic(this, "notice_en");

        } else {
            MiPushManager.getInstance().unsetTopic(this, "notice_zh");
            FcmTopicManager.getInstance().unsetTopic(this, "notice_zh");
        }
    }

    private void setupAlias() {
        // The alias is set only when MiPush reports a non-empty registration id; without one, no
        // alias is set here.
        if (!TextUtils.isEmpty(MiPushManager.getInstance().getRegId(this))) {
            MiPushManager.getInstance().setAlias(this, UserConfig.getCurrentUsername());
        }
    }

    @Override
    protected void registerEventHandlers() {
        super.registerEventHandlers();
        // listen 收到消息后finish除了主页外的所有activity
        rxManager.on("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN",
                new b_2<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        handleFinishAll(integer);
                    }

                    public void handleFinishAll(Integer integer) {
                        if (isFinishing()) {
                            return;
                        }
                        f.c("MainActivity--EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN -- ");
                        AppManager.getInstance().finishAllExceptSimpleName(MainActivity.class.getSimpleName());
                    }
                });
        // The topic carried by the event is removed from FCM when Google services are supported,
        // and otherwise from MiPush using the application context. FCM is called with a null
        // context.
        rxManager.on("EVENT_STRING_$_CAMERA_SOCKET_RESET_UNSET_TOPIC", new b_2<String>() {
            @Override
            public void call(final String topic) {
                handleUnsetTopic(topic);
            }

            public void handleUnsetTopic(final String topic) {
                if (UserConfig.isGoogleServiceSupported()) {
                    FcmTopicManager.getInstance().unsetTopic(null, topic);
                } else {
                    MiPushManager.getInstance().unsetTopic(AppContext.getAppContext(), topic);
                }
            }
        });
    }

    @Override
    protected void onStoragePermissionReady() {
        // appConfig is final so the anonymous callbacks below can read it.
        final AppConfig appConfig = AppContext.getInstance().getConfig();
        f.a((Object) "read_external_storage has granted");
        // These deletions run on the calling thread. The log directory is passed again to
        // deleteFileWithContext in the success callback, followed by the cache strategies of the
        // cloud-storage and short-video caches. Errors are only logged.
        FileLogger.deleteFile(appConfig.getVideoDirectory(), this);
        FileLogger.deleteFile(appConfig.getPhotoDirectory(), this);
        FileLogger.deleteFile(appConfig.getIrDirectory(), this);
        FileLogger.deleteFile(appConfig.getCloudStorageDirectory(), this);
        FileLogger.deleteFile(appConfig.getCloudStorageCacheDirectory(), this);
        FileLogger.deleteFile(appConfig.getLogDirectory(), this);
        FileLogger.deleteFile(appConfig.getShortVideoDirectory(), this);
        FileLogger.deleteFile(appConfig.getNewsDirectory(), this);
        e_2.a(Integer.valueOf(1)).a(a_2.d())
                .a(new b_2<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        handleDeleteDone(integer);
                    }

                    public void handleDeleteDone(Integer integer) {
                        FileLogger.deleteFileWithContext(MainActivity.this, appConfig.getLogDirectory());
                        checkStorageCacheStrategy();
                        checkStorageCacheStrategyAlt();
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        f.a(throwable, "MainActivity--preDeleteFile：");
                    }
                });
    }

    private void setupTabs() {
        // The menu is inflated before the fragments are added. The fragments go to the adapter in
        // the order cameras, messages, cloud storage, user.
        mTabHost.inflateMenu(R.menu.normal_mode_tab);
        fragments.add(new CamerasFragment());
        fragments.add(new MsgTabFragment());
        fragments.add(new CameraCloudStorageListFragment());
        fragments.add(new UserMainFragment());
        mTabHost.enableAnimation(true);
        mTabHost.enableShiftingMode(false);
        mTabHost.enableItemShiftingMode(false);
        // A null tint list makes BottomNavigationView draw the item icons in their own colors
        // instead of tinting them.
        mTabHost.setItemIconTintList(null);
        setupTabIconPadding();
        // Reselecting the list tab posts the tab-reselected event with 0 on RxBus; reselecting any
        // other tab does nothing.
        mTabHost.setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(@NonNull MenuItem item) {
                if (item.getItemId() == R.id.list) {
                    RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_ON_TAB_RESELECTED_LIST", 0);
                }
            }
        });
        TabBarPagerAdapter adapter = new TabBarPagerAdapter(getSupportFragmentManager(), fragments);
        realtabcontent.setAdapter(adapter);
        // setupWithViewPager is called only after the pager has its adapter.
        mTabHost.setupWithViewPager(realtabcontent);
    }

    @Override
    protected void onDestroy() {
        // Camera connections are stopped first and the connect thread pool shut down next, both
        // before super.onDestroy runs.
        AppContext.getCameraCache().stopAllConnections();
        AppContext.getCameraCache().shutdownConnectThreadPool();
        super.onDestroy();
    }
}
