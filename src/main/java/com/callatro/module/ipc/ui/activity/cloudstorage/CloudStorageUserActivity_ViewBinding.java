/*
 * Connects a CloudStorageUserActivity's layout views to its fields and sends their clicks to one
 * handler. The constructor looks up each required view in the source hierarchy by resource id and
 * stores it, cast to the expected widget class, in the matching activity field. For six clickable
 * views it also installs a debouncing listener that forwards to the activity's UIClick. It keeps
 * its own references to those six views so unbind can detach their listeners. unbind clears
 * everything, and a second call throws.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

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

import com.callatro.lib.common.widget.SwitchView;
import com.callatro.module.ipc.R;

public class CloudStorageUserActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind runs; null afterwards, which is how unbind detects a
     * repeated call.
     */
    private CloudStorageUserActivity activity;
    /**
     * Kept as plain View because unbind only needs to remove the click listener; each is the same
     * object stored in the matching activity field.
     */
    private View toolbarBack;
    private View intoCloudSpaceLayout;
    private View downVideoLayout;
    private View buyAgainView;
    private View myOrderLayout;
    private View cloudStorageDescLayout;

    /**
     * Every lookup is required, so a missing id or a view of the wrong class fails here, and the
     * layout must contain all ids used below.
     */
    @UiThread
    public CloudStorageUserActivity_ViewBinding(final CloudStorageUserActivity target, View source) {
        this.activity = target;

        View view;
        // The description string is used only in the failure message, naming both the field and
        // the click handler that depend on this id.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        this.toolbarBack = view;
        // Debouncing suppresses a rapid repeat click, so a quick double tap reaches UIClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All six listeners forward to the same UIClick with the clicked view, so the
                // activity must tell them apart by that view.
                target.UIClick(clicked);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.cloudStorageCameraImage = Utils.findRequiredViewAsType(source, R.id.cloud_storage_camera_image, "field 'cloudStorageCameraImage'", ImageView.class);
        // tvCameraName is bound from the tv_service id, not an id matching the field name.
        target.tvCameraName = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvCameraName'", TextView.class);
        target.tvValidPeriod = Utils.findRequiredViewAsType(source, R.id.tv_valid_period, "field 'tvValidPeriod'", TextView.class);
        target.tvAmountPaid = Utils.findRequiredViewAsType(source, R.id.tv_amount_paid, "field 'tvAmountPaid'", TextView.class);
        target.tvIntoCloudSpaceDesc = Utils.findRequiredViewAsType(source, R.id.tv_into_cloud_space_desc, "field 'tvIntoCloudSpaceDesc'", TextView.class);
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);

        view = Utils.findRequiredView(source, R.id.into_cloud_space_layout, "field 'intoCloudSpaceLayout' and method 'UIClick'");
        target.intoCloudSpaceLayout = Utils.castView(view, R.id.into_cloud_space_layout, "field 'intoCloudSpaceLayout'", LinearLayout.class);
        this.intoCloudSpaceLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.UIClick(clicked);
            }
        });
        // upVideoSwitch gets no listener here, so any toggle handling happens elsewhere.
        target.upVideoSwitch = Utils.findRequiredViewAsType(source, R.id.up_video_switch, "field 'upVideoSwitch'", SwitchView.class);
        view = Utils.findRequiredView(source, R.id.down_video_layout, "field 'downVideoLayout' and method 'UIClick'");
        target.downVideoLayout = Utils.castView(view, R.id.down_video_layout, "field 'downVideoLayout'", LinearLayout.class);
        this.downVideoLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.UIClick(clicked);
            }
        });
        target.tvServiceValidityPeriod = Utils.findRequiredViewAsType(source, R.id.tv_service_validity_period, "field 'tvServiceValidityPeriod'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_buy_again, "field 'ivBuyAgain' and method 'UIClick'");
        target.ivBuyAgain = Utils.castView(view, R.id.iv_buy_again, "field 'ivBuyAgain'", ImageView.class);
        // The binding-side reference is named buyAgainView while the activity field is ivBuyAgain;
        // unbind clears it under this name.
        this.buyAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.UIClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.my_order_layout, "field 'myOrderLayout' and method 'UIClick'");
        target.myOrderLayout = Utils.castView(view, R.id.my_order_layout, "field 'myOrderLayout'", LinearLayout.class);
        this.myOrderLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.UIClick(clicked);
            }
        });
        // cloudStorageDescLayout comes from the cloud_storage_faq_layout id and is cast to
        // RelativeLayout, unlike the other clickable layouts, which are LinearLayout.
        view = Utils.findRequiredView(source, R.id.cloud_storage_faq_layout, "field 'cloudStorageDescLayout' and method 'UIClick'");
        target.cloudStorageDescLayout = Utils.castView(view, R.id.cloud_storage_faq_layout, "field 'cloudStorageDescLayout'", RelativeLayout.class);
        this.cloudStorageDescLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.UIClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudStorageUserActivity target = this.activity;
        // A null activity means unbind already ran; throwing here avoids calling
        // setOnClickListener on the nulled view references below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the views so the binding no longer reaches the activity once
            // unbinding starts.
            this.activity = null;
            target.toolbarBack = null;
            target.toolbarTitle = null;
            target.cloudStorageCameraImage = null;
            target.tvCameraName = null;
            target.tvValidPeriod = null;
            target.tvAmountPaid = null;
            target.tvIntoCloudSpaceDesc = null;
            target.tvOrderStatus = null;
            target.intoCloudSpaceLayout = null;
            target.upVideoSwitch = null;
            target.downVideoLayout = null;
            target.tvServiceValidityPeriod = null;
            target.ivBuyAgain = null;
            target.myOrderLayout = null;
            target.cloudStorageDescLayout = null;
            // Each anonymous listener captures target, so removing the listeners stops views that
            // outlive the activity from keeping it reachable.
            this.toolbarBack.setOnClickListener(null);
            this.toolbarBack = null;
            this.intoCloudSpaceLayout.setOnClickListener(null);
            this.intoCloudSpaceLayout = null;
            this.downVideoLayout.setOnClickListener(null);
            this.downVideoLayout = null;
            this.buyAgainView.setOnClickListener(null);
            this.buyAgainView = null;
            this.myOrderLayout.setOnClickListener(null);
            this.myOrderLayout = null;
            this.cloudStorageDescLayout.setOnClickListener(null);
            this.cloudStorageDescLayout = null;
        }
    }
}
