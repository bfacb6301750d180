/*
 * Binds the fragment's CameraPlayMoreFunctionView from the source view when constructed and clears
 * it on unbind; findRequiredViewAsType fails if the id is missing or the view has another type.
 */
package com.callatro.module.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayMoreFunctionView;

public class CameraPlayMoreFunFragment_ViewBinding implements Unbinder {
    private CameraPlayMoreFunFragment target;

    @UiThread
    public CameraPlayMoreFunFragment_ViewBinding(CameraPlayMoreFunFragment target, View source) {
        this.target = target;

        target.cameraPlayMoreFunctionView = Utils.findRequiredViewAsType(source, R.id.camera_play_more_function_view, "field 'cameraPlayMoreFunctionView'", CameraPlayMoreFunctionView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraPlayMoreFunFragment target = this.target;
        // A second unbind finds target null and throws, so each binding can be unbound only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.cameraPlayMoreFunctionView = null;
    }
}
