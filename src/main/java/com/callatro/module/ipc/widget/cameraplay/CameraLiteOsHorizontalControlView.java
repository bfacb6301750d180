/*
 * Provides the horizontal row of camera controls as image buttons that forward to the paired
 * CameraLiteOsControlView, which owns the play view, lifecycle source, callback and recording
 * popup. setmCameraLiteOsControlView must be called before bindClickListeners subscribes, and the
 * vertical view must already have its play view and activity. Talk state lives in the vertical
 * view's speakerOn field, and this view updates both views' talk icons when it changes that flag,
 * so the two layouts stay in step. release drops the link to the vertical view.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.widget.BaseLayout;
import com.callatro.module.ipc.R;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.jakewharton.rxbinding.view.RxView;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class CameraLiteOsHorizontalControlView extends BaseLayout {

    @BindView(R.id.camera_play_control_horizontal)
    public View mCamera_play_control_horizontal;
    @BindView(R.id.liteos_audio_on_off_port)
    public ImageView audioOnOffPort;
    @BindView(R.id.liteos_screenshot_port)
    public ImageView screenshotPort;
    @BindView(R.id.liteos_speaker_port)
    public ImageView speaker_port;
    @BindView(R.id.liteos_record_port)
    public ImageView recordPort;

    /**
     * Must be set before bindClickListeners, since every click dereferences it and its fields;
     * release sets it to null.
     */
    CameraLiteOsControlView verticalControlView;

    public CameraLiteOsHorizontalControlView(@NonNull Context context) {
        super(context);
    }

    public CameraLiteOsHorizontalControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraLiteOsHorizontalControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CameraLiteOsHorizontalControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_liteos_camera_play_control_horizontal_layout;
    }

    @Override
    public void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    @Override
    public void afterInflate(Context context) {

    }

    public void setmCameraLiteOsControlView(CameraLiteOsControlView verticalControlView) {
        this.verticalControlView = verticalControlView;
    }

    /************************************************************************************点击******************************************************/

    public void bindClickListeners() {
        // Audio and screenshot clicks reuse the vertical view's methods, which check the play
        // view's video and audio state themselves.
        RxView.clicks(audioOnOffPort)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Logger.d((Object) "CameraPlayHorizontalControlView--audioOnOffPort");
                        verticalControlView.toggleAudio();
                    }
                });

        RxView.clicks(screenshotPort)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        verticalControlView.takeScreenshot();
                    }
                });

        // Follows the same flow as the vertical record button: the stream ends at STOP, and each
        // click checks video then audio. Recording runs through the vertical view's toggleRecord,
        // so both buttons share one timer popup and recording flag.
        RxView.clicks(recordPort).compose(verticalControlView.activity.bindUntilEvent(ActivityEvent.STOP))
                .observeOn(AndroidSchedulers.mainThread()).map(new Func1<Void, Integer>() {
            @Override
            public Integer call(Void aVoid) {
                boolean tmpStateV = verticalControlView.cameraPlayView.tuTkClient.isPlaying();
                boolean tmpStateA = verticalControlView.cameraPlayView.audioTuTkClient.isRunning();
                Logger.i("CameraPlayActivity--record video=" + tmpStateV + ",audio=" + tmpStateA);
                if (!tmpStateV) {
                    SnackbarHelper.makeShort(verticalControlView.cameraPlayView, context.getString(R.string.initialized_video))
                            .setErrorBackground().show2();
                } else if (!tmpStateA) {
                    SnackbarHelper.makeShort(verticalControlView.cameraPlayView, context.getString(R.string.open_audio))
                            .setErrorBackground().show2();
                } else {
                    verticalControlView.toggleRecord();
                }
                // Disabled on each click whatever branch ran; the debounce re-enables it 3 s after
                // the last click, on the main thread.
                RxView.enabled(recordPort).call(false);
                return 1;
            }
        }).debounce(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .compose(verticalControlView.activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Checked because the delayed emission can land after finishing starts or
                        // after unbind has nulled recordPort.
                        if (!verticalControlView.activity.isFinishing() && recordPort != null) {
                            RxView.enabled(recordPort).call(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable, "CameraPlayHorizontalControlView--RxView.clicks(recordPort)");
                    }
                });

        RxView.clicks(speaker_port)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Reads the shared flag. Starting only asks the callback. Stopping clears
                        // the flag and resets both views' talk icons here, as the vertical
                        // setIdleIcons does.
                        if (!verticalControlView.speakerOn) {
                            verticalControlView.startSpeaking();
                        } else {
                            verticalControlView.stopSpeaking();
                            verticalControlView.speakerOn = false;
                            speaker_port.setImageResource(R.drawable.common_litos_talk_start_h_selector);
                            verticalControlView.liteosSpeaker.setCompoundDrawablesWithIntrinsicBounds(null,
                                    getResources().getDrawable(R.drawable.common_litos_talk_start_selector), null, null);
                        }
                    }
                });
    }

    /**
     * Called by the vertical view's setTalkingIcons; sets the shared flag and the hang-up
     * drawables on both views.
     */
    public void setTalkingIcons() {
        verticalControlView.speakerOn = true;

        speaker_port.setImageResource(R.drawable.common_litos_talk_hungup_h_selector);

        verticalControlView.liteosSpeaker.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(R.drawable.common_litos_talk_hungup_selector), null, null);

    }

    @Override
    public void release() {
        super.release();
        // Drops the reference to the vertical view after the base release.
        setmCameraLiteOsControlView(null);
    }

}
