/*
 * Binds eight views of CloudStorageDownLoadActivity by id into its fields, using the field names
 * as they stand, and clears them again in unbind. No click handlers are attached here.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class CloudStorageDownLoadActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind, and unbind uses it to detect a repeated call.
   */
  private CloudStorageDownLoadActivity target;

  @UiThread
  public CloudStorageDownLoadActivity_ViewBinding(CloudStorageDownLoadActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType both finds and casts each view. It fails if the view is absent or is
    // not of the type given.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.dowloadFileCancel = Utils.findRequiredViewAsType(source, R.id.cloud_storage_file_cancel, "field 'dowloadFileCancel'", TextView.class);
    target.downloadFileEdit = Utils.findRequiredViewAsType(source, R.id.cloud_storage_file_edit, "field 'downloadFileEdit'", ImageView.class);
    target.downloadFilePickAll = Utils.findRequiredViewAsType(source, R.id.cloud_storage_file_pick_all, "field 'downloadFilePickAll'", TextView.class);
    target.downloadRecyclerView = Utils.findRequiredViewAsType(source, R.id.download_recyclerView, "field 'downloadRecyclerView'", RecyclerView.class);
    // The sdCradSize field is filled from the rom_size view.
    target.sdCradSize = Utils.findRequiredViewAsType(source, R.id.rom_size, "field 'sdCradSize'", TextView.class);
    target.downloadFiledDelete = Utils.findRequiredViewAsType(source, R.id.download_file_delete, "field 'downloadFiledDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudStorageDownLoadActivity target = this.target;
    // Calling unbind twice throws IllegalStateException, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the activity drop its view references after unbinding.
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
