/*
 * Fills RecFilesDownloadActivity's view fields from its layout by id and clears them again in
 * unbind; no listeners are attached, so unbind only nulls fields.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class RecFilesDownloadActivity_ViewBinding implements Unbinder {
  private RecFilesDownloadActivity target;

  @UiThread
  public RecFilesDownloadActivity_ViewBinding(RecFilesDownloadActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent from the inflated layout or the
    // view is not of the stated class, so the layout must keep all eight ids.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.dowloadFileCancel = Utils.findRequiredViewAsType(source, R.id.recfiles_download_file_cancel, "field 'dowloadFileCancel'", TextView.class);
    target.downloadFileEdit = Utils.findRequiredViewAsType(source, R.id.recfiles_download_file_edit, "field 'downloadFileEdit'", ImageView.class);
    target.downloadFilePickAll = Utils.findRequiredViewAsType(source, R.id.recfiles_download_file_pick_all, "field 'downloadFilePickAll'", TextView.class);
    target.downloadRecyclerView = Utils.findRequiredViewAsType(source, R.id.recfiles_download_recyclerView, "field 'downloadRecyclerView'", RecyclerView.class);
    target.sdCradSize = Utils.findRequiredViewAsType(source, R.id.rom_size, "field 'sdCradSize'", TextView.class);
    target.downloadFiledDelete = Utils.findRequiredViewAsType(source, R.id.download_file_delete, "field 'downloadFiledDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied and cleared first, so a second call hits the null check and throws.
    RecFilesDownloadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields are null, so activity code that runs later must check them before
    // use.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.dowloadFileCancel = null;
    target.downloadFileEdit = null;
    target.downloadFilePickAll = null;
    target.downloadRecyclerView = null;
    target.sdCradSize = null;
    target.downloadFiledDelete = null;
  }
}
