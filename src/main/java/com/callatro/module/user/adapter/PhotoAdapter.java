/*
 * Shows a photo grid with header rows, using view type 1 for headers and 2 for photos as reported
 * by each PhotoInfo. Photo rows load the file path as a center-cropped image through the fragment.
 * The select marker shows only in selectable mode, and its selected state comes from a
 * SparseBooleanArray the caller shares and updates.
 */
package com.callatro.module.user.adapter;

import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.image.ImageOptionsBuilder;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.module.user.R;
import com.callatro.module.user.photo.PhotoInfo;

import java.util.List;

public class PhotoAdapter extends BaseMultiItemQuickAdapter<PhotoInfo, BaseViewHolder> {
    private boolean selectable;
    Fragment fragment;
    private SparseBooleanArray selectedStates;

    @Override
    protected void convert(BaseViewHolder helper, PhotoInfo item) {
        convertPhoto(helper, item);
    }

    public PhotoAdapter(Fragment fragment, List<PhotoInfo> data, SparseBooleanArray selectedStates) {
        super(data);
        this.fragment = fragment;
        this.selectedStates = selectedStates;
        addItemType(1, R.layout.user_layout_adapter_header);
        addItemType(2, R.layout.user_photo_item);
    }

    protected void convertPhoto(BaseViewHolder helper, PhotoInfo item) {
        switch (helper.getItemViewType()) {
            // Header rows bind nothing and are shown as their layout inflates.
            case 1:
                break;
            case 2:
                helper.getView(R.id.photo_select_item).setVisibility(selectable ? View.VISIBLE : View.GONE);
                loadPhoto(item, (ImageView) helper.getView(R.id.photo_item_image));

                // Selection is keyed by layout position, which counts header rows too, so the
                // caller's indexes must include the headers.
                int pos = helper.getLayoutPosition();
                boolean itemSelected = selectedStates.get(pos);
                helper.getView(R.id.photo_select_item).setSelected(itemSelected);
                break;
        }
    }

    private void loadPhoto(PhotoInfo item, ImageView view) {
        ImageOptionsBuilder builder = new ImageOptionsBuilder(view)
                .centerCrop()
                .setPlaceholderId(R.drawable.common_null_reminder)
                .setErrorId(R.drawable.common_null_reminder)
                .setModel(item.getFile().getPath());
        ImageLoaderManager.getInstance().showImage(fragment, builder.build());
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * True only for view type 1, the header layout registered in the constructor.
     */
    public boolean isHeader(int position) {
        return getItemViewType(position) == 1;
    }

    /**
     * Only stores the flag. Rows show the change after they are rebound, for example after
     * notifyDataSetChanged.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
