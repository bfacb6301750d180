/*
 * Main screen for a test-account session. It ties a bottom navigation bar to a view pager of four
 * tab fragments and asks for storage and audio permissions once the views exist. It registers
 * itself with AppManager in onCreate and, in onStart, listens for the finish-all bus event, which
 * closes everything else. It hides the tab host in landscape and needs two back presses within
 * 2000 ms to close. On destroy it stops the socket service and all camera connections, then logs
 * out.
 */
package com.cn.dq.ipc;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.service.SocketService;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.common.widget.bnvex.BottomNavigationViewEx;
import com.callatro.lib.common.widget.bnvex.LazyNoSwipeViewPager;
import com.callatro.lib.common.widget.bnvex.TabBarPagerAdapter;
import com.callatro.lib.push.R;
import com.callatro.module.ipc.ui.fragment.CameraListFragment;
import com.callatro.module.ipc.ui.fragment.CamerasFragment;
import com.callatro.module.message.MsgTabFragment;
import com.callatro.module.user.photo.PhotoFragment;
import com.callatro.module.user.photo.VideoFragment;
import com.f.a.f;
import b.c.b_2;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/TestAccountMainActivity")
public class TestAccountMainActivity extends BaseActivity {


    /**
     * Found with findViewById in initViews rather than bound, unlike tabHostLayout, which the
     * binding class fills.
     */
    LazyNoSwipeViewPager viewPager;

    @BindView(R.id.tabHostLayout)
    FrameLayout tabHostLayout;

    private BottomNavigationViewEx bottomNav;

    /**
     * Starts at 0, so the first back press always shows the toast, because the current time minus
     * 0 exceeds 2000.
     */
    private long lastBackPressTime = 0;

    @Override
    protected int getLayoutId2() {
        return R.layout.common_activity_main;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // Static field, so the value 1 reaches every CameraListFragment instance, not only ones
        // created here.
        CameraListFragment.pictureMode = 1;
        bottomNav = (BottomNavigationViewEx) findViewById(R.id.tabhost);
        viewPager = (LazyNoSwipeViewPager) findViewById(R.id.realtabcontent);
        bottomNav.inflateMenu(com.callatro.smartcam.R.menu.test_account_tab);
        // Pages in tab order: cameras, messages, photos, videos.
        List<Fragment> fragments = new ArrayList<>(3);
        fragments.add(new CamerasFragment());
        fragments.add(new MsgTabFragment());
        fragments.add(new PhotoFragment());
        fragments.add(new VideoFragment());

        bottomNav.enableAnimation(true);
        bottomNav.enableShiftingMode(false);
        bottomNav.enableItemShiftingMode(false);
        TabBarPagerAdapter adapter = new TabBarPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        bottomNav.setupWithViewPager(viewPager);
        requestPermissions();
    }

    private void requestPermissions() {
        // Requests three permissions; the callback switches on permission.a against their names,
        // and permission.b picks the branch.
        new com.h.a.b_2(this)
                .b(   
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO
                ).b(new b_2<com.h.a.a_2>() {
            @Override
            public void call(com.h.a.a_2 permission) {
                switch (permission.a) {
                    case Manifest.permission
                            .WRITE_EXTERNAL_STORAGE:
                        if (permission.b) {
                            f.a((Object) "write_external_storage has granted");
                        } else {
                            f.a((Object) "write_external_storage not granted");
                        }
                        break;
                    case Manifest.permission
                            .READ_EXTERNAL_STORAGE:
                        if (permission.b) {
                            f.a((Object) "read_external_storage has granted");
                            // Only a read-storage grant sets up FileLogger, for both the photo and
                            // the video directory; a denial leaves both unset.
                            FileLogger.init(AppContext.getInstance().getConfig().getPhotoDirectory(), TestAccountMainActivity.this);
                            FileLogger.init(AppContext.getInstance().getConfig().getVideoDirectory(), TestAccountMainActivity.this);
                        } else {
                            f.a((Object) "read_external_storage not granted");
                        }
                        break;
                    case Manifest.permission
                            .RECORD_AUDIO:
                        if (permission.b) {
                            f.a((Object) "record_audio has granted");
                        } else {
                            f.a((Object) "record_audio not granted");
                        }
                        break;
                    default:
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that AppManager's finish calls, used below, can reach this activity.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every start; unless this activity is finishing, the handler closes all
        // activities except those with this class's simple name.
        rxManager.on("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", new b_2<Integer>() {
            @Override
            public void call(Integer backType) {
                if (isFinishing()) {
                    return;
                }
                f.c("MainActivity--EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN -- ");
                AppManager.getInstance().finishAllExceptSimpleName(TestAccountMainActivity.class.getSimpleName());
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // 2 and 1 match Configuration's landscape and portrait constants: landscape hides the
            // tab host and goes full screen, portrait restores both, and any other value changes
            // nothing.
            if (newConfig.orientation == 2) {
                tabHostLayout.setVisibility(View.GONE);
                DeviceUtil.setFullScreen(this, true);

            } else if (newConfig.orientation == 1) {
                tabHostLayout.setVisibility(View.VISIBLE);
                DeviceUtil.setFullScreen(this, false);
            }
        } catch (Exception e) {
            // The exception is printed and kept from leaving the callback.
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        f.c("TestAccountMainActivity MainActivity onDestroy");
        // Teardown order: close flag, stop service, stop all camera connections, shut down the
        // connect pool, log out.
        AppContext.getInstance().setCloseSocketService(true);
        //关闭service
        Intent intent = new Intent(this, SocketService.class);
        stopService(intent);
        AppContext.getCameraCache().stopAllConnections();
        AppContext.getCameraCache().shutdownConnectThreadPool();
        AppContext.getInstance().logout();
    }

    private void handleBackPress() {
        // E.g. last press at 0, press at 10000: 10000 > 2000 shows the toast and stores 10000; a
        // press at 11500 (1500) finishes, but one at 12500 (2500) shows the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showErrorToast(R.string.press_back_twice_to_exit_app);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Closes through AppManager instead of the default back handling.
            AppManager.getInstance().finishActivity(this);
        }
    }

}
