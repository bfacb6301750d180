/*
 * Shows the picture attached to a user message and supports saving it, building on
 * BasePicActivity. It acts only on intents with action OPEN_USER_MESSAGE_PIC. From these it reads
 * the path, time, bucket and endpoint extras set by UserMessageActivity into fields it shares with
 * the base class. With a path, an OssImageLoader resolves a display url; without one, a fallback
 * image is shown. Saving works only with a path, and sharing always reports failure.
 */
package com.callatro.module.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import rx.Subscriber;

import com.callatro.lib.common.api.UrlConfig;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BasePicActivity;
import com.callatro.lib.common.image.OssImageLoader;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.f.a.f;

public class UserMessagePicActivity extends BasePicActivity {

    /**
     * Empty until handleIntent runs; the save, settings and share methods each check it.
     */
    private String picUrl = "";

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            f.a("UserMessagePicActivity---initData   action " + action);
            if (!TextUtils.isEmpty(action)) {
                // Any other action, or none, leaves every field at its default, so no picture is
                // loaded.
                switch (action) {
                    case "OPEN_USER_MESSAGE_PIC":
                        handleIntent(intent);
                        break;
                }
            }
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadBitmapFromPath(Subscriber<? super Bitmap> subscriber, String path) {
        loadSaveImage(false, subscriber, path);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppManager.getInstance().finishActivity(this);
    }

    private void handleIntent(Intent intent) {
        // The save directory is built from the configured news directory, the same one
        // onUserSettings names in its toast.
        saveDir = FileLogger.create(AppContext.getInstance().getConfig().getNewsDirectory(), this);
        picUrl = intent.getStringExtra("user_msg_image");
        // The message time string doubles as the picture name.
        picName = intent.getStringExtra("picTime");
        bucketName = intent.getStringExtra("bucket_name");
        endpoint = intent.getStringExtra("end_point");
        if (!TextUtils.isEmpty(picUrl)) {
            OssImageLoader ossImageLoader = new OssImageLoader() {

                @Override
                protected void onUrlReady(boolean success, String url) {
                    // The url produced by the loader is handed to showAlarmPic.
                    showAlarmPic(true, url);
                }
            };
            ossImageLoader.showOssImage(picUrl, bucketName, endpoint);

        } else {
            showUserImage(false, picTitle);
        }

    }

    @Override
    protected void loadBitmap(Subscriber<? super Bitmap> subscriber) {
        if (!TextUtils.isEmpty(picUrl)) {
            // Marked as a save request rather than a share before picUrl is passed to saveImage.
            isShareRequest = false;
            saveImage(subscriber, picUrl);
        } else {
            showErrorToast(R.string.pic_save_fail);
        }
    }

    @Override
    protected void onUserSettings(AppConfig config) {
        if (!TextUtils.isEmpty(picUrl)) {
            // With root "A" and news "B", the toast ends in "(A>B)".
            showToast(getString(R.string.pic_save_in).concat("(").concat(config.getRootDirectory()).concat(">").concat(config.getNewsDirectory()).concat(")"));
        }
    }

    @Override
    protected int getPlaceholderId() {
        return R.drawable.common_null_reminder;
    }

    @Override
    protected void loadShareBitmap(Subscriber<? super Bitmap> subscriber) {
        showErrorToast(R.string.share_failed);
    }

    @Override
    protected String getShareUrl() {
        // The server url for the current environment followed by the relative picUrl, or empty
        // when there is no picture.
        return !TextUtils.isEmpty(picUrl) ? UrlConfig.getServerUrl(UrlConfig.envType) + picUrl : "";
    }

    @Override
    protected boolean isFileExists(String path) {
        // Returns false for every path.
        return false;
    }
}
