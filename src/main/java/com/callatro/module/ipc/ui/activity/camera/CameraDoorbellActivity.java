/*
 * Runs the full-screen incoming doorbell call: it rings, shows the alarm picture from the push
 * payload, and on accept switches to live video with two-way audio. onCreate finishes any older
 * instance of this screen and registers bus handlers, then initViews parses the "call_push_data"
 * extra into userId, callType and camera, prepares the camera connection, and starts the 15-second
 * timeout and the looping ring. DragFrameLayout reports accept or hang-up to onAccept or onHangUp,
 * which lead to answerDoorbell or onBackPressed. The answered and inCall flags gate the timeout,
 * speaker, screenshot and the onStart/onStop branches, and the CameraUtils gid check picks the
 * WakeupConnectManager path or connectCurCamera. onDestroy restores the current camera and detail
 * captured in initViews and posts a destroyed event.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.g_2;
import com.jakewharton.rxbinding.view.RxView;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.tutk.TuTkClient;
import com.callatro.lib.common.image.ImageOptionsBuilder;
import com.callatro.lib.common.image.OssImageLoader;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.lib.common.api.ElinkApi;
import com.callatro.lib.common.api.UrlConfig;
import com.callatro.lib.common.utils.AppStateUtils;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.TrafficSpeed;
import com.callatro.lib.common.utils.WakeupConnectManager;
import com.callatro.lib.common.utils.permission.PermissionCallback;
import com.callatro.lib.common.utils.permission.PermissionHelper;
import com.callatro.lib.common.utils.permission.PermissionReminderActivity;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.common.utils.push.PushAlarmInfo;
import com.callatro.lib.push.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.config.IpcConfig;
import com.callatro.module.ipc.ui.activity.liteos.LiteOsConnectService;
import com.callatro.module.ipc.widget.DragFrameLayout;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayView;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayListener;
import com.callatro.module.ipc.widget.cameraplay.PlayingStateListener;
import com.callatro.module.ipc.widget.cameraplay.ProgressListener;
import com.callatro.module.ipc.widget.cameraplay.RetryListener;
import com.callatro.module.ipc.widget.cameraplay.VolumeController;
import com.orhanobut.logger.Logger;
import com.github.chrisbanes.photoview.PhotoView;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.concurrent.TimeUnit;

/**
 * Opened by router path; implements the call-slide, playback, volume, permission, IO-control and
 * retry callbacks that CameraPlayView, DragFrameLayout and the camera invoke on this activity.
 */
@Route(path = "/camera/CameraDoorbellActivity")
public class CameraDoorbellActivity extends BaseActivity implements PermissionCallback, DragFrameLayout.CallResultListener, ProgressListener,
        VolumeController, PlayingStateListener, CameraPlayListener,
        IOCtrlListener, RetryListener {

    @BindView(R2.id.camera_doorbell_video_layout)
    LinearLayout cameraDoorbellVideoLayout;
    @BindView(R2.id.camera_alarm_pic_photoView)
    PhotoView callAlarmPicPhotoView;
    @BindView(R2.id.camera_doorbell_call_layout)
    LinearLayout cameraDoorbellCallLayout;
    @BindView(R2.id.doorbell_screenshot)
    ImageView doorbellScreenshot;
    @BindView(R2.id.doorbell_speaker)
    ImageView doorbellSpeaker;
    @BindView(R2.id.doorbell_speaker_txt)
    TextView doorbellSpeakerTxt;
    @BindView(R2.id.doorbell_hangup)
    ImageView doorbellHangup;
    @BindView(R2.id.call_timer_chronometer)
    Chronometer callTimer;

    /**
     * Set true on accept or hang-up; the 15 s timeout reads it so a call that was already answered
     * or declined is not closed a second time.
     */
    private boolean answered = false;
    private Subscription timeoutSubscription;
    /**
     * Replaced on every onDismiss2; the old one is passed to addSubscription first, and onStop
     * does the same.
     */
    private Subscription netSpeedSubscription;
    /**
     * Picture path from the push payload; it also goes to the server in updateCallStatus.
     */
    private String mediaUrl;
    private SoundPool soundPool;

    @BindView(R2.id.camera_alarm_pic_layout)
    LinearLayout photoViewLayout;
    private int soundId;
    /**
     * Assigned only in the load-complete callback, so it stays 0 until the ring sample has loaded;
     * pause, resume and stop all use this id.
     */
    private int streamId;
    /**
     * Uid from the push payload, used for the camera lookup, the constructed camera, the call
     * status update and the lookup in release2.
     */
    private String userId;
    @BindView(R2.id.camera_play_view)
    CameraPlayView mCameraPlayView;
    private Camera camera;
    /**
     * Picture type from the payload: 33 and 34 select fixed titles, and 6 selects the
     * battery-camera placeholder and sets gid 1001 on a constructed camera.
     */
    private int callType;
    private String alarmName;
    @BindView(R2.id.camera_play_view_layout)
    LinearLayout cameraPlayViewLayout;
    @BindView(R2.id.camera_call_drag_layout)
    DragFrameLayout callDragframeLayout;
    @BindView(R2.id.tv_call_doorbell_status)
    TextView tvCallDoorbellStatus;
    /**
     * Makes connectDevice request the wake-up connect at most once; onStart clears it when
     * returning during a call so the connect can run again.
     */
    private boolean connectRequested = false;
    /**
     * Copied from the looked-up camera so a camera built in setupCameraConnection keeps the same
     * value.
     */
    private int isMaster = 0;
    /**
     * Snapshots of the app-wide current camera and detail taken before this screen replaces them;
     * onDestroy puts them back.
     */
    private Camera previousCamera;
    private CameraDetail previousCameraDetail;

    @Override
    protected int getLayoutId2() {
        // Keeps the screen on, shows the call above the lock screen, wakes the display and
        // dismisses the keyguard, all before the layout id is returned.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager
                .LayoutParams
                .FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        return R.layout.activity_camera_doorbell;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        // The picture area takes a 16:9 height from the screen width using integer math, e.g. 1080
        // * 9 / 16 = 607.
        callAlarmPicPhotoView.getLayoutParams().height = DeviceUtil.getScreenWidth() * 9 / 16;
        setVideoAspect16x9();

        // The snapshot must be taken before handleCallIntent, because initCamera and
        // setupCameraConnection overwrite the current camera.
        RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_DOORBELL_CREATED", 0);
        previousCamera = AppContext.getInstance().getCurrentCamera();
        previousCameraDetail = AppContext.getInstance().getCameraDetail();

        // Auto connect is off and the sync time is 10 while the call screen lives; onDestroy turns
        // auto connect back on and resets the sync time.
        AppHelper.setAutoConnect(false);
        AppHelper.setLastSyncTime(10L);
        mCameraPlayView.setInterfaceCameraPlayVideoUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlayAudioUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlaySpeakerUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlayCallTimerUIHandle(this);
        // Registers this activity for every CameraPlayView callback group; the drag layout reports
        // accept and hang-up.
        mCameraPlayView.setICameraConnectNotifyCameraList(this);
        callDragframeLayout.setCallResultListener(this);

        String data = getIntent().getStringExtra("call_push_data");
        Logger.d("CameraDoorbell-----data = " + data);
        // Sets camera, userId and callType; onStart's click registration and the gid checks below
        // read these values.
        handleCallIntent(data);
        startTimeoutCountdown();
        initSoundPool();
        DeviceUtil.toggleVibration(false);
        // Cameras in this gid range use in-communication audio mode; onStop switches back to
        // normal mode.
        if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
            DeviceUtil.setAudioModeAndSpeaker(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only one doorbell screen may exist, so an older unfinished instance is finished and its
        // flag cleared before this one is pushed and flagged.
        Activity doorBellActivity = AppManager.findActivity(CameraDoorbellActivity.class);
        if (doorBellActivity != null && !doorBellActivity.isFinishing()) {
            AppManager.getInstance().finishActivity(doorBellActivity);
            AppManager.getInstance().setFlagB(false);
        }
        AppManager.getInstance().pushActivity(CameraDoorbellActivity.this);
        AppManager.getInstance().setFlagB(true);
        DeviceUtil.setStatusBarDarkMode(this);
        // Bus handlers are registered in onCreate so they are in place before initViews starts the
        // connection.
        registerRxBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerClickListeners();
        // Record permission is checked again on every start, so a grant made while away, e.g. from
        // the reminder screen opened by onDenied, reaches the play view.
        mCameraPlayView.setHasRecordPermission(PermissionHelper.getInstance().withActivity((Activity) this).isPermissionGranted(Manifest
                .permission.RECORD_AUDIO));
        AppContext.getInstance().getTaskRunner().onReady();

        mCameraPlayView.startPlay();
        mCameraPlayView.wifiRssiIV.setVisibility(View.GONE);
        // Returning to a live call: gid-range cameras clear the connect guard and the connecting
        // flag and request the camera state again so the wake-up flow restarts; other cameras only
        // resume receiving video.
        if (inCall) {
            if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
                connectRequested = false;
                WakeupConnectManager.getInstance().setConnecting(false);
                mCameraPlayView.showLoadingTip();
                WakeupConnectManager.getInstance().requestCameraState();
            } else {
                mCameraPlayView.initReceiveVideoData();
            }
            if (callTimer != null) {
                callTimer.start();
            }
        } else {
            // Before the call is answered, the ring paused in onStop resumes.
            if (soundPool != null) {
                soundPool.resume(streamId);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCameraPlayView.pausePlay();
    }

    @Override
    protected void onStop() {
        // During a call, the AV stream is stopped here and restarted by onStart.
        if (inCall) {
            mCameraPlayView.setStopReceiveAVStream(true);
            mCameraPlayView.stopAVPlay();
        }
        // Re-enables the vibration that initViews turned off, and passes the speed ticker to
        // addSubscription.
        DeviceUtil.toggleVibration(true);
        addSubscription(netSpeedSubscription);

        mCameraPlayView.stopPlay();
        WakeupConnectManager.getInstance().resetState();
        soundPool.pause(streamId);
        callTimer.stop();
        super.onStop();

        // Pairs with initViews, which set in-communication mode for the same camera range.
        if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
            DeviceUtil.setAudioModeAndSpeaker(AudioManager.MODE_NORMAL);
        }
    }

    protected void initSoundPool() {
        // Lollipop and later builds a single-stream pool with legacy music stream attributes;
        // older versions use the constructor with one stream on the system stream.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        }
        // Loading is asynchronous, so playback starts in the completion callback rather than here.
        soundId = soundPool.load(this, R.raw.doorbell, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Loop -1 repeats the ring until the stream is paused or stopped; the returned id
                // is what answer, hang-up, onStop and onDestroy act on.
                streamId = soundPool.play(soundId, 1, 1, 0, -1, 1);
            }
        });
    }

    /**
     * 注册点击事件
     */
    private void registerClickListeners() {
        // Each button ignores taps for 2 s after one is accepted; the screenshot only happens
        // during a call, and onSelected shows success or failure.
        RxView.clicks(doorbellScreenshot)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        stopVideo();
                    }
                });
        // The hang-up button does not set answered; onBackPressed finishes the screen directly.
        RxView.clicks(doorbellHangup)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        DeviceUtil.vibrate();
                        onBackPressed();
                    }
                });
        // Cameras in this gid range use tap-to-toggle talk; all other cameras use press-and-hold
        // via touch events.
        if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
            doorbellSpeakerTxt.setText(getString(R.string.click_to_start_call));
            RxView.clicks(doorbellSpeaker)
                    .throttleFirst(2L, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            DeviceUtil.vibrate();
                            // A tap while idle calls startSpeaking, which does nothing before the
                            // call is answered; a tap while talking in a call stops the speaker
                            // and resets the button.
                            if (!speakerActive) {
                                startSpeaking();
                            } else if (inCall) {
                                mCameraPlayView.stopSpeaker();
                                resetSpeakerUi();
                            }
                        }
                    });
        } else {
            doorbellSpeakerTxt.setText(getString(R.string.prees_to_start_call));
            // Touch events are not throttled: pressing down starts talking and lifting the finger
            // stops the speaker if in a call, and the icon follows the finger in both cases.
            RxView.touches(doorbellSpeaker).subscribe(new Action1<MotionEvent>() {
                @Override
                public void call(MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            doorbellSpeaker.setImageResource(R.drawable.call_voice_selector);
                            startSpeaking();
                            break;
                        case MotionEvent.ACTION_UP:
                            doorbellSpeaker.setFocusable(false);
                            if (inCall) {
                                mCameraPlayView.stopSpeaker();
                            }
                            doorbellSpeaker.setImageResource(R.drawable.call_voice_mute_selector);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void registerRxBus() {
        // Handled only for gid-range cameras: on connect it restarts play and, if audio is
        // playing, rebuilds the audio track so playback reopens after the change; on disconnect it
        // stops Bluetooth SCO.
        rxManager.on("EVENT_BOOLEAN_$_BLUETOOTH_CONNECT_STATUS",
                new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isConnected) {
                        Logger.d("LiteOsCameraPlayActivity-- EVENT_BOOLEAN_$_BLUETOOTH_CONNECT_STATUS bluetooth isConnected = " + isConnected);
                        if (mCameraPlayView != null && CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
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
                    }
                });

        // Connection progress text is forwarded to the play view's tip layout; events that arrive
        // while finishing are dropped.
        rxManager.onWithLifecycle("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT",
                new Action1<String>() {
                    @Override
                    public void call(String per) {
                        if (isFinishing()) {
                            return;
                        }
                        Logger.d("registerRxBus EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT per = " + per);
                        if (mCameraPlayView != null) {
                            mCameraPlayView.setTipLayoutPercent(per);
                        }
                    }
                }, this);

        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_LITE_OS_CONNECT_FAILED_UI",
                new Action1<Integer>() {
                    @Override
                    public void call(Integer iotError) {
                        if (isFinishing()) {
                            return;
                        }
                        if (mCameraPlayView != null) {
                            // An error code of -1 shows the generic failure UI; any other code is
                            // passed on for a code-specific message.
                            if (iotError != -1) {
                                mCameraPlayView.setConnectFailUI(iotError);
                            } else {
                                mCameraPlayView.showConnectFailUI();
                            }
                        }
                    }
                }, this);

        // The posted value is not read; any event makes the GL surface visible.
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_GLSV_VISIBLEL",
                new Action1<Integer>() {
                    @Override
                    public void call(Integer visible) {
                        if (isFinishing()) {
                            return;
                        }
                        if (mCameraPlayView != null && mCameraPlayView.mGLSurfaceView != null) {
                            mCameraPlayView.mGLSurfaceView.setVisibility(View.VISIBLE);
                        }
                    }
                }, this);
    }

    /**
     * 15s倒数计时
     */
    private void startTimeoutCountdown() {
        // Fires once after 15 s on the main thread; if the call was neither answered nor hung up
        // and the screen is not finishing, it closes through onBackPressed, so an unanswered ring
        // ends by itself.
        timeoutSubscription = Observable.timer(15000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (answered || isFinishing()) {
                            return;
                        } else {
                            onBackPressed();
                        }
                    }
                });

    }

    /**
     * 设置通话计时
     */
    private void startCallTimer() {
        // The base is reset to now, so the difference below is about 0 and the format becomes
        // "00:%s"; after 65 s the chronometer shows 00:01:05.
        callTimer.setBase(SystemClock.elapsedRealtime());
        int hour = (int) ((SystemClock.elapsedRealtime() - callTimer.getBase()) / 1000 / 60);
        callTimer.setFormat("0" + String.valueOf(hour) + ":%s");
        callTimer.start();
    }

    private void handleCallIntent(String data) {
        // Empty or non-JSON payloads return early, so camera, userId and callType keep their
        // defaults.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (!StringUtils.isJsonObject(data)) {
            return;
        }
        final PushAlarmInfo alarmInfo = MessageBuilder.parsePicInfo(data);
        userId = alarmInfo.getUid();
        callType = alarmInfo.getPicType();
        mediaUrl = alarmInfo.getPicPath();
        alarmName = alarmInfo.getAlarmName();
        // The camera is found in the app's list by the payload uid; its isMaster value is kept for
        // a possible constructed camera.
        camera = CameraUtils.getCameraByUid(userId);
        Logger.d("CameraDoorbellActivity--handleCallAlarm curSelectUserId=" + userId + ",mCamera=" + camera);
        isMaster = camera.getIsMaster();
        tvCallDoorbellStatus.setText(getCallTitle(R.string.smart_door_bell_call_new));
        initCamera();

        // Paths starting with "alarm" are resolved asynchronously through the OSS loader with the
        // payload bucket and endpoint; other paths are appended to the server URL, and an empty
        // path loads an empty URL so only the placeholder shows.
        if (!TextUtils.isEmpty(mediaUrl)) {
            if (mediaUrl.startsWith("alarm")) {
                new OssImageLoader() {
                    @Override
                    protected void onUrlReady(boolean isOss, String ossUrl) {
                        if (ossUrl != null) {
                            showAlarmPic(true, ossUrl, alarmInfo.getBucket_name());
                        }
                    }
                }.showOssImage(mediaUrl, alarmInfo.getBucket_name(), alarmInfo.getEnd_point());
            } else {
                String doorbellCallPicUrl = UrlConfig.getServerUrl(UrlConfig.envType) + mediaUrl;
                showAlarmPic(false, doorbellCallPicUrl, "");
            }
        } else {
            showAlarmPic(false, "", "");
        }
    }

    private String getCallTitle(int title) {
        String string;
        // Types 33 and 34 ignore the passed resource and use fixed titles; every other type
        // formats the passed string with alarmName as the argument.
        switch (callType) {
            case 33:
                string = getString(R.string.title_smoke_detected);
                break;
            case 34:
                string = getString(R.string.title_detected_gas_leak);
                break;
            default:
                string = String.format(getString(title), alarmName);
                break;
        }
        return string;
    }

    @NonNull
    private void initCamera() {
        Logger.d("CameraDoorbellActivity----AppContext.debugFlag = " + AppContext.debugFlag);
        // A negative av_cid sends the camera through setupCameraConnection; otherwise the existing
        // channel is reused.
        int currentCameraInfoAvCid = camera.getAv_cid();
        if (currentCameraInfoAvCid < 0) {
            // AppContext.debugFlag stores the SDK init result, so init runs only until it has
            // succeeded once; a false result leaves the connection unset and errors are only
            // logged.
            if (!AppContext.debugFlag) {
                TuTkClient.getInstance().initSdk().subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d("CameraDoorbellActivity----Throwable = " + e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleIotcInit((Boolean) o);
                    }

                    public void handleIotcInit(Boolean initSuccess) {
                        AppContext.debugFlag = initSuccess;
                        Logger.d("CameraDoorbellActivity----IOTCInit = " + initSuccess);
                        if (initSuccess) {
                            setupCameraConnection();
                        }
                    }
                });
            } else {
                setupCameraConnection();
            }
        } else {
            // For gid-range cameras, the existing channel id, session id and connect result are
            // copied into the shared camera cache before it is handed to the play view.
            if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
                AppContext.getCameraCache().setAvCid(camera.getAv_cid());
                AppContext.getCameraCache().setIotcSid(camera.getIotc_sid());
                AppContext.getCameraCache().setSessionOpened(camera.isIotc_connect_success());
            }
            mCameraPlayView.setCamera(camera);
            mCameraPlayView.setCameraPlayVideoTuTkClient(AppContext.getCameraCache());
            mCameraPlayView.setIsHardDecode(false);
            AppContext.getInstance().setCurrentCamera(camera);
        }
    }

    private void setupCameraConnection() {
        // A uid of the literal string "NULL" is replaced by a camera built from the payload uid,
        // with channel and session ids of 0, the saved isMaster value and connect state 22;
        // callType 6 also sets gid 1001.
        if (camera.getUid().equals("NULL")) {
            Camera dummyCamera = new Camera();
            dummyCamera.setUid(userId);
            dummyCamera.setDevice_mark(userId);
            dummyCamera.setPassword(StringUtils.md5("YOUR_DEVICE_PASSWORD"));
            dummyCamera.setAv_cid(0);
            dummyCamera.setIotc_sid(0);
            dummyCamera.setIsMaster(isMaster);
            if (callType == 6) {
                dummyCamera.setGid("1001");
            }
            dummyCamera.setConnectState(22);
            camera = dummyCamera;
        }

        // The service is started before the play view gets the camera; the method itself does
        // nothing for cameras outside the gid range.
        startLiteOsService();
        mCameraPlayView.setCamera(camera);
        mCameraPlayView.setCameraPlayVideoTuTkClient(AppContext.getCameraCache());
        mCameraPlayView.setIsHardDecode(false);
        AppContext.getInstance().setCurrentCamera(camera);
        Logger.d("CameraDoorbellActivity--setCamera mCamera=" + camera);
    }

    private void startLiteOsService() {
        if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
            // Starts the connect service only if it is not already running, so repeated calls from
            // onTimeout do not start it twice.
            boolean isLiteOsConnectServiceWorked = AppStateUtils.isServiceRunning(IpcConfig.serviceClassName);
            Logger.d("CameraDoorbellActivity isLiteOsConnectServiceWorked=" + isLiteOsConnectServiceWorked);
            if (!isLiteOsConnectServiceWorked) {
                Intent it = new Intent(this, LiteOsConnectService.class);
                startService(it);
            }
            Logger.d("CameraDoorbellActivity isLiteOsConnectServiceWorked end =" + AppStateUtils.isServiceRunning(IpcConfig.serviceClassName));

        }
    }

    /**
     * 展示门铃来电背景图
     *
     * @param isFromOSS
     * @param doorbellCallPicUrl
     */
    private void showAlarmPic(boolean isFromOSS, String doorbellCallPicUrl, String bucketName) {
        // Also reached from the asynchronous OSS callback, so it checks first that the screen is
        // not finishing.
        if (isFinishing()) {
            return;
        }
        Logger.d("CameraAlarmPic--showDoorbellCallAlarmPic isFromOSS=" + isFromOSS + ",url=" + doorbellCallPicUrl);
        if (callAlarmPicPhotoView != null) {
            // The same placeholder serves as the error image, so a failed or empty URL still shows
            // the type-specific background.
            ImageOptionsBuilder imageBuilder = new ImageOptionsBuilder(callAlarmPicPhotoView)
                    .setPlaceholderId(getPlaceholderRes())
                    .setErrorId(getPlaceholderRes())
                    .setPriority(g_2.HIGH)
                    .setScaleType(31);
            if (isFromOSS) {
                ImageLoaderManager.loadUrl(true, doorbellCallPicUrl, imageBuilder);
            } else {
                ImageLoaderManager.loadUrl(false, doorbellCallPicUrl, imageBuilder);
            }
            // The OSS flag and bucket go to the loader before the built options are shown on the
            // photo view.
            ImageLoaderManager.loadOssImage(isFromOSS, this, imageBuilder, callAlarmPicPhotoView, bucketName);
            ImageLoaderManager.getInstance().showImage(this, imageBuilder.build());
        }
    }

    private int getPlaceholderRes() {
        // Type 6 gets the battery-camera background; every other type gets the generic reminder
        // image.
        if (callType == 6) {
            return R.drawable.wire_free_battery_camera_bg;
        } else {
            return R.drawable.common_null_reminder;
        }
    }

    /**
     * 更新通话状态
     */
    private void updateCallStatus() {
        // Reports the answered call with uid and picture path; both the result and any error are
        // only logged, so a failure does not affect the call.
        ElinkApi.getInstance().callStatusUpdate(userId, mediaUrl)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.d("CameraAlarmPic------callStatusUpdate s = " + s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable, "CameraAlarmPic------callStatusUpdate throwable = ");
                    }
                });
    }

    /**
     * True while talking; startSpeaking sets it and resetSpeakerUi clears it, and the tap-to-talk
     * handler reads it to choose start or stop.
     */
    public boolean speakerActive = false;
    /**
     * Set only in answerDoorbell; it gates talking, screenshots and the stream handling in onStart
     * and onStop.
     */
    boolean inCall = false;

    private void startSpeaking() {
        // Does nothing before the call is answered; without record permission it only requests it,
        // and onGranted or onDenied handle the result, so speakerActive stays false.
        if (inCall) {
            if (PermissionHelper.getInstance().withActivity((Activity) this).isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
                doorbellSpeaker.setImageResource(R.drawable.call_voice_selector);
                speakerActive = true;
                if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
                    doorbellSpeakerTxt.setText(getString(R.string.click_to_stop_call));
                } else {
                    doorbellSpeakerTxt.setText(getString(R.string.release_to_stop_call));
                }
                mCameraPlayView.startSpeaker();
            } else {
                PermissionHelper.getInstance().withActivity((Activity) this)
                        .requestPermissions(this, Manifest.permission.RECORD_AUDIO);
            }
        }
    }

    private void stopVideo() {
        if (inCall) {
            mCameraPlayView.saveScreenShot();
        }
    }

    private void answerDoorbell() {
        Logger.d("CameraDoorbellActivity--doorbellAnswer----mCamera = " + camera);
        DeviceUtil.toggleVibration(true);
        // Ring stop, the flags and the status update come first, then the ring layouts are swapped
        // for the video layout with a loading tip.
        soundPool.stop(streamId);
        addSubscription(timeoutSubscription);
        answered = true;
        inCall = true;
        updateCallStatus();
        RxView.visibility(photoViewLayout).call(false);
        RxView.visibility(cameraDoorbellCallLayout).call(false);
        RxView.visibility(cameraPlayViewLayout).call(true);

        mCameraPlayView.showVideo();
        mCameraPlayView.showLoadingTip();
        RxView.visibility(cameraDoorbellVideoLayout).call(true);
        tvCallDoorbellStatus.setText(getCallTitle(R.string.smart_door_bell_accept_new));

        // The listener is registered before the channel starts so the start-command results reach
        // sendIoCtrlSuccess and sendIoCtrlFailed; the wake-up manager gets the camera and shared
        // cache before connectDevice starts its connect.
        camera.registerIOTCListener(this);
        camera.startChannel();
        WakeupConnectManager.getInstance().setCamera(camera);
        WakeupConnectManager.getInstance().setClient(AppContext.getCameraCache());

        // Gid-range cameras connect through the wake-up manager with navigation-bar-aware margins;
        // all other cameras connect directly through the play view.
        if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
            mCameraPlayView.setNetInfoMargin(true, DeviceUtil.hasNavigationBar(this));
            connectDevice();
        } else {
            mCameraPlayView.connectCurCamera();
        }
        mCameraPlayView.setNetInfoTopMargin(true);
    }

    private void connectDevice() {
        Logger.d("CameraDoorbellActivity--connectCameraDevice");
        // A repeated answer or restart cannot queue a second wake-up connect until onStart clears
        // the guard.
        if (!connectRequested) {
            connectRequested = true;
            WakeupConnectManager.getInstance().liteOsConnectCamera();
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the home-refresh preference, finishes every doorbell instance through AppManager
        // and clears the flag before the default back handling.
        refreshHome();
        AppManager.getInstance().finishActivityByClass(CameraDoorbellActivity.class);
        AppManager.getInstance().setFlagB(false);

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().setFlagB(false);

        // Clears the activity held by the permission helper and restores the auto-connect and
        // sync-time settings changed in initViews.
        PermissionHelper.getInstance().withActivity(null);

        AppHelper.setAutoConnect(true);
        AppHelper.setLastSyncTime(-1L);
        if (camera != null) {
            camera.unregisterIOTCListener(CameraDoorbellActivity.this);
        }
        addSubscription(timeoutSubscription);

        // The load listener is cleared first so a late load cannot start the ring on a released
        // pool; the field is then nulled.
        soundPool.setOnLoadCompleteListener(null);
        soundPool.stop(streamId);
        soundPool.release();
        soundPool = null;

        mCameraPlayView.release();
        WakeupConnectManager.getInstance().destroy();

        // The current camera is cleared while the service stops, and after super it is set back to
        // the snapshot taken in initViews together with its detail.
        AppContext.getInstance().setCurrentCamera(null);
        stopService(new Intent(CameraDoorbellActivity.this, LiteOsConnectService.class));
        super.onDestroy();
        AppContext.getInstance().setCurrentCamera(previousCamera);
        AppContext.getInstance().setCameraDetail(previousCameraDetail);
        // The sync time becomes the previous camera's protocol version, or -1 if there was none.
        AppHelper.setLastSyncTime(previousCamera != null ? previousCamera.getProtocolVersion() : -1L);
        RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_DOORBELL_DESTROYED", 0);
    }

    private void refreshHome() {
        // Sets the "refresh" preference flag to true; it is also set where no camera update can be
        // posted.
        PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
    }

    @Override
    public void onSelected(Integer savedType) {
        if (isFinishing()) {
            return;
        }
        // Type 0 shows the save-failure snackbar; any other value shows success.
        if (savedType == 0) {
            SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.pic_save_fail))
                    .setErrorBackground()
                    .show2();
        } else {
            SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.pic_save_success))
                    .setDarkBackground()
                    .show2();
        }
    }

    @Override
    public void onCameraChanged(Camera changeCamera) {
        // A changed camera is posted as an index observable for list updates; a null camera only
        // sets the home-refresh flag.
        if (changeCamera != null) {
            RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraUtils.findCameraIndexObservable(changeCamera));
        } else {
            PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
        }
    }

    @Override
    public void release2() {
        // Looks up the list camera by payload uid, which may differ from the camera field, marks
        // it with connect state 33 and copies the play view camera's failure message before
        // posting it.
        Camera camera = CameraUtils.getCameraByUid(userId);
        if (camera != null) {
            camera.setConnectState(33);
            camera.setConnectFailMsg(mCameraPlayView.getCamera().getConnectFailMsg());
            RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraUtils.findCameraIndexObservable(camera));
        } else {
            PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
        }
    }

    @Override
    public void onDismiss2() {
        // The previous ticker goes to addSubscription before a new one starts, which writes the
        // app's network speed into the play view every second until finishing.
        addSubscription(netSpeedSubscription);
        netSpeedSubscription = Observable.interval(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                          @Override
                          public void call(Long aLong) {
                              if (isFinishing()) {
                                  return;
                              }
                              mCameraPlayView.netSpeed.setText(TrafficSpeed.getNetworkSpeed
                                      (AppContext.getAppContext().getApplicationInfo().uid));
                          }
                      },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.e(throwable, "CameraDoorbell--netSpeedSubscribe throwable = ");
                            }
                        }
                );
    }

    @Override
    public void onTimeout() {
        // On a playback timeout the call timer stops and the connect service is started again if
        // it is not running.
        if (callTimer != null) {
            callTimer.stop();
        }
        startLiteOsService();
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Width and height become doubles, so 1920x1080 gives 1.78 and selects 16:9, while 640x480
        // gives 1.33 and selects 4:3; a zero height gives Infinity or NaN, which also falls to
        // 4:3.
        double ratio = width * 1.0 / height * 1.0;
        if (ratio >= 1.4 && ratio <= 1.8) {
            setVideoAspect16x9();
        } else {
            setVideoAspect4x3();
        }
    }

    @Override
    public void setVolume(int operation) {

    }

    @Override
    public void setSpeed(Integer speed) {
        if (isFinishing()) {
            return;
        }
        // A negative value is an error code shown in the failure text, e.g. -3 appears as "(-3)";
        // zero or more shows success.
        if (speed < 0) {
            if (mCameraPlayView != null) {
                SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.create_speraker_fail) + "(" + speed + ")")
                        .setErrorBackground()
                        .show2();
            }
        } else {
            if (mCameraPlayView != null) {
                SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.create_speraker_success)).show2();
            }
        }
    }

    @Override
    public void setMuted(boolean isSetMuteSuccess) {
        if (isFinishing()) {
            return;
        }
        // A successful mute disables the screenshot button, and onVolumeDown (speaker stopped) enables it again.
        if (isSetMuteSuccess) {
            RxView.enabled(doorbellScreenshot).call(false);
        } else {
            if (mCameraPlayView != null) {
                SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.open_speaker_failed))
                        .setErrorBackground().show2();
            }
        }
    }

    @Override
    public void onProgress(long time, long size) {
    }

    @Override
    public void onPlayingChanged(boolean playing) {
    }

    @Override
    public void onVolumeUp() {
    }

    @Override
    public void onVolumeDown() {
        // Ends talking: screenshots are enabled again and the speaker button returns to its idle
        // state.
        if (isFinishing()) {
            return;
        }
        RxView.enabled(doorbellScreenshot).call(true);
        resetSpeakerUi();
    }

    private void resetSpeakerUi() {
        // Restores the muted icon, clears speakerActive and sets the idle label for the camera's
        // talk mode.
        doorbellSpeaker.setImageResource(R.drawable.call_voice_mute_selector);
        speakerActive = false;
        if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
            doorbellSpeakerTxt.setText(getString(R.string.click_to_start_call));
        } else {
            doorbellSpeakerTxt.setText(getString(R.string.prees_to_start_call));
        }
    }

    @Override
    public void onAccept() {
        answerDoorbell();
    }

    @Override
    public void onHangUp() {
        // Setting answered keeps the 15 s timeout from firing again; the ring is stopped before
        // the screen closes.
        answered = true;
        addSubscription(timeoutSubscription);
        soundPool.stop(streamId);
        onBackPressed();
    }

    @Override
    public void onGranted(String permission) {
        // After a record-audio grant, the play view is told, its speaker client is stopped and the
        // speaker is set up again with the new permission.
        if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            if (mCameraPlayView != null) {
                SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.enabled_microphone))
                        .setDarkBackground()
                        .show2();
                mCameraPlayView.setHasRecordPermission(true);
                mCameraPlayView.stopSpeakerClient();
                mCameraPlayView.initSpeaker();
            }
        }
    }

    @Override
    public void onShowRationale(String permission) {
        if (mCameraPlayView != null) {
            SnackbarHelper.makeShort(mCameraPlayView, getString(R.string.audio_record_not_granted_xiaomi))
                    .setDarkBackground()
                    .show2();
        }
    }

    @Override
    public void onDenied(String permission) {
        // A denied record-audio request opens the reminder screen, tagged with the permission,
        // that onStart's check later picks up.
        if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            Intent intent = new Intent(CameraDoorbellActivity.this, PermissionReminderActivity.class);
            intent.putExtra("permission_tag", Manifest.permission.RECORD_AUDIO);
            startActivity(intent);
        }
    }

    @Override
    public void onRetry() {
        // A retry restarts the call timer from zero through startCallTimer.
        startCallTimer();
    }

    private void setVideoAspect16x9() {
        int width = DeviceUtil.getScreenWidth();
        // Integer math: a 1080 px wide screen gives a height of 607 here, and 810 in the 4:3
        // variant below.
        int height = width * 9 / 16;
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(width, height);
        cameraPlayViewLayout.setLayoutParams(rlp);
    }

    private void setVideoAspect4x3() {
        int width = DeviceUtil.getScreenWidth();
        int height = width * 3 / 4;
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(width, height);
        cameraPlayViewLayout.setLayoutParams(rlp);
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        // Only results for this call's camera count; start-command (511) success or failure is
        // forwarded to the wake-up manager.
        if (camera != null && camera.getUid().equals(uid)) {
            // 511: IOTYPE_USER_IPCAM_START
            if (ioCtrlSet.IOCtrlType == 511) {
                WakeupConnectManager.getInstance().onOpenAvStreamSuccess();
            }
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            if (ioCtrlSet.IOCtrlType == 511) {
                WakeupConnectManager.getInstance().onOpenAvStreamFailed();
            }
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        // Only a failure for this call's camera hides the progress and shows the not-connected
        // error.
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }
}
