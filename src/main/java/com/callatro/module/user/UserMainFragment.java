/*
 * Builds the "me" tab. It inflates user_fragment_main, and initViews passes AppConfig feature
 * flags (camera, smart lock, cloud storage, help, customer service, fingerprint, messages) to each
 * entry row and its divider, then wires the log entry. Every onStart refreshes the name, the
 * device-count text, the message icon and the avatar. The avatar moves through loadUserAvatar,
 * loadAvatarImage and showUserImage, starting from either an OSS object key resolved
 * asynchronously or a server-relative path. onViewClicked sends the eleven bound rows to their
 * screens, and the binding class fills the view fields and click listeners this class uses.
 */
package com.callatro.module.user;

import android.app.ActivityManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.l;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.g_2;
import com.callatro.lib.common.api.UrlConfig;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.BaseMvpFragment;
import com.callatro.lib.common.base.RouteHelper;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.base.constant.ServerUrl;
import com.callatro.lib.common.image.ImageOptionsBuilder;
import com.callatro.lib.common.image.OssImageLoader;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.lib.common.listener.FiveClickListener;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.offlinelock.NormalSmartLockActivity;
import com.callatro.module.user.photo.UserCameraPhotoActivity;
import com.callatro.smartcam.R;

/**
 * 用户界面相关，我的 tab
 */
public class UserMainFragment extends BaseMvpFragment {

    /**
     * Preference keys of two boolean flags read in onStart; if either flag is true, the message
     * icon uses the unread drawable.
     */
    private static final String NEWS_EVER_READ = "user_msg_person";
    private static final String NEWS_NOTICE_READ = "user_msg_notice";

    @BindView(R.id.tool_bar_title)
    TextView toolBarTitle;
    @BindView(R.id.user_avatar)
    ImageView mIvUserAvatar;
    @BindView(R.id.user_name)
    TextView mTvUserName;
    @BindView(R.id.camera_count)
    TextView mTvUserDes;
    @BindView(R.id.user_msg)
    LinearLayout userMessage;

    @BindView(R.id.my_news_img)
    ImageView userMsgImg;
    @BindView(R.id.iv_app_version)
    ImageView mIvAppVersion;
    @BindView(R.id.contact_customer_service)
    LinearLayout mLlytContactCS;
    @BindView(R.id.app_version)
    TextView mTvAppVersion;
    @BindView(R.id.layout_smart_lock_fragment)
    LinearLayout mLLytSmartLock;
    @BindView(R.id.layout_cloud_storage_fragment)
    LinearLayout mLLytCloudStorage;
    @BindView(R.id.layout_fingerprint_setting_btn)
    LinearLayout mLLytFingerprint;
    @BindView(R.id.layout_photo_fragment)
    LinearLayout mLLytPhoto;
    @BindView(R.id.layout_video_fragment)
    LinearLayout mLLytVideo;
    @BindView(R.id.help_and_description)
    LinearLayout mLLytHelp;
    @BindView(R.id.user_top_ui)
    LinearLayout mTopUi;
    @BindView(R.id.log_record)
    View logRecord;
    /**
     * Divider views under the rows; initViews gives each one the same flag as the row it follows.
     */
    @BindView(R.id.video_bottom_line)
    View mLineVideoBottom;
    @BindView(R.id.photo_bottom_line)
    View mLinePhotoBottom;
    @BindView(R.id.user_msg_bottom_line)
    View mLineMsgBottom;
    @BindView(R.id.user_help_bottom_line)
    View mLineHelpBottom;
    @BindView(R.id.user_cs_bottom_line)
    View mLineCSBottom;
    @BindView(R.id.user_fingerprint_top_line)
    View mLineFingerprintBottom;
    @BindView(R.id.cloud_storage_bottom_line)
    View mLineCloudStorageBottom;

    /**
     * Handle returned by OssImageLoader.showOssImage; it is replaced on each OSS avatar load and
     * passed to addSubscription in onDestroyView.
     */
    private l avatarDownload;
    l pendingRequest;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment host attaches the returned view itself.
        return inflater.inflate(R.layout.user_fragment_main, container, false);
    }

    @Override
    protected void initViews() {
        mTvAppVersion.setText(DeviceUtil.getVersionName());
        AppConfig options = AppContext.getInstance().getConfig();
        // When neither camera nor smart lock is supported, the whole top block gets false and the
        // per-row calls are skipped; otherwise photo and video follow the camera flag and the
        // smart-lock row follows its own flag.
        if (!(options.supportCamera() || options.supportSmartLock())){
            com.d.a.b.a_2.g(mTopUi).call(false);
        } else {
            com.d.a.b.a_2.g(mLLytPhoto).call(options.supportCamera());
            com.d.a.b.a_2.g(mLLytVideo).call(options.supportCamera());
            com.d.a.b.a_2.g(mLLytSmartLock).call(options.supportSmartLock());
            // mLineVideoBottom can receive false from both checks; it is left untouched only when
            // camera and smart lock are both supported.
            if (!options.supportCamera()) {
                com.d.a.b.a_2.g(mLinePhotoBottom).call(false);
                com.d.a.b.a_2.g(mLineVideoBottom).call(false);
            }
            if (!options.supportSmartLock()){
                com.d.a.b.a_2.g(mLineVideoBottom).call(false);
            }
        }
        // These pairs run for every configuration, including the branch where the top block got
        // false.
        com.d.a.b.a_2.g(mLLytCloudStorage).call(options.supportCloudStorage());
        com.d.a.b.a_2.g(mLineCloudStorageBottom).call(options.supportCloudStorage());
        com.d.a.b.a_2.g(mLLytHelp).call(options.supportHelp());
        com.d.a.b.a_2.g(mLineHelpBottom).call(options.supportHelp());
        com.d.a.b.a_2.g(mLlytContactCS).call(options.supportCustomerService());
        com.d.a.b.a_2.g(mLineCSBottom).call(options.supportCustomerService());
        com.d.a.b.a_2.g(mLLytFingerprint).call(options.supportFingerprint());
        com.d.a.b.a_2.g(mLineFingerprintBottom).call(options.supportFingerprint());
        com.d.a.b.a_2.g(userMessage).call(options.supportUserMessage());
        com.d.a.b.a_2.g(mLineMsgBottom).call(options.supportUserMessage());
        // isUserAMonkey is true while the UI is driven by the monkey test tool; in that case the
        // customer-service row receives a second call with false after its flag.
        if (ActivityManager.isUserAMonkey()) {
            com.d.a.b.a_2.g(mLlytContactCS).call(false);
        }
        //开启日志搜集
        logRecord.setOnClickListener(new FiveClickListener() {
            @Override
            protected void onMultiClick(View v) {
                startActivity(new Intent(getActivity(), AppLogActivity.class));
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        // These values are re-read on every start rather than once in initViews, so changes made
        // while another screen was on top appear on return.
        super.onStart();
        String nickName = UserConfig.getNickname();
        // A null or empty nickname falls back to the current username.
        if (!TextUtils.isEmpty(nickName)) {
            mTvUserName.setText(nickName);
        }else {
            mTvUserName.setText(UserConfig.getCurrentUsername());
        }

        // getBuildType gives the number of cameras, shown as "N devices".
        mTvUserDes.setText(String.format(getString(R.string.home_some_device),
                AppContext.getInstance().getBuildType()));
        loadUserAvatar();
        boolean personRead = PreferenceUtils.getBoolean(AppContext.getAppContext(),
                NEWS_EVER_READ);
        boolean noticeRead = PreferenceUtils.getBoolean(AppContext.getAppContext(),
                NEWS_NOTICE_READ);
        // Either flag being true selects common_ic_my_news_unread; only when both are false is the
        // plain icon shown.
        userMsgImg.setImageResource(personRead || noticeRead ?
                R.drawable.common_ic_my_news_unread : R.drawable.common_ic_my_news);
    }

    @OnClick({R.id.user_msg, R.id.layout_user_info, R.id.help_and_description, R.id.about,
            R.id.layout_setting_btn, R.id.contact_customer_service, R.id.layout_smart_lock_fragment,
            R.id.layout_cloud_storage_fragment, R.id.layout_fingerprint_setting_btn,
            R.id.layout_photo_fragment, R.id.layout_video_fragment})
    public void onViewClicked(View view) {
        // Each branch compares the clicked id with the ids listed in @OnClick;
        // contact_customer_service has an empty branch, so clicking it does nothing.
        int id = view.getId();
        Intent intent;
        if (id == R.id.layout_user_info) {
            //点击用户界面
            intent = new Intent(getActivity(), UserInfoActivity.class);
            startActivity(intent);
        } else if (id == R.id.help_and_description) {
            //帮助与说明
            if (RouteHelper.openRoute("/web/Web")) {
                ServerUrl serverUrl = AppContext.getInstance().getComponentHolder();
                // A null component holder ends the click with no feedback.
                if (serverUrl == null) {
                    return;
                }
                // ALL_URL is the one value that opens the MultiHelpActivity list; any other
                // ServerUrl passes its own getUrl() as the url extra to the /web/Web route.
                if (serverUrl != ServerUrl.ALL_URL) {
                    //只有1个帮助地址，直接跳转
                    com.alibaba.android.arouter.c.a_2.a()
                            .a("/web/Web")
                            .withString("url", serverUrl.getUrl()).navigation();
                } else {
                    //多个帮助地址，跳转到帮助中心，让用户进一步选择
                    intent = new Intent(getActivity(), MultiHelpActivity.class);
                    startActivity(intent);
                }
            } else {
                showToast(String.format(getString(R.string.common_error_with_code),
                        -1000));
            }

        } else if (id == R.id.about) {
            //关于
            intent = new Intent(getActivity(), AboutActivity.class);
            startActivity(intent);
        } else if (id == R.id.layout_setting_btn) {
            //设置
            intent = new Intent(getActivity(), UserSettingActivity.class);
            startActivity(intent);
        } else if (id == R.id.layout_smart_lock_fragment) {
            //智能门锁
            intent = new Intent(getActivity(), NormalSmartLockActivity.class);
            startActivity(intent);
        } else if (id == R.id.layout_fingerprint_setting_btn) {
            //指纹管理
            if (RouteHelper.openRoute("/ble_lock/FingerprintSetActivity")) {
                com.alibaba.android.arouter.c.a_2.a()
                        .a("/ble_lock/FingerprintSetActivity").navigation();
            }
        } else if (id == R.id.user_msg) {
            //消息列表
            intent = new Intent(getActivity(), UserMessageActivity.class);
            startActivity(intent);
        } else if (id == R.id.contact_customer_service) {
            //在线客服：不做处理
        } else if (id == R.id.layout_photo_fragment) {
            //拍照列表
            intent = new Intent(getActivity(), UserCameraPhotoActivity.class);
            // The fragment extra selects the tab of UserCameraPhotoActivity: 0 here for photos, 1
            // below for recordings.
            intent.putExtra("fragment",0);
            startActivity(intent);
        } else if (id == R.id.layout_video_fragment) {
            //录屏列表
            intent = new Intent(getActivity(), UserCameraPhotoActivity.class);
            intent.putExtra("fragment",1);
            startActivity(intent);
        } else if (id == R.id.layout_cloud_storage_fragment) {
            //云存储
            intent = new Intent(getActivity(), HostFragmentActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        // Both request handles go to addSubscription, and the avatar view is cleared from the
        // image loader before super.onDestroyView runs.
        addSubscription(pendingRequest);
        addSubscription(avatarDownload);
        ImageLoaderManager.getInstance().clearView(mIvUserAvatar);
        super.onDestroyView();
        com.f.a.f.c("CameraUserFragment--onDestroyView");
    }

    /**
     * 处理用户头像的显示
     */
    private void loadUserAvatar() {
        //读取上次存储好的头像的地址
        String avatarPath = PreferenceUtils.getString2(AppContext.getAppContext(),
                "avatar_path");
        com.f.a.f.c("UserMainActivity--handleUserImage avatar_path=" + avatarPath);
        //判断是否设置了用户头像
        if (!TextUtils.isEmpty(avatarPath)) {
            loadAvatarImage(avatarPath);
        } else {
            loadAvatarImage("");
        }
    }

    private void loadAvatarImage(String path) {
        //头像地址是否来自阿里云OSS
        if (path.startsWith("avatar")) {
            final String bucketName = PreferenceUtils.getString2(AppContext.getAppContext(),
                    "avatar_bucket_name");
            final String endpoint = PreferenceUtils.getString2(AppContext.getAppContext(),
                    "avatar_endpoint");
            // The returned handle is kept in avatarDownload so onDestroyView can pass it to
            // addSubscription.
            avatarDownload = new OssImageLoader() {
                @Override
                public void onUrlReady(boolean success, String url) {
                    showUserImage(true, url, bucketName);
                }
            }.showOssImage(path, bucketName, endpoint);
        } else {
            // An empty path is passed through unchanged; any other path, such as img/a.png,
            // becomes getServerUrl(envType) + "img/a.png", with an empty bucket.
            showUserImage(false, TextUtils.isEmpty(path) ? path :
                    UrlConfig.getServerUrl(UrlConfig.envType) + path, "");
        }
    }

    private void showUserImage(boolean isFromAliyunOSS, final String url, String mBucketName) {
        // For OSS images, UserConfig.cachedAccount is loaded from the user_ImageChangeTime
        // preference; when that is empty, it is set to the current millis and saved, so later
        // loads reuse the same value until the preference changes.
        if (isFromAliyunOSS) {
            UserConfig.cachedAccount = PreferenceUtils.getString2(AppContext.getAppContext(),
                    "user_ImageChangeTime");
            com.f.a.f.a((Object) ("UserMainActivity--showUserImage url=" + url
                    + ",userImageChangeTime=" + UserConfig.cachedAccount));
            if (TextUtils.isEmpty(UserConfig.cachedAccount)) {
                UserConfig.cachedAccount = "" + System.currentTimeMillis();
                PreferenceUtils.putString(AppContext.getAppContext(), "user_ImageChangeTime",
                        UserConfig.cachedAccount);
            }
        }
        // The options are built before the finished-activity check, so they are discarded unused
        // when that check returns early.
        final ImageOptionsBuilder options = new ImageOptionsBuilder(mIvUserAvatar)
                .circleCrop().setRadius(5)
                .setPlaceholderId(R.drawable.common_ic_user_default_1).setErrorId(R.drawable.common_ic_user_default_1)
                .setPriority(g_2.NORMAL)
                .setScaleType(31);
        if (isActivityFinished() || null == mIvUserAvatar) {
            return;
        }
        if (isFromAliyunOSS) {
            // cachedAccount is passed into the transformation, and the drawable already in the
            // avatar view becomes the placeholder, so the old avatar stays visible while the new
            // one loads.
            options.setTransformation(new com.bumptech.glide.h.c(UserConfig.cachedAccount));
            if (!isActivityFinished() && null != mIvUserAvatar) {
                options.setPlaceholder(mIvUserAvatar.getDrawable());
            }
            ImageLoaderManager.loadUrl(true, url, options);
        } else {
            ImageLoaderManager.loadUrl(false, url, options);
        }
        //加载阿里云头像图片
        ImageLoaderManager.loadOssImage(isFromAliyunOSS, this, options, mIvUserAvatar, mBucketName);
        ImageLoaderManager.getInstance().showImage(this, options.build());
    }

}
