/*
 * Connects eleven views from the cloud playback layout to fields of CloudStoragePlayActivity and
 * later detaches them. The constructor must be called with the inflated root view before the
 * activity uses those fields. unbind nulls the same fields and works only once per binding.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;
import com.callatro.module.ipc.widget.LoadingTip;
import com.callatro.module.ipc.widget.SmartPickVideo;

public class CloudStoragePlayActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null means the bindings were already cleared.
   */
  private CloudStoragePlayActivity target;

  @UiThread
  public CloudStoragePlayActivity_ViewBinding(CloudStoragePlayActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class.
    // Removing or retyping one of these views in the layout therefore fails here at bind time, not
    // later in the activity.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.mIvGotoLocalFile = Utils.findRequiredViewAsType(source, R.id.iv_cloud_play_goto_local, "field 'mIvGotoLocalFile'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.video_player = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'video_player'", SmartPickVideo.class);
    target.cloudStorageFragmentContent = Utils.findRequiredViewAsType(source, R.id.cloud_storage_fragment_content, "field 'cloudStorageFragmentContent'", FrameLayout.class);
    target.mobileNetWarn = Utils.findRequiredViewAsType(source, R.id.mobile_net_warn, "field 'mobileNetWarn'", TextView.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_cloud_play, "field 'toolbarLayout'", RelativeLayout.class);
    target.playLayout = Utils.findRequiredViewAsType(source, R.id.cloud_play_layout, "field 'playLayout'", FrameLayout.class);
    target.mIvPlayAndPause = Utils.findRequiredViewAsType(source, R.id.cloud_storage_file_play_pause, "field 'mIvPlayAndPause'", ImageView.class);
    target.mIvFullScreen = Utils.findRequiredViewAsType(source, R.id.fullscreen, "field 'mIvFullScreen'", ImageView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LoadingTip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudStoragePlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call is caught by the check above.
    this.target = null;

    // Nulling every bound field drops the activity's references to these views.
    target.toolbarBack = null;
    target.mIvGotoLocalFile = null;
    target.toolbarTitle = null;
    target.video_player = null;
    target.cloudStorageFragmentContent = null;
    target.mobileNetWarn = null;
    target.toolbarLayout = null;
    target.playLayout = null;
    target.mIvPlayAndPause = null;
    target.mIvFullScreen = null;
    target.tipLayout = null;
  }
}
