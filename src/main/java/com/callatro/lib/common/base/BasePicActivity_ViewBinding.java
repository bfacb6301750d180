/*
 * Wires the views and clicks of BasePicActivity. The constructor looks up each required view in
 * source, casts it and stores it in the activity's fields, and routes clicks on save and share to
 * target.onClick through debouncing listeners. unbind undoes this by nulling the fields and
 * removing both listeners; a second call finds target null and throws.
 */
package com.callatro.lib.common.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.R;
import com.callatro.lib.common.widget.HackyViewPager;
import com.github.chrisbanes.photoview.PhotoView;

public class BasePicActivity_ViewBinding implements Unbinder {
  private BasePicActivity target;

  /**
   * Kept so unbind can remove the click listener; the same view is also stored on the activity as
   * alarmPicSave.
   */
  private View saveClickView;

  private View shareClickView;

  @UiThread
  public BasePicActivity_ViewBinding(BasePicActivity target, View source) {
    this.target = target;

    target.alarmPicPhotoView = Utils.findRequiredViewAsType(source, R.id.alarm_pic_photoView, "field 'alarmPicPhotoView'", PhotoView.class);
    target.alarmPicVP = Utils.findRequiredViewAsType(source, R.id.alarm_pic_view_pager, "field 'alarmPicVP'", HackyViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.alarm_pic_save, "field 'alarmPicSave' and method 'onClick'");
    target.alarmPicSave = Utils.castView(view, R.id.alarm_pic_save, "field 'alarmPicSave'", ImageView.class);
    saveClickView = view;
    // Both buttons share one handler, and onClick tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_pic_share, "field 'alarmPicShare' and method 'onClick'");
    target.alarmPicShare = Utils.castView(view, R.id.alarm_pic_share, "field 'alarmPicShare'", ImageView.class);
    shareClickView = view;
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
    BasePicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarmPicPhotoView = null;
    target.alarmPicVP = null;
    target.alarmPicSave = null;
    target.alarmPicShare = null;

    saveClickView.setOnClickListener(null);
    saveClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
  }
}
