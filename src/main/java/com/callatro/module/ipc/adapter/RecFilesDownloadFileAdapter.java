/*
 * Renders cloud-storage download rows in one of two states, chosen by each item's need-download
 * flag. A pending row shows a percent label and progress bar. A finished row shows a full bar, an
 * optional selection marker and a thumbnail. setSelectMode and setSavePath only change state that
 * bindFile reads, and neither notifies the adapter, so they take effect on the next bind.
 */
package com.callatro.module.ipc.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.image.ImageOptionsBuilder;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.lib.common.utils.FormatUtil;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.bean.DownloadRecFilesBean;

import java.io.File;
import java.util.List;

/**
 * 描述：下载文件适配器
 */

public class RecFilesDownloadFileAdapter extends
        BaseQuickAdapter<DownloadRecFilesBean, BaseViewHolder> {
    /**
     * Owned and filled by the caller, keyed by layout position, and only read here; when it is
     * null the marker's selected state is left untouched.
     */
    private SparseBooleanArray selectedItems;

    //开始是否在编辑模式，默认false
    private boolean selectMode;
    private Context context;
    /**
     * Stays null until setSavePath is called; a null or empty value skips thumbnail loading
     * entirely.
     */
    private String savePath = null;


    public RecFilesDownloadFileAdapter(List<DownloadRecFilesBean> datas, SparseBooleanArray selectedItems, Context context) {
        super(R.layout.cloud_storage_download_item, datas);
        this.selectedItems = selectedItems;
        this.context = context;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadRecFilesBean item) {
        bindFile(helper, item);
    }

    protected void bindFile(BaseViewHolder helper, DownloadRecFilesBean item) {
        if (item.isNeedDownload()) {
            helper.setMax(R.id.download_progress, 100);
            helper.setProgress(R.id.download_progress, item.getDownloadPercent());
            helper.setText(R.id.download_percent, item.getDownloadPercent() + "%");
            helper.setVisible(R.id.download_percent, true);
            // The select marker is hidden on pending rows even in select mode, so only finished
            // rows ever show it.
            helper.getView(R.id.download_file_select).setVisibility(View.GONE);
            // 0% waits for its turn; above it the file is downloading.
            if (item.getDownloadPercent() == 0) {
                helper.setText(R.id.download_status, AppContext.getAppContext().getResources().getString(R.string.cloud_storage_wait_download));
            } else {
                helper.setText(R.id.download_status, AppContext.getAppContext().getResources().getString(R.string.cloud_storage_downloading));
            }
            helper.setText(R.id.download_file_name, item.getSaveName());

        } else {
            helper.getView(R.id.download_file_select).setVisibility(selectMode ? View.VISIBLE : View.GONE);
            // Positions missing from the array default to not selected.
            if (selectedItems != null) helper.getView(R.id.download_file_select).setSelected(selectedItems.get(helper.getLayoutPosition(), false));
            helper.setMax(R.id.download_progress, 100);
            helper.setProgress(R.id.download_progress, 100);
            helper.setText(R.id.download_file_name, item.getSaveName());
            helper.setVisible(R.id.download_percent, false);
            helper.setText(R.id.download_status, AppContext.getAppContext().getResources().getString(R.string.cloud_storage_download_completed));

            if (!TextUtils.isEmpty(savePath)) {
                ImageView headImg = helper.getView(R.id.download_img);
                // The file path is the directory FormatUtil derives from the context and save
                // path, then a separator, then the item's save name.
                File f = new File(FormatUtil.FileLogger.getDirPath(context, savePath) + File.separator + item.getSaveName());
                com.f.a.f.a("RecordDownloadActivity").a((Object) ("f-->" + f));
                // A missing file loads nothing, so the image view keeps whatever it already shows.
                if (f.exists()) {
                    loadThumbnail(f, headImg);
                }
            }

        }
    }

    private void loadThumbnail(File file, ImageView head) {
        int resId;
        // Model id 4 of the current camera selects one background drawable, and any other id
        // selects the other. The chosen drawable serves as both the placeholder and the error
        // image.
        if (AppContext.getInstance().getCurrentCamera().getModelId() == 4) {
            resId = R.drawable.yaotouji_bg;
        } else {
            resId = R.drawable.kapianji_bg;
        }

        ImageOptionsBuilder builder = new ImageOptionsBuilder(head)
                .centerCrop()
                .setPlaceholderId(resId)//默认图片
                .setErrorId(resId)//失败图片
                .setModel(Uri.fromFile(file));

        // The image loader receives the adapter's stored context rather than the view's.
        ImageLoaderManager.getInstance().showImage(context, builder.build());
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
