/*
 * Lists video files with a name, a thumbnail, a select marker and an info line showing duration,
 * resolution and size. The info line is read with MediaMetadataRetriever each time a row is bound.
 * The file is stored as a tag on the info view, so the result is shown only if the row still holds
 * the same file when the handler runs. Selection comes from a caller-shared SparseBooleanArray
 * keyed by layout position, and selectable mode decides whether the marker is visible.
 */
package com.callatro.module.user.adapter;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import b.c.b_2;
import b.c.e;
import b.e_2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.image.ImageOptionsBuilder;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.module.user.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<File, BaseViewHolder> {
    private boolean selectable;
    private Fragment fragment;
    private SparseBooleanArray selectedStates;

    @Override
    protected void convert(BaseViewHolder helper, File item) {
        convertVideo(helper, item);
    }

    public VideoAdapter(Fragment fragment, int layoutResId, List<File> data, SparseBooleanArray selectedStates) {
        super(layoutResId, data);
        this.fragment = fragment;
        this.selectedStates = selectedStates;
    }

    protected void convertVideo(final BaseViewHolder helper, final File item) {
        helper.setText(R.id.video_name, item.getName());
        // Tagging with the file lets the handler below detect that this holder was rebound to
        // another file before the metadata was read, and skip the update.
        helper.getView(R.id.video_info).setTag(R.id.video_info, item);
        if (selectable) {
            helper.getView(R.id.photo_select_item).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.photo_select_item).setVisibility(View.GONE);
        }

        e_2.a(Integer.valueOf(1))
                .a(b.g.a_2.d())
                .d(new e() {
                    @Override
                    public Object call(Object o) {
                        return createRetriever((Integer) o);
                    }

                    public MediaMetadataRetriever createRetriever(Integer integer) {
                        //单个view展示视频数据时需要使用 MediaMetadataRetriever类
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        // A RuntimeException from a file the retriever cannot open is caught here
                        // and the retriever is still returned. The handler below therefore has to
                        // cope with missing metadata.
                        try {
                            retriever.setDataSource(item.getPath());
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        return retriever;
                    }
                })
                .a(b.a.b.a_2.a())
                .b(new b_2() {
                    @Override
                    public void call(Object o) {
                        MediaMetadataRetriever retriever = (MediaMetadataRetriever) o;
                        try {
                            // Compares the bound file with the tag set at bind time, so a row
                            // reused for another video keeps its own info.
                            if (item.equals(helper.getView(R.id.video_info).getTag(R.id.video_info))) {
                                showVideoInfo(retriever);
                            }
                        } finally {
                            try {
                                retriever.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    public void showVideoInfo(MediaMetadataRetriever retriever) {
                        StringBuilder builder = new StringBuilder();

                        // Duration comes in milliseconds and is cut to whole seconds, so 125400
                        // becomes 125. A missing value gives 0.
                        int duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) != null
                                ? Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000 : 0;
                        // Duration, resolution and size are each separated by two backspace
                        // characters.
                        builder.append(TimeUtils.formatDuration(duration))
                                .append("\b\b")
                                .append(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
                                .append("x")
                                .append(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
                                .append("\b\b")
                                .append(FileLogger.formatSize(FileLogger.getFileSize(item)));
                        helper.setText(R.id.video_info, builder.toString());
                    }
                });

        //加载视频第一帧的缩略图
        ImageView imgScale = (ImageView) helper.getView(R.id.video_scale_image);
        // The selection is applied only when the map has entries. Otherwise the marker is shown
        // unselected.
        if (selectedStates != null && selectedStates.size() != 0) {
            helper.getView(R.id.photo_select_item).setSelected(selectedStates.get(helper.getLayoutPosition()));
        } else {
            helper.getView(R.id.photo_select_item).setSelected(false);
        }
        loadThumbnail(item, imgScale);
    }

    private void loadThumbnail(File file, ImageView imageView) {
        ImageOptionsBuilder builder = new ImageOptionsBuilder(imageView)
                .centerCrop()
                .setPlaceholderId(R.drawable.common_null_reminder)
                .setErrorId(R.drawable.common_null_reminder)
                .setModel(Uri.fromFile(file));
        ImageLoaderManager.getInstance().showImage(fragment, builder.build());
    }

    /**
     * Only stores the flag. The marker's visibility changes when rows are rebound.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
