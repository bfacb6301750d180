/*
 * Binds the two buttons of CameraLiteOsYL19View from an inflated view tree and clears them again
 * on unbind.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class CameraLiteOsYL19View_ViewBinding implements Unbinder {
    private CameraLiteOsYL19View target;

    @UiThread
    public CameraLiteOsYL19View_ViewBinding(CameraLiteOsYL19View target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name in its message if the id is missing or the
        // view is not a TextView.
        target.oneKeyUnlock = Utils.findRequiredViewAsType(source, R.id.one_key_unlock, "field 'oneKeyUnlock'", TextView.class);
        target.enterLockMain = Utils.findRequiredViewAsType(source, R.id.enter_lock_main, "field 'enterLockMain'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraLiteOsYL19View target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.oneKeyUnlock = null;
        target.enterLockMain = null;
    }
}
