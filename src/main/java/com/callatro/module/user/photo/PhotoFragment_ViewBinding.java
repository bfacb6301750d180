/*
 * Binds the three view fields of PhotoFragment by looking up their ids in the given root view, and
 * sets them back to null on unbind.
 */
package com.callatro.module.user.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.user.R;

public class PhotoFragment_ViewBinding implements Unbinder {
    private PhotoFragment target;

    @UiThread
    public PhotoFragment_ViewBinding(PhotoFragment target, View source) {
        this.target = target;

        // Each lookup passes the field name for its error message and requires the found view to
        // be of the given type.
        target.photoGridView = Utils.findRequiredViewAsType(source, R.id.photo_grid_view, "field 'photoGridView'", RecyclerView.class);
        target.alarmItemDate = Utils.findRequiredViewAsType(source, R.id.alarm_item_date, "field 'alarmItemDate'", TextView.class);
        target.photo_title_bar = Utils.findRequiredViewAsType(source, R.id.photo_title_bar, "field 'photo_title_bar'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoFragment target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photoGridView = null;
        target.alarmItemDate = null;
        target.photo_title_bar = null;
    }
}
