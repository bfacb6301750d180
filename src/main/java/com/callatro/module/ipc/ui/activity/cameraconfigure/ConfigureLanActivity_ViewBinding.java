/*
 * Connects ConfigureLanActivity to its layout. It fills four view fields, and the back and next
 * views get a debouncing listener that forwards to UIClick. It keeps those two views so unbind can
 * detach the listeners. unbind clears the fields and views and throws if called twice.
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

public class ConfigureLanActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; unbind nulls it to mark the binding as cleared.
     */
    private ConfigureLanActivity target;

    private View toolbarBackView;
    private View nextView;

    @UiThread
    public ConfigureLanActivity_ViewBinding(final ConfigureLanActivity target, View source) {
        this.target = target;

        View view;
        // The view is found once by id, then cast to ImageView for the field and used as the click
        // source.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
        target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        // The text views are only looked up; a missing id raises a ButterKnife error naming the
        // quoted field.
        target.lanConfigTxt = Utils.findRequiredViewAsType(source, R.id.lan_config_txt, "field 'lanConfigTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.configure_lan_next, "field 'configureLanNext' and method 'UIClick'");
        target.configureLanNext = Utils.castView(view, R.id.configure_lan_next, "field 'configureLanNext'", TextView.class);
        nextView = view;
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
        ConfigureLanActivity target = this.target;
        // Repeating unbind on a cleared binding throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_back = null;
        target.toolbar_title = null;
        target.lanConfigTxt = null;
        target.configureLanNext = null;

        // Listeners are detached before the references are dropped, so clicks can no longer reach
        // the unbound activity.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
