/*
 * Shows the live stream of the camera held in AppContext and drives the controls around it.
 * initViews links the play view, the vertical and horizontal control menus and, for YL19 cameras,
 * an extra panel to that camera, with this activity as the listener for their callbacks. onStart
 * starts playback, and prepareVideoReceive then chooses between resuming after the settings screen
 * and following WakeupConnectManager's connect state; onStop stops playback and resets that state.
 * RxBus events and camera IO callbacks update the connect progress, failure UI, protocol version
 * and video quality, and onProgress steps the quality in auto mode. The fields settingPending and
 * fromSettingActivity carry the settings round trip: UIClick sets the first, onActivityResult sets
 * the second, and onStop clears the second.
 */
package com.callatro.module.ipc.ui.activity.liteos;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.e_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.tutk.SessionState;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.base.UserPreferences;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraCommProtocolVersion;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.net.ApiSocketClient;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.AppStateUtils;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.TrafficSpeed;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.WakeupConnectManager;
import com.callatro.lib.common.utils.permission.PermissionCallback;
import com.callatro.lib.common.utils.permission.PermissionHelper;
import com.callatro.lib.common.utils.permission.PermissionReminderActivity;
import com.callatro.lib.common.widget.GuideView;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.config.IpcConfig;
import com.callatro.module.ipc.ui.activity.CameraMoreFunActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraOrientationListener;
import com.callatro.module.ipc.ui.activity.camera.CameraSettingActivity;
import com.callatro.module.ipc.widget.cameraplay.CameraLiteOsControlView;
import com.callatro.module.ipc.widget.cameraplay.CameraLiteOsHorizontalControlView;
import com.callatro.module.ipc.widget.cameraplay.CameraLiteOsYL19View;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayView;
import com.callatro.module.ipc.widget.cameraplay.ItemChangeListener;
import com.callatro.module.ipc.widget.cameraplay.PlaybackListener;
import com.callatro.module.ipc.widget.cameraplay.PlayingStateListener;
import com.callatro.module.ipc.widget.cameraplay.ProgressListener;
import com.callatro.module.ipc.widget.cameraplay.VolumeController;
import com.f.a.f;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.concurrent.TimeUnit;

/**
 * Implements every callback interface of the play view, the control menus, the permission helper
 * and the camera, so one instance receives all UI, permission and IO events for the shown camera.
 * The shared camera field and mCameraPlayView.tuTkClient are the state most of these callbacks
 * read.
 */
public class LiteOsCameraPlayActivity extends CameraMoreFunActivity implements PermissionCallback, PlaybackListener, PlayingStateListener, ItemChangeListener, VolumeController, ProgressListener, IOCtrlListener {

    @BindView(2131494036)
    RelativeLayout toolbar;
    @BindView(2131494038)
    ImageView toolbar_back;
    @BindView(2131494042)
    TextView toolbar_title;
    @BindView(R2.id.camera_play_layout)
    RelativeLayout cameraPlayLayout;
    @BindView(R2.id.camera_setting)
    ImageView cameraSetting;
    @BindView(2131493289)
    ImageView fullScreenPortraitPlay;
    @BindView(2131493288)
    ImageView fullScreenLandPlay;
    /**
     * Public, and owner of tuTkClient; recording, playing and session state are read from that
     * client all through this class.
     */
    @BindView(R2.id.camera_liteos_play_control)
    public
    CameraPlayView mCameraPlayView;
    @BindView(R2.id.liteos_camera_vertical_control_menu)
    CameraLiteOsControlView mCameraLiteOsControlView;
    @BindView(R2.id.liteos_camera_horizontal_control_menu)
    CameraLiteOsHorizontalControlView mCameraLiteOsHorizontalControlView;
    @BindView(R2.id.liteos_camera_vertical_control_menu_yl19)
    CameraLiteOsYL19View mCameraLiteOsYL19View;
    @BindView(R2.id.liteos_video_quality)
    TextView liteosVideoQuality;
    /**
     * Assigned in applyOrientation's portrait branch and handed to addSubscription when the
     * landscape branch runs or in onStop, so at most one orientation callback chain is kept
     * current.
     */
    b.l portraitSubscription;
    /**
     * Landscape counterpart of portraitSubscription: the portrait branch and onStop hand it to
     * addSubscription.
     */
    b.l landscapeSubscription;
    /**
     * Set from AppContext in initViews and set to null in onDestroy. Callbacks compare its uid
     * with the uid of incoming events, so events for other cameras are ignored.
     */
    public Camera camera = null;
    /**
     * Created in initViews. It is enabled in onStart (only when the protocol check passes) and in
     * onDismiss2, and disabled in onStop and onTimeout. toggleFullScreen writes its orientation
     * flags directly.
     */
    private CameraOrientationListener orientationHelper;
    /**
     * Width over height of the stream frame. The default of 1.777 lies inside the 1.4–1.8 band, so
     * the first layout is 16:9 until onSizeChanged reports real frame sizes.
     */
    private double aspectRatio = 1.777;
    /**
     * Built in onDismiss2 to refresh the net speed text. The previous value is handed to
     * addSubscription before it is replaced, and again in onStop.
     */
    private b.l netSpeedSubscription;
    /**
     * True only after settings returns result 3002 or 3003 for request 3001. prepareVideoReceive
     * reads it on the next onStart, and onStop clears it, so it affects a single start.
     */
    private boolean fromSettingActivity = false;
    /**
     * Set when the settings screen is opened. While it is true, stopAvPlay passes false rather
     * than true to setStopReceiveAVStream. Only a 3002 or 3003 result clears it.
     */
    public boolean settingPending = false;
    /**
     * Sum of intervalsTime over the onProgress calls in which the delay stayed under the current
     * level's threshold. Crossing IpcConfig.connectTimeoutMs triggers a step up. Only
     * onStateChanged and a high delay at level 0 set it back to 0.
     */
    private long intervalTimeAccum = 0L;
    /**
     * Created lazily by showZoomGuide and released in onDestroy.
     */
    private GuideView guideView = null;

    @Override
    protected int getLayoutId2() {
        // Layout used by the base activity for this screen.
        return R.layout.activity_liteos_camera_main;
    }

    @Override
    protected void initViews() {
        // Every view in this method is configured from the camera read below, so that camera must
        // already be current in AppContext when the activity opens; there is no null check.
        f.a("LiteOsCameraPlayActivity--initView");

        // Keeps the display awake while the stream is shown; onDestroy clears the same flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        camera = AppContext.getInstance().getCurrentCamera();
        // Routes sendIoCtrlSuccess, sendIoCtrlFailed and onCameraConnectFailed to this activity.
        // onDestroy unregisters it before the camera reference is dropped.
        camera.registerIOTCListener(this);
        toolbar_title.setText(camera.getName());

        // The camera is set before the callbacks and client are bound, so the play view has its
        // target before any handler can fire.
        mCameraPlayView.setCamera(camera);
        bindCameraPlayViewCallbacks();
        mCameraPlayView.setIsHardDecode(false);
        mCameraPlayView.bindDirectArrow();

        mCameraLiteOsControlView.setCamera(camera);
        // The vertical menu gets a reference to the horizontal one and the horizontal one gets it
        // back below, so either menu can update the other when the orientation changes.
        mCameraLiteOsControlView.setCameraHorizontalLiteOsControlView(mCameraLiteOsHorizontalControlView);
        mCameraLiteOsControlView.setPlayView(mCameraPlayView, this);
        mCameraLiteOsControlView.setInterfaceCameraLiteOsControlVerticalCallback(this);
        mCameraLiteOsControlView.initVideoQualityMenu(this);
        mCameraLiteOsHorizontalControlView.setmCameraLiteOsControlView(mCameraLiteOsControlView);

        // The YL19 panel is only shown and wired for that model. The same isYL19 check guards
        // listener binding in stopControlViews, event registration and release in onDestroy.
        if (camera.isYL19()) {
            com.d.a.b.a_2.g(mCameraLiteOsYL19View).call(true);
            mCameraLiteOsYL19View.setCamera(camera);
            mCameraLiteOsYL19View.setActivity(this);
        }

        // Only created here; it stays off until onStart or onDismiss2 enables it.
        orientationHelper = new CameraOrientationListener(this);
        orientationHelper.setPlayView(mCameraPlayView);

        // The first argument is true because the activity starts in portrait; applyOrientation
        // passes the current orientation later.
        mCameraPlayView.setNetInfoMargin(true, DeviceUtil.hasNavigationBar(this));
        // With the default ratio of 1.777 this applies the 16:9 height at startup.
        changeCameraPlayViewRatio();
    }

    /**
     * Makes this activity the video, audio, speaker and record UI handler of the play view and
     * gives it the shared client from AppContext.getCameraCache(). It is called from initViews and
     * again when a doorbell screen is destroyed, so the play view points back here after that
     * screen has used it.
     */
    private void bindCameraPlayViewCallbacks() {
        mCameraPlayView.setInterfaceCameraPlayVideoUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlayAudioUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlaySpeakerUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlayRecordUIHandle(this);
        mCameraPlayView.setCameraPlayVideoTuTkClient(AppContext.getCameraCache());
    }

    @Override
    protected void initData() {
        // Clears the stop request so the first prepareVideoReceive does not take the
        // settings-return path with a stale flag.
        UserConfig.rememberLogin = false;
        SessionState.setStopRequested(false);
    }

    /**
     * Rebinds click listeners on both menus, and on the YL19 panel for that model; onStart calls
     * it on every start.
     */
    private void stopControlViews() {
        mCameraLiteOsControlView.bindClickListeners();
        mCameraLiteOsHorizontalControlView.bindClickListeners();
        if (camera.isYL19()) {
            mCameraLiteOsYL19View.setupClickListeners();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // flagA is set true here and set back to false in onBackPressed (portrait) and in
        // onDestroy.
        AppManager.getInstance().pushActivity(this);
        AppManager.getInstance().setFlagA(true);

        // Subscriptions are made once per instance, not per start. Handlers that touch the play
        // view or camera check for null or isFinishing before acting.
        registerRxBusEvents();
    }

    @Override
    protected void onStart() {
        super.onStart();
        f.a("LiteOsCameraPlayActivity--onStart");
        // Audio routing for playback; onStop passes 0 to the same call.
        DeviceUtil.setAudioModeAndSpeaker(3);
        AppHelper.setSyncing(true);
        // A last sync value of -1 means no protocol version has been stored, and then orientation
        // tracking stays off until onDismiss2. The value is stored by the protocol version event
        // and applyCameraDetail.
        boolean masterDevice = AppHelper.getLastSyncTime() != -1;
        com.d.a.b.a_2.e(cameraSetting).call(masterDevice);
        if (masterDevice) {
            orientationHelper.enable();
        }
        stopControlViews();
        // The play view learns whether RECORD_AUDIO is granted before playback starts; onGranted
        // updates it if the user grants it later.
        mCameraPlayView.setHasRecordPermission(PermissionHelper.getInstance().withActivity(this).isPermissionGranted("android.permission.RECORD_AUDIO"));
        // startPlay must come before prepareVideoReceive, which may start receiving data or ask
        // the manager for its state.
        mCameraPlayView.startPlay();
        prepareVideoReceive();
        pushAccessNotification(camera);
    }

    /**
     * Chooses how to resume the stream. After a settings result with no stop request, an operating
     * session only restarts preview, otherwise reconnectCamera runs, and the camera name is
     * synced. Otherwise the stop flag is cleared and the connect manager is queried: if its
     * destroyed flag is set, its current state is replayed into the UI and the flag cleared, else
     * a fresh camera state request is sent.
     */
    private void prepareVideoReceive() {
        boolean isNeedSendCameraStart = AppContext.getInstance().isOperating();
        f.a("LiteOsCameraPlayActivity--prepareReceiveVideoData isNeedSendCameraStart = " + isNeedSendCameraStart + ", isFromSettingAty = " + fromSettingActivity + ", isCameraPlayStop = " + SessionState.isStopRequested());

        if (fromSettingActivity && !SessionState.isStopRequested()) {
            if (isNeedSendCameraStart) {
                WakeupConnectManager.getInstance().startPreview();
            } else {
                reconnectCamera();
            }
            syncCameraName(camera);
        } else {
            f.a("LiteOsCameraPlayActivity--prepareReceiveVideoData isPlayVideo = " + mCameraPlayView.tuTkClient.isPlaying());
            SessionState.setStopRequested(false);
            boolean isPreAty = WakeupConnectManager.getInstance().isDestroyed();
            f.a("LiteOsCameraPlayActivity--isPreAty = " + isPreAty);
            if (isPreAty) {
                handleWakeupConnectState();
                WakeupConnectManager.getInstance().setDestroyed(false);
            } else {
                WakeupConnectManager.getInstance().requestCameraState();
            }
        }
    }

    // Shows the progress of a wake-up connection that is already running
    private void handleWakeupConnectState() {
        // Known states map to fixed progress texts, for example state 7 shows "40%" and states 3
        // and 4 both show "15%". State 10 also starts preview, state 11 starts the heartbeat only
        // while the camera is connected, and state 1 or a disconnected state 11 asks for the state
        // again. Any other value leaves the UI unchanged.
        int connectState = WakeupConnectManager.getInstance().getState();
        f.a("WakeupConnectManager connectState = " + connectState);
        switch (connectState) {
            case 1:
                WakeupConnectManager.getInstance().requestCameraState();
                break;
            case 2:
                mCameraPlayView.setTipLayoutPercent("10%");
                break;
            case 3:
                mCameraPlayView.setTipLayoutPercent("15%");
                break;
            case 4:
                mCameraPlayView.setTipLayoutPercent("15%");
                break;
            case 5:
                mCameraPlayView.setTipLayoutPercent("20%");
                break;
            case 6:
                mCameraPlayView.setTipLayoutPercent("30%");
                break;
            case 7:
                mCameraPlayView.setTipLayoutPercent("40%");
                break;
            case 8:
                mCameraPlayView.setTipLayoutPercent("50%");
                break;
            case 9:
                mCameraPlayView.setTipLayoutPercent("60%");
                break;
            case 10:
                mCameraPlayView.setTipLayoutPercent("70%");
                WakeupConnectManager.getInstance().startPreview();
                break;
            case 11:
                if (camera != null && camera.isConnected()) {
                    mCameraPlayView.setTipLayoutPercent("60%");
                    WakeupConnectManager.getInstance().startHeartBeat();
                } else {
                    WakeupConnectManager.getInstance().requestCameraState();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies the channel id, session id and session flag from the current AppContext camera into
     * the client and marks it running before any receive starts. A connected camera then receives
     * video on that session at once, and a disconnected one is handed to the manager for a new
     * LiteOS connection.
     */
    private void reconnectCamera() {
        mCameraPlayView.tuTkClient.setRunning(true);
        mCameraPlayView.tuTkClient.setAvCid(AppContext.getInstance().getCurrentCamera().getAv_cid());
        mCameraPlayView.tuTkClient.setIotcSid(AppContext.getInstance().getCurrentCamera().getIotc_sid());
        mCameraPlayView.tuTkClient.setSessionOpened(AppContext.getInstance().getCurrentCamera().isIotc_connect_success());
        if (camera != null && camera.isConnected()) {
            mCameraPlayView.startReceiveVideoData();
        } else {
            WakeupConnectManager.getInstance().liteOsConnectCamera();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        f.a("LiteOsCameraPlayActivity onResume");
        // Rendering resumes here, but the stream itself is restarted only in onStart.
        mCameraPlayView.resumeRender();
    }

    @Override
    protected void onPause() {
        super.onPause();
        f.a("LiteOsCameraPlayActivity onPause");
        // Only render and play are paused here; onStop does the full stop and AV teardown.
        mCameraPlayView.pauseRender();
        mCameraPlayView.pausePlay();
    }

    @Override
    protected void onFirmwareCheckDone() {
        // Swaps the settings icon for the variant with a red point once the firmware check reports
        // back.
        cameraSetting.setImageDrawable(getResources().getDrawable(R.drawable.common_setting_red_point_selector));
    }

    @Override
    protected void onNameChanged(String nickname) {
        // Only the toolbar title changes; camera.getName() is not updated here.
        toolbar_title.setText(nickname);
    }

    @Override
    protected void onSetNameSuccess(String uid) {
        // Acts only when both uids are non-empty and equal. It then reloads the login user for
        // this camera and posts 0 on the finish-all-except-main event.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(camera.getUid()) && camera.getUid().equals(uid)) {
            mCameraPlayView.tuTkClient.getLoginUser(camera);
            RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        f.a("LiteOsCameraPlayActivity--onStop");
        // Cleared so that a later start without a new settings result takes the normal path in
        // prepareVideoReceive.
        fromSettingActivity = false;
        // The doorbell-destroyed handler restarts playback only while this is true, that is
        // between onStart and onStop.
        AppHelper.setSyncing(false);

        addSubscription(portraitSubscription);
        addSubscription(landscapeSubscription);
        addSubscription(netSpeedSubscription);

        // The play view is stopped, the connect manager reset and AV play torn down, in that
        // order; orientation tracking and audio mode are reset last.
        mCameraPlayView.stopPlay();
        WakeupConnectManager.getInstance().resetState();
        stopAvPlay();

        orientationHelper.disable();
        DeviceUtil.setAudioModeAndSpeaker(0);
    }

    /**
     * A running recording is ended through the menu's toggleRecord before the stream stops.
     * settingPending then picks the stop-stream flag: for example, after the settings button set
     * it, the flag passed is false rather than true.
     */
    public void stopAvPlay() {
        f.c("LiteOsCameraPlayActivity--stopAVPlay");
        if (mCameraPlayView.tuTkClient.isRecording()) {
            com.d.a.b.a_2.e(mCameraLiteOsControlView.liteosRecord).call(true);
            mCameraLiteOsControlView.toggleRecord();
        }
        if (settingPending) {
            mCameraPlayView.setStopReceiveAVStream(false);
        } else {
            mCameraPlayView.setStopReceiveAVStream(true);
        }
        mCameraPlayView.stopAVPlay();
    }

    @Override
    protected void onDestroy() {
        f.a("LiteOsCameraPlayActivity--onDestroy");
        // Undoes the keep-screen-on flag set in initViews.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AppManager.getInstance().setFlagA(false);
        AppContext.getInstance().getCurrentCamera().setIsNeedUpdate(false);

        // The camera listener is removed before the camera reference is set to null below.
        if (null != camera) {
            camera.unregisterIOTCListener(this);
        }
        mCameraLiteOsHorizontalControlView.release();
        mCameraLiteOsControlView.release();
        // This check runs before camera is set to null, so it still sees the model chosen in
        // initViews.
        if (camera.isYL19()) {
            mCameraLiteOsYL19View.release();
        }
        mCameraPlayView.release();
        orientationHelper = null;
        if (camera != null) {
            camera = null;
        }
        if (guideView != null) {
            guideView.release();
            guideView = null;
        }
        // Passes null to PermissionHelper.withActivity in place of this activity before the base
        // class finishes teardown.
        PermissionHelper.getInstance().withActivity((Activity) null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3001 is the request code used in UIClick when settings is opened. Only results 3002 and
        // 3003 set fromSettingActivity and clear settingPending; any other result leaves
        // settingPending true for later stops.
        if (requestCode == 3001) {
            f.a("onActivityResult resultCode= " + resultCode);
            if (resultCode == 3002 ||
                    resultCode == 3003) {
                fromSettingActivity = true;
                settingPending = false;
            }
        }
    }

    // 通过RxBus订阅事件
    private void registerRxBusEvents() {
        // When Bluetooth connects, playback is restarted, and a playing audio track is rebuilt in
        // stop, release, start order. When it disconnects, only SCO is stopped.
        rxManager.on("EVENT_BOOLEAN_$_BLUETOOTH_CONNECT_STATUS", (Boolean isConnected) -> {
            f.a("LiteOsCameraPlayActivity-- EVENT_BOOLEAN_$_BLUETOOTH_CONNECT_STATUS bluetooth isConnected = " + isConnected);
            if (mCameraPlayView != null) {
                if (isConnected) {
                    mCameraPlayView.startPlay();
                    if (mCameraPlayView.isAudioPlaying()) {
                        mCameraPlayView.stopPlayAudioTrack();
                        mCameraPlayView.releaseAudioTrack();
                        mCameraPlayView.startPlayAudioTrack();
                    }
                } else {
                    mCameraPlayView.stopBluetoothSco();
                }
            }
        });
        // Another screen showing the doorbell takes the stream, so receiving is flagged as stopped
        // and AV play ends here.
        rxManager.on("EVENT_INTEGER_$_CAMERA_DOORBELL_CREATED", (Integer integer) -> {
            if (mCameraPlayView != null) {
                mCameraPlayView.setStopReceiveAVStream(true);
                mCameraPlayView.stopAVPlay();
            }
        });
        // When the doorbell screen closes, the connect service is started if it is not running,
        // and the play view and connect manager are pointed back at this camera and the shared
        // client. Playback restarts only between onStart and onStop.
        rxManager.on("EVENT_INTEGER_$_CAMERA_DOORBELL_DESTROYED", (Integer integer) -> {
            boolean isLiteOsConnectServiceWorked = AppStateUtils.isServiceRunning(IpcConfig.serviceClassName);
            f.a("LiteOsCameraPlayActivity isLiteOsConnectServiceWorked=" + isLiteOsConnectServiceWorked);
            if (!isLiteOsConnectServiceWorked) {
                startService(new Intent(this, LiteOsConnectService.class));
            }
            mCameraPlayView.setCamera(camera);
            bindCameraPlayViewCallbacks();
            WakeupConnectManager.getInstance().setCamera(camera);
            WakeupConnectManager.getInstance().setClient(AppContext.getCameraCache());
            if (AppHelper.isSyncing()) {
                mCameraPlayView.startPlay();
                prepareVideoReceive();
            }
        });
        // Only a detail whose uid matches the current camera is applied; details for other cameras
        // are dropped.
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_ALL_INFO", (Integer integer) -> {
            if (isFinishing())
                return;
            CameraDetail detail = AppContext.getInstance().getCameraDetail();
            if (detail != null && detail.getUid().equals(camera.getUid())) {
                applyCameraDetail(detail);
            }
        }, this);
        // The protocol number goes to the camera and to setLastSyncTime, which onStart compares
        // with -1 and sendDeviceTimezone with 11. The settings button is only touched while
        // neither the speaker nor a recording is active.
        rxManager.onWithLifecycle("EVENT_CCPV_$_CAMERA_GET_COMMPROTOCOL_VERSION", (CameraCommProtocolVersion cameraCommProtocolVersion) -> {
            if (isFinishing())
                return;
            camera.setProtocolVersion(cameraCommProtocolVersion.getCommProtocol());
            AppHelper.setLastSyncTime(cameraCommProtocolVersion.getCommProtocol());
            if (!(mCameraPlayView.speakerActive || mCameraPlayView.tuTkClient.isRecording())) {
                com.d.a.b.a_2.e(cameraSetting).call(true);
            }
            sendPushLanguage();
            sendDeviceTimezone();
        }, this);
        rxManager.onWithLifecycle("EVENT_INTEGER_$_NETWORD_DISCONNET", (Integer integer) -> {  //网络断开连接UI
            if (isFinishing())
                return;
            // The tip is rewritten only when it already shows load status 17 and the network is
            // confirmed down.
            if (mCameraPlayView.tipLayout.getCurloadStatus() == 17) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    mCameraPlayView.tipLayout.updateTip(17, getString(R.string.play_conn_network_fail));
                }
            }
        }, this);
        rxManager.onWithLifecycle("EVENT_INTEGER_$_MOBILE_NET_CONNECT", (Integer integer) -> {
            if (isFinishing())
                return;
            // A switch to mobile data restarts the receive setup in the play view.
            mCameraPlayView.initReceiveVideoData();
        }, this);
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_DEVICE_RENAME", (Integer integer) -> {
            if (isFinishing())
                return;
            // Only the value 1 triggers a name sync; other values are ignored.
            if (integer == 1) {
                syncCameraName(camera);
            }
        }, this);
        // Quality events are registered by the vertical menu, which calls back into this activity;
        // YL19 events only exist for that model.
        mCameraLiteOsControlView.registerVideoQualityEvent(rxManager, this);
        if (camera.isYL19()) {
            mCameraLiteOsYL19View.registerEvents(rxManager, this);
        }
        // Forwards connect progress text from the connect side straight into the tip layout.
        rxManager.onWithLifecycle("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", (String per) -> {
            if (isFinishing())
                return;
            f.a("registerRxBus EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT per = " + per);
            if (mCameraPlayView != null) {
                mCameraPlayView.setTipLayoutPercent(per);
            }
        }, this);
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_LITE_OS_CONNECT_FAILED_UI", (Integer integer) -> {
            if (isFinishing())
                return;
            if (mCameraPlayView != null) {
                // -1 selects the generic failure UI; any other value is passed on as a specific
                // failure code.
                if (integer != -1) {
                    mCameraPlayView.setConnectFailUI(integer);
                } else {
                    mCameraPlayView.showConnectFailUI();
                }
            }
        }, this);
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_GLSV_VISIBLEL", (Integer integer) -> {
            if (isFinishing())
                return;
            // Both the play view and its GL surface may be null, so both are checked before the
            // surface is made visible.
            if (mCameraPlayView != null && mCameraPlayView.mGLSurfaceView != null) {
                mCameraPlayView.mGLSurfaceView.setVisibility(View.VISIBLE);
            }
        }, this);
    }

    /**
     * A ratio from 1.4 to 1.8 inclusive gets 16:9 and anything else 4:3. For example 1.777 gives
     * 16:9, while 1.333 or 2.0 gives 4:3.
     */
    private void changeCameraPlayViewRatio() {
        f.a("LiteOsCameraPlayActivity--changeCameraPlayViewRatio");
        if (aspectRatio >= 1.4 && aspectRatio <= 1.8) {
            setRatio16x9();
        } else {
            setRatio4x3();
        }
    }

    private void setRatio16x9() {
        // Landscape keeps the full-size layout from applyOrientation, so no height is computed
        // there.
        if (isLandscape())
            return;
        int width = DeviceUtil.getScreenWidth();
        f.a("LiteOsCameraPlayActivity--setCameraPlayViewRatio 16r9 width=" + width);
        // Integer division rounds down: a 1080 px width gives 9720 / 16 = 607 px.
        int height = (width * 9) / 16;
        f.a("LiteOsCameraPlayActivity--setCameraPlayViewRatio 16r9 height=" + height);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        cameraPlayLayout.setLayoutParams(lp);
    }

    private void setRatio4x3() {
        if (isLandscape())
            return;
        int width = DeviceUtil.getScreenWidth();
        f.a("LiteOsCameraPlayActivity--setCameraPlayViewRatio 4r3 width=" + width);
        // A 1080 px width gives 3240 / 4 = 810 px.
        int height = (width * 3) / 4;
        f.a("LiteOsCameraPlayActivity--setCameraPlayViewRatio 4r3 height=" + height);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        cameraPlayLayout.setLayoutParams(lp);
    }

    private void resetCameraPlayLayoutFullSize() {
        // Edits the params already on the layout, so any type-specific fields set earlier are
        // kept.
        ViewGroup.LayoutParams lp = cameraPlayLayout.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        cameraPlayLayout.setLayoutParams(lp);
    }

    /**
     * Sets both the active and the selected quality to the reported level, so auto mode in
     * onProgress steps from there. The label shows "auto" when that preference is set; otherwise
     * levels 0 to 3 pick a string and any other level leaves the old text.
     */
    public void setVideoQualityLevel(int qualityLevel) {
        mCameraLiteOsControlView.activeQuality = qualityLevel;
        mCameraLiteOsControlView.selectedQuality = qualityLevel;
        f.a("mCameraLiteOsControlView.setVideoQualityLevel = " + mCameraLiteOsControlView.selectedQuality);
        f.a("mCameraLiteOsControlView.curVideoQualityLevel = " + mCameraLiteOsControlView.activeQuality);
        if (PreferenceUtils.getString2(this, UserPreferences.getQualityKey()).equals("auto")) {
            liteosVideoQuality.setText(getString(R.string.video_auto));
        } else {
            switch (mCameraLiteOsControlView.activeQuality) {
                case 0:
                    liteosVideoQuality.setText(getString(R.string.general));
                    break;
                case 1:
                    liteosVideoQuality.setText(getString(R.string.common));
                    break;
                case 2:
                    liteosVideoQuality.setText(getString(R.string.SD));
                    break;
                case 3:
                    liteosVideoQuality.setText(getString(R.string.HD));
                    break;
            }
        }
    }

    private void sendPushLanguage() {
        // Sent only from the master device, with a non-empty language and a camera. A failed send
        // of 33035 is logged in sendIoCtrlFailed.
        if (AppContext.getInstance().isMasterDevice()) {
            String language = DeviceUtil.getLanguageDisplay();
            f.a("set pushlanguage language = " + language);
            if (TextUtils.isEmpty(language)) {
                return;
            }
            if (camera != null) {
                byte[] setLanguageMsg = AVIOCTRLDEFs.parseSMsgAVIoctrlPushLanguageContent(language);
                camera.sendIOCtrl(33035, setLanguageMsg);
            }
        }
    }

    private void sendDeviceTimezone() {
        // Requires the master device and a stored protocol value of at least 11, for example 21
        // from applyCameraDetail. The request has no payload, and a failure is logged under case
        // 928.
        if (AppContext.getInstance().isMasterDevice() && AppHelper.getLastSyncTime() >= 11) {
            if (camera != null) {
                camera.sendIOCtrl(928, null);
            }
        }
    }

    private void checkRecordPermission() {
        if (isFinishing())
            return;
        // If the microphone is already granted, the talk icons switch and the speaker starts.
        // Otherwise the request result arrives in onGranted, onDenied or onShowRationale.
        if (PermissionHelper.getInstance().withActivity(this).isPermissionGranted("android.permission.RECORD_AUDIO")) {
            mCameraLiteOsControlView.setTalkingIcons();
            mCameraPlayView.startSpeaker();
        } else {
            PermissionHelper.getInstance().withActivity(this).requestPermissions(this, "android.permission.RECORD_AUDIO");
        }
    }

    /**
     * Dispatch compares view.getId() with R.id constants, so a literal id listed here only reaches
     * a branch if it equals the constant that branch tests.
     */
    @OnClick({2131494038, R2.id.camera_setting, 2131493289, 2131493288, R2.id.liteos_video_quality})
    public void UIClick(View view) {
        int i = view.getId();
        if (i == R.id.toolbar_back) {
            onBackPressed();
        } else if (i == R.id.camera_setting) {
            // Non-master accounts only get an error snackbar and never reach the settings screen.
            if (!AppContext.getInstance().isMasterDevice()) {
                SnackbarHelper.makeLong(toolbar, getString(R.string.access_not_main_account)).setErrorBackground().show2();
            } else {
                // Set before the settings screen starts, so the onStop that follows sees it in
                // stopAvPlay.
                settingPending = true;
                startActivityForResult(new Intent(this, CameraSettingActivity.class), 3001);
            }
        } else if (i == R.id.full_screen_land_play || i == R.id.full_screen_portrait_play) {
            toggleFullScreen();
        } else if (i == R.id.liteos_video_quality) {
            mCameraLiteOsControlView.showVideoQualityMenu(liteosVideoQuality);
        }
    }

    /**
     * Audio, screenshot, settings, quality, back and both full-screen buttons always follow
     * enabled. showOnlyAudioSpeaker picks the extra group: the speaker buttons (only while the
     * speaker popup is hidden) or the record buttons. For example, onTimeout passes (true, false)
     * and so includes the record buttons.
     */
    protected void setPlaybackControlsEnabled(boolean enabled, boolean showOnlyAudioSpeaker) {
        com.d.a.b.a_2.e(mCameraLiteOsHorizontalControlView.audioOnOffPort).call(enabled);
        com.d.a.b.a_2.e(mCameraLiteOsHorizontalControlView.screenshotPort).call(enabled);
        if (showOnlyAudioSpeaker) {
            if (!mCameraPlayView.speakerPopup.isShowing()) {
                com.d.a.b.a_2.e(mCameraLiteOsControlView.liteosSpeaker).call(enabled);
                com.d.a.b.a_2.e(mCameraLiteOsHorizontalControlView.speaker_port).call(enabled);
            }
        } else {
            com.d.a.b.a_2.e(mCameraLiteOsHorizontalControlView.recordPort).call(enabled);
            com.d.a.b.a_2.e(mCameraLiteOsControlView.liteosRecord).call(enabled);
        }
        com.d.a.b.a_2.e(mCameraLiteOsControlView.liteosAudioOnOff).call(enabled);
        com.d.a.b.a_2.e(mCameraLiteOsControlView.liteosScreenshot).call(enabled);
        com.d.a.b.a_2.e(cameraSetting).call(enabled);
        com.d.a.b.a_2.e(liteosVideoQuality).call(enabled);
        com.d.a.b.a_2.e(toolbar_back).call(enabled);
        com.d.a.b.a_2.e(fullScreenLandPlay).call(enabled);
        com.d.a.b.a_2.e(fullScreenPortraitPlay).call(enabled);
    }

    private void applyCameraDetail(CameraDetail detail) {
        // The local version is read before setVersion overwrites it, so compareRes compares the
        // cloud version with the old value.
        String localVersion = AppContext.getInstance().getCurrentCamera().getVersion();
        String cloudVersion = detail.getSoftwareVersion();
        int compareRes = StringUtils.compareVersion(cloudVersion, localVersion);
        if (AppContext.getInstance().isMasterDevice()) {
            AppContext.getInstance().getCurrentCamera().setVersion(cloudVersion);

            // A version request is sent over the socket only when the two versions differ and the
            // device is the master.
            if (compareRes != 0) {
                String cameraId = AppContext.getInstance().getCurrentCamera().getUid();
                ApiSocketClient.getInstance().sendData(MessageBuilder.buildVersionRequest(UserConfig.getCurrentUsername(),
                        UserConfig.getLoginToken(), cameraId, cloudVersion));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                checkFirmware(detail);
            }
        }

        setVideoQualityLevel(detail.getQualitylevel());
        int p2pVersion = detail.getP2pVersion();
        // Protocol 21 or higher is stored on the camera and as the last sync value, and onVolumeUp
        // then sends language and timezone. For example, 21 passes the timezone check of 11.
        if (p2pVersion >= 21) {
            if (camera != null)
                camera.setProtocolVersion(p2pVersion);
            AppHelper.setLastSyncTime((long) p2pVersion);
            onVolumeUp();
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first closes an open speaker popup and otherwise returns to portrait;
        // only in portrait does it leave the screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mCameraPlayView.speakerPopup != null && mCameraPlayView.speakerPopup.isShowing()) {
                mCameraPlayView.stopSpeaker();
            } else {
                toggleFullScreen();
            }
        } else {
            AppManager.getInstance().finishActivity(this);
            AppManager.getInstance().setFlagA(false);
            super.onBackPressed();
        }
    }

    public void toggleFullScreen() {
        // The rotating flag is set before the isFinishing check, so it stays true even when the
        // method returns early.
        orientationHelper.isRotating = true;
        try {
            if (isFinishing())
                return;
            // From portrait, landscape is forced and portrait changes are blocked; from either
            // landscape state, portrait is forced and landscape changes are blocked.
            if (!orientationHelper.isLandscape && !orientationHelper.isReverseLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                orientationHelper.isLandscape = true;
                orientationHelper.isReverseLandscape = false;
                orientationHelper.allowPortraitChange = false;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                orientationHelper.isLandscape = false;
                orientationHelper.isReverseLandscape = false;
                orientationHelper.allowLandscapeChange = false;
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            f.a(ex, "LiteOsCameraPlayActivity--fullScreenPlay--setRequestedOrientation");
        }
    }

    @Override
    public void onPlayingChanged(boolean active) {
        if (isFinishing())
            return;
        // The vertical and horizontal audio buttons are switched together between on and mute
        // icons, each only if it has been bound.
        if (active) {
            if (mCameraLiteOsControlView.liteosAudioOnOff != null) {
                mCameraLiteOsControlView.liteosAudioOnOff.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.common_litos_audio_selector), null, null);
            }
            if (mCameraLiteOsHorizontalControlView.audioOnOffPort != null) {
                mCameraLiteOsHorizontalControlView.audioOnOffPort.setImageResource(R.drawable.common_horizontal_audio_on_selector);
            }
        } else {
            if (mCameraLiteOsControlView.liteosAudioOnOff != null) {
                mCameraLiteOsControlView.liteosAudioOnOff.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.common_litos_mute_selector), null, null);
            }
            if (mCameraLiteOsHorizontalControlView.audioOnOffPort != null) {
                mCameraLiteOsHorizontalControlView.audioOnOffPort.setImageResource(R.drawable.common_hor_audio_off_selector);
            }
        }
    }

    @Override
    public void onDismiss2() {
        if (isFinishing())
            return;
        f.a("LiteOsCameraPlayActivity--openRenderUIHandle");
        // Tracking is enabled again here because onStart enables it only when the protocol check
        // passes.
        orientationHelper.enable();
        // 各种控件状态显示
        showZoomGuide();
        com.d.a.b.a_2.g(mCameraLiteOsHorizontalControlView).call(true);
        // Landscape shows the landscape full-screen button; portrait shows the quality label and
        // the portrait button.
        boolean land = isLandscape();
        com.d.a.b.a_2.g(liteosVideoQuality).call(!land);
        com.d.a.b.a_2.g(fullScreenPortraitPlay).call(!land);
        com.d.a.b.a_2.g(fullScreenLandPlay).call(land);

        // The previous speed subscription is handed over before the new one is built, so repeated
        // calls leave only one callback updating the text.
        addSubscription(netSpeedSubscription);
        netSpeedSubscription = e_2.a(1500L, TimeUnit.MILLISECONDS, b.a.b.a_2.a())
                .a(aLong -> {
                    if (!isFinishing()) {
                        if (mCameraPlayView != null && mCameraPlayView.netSpeed != null) {
                            // The speed is measured for this app's own uid, read from the
                            // application info.
                            mCameraPlayView.netSpeed.setText(TrafficSpeed.getNetworkSpeed(AppContext.getAppContext().getApplicationInfo().uid));
                        }
                    }
                }, throwable -> {
                    f.a(throwable, "LiteOsCameraPlayActivity--netSpeedSubscribe Throwable = ");
                });
    }

    @Override
    public void onTimeout() {
        if (isFinishing())
            return;
        f.a("LiteOsCameraPlayActivity--showConnectFailUIHandle");
        // Orientation tracking stops and the settings button is reset so the failed screen stays
        // in its current layout.
        orientationHelper.disable();
        com.d.a.b.a_2.e(cameraSetting).call(true);
        boolean isRecordVideo = mCameraPlayView.tuTkClient.isRecording();
        f.a("LiteOsCameraPlayActivity--showConnectFailUIHandle isRecordVideo=" + isRecordVideo);
        // An active recording is ended before the failure UI is shown.
        if (isRecordVideo) {
            mCameraLiteOsControlView.toggleRecord();
        }

        // An open speaker popup is closed and the controls re-enabled, including the record
        // buttons.
        if (mCameraPlayView.speakerPopup != null) {
            mCameraPlayView.speakerPopup.dismiss();
            setPlaybackControlsEnabled(true, false);
            mCameraLiteOsControlView.liteosSpeaker.setFocusable(false);
            mCameraLiteOsControlView.liteosSpeaker.setPressed(false);
        }
        com.d.a.b.a_2.g(mCameraLiteOsHorizontalControlView).call(false);
        // State 33 is written to the current camera and to every list entry with the same uid;
        // those entries also get -1 channel and session ids.
        AppContext.getInstance().getCurrentCamera().setConnectState(33);
        String cameraUid = AppContext.getInstance().getCurrentCamera().getUid();
        if (!ListUtils.isEmpty(AppContext.getInstance().getCameraList())) {
            e_2.a(AppContext.getInstance().getCameraList())
                    .filter(camera1 -> camera1.getUid().equals(cameraUid))
                    .subscribe(camera2 -> {
                        camera2.setConnectState(33);
                        camera2.setAv_cid(-1);
                        camera2.setIotc_sid(-1);
                    });
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        f.a("LiteOsCameraPlayActivity--changePlayFrameWHUIHandle");
        // Landscape frames are ignored, so aspectRatio keeps the last portrait value for when the
        // screen returns to portrait.
        if (isLandscape()) {
            f.a("LiteOsCameraPlayActivity--changePlayFrameWHUIHandle no need change");
            return;
        }
        f.a("LiteOsCameraPlayActivity--changePlayFrameWHUIHandle-- width" + width);
        f.a("LiteOsCameraPlayActivity--changePlayFrameWHUIHandle-- height" + height);
        // Double division: 1280x720 gives 1.778 and 16:9, while 640x480 gives 1.333 and 4:3. A
        // zero height gives Infinity or NaN, both of which fail the band test and fall to 4:3.
        aspectRatio = (width * 1.0 / height) * 1.0;
        if (aspectRatio >= 1.4 && aspectRatio <= 1.8) {
            setRatio16x9();
        } else {
            setRatio4x3();
        }
    }

    // In auto mode, steps the video quality up or down depending on the measured delay
    @Override
    public void onProgress(long delayTime, long intervalsTime) {
        // Only in auto mode. Levels 0 and 1 compare the delay with heartbeatIntervalSec, and
        // levels 2 and 3 with maxConnections. Level 0 never steps down and level 3 never
        // steps up, so the level stays within 0–3. Other levels do nothing.
        boolean auto = PreferenceUtils.getString2(AppContext.getAppContext(), UserPreferences.getQualityKey()).equals("auto");
        f.c("CameraPlayAty-- setVideoQualityLevel = " + mCameraLiteOsControlView.selectedQuality + " ;isAuto = " + auto + " ;intervalsTime = " + intervalsTime + " ;intervalsTimeUP = " + intervalTimeAccum + " ;ret = " + delayTime);
        if (!auto)
            return;
        // Reads selectedQuality, the level changed by the step methods, rather than activeQuality,
        // which only setVideoQualityLevel writes.
        switch (mCameraLiteOsControlView.selectedQuality) {
            case 0:
                // A high delay at the lowest level restarts the wait for a step up, since there is
                // no lower level to move to.
                if (delayTime > IpcConfig.heartbeatIntervalSec) {
                    intervalTimeAccum = 0L;
                } else if (intervalTimeAccum < IpcConfig.connectTimeoutMs) {
                    intervalTimeAccum += intervalsTime;
                } else if (intervalTimeAccum >= IpcConfig.connectTimeoutMs) {
                    // The total is not reset here, so until onStateChanged clears it, each further
                    // calm call requests another step up.
                    increaseVideoQuality();
                }
                break;
            case 1:
                if (delayTime > IpcConfig.heartbeatIntervalSec) {
                    decreaseVideoQuality();
                } else if (intervalTimeAccum < IpcConfig.connectTimeoutMs) {
                    intervalTimeAccum += intervalsTime;
                } else if (intervalTimeAccum >= IpcConfig.connectTimeoutMs) {
                    increaseVideoQuality();
                }
                break;
            case 2:
                // Levels 2 and 3 step down only when the delay exceeds IpcConfig.maxConnections,
                // rather than the heartbeatIntervalSec limit used at levels 0 and 1.
                if (delayTime > IpcConfig.maxConnections) {
                    decreaseVideoQuality();
                } else if (intervalTimeAccum < IpcConfig.connectTimeoutMs) {
                    intervalTimeAccum += intervalsTime;
                } else if (intervalTimeAccum >= IpcConfig.connectTimeoutMs) {
                    increaseVideoQuality();
                }
                break;
            case 3:
                if (delayTime > IpcConfig.maxConnections) {
                    decreaseVideoQuality();
                }
                break;
        }
    }

    private void increaseVideoQuality() {
        // Changes the selected level by one and asks the camera for it; the label and active level
        // change later through onStateChanged.
        mCameraLiteOsControlView.selectedQuality++;
        mCameraLiteOsControlView.sendQualityRequest();
    }

    private void decreaseVideoQuality() {
        mCameraLiteOsControlView.selectedQuality--;
        mCameraLiteOsControlView.sendQualityRequest();
    }

    @Override
    public void onSelected(Integer success) {
        if (isFinishing())
            return;
        // 0 reports a failed screenshot save. Any other value shows success with an action that
        // opens the photo screen on fragment 0.
        if (success == 0) {
            SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.pic_save_fail)).setErrorBackground().show2();
        } else {
            SnackbarHelper.makeLong(mCameraPlayView, getString(R.string.pic_save_success)).setSuccessBackground()
                    .setActionTextColor(ContextCompat.getColor(this, R.color.common_white))
                    .setActionRes(R.string.look, view -> ARouter.getInstance().build("/user/UserCameraPhotoActivity").withInt("fragment", 0).navigation())
                    .show2();
        }
    }

    @Override
    public void setVolume(int ret) {
        // Only a negative result acts: the settings button is reset and a protocol failure
        // snackbar is shown.
        if (ret < 0 && !isFinishing() && mCameraPlayView != null) {
            com.d.a.b.a_2.e(cameraSetting).call(true);
            SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.get_comm_proto_fail)).setErrorBackground().show2();
        }
    }

    @Override
    public void onVolumeUp() {
        if (!isFinishing() && mCameraPlayView != null) {
            // The button change is posted to the UI thread; the two requests after it are sent
            // from the calling thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    com.d.a.b.a_2.e(cameraSetting).call(true);
                }
            });
            sendPushLanguage();
            sendDeviceTimezone();
        }
    }

    @Override
    public void setSpeed(Integer ret) {
        if (isFinishing())
            return;
        // A negative code is appended to the message, for example -3 shows "(-3)".
        if (ret < 0 && mCameraPlayView != null) {
            SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.create_speraker_fail) + "(" + ret + ")").setErrorBackground().show2();
        }
    }

    @Override
    public void setMuted(boolean isFinished) {
        if (isFinishing())
            return;
        // true disables the controls while the speaker is running; false reports that opening the
        // speaker failed.
        if (isFinished) {
            setPlaybackControlsEnabled(false, false);
        } else {
            if (mCameraPlayView != null)
                SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.open_speaker_failed)).setErrorBackground().show2();
        }
    }

    @Override
    public void onVolumeDown() {
        if (isFinishing())
            return;
        // Controls are re-enabled when the speaker ends, but a running recording keeps both
        // speaker buttons disabled.
        setPlaybackControlsEnabled(true, false);
        if (mCameraPlayView.tuTkClient.isRecording()) {
            if (mCameraLiteOsControlView.liteosSpeaker != null) {
                com.d.a.b.a_2.e(mCameraLiteOsControlView.liteosSpeaker).call(false);
            }
            if (mCameraLiteOsHorizontalControlView.speaker_port != null) {
                com.d.a.b.a_2.e(mCameraLiteOsHorizontalControlView.speaker_port).call(false);
            }
        }
        if (mCameraLiteOsControlView != null) {
            mCameraLiteOsControlView.setIdleIcons();
        }
    }

    @Override
    public void onItemSelected(int hardwareErrorCode) {
        if (isFinishing())
            return;
        // isFinishing is checked again inside the runnable because the activity can finish between
        // posting and running.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;
                // The hardware code is appended to the message, and the record state and landscape
                // icon are reset to idle.
                SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.record_fail) + "(" + hardwareErrorCode + ")").setErrorBackground().show2();
                mCameraLiteOsControlView.resetRecordState();
                mCameraLiteOsHorizontalControlView.recordPort.setImageResource(R.drawable.common_hor_recoder_selector);
            }
        });
    }

    @Override
    public void onItemRemoved(int result) {
        if (isFinishing())
            return;
        // 1 reports a saved video with an action to the photo screen on fragment 1; any other
        // value reports failure.
        if (result == 1) {
            SnackbarHelper.makeLong(mCameraPlayView, getString(R.string.video_save_success)).setSuccessBackground()
                    .setActionTextColor(ContextCompat.getColor(this, R.color.common_white))
                    .setActionRes(R.string.look, view -> ARouter.getInstance().build("/user/UserCameraPhotoActivity").withInt("fragment", 1).navigation())
                    .show2();
        } else {
            SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.video_save_fail)).setErrorBackground().show2();
        }
    }

    @Override
    public void onNext() {
        // The record state is read before the toggle, so the new UI state is its opposite. When
        // not recording it passes (false, true), which disables the speaker group while a
        // recording starts.
        boolean isRecordVideo = mCameraPlayView.tuTkClient.isRecording();
        mCameraLiteOsControlView.setRecordState(mCameraLiteOsControlView.liteosRecord,
                mCameraLiteOsHorizontalControlView.recordPort, !isRecordVideo);
        setPlaybackControlsEnabled(isRecordVideo, true);
    }

    @Override
    public void onStateChanged(int state, boolean isSelected) {
        // Client counters and the auto-quality total restart at zero, so the new level is judged
        // on fresh measurements.
        mCameraPlayView.tuTkClient.resetCounters();
        intervalTimeAccum = 0L;
        setVideoQualityLevel(state);
        // The success toast appears only when isSelected is true.
        if (isSelected) {
            showIconToast(R.string.set_success, R.drawable.common_ic_toast_success);
        }
    }

    @Override
    public void onPrevious() {
        // Talking needs the microphone, so this runs the permission check first.
        checkRecordPermission();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the current resources rather than from newConfig.
        applyOrientation(getResources().getConfiguration().orientation);
    }

    public void applyOrientation(int orientation) {
        // Any orientation other than portrait, including undefined, shows the horizontal controls.
        // Only portrait and landscape get the layout and full-screen changes below.
        setHorizontalControlsVisible(orientation != Configuration.ORIENTATION_PORTRAIT);
        updateVideoQualityLayout(orientation);
        com.d.a.b.a_2.g(fullScreenPortraitPlay).call(orientation == Configuration.ORIENTATION_PORTRAIT);
        com.d.a.b.a_2.g(toolbar).call(orientation == Configuration.ORIENTATION_PORTRAIT);
        mCameraPlayView.setNetInfoMargin(orientation == Configuration.ORIENTATION_PORTRAIT, DeviceUtil.hasNavigationBar(this));
        com.d.a.b.a_2.g(fullScreenLandPlay).call(orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            // cancel previous setting
            addSubscription(landscapeSubscription);
            f.a("LiteOsCameraPlayActivity--configuration orientation_portrait");

            // The popup height is measured against the toolbar, and the play area gets its 16:9 or
            // 4:3 height back.
            mCameraLiteOsControlView.popupWindow.measureHeight(toolbar);
            changeCameraPlayViewRatio();
            // The first callback leaves full-screen mode unless the activity is finishing, and the
            // completion callback refreshes the quality popup position with 16.
            portraitSubscription = e_2.b(100L, TimeUnit.MILLISECONDS, b.a.b.a_2.a())
                    .a(aLong -> {
                        if (isFinishing())
                            return;
                        DeviceUtil.setFullScreen(this, false);
                    }, throwable -> f.a(throwable.toString()),
                            () -> {
                                if (mCameraLiteOsControlView != null)
                                    mCameraLiteOsControlView.refreshPopupPosition(16);
                            });
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            addSubscription(portraitSubscription);
            // The mobile network warning is hidden in landscape.
            com.d.a.b.a_2.g(mCameraPlayView.mobileNetWarn).call(false);
            f.a("LiteOsCameraPlayActivity--configuration orientation_landscape");

            mCameraLiteOsControlView.popupWindow.setVerticalOffset(0);
            // New full-size params are set and then set again to MATCH_PARENT through the existing
            // params.
            cameraPlayLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            resetCameraPlayLayoutFullSize();

            // Mirror of the portrait chain: it enters full-screen mode, and its completion
            // refreshes the popup position with 12.
            landscapeSubscription = e_2.b(100L, TimeUnit.MILLISECONDS, b.a.b.a_2.a())
                    .a(aLong -> {
                        if (isFinishing())
                            return;
                        DeviceUtil.setFullScreen(LiteOsCameraPlayActivity.this, true);
                    }, throwable -> f.a(throwable.toString()),
                            () -> {
                                if (mCameraLiteOsControlView != null) {
                                    mCameraLiteOsControlView.refreshPopupPosition(12);
                                }
                            });
        }
    }

    private void updateVideoQualityLayout(int orientation) {
        // New params are built on each call, so rules from the other orientation do not carry
        // over.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the label sits left of the portrait full-screen button with 10 dp right
            // and bottom margins; in landscape it gets 20 dp left and 30 dp bottom.
            params.addRule(RelativeLayout.LEFT_OF, R.id.full_screen_portrait_play);
            params.setMargins(0, 0, DeviceUtil.dip2px(AppContext.getAppContext(), 10F),
                    DeviceUtil.dip2px(AppContext.getAppContext(), 10F));
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.setMargins(DeviceUtil.dip2px(AppContext.getAppContext(), 20F), 0, 0, DeviceUtil.dip2px(AppContext.getAppContext(), 30F));
        }
        liteosVideoQuality.setLayoutParams(params);
    }

    private void setHorizontalControlsVisible(boolean visible) {
        // All five horizontal control views receive the same flag together with View.INVISIBLE.
        com.d.a.b.a_2.a(mCameraLiteOsHorizontalControlView.mCamera_play_control_horizontal, View.INVISIBLE).call(visible);
        com.d.a.b.a_2.a(mCameraLiteOsHorizontalControlView.audioOnOffPort, View.INVISIBLE).call(visible);
        com.d.a.b.a_2.a(mCameraLiteOsHorizontalControlView.recordPort, View.INVISIBLE).call(visible);
        com.d.a.b.a_2.a(mCameraLiteOsHorizontalControlView.speaker_port, View.INVISIBLE).call(visible);
        com.d.a.b.a_2.a(mCameraLiteOsHorizontalControlView.screenshotPort, View.INVISIBLE).call(visible);
        // The full-screen buttons follow the current configuration rather than the visible
        // argument.
        boolean isOrientationLand = isLandscape();
        com.d.a.b.a_2.g(fullScreenPortraitPlay).call(!isOrientationLand);
        com.d.a.b.a_2.g(fullScreenLandPlay).call(isOrientationLand);
    }

    @Override
    public void onGranted(String permission) {
        // Only the microphone grant acts: it updates the play view flag and restarts the speaker
        // client so talking can begin.
        if (permission.equals("android.permission.RECORD_AUDIO")) {
            if (mCameraPlayView != null) {
                SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.enabled_microphone)).setDarkBackground().show2();
                mCameraPlayView.setHasRecordPermission(true);
                mCameraPlayView.stopSpeakerClient();
                mCameraPlayView.initSpeaker();
            }
        }
    }

    @Override
    public void onShowRationale(String permission) {
        if (mCameraPlayView != null) {
            // The message is shown whatever permission is named.
            SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.audio_record_not_granted_xiaomi)).setDarkBackground().show2();
        }
    }

    @Override
    public void onDenied(String permission) {
        // A denied microphone opens the reminder screen, tagged with the permission name.
        if (permission.equals("android.permission.RECORD_AUDIO")) {
            Intent intent = new Intent(this, PermissionReminderActivity.class);
            intent.putExtra("permission_tag", "android.permission.RECORD_AUDIO");
            startActivity(intent);
        }
    }

    private void showZoomGuide() {
        // Shown once: the flag defaults to true and is written false before show, and an already
        // visible guide is not shown again.
        if (!PreferenceUtils.getBooleanOrDefault(this, "guide_camera_play_zoom", true)) {
            return;
        }
        if (guideView != null && guideView.isShowing()) {
            return;
        }
        View customView = LayoutInflater.from(this).inflate(R.layout.guide_view_camera_play, toolbar, false);
        // The guide hangs below the back button, and a tap on it hides it.
        guideView = new GuideView.Builder(this)
                .setTargetView(toolbar_back)
                .setCustomGuideView(customView)
                .setDirection(GuideView.Direction.BOTTOM)
                .setShape(GuideView.Shape.NONE)
                .setOnClickCallback(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideView.hide();
                    }
                })
                .build();
        PreferenceUtils.putBoolean(this, "guide_camera_play_zoom", false);
        guideView.show();
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlMsg, String uid) {
        if (isFinishing())
            return;
        // Only acknowledgements for the shown camera count. 511 tells the connect manager that the
        // AV stream opened; 32514 needs no further action.
        if (camera != null && camera.getUid().equals(uid)) {
            int key = ioCtrlMsg.IOCtrlType;
            switch (key) {
                case 511:
                    WakeupConnectManager.getInstance().onOpenAvStreamSuccess();
                    break;
                case 32514:
                    f.c("LiteOsCameraPlayActivity---IOTYPE_USER_IPCAM_SETLVQUALITY_REQ send success");
                    break;
            }
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlMsg, String uid) {
        if (isFinishing())
            return;
        // Failures for other cameras are ignored. 511 tells the connect manager the stream did not
        // open, and 32514 shows a snackbar; 33956, 928 and 33035 only record the returned code.
        if (camera != null && camera.getUid().equals(uid)) {
            int ret = ioCtrlMsg.getRet();
            int key = ioCtrlMsg.IOCtrlType;
            switch (key) {
                case 511:
                    WakeupConnectManager.getInstance().onOpenAvStreamFailed();
                    break;
                case 32514:
                    f.b("LiteOsCameraPlayActivity--IOTYPE_USER_IPCAM_SETLVQUALITY_REQ send failed");
                    SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.set_failed)).setErrorBackground().show2();
                    break;
                case 33956:
                    f.b("LiteOsCameraPlayActivity--send IOTYPE_USER_IPCAM_GET_APINFO_REQ failed ret:" + ret);
                    break;
                case 928:
                    f.b("LiteOsCameraPlayActivity--send IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ failed ret:" + ret);
                    break;
                case 33035:
                    f.b("LiteOsCameraPlayActivity--send IOTYPE_USER_IPCAM_SET_PUSHLANGUAGE_REQ failed ret = " + ret);
                    break;
            }
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        // Only a failure for the shown camera's uid closes the progress dialog and shows the error
        // toast.
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }

    @Override
    public void onStop2() {

    }
}
