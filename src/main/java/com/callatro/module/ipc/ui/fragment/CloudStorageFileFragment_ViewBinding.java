/*
 * Connects thirteen views of the cloud-storage file screen to fields of CloudStorageFileFragment
 * and later releases them. The constructor assigns each field with findRequiredViewAsType, passing
 * the field name so a missing id or wrong view type fails with an exception naming that field. The
 * views cover the date text with forward and backward arrows, sound, screenshot, download and
 * delete buttons, an operation bar, a time ruler, and a next layout with cancel, confirm and hint
 * texts. unbind takes the target, nulls its own reference first so a second call throws, then sets
 * each of the thirteen fields to null.
 */
package com.callatro.module.ipc.ui.fragment;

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
import com.callatro.timerulerview.RulerView;

public class CloudStorageFileFragment_ViewBinding implements Unbinder {
  private CloudStorageFileFragment target;

  /**
   * Must run on the UI thread; source is the root view in which every id below is looked up.
   */
  @UiThread
  public CloudStorageFileFragment_ViewBinding(CloudStorageFileFragment target, View source) {
    this.target = target;

    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_cloud_storage_date, "field 'mTvDate'", TextView.class);
    target.mIvDateForward = Utils.findRequiredViewAsType(source, R.id.iv_cloud_storage_date_forward, "field 'mIvDateForward'", ImageView.class);
    target.mIvDateBackward = Utils.findRequiredViewAsType(source, R.id.iv_cloud_storage_date_backward, "field 'mIvDateBackward'", ImageView.class);
    target.mIvSoundSwitch = Utils.findRequiredViewAsType(source, R.id.sound_switch_btn, "field 'mIvSoundSwitch'", ImageView.class);
    target.mIvScreenshot = Utils.findRequiredViewAsType(source, R.id.screenshot_btn, "field 'mIvScreenshot'", ImageView.class);
    target.downloadFileBtn = Utils.findRequiredViewAsType(source, R.id.download_file_btn, "field 'downloadFileBtn'", ImageView.class);
    target.deleteFileBtn = Utils.findRequiredViewAsType(source, R.id.delete_file_btn, "field 'deleteFileBtn'", ImageView.class);
    target.cloudStorageOperation = Utils.findRequiredViewAsType(source, R.id.cloud_storage_operation, "field 'cloudStorageOperation'", LinearLayout.class);
    // The time ruler comes from a separate ruler-view library and is bound like the platform
    // views.
    target.mRulerView = Utils.findRequiredViewAsType(source, R.id.time_ruler_view, "field 'mRulerView'", RulerView.class);
    target.mRlytNext = Utils.findRequiredViewAsType(source, R.id.rl_cloud_storage_next, "field 'mRlytNext'", RelativeLayout.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cloud_storage_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_cloud_storage_confirm, "field 'mTvConfirm'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_cloud_storage_hint, "field 'mTvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudStorageFileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its view references once its view is gone.
    target.mTvDate = null;
    target.mIvDateForward = null;
    target.mIvDateBackward = null;
    target.mIvSoundSwitch = null;
    target.mIvScreenshot = null;
    target.downloadFileBtn = null;
    target.deleteFileBtn = null;
    target.cloudStorageOperation = null;
    target.mRulerView = null;
    target.mRlytNext = null;
    target.mTvCancel = null;
    target.mTvConfirm = null;
    target.mTvHint = null;
  }
}
