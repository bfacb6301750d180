/*
 * Shows and edits the signed-in user's profile: the account label, the nickname and the avatar
 * image. initData and onStart fill the views from UserConfig and stored preferences. UIClick sends
 * taps to back navigation, a nickname input dialog, an avatar source chooser or the QR code
 * screen. A nickname edit goes through validateNickname, then modifyNickname's server request,
 * then a preference write. A gallery avatar goes through the pick, the crop, uploadAvatar's
 * storage upload and server update, then loadAvatarFrom; the preference keys avatar_path,
 * avatar_bucket_name, avatar_endpoint and user_ImageChangeTime are shared between the upload and
 * display paths.
 */
package com.callatro.module.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.l;
import b.c.b_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.f;
import com.bumptech.glide.g_2;
import com.callatro.lib.common.api.ElinkApi;
import com.callatro.lib.common.api.UrlConfig;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.IAvatarResult;
import com.callatro.lib.common.bean.OSSOpResult;
import com.callatro.lib.common.image.ImageOptionsBuilder;
import com.callatro.lib.common.image.OssImageLoader;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.oss.OssManager;
import com.callatro.lib.common.utils.FormatUtil;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfoActivity extends BaseActivity {

    /**
     * Object key for the uploaded avatar, with %s filled by the current username in uploadAvatar;
     * for username demo it becomes avatar/demo/ then the hash of the fixed text userImage and
     * .jpg. The leading avatar prefix is what makes loadAvatarFrom treat a stored path as a
     * storage object key.
     */
    public static String avatarObjectKeyFormat = "avatar/%s/"+StringUtils.md5("userImage")+".jpg";

    @BindView(R.id.user_info_avatar)
    ImageView userAvatar;
    @BindView(R.id.user_set_account_tv)
    TextView tvAccount;
    @BindView(R.id.user_set_nickname_tv)
    TextView userSetNicknameTv;


    /**
     * Request code for the gallery pick; the crop step uses 1006, and onActivityResult tells the
     * two results apart by these values.
     */
    private final int pickImageRequestCode = 1005;
    /**
     * File the crop activity writes to; it is set before the crop is launched and read again when
     * the crop result returns, so it must keep its value between the two callbacks.
     */
    private Uri cropOutputUri;
    private Uri pickedImageUri;

    /**
     * Handles of the four asynchronous requests this screen starts, all passed to addSubscription
     * in onDestroy.
     */
    private l uploadSubscription, avatarDownloadSubscription,avatarUpdateSubscription, nicknameSubscription;

    @Override
    protected int getLayoutId2() {
        return R.layout.user_activity_user_info;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // With no username stored, the account label keeps its layout text; login ways outside 0
        // to 5 also leave it unchanged.
        if (!TextUtils.isEmpty(UserConfig.getCurrentUsername())) {
            int loginWay = UserConfig.getLoginWay();
            // 0-2: own account, 3: QQ, 4: WeChat, 5: Facebook
            switch (loginWay) {
                case 0:
                case 1:
                case 2:
                    tvAccount.setText(UserConfig.getCurrentUsername());
                    break;
                case 3:
                    tvAccount.setText(getString(R.string.login_way_qq));
                    break;
                case 4:
                    tvAccount.setText(getString(R.string.login_way_wx));
                    break;
                case 5:
                    tvAccount.setText(getString(R.string.login_way_fb));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers with AppManager; onBackPressed removes it again through finishActivity.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so the nickname and avatar are reread after returning from the QR
        // code, avatar picture, gallery or crop screens; an empty nickname falls back to the
        // username.
        if (!TextUtils.isEmpty(UserConfig.getNickname())) {
            userSetNicknameTv.setText(UserConfig.getNickname());
        }else{
            userSetNicknameTv.setText(UserConfig.getCurrentUsername());
        }

        showUserAvatar();
    }

    @OnClick({R.id.title_bar_back_iv, R.id.layout_user_avatar, R.id.user_set_nickname_layout, R.id.user_qr_code_layout})
    public void UIClick(View v) {

        
        switch (v.getId()) {
            case R.id.title_bar_back_iv:
                onBackPressed();
                break;
            case R.id.layout_user_avatar:
                showAvatarChooser();
                break;
            case R.id.user_set_nickname_layout:
                    // The input uses a capitalised person-name text type, and the callback trims
                    // the entry before handing it to modifyNickname, so input made only of spaces
                    // arrives empty and is rejected there.
                    f nicknameEditDialog = new f.a_2(this)
                            .a(R.string.nickname_change)
                            .d(R.string.nickname_input)
                            .s(InputType.TYPE_CLASS_TEXT |
                                    InputType.TYPE_TEXT_VARIATION_PERSON_NAME |
                                    InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                            .i(R.string.confirm)
                            .a(R.string.empty, R.string.empty, false, new f.d() {
                                @Override
                                public void a(@NonNull f dialog, CharSequence input) {
                                    String nickname = input.toString().trim();
                                    modifyNickname(nickname);
                                }
                            }).b();
                    // Skips showing when the activity is finishing, so no window is attached to an
                    // activity that is going away.
                    if (!isFinishing()){
                        nicknameEditDialog.show();
                    }

                break;
            case R.id.user_qr_code_layout:
                Intent intent = new Intent(this, UserAccountQrCodeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Validates, shows progress, then sends the nickname with the stored username and login token;
     * every exit after showProgress dismisses it, including the early return when either
     * credential is empty.
     */
    private void modifyNickname(final String nickname) {
        if (validateNickname(nickname)) {
            showProgress();

            if (TextUtils.isEmpty(UserConfig.getCurrentUsername()) || TextUtils.isEmpty(UserConfig.getLoginToken())) {
                dismissProgress();
                showIconToast(R.string.change_failed, R.drawable.common_ic_toast_failed);
                return;
            }
            nicknameSubscription = ElinkApi.getInstance().queryDeviceList(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(), nickname)
                    .a(new b_2() {
                        @Override
                        public void call(Object o) {
                            nicknameSuccess((String) o);
                        }

                        void nicknameSuccess(String result) {
                            com.f.a.f.a("UserNicknameActivity--modifyNickname = " + result);
                            dismissProgress();
                            // The reply is reduced to a numeric code: 0 stores the new nickname,
                            // and any other code is first offered to showErrorCode and only gets
                            // the generic failure toast when that returns false.
                            int code = MessageBuilder.getTypeValue(result);
                            if (code == 0) {
                                PreferenceUtils.putString(AppContext.getAppContext(), "nickname", nickname);
                                userSetNicknameTv.setText(UserConfig.getNickname());
                                showIconToast(R.string.change_success, R.drawable.common_ic_toast_success);
                            } else if (!showErrorCode(code)) {
                                showIconToast(R.string.change_failed, R.drawable.common_ic_toast_failed);
                            }
                        }
                    }, new b_2() {
                        @Override
                        public void call(Object o) {
                            nicknameError((Throwable) o);
                        }

                        void nicknameError(Throwable e) {
                            com.f.a.f.a("UserNicknameActivity--modifyNickname = " + e.toString());
                            dismissProgress();
                            showIconToast(R.string.change_failed, R.drawable.common_ic_toast_failed);
                        }
                    });
        }
    }

    /**
     * Checks run in order: network first, then empty input, then special characters. The first
     * failing check shows its own message and returns false, so at most one message appears.
     */
    private boolean validateNickname(String nickname) {
        if (!NetworkUtils.isNetworkAvailable()) {
            // error code shown when the network is unavailable
            showErrorCode(785);
            return false;
        } else if (TextUtils.isEmpty(nickname)) {
            showFailToast(getString(R.string.nickname_input),R.drawable.common_ic_toast_notice);
            return false;
        } else if (StringUtils.hasSpecialChars(nickname)) {
            showFailToast(getString(R.string.account_error), R.drawable.common_ic_toast_notice);
            return false;
        }
        return true;
    }

    private void showUserAvatar() {
        // TextUtils.isEmpty is true for null as well as empty, so a missing preference reaches
        // loadAvatarFrom as an empty string and startsWith is never called on null.
        String avatarUrl = PreferenceUtils.getString2(AppContext.getAppContext(), "avatar_path");
        com.f.a.f.c("UserInfoActivity--handleUserImage avatar_path=" + avatarUrl);

        if (!TextUtils.isEmpty(avatarUrl)) {
            loadAvatarFrom(avatarUrl);
        } else {
            loadAvatarFrom("");
        }
    }


    /**
     * Paths starting with avatar are storage object keys, such as the one uploadAvatar saves, and
     * are resolved through OssImageLoader with the saved bucket and endpoint before display. Any
     * other non-empty path is appended to the server URL for the current environment, and an empty
     * path stays empty.
     */
    private void loadAvatarFrom(String avatarUrl){
        if (avatarUrl.startsWith("avatar")) {
            final String bucketName = PreferenceUtils.getString2(AppContext.getAppContext(),"avatar_bucket_name");
            final String endpoint = PreferenceUtils.getString2(AppContext.getAppContext(),"avatar_endpoint");
            avatarDownloadSubscription = new OssImageLoader() {
                        @Override
                        public void onUrlReady(boolean bOss, String url) {
                            displayAvatar(true,url,bucketName);
                        }
                    }.showOssImage(avatarUrl, bucketName, endpoint);
        }else {
            String url = !TextUtils.isEmpty(avatarUrl)?(UrlConfig.getServerUrl(UrlConfig.envType)+avatarUrl):avatarUrl;
            displayAvatar(false,url,"");
        }
    }

    /**
     * For storage images the stored change time is read into the shared UserConfig.cachedAccount.
     * If none is stored yet, the current time in milliseconds is saved, so later displays reuse
     * the same value until uploadAvatar writes a new one.
     */
    private void displayAvatar(boolean bOss, String url, String bucketName){
        if (bOss){
            UserConfig.cachedAccount = PreferenceUtils.getString2(AppContext.getAppContext(), "user_ImageChangeTime");
            com.f.a.f.a("UserInfoActivity--showUserImage url="+url+",userImageChangeTime=" + UserConfig.cachedAccount);
            if (TextUtils.isEmpty(UserConfig.cachedAccount)){
                UserConfig.cachedAccount = ""+System.currentTimeMillis();
                PreferenceUtils.putString(AppContext.getAppContext(), "user_ImageChangeTime", UserConfig.cachedAccount);
            }
        }

        ImageOptionsBuilder imageOptionsBuilder = new ImageOptionsBuilder(userAvatar)
                .fitCenter()
                .setPlaceholderId(R.drawable.common_ic_user_default_1)
                .setErrorId(R.drawable.common_ic_user_default_1)
                .setPriority(g_2.NORMAL)
                .setScaleType(31);
        if (userAvatar == null) return;
        // Storage images get the change time as a transformation argument and use the currently
        // shown drawable as placeholder; other images keep the default avatar placeholder set
        // above.
        if (bOss) {
            imageOptionsBuilder.setTransformation(new com.bumptech.glide.h.c(UserConfig.cachedAccount));
            if (userAvatar!=null) {
                imageOptionsBuilder.setPlaceholder(userAvatar.getDrawable());
            }
            ImageLoaderManager.loadUrl(true, url, imageOptionsBuilder);
        }else {
            ImageLoaderManager.loadUrl(false, url, imageOptionsBuilder);
        }

        ImageLoaderManager.loadOssImage(bOss, this,imageOptionsBuilder,userAvatar,bucketName);
        ImageLoaderManager.getInstance().showImage(this, imageOptionsBuilder.build());
    }

    private void showAvatarChooser() {

        f avatarChooseDialog = new f.a_2(this)
                .a(R.string.change_head_img)
                .b(ContextCompat.getColor(this, R.color.common_font_gray))
                .g(R.array.change_avatar)
                .h(ContextCompat.getColor(this, R.color.common_font_black))
                .a(new f.e() {
                    @Override
                    public void a(f dialog, View itemView, int which, CharSequence text) {
                        // Item 0 opens AvatarPicActivity with the OPEN_AVATAR_PIC action, item 1
                        // starts the gallery pick, and any other index does nothing.
                        if (which == 0) {

                            Intent intent = new Intent(UserInfoActivity.this, AvatarPicActivity.class);
                            intent.setAction("OPEN_AVATAR_PIC");
                            startActivity(intent);

                        } else if (which == 1) {
                            pickImageFromGallery();
                        }
                    }
                }).b();
        if (!isFinishing()){
            avatarChooseDialog.show();
        }
    }

    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Checking for a handler first keeps startActivityForResult from throwing when no app can
        // pick images; in that case the tap only writes a log entry.
        if (intent.resolveActivity(AppContext.getAppContext().getPackageManager()) != null) {
            this.startActivityForResult(intent, pickImageRequestCode);
        } else {
            com.f.a.f.b("UserInfoActivity--No Activity found to handle Intent { act=android.intent.action.PICK dat=content://media/external/images/media }");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        // Two-step flow: a successful pick launches a 320 by 320 crop into a new file under
        // request code 1006, and a successful crop resolves that file's path and starts the
        // upload. A cancelled result at either step ends the flow without a message.
        if (requestCode == pickImageRequestCode) {
            if (resultCode == RESULT_OK) {
                // If no data comes back, pickedImageUri keeps the value it held before, and that
                // value is what goes to the crop.
                if (returnedIntent != null) {
                    pickedImageUri = returnedIntent.getData();
                    if (pickedImageUri != null) {
                        com.f.a.f.a(pickedImageUri.toString());
                    }
                }

                cropOutputUri = createCameraImageUri();
                cropImage(pickedImageUri, cropOutputUri, 320, 320, 1006);
            }
        } else if (requestCode == 1006) {
            if (resultCode == RESULT_OK) {
                try {
                    // Any exception while resolving the path or starting the upload is only
                    // logged, and in that case showProgress has not run.
                    String fileName = FormatUtil.FileLogger.getFilePath(UserInfoActivity.this, cropOutputUri);
                    com.f.a.f.a(fileName);
                    uploadAvatar(fileName);
                    showProgress();
                } catch (Exception e) {
                    com.f.a.f.a(e.toString());
                }
            }
        }
    }

    /**
     * Builds a file URI in the public Pictures folder, creating the MyCameraApp directory if
     * needed and returning null when that fails. The name is IMG_ plus the local time to the
     * second, so two calls within the same second yield the same file.
     */
    public Uri createCameraImageUri() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "MyCameraApp");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");

        return Uri.fromFile(mediaFile);
    }

    public void cropImage(Uri source,
                          Uri destination,
                          int width,
                          int height,
                          int requestCode) {
        try {

            // Aspect 1 to 1 with an output of width by height gives a square image; return-data
            // false with EXTRA_OUTPUT makes the cropper write to destination, which
            // onActivityResult then reads through cropOutputUri. A missing crop handler throws
            // from startActivityForResult, which is caught and logged, and then no result arrives.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(source, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", width);
            intent.putExtra("outputY", height);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            com.f.a.f.a(e.toString());
        }
    }

    /**
     * Uploads the file under avatarObjectKeyFormat for the current user, then sends the new key to
     * the server with the write bucket and endpoint. Each final branch dismisses the progress
     * shown in onActivityResult and shows a toast.
     */
    private void uploadAvatar(String filePath) {
        final String objectKey = String.format(avatarObjectKeyFormat, UserConfig.getCurrentUsername());
        com.f.a.f.a("UserInfoActivity--upload objectKey=" + objectKey);

        uploadSubscription = OssManager.getInstance().putObject(objectKey, filePath)
                .a(new b_2() {
                    @Override
                    public void call(Object o) {
                        onUploadSuccess((OSSOpResult) o);
                    }

                    void onUploadSuccess(OSSOpResult ossOpResult) {
                        // A resultType of 0 counts as a successful upload; any other value ends
                        // the flow with a failure toast.
                        if (ossOpResult.resultType == 0) {
                            // A new change time is saved as soon as the upload succeeds and before
                            // the server update, so displayAvatar sees a different value even if
                            // that update later fails.
                            PreferenceUtils.putString(AppContext.getAppContext(), "user_ImageChangeTime", ""+System.currentTimeMillis());
                            avatarUpdateSubscription = ElinkApi.getInstance().getAvatar(
                                    UserConfig.getCurrentUsername(),
                                    objectKey,
                                    UserConfig.getLoginToken(),
                                    OssManager.getInstance().getWriteBucketName(),
                                    OssManager.getInstance().getWriteEndPoint()
                            ).a(new b_2() {
                                @Override
                                public void call(Object o) {
                                    onAvatarUploaded((IAvatarResult) o);
                                }

                                void onAvatarUploaded(IAvatarResult result) {
                                    dismissProgress();
                                    com.f.a.f.a("UserInfoActivity--upload result=" + result);
                                    if (result.getState().equals("success")) {
                                        // Saving the key, bucket and endpoint together lets
                                        // showUserAvatar rebuild the same storage location on
                                        // later starts; the key starts with avatar, so
                                        // loadAvatarFrom takes the storage path.
                                        PreferenceUtils.putString(AppContext.getAppContext(), "avatar_path", objectKey);
                                        PreferenceUtils.putString(AppContext.getAppContext(), "avatar_bucket_name", OssManager.getInstance().getWriteBucketName());
                                        PreferenceUtils.putString(AppContext.getAppContext(), "avatar_endpoint", OssManager.getInstance().getWriteEndPoint());
                                        loadAvatarFrom(objectKey);
                                        showErrorToast(R.string.change_success);
                                    }else{
                                        // A non-success state discards OssManager's write client
                                        // before the failure is reported.
                                        OssManager.getInstance().clearWriteClient();
                                        showErrorToast(R.string.change_failed);
                                    }

                                }
                            }, new b_2() {
                                @Override
                                public void call(Object o) {
                                    onAvatarUpdateError((Throwable) o);
                                }

                                void onAvatarUpdateError(Throwable e) {
                                    dismissProgress();
                                    com.f.a.f.a(e.toString());
                                    showErrorToast(R.string.change_failed);
                                }
                            });
                        } else {
                            dismissProgress();
                            showErrorToast(R.string.change_failed);
                        }
                    }

                }, new b_2() {
                    @Override
                    public void call(Object o) {
                        onUploadError((Throwable) o);
                    }

                    void onUploadError(Throwable e) {
                        dismissProgress();
                        com.f.a.f.a(e.toString());
                        showErrorToast(R.string.change_failed);
                    }
                });

    }

    @Override
    protected void onDestroy() {

        // All four handles go to addSubscription before super.onDestroy(); a handle is still null
        // when its request was never started.
        addSubscription(uploadSubscription);
        addSubscription(avatarUpdateSubscription);
        addSubscription(avatarDownloadSubscription);
        addSubscription(nicknameSubscription);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Removing from AppManager first undoes the pushActivity in onCreate before the default
        // back handling runs.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

}
