/*
 * Binds an IpcLockGuestListActivity's views from a source view. It looks up the back icon, the
 * title text and the guest RecyclerView and assigns them to the activity's fields. Clicks on the
 * back icon and the add-guest button are routed to the activity's UIClick. The constructor must
 * run first; unbind then clears those fields and listeners, and a second unbind throws.
 */
package com.callatro.module.ipc.ui.activity.lock;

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

public class IpcLockGuestListActivity_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind, which also serves as the marker that bindings are already cleared.
     */
    private IpcLockGuestListActivity target;
    /**
     * Views that carry listeners are kept so unbind can detach those listeners later.
     */
    private View                     toolbarBackView;
    private View                     addGuestBtnView;
    
    @UiThread
    public IpcLockGuestListActivity_ViewBinding(final IpcLockGuestListActivity target, final View source)
    {
        this.target = target;
        View view;
        // Fails if the id is missing from source; the quoted description is used in that error
        // message.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        toolbarBackView = view;
        // Debouncing means a rapid double tap reaches UIClick only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(final View clicked)
            {
                target.UIClick(clicked);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.guestRecyclerView = Utils.findRequiredViewAsType(source, R.id.smart_lock_guest_list_recyclerView, "field 'guestRecyclerView'", RecyclerView.class);
        // The add button only handles clicks, so no field on target is assigned.
        view = Utils.findRequiredView(source, R.id.add_guest_btn, "method 'UIClick'");
        this.addGuestBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(final View clicked)
            {
                target.UIClick(clicked);
            }
        });
    }
    
    @Override
    @CallSuper
    public void unbind()
    {
        final IpcLockGuestListActivity target = this.target;
        if (target == null) 
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the other fields so that a repeated call hits the exception above.
        this.target = null;
        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.guestRecyclerView = null;
        // Detaching the listener drops the anonymous listener's reference to the old target.
        this.toolbarBackView.setOnClickListener(null);
        this.toolbarBackView = null;
        this.addGuestBtnView.setOnClickListener(null);
        this.addGuestBtnView = null;
    }
}
