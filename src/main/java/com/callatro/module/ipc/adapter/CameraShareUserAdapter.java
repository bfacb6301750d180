/*
 * Lists the users a camera is shared with in a draggable list, with a name, a delete button and an
 * avatar on each row. For login ways 3 and 4 the name is a way-specific label, a colon, a '\b'
 * character and the nickname. Other ways show the user name. Avatar paths starting with "avatar"
 * are resolved through OssImageLoader before loading, other paths are appended to the server URL,
 * and an empty path gets the default drawable.
 */
package com.callatro.module.ipc.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.api.UrlConfig;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.IShare;
import com.callatro.lib.common.image.ImageOptionsBuilder;
import com.callatro.lib.common.image.OssImageLoader;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.module.ipc.R;

import java.util.List;

public class CameraShareUserAdapter extends BaseItemDraggableAdapter {
    Activity activity;
    /**
     * The same list given to the base adapter. bindUser reads the name and avatar path from it by
     * layout position.
     */
    private List<IShare.User> users;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindUser(helper, (IShare.User) item);
    }

    public CameraShareUserAdapter(Activity activity, int layoutResId, List<IShare.User> data) {
        super(layoutResId, data);
        this.activity = activity;
        users = data;
    }

    private void loadAvatar(boolean isOSS, ImageView view, String url, String bucketName) {
        // The placeholder and error images are both the default share avatar, so a failed or
        // pending load shows the same picture.
        ImageOptionsBuilder builder = new ImageOptionsBuilder(view);
        builder.fitCenter();
        builder.setScaleType(32);
        builder.setCrossFade(true);
        builder.setPlaceholderId(R.drawable.common_ic_user_default_share);
        builder.setErrorId(R.drawable.common_ic_user_default_share);

        // The builder goes through loadUrl and then loadOssImage with the same isOSS flag. It is
        // then built and shown against the application context, not the activity.
        ImageLoaderManager.loadUrl(isOSS, url, builder);
        ImageLoaderManager.loadOssImage(isOSS, activity, builder, view, bucketName);
        ImageLoaderManager imageLoaderManager = ImageLoaderManager.getInstance();
        imageLoaderManager.showImage(AppContext.getAppContext(), builder.build());
    }

    protected void bindUser(BaseViewHolder helper, final IShare.User item) {
        int position = helper.getLayoutPosition();
        // Name and path come from users at the layout position, while bucket name and end point
        // come from item. They are the same object only when that position indexes the data list
        // directly.
        final IShare.User mUser = users.get(position);
        if (mUser.getWay() == 3) {
            helper.setText(R.id.camera_share_user, activity.getString(R.string
                    .qq_user) + ":" + '\b' + mUser.getNickname());
        } else if (mUser.getWay() == 4) {
            helper.setText(R.id.camera_share_user, activity.getString(R.string
                    .wechat_user) + ":" + '\b' + mUser.getNickname());
        } else {
            helper.setText(R.id.camera_share_user, mUser.getUserName());
        }
        helper.addOnClickListener(R.id.delete_camera_share_user);
        final ImageView ivUser = helper.getView(R.id.user_avatar_1);
        final String path1 = mUser.getAvatarPath();
        if (!TextUtils.isEmpty(path1)) {
            if (path1.startsWith("avatar")) {
                // The OSS path is resolved asynchronously. The avatar loads only when onUrlReady
                // gives a non-null URL, into the ImageView captured at bind time.
                new OssImageLoader() {
                    @Override
                    protected void onUrlReady(boolean isOss, String url) {
                        if (url != null) {
                            loadAvatar(true, ivUser, url, item.getBucket_name());
                        }
                    }
                }.showOssImage(path1, item.getBucket_name(), item.getEnd_point());
            } else { // 其它方式,为头像的相对地址
                // Relative paths are joined to the server URL for the current envType. With isOSS
                // false, an empty bucket name is passed.
                loadAvatar(false, ivUser, UrlConfig.getServerUrl(UrlConfig.envType) + path1, "");
            }
        } else {
            // A null or empty path sets the default avatar directly, replacing whatever a recycled
            // row showed.
            ivUser.setImageResource(R.drawable.common_ic_user_default_share);
        }
    }
}
