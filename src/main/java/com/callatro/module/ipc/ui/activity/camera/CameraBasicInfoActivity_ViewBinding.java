/*
 * Uses ButterKnife to bind the views of a camera basic-info layout into fields of a
 * CameraBasicInfoActivity, and sends clicks on the back arrow and the firmware-version row to its
 * UIClick method. The constructor looks up every view under the given source view and stops with
 * an exception if one is missing or has the wrong type. It keeps the two clickable views so that
 * unbind can detach their listeners. The first unbind call nulls every field it set on the
 * activity and drops its own references; a second call throws.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R2;

public class CameraBasicInfoActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null value marks the binding as already cleared.
     */
    private CameraBasicInfoActivity target;

    /**
     * Kept apart from the activity field because it carries a click listener that unbind must
     * remove.
     */
    private View toolbarBackView;
    private View firmwareVerBtnView;

    @UiThread
    public CameraBasicInfoActivity_ViewBinding(CameraBasicInfoActivity target, View source) {
        this.target = target;

        View view;
        // If the layout has no toolbar_back view, this throws an IllegalStateException whose
        // message cites field 'toolbarBack' and method 'UIClick'.
        view = Utils.findRequiredView(source, R2.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
        target.toolbarBack = Utils.castView(view, R2.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        toolbarBackView = view;
        // The debouncing listener ignores further clicks until a runnable it posts to the main
        // thread has run, so a quick double tap reaches UIClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R2.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.wifiNameSsid = Utils.findRequiredViewAsType(source, R2.id.wifi_name_ssid, "field 'wifiNameSsid'", TextView.class);
        target.ipAddr = Utils.findRequiredViewAsType(source, R2.id.ip_addr, "field 'ipAddr'", TextView.class);
        target.macAddr = Utils.findRequiredViewAsType(source, R2.id.mac_addr, "field 'macAddr'", TextView.class);
        target.firmwareVer = Utils.findRequiredViewAsType(source, R2.id.firmware_ver, "field 'firmwareVer'", TextView.class);
        target.hintUpdateImg = Utils.findRequiredViewAsType(source, R2.id.hint_update_img, "field 'hintUpdateImg'", ImageView.class);
        target.firmwareArrowRightIv = Utils.findRequiredViewAsType(source, R2.id.firmware_ver_arrow_right_img, "field 'firmwareArrowRightIv'", ImageView.class);
        view = Utils.findRequiredView(source, R2.id.firmware_ver_btn, "field 'firmwareVerBtn' and method 'UIClick'");
        target.firmwareVerBtn = Utils.castView(view, R2.id.firmware_ver_btn, "field 'firmwareVerBtn'", RelativeLayout.class);
        firmwareVerBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        // Stored as a plain View, so the only check is that the view exists.
        target.backDoor = Utils.findRequiredView(source, R2.id.back_door, "field 'backDoor'");
        target.net_mode = Utils.findRequiredViewAsType(source, R2.id.net_mode, "field 'net_mode'", TextView.class);
        target.apInfoLayout = Utils.findRequiredViewAsType(source, R2.id.ap_info_layout, "field 'apInfoLayout'", LinearLayout.class);
        target.apRssiTv = Utils.findRequiredViewAsType(source, R2.id.ap_rssi, "field 'apRssiTv'", TextView.class);
        target.apAuthTv = Utils.findRequiredViewAsType(source, R2.id.ap_auth, "field 'apAuthTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraBasicInfoActivity target = this.target;
        // A repeated call fails here, because target is cleared just below on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.wifiNameSsid = null;
        target.ipAddr = null;
        target.macAddr = null;
        target.firmwareVer = null;
        target.hintUpdateImg = null;
        target.firmwareArrowRightIv = null;
        target.firmwareVerBtn = null;
        target.backDoor = null;
        target.net_mode = null;
        target.apInfoLayout = null;
        target.apRssiTv = null;
        target.apAuthTv = null;

        // The anonymous listeners captured the activity directly, so clearing them is what stops
        // these views from keeping it reachable.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        firmwareVerBtnView.setOnClickListener(null);
        firmwareVerBtnView = null;
    }
}
