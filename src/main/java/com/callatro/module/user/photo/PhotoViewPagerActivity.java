/*
 * Pages through photo files found under the configured root and photo directories, and offers
 * delete and share actions. initData reads the start index from the intent, and loadPhotos lists
 * the files. showPhotos refills photoFiles, sorts it and moves the pager to the start index, while
 * onPageSelected keeps the one-based index label in step. photoFiles is shared by the adapter, the
 * share path and the delete path, and the share and delete paths both index it with the pager's
 * current item. A bus event registered in onStart toggles system UI flags along with the toolbar
 * and bottom bar, and sharing checks the target app and the file before passing the current photo
 * to ShareManager.
 */
package com.callatro.module.user.photo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.c.b_2;
import b.c.e;
import b.e_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.share.ShareManager;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.common.widget.HackyViewPager;
import com.callatro.lib.common.widget.bottomdialog.BottomDialog;
import com.callatro.lib.common.widget.bottomdialog.DialogItem;
import com.callatro.lib.common.widget.bottomdialog.ItemClickListener;
import com.callatro.module.user.R;
import com.callatro.module.user.R2;
import com.callatro.module.user.adapter.PhotoPagerAdapter;
import com.callatro.module.user.util.FileModifiedComparator;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoViewPagerActivity extends BaseActivity {

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.photo_index)
    TextView photoIndex;
    @BindView(R2.id.photo_total_count)
    TextView photoTotalCount;
    @BindView(R2.id.photo_view_pager)
    HackyViewPager photoViewPager;
    @BindView(R2.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R2.id.bottom_bar)
    LinearLayout bottomBar;
    @BindView(R2.id.delete_photo)
    ImageView deletePhoto;
    @BindView(R2.id.photo_share)
    ImageView photoShare;

    private PhotoPagerAdapter adapter;
    /**
     * Refilled in place by showPhotos and shrunk by the delete callback; share and delete index it
     * with the pager's current item, so its order must match the pages shown.
     */
    private List<File> photoFiles = new ArrayList<>();
    /**
     * Zero-based page to open, from the photo_position extra; defaults to 0.
     */
    private int photoPosition;
    /**
     * Holds the last share dialog built, so shareSelected can dismiss it after a pick.
     */
    private BottomDialog shareMenu;
    /**
     * True while the toolbar and bottom bar are hidden; flipped on each full-screen event.
     */
    private boolean uiHidden = false;
    /**
     * Obtained in onCreate, used for install checks and forwarded activity results, and released
     * in onDestroy.
     */
    private UMShareAPI shareApi;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Pages are zero-based but the label is one-based: page 2 shows 3.
            photoIndex.setText(String.valueOf(position + 1));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the finishActivity call in onBackPressed.
        AppManager.getInstance().pushActivity(this);
        shareApi = UMShareAPI.get(this);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.user_activity_photo_view_pager;
    }

    @Override
    protected void initViews() {
        // Built over photoFiles before any photos load, so showPhotos can notify it once the list
        // is refilled.
        adapter = new PhotoPagerAdapter<>(this, photoFiles);
        photoViewPager.setAdapter(adapter);
        photoViewPager.addOnPageChangeListener(pageChangeListener);
        if (UserConfig.getLaunchMode() == 152 || UserConfig.isDemoAccount()) {
            com.d.a.b.a_2.g(photoShare).call(false);
            com.d.a.b.a_2.g(bottomBar).call(false);
        }

        // Runs whether or not the branch above matched, so for photoShare this call with the
        // auto-login flag is the last one made.
        com.d.a.b.a_2.g(photoShare).call(AppContext.getInstance().getConfig().isAutoLogin());
    }

    @Override
    protected void initData() {
        // Read before loadPhotos so that showPhotos can jump to it.
        photoPosition = getIntent().getIntExtra("photo_position", 0);
        loadPhotos();
    }

    @Override
    public void onStart() {
        super.onStart();
        registerPhotoEvent();
    }

    private void loadPhotos() {
        // The function below builds separator + root directory + separator + photo directory (root
        // "app" and photo "photo" give "/app/photo") and lists its files; the list reaches
        // onPhotosLoaded and any throwable reaches onLoadError.
        e_2.a("1").a(b.g.a_2.b()).d(new e() {
            @Override
            public List<File> call(Object s) {
                return FileLogger.listFiles(File.separator + AppContext.getInstance().getConfig().getRootDirectory() + File.separator + AppContext.getInstance().getConfig().getPhotoDirectory(), PhotoViewPagerActivity.this);
            }
        }).a(b.a.b.a_2.a()).a(new b_2() {
            @Override
            public void call(Object o) {
                onPhotosLoaded((List<File>) o);
            }
            public void onPhotosLoaded(List<File> files) {
                // An empty result leaves the pager empty and the count labels unchanged.
                if (!ListUtils.isEmpty(files)) {
                    showPhotos(files);
                }
            }
        }, new b_2() {
            @Override
            public void call(Object o) {
                onLoadError((Throwable) o);
            }
            public void onLoadError(Throwable e) {
                // Failures go no further than this call; the pager is left as it was.
                com.f.a.f.a(e, "photoViewPager--getImg error:");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Calls AppManager.finishActivity, the counterpart of pushActivity in onCreate, before the
        // default back handling.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    // Each event toggles full-screen viewing of the photos.
    private void registerPhotoEvent() {
        rxManager.on("EVENT_STRING_$_USER_PHOTO_FULL", new b_2() {
            @Override
            public void call(Object o) {
                onEvent((String) o);
            }
            public void onEvent(String strings) {
                // Events that arrive while the activity is finishing are ignored.
                if (isFinishing())
                    return;
                // System UI flags are flipped first, then uiHidden decides the bars: if false they
                // are hidden and it becomes true, if true they are shown and it becomes false.
                toggleSystemUi();
                if (uiHidden) {
                    uiHidden = false;
                    com.d.a.b.a_2.g(toolbar).call(true);
                    com.d.a.b.a_2.g(bottomBar).call(true);
                } else {
                    uiHidden = true;
                    com.d.a.b.a_2.g(toolbar).call(false);
                    com.d.a.b.a_2.g(bottomBar).call(false);
                }
                // The pager background is set to black on every toggle, in both directions.
                photoViewPager.setBackgroundColor(Color.parseColor("#000000"));
            }
        });
    }

    // Flips the navigation bar, status bar and sticky immersive flags.
    private void toggleSystemUi() {
        int newUiOptions = this.getWindow().getDecorView().getSystemUiVisibility();
        // XOR flips each flag rather than setting it, so two calls restore the starting state;
        // from 0 on API 19+ one call sets HIDE_NAVIGATION, FULLSCREEN and IMMERSIVE_STICKY and the
        // next call clears all three.
        newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // FULLSCREEN is flipped only on API 16+ and IMMERSIVE_STICKY only on API 19+; older
        // devices flip navigation alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        this.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    private void showShareMenu() {
        if (!isFinishing()) {
            // Uses the common_menu_share menu; showUsShareMenu is the same with
            // common_us_menu_share, and both route picks to shareSelected.
            shareMenu = new BottomDialog(this)
                    .setLayoutType(1)
                    .setOrientation(1)
                    .addMenu(R.menu.common_menu_share, new ItemClickListener() {
                        @Override
                        public void onItemClick(DialogItem item) {
                            shareSelected(item);
                        }
                    });
            shareMenu.show();
        }
    }

    private void showUsShareMenu() {
        if (!isFinishing()) {
            shareMenu = new BottomDialog(this)
                    .setLayoutType(1)
                    .setOrientation(1)
                    .addMenu(R.menu.common_us_menu_share, new ItemClickListener() {
                        @Override
                        public void onItemClick(DialogItem item) {
                            shareSelected(item);
                        }
                    });
            shareMenu.show();
        }
    }

    private void shareSelected(DialogItem item) {
        if (item != null) {
            shareMenu.dismiss();
            // Stays null when the item matches no id or canShare fails, and then nothing is
            // shared.
            SHARE_MEDIA shareMedia = null;
            // Moments and WeChat both check the WEIXIN install; QQ and Qzone both check QQ.
            if (item.getId() == R.id.moments) {
                if (canShare(photoFiles.get(photoViewPager.getCurrentItem()), SHARE_MEDIA.WEIXIN))
                    shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform;
            } else if (item.getId() == R.id.wechat) {
                if (canShare(photoFiles.get(photoViewPager.getCurrentItem()), SHARE_MEDIA.WEIXIN))
                    shareMedia = SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform;
            } else if (item.getId() == R.id.qq) {
                if (canShare(photoFiles.get(photoViewPager.getCurrentItem()), SHARE_MEDIA.QQ))
                    shareMedia = SHARE_MEDIA.QQ.toSnsPlatform().mPlatform;
            } else if (item.getId() == R.id.qzone) {
                if (canShare(photoFiles.get(photoViewPager.getCurrentItem()), SHARE_MEDIA.QQ))
                    shareMedia = SHARE_MEDIA.QZONE.toSnsPlatform().mPlatform;
            } else if (item.getId() == R.id.whatsapp) {
                if (canShare(photoFiles.get(photoViewPager.getCurrentItem()), SHARE_MEDIA.WHATSAPP))
                    shareMedia = SHARE_MEDIA.WHATSAPP.toSnsPlatform().mPlatform;
            }
            if (shareMedia != null) {
                // The same current page index is used for the check and for the share, so the file
                // checked is the file sent.
                ShareManager.shareFile(this, shareMedia, photoFiles.get(photoViewPager.getCurrentItem()), shareListener);
            }
        }
    }

    private boolean canShare(File toShareFile, SHARE_MEDIA mShareMedia) {
        // The install check comes first and is skipped when shareApi is null; a missing app gets a
        // toast only for WEIXIN, QQ or WHATSAPP, but false is returned in every case.
        if (shareApi != null && !shareApi.isInstall(this, mShareMedia)) {
            if (mShareMedia == SHARE_MEDIA.WEIXIN) {
                showIconToast(R.string.tip_no_wechat,
                        R.drawable.common_ic_toast_failed);
            } else if (mShareMedia == SHARE_MEDIA.QQ) {
                showIconToast(R.string.tip_no_qq,
                        R.drawable.common_ic_toast_failed);
            } else if (mShareMedia == SHARE_MEDIA.WHATSAPP) {
                showIconToast(R.string.tip_no_whatsapp,
                        R.drawable.common_ic_toast_failed);
            }
            return false;
        }
        // Reached only when the app is installed or shareApi is null; a file deleted from disk in
        // the meantime gives a share_failed toast.
        if (!toShareFile.exists()) {
            showIconToast(R.string.share_failed,
                    R.drawable.common_ic_toast_failed);
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareApi != null) {
            // Forwards results so that shareApi can finish share flows that return through an
            // activity result.
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareApi != null) {
            shareApi.release();
        }
        shareListener = null;
    }

    /**
     * Maps outcomes to toasts: onResult shows share_success, onError shows share_refuse, onCancel
     * shows share_failed, and onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showFailToast(getString(R.string.share_success),
                    R.drawable.common_ic_toast_success);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showFailToast(getString(R.string.share_refuse),
                    R.drawable.common_ic_toast_failed);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showFailToast(getString(R.string.share_failed),
                    R.drawable.common_ic_toast_failed);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    private void showPhotos(List<File> photos) {
        // Skips the update once the activity is finishing or the pager is unbound.
        if (!isFinishing() && photoViewPager != null) {
            // Cleared and refilled in place rather than reassigned, because the adapter was built
            // with this list object.
            photoFiles.clear();
            photoFiles.addAll(photos);
            // Sorted before the labels and pager are set, so page indices match the order that
            // share and delete use.
            Collections.sort(photoFiles, new FileModifiedComparator());
            if (photoIndex != null && photoTotalCount != null) {
                photoTotalCount.setText(String.valueOf(photoFiles.size()));
                // Shows the requested start page one-based: photo_position 4 shows 5.
                photoIndex.setText(String.valueOf(photoPosition + 1));
            }
            adapter.notifyDataSetChanged();
            // Moves to the start page only after notifyDataSetChanged, so the pager already has
            // the new pages.
            photoViewPager.setCurrentItem(photoPosition);
        }
    }

    @OnClick({R2.id.toolbar_back, R2.id.photo_share, R2.id.photo_more, R2.id.delete_photo})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.delete_photo) {
            // Nothing to delete on an empty list, so no dialog is opened.
            if (!ListUtils.isEmpty(photoFiles)) {
                showDeleteDialog(photoViewPager.getCurrentItem());
            }
        } else if (id == R.id.photo_share) {
            // The region decides which share menu resource is offered.
            if (DeviceUtil.isDomesticRegion()) {
                showShareMenu();
            } else {
                showUsShareMenu();
            }
        }
    }

    /**
     * position is fixed when the dialog is built, not when it is confirmed.
     */
    private void showDeleteDialog(final int position) {
        com.afollestad.materialdialogs.f pwdDialog = new com.afollestad.materialdialogs.f
                .a_2(this)
                .a(R.string.device_info)
                .d(R.string.is_delete_pic)
                .i(R.string.confirm)
                .m(R.string.cancel)
                .a(new com.afollestad.materialdialogs.f.j() {
                    @Override
                    public void a(@NonNull com.afollestad.materialdialogs.f dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                        // The file on disk is deleted before the list entry is removed, both at
                        // the captured position.
                        FileLogger.deleteFile(photoFiles.get(position));
                        photoFiles.remove(position);
                        // Removing the last remaining photo leaves the screen through
                        // onBackPressed.
                        if (ListUtils.isEmpty(photoFiles)) {
                            onBackPressed();
                        } else {
                            photoTotalCount.setText(String.valueOf(photoFiles.size()));
                            // If the removed photo was the last page, the index falls back to the
                            // new size: deleting position 2 of 3 leaves 2 photos and shows 2.
                            if (position < photoFiles.size()) {
                                photoIndex.setText(String.valueOf(position + 1));
                            } else {
                                photoIndex.setText(String.valueOf(photoFiles.size()));
                            }
                            // A fresh adapter is set instead of notifying the old one, then the
                            // pager is moved to the captured position.
                            adapter = new PhotoPagerAdapter<>(PhotoViewPagerActivity.this, photoFiles);
                            photoViewPager.setAdapter(adapter);
                            photoViewPager.setCurrentItem(position);
                        }
                    }
                }).b();
        // Shown only while the activity is not finishing; otherwise the built dialog is dropped.
        if (!isFinishing()) {
            pwdDialog.show();
        }
    }
}
