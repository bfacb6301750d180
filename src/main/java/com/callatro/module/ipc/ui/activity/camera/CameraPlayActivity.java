/*
 * Shows one camera's live video and runs the controls around it. initViews picks the camera from
 * the intent extras or from AppContext, registers this activity as the camera's IOCtrl listener
 * and as the callback for the play view and both control views, and then sets up the bottom tabs
 * for PTZ or more functions. onStart starts playback and chooses how the stream is attached.
 * onStop ends any recording and stops the stream, and onDestroy unhooks the listeners and clears
 * the camera state held in AppContext. The fields camera, isFromFourPic, isPtzMachine and
 * orientationHelper steer most branches, and the RxBus handlers and the size, quality and IOCtrl
 * callbacks all feed back into the same views.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.Observable;
import b.Subscription;

import b.a.b.AndroidSchedulers;
import b.c.Action1;
import b.c.Func1;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.c.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.d.a.b.RxView;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.base.UserPreferences;
import com.callatro.lib.common.bean.cam.CamV300Attrs;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraCommProtocolVersion;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.MediaScanner;
import com.callatro.lib.common.utils.TrafficSpeed;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.SettingsStore;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.common.utils.permission.PermissionCallback;
import com.callatro.lib.common.utils.permission.PermissionHelper;
import com.callatro.lib.common.utils.permission.PermissionReminderActivity;
import com.callatro.lib.common.widget.GuideView;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.config.IpcConfig;
import com.callatro.module.ipc.ui.activity.CameraMoreFunActivity;
import com.callatro.module.ipc.ui.activity.cloudstorage.CloudRecordBuyActivity;
import com.callatro.module.ipc.ui.activity.cloudstorage.CloudStorageUserActivity;
import com.callatro.module.ipc.ui.fragment.CameraPlayCmdFragment;
import com.callatro.module.ipc.ui.fragment.CameraPlayMoreFunFragment;
import com.callatro.module.ipc.ui.fragment.CameraPlayPtzControlFragment;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayHorizontalControlView;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayListener;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayVerticalControlView;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayView;
import com.callatro.module.ipc.widget.cameraplay.ItemChangeListener;
import com.callatro.module.ipc.widget.cameraplay.PlaybackController;
import com.callatro.module.ipc.widget.cameraplay.PlayingStateListener;
import com.callatro.module.ipc.widget.cameraplay.ProgressListener;
import com.callatro.module.ipc.widget.cameraplay.VolumeController;
import com.f.a.Logger;
import com.j.a.a.ActivityEvent;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The screen can be opened through ARouter by this path string, so a caller must use exactly this
 * text, including its spelling.
 */
@Route(path = "/camera/CameraPlaycActivity")
public class CameraPlayActivity extends CameraMoreFunActivity implements PermissionCallback, CameraPlayListener,
        PlayingStateListener, PlaybackController, ItemChangeListener, VolumeController, ProgressListener, IOCtrlListener {

    @BindView(R2.id.layout_camera_play)
    RelativeLayout cameraPlayLayout;
    @BindView(R2.id.camera_play_container)
    RelativeLayout playerLayout;
    /**
     * These hold the delayed full-screen switches started in applyOrientation. Each orientation
     * branch hands the other branch's subscription to addSubscription before it starts its own,
     * and onStop hands both over as well.
     */
    private Subscription portraitSwitchSubscription;
    private Subscription landscapeSwitchSubscription;
    // Play View
    @BindView(R2.id.camera_setting)
    public ImageView cameraSetting;
    @BindView(R2.id.camera_play_view)
    public CameraPlayView mCameraPlayView;
    @BindView(R2.id.full_screen_land_play)
    ImageView fullScreenLandPlay;
    @BindView(R2.id.full_screen_portrait_play)
    ImageView fullScreenPortraitPlay;
    @BindView(R2.id.iv_set_cloud_storage)
    ImageView ivSetCloudStorage;
    /**
     * The helper is created only when the screen was not entered from the four-picture view. Every
     * use is therefore guarded by isFromFourPic or by a null check.
     */
    private CameraOrientationListener orientationHelper;
    /**
     * This fragment is created only for a PTZ camera outside the isGid2001To2500 range and not in
     * four-picture mode. When it is null, the tab switches return early and the PTZ-only calls are
     * skipped.
     */
    private CameraPlayPtzControlFragment ptzControlFragment;
    @BindView(R2.id.layout_camera_cmd_debug)
    RelativeLayout layoutCameraCmdDebug;
    @BindView(R2.id.layout_camera_more_functions)
    RelativeLayout layoutCameraMoreFunctions;
    @BindView(R2.id.layout_camera_ptz_control)
    RelativeLayout layoutCameraPtzControl;
    // Control Fragment
    private CameraPlayCmdFragment cmdFragment;
    /**
     * The fragment is created in initViews whenever AppContext holds a current camera, but it is
     * added to the container only in showRemoteControlFragment. The PTZ branch for four-picture
     * mode never adds it.
     */
    private CameraPlayMoreFunFragment moreFunFragment;
    // Control View
    @BindView(R2.id.fragment_camera_play_control_horizontal)
    CameraPlayHorizontalControlView mCameraPlayHorizontalControlView;
    @BindView(R2.id.fragment_camera_play_control_vertical)
    CameraPlayVerticalControlView mCameraPlayVerticalControlView;
    private FragmentManager fragmentManager;
    @BindView(R2.id.toolbar)
    RelativeLayout toolbar;
    private Subscription netSpeedSubscription;
    @BindView(R2.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R2.id.toolbar_title)
    TextView toolbar_title;
    /**
     * This is re-read from AppContext on every onStart. A null value keeps the settings and cloud
     * buttons from being passed true there, and onDestroy clears the copy held in AppContext.
     */
    private CameraDetail cameraDetail;
    private View guideViewLayout;
    /**
     * 获取摄像头属性的超时计时
     */
    private Subscription attrsTimeoutSubscription;
    // 是否从四画面进入
    private boolean isFromFourPic = false;
    /**
     * The camera shown on this screen. It is set in initViews and replaced by AppContext's current
     * camera when cloud storage is tapped. onDestroy sets it to null after the IOTC listener is
     * removed, and most callbacks compare its uid with the uid they receive.
     */
    public Camera camera = null;
    /**
     * 摄像头是否有固定云台
     */
    private boolean isPtzMachine = false;
    private GuideView guideView;
    private GuideView.Builder guideViewBuilder;
    /**
     * The video's width divided by its height. The starting value of 1.777 gives 16:9 before the
     * first frame size arrives, and onSizeChanged replaces it. A value from 1.4 to 1.8 picks 16:9
     * and anything else picks 4:3: 1280x720 gives 1.777 and so 16:9, while 640x480 gives 1.333 and
     * so 4:3.
     */
    private double playAspectRatio = 1.777;
    // 是否从设置页面返回
    public boolean isFromSettingActivity = false;
    /**
     * This is set before settings, cloud storage or the purchase screen is opened with request
     * code 3001, and onActivityResult clears it. While it is true, stopAVPlay passes false to
     * setStopReceiveAVStream.
     */
    public boolean isStartingSubActivity = false;
    /**
     * Stable time collected by onProgress in auto quality mode. It is reset when setPlaybackState
     * applies a level, and also at level 0 when waiting goes over the threshold.
     */
    long qualityIntervalTime = 0L;
    long lastQualityChangeTime = 0L;
    private MediaScanner mediaScanner = null;
    /**
     * This makes showRemoteControlFragment add its fragments only once. checkPtzType runs again
     * when the V300 attrs event arrives, and without this guard the same fragments would be added
     * to the container a second time.
     */
    private boolean isPtzChecked = false;


    @Override
    protected int getLayoutId2() {
        return R.layout.activity_camera_main;
    }

    /**
     * Chooses the camera and wires the views together. In launch mode 0x99 the camera comes from
     * the uid in the "PlayCamera" extra. Otherwise it comes from the parcelable
     * "PlayCameraFourPic" extra, which also marks four-picture entry and forces landscape. Other
     * launch modes take AppContext's current camera. If there are no extras at all, an error toast
     * is shown and onBackPressed leaves the screen.
     */
    @Override
    protected void initViews() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mediaScanner = new MediaScanner(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (UserConfig.getLaunchMode() == 0x99) {
                if (extras.get("PlayCamera") != null) {
                    camera = CameraUtils.getCameraByUid(extras.getString("PlayCamera"));
                    toolbar_title.setText(camera.getName());
                } else {
                    camera = extras.getParcelable("PlayCameraFourPic");
                    if (camera != null) {
                        isFromFourPic = true;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
                // The camera is published to AppContext because checkPtzType, prepareCameraStream,
                // onTimeout and the click handlers read getCurrentCamera rather than this field.
                AppContext.getInstance().setCurrentCamera(camera);
            } else {
                camera = AppContext.getInstance().getCurrentCamera();
            }
            // The listener is registered before startChannel, so the IOCtrl result callbacks
            // further down reach this activity for commands sent on the channel.
            camera.registerIOTCListener(this);
            camera.startChannel();
            mCameraPlayView.setCamera(camera);
            mCameraPlayView.setFromFourPic(isFromFourPic);
            // Connects every play-view callback to this activity. The same call is made again when
            // a doorbell screen goes away.
            bindPlayViewCallbacks();
            mCameraPlayView.setIsHardDecode(false);

            mCameraPlayView.bindDirectArrow();
            mCameraPlayVerticalControlView.setCamera(camera);
            mCameraPlayVerticalControlView.setPlayer(mCameraPlayView, this);
            mCameraPlayVerticalControlView.setInterfaceCameraPlayControlVerticalCallback(this);
            mCameraPlayVerticalControlView.setupVideoQualityMenu(this);
            mCameraPlayHorizontalControlView.setCameraPlayViewControlView(mCameraPlayVerticalControlView);

            if (!isFromFourPic) { // 非四画面时随设备方向切换横竖屏
                // The listener is created here but only turned on later, in onStart once settings
                // may exist, or in onDismiss2 when the video is shown.
                orientationHelper = new CameraOrientationListener(this);
                orientationHelper.setPlayView(mCameraPlayView);
            }
            mCameraPlayView.setNetInfoTopMargin(true);
            Logger.a("CameraPlayActivity--initView");
            // The fragments and the PTZ check run only when AppContext holds a current camera.
            // Otherwise fragmentManager stays null, and the tab clicks in UIClick return early.
            if (AppContext.getInstance().getCurrentCamera() != null) {
                fragmentManager = getSupportFragmentManager();
                moreFunFragment = new CameraPlayMoreFunFragment();
                checkPtzType();
                changeCameraPlayViewRatio();
                onPostInit();
            }
            UserConfig.rememberLogin = false;
        } else {
            // This is the path with no extras. The play view still gets the shared client before
            // the error toast is shown and the screen is left.
            mCameraPlayView.setCameraPlayVideoTuTkClient(AppContext.getCameraCache());
            showErrorToast(R.string.format_extstorage_error_unknownmistake);
            onBackPressed();
        }
    }

    /**
     * Adds the bottom fragments. A PTZ camera outside the isGid2001To2500 range gets both
     * fragments, with the PTZ one showing. In four-picture mode it gets no fragment, and IOCtrl
     * 32528 is sent instead with no payload. Both PTZ cases turn on PTZ touch handling on the GL
     * surface and mark the PTZ tab as active. Any other camera gets only the more-functions
     * fragment, with its tab marked as active.
     */
    private void showRemoteControlFragment() {
        if (isPtzChecked) {
            return;
        }
        isPtzChecked = true;
        if (isPtzMachine && !CameraUtils.isGid2001To2500(AppContext.getInstance().getCurrentCamera())) {
            if (!isFromFourPic) {
                ptzControlFragment = new CameraPlayPtzControlFragment();
                fragmentManager.beginTransaction().add(R.id.fl_camera_play_remote_control, moreFunFragment
                ).add(R.id.fl_camera_play_remote_control, ptzControlFragment).hide(moreFunFragment).commit();
            } else {
                if (camera != null) {
                    camera.sendIOCtrl(32528, null);
                }
            }

            mCameraPlayView.mGLSurfaceView.setHandlePtzTouchEvent(true);
            layoutCameraPtzControl.setActivated(true);
        } else {
            // For a camera without PTZ the more-functions fragment is the only one in the
            // container, so there is nothing to hide.
            fragmentManager.beginTransaction().add(R.id.fl_camera_play_remote_control, moreFunFragment).commit();
            layoutCameraMoreFunctions.setActivated(true);
        }
        // The engineering command tab exists only while the debug screen's switch is on.
        if (PreferenceUtils.getBoolean(AppContext.getAppContext(), "CameraPlayCmdDebug")) {
            cmdFragment = new CameraPlayCmdFragment();
            fragmentManager.beginTransaction().add(R.id.fl_camera_play_remote_control, cmdFragment).hide(cmdFragment).commit();
        }
    }

    /**
     * Decides isPtzMachine and then shows the tabs. For isGid3501To4000 cameras the answer comes
     * from the V300 attribute bytes stored per uid in SettingsStore, where a non-zero hw_ptz_type
     * means PTZ. If nothing is stored yet, the attributes are requested and this method runs again
     * from the attrs RxBus event. Any other camera counts as PTZ when its model id is 4.
     */
    private void checkPtzType() {
        if (CameraUtils.isGid3501To4000(camera)) {
            byte[] attrBytes = SettingsStore.getInstance().getAttrs(camera.getUid());
            if (attrBytes != null && attrBytes.length != 0) {
                CamV300Attrs camV300Attrs = new CamV300Attrs(attrBytes);
                Logger.c("CameraPlayActivity-camV300Attrs: " + camera.getUid() + " -- " + camV300Attrs.toString());
                isPtzMachine = camV300Attrs.getHw_ptz_type() != 0;
                showRemoteControlFragment();
            } else {
                // With no stored bytes, showRemoteControlFragment is not called yet, so no
                // fragment exists until the attributes arrive.
                requestCameraAttrs();
            }
        } else {
            // 云台摄像头
            isPtzMachine = AppContext.getInstance().getCurrentCamera().getModelId() == 4;
            showRemoteControlFragment();
        }
        Logger.a("CameraPlayActivity--initView---isFromFourPic = " + isFromFourPic + " isPtzMachine = " +
                isPtzMachine);
    }

    /**
     * The timeout is armed before IOCtrl 34304 is sent, so a reply that never comes still ends in
     * the retry snackbar. The retry action calls this method again, which arms a new timeout.
     */
    private void requestCameraAttrs() {
        scheduleAttrsTimeout();
        camera.sendIOCtrl(34304, null);
    }

    private void scheduleAttrsTimeout() {
        // Five seconds later, unless the activity is finishing, the stored attributes are read
        // again. If they are still empty, no answer was stored and the retry snackbar is shown.
        // The chain is bound to the DESTROY lifecycle event, and the attrs RxBus handler hands
        // this subscription to addSubscription when an answer arrives first.
        attrsTimeoutSubscription = Observable.a(5L, TimeUnit.SECONDS).a(bindUntilEvent(ActivityEvent.DESTROY)).
                a(new Action1<Long>() {
                    @Override
                    public void call(Long o) {
                        if (isFinishing()) {
                            return;
                        }
                        byte[] attrBytes = SettingsStore.getInstance().getAttrs(camera.getUid());
                        if (attrBytes == null || attrBytes.length == 0) {
                            Logger.e("CameraPlayActivity--openGetAttrsTimeout");
                            // The snackbar is posted with runOnUiThread, so it is built on the
                            // main thread whichever thread the callback runs on.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SnackbarHelper.makeLong(mCameraPlayView, getString(R.string.get_info_timeout))
                                            .setActionTextColor(ContextCompat
                                                    .getColor(CameraPlayActivity.this, R.color.common_white)).setActionRes(R.string.regain, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            requestCameraAttrs();
                                        }
                                    }).setErrorBackground().show2();
                                }
                            });
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.a(throwable, "CameraPlayActivity--openGetAttrsTimeout");
                    }
                });
    }

    /**
     * Points the play view's connect, video, audio, speaker and record callbacks at this activity
     * and gives it the shared camera cache client. It is called at setup and again after a
     * doorbell screen closes, because that screen may have used the play view in the meantime.
     */
    private void bindPlayViewCallbacks() {
        mCameraPlayView.setICameraConnectNotifyCameraList(this);
        mCameraPlayView.setInterfaceCameraPlayVideoUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlayAudioUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlaySpeakerUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlayRecordUIHandle(this);
        mCameraPlayView.setCameraPlayVideoTuTkClient(AppContext.getCameraCache());
    }

    /**
     * Runs on every onStart, re-binding the click handling of both control views.
     */
    private void resetControlViews() {
        mCameraPlayVerticalControlView.bindControlClicks();
        mCameraPlayHorizontalControlView.setupRxBindings();
    }


    /**
     * Registers the RxBus handlers once for each instance. It sets the stored protocol version to
     * -1, so the first onStart keeps settings unavailable until a version arrives. setFlagC(true)
     * is paired with setFlagC(false) in onBackPressed, in toggleFullScreen's four-picture branch
     * and in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        AppManager.getInstance().setFlagC(true);
        registerRxBusEvents();
        AppHelper.setLastSyncTime(-1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.a("CameraPlayActivity--onStart" + AppHelper.getLastSyncTime());
        // The doorbell-destroyed handler restarts playback only while this flag is set, and onStop
        // clears it. In effect, the restart happens only between onStart and onStop.
        AppHelper.setSyncing(true);
        cameraDetail = AppContext.getInstance().getCameraDetail();
        // Settings may exist only once a protocol version is known (not -1) and AppContext holds a
        // CameraDetail. Orientation tracking starts only in that case here; otherwise it starts in
        // onDismiss2.
        boolean isMayHaveSettings = AppHelper.getLastSyncTime() != -1 && cameraDetail != null;
        RxView.e(cameraSetting).call(isMayHaveSettings);
        RxView.e(ivSetCloudStorage).call(isMayHaveSettings);
        if (isMayHaveSettings) {
            if (orientationHelper != null) {
                orientationHelper.enable();
            }
        }
        // The debug tab follows the same CameraPlayCmdDebug preference that decides whether
        // cmdFragment is created.
        RxView.g(layoutCameraCmdDebug).call(PreferenceUtils.getBoolean(AppContext.getAppContext(), "CameraPlayCmdDebug"));
        resetControlViews();
        // The play view is told up front whether RECORD_AUDIO is granted. onGranted updates this
        // later if the user grants it.
        mCameraPlayView.setHasRecordPermission(PermissionHelper.getInstance().withActivity(this).
                isPermissionGranted(Manifest.permission.RECORD_AUDIO));
        // Playback starts again on every onStart and the stream path is chosen right after. onStop
        // undoes both.
        mCameraPlayView.startPlay();
        prepareReceiveVideoData();
        pushAccessNotification(camera);
    }

    /**
     * Chooses how the stream is attached. Four-picture entry reuses the open session through
     * prepareCameraStream. A return from settings reuses it only when AppContext isOperating is
     * false; otherwise initReceiveVideoData starts over, and in both cases the camera name is read
     * again. Every other start uses initReceiveVideoData.
     */
    private void prepareReceiveVideoData() {
        Logger.a("CameraPlayActivity--prepareReceiveVideoData isFromFourPic = " + isFromFourPic);
        if (isFromFourPic) {
            prepareCameraStream();
        } else {
            // 是否要发送Camera Start
            boolean isNeedSendCameraStart = AppContext.getInstance().isOperating();
            Logger.a("CameraPlayActivity--prepareReceiveVideoData isNeedSendCameraStart = " +
                    isNeedSendCameraStart + ", isFromSettingAty = " + isFromSettingActivity);
            if (isFromSettingActivity) {
                if (isNeedSendCameraStart) {
                    mCameraPlayView.initReceiveVideoData();
                } else {
                    prepareCameraStream();
                }
                syncCameraName(camera);
            } else {
                mCameraPlayView.initReceiveVideoData();
            }
        }
    }

    private void prepareCameraStream() {

        // The session ids and the connect flag are copied from AppContext's current camera into
        // the play view's client, so it continues on the session that is already open and does not
        // open a new one.
        mCameraPlayView.tuTkClient.setRunning(true);
        mCameraPlayView.tuTkClient.setAvCid(AppContext.getInstance().getCurrentCamera().getAv_cid());
        mCameraPlayView.tuTkClient.setIotcSid(AppContext.getInstance().getCurrentCamera().getIotc_sid());
        mCameraPlayView.tuTkClient.setSessionOpened(AppContext.getInstance().getCurrentCamera().isIotc_connect_success());

        // A connected camera starts receiving at once, and four-picture entry shows the video view
        // before that. A camera that is not connected goes through initReceiveVideoData instead.
        if (AppContext.getInstance().getCurrentCamera().isConnected()) {
            if (isFromFourPic) {
                mCameraPlayView.showVideo();
            }
            mCameraPlayView.startReceiveVideoData();
        } else {
            mCameraPlayView.initReceiveVideoData();
        }
    }

    /**
     * onResume resumes only rendering. Full playback resumes in onStart, so a pause that does not
     * go through onStop leaves play paused until the next start.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.a("CameraPlayActivity onResume");
        mCameraPlayView.resumeRender();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.a("CameraPlayActivity onPause");
        mCameraPlayView.pauseRender();
        mCameraPlayView.pausePlay();
    }

    @Override
    protected void onFirmwareCheckDone() {
        cameraSetting.setImageDrawable(getResources().getDrawable(R.drawable.common_setting_red_point_selector));
    }

    @Override
    protected void onNameChanged(String name) {
        toolbar_title.setText(name);
    }

    /**
     * Acts only when the renamed uid matches this camera and neither uid is empty. The client
     * reloads the login user, and the finish-all-except-main event is posted with the value 0.
     */
    @Override
    protected void onSetNameSuccess(String uid) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(camera.getUid())) {
            return;
        }
        if (camera.getUid().equals(uid)) {
            mCameraPlayView.tuTkClient.getLoginUser(camera);
            RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", 0);
        }
        return;
    }

    /**
     * Clearing isFromSettingActivity here means only the onStart right after a 3002 result takes
     * the settings path. After that the pending subscriptions are handed to addSubscription, the
     * stream and playback stop, and orientation tracking stops outside four-picture mode.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Logger.a("CameraPlayActivity--onStop");
        isFromSettingActivity = false;
        AppHelper.setSyncing(false);
        addSubscription(portraitSwitchSubscription);
        addSubscription(landscapeSwitchSubscription);
        addSubscription(netSpeedSubscription);
        addSubscription(attrsTimeoutSubscription);
        stopAVPlay();
        mCameraPlayView.stopPlay();
        if (!isFromFourPic) {
            orientationHelper.disable();
        }
    }

    /**
     * A recording in progress is finished first. True is passed to RxView.e for the record button,
     * and then the vertical control's toggle runs. Four-picture entry or a pending sub-activity
     * passes false to setStopReceiveAVStream; any other case passes true. The play view stops
     * after that.
     */
    public void stopAVPlay() {
        Logger.c("CameraPlayActivity--stopAVPlay");
        if (mCameraPlayView.tuTkClient.isRecording()) {
            RxView.e(mCameraPlayVerticalControlView.record).call(true);
            mCameraPlayVerticalControlView.toggleRecord();
        }
        if (isFromFourPic || isStartingSubActivity) {
            mCameraPlayView.setStopReceiveAVStream(false);
        } else {
            mCameraPlayView.setStopReceiveAVStream(true);
        }
        mCameraPlayView.stopAVPlay();
    }

    @Override
    protected void onDestroy() {
        Logger.a("CameraPlayActivity--onDestroy");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppManager.getInstance().setFlagC(false);
        // The listener is removed while camera is still set, because camera is set to null further
        // down in this method.
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
        mCameraPlayHorizontalControlView.release();
        mCameraPlayVerticalControlView.release();
        mCameraPlayView.release();
        if (!isFromFourPic) {
            orientationHelper = null;
        }
        if (isRemoteMachineControlReady()) {
            ptzControlFragment = null;
        }
        if (isMoreFunViewReady()) {
            moreFunFragment = null;
        }
        if (fragmentManager != null) {
            fragmentManager = null;
        }

        if (camera != null) {
            camera = null;
        }
        if (guideView != null) {
            guideView.release();
        }
        // Only launch mode 0x99 clears AppContext's current camera and resets the protocol version
        // to -1, matching initViews, which set the camera only in that mode. The camera detail is
        // cleared in every mode.
        if (UserConfig.getLaunchMode() == 0x99) {
            AppContext.getInstance().getCurrentCamera().setIsNeedUpdate(false);
            AppContext.getInstance().setCurrentCamera(null);
            AppHelper.setLastSyncTime(-1);
        }
        AppContext.getInstance().setCameraDetail(null);

        // The permission helper drops its link to this activity, so no later permission result is
        // routed here.
        PermissionHelper.getInstance().withActivity((Activity) null);
        if (mediaScanner != null) {
            mediaScanner.release();
        }
        super.onDestroy();
    }

    /**
     * Any result for request 3001 ends the sub-activity state. Result 3002 also marks a return
     * from settings, which prepareReceiveVideoData reads in the onStart that follows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3001) {
            isStartingSubActivity = false;
        }
        if (requestCode == 3001 && resultCode == 3002) {
            Logger.a("onActivityResult resultCode= " + resultCode);
            isFromSettingActivity = true;
            isStartingSubActivity = false;
        }
    }

    /**
     * Subscribes to named bus events. Handlers passed to onWithLifecycle are also given this
     * activity. The two doorbell handlers and the attrs handler use on and have no isFinishing
     * guard.
     */
    private void registerRxBusEvents() {

        // While a doorbell screen exists, this screen's stream is stopped with
        // setStopReceiveAVStream(true).
        rxManager.on("EVENT_INTEGER_$_CAMERA_DOORBELL_CREATED", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (mCameraPlayView != null) {
                    mCameraPlayView.setStopReceiveAVStream(true);
                    mCameraPlayView.stopAVPlay();
                }
            }
        });

        // When the doorbell screen goes away, the play view is bound again to this camera and its
        // callbacks. Playback and the stream restart only while onStart's syncing flag is still
        // set.
        rxManager.on("EVENT_INTEGER_$_CAMERA_DOORBELL_DESTROYED", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                mCameraPlayView.setCamera(camera);
                bindPlayViewCallbacks();
                if (AppHelper.isSyncing()) {
                    mCameraPlayView.startPlay();
                    prepareReceiveVideoData();
                }
            }
        });

        // The reported version is stored both on the camera and in AppHelper, where the version
        // gates read it. Settings is passed true only while the user is neither talking nor
        // recording, and cloud storage is passed true in every case. The gated requests then go
        // out: push language from 3, children songs from 9 and timezone from 11.
        rxManager.onWithLifecycle("EVENT_CCPV_$_CAMERA_GET_COMMPROTOCOL_VERSION", new Action1<CameraCommProtocolVersion>() {
            @Override
            public void call(CameraCommProtocolVersion commProtocolVersion) {
                if (isFinishing()) {
                    return;
                }
                camera.setProtocolVersion(commProtocolVersion.getCommProtocol());
                AppHelper.setLastSyncTime(commProtocolVersion.getCommProtocol());
                if (!mCameraPlayView.speakerActive && !mCameraPlayView.tuTkClient.isRecording()) {
                    RxView.e(cameraSetting).call(true);
                }
                RxView.e(ivSetCloudStorage).call(true);
                Logger.a("CameraPlayActivity--registerRxBus EVENT_CCPV_$_CAMERA_GET_COMMPROTOCOL_VERSION curCameraProtocolVersion ="
                        + commProtocolVersion.getCommProtocol());
                sendPushLanguage();
                requestChildrenSongsStatus();
                requestTimezone();
            }
        }, this);

        // The tip text changes only when the tip layout is in load status 17 and the network
        // really is unavailable. Any other status keeps its current text.
        rxManager.onWithLifecycle("EVENT_INTEGER_$_NETWORD_DISCONNET", new Action1<Integer>() {
            @Override
            public void call(Integer netWorkState) {
                if (isFinishing()) return;
                if (mCameraPlayView.tipLayout.getCurloadStatus() == 17) {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        mCameraPlayView.tipLayout.updateTip(17, getString(R
                                .string.play_conn_network_fail));
                    }
                }
            }
        }, this);

        // Mobile data coming back restarts receiving from the beginning, not through
        // prepareCameraStream.
        rxManager.onWithLifecycle("EVENT_INTEGER_$_MOBILE_NET_CONNECT", new Action1<Integer>() {
            @Override
            public void call(Integer netWorkState) {
                if (isFinishing()) return;
                mCameraPlayView.initReceiveVideoData();
            }
        }, this);
        // Only code 0 counts as a completed rename, and only then is the name read again.
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_DEVICE_RENAME", new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                if (isFinishing()) return;
                if (code == 0) {
                    syncCameraName(camera);
                }
            }
        }, this);

        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_AV_ER_RE_CONNECT", new Action1<Integer>() {
            @Override
            public void call(Integer connectState) {
                if (!isFinishing()) {
                    mCameraPlayView.showConnectFailUI();
                }
            }
        }, this);

        // The event carries an Observable of a camera-list index. A non-negative index inside the
        // list reconnects only when its uid matches this camera and the play view has
        // connectPending set. For example, with 3 cameras, index 2 with a matching uid reconnects,
        // while index 3 or -1 is skipped without a log.
        rxManager.onWithLifecycle("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", new Action1<Observable<Integer>>() {
            @Override
            public void call(Observable<Integer> rxObservable) {
                if (isFinishing()) return;
                rxObservable.b(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        Logger.c("CameraPlayActivity--liteos--EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT onNext " +
                                "pos=" + integer);
                        if (integer >= 0) {
                            List<Camera> cameraList = AppContext.getInstance().getCameraList();
                            if (!ListUtils.isEmpty(cameraList) && integer < cameraList.size()) {
                                Camera tempCamera = cameraList.get(integer);
                                if (mCameraPlayView.connectPending && camera != null
                                        && tempCamera.getUid().equals(camera.getUid())) {
                                    Logger.c("CameraPlayActivity--liteos--EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT connectCurCamera");
                                    mCameraPlayView.connectCurCamera();
                                } else {
                                    Logger.b("CameraPlayActivity--liteos--EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT Not to " +
                                            "connect");
                                }
                            }
                        }
                    }
                });
            }
        }, this);

        // The vertical control view subscribes to the video-quality events on the same rxManager,
        // using this activity for its lifecycle.
        mCameraPlayVerticalControlView.subscribeVideoQuality(rxManager, this);

        // The V300 attributes have been stored for some uid. The pending timeout is handed to
        // addSubscription and checkPtzType runs again. isPtzChecked stops the fragments from being
        // added again if they were already set up.
        rxManager.on("EVENT_CAMV300ATTRS_$_CAMERA_GET_V300ATTRS", new Action1<String>() {
            @Override
            public void call(String uid) {
                Logger.c("CameraListPresenter-EVENT_STRING_$_CAMERA_GET_V300ATTRS: " + uid);
                addSubscription(attrsTimeoutSubscription);
                checkPtzType();
            }
        });
    }

    /**
     * 根据画面宽高比修改播放区域比例
     */
    private void changeCameraPlayViewRatio() {
        // Four-picture mode stays full screen, so the ratio is never applied there.
        Logger.a("CameraPlayActivity--changeCameraPlayViewRatio \uff5bisFromFourPic = " + isFromFourPic);
        if (isFromFourPic) {//四视图不要支持改变比例
            return;
        }
        Logger.a("CameraPlayActivity--changeCameraPlayViewRatio isPtzMachine=" +
                isPtzMachine);
        // This uses the same 1.4 to 1.8 window as onSizeChanged. The starting 1.777 picks 16:9
        // until a real frame size arrives.
        if ((playAspectRatio >= 1.4 && playAspectRatio <= 1.8)) {
            setRatio16x9();
        } else {
            setRatio4x3();
        }
    }

    /**
     * In portrait the player is sized to the full screen width, with a height of width times 9
     * divided by 16 in integer division: 1080 gives 607. Landscape returns early because
     * applyOrientation stretches the player there. A 25 dp margin is set on the PTZ controls when
     * they exist.
     */
    private void setRatio16x9() {
        if (isLandscape()) return;
        int screenWidth = DeviceUtil.getScreenWidth();
        int height = screenWidth * 9 / 16;
        Logger.a("CameraPlayActivity--setCameraPlayViewRatio 16r9 " +
                "width= " + screenWidth +
                " height=" + height);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, height);
        playerLayout.setLayoutParams(params);
        if (isRemoteMachineControlReady()) {
            ptzControlFragment.mCameraPlayRemoteMachineControlView.setPtzControlMargin(DeviceUtil.dip2px(this, 25.0F));
        }
    }

    /**
     * Same as the 16:9 case but with a height of width times 3 divided by 4, so 1080 gives 810,
     * and a PTZ margin of zero.
     */
    private void setRatio4x3() {
        if (isLandscape()) return;
        int screenWidth = DeviceUtil.getScreenWidth();
        int height = screenWidth * 3 / 4;
        Logger.a("CameraPlayActivity--setCameraPlayViewRatio 4r3 " +
                "width= " + screenWidth +
                " height=" + height);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, height);
        playerLayout.setLayoutParams(params);
        if(isRemoteMachineControlReady()) {
            ptzControlFragment.mCameraPlayRemoteMachineControlView.setPtzControlMargin(0);
        }
    }

    /**
     * 手动设置播放器全屏显示
     */
    private void setCameraLayoutFullScreen() {
        ViewGroup.LayoutParams layoutParams = cameraPlayLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        cameraPlayLayout.setLayoutParams(layoutParams);
    }

    /**
     * 设定视频质量显示
     *
     * @param checkedId
     */
    public void updateVideoQualityText(int checkedId) {
        // Both the current and the selected index take the applied level, so auto mode in
        // onProgress steps from there. In auto mode both labels show the auto text. Otherwise
        // index 0 to 3 picks the general, common, SD or HD label, and any other index leaves the
        // labels as they were.
        lastQualityChangeTime = System.currentTimeMillis();
        mCameraPlayVerticalControlView.currentQualityIndex = checkedId;
        mCameraPlayVerticalControlView.selectedQualityIndex = checkedId;

        if (PreferenceUtils.getString2(this, UserPreferences.getQualityKey()).equals("auto")) {
            mCameraPlayVerticalControlView.videoQuality.setText(getString(R.string.video_auto));
            mCameraPlayHorizontalControlView.videoQualityPort.setText(getString(R.string.video_auto));
        } else {
            switch (mCameraPlayVerticalControlView.currentQualityIndex) {
                case 0:
                    mCameraPlayVerticalControlView.videoQuality.setText(getString(R.string.general));
                    mCameraPlayHorizontalControlView.videoQualityPort.setText(getString(R.string.general));
                    break;
                case 1:
                    mCameraPlayVerticalControlView.videoQuality.setText(getString(R.string.common));
                    mCameraPlayHorizontalControlView.videoQualityPort.setText(getString(R.string.common));
                    break;
                case 2:
                    mCameraPlayVerticalControlView.videoQuality.setText(getString(R.string.SD));
                    mCameraPlayHorizontalControlView.videoQualityPort.setText(getString(R.string.SD));
                    break;
                case 3:
                    mCameraPlayVerticalControlView.videoQuality.setText(getString(R.string.HD));
                    mCameraPlayHorizontalControlView.videoQualityPort.setText(getString(R.string.HD));
                    break;
            }

        }
        mCameraPlayHorizontalControlView.videoQualityPort.requestLayout();
    }

    /**
     * 设定摄像头的协议版本
     *
     * @param version
     */
    public void onProtocolVersionChanged(int version) {
        // Does the same bookkeeping as the protocol-version bus event, then uses onVolumeUp for
        // the button updates and the version-gated requests.
        if (camera != null) {
            camera.setProtocolVersion(version);
        }
        AppHelper.setLastSyncTime(version);
        onVolumeUp();
    }

    /**
     * 给摄像头设置推送语言
     */
    private void sendPushLanguage() {
        // Nothing is sent in launch mode 152, for a non-master account, below protocol version 3,
        // or in four-picture mode. An empty display language also sends nothing.
        if (UserConfig.getLaunchMode() != 152 && AppContext.getInstance().isMasterDevice() && AppHelper.getLastSyncTime() >= 3 && !isFromFourPic) {  //AP配置模式下，不需要设置参数
            String language = DeviceUtil.getLanguageDisplay();
            Logger.a("set pushlanguage language = " + language);
            if (TextUtils.isEmpty(language)) {
                return;
            }
            if (camera != null) {
                // The display language is packed by the AVIOCTRLDEFs helper and sent as IOCtrl
                // 33035. Failures come back through sendIoCtrlFailed, where they are only logged.
                byte[] parseSMsgAVIoctrlPushLanguageContent = AVIOCTRLDEFs.parseSMsgAVIoctrlPushLanguageContent(language);
                camera.sendIOCtrl(33035, parseSMsgAVIoctrlPushLanguageContent);
            }
        }
    }

    /**
     * 获取时区，小于11不向摄像头发送该协议
     */
    private void requestTimezone() {
        if (AppContext.getInstance().isMasterDevice() && AppHelper.getLastSyncTime() >= 11 && camera != null) {
            camera.sendIOCtrl(928, null);
        }
    }

    /**
     * 获取儿歌播放状态
     */
    private void requestChildrenSongsStatus() {
        // Unlike timezone and push language, this request is not limited to the master account. It
        // needs only protocol version 9 and a camera.
        if (AppHelper.getLastSyncTime() >= 9 && camera != null) {
            camera.sendIOCtrl(33890, null);
        }
    }

    /**
     * 获取麦克风权限
     */
    private void requestRecordPermission() {
        // If RECORD_AUDIO is already granted the speaker starts at once. Otherwise the request
        // goes out, and onGranted, onShowRationale or onDenied carries the flow on.
        if (isFinishing()) {
            return;
        }
        if (PermissionHelper.getInstance().withActivity(this)
                .isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
            mCameraPlayView.startSpeaker();
        } else {
            PermissionHelper.getInstance().withActivity(this).requestPermissions(this, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * A single handler for the toolbar and tab clicks, which branches on the view id.
     */
    @OnClick({R2.id.toolbar_back, R2.id.camera_setting,
            R2.id.full_screen_portrait_play, R2.id.full_screen_land_play,
            R2.id.iv_set_cloud_storage, R2.id.layout_camera_more_functions,
            R2.id.layout_camera_ptz_control, R2.id.layout_camera_cmd_debug})
    public void UIClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {//返回
            onBackPressed();
        } else if (id == R.id.camera_setting) {
            // Settings open only for the master account. Request code 3001 links the result to
            // onActivityResult, and isStartingSubActivity makes the coming onStop pass false to
            // setStopReceiveAVStream.
            if (!AppContext.getInstance().isMasterDevice()) {
                SnackbarHelper.makeLong(toolbar, getString(R.string.access_not_main_account)).setErrorBackground().show2();
                return;
            }
            isStartingSubActivity = true;
            startActivityForResult(new Intent(CameraPlayActivity.this, CameraSettingActivity.class), 3001);
        } else if (id == R.id.full_screen_land_play || id == R.id.full_screen_portrait_play) {//切换全屏
            toggleFullScreen();
        } else if (id == R.id.iv_set_cloud_storage) {//云存储
            // Cloud storage needs launch mode 0x99 and the master account. Before the check, the
            // camera field is refreshed from AppContext. A status of "use" opens the cloud user
            // screen, and any other status opens the purchase screen. Launch mode 152 shows the
            // not-supported message, and other modes do nothing.
            if (UserConfig.getLaunchMode() == 0x99) {
                if (AppContext.getInstance().isMasterDevice()) {
                    if (AppContext.getInstance().getCurrentCamera() != null) {
                        camera = AppContext.getInstance().getCurrentCamera();
                    }
                    if (!TextUtils.isEmpty(camera.getStatus()) && camera.getStatus().equals("use")) {
                        isStartingSubActivity = true;
                        startActivityForResult(new Intent(CameraPlayActivity.this, CloudStorageUserActivity.class), 3001);
                    } else {
                        startCloudRecordBuy();
                    }
                } else {
                    SnackbarHelper.makeLong(toolbar_title, getString(R.string.access_not_main_account)).setErrorBackground().show2();
                }
            } else if (UserConfig.getLaunchMode() == 152) {
                SnackbarHelper.makeLong(toolbar_title, getString(R.string.ap_mode_not_support))
                        .setErrorBackground().show2();
            }

        } else if (id == R.id.layout_camera_more_functions) {
            // For isGid2501To3000 cameras, the more-functions tab needs protocol version 24 or
            // later.
            if (CameraUtils.isGid2501To3000(camera) && AppHelper.getLastSyncTime() < 24) {
                SnackbarHelper.makeShort(toolbar, getString(R.string.action_unrealized)).setErrorBackground().show2();
                return;
            }
            layoutCameraMoreFunctions.setActivated(true);
            layoutCameraPtzControl.setActivated(false);
            // Tab switching needs both fragments. When ptzControlFragment is null, as for cameras
            // without PTZ or in four-picture mode, only the tab highlight changes.
            if (fragmentManager == null || null == ptzControlFragment || null == moreFunFragment) return;
            // The debug fragment is hidden in its own transaction before the visible pair is
            // swapped. commitAllowingStateLoss lets the switch go through even after the activity
            // state has been saved.
            if (!moreFunFragment.isVisible()) {
                if (cmdFragment != null) {
                    fragmentManager.beginTransaction().hide(cmdFragment).commitAllowingStateLoss();
                }
                fragmentManager.beginTransaction().show(moreFunFragment).hide(ptzControlFragment).commitAllowingStateLoss();
            }
        } else if (id == R.id.layout_camera_ptz_control) {
            // The PTZ tab is refused for isGid2001To2500 cameras and for cameras without PTZ
            // before any tab state changes.
            if (CameraUtils.isGid2001To2500(camera)) {
                SnackbarHelper.makeShort(toolbar, getString(R.string.play_not_have_addition1)).setErrorBackground().show2();
                return;
            }
            if (!isPtzMachine) {
                SnackbarHelper.makeShort(toolbar, getString(R.string.cart_mode_not_support)).setErrorBackground().show2();
                return;
            }
            layoutCameraMoreFunctions.setActivated(false);
            layoutCameraPtzControl.setActivated(true);
            if (fragmentManager == null || null == ptzControlFragment || null == moreFunFragment) return;
            if (!ptzControlFragment.isVisible()) {
                if (cmdFragment != null) {
                    fragmentManager.beginTransaction().hide(cmdFragment).commitAllowingStateLoss();
                }
                fragmentManager.beginTransaction().show(ptzControlFragment).hide(moreFunFragment).commitAllowingStateLoss();
            }
        } else if (id == R.id.layout_camera_cmd_debug) {
            // The debug tab exists only when cmdFragment was created from the CameraPlayCmdDebug
            // preference. Showing it hides both other fragments, each in its own transaction.
            if (fragmentManager == null || null == cmdFragment) return;
            if (!cmdFragment.isVisible()) {
                if (ptzControlFragment != null) {
                    fragmentManager.beginTransaction().hide(ptzControlFragment).commitAllowingStateLoss();
                }
                if (moreFunFragment != null) {
                    fragmentManager.beginTransaction().hide(moreFunFragment).commitAllowingStateLoss();
                }
                fragmentManager.beginTransaction().show(cmdFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Opens the purchase screen with a start time of 0 and a total time of 0 under request 3001,
     * and marks a sub-activity as for the other screens.
     */
    private void startCloudRecordBuy() {
        isStartingSubActivity = true;
        Intent intent=new Intent(this,CloudRecordBuyActivity.class);
        intent.putExtra("stime",0L);
        intent.putExtra("totaltime",0);
        startActivityForResult(intent,3001);
    }

    /**
     * 设定按钮的状态
     *
     * @param isCommandEnable  是否可用
     * @param isSpeakerSending 为true时设定对讲按钮，否则设定录像按钮
     */
    protected void setControlsEnabled(boolean isCommandEnable, boolean isSpeakerSending) {
        // The more-functions view and the PTZ point buttons are touched only when their views
        // exist. The PTZ buttons also need a PTZ camera.
        if (isMoreFunViewReady()) {
            moreFunFragment.cameraPlayMoreFunctionView.setRootVisible(isCommandEnable);
        }
        if (isPtzMachine && isRemoteMachineControlReady()) {
            RxView.e(ptzControlFragment.mCameraPlayRemoteMachineControlView.savePtzPoint).call(isCommandEnable);
            RxView.e(ptzControlFragment.mCameraPlayRemoteMachineControlView.gotoPtzPoint).call(isCommandEnable);
        }
        RxView.e(mCameraPlayHorizontalControlView.audioOnOffPort).call(isCommandEnable);
        RxView.e(mCameraPlayHorizontalControlView.screenshotPort).call(isCommandEnable);

        // In the talk variant the speaker buttons change only while the speaker popup is not
        // showing. In the other variant only the record buttons change. The remaining controls,
        // including back, settings and both full-screen buttons, get the same flag in both
        // variants.
        if (isSpeakerSending) {//显示的是发送语音
            if (!mCameraPlayView.speakerPopup.isShowing()) {
                RxView.e(mCameraPlayVerticalControlView.speaker).call(isCommandEnable);
                RxView.e(mCameraPlayHorizontalControlView.speaker_port).call(isCommandEnable);
            }
        } else {//显示的是录像
            RxView.e(mCameraPlayHorizontalControlView.recordPort).call(isCommandEnable);
            RxView.e(mCameraPlayVerticalControlView.record).call(isCommandEnable);
        }
        RxView.e(mCameraPlayVerticalControlView.audioOnOff).call(isCommandEnable);
        RxView.e(mCameraPlayVerticalControlView.screenshot).call(isCommandEnable);
        RxView.e(cameraSetting).call(isCommandEnable);
        RxView.e(mCameraPlayVerticalControlView.videoQuality).call(isCommandEnable);
        RxView.e(mCameraPlayHorizontalControlView.videoQualityPort).call(isCommandEnable);
        RxView.e(toolbar_back).call(isCommandEnable);
        RxView.e(ivSetCloudStorage).call(isCommandEnable);
        RxView.e(fullScreenLandPlay).call(isCommandEnable);
        RxView.e(fullScreenPortraitPlay).call(isCommandEnable);
        RxView.e(layoutCameraMoreFunctions).call(isCommandEnable);
    }

    /**
     * In landscape, back leaves full screen rather than the screen, except in four-picture mode,
     * which is landscape only and closes. In portrait the activity is always removed from
     * AppManager and closed.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isFromFourPic) {
                AppManager.getInstance().finishActivity(this);
                AppManager.getInstance().setFlagC(false);
                super.onBackPressed();
            } else {
                toggleFullScreen();
            }
        } else {
            AppManager.getInstance().finishActivity(this);
            AppManager.getInstance().setFlagC(false);
            super.onBackPressed();
        }
    }

    /**
     * In four-picture mode this only asks AppManager to finish the activity. Otherwise the
     * requested orientation flips according to the helper's own landscape flags rather than the
     * current configuration. Those flags are updated straight away, isRotating is set first, and
     * the allow flag for the side being entered is cleared.
     */
    public void toggleFullScreen() {
        if (isFromFourPic) {
            AppManager.getInstance().finishActivity(this);
            AppManager.getInstance().setFlagC(false);
        } else {
            orientationHelper.isRotating = true;
            try {
                if (isFinishing()) {
                    return;
                }
                if (orientationHelper.isLandscape || orientationHelper.isReverseLandscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    orientationHelper.isLandscape = false;
                    orientationHelper.isReverseLandscape = false;
                    orientationHelper.allowPortraitChange = false;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    orientationHelper.isLandscape = true;
                    orientationHelper.isReverseLandscape = false;
                    orientationHelper.allowLandscapeChange = false;
                }
            } catch (IllegalStateException e) {
                // setRequestedOrientation can throw IllegalStateException. It is caught and
                // logged, and the orientation stays where it was.
                e.printStackTrace();
                Logger.a(e, "CameraPlayActivity--fullScreenPlay--setRequestedOrientation");
            }
        }
    }

    /**
     * A null camera or the uid "NULL" only sets the "refresh" preference. Otherwise the new
     * session ids go into AppContext's current camera with connect state 11. If the camera is in
     * the list, its entry is replaced and its index is posted as TUTK_CONNECT, which the handler
     * in registerRxBusEvents also receives.
     */
    @Override
    public void onCameraChanged(Camera camera) {
        if (camera == null || camera.getUid().equals("NULL")) {
            PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
        } else {
            AppContext.getInstance().getCurrentCamera().setAv_cid(camera.getAv_cid());
            AppContext.getInstance().getCurrentCamera().setIotc_sid(camera.getIotc_sid());
            AppContext.getInstance().getCurrentCamera().setConnectState(11);
            int index = CameraUtils.indexOfCamera(camera);
            if (index != -1) {
                AppContext.getInstance().getCameraList().set(index, camera);
                RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", Observable.a(Integer.valueOf(index)));
            }
        }
    }

    /**
     * The list copy of the current camera gets connect state 33 and the current camera's failure
     * message, and its index observable is posted as TUTK_CONNECT. If no such camera exists, only
     * the "refresh" preference is set.
     */
    @Override
    public void release2() {
        Camera camera2 = CameraUtils.getCameraByUid(AppContext.getInstance().getCurrentCamera().getUid());
        if (camera2 == null || camera2.getUid().equals("NULL")) {
            PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
        } else {
            camera2.setConnectState(33);
            camera2.setConnectFailMsg(AppContext.getInstance().getCurrentCamera().getConnectFailMsg());
            RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraUtils
                    .findCameraIndexObservable(AppContext.getInstance().getCurrentCamera()));
        }
    }

    /**
     * Chooses the on or off audio icon for both control views. Each view is checked for null,
     * because either may not be bound.
     */
    @Override
    public void onPlayingChanged(boolean isPlaying) {
        if (isFinishing()) return;
        if (isPlaying) {
            if (mCameraPlayVerticalControlView.audioOnOff != null) {
                mCameraPlayVerticalControlView.audioOnOff.setImageResource(R.drawable.common_audio_on_selector);
            }
            if (mCameraPlayHorizontalControlView.audioOnOffPort != null) {
                mCameraPlayHorizontalControlView.audioOnOffPort.setImageResource(R.drawable
                        .common_horizontal_audio_on_selector);
            }
        } else {
            if (mCameraPlayVerticalControlView.audioOnOff != null) {
                mCameraPlayVerticalControlView.audioOnOff.setImageResource(R.drawable.common_audio_off_selector);
            }
            if (mCameraPlayHorizontalControlView.audioOnOffPort != null) {
                mCameraPlayHorizontalControlView.audioOnOffPort.setImageResource(R.drawable
                        .common_hor_audio_off_selector);
            }
        }
    }

    /**
     * Runs once the video can be shown. It shows the guides, turns on orientation tracking and the
     * PTZ layout and touch outside four-picture mode, sets the full-screen buttons from the
     * current orientation, and starts the network speed label.
     */
    @Override
    public void onDismiss2() {
        if (isFinishing()) {
            return;
        }
        showGuideViews();
        Logger.a("CameraPlayActivity--openRenderUIHandle");
        // 仅当为非四画面指标摄像头Camera时才支持横竖屏切换
        if (!isFromFourPic) {
            orientationHelper.enable();
            if (isPtzMachine && isRemoteMachineControlReady()) {
                ptzControlFragment.mCameraPlayRemoteMachineControlView.setPtzLayoutVisible(true);
                mCameraPlayView.mGLSurfaceView.setHandlePtzTouchEvent(true);
            }
        }

        RxView.g(mCameraPlayVerticalControlView.connectFailView).call(false);
        RxView.g(mCameraPlayHorizontalControlView).call(true);
        boolean isLandscape = isLandscape(); // 设备当前的状态为横屏

        RxView.g(fullScreenPortraitPlay).call(!isLandscape);
        RxView.g(fullScreenLandPlay).call(isLandscape);
        // The previous speed subscription is handed to addSubscription before it is replaced, so
        // the speed label has a single updater.
        addSubscription(netSpeedSubscription);
        // The label shows TrafficSpeed for this app's uid, through a 1500 ms subscription on the
        // main thread. Each tick checks isFinishing and whether the view exists.
        netSpeedSubscription = Observable.a(1500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .a(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isFinishing()) return;
                        if (mCameraPlayView == null || mCameraPlayView.netSpeed == null)
                            return;
                        mCameraPlayView.netSpeed.setText(TrafficSpeed
                                .getNetworkSpeed(AppContext.getAppContext()
                                        .getApplicationInfo().uid));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.a(throwable, "CameraPlayActivity--netSpeedSubscribe Throwable = ");
                    }
                });
    }

    @Override
    public void onTimeout() {
        if (isFinishing()) return;
        Logger.a("CameraPlayActivity--showConnectFailUIHandle");
        // 仅当为非四画面指标摄像头Camera时
        if (!isFromFourPic) {
            orientationHelper.disable();
        }
        RxView.e(cameraSetting).call(true);
        RxView.e(ivSetCloudStorage).call(true);
        // A recording still running on connection failure is finished through the same toggle the
        // record button uses.
        boolean isRecordVideo = mCameraPlayView.tuTkClient.isRecording();
        Logger.a("CameraPlayActivity--showConnectFailUIHandle isRecordVideo=" + isRecordVideo);
        if (isRecordVideo) {
            mCameraPlayVerticalControlView.toggleRecord();
        }
        // If there is a speaker popup, it is closed and the controls are passed true in the record
        // variant, and the speaker button loses focus and pressed state.
        if (mCameraPlayView.speakerPopup != null) {
            mCameraPlayView.speakerPopup.dismiss();
            setControlsEnabled(true, false);
            mCameraPlayVerticalControlView.speaker.setFocusable(false); //设置是否能得到焦点
            mCameraPlayVerticalControlView.speaker.setPressed(false);
        }
        RxView.g(mCameraPlayHorizontalControlView).call(false);
        if (isMoreFunViewReady()) {
            if (moreFunFragment.cameraPlayMoreFunctionView.playHelper != null) {
                moreFunFragment.cameraPlayMoreFunctionView.playHelper.dismissPopup();
            }
        }


        // 记录连接状态
        AppContext.getInstance().getCurrentCamera().setConnectState(33);
        // Connect state 33 is written on AppContext's current camera, and also on every list entry
        // with the same uid, with its session ids set to -1. The next connection then cannot reuse
        // the old session.
        final String uid = AppContext.getInstance().getCurrentCamera().getUid();
        if (!ListUtils.isEmpty(AppContext.getInstance().getCameraList())) {
            Observable.a(AppContext.getInstance().getCameraList())
                    .b(new Func1<Camera, Boolean>() {
                        @Override
                        public Boolean call(Camera camera) {
                            return camera.getUid().equals(uid);
                        }
                    }).b(new Action1<Camera>() {
                @Override
                public void call(Camera camera) {
                    camera.setConnectState(33);
                    camera.setAv_cid(-1);
                    camera.setIotc_sid(-1);
                }
            });
        }
    }

    /**
     * The inner view field is checked as well as the fragment, because callers use that field
     * directly.
     */
    private boolean isRemoteMachineControlReady() {
        return ptzControlFragment != null
                && ptzControlFragment.mCameraPlayRemoteMachineControlView != null;
    }

    /**
     * Same two-level check as for the PTZ fragment, for the more-functions view.
     */
    private boolean isMoreFunViewReady() {
        return moreFunFragment != null
                && moreFunFragment.cameraPlayMoreFunctionView != null;
    }

    /**
     * Only in portrait and outside four-picture mode is the ratio recomputed and applied. In
     * landscape the stored ratio is kept until changeCameraPlayViewRatio runs on the return to
     * portrait.
     */
    @Override
    public void onSizeChanged(int width, int height) {
        // 仅当为非四画面指标摄像头Camera时 && 非全屏状态
        if (!isFromFourPic && !isLandscape()) {
            Logger.a("CameraPlayActivity--changePlayFrameWHUIHandle--" +
                    " width:" + width + " height:" + height);
            // Division in double: 1920x1080 gives 1.778 and so 16:9, and 1280x960 gives 1.333 and
            // so 4:3. A height of 0 gives Infinity or NaN, both of which fall to 4:3.
            playAspectRatio = (double) width * 1.0 / height * 1.0;
            if ((playAspectRatio >= 1.4 && playAspectRatio <= 1.8)) { // 宽高比例16比9
                setRatio16x9();
            } else {
                setRatio4x3();
            }
        } else {
            Logger.a("CameraPlayActivity--changePlayFrameWHUIHandle no need change");
        }
    }

    /**
     * 自适应模式下的画质调整
     */
    @Override
    public void onProgress(long waiting, long interval) {
        // The quality mode is read from preferences on each call, so switching out of auto stops
        // the stepping at once.
        boolean isAutoQuality = PreferenceUtils.getString2(AppContext
                .getAppContext(), UserPreferences.getQualityKey()).equals("auto");
        Logger.c("CameraPlayAty-- setVideoQualityLevel = "
                + mCameraPlayVerticalControlView.selectedQualityIndex + " ;isAuto = " + isAutoQuality
                + " ;intervalsTime = " + interval + " ;intervalsTimeUP = " + qualityIntervalTime + " ;ret = " + waiting);

        if (!isAutoQuality) {
            return;
        }

        // waiting is compared with IpcConfig.heartbeatIntervalSec at levels 0 and 1, and with
        // IpcConfig.maxConnections at levels 2 and 3. Above the limit the level drops by one,
        // except at 0, where only the timer resets. Below it, interval is added until
        // connectTimeoutMs is reached, and then the level rises by one. With a limit of 10000 and
        // an interval of 1000, ten calls fill it and the eleventh raises the level.
        switch (mCameraPlayVerticalControlView.selectedQualityIndex) {
            case 0:
                if (waiting > IpcConfig.heartbeatIntervalSec) {
                    qualityIntervalTime = 0;
                } else if (qualityIntervalTime < IpcConfig.connectTimeoutMs) {
                    qualityIntervalTime = qualityIntervalTime + interval;
                } else if (qualityIntervalTime >= IpcConfig.connectTimeoutMs) {
                    increaseVideoQualityLevel();
                }
                break;
            case 1:
                if (waiting > IpcConfig.heartbeatIntervalSec) {
                    decreaseVideoQualityLevel();
                } else if (qualityIntervalTime < IpcConfig.connectTimeoutMs) {
                    qualityIntervalTime = qualityIntervalTime + interval;
                } else if (qualityIntervalTime >= IpcConfig.connectTimeoutMs) {
                    increaseVideoQualityLevel();
                }
                break;
            case 2:
                if (waiting > IpcConfig.maxConnections) {
                    decreaseVideoQualityLevel();
                } else if (qualityIntervalTime < IpcConfig.connectTimeoutMs) {
                    qualityIntervalTime = qualityIntervalTime + interval;
                } else if (qualityIntervalTime >= IpcConfig.connectTimeoutMs) {
                    increaseVideoQualityLevel();
                }
                break;
            // Level 3 can only go down.
            case 3:
                if (waiting > IpcConfig.maxConnections) {
                    decreaseVideoQualityLevel();
                }
                break;
        }
    }

    /**
     * Moves selectedQualityIndex by one and calls sendVideoQuality. The labels,
     * currentQualityIndex and the timer change only when setPlaybackState reports the applied
     * level.
     */
    private  void increaseVideoQualityLevel() {
        mCameraPlayVerticalControlView.selectedQualityIndex++;
        mCameraPlayVerticalControlView.sendVideoQuality();
    }

    private  void decreaseVideoQualityLevel() {
        mCameraPlayVerticalControlView.selectedQualityIndex--;
        mCameraPlayVerticalControlView.sendVideoQuality();
    }

    /**
     * Screenshot result. A value of 0 means saving failed. Any other value shows a look action
     * that opens the photo screen with fragment 0, while the video save uses fragment 1.
     */
    @Override
    public void onSelected(Integer state) {
        if (isFinishing()) return;
        if (state == 0) {
            SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.pic_save_fail)).setErrorBackground().show2();
        } else {
            SnackbarHelper.makeLong(mCameraPlayView, getString(R.string.pic_save_success))
                    .setSuccessBackground()
                    .setActionTextColor(ContextCompat.getColor(this, R.color.common_white)).setActionRes(R.string.look, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/user/UserCameraPhotoActivity")
                            .withInt("fragment", 0).navigation();
                }
            }).show2();
        }
    }

    /**
     * A negative value is handled as a failure to get the communication protocol: settings and
     * cloud storage are passed true and an error shows. A value of 0 or more does nothing here.
     */
    @Override
    public void setVolume(int volumeSize) {
        if (volumeSize < 0) {
            if (isFinishing()) return;
            if (mCameraPlayView != null) {
                RxView.e(cameraSetting).call(true);
                RxView.e(ivSetCloudStorage).call(true);
                SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.get_comm_proto_fail)).setErrorBackground().show2();
            }
        }
    }

    /**
     * The protocol-known path. The button updates are posted to the main thread, then the requests
     * gated by protocol version follow. onProtocolVersionChanged depends on this method.
     */
    @Override
    public void onVolumeUp() {
        if (isFinishing()) return;
        if (mCameraPlayView == null) {
            return;
        }
        // runOnUiThread is used because this method can be reached from onProtocolVersionChanged,
        // whose caller thread is not fixed here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RxView.e(cameraSetting).call(true);
                RxView.e(ivSetCloudStorage).call(true);
            }
        });
        sendPushLanguage();
        requestChildrenSongsStatus();
        requestTimezone();
    }

    /**
     * A negative result shows the failure text followed by the code in parentheses, so -3 shows
     * "(-3)" after the message.
     */
    @Override
    public void setSpeed(Integer speed) {
        if (isFinishing()) return;
        if (speed < 0) {
            if (mCameraPlayView != null) {
                SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.create_speraker_fail) + "(" + speed + ")").setErrorBackground().show2();
            }
        }
    }

    /**
     * On success every control is passed false in the record variant. On failure an error is shown
     * and the controls are left as they were.
     */
    @Override
    public void setMuted(boolean success) {
        if (isFinishing()) return;
        if (success) {
            setControlsEnabled(false, false);
        } else {
            if (mCameraPlayView != null) {
                SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.open_speaker_failed)).setErrorBackground().show2();
            }
        }
    }

    /**
     * All controls are passed true again. While a recording is running, both speaker buttons are
     * then passed false.
     */
    @Override
    public void onVolumeDown() {
        if (isFinishing()) return;
        setControlsEnabled(true, false);
        if (mCameraPlayView.tuTkClient.isRecording()) {
            if (mCameraPlayVerticalControlView.speaker != null){
                RxView.e(mCameraPlayVerticalControlView.speaker).call(false);
            }
            if (mCameraPlayHorizontalControlView.speaker_port != null){
                RxView.e(mCameraPlayHorizontalControlView.speaker_port).call(false);
            }
        }
    }

    /**
     * A recording failure shows the code in parentheses and resets the record state and the
     * horizontal record icon on the main thread.
     */
    @Override
    public void onItemSelected(final int operation) {
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This is checked again because the activity may start finishing between posting
                // the runnable and running it.
                if (isFinishing()) return;
                SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.record_fail) + "(" + operation + ")"
                ).setErrorBackground().show2();
                mCameraPlayVerticalControlView.resetRecordState();
                mCameraPlayHorizontalControlView.recordPort.setImageResource(R.drawable.common_hor_recoder_selector);
            }
        });
    }

    /**
     * Only operation 1 counts as a saved video. Any other value reports a failed save.
     */
    @Override
    public void onItemRemoved(int operation) {
        if (isFinishing()) return;
        if (operation == 1) {
            SnackbarHelper.makeLong(mCameraPlayView, getString(R.string.video_save_success))
                    .setSuccessBackground()
                    .setActionTextColor(ContextCompat.getColor(this, R.color.common_white)).setActionRes(R.string.look, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/user/UserCameraPhotoActivity")
                            .withInt("fragment", 1).navigation();
                }
            }).show2();
        } else {
            SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.video_save_fail)).setErrorBackground().show2();
        }
    }

    /**
     * Runs after the record state changes. The icons follow whether the client is still recording,
     * and the controls get that flag in the talk variant.
     */
    @Override
    public void playNext() {
        boolean anyRecording = mCameraPlayView.tuTkClient.isRecording();
        mCameraPlayVerticalControlView.setRecordIcons(mCameraPlayVerticalControlView.record,
                mCameraPlayHorizontalControlView.recordPort, !anyRecording);
        setControlsEnabled(anyRecording, true);
        // From API 19 the newest file in the video directory is scanned as mp4. Older versions
        // broadcast a scan of the external storage root.
        if (Build.VERSION.SDK_INT >= 19) {
            scanMediaFile(FileLogger.getLastFilePath(AppContext.getInstance().getConfig().getVideoDirectory(), this), "mp4");
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * The client counters and the auto-quality timer restart, so onProgress measures from the
     * newly applied level. isQuality adds the success toast.
     */
    @Override
    public void setPlaybackState(int state, boolean isQuality) {
        mCameraPlayView.tuTkClient.resetCounters();
        qualityIntervalTime = 0;
        updateVideoQualityText(state);
        if (isQuality) {
            showIconToast(R.string.set_success, R.drawable.common_ic_toast_success);
        }
    }

    /**
     * Entry point for talking. It goes through the RECORD_AUDIO permission check before the
     * speaker starts.
     */
    @Override
    public void playPrevious() {
        requestRecordPermission();
    }

    /**
     * Only launch mode 0x99 with a camera scans the photo directory as jpg.
     */
    @Override
    public void stopPlayback() {
        if (UserConfig.getLaunchMode() == 0x99 && camera != null) {
            String filePath = AppContext.getInstance().getConfig().getPhotoDirectory();
            scanMediaFile(filePath, "jpg");
        }
    }

    /**
     * From API 19 the given path is scanned with the MIME type for the extension, so "mp4" gives
     * video/mp4 and "jpg" gives image/jpeg. Older versions broadcast a scan of the external
     * storage root and ignore the path.
     */
    private void scanMediaFile(String filePath, String type) {
        if (Build.VERSION.SDK_INT >= 19) {
            String[] files = {filePath};
            String[] mimeTypes = {MimeTypeMap.getSingleton().getMimeTypeFromExtension(type)};
            mediaScanner.scanFiles(files, mimeTypes);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse
                    ("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * The orientation is read from the resources after super has run, so it reflects the new
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(getResources().getConfiguration().orientation);
    }

    /**
     * Portrait shows the toolbar, hides the horizontal controls and resizes the player by aspect
     * ratio, and its subscription leaves full screen and repositions the tip popup with 16.
     * Landscape stops the more-functions player, hides the mobile-network warning and stretches
     * the player, and its subscription enters full screen and repositions the tip popup with 12.
     */
    public void applyOrientation(int orientation) {
        setHorizontalControlsVisible(orientation != Configuration.ORIENTATION_PORTRAIT);//horizontal竖屏隐藏
        RxView.g(fullScreenLandPlay).call(orientation == Configuration.ORIENTATION_LANDSCAPE);
        RxView.g(fullScreenPortraitPlay).call(orientation == Configuration.ORIENTATION_PORTRAIT);

        mCameraPlayView.setNetInfoTopMargin(orientation == Configuration.ORIENTATION_PORTRAIT);
        RxView.g(toolbar).call(orientation == Configuration.ORIENTATION_PORTRAIT);
        // Each branch hands the other branch's pending subscription to addSubscription first, so a
        // quick turn back does not run the stale full-screen switch.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            addSubscription(landscapeSwitchSubscription);
            Logger.a("CameraPlayActivity--configuration orientation_portrait");
            mCameraPlayVerticalControlView.tipPopup.measureHeight(toolbar);
            changeCameraPlayViewRatio(); // 修改比率
            // 100 ms main-thread subscription. The error path only logs, and the final callback
            // moves the tip popup.
            portraitSwitchSubscription = Observable.b(100L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).
                    a(new Action1<Long>() {
                        @Override
                        public void call(Long along) {
                            if (isFinishing()) return;
                            DeviceUtil.setFullScreen(CameraPlayActivity.this, false);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable th) {
                            Logger.a(th.toString());
                        }
                    }, new b.c.a_2() {
                        @Override
                        public void a() {
                            if (null != mCameraPlayVerticalControlView) {
                                mCameraPlayVerticalControlView.repositionTipPopup(16);
                            }

                        }
                    });

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isMoreFunViewReady()) {
                moreFunFragment.stopPlayer();
            }
            addSubscription(portraitSwitchSubscription);
            RxView.g(mCameraPlayView.mobileNetWarn).call(false);
            Logger.a("CameraPlayActivity--configuration orientation_landscape");
            mCameraPlayVerticalControlView.tipPopup.setVerticalOffset(0);
            // Both -1 values are MATCH_PARENT, which fills the screen in landscape before the
            // outer layout is stretched too.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
            playerLayout.setLayoutParams(params);//横屏时候布局全部撑开
            setCameraLayoutFullScreen();
            landscapeSwitchSubscription = Observable.b(100L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).
                    a(new Action1<Long>() {
                        @Override
                        public void call(Long along) {
                            if (isFinishing()) return;
                            DeviceUtil.setFullScreen(CameraPlayActivity.this, true);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable th) {
                            Logger.a(th.toString());
                        }
                    }, new b.c.a_2() {
                        @Override
                        public void a() {
                            if (null != mCameraPlayVerticalControlView) {
                                mCameraPlayVerticalControlView.repositionTipPopup(12);
                            }
                        }
                    });
        }
    }

    /**
     * Every port control gets the flag with View.INVISIBLE passed to RxView.a, so hidden controls
     * keep their place in the layout. The full-screen buttons then follow the current orientation.
     */
    private void setHorizontalControlsVisible(boolean visible) {
        int invisible = View.INVISIBLE;
        RxView.a(mCameraPlayHorizontalControlView.mCamera_play_control_horizontal, invisible).call(visible);
        RxView.a(mCameraPlayHorizontalControlView.audioOnOffPort, invisible).call(visible);
        RxView.a(mCameraPlayHorizontalControlView.audioOnOffPort, invisible).call(visible);
        RxView.a(mCameraPlayHorizontalControlView.recordPort, invisible).call(visible);
        RxView.a(mCameraPlayHorizontalControlView.speaker_port, invisible).call(visible);
        RxView.a(mCameraPlayHorizontalControlView.screenshotPort, invisible).call(visible);
        RxView.a(mCameraPlayHorizontalControlView.videoQualityPort, invisible).call(visible);

        boolean isLandscape = isLandscape(); // 设备当前的状态为横屏
        RxView.g(fullScreenPortraitPlay).call(!isLandscape);
        RxView.g(fullScreenLandPlay).call(isLandscape);
    }

    @Override
    public void onGranted(String permission) {
        if (permission.equals(Manifest.permission.RECORD_AUDIO) && mCameraPlayView != null) {
            SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.enabled_microphone)).setDarkBackground().show2();
            mCameraPlayView.setHasRecordPermission(true);
            // The speaker client is stopped before initSpeaker, so it is rebuilt now that the
            // permission is in place.
            mCameraPlayView.stopSpeakerClient();
            mCameraPlayView.initSpeaker();
        }
    }

    @Override
    public void onShowRationale(String permission) {
        if (mCameraPlayView != null) {
            SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.audio_record_not_granted_xiaomi)).setDarkBackground().show2();
        }
    }

    /**
     * Only a RECORD_AUDIO denial opens the reminder screen, which receives the permission name
     * under "permission_tag".
     */
    @Override
    public void onDenied(String permission) {
        if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            Intent intent = new Intent(this, PermissionReminderActivity.class);
            intent.putExtra("permission_tag", Manifest.permission.RECORD_AUDIO);
            startActivity(intent);
        }
    }

    @Override
    protected void initData() {

    }

    private void onPostInit() {
    }

    /**
     * Two one-time guides are kept as preferences that default to true: zoom, and PTZ for PTZ
     * cameras only. Each flag is set to false when its guide is shown. Tapping the zoom guide
     * hides it and moves on to the PTZ guide. If the zoom guide was already seen, the PTZ guide
     * shows directly.
     */
    private void showGuideViews() { //引导界面
        boolean zoomOverContent = PreferenceUtils.getBooleanOrDefault(this, "guide_camera_play_zoom", true);
        boolean ptzOverContent = PreferenceUtils.getBooleanOrDefault(this, "guide_camera_play_ptz", true) && isPtzMachine;
        if (!zoomOverContent && !ptzOverContent) {
            return;
        }
        // A guide already on screen is not built a second time.
        if (guideView != null && guideView.isShowing()) {
            return;
        }
        // The layout is inflated before both branches, because showPtzGuide reads its child views.
        guideViewLayout = LayoutInflater.from(this).inflate(R.layout.guide_view_camera_play, toolbar, false);
        final boolean finalPtzOverContent = ptzOverContent;
        guideViewBuilder = new GuideView.Builder(this)
                .setTargetView(toolbar_back)
                .setCustomGuideView(guideViewLayout)
                .setDirection(GuideView.Direction.BOTTOM)
                .setShape(GuideView.Shape.NONE)
                .setOnClickCallback(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideView.hide();
                        if (finalPtzOverContent) {
                            showPtzGuide();
                        }
                    }
                });
        if (zoomOverContent) {
            PreferenceUtils.putBoolean(this, "guide_camera_play_zoom", false);
            guideView = guideViewBuilder.build();
            guideView.show();
        } else {
            showPtzGuide();
        }
    }

    /**
     * Reuses the inflated layout and the builder, swapping in the PTZ image and texts. It shows
     * the guide only while the PTZ flag is still true and clears the flag when it does.
     */
    private void showPtzGuide() {
        TextView tvTop = (TextView) guideViewLayout.findViewById(R.id.guide_view_camera_play_top_tv);
        ImageView imageView = (ImageView) guideViewLayout.findViewById(R.id.guide_view_camera_play_iv);
        TextView tvBottom = (TextView) guideViewLayout.findViewById(R.id.guide_view_camera_play_bottom_tv);
        imageView.setImageResource(R.drawable.guide_ptz_slide);
        tvTop.setText(getString(R.string.ptz_left_right_tip));
        tvBottom.setText(getString(R.string.ptz_up_down_tip));
        guideViewBuilder.setCustomGuideView(guideViewLayout);
        guideView = guideViewBuilder.build();
        if (PreferenceUtils.getBooleanOrDefault(this, "guide_camera_play_ptz", true)) {
            PreferenceUtils.putBoolean(this, "guide_camera_play_ptz", false);
            guideView.show();
        }
    }

    /**
     * Results for any other uid are ignored. Type 4099 stops cruising on the PTZ view, and the
     * quality request is only logged.
     */
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String clientUid) {
        if (isFinishing()) return;
        if (camera == null || !camera.getUid().equals(clientUid)) {
            return;
        }
        switch (ioCtrlSet.IOCtrlType) {
            case 4099:
                ptzControlFragment.mCameraPlayRemoteMachineControlView.stopCruise();
                break;
            case 32514: // IOTYPE_USER_IPCAM_SETLVQUALITY_REQ
                Logger.c("CameraPlayActivity---IOTYPE_USER_IPCAM_SETLVQUALITY_REQ send success");
                break;
        }
    }

    /**
     * Failure handling by IOCtrl type. For type 4097 a message appears only when the sent buffer
     * equals the PTZ command built from byte 10. The requests for push language, timezone,
     * children songs and AP info are only logged, and the other listed types show a message.
     */
    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String clientUid) {
        if (isFinishing()) return;
        if (camera == null || !camera.getUid().equals(clientUid)) {
            return;
        }
        int ret = ioCtrlSet.getRet();
        switch (ioCtrlSet.IOCtrlType) {
            case 4097: // PTZ 控制
                Logger.b("ptz control failed....");
                byte[] b2 = AVIOCTRLDEFs.parseSMsgAVIoctrlPtzCmdContent((byte) 10);
                if (Arrays.equals(ioCtrlSet.IOCtrlBuf, b2)) {
                    SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.save_falied)
                    ).setErrorBackground().show2();
                }
                break;
            case 4099:
                SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.fail_desc)).setErrorBackground().show2();
                break;
            case 33035: // IOTYPE_USER_IPCAM_SET_PUSHLANGUAGE_REQ
                Logger.b("CameraPlayActivity--send IOTYPE_USER_IPCAM_SET_PUSHLANGUAGE_REQ failed ret = " + ret);
                break;
            case 928: // IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ
                Logger.b("CameraPlayActivity--send IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ failed ret:" + ret);
                break;
            case 33890: // IOTYPE_USER_IPCAM_GET_CHILDREN_SONGS_STATUS_REQ
                Logger.b("CameraPlayActivity--send IOTYPE_USER_IPCAM_GET_CHILDREN_SONGS_STATUS_REQ failed ret:" + ret);
                break;
            case 33956: // IOTYPE_USER_IPCAM_GET_APINFO_REQ
                Logger.b("CameraPlayActivity--send IOTYPE_USER_IPCAM_GET_APINFO_REQ failed ret:" + ret);
                break;
            case 32528:
                SnackbarHelper.makeLong(mCameraPlayView,
                        getString(R.string.get_info_fail)).setErrorBackground().show2();
                break;
            case 33888:
                showToast(getString(R.string.play_song_failed));
                break;
            case 32514: // IOTYPE_USER_IPCAM_SETLVQUALITY_REQ
                Logger.b("CameraPlayActivity--IOTYPE_USER_IPCAM_SETLVQUALITY_REQ send failed");
                SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.set_failed)
                ).setErrorBackground().show2();
                break;
        }
    }

    /**
     * Only a failure for this camera's uid closes the progress dialog and shows the not-connected
     * toast.
     */
    @Override
    public void onCameraConnectFailed(String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }
}
