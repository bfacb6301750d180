/*
 * Binds CloudStorageList rows into item_cloud_storage views, each showing the camera name, a
 * localized use-status line and a thumbnail. The thumbnail comes from the local file at the item's
 * play path when one exists, and is loaded through ImageLoaderManager with the owning fragment as
 * host. Otherwise a fixed drawable is set, chosen by model id. The thumbnail size is computed on
 * the first bind and reused after that. When a row is recycled, its image view is passed to
 * ImageLoaderManager.clearView.
 */
package com.callatro.module.ipc.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.h.c;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.image.ImageOptionsBuilder;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.bean.CloudStorageList;
import com.f.a.f;

import java.util.List;

public class CameraCloudStorageListAdapter extends BaseQuickAdapter {
    /**
     * Cached target size for thumbnails. Both being zero means it has not been computed yet, and
     * fillItem fills them in lazily.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;

    Fragment fragment;

    public CameraCloudStorageListAdapter(Fragment fragment, List<CloudStorageList> data) {
        super(R.layout.item_cloud_storage, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        fillItem(helper, (CloudStorageList) item);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleItem((BaseViewHolder) holder);
    }

    protected void fillItem(BaseViewHolder helper, CloudStorageList item) {
        helper.setText(R.id.tv_cloud_storage_camera_name, AppContext.getAppContext().getString(R.string.camera_name) + ":" + item
                .getName());

        StringBuilder cloudStorageUseStatus = new StringBuilder();
        cloudStorageUseStatus.append(AppContext.getAppContext().getString(R.string.cloud_storage_use_status));
        // Any status other than "use" or "expired" leaves only the label prefix, with no state
        // text after it.
        if (item.getStatus().equals("use")) {
            cloudStorageUseStatus.append(AppContext.getAppContext().getString(R.string.cloud_storage_using));
        } else if (item.getStatus().equals("expired")) {
            cloudStorageUseStatus.append(AppContext.getAppContext().getString(R.string.cloud_storage_expired));
        }
        helper.setText(R.id.tv_cloud_storage_use_status, cloudStorageUseStatus.toString());

        helper.addOnClickListener(R.id.layout_camera_cloud_storage);

        ImageView imageView = helper.getView(R.id.iv_cloud_storage_camera);

        String playPath = item.getPlayPath();

        // Computed once, on the first bind: the width is the full screen width and the height is
        // the dip2px result for 170.
        if (imageWidth == 0 && imageHeight == 0) {
            imageWidth = DeviceUtil.getScreenWidth();
            imageHeight = DeviceUtil.dip2px(AppContext.getAppContext(), 170);
        }

        boolean fileIsExist = FileLogger.isFileExist(playPath);
        f.a("CloudOrderAdapter--convert playPath=" + playPath + ",fileIsExist=" + fileIsExist);

        if (fileIsExist) {
            // 列表题目的图片
            String imageViewUrl = playPath + item.getPlayTime();

            String tag = (String) imageView.getTag(R.id.tv_cloud_storage_camera_name);
            if (tag != null) {
                imageViewUrl.equals(tag);
            }
            // The tag is the path plus the play time, keyed by the name view's id, so it changes
            // when either the file or its play time changes.
            imageView.setTag(R.id.tv_cloud_storage_camera_name, imageViewUrl);

            ImageOptionsBuilder builder = new ImageOptionsBuilder(imageView);
            builder.setTransformation(new c(item.getPlayTime()));
            builder.setScaleType(32);
            builder.setCrossFade(false);
            // On a load error, model id 2 falls back to the kapianji drawable and every other id
            // to yaotouji, the same choice the no-file branch makes.
            int errorId = item.getModelId() == 2 ? R.drawable.kapianji_bg : R.drawable.yaotouji_bg;
            builder.setOverrideSize(imageWidth, imageHeight).setErrorId(errorId);

            ImageLoaderManager.loadUrl(false, playPath,  builder);
            // The image is shown only while the fragment is attached to an activity. When it is
            // detached, the configured builder is never shown.
            if (fragment != null && fragment.getActivity() != null) {
                ImageLoaderManager imageLoaderManager = ImageLoaderManager.getInstance();
                imageLoaderManager.showImage(fragment, builder.build());
            }
        } else {
            f.a("CloudOrderAdapter--convert default image");
            // Model 2 gets one drawable, and every other model id gets the other, so a recycled
            // view never keeps its previous picture.
            if (item.getModelId() == 2) {
                imageView.setImageResource(R.drawable.kapianji_bg);
            } else {
                imageView.setImageResource(R.drawable.yaotouji_bg);
            }
        }
    }


    // 回收item，释放图片View
    public void recycleItem(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // The clear happens only when a fragment was supplied and the holder contains the
        // thumbnail view. The base recycling above runs in every case.
        if (fragment != null && holder.getView(R.id.iv_cloud_storage_camera) != null) {
            ImageLoaderManager.getInstance().clearView(holder.getView(R.id.iv_cloud_storage_camera));
        }
    }
}
