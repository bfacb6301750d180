/*
 * Binds VideoFragment's RecyclerView and title bar fields from the fragment's view, and nulls them
 * again on unbind, which throws if called twice. Both lookups are required, so a layout missing
 * either id fails at bind time instead of leaving a null field.
 */
package com.callatro.module.user.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.user.R;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  @UiThread
  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    target.videoScaleRV = Utils.findRequiredViewAsType(source, R.id.video_scale_listView, "field 'videoScaleRV'", RecyclerView.class);
    target.video_title_bar = Utils.findRequiredViewAsType(source, R.id.video_title_bar, "field 'video_title_bar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoScaleRV = null;
    target.video_title_bar = null;
  }
}
