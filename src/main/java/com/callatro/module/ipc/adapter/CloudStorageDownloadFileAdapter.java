/*
 * Binds rows of downloaded cloud storage files: a select box shown only in selectable mode, a file
 * name, a progress bar, a status text and an optional thumbnail. The select box is checked from
 * the shared selectedItems array by layout position. A record whose e() value is 9995 gets a full
 * bar and the completed status; any other record gets an empty bar and a blank status. A thumbnail
 * is requested only after setSavePath has given a non-empty path. The local file path built from
 * it keys stored preferences holding the object key, bucket and endpoint, and OssImageLoader turns
 * these into a URL that is then loaded.
 */
package com.callatro.module.ipc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.image.ImageOptionsBuilder;
import com.callatro.lib.common.image.OssImageLoader;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.bean.DownloadRecordBean;

import java.io.File;
import java.util.List;

public class CloudStorageDownloadFileAdapter extends BaseQuickAdapter<DownloadRecordBean, CloudStorageDownloadFileAdapter.DownloadViewHolder> {

    /**
     * Owned by the caller and read by layout position; a missing key counts as unselected, and a
     * null array applies no selection state.
     */
    private SparseBooleanArray selectedItems;
    private boolean            selectable;
    private String             savePath = null;
    private Context            context;

    public CloudStorageDownloadFileAdapter(List<DownloadRecordBean> fileBeanList, SparseBooleanArray selectedItems,
                                           Context context) {
        super(R.layout.cloud_storage_download_item, fileBeanList);

        this.selectedItems = selectedItems;
        this.context = context;
    }

    /**
     * Adds a setter, missing from the base holder, that switches a ProgressBar's indeterminate
     * mode.
     */
    public static class DownloadViewHolder extends BaseViewHolder {

        public DownloadViewHolder(View view) {
            super(view);
        }

        /**
         * The view must be a ProgressBar, or the cast throws ClassCastException.
         */
        public BaseViewHolder setProgressIndeterminate(int viewId, boolean indeterminate) {
            ((ProgressBar)getView(viewId)).setIndeterminate(indeterminate);
            return this;
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    protected void convert(DownloadViewHolder helper, DownloadRecordBean item) {
        bindDownloadItem(helper, item);
    }

    protected void bindDownloadItem(DownloadViewHolder helper, final DownloadRecordBean item) {
        helper.getView(R.id.download_file_select).setVisibility(selectable ? View.VISIBLE : View.GONE);
        if (selectedItems != null) {
            helper.getView(R.id.download_file_select)
                    .setSelected(selectedItems.get(helper.getLayoutPosition(), false));
        }
        helper.setText(R.id.download_file_name, item.getDownloadRecord().b());
        // 针对下载完成的，直接设置为MAX
        if (item.getDownloadRecord().e() == 9995) {
            // Completed rows also turn indeterminate mode off so that the full bar is drawn.
            helper.setProgress(R.id.download_progress, 100, 100);
            helper.setProgressIndeterminate(R.id.download_progress, false);
            helper.setVisible(R.id.download_percent, false);
            helper.setText(R.id.download_status,
                    AppContext.getAppContext().getResources().getString(R.string.cloud_storage_download_completed));
        } else {
            // Rows that are not complete reset to 0 of 100 with a blank status, so a recycled view
            // shows no leftover completion.
            helper.setProgress(R.id.download_progress, 0, 100);
            helper.setVisible(R.id.download_percent, true);
            helper.setText(R.id.download_status, "");
        }
        // A null or empty savePath skips the thumbnail step, so the view keeps whatever image it
        // already had.
        if (!TextUtils.isEmpty(savePath)) {
            final ImageView thumbnail = helper.getView(R.id.download_img);
            // The absolute path of this file is the preference key for the object key; the same
            // path with "bucket_name" or "end_point" appended keys the other two values.
            File file = new File(AppHelper.getStoragePath(context, savePath) + File.separator + item.getDownloadRecord().b());
            String objectKey = PreferenceUtils.getUserString(context, file.getAbsolutePath(), "");
            String bucketName = PreferenceUtils.getUserString(context, file.getAbsolutePath().concat("bucket_name"),
                    item.getBucket_name());
            String endPoint = PreferenceUtils.getUserString(context, file.getAbsolutePath().concat("end_point"), item.getEnd_point());
            new OssImageLoader() {
                @Override
                protected void onUrlReady(boolean needReload, String url) {
                    // The thumbnail view is captured as final, so the callback loads into the view
                    // this bind saw.
                    loadThumbnail(url, thumbnail);
                }
            }.showOssImage(objectKey, bucketName, endPoint);
        }
    }

    private void loadThumbnail(String url, ImageView imageView) {
        // The same drawable is used as placeholder and error image, so a pending load and a failed
        // load look the same.
        ImageOptionsBuilder imageOptions = new ImageOptionsBuilder(imageView)
                .centerCrop()
                .setPlaceholderId(R.drawable.yaotouji_bg)
                .setErrorId(R.drawable.yaotouji_bg)
                .setScaleType(32);
        ImageLoaderManager.loadUrl(true, url, imageOptions);
        ImageLoaderManager.getInstance().showImage(context, imageOptions.build());
    }

    /**
     * Takes effect only on the next bind; the list is not refreshed here.
     */
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
