/*
 * Wires CameraSettingInternetActivity's annotated fields to views in its layout and routes clicks
 * on the back button and both rows to its onViewClicked. The constructor fills the fields and
 * attaches the listeners, and unbind reverses both. A binding can be unbound only once, since
 * unbind clears the stored target and throws on a second call.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.smartcam.R;

public class CameraSettingInternetActivity_ViewBinding implements Unbinder {
    private CameraSettingInternetActivity target;

    private View toolbarBackView;
    private View nightModeView;
    private View nightSensitivityView;

    @UiThread
    public CameraSettingInternetActivity_ViewBinding(final CameraSettingInternetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and the quoted text names
        // the field and method in its message. The view is kept in toolbarBackView so unbind can
        // detach its listener.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        toolbarBackView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled. It passes the clicked view on so onViewClicked can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handlers are only looked up and type-checked; the binding keeps no
        // reference to them.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.airModeHiddenTxt = Utils.findRequiredViewAsType(source, R.id.air_mode_hidden_txt, "field 'airModeHiddenTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.night_mode_btn, "field 'nightModeBtn' and method 'onViewClicked'");
        target.nightModeBtn = Utils.castView(view, R.id.night_mode_btn, "field 'nightModeBtn'", RelativeLayout.class);
        nightModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.nightSensitivityHiddenTxt = Utils.findRequiredViewAsType(source, R.id.night_sensitivity_hidden_txt, "field 'nightSensitivityHiddenTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.night_sensitivity_btn, "field 'nightSensitivityBtn' and method 'onViewClicked'");
        target.nightSensitivityBtn = Utils.castView(view, R.id.night_sensitivity_btn, "field 'nightSensitivityBtn'", RelativeLayout.class);
        nightSensitivityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvAirMode = Utils.findRequiredViewAsType(source, R.id.tv_air_mode, "field 'tvAirMode'", TextView.class);
        target.tvNightSensitivity = Utils.findRequiredViewAsType(source, R.id.tv_night_sensitivity, "field 'tvNightSensitivity'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and cleared before the fields are nulled, so a second
        // unbind hits the check below instead of touching cleared references.
        final CameraSettingInternetActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.airModeHiddenTxt = null;
        target.nightModeBtn = null;
        target.nightSensitivityHiddenTxt = null;
        target.nightSensitivityBtn = null;
        target.tvAirMode = null;
        target.tvNightSensitivity = null;

        // Listeners are detached from the kept views so they no longer call into the activity
        // after unbinding.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        nightModeView.setOnClickListener(null);
        nightModeView = null;
        nightSensitivityView.setOnClickListener(null);
        nightSensitivityView = null;
    }
}
