/*
 * Binds CreateGestureActivity's views to its fields and sends clicks on the toolbar back control
 * and the reset button to its UIClick method. The constructor does all lookups at once from the
 * given root view. unbind reverses that work: it clears the activity's fields and detaches both
 * listeners, and it may be called only once per binding.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.lockpattern.LockPatternIndicator;
import com.callatro.lib.common.widget.lockpattern.LockPatternView;
import com.callatro.module.ipc.R;

public class CreateGestureActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields; unbind sets it to null, which is how a
     * second unbind call is detected.
     */
    private CreateGestureActivity target;

    /**
     * The two clickable views are kept here because neither is stored on the activity, and unbind
     * needs them to remove their listeners.
     */
    private View toolbarBackView;
    private View resetBtnView;

    @UiThread
    public CreateGestureActivity_ViewBinding(final CreateGestureActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field if the id is absent or the
        // view has another type, so the layout must contain all four views.
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.lockPatternIndicator = Utils.findRequiredViewAsType(source, R.id.lockPatterIndicator, "field 'lockPatternIndicator'", LockPatternIndicator.class);
        target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.lockPatternView, "field 'lockPatternView'", LockPatternView.class);
        target.messageTv = Utils.findRequiredViewAsType(source, R.id.messageTv, "field 'messageTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'UIClick'");
        toolbarBackView = view;
        // Debouncing drops a second click that arrives before the first is handled, so a double
        // tap runs UIClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.resetBtn, "method 'UIClick'");
        resetBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateGestureActivity target = this.target;
        // Guards against a second unbind, which would otherwise reach the already-nulled listener
        // views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_title = null;
        target.lockPatternIndicator = null;
        target.lockPatternView = null;
        target.messageTv = null;

        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        resetBtnView.setOnClickListener(null);
        resetBtnView = null;
    }
}
