/*
 * Binds user notice messages to list rows: title and detail text, a formatted time, an optional
 * image fetched through OSS, and a link that opens in an external viewer. Clicking the image opens
 * UserMessagePicActivity, and tapping the title, detail or check view opens jump_link. Five child
 * views are registered for long clicks so the adapter's child long-click listener can act on them.
 * A recycled row has its image view cleared through the loader.
 */
package com.callatro.module.user.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.d.a.b.a_2;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.UserMsgNoticeBean;
import com.callatro.lib.common.image.ImageOptionsBuilder;
import com.callatro.lib.common.image.OssImageLoader;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.module.user.R;
import com.callatro.module.user.UserMessagePicActivity;

import java.util.List;

public class UserMsgRecycleAdapter extends BaseQuickAdapter<UserMsgNoticeBean, BaseViewHolder> {
    /**
     * Used to start activities and load images. recycleViewHolder skips clearing when it is null.
     */
    private Activity activity;

    @Override
    protected void convert(BaseViewHolder helper, UserMsgNoticeBean item) {
        convertMsg(helper, item);
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        recycleViewHolder(holder);
    }

    public UserMsgRecycleAdapter(Activity activity, List<UserMsgNoticeBean> datas) {
        super(R.layout.user_layout_user_msg_list, datas);
        this.activity = activity;
    }

    protected void convertMsg(final BaseViewHolder helper, final UserMsgNoticeBean notice) {
        // Control values 21 and 22 set the same title and detail. Any other value clears both
        // views.
        if (notice.getControl() == 22) {
            helper.setText(R.id.user_msg_content_title, notice.getNotice_title())
                    .setText(R.id.user_msg_content_detail, notice.getNotice_content());
        } else if (notice.getControl() == 21) {
            helper.setText(R.id.user_msg_content_title, notice.getNotice_title())
                    .setText(R.id.user_msg_content_detail, notice.getNotice_content());
        } else {
            helper.setText(R.id.user_msg_content_title, "")
                    .setText(R.id.user_msg_content_detail, "");
        }
        // message_time is in seconds. The long literal makes the product a long, so 1600000000
        // becomes 1600000000000 ms with no int overflow.
        helper.setText(R.id.user_msg_content_time, TimeUtils.formatTime(notice.getMessage_time() * 1000L));

        final String pic_path = notice.getPic_path();
        final String jump_link = notice.getJump_link();
        // Whether pic_path and jump_link are empty is passed on for the image and check views
        // before either value is used below.
        a_2.g(helper.getView(R.id.user_msg_content_image)).call(!TextUtils.isEmpty(pic_path));
        a_2.g(helper.getView(R.id.user_msg_content_check)).call(!TextUtils.isEmpty(jump_link));
        if (!TextUtils.isEmpty(pic_path)) {//有图片
            final ImageView imageView = (ImageView) helper.getView(R.id.user_msg_content_image);
            imageView.setBackgroundColor(ContextCompat.getColor(AppContext.getAppContext(), R.color.common_float_transparent));

            // onUrlReady receives the resolved path. Only a non-null path is loaded, so a null
            // path leaves the view with just the transparent background set above.
            OssImageLoader ossImageLoader = new OssImageLoader() {
                @Override
                protected void onUrlReady(boolean isLoadForAlarmCell, String ossFilePath) {
                    if (ossFilePath != null) {
                        loadPic(ossFilePath, imageView, notice.getBucket_name());
                    }
                }
            };
            ossImageLoader.showOssImage(pic_path, notice.getBucket_name(), notice.getEnd_point());
            // Passed as raw seconds text, not the formatted time shown in the row.
            final String picTime = String.valueOf(notice.getMessage_time());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, UserMessagePicActivity.class);
                    intent.setAction("OPEN_USER_MESSAGE_PIC");
                    intent.putExtra("user_msg_image", pic_path);
                    intent.putExtra("picTime", picTime);
                    intent.putExtra("bucket_name", notice.getBucket_name());
                    intent.putExtra("end_point", notice.getEnd_point());
                    activity.startActivity(intent);

                }
            });
        }
        // One listener serves title, detail and check and does nothing when jump_link is empty. A
        // link with no activity to handle it, or any other exception, is caught and printed, so a
        // bad link has no effect.
        View.OnClickListener clickCheckLink = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(jump_link)) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(jump_link);
                        intent.setData(content_url);
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        helper.getView(R.id.user_msg_content_title).setOnClickListener(clickCheckLink);
        helper.getView(R.id.user_msg_content_detail).setOnClickListener(clickCheckLink);
        helper.getView(R.id.user_msg_content_check).setOnClickListener(clickCheckLink);

        // Registers these children with the adapter's child long-click listener, so long presses
        // on any of the five views reach it.
        helper.addOnLongClickListener(R.id.user_msg_content_time);
        helper.addOnLongClickListener(R.id.user_msg_content_image);
        helper.addOnLongClickListener(R.id.user_msg_content_title);
        helper.addOnLongClickListener(R.id.user_msg_content_detail);
        helper.addOnLongClickListener(R.id.user_msg_content_check);
    }

    /**
     * The same builder goes through loadUrl and loadOssImage before showImage calls build(), so
     * whatever those helpers set on it is in place for the load.
     */
    private void loadPic(String ossFilePath, ImageView imageView, String bucketName) {
        ImageOptionsBuilder builder = new ImageOptionsBuilder(imageView)
                .setPlaceholderId(R.drawable.common_null_reminder)
                .setErrorId(R.drawable.common_null_reminder)
                .setScaleType(31);

        ImageLoaderManager.loadUrl(true, ossFilePath, builder);
        ImageLoaderManager.loadOssImage(true, activity, builder, imageView, bucketName);
        ImageLoaderManager.getInstance().showImage(activity, builder.build());
    }

    /**
     * Runs the base recycling first. When the activity is set and the row has an image view, it
     * then clears that view through the image loader.
     */
    public void recycleViewHolder(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (activity != null) {
            View childView = holder.getView(R.id.user_msg_content_image);
            if (childView != null) {
                ImageLoaderManager.getInstance().clearView(holder.getView(R.id.user_msg_content_image));
            }
        }
    }
}
