/*
 * Binds the name setting activity's four views by id onto its fields and clears them on unbind. No
 * click listeners are set here, because the activity subscribes to clicks itself through RxView,
 * so unbind only has fields to null. Every lookup is required, so a layout missing any id fails at
 * bind time.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class YL19SmartLockNameSettingActivity_ViewBinding implements Unbinder
{

    private YL19SmartLockNameSettingActivity target;

    @UiThread
    public YL19SmartLockNameSettingActivity_ViewBinding(YL19SmartLockNameSettingActivity target, View source)
    {
        this.target = target;

        target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.smartLockNameEdt = Utils.findRequiredViewAsType(source, R.id.smart_lock_name_edt, "field 'smartLockNameEdt'", EditText.class);
        target.smartLockChangeNameOk = Utils.findRequiredViewAsType(source, R.id.smart_lock_change_name_ok, "field 'smartLockChangeNameOk'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // target is cleared before the fields, so calling unbind a second time throws instead of
        // repeating the work.
        YL19SmartLockNameSettingActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.smartLockNameEdt = null;
        target.smartLockChangeNameOk = null;
    }
}
