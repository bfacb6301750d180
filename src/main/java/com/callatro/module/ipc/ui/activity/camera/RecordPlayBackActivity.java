/*
 * Drives SD-card record playback for one camera. It resolves the camera from the launch extras,
 * connects to it, asks for the day's recording list, and draws that list as time slots on a
 * RulerView. Segments are played, paused, downloaded or deleted through playback commands sent by
 * recordPlayIoControl. Cameras matching CameraUtils.isGid1001To2000OrGid3001To3500 take a socket
 * path (state request, wake, liteOs connect, no-standby command, heartbeat) before listing
 * records; other cameras fetch the protocol version, time zone and device info over IO controls.
 * Most replies arrive as RxBus events registered in registerRxBus, and each handler starts the
 * next step, so these calls only work in that chained order. The shared fields playbackList,
 * timeSlots, currentPlayback and currentPlaybackIndex tie the ruler position to the segment being
 * played.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bigkoo.pickerview.view.WheelTime;
import com.cn.dq.ipc.api.ipc.H264DecodeUtil;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.LoadLibErrorActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.AudioData;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraCommProtocolVersion;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.bean.cam.LiteOsStatus;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlCurTime;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlPlayback;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlPlaybackAddInfo;
import com.callatro.lib.common.bean.cam.VideoData;
import com.callatro.lib.common.bus.RetryWithDelay;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.bus.SimpleSubscriber;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.net.SocketDispatcher;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.tutk.AudioPlayClient2;
import com.callatro.lib.common.tutk.AudioTickListener;
import com.callatro.lib.common.tutk.HeartBeatClient;
import com.callatro.lib.common.tutk.TuTkClient;
import com.callatro.lib.common.tutk.VideoFrameListener;
import com.callatro.lib.common.tutk.VideoPlayClient2;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.common.utils.numberformat.UsDecimalFormat;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.render.SurfaceRenderer;
import com.callatro.module.ipc.ui.activity.FirmwareReminderActivity;
import com.callatro.module.ipc.widget.LoadingTip;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayListener;
import com.callatro.module.ipc.widget.cameraplay.GestureGlSurfaceView;
import com.callatro.timerulerview.RulerView;
import com.callatro.timerulerview.bean.OnBarMoveListener;
import com.callatro.timerulerview.bean.OnSelectedTimeListener;
import com.callatro.timerulerview.bean.TimeSlot;
import com.callatro.timerulerview.util.RulerTimeUtil;
import com.callatro.timerulerview.util.TimeSlotUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Desc: 回放
 */
@Route(path = "/camera/RecordPlayBackActivity")
public class RecordPlayBackActivity extends FirmwareReminderActivity implements AudioTickListener,
        VideoFrameListener,
        IndexListener,
        CameraPlayListener,
        IOCtrlListener {
    /**
     * Subscription of the heartbeat started in heartBeatInit; it is handed to addSubscription
     * before being replaced, and again in releaseLiteOs during onDestroy.
     */
    protected Subscription heartBeatSubscription;
    /**
     * Receives video for the session. It is also given to HeartBeatClient as the IO control sender
     * and linked into audioPlayClient, and its isPlaying state gates both frame rendering in
     * onFrames and audio writes in onTick.
     */
    VideoPlayClient2 videoPlayClient;
    /**
     * Pulls audio for the session; it is linked to videoPlayClient in initViews and calls onTick
     * on this activity as its tick listener.
     */
    AudioPlayClient2 audioPlayClient;
    /**
     * Holds the latest delete command. When several segments are deleted one by one, only the last
     * subscription is kept here.
     */
    Subscription deleteSubscription;

    @BindView(R2.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.mobile_net_warn)
    TextView mobileNetWarn;
    /**
     * Toolbar right action: hidden for isGid1001To2000OrGid3001To3500 and isGid2501To3000 cameras,
     * otherwise it opens RecFilesDownloadActivity with no extras.
     */
    @BindView(R2.id.toolbar_right_action)
    ImageView editRecordBtn;
    @BindView(R2.id.gl_surface_view)
    GestureGlSurfaceView mGLSurfaceView;
    /**
     * Shows the data-loss percentage set by onDecodeError or by the incomplete-frame event, and is
     * hidden again by onFrameDecoded.
     */
    @BindView(R2.id.tv_tip_date)
    TextView dataLossTxt;
    @BindView(R2.id.rl_playback_fullscreen)
    ImageView playbackFullscreen;
    @BindView(R2.id.ll_cloud_storage_operation)
    LinearLayout cloudStorageOperation;
    /**
     * Loading and failure overlay. It also carries the percentage text for the liteOs connection
     * path through showProgressMsg, and while it is visible showPlayImageView will not show the
     * play button.
     */
    @BindView(R2.id.rl_prepare)
    LoadingTip tipLayout;
    @BindView(R2.id.ir_player_layout)
    RelativeLayout playerLayout;
    @BindView(R2.id.iv_player_area)
    RelativeLayout player;
    /**
     * Reload control shown when a segment has finished or when the activity restarts after video
     * had started; tapping it replays currentPlayback from its start.
     */
    @BindView(R2.id.ll_reload)
    LinearLayout llReload;
    @BindView(R2.id.iv_sound_switch)
    ImageView mIvSoundSwitch;
    @BindView(R2.id.iv_screenshot)
    ImageView mIvScreenshot;
    @BindView(R2.id.iv_play_and_pause)
    ImageView mIvPlayAndPause;
    /**
     * Time ruler for the selected day. Its current time is the seek position for resumePlay, and
     * in delete or download mode it switches to range selection, reported through onDragging.
     */
    @BindView(R2.id.ruler_view)
    RulerView mRulerView;
    @BindView(R2.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R2.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R2.id.tv_hint)
    TextView mTvHint;
    /**
     * Cancel/confirm bar, visible only in delete or download mode; it is swapped with
     * cloudStorageOperation by startEdit and cancelEdit.
     */
    @BindView(R2.id.rl_next)
    RelativeLayout mRlytNext;
    @BindView(R2.id.iv_download_file)
    ImageView mIvDownloadFile;
    @BindView(R2.id.iv_delete_file)
    ImageView mIvDeleteFile;
    /**
     * Holds the selected day as yyyy-MM-dd. Many methods parse this text back as the reference
     * day, so it is written before each record search.
     */
    @BindView(R2.id.datePicker)
    TextView dateTv;
    @BindView(R2.id.dateLayout)
    RelativeLayout dateLayout;
    /**
     * Pattern shared by dateTv and by every parse of its text.
     */
    private static final String dateFormat = "yyyy-MM-dd";

    private SurfaceRenderer surfaceRenderer; // 播放视频的渲染器
    private static final int MODE_PLAYBACK = 0; //录像回放
    private static final int MODE_DOWNLOAD = 1; //本地录像下载
    private static final int MODE_DELETE = 2; //录像删除
    /**
     * -100 means the version is still unknown, and initData then requests it. Download mode
     * requires a value of at least 14.
     */
    public long protocolVersion = -100; // 协议版本

    /**
     * Created lazily, and only for isGid1001To2000OrGid3001To3500 cameras, so every method that
     * uses it checks for null.
     */
    public HeartBeatClient heartBeatHelper = null; // 心跳
    /**
     * Created in onStart by initAudioTrack and released in onStop, so it is null while the
     * activity is stopped.
     */
    private AudioTrack audioTrack = null; // 音频播放
    /**
     * Deduplicated segments of the selected day, sorted by start time. timeSlots is built from it
     * in the same order, so an index into one is also an index into the other.
     */
    private List<SMsgAVIoctrlPlayback> playbackList = Collections.synchronizedList(new LinkedList<SMsgAVIoctrlPlayback>());
    /**
     * Segments from the chosen position to the end of playbackList; handlePendingPlayList rebuilds
     * it before each play.
     */
    private List<SMsgAVIoctrlPlayback> pendingPlayList = Collections.synchronizedList(new LinkedList<SMsgAVIoctrlPlayback>());
    /**
     * Ruler slots mirroring playbackList, rebuilt by notifyTimeSlot and read by the ruler
     * callbacks and by onTimestamp.
     */
    private List<TimeSlot> timeSlots = new ArrayList<>();
    /**
     * Gate for onFrames: frames are drawn only while this is true. Every stop or restart of
     * playback clears it, and openRenderUI and onResume set it again.
     */
    private boolean rendering = true; // 渲染

    /**
     * Fair lock, so that a toggle from the sound button and one from the first-frame callback
     * cannot interleave on the AudioTrack.
     */
    private Lock audioLock = new ReentrantLock(true);

    /**
     * Segment being played, possibly with a start later than the recorded one. It stays null until
     * the first handlePendingPlayList completes, and reload, resume and finish checks return early
     * while it is null.
     */
    private SMsgAVIoctrlPlayback currentPlayback = null;
    /**
     * Set when video reception starts; cleared by restarts and by connection failure. onStart
     * reads it to show the reload button instead of the loading tip.
     */
    private boolean reloading = false; // 刷新标识
    /**
     * Set from the device-info or no-standby reply; false when the reported total capacity is 0.
     */
    private boolean hasSdCard = false;  // sd卡状态

    private Subscription stopSubscription; // 重新播放前停止录像的订阅
    private Subscription startPlaySubscription; // 开始播放录像的订阅
    private Subscription stopPlaySubscription; // 停止播放录像后的订阅
    private Subscription searchSubscription; // 搜索录像的订阅
    private Subscription retryConnectSubscription; // 重连摄像头的订阅
    private Subscription connectSubscription; // 连接摄像头的订阅
    private Subscription finishPlaySubscription = null; // 播放完成后的订阅
    private Subscription pendingPlaySubscription; // 处理等待播放列表的订阅
    private Subscription nextPlaySubscription; // 停留一段时间后才播放录像的订阅

    private Subscription autoHideSubscription; // 上次自动隐藏播放按钮的订阅

    private Subscription liteOsConnectSubscription; // 连接小循环的订阅
    private Subscription wakeTimeoutSubscription; // 唤醒响应超时的订阅
    private Subscription wakeSubscription; // 唤醒摄像头的订阅
    private Subscription stateTimeoutSubscription; // 摄像头状态响应超时的订阅
    private Subscription avClientStartSubscription; // 启动AV客户端的订阅

    /**
     * True after a start command succeeds and false after any stop. The play/pause button and the
     * auto-hide timer read it.
     */
    private boolean playing = false; // 是否正在播放录像
    /**
     * Index into playbackList and timeSlots of the segment being played; for per-segment cameras
     * onTimestamp advances it.
     */
    private int currentPlaybackIndex; // 当前播放录像的下标
    /**
     * Total SD capacity from the device info: 0 means no card, and -1 leads to the SD_err message
     * in the date picker and after info arrives.
     */
    private int sdCapacityTotal; // SD卡状态
    private Camera playbackCamera; // 摄像头信息
    /**
     * Record count from the record-count event; -1 until one arrives.
     */
    private int totalRecordNum = -1; // 总数
    /**
     * Slot indices of the range chosen on the ruler in edit mode, set by onDragging. A negative
     * end index makes the confirm button ask for a selection.
     */
    private int selectStartIndex; // 文件操作开始的下标
    private int selectEndIndex; // 文件操作结束的下标
    private OrientationListener orientationListener;
    /**
     * Original start of a segment that began the previous day and was clipped to 00:00:00. It
     * restores the real start for download and for the delete dialog; if a list has several such
     * segments, only the last one is kept.
     */
    private SMsgAVIoctrlCurTime crossDayStartTime; // 横跨两天的第一天的日期
    /**
     * Original end of a segment that ran into the next day and was clipped to 23:59:59; the delete
     * dialog shows it in place of the clipped end.
     */
    private SMsgAVIoctrlCurTime crossDayEndTime;

    private boolean soundOn = false; //是否开启声音
    /**
     * While the user drags the ruler, onTimestamp leaves the ruler alone, so the drag is not
     * overwritten.
     */
    private boolean isMovingRuler = false; //判断是否在滑动ruler
    /**
     * Second of the day that notifyTimeSlot passes to TimeSlotUtil.findSlotIndex to choose the
     * slot to play after a list refresh; for example, 36301 stands for 10:05:01.
     */
    private int lastPlaySeconds = 0; //播放时间
    private boolean isDownloadMode = false; //当前是否处于录像下载模式
    private boolean isDeleteMode = false; //当前是否处于删除模式
    /**
     * Last timestamp handled by onTimestamp; a repeat of the same second is skipped.
     */
    private int lastProgressSecond; //record_op每一秒回调的数据
    /**
     * Camera time zone in hours from the time-zone event; the value -999 turns the offset off in
     * onTimestamp.
     */
    private double cameraTimeZone = 0;
    /**
     * Phone offset in decimal hours; for example, +05:30 becomes 5.5.
     */
    private double phoneTimeZone = 0;
    /**
     * Number of delete commands sent in one batch. The delete result is reported only after this
     * many results have been counted in deleteResultCount.
     */
    private int deleteCount = 0; //删除的数量
    private int deleteResultCount = 0; //收到删除结果的数量
    /**
     * Set after a delete command gets a non-negative reply, so that delete-result events are
     * counted; results arriving while it is false are ignored.
     */
    private boolean isDeleteRecord = false; //是否是删除录像
    /**
     * Whether the AudioTrack is playing; onTick writes samples only while it is true.
     */
    private boolean audioPlaying = false; // 有没有开启音频
    private boolean isLandscape = false; // 有没有横屏
    private boolean isReverseLandscape = false; // 手机横屏时的方向
    /**
     * True when the last orientation change came from toggleFullscreen. OrientationListener then
     * waits for the phone to physically match before the sensor takes over again.
     */
    private boolean clickedFullscreen = false; // 是否是点击了全屏按钮改变横竖屏
    /**
     * Cleared by toggleFullscreen when going to landscape and set again once the sensor reports
     * the phone in landscape; while it is clear, portrait readings are ignored.
     */
    private boolean landscapeLocked = true; // 竖屏转横屏时的锁定状态
    /**
     * Cleared by toggleFullscreen when going to portrait and set again once the sensor reports the
     * phone upright; while it is clear, landscape readings are ignored.
     */
    private boolean portraitLocked = true; // 横屏转竖屏时的锁定状态
    /**
     * Sensor rotation is ignored until a start command has succeeded once.
     */
    private boolean hasStartedPlay = false; // 是否已开始播放
    /**
     * Length in seconds of currentPlayback, computed by calculateDuration; onTimestamp compares
     * progress against it to detect the end of a segment.
     */
    private int fileDuration; // 文件时长
    private boolean isFileChanged = false; // 是否刚改变了当前的录像
    /**
     * Timestamp of the first frame after a segment change, captured in onDisconnect. onTimestamp
     * measures progress as the timestamp minus this value.
     */
    private long curFileFirstIFrameTime = 0;

    private TimePickerView timePickerView;

    /**
     * Count of consecutive non-zero heartbeat replies; a zero reply resets it.
     */
    private int heartBeatRetryTimes;
    /**
     * Runs when a day is picked. If the day matches dateTv, nothing happens. Otherwise playback
     * stops, lastPlaySeconds goes back to 0 so slot lookup starts from 00:00:00, and the new day's
     * records are searched.
     */
    private OnTimeSelectListener timeSelectListener = new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(Date date, View v) {
            RxView.visibility(llReload).call(false);
            if (dateTv.getText().toString().equals(TimeUtils.formatDate(date, dateFormat))) {
                return;
            }
            stopPlayRecord();
            lastPlaySeconds = 0;
            videoPlayClient.resetStatus();
            dateTv.setText(TimeUtils.formatDate(date, dateFormat));
            showProgress();
            searchRecordFile(date);
        }
    };
    /**
     * Each of these three flags makes its response handler act once per attempt; refreshListener
     * clears all three before requesting the state again. The 10 s state timeout sets
     * isRcvCameraStateResp, so a late state reply is ignored.
     */
    private boolean isRcvWakeResp = false; // 是否已收到唤醒响应
    private boolean isRcvSocketReply = false; // 是否已收到socket响应
    private boolean isRcvCameraStateResp = false; // 是否已收到摄像头状态响应
    /**
     * Retry action on the loading tip. Without network it only shows a toast. For
     * isGid1001To2000OrGid3001To3500 cameras it restarts the state request when the camera is
     * disconnected or the cached detail belongs to another camera, and does nothing otherwise.
     * Other cameras reconnect through startConnect.
     */
    private LoadingTip.RefreshListener refreshListener = new LoadingTip.RefreshListener() {
        @Override
        public void onRefresh() {
            if (!NetworkUtils.isNetworkAvailable()) {
                showIconToast(R.string.camera_netwrok_disconnect, R.drawable.common_ic_toast_failed);
                return;
            }
            if (CameraUtils.isGid1001To2000OrGid3001To3500(playbackCamera)) {
                if (heartBeatHelper == null) {
                    heartBeatHelper = new HeartBeatClient();
                    heartBeatHelper.setIoCtrlSender(videoPlayClient);
                }
                CameraDetail detail = AppContext.getInstance().getCameraDetail();
                if (!playbackCamera.isConnected() || detail == null || !detail.getUid().equals(playbackCamera.getUid())) {
                    isRcvWakeResp = false;
                    isRcvSocketReply = false;
                    isRcvCameraStateResp = false;
                    requestCameraState();
                }
            } else {
                if (tipLayout != null) tipLayout.setLoadingTip(14);
                startConnect();
            }
        }
    };

    /**
     * registerRxBus runs once per instance here, while initEvents runs on every onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        registerRxBus();
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_record_play_back;
    }

    /**
     * Resolves the camera by the uid passed under the extra key RecordPlayBackActivity and
     * registers this activity for its IO control callbacks. Without extras, playbackCamera stays
     * null, and the calls below and in initData read it, so the extra must be present.
     */
    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            playbackCamera = CameraUtils.getCameraByUid(bundle.getString("RecordPlayBackActivity"));
            playbackCamera.registerIOTCListener(this);
            AppContext.getInstance().setCurrentCamera(playbackCamera);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The title comes from AppContext's current camera, which was set just above when extras
        // exist.
        toolbarTitle.setText(AppContext.getInstance().getCurrentCamera().getName());
        tipLayout.setOnRefreshListener(refreshListener);
        surfaceRenderer = new SurfaceRenderer();
        mGLSurfaceView.setSurfaceRender(surfaceRenderer);
        // Touch handling on the GL view is turned off; taps reach the RxView click binding in
        // initEvents instead.
        mGLSurfaceView.setHandleTouchEvent(false);
        //ruler
        initRulerView();
        if (CameraUtils.isGid1001To2000OrGid3001To3500(playbackCamera) || CameraUtils.isGid2501To3000(playbackCamera)) {
            RxView.visibility(editRecordBtn).call(false);
        }
        //手机状态模式（横竖屏）
        orientationListener = new OrientationListener(this);
        orientationListener.enable();
        // 建立音视频播放客户端
        videoPlayClient = new VideoPlayClient2();
        audioPlayClient = new AudioPlayClient2();
        audioPlayClient.setVideoClient(videoPlayClient);
        audioPlayClient.setTickListener(this);
        // Clears video left buffered in the AV channel before any new playback.
        cleanAvBuffer(); //删除缓存
        changeCameraPlayViewRatio();
    }

    /**
     * Starts the ruler at the start of today and wires two listeners: range selection for edit
     * mode, and bar moves that pause playback during a drag and seek when it ends.
     */
    @SuppressWarnings("deprecation")
    private void initRulerView() {
        mRulerView.setCurrentTimeMillis(RulerTimeUtil.getDayStartMillis(new Date().getTime()));
        mRulerView.setOnSelectedTimeListener(new OnSelectedTimeListener() {
            // Clamps the dragged range to the day in dateTv: a start on another day becomes
            // 00:00:00 and an end on another day becomes the day's end. It then turns both ends
            // into slot indices.
            @Override
            public void onDragging(long startTime, long endTime) {
                String currentDate = dateTv.getText().toString();
                if (TextUtils.isEmpty(currentDate)) return;
                long startTimeMill = RulerTimeUtil.getDayStartMillis(TimeUtils.parseDate(currentDate, dateFormat).getTime()) / 1000;
                if (RulerTimeUtil.getDayStartMillis(startTime) / 1000 != startTimeMill) {
                    startTime = startTimeMill * 1000;
                }
                if (RulerTimeUtil.getDayStartMillis(endTime) / 1000 != startTimeMill) {
                    endTime = RulerTimeUtil.getDayEndMillis(TimeUtils.parseDate(currentDate, dateFormat).getTime());
                }
                String startTimeFormat = TimeUtils.formatDate(new Date(startTime), "HH:mm:ss");
                String endTimeFormat = TimeUtils.formatDate(new Date(endTime), "HH:mm:ss");
                Logger.d((Object) ("RecordPlayBackActivity-------onDragging  second   " + startTimeFormat + " --- " + endTimeFormat + " ; "
                        + startTime + " --- " + endTime));
                // The start is looked up with the flag true and the end with false; a negative end
                // index later makes the confirm button ask for a selection.
                selectStartIndex = TimeSlotUtil.searchPosition(timeSlots, TimeSlotUtil.toSecondOfDay(startTimeFormat), true);
                selectEndIndex = TimeSlotUtil.searchPosition(timeSlots, TimeSlotUtil.toSecondOfDay(endTimeFormat), false);
                Logger.i("RecordPlayBackActivity-------onDragging    " + selectStartIndex + " --- " + selectEndIndex);
            }

            @Override
            public void onMaxTime() {
                Logger.e("RecordPlayBackActivity-------onMaxTime----10 min");

            }

            @Override
            public void onMinTime() {
                Logger.e("RecordPlayBackActivity-------onMinTime----1 min");
            }
        });

        mRulerView.setOnBarMoveListener(new OnBarMoveListener() {
            // A drag is starting, so any running playback is stopped and frames and ruler updates
            // stop while the user scrolls.
            @Override
            public void onBarScrolled(boolean isToday, long selectedTimeMillis) {
                Logger.i("RecordPlayBackActivity-------onBarScrolled    " +
                        RulerTimeUtil.formatMillis(selectedTimeMillis));
                isMovingRuler = true;
                if (videoPlayClient.isPlaying()) {
                    stopPlayRecord();
                }
            }

            @Override
            public void onBarMoving(long selectedTimeMillis) {
                isMovingRuler = true;
            }

            // Seeks to the released position. A position on another day than dateTv is dropped;
            // otherwise the slot under it is found and playback starts at the offset into that
            // slot.
            @Override
            public void onBarMoveFinish(long selectedTimeMillis) {
                isMovingRuler = false;
                Logger.i("RecordPlayBackActivity-------onBarMoveFinish    " +
                        RulerTimeUtil.formatMillis(selectedTimeMillis));
                if (isFinishing()) {
                    return;
                }
                if (dateTv == null) return;
                String currentDate = dateTv.getText().toString();
                if (!TextUtils.isEmpty(currentDate) && RulerTimeUtil.getDayStartMillis(selectedTimeMillis) / 1000 !=
                        RulerTimeUtil.getDayStartMillis(TimeUtils.parseDate(currentDate, dateFormat).getTime()) / 1000) {
                    Logger.e("RecordPlayBackActivity---onBarMoveFinish : Not today ");
                    return;
                }
                RxView.visibility(llReload).call(false);
                tipLayout.setLoadingTip(14);
                // Second of the day at the release point; for example, 10:00:30 gives 36030.
                int second = (int) (selectedTimeMillis - RulerTimeUtil.getDayStartMillis(selectedTimeMillis)) / 1000;
                int searchPosition = TimeSlotUtil.findSlotIndex(timeSlots, second);

                Logger.d((Object) ("RecordPlayBackActivity-----onBarMoveFinish = " + second + "   searchPosition = " + searchPosition));
                int progress = 0;
                if (searchPosition >= 0 && searchPosition < timeSlots.size()) {
                    // Offset into the slot, floored at 0. With a slot starting at 36000 and a
                    // release at 36030 it is 30, and handlePendingPlayList later adds it as
                    // seconds.
                    progress = (int) (second - timeSlots.get(searchPosition).getStartTime());
                    if (progress < 0) progress = 0;
                    Logger.d((Object) ("RecordPlayBackActivity-----onTimeChanged = " + timeSlots.get(searchPosition).getStartTime() + "   progress = " + progress));
                } else {
                    // No slot at that second: park the ruler 1 ms past the last slot's end and set
                    // lastPlaySeconds one second past it. If a card is present, the list is
                    // fetched again, so notifyTimeSlot picks a slot for that second.
                    if (!ListUtils.isEmpty(timeSlots)) {
                        int index = timeSlots.size() - 1;
                        mRulerView.setCurrentTimeMillis(RulerTimeUtil.getDayStartMillis(timeSlots.get(index).getDayStartTimeMills()) + timeSlots.get(index).getEndTimeMillis() + 1);
                        lastPlaySeconds = (int) (timeSlots.get(index).getEndTimeMillis() / 1000) + 1;
                    } else {
                        lastPlaySeconds = 0;
                    }
                    if (hasSdCard) {
                        showProgress();
                        RxView.visibility(player).call(false);
                        getRecordFile(); //调用录像显示列表，并播放
                    }
                }
                // Runs in every case. When searchPosition is outside the list,
                // handlePendingPlayList builds an empty pending list and nothing is started.
                handlePendingPlayList(selectedTimeMillis, searchPosition, progress);
            }

            @Override
            public void onMinScale() {
            }

            @Override
            public void onMaxScale() {
            }

            @Override
            public void onMoveExceedStartTime() {
            }

            @Override
            public void onMoveExceedEndTime() {
            }
        });

    }

    /***********
     * #初始化* *
     ***********/

    @Override
    protected void initData() {
        // Starts one of two connection chains. isGid1001To2000OrGid3001To3500 cameras begin the
        // socket state request when not connected or no detail is cached. Other cameras take the
        // IO control path, which first needs the protocol version.
        if (CameraUtils.isGid1001To2000OrGid3001To3500(playbackCamera)) {
            if (heartBeatHelper == null) {
                heartBeatHelper = new HeartBeatClient();
                heartBeatHelper.setIoCtrlSender(videoPlayClient);
            }
            CameraDetail mCamera = AppContext.getInstance().getCameraDetail();
            if (!playbackCamera.isConnected() || mCamera == null) {
                showProgressMsg("10%");
                requestCameraState();
            }
        } else {
            if (playbackCamera != null) {
                protocolVersion = playbackCamera.getProtocolVersion();
            }
            // -100 means the Camera holds no version yet; the version reply then triggers the
            // time-zone and device-info requests.
            if (protocolVersion == -100) {
                getCommProtocol();
            } else {
                showProgress();
                getTimeZone();
                getAllInfo();
            }
        }

    }

    // 初始化界面事件
    @SuppressLint("CheckResult")
    private void initEvents() {
        // Binds every click handler; this runs on every onStart. The bindings composed with
        // bindUntilEvent(ActivityEvent.STOP) end at the next stop and are made again here.
        RxView.clicks(toolbarBack).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });

        // Full screen is blocked while delete or download mode is active, because the edit bar and
        // ruler selection belong to the portrait layout.
        RxView.clicks(playbackFullscreen).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (!isDeleteMode && !isDownloadMode) {
                    toggleFullscreen();
                }
            }
        });

        // 刷新按钮
        RxView.clicks(llReload).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // throttleFirst above allows at most one reload every 2 seconds. A reload restarts
                // the current segment from its start with the loading tip shown.
                if (currentPlayback == null) return;
                RxView.visibility(llReload).call(false);
                playRecord(currentPlayback.getStartTime(), true);
            }
        });

        // Opens the date picker only when the camera is connected, no edit mode is active, and a
        // readable card was reported. The picker is built once and reused.
        RxView.clicks(dateLayout).compose(bindUntilEvent(ActivityEvent.STOP)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (playbackCamera.isConnected()) {
                    if (isDeleteMode || isDownloadMode) return;
                    if (!hasSdCard) {
                        SnackbarHelper.makeShort(mGLSurfaceView, getString(R.string.SD_empty)).setWarningBackground().show2();
                    } else {
                        if (sdCapacityTotal == -1) {
                            SnackbarHelper.makeShort(mGLSurfaceView, getString(R.string.SD_err)).setWarningBackground().show2();
                        } else {
                            if (sdCapacityTotal == -1) {
                                SnackbarHelper.makeShort(mGLSurfaceView, getString(R.string.sd_need_format)).setWarningBackground().show2();
                            } else {
                                if (timePickerView == null) {
                                    timePickerView = new TimePickerBuilder(RecordPlayBackActivity.this, timeSelectListener).setLabel("", "", "", "", "", "").setDividerColor(0xFF444444).setContentTextSize(20).build();
                                    timePickerView.setDate(Calendar.getInstance());
                                }
                                timePickerView.show();
                            }
                        }
                    }
                } else {
                    BaseActivity.showErrorToast(R.string.device_unconnect);
                }
            }
        });

        // Sound toggles only while video is playing; startOrStopPlayAudioTrack flips the track and
        // the icon.
        RxView.clicks(mIvSoundSwitch).compose(bindUntilEvent(ActivityEvent.STOP)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (playbackCamera.isConnected()) {
                    if (videoPlayClient.isPlaying()) {
                        soundOn = !soundOn;
                        startOrStopPlayAudioTrack();
                    }
                } else {
                    BaseActivity.showErrorToast(R.string.device_unconnect);
                }
            }
        });

        RxView.clicks(mIvScreenshot).compose(bindUntilEvent(ActivityEvent.STOP)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (playbackCamera.isConnected()) {
                    // Saves the decoder's current frame as JPEG. saveJPG returning 0 counts as
                    // failure, and the created file is deleted.
                    File imgPath = FileLogger.createScreenshotFile(UserConfig.getCurrentUsername(), AppContext.getAppContext());
                    if (H264DecodeUtil.saveJPG(imgPath.getAbsolutePath(), false) == 0) {
                        FileLogger.deleteFile(imgPath);
                        SnackbarHelper.makeShort(playerLayout, getString(R.string.pic_save_fail)).setErrorBackground().show2();
                    } else {
                        SnackbarHelper.makeLong(playerLayout, getString(R.string.pic_save_success))
                                .setSuccessBackground()
                                .setActionTextColor(ContextCompat.getColor(
                                        RecordPlayBackActivity.this, R.color.common_white))
                                .setActionRes(R.string.look, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ARouter.getInstance().build("/user/UserCameraPhotoActivity").withInt("fragment", 0).navigation();
                                    }
                                }).show2();
                    }
                } else {
                    BaseActivity.showErrorToast(R.string.device_unconnect);
                }
            }
        });

        //录像删除按钮
        RxView.clicks(mIvDeleteFile).compose(bindUntilEvent(ActivityEvent.STOP)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (playbackCamera.isConnected()) {
                    // Only the master account, or launch mode 152, may delete records.
                    if (playbackCamera.getIsMaster() != 1 && UserConfig.getLaunchMode() != 152) {
                        BaseActivity.showErrorToast(R.string.share_account_not_have_addition);
                    } else {
                        if (ListUtils.isEmpty(playbackList)) {
                            BaseActivity.showErrorToast(R.string.no_data_2);
                        } else {
                            isDownloadMode = false;
                            isDeleteMode = true;
                            startEdit();
                            mTvHint.setText(getString(R.string.reminder_cloud_file_delete));
                        }
                    }
                } else {
                    BaseActivity.showErrorToast(R.string.device_unconnect);
                }
            }
        });

        //录像下载按钮
        RxView.clicks(mIvDownloadFile).compose(bindUntilEvent(ActivityEvent.STOP)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (playbackCamera.isConnected()) {
                    if (CameraUtils.isGid2501To3000(playbackCamera) || CameraUtils.isGid1001To2000OrGid3001To3500(playbackCamera)) {
                        // 这些机型不支持录像下载
                        BaseActivity.showErrorToast(R.string.play_not_have_addition);
                    } else {
                        if (ListUtils.isEmpty(playbackList)) {
                            BaseActivity.showErrorToast(R.string.no_data_2);
                        } else {
                            // Range download needs protocol version 14 or newer; older firmware
                            // gets the firmware dialog instead.
                            if (protocolVersion >= 14) {
                                isDownloadMode = true;
                                isDeleteMode = false;
                                startEdit();
                                mTvHint.setText(getString(R.string.reminder_cloud_file_download));
                            } else {
                                showFirmwareTooLowDialog(RecordPlayBackActivity.this);
                            }
                        }
                    }
                } else {
                    BaseActivity.showErrorToast(R.string.device_unconnect);
                }
            }
        });

        //取消按钮
        RxView.clicks(mTvCancel).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // cancelEdit(false) also resumes playback from the ruler position.
                cancelEdit(false);
            }
        });

        //确定按钮
        RxView.clicks(mTvConfirm).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Turns the ruler selection into the list of segments for the chosen action.
                if (!playbackCamera.isConnected()) {
                    BaseActivity.showErrorToast(R.string.device_unconnect);
                    return;
                }

                // A negative end index means no slot was hit. A negative start is clamped to the
                // first segment; for example, start -1 and end 2 take segments 0, 1 and 2, both
                // ends included.
                if (selectEndIndex < 0) {
                    BaseActivity.showErrorToast(R.string.choose_one_please);
                    return;
                }
                if (selectStartIndex < 0) selectStartIndex = 0;
                // An end index beyond playbackList is reported as a failure of the current action,
                // and edit mode is left.
                if (selectEndIndex < playbackList.size()) {
                    List<SMsgAVIoctrlPlayback> RecordDatas = new ArrayList<>();
                    for (int i = selectStartIndex; i <= selectEndIndex; i++) {
                        RecordDatas.add(playbackList.get(i));
                    }
                    if (ListUtils.isEmpty(RecordDatas)) {
                        BaseActivity.showErrorToast(R.string.choose_one_please);
                        return;
                    }
                    if (isDownloadMode) {
                        for (int i = 0; i < RecordDatas.size(); i++) {
                            SMsgAVIoctrlPlayback data = RecordDatas.get(i);
                            // Segments clipped to start at 00:00:00 get their real previous-day
                            // start back, so the download covers the whole recording. A clipped
                            // end is not restored here.
                            if (crossDayStartTime != null && data.getStartTime().toHourMinSec().equals("00:00:00")) {
                                RecordDatas.set(i, new SMsgAVIoctrlPlayback(crossDayStartTime, data.getEndTime(),
                                        data.getCommand(), data.getIndex(), data.getType()));
                            }
                        }
                        Intent intent = new Intent(RecordPlayBackActivity.this, RecFilesDownloadActivity.class);
                        intent.putParcelableArrayListExtra("RecordDownload", (ArrayList<? extends Parcelable>) RecordDatas);
                        startActivity(intent);
                        // cancelEdit(true) leaves playback stopped, because the download screen
                        // opens on top.
                        cancelEdit(true);
                    } else if (isDeleteMode) {
                        // Edit mode is left right away and playback resumes behind the dialog; the
                        // dialog's buttons call cancelEdit(false) again.
                        showDeleteDialog(RecordDatas);
                        cancelEdit(false);
                    }
                } else {
                    BaseActivity.showErrorToast(isDeleteMode ? R.string.delete_failed : R.string.download_error);
                    cancelEdit(false);
                }
            }
        });
        //播放按钮
        RxView.clicks(mIvPlayAndPause).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The play button does nothing while disconnected or in an edit mode; otherwise it
                // toggles between stop and resume at the ruler position.
                if (!playbackCamera.isConnected() || isDeleteMode || isDownloadMode) return;
                if (playing) {
                    stopPlayRecord();
                } else {
                    resumePlay();
                }
                //每次播放暂停重画一次
                autoHidePlayAndPause();
            }
        });

        // A tap on the video toggles the play button's visibility.
        RxView.clicks(mGLSurfaceView).compose(bindUntilEvent(ActivityEvent.STOP)).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showPlayImageView();
            }
        });

        // Opens the download screen without a selection, unlike the confirm button, which passes
        // the chosen segments.
        RxView.clicks(editRecordBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(RecordPlayBackActivity.this, RecFilesDownloadActivity.class));
            }
        });

        RxView.clicks(mobileNetWarn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                RxView.visibility(mobileNetWarn).call(false);
            }
        });
    }

    // 显示播放按钮
    private void showPlayImageView() {
        Logger.i("CloudStoragePlayActivity--showPlayImageView: " + mIvPlayAndPause.getVisibility());
        // The button is shown only if it is hidden and the loading tip is not visible; otherwise
        // it is hidden, so taps alternate.
        RxView.visibility(mIvPlayAndPause).call(mIvPlayAndPause.getVisibility() != View.VISIBLE && tipLayout.getVisibility() != View.VISIBLE);
        autoHidePlayAndPause();
    }

    //每次点击重画1.5秒后消失时间
    public void autoHidePlayAndPause() {
        // The previous hide timer goes to addSubscription before a new one starts, and the icon is
        // redrawn for the current playing state.
        addSubscription(autoHideSubscription);
        if (mIvPlayAndPause != null) {
            mIvPlayAndPause.setImageDrawable(getResources()
                    .getDrawable(playing ? R.drawable.video_click_pause_selector : R.drawable.video_click_play_selector));
        }
        // After 1.5 s the button is hidden, but only while playing, so a paused player keeps its
        // play button on screen.
        autoHideSubscription = Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (playing && mIvPlayAndPause != null) {
                            RxView.visibility(mIvPlayAndPause).call(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        Logger.e(throwable, "SmartPickVideo--- autoHidePlayAndPause: ");
                    }
                });
    }

    /**
     * #删除、下载录像#
     */

    public void cancelEdit(boolean isCancel) {
        // isCancel true leaves playback stopped. False resumes from the ruler position through
        // resumePlay, which returns early while currentPlayback is null.
        Logger.d((Object) "RecordPlayBackActivity cancel Edit");
        RxView.visibility(cloudStorageOperation).call(true);
        RxView.visibility(mRlytNext).call(false);
        mRulerView.setSelectTimeArea(false);
        isDeleteMode = false;
        isDownloadMode = false;
        mTvHint.setText("");
        if (!isCancel) resumePlay();
    }

    public void startEdit() {
        Logger.d((Object) "RecordPlayBackActivity start Edit");
        // Playback is stopped before the ruler switches to range selection; onTimestamp also
        // leaves the ruler alone while an edit mode is active.
        stopPlayRecord();
        RxView.visibility(cloudStorageOperation).call(false);
        RxView.visibility(mRlytNext).call(true);
        mRulerView.setSelectTimeArea(true);
    }

    /********************
     *   #生命周期#  *
     ********************/

    @Override
    protected void onStart() {
        super.onStart();
        Logger.t("RecordPlayBackActivity").d("RecordPlayBackActivity--onStart");
        AppContext.getCameraCache().resetStatus();
        // The frame listener is attached again on each start, so decoded frames reach this
        // instance.
        videoPlayClient.setFrameListener(this);
        initEvents();
        // If video had started before the stop, the reload button is shown in place of the loading
        // tip, since onStop stopped the stream.
        if (reloading) {
            if (llReload.getVisibility() != View.VISIBLE) {
                RxView.visibility(mIvPlayAndPause).call(false);
                RxView.visibility(llReload).call(true);
            }
            tipLayout.hideTip();
        }
        // Created again here because onStop releases it.
        initAudioTrack(); // 初始化播放音频的AudioTrack
        // A non-liteOs camera that is disconnected shows the failure state and reconnects at once;
        // startConnect resumes currentPlayback if there is one.
        if (!CameraUtils.isGid1001To2000OrGid3001To3500(playbackCamera) && !playbackCamera.isConnected()) {
            showConnectFailUI();
            startConnect();
        }
        ((AudioManager) AppContext.getAppContext().getSystemService(AUDIO_SERVICE))
                .requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // Sets a static format on the picker's WheelTime class, so it applies to every picker in
        // the process.
        WheelTime.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.t("RecordPlayBackActivity").d("RecordPlayBackActivity--onResume");
        rendering = true;
    }

    @Override
    protected void onPause() {
        // Gives up the transient audio focus taken in onStart.
        super.onPause();
        ((AudioManager) AppContext.getAppContext().getSystemService(AUDIO_SERVICE)).abandonAudioFocus(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.t("RecordPlayBackActivity").d("RecordPlayBackActivity--onStop");
        // Stops the stream, hands pending command and timer subscriptions to addSubscription, and
        // frees the AudioTrack. The liteOs subscriptions are left for onDestroy.
        stopPlayRecord();
        addSubscription(stopSubscription);
        addSubscription(startPlaySubscription);
        addSubscription(searchSubscription);
        addSubscription(connectSubscription);
        addSubscription(retryConnectSubscription);
        addSubscription(finishPlaySubscription);
        addSubscription(nextPlaySubscription);
        releaseAudioTrack(); // 释放音频播放
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.t("RecordPlayBackActivity").d("RecordPlayBackActivity--onDestroy");
        if (playbackCamera != null) {
            playbackCamera.unregisterIOTCListener(this);
        }
        surfaceRenderer = null;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        orientationListener.disable();
        // For liteOs cameras: send the no-standby stop, stop the heartbeat, drop the liteOs
        // connection and its subscriptions, then close the socket.
        if (CameraUtils.isGid1001To2000OrGid3001To3500(playbackCamera)) {
            sendNoStandbyStop();
            stopHeartBeat();
            videoPlayClient.liteOsStopConnectCamera(playbackCamera);
            releaseLiteOs();
            SocketDispatcher.disconnect();
        }
        // Launch mode 153 clears the global current camera and detail when the screen is
        // destroyed.
        if (UserConfig.getLaunchMode() == 153) {
            AppContext.getInstance().setCurrentCamera((Camera) null);
            AppContext.getInstance().setCameraDetail((CameraDetail) null);
        }
        timePickerView = null;
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back first returns to portrait instead of leaving.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toggleFullscreen();
        } else {
            AppManager.getInstance().finishActivity(this);
            super.onBackPressed();
        }
    }

    /******
     *方法 *
     ******/

    // 停止播放录像
    public void stopPlayRecord() {
        // Stops audio receive, rendering and the audio track at once, then sends command 6 (its
        // reply is logged as record_command_stop). Buffers are cleared on any reply, but playing
        // and the play button change only when the reply is non-negative.
        stopReceiveAudioData();
        stopPlayVideo();
        stopPlayAudioTrack();
        //停止播放录像
        stopPlaySubscription = recordPlayIoControl(null, null, (short) 6)
                .subscribe(new SimpleSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        if (videoPlayClient != null) {
                            videoPlayClient.setPlaying2(false);
                        }
                        cleanAvBuffer();
                        if (integer < 0) {
                            Logger.t("RecordPlayBackActivity").e("RecordPlayBackActivity  record_command_stop failed---" + integer);
                        } else {
                            Logger.t("RecordPlayBackActivity").e("RecordPlayBackActivity  record_command_stop success---" + integer);
                            playing = false;
                            if (mIvPlayAndPause != null) {
                                RxView.visibility(mIvPlayAndPause).call(true);
                                autoHidePlayAndPause();
                            }
                        }
                    }
                });
    }

    //删除播放录像底层缓存
    private void cleanAvBuffer() {
        // Flushes the AV channel's video and general buffers on an IO thread. This is skipped
        // while av_cid is negative, as it is after showConnectFailUI sets it to -1.
        Observable.just("cleanAvBuffer")
                .observeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (playbackCamera != null && playbackCamera.getAv_cid() >= 0) {
                            AVAPIs.avClientCleanVideoBuf(playbackCamera.getAv_cid());
                            AVAPIs.avClientCleanBuf(playbackCamera.getAv_cid());
                        }
                    }
                });
    }

    // 开启音视频收发
    public void initReceiveVideoData() {
        // Copies the current camera's channel ids and session state into videoPlayClient, then
        // starts receiving if it is not already. reloading is set so that a restart of the
        // activity shows the reload button.
        Logger.t("RecordPlayBackActivity").d((Object) "RecordPlayBackActivity--initReceiveVideoData");
        Camera camera = AppContext.getInstance().getCurrentCamera();
        if (camera != null) {
            videoPlayClient.setAvCid(camera.getAv_cid());
            videoPlayClient.setIotcSid(camera.getIotc_sid());
            videoPlayClient.setSessionOpened(camera.isIotc_connect_success());
            if (camera.isConnected()) {
                RxView.visibility(player).call(true);
                RxView.visibility(playbackFullscreen).call(true);
                if (!videoPlayClient.isPlaying()) {
                    videoPlayClient.setPlaying2(true);
                    reloading = true;
                    RxView.visibility(mIvPlayAndPause).call(false);
                    startReceiveVideoData();
                }
            } else {
                showConnectFailUI();
            }
        } else {
            showConnectFailUI();
        }

    }

    // 开启视频收发
    public void startReceiveVideoData() {
        Logger.t("RecordPlayBackActivity").d((Object) "RecordPlayBackActivity--startReceiveVideoData");
        videoPlayClient.startPlay();
    }

    // 渲染视频
    public void openRenderUI() {
        // Turns rendering back on and hides the loading tip on the UI thread; the hop is dropped
        // if the activity pauses first.
        Logger.t("RecordPlayBackActivity").d((Object) "RecordPlayBackActivity--openRenderUI");
        rendering = true;
        Observable.just("renderVideo")
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .observeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) return;
                                tipLayout.hideTip();
                            }
                        });
                    }
                });
    }

    // 显示失败
    public void showConnectFailUI() {
        // Marks the camera failed (state 33, channel ids -1). Then, on the UI thread, it shows the
        // reason, hides the playback controls, resets the playback flags, and copies the failure
        // onto the camera in the global list with the same uid.
        Logger.t("RecordPlayBackActivity").d((Object) "RecordPlayBackActivity--showConnectFailUI");
        playbackCamera.setConnectState(33);
        playbackCamera.setAv_cid(-1);
        playbackCamera.setIotc_sid(-1);

        if (!isFinishing())
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseActivity.showErrorToast(R.string.connect_fail);
                    if (tipLayout != null) {
                        // Reason order: no network first, then the camera's own failure message,
                        // then the default tip 17.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            tipLayout.updateTip(17, getString(R.string.play_conn_network_fail));
                        } else if (AppContext.getInstance().getCurrentCamera().getConnectFailMsg() != null) {
                            tipLayout.updateTip(17, AppContext.getInstance().getCurrentCamera().getConnectFailMsg());
                        } else {
                            tipLayout.setLoadingTip(17);
                        }
                    }
                    if (dataLossTxt != null) RxView.visibility(dataLossTxt).call(false);
                    if (playbackFullscreen != null) RxView.visibility(playbackFullscreen).call(false);
                    if (mIvPlayAndPause != null) RxView.visibility(mIvPlayAndPause).call(false);
                    if (videoPlayClient != null) {
                        videoPlayClient.setPlaying2(false);
                        videoPlayClient.setRawMode(false);
                    }
                    reloading = false;
                    rendering = false;
                    audioPlaying = false;
                    AppContext.getInstance().getCurrentCamera().setConnectState(33);

                    final String cameraUid = AppContext.getInstance().getCurrentCamera().getUid();
                    if (!ListUtils.isEmpty(AppContext.getInstance().getCameraList())) {
                        // release2 runs once for each camera in the global list with this uid.
                        Observable.from(AppContext.getInstance().getCameraList())
                                .filter(new Func1<Camera, Boolean>() {
                                    @Override
                                    public Boolean call(Camera camera) {
                                        return camera.getUid().equals(cameraUid);
                                    }
                                })
                                .subscribe(new SimpleSubscriber<Camera>() {
                                    @Override
                                    public void onNext(Camera camera) {
                                        camera.setConnectState(33);
                                        camera.setConnectFailMsg(AppContext.getInstance().getCurrentCamera().getConnectFailMsg());
                                        camera.setAv_cid(-1);
                                        camera.setIotc_sid(-1);
                                        release2();
                                    }
                                });
                    }

                }
            });
    }

    @Override
    public void onCameraChanged(Camera p) {
        // A camera with a real uid copies its channel ids onto the current camera, marks state 11
        // and posts an observable for the connect event. A null camera or the uid "NULL" only sets
        // the refresh preference.
        if (p != null && !p.getUid().equals("NULL")) {
            AppContext.getInstance().getCurrentCamera().setAv_cid(p.getAv_cid());
            AppContext.getInstance().getCurrentCamera().setIotc_sid(p.getIotc_sid());
            AppContext.getInstance().getCurrentCamera().setConnectState(11);
            RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT",
                    (Object) CameraUtils.findCameraIndexObservable(AppContext.getInstance().getCurrentCamera()));
        } else {
            PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
        }

    }

    @Override
    public void release2() {
        // Looks the current camera up by uid. A match gets state 33 and the current failure
        // message before the connect event is posted; otherwise only the refresh preference is
        // set.
        Camera camera = CameraUtils.getCameraByUid(AppContext.getInstance().getCurrentCamera().getUid());
        if (camera != null && !camera.getUid().equals("NULL")) {
            camera.setConnectState(33);
            camera.setConnectFailMsg(AppContext.getInstance().getCurrentCamera().getConnectFailMsg());
            RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT",
                    (Object) CameraUtils.findCameraIndexObservable(AppContext.getInstance().getCurrentCamera()));
        } else {
            PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
        }
    }

    // 屏幕翻转
    public void toggleFullscreen() {
        // Requests the opposite orientation and unlocks the sensor for it. For example, from
        // portrait it requests landscape and clears landscapeLocked until the phone is actually
        // turned.
        clickedFullscreen = true;
        if (!isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isLandscape = true;
            isReverseLandscape = false;
            landscapeLocked = false;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isLandscape = false;
            isReverseLandscape = false;
            portraitLocked = false;
        }
    }

    // 停止播放视频
    public void stopPlayVideo() {
        Logger.t("RecordPlayBackActivity").d((Object) "RecordPlayBackActivity--stopPlayVideo");
        // Only stops drawing; frames that still arrive are discarded in onFrames.
        rendering = false;
    }

    @Override
    public void onDecodeError(int bufPercent) {
        // Shows the buffered percentage as data loss and puts the client in raw mode until
        // onFrameDecoded clears it.
        Logger.t("RecordPlayBackActivity").d((Object) "RecordPlayBackActivity--avDataNoReady");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                RxView.visibility(dataLossTxt).call(true);
                dataLossTxt.setText(String.format(Locale.US, getString(R.string.data_loss), bufPercent));
                videoPlayClient.setRawMode(true);
            }
        });
    }

    @Override
    public void onFrameDecoded(int frmCount) {
        Logger.t("RecordPlayBackActivity").d((Object) "RecordPlayBackActivity--avDataReady");
        // Leaves raw mode at once; the loss text and loading tip are hidden 1.5 s later.
        videoPlayClient.setRawMode(false);
        Observable.timer(1500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isFinishing()) return;
                        RxView.visibility(dataLossTxt).call(false);
                        tipLayout.hideTip();
                    }
                });
    }

    @Override
    public void onDisconnect(int timestamp_sec) {
        // Logged as the first I-frame callback. It records the timestamp of the first frame after
        // a segment change, warns once on mobile data, starts rendering and audio, and turns sound
        // back on if soundOn is set.
        Logger.t("RecordPlayBackActivity").d("RecordPlayBackActivity--firstIframeCallback " + timestamp_sec);
        if (isFinishing()) return;
        // Only the first call after a segment change captures the reference. For example, if it is
        // 1000, a timestamp of 1330 in onTimestamp means 330 s into the segment.
        if (isFileChanged) {
            Logger.d((Object) ("---RecordPlayBackActivity-firstIframeCallback  mCurFileFirstIFrameTime = " + curFileFirstIFrameTime + "  ; timestamp_sec = " + timestamp_sec));
            isFileChanged = false;
            curFileFirstIFrameTime = timestamp_sec;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isMobileConnected(RecordPlayBackActivity.this)) {
                    // The mobile-data warning appears only while the preference is still true; it
                    // is set false right after, so it shows once.
                    RxView.visibility(mobileNetWarn).call(PreferenceUtils.getBooleanOrDefault(AppContext.getAppContext(), "show_mobile_net_warn", true));
                    PreferenceUtils.putBoolean(AppContext.getAppContext(), "show_mobile_net_warn", false);
                }
            }
        });
        // 开始渲染视频
        openRenderUI();
        // 开启音频
        startReceiveAudioData();
        // 开启声音
        if (soundOn) startOrStopPlayAudioTrack();
    }

    @Override
    public void onHardwareUnsupported() {
        // 打开加载失败机型的界面
        startActivity(new Intent(this, LoadLibErrorActivity.class));
        AppManager.getInstance().finishAllActivities();
    }

    @Override
    public void onConnectFail(int error) {

        // Audio receive stops first. With a segment selected, the camera is reconnected with the
        // loading tip up; otherwise the error is posted on the bus, and this activity's own
        // handler shows the failure UI.
        Logger.t("RecordPlayBackActivity").d("RecordPlayBackActivity--handleDisConnect");
        stopReceiveAudioData();
        if (currentPlayback != null) { // 正在播放
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) return;
                    if (tipLayout != null) tipLayout.setLoadingTip(14);
                    if (mIvPlayAndPause != null) RxView.visibility(mIvPlayAndPause).call(false);
                    retryConnectCamera();
                }
            });
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_AV_ER_RE_CONNECT", Integer.valueOf(error));
        }
    }

    private void retryConnectCamera() {

        // Wraps startConnectCamera so that a false result or a thrown error becomes an error for
        // retryWhen with RetryWithDelay(2, 200). A success is emitted only when the state is
        // neither 44 nor 22, and startConnect then resumes playback; a final error shows the
        // failure UI.
        retryConnectSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (videoPlayClient == null) return;
                connectSubscription = videoPlayClient.startConnectCamera(AppContext.getInstance().getCurrentCamera()).a(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean con) {
                        Logger.t("RecordPlayBackActivity").d((Object) ("RecordPlayBackActivity--retryConnectCamera con " + con));
                        if (con) {
                            Camera camera = AppContext.getInstance().getCurrentCamera();
                            if (camera.getConnectState() != 44 &&
                                    camera.getConnectState() != 22) {
                                subscriber.onNext(true);
                            }
                        } else {
                            subscriber.onError(new Exception("retryConnectCamera"));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        subscriber.onError(new Exception("retryConnectCamera"));
                        Logger.t("RecordPlayBackActivity").e(e, "RecordPlayBackActivity--retryConnectCamera throwable:");
                    }
                });
            }
        }).retryWhen(new RetryWithDelay(2, 200))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isConnect) {
                        Logger.t("RecordPlayBackActivity").d((Object) ("RecordPlayBackActivity--retryConnectCamera isConnect " + isConnect));
                        if (isConnect) {
                            startConnect();
                        } else {
                            showConnectFailUI();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showConnectFailUI();
                        Logger.t("RecordPlayBackActivity").e(throwable, "RecordPlayBackActivity--retryConnectCamera RetryWithDelay throwable:");
                    }
                });

    }

    // 渲染视频
    @Override
    public void onFrames(List<VideoData> videoDataList) {
        // Draws at most one frame per callback, taking it off the front of the passed list.
        // Nothing is taken while rendering is off or the client is not playing.
        if (isFinishing()) return;
        // 渲染视频
        if (rendering && videoPlayClient.isPlaying()
                && !ListUtils.isEmpty(videoDataList)) {
            // remove(0) consumes the frame from the shared list, so the same frame is never drawn
            // twice.
            VideoData vd = videoDataList.remove(0);
            if (vd.getYVideoData() != null && mGLSurfaceView != null) {
                surfaceRenderer.setVideoData(vd, vd.getWidth(), vd.getHeight());
                if (isFinishing()) return;
                if (mGLSurfaceView != null)
                    try {
                        mGLSurfaceView.requestRender();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        Logger.t("RecordPlayBackActivity").e(e, "RecordPlayBackActivity--renderVideo");
                    }
            }
        }
    }

    // 变焦滑动
    @Override
    public void onVideoSize(int zoom, int panning) {
        if (mGLSurfaceView != null) mGLSurfaceView.pan(zoom, panning);
    }

    @Override
    public void onTimestamp(final int timestamp_sec) {
        // Moves the ruler with playback timestamps, once per distinct second, and ends or chains
        // segments. Per-segment cameras (isGid2501To3000 or isGid1001To2000OrGid3001To3500) count
        // seconds from the file's first frame and step the ruler one second at a time. Other
        // cameras turn the timestamp into local time with the zone difference and set the ruler
        // directly.
        Observable.just(Integer.valueOf(timestamp_sec))
                .compose(bindUntilEvent(ActivityEvent.STOP))
                .map(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer sec) {
                        // The same second as last time maps to false and is skipped below.
                        return !sec.equals(lastProgressSecond);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) { // 每次返回一秒
                        // Skipped while the user drags the ruler, so the drag is not overwritten.
                        if (isFinishing() || !result || mRulerView == null || isMovingRuler) return;
                        lastProgressSecond = timestamp_sec;
                        if (CameraUtils.isGid2501To3000(playbackCamera) || CameraUtils.isGid1001To2000OrGid3001To3500(playbackCamera)) {
                            // A zero timestamp resets the reference to the start of the file.
                            if (timestamp_sec == 0) {
                                curFileFirstIFrameTime = 0;
                            }
                            long time = -1;
                            // A timestamp before the reference leaves time at -1, and nothing
                            // below runs.
                            if (timestamp_sec >= curFileFirstIFrameTime) {
                                time = timestamp_sec - curFileFirstIFrameTime;
                                Logger.d((Object) ("---RecordPlayBackActivity-playRecordVideoProgress time: " + time));
                            }
                            if (time >= 0) {
                                // A timestamp equal to the segment end, in epoch seconds, is
                                // treated as the full fileDuration.
                                long playbackTime = currentPlayback.getEndTime().getTime().getTime() / 1000;
                                if (timestamp_sec == playbackTime) {
                                    time = fileDuration;
                                }
                                long currentTime = mRulerView.getCurrentTimeMillis();
                                final long seletedTime = RulerTimeUtil.getDayStartMillis(
                                        TimeUtils.parseDate(dateTv.getText().toString(), dateFormat).getTime()) / 1000;
                                if (!isDownloadMode && !isDeleteMode) {
                                    // The ruler advances exactly one second per handled timestamp
                                    // rather than jumping to it. While inside the segment, a step
                                    // that would leave the selected day is dropped.
                                    long changeTimeMill = currentTime + 1000;
                                    if (time < fileDuration) {
                                        if (RulerTimeUtil.getDayStartMillis(changeTimeMill) / 1000 != seletedTime) {
                                            Logger.e("RecordPlayBackActivity----- playRecordVideoProgress: not today");
                                            return;
                                        }
                                        mRulerView.setCurrentTimeMillis(changeTimeMill);
                                    } else if (time == fileDuration) {
                                        mRulerView.setCurrentTimeMillis(changeTimeMill);
                                        if (!ListUtils.isEmpty(playbackList) && currentPlaybackIndex < playbackList.size() - 1) {
                                            // 当前录像播放完，切换到下一段
                                            currentPlaybackIndex++;
                                            isFileChanged = true;
                                            currentPlayback = playbackList.get(currentPlaybackIndex);
                                            calculateDuration();
                                            final long nextStartTimeMill = RulerTimeUtil.getDayStartMillis(changeTimeMill) +
                                                    timeSlots.get(currentPlaybackIndex).getStartTimeMillis();
                                            addSubscription(nextPlaySubscription);
                                            nextPlaySubscription = Observable.timer(2, TimeUnit.SECONDS)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Action1<Long>() {
                                                        @Override
                                                        public void call(Long aLong) {
                                                            if (isFinishing()) return;
                                                            playRecord(currentPlayback.getStartTime(), false);
                                                            mRulerView.setCurrentTimeMillis(nextStartTimeMill);
                                                            // lastPlaySeconds becomes the new segment's second
                                                            // of day, so a later list refresh resumes there.
                                                            lastPlaySeconds = (int) (mRulerView.getCurrentTimeMillis() -
                                                                    seletedTime * 1000) / 1000;
                                                        }
                                                    }, new Action1<Throwable>() {
                                                        @Override
                                                        public void call(Throwable throwable) {
                                                            Logger.e(throwable, "RecordPlayBackActivity--subscribeFinishPlay");
                                                        }
                                                    });
                                        } else {
                                            subscribeFinishPlay();
                                        }
                                    }
                                }
                            }
                        } else {
                            Calendar calendar = Calendar.getInstance();
                            // The offset is in seconds: for example, a camera at +8 and a phone at
                            // +5.5 add 9000 s. A camera zone of -999 adds nothing.
                            double timeZoneMills = cameraTimeZone != -999 ? (cameraTimeZone - phoneTimeZone) * 60 * 60 : 0;
                            calendar.setTimeInMillis((long) (timestamp_sec + timeZoneMills) * 1000);
                            if (currentPlayback != null) {
                                long currentTime = RulerTimeUtil.getDayStartMillis(TimeUtils.parseDate(currentPlayback.getStartTime().toDate(), dateFormat).getTime());
                                //去除跨天影响
                                if (RulerTimeUtil.getDayStartMillis(calendar.getTimeInMillis()) != currentTime) {
                                    return;
                                }
                                String currentTimeStr = TimeUtils.formatDate(calendar.getTime(), "HH:mm:ss");
                                int second = TimeSlotUtil.toSecondOfDay(currentTimeStr);
                                // Rebuilds the ruler time as second of day on the segment's day;
                                // for example, 10:00:30 becomes day start plus 36,030,000 ms.
                                long changeTime = second * 1000 + currentTime;
                                Logger.i("RecordPlayBackActivity--second: " + second + "    " + currentTime + "    " + RulerTimeUtil.getDayStartMillis(changeTime));
                                if (RulerTimeUtil.getDayStartMillis(changeTime) != currentTime) {
                                    return;
                                }
                                mRulerView.setCurrentTimeMillis(changeTime);
                                lastPlaySeconds = (int) (mRulerView.getCurrentTimeMillis() - currentTime) / 1000;
                            }
                            // Called on every handled timestamp; it acts only once the ruler has
                            // reached the segment end.
                            subscribeFinishPlay();
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable, "RecordPlayBackActivity----- progress: ");
                    }
                });
    }

    private void subscribeFinishPlay() {
        // Once the ruler has reached the end of currentPlayback, it waits 2 s, stops drawing and
        // audio, and shows the reload button; before that point it does nothing.
        if (currentPlayback == null) return;
        Date playbackEndTimeDate = TimeUtils.parseDate(currentPlayback.getEndTime().toDate());
        int second = TimeSlotUtil.toSecondOfDay(TimeUtils.formatDate(playbackEndTimeDate, "HH:mm:ss"));
        // The end time is rebuilt as day start plus second of day, so it can be compared in the
        // ruler's milliseconds.
        long playbackEndTime = RulerTimeUtil.getDayStartMillis(playbackEndTimeDate.getTime()) + second * 1000;
        Logger.i("RecordPlayBackActivity--mLastPlaySeconds: " + lastPlaySeconds + "" +
                "  getCurrentTimeMillis  " + mRulerView.getCurrentTimeMillis() + "  playbackEndTime " + playbackEndTime);
        if (mRulerView.getCurrentTimeMillis() >= playbackEndTime) {
            finishPlaySubscription = Observable.timer(2, TimeUnit.SECONDS)//保证时间内走到
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (isFinishing()) return;
                            if (videoPlayClient != null) videoPlayClient.setPlaying2(false);
                            rendering = false;
                            audioPlaying = false;
                            if (llReload != null && llReload.getVisibility() != View.VISIBLE) {
                                RxView.visibility(llReload).call(true);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.e(throwable, "RecordPlayBackActivity--subscribeFinishPlay");
                        }
                    });
        }
    }

    /******
     *音频 *
     ******/

    public void initAudioTrack() {
        Logger.t("RecordPlayBackActivity").d("RecordPlayBackActivity--initAudioTrack");
        // Builds a streaming 8 kHz stereo 16-bit PCM track, once. getMinBufferSize returns a
        // negative error code for unsupported settings; in that case no track is made, and every
        // audio method then sees null.
        if (audioTrack == null) {
            int sampleRateInHz = 8000;
            int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            int bufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            if (bufferSizeInBytes > 0) {
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz, channelConfig, audioFormat,
                        bufferSizeInBytes, AudioTrack.MODE_STREAM);
            }
            // Full volume is set only on API 21 and up, where AudioTrack.setVolume exists, and
            // only on an initialized track.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    audioTrack.setVolume(AudioTrack.getMaxVolume());
                }
            }
        }
    }

    public void releaseAudioTrack() {
        Logger.t("RecordPlayBackActivity").d("RecordPlayBackActivity--releaseAudioTrack");
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
    }

    public void startOrStopPlayAudioTrack() {
        // Toggles the track according to audioPlaying, under audioLock. It starts the track only
        // if it is initialized, otherwise stops it, and swaps the sound icon on the UI thread;
        // with no track the call returns at once.
        if (audioTrack == null) return;
        try {
            audioLock.lock();
            if (!audioPlaying) {
                Logger.t("RecordPlayBackActivity").d("RecordPlayBackActivity--startOrStopPlayAudioTrack startPlay");
                if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    audioTrack.play();
                    audioPlaying = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mIvSoundSwitch.setImageResource(R.drawable.common_audio_on_selector);
                        }
                    });
                }
            } else {
                Logger.t("RecordPlayBackActivity").d("RecordPlayBackActivity--startOrStopPlayAudioTrack stopPlay");
                stopPlayAudioTrack();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIvSoundSwitch.setImageResource(R.drawable.common_audio_off_selector);
                    }
                });
            }
        } finally {
            audioLock.unlock();
        }
    }

    public void startReceiveAudioData() {
        Logger.t("RecordPlayBackActivity").d("RecordPlayBackActivity--startReceiveAudioData ");
        // Starts audio reception through audioPlayClient; the start result is only logged, and the
        // stream is bound to end at the next pause.
        audioPlayClient.startAudio()
                .a(bindUntilEvent(ActivityEvent.PAUSE))
                .a(new Action1<Integer>() {
                    @Override
                    public void call(Integer a) { // 播放服务开启状态
                        Logger.t("RecordPlayBackActivity").d((Object) ("RecordPlayBackActivity  startAudioThread ret ---> " + a));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) { // 播放服务开启失败
                        Logger.t("RecordPlayBackActivity").e(throwable.getMessage());
                    }
                });
    }

    public void stopReceiveAudioData() {
        // Also clears playing, so each stop path that calls this marks the player as paused before
        // any stop reply arrives.
        playing = false;
        audioPlayClient.setRunning(false);
    }

    public void stopPlayAudioTrack() {
        Logger.t("RecordPlayBackActivity").d("RecordPlayBackActivity--stopPlayAudioTrack ");
        // AudioTrack.stop is called only on an initialized track; audioPlaying is cleared in every
        // case.
        if (audioTrack != null) {
            int state = audioTrack.getState();
            Logger.t("RecordPlayBackActivity").d("RecordPlayBackActivity--stopPlayAudioTrack state=" + state);
            if (state == AudioTrack.STATE_INITIALIZED) {
                audioTrack.stop();
            }
        }
        audioPlaying = false;
    }

    // 播放音频
    @Override
    public void onTick() {
        // Per audio tick, writes at most one chunk from the global audio list. Chunks stay queued
        // while audio is off or video is not playing.
        if (audioPlaying && videoPlayClient.isPlaying() && !ListUtils.isEmpty(AppContext.getInstance().getAudioList())) {
            AudioData audioData = (AudioData) AppContext.getInstance().getAudioList().remove(0);

            if (audioData.getAudioData() != null && audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.write(audioData.getAudioData(), 0, audioData.getSize());
            }
        }
    }

    /**
     * Activity手机横屏，竖屏布局
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeOrientationLayout();
    }

    public void changeOrientationLayout() {
        // Portrait brings the toolbar back and restores the 16:9 player. Landscape hides the
        // toolbar and the mobile warning and makes both player layouts fill the screen.
        int mOrientation = getResources().getConfiguration().orientation;
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            RxView.visibility(toolbar).call(true);
            changeCameraPlayViewRatio();
            DeviceUtil.setFullScreen(this, false);
        } else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            RxView.visibility(toolbar).call(false);
            RxView.visibility(mobileNetWarn).call(false);
            playerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            setPlayerFullScreen();
            DeviceUtil.setFullScreen(this, true);
        }
    }

    /**
     * 16：9 设置播放区域
     */
    private void changeCameraPlayViewRatio() {
        Logger.t("RecordPlayBackActivity").d((Object) "RecordPlayBackActivity--changeCameraPlayViewRatio");
        int width = DeviceUtil.getScreenWidth();
        Logger.t("RecordPlayBackActivity").d((Object) ("RecordPlayBackActivity--setCameraPlayViewRatio 16r9 width=" + width));
        // Integer math: for example, a 1080 px wide screen gives 1080 × 9 / 16 = 607 px.
        int height = width * 9 / 16;
        Logger.t("RecordPlayBackActivity").d((Object) ("RecordPlayBackActivity--setCameraPlayViewRatio 16r9 height=" + height));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, height);
        playerLayout.setLayoutParams(params);
    }

    private void setPlayerFullScreen() {
        ViewGroup.LayoutParams params = player.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        player.setLayoutParams(params);
    }

    // ==================摄像头状态接口===========================
    // 请求摄像头状态，10秒内没有响应则显示失败
    public void requestCameraState() {
        if (playbackCamera != null) {
            Logger.i("RecordPlayBackActivity--requestCameraState: " + playbackCamera.isNeedNewSocketServer());
            // Sends the uid-only request twice, then starts a 10 s timer. A state event stops the
            // timer through stopCameraStateTimeout; otherwise the timer marks the state as
            // received and shows the failure.
            for (int i = 0; i < 2; i++) {
                SocketDispatcher.sendData(playbackCamera.isNeedNewSocketServer(), MessageBuilder.buildUidOnlyRequest(playbackCamera.getUid()));
            }
            stateTimeoutSubscription = Observable
                    .timer(10 * 1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            Logger.t("LO_TAG").d((Object) "超过5秒没有收到socket响应(control=25)");
                            isRcvCameraStateResp = true;
                            handleConnectFailed();
                        }
                    });
        } else {
            handleConnectFailed();
        }
    }

    // 唤醒小循环
    public void wakeCamera(long delayTime) {
        if (playbackCamera == null) return;
        showProgressMsg("15%");
        final int wakeCameraRequestTime = 8;
        // After delayTime seconds, sends the wake request 8 times at 100 ms intervals; for
        // example, a 3 s delay sends them from 3.0 s to 3.7 s.
        wakeSubscription = Observable.interval(delayTime * 1000, 100, TimeUnit.MILLISECONDS)
                .take(wakeCameraRequestTime)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        SocketDispatcher.sendData(playbackCamera.isNeedNewSocketServer(), MessageBuilder.buildUserUidRequest(playbackCamera.getUid()));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("wakeCamera" + throwable.toString());
                    }
                });
        // 20 s timeout for the wake; a wake or socket reply ends it through stopWakeTimeout,
        // otherwise the connection is shown as failed.
        wakeTimeoutSubscription = Observable
                .timer(20 * 1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Logger.t("LO_TAG").d((Object) "超过20秒没有收到唤醒socket响应(control=24)");
                        if (isFinishing()) return;
                        isRcvSocketReply = true;
                        handleConnectFailed();
                    }
                });
    }

    //连接小循环
    public void liteOsConnectCamera() {
        if (playbackCamera == null) return;
        showProgressMsg("40%");
        Logger.t("LO_TAG").d((Object) ("liteOsConnectCamera 开始连接时间==> " + TimeUtils.formatTime(System.currentTimeMillis())));
        // Opens the liteOs connection. Success moves on to liteOsAVClientStart; a false result or
        // an error shows the failure.
        liteOsConnectSubscription = videoPlayClient.liteOsStartConnectCamera(playbackCamera).a(new Action1<Boolean>() {
            @Override
            public void call(Boolean con) {
                Logger.d((Object) ("CameraPlayView--liteOsConnectCamera con " + con));
                if (con) {
                    liteOsAVClientStart();
                } else {
                    handleConnectFailed();
                    Logger.t("RecordPlayBackActivity").d((Object) "RecordPlayBackActivity--liteOsConnectCamera connect failed ");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                handleConnectFailed();
                Logger.t("RecordPlayBackActivity").e(e, "RecordPlayBackActivity--liteOsConnectCamera throwable:" + e.toString());
            }
        });
    }

    // 启动AV客户端
    public void liteOsAVClientStart() {
        if (videoPlayClient == null) return;
        Logger.t("LO_TAG").d((Object) "CameraPlayView--liteOsAVClientStart");
        // Starts the AV client on an IO thread with retryWhen(RetryWithDelay(1, 500)). If it still
        // fails, onErrorReturn shows the failure and emits false, which the subscriber ignores. On
        // success the failure message is cleared, the camera saved, and the no-standby start sent;
        // its reply continues the chain.
        avClientStartSubscription = Observable.unsafeCreate(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (videoPlayClient.liteOsAvClientStart(playbackCamera)) {
                    subscriber.onNext(true);
                } else {
                    Logger.d((Object) "CameraPlayView--liteos--liteOsAVClientStart onError Exception");
                    subscriber.onError(new Exception("liteOsAVClientStart"));
                }
            }
        }).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1, 500))
                .onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        handleConnectFailed();
                        Logger.e(throwable, "CameraPlayView--liteos--liteOsAVClientStart RetryWithDelay throwable:" + throwable.toString());
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isConnect) {
                        Logger.d((Object) ("CameraPlayView--liteos--liteOsAVClientStart isConnect " + isConnect));
                        if (isConnect) {
                            playbackCamera.setConnectFailMsg("");
                            CameraUtils.updateCamera(playbackCamera);
                            showProgressMsg("50%");
                            sendNoStandbyStart();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleConnectFailed();
                        Logger.e(throwable, "CameraPlayView--liteos--retryConnectCamera RetryWithDelay throwable:" + throwable.toString());
                    }
                });
    }

    private void handleConnectFailed() {
        showConnectFailUI();
        // Clearing isRcvSocketReply lets a later wake attempt handle its own socket reply.
        isRcvSocketReply = false;
    }

    //结束唤醒响应的超时计时
    public void stopWakeTimeout() {
        addSubscription(wakeTimeoutSubscription);
    }

    //结束摄像头状态响应的超时计时
    public void stopCameraStateTimeout() {
        addSubscription(stateTimeoutSubscription);
    }

    // ===============心跳========================
    public void heartBeatInit() {

        Logger.t("RecordPlayBackActivity").d("RecordPlayBackActivity--heartBeatInit start");
        showProgressMsg("70%");
        // Starts the heartbeat only while the helper is not running; running is set before the
        // start, so a second call in the meantime does nothing. On success with a card present,
        // the record list and time zone are fetched.
        if (heartBeatHelper == null) return;
        if (!heartBeatHelper.running) {
            heartBeatHelper.running = true;
            addSubscription(heartBeatSubscription);
            heartBeatSubscription = heartBeatHelper.startHeartBeat(playbackCamera).b(new Action1<Boolean>() {
                @Override
                public void call(Boolean isSuccess) {
                    Logger.t("RecordPlayBackActivity").d((Object) ("RecordPlayBackActivity--heartBeatInit isSuccess=" + isSuccess));
                    if (isSuccess) {
                        showProgressMsg("80%");
                        if (hasSdCard) {
                            getRecordFile();
                            getTimeZone();
                        }
                    }
                }
            });
        }
    }

    // 开启心跳
    public void startHeartBeat() {
        if (heartBeatHelper != null) {
            heartBeatHelper.startPlaybackHeartBeat();
        }
    }

    // 关闭心跳
    public void stopHeartBeat() {
        if (heartBeatHelper != null) {
            heartBeatHelper.stopHeartBeat();
        }
    }

    private void sendNoStandbyStart() {
        Logger.t("RecordPlayBackActivity").d("RecordPlayBackActivity--IOTYPE_USER_IPCAM_PALYBACK_NO_STANDBY_START start send");
        // IO control 33918, logged as the playback no-standby start; its reply arrives as the
        // no-standby event, which checks the card and starts the heartbeat.
        if (playbackCamera != null) playbackCamera.sendIOCtrl(33918, null);
    }

    private void sendNoStandbyStop() {
        if (playbackCamera != null)
            playbackCamera.sendIOCtrl(33919, null);
    }

    private void releaseLiteOs() {
        // Hands every liteOs connection subscription and both response timeouts to
        // addSubscription; called from onDestroy.
        addSubscription(liteOsConnectSubscription);//小循环
        addSubscription(heartBeatSubscription);//心跳
        addSubscription(wakeSubscription);//唤醒
        addSubscription(avClientStartSubscription);
        stopCameraStateTimeout(); //摄像头状态相关
        stopWakeTimeout(); //唤醒相关
    }

    private void showProgressMsg(String proportion) {
        // Percentages appear only for isGid1001To2000OrGid3001To3500 cameras; other cameras ignore
        // the call.
        if (CameraUtils.isGid1001To2000OrGid3001To3500(playbackCamera)) {
            if (tipLayout != null) {
                tipLayout.setInfoMsg(proportion);
            }
        }
    }

    private void getCommProtocol() {
        showProgress();
        // IO control 33793. Its reply arrives as the protocol-version event, and a send failure
        // shows get_comm_proto_fail.
        if (playbackCamera != null) playbackCamera.sendIOCtrl(33793, null);
    }

    private void getAllInfo() {
        Logger.t("RecordPlayBackActivity").d("RecordPlayBackActivity--getAllInfo start");
        if (playbackCamera != null) {
            // IO control 32528. A successful send calls subscribe(2, this) in sendIoCtrlSuccess,
            // and the reply arrives as the all-info event.
            playbackCamera.sendIOCtrl(32528, null);
        }
    }

    //获取时区
    private void getTimeZone() {
        if (playbackCamera != null) {
            Logger.t("RecordPlayBackActivity").d("RecordPlayBackActivity--getTimeZone start");
            // IO control 928; its reply arrives as the time-zone event.
            playbackCamera.sendIOCtrl(928, null);
        }
    }

    //获取录像文件
    private void getRecordFile() {
        Logger.t("RecordPlayBackActivity").d("RecordPlayBackActivity--getRecordFile start");
        // Searches today when dateTv shows today or is empty, otherwise the day in dateTv.
        if (isToday() || TextUtils.isEmpty(dateTv.getText().toString())) {
            searchTodayRecord();
        } else {
            searchRecordFile(TimeUtils.parseDate(dateTv.getText().toString(), dateFormat));
        }
    }

    private void searchTodayRecord() {
        showProgressMsg("90%");
        Date date = new Date();
        // Today's date goes into dateTv first, since later handlers parse it as the reference day.
        dateTv.setText(TimeUtils.formatDate(date, dateFormat));
        searchRecordFile(date);
    }

    private void searchRecordFile(Date date) {
        int year = Integer.valueOf(TimeUtils.formatDate(date, "yyyy"));
        int month = Integer.valueOf(TimeUtils.formatDate(date, "MM"));
        int day = Integer.valueOf(TimeUtils.formatDate(date, "dd"));
        // Asks for every record of the day, 00:00:00 to 23:59:59, with command 7. A negative reply
        // shows the failure with its code. Otherwise subscribe(0, this) is called; 0 is the index
        // for which onIndexSelected posts -999 to the record-count event.
        searchSubscription = recordPlayIoControl(new SMsgAVIoctrlCurTime((short) year, (short) month, (short) day, (short) 0, (short) 0, (short) 0),
                new SMsgAVIoctrlCurTime((short) year, (short) month, (short) day, (short) 23, (short) 59, (short) 59),
                (short) 7)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer ret) {
                        if (isFinishing()) return;
                        if (ret < 0) {
                            dismissProgress();
                            BaseActivity.showToast(getString(R.string.get_video_failed) + ret);
                        } else {
                            Logger.t("RecordPlayBackActivity").d((Object) ("RecordPlayBackActivity  searchRecordFile ret---" + ret));
                            subscribe(0, RecordPlayBackActivity.this);
                        }
                    }
                });
    }

    /**
     * 录像删除
     *
     * @param Datas
     */
    private void showDeleteDialog(final List<SMsgAVIoctrlPlayback> Datas) {
        // Lists each segment as start -- end, showing the real previous- or next-day time for
        // clipped cross-day ends, and deletes the checked rows.
        List<String> RecordTimes = new ArrayList<>();
        for (SMsgAVIoctrlPlayback playback : Datas) {
            String startTime = playback.getStartTime().toHourMinSec();
            String endTime = playback.getEndTime().toHourMinSec();
            if (startTime.equals("00:00:00") && crossDayStartTime != null) {
                startTime = crossDayStartTime.toDate();
            }
            if (endTime.equals("23:59:59") && crossDayEndTime != null) {
                endTime = crossDayEndTime.toDate();
            }
            RecordTimes.add(startTime.concat(" -- ").concat(endTime));
        }

        MaterialDialog deleteDialog = new MaterialDialog.Builder(this)
                .title(R.string.is_delete_camera_recode)
                .items(RecordTimes)
                .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        Logger.i("RecordPlayBackActivity--onSelection: " +
                                Arrays.toString(which) + "     text" + Arrays.toString(text));
                        // 选中全部时一次删除整段
                        if (!CameraUtils.isGid2501To3000(playbackCamera) && which.length == Datas.size()) {
                            int size = Datas.size();
                            deleteCount = 1;
                            deleteResultCount = 0;
                            SMsgAVIoctrlPlayback temp = new SMsgAVIoctrlPlayback(Datas.get(0).getStartTime(),
                                    Datas.get(size - 1).getEndTime(),
                                    (short) 8,
                                    (short) 0,
                                    0);
                            showProgress();
                            deleteRecord(temp);
                        } else {
                            // With no rows checked, nothing is sent. Otherwise one delete goes out
                            // per row, and deleteCount equals the number sent, so the result
                            // handler waits for all of them.
                            if (which.length == 0) return false;
                            deleteCount = 0;
                            deleteResultCount = 0;
                            showProgress();
                            for (Integer value : which) {
                                deleteCount++;
                                Logger.i("RecordPlayBackActivity--delete: " + Datas.get(value).getStartTime().toDate());
                                deleteRecord(Datas.get(value));
                            }
                        }
                        return false;
                    }
                })
                .contentGravity(GravityEnum.CENTER)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Either button resumes playback through cancelEdit(false).
                        cancelEdit(false);
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        cancelEdit(false);
                    }
                })
                .build();
        if (!isFinishing()) deleteDialog.show();
    }

    //删除
    public void deleteRecord(SMsgAVIoctrlPlayback playback) {
        final SMsgAVIoctrlCurTime endTime = playback.getEndTime();
        // Sends command 8 over the segment's range. A negative reply counts as a finished result.
        // A non-negative one sets lastPlaySeconds one second past the deleted end, relative to
        // currentPlayback's day (for example, an end at 10:05:00 gives 36301), and then waits for
        // the delete result through subscribe(1, this).
        deleteSubscription = recordPlayIoControl(playback.getStartTime(), endTime, (short) 8)
                .subscribe(new SimpleSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer ret) {
                        if (isFinishing()) return;
                        Logger.t("RecordPlayBackActivity").d((Object) ("RecordPlayBackActivity--deleteRecord  deleteRecord ---" + ret));
                        if (ret < 0) {
                            dismissProgress();
                            deleteResultCount++;
                        } else {
                            Date playbackStartTimeDate = TimeUtils.parseDate(currentPlayback.getStartTime().toDate(), dateFormat);
                            long currentTime = RulerTimeUtil.getDayStartMillis(playbackStartTimeDate.getTime());
                            lastPlaySeconds = (int) ((endTime.getTime().getTime() - currentTime) / 1000) + 1;
                            isDeleteRecord = true;
                            subscribe(1, RecordPlayBackActivity.this);
                        }
                    }
                });
    }

    /**
     * 日历转年月日，查看和当前日期是否相同
     *
     * @return
     */

    private boolean isToday() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        // Calendar months start at 0, hence month + 1 before comparing with dateTv's yyyy-MM-dd
        // text.
        String currentDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
        return currentDate.equals(dateTv.getText().toString());
    }

    private void resumePlay() {
        // Restarts currentPlayback from the ruler's current second on the segment's day. The
        // previous command is stopped first, and the sound icon is left as it is.
        if (currentPlayback == null) return;
        addSubscription(finishPlaySubscription);
        addSubscription(nextPlaySubscription);
        RxView.visibility(llReload).call(false);
        videoPlayClient.setPlaying2(false);
        rendering = false;
        reloading = false;
        // Command 6 stops the running playback; the new start is sent only after a non-negative
        // reply.
        recordPlayIoControl(null, null, (short) 6)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer ret) {
                        if (isFinishing()) return;
                        if (ret < 0) {
                            Logger.t("RecordPlayBackActivity").e("RecordPlayBackActivity  record_command_stop failed---" + ret);
                        } else {
                            playing = false;
                            Logger.t("RecordPlayBackActivity").e("RecordPlayBackActivity  record_command_stop success---" + ret);
                            // 开启播放
                            SMsgAVIoctrlCurTime currentSlectedTime = currentPlayback.getStartTime();
                            int currentDateSeconds = TimeSlotUtil.toSecondOfDay(
                                    TimeUtils.formatDate(new Date(mRulerView.getCurrentTimeMillis()), "HH:mm:ss"));
                            // Splits the second of day into h:m:s; for example, 50707 gives
                            // 14:05:07.
                            long hour = currentDateSeconds / 60 / 60;
                            long min = currentDateSeconds - hour * 60 * 60;
                            if (min > 0) {
                                min /= 60;
                            } else {
                                min = 0;
                            }
                            long sec = currentDateSeconds >= 60 ? currentDateSeconds % 60 : currentDateSeconds;
                            SMsgAVIoctrlCurTime startTimes = new SMsgAVIoctrlCurTime(currentSlectedTime.getYear(),
                                    currentSlectedTime.getMonth(),
                                    currentSlectedTime.getDay(),
                                    (short) hour, (short) min, (short) sec);
                            startPlay(startTimes, false);
                        }

                    }
                });
    }

    // 尝试连接摄像头
    private void startConnect() {
        if (AppContext.getInstance().getCurrentCamera() != null) {
            // Connects the current camera. States 44 and 22 are left alone; otherwise
            // currentPlayback resumes or, with nothing selected yet, the tip is hidden. Failure
            // shows the failure UI.
            videoPlayClient.startConnectCamera(AppContext.getInstance().getCurrentCamera())
                    .a(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean con) {
                            Logger.t("RecordPlayBackActivity").d((Object) ("RecordPlayBackActivity  startConnect   " + con + " reload " + reloading + "  ; " + String.valueOf(currentPlayback)));
                            if (con) {
                                Camera camera = AppContext.getInstance().getCurrentCamera();
                                if (camera.getConnectState() == 44 ||
                                        camera.getConnectState() == 22) {
                                    return;
                                }
                                if (currentPlayback != null) resumePlay();
                                else tipLayout.hideTip();
                            } else {
                                showConnectFailUI();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.t("RecordPlayBackActivity").e("RecordPlayBackActivity  startConnect" + throwable.toString());
                            showConnectFailUI();
                        }
                    });

        }
    }

    // 停止当前录像后从指定时间开始播放
    private void playRecord(final SMsgAVIoctrlCurTime playbackTime, boolean isStopPlayVideo) {
        // Stops whatever is playing, waits for the stop reply, clears buffers, and then starts
        // from playbackTime with the sound icon reset. With an empty playbackList nothing happens.
        if (ListUtils.isEmpty(playbackList)) return;
        if (isStopPlayVideo) tipLayout.setLoadingTip(14);
        // The finish and next-segment timers go to addSubscription first, and drawing and audio
        // flags are cleared before the stop command is sent.
        addSubscription(finishPlaySubscription);
        addSubscription(nextPlaySubscription);
        rendering = false;
        audioPlaying = false;
        if (videoPlayClient != null) {
            videoPlayClient.setPlaying2(false);
        }
        stopSubscription = recordPlayIoControl(null, null, (short) 6)
                .subscribe(new SimpleSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        if (isFinishing()) return;
                        cleanAvBuffer();
                        if (integer < 0) {
                            Logger.t("RecordPlayBackActivity").e("RecordPlayBackActivity  record_command_stop failed---" + integer);
                        } else {
                            playing = false;
                            Logger.t("RecordPlayBackActivity").e("RecordPlayBackActivity  record_command_stop success---" + integer);
                            reloading = false;
                            startPlay(playbackTime, true);
                        }
                    }
                });

    }

    // 从指定时间开始播放当前录像
    private void startPlay(SMsgAVIoctrlCurTime startTime, boolean isResetSound) {
        if (!isFinishing() && mIvSoundSwitch != null) {
            if (isResetSound) {
                mIvSoundSwitch.setImageResource(R.drawable.common_audio_off_selector);
            }
            // Command 1 from startTime to currentPlayback's end. A non-negative reply starts video
            // reception and marks playback as started, which also enables sensor rotation.
            startPlaySubscription = recordPlayIoControl(startTime, currentPlayback.getEndTime(), (short) 1)
                    .subscribe(new SimpleSubscriber<Integer>() {
                        @Override
                        public void onNext(Integer ret) {
                            if (isFinishing()) return;
                            Logger.t("RecordPlayBackActivity").d((Object) ("RecordPlayBackActivity startPlay ret " + ret));
                            if (ret >= 0) {
                                initReceiveVideoData();
                                hasStartedPlay = true;
                                playing = true;
                            }
                        }
                    });
        }
    }

    private void registerRxBus() {
        // Time-zone reply: stores the camera zone and turns the phone's ±HH:MM offset into decimal
        // hours; for example, +05:45 gives 5.75 and -03:30 gives -3.5.
        rxManager.onWithLifecycle("EVENT_DOUBLE_$_CAMERA_GET_TIMEZONE", new Action1<Double>() {
            @Override
            public void call(Double timeZone) {
                if (isFinishing()) return;
                Logger.e("RecordPlayBackActivity----- EVENT_DOUBLE_$_CAMERA_GET_TIMEZONE: " + timeZone);
                cameraTimeZone = timeZone;
                String phoneZone = TimeUtils.getTimeZoneOffset();
                // The minute part is divided by 60, rounded to two decimals and scaled by 100; 45
                // minutes gives 0.75, then 75, then the string 5.75.
                if (phoneZone.contains(":")) {
                    String[] parts = phoneZone.split(":");
                    int hour = Integer.parseInt(parts[0].replace("+", ""));
                    int minute = Integer.parseInt(parts[1]);
                    try {
                        UsDecimalFormat decimalFormat = new UsDecimalFormat("#.00");
                        phoneTimeZone = Double.valueOf(hour + "."
                                + (int) (Double.valueOf(decimalFormat.format(minute / 60.0)).doubleValue() * 100.0));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, this);
        rxManager.onWithLifecycle("EVENT_CCPV_$_CAMERA_GET_COMMPROTOCOL_VERSION", new Action1<CameraCommProtocolVersion>() {
            @Override
            public void call(CameraCommProtocolVersion version) {
                if (isFinishing()) return;
                // The version is cached on the Camera, so initData skips this request next time.
                protocolVersion = version.getCommProtocol();
                if (playbackCamera != null) {
                    playbackCamera.setProtocolVersion(protocolVersion);
                }
                getTimeZone();
                Logger.t("RecordPlayBackActivity")
                        .d((Object) ("RecordPlayBackActivity--curCameraProtocolVersion=" + protocolVersion));
                CameraDetail detail = AppContext.getInstance().getCameraDetail();
                // Device info is requested only while no card is known and the cached detail is
                // missing or belongs to another camera.
                if (!hasSdCard && (detail == null || !detail.getUid().equals(playbackCamera.getUid()))) {
                    getAllInfo();
                }
            }
        }, this);
        rxManager.on("EVENT_INTEGER_$_CAMERA_ALL_INFO", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) return;
                // dismissAndCheckTimeout can end handling here; the -999 value posted by
                // onIndexSelected case 2 arrives through this handler.
                if (dismissAndCheckTimeout(integer.intValue())) return;
                CameraDetail detail = AppContext.getInstance().getCameraDetail();
                if (detail != null && detail.getUid().equals(playbackCamera.getUid())) {
                    Logger.t("RecordPlayBackActivity").d("RecordPlayBackActivity--getAllInfo success");
                    // The card capacity decides the next step: 0 means no card, -1 shows SD_err,
                    // and any other value searches the records.
                    sdCapacityTotal = detail.getSdcapacitytotal();
                    if (sdCapacityTotal == 0) {
                        dismissProgress();
                        hasSdCard = false;
                        SnackbarHelper.makeLong(mGLSurfaceView, getString(R.string.SD_empty)).setWarningBackground().show2();
                    } else {
                        hasSdCard = true;
                        if (sdCapacityTotal == -1) {
                            dismissProgress();
                            SnackbarHelper.makeLong(mGLSurfaceView, getString(R.string.SD_err)).setWarningBackground().show2();
                        } else if (sdCapacityTotal == -1) {
                            dismissProgress();
                            SnackbarHelper.makeLong(mGLSurfaceView, getString(R.string.sd_need_format)).setWarningBackground().show2();
                        } else {
                            getRecordFile();
                        }
                    }
                } else {
                    dismissProgress();
                }
            }
        });
        rxManager.on("EVENT_INTEGER_$_CAMERA_PLAYBACK_GET_DELETE_RESULT", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) return;
                if (integer.intValue() == 1) {
                    totalRecordNum = 1;
                }
                Logger.t("RecordPlayBackActivity")
                        .d((Object) ("RecordPlayBackActivity--registerRxBus EVENT_INTEGER_$_CAMERA_PLAYBACK_GET_DELETE_RESULT num="
                                + integer + "  isDeleteRecord = " + isDeleteRecord));
                // Results are counted only after a delete command got a non-negative reply. Once
                // as many results as commands have arrived, value 1 reports success and reloads
                // the list, and value 0 reports failure.
                if (isDeleteRecord) {
                    deleteResultCount++;
                }
                if (isDeleteRecord && !dismissAndCheckTimeout(integer.intValue())) {
                    // 全部删除结果返回后才提示
                    if (deleteResultCount == deleteCount) {
                        isDeleteRecord = false;
                        deleteResultCount = 0;
                        if (integer.intValue() == 1) {
                            showIconToast(R.string.del_success, R.drawable.common_ic_toast_success);
                            showProgress();
                            getRecordFile();
                        } else if (integer.intValue() == 0) {
                            showIconToast(R.string.delete_failed, R.drawable.common_ic_toast_failed);
                        }
                    }
                }
            }
        });
        rxManager.on("EVENT_INTEGER_$_CAMERA_PLAYBACK_GET_RECORD_NUM", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) return;
                Logger.t("RecordPlayBackActivity")
                        .d((Object) ("RecordPlayBackActivity--registerRxBus EVENT_INTEGER_$_CAMERA_PLAYBACK_GET_RECORD_NUM num="
                                + integer));
                // The count is stored even when it is the -999 posted by onIndexSelected case 0,
                // before the timeout check.
                totalRecordNum = integer;
                if (dismissAndCheckTimeout(integer.intValue())) return;
                if (integer.intValue() == 0) {
                    dismissProgress();
                    tipLayout.hideTip();
                    showIconToast(R.string.current_video_list_empty, R.drawable.common_ic_toast_failed);
                    RxView.visibility(player).call(false);
                }
                // The ruler slots are cleared for every count that passes the timeout check; the
                // list event that follows fills them again.
                timeSlots.clear();
                mRulerView.setVideoTimeSlot(timeSlots);
            }
        });
        rxManager.on("EVENT_LIST_SMSGPB_$_CAMERA_PLAYBACK_RECORD_NUM", new Action1<List<SMsgAVIoctrlPlayback>>() {
            @Override
            public void call(List<SMsgAVIoctrlPlayback> list) {
                if (isFinishing()) return;
                tipLayout.hideTip();
                int size = list.size();
                Logger.t("RecordPlayBackActivity")
                        .d((Object) ("RecordPlayBackActivity--registerRxBus EVENT_LIST_SMSGPB_$_CAMERA_PLAYBACK_RECORD_NUM "
                                + size + ", totalRecordNum:" + totalRecordNum + ", playbackList:"
                                + playbackList.size()));
                String currentDate = dateTv.getText().toString();
                // Clears the cross-day markers so that they describe only this list.
                crossDayStartTime = null;
                crossDayEndTime = null;
                List<SMsgAVIoctrlPlayback> filterList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    SMsgAVIoctrlPlayback playback = list.get(i);
                    SMsgAVIoctrlCurTime startTime = playback.getStartTime();
                    SMsgAVIoctrlCurTime endTime = playback.getEndTime();
                    String startDate = String.format(Locale.US, "%04d-%02d-%02d", startTime.getYear(),
                            startTime.getMonth(), startTime.getDay());
                    String endDate = String.format(Locale.US, "%04d-%02d-%02d", endTime.getYear(),
                            endTime.getMonth(), endTime.getDay());
                    // Segments whose start or end date string contains the filtered year are
                    // dropped.
                    if (!startDate.contains("1970") && !endDate.contains("1970")) {
                        // 跨天的录像截取到当天
                        if (startDate.equals(currentDate) && !endDate.equals(currentDate)) {
                            // A segment that starts on the selected day at 23:50:00 and ends at
                            // 00:20:00 the next day becomes 23:50:00 to 23:59:59, and its real end
                            // is kept in crossDayEndTime. The reverse case gets 00:00:00 as its
                            // start, and its real start goes to crossDayStartTime.
                            crossDayEndTime = playback.getEndTime();
                            playback.setEndTime(new SMsgAVIoctrlCurTime(startTime.getYear(), startTime.getMonth(),
                                    startTime.getDay(), (short) 23, (short) 59, (short) 59));
                        } else if (!startDate.equals(currentDate) && endDate.equals(currentDate)) {
                            crossDayStartTime = playback.getStartTime();
                            playback.setStartTime(new SMsgAVIoctrlCurTime(endTime.getYear(), endTime.getMonth(),
                                    endTime.getDay(), (short) 0, (short) 0, (short) 0));
                        } else if (!startDate.equals(currentDate) && !endDate.equals(currentDate)) {
                            // Segments that neither start nor end on the selected day are skipped.
                            continue;
                        }
                        filterList.add(playback);
                    }
                }
                Logger.i("RecordPlayBackActivity--filterList: " + filterList.size());
                // filterList dedupes and sorts, then redraws the ruler and starts playback.
                filterList(filterList, currentDate);
            }
        });
        rxManager.on("EVENT_INTEGER_$_CAMERA_AV_ER_RE_CONNECT", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Posted by onConnectFail when no segment is selected.
                if (!isFinishing()) {
                    showConnectFailUI();
                }
            }
        });
        rxManager.on("EVENT_INTEGER_$_CAMERA_AV_ER_INCOMPLETE_FRAME", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing()) {
                    tipLayout.setLoadingTip(14);
                    RxView.visibility(dataLossTxt).call(true);
                    dataLossTxt.setText(String.format(Locale.US, getString(R.string.data_loss), integer));
                    // Same handling as onDecodeError, with the loading tip shown as well.
                    videoPlayClient.setRawMode(true);
                }
            }
        });
        rxManager.onWithLifecycle("EVENT_INTEGER_$_MOBILE_NET_CONNECT", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) return;
                // Restarts reception when the network switches to mobile data.
                initReceiveVideoData();
            }
        }, this);
        rxManager.on("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_STATE", new Action1<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus status) {
                if (isFinishing()) return;
                if (playbackCamera != null && status.getUid().equals(playbackCamera.getUid())) {
                    int value = status.getValue();
                    Logger.d((Object) ("registerRxBus EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_STATE isRcvRequestCameraStateSocketResp = "
                            + isRcvCameraStateResp));
                    // Handled once per attempt. The 10 s timer stops, and the camera is woken now
                    // when the value is 5 or more, otherwise after 5 − value seconds; for example,
                    // value 2 waits 3 s.
                    if (!isRcvCameraStateResp) {
                        isRcvCameraStateResp = true;
                        stopCameraStateTimeout();
                        if (value >= 5) {
                            wakeCamera(0L);
                        } else {
                            long delay = 5 - value;
                            Logger.d((Object) ("registerRxBus EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_STATE delay = " + delay));
                            wakeCamera(delay);
                        }
                    }
                }
            }
        });
        rxManager.on("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_ON", new Action1<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus status) {
                if (isFinishing()) return;
                if (playbackCamera != null && status.getUid().equals(playbackCamera.getUid())) {
                    Logger.d((Object) ("registerRxBus EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_ON isRcvRequestCameraStateSocketResp = "
                            + isRcvCameraStateResp));
                    if (!isRcvCameraStateResp) {
                        isRcvCameraStateResp = true;
                        stopCameraStateTimeout();
                        // Already connected: send the no-standby start directly; otherwise connect
                        // through liteOsConnectCamera first.
                        if (playbackCamera != null && playbackCamera.isConnected()) {
                            showProgressMsg("50%");
                            sendNoStandbyStart();
                        } else {
                            liteOsConnectCamera();
                        }
                    }
                }
            }
        });
        rxManager.on("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_OFF", new Action1<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus status) {
                if (isFinishing()) return;
                if (playbackCamera != null && status.getUid().equals(playbackCamera.getUid())) {
                    Logger.d((Object) ("registerRxBus EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_OFF isRcvRequestCameraStateSocketResp = "
                            + isRcvCameraStateResp));
                    if (!isRcvCameraStateResp) {
                        isRcvCameraStateResp = true;
                        stopCameraStateTimeout();
                        // A power-off reply ends the attempt with the failure UI.
                        showConnectFailUI();
                    }
                }
            }
        });
        rxManager.onWithLifecycle("EVENT_LISTEOSSTATUS_$_CAMERA_WAKE_CAMERA", new Action1<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus status) {
                if (isFinishing()) return;
                if (playbackCamera != null && status.getUid().equals(playbackCamera.getUid()) && !isRcvWakeResp) {
                    isRcvWakeResp = true;
                    // Value 1 only advances the progress text; any other value ends the wake
                    // timeout.
                    if (status.getValue() == 1) {
                        showProgressMsg("20%");
                    } else {
                        stopWakeTimeout();
                    }
                }
            }
        }, this);
        rxManager.onWithLifecycle("EVENT_LISTEOSSTATUS_$_CAMERA_TUTK_SOCKET_REPLY", new Action1<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus status) {
                if (isFinishing()) return;
                if (playbackCamera != null && status.getUid().equals(playbackCamera.getUid()) && !isRcvSocketReply) {
                    stopWakeTimeout();
                    isRcvSocketReply = true;
                    // Value 1 continues with the liteOs connection; anything else shows the
                    // failure.
                    if (status.getValue() == 1) {
                        showProgressMsg("30%");
                        liteOsConnectCamera();
                    } else {
                        showConnectFailUI();
                    }
                }
            }
        }, this);
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_PREVIEW_HEARTBEAT_RESP", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) return;
                // 0 starts the playback heartbeat and resets the counter. Other values restart
                // heartBeatInit while there are fewer than 3 consecutive failures, so the first
                // two failures retry and the third stops.
                if (integer.intValue() == 0) {
                    startHeartBeat();
                    heartBeatRetryTimes = 0;
                } else {
                    heartBeatRetryTimes++;
                    Logger.t("RecordPlayBackActivity")
                            .d("RecordPlayBackActivity--heartBeatInit retry times: " + heartBeatRetryTimes);
                    if (heartBeatRetryTimes < 3) {
                        stopHeartBeat();
                        heartBeatInit();
                    }
                }
            }
        }, this);
        rxManager.onWithLifecycle("EVENT_SMSGINFO_$_CAMERA_PALYBACK_NO_STANDBY", new Action1<SMsgAVIoctrlPlaybackAddInfo>() {
            @Override
            public void call(SMsgAVIoctrlPlaybackAddInfo info) {
                if (isFinishing()) return;
                // Value 1 carries the card capacity. A card whose capacity is neither 0 nor -1
                // continues with heartBeatInit, which then lists the records.
                if (info.getValue() == 1) {
                    Logger.t("RecordPlayBackActivity")
                            .d((Object) "RecordPlayBackActivity--IOTYPE_USER_IPCAM_PALYBACK_NO_STANDBY_START 发送成功");
                    int sdcapacitytotal = info.getSdcapacitytotal();
                    if (sdcapacitytotal == 0) {
                        hasSdCard = false;
                        tipLayout.hideTip();
                        SnackbarHelper.makeLong(mGLSurfaceView, getString(R.string.SD_empty)).setWarningBackground().show2();
                    } else {
                        hasSdCard = true;
                        if (sdcapacitytotal == -1) {
                            tipLayout.hideTip();
                            SnackbarHelper.makeLong(mGLSurfaceView, getString(R.string.SD_err)).setWarningBackground().show2();
                        } else if (sdcapacitytotal == -1) {
                            tipLayout.hideTip();
                            SnackbarHelper.makeLong(mGLSurfaceView, getString(R.string.sd_need_format)).setWarningBackground().show2();
                        } else {
                            showProgressMsg("60%");
                            heartBeatInit();
                        }
                    }
                } else {
                    tipLayout.hideTip();
                    BaseActivity.showErrorToast(R.string.get_info_fail);
                }
            }
        }, this);
    }

    // 去掉重复的录像并按开始时间排序
    private void filterList(List<SMsgAVIoctrlPlayback> list, final String date) {
        // Clears playbackList, then on a new thread adds each segment whose start-time string is
        // not already present, so the first of several segments with the same start wins. On
        // completion it sorts by start time and redraws the ruler on the UI thread; until then
        // playbackList is partly filled.
        playbackList.clear();
        Logger.d((Object) ("RecordPlayBackActivity--filterList temp  " + list.size()));
        Observable.from(list).subscribeOn(Schedulers.newThread()).filter(new Func1<SMsgAVIoctrlPlayback, Boolean>() {
            @Override
            public Boolean call(SMsgAVIoctrlPlayback playback) {
                boolean exists = false;
                for (Iterator<SMsgAVIoctrlPlayback> iterator = playbackList.iterator(); iterator.hasNext(); ) {
                    SMsgAVIoctrlPlayback item = iterator.next();
                    if (item.getStartTime().toDate().equals(playback.getStartTime().toDate())) {
                        exists = true;
                    }
                }
                return !exists;
            }
        }).subscribe(new Subscriber<SMsgAVIoctrlPlayback>() {
            @Override
            public void onNext(SMsgAVIoctrlPlayback playback) {
                playbackList.add(playback);
            }

            @Override
            public void onCompleted() {
                // Sorting by start time keeps playbackList indices aligned with the slot order
                // built in notifyTimeSlot.
                Collections.sort(playbackList, new Comparator<SMsgAVIoctrlPlayback>() {
                    @Override
                    public int compare(SMsgAVIoctrlPlayback first, SMsgAVIoctrlPlayback second) {
                        return first.getStartTime().getTime().compareTo(second.getStartTime().getTime());
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (this) {
                            notifyTimeSlot(date);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e, "RecordPlayBackActivity--filterList : ");
            }
        });
    }

    // 根据录像列表刷新时间尺
    private void notifyTimeSlot(String currentDate) {
        // Rebuilds timeSlots from playbackList, picks the slot for lastPlaySeconds, and plays from
        // its start. With no segments, the ruler goes to the day start and the hint shows no data.
        if (isFinishing()) return;
        timeSlots.clear();
        Date date = TimeUtils.parseDate(currentDate, dateFormat);
        if (date == null) return;
        if (ListUtils.isEmpty(playbackList)) {
            Logger.i("RecordPlayBackActivity--notifyTimeSlot: null  ");
            mRulerView.setVideoTimeSlot(timeSlots);
            mRulerView.setCurrentTimeMillis(date.getTime());
            mTvHint.setText(getString(R.string.no_data_2));
        } else {
            for (SMsgAVIoctrlPlayback playback : playbackList) {
                Date startDate = TimeUtils.parseDate(playback.getStartTime().toDate());
                int startSecond = TimeSlotUtil.toSecondOfDay(TimeUtils.formatDate(startDate, "HH:mm:ss"));
                Date endDate = TimeUtils.parseDate(playback.getEndTime().toDate());
                int endSecond = TimeSlotUtil.toSecondOfDay(TimeUtils.formatDate(endDate, "HH:mm:ss"));
                // Each slot is built from the start day's midnight, that midnight plus the start
                // second in ms, and the end day's midnight plus the end second; for example,
                // 10:00:00 to 10:05:30 gives offsets of 36,000,000 and 36,330,000 ms.
                TimeSlot slot = new TimeSlot(RulerTimeUtil.getDayStartMillis(startDate.getTime()),
                        RulerTimeUtil.getDayStartMillis(startDate.getTime()) + startSecond * 1000,
                        RulerTimeUtil.getDayStartMillis(endDate.getTime()) + endSecond * 1000);
                timeSlots.add(slot);
            }
            mRulerView.setVideoTimeSlot(timeSlots);
            int nearestPosition = TimeSlotUtil.findSlotIndex(timeSlots, lastPlaySeconds);
            Logger.i("RecordPlayBackActivity--nearestPosition:  " + nearestPosition + "    " + lastPlaySeconds);
            // An index below 0 or equal to the size means no slot: the ruler stays where it is and
            // nothing is played.
            if (nearestPosition < 0 || nearestPosition == timeSlots.size()) return;
            long startTimeMillis = RulerTimeUtil.getDayStartMillis(date.getTime()) + timeSlots.get(nearestPosition).getStartTimeMillis();
            Logger.i("RecordPlayBackActivity--- notifyTimeSlot"
                    + TimeUtils.formatDate(new Date(startTimeMillis), "yyyy-MM-dd"));
            // In edit mode the ruler keeps the user's selection and is not moved.
            if (!isDownloadMode && !isDeleteMode) {
                mRulerView.setCurrentTimeMillis(startTimeMillis);
            }
            handlePendingPlayList(startTimeMillis, nearestPosition, 0);
        }
    }

    // 从指定位置开始整理待播放列表并播放
    private void handlePendingPlayList(final long selectedTime, final int position, final int progress) {
        // After 500 ms, copies playbackList from position onward into pendingPlayList; then, on
        // the UI thread, moves the ruler to the slot start plus progress and starts playback
        // there. A position outside the list leaves pendingPlayList empty, and nothing starts.
        dismissProgress();
        pendingPlayList.clear();
        addSubscription(pendingPlaySubscription);
        // The previous 500 ms timer goes to addSubscription before this one is made.
        pendingPlaySubscription = Observable.timer(500, TimeUnit.MILLISECONDS).map(new Func1<Long, List<SMsgAVIoctrlPlayback>>() {
            @Override
            public List<SMsgAVIoctrlPlayback> call(Long aLong) {
                return playbackList;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<SMsgAVIoctrlPlayback>>() {
            @Override
            public void onNext(List<SMsgAVIoctrlPlayback> list) {
                Logger.d((Object) ("RecordPlayBackActivity-----onNext finalPosition finalPosition = " + position));
                int size = list.size();
                if (position >= 0 && position < size) {
                    for (int i = position; i < size; i++) {
                        pendingPlayList.add(list.get(i));
                    }
                }
            }

            @Override
            public void onCompleted() {
                Logger.d((Object) ("RecordPlayBackActivity-----handlePendingPlayList mPendingPlayList size = "
                        + pendingPlayList.size() + "  ;  position " + position));
                if (!ListUtils.isEmpty(pendingPlayList) && !isFinishing()) {
                    Logger.i("RecordPlayBackActivity-------------- position time = "
                            + pendingPlayList.get(0).getStartTime() + "    " + progress
                            + "    " + playbackList.get(position).getStartTime());
                    boolean noSlots = ListUtils.isEmpty(timeSlots);
                    long slotStartMillis = !noSlots ? timeSlots.get(position).getStartTimeMillis() : 0L;
                    // Ruler target is the day start of selectedTime plus the slot start offset
                    // plus progress seconds; for example, a slot at 36,000,000 ms with progress 30
                    // gives day start + 36,030,000.
                    long rulerTime = RulerTimeUtil.getDayStartMillis(selectedTime) + slotStartMillis + progress * 1000;
                    if (!isDownloadMode && !isDeleteMode && mRulerView != null) {
                        mRulerView.setCurrentTimeMillis(rulerTime);
                    }
                    SMsgAVIoctrlPlayback playback = pendingPlayList.get(0);
                    SMsgAVIoctrlCurTime startTime = playback.getStartTime();
                    // Start time plus progress, split into h:m:s; for example, 10:15:20 with
                    // progress 50 gives 36970 s, that is 10:16:10.
                    int seconds = startTime.getHour() * 3600 + startTime.getMinute() * 60 + startTime.getSecond() + progress;
                    long hour = seconds / 60 / 60;
                    long rest = seconds - hour * 60 * 60;
                    long min = rest > 0 ? rest / 60 : 0L;
                    long sec = seconds >= 60 ? seconds % 60 : seconds;
                    SMsgAVIoctrlCurTime time = new SMsgAVIoctrlCurTime(startTime.getYear(), startTime.getMonth(),
                            startTime.getDay(), (short) hour, (short) min, (short) sec);
                    // Other cameras get one command covering every remaining segment, ending at
                    // the last one's end. Per-segment cameras play one segment and chain the rest
                    // from onTimestamp, which needs fileDuration.
                    if (!CameraUtils.isGid2501To3000(playbackCamera) && !CameraUtils.isGid1001To2000OrGid3001To3500(playbackCamera)) {
                        // 一次播放到待播放列表的最后一段
                        SMsgAVIoctrlPlayback lastPlayback = pendingPlayList.get(pendingPlayList.size() - 1);
                        currentPlayback = new SMsgAVIoctrlPlayback(time, lastPlayback.getEndTime(),
                                lastPlayback.getCommand(), lastPlayback.getIndex(), lastPlayback.getType());
                    } else {
                        currentPlayback = new SMsgAVIoctrlPlayback(time, playback.getEndTime(),
                                playback.getCommand(), playback.getIndex(), playback.getType());
                        calculateDuration();
                    }
                    currentPlaybackIndex = position;
                    Logger.i("RecordPlayBackActivity--onCompleted: " + time.toDate() + "  ---  "
                            + currentPlayback.getEndTime().toDate());
                    // isFileChanged makes the next first-frame callback capture the reference
                    // timestamp for progress.
                    isFileChanged = true;
                    playRecord(time, true);
                }
            }

            @Override
            public void onError(Throwable e) {
                BaseActivity.showErrorToast(R.string.cloud_storage_play_error);
            }
        });
    }

    // 计算当前录像时长（秒）
    private void calculateDuration() {
        // Duration in seconds from start to end. When the day numbers differ, the end is taken to
        // be on the next day: 23:30:00 to 00:10:00 gives 86400 − 84600 + 600 = 2400, while
        // 10:00:00 to 10:05:30 gives 330.
        Logger.d((Object) ("RecordPlayBackActivity--duration: " + currentPlayback.getStartTime() + "  " + currentPlayback.getEndTime()));
        if (currentPlayback.getStartTime().getDay() == currentPlayback.getEndTime().getDay()) {
            fileDuration = currentPlayback.getEndTime().getHour() * 3600 + currentPlayback.getEndTime().getMinute() * 60
                    + currentPlayback.getEndTime().getSecond()
                    - (currentPlayback.getStartTime().getHour() * 3600 + currentPlayback.getStartTime().getMinute() * 60
                    + currentPlayback.getStartTime().getSecond());
        } else {
            fileDuration = 86400 - (currentPlayback.getStartTime().getHour() * 3600 + currentPlayback.getStartTime().getMinute() * 60
                    + currentPlayback.getStartTime().getSecond())
                    + (currentPlayback.getEndTime().getHour() * 3600 + currentPlayback.getEndTime().getMinute() * 60
                    + currentPlayback.getEndTime().getSecond());
        }
        Logger.i("RecordPlayBackActivity--duration: " + fileDuration);
    }

    // 录像回放控制命令
    private Observable<Integer> recordPlayIoControl(SMsgAVIoctrlCurTime startTime, SMsgAVIoctrlCurTime endTime, short command) {
        if (startTime != null)
            Logger.i("RecordPlayBackActivity--recordPlayIoControl: " + startTime.toDate());
        // Every playback command goes through here to TuTkClient.sendPlaybackControl, with the
        // last two arguments fixed at 0. Start and end may be null, as they are for command 6, and
        // callers treat a negative emitted value as failure.
        return TuTkClient.getInstance().sendPlaybackControl(startTime, endTime, command, (short) 0, 0);
    }

    @Override
    public void onIndexSelected(int what) {
        // Posts -999 to the event that matches the index passed to subscribe: 0 for the record
        // count, 1 for the delete result, 2 for device info. Those handlers hand the value to
        // dismissAndCheckTimeout.
        switch (what) {
            case 0:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_PLAYBACK_GET_RECORD_NUM", Integer.valueOf(-999));
                break;
            case 1:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_PLAYBACK_GET_DELETE_RESULT", Integer.valueOf(-999));
                break;
            case 2:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_ALL_INFO", Integer.valueOf(-999));
                break;
            default:
                break;
        }
    }

    /******
     *监听 *
     ******/

    private class OrientationListener extends OrientationEventListener {
        /**
         * Listens to the device sensor; enabled in initViews and disabled in onDestroy.
         */
        OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Maps sensor angles to portrait (0–45, over 315, 135–225), landscape (225–315) and
            // reverse landscape (45–135); the exact boundary angles match no branch. It acts only
            // with system auto-rotate on and after playback has started.
            boolean autoRotateOn = (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1); //获取重力感应开关状态
            if (!autoRotateOn) return;
            if (!hasStartedPlay) return;
            if ((orientation >= 0 && orientation < 45) || orientation > 315 || (orientation > 135 && orientation < 225)) {
                // 手机竖屏
                if (clickedFullscreen) { //点击了全屏
                    // After a button press, the sensor only confirms the state once the phone is
                    // upright: it locks portrait again and clears the click flag without
                    // requesting an orientation.
                    if (isLandscape && !landscapeLocked) {
                        return;
                    }
                    portraitLocked = true;
                    clickedFullscreen = false;
                    isLandscape = false;
                } else { //重力感应转屏
                    // Sensor-driven: switches to portrait only when the screen is currently in one
                    // of the landscape orientations.
                    if (!isLandscape && !isReverseLandscape) {
                        return;
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isLandscape = false;
                    isReverseLandscape = false;
                    clickedFullscreen = false;
                }
            } else if (orientation > 225 && orientation < 315) {
                //手机横屏
                if (clickedFullscreen) { //点击了全屏
                    // After a button press, a landscape reading locks landscape again and clears
                    // the click flag, unless the press went to portrait and that lock is still
                    // open.
                    if (!isLandscape && !portraitLocked) {
                        return;
                    }
                    landscapeLocked = true;
                    clickedFullscreen = false;
                    isLandscape = true;
                } else { //重力感应转屏
                    // Sensor-driven: switches to landscape unless the screen is already in normal
                    // landscape; from reverse landscape it flips over.
                    if (isLandscape && !isReverseLandscape) {
                        return;
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    isLandscape = true;
                    isReverseLandscape = false;
                    clickedFullscreen = false;
                }
                // Returns here so the reverse-landscape branch below is not evaluated for this
                // reading.
                return;

            } else if (orientation > 45 && orientation < 135) {
                //手机反向横屏
                if (clickedFullscreen) { //点击了全屏
                    // Same confirmation as for landscape: a reverse-landscape reading after a
                    // button press only locks landscape again.
                    if (!isLandscape && !portraitLocked) {
                        return;
                    }
                    landscapeLocked = true;
                    clickedFullscreen = false;
                    isLandscape = true;
                } else { //重力感应转屏
                    // Sensor-driven: requests reverse landscape unless it is already in effect.
                    if (isReverseLandscape) {
                        return;
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    isLandscape = true;
                    isReverseLandscape = true;
                    clickedFullscreen = false;
                }
            }
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if (isFinishing()) return;
        // Only a sent device-info request (32528) for this camera, on a non-liteOs camera, starts
        // waiting for the all-info result through subscribe(2, this).
        if (playbackCamera != null && playbackCamera.getUid().equals(uid)
                && ioCtrlSet.IOCtrlType == 32528 && !CameraUtils.isGid1001To2000OrGid3001To3500(playbackCamera)) {
            subscribe(2, this);
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (isFinishing()) return;
        if (playbackCamera != null && playbackCamera.getUid().equals(uid)) {
            // A failed no-standby start is only logged; failed protocol and device-info requests
            // dismiss the progress and show an error.
            switch (ioCtrlSet.IOCtrlType) {
                case 33918:
                    Logger.t("RecordPlayBackActivity").e("RecordPlayBackActivity--IOTYPE_USER_IPCAM_PALYBACK_NO_STANDBY_START send failed");
                    break;
                case 33793:
                    dismissProgress();
                    showErrorToast(R.string.get_comm_proto_fail);
                    break;
                case 32528:
                    dismissProgress();
                    showErrorToast(R.string.get_info_fail);
                    break;
            }
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        // Reacts only to failures for this screen's camera: it dismisses the progress and shows
        // the disconnected message.
        if (playbackCamera != null && playbackCamera.getUid().equals(uid)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }

    @Override
    public void onAudioStats(long startTime, long endTime) {
    }

    @Override
    public void onSessionError(int state) {
    }
}
