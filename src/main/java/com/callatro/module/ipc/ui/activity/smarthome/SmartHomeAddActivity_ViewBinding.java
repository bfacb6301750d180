/*
 * Fills the four view fields of SmartHomeAddActivity from its layout by id, and clears them on
 * unbind.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.module.ipc.R;

public class SmartHomeAddActivity_ViewBinding implements Unbinder {
    private SmartHomeAddActivity target;

    @UiThread
    public SmartHomeAddActivity_ViewBinding(SmartHomeAddActivity target, View source) {
        this.target = target;

        target.ivAddSmartHomeDevHint = Utils.findRequiredViewAsType(source, R.id.iv_add_smart_home_dev_hint, "field 'ivAddSmartHomeDevHint'", ImageView.class);
        target.tvAddSmartHomeDevHint = Utils.findRequiredViewAsType(source, R.id.tv_add_smart_home_dev_hint, "field 'tvAddSmartHomeDevHint'", TextView.class);
        target.addSmartHomeDevCountdownView = Utils.findRequiredViewAsType(source, R.id.add_smart_home_dev_countdownView, "field 'addSmartHomeDevCountdownView'", CountdownView.class);
        target.tvAddSmartHomeDevCancel = Utils.findRequiredViewAsType(source, R.id.tv_add_smart_home_dev_cancel, "field 'tvAddSmartHomeDevCancel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Unbinding works once. The target reference is cleared first, so a second call finds it
        // null and throws IllegalStateException.
        SmartHomeAddActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAddSmartHomeDevHint = null;
        target.tvAddSmartHomeDevHint = null;
        target.addSmartHomeDevCountdownView = null;
        target.tvAddSmartHomeDevCancel = null;
    }
}
