/*
 * Connects ConfigureCameraActivity to its layout. It fills the five view fields and gives the back
 * and next views a debouncing listener that calls UIClick. It keeps those two views so unbind can
 * detach their listeners. unbind nulls every field it set and refuses a second call.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class ConfigureCameraActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; set to null by unbind to mark the binding as cleared.
     */
    private ConfigureCameraActivity target;

    private View toolbarBackView;
    private View nextView;

    @UiThread
    public ConfigureCameraActivity_ViewBinding(final ConfigureCameraActivity target, View source) {
        this.target = target;

        View view;
        // The back view is both a field and a click source, so it is found once, cast to ImageView
        // for the field, and given the listener.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
        target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        // The title, hint and image views have no click handler and are only assigned to fields.
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.configure_camera_next, "field 'configure_camera_next' and method 'UIClick'");
        target.configure_camera_next = Utils.castView(view, R.id.configure_camera_next, "field 'configure_camera_next'", TextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.tvConfigureCameraHint = Utils.findRequiredViewAsType(source, R.id.tv_configure_camera_hint, "field 'tvConfigureCameraHint'", TextView.class);
        target.ivConfigureCamera = Utils.findRequiredViewAsType(source, R.id.iv_configure_camera, "field 'ivConfigureCamera'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfigureCameraActivity target = this.target;
        // A second unbind throws instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All five activity fields are cleared, so code that uses them after unbind gets a null
        // reference, not a stale view.
        target.toolbar_back = null;
        target.toolbar_title = null;
        target.configure_camera_next = null;
        target.tvConfigureCameraHint = null;
        target.ivConfigureCamera = null;

        // Listeners are removed first, so the views stop calling UIClick on the unbound activity.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
