/*
 * Shows a camera device's past call or alarm records for one of the last seven days, with a paged
 * list, a record count, the battery level and an estimated use time. initViews picks the starting
 * record type and today's range, then runs the first refresh. initData fetches the count, and
 * onStart wires up the wakeup connection manager, the bus events, the connect service and the wave
 * animation, which reveals the play button when it completes. The type tabs and the date arrows
 * change alarmType or startTime/endTime and reload through onRefresh and loadAlarmPics, which
 * share pageIndex and alarmList. onDestroy clears the app-wide camera state and ends the
 * connection.
 */
package com.callatro.module.ipc.ui.activity.liteos;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.c.b_2;
import b.e_2;
import b.l;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.adapter.AlarmPicAdapter2;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.BatteryInfo;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.bean.cam.ICameraAlarm;
import com.callatro.lib.common.bean.cam.LiteOsStatus;
import com.callatro.lib.common.bean.cam.YL19SmartLock;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.api.ElinkApi;
import com.callatro.lib.common.net.SocketDispatcher;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.MsgAlarmDataUtil;
import com.callatro.lib.common.utils.AppStateUtils;
import com.callatro.lib.common.utils.ViewAnimUtils;
import com.callatro.lib.common.utils.WakeupConnectManager;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.common.widget.LoaderTextView;
import com.callatro.lib.common.widget.WaveLoadingView;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.lib.gsyplayer.LiteOSShortVideoPlayActivity;
import com.callatro.module.ipc.config.IpcConfig;
import com.callatro.module.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.callatro.module.ipc.ui.activity.yl19.YL19SmartLockMainActivity;
import com.callatro.smartcam.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Registered under a router path. It acts as the refresh listener for the swipe layout and as the
 * load-more listener for the list adapter, so onRefresh and onLoadMoreRequested are driven by
 * gestures as well as by the code below.
 */
@Route(path = "/camera/LiteOsPreviouslyActivity")
public class LiteOsPreviouslyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(2131493805)
    RecyclerView recyclerView;
    @BindView(2131493748)
    SwipeRefreshLayout msgRefreshLayout;
    @BindView(2131494036)
    RelativeLayout toolbar;
    @BindView(R.layout.added_ir_item)
    AppBarLayout mAblAppBar;
    @BindView(2131494038)
    ImageView toolbarBack;
    @BindView(2131494042)
    TextView toolbarTitle;
    @BindView(2131494040)
    ImageView toolbarPlay;
    @BindView(2131493452)
    TextView tvLiteOsPreviouslyTextHint;
    @BindView(2131494115)
    TextView tvLiteOsPreviouslyCall;
    @BindView(2131494112)
    TextView tvLiteOsPreviouslyAlarm;
    @BindView(2131493409)
    ImageView ivLiteOsPreviouslyLeft;
    @BindView(2131494116)
    TextView tvLiteOsPreviouslyDate;
    @BindView(2131493410)
    ImageView ivLiteOsPreviouslyRight;
    @BindView(2131494223)
    WaveLoadingView waveLoadingView;
    @BindView(2131493515)
    ImageView lock_entrance;

    /**
     * Records whether the toolbar play icon was last animated to visible, so toggleToolbarPlay
     * starts an animation only when the state actually flips and not on every scroll offset event.
     */
    private boolean toolbarPlayVisible = false;

    private Camera camera;
    private AlarmPicAdapter2 alarmPicAdapter;

    private View emptyView;
    private TextView emptyTextView;

    /**
     * Number of days back from today that the list covers, kept in 0..6 so it can index
     * dateOptions directly.
     */
    private int dateIndex = 0;

    /**
     * Labels for the date switcher, built once when the field is initialised from app context
     * strings; index i is the label for i days ago, which is the same meaning dateIndex has.
     */
    private String[] dateOptions = new String[]{
            AppContext.getAppContext().getString(R.string.today),
            AppContext.getAppContext().getString(R.string.yesterday),
            String.format(AppContext.getAppContext().getString(R.string.days_ago), 2),
            String.format(AppContext.getAppContext().getString(R.string.days_ago), 3),
            String.format(AppContext.getAppContext().getString(R.string.days_ago), 4),
            String.format(AppContext.getAppContext().getString(R.string.days_ago), 5),
            String.format(AppContext.getAppContext().getString(R.string.days_ago), 6)
    };

    /**
     * Wave progress in percent, raised by 10 per tick in startWaveAnimation; reaching 100 marks
     * the animation as finished.
     */
    private int waveProgress = 0;

    @BindView(2131494114)
    LoaderTextView tvLiteOsPreviouslyAlarmNumber;
    @BindView(2131494113)
    TextView tvLiteOsPreviouslyAlarmDesc;
    @BindView(2131493453)
    ConstraintLayout layoutLiteOsPreviouslyDoorbellInfo;
    @BindView(2131494120)
    LoaderTextView tvLiteOsPreviouslyUseTimeNumber;
    @BindView(2131494118)
    LoaderTextView tvLiteOsPreviouslyDoorbellBatteryNumber;

    private l refreshSubscription;

    @BindView(2131493668)
    ImageView play;

    /**
     * One-based page number for the record request; onRefresh resets it to 1, load-more raises it,
     * and a failed request rolls it back.
     */
    private int pageIndex = 1;
    /**
     * Bounds of the queried day, rebuilt by initViews and updateDate and passed unchanged to every
     * page request until the date changes.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Record type sent to the server: 6 selects calls (the call tab) and 0 selects alarms (the
     * alarm tab); the adapter, the count text and the click rule all read it.
     */
    private int alarmType = 6;

    /**
     * Backing list for the adapter and for the extras passed to the picture viewer; onRefresh
     * clears it and showAlarmList replaces it.
     */
    private ArrayList<ICameraAlarm> alarmList = new ArrayList<>();
    /**
     * Stays true until the wave reaches 100, so a later onStart does not replay a finished
     * animation and onStop knows whether to hide the play button.
     */
    public boolean waveRunning = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the app's activity stack; onBackPressed removes it through the same
        // manager.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected int getLayoutId2() {
        // Adds keep-screen-on as a side effect before returning the layout, so the flag is set on
        // the window for as long as this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_lite_os_previously2;
    }

    @Override
    protected void initViews() {
        camera = AppContext.getInstance().getCurrentCamera();
        toolbarTitle.setText(camera.getName());

        // Call records are offered only when the user is the device's master and the device's gid
        // falls in either supported range; otherwise the screen falls back to alarms.
        boolean w_isMaster = camera.getIsMaster() == 1;
        boolean w_supportHd = CameraUtils.isGid1001To1500(camera) || CameraUtils.isGid3001To3500(camera);

        // Passes true for the call tab only under the same master-and-range condition used for the
        // tab states and alarmType below.
        com.d.a.b.a_2.g(tvLiteOsPreviouslyCall).call(w_isMaster && w_supportHd);

        tvLiteOsPreviouslyCall.setActivated(w_isMaster && w_supportHd);
        tvLiteOsPreviouslyAlarm.setActivated(!w_supportHd || !w_isMaster);

        // Picks the starting type from the same condition, so the tab activated above, the adapter
        // and the first request all agree.
        alarmType = w_supportHd && w_isMaster ? 6 : 0;
        tvLiteOsPreviouslyAlarmDesc.setText(getAlarmCountDesc());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAblAppBar.setStateListAnimator(null);
        }
        // The adapter keeps the alarmList reference and the type it was built with;
        // switchAlarmType later updates the type through setAlarmType.
        alarmPicAdapter = new AlarmPicAdapter2(this, alarmList, alarmType);
        msgRefreshLayout.setOnRefreshListener(this);
        msgRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.common_tool_bar));
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setAdapter(alarmPicAdapter);
        recyclerView.addOnItemTouchListener(itemClickListener);

        // Inflated without attaching to the list; its text is set to no-data or get-failed by
        // loadAlarmPics, and a tap on it triggers a manual refresh.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_wrap_height, recyclerView, false);
        emptyTextView = emptyView.findViewById(R.id.empty_view_tv);

        alarmPicAdapter.setOnLoadMoreListener(this, recyclerView);
        alarmPicAdapter.openLoadAnimation(2);
        alarmPicAdapter.setEmptyView(emptyView);
        alarmPicAdapter.isUseEmpty(true);
        // The same Calendar is reused for both bounds. startTime is formatted before setTimeOfDay
        // changes the calendar again, so the order of these two lines matters, and the result
        // covers today from 00:00:00 to 23:59:59.
        Calendar calendar = Calendar.getInstance();
        startTime = TimeUtils.format(setTimeOfDay(calendar, 0, 0, 0));
        endTime = TimeUtils.format(setTimeOfDay(calendar, 23, 59, 59));
        // Starts the first page load now; initData then fetches the matching count.
        onRefresh();

        waveLoadingView.setAnimDuration(1000L);

        mAblAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fraction of the app bar that has collapsed, from 0 (expanded) to 1; for example
                // an offset of -90 on a 300 px scroll range gives 0.3, which is just enough to
                // show the toolbar play icon.
                float percentage = 1.0f * Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                toggleToolbarPlay(percentage);
            }
        });
    }

    private String getAlarmCountDesc() {
        // Reads the alarmType field at call time, so a count that arrives after a tab switch is
        // labelled with the current tab's text.
        return getString(alarmType == 6 ? R.string.call_count_desc : R.string.alarm_count_desc);
    }

    private void initClickListeners() {
        // Called from onStart, so the click bindings are set up again each time the screen becomes
        // visible. The back, play and lock handlers only route to other methods.
        com.d.a.b.a_2.a(toolbarBack).b(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });
        com.d.a.b.a_2.a(play).b(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                openCameraPlay();
            }
        });
        com.d.a.b.a_2.a(toolbarPlay).b(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                openCameraPlay();
            }
        });
        com.d.a.b.a_2.a(emptyView).b(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                // Ignores the tap while a refresh is already running, so repeated taps on the
                // empty view cannot stack requests.
                if (LiteOsPreviouslyActivity.this.msgRefreshLayout != null && !LiteOsPreviouslyActivity.this.msgRefreshLayout.isRefreshing()) {
                    LiteOsPreviouslyActivity.this.msgRefreshLayout.setRefreshing(true);
                    LiteOsPreviouslyActivity.this.onRefresh();
                }
            }
        });
        com.d.a.b.a_2.a(lock_entrance).b(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                openSmartLock();
            }
        });
    }

    private void openCameraPlay() {
        DeviceUtil.vibrate();
        // Marks the wakeup connection manager as destroyed before opening live play, then hands
        // over to the live play screen.
        WakeupConnectManager.getInstance().setDestroyed(true);
        Intent intent = new Intent(LiteOsPreviouslyActivity.this, LiteOsCameraPlayActivity.class);
        startActivity(intent);
    }


    private void openSmartLock() {
        DeviceUtil.vibrate();
        Intent intent = new Intent(LiteOsPreviouslyActivity.this, YL19SmartLockMainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        // Uses the type chosen in initViews, so the count matches the first list request.
        fetchAlarmCount(alarmType);

        // The lock entry is passed true only for devices whose gid is in the 3001 to 3500 range.
        com.d.a.b.a_2.g(lock_entrance).call(CameraUtils.isGid3001To3500(camera));
    }

    private void fetchAlarmCount(final int alarmType) {
        // Clears any failure icon left from an earlier failed fetch before showing the loading
        // state.
        tvLiteOsPreviouslyAlarmNumber.setDrawables(null, null, null, null);
        tvLiteOsPreviouslyAlarmNumber.showLoading();
        ElinkApi.getInstance().getRoomList(camera.getUid(), UserConfig.getUserId(), alarmType)
                .a(new b_2<String>() {
                    @Override
                    public void call(String res) {
                        com.f.a.f.c("LiteosPreviously---getAlarmCountFromServer res : " + res);
                        // A type value of 0 means success, and the count is then taken from the
                        // response. Any other value, or a thrown error, shows get-failed with an
                        // empty count, which showAlarmCount turns into the failure icon.
                        if (MessageBuilder.getTypeValue(res) == 0) {
                            showAlarmCount(getAlarmCountDesc(), String.valueOf(MessageBuilder.getDataCount(res)));
                        } else {
                            showAlarmCount(getString(R.string.get_failed), "");
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        showAlarmCount(getString(R.string.get_failed), "");
                    }
                });
    }

    private void showAlarmCount(final String desc, final String count) {
        // Both views fade out over 500 ms and are refilled only in the animation end callbacks,
        // which check again that the activity is alive and the views are still bound, since the
        // network result may land during teardown.
        if (!isFinishing()) {
            ViewAnimUtils.fadeOut(tvLiteOsPreviouslyAlarmDesc, 500, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFinishing() && tvLiteOsPreviouslyAlarmDesc != null) {
                        // An empty desc keeps the text already shown, while an empty count always
                        // means failure: the number is blanked and the failure icon is drawn on
                        // its left.
                        if (!TextUtils.isEmpty(desc)) {
                            tvLiteOsPreviouslyAlarmDesc.setText(desc);
                        }
                        ViewAnimUtils.fadeIn(tvLiteOsPreviouslyAlarmDesc, 1000);
                    }
                }
            });
            ViewAnimUtils.fadeOut(tvLiteOsPreviouslyAlarmNumber, 500, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFinishing() && tvLiteOsPreviouslyAlarmNumber != null) {
                        if (TextUtils.isEmpty(count)) {
                            tvLiteOsPreviouslyAlarmNumber.setText("");
                            tvLiteOsPreviouslyAlarmNumber.setDrawables(AppContext.getAppContext().getResources().getDrawable(R.drawable.common_ic_failure), null, null, null);
                        } else {
                            tvLiteOsPreviouslyAlarmNumber.setText(count);
                        }
                        ViewAnimUtils.fadeIn(tvLiteOsPreviouslyAlarmNumber, 1000);
                    }
                }
            });
        }
    }

    private void toggleToolbarPlay(float percentage) {
        if (!isFinishing() && toolbarPlay != null) {
            // 0.3 is the collapse threshold. Below it the icon is made invisible, not gone, so the
            // toolbar layout does not shift.
            if (percentage >= 0.3f) {
                if (!toolbarPlayVisible) {
                    ViewAnimUtils.animateVisibility(toolbarPlay, 200L, View.VISIBLE);
                    toolbarPlayVisible = true;
                }
            } else {
                if (toolbarPlayVisible) {
                    ViewAnimUtils.animateVisibility(toolbarPlay, 200L, View.INVISIBLE);
                    toolbarPlayVisible = false;
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the title on each start because the camera name may have been changed on
        // another screen.
        if (camera != null) {
            toolbarTitle.setText(camera.getName());
        }

        // Rebinds the shared wakeup connection manager to this camera and the cached client on
        // each start, because onDestroy and the destroyed event both reset it.
        WakeupConnectManager.getInstance().setCamera(camera);
        WakeupConnectManager.getInstance().setClient(AppContext.getCameraCache());
        initClickListeners();
        registerEvents();
        startWaveAnimation();

        AppContext.getInstance().getTaskRunner().onReady();

        // Starts the connect service only when it is not already running, so onStart never
        // launches a second start request for a live service.
        boolean isLiteOsConnectServiceWorked = AppStateUtils.isServiceRunning(IpcConfig.serviceClassName);

        com.f.a.f.a((Object) ("LiteOsPreviouslyActivity onStart isLiteOsConnectServiceWorked=" + isLiteOsConnectServiceWorked));
        if (!isLiteOsConnectServiceWorked) {
            startService(new Intent(this, LiteOsConnectService.class));
        }

        // A manager state of 1 asks the device for a fresh camera state; in any other state no
        // state request is made here.
        int state = WakeupConnectManager.getInstance().getState();
        com.f.a.f.a((Object) ("LiteOsPreviouslyActivity getConnectState=" + state));
        if (state == 1) {
            WakeupConnectManager.getInstance().requestCameraState();
        }
        // Shows the offline hint when the camera is already flagged offline; the battery event
        // clears that flag later.
        if (camera.isLiteOsOffline()) {
            tvLiteOsPreviouslyTextHint.setText(getString(R.string.con_error_device_offline));
            com.d.a.b.a_2.g(tvLiteOsPreviouslyTextHint).call(true);
        }
        ViewAnimUtils.fadeIn(layoutLiteOsPreviouslyDoorbellInfo, 1000);
        ViewAnimUtils.fadeIn(tvLiteOsPreviouslyAlarmDesc, 1000);
        ViewAnimUtils.fadeIn(tvLiteOsPreviouslyAlarmNumber, 1000);
    }

    private void startWaveAnimation() {
        // Does nothing once a run has finished, because waveRunning is false then, or after
        // onDestroy has nulled the view.
        if (waveRunning && waveLoadingView != null) {
            waveProgress = 0;
            waveLoadingView.startAnimation();
            // Progress restarts from 0 on every start, so an animation cut short by onStop begins
            // again from empty.
            refreshSubscription = e_2.a(500L, 400L, TimeUnit.MILLISECONDS,
                    b.a.b.a_2.a())
                    .a(10)
                    .b(new b_2<Long>() {
                        @Override
                        public void call(Long t) {
                            // Each callback adds 10, so ten callbacks bring the wave from 0 to
                            // 100.
                            waveLoadingView.setProgressValue(waveProgress += 10);
                            // At 100 the wave stops for good, and only then is the play button
                            // passed true.
                            if (waveProgress >= 100) {
                                waveRunning = false;
                                waveLoadingView.cancelAnimation();
                                com.d.a.b.a_2.g(play).call(true);
                            }
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Removes this screen from the app's activity stack before the default back handling
        // finishes it.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The wave subscription is handed to the base class here rather than being ended directly.
        addSubscription(refreshSubscription);
        // Cancels a wave that is still running; a finished wave is already cancelled.
        if (waveLoadingView != null && waveProgress < 100) {
            waveLoadingView.cancelAnimation();
        }

        // While the wave is unfinished the play button is passed false, so it can only be passed
        // true again when a new run reaches 100.
        if (waveRunning) {
            com.d.a.b.a_2.g(play).call(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the view makes the null checks in startWaveAnimation and onStop skip any later
        // work.
        waveLoadingView = null;
        // Tears down the shared connection state in order: the wakeup manager, the connect
        // service, the last sync time, the current camera, its detail and lock data held in
        // AppContext, and finally the socket connection.
        WakeupConnectManager.getInstance().destroy();
        stopService(new Intent(this, LiteOsConnectService.class));
        AppHelper.setLastSyncTime(-1L);
        AppContext.getInstance().setCurrentCamera(null);
        AppContext.getInstance().setCameraDetail(null);
        AppContext.getInstance().setYl19SmartLock(null);
        SocketDispatcher.disconnect();
    }

    private void registerEvents() {

        // When the doorbell connection is reported destroyed, the service is restarted if it is
        // not running, and the manager is bound again to this camera and the cached client, as in
        // onStart.
        rxManager.on("EVENT_INTEGER_$_CAMERA_DOORBELL_DESTROYED", new b_2<Integer>() {
            @Override
            public void call(Integer type) {
                boolean isLiteOsConnectServiceWorked = AppStateUtils.isServiceRunning(IpcConfig.serviceClassName);
                com.f.a.f.a((Object) ("LiteOsPreviouslyActivity EVENT_INTEGER_$_CAMERA_DOORBELL_DESTROYED isLiteOsConnectServiceWorked=" + isLiteOsConnectServiceWorked));
                if (!isLiteOsConnectServiceWorked) {
                    startService(new Intent(LiteOsPreviouslyActivity.this, LiteOsConnectService.class));
                }
                WakeupConnectManager.getInstance().setCamera(camera);
                WakeupConnectManager.getInstance().setClient(AppContext.getCameraCache());
            }
        });

        rxManager.on("EVENT_BATTERYINFO_$_CAMERA_GET_BATTERY_INFO", new b_2<BatteryInfo>() {
            @Override
            public void call(BatteryInfo info) {
                if (isFinishing()) {
                    return;
                }
                int value = info.getBattery();
                String text;
                // Status 1 means charging: the battery text becomes the charging label with the
                // percent in brackets, for example charging(80%), and the charging reminder is
                // shown in the hint. Any other status hides the hint and shows just the percent,
                // for example 80%.
                if (info.getStatus() == 1) {
                    text = getString(R.string.charging) + "(" + value + "%)";
                    tvLiteOsPreviouslyTextHint.setText(getString(R.string.reminder_charging));
                    com.d.a.b.a_2.g(tvLiteOsPreviouslyTextHint).call(true);
                } else {
                    com.d.a.b.a_2.g(tvLiteOsPreviouslyTextHint).call(false);
                    text = value + "%";
                }
                // The use time is derived from the battery percent by calculateUseTime and
                // followed by the unit string.
                tvLiteOsPreviouslyUseTimeNumber.setText(String.valueOf(calculateUseTime(value)).concat("\b").concat(getString(R.string.cloud_service_time_unit)));
                tvLiteOsPreviouslyDoorbellBatteryNumber.setText(text);

                // A battery report means the device answered, so the offline flag is cleared;
                // onStart reads this flag on the next start.
                if (camera != null) {
                    camera.setLiteOsOffline(false);
                }
            }
        });

        rxManager.on("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_OFF", new b_2<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus status) {
                if (isFinishing()) {
                    return;
                }
                com.f.a.f.c("LiteOsPreviouslyActivity--LITE_OS_POWER_OFF " + status.getUid());
                // Acts only when the power-off notice carries this camera's uid, so notices for
                // other devices are ignored.
                if (camera != null && status.getUid().equals(camera.getUid())) {
                    tvLiteOsPreviouslyTextHint.setText(getString(R.string.con_error_device_offline));
                    com.d.a.b.a_2.g(tvLiteOsPreviouslyTextHint).call(true);
                    camera.setLiteOsOffline(true);
                }
            }
        });
    }

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            // call records of these devices have no preview
            if (CameraUtils.isGid1001To2000OrGid3001To3500(camera) && alarmType == 6) {
                return;
            }

            // The size check guards against a tap on a row that a concurrent refresh has already
            // removed; then url stays null and the tap falls through to the picture viewer branch.
            if (!ListUtils.isEmpty(alarmList)) {
                String url = null;
                if (alarmList.size() > position) {
                    url = alarmList.get(position).getVideoPath();
                }
                // A record is played as a short video only when its path is non-empty and does not
                // contain the text "null"; the uid, bucket name and end point go along with the
                // path.
                if (!TextUtils.isEmpty(url) && !url.contains("null")) {
                    Intent intent = new Intent(LiteOsPreviouslyActivity.this, LiteOSShortVideoPlayActivity.class);
                    intent.putExtra("video_path", url);
                    intent.putExtra("UUID", camera.getUid());
                    intent.putExtra("bucket_name", alarmList.get(position).getBucket_name());
                    intent.putExtra("end_point", alarmList.get(position).getEnd_point());
                    startActivity(intent);
                } else {
                    // Otherwise the picture viewer gets the whole current list and the tapped
                    // position, so it can page through neighbouring records.
                    Intent intent = new Intent(LiteOsPreviouslyActivity.this, CameraAlarmPicActivity.class);
                    intent.setAction("OPEN_ALARM_PIC_LIST");
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("msgAlarmList", alarmList);
                    bundle.putString("curCamUid", camera.getUid());
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    };

    @OnClick({2131493409, 2131493410, 2131494115, 2131494112})
    public void onViewClicked(View view) {
        // Date and tab changes are refused with a toast while a refresh or a page load is running,
        // so pageIndex and alarmList are never reset in the middle of a request.
        if (msgRefreshLayout.isRefreshing() || alarmPicAdapter.isLoading()) {
            showErrorToast(R.string.request_data_ing);
            return;
        }
        int viewId = view.getId();
        // The left arrow goes one day further back and wraps from 6 days ago to today; the right
        // arrow goes one day forward and wraps from today to 6 days ago.
        if (viewId == R.id.iv_lite_os_previously_left) {
            dateIndex++;
            if (dateIndex > dateOptions.length - 1) {
                dateIndex = 0;
            }
            updateDate();
        } else if (viewId == R.id.iv_lite_os_previously_right) {
            dateIndex--;
            if (dateIndex < 0) {
                dateIndex = dateOptions.length - 1;
            }
            updateDate();
        } else if (viewId == R.id.tv_lite_os_previously_call) {
            // Tapping a tab reloads even if that tab is already selected.
            alarmType = 6;
            switchAlarmType(alarmType);
        } else if (viewId == R.id.tv_lite_os_previously_alarm) {
            alarmType = 0;
            switchAlarmType(alarmType);
        }
    }

    private void switchAlarmType(int type) {
        // Updates the adapter's type first, then refetches the count and restarts the list from
        // page 1 with the new type.
        alarmPicAdapter.setAlarmType(type);
        tvLiteOsPreviouslyCall.setActivated(type == 6);
        tvLiteOsPreviouslyAlarm.setActivated(type == 0);
        fetchAlarmCount(type);
        onRefresh();
    }

    private void updateDate() {
        tvLiteOsPreviouslyDate.setText(dateOptions[dateIndex]);
        Calendar calendar = Calendar.getInstance();
        // Subtracting dateIndex from the day of month relies on Calendar's default lenient mode.
        // For example, on the 2nd with dateIndex 3 the day becomes -1, which rolls back to the
        // second-to-last day of the previous month.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) - dateIndex);
        // Month is zero-based in Calendar, hence the +1. Year, month and day are printed without
        // zero padding while the time is padded, unlike the TimeUtils.format used for the first
        // range in initViews.
        startTime = String.format(Locale.CHINA, "%d-%d-%d %02d:%02d:%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        endTime = String.format(Locale.CHINA, "%d-%d-%d %02d:%02d:%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        onRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is switched off while a page loads so the two cannot run together;
        // finishLoading switches it back on.
        if (msgRefreshLayout != null) {
            if (msgRefreshLayout.isRefreshing()) {
                msgRefreshLayout.setRefreshing(false);
            }
            msgRefreshLayout.setEnabled(false);
        }
        if (recyclerView != null) {
            // The page request is delayed by one second, and the task checks again that the
            // activity is still alive before it runs.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                    if (alarmPicAdapter != null && alarmPicAdapter.isLoading()) {
                        alarmPicAdapter.setEnableLoadMore(false);
                    }

                    // Raised before the request; loadAlarmPics lowers it again if the request
                    // fails, so the next load-more retries the same page.
                    pageIndex++;
                    loadAlarmPics(alarmType, pageIndex, startTime, endTime);
                }
            }, 1000L);
        }
    }

    @Override
    public void onRefresh() {
        // Back to page 1 with an empty list. Load-more stays off until finishLoading, and the
        // empty view is hidden so it does not show while the first page is loading.
        pageIndex = 1;
        alarmPicAdapter.loadMoreComplete();
        alarmPicAdapter.setEnableLoadMore(false);
        alarmPicAdapter.isUseEmpty(false);
        alarmList.clear();
        alarmPicAdapter.notifyDataSetChanged();
        if (msgRefreshLayout != null) {
            msgRefreshLayout.setRefreshing(true);
        }
        loadAlarmPics(alarmType, pageIndex, startTime, endTime);
    }

    private void loadAlarmPics(int alarmType, int pageIndex, String startTime, String endTime) {
        if (camera != null) {
            // Requests one page of 20 records of the given type between startTime and endTime for
            // this camera, passing the master id and the current user's name and token.
            ElinkApi.getInstance().createScene(alarmType, camera.getUid(), String.valueOf(camera.getMasterId()),
                    UserConfig.getCurrentUsername(), UserConfig.getLoginToken(), String.valueOf(pageIndex),
                    String.valueOf(20), startTime, endTime).a(new b_2<String>() {
                @Override
                public void call(String res) {
                    // A type value of 0 means the server answered successfully, even if the page
                    // holds no records.
                    if (MessageBuilder.getTypeValue(res) == 0) {
                        List<ICameraAlarm> list = MessageBuilder.parseAlarmList(res);
                        com.f.a.f.c("LiteOsPreviously--- getPic :" + list.toString());
                        finishLoading();
                        // An empty page ends load-more. The no-data view is shown only if nothing
                        // was loaded on earlier pages either, so reaching the end of a long list
                        // does not show it.
                        if (ListUtils.isEmpty(list)) {
                            alarmPicAdapter.loadMoreEnd();
                            if (ListUtils.isEmpty(alarmList)) {
                                alarmPicAdapter.isUseEmpty(true);
                                emptyTextView.setText(getString(R.string.no_data));
                            }
                            alarmPicAdapter.notifyDataSetChanged();
                        } else {
                            showAlarmList(list);
                        }
                    } else {
                        // On a failure pageIndex rolls back by one, but never below 1, so a retry
                        // asks for the page that failed.
                        if (LiteOsPreviouslyActivity.this.pageIndex > 1) {
                            LiteOsPreviouslyActivity.this.pageIndex--;
                        }
                        finishLoading();
                        emptyTextView.setText(getString(R.string.get_failed));
                        alarmPicAdapter.isUseEmpty(true);
                        alarmPicAdapter.notifyDataSetChanged();
                        alarmPicAdapter.loadMoreFail();
                    }
                }
            }, new b_2<Throwable>() {
                @Override
                public void call(Throwable e) {
                    com.f.a.f.a(e, "LiteOsPreviously--- getPic :");

                    // Only this error path stops when the activity is finishing; the success path
                    // updates the views without that check.
                    if (isFinishing()) {
                        return;
                    }

                    if (LiteOsPreviouslyActivity.this.pageIndex > 1) {
                        LiteOsPreviouslyActivity.this.pageIndex--;
                    }

                    finishLoading();
                    emptyTextView.setText(getString(R.string.get_failed));
                    alarmPicAdapter.isUseEmpty(true);
                    alarmPicAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // Without a current camera no request is sent, and the failure text is shown directly.
            emptyTextView.setText(getString(R.string.get_failed));
            alarmPicAdapter.isUseEmpty(true);
        }
    }

    /**
     * Re-enables load more and pull to refresh once a request has finished.
     */
    public void finishLoading() {
        if (alarmPicAdapter != null) {
            alarmPicAdapter.setEnableLoadMore(true);
        }
        if (msgRefreshLayout != null) {
            // Re-enables pull-to-refresh, which onLoadMoreRequested disabled, and stops the
            // spinner that onRefresh started.
            msgRefreshLayout.setEnabled(true);
            msgRefreshLayout.setRefreshing(false);
        }
    }

    public void showAlarmList(List<ICameraAlarm> list) {
        // The alarmList field is replaced by the list returned from
        // MsgAlarmDataUtil.filterNewAlarms, which receives the new page, the current list, the
        // type, the camera uid and the master id.
        alarmList = (ArrayList<ICameraAlarm>) MsgAlarmDataUtil.filterNewAlarms(list, alarmList, alarmType, camera.getUid(), camera.getMasterId());
        com.f.a.f.a((Object) ("LiteOsPreviouslyActivity doLoadDataSuccess list = " + alarmList.size()));
        alarmPicAdapter.notifyDataSetChanged();
        // The page is marked complete only when the merged list has records, so the adapter may
        // ask for the next page.
        if (!ListUtils.isEmpty(alarmList)) {
            alarmPicAdapter.loadMoreComplete();
        }
    }

    /**
     * Changes the given calendar in place and returns its time, so a caller reusing one calendar
     * must format each result before the next call.
     */
    private Date setTimeOfDay(Calendar calendar, int hour, int minute, int second) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTime();
    }

    private static int calculateUseTime(int percentage) {
        // Starts from a base of 45; for a percent of 0 or less the base alone is divided by 16,
        // giving 2.
        int time = 45;
        if (percentage > 0) {
            // valueList[i] is the amount for battery band i, and stepList[i] is how many percent
            // that band spans; the steps add up to exactly 100 over 28 bands.
            int[] valueList = {13, 15, 17, 20, 21, 25, 32, 60, 96, 89, 68, 55, 48, 52, 55, 71, 89, 109, 162, 179, 128,
                    100, 98, 140, 242, 327, 250, 318};
            int[] stepList = {3, 4, 3, 4, 3, 4, 4, 3, 4, 3, 4, 3, 4, 4, 3, 4, 3, 4, 3, 4, 4, 3, 4, 3, 4, 3, 4, 4};

            int step = 0;
            int sum = 0;
            // Finds the band that contains the percent. For example, 10 gives cumulative steps of
            // 3, 7 and 10, so the band is index 2 and step is 10.
            for (int i = 0; i < stepList.length; i++) {
                step += stepList[i];
                if (step >= percentage) {
                    sum = i;
                    break;
                }
            }
            // residual is how far the band's upper end lies above the percent, so the last band
            // counts only the part up to the percent (0 in the example above).
            int residual = step - percentage;

            // Adds every band fully below the percent; for 10 this gives 45 + 13 + 15 = 73.
            for (int i = 0; i < sum; i++) {
                time += valueList[i];
            }
            // Adds a share of the current band, using integer division: for 10 this is (17 / 3) *
            // 3 = 5 * 3 = 15, giving 88. For 1 it is (13 / 3) * 1 = 4, giving 49.
            time += (valueList[sum] / stepList[sum]) * (stepList[sum] - residual);
        }
        // The final integer division by 16 truncates, so 88 gives 5 and 49 gives 3.
        return time / 16;
    }

}
