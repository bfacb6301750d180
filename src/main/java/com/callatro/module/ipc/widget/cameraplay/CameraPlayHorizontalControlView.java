/*
 * Control bar for camera playback with audio, screenshot, record, speak and video-quality buttons,
 * each forwarding to a CameraPlayVerticalControlView that does the work. The host sets that
 * control view through setCameraPlayViewControlView. It must be set before setupRxBindings,
 * because the record chain reads its lifecycleProvider while the chain is built; the other
 * handlers read it on each click. The quality and speak listeners come from the binding class,
 * while audio, screenshot and record are wired in setupRxBindings. release clears the control view
 * reference.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.widget.BaseLayout;
import com.callatro.module.ipc.R;

import java.util.concurrent.TimeUnit;

public class CameraPlayHorizontalControlView extends BaseLayout {
    @BindView (com.callatro.module.ipc.R.id.camera_play_control_horizontal)
    public View mCamera_play_control_horizontal;
    @BindView (com.callatro.module.ipc.R.id.audio_on_off_port)
    public ImageView audioOnOffPort;
    @BindView (com.callatro.module.ipc.R.id.screenshot_port)
    public ImageView screenshotPort;
    @BindView (com.callatro.module.ipc.R.id.speaker_port)
    public ImageView speaker_port;
    @BindView (com.callatro.module.ipc.R.id.record_port)
    public ImageView recordPort;
    @BindView (com.callatro.module.ipc.R.id.video_quality_port)
    public TextView videoQualityPort;

    /**
     * Every button handler delegates to this control view and reaches its cameraPlayView,
     * videoQualityMenu and lifecycleProvider through it. It is nulled by release.
     */
    CameraPlayVerticalControlView verticalControl;

    public CameraPlayHorizontalControlView(@NonNull Context context) {
        super(context);
    }

    public CameraPlayHorizontalControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPlayHorizontalControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CameraPlayHorizontalControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr,
                                           @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void afterInflate(Context context) {
    }

    @Override
    public int getLayoutId() {
        return com.callatro.module.ipc.R.layout.view_camera_play_control_horizontal_layout;
    }

    @Override
    public void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    public void setCameraPlayViewControlView(CameraPlayVerticalControlView cameraPlayVerticalControlView)
    {
        this.verticalControl = cameraPlayVerticalControlView;
    }

    /**
     * Wires the audio, screenshot and record buttons. Call it once, after the views are bound and
     * the control view is set.
     */
    public void setupRxBindings() {
        com.d.a.b.a_2.a(audioOnOffPort)
                .d(1L, TimeUnit.SECONDS)
                .b(new b.c.b_2() {
                    @Override
                    public void call(Object o) {
                        onAudioClick(((Void) o));
                    }

                    public void onAudioClick(Void aVoid) {
                        com.f.a.f.a((Object) "CameraPlayHorizontalControlView--audioOnOffPort");
                        verticalControl.toggleAudio();
                    }
                });

        com.d.a.b.a_2.a(screenshotPort)
                .d(2L, TimeUnit.SECONDS)
                .b(new b.c.b_2() {
                    @Override
                    public void call(Object o) {
                        onScreenshotClick(((Void) o));
                    }

                    public void onScreenshotClick(Void aVoid) {
                        verticalControl.takeScreenshot();
                    }
                });


        // The record button is disabled on click and enabled again after a delay
        com.d.a.b.a_2.a(recordPort)
                .a(verticalControl.lifecycleProvider.a(com.j.a.a.a_2.STOP))
                .a(b.a.b.a_2.a())
                .d(new b.c.e() {
                    @Override
                    public Object call(Object o) {
                        return onRecordClick(((Void) o));
                    }

                    public Integer onRecordClick(Void aVoid) {
                        // Recording needs both the video and audio clients running. A stopped
                        // video client is reported first, then a stopped audio client, and
                        // recording is toggled only when both run. For example, with video running
                        // and audio stopped, the open-audio message is shown.
                        boolean canVideoRecord = verticalControl.cameraPlayView.tuTkClient.isRunning();
                        boolean canAudioRecord = verticalControl.cameraPlayView.audioTuTkClient.isRunning();
                        com.f.a.f.c("CameraPlayActivity--record video=" + canVideoRecord + ",audio=" + canAudioRecord);
                        if (!canVideoRecord) {
                            SnackbarHelper.makeShort(verticalControl.cameraPlayView, context.getString(com.callatro
                                    .module.ipc.R.string.initialized_video)).setErrorBackground().show2();
                        } else if (!canAudioRecord) {
                            SnackbarHelper.makeShort(verticalControl.cameraPlayView, context.getString(com.callatro
                                    .module.ipc.R.string.open_audio)).setErrorBackground().show2();
                        } else {
                            verticalControl.toggleRecord();
                        }

                        com.d.a.b.a_2.e(recordPort).call(false);
                        // The returned 1 only carries the click on to the next step, and
                        // onRecordResult does not use its value.
                        return 1;
                    }
                })
                .b(3L, TimeUnit.SECONDS)
                .a(b.a.b.a_2.a())
                .a(verticalControl.lifecycleProvider.a(com.j.a.a.a_2.DESTROY))
                .a(new b.c.b_2() {
                    @Override
                    public void call(Object o) {
                        onRecordResult(((Integer) o));
                    }

                    public void onRecordResult(Integer integer) {
                        // Re-enables the button only if the screen is not finishing and recordPort
                        // is still bound, since unbind sets it to null.
                        if (!verticalControl.lifecycleProvider.isFinishing()&&recordPort!=null) {
                            com.d.a.b.a_2.e(recordPort).call(true);
                        }
                    }
                }, new b.c.b_2() {
                    @Override
                    public void call(Object o) {
                        onRecordError(((Throwable) o));
                    }

                    // Errors from the record chain are only logged.
                    public void onRecordError(Throwable throwable) {
                        com.f.a.f.a(throwable, "CameraPlayHorizontalControlView--RxView.clicks(recordPort)");
                    }
                });

    }

    @OnClick ({R.id.video_quality_port})
    public void UIClick(View view) {
        // Shows the video-quality menu anchored to the tapped view.
        if (view.getId() == R.id.video_quality_port) {
            com.f.a.f.a((Object) "CameraPlayVerticalControlView--UIClick");
            verticalControl.videoQualityMenu.show(view);
        }
    }


    @OnTouch ({R.id.speaker_port})
    public boolean speakerTouch(View view, MotionEvent event) {
        // ACTION_DOWN starts speaking, ACTION_UP and ACTION_CANCEL stop it; other actions are ignored.
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                com.f.a.f.a((Object) "---SPEAKER_TOUCH ACTION_DOWN---");
                // The button is made focusable in touch mode while held and unfocusable again on
                // release or cancel, around the start and stop speaking calls.
                speaker_port.setFocusableInTouchMode(true);
                verticalControl.startSpeaking();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                com.f.a.f.a((Object) "---SPEAKER_TOUCH ACTION_UP---");
                speaker_port.setFocusable(false);
                verticalControl.stopSpeaking();
                break;
        }
        return false;
    }

    @Override
    public void release() {
        // Clears the control view reference after the base release.
        super.release();

        this.setCameraPlayViewControlView(null);
    }
}
