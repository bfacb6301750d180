/*
 * Binds the smart lock main activity's views. Six display views and the recycler view are assigned
 * to fields. The settings and record icons are assigned and also routed to UIClick, and the
 * toolbar back view is routed to UIClick without being stored in any field. unbind nulls every
 * field and detaches all three click listeners. Every lookup is required, so the layout must
 * contain each id.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.BatteryView;
import com.callatro.module.ipc.R;

public class YL19SmartLockMainActivity_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind, so a second unbind throws.
     */
    private YL19SmartLockMainActivity target;

    private View settingView;
    private View recordView;
    /**
     * The back view has no field on the activity, so this is the only reference unbind can use to
     * detach its listener.
     */
    private View toolbarBackView;

    @UiThread
    public YL19SmartLockMainActivity_ViewBinding(final YL19SmartLockMainActivity target, View source)
    {
        this.target = target;

        View view;
        // These views are only looked up and type-checked here; the activity fills in their
        // content.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.connectStatusTV = Utils.findRequiredViewAsType(source, R.id.connect_status, "field 'connectStatusTV'", TextView.class);
        target.unlockBtn = Utils.findRequiredViewAsType(source, R.id.smart_lock_unlock_btn, "field 'unlockBtn'", ImageView.class);
        target.batteryText = Utils.findRequiredViewAsType(source, R.id.battery_text, "field 'batteryText'", TextView.class);
        // The view must be the module's BatteryView type, or the required cast fails at bind time.
        target.batteryView = Utils.findRequiredViewAsType(source, R.id.battery_view, "field 'batteryView'", BatteryView.class);
        target.lockExceptionHint = Utils.findRequiredViewAsType(source, R.id.lock_exception_hint, "field 'lockExceptionHint'", TextView.class);
        // Settings and record share UIClick, which has to tell them apart by view id.
        view = Utils.findRequiredView(source, R.id.smart_lock_setting_iv, "field 'settingIV' and method 'UIClick'");
        target.settingIV = Utils.castView(view, R.id.smart_lock_setting_iv, "field 'settingIV'", ImageView.class);
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.UIClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.smart_lock_record_iv, "field 'recordIV' and method 'UIClick'");
        target.recordIV = Utils.castView(view, R.id.smart_lock_record_iv, "field 'recordIV'", ImageView.class);
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.UIClick(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_lock_main_unlock, "field 'mRecyclerView'", RecyclerView.class);
        // Only the click method is bound here, so the description names no field.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'UIClick'");
        toolbarBackView = view;
        // Like the other two, this listener is debounced, so a quick second tap on any of them is
        // ignored while one click is being handled.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.UIClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // target is taken and cleared first, so calling unbind twice throws.
        YL19SmartLockMainActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbarTitle = null;
        target.connectStatusTV = null;
        target.unlockBtn = null;
        target.batteryText = null;
        target.batteryView = null;
        target.lockExceptionHint = null;
        target.settingIV = null;
        target.recordIV = null;
        target.mRecyclerView = null;

        // Each listener is removed before its reference is dropped; afterwards the views no longer
        // reach the activity.
        settingView.setOnClickListener(null);
        settingView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
