/*
 * Connects ConfigureLiteOSResultActivity's view fields to the views in a source hierarchy and
 * clears them again. The constructor looks up five views by resource id with ButterKnife's
 * required-view lookup and stores them on the target. unbind nulls the same fields.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.module.ipc.R;

public class ConfigureLiteOSResultActivity_ViewBinding implements Unbinder {
    private ConfigureLiteOSResultActivity target;

    @UiThread
    public ConfigureLiteOSResultActivity_ViewBinding(ConfigureLiteOSResultActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view is of another type, so
        // the layout must contain all five.
        target.toolbar_back = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.bindReminder = Utils.findRequiredViewAsType(source, R.id.bind_reminder, "field 'bindReminder'", TextView.class);
        target.countdownView = Utils.findRequiredViewAsType(source, R.id.countdownView, "field 'countdownView'", CountdownView.class);
        target.connectFrame = Utils.findRequiredViewAsType(source, R.id.connect_frame, "field 'connectFrame'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ConfigureLiteOSResultActivity target = this.target;
        // The target is cleared after the first call, so a second unbind throws
        // IllegalStateException instead of touching the activity again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the activity's view fields are null, which is why code that can run late
        // checks them first.
        target.toolbar_back = null;
        target.toolbar_title = null;
        target.bindReminder = null;
        target.countdownView = null;
        target.connectFrame = null;
    }
}
