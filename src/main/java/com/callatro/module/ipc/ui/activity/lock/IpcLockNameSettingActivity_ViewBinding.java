/*
 * Binds the four views of IpcLockNameSettingActivity by their R.id values into its fields. Each
 * lookup uses Utils.findRequiredViewAsType, which is given the name of the field it fills. unbind
 * nulls the target and those fields.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class IpcLockNameSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and held only until unbind, which sets it to null.
     */
    private IpcLockNameSettingActivity target;

    @UiThread
    public IpcLockNameSettingActivity_ViewBinding(IpcLockNameSettingActivity target, View source) {
        this.target = target;
        target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.smartLockNameEdt = Utils.findRequiredViewAsType(source, R.id.smart_lock_name_edt, "field 'smartLockNameEdt'", EditText.class);
        target.smartLockChangeNameOk = Utils.findRequiredViewAsType(source, R.id.smart_lock_change_name_ok, "field 'smartLockChangeNameOk'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        IpcLockNameSettingActivity holder = target;
        // A second unbind throws, because the first one already set target to null.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        holder.toolbarBack = null;
        holder.toolbarTitle = null;
        holder.smartLockNameEdt = null;
        holder.smartLockChangeNameOk = null;
    }
}
