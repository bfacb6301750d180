/*
 * Fills the four button fields of CameraLiteOsControlView from the inflated layout and clears them
 * again on unbind. Each lookup is required, so a layout missing one of the ids fails at bind time
 * with an exception naming the field. unbind may run only once: a second call finds the target
 * already null and throws IllegalStateException. After unbind, the view's button fields are null.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class CameraLiteOsControlView_ViewBinding implements Unbinder {
    private CameraLiteOsControlView target;

    @UiThread
    public CameraLiteOsControlView_ViewBinding(CameraLiteOsControlView target, View source) {
        this.target = target;

        target.liteosSpeaker = Utils.findRequiredViewAsType(source, R.id.liteos_speaker, "field 'liteosSpeaker'", TextView.class);
        target.liteosScreenshot = Utils.findRequiredViewAsType(source, R.id.liteos_screenshot, "field 'liteosScreenshot'", TextView.class);
        target.liteosAudioOnOff = Utils.findRequiredViewAsType(source, R.id.liteos_audio_on_off, "field 'liteosAudioOnOff'", TextView.class);
        target.liteosRecord = Utils.findRequiredViewAsType(source, R.id.liteos_record, "field 'liteosRecord'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraLiteOsControlView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.liteosSpeaker = null;
        target.liteosScreenshot = null;
        target.liteosAudioOnOff = null;
        target.liteosRecord = null;
    }
}
