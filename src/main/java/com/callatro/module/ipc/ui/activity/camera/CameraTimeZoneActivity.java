/*
 * Shows the camera's time zone name and a live formatted clock, and lets the user open a
 * TimeZoneSetter to change the zone. initData starts a chain that refreshes the clock text.
 * onStart fills the zone name and subscribes to the set-timezone event, whose integer payload
 * decides which result toast appears. The IndexListener and CloudStatusCallback methods route
 * outside callbacks into the base-class progress, toast and subscribe helpers.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.e_2;
import b.l;

import b.c.b_2;
import b.c.e;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.cloudstorage.CloudStatusCallback;
import com.callatro.module.ipc.ui.TimeZoneSetter;
import com.f.a.f;

import java.util.concurrent.TimeUnit;

/**
 * <p>设置摄像头时区</p>
 */
public class CameraTimeZoneActivity extends BaseActivity implements IndexListener, CloudStatusCallback {
    /**
     * Filled by CameraTimeZoneActivity_ViewBinding and set to null by its unbind, which is why the
     * initData callback checks timeZone before use.
     */
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.time_zone_title)
    TextView timeZoneTitle;
    @BindView(R2.id.time_zone)
    TextView timeZone;
    @BindView(R2.id.set_timezone_btn)
    TextView setTimezoneBtn;
    private TimeZoneSetter timeZoneDialog;
    /**
     * Kept so onStop can pass the chain built in initData to addSubscription.
     */
    private l subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.getInstance().pushActivity(this);

    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_camera_timezone;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.set_Zone));

    }

    @Override
    protected void initData() {
        // Each emitted value is replaced by TimeUtils.getCurrentTime() and formatted into the
        // timeZone text; errors reach the second callback instead of the display.
        subscription = e_2.a(100L, 1000L, TimeUnit.MILLISECONDS).a(b.g.a_2.d()).d(new e<Long, Long>() {
            @Override
            public Long call(Long aLong) {
                return TimeUtils.getCurrentTime();
            }
        }).a(b.a.b.a_2.a()).a(new b.c.b_2<Long>() {
            @Override
            public void call(Long aLong) {
                // 防止Activity已销毁更新UI
                if (isFinishing()) return;
                // 更新时区
                if (timeZone != null) {
                    timeZone.setText(TimeUtils.formatTime(aLong).toString());
                }
            }
        }, new b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                f.a(throwable, "CameraTimeZoneActivity--initData");
            }
        });
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Read on every start, so the zone name reflects a change made while the screen was
        // stopped.
        timeZoneTitle.setText(TimeUtils.getTimeZone().getDisplayName());
        registerTimeZoneEvent();
    }

    private void registerTimeZoneEvent() {
        // 监听设置时区有反馈
        rxManager.on("EVENT_INTEGER_$_CAMERA_SET_TIMEZONE", new b_2<Integer>() {
            @Override
            public void call(final Integer result) {
                handleSetTimezoneResult(result);
            }

            public void handleSetTimezoneResult(final Integer result) {
                // 延迟显示提示框
                e_2.b(500L, TimeUnit.MILLISECONDS, b.a.b.a_2.a()).b(new b.c.b_2<Long>() {
                    @Override
                    public void call(Long aLong) {
                        showResultToast(aLong);
                    }

                    public void showResultToast(Long longValue) {
                        // 防止Activity已销毁更新UI
                        if (isFinishing()) return;

                        if (!dismissAndCheckTimeout(result)) {
                            if (result == 1) {
                                showErrorToast(R.string.set_success);
                            } else {
                                showErrorToast(R.string.set_failed);
                            }
                        }
                    }
                });
            }
        });
    }

    @OnClick({R2.id.toolbar_back, R2.id.set_timezone_btn})
    public void onClick(View view) {
        if (view.getId() == R.id.toolbar_back) {
            onBackPressed();
        } else if (view.getId() == R.id.set_timezone_btn) {
            // Any earlier TimeZoneSetter is destroyed before a new one is built, so only one is
            // referenced at a time; the activity is passed in as the IndexListener and
            // CloudStatusCallback.
            if (timeZoneDialog != null) {
                timeZoneDialog.destroy();
            }
            timeZoneDialog = new TimeZoneSetter(CameraTimeZoneActivity.this);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        addSubscription(subscription);
    }

    @Override
    protected void onDestroy() {
        if (timeZoneDialog != null) {
            timeZoneDialog.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onIndexSelected(int index) {
        // Index 1 posts -999 on the same event key the handler listens to; 500 ms later, unless
        // dismissAndCheckTimeout(-999) returns true, set_failed is shown because -999 is not 1.
        if (index == 1) {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_TIMEZONE", -999);
        }
    }

    @Override
    public void onShow() {
        showProgress();
    }

    @Override
    public void onRefresh() {
        dismissProgress();
    }

    /**
     * state goes straight to showErrorToast, so it must be a value that method accepts, like the
     * string resource ids used above.
     */
    @Override
    public void onItemDeleted(int state) {
        showErrorToast(state);
    }

    @Override
    public void setItemIcon(int iconId, int state) {
        showIconToast(iconId, state);
    }

    @Override
    public void onDismiss() {
        subscribe(1,this);
    }
}
