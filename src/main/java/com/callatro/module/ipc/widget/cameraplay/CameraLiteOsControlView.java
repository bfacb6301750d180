/*
 * Drives the vertical row of camera-live controls (audio, screenshot, record, talk and the video
 * quality menu) and keeps the paired horizontal control view's icons in step with it. The host
 * wires it up in order: setPlayView and the horizontal view link, then bindClickListeners, and
 * initVideoQualityMenu before showVideoQualityMenu. Clicks are filtered through Rx throttles and
 * checked against the current camera's connection and the play view's video and audio clients.
 * They then either act on the play view directly or report to the PlaybackListener callback. The
 * speakerOn flag and the recording timer popup are shared state that the horizontal view also
 * reads and writes.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.support.v7.view.menu.MenuBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserPreferences;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.RxManager;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.widget.BaseLayout;
import com.callatro.lib.common.widget.popMenu.PopMenu;
import com.callatro.lib.common.widget.popMenu.PopMenuItem;
import com.callatro.lib.common.widget.popMenu.listener.PopMenuItemClickListener;
import com.callatro.lib.common.widget.popupWindow.TimerPopWindow;
import com.callatro.module.ipc.R;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.jakewharton.rxbinding.view.RxView;
import com.tutk.IOTC.AVIOCTRLDEFs;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * 控制界面
 */
public class CameraLiteOsControlView extends BaseLayout {

    /**
     * The four buttons are filled in by the generated binding class, and each shows its state
     * through a top compound drawable.
     */
    @BindView(R.id.liteos_speaker)
    public TextView liteosSpeaker;
    @BindView(R.id.liteos_screenshot)
    public TextView liteosScreenshot;
    @BindView(R.id.liteos_audio_on_off)
    public TextView liteosAudioOnOff;
    @BindView(R.id.liteos_record)
    public TextView liteosRecord;


    /**
     * Null until initVideoQualityMenu runs; the quality listener and showVideoQualityMenu both
     * dereference it.
     */
    public PopMenu videoQualityMenu;
    /**
     * Recording timer, created in afterInflate; toggleRecord resets it to zero and anchors it to
     * the play view.
     */
    public TimerPopWindow popupWindow;
    /**
     * True while two-way talk is active. It is set by setTalkingIcons and cleared by setIdleIcons,
     * release and the horizontal view's talk button. Both views' talk buttons read it to choose
     * between start and stop.
     */
    public boolean speakerOn = false;
    /**
     * Quality index last chosen from the menu; stays -1 until a manual entry is picked, and is
     * what sendQualityRequest sends and what the callback is told.
     */
    public int selectedQuality = -1;
    /**
     * Compared with the clicked menu index to tell a repeat pick from a new one; this class only
     * reads it.
     */
    public int activeQuality = -1;


    CameraPlayView cameraPlayView;
    private Camera camera;

    /**
     * Used to end the record click streams at STOP and DESTROY and to skip UI work once finishing;
     * set together with cameraPlayView in setPlayView.
     */
    com.j.a.b.a.a_2 activity;
    PlaybackListener callback;
    private CameraLiteOsHorizontalControlView horizontalControlView;

    public CameraLiteOsControlView(@NonNull Context context) {
        super(context);
    }

    public CameraLiteOsControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraLiteOsControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CameraLiteOsControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {

    }


    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_liteos_camera_play_control_vertical_layout2;
    }

    @Override
    public void afterInflate(Context context) {
        // Created once the layout is inflated; the record methods check it for null before use.
        popupWindow = new TimerPopWindow(this.context);
    }

    public void setCameraHorizontalLiteOsControlView(CameraLiteOsHorizontalControlView horizontalControlView) {
        this.horizontalControlView = horizontalControlView;
    }

    @Override
    public void release() {
        // Clears the talk flag and runs the base release, then clearCallbacks nulls the play view,
        // activity and callback.
        speakerOn = false;
        super.release();
        clearCallbacks();
    }

    private void clearCallbacks() {
        setPlayView(null, null);
        setInterfaceCameraLiteOsControlVerticalCallback(null);
    }

    public void setInterfaceCameraLiteOsControlVerticalCallback(PlaybackListener callback) {
        this.callback = callback;
    }

    /**
     * Listens for the quality result event for as long as the given lifecycle allows, and does
     * nothing while activity is null or finishing.
     */
    public void registerVideoQualityEvent(RxManager mRxManager, com.j.a.a_2 lifecycle) {
        mRxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SET_VIDEO_QUALITY", new Action1<Integer>() {
            @Override
            public void call(Integer quality) {
                if (activity != null && !activity.isFinishing()) {
                    // This class writes either "auto" or "manual" under this key from the quality
                    // menu.
                    String local_quality_user = PreferenceUtils.getString2(AppContext.getAppContext(), UserPreferences.getQualityKey());
                    // A zero result shows the failure toast unless the stored mode is auto. Any
                    // other value reports selectedQuality to the callback, with true when the
                    // stored mode is not auto.
                    if (quality == 0) {
                        if (!local_quality_user.equals("auto")) {
                            BaseActivity.showToastWithIcon(context,
                                    R.string.set_failed,
                                    R.drawable.common_ic_toast_failed);
                        }
                    } else {
                        callback.onStateChanged(selectedQuality, !local_quality_user.equals("auto"));
                    }
                }
            }
        }, lifecycle);
    }

    /**
     * Checks the camera held by AppContext, not the camera field; when it returns true the error
     * snackbar has already been shown, so callers just return.
     */
    private boolean showIfDisconnected() {
        if (!AppContext.getInstance().getCurrentCamera().isConnected()) {
            SnackbarHelper.makeShort(cameraPlayView, context.getString(R.string.device_unconnect))
                    .setErrorBackground().show2();
            return true;
        }
        return false;
    }

    /**
     * 开启语音对讲
     */
    public void startSpeaking() {
        // Talk is not started here: the callback's onPrevious is asked to start it, and speakerOn
        // only turns true when setTalkingIcons is called.
        callback.onPrevious();
    }

    /**
     * 停止语音对讲
     */
    public void stopSpeaking() {
        // Callers reset the icons and speakerOn themselves after this.
        cameraPlayView.stopSpeaker();
    }

    /**
     * Both must be set before bindClickListeners, since the record stream binds to the lifecycle
     * source at subscribe time; passing nulls, as clearCallbacks does, detaches them.
     */
    public void setPlayView(CameraPlayView cameraPlayView, com.j.a.b.a.a_2 lifecycleProvider) {
        this.cameraPlayView = cameraPlayView;
        this.activity = lifecycleProvider;
    }

    /**
     * Call once after binding and setPlayView; each call adds another subscription per button.
     */
    public void bindClickListeners() {
        // throttleFirst passes the first click and drops the rest for one second, so clicks at 0
        // ms and 600 ms run toggleAudio once.
        RxView.clicks(liteosAudioOnOff)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (showIfDisconnected()) return;
                        toggleAudio();
                    }
                });

        RxView.clicks(liteosScreenshot)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (showIfDisconnected()) return;
                        takeScreenshot();
                    }
                });

        // The stream ends at the activity's STOP event, so clicks after that are not handled.
        RxView.clicks(liteosRecord).compose(activity.bindUntilEvent(ActivityEvent.STOP)).observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Void, Integer>() {
                    @Override
                    public Integer call(Void aVoid) {
                        // A disconnected click returns -1 before the button is disabled, so the
                        // button stays enabled.
                        if (showIfDisconnected()) return -1;
                        boolean tmpStateV = cameraPlayView.tuTkClient.isPlaying();
                        boolean tmpStateA = cameraPlayView.audioTuTkClient.isRunning();
                        Logger.i("CameraPlayActivity--record video=" + tmpStateV + ",audio=" + tmpStateA);
                        if (!tmpStateV) {
                            SnackbarHelper.makeShort(cameraPlayView, context.getString(R.string.initialized_video))
                                    .setErrorBackground().show2();
                        } else if (!tmpStateA) {
                            SnackbarHelper.makeShort(cameraPlayView, context.getString(R.string.open_audio))
                                    .setErrorBackground().show2();
                        } else {
                            toggleRecord();
                        }
                        // Disabled after each connected click whatever branch ran. The debounce
                        // below emits 3 s after the last click: a click at 0 s disables the button
                        // and it comes back at 3 s. The re-enable is moved to the main thread
                        // because debounce delivers on its own scheduler.
                        RxView.enabled(liteosRecord).call(false);
                        return 1;
                    }
                }).debounce(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {

                        // Checked because the delayed emission can arrive after the activity
                        // starts finishing or after the views are unbound.
                        if (activity != null && !activity.isFinishing() && liteosRecord != null) {
                            RxView.enabled(liteosRecord).call(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable, "CameraPlayVerticalControlView--RxView.clicks(record)");
                    }
                });

        RxView.clicks(liteosSpeaker)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (showIfDisconnected()) return;
                        DeviceUtil.vibrate();
                        // The shared speakerOn flag picks the action; stopping resets the icons
                        // right away, while starting waits for setTalkingIcons.
                        if (!speakerOn) {
                            startSpeaking();
                        } else {
                            stopSpeaking();
                            setIdleIcons();
                        }
                    }
                });

    }

    /**
     * 静音或解除静音
     */
    public void toggleAudio() {
        Logger.d((Object) "CameraPlayVerticalControlView--audioOnOff");
        boolean tmpStateV = cameraPlayView.tuTkClient.isPlaying();
        boolean tmpStateA = cameraPlayView.audioTuTkClient.isRunning();
        Logger.i("CameraPlayActivity--record video=" + tmpStateV + ",audio=" + tmpStateA);
        // Both the video stream and the audio client must be running; otherwise the
        // initialized_video message is shown, even when only audio is off.
        if (tmpStateV && tmpStateA) {
            cameraPlayView.restartAudioTrack();
        } else {
            SnackbarHelper.makeShort(cameraPlayView, context.getString(R.string.initialized_video))
                    .setErrorBackground().show2();
        }
    }

    /**
     * 截屏
     */
    public void takeScreenshot() {
        // Does nothing, with no message, when video is not playing; after saving, onStop2 tells
        // the callback.
        if (cameraPlayView.tuTkClient.isPlaying()) {
            cameraPlayView.saveScreenShot();
            callback.onStop2();
        }
    }

    /**
     * 设置开始图标
     */
    public void setTalkingIcons() {
        // Updates this view and the horizontal speaker icon, then calls the horizontal view's
        // setTalkingIcons, which sets the same flag and drawables; horizontalControlView must be
        // set first.
        speakerOn = true;
        liteosSpeaker.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(R.drawable.common_litos_talk_hungup_selector), null, null);

        horizontalControlView.speaker_port.setImageResource(R.drawable.common_litos_talk_hungup_h_selector);

        horizontalControlView.setTalkingIcons();
    }

    /**
     * 设置未播放声音的图标
     */
    public void setIdleIcons() {

        // Unlike setTalkingIcons, this sets the horizontal icon directly and does not call into
        // the horizontal view.
        speakerOn = false;
        liteosSpeaker.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(R.drawable.common_litos_talk_start_selector), null, null);

        horizontalControlView.speaker_port.setImageResource(R.drawable.common_litos_talk_start_h_selector);


    }


    /*************************************************************画质***********************************************/


    @SuppressLint("RestrictedApi")
    public void initVideoQualityMenu(BaseActivity activity) {
        // Must run before showVideoQualityMenu or any menu click; items are shown in one column in
        // the order given by the index array.
        videoQualityMenu = new PopMenu(activity, R.menu.video_quality_menu_pop, new MenuBuilder(activity));
        videoQualityMenu.setColumnCount(1);
        videoQualityMenu.setItemOrder(new int[]{
                0,
                2,
                3,
                1
        });
        videoQualityMenu.setOnItemClickListener(qualityMenuListener);
    }

    /**
     * Handles a quality pick, saves the mode under the user's quality key and always dismisses the
     * menu.
     */
    private PopMenuItemClickListener qualityMenuListener = new PopMenuItemClickListener() {
        @Override
        public boolean onItemClick(int adapterIndex, PopMenuItem item) {
            if (activeQuality != adapterIndex) {
                // The last item stores "auto". With four items, index 3 reports the current
                // selectedQuality with true. Index 1 stores "manual", sets selectedQuality to 1
                // and sends it to the camera.
                if (adapterIndex != videoQualityMenu.getItems().size() - 1) {
                    selectedQuality = adapterIndex;
                    sendQualityRequest();
                    PreferenceUtils.putString(AppContext.getAppContext(), UserPreferences.getQualityKey(), "manual");
                } else {
                    PreferenceUtils.putString(AppContext.getAppContext(), UserPreferences.getQualityKey(), "auto");
                    callback.onStateChanged(selectedQuality, true);
                }
            } else {
                // Picking the quality that is already active only matters in auto mode, where it
                // switches to manual and reports false.
                String tmp = PreferenceUtils.getString2(AppContext.getAppContext(), UserPreferences.getQualityKey());
                if (tmp.equals("auto")) {
                    PreferenceUtils.putString(AppContext.getAppContext(), UserPreferences.getQualityKey(), "manual");
                    callback.onStateChanged(selectedQuality, false);
                }
            }
            videoQualityMenu.dismiss();

            return false;
        }
    };

    public void sendQualityRequest() {

        // No-op until setCamera has supplied a camera; the payload is built from getAv_cid() and
        // selectedQuality and sent with the ioctrl type 32514.
        if (camera != null) {
            byte[] req = AVIOCTRLDEFs.parseSMsgAVIoctrlSetLvQualityReqContent(camera.getAv_cid(), selectedQuality);
            camera.sendIOCtrl(32514, req);
        }
    }


    /*****************************************************************录制********************************************************/

    public void toggleRecord() {
        // The callback is told first on every toggle, whether starting or stopping.
        callback.onNext();
        // To start, the timer is reset to 0 and anchored to the play view with a 16 dp offset
        // before recording begins. To stop, the popup is dismissed, the recording flag cleared,
        // then stopRecord2 runs.
        if (!cameraPlayView.tuTkClient.isRecording()) {
            if (popupWindow != null && cameraPlayView != null) {
                popupWindow.setTime(0);
                popupWindow.showOnAnchor(cameraPlayView, 3, 0, 0, DeviceUtil.dip2px(AppContext.getAppContext(), 16));
                cameraPlayView.startRecord(activity);
            }
        } else {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            cameraPlayView.tuTkClient.setRecording(false);
            cameraPlayView.stopRecord2();
        }
    }

    /**
     * 以新的偏移重新显示录制计时弹窗
     */
    public void refreshPopupPosition(int left) {
        // Only acts while the timer is showing. updateTime runs before dismiss, then the popup is
        // shown again with left dp as its offset; 16 gives the same position toggleRecord uses.
        if (popupWindow != null && popupWindow.isShowing() && cameraPlayView != null) {
            popupWindow.updateTime();
            popupWindow.dismiss();
            popupWindow.showOnAnchor(cameraPlayView, 3, 0, 0, DeviceUtil.dip2px(AppContext.getAppContext(), left));
        }
    }

    /**
     * 设置录制图标
     */
    public void setRecordState(TextView tv, ImageView iv, boolean state) {
        // Takes the views as arguments so either layout's pair can be set; true shows the stop
        // drawables, false the record ones.
        if (state) {
            iv.setImageResource(R.drawable.common_hor_recoder_stop_selector);
            tv.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.common_litos_record_stop_selector), null, null);
        } else {
            iv.setImageResource(R.drawable.common_hor_recoder_selector);
            tv.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.common_litos_record_selector), null, null);
        }
    }

    /**
     * 重置录制状态
     */
    public void resetRecordState() {
        // Clears the recording flag and resets only this view's record icon, without calling
        // stopRecord2 or touching the horizontal icon.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        cameraPlayView.tuTkClient.setRecording(false);
        liteosRecord.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(R.drawable.common_litos_record_selector), null, null);
    }

    /************************************************************** video quality 选择*********************************/

    public void showVideoQualityMenu(View anchor) {
        // Needs initVideoQualityMenu to have run first.
        if (showIfDisconnected()) return;
        videoQualityMenu.show(anchor);
    }
}
