/*
 * Shows one or more camera alarm or unlock pictures full screen, and lets the user save or share
 * the picture currently shown. initData reads the intent action and picks a source: a list of
 * alarms in a ViewPager, a push message or its extras, an unlock picture, or a VIEW deep link.
 * Paths that start with "alarm" are turned into a URL by OssImageLoader, using a bucket and an
 * endpoint, and the result arrives in onUrlReady. Any other path is appended to the server base
 * URL. The fields picPath, picName, bucketName and endpoint track the picture on screen, and the
 * inherited save and share hooks below read them. Bus subscriptions close the screen when the
 * listed camera is unshared, unbound or manually reset.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.g_2;
import com.callatro.lib.common.api.UrlConfig;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BasePicActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ICameraAlarm;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.tutk.SessionState;
import com.callatro.lib.common.image.ImageOptionsBuilder;
import com.callatro.lib.common.image.OssImageLoader;
import com.callatro.lib.common.image.loader.ImageLoader;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.common.utils.push.PushAlarmInfo;
import com.callatro.module.ipc.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import rx.Subscriber;
import rx.functions.Action1;

import java.io.File;
import java.util.ArrayList;

@Route(path = "/camera/CameraAlarmPicActivity")
public class CameraAlarmPicActivity extends BasePicActivity {


    /**
     * Path of the picture currently shown. Empty means there is none, so saving and sharing show
     * an error and isFileExists returns false. In list mode it follows the selected page.
     */
    private String picPath = "";

    /**
     * Uid of the camera whose alarms are listed. It is set only in list mode, so in every other
     * mode the close-on-event checks never match.
     */
    private String camUid = "";
    /**
     * Index of the selected alarm page. It stays -1 until the list is first loaded, and that value
     * keeps the pager from being built twice.
     */
    private int alarmPosition = -1;
    /**
     * Picture type. The value 8 selects the low-power placeholder in getPlaceholderId. It stays 0
     * when no type is supplied.
     */
    protected int picType;


    @Override
    protected void initViews() {
        // Directory under the configured alarm folder that the inherited save logic writes to.
        saveDir = FileLogger.createSaveDir(AppContext.getInstance().getConfig().getAlarmDirectory(), this);

        // Lifecycle-bound subscriptions that close this screen; they are set up before initData
        // runs.
        showShareMenu();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            Logger.d((Object) ("CameraAlarmPicActivity---initData   action " + action));
            if (!TextUtils.isEmpty(action)) {
                // Each action fills the picture fields from a different source. An unknown action
                // leaves the screen empty.
                switch (action) {
                    case "OPEN_ALARM_PIC_LIST":
                        loadAlarmListFromIntent(intent);
                        break;
                    case "OPEN_ALARM_PIC":
                        parseMessageIntent(intent);
                        break;
                    case "OPEN_UNLOCK_PIC":
                        loadPicFromIntent(intent);
                        break;
                    // Deep link: every picture field comes from URI query parameters. For example,
                    // picPath=alarm/a.jpg together with bucket_name and end_point goes through
                    // OssImageLoader.
                    case "android.intent.action.VIEW":
                        Uri uri = getIntent().getData();
                        Logger.d((Object) ("CameraAlarmPicActivity---initData   uri " + uri));
                        if (null != uri) {
                            // This local string shadows the picType field. A value that is not a
                            // number is logged, and the field keeps its previous value.
                            String picType = null;
                            try {
                                picPath = uri.getQueryParameter("picPath");
                                picName = uri.getQueryParameter("picTime");
                                picType = uri.getQueryParameter("picType");
                                bucketName = uri.getQueryParameter("bucket_name");
                                endpoint = uri.getQueryParameter("end_point");
                            } catch (NullPointerException ne) {
                                ne.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(picType)) {
                                try {
                                    this.picType = Integer.valueOf(picType);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!TextUtils.isEmpty(picPath)) {
                                if (!TextUtils.isEmpty(picPath)) {
                                    // For example, "alarm/x.jpg" needs the asynchronous lookup,
                                    // while "pic/1.jpg" becomes the server base URL followed by
                                    // "pic/1.jpg".
                                    if (picPath.startsWith("alarm")) {
                                        new OssImageLoader() {
                                            @Override
                                            protected void onUrlReady(boolean available, String url) {
                                                // A null URL from the lookup shows nothing, and the
                                                // placeholder handling stays with the base class.
                                                if (null != url) {
                                                    showAlarmPic(true, url);
                                                }
                                            }
                                        }.showOssImage(picPath, bucketName, endpoint);
                                    } else {
                                        showAlarmPic(false, UrlConfig.getServerUrl(UrlConfig.envType) + picPath);
                                    }
                                } else {
                                    showUserImage(false, picTitle);
                                }
                            } else {
                                // With no path, the base class shows the user image with the
                                // inherited title instead.
                                showUserImage(false, picTitle);
                            }
                        }

                        break;
                }

            }
        }
    }

    /**
     * Each of the three bus events carries a camera uid. The subscriptions are tied to this
     * activity's lifecycle, so they end with it.
     */
    private void showShareMenu() {
        rxManager.onWithLifecycle("EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_SUCCESS", new Action1<String>() {
                    @Override
                    public void call(String uid) {
                        // Ignores events that arrive once the activity is already finishing.
                        if (isFinishing()) return;

                        finishIfCurrentCam(uid);
                    }
                }, this
        );
        rxManager.onWithLifecycle("EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS", new Action1<String>() {
                    @Override
                    public void call(String uid) {
                        if (isFinishing()) return;

                        finishIfCurrentCam(uid);
                    }
                }, this
        );
        rxManager.onWithLifecycle("EVENT_STRING_$_CAMERA_MANUAL_RESET", new Action1<String>() {
                    @Override
                    public void call(String uid) {
                        if (isFinishing()) return;

                        finishIfCurrentCam(uid);
                    }
                }, this
        );
    }

    /**
     * Closes the screen only when both uids are non-empty and equal. For example, "A1" against
     * "A1" closes it, while "A1" against an empty camUid does nothing.
     */
    private void finishIfCurrentCam(String uid) {
        if (TextUtils.isEmpty(uid)) return;
        if (TextUtils.isEmpty(camUid)) return;

        if (uid.equals(camUid)) {
            AppManager.getInstance().finishActivity(this);
        }
    }


    @Override
    public void onBackPressed() {
        // The base handling runs first. For cameras in the gid ranges that CameraUtils checks, and
        // with a stop requested in SessionState, a bus event asks every screen except the main one
        // to finish. Otherwise only this activity is removed through AppManager.
        super.onBackPressed();
        Camera currentCamera = AppContext.getInstance().getCurrentCamera();
        if (CameraUtils.isGid1001To2000OrGid3001To3500(currentCamera)) {
            if (SessionState.isStopRequested()) {
                RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", 0);
                return;
            }
        }
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * Unlock picture: the path always goes through OssImageLoader, whatever its prefix. The URL is
     * passed on without a null check.
     */
    private void loadPicFromIntent(Intent intent) {

        picPath = intent.getStringExtra("picPath");
        bucketName = intent.getStringExtra("bucket_name");
        endpoint = intent.getStringExtra("end_point");
        if (!TextUtils.isEmpty(picPath)) {

            new OssImageLoader() {
                @Override
                protected void onUrlReady(boolean available, String url) {
                    showAlarmPic(true, url);
                }
            }.showOssImage(picPath, bucketName, endpoint);
        } else {
            showUserImage(false, picTitle);
        }

    }

    /**
     * List mode: the extras carry the alarms, the camera uid and the page to open first. A missing
     * "position" reads as 0.
     */
    private void loadAlarmListFromIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (null != extras) {
            final ArrayList<ICameraAlarm> alarmList = extras.getParcelableArrayList("msgAlarmList");
            camUid = extras.getString("curCamUid");
            int position = extras.getInt("position");
            if (!ListUtils.isEmpty(alarmList)) {
                // Builds the pager only on the first call; any later call leaves it as it is.
                if (alarmPosition == -1) {
                    alarmPosition = position;

                    // Seeds the picture fields from the chosen alarm, so save and share work
                    // before any swipe.
                    bucketName = alarmList.get(alarmPosition).getBucket_name();
                    endpoint = alarmList.get(alarmPosition).getEnd_point();
                    picPath = alarmList.get(position).getPicPath();
                    picName = alarmList.get(position).getTime();
                    PicPagerAdapter adapter = new PicPagerAdapter(this, alarmList);
                    alarmPicVP.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Keeps the picture fields in step with the visible page, so save and share
                    // act on the alarm the user sees.
                    alarmPicVP.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                        @Override
                        public void onPageSelected(int position) {
                            picPath = alarmList.get(position).getPicPath();
                            picName = alarmList.get(position).getTime();
                            bucketName = alarmList.get(position).getBucket_name();
                            endpoint = alarmList.get(position).getEnd_point();
                            alarmPosition = position;
                        }

                    });
                    alarmPicVP.setCurrentItem(position);
                    RxView.visibility(alarmPicVP).call(true);
                }
            } else {
                showUserImage(false, picTitle);
            }

        }
    }

    /**
     * Prefers a JSON push message. If the message is missing or is not a JSON object, the picture
     * comes from the intent extras instead.
     */
    private void parseMessageIntent(Intent intent) {

        String message = intent.getStringExtra("message");
        if (TextUtils.isEmpty(message) || !StringUtils.isJsonObject(message)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // getInt returns 0 when "picType" is absent, which gives the regular placeholder.
                if (!TextUtils.isEmpty(bundle.getString("picPath"))) {
                    picPath = bundle.getString("picPath");
                    picName = bundle.getString("picTime");
                    picType = bundle.getInt("picType");
                    if (!TextUtils.isEmpty(picPath)) {

                        if (picPath.startsWith("alarm")) {
                            OssImageLoader ossLoader = new OssImageLoader() {
                                @Override
                                protected void onUrlReady(boolean available, String url) {
                                    if (null != url) {
                                        showAlarmPic(true, url);
                                    }
                                }
                            };
                            // Bucket and endpoint are read only for "alarm" paths; for any other
                            // path they keep their earlier values.
                            bucketName = bundle.getString("bucket_name");
                            endpoint = bundle.getString("end_point");
                            ossLoader.showOssImage(picPath, bucketName, endpoint);
                        } else {
                            showAlarmPic(false, UrlConfig.getServerUrl(UrlConfig.envType) + picPath);
                        }
                    } else {
                        showUserImage(false, picTitle);
                    }
                } else {
                    showUserImage(false, picTitle);
                }
            }
        } else {
            // MessageBuilder parses the JSON into path, time, type, bucket and endpoint.
            PushAlarmInfo alarm = MessageBuilder.parsePicInfo(message);
            picPath = alarm.getPicPath();
            picName = alarm.getPicTime();
            picType = alarm.getPicType();
            if (!TextUtils.isEmpty(picPath)) {
                if (picPath.startsWith("alarm")) {
                    OssImageLoader ossLoader = new OssImageLoader() {
                        @Override
                        protected void onUrlReady(boolean available, String url) {
                            if (null != url) {
                                showAlarmPic(true, url);
                            }
                        }
                    };
                    bucketName = alarm.getBucket_name();
                    endpoint = alarm.getEnd_point();
                    ossLoader.showOssImage(picPath, bucketName, endpoint);
                } else {
                    showAlarmPic(false, UrlConfig.getServerUrl(UrlConfig.envType) + picPath);
                }
            } else {
                showUserImage(false, picTitle);
            }
        }
    }

    @Override
    protected int getPlaceholderId() {


        // Chooses the drawable the base class shows while the picture is missing or loading.
        if (picType == 8) {
            return R.drawable.common_low_power;
        } else {
            return R.drawable.common_null_reminder;
        }

    }

    @Override
    protected boolean isFileExists(String path) {

        // Checks the given path, but only while a picture is set. With an empty picPath it returns
        // false even if the file exists.
        if (!TextUtils.isEmpty(picPath)) {
            return new File(path).exists();
        } else {
            return false;
        }
    }

    @Override
    protected void loadBitmap(Subscriber<? super Bitmap> subscriber) {
        if (!TextUtils.isEmpty(picPath)) {
            // Marks this as a save rather than a share for the inherited saveImage, which is
            // handed the current picPath.
            isShareRequest = false;
            Logger.d("CameraAlarmPicActivity--onClickSaveImage: " + picPath);
            saveImage(subscriber, picPath);
        } else {
            Logger.d("CameraAlarmPicActivity--onClickSaveImage: pic_save_fail");
            showErrorToast(R.string.pic_save_fail);
        }
    }

    @Override
    protected void onUserSettings(AppConfig config) {
        String root = config.getRootDirectory();
        // The toast shows where saves land, such as "(DCIM>Alarm)" for root "DCIM" and alarm
        // folder "Alarm". It appears only when a picture is set.
        if (!TextUtils.isEmpty(picPath)) {
            showToast(getString(R.string.pic_save_in).concat("(")
                    .concat(root).concat(">")
                    .concat(config.getAlarmDirectory())
                    .concat(")"));
        }
    }

    @Override
    protected void loadBitmapFromPath(Subscriber<? super Bitmap> subscriber, String path) {
        loadSaveImage(false, subscriber, path);
    }

    @Override
    protected String getShareUrl() {
        // Always joins the server base URL and picPath, whatever the prefix. It returns an empty
        // string when no picture is set.
        return
                !TextUtils.isEmpty(picPath) ?
                        UrlConfig.getServerUrl(UrlConfig.envType) + picPath : "";
    }

    @Override
    protected void loadShareBitmap(Subscriber<? super Bitmap> subscriber) {
        if (!TextUtils.isEmpty(picPath)) {
            // Same save path as loadBitmap, but flagged as a share so the base class treats the
            // result differently.
            isShareRequest = true;
            saveImage(subscriber, picPath);
        } else {
            showErrorToast(R.string.share_failed);
        }
    }


    /**
     * Creates one zoomable PhotoView per alarm when the pager asks for a page, and releases it in
     * destroyItem.
     */
    public class PicPagerAdapter extends PagerAdapter {
        private ArrayList<ICameraAlarm> alarmList;

        private Context context;

        public PicPagerAdapter(Context context, ArrayList<ICameraAlarm> alarmList) {
            this.alarmList = alarmList;
            this.context = context;
            // A loader bound to this context; destroyItem uses it to clear pending loads.
            photoHelper = ImageLoaderManager.getInstance().with(this.context);
        }

        @Override
        public int getCount() {
            return alarmList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page key is the view that instantiateItem returns.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final View view = createPageView(container, position);
            return view;
        }

        ImageLoader photoHelper;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the load state on both the bound loader and the manager instance, and drops
            // the tag, before the view leaves the container.
            photoHelper.clearView((View) object);
            ImageLoaderManager.getInstance().clearView((View) object);
            ((View) object).setTag(null);
            container.removeView((View) object);
        }

        public View createPageView(ViewGroup container, final int position) {
            final PhotoView photoView = new PhotoView(container.getContext());

            // This local copy shadows the activity field, so each page loads its own alarm
            // whatever page is selected.
            final String picPath = alarmList.get(position).getPicPath();
            final String bucket_name = alarmList.get(position).getBucket_name();
            if (picPath.startsWith("alarm")) {
                new OssImageLoader() {
                    @Override
                    protected void onUrlReady(boolean available, String url) {
                        if (null != url) {
                            loadImageInto(true, url, photoView, bucket_name);
                        }
                        // The share button appears only when the lookup reports the picture
                        // available and auto-login is enabled.
                        if (available && alarmPicShare != null) {
                            RxView.visibility(alarmPicShare).call(AppContext.getInstance().getConfig().isAutoLogin());
                        }
                    }
                }.showOssImage(picPath, bucket_name, alarmList.get(position).getEnd_point());


            } else {
                loadImageInto(false, UrlConfig.getServerUrl(UrlConfig.envType) + picPath, photoView, bucket_name);
            }

            // The page must be in the container before it is returned; otherwise the pager would
            // have nothing to show.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        private void loadImageInto(boolean isOss, String urlOrBytes, final PhotoView photoView, String bucketName) {
            // The placeholder and the error image are the same drawable, so a failed load looks
            // the same as one still in progress.
            ImageOptionsBuilder optionsBuilder = new ImageOptionsBuilder(photoView)
                    .setPlaceholderId(R.drawable.common_null_reminder)
                    .setErrorId(R.drawable.common_null_reminder)
                    .setPriority(g_2.HIGH)
                    .setScaleType(31);
            ImageLoaderManager.loadUrl(isOss, urlOrBytes, optionsBuilder);
            ImageLoaderManager.loadOssImage(isOss, CameraAlarmPicActivity.this, optionsBuilder, photoView, bucketName);
            // The adapter's context must be an Activity for this cast to succeed. Display is
            // skipped once that activity is finishing.
            if (null != context) {
                if (!((Activity) context).isFinishing()) {
                    ImageLoaderManager.getInstance().showImage(context, optionsBuilder.build());
                }
            }
        }


    }
}
