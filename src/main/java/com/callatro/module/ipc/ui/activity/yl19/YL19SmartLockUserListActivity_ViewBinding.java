/*
 * Binds the activity's views and click handling to its layout with ButterKnife helpers. The
 * constructor looks up each required view by id, stores it in the activity's fields, and sends
 * clicks on the back and add-user buttons to UIClick through debouncing listeners. unbind undoes
 * this by clearing the fields and the listeners. It may run only once: target is nulled on the
 * first call, so a second call throws IllegalStateException.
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

import com.callatro.module.ipc.R;

public class YL19SmartLockUserListActivity_ViewBinding implements Unbinder {
    private YL19SmartLockUserListActivity target;

    private View toolbarBackView;
    /**
     * The add button has no field in the activity, so unbind can reach it to detach its listener
     * only through this reference.
     */
    private View addUserBtnView;

    @UiThread
    public YL19SmartLockUserListActivity_ViewBinding(final YL19SmartLockUserListActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.userRecyclerView = Utils.findRequiredViewAsType(source, R.id.smart_lock_user_list_recyclerView, "field 'userRecyclerView'", RecyclerView.class);
        target.userCountTv = Utils.findRequiredViewAsType(source, R.id.smart_lock_user_count_tv, "field 'userCountTv'", TextView.class);
        // The add button is looked up only to attach the click handler; no activity field receives
        // it.
        view = Utils.findRequiredView(source, R.id.add_user_btn, "method 'UIClick'");
        addUserBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        YL19SmartLockUserListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is nulled before the fields are cleared, so any later unbind call fails the check
        // above.
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.userRecyclerView = null;
        target.userCountTv = null;

        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        addUserBtnView.setOnClickListener(null);
        addUserBtnView = null;
    }
}
