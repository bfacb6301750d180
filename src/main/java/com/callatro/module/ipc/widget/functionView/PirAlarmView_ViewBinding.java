/*
 * Links the alarm view's layout to its fields and click handler. The constructor looks up each
 * required view by id into the target's fields, and wires the two row containers to onViewClicked
 * through debouncing listeners. unbind later clears those fields and listeners, and it may run
 * only once.
 */
package com.callatro.module.ipc.widget.functionView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.SwitchView;
import com.callatro.module.ipc.R;

public class PirAlarmView_ViewBinding implements Unbinder {
    private PirAlarmView target;

    /**
     * Kept so unbind can detach the click listeners after the target's fields are cleared.
     */
    private View viewPirSetBtn;
    private View viewAlarmTimeBtn;

    @UiThread
    public PirAlarmView_ViewBinding(final PirAlarmView target, View source) {
        this.target = target;

        View view;
        target.mTvPirHiddenTxt = Utils.findRequiredViewAsType(source, R.id.tv_view_alarm_pir_hidden_txt, "field 'mTvPirHiddenTxt'", TextView.class);
        // The same view is both a field and a click target, so it is looked up once and then cast.
        view = Utils.findRequiredView(source, R.id.ll_view_alarm_pir_set_btn, "field 'mBtnPirSetLL' and method 'onViewClicked'");
        target.mBtnPirSetLL = Utils.castView(view, R.id.ll_view_alarm_pir_set_btn, "field 'mBtnPirSetLL'", RelativeLayout.class);
        viewPirSetBtn = view;
        // The debouncing listener drops rapid repeat taps, so a double tap cannot toggle the popup
        // twice or show the dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvTimeHiddenTxt = Utils.findRequiredViewAsType(source, R.id.tv_view_alarm_time_hidden_txt, "field 'mTvTimeHiddenTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_view_alarm_alarm_time_btn, "field 'mBtmTimeSetLL' and method 'onViewClicked'");
        target.mBtmTimeSetLL = Utils.castView(view, R.id.ll_view_alarm_alarm_time_btn, "field 'mBtmTimeSetLL'", RelativeLayout.class);
        viewAlarmTimeBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.pirLine = Utils.findRequiredView(source, R.id.view_pir_alarm_line, "field 'pirLine'");
        target.mcuPirSetRl = Utils.findRequiredViewAsType(source, R.id.ll_view_mcu_pir_set_btn, "field 'mcuPirSetRl'", RelativeLayout.class);
        target.mcuPirSwitch = Utils.findRequiredViewAsType(source, R.id.mcu_pir_switch, "field 'mcuPirSwitch'", SwitchView.class);
        target.mcuPirLine = Utils.findRequiredView(source, R.id.mcu_pir_line, "field 'mcuPirLine'");
    }

    /**
     * A second call throws, because target is cleared on the first call.
     */
    @Override
    @CallSuper
    public void unbind() {
        PirAlarmView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvPirHiddenTxt = null;
        target.mBtnPirSetLL = null;
        target.mTvTimeHiddenTxt = null;
        target.mBtmTimeSetLL = null;
        target.pirLine = null;
        target.mcuPirSetRl = null;
        target.mcuPirSwitch = null;
        target.mcuPirLine = null;

        // Removing the listeners drops the references to the target they captured, so the rows no
        // longer call into a released view.
        this.viewPirSetBtn.setOnClickListener(null);
        this.viewPirSetBtn = null;
        this.viewAlarmTimeBtn.setOnClickListener(null);
        this.viewAlarmTimeBtn = null;
    }
}
