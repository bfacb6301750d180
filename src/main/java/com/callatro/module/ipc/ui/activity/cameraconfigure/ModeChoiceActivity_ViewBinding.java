/*
 * Binds the views of a ModeChoiceActivity layout into fields of that activity and routes clicks on
 * five of them to its UIClick method. The constructor looks up each view by id under the given
 * source view and casts it to the field's type. For each clickable view it also keeps the view in
 * a private field and attaches a debouncing listener. unbind may be called only once, after
 * construction; it clears the activity's fields and detaches every listener the constructor
 * attached.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class ModeChoiceActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value here is how a second unbind call
     * is detected.
     */
    private ModeChoiceActivity target;
    /**
     * Each of these fields keeps one clickable view, so unbind can still reach it to remove the
     * listener after the activity's own field has been cleared.
     */
    private View view2131493883;
    private View view2131493265;
    private View view2131493271;
    private View view2131493277;
    private View view2131493884;

    @UiThread
    public ModeChoiceActivity_ViewBinding(final ModeChoiceActivity target, View source) {
        this.target = target;

        // findRequiredView throws when the id is not under source, and the description string
        // names the field and method in that error; castView throws if the view is not of the
        // given class.
        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
        target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
        view2131493883 = view;
        // All five listeners call the same UIClick with the clicked view, so UIClick has to tell
        // them apart by v, for example by its id; the debouncing base drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        // Display-only views such as this title get no listener, and so no private view field.
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.qrcode_configuration, "field 'qrcode_configuration' and method 'UIClick'");
        target.qrcode_configuration = Utils.castView(view, R.id.qrcode_configuration, "field 'qrcode_configuration'", LinearLayout.class);
        view2131493265 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lan_configuration, "field 'lanConfiguration' and method 'UIClick'");
        target.lanConfiguration = Utils.castView(view, R.id.lan_configuration, "field 'lanConfiguration'", LinearLayout.class);
        view2131493271 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.smart_configuration, "field 'smartConfiguration' and method 'UIClick'");
        target.smartConfiguration = Utils.castView(view, R.id.smart_configuration, "field 'smartConfiguration'", LinearLayout.class);
        view2131493277 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_question, "field 'ivToolbarQuestion' and method 'UIClick'");
        target.ivToolbarQuestion = Utils.castView(view, R.id.toolbar_question, "field 'ivToolbarQuestion'", ImageView.class);
        view2131493884 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.tvQrcodeConfiguration = Utils.findRequiredViewAsType(source, R.id.tv_qrcode_configuration, "field 'tvQrcodeConfiguration'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ModeChoiceActivity target = this.target;
        // Reading target into a local first lets the method clear this.target before nulling
        // fields; a second call fails here instead of touching view fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_back = null;
        target.toolbar_title = null;
        target.qrcode_configuration = null;
        target.lanConfiguration = null;
        target.smartConfiguration = null;
        target.ivToolbarQuestion = null;
        target.tvQrcodeConfiguration = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer keep it reachable.
        view2131493883.setOnClickListener(null);
        view2131493883 = null;
        view2131493265.setOnClickListener(null);
        view2131493265 = null;
        view2131493271.setOnClickListener(null);
        view2131493271 = null;
        view2131493277.setOnClickListener(null);
        view2131493277 = null;
        view2131493884.setOnClickListener(null);
        view2131493884 = null;
    }
}
