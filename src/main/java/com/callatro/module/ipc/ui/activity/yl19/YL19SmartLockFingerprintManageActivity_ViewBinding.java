/*
 * Connects the fingerprint manage activity to its layout. The constructor looks up five views by
 * id, assigns them to the activity's fields, and sends clicks on the back, delete and modify views
 * to UIClick. unbind undoes all of this, and it may run only once. The three clickable views are
 * also kept here so that unbind can remove their listeners.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class YL19SmartLockFingerprintManageActivity_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private YL19SmartLockFingerprintManageActivity target;

    /**
     * These view references exist only so that unbind can detach their click listeners.
     */
    private View toolbarBackView;
    private View deleteFingerprintBtnView;
    private View modifyFingerprintBtnView;

    @UiThread
    public YL19SmartLockFingerprintManageActivity_ViewBinding(final YL19SmartLockFingerprintManageActivity target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView fails with this description text if the layout lacks the id, and
        // castView fails the same way if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        toolbarBackView = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks on debounced views until
        // the current one has been handled, so one rapid double tap cannot send two requests.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.UIClick(p0);
            }
        });
        // The title is bound as a field only and gets no click handling.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.delete_fingerprint_btn, "field 'deleteFingerprintBtn' and method 'UIClick'");
        target.deleteFingerprintBtn = Utils.castView(view, R.id.delete_fingerprint_btn, "field 'deleteFingerprintBtn'", ImageView.class);
        deleteFingerprintBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.UIClick(p0);
            }
        });
        // The activity reads this field's text both for validation and for the rename request.
        target.fingerprintNameEdt = Utils.findRequiredViewAsType(source, R.id.fingerprint_name_edt, "field 'fingerprintNameEdt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.modify_fingerprint_btn, "field 'modifyFingerprintBtn' and method 'UIClick'");
        target.modifyFingerprintBtn = Utils.castView(view, R.id.modify_fingerprint_btn, "field 'modifyFingerprintBtn'", TextView.class);
        modifyFingerprintBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.UIClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // target is cleared before the fields, so a second call throws instead of clearing twice.
        YL19SmartLockFingerprintManageActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.deleteFingerprintBtn = null;
        target.fingerprintNameEdt = null;
        target.modifyFingerprintBtn = null;

        // Removing the listeners drops their references to the activity after unbinding.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        deleteFingerprintBtnView.setOnClickListener(null);
        deleteFingerprintBtnView = null;
        modifyFingerprintBtnView.setOnClickListener(null);
        modifyFingerprintBtnView = null;
    }
}
