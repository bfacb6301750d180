/*
 * Binds the toolbar back arrow and title of IpcLockInfoActivity and routes back-arrow clicks to
 * its UIClick. unbind reverses this once and throws if it is called again.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class IpcLockInfoActivity_ViewBinding implements Unbinder {
    private IpcLockInfoActivity target;

    /**
     * Kept so unbind can detach the back arrow's listener, which captured the activity.
     */
    private View viewToolbarBack;

    @UiThread
    public IpcLockInfoActivity_ViewBinding(final IpcLockInfoActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
        target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
        viewToolbarBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is nulled first, so a repeated call throws. The local copy is then used to clear
        // both activity fields.
        IpcLockInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_back = null;
        target.toolbar_title = null;

        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
    }
}
