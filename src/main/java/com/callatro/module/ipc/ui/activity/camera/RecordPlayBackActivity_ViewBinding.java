/*
 * Binds the twenty-five view fields of RecordPlayBackActivity from its layout and nulls them again
 * in unbind. The fields cover the toolbar, the GL playback surface, the time ruler, the playback
 * buttons and the cloud storage row. No listeners are attached here.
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
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;
import com.callatro.module.ipc.widget.LoadingTip;
import com.callatro.module.ipc.widget.cameraplay.GestureGlSurfaceView;
import com.callatro.timerulerview.RulerView;

public class RecordPlayBackActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards.
   */
  private RecordPlayBackActivity target;

  /**
   * Every lookup is required: a missing id or a view of another class throws
   * IllegalStateException, so the first failing field stops the binding and leaves later fields
   * unset.
   */
  @UiThread
  public RecordPlayBackActivity_ViewBinding(RecordPlayBackActivity target, View source) {
    this.target = target;

    // The field and id names differ here: the id tb is what must stay in the layout.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb, "field 'toolbar'", RelativeLayout.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.dataLossTxt = Utils.findRequiredViewAsType(source, R.id.data_loss_txt, "field 'dataLossTxt'", TextView.class);
    // Project widgets such as LoadingTip and GestureGlSurfaceView are checked the same way, so
    // tip_layout and glSurfaceView must be those classes or subclasses.
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LoadingTip.class);
    target.playerLayout = Utils.findRequiredViewAsType(source, R.id.player_layout, "field 'playerLayout'", RelativeLayout.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateTv'", TextView.class);
    target.mGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.glSurfaceView, "field 'mGLSurfaceView'", GestureGlSurfaceView.class);
    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'dateLayout'", RelativeLayout.class);
    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", RelativeLayout.class);
    target.playbackFullscreen = Utils.findRequiredViewAsType(source, R.id.playback_fullscreen, "field 'playbackFullscreen'", ImageView.class);
    target.llReload = Utils.findRequiredViewAsType(source, R.id.ll_record_play_reload, "field 'llReload'", LinearLayout.class);
    target.editRecordBtn = Utils.findRequiredViewAsType(source, R.id.edit_record_download_btn, "field 'editRecordBtn'", ImageView.class);
    target.mobileNetWarn = Utils.findRequiredViewAsType(source, R.id.mobile_net_warn, "field 'mobileNetWarn'", TextView.class);
    // RulerView is in the com.callatro.timerulerview package. The layout element must be that class
    // or a subclass of it.
    target.mRulerView = Utils.findRequiredViewAsType(source, R.id.time_ruler_view, "field 'mRulerView'", RulerView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_cloud_storage_hint, "field 'mTvHint'", TextView.class);
    target.mIvSoundSwitch = Utils.findRequiredViewAsType(source, R.id.sound_switch_btn, "field 'mIvSoundSwitch'", ImageView.class);
    target.mIvScreenshot = Utils.findRequiredViewAsType(source, R.id.screenshot_btn, "field 'mIvScreenshot'", ImageView.class);
    target.mIvDownloadFile = Utils.findRequiredViewAsType(source, R.id.download_file_btn, "field 'mIvDownloadFile'", ImageView.class);
    target.mIvDeleteFile = Utils.findRequiredViewAsType(source, R.id.delete_file_btn, "field 'mIvDeleteFile'", ImageView.class);
    target.mIvPlayAndPause = Utils.findRequiredViewAsType(source, R.id.playback_file_play_pause, "field 'mIvPlayAndPause'", ImageView.class);
    // The container and its next, cancel and confirm views are each bound separately, so the
    // activity can reach any of them directly.
    target.cloudStorageOperation = Utils.findRequiredViewAsType(source, R.id.cloud_storage_operation, "field 'cloudStorageOperation'", LinearLayout.class);
    target.mRlytNext = Utils.findRequiredViewAsType(source, R.id.rl_cloud_storage_next, "field 'mRlytNext'", RelativeLayout.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cloud_storage_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_cloud_storage_confirm, "field 'mTvConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the field before nulling the views makes a second unbind hit the null check and
    // throw.
    RecordPlayBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list mirrors the constructor one for one; a field added there must be cleared here too,
    // or the view outlives unbind.
    target.toolbar = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.dataLossTxt = null;
    target.tipLayout = null;
    target.playerLayout = null;
    target.dateTv = null;
    target.mGLSurfaceView = null;
    target.dateLayout = null;
    target.player = null;
    target.playbackFullscreen = null;
    target.llReload = null;
    target.editRecordBtn = null;
    target.mobileNetWarn = null;
    target.mRulerView = null;
    target.mTvHint = null;
    target.mIvSoundSwitch = null;
    target.mIvScreenshot = null;
    target.mIvDownloadFile = null;
    target.mIvDeleteFile = null;
    target.mIvPlayAndPause = null;
    target.cloudStorageOperation = null;
    target.mRlytNext = null;
    target.mTvCancel = null;
    target.mTvConfirm = null;
  }
}
