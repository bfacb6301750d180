/*
 * Sets and clears the four TextView fields of PermissionReminderActivity in the form of a
 * ButterKnife binding. The constructor looks up each view by id inside source;
 * findRequiredViewAsType throws when a view is missing or has the wrong type. unbind nulls those
 * fields again and may be called only once per binding.
 */
package com.callatro.lib.common.utils.permission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PermissionReminderActivity_ViewBinding implements Unbinder {
    private PermissionReminderActivity target;

    @UiThread
    public PermissionReminderActivity_ViewBinding(PermissionReminderActivity target, View source) {
        this.target = target;

        // Each string names the field in the error message raised if the lookup fails.
        target.permissionTitle = Utils.findRequiredViewAsType(source, com.callatro.lib.common.R.id.permission_title, "field 'permissionTitle'", TextView.class);
        target.permissionName = Utils.findRequiredViewAsType(source, com.callatro.lib.common.R.id.permission_name, "field 'permissionName'", TextView.class);
        target.notSet = Utils.findRequiredViewAsType(source, com.callatro.lib.common.R.id.not_set, "field 'notSet'", TextView.class);
        target.goSet = Utils.findRequiredViewAsType(source, com.callatro.lib.common.R.id.go_set, "field 'goSet'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PermissionReminderActivity target = this.target;
        // A second unbind fails here because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled so that any repeated call is detected above.
        this.target = null;

        target.permissionTitle = null;
        target.permissionName = null;
        target.notSet = null;
        target.goSet = null;
    }
}
