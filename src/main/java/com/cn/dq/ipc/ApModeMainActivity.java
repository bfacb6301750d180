/*
 * Hosts the access-point mode home screen: a bottom tab bar bound to a view pager that holds a
 * camera fragment followed by the photo and video fragments. On creation the activity registers
 * itself with AppManager. On each start it subscribes to the finish-all event and copies the
 * Boolean that TuTkClient.initSdk emits into AppContext.debugFlag. After the views are built it
 * requests storage and audio permissions, and a read-storage grant clears the video and photo
 * directories. Back must be pressed twice within two seconds to finish, and destruction calls
 * logout on the AppContext instance.
 */
package com.cn.dq.ipc;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import b.c.b_2;
import b.k;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.tutk.TuTkClient;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.common.widget.bnvex.BottomNavigationViewEx;
import com.callatro.lib.common.widget.bnvex.LazyNoSwipeViewPager;
import com.callatro.lib.common.widget.bnvex.TabBarPagerAdapter;
import com.callatro.lib.push.R;
import com.callatro.module.ipc.ui.fragment.CameraApModeFragment;
import com.callatro.module.user.photo.PhotoFragment;
import com.callatro.module.user.photo.VideoFragment;
import com.f.a.f;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/APModeHomeActivity")
public class ApModeMainActivity extends BaseActivity {

    /**
     * Set in initViews, given the adapter there, and only then passed to the tab bar's
     * setupWithViewPager.
     */
    LazyNoSwipeViewPager viewPager;

    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    private long lastBackPressed;

    @Override
    protected int getLayoutId2() {
        return R.layout.common_activity_main;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        BottomNavigationViewEx bnve = findViewById(R.id.tabhost);
        viewPager = findViewById(R.id.realtabcontent);
        bnve.inflateMenu(com.callatro.smartcam.R.menu.ap_mode_tab);
        // use lazy viewpager-----------
        List<Fragment> fragments = new ArrayList<>(2);
        fragments.add(new CameraApModeFragment());
        fragments.add(new PhotoFragment());
        fragments.add(new VideoFragment());
        bnve.enableAnimation(true);
        bnve.enableShiftingMode(false);
        bnve.enableItemShiftingMode(false);
        // The adapter receives the fragments in the order camera, photos, videos.
        TabBarPagerAdapter adapter = new TabBarPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // use lazy viewpager-----------
        bnve.setupWithViewPager(viewPager);
        // Permissions are requested last, after the tabs and pages exist.
        requestStoragePermissions();
    }

    private void requestStoragePermissions() {
        com.h.a.b_2 request = new com.h.a.b_2(this);
        // Requests write storage, read storage and record audio together. handlePermission
        // switches on the result's a field, matched against the permission names, and uses its b
        // field as the condition for the granted branch.
        request.b("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO")
                .b(new b_2<com.h.a.a_2>() {

                    @Override
                    public void call(com.h.a.a_2 permissionResult) {
                        handlePermission(permissionResult);
                    }

                    public void handlePermission(com.h.a.a_2 permissionResult) {
                        switch (permissionResult.a) {
                            case "android.permission.WRITE_EXTERNAL_STORAGE":
                                if (permissionResult.b) {
                                    f.a((Object) "write_external_storage has granted");
                                } else {
                                    f.a((Object) "write_external_storage not granted");
                                }
                                break;
                            case "android.permission.READ_EXTERNAL_STORAGE":
                                if (permissionResult.b) {
                                    f.a((Object) "read_external_storage has granted");
                                    // Only a read-storage grant clears the video and photo
                                    // directories. A denial, or the other two permissions, leave
                                    // those files alone.
                                    FileLogger.deleteFile(AppContext.getInstance().getConfig().getVideoDirectory(), ApModeMainActivity.this);
                                    FileLogger.deleteFile(AppContext.getInstance().getConfig().getPhotoDirectory(), ApModeMainActivity.this);
                                } else {
                                    f.a((Object) "read_external_storage not granted");
                                }
                                break;
                            case "android.permission.RECORD_AUDIO":
                                if (permissionResult.b) {
                                    f.a((Object) "record_audio has granted");
                                } else {
                                    f.a((Object) "record_audio not granted");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with AppManager lets finishAllExceptSimpleName and finishActivity act on
        // this activity later.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart, so the subscription is made again on each start. The handler
        // returns early while this activity is finishing; otherwise it asks AppManager to finish
        // all activities except those with this class's simple name.
        rxManager.on("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", new b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                handleFinishAll(integer);
            }

            public void handleFinishAll(Integer integer) {
                if (isFinishing()) {
                    return;
                }
                f.c("MainActivity--EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN -- ");
                AppManager.getInstance().finishAllExceptSimpleName(ApModeMainActivity.class.getSimpleName());
            }
        });

        // Only onNext has an effect: the emitted Boolean becomes AppContext.debugFlag. onError and
        // onCompleted do nothing.
        TuTkClient.getInstance().initSdk()
                .b(new k<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        handleDebugFlag(aBoolean);
                    }

                    public void handleDebugFlag(Boolean aBoolean) {
                        AppContext.debugFlag = aBoolean;
                    }
                });
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        f.c("ApModeMainActivity onDestroy");
        AppContext.getInstance().logout();
    }

    private void handleBackPress() {
        // Example: a press at 10000 ms with lastBackPressed 0 gives 10000 > 2000, so the toast
        // shows and 10000 is stored. A second press at 11500 gives 1500 and finishes the activity,
        // while one at 12500 gives 2500 and shows the toast again.
        if (System.currentTimeMillis() - lastBackPressed > 2000) {
            showErrorToast(R.string.press_back_twice_to_exit_app);
            lastBackPressed = System.currentTimeMillis();
        } else {
            AppManager.getInstance().finishActivity(this);
        }
    }
}
