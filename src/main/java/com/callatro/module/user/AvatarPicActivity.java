/*
 * Shows the user's avatar through BasePicActivity when the activity is started with action
 * "OPEN_AVATAR_PIC". showShareMenu sets the save directory and reads "avatar_path" from
 * preferences. A path starting with "avatar" is loaded through OssImageLoader with a bucket and
 * endpoint also read from preferences; any other non-empty path is appended to the server URL, and
 * an empty path falls back to picTitle. avatarPath also decides whether loadBitmap saves and
 * whether onUserSettings shows the save location.
 */
package com.callatro.module.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import rx.Subscriber;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BasePicActivity;
import com.callatro.lib.common.image.OssImageLoader;
import com.callatro.lib.common.api.UrlConfig;
import com.callatro.lib.common.utils.FormatUtil;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.f.a.f;

public class AvatarPicActivity extends BasePicActivity {

    /**
     * Starts empty, so a loadBitmap call before showShareMenu runs reports a save failure.
     */
    private String avatarPath = "";

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            f.a("AvatarPicActivity---initData   action " + action);
            if (!TextUtils.isEmpty(action)) {
                // Any other action leaves picName unset and shows no image.
                switch (action) {
                    case "OPEN_AVATAR_PIC":
                        picName = "avatar";
                        showShareMenu();
                        break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppManager.getInstance().finishActivity(this);
    }

    private void showShareMenu() {
        // saveDir is resolved under the avatar directory from the app config before any image is
        // shown.
        saveDir = FormatUtil.FileLogger.getDirectoryPath(AppContext.getInstance().getConfig().getAvatorDirectory(), AvatarPicActivity.this);
        avatarPath = PreferenceUtils.getString2(AppContext.getAppContext(), "avatar_path");
        if (!TextUtils.isEmpty(avatarPath)) {
            if (avatarPath.startsWith("avatar")) { //去oss下载头像
                // The bucket and endpoint passed here are also stored in the inherited bucketName
                // and endpoint fields, through the assignments inside the arguments.
                new OssImageLoader() {
                    @Override
                    protected void onUrlReady(boolean isSuccess, String imgUrl) {
                        // isSuccess is ignored; a non-null URL alone decides whether the image is
                        // shown.
                        if (imgUrl != null) {
                            showUserImage(true, imgUrl);
                        }
                    }
                }.showOssImage(avatarPath, bucketName = PreferenceUtils.getString2(AppContext.getAppContext(), "avatar_bucket_name"),
                        endpoint = PreferenceUtils.getString2(AppContext.getAppContext(), "avatar_endpoint"));
            } else {
                // This is plain concatenation with no separator added between the server URL and
                // the stored path.
                showUserImage(false, UrlConfig.getServerUrl(UrlConfig.envType) + avatarPath);
            }
        } else {
            // With no stored path, picTitle is passed with the same false flag as the server-URL
            // branch.
            showUserImage(false, picTitle);
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadShareBitmap(Subscriber<? super Bitmap> e) {
        // Every share request ends in the share_failed toast; no bitmap is produced.
        showErrorToast(R.string.share_failed);
    }

    @Override
    protected void loadBitmap(Subscriber<? super Bitmap> e) {
        if (!TextUtils.isEmpty(avatarPath)) {
            // Marks the request as not a share before saveImage runs with the stored path.
            isShareRequest = false;
            saveImage(e, avatarPath);
        } else {
            showErrorToast(R.string.pic_save_fail);
        }
    }

    @Override
    protected void loadBitmapFromPath(Subscriber<? super Bitmap> e, String path) {
        // Always passes false as the first argument of loadSaveImage.
        loadSaveImage(false, e, path);
    }

    @Override
    protected int getPlaceholderId() {
        return R.drawable.common_ic_user_default_1;
    }

    @Override
    protected void onUserSettings(AppConfig config) {
        if (!TextUtils.isEmpty(avatarPath)) {
            String localPath = config.getRootDirectory();
            // A root of "app" and an avatar directory of "avatar" give the pic_save_in text
            // followed by "(app>avatar)".
            showToast(getString(R.string.pic_save_in).concat("(").concat(localPath).concat(">").concat(config.getAvatorDirectory()).concat(")"));
        }
    }

    @Override
    protected boolean isFileExists(String path) {
        // Always reports the file as missing, whatever the path.
        return false;
    }

    @Override
    protected String getShareUrl() {
        return "";
    }
}
