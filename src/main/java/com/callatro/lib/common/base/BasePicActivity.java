/*
 * Base screen that shows one picture in a zoomable view and lets the user save it to a file or
 * share it through the share SDK. Subclasses supply the bitmap sources, the placeholder, the
 * file-exists check and the post-save step through abstract methods, while this class runs the
 * flows. A save click builds savePath, stops if the file already exists, then pipes a bitmap from
 * loadBitmap through ImageSaver on a new thread and back to the main thread. A share click picks a
 * menu by region, checks that the target app is installed and pipes loadShareBitmap into
 * ShareManager. initViews creates shareApi, which onDestroy releases.
 */
package com.callatro.lib.common.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.g_2;
import com.callatro.lib.common.R;
import com.callatro.lib.common.R2;
import com.callatro.lib.common.api.UrlConfig;
import com.callatro.lib.common.image.ImageOptionsBuilder;
import com.callatro.lib.common.image.OssImageLoader;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.lib.common.share.ShareManager;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.ImageSaver;
import com.callatro.lib.common.widget.HackyViewPager;
import com.callatro.lib.common.widget.bottomdialog.BottomDialog;
import com.callatro.lib.common.widget.bottomdialog.DialogItem;
import com.callatro.lib.common.widget.bottomdialog.ItemClickListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

/**
 * 存储图片的base页面
 */
public abstract class BasePicActivity extends BaseActivity {
    /**
     * Assigned by BasePicActivity_ViewBinding; showAlarmPic checks it for null before loading, but
     * showUserImage does not.
     */
    @BindView(R2.id.alarm_pic_photoView)
    protected PhotoView alarmPicPhotoView;
    /**
     * This class touches it only in onDestroy, where its adapter is cleared and the field is
     * dropped; subclasses decide what it shows.
     */
    @BindView(R2.id.alarm_pic_view_pager)
    protected HackyViewPager alarmPicVP;
    @BindView(R2.id.alarm_pic_save)
    protected ImageView alarmPicSave;
    @BindView(R2.id.alarm_pic_share)
    protected ImageView alarmPicShare;

    /**
     * Passed to the OSS loaders in the display methods and in saveImage; both stay empty unless a
     * subclass sets them.
     */
    protected String bucketName = "";
    protected String endpoint = "";
    /**
     * Target file for a save; onClick rebuilds it only when picName is non-empty, so an empty
     * picName reuses the previous value, which starts empty.
     */
    protected String savePath = "";
    protected String saveDir = "";
    /**
     * Chooses the toast shown when the bitmap load in loadSaveImage fails: share_failed if true,
     * pic_save_fail otherwise; nothing in this class sets it.
     */
    protected boolean isShareRequest = false;
    protected String picTitle = "";
    /**
     * Colons in this name become dashes when onClick turns it into a file name.
     */
    protected String picName = "";
    /**
     * Holds the most recently built share dialog, which handleShareItem dismisses before acting on
     * the chosen item.
     */
    protected BottomDialog shareMenu;

    //第三方分享接口
    protected UMShareAPI shareApi;

    @Override
    protected int getLayoutId2() {
        return R.layout.common_activity_camera_alarm;
    }

    @Override
    protected void initViews() {
        // checkShareInstalled treats a null shareApi as installed, and onDestroy and
        // onActivityResult skip it when null.
        shareApi = UMShareAPI.get(this);
        AppManager.getInstance().pushActivity(this);
        // Demo accounts get false passed for both the save and share buttons, and configs without
        // auto-login get it for share; showAlarmPic later passes the auto-login flag for share
        // again, while showUserImage always passes false.
        if (UserConfig.isDemoAccount()) {
            com.d.a.b.a_2.g(alarmPicSave).call(false);
            com.d.a.b.a_2.g(alarmPicShare).call(false);
        }
        if (!AppContext.getInstance().getConfig().isAutoLogin()) {
            com.d.a.b.a_2.g(alarmPicShare).call(false);
        }
    }

    /**
     * Loads imgUrl into the photo view; both loader helpers receive isFromOss and the builder
     * before build() is called, so anything they set on the builder is part of the request.
     */
    protected void showAlarmPic(boolean isFromOss, String imgUrl) {
        // A finishing activity starts no new load.
        if (isFinishing()) return;
        com.f.a.f.a((Object) ("CameraAlarmPicActivity--showNotifyAlarmPic isFromOSS=" + isFromOss + ",url=" + imgUrl));
        // Both views come from binding; if either is null the method does nothing at all.
        if (alarmPicPhotoView != null && alarmPicShare != null) {
            // The placeholder id is also used as the error image, so a failed load shows the same
            // picture as one still loading.
            ImageOptionsBuilder builder = new ImageOptionsBuilder(alarmPicPhotoView)
                    .setPlaceholderId(getPlaceholderId())
                    .setErrorId(getPlaceholderId())
                    .setPriority(g_2.HIGH)
                    .setScaleType(31);
            ImageLoaderManager.loadUrl(isFromOss, imgUrl, builder);
            ImageLoaderManager.loadOssImage(isFromOss, this, builder, alarmPicPhotoView, bucketName);
            ImageLoaderManager.getInstance().showImage(this, builder.build());

            com.d.a.b.a_2.g(alarmPicPhotoView).call(true);
            com.d.a.b.a_2.g(alarmPicShare).call(AppContext.getInstance().getConfig().isAutoLogin());
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter is cleared before the field is dropped, and super.onDestroy runs only after
        // the share API has been released.
        if (alarmPicVP != null) {
            alarmPicVP.setAdapter(null);
            alarmPicVP = null;
        }
        if (shareApi != null) {
            shareApi.release();
        }
        shareListener = null;

        super.onDestroy();
    }

    /**
     * Same load as showAlarmPic, but it has no null check on the views, and share gets false
     * regardless of auto-login.
     */
    protected void showUserImage(boolean isFromOSS, String imgUrl) {
        com.f.a.f.a((Object) ("CameraAlarmPicActivity--showUserImage url=" + imgUrl + ",isFromOSS=" + isFromOSS + "UserConfig.cachedAccount = " + UserConfig.cachedAccount));
        if (isFinishing()) {
            return;
        }
        ImageOptionsBuilder builder = new ImageOptionsBuilder(alarmPicPhotoView)
                .setPlaceholderId(getPlaceholderId())
                .setErrorId(getPlaceholderId())
                .setPriority(g_2.HIGH)
                .setScaleType(31);
        // The change-time transformation applies only to OSS loads with a non-empty
        // UserConfig.cachedAccount.
        if (isFromOSS && !TextUtils.isEmpty(UserConfig.cachedAccount)) {
            builder.setTransformation(new com.bumptech.glide.h.c(UserConfig.cachedAccount));
        }
        ImageLoaderManager.loadUrl(isFromOSS, imgUrl, builder);
        ImageLoaderManager.loadOssImage(isFromOSS, this, builder, alarmPicPhotoView, bucketName);
        ImageLoaderManager.getInstance().showImage(this, builder.build());

        com.d.a.b.a_2.g(alarmPicPhotoView).call(true);
        com.d.a.b.a_2.g(alarmPicShare).call(false);
    }

    //-------------------------用户操作----------------------
    @OnClick({R2.id.alarm_pic_save, R2.id.alarm_pic_share})
    public void onClick(View view) {
        // Ids are compared against R.id values, the same ids the binding class uses to attach this
        // handler.
        int id = view.getId();
        if (id == R.id.alarm_pic_save) {
            //拼接路径
            if (!TextUtils.isEmpty(picName)) {
                // Example: saveDir "/pics" and picName "img:1:2" give "/pics/img-1-2.jpg".
                savePath = (saveDir + File.separator + picName.replaceAll(":", "-")) + ".jpg";
            }
            com.f.a.f.c("BasePicActivity--onClick: " + savePath);
            // An existing file stops the save before any bitmap is loaded; the check itself is up
            // to the subclass.
            if (isFileExists(savePath)) {
                showErrorToast(R.string.pic_already_saved);
                return;
            }
            // loadBitmap gets the subscriber directly, so the save goes on only once the subclass
            // calls onNext; if it never emits, nothing further happens and no toast is shown.
            Observable.create(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(Subscriber<? super Bitmap> subscriber) {
                    loadBitmap(subscriber);
                }
            }).observeOn(Schedulers.newThread()).map(new Func1<Bitmap, Boolean>() {
                @Override
                public Boolean call(Bitmap bitmap) {
                    return ImageSaver.save(bitmap, savePath);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                                              @Override
                                              public void call(Boolean result) {
                                                  // A true result hands the current AppConfig to the
                                                  // subclass; false shows the save-failed toast, as
                                                  // does any error passed to the handler below.
                                                  if (result) {
                                                      AppConfig config = AppContext.getInstance().getConfig();
                                                      onUserSettings(config);
                                                  } else {
                                                      showErrorToast(R.string.pic_save_fail);
                                                  }
                                              }
                                          }
                    , new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            com.f.a.f.a(throwable, "CameraAlarmPicActivity--alarm_pic_save");
                            showErrorToast(R.string.pic_save_fail);
                        }
                    });
        } else if (id == R.id.alarm_pic_share) {
            // The region decides which menu resource is shown; both menus send clicks to
            // handleShareItem.
            if (DeviceUtil.isDomesticRegion()) {
                showShareMenu();
            } else {
                showUsShareMenu();
            }
        }
    }

    /**
     * Called when onClick subscribes, on the main thread; the bitmap it emits goes on to
     * ImageSaver.
     */
    protected abstract void loadBitmap(Subscriber<? super Bitmap> subscriber);

    /**
     * Called on the main thread and only after ImageSaver reports success.
     */
    protected abstract void onUserSettings(AppConfig config);

    /**
     * Returning true aborts the save and shows pic_already_saved.
     */
    protected abstract boolean isFileExists(String savePath);

    /**
     * 加载待保存的图片
     */
    protected void saveImage(Subscriber<? super Bitmap> subscriber, final String savePath) {
        com.f.a.f.a((Object) ("CameraAlarmPicActivity--saveImage savePath=" + savePath));
        // Paths starting with "a" or "notices" are fetched as OSS objects using bucketName and the
        // endpoint field. Any other path is treated as relative to the server URL of the current
        // environment, so "/img/1.jpg" becomes that server URL followed by "/img/1.jpg".
        if (savePath.startsWith("a") || savePath.startsWith("notices")) {
            OssImageLoader ossLoader = new OssImageLoader() {
                @Override
                protected void onUrlReady(boolean isFromOss, final String endpoint) {
                    if (endpoint != null) {
                        loadSaveImage(true, subscriber, endpoint);
                        com.f.a.f.c("BasePicActivity--saveImage: endpoint = " + endpoint);
                    }

                }

            };
            com.f.a.f.c("BasePicActivity--saveImage: bucketName = " + bucketName);
            com.f.a.f.c("BasePicActivity--saveImage: endpoint = " + endpoint);
            ossLoader.showOssImage(savePath, bucketName, endpoint);
        } else {
            loadBitmapFromPath(subscriber, UrlConfig.getServerUrl(UrlConfig.envType) + savePath);
        }
    }

    /**
     * Loads the image at endpoint as a bitmap with no view attached and feeds it to subscriber;
     * isFromOss goes to loadUrl, as in the display methods.
     */
    protected void loadSaveImage(boolean isFromOss, Subscriber<? super Bitmap> subscriber, String endpoint) {
        if (isFinishing()) {
            return;
        }
        ImageOptionsBuilder builder = new ImageOptionsBuilder(null)
                .asBitmap();
        // The target's a method passes the bitmap to the subscriber and completes it; its c method
        // only shows a toast chosen by isShareRequest and sends nothing to the subscriber.
        builder.setTarget(new com.bumptech.glide.g.a.f<Bitmap>(250, 250) {

            @Override
            public void a(Bitmap resource, com.bumptech.glide.g.b.b_2<? super Bitmap> transition) {
                com.f.a.f.c("BasePicActivity--onResourceReady: ");
                subscriber.onNext(resource);
                subscriber.onCompleted();
            }

            @Override
            public void c(Drawable errorDrawable) {
                com.f.a.f.c("BasePicActivity--onLoadFailed: ");
                if (isShareRequest) {
                    showErrorToast(R.string.share_failed);
                } else {
                    showErrorToast(R.string.pic_save_fail);
                }
            }
        });
        com.f.a.f.c("BasePicActivity--loadSaveImage: savePath " + endpoint);
        ImageLoaderManager.loadUrl(isFromOss, endpoint, builder);
        // The request runs with the application context, not with this activity.
        ImageLoaderManager.getInstance().showImage(AppContext.getAppContext(), builder.build());
    }

    //分享
    private boolean checkShareInstalled(SHARE_MEDIA shareMedia) {
        // Returns false only when shareApi exists and reports the app as not installed. Only
        // WeChat and QQ get a toast; a missing WhatsApp returns false with no message.
        if (shareApi != null && !shareApi.isInstall(this, shareMedia)) {

            if (shareMedia == SHARE_MEDIA.WEIXIN) {
                showIconToast(R.string.tip_no_wechat, R.drawable.common_ic_toast_failed);
            } else if (shareMedia == SHARE_MEDIA.QQ) {
                showIconToast(R.string.tip_no_qq, R.drawable.common_ic_toast_failed);
            }
            return false;
        }
        return true;
    }

    /**
     * Receives the absolute URL that saveImage builds from the server URL and the relative path.
     */
    protected abstract void loadBitmapFromPath(Subscriber<? super Bitmap> subscriber, String savePath);

    /**
     * Must emit the bitmap to share; emitting null leads to the share-failed toast.
     */
    protected abstract void loadShareBitmap(Subscriber<? super Bitmap> subscriber);

    protected abstract int getPlaceholderId();

    protected abstract String getShareUrl();

    /**
     * No subscribeOn is set, so loadShareBitmap runs on the calling main thread; only the delivery
     * of its result is moved to the main thread for ShareManager and the toasts.
     */
    private void shareImage(final SHARE_MEDIA type) {
        if (isFinishing()) return;
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                loadShareBitmap(subscriber);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
                                          @Override
                                          public void call(Bitmap bitmap) {
                                              if (bitmap != null) {
                                                  ShareManager.shareBitmap(BasePicActivity.this, type, bitmap, shareListener);
                                              } else {
                                                  showErrorToast(R.string.share_failed);
                                              }
                                          }
                                      }
                , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        com.f.a.f.b(throwable.getMessage());
                        showErrorToast(R.string.share_failed);
                    }
                });
    }

    /**
     * Turns each share outcome into a toast: success, error shown as refused, cancel shown as
     * failed; start shows nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showFailToast(getString(R.string.share_success), R.drawable.common_ic_toast_success);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showFailToast(getString(R.string.share_refuse), R.drawable.common_ic_toast_failed);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showFailToast(getString(R.string.share_failed), R.drawable.common_ic_toast_failed);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };


    /**
     * Does nothing while the activity is finishing; otherwise the new dialog replaces shareMenu,
     * so handleShareItem dismisses the one that was shown.
     */
    private void showShareMenu() {
        if (!this.isFinishing()) {
            shareMenu = new BottomDialog(this)
                    .setLayoutType(1)
                    .setOrientation(1)
                    .addMenu(R.menu.common_menu_share, new ItemClickListener() {
                        @Override
                        public void onItemClick(DialogItem item) {
                            handleShareItem(item);
                        }
                    });
            shareMenu.show();
        }
    }

    /**
     * Same as showShareMenu, but it uses the overseas menu resource.
     */
    private void showUsShareMenu() {
        if (!this.isFinishing()) {
            shareMenu = new BottomDialog(this)
                    .setLayoutType(1)
                    .setOrientation(1)
                    .addMenu(R.menu.common_us_menu_share, new ItemClickListener() {
                        @Override
                        public void onItemClick(DialogItem item) {
                            handleShareItem(item);
                        }
                    });
            shareMenu.show();
        }
    }

    /**
     * Dismisses the menu, then maps the item id to a share target. Moments and WeChat both require
     * WeChat to be installed, and QQ and Qzone both require QQ; an unknown id shares nothing. A
     * null item shows share_failed instead.
     */
    private void handleShareItem(DialogItem item) {
        if (item != null) {
            com.f.a.f.f("shareUrl-------> " + getShareUrl());
            this.shareMenu.dismiss();
            if (item.getId() == R.id.moments) {
                if (checkShareInstalled(SHARE_MEDIA.WEIXIN)) {
                    shareImage(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
            } else if (item.getId() == R.id.wechat) {
                if (checkShareInstalled(SHARE_MEDIA.WEIXIN)) {
                    shareImage(SHARE_MEDIA.WEIXIN);
                }
            } else if (item.getId() == R.id.qq) {
                if (checkShareInstalled(SHARE_MEDIA.QQ)) {
                    shareImage(SHARE_MEDIA.QQ);
                }
            } else if (item.getId() == R.id.qzone) {
                if (checkShareInstalled(SHARE_MEDIA.QQ)) {
                    shareImage(SHARE_MEDIA.QZONE);
                }
            } else if (item.getId() == R.id.whatsapp) {
                if (checkShareInstalled(SHARE_MEDIA.WHATSAPP)) {
                    shareImage(SHARE_MEDIA.WHATSAPP);
                }
            }
            AppContext.getInstance().getBackupCamera();
        } else {
            this.showErrorToast(R.string.share_failed);
        }
    }


    /**
     * Passes every activity result on to the share SDK whenever shareApi exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }
}
