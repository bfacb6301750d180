/*
 * Binds cloud storage recording rows: a time, a file name taken from the last segment of the video
 * path, a select box shown in edit mode, a thumbnail, and an activated state for the row being
 * played. A thumbnail whose pic path starts with "alarm" is resolved to a URL through
 * OssImageLoader with the item's bucket and endpoint. Any other path is appended to the configured
 * server URL. Recycled rows have their thumbnail view cleared.
 */
package com.callatro.module.ipc.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.api.UrlConfig;
import com.callatro.lib.common.image.ImageOptionsBuilder;
import com.callatro.lib.common.image.OssImageLoader;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.bean.CloudStorageFileItem;

public class CloudStorageFileAdapter extends BaseQuickAdapter<CloudStorageFileItem, BaseViewHolder> {

    /**
     * When true, the select box is shown in every row.
     */
    private boolean editMode;
    private Fragment fragment;

    protected void bindFileItem(BaseViewHolder helper, final CloudStorageFileItem item) {
        helper.setText(R.id.cloud_storage_file_time, item.getTime());
        // Takes the text after the last slash; for example, "a/b/c.mp4" gives "c.mp4". If it is
        // empty, the name is not set and a recycled row keeps its old name.
        final String s = StringUtils.substringAfterLast(item.getVideoPath(), "/");
        if (!TextUtils.isEmpty(s)) {
            helper.setText(R.id.cloud_storage_file_name, s);
        }
        helper.getView(R.id.cloud_storage_file_select).setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Selection comes from each item's own flag, not from a shared array.
        helper.getView(R.id.cloud_storage_file_select).setSelected(item.isEditStatus());
        final String picPath = item.getPicPath();
        final ImageView imageView = helper.getView(R.id.cloud_storage_file_img);
        // startsWith is called on the pic path, so it must be non-null.
        if (picPath.startsWith("alarm")) {
            new OssImageLoader() {
                @Override
                protected void onUrlReady(boolean needReload, String url) {
                    // A null URL loads nothing, so the view keeps its current image.
                    if (url != null) {
                        loadImage(true, url, imageView, item.getBucket_name());
                    }
                }
            }.showOssImage(picPath, item.getBucket_name(), item.getEnd_point());
        } else {
            // Server images are loaded with needReload false and no bucket name.
            loadImage(false, UrlConfig.getServerUrl(UrlConfig.envType) + item.getPicPath(), imageView, "") ;
        }

        ((RelativeLayout) helper.getView(R.id.c_s_item)).setActivated(item.isPlayStatus());
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudStorageFileItem item) {
        bindFileItem(helper, item) ;
    }


    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        releaseImage((BaseViewHolder)holder);
    }


    /**
     * loadUrl and loadOssImage both fill the same options builder, and then the built options are
     * shown with the fragment as owner.
     */
    private void loadImage(boolean needReload, String url, ImageView imageView, String bucketName) {
        ImageOptionsBuilder imageOptions = new ImageOptionsBuilder(imageView)
                .centerCrop()
                .setPlaceholderId(R.drawable.common_null_reminder)
                .setErrorId(R.drawable.common_null_reminder)
                .setScaleType(31);
        ImageLoaderManager.loadUrl(needReload, url, imageOptions);
        ImageLoaderManager.loadOssImage(needReload, fragment, imageOptions, imageView, bucketName);
        ImageLoaderManager.getInstance().showImage(fragment, imageOptions.build());
    }

    /**
     * Passes layout id 0 to the base adapter.
     */
    protected CloudStorageFileAdapter() {
        super(0);
    }




    /**
     * Runs the base recycling first, then clears the thumbnail view when the row has one.
     */
    public void releaseImage(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.getView(R.id.cloud_storage_file_img) != null) {
            ImageLoaderManager.getInstance().clearView(holder.getView(R.id.cloud_storage_file_img));
        }
    }
}
