/*
 * Binds GestureLoginActivity's title, pattern view, message and forget-pattern button to its
 * fields, and sends clicks on that button and the toolbar back control to UIClick. All lookups
 * happen once in the constructor. unbind clears the four fields and both listeners, and it throws
 * if called twice.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.lockpattern.LockPatternView;
import com.callatro.module.ipc.R;

public class GestureLoginActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private GestureLoginActivity target;

    /**
     * Kept so unbind can detach the listeners, since the back control is not stored on the
     * activity and the button's field is nulled first.
     */
    private View forgetGestureBtnView;
    private View toolbarBackView;

    @UiThread
    public GestureLoginActivity_ViewBinding(final GestureLoginActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.lockPatternView, "field 'lockPatternView'", LockPatternView.class);
        target.messageTv = Utils.findRequiredViewAsType(source, R.id.messageTv, "field 'messageTv'", TextView.class);
        // The forget button is both a field and a click target, so it is looked up once as a View
        // for the listener and then cast to Button for the field; the cast fails if the view is
        // not a Button.
        view = Utils.findRequiredView(source, R.id.forgetGestureBtn, "field 'forgetGestureBtn' and method 'UIClick'");
        target.forgetGestureBtn = Utils.castView(view, R.id.forgetGestureBtn, "field 'forgetGestureBtn'", Button.class);
        forgetGestureBtnView = view;
        // Debounced so a fast double tap runs UIClick once, which keeps the relogin dialog from
        // opening twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'UIClick'");
        toolbarBackView = view;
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
        GestureLoginActivity target = this.target;
        // A second unbind would otherwise reach the already-nulled listener views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_title = null;
        target.lockPatternView = null;
        target.messageTv = null;
        target.forgetGestureBtn = null;

        forgetGestureBtnView.setOnClickListener(null);
        forgetGestureBtnView = null;
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
