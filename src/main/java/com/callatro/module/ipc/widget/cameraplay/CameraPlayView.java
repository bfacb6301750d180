/*
 * Hosts a live camera stream inside a layout: it connects through a VideoPlayClient, sends the
 * start command, and then draws frames in one of two ways. With software decoding, frames go
 * through SurfaceRenderer into the GL surface; with hardware decoding, the SurfaceView is handed
 * to the client's decoder. Audio comes from an AudioPlayClient and plays on an AudioTrack.
 * playState moves from -1 to 1 in startPlay, 2 in stopPlay and 3 in release, and many callbacks
 * return early once it is 2 or 3. setCamera must come before setCameraPlayVideoTuTkClient, because
 * the client and its audio and speaker clients receive the camera field as it stands at that
 * moment; the attribute flags from readAttributes decide which of those clients exist.
 * initReceiveVideoData then connects, replies to IO control commands arrive in sendIoCtrlSuccess
 * and sendIoCtrlFailed, and the first-frame callback opens the render UI, audio receiving and
 * talkback setup.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.e_2;

import butterknife.BindView;

import com.cn.dq.ipc.api.ipc.H264DecodeUtil;
import com.cn.dq.ipc.api.ipc.Mp4VideoRecorder;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.LoadLibErrorActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.AudioData;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.VideoData;
import com.callatro.lib.common.tutk.AudioPlayClient;
import com.callatro.lib.common.tutk.AudioSpeakClient;
import com.callatro.lib.common.tutk.AudioTickListener;
import com.callatro.lib.common.tutk.FrameEventListener;
import com.callatro.lib.common.tutk.TuTkClient;
import com.callatro.lib.common.tutk.VideoPlayClient;
import com.callatro.lib.common.utils.AudioUtils;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.FormatUtil;
import com.callatro.lib.common.utils.ImageUtils;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.common.utils.WakeupConnectManager;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.common.widget.BaseLayout;
import com.callatro.lib.common.widget.popupWindow.SpeakerPopWindow;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.render.SurfaceRenderer;
import com.callatro.module.ipc.widget.LoadingTip;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CameraPlayView extends BaseLayout implements AudioTickListener, FrameEventListener, IOCtrlListener {

    /**
     * MP4 target created by startRecording for the recorder and cleared again by stopRecord2.
     */
    private File recordFile;
    /**
     * Handle from the saveScreenShot chain, kept only so release can pass it to unsubscribe.
     */
    private b.l snapshotSubscription;

    public SpeakerPopWindow speakerPopup;
    /**
     * Exists only when isSupportAudio was true at initTuTkClients time; onTick reads its running
     * flag before writing any audio.
     */
    public AudioPlayClient audioTuTkClient;
    public VideoPlayClient tuTkClient;
    protected AudioSpeakClient speakerClient;
    protected b.l commVersionSubscription;
    protected b.l speakerInitSubscription;

    /**
     * Chooses the render path: true means the SurfaceView plus the client's hardware decoder,
     * false means the GL surface with SurfaceRenderer. It can come from the XML attribute or from
     * setIsHardDecode.
     */
    public boolean hardDecode;
    /**
     * Set only by setIsHardDecode, so a hardDecode value that came from XML alone leaves this
     * false. stopPlayVideo and the mobile-network warning read this flag rather than hardDecode.
     */
    public boolean hardDecodeApplied; //硬解已应用

    /**
     * -1 until startPlay, then 1; stopPlay sets 2 and release sets 3. isStopped and isDestroyed
     * compare against 2 and 3 only.
     */
    public int playState = -1;
    public boolean isLiteOSModel = false;
    /**
     * Set by the first-frame callback and cleared by stopPlay and showConnectFailUI;
     * setTipLayoutPercent shows progress only while it is false.
     */
    private boolean firstIFrameReceived = false;
    /**
     * Lets onFrames hide the loading tip once, on the first rendered frame, instead of on every
     * frame.
     */
    private boolean showingLoadingTip = false; //是否显示加载中的提示

    private Camera camera;

    protected SoundPool soundPool;
    protected int soundId;

    public SurfaceRenderer glRenderer;

    /**
     * Gate for talkback: initSpeaker starts the speaker init only when this is true, and otherwise
     * just prepares the audio track.
     */
    private boolean hasRecordPermission = false;
    /**
     * In four-picture mode the stop paths also halt audio receiving and the speaker client,
     * stopPlayVideo clears the client's running flag, and onSessionError skips the thumbnail save.
     */
    private boolean fromFourPic = false;

    private b.l connectSubscription;
    private b.l renderSubscription;
    RetryListener callTimerUIHandle;
    CameraPlayListener connectNotifyCameraList;
    protected b.l dataLossSubscription;
    /**
     * Marks a first-frame save loop in progress, so a second copyFirstFrame call returns at once
     * instead of writing the same temp file.
     */
    private volatile boolean firstFrameSaving;

    /**
     * Allows one automatic refresh from showConnectFailUI. onConnectResult re-arms it after a
     * successful start, so repeated failures retry only once per good connection.
     */
    private boolean tryReconnect = true;
    boolean isSupportAudio; //是否支持音频
    boolean isAutoPlayAudio; //是否自动开始播放音频
    boolean isSupportScreenShot;
    boolean isSaveFirstFrame; //是否保存首帧
    boolean isSupportRecord;
    boolean isSupportSpeaker; //是否支持对讲
    /**
     * Set when the connect result was true but the camera reported state 44 or 22; in that case
     * the start command is not sent from onConnectResult.
     */
    public boolean connectPending;
    boolean isGetCommProtocolVersion;

    @BindView(android.support.v4.R.layout.notification_action_tombstone)
    public TextView dataLossTxt;
    @BindView(com.callatro.smartcam.R.layout.smart_home_device_item)
    public ImageView mDirectArrow;
    @BindView(2131493293)
    public GestureGlSurfaceView mGLSurfaceView;
    @BindView(2131493855)
    public SurfaceView mTextureView;
    @BindView(2131493581)
    public TextView mobileNetWarn;
    @BindView(2131493606)
    public LinearLayout netInfoLayout;
    @BindView(2131493724)
    public TextView netSpeed;
    @BindView(2131493671)
    public RelativeLayout player;
    @BindView(2131494009)
    public LoadingTip tipLayout;
    @BindView(2131494238)
    public ImageView wifiRssiIV;

    public CameraPlayView(@NonNull Context context) {
        super(context);
    }

    public CameraPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPlayView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi (api = Build.VERSION_CODES.LOLLIPOP)
    public CameraPlayView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setHasRecordPermission(boolean hasRecordPermission) {
        this.hasRecordPermission = hasRecordPermission;
    }

    public void setFromFourPic(boolean fromFourPic) {
        this.fromFourPic = fromFourPic;
    }

    /**
     * Requests transient audio focus and marks the view playing. Only non-LiteOS cameras get their
     * AudioTrack here; LiteOS ones build it later through initAudioTrackWithSession so it can
     * share the recorder's session.
     */
    public void startPlay() {
        AudioManager mAudioManager = (AudioManager) AppContext.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        playState = 1;
        com.f.a.f.a((Object) ("CameraPlayView--setStart isSupportAudio=" + isSupportAudio));
        if (isSupportAudio) {
            if (!isLiteOSModel) {
                initAudioTrack();
            }
        }
        if (isSupportSpeaker && CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
            startBluetoothSco();
        }
        // The refresh listener is attached here, so a reload tap before startPlay does nothing.
        tipLayout.setOnRefreshListener(refreshListener);
    }

    /**
     * Only gives up audio focus; the stream, the decoder and the audio track keep running.
     */
    public void pausePlay() {
        com.f.a.f.a((Object) "CameraPlayView--setOnPause ");
        AudioManager mAudioManager = (AudioManager) AppContext.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.abandonAudioFocus(null);
    }

    /**
     * Moves to state 2, which makes onFrames, onTick, the IO control callbacks and the
     * copyFirstFrame retry loop stop working. The render, data-loss and snapshot handles are left
     * for release to cancel.
     */
    public void stopPlay() {
        com.f.a.f.a((Object) "CameraPlayView--stop ");

        firstIFrameReceived = false;
        playState = 2;
        if (isSupportAudio) {
            releaseAudioTrack();
        }

        unsubscribe(connectSubscription);

        if (isSupportSpeaker) {
            unsubscribe(speakerInitSubscription);
            // The recording side of talkback is stopped before SCO is torn down, so the microphone
            // is not still sending when the route changes.
            if (speakerActive) {
                stopSpeaker();
            }
            if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
                stopBluetoothSco();
            }
        }

        if (isGetCommProtocolVersion) {
            unsubscribe(commVersionSubscription);
        }
    }

    public void pauseRender() {
        mGLSurfaceView.onPause();
    }

    public void resumeRender() {
        mGLSurfaceView.onResume();
    }

    /**
     * Setting state 3 first makes callbacks that are already queued return early. Unregistering
     * from the camera ends IO control replies before the clients are dropped, and clearCallbacks
     * runs last so the steps above can still use the camera and handlers.
     */
    @Override
    public void release() {
        playState = 3;
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }

        unsubscribe(connectSubscription);
        unsubscribe(renderSubscription);
        unsubscribe(dataLossSubscription);
        unsubscribe(snapshotSubscription);

        audioLock = null;
        if (soundPool != null) {
            soundPool.stop(soundId);
            soundPool.release();
            soundPool = null;
        }

        glRenderer = null;

        refreshListener = null;

        // Called after the local resources are cleared and before the clients are released.
        super.release();
        releaseSpeakerPopup();
        releaseTuTkClients();

        clearCallbacks();
    }

    private void clearCallbacks() {
        // With null this only clears the field; unregistering already happened in release.
        setCamera(null);
        setICameraConnectNotifyCameraList(null);
        setInterfaceCameraPlayVideoUIHandle(null);
        setInterfaceCameraPlayAudioUIHandle(null);
        setInterfaceCameraPlaySpeakerUIHandle(null);
        setInterfaceCameraPlayRecordUIHandle(null);
        setInterfaceCameraPlayCallTimerUIHandle(null);
    }

    private boolean isStopped() {
        return playState == 2;
    }

    private boolean isDestroyed() {
        return playState == 3;
    }

    @Override
    public void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Every flag defaults to false, so a feature stays off unless the layout enables it. The
        // flags are read once, and changing them after initTuTkClients will not create or drop
        // clients.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CameraPlayView);
        hardDecode = ta.getBoolean(R.styleable.CameraPlayView_hardDecode, false);
        isSupportAudio = ta.getBoolean(R.styleable.CameraPlayView_isSupportAudio, false);
        isAutoPlayAudio = ta.getBoolean(R.styleable.CameraPlayView_isAutoPlayAudio, false);
        isSupportScreenShot = ta.getBoolean(R.styleable.CameraPlayView_isSupportScreenShot, false);
        isSaveFirstFrame = ta.getBoolean(R.styleable.CameraPlayView_isSaveFirstFrame, false);
        isSupportRecord = ta.getBoolean(R.styleable.CameraPlayView_isSupportRecord, false);
        isSupportSpeaker = ta.getBoolean(R.styleable.CameraPlayView_isSupportSpeaker, false);
        isGetCommProtocolVersion = ta.getBoolean(R.styleable.CameraPlayView_isGetCommProtocolVersion, false);
        ta.recycle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_camera_play_layout;
    }

    /**
     * Sets netInfo tag layout margin
     *
     * @param isLandscape true 横屏 ，false 竖屏
     * @param isMore      true isMore
     */
    public void setNetInfoMargin(boolean isLandscape, boolean isMore) {
        // Only the right margin changes: 25dp in landscape; in portrait 90dp on a tall screen
        // without isMore, 60dp on a tall screen with it, and 40dp otherwise.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) netInfoLayout.getLayoutParams();
        if (isLandscape) {
            params.setMargins(0, 0, DeviceUtil.dip2px(AppContext.getAppContext(), 25f), 0);
        } else {
            if (DeviceUtil.isTallScreen() && !isMore) {
                params.setMargins(0, 0, DeviceUtil.dip2px(AppContext.getAppContext(), 90f), 0);
            } else if (DeviceUtil.isTallScreen() && isMore) {
                params.setMargins(0, 0, DeviceUtil.dip2px(AppContext.getAppContext(), 60f), 0);
            } else {
                params.setMargins(0, 0, DeviceUtil.dip2px(AppContext.getAppContext(), 40f), 0);
            }
        }
        netInfoLayout.setLayoutParams(params);
    }

    /**
     * Sets netInfo tag layout top margin for Arabic locales
     */
    public void setNetInfoTopMargin(boolean isPortrait) {
        // Applies only when the locale language ends with "ar". The top margins 18 and 32 are
        // passed as raw pixels, unlike the dp values in setNetInfoMargin.
        if (DeviceUtil.getLocaleLanguage().endsWith("ar")) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) netInfoLayout.getLayoutParams();
            if (isPortrait) {
                params.setMargins(0, 18, 0, 0);
            } else {
                params.setMargins(0, 32, 0, 0);
            }
            netInfoLayout.setLayoutParams(params);
        }
    }

    public void setCameraPlayVideoTuTkClient(VideoPlayClient client) {
        // A null argument gets a fresh VideoPlayClient, so tuTkClient is non-null after this
        // method.
        if (client != null) {
            this.tuTkClient = client;
        } else {
            this.tuTkClient = new VideoPlayClient();
        }
        // Receives the camera as it is now, so setCamera has to run first.
        this.tuTkClient.getLoginUser(camera);
        this.tuTkClient.setCallback(this);
        if (tuTkClient != null) {
            tuTkClient.initRecordFile();
        }

        // The audio and speaker clients are built around this same video client, so they must be
        // rebuilt whenever it is replaced.
        initTuTkClients();
    }
    /**
     * Each call replaces the sub-clients outright; the old ones are not stopped here.
     */
    protected void initTuTkClients() {
        if (isSupportAudio) {
            audioTuTkClient = new AudioPlayClient();
            audioTuTkClient.setClient(tuTkClient);
            audioTuTkClient.setListener(this);
        }

        if (isSupportSpeaker) {
            speakerClient = new AudioSpeakClient();
            speakerClient.setOwner(tuTkClient);
            speakerClient.setCamera(camera);
        }
    }

    /**
     * Detaches this view as listener and callback before dropping the references, so late frame or
     * tick events do not reach a released view. resetCounters runs on the client before it is
     * detached.
     */
    public void releaseTuTkClients() {
        if (isSupportAudio) {
            if (audioTuTkClient != null) {
                audioTuTkClient.setListener((AudioTickListener) null);
            }
            audioTuTkClient = null;
        }

        if (isSupportSpeaker) {
            speakerClient = null;
        }

        if (tuTkClient != null) {
            tuTkClient.resetCounters();
            tuTkClient.setCallback((FrameEventListener) null);
        }
        tuTkClient = null;
    }

    @Override
    public void afterInflate(Context context) {
        tipLayout.setOnReloadListener(null);
        if (isSupportScreenShot) {
            // playShotSound uses soundPool directly, so the sound pool exists only when
            // screenshots are enabled.
            initSoundPool();
        }

        if (isSupportSpeaker) {
            speakerPopup = new SpeakerPopWindow(this.context);
        }

        // Taps on the mobile-network warning are routed to onWarnEvent.
        com.d.a.b.a_2.a(mobileNetWarn).b(v -> onWarnEvent(v));
    }


    private void onWarnEvent(Void aVoid) {
        // Feeds false into the same com.d.a.b.a_2.g binding that onFirstIFrameMobile feeds with
        // the stored preference.
        com.d.a.b.a_2.g(mobileNetWarn).call(false);
    }

    public void releaseSpeakerPopup() {
        if (isSupportSpeaker) {
            speakerPopup = null;
        }
    }

    /**
     * Both branches hide both views; showVideo or setVideoAlpha reveal the chosen one later. The
     * hardware branch needs tuTkClient to be set already, and the software branch creates the
     * renderer that onFrames writes into.
     */
    public void setIsHardDecode(boolean hardDecode) {
        this.hardDecode = hardDecode;
        this.hardDecodeApplied = hardDecode;
        if (hardDecode) {
            mGLSurfaceView.setVisibility(View.GONE);
            mTextureView.setVisibility(View.GONE);
            tuTkClient.setHardwareDecoder(mTextureView, context);
        } else {
            glRenderer = new SurfaceRenderer();
            mGLSurfaceView.setSurfaceRender(glRenderer);
            mGLSurfaceView.setVisibility(View.GONE);
            mTextureView.setVisibility(View.GONE);
        }
    }

    public void bindDirectArrow() {
        mGLSurfaceView.setDirectArrowView(mDirectArrow);
    }

    public void setCamera(Camera camera) {
        // A null camera only clears the field; registration and the LiteOS check happen only for a
        // real camera.
        this.camera = camera;
        if (this.camera != null) {
            this.camera.registerIOTCListener(this);
            this.isLiteOSModel = CameraUtils.isGid1001To2000OrGid3001To3500(this.camera);
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public void hideVideo() {
        if (hardDecode) {
            mTextureView.setVisibility(View.GONE);
        } else {
            mGLSurfaceView.setVisibility(View.GONE);
        }
        dataLossTxt.setVisibility(GONE);
        tipLayout.setVisibility(GONE);
    }

    public void showVideo() {
        if (hardDecode) {
            mTextureView.setVisibility(View.VISIBLE);
        } else {
            mGLSurfaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Local audio and video stop every time. The speaker client is released only on a full stop or
     * in four-picture mode, matching the rule in stopAudioTracks.
     */
    public void stopAVPlay() {
        com.f.a.f.a((Object) ("CameraPlayView--stopAVPlay isSupportAudio=" + isSupportAudio + " run on " + Thread.currentThread().getName()));
        stopAudioTracks();
        stopPlayVideo();
        if (isSupportSpeaker && (stopReceiveAVStream || fromFourPic)) {
            stopSpeakerClient();
        }

        mGLSurfaceView.refreshDirectArrow();
    }


    /**
     * The remote audio receive loop stops only on a full stop or in four-picture mode; otherwise
     * only local playback stops and the receive loop keeps running.
     */
    private void stopAudioTracks() {
        if (isSupportAudio) {
            if (stopReceiveAVStream || fromFourPic) {
                stopReceiveAudioData();
            }
            if (audioPlaying) {
                stopPlayAudioTrack();
            }
        }
    }

    /**
     * UI callbacks set by the host screen; each may be null, and each use below checks for that.
     */
    ProgressListener videoUIHandle;
    PlayingStateListener audioUIHandle;
    VolumeController speakerUIHandle;
    ItemChangeListener recordUIHandle;


    public void setInterfaceCameraPlayVideoUIHandle(ProgressListener videoUIHandle) {
        this.videoUIHandle = videoUIHandle;
    }

    public void setInterfaceCameraPlayAudioUIHandle(PlayingStateListener audioUIHandle) {
        this.audioUIHandle = audioUIHandle;
    }

    public void setInterfaceCameraPlaySpeakerUIHandle(VolumeController speakerUIHandle) {
        this.speakerUIHandle = speakerUIHandle;
    }

    public void setInterfaceCameraPlayCallTimerUIHandle(RetryListener callTimerUIHandle) {
        this.callTimerUIHandle = callTimerUIHandle;
    }


    /**
     * Depends on initSoundPool having run, which happens only when isSupportScreenShot is true.
     */
    protected void playShotSound() {
        soundPool.play(soundId, 1, 1, 0, 0, 1);
    }

    protected void initSoundPool() {
        // 初始化声音
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                SoundPool.Builder metadataRetriever = new SoundPool.Builder();
                // One stream is enough because only the shutter sound plays here.
                metadataRetriever.setMaxStreams(1);
                AudioAttributes.Builder audioAttributes = new AudioAttributes.Builder();
                audioAttributes.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                metadataRetriever.setAudioAttributes(audioAttributes.build());
                soundPool = metadataRetriever.build();
            } catch (Exception e) {
                e.printStackTrace();
                com.f.a.f.a(e, "initSoundPoll initSoundPoll initSoundPoll");
            }
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        }
        // soundId is kept for both play and the stop call in release.
        soundId = soundPool.load(context, R.raw.camera_shot, 1);
    }


    /**
     * takeSnapshot runs as the mapping step and onSnapshotSaved receives its result, which is the
     * value returned by H264DecodeUtil.saveJPG.
     */
    public void saveScreenShot() {
        snapshotSubscription = e_2.a(Integer.valueOf(1))
                .a(b.g.a_2.d())
                .d(cmd -> {
                    return takeSnapshot(cmd);
                })
                .a(b.a.b.a_2.a())
                .b(result -> onSnapshotSaved(result));
    }

    /**
     * The shutter sound plays before the capture starts. A saveJPG result of 0 deletes the newly
     * created file, and the raw result is still passed on to videoUIHandle.onSelected.
     */
    private Integer takeSnapshot(Integer cmd) {
        playShotSound();

        File file = FormatUtil.FileLogger.createImageFile(AppContext.getInstance().getConfig().getPhotoDirectory(), AppContext.getAppContext());

        int i = H264DecodeUtil.saveJPG(file.getAbsolutePath(), false);
        if (i == 0) {
            FormatUtil.FileLogger.deleteFile(file);
        }
        return i;
    }

    private void onSnapshotSaved(Integer result) {
        if (videoUIHandle != null) {
            videoUIHandle.onSelected(result);
        }
    }

    /**
     * The handle is not kept, so release cannot cancel this job; copyFirstFrame checks isDestroyed
     * itself instead.
     */
    protected void saveFirstFrame() {
        e_2.a("saveFirstFrame")
                .a(b.g.a_2.d())
                .a(job -> copyFirstFrame(job), throwable -> onSaveError(throwable));
    }

    private void onSaveError(Throwable throwable) {
        com.f.a.f.a(throwable, "CameraPlayActivity--saveFirstFrame throwable=");
    }

    /**
     * Retries saveJPG into a temp file every 200 ms until it returns 1 or the view is stopped or
     * destroyed, deleting the temp file after each failed try. A non-empty result is copied to a
     * file named after the uid and then recorded on the matching camera. For example, three
     * results of 0 followed by 1 keep the fourth write after about 600 ms.
     */
    private void copyFirstFrame(String job) {
        if (isDestroyed() || firstFrameSaving) {
            return;
        }
        if (camera != null) {
            if (H264DecodeUtil.isDecoderReady()) {
                String uid = camera.getUid();
                File fileTemp = FormatUtil.FileLogger.createFileIn(AppContext.getInstance().getConfig().getPlayImageDirectory(), AppContext.getAppContext(), "temp_file");
                do {
                    // The flag is set inside the loop, so a concurrent call sees it during every
                    // attempt.
                    firstFrameSaving = true;
                    int i = H264DecodeUtil.saveJPG(fileTemp.getAbsolutePath(), true);
                    if (1 == i) {
                        firstFrameSaving = false;
                        break;
                    } else {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        FormatUtil.FileLogger.deleteFile(fileTemp);
                    }
                } while (!isStopped() && !isDestroyed());
                // Cleared again here because leaving the loop through stop or destroy skips the
                // reset inside it.
                firstFrameSaving = false;

                // Leaving the loop through stop deletes the temp file, so the save ends quietly
                // here.
                if (!fileTemp.exists()) {
                    return;
                }
                if (FormatUtil.FileLogger.fileLength(fileTemp) <= 0) {
                    FormatUtil.FileLogger.deleteFile(fileTemp);
                    return;
                }
                // Named after the uid, so every save for the same camera targets the same file
                // name.
                File file = FormatUtil.FileLogger.createFileIn(AppContext.getInstance().getConfig().getPlayImageDirectory(), AppContext.getAppContext(), uid);
                try {
                    FormatUtil.FileLogger.copyFile(fileTemp, file, true);
                } catch (IOException e) {
                    e.printStackTrace();
                    com.f.a.f.a(e, "CameraPlayActivity--copyFile fail---------");
                    FormatUtil.FileLogger.deleteFile(fileTemp);
                    return;
                }
                FormatUtil.FileLogger.deleteFile(fileTemp);

                String path = file.getAbsolutePath();
                com.f.a.f.a((Object) ("CameraPlayActivity--saveFirstFrame path=" + path + ",uid=" + uid));
                if (path != null) {
                    updateCameraPlayPath(uid, path);
                }
            } else {
                return;
            }
        }
    }

    /**
     * Stops at the first uid match and records the current epoch millis as a string; if no camera
     * matches, the list is left unchanged.
     */
    private void updateCameraPlayPath(String uid, String path) {
        List<Camera> cameraList = AppContext.getInstance().getCameraList();
        for (int i = 0, size = cameraList.size(); i < size; i++) {
            Camera camera = cameraList.get(i);
            if (camera.getUid().equals(uid)) {
                camera.setPlayPath(path);
                camera.setPlayTime(System.currentTimeMillis() + "");
                break;
            }
        }
    }

    public void setICameraConnectNotifyCameraList(CameraPlayListener cameraConnectNotifyCameraList) {
        this.connectNotifyCameraList = cameraConnectNotifyCameraList;
    }

    public void setStopReceiveAVStream(boolean stopReceiveAVStream) {
        this.stopReceiveAVStream = stopReceiveAVStream;
    }

    /**
     * When true, stopping also sends stopAvStream and halts the audio receive loop and the speaker
     * client, instead of only pausing local playback.
     */
    private boolean stopReceiveAVStream = false;

    /**
     * Copies the channel and session ids from the camera into the client before connecting;
     * tuTkClient must already be set. A null camera goes straight to the fail UI.
     */
    public void initReceiveVideoData() {
        com.f.a.f.a((Object) ("CameraPlayView-- initReceiveVideoData mCamera=" + camera));
        if (camera != null) {
            connectPending = false;
            tuTkClient.setAvCid(camera.getAv_cid());
            tuTkClient.setIotcSid(camera.getIotc_sid());
            tuTkClient.setSessionOpened(camera.isIotc_connect_success());

            showLoadingTip();
            connectCurCamera();
        } else {
            showConnectFailUI();
        }
    }

    /**
     * The flag is set before the tip appears, so a frame arriving first still hides it. The saved
     * thumbnail, if one exists, becomes the tip background for state 14.
     */
    public void showLoadingTip() {
        showingLoadingTip = true;

        e_2.a("showLoadingTip")
                .b(b.g.a_2.d())
                .d(job -> {
                    return getLocalDrawable();
                })
                .a(b.a.b.a_2.a())
                .a(result -> showTip(result),
                        throwable -> onShowTipError(throwable));
    }

    private void onShowTipError(Throwable throwable) {
        throwable.printStackTrace();
        com.f.a.f.a(throwable, "CameraPlayView--- showLoadingTip: ");
    }

    /**
     * A null drawable means no saved thumbnail, and the plain loading tip is shown instead.
     */
    private void showTip(Drawable drawable) {
        if (tipLayout != null) {
            if (drawable != null) {
                tipLayout.showTipWithBackground(14, null, drawable);
            } else {
                tipLayout.setLoadingTip(14);
            }
        }
    }

    private void hideLoadingTip() {
        e_2.a("hideLoadingTip")
                .a(b.a.b.a_2.a())
                .a(result -> hideTip(result),
                        throwable -> onHideTipError(throwable));
    }

    private void onHideTipError(Throwable throwable) {
        com.f.a.f.a(throwable, "CameraPlayView--hideLoadingTip");
    }

    private void hideTip(String job) {
        if (tipLayout != null) {
            // The flag is cleared only when tipLayout exists, matching the null check in showTip.
            showingLoadingTip = false;
            tipLayout.setLoadingTipNew(15);
        }
    }

    /**
     * Returns without any UI change when the client or camera is missing. The handle is kept so
     * stopPlay and release can cancel a connect that is still running.
     */
    public void connectCurCamera() {
        if (tuTkClient == null) {
            return;
        }

        if (camera == null) {
            return;
        }

        connectSubscription = tuTkClient.startConnectCamera(camera)
                .a(result -> onConnectResult(result),
                        throwable -> onConnectError(throwable));
    }

    private void onConnectError(Throwable throwable) {
        com.f.a.f.b(throwable.toString(), "CameraPlayView--connectCurCamera error :");
        showConnectFailUI();
    }

    /**
     * A true result with a state other than 44 or 22 re-arms tryReconnect and sends the start
     * command. States 44 and 22 only set connectPending. A false result shows the fail UI.
     */
    private void onConnectResult(Boolean result) {
        com.f.a.f.a((Object) ("CameraPlayView--connectCurCamera " + camera.toString()));
        if (result) {
            if (camera.getConnectState() == 44 || camera.getConnectState() == 22) {
                connectPending = true;
            } else {
                connectPending = false;
                tryReconnect = true;
                startReceiveAVStream();
            }
        } else {
            showConnectFailUI();
        }
    }

    /**
     * The ids are copied again from the camera just before sending, so the client uses the values
     * in place after the connect finished. The reply is handled under case 511 in
     * sendIoCtrlSuccess and sendIoCtrlFailed.
     */
    private void startReceiveAVStream() {
        com.f.a.f.a((Object) ("CameraPlayView--startReceiveAVStream " + camera.toString() + " ; mCameraPlayVideoTuTkClient = " + tuTkClient));

        if (camera != null && tuTkClient != null) {

            tuTkClient.setAvCid(camera.getAv_cid());
            tuTkClient.setIotcSid(camera.getIotc_sid());
            tuTkClient.setSessionOpened(camera.isIotc_connect_success());

            // IOTYPE_USER_IPCAM_START
            camera.sendIOCtrl(511, new byte[8]);
        }

    }

    /**
     * audioPlaying is volatile because onTick reads it from the audio callback while start and
     * stop change it.
     */
    protected AudioTrack audioTrack = null;
    protected volatile boolean audioPlaying = false;
    /**
     * Fair lock that serialises startPlayAudioTrack, stopPlayAudioTrack and stopSpeaker.
     */
    protected Lock audioLock = new ReentrantLock(true);

    /**
     * Reached from the successful 511 reply. Launch mode 152 also sends command 33537 with the UTC
     * payload before the client starts playing.
     */
    public void startReceiveVideoData() {
        com.f.a.f.a((Object) ("CameraPlayView--startReceiveVideoData isHardDecode=" + hardDecode));
        if (isStopped() || isDestroyed()) {
            return;
        }

        setVideoAlpha(1.0f, View.VISIBLE);

        if (UserConfig.getLaunchMode() == 152) {
            byte[] UTC = AVIOCTRLDEFs.parseSMsgAVIoctrlAPModeSetUTCContent();
            camera.sendIOCtrl(33537, UTC);
        }

        if (tuTkClient != null) {
            tuTkClient.startPlay();
        }
    }

    public void openRenderUI() {
        com.f.a.f.a((Object) "CameraPlayView--openRenderUIHandle");
        if (camera == null) {
            return;
        }

        renderSubscription = e_2.a("openRenderUI")
                .a(b.a.b.a_2.a())
                .b(result -> {
                    onRenderOpen(result);
                });
    }

    /**
     * With software decoding, onFrames hides the tip on the first rendered frame; hardware frames
     * never pass through onFrames, so the tip is hidden here.
     */
    private void onRenderOpen(String result) {
        if (isStopped() || isDestroyed()) {
            return;
        }
        if (videoUIHandle != null) {
            videoUIHandle.onDismiss2();
        }

        if (player != null) {
            com.d.a.b.a_2.g(player).call(true);
        }
        setVideoAlpha(1.0f, View.VISIBLE);
        if (hardDecode) {
            hideLoadingTip();
        }
    }

    /**
     * Requires a non-null camera; it stores state 33 and the resolved message so that showFailTip
     * shows that message.
     */
    public void setConnectFailUI(int resId) {
        camera.setConnectState(33);
        camera.setConnectFailMsg(AppContext.getAppContext().getString(resId));
        showConnectFailUI();
    }

    /**
     * Does nothing after release, which also keeps the refresh listener, nulled there, from being
     * called. When the "CameraPlayViewTryReconnect" preference is on, the first failure triggers
     * one refresh; later failures only show the tip until onConnectResult re-arms tryReconnect.
     */
    public void showConnectFailUI() {
        com.f.a.f.a((Object) ("CameraPlayView--showConnectFailUIHandle mCamera=" + camera));
        if (isDestroyed()) {
            return;
        }
        WakeupConnectManager.getInstance().setState(1);

        firstIFrameReceived = false;

        e_2.a("showConnectFailUIHandle")
                .b(b.g.a_2.d())
                .d(job -> {
                    return getLocalDrawable();
                })
                .a(b.a.b.a_2.a())
                .a(result -> showFailTip(result),
                        throwable -> onFailTipError(throwable));

        com.f.a.f.a((Object) ("CameraPlayView--showConnectFailUIHandle tryConn=" + PreferenceUtils.getBoolean(context, "CameraPlayViewTryReconnect")));
        if (tryReconnect && PreferenceUtils.getBoolean(context, "CameraPlayViewTryReconnect")) {
            com.f.a.f.a((Object) ("CameraPlayView--connectCurCamera " + (camera == null ? "null" : camera.getConnectState())));
            tryReconnect = false;

            refreshListener.onRefresh();
        }
    }

    private void onFailTipError(Throwable throwable) {
        throwable.printStackTrace();
        com.f.a.f.a(throwable, "CameraPlayView--- showConnectFailUIHandle: ");
    }

    /**
     * Message priority: a fixed network string when offline, then the camera's stored failure
     * message, then no text. The data-loss binding and both handlers are notified even when camera
     * or tipLayout is null.
     */
    private void showFailTip(Drawable drawable) {
        if (camera != null && tipLayout != null) {
            if (!NetworkUtils.isNetworkAvailable()) { //没有网络
                tipLayout.showTipWithBackground(17,
                        AppContext.getAppContext().getString(R.string.play_conn_network_fail),
                        drawable);
            } else {
                if (camera.getConnectFailMsg() != null) {
                    tipLayout.showTipWithBackground(17,
                            camera.getConnectFailMsg(), drawable);
                } else {
                    tipLayout.showTipWithBackground(17, null, drawable);
                }
            }
        }
        if (dataLossTxt != null) {
            com.d.a.b.a_2.g(dataLossTxt).call(false);
        }
        if (videoUIHandle != null) {
            videoUIHandle.onTimeout();
        }

        if (connectNotifyCameraList != null) {
            connectNotifyCameraList.release2();
        }
    }

    /**
     * Returns null when there is no camera or no saved thumbnail, and callers then show a tip
     * without a background.
     */
    private Drawable getLocalDrawable() {
        BitmapDrawable drawable = null;
        if (camera != null && FormatUtil.FileLogger.isFileExists(camera.getPlayPath())) {
            Bitmap bitmap = ImageUtils.decodeSampled(camera.getPlayPath(), 2);
            drawable = new BitmapDrawable(getResources(), bitmap);
        }
        return drawable;
    }

    /**
     * Offline taps only show a toast. LiteOS cameras reset the WakeupConnectManager flags and
     * request the camera state instead of connecting directly.
     */
    private LoadingTip.RefreshListener refreshListener = new LoadingTip.RefreshListener() {
        @Override
        public void onRefresh() {
            if (!NetworkUtils.isNetworkAvailable()) {
                BaseActivity.showToastWithIcon(context, R.string.camera_netwrok_disconnect, R.drawable.common_ic_toast_failed);
                return;
            }

            showLoadingTip();
            com.f.a.f.a((Object) ("CameraPlayView--isLiteOSModel =" + CameraUtils.isGid1001To2000OrGid3001To3500(camera)));
            if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
                WakeupConnectManager.getInstance().setConnecting(false);

                WakeupConnectManager.getInstance().setReady(false);
                WakeupConnectManager.getInstance().setTimedOut(false);

                WakeupConnectManager.getInstance().requestCameraState();
            } else {
                connectCurCamera();
            }
        }
    };

    /**
     * The running flag is cleared for an applied hardware decode, in four-picture mode or on a
     * full stop. stopAvStream is sent only on a full stop, and playing is cleared whenever the
     * client was running.
     */
    public void stopPlayVideo() {
        com.f.a.f.a((Object) ("CameraPlayView--stopPlayVideo mCamera=" + camera + " run on " + Thread.currentThread().getName()));
        if (camera == null || tuTkClient == null) {
            return;
        }

        if (tuTkClient.isRunning()) {
            com.f.a.f.a((Object) ("CameraPlayView--stopPlayVideo avId = " + camera.getAv_cid() + " isStopReceiveAVStream = " + stopReceiveAVStream));
            if (hardDecodeApplied || fromFourPic) {
                tuTkClient.setRunning(false);
            }
            if (stopReceiveAVStream) {
                tuTkClient.setRunning(false);
                tuTkClient.stopAvStream();
            }

            tuTkClient.setPlaying(false);
        }

        if (context != null) {
            e_2.a(Integer.valueOf(1)).a(b.a.b.a_2.a()).b(result -> clearDataLoss(result));
        }
    }

    private void clearDataLoss(Integer result) {
        if (dataLossTxt != null) {
            dataLossTxt.setVisibility(View.GONE);
        }
    }

    /**
     * The error number is carried to onDataNotReady for the data-loss text.
     */
    @Override
    public void onDecodeError(int nErr) {
        e_2.a("avDataNoReady")
                .a(b.a.b.a_2.a())
                .b(result -> {
                    onDataNotReady(nErr);
                });
    }

    /**
     * Raw mode stays on until onFrameTimer turns it off after frames are decoded again.
     */
    private void onDataNotReady(int nErr) {
        com.f.a.f.a((Object) "CameraPlayView--avDataNoReady");
        if (dataLossTxt != null) {
            dataLossTxt.setVisibility(View.VISIBLE);
            dataLossTxt.setText(String.format(AppContext.getAppContext().getString(R.string.data_loss), nErr));
        }

        if (tuTkClient != null) {
            tuTkClient.setRawMode(true);
        }
    }

    /**
     * A decoded-frame callback schedules a 1500 ms timer, unless one is already pending, that
     * restores the normal view and turns raw mode off. release cancels the pending timer.
     */
    @Override
    public void onFrameDecoded(int frameCount) {
        if (dataLossSubscription != null) {
            return;
        }
        dataLossSubscription = e_2.b(1500L, TimeUnit.MILLISECONDS, b.a.b.a_2.a())
                .b(c -> onFrameTimer(c));
    }

    private void onFrameTimer(Long c) {
        // Clearing the field first lets the next decoded frame schedule a new timer.
        dataLossSubscription = null;
        setVideoAlpha(1.0f, View.VISIBLE);
        if (dataLossTxt != null) {
            dataLossTxt.setVisibility(GONE);
        }
        if (tipLayout != null) {
            tipLayout.setLoadingTipNew(15);
        }
        if (tuTkClient != null) {
            tuTkClient.setRawMode(false);
        }
    }

    /**
     * Handles the arrival of the first frame: it sets firstIFrameReceived before the state check,
     * then starts the call timer, the render UI, audio receiving, the protocol-version query and
     * the speaker init.
     */
    @Override
    public void onDisconnect(final int nErr) {
        com.f.a.f.a((Object) ("CameraPlayView--firstIframeCallback Receive First I Frame run on " + Thread.currentThread().getName()));

        firstIFrameReceived = true;

        if (isStopped() || isDestroyed()) {
            return;
        }
        e_2.a(Integer.valueOf(1))
                .a(b.a.b.a_2.a())
                .b(result -> onFirstIFrameMobile(result));

        com.f.a.f.a("LO_TAG").d("出图时间(第一个I帧)==> " + TimeUtils.format(System.currentTimeMillis()));

        startCallTimer();

        openRenderUI();

        if (isSupportAudio) {
            startReceiveAudioData();
        }
        getCommProtocolVersion();
        if (isSupportSpeaker) {
            initSpeaker();
        }

    }

    /**
     * Triggers the first-frame thumbnail save, except in four-picture mode.
     */
    @Override
    public void onSessionError(int code) {
        if (!fromFourPic) {
            saveFirstFrame();
        }
    }

    /**
     * Opens the library error screen and then finishes every activity through AppManager.
     */
    @Override public void onHardwareUnsupported() {
        if (context != null) {
            context.startActivity(new Intent(context, LoadLibErrorActivity.class));
            AppManager.getInstance().finishAllActivities();
        }
    }

    /**
     * Shows the warning at most once per install: the preference defaults to true and is written
     * false right after use. A view with hardware decoding applied skips it.
     */
    private void onFirstIFrameMobile(Integer result) {
        if (context != null) {
            if (NetworkUtils.isMobileConnected(context)) {
                if (!hardDecodeApplied) {
                    com.d.a.b.a_2.g(mobileNetWarn).call(PreferenceUtils.getBooleanOrDefault(AppContext.getAppContext(), "show_mobile_net_warn", true));
                    PreferenceUtils.putBoolean(AppContext.getAppContext(), "show_mobile_net_warn", false);
                }
            }

        }
    }

    /**
     * 开启计时器调用回调方法
     */
    private void startCallTimer() {
        e_2.a("firstIframeCallback")
                .a(b.a.b.a_2.a())
                .b(result -> onFirstIFrame(result));
    }

    private void onFirstIFrame(String result) {
        if (callTimerUIHandle != null) {
            callTimerUIHandle.onRetry();
        } else {
            com.f.a.f.b("CameraPlayView---startCallTimer--mInterfaceCameraPlayCallTimerUIHandle =  null", new Object[0]);
        }
    }

    /**
     * Audio receiving stops even after release; audioTuTkClient is null-checked inside
     * stopReceiveAudioData.
     */
    @Override
    public void onConnectFail(final int errorCode) {
        com.f.a.f.a((Object) "CameraPlayView---FourPictureView--handleDisConnect ");
        if (isSupportAudio) {
            stopReceiveAudioData();
        }
        if (isDestroyed()) {
            return;
        }
        WakeupConnectManager.getInstance().resetState();
        e_2.a("handleDisConnect")
                .a(b.a.b.a_2.a())
                .b(result -> onDisconnectResult(errorCode));
    }

    /**
     * Talkback is torn down before the failure message is taken from the error code and the fail
     * UI is shown.
     */
    private void onDisconnectResult(int resCode) {
        if (speakerActive) {
            stopSpeaker();
        }
        stopSpeakerClient();
        if (camera != null) {
            camera.setConnectFailMsg(TuTkClient.getInstance().getCurrentErrorMessage(resCode));
        }
        showConnectFailUI();
    }

    /**
     * The hardware path changes only alpha and the software path only visibility, so each argument
     * affects only one path.
     */
    private void setVideoAlpha(float alpha, int visibility) {
        if (hardDecode) {
            if (mTextureView != null) {
                mTextureView.setAlpha(alpha);
            }
        } else {
            if (mGLSurfaceView != null) {
                mGLSurfaceView.setVisibility(visibility);
            }
        }
    }

    /**
     * Takes and removes just the first frame from the list the caller passed in; later frames stay
     * in that list. Only the software path renders here.
     */
    @Override
    public void onFrames(List<VideoData> videoFrames) {
        if (isStopped() || isDestroyed()) {
            return;
        }

        if (ListUtils.isEmpty(videoFrames)) {
            return;
        }
        VideoData videoData = videoFrames.remove(0);
        if (videoData.getYVideoData() == null) {
            return;
        }
        if (mGLSurfaceView != null && !hardDecode) {
            glRenderer.setVideoData(videoData, videoData.getWidth(), videoData.getHeight());
            if (!isDestroyed() && mGLSurfaceView != null) {
                try {
                    if (showingLoadingTip) {
                        // Hidden before requestRender, so the first frame replaces the tip.
                        hideLoadingTip();
                    }
                    mGLSurfaceView.requestRender();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    com.f.a.f.a(e, "CameraPlayView--renderVideo");
                }
            }
        }
    }

    @Override
    public void onVideoSize(int width, int height) {
        if (isDestroyed()) {
            return;
        }
        e_2.a("changeplayFrameWH")
                .a(b.a.b.a_2.a())
                .b(result -> {
                    notifyVideoSize(width, height);
                });
    }

    private void notifyVideoSize(int width, int height) {
        if (videoUIHandle != null) {
            videoUIHandle.onSizeChanged(width, height);
        }
    }

    /**
     * Forwarded to videoUIHandle.onProgress on the same route as onVideoSize.
     */
    @Override
    public void onAudioStats(long sent, long received) {
        if (isDestroyed()) {
            return;
        }
        e_2.a("changeplayFrameWH")
                .a(b.a.b.a_2.a())
                .b(result -> {
                    notifyAudioStats(sent, received);
                });
    }

    private void notifyAudioStats(long sent, long received) {
        if (videoUIHandle != null) {
            videoUIHandle.onProgress(sent, received);
        }
    }

    public boolean isAudioPlaying() {
        return audioPlaying;
    }

    /**
     * 8000 Hz stereo 16-bit at the minimum buffer size. A non-positive size from getMinBufferSize
     * means no track is built. The handler is told the playing state even when creation failed.
     */
    public void initAudioTrack() {
        com.f.a.f.a((Object) "CameraPlayView--initAudioTrack");
        if (audioTrack == null) {
            // min缓冲区大小
            int bufferSize = AudioTrack.getMinBufferSize(8000,
                    AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            if (bufferSize > 0) {
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
                        AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                        AudioTrack.MODE_STREAM);
            }
            if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    audioTrack.setVolume(AudioTrack.getMaxVolume());
                }
                // audio and video 如果要同时播放，则在初始化好Track后即开始播放
                if (isAutoPlayAudio) {
                    // startPlayAudioTrack calls initAudioTrack again, but audioTrack is already
                    // assigned, so the inner call does nothing and there is no recursion.
                    startPlayAudioTrack();
                }
            }

            if (audioUIHandle != null) {
                audioUIHandle.onPlayingChanged(audioPlaying);
            }
        }
    }

    /**
     * While talkback is active and voice communication is supported, the track uses
     * STREAM_VOICE_CALL and the recorder's session id; otherwise it matches initAudioTrack.
     */
    public void initAudioTrackWithSession() {
        if (audioTrack == null) {
            // min缓冲区大小
            int bufferSize = AudioTrack.getMinBufferSize(8000,
                    AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            if (bufferSize > 0) {
                // 对讲中时与录音共用同一个音频会话
                if (AudioUtils.isVoiceCommSupported() && speakerClient != null && speakerClient.isSpeakerActive()) {
                    audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000,
                            AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                            AudioTrack.MODE_STREAM, speakerClient.getAudioRecord().getAudioSessionId());
                } else {
                    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
                            AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                            AudioTrack.MODE_STREAM);
                }
            }
            if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    audioTrack.setVolume(AudioTrack.getMaxVolume());
                }
                // audio and video 如果要同时播放，则在初始化好Track后即开始播放
                if (isAutoPlayAudio) {
                    startPlayAudioTrack();
                }
            }

            if (audioUIHandle != null) {
                audioUIHandle.onPlayingChanged(audioPlaying);
            }
        }
    }

    public void releaseAudioTrack() {
        com.f.a.f.a((Object) "CameraPlayView--releaseAudioTrack");
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
            // Cleared together with the track, so a later start builds a new track instead of
            // believing one is playing.
            audioPlaying = false;
        }
    }

    /**
     * 播放AudioTrack
     * @return true if the track was already playing
     */
    public boolean startPlayAudioTrack() {
        // Makes sure a track exists first, choosing the session-sharing builder for LiteOS
        // cameras.
        if (isSupportAudio) {
            if (isLiteOSModel) {
                initAudioTrackWithSession();
            } else {
                initAudioTrack();
            }
        }

        if (audioTrack == null) {
            return false;
        }

        if (!audioPlaying) {
            try {
                audioLock.lock();
                com.f.a.f.a((Object) "CameraPlayView--startPlayAudioTrack");
                if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    audioTrack.play();
                    audioPlaying = true;
                }
                if (audioUIHandle != null) {
                    audioUIHandle.onPlayingChanged(audioPlaying);
                }
            } catch (Exception e) {
                e.printStackTrace();
                com.f.a.f.a(e, "CameraPlayView--startPlayAudioTrack");
            } finally {
                if (audioLock != null) {
                    audioLock.unlock();
                }
            }
            // False is returned both after a successful start and after a failed one; only the
            // already-playing case returns true.
            return false;
        }

        return true;
    }

    /**
     * Acts as a toggle: an idle track is started, and one that was already playing is stopped.
     */
    public void restartAudioTrack() {
        if (startPlayAudioTrack()) {
            stopPlayAudioTrack();
        }
    }


    public void stopPlayAudioTrack() {
        com.f.a.f.c("CameraPlayView--stopPlayAudioTrack");
        try {
            audioLock.lock();
            if (audioTrack != null) {
                int state = audioTrack.getState();
                com.f.a.f.c("CameraPlayActivity--stopPlayAudioTrack state=" + state);
                if (state == AudioTrack.STATE_INITIALIZED) {
                    audioTrack.stop();
                }
            }
            // Set false even when there is no track, so onTick stops writing.
            audioPlaying = false;
            if (audioUIHandle != null) {
                audioUIHandle.onPlayingChanged(audioPlaying);
            }

        } catch (Exception e) {
            e.printStackTrace();
            com.f.a.f.a(e, "CameraPlayView--stopPlayAudioTrack");
        } finally {
            if (audioLock != null) {
                audioLock.unlock();
            }
        }

    }

    /**
     * 循环获取远端音频数据
     */
    public void startReceiveAudioData() {
        com.f.a.f.c("CameraPlayView--startReceiveAudioData");
        if (audioTuTkClient == null) {
            return;
        }

        audioTuTkClient
                .startAudio()
                .a(result -> onAudioData(result),
                        throwable -> onAudioError(throwable));
    }

    /**
     * Incoming data is not handled here; onTick reads it from AppContext's audio list.
     */
    private void onAudioData(Integer result) {
    }

    private void onAudioError(Throwable throwable) {
        com.f.a.f.a((Object) throwable.getMessage());
    }

    /**
     * stop循环获取远端音频数据
     */
    public void stopReceiveAudioData() {
        if (audioTuTkClient != null) {
            com.f.a.f.c("CameraPlayView--stopReceiveAudioData");
            audioTuTkClient.setRunning(false);
        }
    }

    /**
     * Each tick moves at most one AudioData from the shared app list into the track, and only
     * while local playback, the video client and the audio client are all running; otherwise the
     * data stays in the list.
     */
    @Override
    public void onTick() {
        if (isStopped() || isDestroyed()) {
            return;
        }

        if (audioTuTkClient == null) {
            return;
        }

        boolean avActive = tuTkClient.isRunning();
        if (audioPlaying && avActive && audioTuTkClient.isRunning()) {
            if (ListUtils.isEmpty(AppContext.getInstance().getAudioList())) {
                return;
            }
            AudioData audioData = (AudioData) AppContext.getInstance().getAudioList().remove(0);
            if (audioData.getAudioData() != null && audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.write(audioData.getAudioData(), 0, audioData.getSize());
            }
        }
    }

    /**
     * A positive version is stored through AppHelper.setLastSyncTime, and a version of 20 or less
     * also calls onVolumeDown, so 15 does both while 25 is only stored. Zero or less sends query
     * 33793, whose failure reply reaches speakerUIHandle.setVolume.
     */
    public void getCommProtocolVersion() {
        if (isGetCommProtocolVersion && camera != null) {
            long protocolVersion = camera.getProtocolVersion();
            if (protocolVersion > 0) {
                AppHelper.setLastSyncTime(protocolVersion);
                if (protocolVersion <= 20 && speakerUIHandle != null) {
                    speakerUIHandle.onVolumeDown();
                }
            } else {
                camera.sendIOCtrl(33793, null);
            }
        }
    }

    ///////////////////////////////////下面是对讲//////////////////////////////////////////////////////

    public boolean speakerActive = false;

    // ---------------- speaker begin-----------------------------------------

    public void initSpeaker() {
        if (speakerClient == null) {
            return;
        }
        if (hasRecordPermission) {
            speakerInitSubscription = speakerClient.startSpeakerInit().a(result1 -> onSpeakerInit(result1),
                    throwable -> onSpeakerInitError(throwable));
        } else {
            e_2.a("speaker not init").a(b.a.b.a_2.a()).b(result -> onSpeakerNotInit(result));
        }
    }

    private void onSpeakerNotInit(String result) {
        initAudioTrack();
        WakeupConnectManager.getInstance().pauseHeartBeat();
    }

    private void onSpeakerInitError(Throwable throwable) {
        com.f.a.f.b("CameraPlayView--speakerInit: " + throwable.toString(), new Object[0]);
        WakeupConnectManager.getInstance().pauseHeartBeat();
        if (speakerUIHandle != null) {
            speakerUIHandle.setSpeed(Integer.valueOf(-999));
        }
        if (speakerClient != null) {
            speakerClient.setSpeakerActive(false);
        }
    }

    /**
     * A negative code marks the speaker inactive and reports the code. Otherwise the speaker is
     * marked active, and a LiteOS camera rebuilds its track on the recorder's session, resuming
     * playback if it was playing.
     */
    private void onSpeakerInit(Integer code) {
        WakeupConnectManager.getInstance().pauseHeartBeat();
        if (isStopped() || isDestroyed()) {
            return;
        }
        if (code < 0) {
            if (speakerClient != null) {
                speakerClient.setSpeakerActive(false);
            }
            if (speakerUIHandle != null) {
                speakerUIHandle.setSpeed(code);
            }
        } else {
            if (speakerClient != null) {
                speakerClient.setSpeakerActive(true);
            }
            if (isSupportAudio) {
                if (isLiteOSModel) {
                    boolean wasPlaying = audioPlaying;
                    releaseAudioTrack();
                    initAudioTrackWithSession();
                    if (wasPlaying) {
                        startPlayAudioTrack();
                    }
                }
            }
        }

    }

    /**
     * Non-LiteOS cameras stop local playback while talking; LiteOS ones keep it on the shared
     * session. If the speaker is not active yet, this only starts init and returns, so a second
     * call is needed to begin sending.
     */
    public void startSpeaker() {
        startBluetoothSco();

        if (audioPlaying && !isLiteOSModel) {
            stopPlayAudioTrack();
        } else {
            if (isLiteOSModel) {
                startPlayAudioTrack();
            }
        }

        if (speakerClient == null || !speakerClient.isSpeakerActive()) {
            com.f.a.f.b("CameraPlayView-----mCameraSpeakerTuTkClient = " + speakerClient + "   \n isSupportSpeaker  " + isSupportSpeaker + "  \n  mInterfaceCameraPlaySpeakerUIHandle = " + speakerUIHandle, new Object[0]);

            if (speakerUIHandle != null) {
                speakerUIHandle.setMuted(false);
            }

            if (isSupportSpeaker) {
                initSpeaker();
            }
            return;
        }

        if (speakerUIHandle != null) {
            speakerUIHandle.setMuted(true);
        }
        speakerActive = true;
        speakerClient.startRecordingSend();
        if (speakerPopup != null && player != null) {
            if (!speakerPopup.isShowing()) {
                speakerPopup.showOnAnchor(player, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Non-LiteOS cameras drop SCO and resume local playback 500 ms later, undoing the stop done in
     * startSpeaker.
     */
    public void stopSpeaker() {
        try {
            audioLock.lock();
            speakerActive = false;
            if (speakerPopup != null && speakerPopup.isShowing()) {
                speakerPopup.dismiss();
            }
            if (speakerUIHandle != null) {
                speakerUIHandle.onVolumeDown();
            }

            if (speakerClient != null) {
                speakerClient.stopRecording();
            }

            if (!isLiteOSModel) {
                stopBluetoothSco();
                e_2.b(500L, TimeUnit.MILLISECONDS, b.a.b.a_2.a()).b(result -> {
                    startPlayAudioTrack();
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.f.a.f.a(e, "CameraPlayView--stopSpeaker");
        } finally {
            if (audioLock != null) {
                audioLock.unlock();
            }
        }
    }

    public void startBluetoothSco() {
        com.f.a.f.a((Object) ("CameraPlayView--startBluetoothSco isBluetoothHeadsetConn=" + DeviceUtil.isBluetoothHeadsetConnected()));
        if (DeviceUtil.isBluetoothHeadsetConnected()) {
            AudioManager am = (AudioManager) AppContext.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            com.f.a.f.a((Object) ("CameraPlayView--startBluetoothSco startBluetoothSco      .getMode()=" + am.getMode()));
            com.f.a.f.a((Object) ("CameraPlayView--startBluetoothSco startBluetoothSco      .isBluetoothScoOn()=" + am.isBluetoothScoOn()));
            // Checked first so that a route which is already on is not started twice.
            if (!am.isBluetoothScoOn()) {
                am.setBluetoothScoOn(true);
                am.startBluetoothSco();
            }
        }
    }

    public void stopBluetoothSco() {
        com.f.a.f.a((Object) ("CameraPlayView--stopBluetoothSco isBluetoothHeadsetConn=" + DeviceUtil.isBluetoothHeadsetConnected()));
        if (DeviceUtil.isBluetoothHeadsetConnected()) {
            AudioManager am = (AudioManager) AppContext.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            com.f.a.f.a((Object) ("CameraPlayView--stopBluetoothSco stopBluetoothSco.getMode()=" + am.getMode()));
            com.f.a.f.a((Object) ("CameraPlayView--stopBluetoothSco stopBluetoothSco.isBluetoothScoOn()=" + am.isBluetoothScoOn()));
            if (am.isBluetoothScoOn()) {
                am.setBluetoothScoOn(false);
                am.stopBluetoothSco();
            }
        }
    }

    public void stopSpeakerClient() {
        if (speakerClient != null) {
            speakerClient.releaseSpeaker();
        }
    }

    // ---------------- speaker end-----------------------------------------

    // ---------------- Record begin-----------------------------------------
    public void setInterfaceCameraPlayRecordUIHandle(ItemChangeListener recordUIHandle) {
        this.recordUIHandle = recordUIHandle;
    }

    /**
     * Runs startRecording as the success step. A negative init result from Mp4VideoRecorder is
     * reported through onItemSelected and recording never starts. The client is told to record
     * only after the recorder has started.
     */
    public synchronized void startRecord(final Context cxt) {

        e_2.a(Integer.valueOf(1))
                .b(b.g.a_2.d())
                .a(new b.c.b_2() {
                    @Override
                    public void call(Object o) {
                        startRecording((Integer) o);
                    }

                    private void startRecording(Integer start) {
                        recordFile = FormatUtil.FileLogger.createFile(cxt, ".mp4");

                        int initialized = Mp4VideoRecorder.getInstance().init(recordFile.getPath());
                        if (initialized < 0) {
                            if (recordUIHandle != null) {
                                recordUIHandle.onItemSelected(initialized);
                            }
                            return;
                        }
                        Mp4VideoRecorder.getInstance().startRecord();
                        if (tuTkClient != null) {
                            tuTkClient.setRecording(true);
                        }
                    }
                }, new b.c.b_2() {
                    @Override
                    public void call(Object o) {
                        onRecordError((Throwable) o);
                    }

                    private void onRecordError(Throwable throwable) {
                        com.f.a.f.b("RecordService-startRecord--Exception" + throwable.getMessage(), new Object[0]);
                    }
                });
    }

    /**
     * The client stops feeding frames before the recorder stops. A stop result of 0 is reported as
     * 1 and any other result as -1.
     */
    public synchronized void stopRecord2() {
        // 录像中,停止录像

        if (tuTkClient != null) {
            tuTkClient.setRecording(false);
        }
        int ret = Mp4VideoRecorder.getInstance().stopRecord();
        if (ret == 0) {
            if (recordUIHandle != null) {
                recordUIHandle.onItemRemoved(1);
            }
        } else {
            if (recordUIHandle != null) {
                recordUIHandle.onItemRemoved(-1);
            }
        }
        recordFile = null;
    }

    // ---------------- Record end-----------------------------------------

    public void setTipLayoutPercent(String formatPercent) {
        // Applies only to LiteOS cameras before the first frame; camera must be non-null here. The
        // thumbnail is decoded at full size, unlike getLocalDrawable.
        if (isLiteOSModel && tipLayout != null && !firstIFrameReceived) {
            if (FormatUtil.FileLogger.isFileExists(camera.getPlayPath())) {
                Bitmap b = BitmapFactory.decodeFile(camera.getPlayPath());
                BitmapDrawable d = new BitmapDrawable(getResources(), b);
                tipLayout.showInfoTip(formatPercent, d);
            } else {
                tipLayout.setInfoMsg(formatPercent);
            }
            showingLoadingTip = true;
        }

    }

    /**
     * Replies for other cameras, or replies arriving after stop, are ignored by the uid and state
     * checks.
     */
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if (isStopped() || isDestroyed()) {
            return;
        }

        if (camera == null || !camera.getUid().equals(uid)) {
            return;
        }

        int ret = ioCtrlSet.getRet();
        switch (ioCtrlSet.IOCtrlType) {
            case 848: // IOTYPE_USER_IPCAM_SPEAKERSTART
                if (speakerClient != null) {
                    speakerClient.speakerResult = ret;
                }
                break;
            case 849: // IOTYPE_USER_IPCAM_SPEAKERSTOP
                com.f.a.f.a("TUTK_TAG").d("CameraSpeakerTuTkClient--speakerDestroy send IOTYPE_USER_IPCAM_SPEAKERSTOP success ret = " + ret);
                break;
            case 511: // IOTYPE_USER_IPCAM_START
                if (tuTkClient != null && tuTkClient.recordFile != null) {
                    FormatUtil.FileLogger.appendLog(tuTkClient.recordFile, "LO_TAG" + "CameraPlayView---openReceiveAVStream---->" + "\n");
                    tuTkClient.running = true;
                }
                // For LiteOS cameras the handler returns after setting the running flag, so video
                // receiving is not started from this reply.
                if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
                    return;
                }
                com.f.a.f.a("TUTK_TAG").d("CameraPlayView--openReceiveAVStream send IOTYPE_USER_IPCAM_START success ret");
                if (camera != null) {

                    startReceiveVideoData();

                    AppContext.getInstance().setOperating(false);

                    if (connectNotifyCameraList != null) {
                        connectNotifyCameraList.onCameraChanged(camera);
                    }

                }

                break;
            case 767: // IOTYPE_USER_IPCAM_STOP
                com.f.a.f.a("TUTK_TAG").d("CameraPlayView--stopReceiveAVStream send IOTYPE_USER_IPCAM_STOP success ret = " + ret);
                if (tuTkClient != null && tuTkClient.recordFile != null) {
                    FormatUtil.FileLogger.appendLog(tuTkClient.recordFile, "TUTK_TAG" + "IOTYPE_USER_IPCAM_STOP--stopReceiveAVStream ret= " + ret + "\n");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (isStopped() || isDestroyed()) {
            return;
        }

        if (camera == null || !camera.getUid().equals(uid)) {
            return;
        }

        int ret = ioCtrlSet.getRet();
        switch (ioCtrlSet.IOCtrlType) {
            case 848: // IOTYPE_USER_IPCAM_SPEAKERSTART
                if (speakerClient != null) {
                    speakerClient.speakerResult = ret;
                }
                break;
            case 849: // IOTYPE_USER_IPCAM_SPEAKERSTOP
                com.f.a.f.a("TUTK_TAG").b("CameraSpeakerTuTkClient--speakerDestroy send IOTYPE_USER_IPCAM_SPEAKERSTOP failed ret = " + ret, new Object[0]);
                break;
            // A failed start stores the client's message for the code, stops the connection and
            // shows the fail UI, which may trigger the single automatic retry.
            case 511: // IOTYPE_USER_IPCAM_START
                com.f.a.f.a("TUTK_TAG").b("CameraPlayView--openReceiveAVStream send IOTYPE_USER_IPCAM_START failed ret = " + ret, new Object[0]);
                if (camera != null) {
                    camera.setConnectFailMsg(tuTkClient.getCurrentErrorMessage(ret));
                }
                if (tuTkClient != null) {
                    tuTkClient.stopConnect();
                }

                showConnectFailUI();

                break;
            case 767: // IOTYPE_USER_IPCAM_STOP
                com.f.a.f.a("TUTK_TAG").b("CameraPlayView--stopReceiveAVStream send IOTYPE_USER_IPCAM_STOP failed ret = " + ret, new Object[0]);
                if (tuTkClient != null && tuTkClient.recordFile != null) {
                    FormatUtil.FileLogger.appendLog(tuTkClient.recordFile, "TUTK_TAG" + "IOTYPE_USER_IPCAM_STOP failed ret= " + ret + "\n");
                }
                break;
            case 33793: // get comm protocol version
                if (speakerUIHandle != null) {
                    speakerUIHandle.setVolume(ret);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        com.f.a.f.a((Object) "CameraPlayView------onCameraConnectFailed ");
    }


}
