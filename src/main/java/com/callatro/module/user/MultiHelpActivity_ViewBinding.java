/*
 * Connects MultiHelpActivity's title and list views to its fields and routes back-button clicks to
 * onViewClicked; unbind clears all of them, once.
 */
package com.callatro.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public
class MultiHelpActivity_ViewBinding implements Unbinder {
    private MultiHelpActivity target;

    /**
     * Only the back button is kept, because it is the only view with a listener to detach; no
     * activity field receives it.
     */
    private View toolbarBackView;

    @UiThread
    public
    MultiHelpActivity_ViewBinding(final MultiHelpActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_multi_help, "field 'recyclerView'", RecyclerView.class);
        // The description names only the method, since this view has no field on the activity.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public
            void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public
    void unbind() {
        MultiHelpActivity target = this.target;
        // A second unbind throws rather than touching the already nulled view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.recyclerView = null;

        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
