/*
 * Binds the thirteen views of CameraLogDownloadActivity's layout to its fields by id and clears
 * them again on unbind. The constructor looks up each id under source and casts it to the field's
 * type, so the layout must hold every id with a matching view class or construction fails.
 * unbind() releases the target exactly once: it nulls target first, so a second call throws, and
 * then drops each view reference so the activity no longer holds the view tree.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.lib.push.R;

public class CameraLogDownloadActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); null afterwards marks the bindings as already
   * released.
   */
  private CameraLogDownloadActivity target;

  @UiThread
  public CameraLogDownloadActivity_ViewBinding(CameraLogDownloadActivity target, View source) {
    this.target = target;

    // The string argument only names the field in the error raised when R.id.toolbar_back is
    // missing or is not an ImageView.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.dowloadFileCancel = Utils.findRequiredViewAsType(source, R.id.recfiles_download_file_cancel, "field 'dowloadFileCancel'", TextView.class);
    target.downloadFileEdit = Utils.findRequiredViewAsType(source, R.id.recfiles_download_file_edit, "field 'downloadFileEdit'", ImageView.class);
    target.downloadFilePickAll = Utils.findRequiredViewAsType(source, R.id.recfiles_download_file_pick_all, "field 'downloadFilePickAll'", TextView.class);
    target.downloadRecyclerView = Utils.findRequiredViewAsType(source, R.id.recfiles_download_recyclerView, "field 'downloadRecyclerView'", RecyclerView.class);
    target.sdCradSize = Utils.findRequiredViewAsType(source, R.id.rom_size, "field 'sdCradSize'", TextView.class);
    target.downloadFiledDelete = Utils.findRequiredViewAsType(source, R.id.download_file_delete, "field 'downloadFiledDelete'", ImageView.class);
    target.recfileDownloadView = Utils.findRequiredViewAsType(source, R.id.recfiles_download_view, "field 'recfileDownloadView'", LinearLayout.class);
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.download_progress, "field 'downloadProgressBar'", ProgressBar.class);
    target.downloadPrecentTV = Utils.findRequiredViewAsType(source, R.id.download_percent, "field 'downloadPrecentTV'", TextView.class);
    target.downloadStatusTV = Utils.findRequiredViewAsType(source, R.id.download_status, "field 'downloadStatusTV'", TextView.class);
    target.downloadFileNameTV = Utils.findRequiredViewAsType(source, R.id.download_file_name, "field 'downloadFileNameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before the null check so the fields below can still be cleared after
    // this.target is reset.
    CameraLogDownloadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the same thirteen fields assigned in the constructor; a field added there must
    // also be nulled here.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.dowloadFileCancel = null;
    target.downloadFileEdit = null;
    target.downloadFilePickAll = null;
    target.downloadRecyclerView = null;
    target.sdCradSize = null;
    target.downloadFiledDelete = null;
    target.recfileDownloadView = null;
    target.downloadProgressBar = null;
    target.downloadPrecentTV = null;
    target.downloadStatusTV = null;
    target.downloadFileNameTV = null;
  }
}
