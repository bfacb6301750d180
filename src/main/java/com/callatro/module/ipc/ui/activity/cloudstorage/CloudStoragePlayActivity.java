/*
 * Plays a camera's cloud-stored video clips in a SmartPickVideo player, with a file-list fragment
 * below it. onFilesLoaded receives a playlist and a start second from the fragment's side; it
 * hands the list to the player, seeks and starts. Each change of progress / 10 triggers the
 * fragment's advanceTime. onSuccess, onFailure and onResult report playback outcomes: the activity
 * asks the fragment to seek or continue, or shows an error tip, clears the cache and remembers the
 * failed path. A refresh resumes from that path. The activity also listens to the current camera's
 * IO control results and to a cloud-solutions event that warns when the service is disabled.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.Observable;
import b.Subscription;
import b.a.b.AndroidSchedulers;
import b.c.Action1;

import butterknife.BindView;

import com.alibaba.android.arouter.c.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.d.a.b.RxView;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CloudStorageSolutions;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.ImageSaver;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.bean.CloudStorageFileModel;
import com.callatro.module.ipc.cloudstorage.CloudStorageCallback;
import com.callatro.module.ipc.ui.fragment.CloudStorageFileFragment;
import com.callatro.module.ipc.widget.LoadingTip;
import com.callatro.module.ipc.widget.ResultCallback;
import com.callatro.module.ipc.widget.SmartPickVideo;
import com.f.a.Logger;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * ARouter navigation uses this route path to open the screen.
 */
@Route(path = "/camera/CloudStoragePlayActivity")
public class CloudStoragePlayActivity extends BaseActivity implements CloudStorageCallback,
	ResultCallback, IOCtrlListener {

  @BindView(R2.id.camera_cloud_play_tip_layout)
  LoadingTip tipLayout;
  @BindView(R2.id.toolbar_back)
  ImageView toolbarBack;
  @BindView(R2.id.toolbar_title)
  TextView toolbarTitle;
  @BindView(R2.id.cloud_storage_fragment_content)
  FrameLayout cloudStorageFragmentContent;
  @BindView(R2.id.play_layout)
  FrameLayout playLayout;
  @BindView(R2.id.smartpick_video_player)
  SmartPickVideo video_player;
  @BindView(R2.id.toolbar_layout)
  RelativeLayout toolbarLayout;
  @BindView(R2.id.tv_mobile_net_warn)
  TextView mobileNetWarn;
  @BindView(R2.id.iv_goto_local_file)
  ImageView mIvGotoLocalFile;
  @BindView(R2.id.iv_full_screen)
  ImageView mIvFullScreen;
  @BindView(R2.id.iv_play_and_pause)
  ImageView mIvPlayAndPause;
  /**
   * Created in initViews and registered for this activity's callbacks; set to null in onDestroy.
   */
  private CloudStorageFileFragment fileFragment = null;

  private OrientationUtils orientationUtils;
  /**
   * The current playlist. It is replaced by the list passed to onFilesLoaded, and the refresh
   * listener clears and refills this same list object.
   */
  private List<CloudStorageFileModel> fileModels = new ArrayList<>();

  /**
   * The pending timer that hides the play/pause button; showPlayPauseButton replaces it on each
   * call.
   */
  private Subscription hideDisposable;
  private Camera camera;
  /**
   * The path reported by the last onResult; the refresh listener looks for it in the playlist to
   * decide where to resume.
   */
  private String videoPath;
  /**
   * The last value of progress / 10, so advanceTime runs once for each change and not on every
   * progress tick.
   */
  private int lastProgressSecond;

  @Override
  protected int getLayoutId2() {
    return R.layout.activity_cloud_storage_play;
  }

  /**
   * Registers with AppManager, which onBackPressed later asks to finish this activity, and
   * subscribes to the cloud-solutions event.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppManager.getInstance().pushActivity(this);
    subscribeCloudSolutions();
  }

  @Override
  protected void initViews() {
    //video height
    int width = DeviceUtil.getScreenWidth();
    // Gives a 16:9 player. Integer division truncates, so a width of 1080 gives 9720 / 16 = 607.
    int height = width * 9 / 16;
    video_player.getLayoutParams().height = height;

    //init video
    video_player.setmVideoBufferCallback(this);
    video_player.setShowPauseCover(false);
    video_player.setVideoAllCallBack(videoCallBack);

    toolbarTitle.setText(getResources().getString(R.string.cloud_storage_play_cloud_video));


    initClickListeners();

    // The fragment is given this activity as its callback before it is added to the container.
    fileFragment = new CloudStorageFileFragment();
    fileFragment.setCallback(this);

    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.cloud_storage_fragment_content, fileFragment);
    transaction.commit();
    // Rotation handling stays disabled until onFilesLoaded starts a non-empty playlist.
    orientationUtils = new OrientationUtils(this, video_player);
    orientationUtils.setEnable(false);

    tipLayout.setOnRefreshListener(refreshListener);
  }

  private void initClickListeners() {
    RxView.a(toolbarBack).b(new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        onBackPressed();
      }
    });

    RxView.a(mobileNetWarn).b(new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        RxView.g(mobileNetWarn).call(false);
      }
    });
    RxView.a(mIvGotoLocalFile).b(new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        startActivity(new Intent(CloudStoragePlayActivity.this, CloudStorageDownLoadActivity.class));
      }
    });

    RxView.a(mIvPlayAndPause).b(new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        video_player.togglePlayPause();
        showPlayPauseButton();
      }
    });

    RxView.a(mIvFullScreen).d(1L, TimeUnit.SECONDS).b(new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        orientationUtils.resolveByClick();
      }
    });
  }

  /**
   * Sets the icon from the player state, then schedules the button to hide after 1500 ms. The
   * previous timer is passed to addSubscription before hideDisposable is replaced.
   */
  public void showPlayPauseButton() {
    addSubscription(hideDisposable);
    // state 2: playing
    mIvPlayAndPause.setImageDrawable(getResources().getDrawable(video_player.getCurrentState() == 2 ?
      R.drawable.video_click_pause_selector : R.drawable.video_click_play_selector
    ));
    hideDisposable = Observable.a(1500L, TimeUnit.MILLISECONDS)
      .a(AndroidSchedulers.a())
      .a(new Action1<Long>() {
        @Override
        public void call(Long aLong) {
          // The timer can fire after a pause or after teardown. The button is hidden only if
          // playback is still in state 2 and the views still exist.
          if (video_player != null
            && video_player.getCurrentState() == 2
            && null != mIvPlayAndPause) {
            RxView.g(mIvPlayAndPause).call(false);
          }
        }
      }, new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
          throwable.printStackTrace();
          Logger.a(throwable, "SmartPickVideo--- autoHidePlayAndPause: ");
        }
      });
  }

  /**
   * Called on taps on the blank player area in both normal and fullscreen mode. It flips the
   * button's visibility and then restarts the hide timer.
   */
  private void togglePlayPauseButton() {
    Logger.c("CloudStoragePlayActivity--showPlayImageView: " + mIvPlayAndPause.getVisibility());
    RxView.g(mIvPlayAndPause).call(!(mIvPlayAndPause.getVisibility() == View.VISIBLE));
    showPlayPauseButton();
  }

  /**
   * When the solutions event arrives while the activity is alive, an enable value of 0 shows an
   * error snackbar. Progress is dismissed either way. A payload of any other type fails the cast.
   */
  private void subscribeCloudSolutions() {
    rxManager.on("EVENT_CSSOLUTIONS_$_CAMERA_GET_CLOUD_STORAGE", new Action1() {
      @Override
      public void call(Object o) {
        handleSolutions((CloudStorageSolutions) o);
      }

      public void handleSolutions(CloudStorageSolutions solutions) {
        if (isFinishing()) {
          return;
        }
        if (solutions.getEnable() == 0) {
          SnackbarHelper.makeLong(cloudStorageFragmentContent,
            getString(R.string.cloud_storage_upload_open_hint))
            .setErrorBackground().show2();
        }
        dismissProgress();
      }
    });
  }

  @Override
  protected void initData() {
    // The camera is read only once, and this activity is registered as its IOTC listener;
    // onDestroy unregisters it.
    if (camera == null) {
      camera = AppContext.getInstance().getCurrentCamera();
      camera.registerIOTCListener(this);
    }

    List<Camera> cameraList = AppContext.getInstance().getCameraList();
    if (!ListUtils.isEmpty(cameraList)) {
      // The status tested belongs to the current camera, not to the list entry. The loop therefore
      // sends one request for each list entry whose uid matches, and sends none when the camera is
      // missing from the list.
      for (Camera mCamera : cameraList) {
        if (mCamera.getUid().equals(camera.getUid())
          && !TextUtils.isEmpty(camera.getStatus())
          && camera.getStatus().equals("use")) {
          //主动获取云存服务
          camera.sendIOCtrl(33906, null);
        }
      }
    }

    checkCloudCacheSize();
  }

  /**
   * Clears the per-camera cache folder only when it lists files and its size exceeds the limit.
   * Integer division truncates: 53,000,000 gives 50 and is kept, while 53,500,000 gives 51 and is
   * cleared.
   */
  private void checkCloudCacheSize() {
    String cameraCacheDir =
      AppHelper.getStoragePathWithSub(this, AppContext.getInstance().getConfig().getCloudStorageCacheDirectory(),
        camera.getUid());
    if (!ListUtils.isEmpty(FileLogger.listFiles(cameraCacheDir))) {
      File file = new File(cameraCacheDir);
      long size = FileLogger.getFolderSize(file);
      if (size / 1024 / 1024 > 50) {
        clearCloudCache();
      }
    }
  }

  /**
   * Deletes the whole per-camera cache folder. An IOException is logged and swallowed, so callers
   * carry on either way.
   */
  private void clearCloudCache() {
    //delete cache
    String cameraCacheDir =
      AppHelper.getStoragePathWithSub(this, AppContext.getInstance().getConfig().getCloudStorageCacheDirectory(),
        camera.getUid());
    try {
      FileLogger.deleteFolder(new File(cameraCacheDir));
    } catch (IOException e) {
      e.printStackTrace();
      Logger.a(e, "CloudStoragePlayActivity----checkCloudCacheStrategy");
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Skipped while camera is still null; the scanned path is the cloud storage directory plus the
    // camera uid made file-safe.
    if (camera != null) {
      FileLogger.scanFolder(AppContext.getInstance().getConfig().getCloudStorageDirectory() + File.separator +
        StringUtils.getSafeFileName(camera.getUid()), this);
    }
  }

  /**
   * Entering loading state also hides the play/pause button and releases all players, so nothing
   * keeps playing behind the tip.
   */
  @Override
  public void showLoading() {
    if (!isFinishing() && tipLayout != null) {
      tipLayout.setLoadingTip(14);
      RxView.g(mIvPlayAndPause).call(false);
      GSYVideoManager.releaseAllVideos();
    }
  }

  @Override
  public void hideLoading() {
    if (!isFinishing() && tipLayout != null) {
      // Returns early when the tip already has status 15, so the status is not set twice.
      if (tipLayout.getCurloadStatus() == 15) {
        return;
      }
      tipLayout.setLoadingTip(15);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    video_player.onVideoResume();
    // When a playlist exists but nothing is playing after resume, the play icon is shown so the
    // user can restart.
    if (!ListUtils.isEmpty(fileModels) && !video_player.isInPlayingState()) {
      mIvPlayAndPause.setImageDrawable(getResources().getDrawable(R.drawable.video_click_play_selector));
      RxView.g(mIvPlayAndPause).call(true);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    video_player.onVideoPause();
  }

  @Override
  protected void onDestroy() {
    // The player is destroyed and set to null before super.onDestroy. Later callbacks such as
    // onFilesLoaded, the hide timer and the screenshot callback check for null.
    if (video_player != null) {
      video_player.destroyPlayer();
      video_player = null;
    }
    if (orientationUtils != null)
      orientationUtils.releaseListener();
    super.onDestroy();
    if (camera != null) {
      camera.unregisterIOTCListener(this);
    }
    fileFragment = null;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Portrait shows the file list and the toolbar and leaves full-screen mode; landscape hides
    // both and enters full screen.
    boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
    //全面屏
    DeviceUtil.setFullScreen(this, !isPortrait);

    RxView.g(cloudStorageFragmentContent).call(isPortrait);

    RxView.g(toolbarLayout).call(isPortrait);

    // Portrait goes back to screen width with a 16:9 height, as in initViews. Landscape makes both
    // the play layout and the player fill their parent.
    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      int w = DeviceUtil.getScreenWidth();
      int h = w * 9 / 16;
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playLayout.getLayoutParams();
      lp.height = h;
      lp.width = w;
      playLayout.setLayoutParams(lp);
    } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      //横向 适配直接平铺整个内容布局
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playLayout.getLayoutParams();
      lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
      lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
      playLayout.setLayoutParams(lp);

      ViewGroup.LayoutParams lp2 = video_player.getLayoutParams();
      lp2.width = ViewGroup.LayoutParams.MATCH_PARENT;
      lp2.height = ViewGroup.LayoutParams.MATCH_PARENT;
      video_player.setLayoutParams(lp2);
    }
  }

  /**
   * The first back press in a non-portrait orientation only returns to portrait and is consumed.
   * Only a press in portrait detaches the video callback, releases all players and finishes.
   */
  @Override
  public void onBackPressed() {
    //先返回正常状态
    if (orientationUtils != null && orientationUtils.getScreenType() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
      orientationUtils.backToProtVideo();
      orientationUtils.setScreenType(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      return;
    }

    video_player.setVideoAllCallBack(null);
    videoCallBack = null;
    GSYVideoManager.releaseAllVideos();
    AppManager.getInstance().finishActivity(this);
    super.onBackPressed();
  }

  @Override
  public void onFilesLoaded(List<CloudStorageFileModel> fileModels, int startSecond) {
    if (isFinishing() || video_player == null) {
      return;
    }

    // 判断是否是移动网络
    if (NetworkUtils.isMobileConnected(this)) {
      // The warning defaults to shown and the flag is then stored as false, so it appears on the
      // first load over mobile data and is hidden on later loads.
      boolean show = PreferenceUtils.getBooleanOrDefault(AppContext.getAppContext(), "show_mobile_net_warn", true);
      RxView.g(mobileNetWarn).call(show);
      PreferenceUtils.putBoolean(AppContext.getAppContext(), "show_mobile_net_warn", false);
    }


    // The fragment's list replaces the current one even when it is empty; showEmpty and onResume
    // depend on this.
    this.fileModels = fileModels;
    if (!ListUtils.isEmpty(fileModels)) {
      // Mute state is taken from the fragment before playback starts.
      GSYVideoManager.instance().setNeedMute(fileFragment.isMuted());
      video_player.setGSYVideoProgressListener(new GSYVideoProgressListener() {
        @Override
        public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
          if (isFinishing()) {
            return;
          }
          // With progress 37 the second is 3; 38 and 39 also give 3, so advanceTime next fires
          // when progress reaches 40.
          int second = progress / 10;
          if (lastProgressSecond != second) {
            lastProgressSecond = second;
            if (fileFragment != null) {
              fileFragment.advanceTime();
            }
          }
        }
      });
      //load video path to list
      video_player.setVideoList(fileModels, false, "");
      // The start offset is in seconds and the player takes milliseconds: 75 becomes 75000.
      video_player.setSeekOnStart(startSecond * 1000);
      //start play
      video_player.startPlayLogic();
      // Rotation is enabled only now that a playlist is playing.
      orientationUtils.setEnable(true);
      hideLoading();
      showPlayPauseButton();
    } else {
      hideLoading();
      Logger.b("CloudStoragePlayActivity---startVideo path list null !!!");
    }
  }

  /**
   * Enters loading state, which releases all players, then empties the player's list and releases
   * this player.
   */
  @Override
  public void showEmpty() {
    showLoading();
    Logger.c("CloudStoragePlayActivity--stopVideo: ");
    video_player.setVideoList(new ArrayList<CloudStorageFileModel>(), false, "");
    video_player.release();
  }


  /**
   * Does nothing but show a toast while offline. Otherwise it trims the playlist so it starts at
   * the file that last failed, then restarts playback and sets the tip status. For clips A, B, C
   * that failed at B, startPosition is 1 and the list becomes B, C. If videoPath is not found, the
   * list is left whole.
   */
  private LoadingTip.RefreshListener refreshListener = new LoadingTip.RefreshListener() {
    @Override
    public void onRefresh() {
      if (!NetworkUtils.isNetworkAvailable()) {
        BaseActivity.showToastWithIcon(CloudStoragePlayActivity.this, R.string.camera_netwrok_disconnect,
          R.drawable.common_ic_toast_failed);
      } else {
        if (!ListUtils.isEmpty(fileModels)) {
          //NET ok --remove error file -start at error;
          int startPosition = -1;
          //check error file index
          List<CloudStorageFileModel> newData = new ArrayList<>(fileModels);
          int l = newData.size();
          Logger.c("CloudStoragePlayActivity--refresh: " + videoPath);
          Logger.c("CloudStoragePlayActivity--refresh: " + newData.get(0).getVideoPath());

          for (int i = 0; i < l; i++) {
            if (newData.get(i).getVideoPath().equals(videoPath)) {
              startPosition = i;
              break;
            }
          }
          if (startPosition >= 0) {
            //remove before startPosition and continue
            fileModels.clear();
            for (int i = startPosition; i < l; i++) {
              fileModels.add(newData.get(i));
            }
          }
        }
        video_player.setVideoList(fileModels, false, "");
        video_player.startPlayLogic();
        tipLayout.setLoadingTip(15);
      }
    }
  };


  @Override
  public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {

  }

  @Override
  public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
    if (isFinishing()) {
      return;
    }
    // Only failures for the current camera and for the request type sent in initData are logged.
    if (camera != null && camera.getUid().equals(uid)) {
      if (ioCtrlSet.IOCtrlType == 33906) {
        //获取云服务方案失败
        Logger.a((Object) ("CloudStorageUserActivity--IOTYPE_USER_IPCAM_GET_CLOUD_STORAGE_SOLUTION_REQ failed ret= "
          + ioCtrlSet.getRet()));
      }
    }
  }

  @Override
  public void onCameraConnectFailed(String uid) {
    if (camera != null && camera.getUid().equals(uid)) {
      dismissProgress();
      showErrorToast(R.string.device_unconnect);
    }
  }

  @Override
  public void onSuccess(String videoPath) {
    hideLoading();
    if (TextUtils.isEmpty(videoPath)) {
      onResult(12013, "");
    } else {
      fileFragment.seekToFile(videoPath);
    }
  }

  @Override
  public void onFailure(String videoPath) {
    hideLoading();
    fileFragment.onPlayCompleted(videoPath);
  }

  @Override
  public void onResult(int errorCode, String videoPath) {
    this.videoPath = videoPath;
    //Delete cache file
    clearCloudCache();

    if (isFinishing()) {
      return;
    }
    showToast(getString(R.string.cloud_storage_play_error) + errorCode);
    hideLoading();
    tipLayout.showTip(17, getString(R.string.cloud_storage_play_error) + errorCode);
    video_player.release();
  }

  @Override
  public void onFailure() {
    video_player.taskShotPic(new GSYVideoShotListener() {
      @Override
      public void getBitmap(Bitmap bitmap) {
        if (bitmap != null) {
          //save screenshot
          ImageSaver.saveBitmap(bitmap, FileLogger.createImageFile(AppContext.getInstance().getConfig().getPhotoDirectory(),
              AppContext.getAppContext()).getAbsolutePath());

          // The player may have been destroyed by the time the bitmap arrives, so the snackbar is
          // anchored only when it still exists.
          if (video_player != null) {
            SnackbarHelper.makeLong(video_player, getString(R.string.pic_save_success))
              .setSuccessBackground()
              .setActionTextColor(ContextCompat.getColor(CloudStoragePlayActivity.this,
                R.color.common_white))
              .setActionRes(R.string.look, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  //go to photos
                  ARouter.a().a("/user/UserCameraPhotoActivity").withInt("fragment", 0).navigation();
                }
              }).show2();
          }
        } else {
          showIconToast(R.string.save_falied, R.drawable.common_ic_toast_failed);
        }
      }
    }, true);
  }

  //***************VIDEO LISTENER START****************
  private VideoAllCallBack videoCallBack = new VideoAllCallBack() {
    @Override
    public void onStartPrepared(String url, Object... objects) {

    }

    @Override
    public void onPrepared(String url, Object... objects) {

    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {

    }

    @Override
    public void onClickStartError(String url, Object... objects) {

    }

    @Override
    public void onClickStop(String url, Object... objects) {
      //暂停播放

    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickResume(String url, Object... objects) {
      //开始播放

    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {

    }

    @Override
    public void onAutoComplete(String url, Object... objects) {

    }

    @Override
    public void onPlayError(String url, Object... objects) {

    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {

    }

    @Override
    public void onClickBlank(String url, Object... objects) {
      togglePlayPauseButton();
    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
      togglePlayPauseButton();
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {

    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {

    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {

    }


  };

  //***************VIDEO LISTENER END****************
}
