/*
 * Binds the views of CameraPlayHorizontalControlView by id, attaches the speak button's touch
 * listener and the quality button's click listener, and undoes all of this in unbind.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class CameraPlayHorizontalControlView_ViewBinding implements Unbinder {
    private CameraPlayHorizontalControlView target;

    /**
     * The two views that carry listeners are kept here so unbind can detach those listeners after
     * the target's fields have been cleared.
     */
    private View videoQualityView;
    private View speakerView;

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public CameraPlayHorizontalControlView_ViewBinding(CameraPlayHorizontalControlView target,
                                                       View source) {
        this.target = target;

        target.audioOnOffPort = Utils.findRequiredViewAsType(source,
                R.id.audio_on_off_port, "field 'audioOnOffPort'",
                ImageView.class);
        target.screenshotPort = Utils.findRequiredViewAsType(source, R.id.screenshot_port,
                "field 'screenshotPort'", ImageView.class);
        // The lookup and the cast are done as separate steps so the raw view can also receive the
        // touch listener.
        View view = Utils.findRequiredView(source, R.id.speaker_port,
                "field 'speaker_port' and method 'speakerTouch'");
        target.speaker_port = Utils.castView(view, R.id.speaker_port,
                "field 'speaker_port'", ImageView.class);
        this.speakerView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // speakerTouch's result is returned unchanged, so its false leaves the touch
                // unconsumed.
                return target.speakerTouch(v, event);
            }
        });
        target.recordPort = Utils.findRequiredViewAsType(source, R.id.record_port,
                "field 'recordPort'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.video_quality_port,
                "field 'videoQualityPort' and method 'UIClick'");
        target.videoQualityPort = Utils.castView(view, R.id.video_quality_port,
                "field 'videoQualityPort'", TextView.class);
        this.videoQualityView = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the previous
        // one has been handled, then forwards to UIClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.mCamera_play_control_horizontal = Utils.findRequiredView(source, R.id.camera_play_control_horizontal, "field 'mCamera_play_control_horizontal'");

    }

    @Override
    @CallSuper
    public void unbind() {
        CameraPlayHorizontalControlView target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling recordPort here is what the record handler's null check in the control view
        // guards against.
        target.audioOnOffPort = null;
        target.screenshotPort = null;
        target.speaker_port = null;
        target.recordPort = null;
        target.videoQualityPort = null;
        target.mCamera_play_control_horizontal = null;
        // Listeners are removed through the saved view references rather than the target's fields,
        // which were just nulled.
        this.speakerView.setOnTouchListener(null);
        this.speakerView = null;
        this.videoQualityView.setOnClickListener(null);
        this.videoQualityView = null;
    }
}
