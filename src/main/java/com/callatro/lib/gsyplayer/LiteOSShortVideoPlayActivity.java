/*
 * Plays a short video given by intent extras, using a local copy when there is one and otherwise
 * downloading it from an object-storage bucket. initData reads the object key, uuid, bucket and
 * endpoint. It checks whether the named bucket holds the object and, if not, tries the other
 * configured buckets, switching to the first that does. startPlay plays a cached file found by
 * file name under uuid, or calls downloadAndPlay. That method resolves a request URL, downloads
 * the file into the short-video directory for uuid and plays it when the download completes.
 */
package com.callatro.lib.gsyplayer;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import b.k;
import b.l;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.OssConfigBean;
import com.callatro.lib.common.oss.OssManager;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.f.a.f;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 物联网平台短视频播放
 */
@Route(path = "/gsyplayer/LiteOSShortVideoPlayActivity")
public class LiteOSShortVideoPlayActivity extends BaseActivity {
    /**
     * Created in initViews and used by the fullscreen button; onBackPressed reads it without a
     * null check, so initViews must have run first.
     */
    private OrientationUtils orientationUtils;
    /**
     * Object key from the "video_path" extra. It is checked against buckets and also reduced to a
     * safe file name for the local cache lookup.
     */
    private String videoPath;
    /**
     * The "" default is replaced in initData by getStringExtra, which returns null when the extra
     * is absent. It names the subfolder used both for the cache lookup and for the download
     * directory.
     */
    private String uuid = "";
    /**
     * Start as the intent's values; initData may replace both with those of a fallback bucket, and
     * downloadAndPlay reads whatever they hold by then.
     */
    private String bucketName = "";
    private String endPoint = "";
    /**
     * Handles returned by the URL request and by the download, kept so they can be passed to
     * addSubscription later.
     */
    private l subscription = null;
    private l downloadSubscription = null;

    @BindView(R2.id.video_player)
    SampleVideo shortVideoPlayer;

    /**
     * requestWindowFeature only works before the content view is set, so the window is made
     * titleless and fullscreen here, before the returned layout is used.
     */
    @Override
    protected int getLayoutId2() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return R.layout.activity_simple_play;
    }

    /**
     * Pairs with the AppManager.finishActivity calls in onDestroy and onBackPressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void initViews() {
        shortVideoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        shortVideoPlayer.getBackButton().setVisibility(View.VISIBLE);

        // resolveByClick toggles fullscreen orientation, and onBackPressed checks getScreenType to
        // undo it first.
        orientationUtils = new OrientationUtils(this, shortVideoPlayer);
        shortVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });

        //是否可以滑动调整
        shortVideoPlayer.setIsTouchWiget(true);
        // Routed through onBackPressed so that a back tap in landscape only leaves fullscreen.
        shortVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Example: the extra names bucket A and the config lists A, B and C. If A lacks the object,
     * A's clone is already marked used, B and C are tried in order, and the first that has the
     * object becomes bucketName and endPoint before startPlay. If neither has it, startPlay is not
     * called.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            videoPath = intent.getStringExtra("video_path");
            uuid = intent.getStringExtra("UUID");
            bucketName = intent.getStringExtra("bucket_name");
            endPoint = intent.getStringExtra("end_point");
            // Clones carry a used flag; the bucket from the extra is marked so the fallback loop
            // skips it.
            List<OssConfigBean.OssBean> osss = new ArrayList<>();
            for (OssConfigBean.OssBean bean : OssManager.getInstance().getOssList()) {
                OssConfigBean.OssBean ossBean = (OssConfigBean.OssBean) bean.clone();
                // equals is called on the configured name, so a null bucketName simply compares
                // false.
                ossBean.setUsed(ossBean.getBucket_name().equals(bucketName));
                osss.add(ossBean);
            }
            boolean b = OssManager.getInstance().doesObjectExist(bucketName, videoPath);
            f.c("LiteOSShortVideoPlayActivity--initData: " + b);
            // The fallback search runs only when the object is missing and configs exist;
            // otherwise playback goes ahead with the original bucket.
            if (!b && !ListUtils.isEmpty(osss)) {
                for (OssConfigBean.OssBean bean : osss) {
                    if (!bean.isUsed()) {
                        // Marks each bucket as it is tried; the break stops at the first bucket
                        // that has the object.
                        bean.setUsed(true);
                        boolean exist = OssManager.getInstance().doesObjectExist(bean.getBucket_name(), videoPath);
                        if (exist) {
                            bucketName = bean.getBucket_name();
                            endPoint = bean.getEnd_point();
                            f.c("LiteOSShortVideoPlayActivity--initData: " + b + "  " + bean.getBucket_name());
                            startPlay();
                            break;
                        }
                    }
                }
            } else {
                // Reached when the named bucket has the object, or when the config list is empty.
                startPlay();
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shortVideoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        shortVideoPlayer.onVideoResume();
    }

    /**
     * The handles are passed to addSubscription before the players are released. finishActivity
     * runs only when the activity is really finishing, not when it is destroyed for recreation.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onDestroy() {
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        addSubscription(subscription);
        addSubscription(downloadSubscription);
        GSYVideoManager.releaseAllVideos();
        if (isFinishing()) {
            AppManager.getInstance().finishActivity(this);
        }
        super.onDestroy();
    }

    /**
     * In landscape the first back press only clicks the fullscreen button to return to normal; a
     * later press tears down and finishes.
     */
    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            shortVideoPlayer.getFullscreenButton().performClick();
            return;
        }

        // The callback is cleared before releaseAllVideos, which releases every GSY player, not
        // just this one.
        shortVideoPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }


    /**
     * Shows loading, then derives a file name from the object key. A cached file under uuid is
     * played directly; a null path means it must be downloaded. An empty file name shows the error
     * toast and hides loading.
     */
    private void startPlay() {
        stopPlayer();
        String fileName = StringUtils.getSafeFileName(videoPath);
        if (!TextUtils.isEmpty(fileName)) {
            String path = FileLogger.getLocalFilePath(fileName, uuid);
            if (path != null) {
                f.a("jcVideo path ---> " + path);
                startVideo(path);
            } else {
                f.a("jcVideo path is null");
                //需要下载
                downloadAndPlay(videoPath);
            }
        } else {
            showErrorToast(R.string.cloud_storage_play_error);
            releasePlayer();
        }
    }

    /**
     * 播放视频
     */
    private void startVideo(String path) {
        // The file name is only the player's title, and it falls back to "" when empty.
        String fileName = StringUtils.getSafeFileName(path);
        if (TextUtils.isEmpty(fileName)) {
            fileName = "";
        }
        f.a("jcVideo " + "startVideo" + "-----" + "path = " + path + ",fileName = " + fileName);
        // Also called from the download completion callback, so it skips playback once the
        // activity is finishing.
        if (!isFinishing() && shortVideoPlayer != null) {
            shortVideoPlayer.hideLoading();
            shortVideoPlayer.setUp(path, true, fileName);
            f.a("j" + "startPlayLogic");
            shortVideoPlayer.startPlayLogic();
        }
    }

    /**
     * Only shows the loading indicator while the source is resolved.
     */
    private void stopPlayer() {
        if (!isFinishing() && shortVideoPlayer != null) {
            shortVideoPlayer.showLoading();
        }
    }

    /**
     * Hides the loading indicator after an error.
     */
    private void releasePlayer() {
        if (!isFinishing() && shortVideoPlayer != null) {
            shortVideoPlayer.hideLoading();
        }
    }

    /**
     * First gets a request URL for objectKey from the current bucketName and endPoint. On success
     * it downloads to a file named from objectKey. The first callback receives the URL; the second
     * receives the failure.
     */
    public void downloadAndPlay(String objectKey) {
        // Passes the old request handle to addSubscription before it is overwritten below.
        addSubscription(subscription);

        final zlc.season.rxdownload.a_2 builder = zlc.season.rxdownload.a_2.a()
                .a(5)
                .b(10);

        subscription = OssManager.getInstance().getObjectRequestUrl(objectKey, bucketName, endPoint)
                .a(new b.c.b_2() {
                               @Override
                               public void call(Object o) {
                                   onUrlReceived((String) o);
                               }

                               public void onUrlReceived(String s) {
                                   String url = s;
                                   f.a("LiteOSShortVideoPlayActivity--OSS url=" + url);
                                   // onCompleted looks the file up again by the same fileName and
                                   // uuid, so a later startPlay finds it in the cache.
                                   String url_dir = AppHelper.getStoragePathWithSub(LiteOSShortVideoPlayActivity.this, AppContext.getInstance().getConfig().getShortVideoDirectory(), uuid);
                                   final String fileName = StringUtils.getSafeFileName(objectKey);
                                   if (!TextUtils.isEmpty(fileName)) {
                                       f.a("LiteOSShortVideoPlayActivity---fileName -----> " + fileName);
                                       downloadSubscription = builder.b(url, fileName, url_dir).b(b.g.a_2.d())
                                               .a(b.a.b.a_2.a()).b(new k() {
                                           @Override
                                           public void onNext(Object o) {
                                               onDownloadEvent((zlc.season.rxdownload.b.f) o);
                                           }

                                           // Progress events are ignored; only completion and
                                           // error matter.
                                           public void onDownloadEvent(zlc.season.rxdownload.b.f event) {
                                           }

                                           // If the lookup returns null or the activity is
                                           // finishing, nothing plays.
                                           @Override
                                           public void onCompleted() {
                                               String path = FileLogger.getLocalFilePath(fileName, uuid);
                                               if (!isFinishing() && path != null) {
                                                   startVideo(path);
                                               }
                                           }

                                           // After a failed download, shows the error and hides
                                           // loading unless the activity is finishing.
                                           @Override
                                           public void onError(Throwable throwable) {
                                               if (!isFinishing()) {
                                                   BaseActivity.showToast(getString(R.string.cloud_storage_play_error));
                                                   releasePlayer();
                                               }
                                           }
                                       });
                                   } else {
                                       if (!isFinishing()) {
                                           BaseActivity.showToast(getString(R.string.cloud_storage_play_error));
                                           releasePlayer();
                                       }
                                   }
                               }

                           }, new b.c.b_2() {
                               @Override
                               public void call(Object o) {
                                   onFailure((Throwable) o);
                               }

                               // URL resolution failed: shows the error and hides loading; the
                               // throwable goes only into the log line.
                               public void onFailure(Throwable throwable) {
                                   showErrorToast(R.string.cloud_storage_play_error);
                                   releasePlayer();
                                   f.a("throwable --- " + throwable.toString());
                               }
                           }
                );
    }


}
