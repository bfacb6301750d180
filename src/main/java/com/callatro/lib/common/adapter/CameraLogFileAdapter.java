/*
 * Binds log file entries to rows that show the file name and a formatted size. Only while upload
 * is enabled is the upload button shown and its click routed to the adapter's child-click
 * listener.
 */
package com.callatro.lib.common.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.R;
import com.callatro.lib.common.bean.cam.CameraLogFile;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;

import java.util.List;

public class CameraLogFileAdapter extends BaseQuickAdapter {

    private boolean uploadEnabled;

    public CameraLogFileAdapter(List data) {
        super(R.layout.common_camera_log_file_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindFile(helper, (CameraLogFile) item);
    }

    protected void bindFile(BaseViewHolder helper, CameraLogFile entity) {
        helper.setText(R.id.camera_log_file_name, entity.getFileName());
        helper.setText(R.id.camera_log_file_size, FileLogger.formatSize(entity.getFilelen()));
        // The flag is read at bind time, so setUploadEnabled affects only rows bound after it
        // changes.
        if (uploadEnabled) {
            helper.addOnClickListener(R.id.camera_log_upload);
            helper.getView(R.id.camera_log_upload).setVisibility(View.VISIBLE);
        }
    }

    public void setUploadEnabled(boolean enable) {
        this.uploadEnabled = enable;
    }
}
