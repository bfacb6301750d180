/*
 * Binds the toolbar, tab strip and pager views of a BaseViewPagerActivity layout into its fields
 * and sends clicks on the back arrow to the activity's onClick. Only the back arrow gets a
 * listener, so it is the one view kept in a private field. unbind clears the four fields and
 * detaches that listener, and may run only once.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;
import com.callatro.module.ipc.widget.NoScrollViewPager;
import com.callatro.module.ipc.widget.PagerSlidingTabStrip;

public class BaseViewPagerActivity_ViewBinding implements Unbinder {
    private BaseViewPagerActivity target;
    private View view2131494038;

    @UiThread
    public BaseViewPagerActivity_ViewBinding(final BaseViewPagerActivity target, View source) {
        this.target = target;

        View view;
        // Throws if toolbar_back is absent from source or is not an ImageView; the same holds for
        // the three views bound below.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        view2131494038 = view;
        // The debouncing base drops rapid repeat taps, so a quick double tap reaches onClick, and
        // therefore onBackPressed, once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.ordersPagerTabstrip = Utils.findRequiredViewAsType(source, R.id.orders_pager_tabstrip, "field 'ordersPagerTabstrip'", PagerSlidingTabStrip.class);
        target.ordersPager = Utils.findRequiredViewAsType(source, R.id.orders_pager, "field 'ordersPager'", NoScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseViewPagerActivity target = this.target;
        // A null target means unbind already ran; this.target is cleared before the fields, so a
        // repeat call stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.ordersPagerTabstrip = null;
        target.ordersPager = null;

        view2131494038.setOnClickListener(null);
        view2131494038 = null;
    }
}
