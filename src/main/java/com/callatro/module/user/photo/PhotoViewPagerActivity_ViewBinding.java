/*
 * Binds PhotoViewPagerActivity's annotated fields to views found in source and routes clicks on
 * four views to target.onClick. The constructor looks up each required view and casts it into the
 * matching target field; for clickable views it also keeps the view and attaches a
 * DebouncingOnClickListener. unbind reverses this by nulling the fields, detaching the listeners
 * and clearing target, so a second call throws.
 */
package com.callatro.module.user.photo;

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

import com.callatro.lib.common.widget.HackyViewPager;
import com.callatro.module.user.R;

public class PhotoViewPagerActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private PhotoViewPagerActivity target;

  /**
   * These four fields keep the clicked views so that unbind can detach their listeners.
   */
  private View viewToolbarBack;

  private View viewPhotoMore;

  private View viewDeletePhoto;

  private View viewPhotoShare;

  @UiThread
  public PhotoViewPagerActivity_ViewBinding(final PhotoViewPagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // Debouncing listeners drop rapid repeat taps; every click goes to the same target.onClick,
    // which branches on view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.photoIndex = Utils.findRequiredViewAsType(source, R.id.photo_index, "field 'photoIndex'", TextView.class);
    target.photoTotalCount = Utils.findRequiredViewAsType(source, R.id.photo_total_count, "field 'photoTotalCount'", TextView.class);
    target.photoViewPager = Utils.findRequiredViewAsType(source, R.id.photo_view_pager, "field 'photoViewPager'", HackyViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.delete_photo, "field 'deletePhoto' and method 'onClick'");
    target.deletePhoto = Utils.castView(view, R.id.delete_photo, "field 'deletePhoto'", ImageView.class);
    viewDeletePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_share, "field 'photoShare' and method 'onClick'");
    target.photoShare = Utils.castView(view, R.id.photo_share, "field 'photoShare'", ImageView.class);
    viewPhotoShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // photo_more gets a click listener but no field on the activity.
    view = Utils.findRequiredView(source, R.id.photo_more, "method 'onClick'");
    viewPhotoMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoViewPagerActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.photoIndex = null;
    target.photoTotalCount = null;
    target.photoViewPager = null;
    target.toolbar = null;
    target.bottomBar = null;
    target.deletePhoto = null;
    target.photoShare = null;

    // Listeners are detached before the references are dropped, so these views no longer call into
    // the activity.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewPhotoMore.setOnClickListener(null);
    viewPhotoMore = null;
    viewDeletePhoto.setOnClickListener(null);
    viewDeletePhoto = null;
    viewPhotoShare.setOnClickListener(null);
    viewPhotoShare = null;
  }
}
