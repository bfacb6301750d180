/*
 * Fills the five fields of CameraLiteOsHorizontalControlView from the inflated layout and clears
 * them on unbind. The four image buttons are looked up as ImageView and the layout root as a plain
 * View. Each lookup is required, so a missing id fails at bind time with an exception naming the
 * field. A second unbind finds the target already cleared and throws, and after unbind all five
 * fields are null.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class CameraLiteOsHorizontalControlView_ViewBinding implements Unbinder {
    private CameraLiteOsHorizontalControlView target;

    @UiThread
    public CameraLiteOsHorizontalControlView_ViewBinding(CameraLiteOsHorizontalControlView target, View source) {
        this.target = target;

        target.audioOnOffPort = Utils.findRequiredViewAsType(source, R.id.liteos_audio_on_off_port, "field 'audioOnOffPort'", ImageView.class);
        target.screenshotPort = Utils.findRequiredViewAsType(source, R.id.liteos_screenshot_port, "field 'screenshotPort'", ImageView.class);
        target.speaker_port = Utils.findRequiredViewAsType(source, R.id.liteos_speaker_port, "field 'speaker_port'", ImageView.class);
        target.recordPort = Utils.findRequiredViewAsType(source, R.id.liteos_record_port, "field 'recordPort'", ImageView.class);
        target.mCamera_play_control_horizontal = Utils.findRequiredView(source, R.id.camera_play_control_horizontal, "field 'mCamera_play_control_horizontal'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraLiteOsHorizontalControlView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.audioOnOffPort = null;
        target.screenshotPort = null;
        target.speaker_port = null;
        target.recordPort = null;
        target.mCamera_play_control_horizontal = null;
    }
}
