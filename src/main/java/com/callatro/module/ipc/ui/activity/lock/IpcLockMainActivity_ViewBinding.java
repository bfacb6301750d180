/*
 * Binds IpcLockMainActivity's toolbar, add button, two tab labels and two tab indicator views from
 * its layout. Clicks on the back arrow, the add button and both labels are forwarded to the
 * activity's UIClick, which chooses its action by view ID. unbind clears the activity fields and
 * all four listeners, and it can run only once.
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

public class IpcLockMainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null value marks the binding as already
     * released.
     */
    private IpcLockMainActivity target;

    /**
     * These four fields exist only so unbind can remove the click listeners from the views that
     * received them.
     */
    private View viewToolbarBack;
    private View viewLockStandard;
    private View viewLockNetwork;
    private View viewAddSmartLock;

    @UiThread
    public IpcLockMainActivity_ViewBinding(final IpcLockMainActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        viewToolbarBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        // The add button is both stored on the activity and made clickable. UIClick then decides,
        // from the network fragment's state, whether the add-lock screen opens.
        view = Utils.findRequiredView(source, R.id.add_smart_lock_btn, "field 'addSmartLockBtn' and method 'UIClick'");
        target.addSmartLockBtn = Utils.castView(view, R.id.add_smart_lock_btn, "field 'addSmartLockBtn'", ImageView.class);
        viewAddSmartLock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        // Both tab labels share UIClick with the other clickable views. The debouncing listener
        // drops rapid repeat taps, so one quick double tap swaps the fragment only once.
        view = Utils.findRequiredView(source, R.id.lock_network_tv, "field 'lockNetworkTv' and method 'UIClick'");
        target.lockNetworkTv = Utils.castView(view, R.id.lock_network_tv, "field 'lockNetworkTv'", TextView.class);
        viewLockNetwork = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lock_standard_tv, "field 'lockStandardTv' and method 'UIClick'");
        target.lockStandardTv = Utils.castView(view, R.id.lock_standard_tv, "field 'lockStandardTv'", TextView.class);
        viewLockStandard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        // The two indicator views are bound as plain View fields with no listener, because only
        // the labels react to taps.
        target.lockNetworkView = Utils.findRequiredView(source, R.id.lock_network_view, "field 'lockNetworkView'");
        target.lockStandardView = Utils.findRequiredView(source, R.id.lock_standard_view, "field 'lockStandardView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // this.target is nulled before the fields are cleared, so a second unbind call throws
        // instead of repeating the work.
        IpcLockMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.addSmartLockBtn = null;
        target.lockNetworkTv = null;
        target.lockStandardTv = null;
        target.lockNetworkView = null;
        target.lockStandardView = null;

        // Detaching the anonymous listeners, each of which holds the activity, lets the view tree
        // drop the activity after unbind.
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
        viewAddSmartLock.setOnClickListener(null);
        viewAddSmartLock = null;
        viewLockNetwork.setOnClickListener(null);
        viewLockNetwork = null;
        viewLockStandard.setOnClickListener(null);
        viewLockStandard = null;
    }
}
