/*
 * Binds rows of downloaded files in one of two states, chosen by isNeedDownload. A row still
 * downloading shows its percentage on the bar and as text, hides the select box and reads as
 * downloading. A finished row shows a full bar, hides the percentage and reads as completed. A
 * finished row also shows a select box in selectable mode, checked from the shared selectedItems
 * array by layout position.
 */
package com.callatro.module.ipc.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.AppContext;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.bean.DownloadRecFilesBean;

import java.util.List;

public class IpcLogDownloadFileAdapter extends BaseQuickAdapter<DownloadRecFilesBean, BaseViewHolder> {
    /**
     * Shared with the caller and read by layout position; a missing key counts as unselected.
     */
    private SparseBooleanArray selectedItems;
    private boolean            selectable;
    private String             savePath = null;
    private Context            context;


    public IpcLogDownloadFileAdapter(List<DownloadRecFilesBean> fileBeanList, SparseBooleanArray selectedItems,
                                     Context context) {
        super(R.layout.ipc_log_download_item, fileBeanList);

        this.selectedItems = selectedItems;
        this.context = context;
    }


    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadRecFilesBean item) {
        bindLogItem(helper, item);
    }

    protected void bindLogItem(BaseViewHolder helper, final DownloadRecFilesBean item) {

        if (item.isNeedDownload()) {
            // The bar takes the percentage cast to int, while the text shows the value as it is,
            // followed by "%".
            helper.setMax(R.id.download_progress, (int) 100);
            helper.setProgress(R.id.download_progress, (int) item.getDownloadPercent());
            helper.setText(R.id.download_percent, item.getDownloadPercent() + "%");
            helper.setVisible(R.id.download_percent, true);
            // The select box is hidden while a download is running, so unfinished files are not
            // offered for selection.
            helper.getView(R.id.download_file_select).setVisibility(View.GONE);
            helper.setText(R.id.download_status,
                    AppContext.getAppContext().getResources().getString(R.string.cloud_storage_downloading));
            helper.setText(R.id.download_file_name, item.getSaveName());
        } else {

            // Selection state applies only to finished rows.
            helper.getView(R.id.download_file_select).setVisibility(selectable ? View.VISIBLE : View.GONE);
            if (selectedItems != null) {
                helper.getView(R.id.download_file_select)
                        .setSelected(selectedItems.get(helper.getLayoutPosition(), false));
            }
            // Finished rows always show a full bar, 100 of 100, whatever percentage the item
            // holds.
            helper.setMax(R.id.download_progress, (int) 100);
            helper.setProgress(R.id.download_progress, (int) 100);
            helper.setText(R.id.download_file_name, item.getSaveName());
            helper.setVisible(R.id.download_percent, false);

            helper.setText(R.id.download_status,
                    AppContext.getAppContext().getResources().getString(R.string.cloud_storage_download_completed));
        }
    }
}
