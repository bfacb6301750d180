/*
 * Fills FourPictureFragment's bound view fields from the given source view by id and type. The
 * four grid slots, the root layout and the back button must all be present. A click on the back
 * button is routed to the fragment's onViewClicked. unbind clears every bound field and the
 * listener, and it works only once.
 */
package com.callatro.module.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;
import com.callatro.module.ipc.widget.cameraplay.FourPictureView;

public class FourPictureFragment_ViewBinding implements Unbinder {
    private FourPictureFragment target;

    /**
     * Kept so that unbind can remove the click listener it installed.
     */
    private View backToCamListView;

    @UiThread
    public FourPictureFragment_ViewBinding(final FourPictureFragment target, View source) {
        this.target = target;

        View view;
        target.fourPictureViewOne = Utils.findRequiredViewAsType(source, R.id.fourPictureViewOne, "field 'fourPictureViewOne'", FourPictureView.class);
        target.fourPictureViewTwo = Utils.findRequiredViewAsType(source, R.id.fourPictureViewTwo, "field 'fourPictureViewTwo'", FourPictureView.class);
        target.fourPictureViewThree = Utils.findRequiredViewAsType(source, R.id.fourPictureViewThree, "field 'fourPictureViewThree'", FourPictureView.class);
        target.fourPictureViewFour = Utils.findRequiredViewAsType(source, R.id.fourPictureViewFour, "field 'fourPictureViewFour'", FourPictureView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.four_picture_container, "field 'rootLayout'", CoordinatorLayout.class);
        view = Utils.findRequiredView(source, R.id.backToCamList, "field 'backToCamList' and method 'onViewClicked'");
        target.backToCamList = Utils.castView(view, R.id.backToCamList, "field 'backToCamList'", FloatingActionButton.class);
        backToCamListView = view;
        // Clicks go through Butterknife's debouncing listener, which filters out repeated rapid
        // clicks before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FourPictureFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fourPictureViewOne = null;
        target.fourPictureViewTwo = null;
        target.fourPictureViewThree = null;
        target.fourPictureViewFour = null;
        target.rootLayout = null;
        target.backToCamList = null;

        // The listener is detached so the view no longer calls back into the fragment.
        backToCamListView.setOnClickListener(null);
        backToCamListView = null;
    }
}
