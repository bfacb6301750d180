/*
 * Binds the guest-setting screen's layout views into the fields of IpcLockGuestSetActivity and
 * sends every clickable view's click to the activity's single UIClick handler. The constructor
 * runs once on the UI thread, with the activity's inflated layout as the source. It fills the
 * activity's fields and attaches a click listener to each of nine clickable views. The binder
 * keeps its own references to those nine views so that unbind can later detach their listeners.
 * unbind may be called only once; it clears the activity's fields and the listeners together.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

/**
 * Holds the link between one IpcLockGuestSetActivity instance and its views until unbind is
 * called.
 */
public class IpcLockGuestSetActivity_ViewBinding implements Unbinder {
    /**
     * Is non-null while bound and set to null by unbind, which is how a second unbind call is
     * detected and rejected.
     */
    private IpcLockGuestSetActivity target;

    /**
     * Kept only so unbind can remove the listeners. The date, time, week and password buttons get
     * no activity field, so these are the only references to them.
     */
    private View viewToolbarBack;
    private View viewGuestUid;
    private View viewOk;
    private View viewDate;
    private View viewTime1;
    private View viewTime2;
    private View viewTime3;
    private View viewWeek;
    private View viewPwd;

    /**
     * Every ID looked up here must exist in the source layout. findRequiredView throws
     * IllegalStateException when one is missing, and the quoted description string names the
     * missing field or method in the message.
     */
    @UiThread
    public IpcLockGuestSetActivity_ViewBinding(IpcLockGuestSetActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
        // castView adds a type check on the view that was already found, so a toolbar_back that is
        // not an ImageView fails here rather than later in the activity.
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        viewToolbarBack = view;
        // The debouncing base class drops rapid repeat clicks. All nine listeners forward to the
        // same UIClick, so the activity must tell them apart by v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        // The title is bound as a field only, with no click handling.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.guest_set_id_btn, "field 'guestUidBtn' and method 'UIClick'");
        target.guestUidBtn = Utils.castView(view, R.id.guest_set_id_btn, "field 'guestUidBtn'", RelativeLayout.class);
        viewGuestUid = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        // These text views show the chosen guest ID, date, three times, week and password. The
        // rows that open each picker are bound separately below, for clicks only.
        target.guestUidTv = Utils.findRequiredViewAsType(source, R.id.guest_set_id_tv, "field 'guestUidTv'", TextView.class);
        target.dateTv = Utils.findRequiredViewAsType(source, R.id.guest_set_date_tv, "field 'dateTv'", TextView.class);
        target.time1Tv = Utils.findRequiredViewAsType(source, R.id.guest_set_time1_tv, "field 'time1Tv'", TextView.class);
        target.time2Tv = Utils.findRequiredViewAsType(source, R.id.guest_set_time2_tv, "field 'time2Tv'", TextView.class);
        target.time3Tv = Utils.findRequiredViewAsType(source, R.id.guest_set_time3_tv, "field 'time3Tv'", TextView.class);
        target.weekTv = Utils.findRequiredViewAsType(source, R.id.guest_set_week_tv, "field 'weekTv'", TextView.class);
        target.pwdTv = Utils.findRequiredViewAsType(source, R.id.guest_set_pwd_tv, "field 'pwdTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.guest_set_ok_btn, "field 'okBtn' and method 'UIClick'");
        target.okBtn = Utils.castView(view, R.id.guest_set_ok_btn, "field 'okBtn'", TextView.class);
        viewOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        // The description mentions only the method because no field receives this view; the
        // binder's own field is its only handle.
        view = Utils.findRequiredView(source, R.id.guest_set_date_btn, "method 'UIClick'");
        viewDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.guest_set_time1_btn, "method 'UIClick'");
        viewTime1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.guest_set_time2_btn, "method 'UIClick'");
        viewTime2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.guest_set_time3_btn, "method 'UIClick'");
        viewTime3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.guest_set_week_btn, "method 'UIClick'");
        viewWeek = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.guest_set_pwd_btn, "method 'UIClick'");
        viewPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
    }

    /**
     * Nulls this.target before any other cleanup, so calling unbind again throws "Bindings already
     * cleared" instead of clearing twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A local copy is needed because the field is cleared on the next lines while the
        // activity's view fields still have to be nulled.
        IpcLockGuestSetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.guestUidBtn = null;
        target.guestUidTv = null;
        target.dateTv = null;
        target.time1Tv = null;
        target.time2Tv = null;
        target.time3Tv = null;
        target.weekTv = null;
        target.pwdTv = null;
        target.okBtn = null;

        // Each listener is an anonymous class that captured the activity. Removing the listeners
        // stops the views from keeping the activity reachable after unbind.
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
        viewGuestUid.setOnClickListener(null);
        viewGuestUid = null;
        viewOk.setOnClickListener(null);
        viewOk = null;
        viewDate.setOnClickListener(null);
        viewDate = null;
        viewTime1.setOnClickListener(null);
        viewTime1 = null;
        viewTime2.setOnClickListener(null);
        viewTime2 = null;
        viewTime3.setOnClickListener(null);
        viewTime3 = null;
        viewWeek.setOnClickListener(null);
        viewWeek = null;
        viewPwd.setOnClickListener(null);
        viewPwd = null;
    }
}
