/*
 * Connects CameraModelActivity to its layout. The constructor looks up the title TextView and
 * seven clickable views, and gives each one a debouncing listener that forwards to UIClick. It
 * keeps the clickable views so unbind can detach their listeners later. unbind clears the title
 * field, the listeners and all held references, and may be called only once per binding.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class CameraModelActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private CameraModelActivity target;

    /**
     * Held only so unbind can remove the click listeners; the activity has no fields for these
     * views.
     */
    private View toolbarBackView;
    private View ptzCameraView;
    private View cubeCameraView;
    private View boxCameraView;
    private View wireFreeBatteryCameraView;
    private View doorBell1View;
    private View doorBell2View;

    @UiThread
    public CameraModelActivity_ViewBinding(final CameraModelActivity target, View source) {
        this.target = target;

        View view;
        // ButterKnife raises an error naming the quoted field if the layout lacks this view, so a
        // missing id fails at bind time rather than on first use.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'UIClick'");
        toolbarBackView = view;
        // DebouncingOnClickListener drops a tap that arrives while another bound click is still
        // being handled, so a double tap does not start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_ptz_camera, "method 'UIClick'");
        ptzCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_cube_camera, "method 'UIClick'");
        cubeCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_box_camera, "method 'UIClick'");
        boxCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_wire_free_battery_camera, "method 'UIClick'");
        wireFreeBatteryCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_battery_door_bell_1, "method 'UIClick'");
        doorBell1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        // Both doorbell views share UIClick, which treats them identically as mode 4.
        view = Utils.findRequiredView(source, R.id.layout_battery_door_bell_2, "method 'UIClick'");
        doorBell2View = view;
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
        CameraModelActivity target = this.target;
        // Calling unbind a second time throws instead of quietly nulling already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the field keeps the activity from holding a view from a layout that is being
        // torn down.
        target.toolbarTitle = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the unbound activity.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        ptzCameraView.setOnClickListener(null);
        ptzCameraView = null;
        cubeCameraView.setOnClickListener(null);
        cubeCameraView = null;
        boxCameraView.setOnClickListener(null);
        boxCameraView = null;
        wireFreeBatteryCameraView.setOnClickListener(null);
        wireFreeBatteryCameraView = null;
        doorBell1View.setOnClickListener(null);
        doorBell1View = null;
        doorBell2View.setOnClickListener(null);
        doorBell2View = null;
    }
}
