/*
 * Shows the account's cameras in a pull-to-refresh list and sends taps on each row to the
 * playback, share, record, cloud storage, alarm and unlock screens. A refresh sends a request
 * through ApiSocketClient and starts a 15-second timeout. The reply comes back as RxBus events,
 * registered in onStart, whose handlers merge the received cameras into the shared AppContext
 * camera list and then call initIotcAndLoad, which sets connect states, starts each camera's
 * channel and initialises the TUTK SDK. Row positions are used as indexes into that shared list,
 * so each change to it is followed by a notify call on cameraAdapter. The refreshFinished flag
 * links these steps: startRefreshTimeout clears it, finishRefresh sets it, and row taps are
 * ignored while it is false. The "refresh" preference, set when the list is empty or cleared,
 * makes the next onResume start a refresh.
 */
package com.callatro.module.ipc.ui.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.BaseMvpFragment;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraTutkSetStatus;
import com.callatro.lib.common.bus.RetryWithDelay;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.bus.RxSchedulers;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.tutk.SessionState;
import com.callatro.lib.common.tutk.TuTkClient;
import com.callatro.lib.common.video.AvcDecoderSupport;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.cameralist.CameraListPresenter;
import com.callatro.lib.common.cameralist.CameraListView;
import com.callatro.lib.common.net.ApiSocketClient;
import com.callatro.lib.common.net.TempNewSocketClient;
import com.callatro.lib.common.socket.send.MessageSender;
import com.callatro.lib.common.utils.FormatUtil;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.common.widget.GuideView;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.lib.push.fcm.FcmTopicManager;
import com.callatro.lib.push.mipush.MiPushManager;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.CameraRecyclerAdapter;
import com.callatro.module.ipc.cloudutil.CameraNameComparator;
import com.callatro.module.ipc.cloudutil.CloudFileMover;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraShareActivity;
import com.callatro.module.ipc.ui.activity.camera.RecordPlayBackActivity;
import com.callatro.module.ipc.ui.activity.cameraconfigure.CameraModelActivity;
import com.callatro.module.ipc.ui.activity.cloudstorage.CloudRecordBuyActivity;
import com.callatro.module.ipc.ui.activity.cloudstorage.CloudStoragePlayActivity;
import com.callatro.module.ipc.ui.activity.liteos.LiteOsCameraPlayActivity;
import com.callatro.module.ipc.ui.activity.liteos.LiteOsPreviouslyActivity;
import com.callatro.module.ipc.ui.activity.yl19.YL19SmartLockOneKeyUnlockActivity;
import com.callatro.module.ipc.widget.FloatingMenu;
import com.callatro.module.ipc.widget.LoadingTip;
import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CameraListFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener,
        IndexListener, CameraListView, IOCtrlListener {


    /**
     * Static, so every instance shares it; changePictureMode moves it from 1 to 2, and nothing in
     * this class sets it back.
     */
    public static int pictureMode = 1;
    /**
     * Value that pictureMode is compared against before switching to the four-picture layout.
     */
    private final int defaultMode = 1;//默认 1个
    @BindView(R2.id.camera_list_swipe_layout)
    SwipeRefreshLayout cameraListSwipeLayout;
    @BindView(R2.id.camera_recyclerView)
    RecyclerView camera_recyclerView;
    @BindView(R2.id.tipLayout)
    LoadingTip tipLayout;
    @BindView(R2.id.ll_netdisconnet)
    LinearLayout ll_netdisconnet;
    @BindView(R2.id.text_title)
    TextView toolBarTitle;
    @BindView(R2.id.add_camera_btn)
    ImageView add_camera_btn;
    @BindView(R2.id.change_four_picture)
    ImageView change_four_picture;
    /**
     * False from startRefreshTimeout until finishRefresh runs, either from a reply event or from
     * the 15-second timer; onStart sets it back to true.
     */
    public boolean refreshFinished = true;
    /**
     * The 15-second timer from startRefreshTimeout; each new refresh unsubscribes the previous one
     * first, so only the latest timer can end a refresh.
     */
    private Subscription refreshTimeoutSubscription;
    /**
     * Holds the 100 ms delayed refresh that refreshOnResume schedules.
     */
    private Subscription refreshSubscription;
    private CameraRecyclerAdapter cameraAdapter;
    /**
     * Holds the check that waits for a running playback to stop before CameraPlayActivity is
     * opened.
     */
    private Subscription playStatusSubscription;
    private GuideView guideView;
    private FloatingMenu customerServiceMenu;
    /**
     * Camera of the last tapped row. The delete-share dialog, the delete-share success event, the
     * alarm request in onResume and onIndexSelected read it later.
     */
    private Camera selectedCamera;
    private CameraListPresenter cameraPresenter;
    /**
     * The jump action of the loading tip opens CameraModelActivity, the same screen as the add
     * button in UIClick.
     */
    private LoadingTip.JumpListener jumpListener = new LoadingTip.JumpListener() {
        @Override
        public void onJump() {
            startActivity(new Intent(getActivity(), CameraModelActivity.class));
        }
    };
    /**
     * The reload action of the loading tip runs the same path as pull-to-refresh.
     */
    private LoadingTip.ReloadListener reloadListener = new LoadingTip.ReloadListener() {
        @Override
        public void onReload() {
            onRefreshBegin();
        }
    };
    /**
     * Uid of the camera last sent to CameraPlayActivity. notifyBackgroundChange uses it to redraw
     * only that row and then clears it; refreshOnResume clears it when a full refresh is due.
     */
    private String pendingUid = "";
    /**
     * Picks the action from the id of the tapped child view. The row position is used directly as
     * an index into AppContext's camera list.
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, final View view, int position) {
            // Refresh handlers can grow, shrink or replace the shared list, so a position taken
            // while a refresh is running might point at a different camera.
            if (!refreshFinished) {
                //refresh in progress.
                return;
            }
            List<Camera> cameraList = AppContext.getInstance().getCameraList();
            if (ListUtils.isEmpty(cameraList)) {
                return;
            }
            // Stored in a field because the dialog and the later RxBus handlers need the same
            // camera after this method returns.
            selectedCamera = cameraList.get(position);
            com.f.a.f.a("CameraListFragment--BaseQuickAdapter clickCamera=" + selectedCamera);
            int id = view.getId();
            // Only the owner (getIsMaster() == 1) can share. A user the camera was shared with is
            // offered the dialog that removes the share instead.
            if (id == R.id.layout_share_camera) {
                if (selectedCamera.getIsMaster() == 1) {
                    openCameraActivity(selectedCamera, CameraShareActivity.class, "ShareCamera");
                } else {
                    showDeleteShareDialog();
                }
            } else if (id == R.id.camera_play || id == R.id.preview) {
                // For these two camera kinds, a background thread checks whether the camera's
                // login server differs from the one ApiSocketClient uses. The result is stored on
                // the camera, and on the main thread TempNewSocketClient connects to the camera's
                // server if needed. The preview screen opens only after this check has finished.
                if (selectedCamera.isLiteOs() || selectedCamera.isYL19()) {
                    final String ip = selectedCamera.getLoginServerIp();
                    Observable.just(1)
                            .subscribeOn(Schedulers.newThread())
                            .map(new Func1() {
                                @Override
                                public Object call(Object location) {
                                    return apply((Integer) location);
                                }

                                public Boolean apply(@NonNull Integer integer) {
                                    // Runs on the thread from Schedulers.newThread(), so the main
                                    // thread does not wait for the check.
                                    boolean needNew = ApiSocketClient.getInstance().isCameraChanged(ip, selectedCamera.getLogin_server_port());
                                    selectedCamera.setNeedNewSocketServer(needNew);
                                    return needNew;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1() {
                                @Override
                                public void call(Object location) {
                                    accept((Boolean) location);
                                }

                                public void accept(@NonNull Boolean needNew) {
                                    if (needNew) {
                                        com.f.a.f.c("ApiSocketClientForLiteOS--ApiSocketClientForLiteOS.connect: ");
                                        TempNewSocketClient.getInstance().setRemoteIpAndConnect(selectedCamera.getLoginServerIp(), selectedCamera.getLogin_server_port());
                                    }
                                    // The camera is stored in AppContext before
                                    // LiteOsPreviouslyActivity starts; startActivityWithUid still
                                    // passes the uid under an empty key.
                                    AppContext.getInstance().setCurrentCamera(selectedCamera);
                                    openCameraActivity(selectedCamera, LiteOsPreviouslyActivity.class, "");
                                }
                            });
                } else {
                    // Other cameras go through openCameraActivity, which for CameraPlayActivity
                    // first waits for any playback that is still running.
                    openCameraActivity(selectedCamera, CameraPlayActivity.class, "PlayCamera");
                }
            } else if (id == R.id.layout_record_play_list_adapter) {
                handleCameraAction(selectedCamera, view.getId());
            } else if (id == R.id.layout_cloud_storage_play) {
                AppContext.getInstance().setCurrentCamera(selectedCamera);
                // Status "use" opens cloud playback directly with rememberLogin false. Any other
                // status, including empty, goes to handleCameraAction. There a connected camera
                // opens the purchase screen with rememberLogin true, and an unconnected one shows
                // a snackbar.
                if (!TextUtils.isEmpty(selectedCamera.getStatus()) && selectedCamera.getStatus().equals("use")) {
                    UserConfig.rememberLogin = false;
                    startActivity(new Intent(getActivity(), CloudStoragePlayActivity.class));
                } else {
                    handleCameraAction(selectedCamera, view.getId());
                }
            } else if (id == R.id.layout_alarm_settings) {
                handleCameraAction(selectedCamera, view.getId());
            } else if (id == R.id.layout_one_key_unlock) {
                // Only the owner may unlock, and an offline camera stops here with a toast before
                // the current camera is set.
                if (selectedCamera.getIsMaster() == 1) {
                    if (selectedCamera.isLiteOsOffline()) {
                        showErrorToast(R.string.con_error_device_offline);
                        return;
                    }
                    AppContext.getInstance().setCurrentCamera(selectedCamera);
                    startActivity(new Intent(getActivity(), YL19SmartLockOneKeyUnlockActivity.class));
                } else {
                    showErrorToast(R.string.access_not_main_account);
                }
            }
        }

    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup viewGroup) {
        // attachToRoot is false because the view is returned to the caller rather than added here.
        return inflater.inflate(R.layout.fragment_main_tab_camera_list, viewGroup, false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        tipLayout.setOnJumpListener(jumpListener);
        tipLayout.setOnReloadListener(reloadListener);
        // Created here and detached in onDestroy; several calls below check it for null first.
        cameraPresenter = new CameraListPresenter(this);
        if (cameraListSwipeLayout != null) {
            cameraListSwipeLayout.setLayerType(View.LAYER_TYPE_NONE, null);
            cameraListSwipeLayout.setOnRefreshListener(this);
            if (getActivity() != null) {
                cameraListSwipeLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.common_tool_bar));
            }
        }
        // The cast holds for RecyclerView's default animator, which extends SimpleItemAnimator; a
        // custom animator that does not extend it would throw here.
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) camera_recyclerView.getItemAnimator();
        simpleItemAnimator.setSupportsChangeAnimations(false);//解决notifyItemChanged闪烁的问题
        // Tells RecyclerView that changes in the adapter's contents do not change the list's own
        // size.
        camera_recyclerView.setHasFixedSize(true);
        camera_recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        cameraAdapter = new CameraRecyclerAdapter(this);
        cameraAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        camera_recyclerView.setAdapter(cameraAdapter);
        cameraAdapter.setOnItemChildClickListener(itemChildClickListener);
        // Demo accounts cannot add cameras, so the add button is hidden.
        if (UserConfig.isDemoAccount()) {
            RxView.visibility(add_camera_btn).call(false);
        }
        updateH264ButtonVisibility();
        // The floating menu is created only when the preference is on; onStart may release it
        // again under other conditions.
        if (PreferenceUtils.getBoolean(AppContext.getAppContext(), "show_customer_service_menu")) {
            customerServiceMenu = new FloatingMenu(getActivity());
        }
        // Runs last because the guide points at add_camera_btn, whose visibility is set above.
        showAddCameraGuide();
    }


    @Override
    public void onRefresh() {
        onRefreshBegin();
    }

    /**
     * Example: a refresh starts at t=0 and the list event arrives at t=3, calling finishRefresh.
     * The timer then fires at t=15, sees refreshFinished true and does nothing. With no reply, the
     * timer itself stops the spinner at t=15. The timer is bound to DESTROY_VIEW, so it is dropped
     * with the view.
     */
    private void startRefreshTimeout() {
        com.f.a.f.a("CameraListFragment--refreshTimeOutHandler");
        refreshFinished = false;
        if (refreshTimeoutSubscription != null && !refreshTimeoutSubscription.isUnsubscribed()) {
            refreshTimeoutSubscription.unsubscribe();
        }
        refreshTimeoutSubscription = Observable.timer(15, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object tick) {
                        accept((Long) tick);
                    }

                    public void accept(@NonNull Long tick) {
                        // Skips UI work once the host activity is finishing.
                        if (isActivityFinished()) {
                            return;
                        }
                        if (!refreshFinished) {
                            com.f.a.f.a("CameraListFragment--refreshTimeOutHandler--TimeOut");
                            finishRefresh();
                        }
                    }
                });
    }

    /**
     * Sets the flag whether or not the fragment is visible, so taps are unblocked either way; the
     * spinner is only touched while the fragment is visible.
     */
    private void finishRefresh() {
        com.f.a.f.a("CameraListFragment--refreshFinish");
        refreshFinished = true;
        if (isVisible()) {
            cameraListSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * r is the id of the tapped child view. Record playback works in any connect state. Cloud
     * purchase and alarm settings need a connected camera.
     */
    private void handleCameraAction(final Camera camera, int r) {
        if (r == R.id.layout_record_play_list_adapter) {
            // Record playback opens at the end of this branch right away, without waiting. The
            // server check and any reconnect of TempNewSocketClient finish on their own
            // afterwards.
            if (camera.isLiteOs() || camera.isYL19()) {
                final String ip = camera.getLoginServerIp();
                Observable.just(1)
                        .subscribeOn(Schedulers.newThread())
                        .map(new Func1() {
                            @Override
                            public Object call(Object location) {
                                return apply((Integer) location);
                            }

                            public Boolean apply(@NonNull Integer integer) {
                                boolean needNew = ApiSocketClient.getInstance().isCameraChanged(ip, camera.getLogin_server_port());
                                camera.setNeedNewSocketServer(needNew);
                                return needNew;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object location) {
                                accept((Boolean) location);
                            }

                            public void accept(@NonNull Boolean needNew) {
                                if (needNew) {
                                    com.f.a.f.c("ApiSocketClientForLiteOS--ApiSocketClientForLiteOS.connect: ");
                                    TempNewSocketClient.getInstance().setRemoteIpAndConnect(camera.getLoginServerIp(), camera.getLogin_server_port());
                                }
                            }
                        });
            }
            openCameraActivity(camera, RecordPlayBackActivity.class, "RecordPlayBackActivity");
        } else {
            // When the camera is not connected, neither the purchase screen nor the alarm request
            // is reached; only a snackbar explains why.
            if (camera.isConnected()) {
                if (r == R.id.layout_cloud_storage_play) {
                    UserConfig.rememberLogin = true;
                    startCloudRecordBuy();
                } else if (r == R.id.layout_alarm_settings) {
                    if (cameraPresenter != null) {
                        // The presenter sends the alarm state change for this camera with the
                        // value 1.
                        cameraPresenter.setAlarmState(camera, 1);
                    }
                }
            } else {
                // Connect states 22 and 44 give the "connect running" message on a dark
                // background; any other state gives the failure message in error style.
                // connectCameras sets 22 before SDK init and 33 after an init error, and leaves 44
                // unchanged.
                if (camera.getConnectState() == 22 || camera.getConnectState() == 44) {
                    SnackbarHelper.makeLong(toolBarTitle, getString(R.string.connect_runing)).setDarkBackground().show2();
                } else {
                    SnackbarHelper.makeLong(toolBarTitle, getString(R.string.connect_fail)).setErrorBackground().show2();
                }
            }
        }
    }

    /**
     * putExtra stores stime as a long (0L) and totaltime as an int (0), so the reading side must
     * use the matching getter type.
     */
    private void startCloudRecordBuy() {
        Intent intent = new Intent(getActivity(), CloudRecordBuyActivity.class);
        intent.putExtra("stime", 0L);
        intent.putExtra("totaltime", 0);
        startActivity(intent);
    }

    /**
     * Does nothing once the fragment is detached. Only CameraPlayActivity, matched by simple class
     * name, records pendingUid and waits for the previous playback to stop; every other screen
     * opens at once.
     */
    private void openCameraActivity(Camera camera, Class<?> clazz, String className) {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        if (clazz.getSimpleName().equals(CameraPlayActivity.class.getSimpleName())) {
            pendingUid = camera.getUid();
            checkPlayStatusThenOpen(clazz, className, camera);
        } else {
            startActivityWithUid(clazz, className, camera.getUid());
        }
    }

    /**
     * On an io thread, reads whether the camera cache still reports playback running. If it does,
     * the flag is cleared, a toast is shown and an error is emitted; RetryWithDelay(50, 200) then
     * decides whether and when the check runs again. Unless something sets the flag again in
     * between, the next attempt sees false, emits false and the activity opens. When retries run
     * out, onErrorReturn turns the error into true and the activity is not opened.
     */
    private void checkPlayStatusThenOpen(Class<?> clazz, String className, Camera camera) {
        playStatusSubscription = Observable
                .create(new Observable.OnSubscribe() {
                    @Override
                    public void call(Object subscriber) {
                        checkPlaying((Subscriber<? super Boolean>) subscriber);
                    }

                    public void checkPlaying(Subscriber<? super Boolean> subscriber) {

                        // Shared state in AppContext, read off the main thread.
                        boolean isPlaying = AppContext.getInstance().getCameraCache().isRunning();
                        com.f.a.f.c("CameraListFragment--checkCameraPlayPlayStatus : " + isPlaying + "   " + Thread.currentThread().getName());
                        if (isPlaying) {
                            // Cleared on the first attempt so that a later retry can pass.
                            AppContext.getInstance().getCameraCache().setRunning(false);
                            showErrorToast(R.string.connect_runing);
                            subscriber.onError(new Exception("stop fun not over!!!"));
                        } else {
                            subscriber.onNext(false);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(50, 200))
                .onErrorReturn(new Func1() {
                    @Override
                    public Object call(Object throwable) {
                        return apply((Throwable) throwable);
                    }

                    // Any error that is left after the retries becomes true, which the success
                    // action reads as "still playing".
                    public Boolean apply(@NonNull Throwable throwable) {
                        return true;
                    }
                })
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object playing) {
                        accept((Boolean) playing);
                    }

                    public void accept(@NonNull Boolean playing) {
                        // The reply can arrive after the host activity has closed, so nothing is
                        // started then.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            com.f.a.f.c("CameraListFragment--checkCameraPlayPlayStatus stop over  : " + playing + "  " + Thread.currentThread().getName());
                            if (playing) {
                                // On the give-up path the stop-request flag in SessionState is
                                // reset and the play screen is not opened.
                                SessionState.setStopRequested(false);
                            } else {
                                startActivityWithUid(clazz, className, camera.getUid());
                            }
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object location) {
                        accept((Throwable) location);
                    }

                    // Errors from upstream have already been turned into true by onErrorReturn, so
                    // this handler only sees failures after that point.
                    public void accept(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                        showErrorToast(R.string.connect_fail);
                        com.f.a.f.b("CameraListFragment--checkCameraPlayPlayStatus throwable : " + throwable + "  on " + Thread.currentThread().getName(), new Object[0]);
                    }
                });
    }

    /**
     * The extra's key is className and its value is the uid. For example, CameraPlayActivity with
     * "PlayCamera" gives extras {"PlayCamera": uid}, while LiteOsPreviouslyActivity gets an empty
     * key. Syncing is switched on only for the two play activities.
     */
    protected void startActivityWithUid(Class<?> clazz, String className, String uid) {
        if (clazz.getSimpleName().equals(CameraPlayActivity.class.getSimpleName()) ||
                clazz.getSimpleName().equals(LiteOsCameraPlayActivity.class.getSimpleName())) {
            AppHelper.setSyncing(true);
        }
        Intent intent = new Intent(getActivity(), clazz);
        Bundle bundle = new Bundle();
        bundle.putString(className, uid);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reset on each start so row taps are not left blocked by a refresh whose timer was
        // dropped with the previous view.
        refreshFinished = true;

        // The list is portrait only; returning from a landscape player sets the orientation back.
        if (getActivity() != null && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The floating menu is released when the config key is "nc", or when the preference that
        // created it is now off.
        if (AppContext.getInstance().getConfig().getKeyCp().equals("nc") && customerServiceMenu != null) {
            customerServiceMenu.release();
            customerServiceMenu = null;
        } else {
            if (!PreferenceUtils.getBoolean(AppContext.getAppContext(), "show_customer_service_menu") && customerServiceMenu != null) {
                customerServiceMenu.release();
                customerServiceMenu = null;
            }
        }
        // Called on every start, so the handlers are set up again each time the fragment becomes
        // visible.
        registerRxBusListeners();
        // onResume runs right after onStart, so a flag set here is seen by refreshOnResume in the
        // same return. With cameras already cached, only the rows are redrawn.
        if (ListUtils.isEmpty(AppContext.getInstance().getCameraList())) {
            PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
        } else {
            notifyBackgroundChange();
        }
    }

    /**
     * Public entry point; connectCameras calls it before connecting. An empty or null list does
     * nothing.
     */
    public void onCameraListLoaded(List<Camera> cameraList) {
        if (ListUtils.isEmpty(cameraList)) {
            return;
        }
        for (Camera camera : cameraList) {
            saveLatelyPlayImage(camera);
        }
    }

    /**
     * The path is built from the configured play-image directory and the camera uid. The time is
     * stored as the decimal string of System.currentTimeMillis(). Cloud files are moved only while
     * the activity is alive.
     */
    private void saveLatelyPlayImage(Camera camera) {
        String jpgFilePath = FormatUtil.FileLogger.buildImagePath(AppContext.getInstance().getConfig().getPlayImageDirectory(), AppContext.getAppContext(), camera.getUid()).toString();
        com.f.a.f.a("FileUtils--setCameraLatelyPlayImage jpgFilePath=" + jpgFilePath);
        camera.setPlayPath(jpgFilePath);
        camera.setPlayTime("" + System.currentTimeMillis());
        if (getActivity() != null && !isActivityFinished()) {
            CloudFileMover.moveCloudFiles(getActivity(), camera);
        }
    }


    /**
     * Presenter events are registered first. Most handlers pass this as a lifecycle owner through
     * onWithLifecycle; the empty-list, unbind and tab-reselect handlers use on(...) without one.
     * Each handler returns early once the activity is finishing.
     */
    private void registerRxBusListeners() {
        if (cameraPresenter != null) {
            cameraPresenter.registerEvents(mPresenter, this);
        }

        // Reply to requestDeviceConnect. It ends the refresh, shows the list, updates push topics,
        // merges the received cameras into the cached list and reconnects.
        mPresenter.onWithLifecycle("EVENT_LIST_CAMERA_$_SOCKET_GET_CAMERA_LIST_SUCCEED", new Action1() {
            @Override
            public void call(Object list) {
                accept((List<Camera>) list);
            }

            public void accept(@NonNull List<Camera> list) {
                if (isActivityFinished()) {
                    return;
                }
                com.f.a.f.a("CameraListFragment--registerRxBus EVENT_LIST_CAMERA_$_SOCKET_GET_CAMERA_LIST_SUCCEED");
                finishRefresh();
                addSubscription(refreshTimeoutSubscription);
                RxView.visibility(cameraListSwipeLayout).call(true);
                // Topics go to FCM when Google services are supported, and to MiPush otherwise;
                // MiPush also needs the activity.
                if (UserConfig.isGoogleServiceSupported()) {
                    FcmTopicManager.getInstance().subscribeCameraTopics(list);
                } else {
                    if (getActivity() != null) {
                        MiPushManager.getInstance().setTopics(list, getActivity());
                    }
                }
                // With an empty cache the whole list is taken over. Otherwise the merge depends on
                // the size difference: more cameras adds the new ones, fewer removes the missing
                // ones, and the same count only copies changed names.
                final List<Camera> cachedCameraList = AppContext.getInstance().getCameraList();
                if (!ListUtils.isEmpty(cachedCameraList)) {
                    int listNewSize = list.size();
                    final int listOldSize = cachedCameraList.size();
                    // Example: cached [A, B] and received [A, B, C]; subtractCameras(list, cached)
                    // gives [C], which is added, and the list is sorted by name.
                    if (listNewSize > listOldSize) {//add new camera
                        List<Camera> newCameras = CameraUtils.subtractCameras(list, cachedCameraList);
                        AppContext.getInstance().getCameraList().addAll(newCameras);
                        Collections.sort(AppContext.getInstance().getCameraList(), new CameraNameComparator());
                        // The recycled pool is cleared before the full notify so row views pooled
                        // for the old list are not reused.
                        camera_recyclerView.getRecycledViewPool().clear();
                        cameraAdapter.notifyDataSetChanged();
                        initIotcAndLoad();
                    } else if (listNewSize < listOldSize) {//a camera removed
                        // Reversed operands: cameras that are cached but missing from the reply.
                        // Example: cached [A, B, C] and received [A, C] gives [B].
                        List<Camera> removedCameras = CameraUtils.subtractCameras(cachedCameraList, list);
                        for (Camera camera : removedCameras) {
                            // The camera's connection is stopped before it leaves the list, so no
                            // running connection is left for a camera that is no longer shown.
                            AppContext.getInstance().getCameraCache().stopCameraConnect(camera);
                            AppContext.getInstance().getCameraList().remove(camera);
                        }
                        camera_recyclerView.getRecycledViewPool().clear();
                        cameraAdapter.notifyDataSetChanged();
                        initIotcAndLoad();
                    } else {
                        // Observable.from has no scheduler here, so this runs on the calling
                        // thread. For each received camera, map returns the cached index whose uid
                        // matches and whose name differs, after copying the new name, or -1.
                        // Example: cached [A "Door", B "Yard"] and received B "Garden" gives 1,
                        // and only row 1 is redrawn.
                        Observable.from(list)
                                .map(new Func1() {
                                    @Override
                                    public Object call(Object camera) {
                                        return apply((Camera) camera);
                                    }

                                    public Integer apply(@NonNull Camera listCamera) {
                                        int position = -1;
                                        for (int i = 0; i < listOldSize; i++) {
                                            Camera cachedCamera = cachedCameraList.get(i);//按原来的list寻找，名字变化了就通知更新
                                            if (listCamera.getUid().equals(cachedCamera.getUid())) {
                                                if (!listCamera.getName().equals(cachedCamera.getName())) {
                                                    cachedCamera.setName(listCamera.getName());
                                                    position = i;
                                                    break;
                                                }
                                            }
                                        }
                                        return position;
                                    }
                                }).subscribe(new Action1() {
                                    @Override
                                    public void call(Object position) {
                                        accept((Integer) position);
                                    }

                                    public void accept(@NonNull Integer position) {
                                        if (position >= 0) {
                                            cameraAdapter.notifyItemChanged(position);
                                        }
                                    }
                                }
                                , new Action1() {
                                    @Override
                                    public void call(Object throwable) {
                                        accept((Throwable) throwable);
                                    }

                                    public void accept(@NonNull Throwable throwable) {
                                        com.f.a.f.a(throwable, "CameraListFragment----- call: ");
                                    }
                                });


                        // Called in every branch, so cameras are reconnected after each successful
                        // reply.
                        initIotcAndLoad();
                    }
                } else {
                    replaceCameraList(list);
                    initIotcAndLoad();
                }
            }

        }, this);
        // Empties the shared list and hides it. Tip 16 is shown, or 21 for demo accounts. The
        // "refresh" preference is set so the next resume asks again, and push topics are synced
        // with null.
        mPresenter.on("EVENT_INTEGER_$_DEVICE_LIST_EMPTY", new Action1() {
            @Override
            public void call(Object location) {
                accept((Integer) location);
            }

            public void accept(@NonNull Integer o) {
                if (isActivityFinished()) {
                    return;
                }

                AppContext.getInstance().getCameraList().clear();
                camera_recyclerView.getRecycledViewPool().clear();
                cameraAdapter.notifyDataSetChanged();
                finishRefresh();
                // Handles a reply that ends the refresh early, so the timeout has nothing left to
                // do.
                addSubscription(refreshTimeoutSubscription);
                RxView.visibility(cameraListSwipeLayout).call(false);
                if (!UserConfig.isDemoAccount()) {
                    tipLayout.setLoadingTip(16);
                } else {
                    tipLayout.setLoadingTip(21);
                }
                PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
                if (UserConfig.isGoogleServiceSupported()) {
                    FcmTopicManager.getInstance().syncCameraTopics(null);
                } else {
                    if (getActivity() != null) {
                        MiPushManager.getInstance().checkTopics(null, getActivity());
                    }
                }
            }
        });
        // On failure the cached cameras stay in memory but the list is hidden behind the same tip
        // as the empty case.
        mPresenter.onWithLifecycle("EVENT_STRING_$_SOCKET_GET_DEVICE_LIST_FAILED", new Action1() {
            @Override
            public void call(Object location) {
                accept((String) location);
            }

            public void accept(@NonNull String o) {
                if (isActivityFinished()) {
                    return;
                }
                finishRefresh();
                addSubscription(refreshTimeoutSubscription);
                // Stops the spinner even when the fragment is not visible; finishRefresh only does
                // that while it is visible.
                cameraListSwipeLayout.setRefreshing(false);
                RxView.visibility(cameraListSwipeLayout).call(false);
                if (!UserConfig.isDemoAccount()) {
                    tipLayout.setLoadingTip(16);
                } else {
                    tipLayout.setLoadingTip(21);
                }
            }

        }, this);
        // After a share succeeds, the list is shown again and the device list is requested anew
        // through requestDeviceConnect.
        mPresenter.onWithLifecycle("EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED", new Action1() {
            @Override
            public void call(Object location) {
                accept((Integer) location);
            }

            public void accept(@NonNull Integer o) {
                if (isActivityFinished()) {
                    return;
                }
                com.f.a.f.a("CameraListFragment--mRxManager EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED");
                tipLayout.setLoadingTip(15);
                RxView.visibility(ll_netdisconnet).call(false);
                RxView.visibility(cameraListSwipeLayout).call(true);
                requestDeviceConnect();


            }
        }, this);
        // Only data 0 re-sorts by name. Clearing "refresh" keeps the next resume from fetching the
        // list again.
        mPresenter.onWithLifecycle("EVENT_INTEGER_$_CAMERA_DEVICE_RENAME", new Action1() {
            @Override
            public void call(Object location) {
                accept((Integer) location);
            }

            public void accept(@NonNull Integer data) {
                if (isActivityFinished()) {
                    return;
                }
                if (data == 0) {
                    Collections.sort(AppContext.getInstance().getCameraList(), new CameraNameComparator());
                    cameraAdapter.notifyDataSetChanged();
                    PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", false);
                }
            }
        }, this);
        // Shows the offline banner and redraws every row.
        mPresenter.onWithLifecycle("EVENT_INTEGER_$_NETWORD_DISCONNET", new Action1() {
            @Override
            public void call(Object location) {
                accept((Integer) location);
            }

            public void accept(@NonNull Integer o) {
                if (isActivityFinished()) {
                    return;
                }
                com.f.a.f.a("CameraListFragment--mRxManager event_netword_disconnet");
                RxView.visibility(ll_netdisconnet).call(true);
                cameraAdapter.notifyDataSetChanged();
            }
        }, this);
        // On reconnect, cameras are connected again from the cached list without asking the server
        // for a new list.
        mPresenter.onWithLifecycle("EVENT_INTEGER_$_NETWORD_CONNET", new Action1() {
            @Override
            public void call(Object location) {
                accept((Integer) location);
            }

            public void accept(@NonNull Integer o) {
                if (isActivityFinished()) {
                    return;
                }
                com.f.a.f.a("CameraListFragment--mRxManager EVENT_INTEGER_$_NETWORD_CONNET");
                RxView.visibility(ll_netdisconnet).call(false);
                initIotcAndLoad();
            }
        }, this);
        // A camera reset on the device is dropped from the list by uid.
        mPresenter.onWithLifecycle("EVENT_STRING_$_CAMERA_MANUAL_RESET", new Action1() {
            @Override
            public void call(Object location) {
                accept((String) location);
            }

            public void accept(@NonNull String uid) {
                if (isActivityFinished()) {
                    return;
                }
                com.f.a.f.a("CamersFragment--event_camera_manual_reset");
                removeCameraByUid(uid);
            }

        }, this);
        // After the owner cancels a share, the list is shown again and that camera is removed.
        mPresenter.onWithLifecycle("EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_SUCCESS", new Action1() {
            @Override
            public void call(Object location) {
                accept((String) location);
            }

            public void accept(@NonNull String uid) {
                if (isActivityFinished()) {
                    return;
                }
                com.f.a.f.a("CamersFragment--EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_SUCCESS");
                tipLayout.setLoadingTip(15);
                RxView.visibility(ll_netdisconnet).call(false);
                RxView.visibility(cameraListSwipeLayout).call(true);
                removeCameraByUid(uid);
            }
        }, this);
        // Registered with on(...) and no lifecycle owner, unlike the neighbouring handlers.
        mPresenter.on("EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS", new Action1() {
            @Override
            public void call(Object location) {
                accept((String) location);
            }

            public void accept(@NonNull String uid) {
                if (isActivityFinished()) {
                    return;
                }
                removeCameraByUid(uid);
            }
        });
        // The pool is only cleared while the fragment is visible; the adapter is notified in
        // either case.
        mPresenter.onWithLifecycle("EVENT_INTEGER_$_CAMERA_LIST_CLEAR", new Action1() {
            @Override
            public void call(Object location) {
                accept((Integer) location);
            }

            public void accept(@NonNull Integer notify) {
                if (isActivityFinished()) {
                    return;
                }
                com.f.a.f.c("CameraListFragment--EVENT_INTEGER_$_CAMERA_LIST_CLEAR");
                if (isVisible()) {
                    camera_recyclerView.getRecycledViewPool().clear();
                }
                cameraAdapter.notifyDataSetChanged();
            }
        }, this);
        // Looks up the current copy of the selected camera by uid and removes it only when this
        // user is not its owner. This is the reply to the dialog's send in showDeleteShareDialog.
        mPresenter.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SOCKET_SUB_DELETE_SHARE_DEVICE_SUCCEED", new Action1() {
            @Override
            public void call(Object location) {
                accept((Integer) location);
            }

            public void accept(@NonNull Integer data) {
                if (isActivityFinished()) {
                    return;
                }
                if (selectedCamera != null) {
                    Camera camera = CameraUtils.getCameraByUid(selectedCamera.getUid());
                    if (camera.getIsMaster() != 1) {
                        finishRefresh();
                        showErrorToast(R.string.delete_share_success);
                        removeCameraByUid(selectedCamera.getUid());
                    }
                }
            }
        }, this);
        // Stops the spinner that showDeleteShareDialog started.
        mPresenter.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SOCKET_SUB_DELETE_SHARE_DEVICE_FAILED", new Action1() {
            @Override
            public void call(Object location) {
                accept((Integer) location);
            }

            public void accept(@NonNull Integer data) {
                if (isActivityFinished()) {
                    return;
                }
                showErrorToast(R.string.delete_failed);
                cameraListSwipeLayout.setRefreshing(false);
            }
        }, this);
        // Reselecting the tab runs the same path as pull-to-refresh.
        mPresenter.on("EVENT_INTEGER_$_COMMON_ON_TAB_RESELECTED_LIST", new Action1() {
            @Override
            public void call(Object location) {
                accept((Integer) location);
            }

            public void accept(@NonNull Integer type) {
                if (isActivityFinished()) {
                    return;
                }
                onRefresh();
            }
        });
    }

    /**
     * The lookup gives a camera with uid "NULL" when nothing matches, and then nothing happens.
     * Otherwise the push topic "<masterName>_<uid>" is removed; for example, master "owner1" and
     * uid "ABC" give "owner1_ABC". The camera's connection is stopped and it leaves the list. An
     * empty result shows tip 16; anything else reconnects the remaining cameras.
     */
    private void removeCameraByUid(String uid) {
        Camera spCamera = CameraUtils.getCameraByUid(uid);
        if (!spCamera.getUid().equals("NULL")) {
            String phone = spCamera.getMasterName();
            String deviceAreasId = spCamera.getUid();
            if (UserConfig.isGoogleServiceSupported()) {
                FcmTopicManager.getInstance().unsetTopic(null, phone + "_" + deviceAreasId);
            } else {
                if (getActivity() != null) {
                    MiPushManager.getInstance().unsetTopic(getActivity(), phone + "_" + deviceAreasId);
                }
            }

            AppContext.getInstance().getCameraCache().stopCameraConnect(spCamera);
            AppContext.getInstance().getCameraList().remove(spCamera);
            // Cleared so that the resume after this removal does not fetch the list again.
            PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", false);
            camera_recyclerView.getRecycledViewPool().clear();
            cameraAdapter.notifyDataSetChanged();
            if (ListUtils.isEmpty(AppContext.getInstance().getCameraList())) {
                com.f.a.f.a("CameraListFragment-- cameraEmpty  ");
                RxView.visibility(cameraListSwipeLayout).call(false);
                tipLayout.setLoadingTip(16);
            } else {
                initIotcAndLoad();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs first, so a delayed refresh is already scheduled before the banner and alarm state
        // are updated.
        refreshOnResume();
        boolean noNetWork = !NetworkUtils.isNetworkAvailable();
        com.f.a.f.a("CameraListFragment--onResume noNetWork=" + noNetWork);
        if (noNetWork) {
            RxView.visibility(ll_netdisconnet).call(true);
        } else {
            RxView.visibility(ll_netdisconnet).call(false);
        }
        // Asks the presenter for the alarm state of the last tapped camera, but only from protocol
        // version 0x13 upward.
        if (selectedCamera != null && cameraPresenter != null) {
            if (selectedCamera.getProtocolVersion() >= 0x13) {//19
                cameraPresenter.requestAlarmState(selectedCamera);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (customerServiceMenu != null) {
            // Collapses an open floating menu before the fragment leaves the screen.
            customerServiceMenu.collapse();
        }
    }

    @Override
    public void onDestroyView() {
        // Teardown of the adapter only happens while the fragment is visible; after it,
        // cameraAdapter is null, which notifyBackgroundChange and notifyCameraChanged check for.
        if (isVisible()) {
            camera_recyclerView.getRecycledViewPool().clear();
            cameraAdapter.onDetachedFromRecyclerView(camera_recyclerView);
            camera_recyclerView.setAdapter(null);
            cameraAdapter = null;
        }
        // The three stored subscriptions are passed to addSubscription before the view goes away.
        addSubscription(refreshTimeoutSubscription);
        addSubscription(refreshSubscription);
        addSubscription(playStatusSubscription);
        if (customerServiceMenu != null) {
            customerServiceMenu.release();
        }
        customerServiceMenu = null;
        // The guide is released and dropped so it does not outlive the view.
        if (guideView != null) {
            guideView.release();
            guideView = null;
        }
        com.f.a.f.c("CameraListFragment--onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraPresenter != null) {
            // Pairs with the presenter created in initViews.
            cameraPresenter.detachView();
        }
    }

    /**
     * With network and the "refresh" preference set, onRefreshBegin runs after 100 ms on the main
     * thread, bound to DESTROY_VIEW. The preference is cleared at once so another resume does not
     * schedule a second refresh. Without network the rows are only redrawn.
     */
    private void refreshOnResume() {//切回来刷新摄像头列表
        if (NetworkUtils.isNetworkAvailable()) {
            if (PreferenceUtils.getBoolean(AppContext.getAppContext(), "refresh")) {
                pendingUid = "";
                refreshSubscription = Observable.timer(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object tick) {
                                accept((Long) tick);
                            }

                            public void accept(@NonNull Long tick) {
                                if (isActivityFinished()) {
                                    return;
                                }

                                onRefreshBegin();
                            }
                        });
                PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", false);
            }
        } else {
            cameraAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With no network, the spinner stops and the banner shows; no request is sent and no timeout
     * starts, so refreshFinished keeps its value. With network, the spinner starts, the 15-second
     * timeout is set and the device list is requested.
     */
    private void onRefreshBegin() {
        boolean noNetWork = !NetworkUtils.isNetworkAvailable();
        com.f.a.f.a("CameraListFragment--onRefreshBegin noNetWork=" + noNetWork);
        if (noNetWork) {
            // The bound views can be null when this runs outside the view's lifetime, so they are
            // checked first.
            if (cameraListSwipeLayout != null && ll_netdisconnet != null) {
                cameraListSwipeLayout.setRefreshing(false);
                RxView.visibility(ll_netdisconnet).call(true);
            }
        } else {
            if (cameraListSwipeLayout != null && ll_netdisconnet != null) {
                RxView.visibility(ll_netdisconnet).call(false);
                cameraListSwipeLayout.setRefreshing(true);
            }
            startRefreshTimeout();
            requestDeviceConnect();
        }
    }

    /**
     * Bound by ButterKnife to the add and four-picture buttons.
     */
    @OnClick({R2.id.add_camera_btn, R2.id.change_four_picture})
    public void UIClick(View view) {
        int id = view.getId();
        if (id == R.id.add_camera_btn) {
            startActivity(new Intent(getActivity(), CameraModelActivity.class));
        } else if (id == R.id.change_four_picture) {
            com.f.a.f.a("CameraListFragment-- change_four_picture clicked");
            // Switching to four pictures needs network; without it a toast is shown and the mode
            // stays as it is.
            if (!NetworkUtils.isNetworkAvailable()) {
                showToastWithIcon(getString(R.string.camera_netwrok_disconnect), R.drawable.common_ic_toast_failed);
                return;
            }
            changePictureMode();


        }

    }

    /**
     * Only moves from mode 1 to 2. The parent fragment must be a CamerasFragment, or the cast
     * throws; a null parent only skips the swap.
     */
    private void changePictureMode() {
        if (pictureMode == defaultMode) {//一个
            pictureMode = 2;
            CamerasFragment cf = (CamerasFragment) getParentFragment();
            com.f.a.f.a("CameraListFragment--changeFourPicture mCamerasFragment=" + cf);
            if (cf != null) {
                cf.replaceFourPictureFragment();
            }
        }
    }

    /**
     * Demo accounts send the test username, others the current username; the answer arrives as the
     * RxBus events registered above.
     */
    private void requestDeviceConnect() {
        if (UserConfig.isDemoAccount()) {
            ApiSocketClient.getInstance().sendData(MessageBuilder.buildDeleteRequest(UserConfig.getTestUsername(), UserConfig.getLoginToken(), UserConfig.getUserId()));
        } else {
            ApiSocketClient.getInstance().sendData(MessageBuilder.buildDeleteRequest(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(), UserConfig.getUserId()));
        }
    }

    /**
     * Rows get connect state 22 before SDK init, so they show progress at once. An init error
     * shows a snackbar with code -1 and sets state 33. A true result shows the list, ends the
     * refresh, syncs push topics and starts the connect thread pool. A false result only stores
     * the flag.
     */
    private void initIotcAndLoad() {
        connectCameras(22);
        TuTkClient.getInstance().initSdk()
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        com.f.a.f.c("CameraListFragment TuTkClient.getInstance().IOTCInit2 onCompleted");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        com.f.a.f.a(throwable, "CameraListFragment IOTCInit error and retry");
                        if (isActivityFinished() || toolBarTitle == null) {
                            return;
                        }
                        SnackbarHelper.makeLong(toolBarTitle, String.format(getString(R.string.common_error_with_code), -1)).setErrorBackground().show2();
                        connectCameras(33);
                    }

                    @Override
                    public void onNext(Boolean IOTCInitSuccess) {
                        // The init result is stored in AppContext.debugFlag before it is checked.
                        AppContext.debugFlag = IOTCInitSuccess;
                        com.f.a.f.a("CameraListFragment IOTCInit IOTCInitSuccess =" + IOTCInitSuccess);
                        if (IOTCInitSuccess) {
                            tipLayout.setLoadingTip(15);
                            RxView.visibility(ll_netdisconnet).call(false);
                            finishRefresh();
                            List<Camera> cameraList = AppContext.getInstance().getCameraList();
                            if (!ListUtils.isEmpty(cameraList)) {
                                if (UserConfig.isGoogleServiceSupported()) {
                                    FcmTopicManager.getInstance().syncCameraTopics(cameraList);
                                } else {
                                    if (getActivity() != null) {
                                        MiPushManager.getInstance().checkTopics(cameraList, getActivity());
                                    }
                                }
                                AppContext.getInstance().getCameraCache().startConnectThreadPool(cameraList);
                            }
                        }
                    }

                });
    }


    /**
     * First records each camera's image path and time. Cameras that match
     * isGid1001To2000OrGid3001To3500 get a server request, except the current camera: a background
     * check picks a new-server or current-server message by uid. Other cameras take the given
     * state unless they are already in state 44. Every camera then registers this fragment as its
     * IOCtrl listener and starts its channel.
     */
    private void connectCameras(int state) {
        List<Camera> cameraList = AppContext.getInstance().getCameraList();
        if (!ListUtils.isEmpty(cameraList)) {
            onCameraListLoaded(cameraList);
            final Camera currentCamera = AppContext.getInstance().getCurrentCamera();
            for (final Camera item : cameraList) {
                if (CameraUtils.isGid1001To2000OrGid3001To3500(item)) {
                    final String uid = item.getUid();
                    // Compared by uid with the camera stored in AppContext as current.
                    if (!uid.equals(currentCamera.getUid())) {//不是当前摄像头，再次连接
                        final String ip = item.getLoginServerIp();
                        Observable.just(1)
                                .subscribeOn(Schedulers.newThread())
                                .map(new Func1() {
                                    @Override
                                    public Object call(Object location) {
                                        return apply((Integer) location);
                                    }

                                    public Boolean apply(@NonNull Integer integer) {
                                        boolean needNew = ApiSocketClient.getInstance().isCameraChanged(ip, item.getLogin_server_port());
                                        item.setNeedNewSocketServer(needNew);
                                        return needNew;
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1() {
                                    @Override
                                    public void call(Object location) {
                                        accept((Boolean) location);
                                    }

                                    public void accept(@NonNull Boolean needNew) {
                                        if (needNew) {
                                            ApiSocketClient.getInstance().sendData(MessageBuilder.buildNewServerRequest(uid));
                                        } else {
                                            ApiSocketClient.getInstance().sendData(MessageBuilder.buildCurrentServerRequest(uid));
                                        }
                                    }
                                });
                    }
                } else {
                    if (item.getConnectState() != 44) {
                        item.setConnectState(state);
                    }
                }
                item.registerIOTCListener(this);
                item.startChannel();
            }
            cameraAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the shared list in place, keeping the same list object, and sorts it by camera
     * name.
     */
    private void replaceCameraList(List<Camera> cameraList) {
        AppContext.getInstance().getCameraList().clear();
        AppContext.getInstance().getCameraList().addAll(cameraList);
        Collections.sort(AppContext.getInstance().getCameraList(), new CameraNameComparator());
        camera_recyclerView.getRecycledViewPool().clear();
        cameraAdapter.notifyDataSetChanged();
    }

    /**
     * The four-picture button is shown only when an AVC hardware decoder is reported.
     */
    private void updateH264ButtonVisibility() {

        boolean isShowChangeFourPictureButton = AvcDecoderSupport.hasAvcDecoder();
        com.f.a.f.c("CameraListFragment--isShowChangeFourPictureButton checkSupportH264HardWareDecoder=" + isShowChangeFourPictureButton);
        RxView.visibility(change_four_picture).call(isShowChangeFourPictureButton);
    }

    /**
     * Refreshes the whole list, or only the item of the camera last opened for playing.
     * Invoked in onStart.
     */
    public void notifyBackgroundChange() {
        // indexOfCameraUid returns a negative value when the uid is no longer in the list;
        // pendingUid is cleared either way, so the next call redraws the whole list.
        List<Camera> cameras = AppContext.getInstance().getCameraList();
        com.f.a.f.c("CameraListFragment--notifyCameraListBackgroundChange size =" + cameras.size());
        if (!ListUtils.isEmpty(cameras) && cameraAdapter != null) {
            if (TextUtils.isEmpty(pendingUid)) {
                cameraAdapter.notifyDataSetChanged();
            } else {
                int integer = CameraUtils.indexOfCameraUid(pendingUid);
                if (integer >= 0) {
                    cameraAdapter.notifyItemChanged(integer);
                }
                pendingUid = "";
            }
        }
    }

    /**
     * Shown once: the "guide_add_camera" preference defaults to true and is set to false as soon
     * as the guide appears. Demo accounts and detached fragments skip it.
     */
    private void showAddCameraGuide() {
        if (UserConfig.isDemoAccount() || getActivity() == null) {
            return;
        }
        if (!PreferenceUtils.getBooleanOrDefault(AppContext.getAppContext(), "guide_add_camera", true)) {
            return;
        }
        // create a guideView.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.guide_view_right_top, camera_recyclerView, false);

        guideView = new GuideView.Builder(getActivity())
                .setTargetView(add_camera_btn)
                .setCustomGuideView(contentView)
                .setDirection(GuideView.Direction.BOTTOM)
                .setShape(GuideView.Shape.CIRCULAR)
                .setRadius(45)
                .setOnClickCallback(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideView.hide();
                    }
                })
                .build();

        guideView.show();
        PreferenceUtils.putBoolean(AppContext.getAppContext(), "guide_add_camera", false);
    }

    /**
     * On confirm, a push message is sent with the user's display name and the camera name, and the
     * spinner and refresh timeout start. The camera is removed only when the delete-share success
     * event arrives; otherwise the timeout ends the refresh.
     */
    private void showDeleteShareDialog() {
        if (isActivityFinished() || selectedCamera == null || getActivity() == null) {
            return;
        }
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.delete_share)
                .content(R.string.push_title_delete_share)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String title = getString(R.string.push_title_delete_share);
                        String content = String.format(getString(R.string.push_desc_delete_share), UserConfig.getDisplayName(), selectedCamera.getName());
                        new MessageSender(null).sendEncrypted(title, content, selectedCamera.getUid(), -1);
                        if (cameraListSwipeLayout != null) {
                            cameraListSwipeLayout.setRefreshing(true);
                            startRefreshTimeout();
                        }
                    }
                }).build();
        // The activity can finish while the dialog is built, so it is checked again before
        // showing.
        if (!isActivityFinished()) {
            dialog.show();
        }
    }

    /**
     * Index 1 posts a set-status event for the selected camera's uid with the value -999.
     */
    @Override
    public void onIndexSelected(int index) {
        if (index == 1) {
            CameraTutkSetStatus cameraTutkSetStatus = new CameraTutkSetStatus(-999, selectedCamera.getUid());
            RxBus.getInstance().post("EVENT_CAMERATUTKSETSTATUS_$_CAMERA_SET_ONE_BUTTON_ALARM_CALL", cameraTutkSetStatus);
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet send, String id) {

    }

    /**
     * Acts on the failed request's IOCtrlType. Two types are only logged; 33940 hides the loading
     * view and shows a set-failed snackbar.
     */
    @Override
    public void sendIoCtrlFailed(IOCtrlSet send, String id) {
        if (isActivityFinished() || toolBarTitle == null) {
            return;
        }
        if (send.IOCtrlType == 33942) {
            com.f.a.f.c("CameraListFragment--sendIoCtrlFailed: IOTYPE_USER_IPCAM_GET_GLOBLE_ALARM_STATUS_REQ");
        } else if (send.IOCtrlType == 33940) {
            hideLoading3();
            SnackbarHelper.makeLong(toolBarTitle, getString(R.string.set_failed)).setErrorBackground().show2();

        } else if (send.IOCtrlType == 33793) {
            com.f.a.f.b("CameraListFragment--sendIoCtrlFailed getVersion failed IOTYPE_USER_IPCAM_GET_COMMPROTOCOL_VER_REQ", new Object[0]);
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {

    }

    /**
     * Shows the message in the error style, while showError below uses the dark style.
     */
    @Override
    public void showMessage(int msgId) {
        if (isActivityFinished()) {
            return;
        }
        SnackbarHelper.makeLong(toolBarTitle, getString(msgId)).setErrorBackground().show2();
    }

    @Override
    public void showError(int errorId) {
        if (isActivityFinished()) {
            return;
        }
        SnackbarHelper.makeLong(toolBarTitle, getString(errorId)).setDarkBackground().show2();
    }

    @Override
    public void hideLoading() {
        if (isActivityFinished()) {
            return;
        }
        hideLoading3();
    }

    @Override
    public void dismissDialog() {
        if (isActivityFinished()) {
            return;
        }
        hideLoading3();
    }

    @Override
    public void refreshCameraAt(final int position) {
        if (isActivityFinished()) {
            return;
        }

        delayCallback(10, 1, this);
    }

    @Override
    public void setCameraPosition(int position) {
        if (isActivityFinished()) {
            return;
        }
        error(position);
    }

    /**
     * The adapter is null after onDestroyView has torn it down, so the call is skipped then.
     */
    @Override
    public void notifyCameraChanged(int position) {
        if (isActivityFinished()) {
            return;
        }

        if (cameraAdapter != null) {
            cameraAdapter.notifyItemChanged(position);
        }
    }
}
