/*
 * Binds UserCameraPhotoActivity's annotated view fields to views found under the given root, in
 * the ButterKnife binding style. It routes clicks on five views to the activity's UIClick method.
 * The constructor looks up each view, casts it to the field's type and attaches a debouncing click
 * listener; unbind reverses all of this. Each lookup goes through Utils' required-view helpers,
 * and the quoted field or method description is the text used when a view is missing or has the
 * wrong type.
 */
package com.callatro.module.user.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.user.R;

public class UserCameraPhotoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind checks for null to detect a second call.
   */
  private UserCameraPhotoActivity target;

  /**
   * The five clickable views are kept in their own fields so unbind can detach their listeners
   * after the activity's fields are cleared.
   */
  private View viewPhotoEdit;

  private View viewPhotoBarEditCancel;

  private View viewPhotoBarEditPickAll;

  private View viewDeletePhoto;

  private View viewToolbarBack;

  @UiThread
  public UserCameraPhotoActivity_ViewBinding(final UserCameraPhotoActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.photo_edit, "field 'photoEdit' and method 'UIClick'");
    target.photoEdit = Utils.castView(view, R.id.photo_edit, "field 'photoEdit'", ImageView.class);
    viewPhotoEdit = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap reaches UIClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_bar_edit_cancel, "field 'photoBarEditCancel' and method 'UIClick'");
    target.photoBarEditCancel = Utils.castView(view, R.id.photo_bar_edit_cancel, "field 'photoBarEditCancel'", TextView.class);
    viewPhotoBarEditCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.photoBarEditTitle = Utils.findRequiredViewAsType(source, R.id.photo_bar_edit_title, "field 'photoBarEditTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.photo_bar_edit_pick_all, "field 'photoBarEditPickAll' and method 'UIClick'");
    target.photoBarEditPickAll = Utils.castView(view, R.id.photo_bar_edit_pick_all, "field 'photoBarEditPickAll'", TextView.class);
    viewPhotoBarEditPickAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.photoBarEditLayout = Utils.findRequiredViewAsType(source, R.id.photo_bar_edit_layout, "field 'photoBarEditLayout'", RelativeLayout.class);
    target.flUserPhotoFragment = Utils.findRequiredViewAsType(source, R.id.fl_user_photo_fragment, "field 'flUserPhotoFragment'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.delete_photo, "field 'deletePhoto' and method 'UIClick'");
    target.deletePhoto = Utils.castView(view, R.id.delete_photo, "field 'deletePhoto'", ImageView.class);
    viewDeletePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.bottomBarLayout = Utils.findRequiredViewAsType(source, R.id.bottom_bar_layout, "field 'bottomBarLayout'", RelativeLayout.class);
    // toolbar_back has no field on the activity and is looked up only to attach the click
    // listener, so viewToolbarBack is the only reference to it.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'UIClick'");
    viewToolbarBack = view;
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
    UserCameraPhotoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBarTitle = null;
    target.photoEdit = null;
    target.photoBarEditCancel = null;
    target.photoBarEditTitle = null;
    target.photoBarEditPickAll = null;
    target.photoBarEditLayout = null;
    target.flUserPhotoFragment = null;
    target.deletePhoto = null;
    target.bottomBarLayout = null;

    // Each listener holds the target, so listeners are detached before the view references are
    // dropped.
    viewPhotoEdit.setOnClickListener(null);
    viewPhotoEdit = null;
    viewPhotoBarEditCancel.setOnClickListener(null);
    viewPhotoBarEditCancel = null;
    viewPhotoBarEditPickAll.setOnClickListener(null);
    viewPhotoBarEditPickAll = null;
    viewDeletePhoto.setOnClickListener(null);
    viewDeletePhoto = null;
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
  }
}
