/*
 * Shows the accounts a camera is shared with, and lets the user add a share by typing an account
 * or scanning a QR code, or remove one from the list. initViews resolves the camera from the
 * "ShareCamera" extra and builds the list, and initData loads the sharers over HTTP through
 * ElinkApi. Share and cancel requests go out as JSON over ApiSocketClient. Their results come back
 * as bus events, whose handlers registerEvents attaches in onStart. The users list is shared by
 * the adapter and every handler. clickedPosition links the delete dialog to the cancel reply, and
 * shareAccount links a share request to its success reply.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.c.b_2;
import b.l;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.RouteHelper;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.IShare;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.api.ElinkApi;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.net.ApiSocketClient;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.common.utils.permission.PermissionCallback;
import com.callatro.lib.common.utils.permission.PermissionHelper;
import com.callatro.lib.common.utils.permission.PermissionReminderActivity;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.CameraShareUserAdapter;
import com.f.a.f;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享摄像机的账号
 */
@Route(path = "/camera/CameraShareActivity")
public class CameraShareActivity extends BaseActivity implements IndexListener, PermissionCallback {

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.share_account_lv)
    RecyclerView shareAccountLv;
    @BindView(R2.id.rl_account_share_btn)
    RelativeLayout rlAccountShareBtn;
    @BindView(R2.id.rl_scan_qr_code_btn)
    RelativeLayout rlScanQrcodeBtn;
    @BindView(R2.id.share_user_count)
    TextView shareUserCount;

    /**
     * Resolved in initViews and read for its uid and name by nearly every action; only
     * onManualReset checks it for null.
     */
    private Camera camera;
    private CameraShareUserAdapter userAdapter;
    /**
     * The same list instance the adapter was built with; it is changed in place and followed by
     * notifyDataSetChanged, never reassigned, so the adapter keeps seeing it.
     */
    private List<IShare.User> users = new ArrayList<>();
    /**
     * Set by shareCamera before sending and read by the success handler to append a row, so only
     * the most recently requested account is remembered.
     */
    private String shareAccount; //分享的账号
    /**
     * Row index from the last child click; the cancel-success handler removes the row at this
     * index after checking it against users.size().
     */
    private int clickedPosition;
    /**
     * Both types are passed to subscribe and matched in onIndexSelected; as final int constants
     * they can serve as switch case labels.
     */
    private final int cancelType = 0;
    private final int shareType = 1;

    private l shareSubscription;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_device_share;
    }

    @Override
    protected void initViews() {
        // One line, capped at 250dp and cut with an ellipsis at the end, so a long camera name
        // cannot wrap the toolbar.
        toolbarTitle.setMaxLines(1);
        toolbarTitle.setMaxWidth(DeviceUtil.dip2px(this, 250.0F));
        toolbarTitle.setEllipsize(TextUtils.TruncateAt.END);
        Bundle bundle = getIntent().getExtras();
        // Missing extras fall back to an empty uid instead of null for the lookup.
        String cameraUid = bundle != null ? bundle.getString("ShareCamera") : "";
        camera = CameraUtils.getCameraByUid(cameraUid);
        // The share_camera string takes the camera name and is parsed as HTML before display.
        String cameraStr = String.format(getString(R.string.share_camera), camera.getName());
        f.a("CameraShareActivity--initView cameraStr=" + cameraStr);
        toolbarTitle.setText(StringUtils.fromHtml(cameraStr));
        shareAccountLv.setLayoutManager(new LinearLayoutManager(this));
        userAdapter = new CameraShareUserAdapter(this, R.layout.camera_share_user_item, users);
        // A child click on a row stores its position for the later cancel reply and then asks for
        // confirmation.
        userAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                f.a("CameraShareActivity--onItemChildClick position=" + position);
                clickedPosition = position;
                showDeleteShareDialog(position);
            }
        });
        shareAccountLv.setAdapter(userAdapter);
    }


    @Override
    protected void initData() {
        // The progress indicator is dismissed by the requestShareUsers callbacks or by its
        // no-network branch.
        showProgress();
        requestShareUsers(camera.getUid());
    }

    private void showDeleteShareDialog(int position) {
        // Way 3 and way 4 users are labelled with a localized prefix plus their nickname, and all
        // others with their user name; the cancel request always uses getUserName.
        IShare.User user = users.get(position);
        String username;
        if (user.getWay() == 3) { // qq分享
            username = getString(R.string.qq_user) + ":\b" + user.getNickname();
        } else if (user.getWay() == 4) { // wechat分享
            username = getString(R.string.wechat_user) + ":\b" + user.getNickname();
        } else {
            username = user.getUserName();
        }

        // Final copy so the anonymous positive-button callback can capture it.
        final String userName = user.getUserName();
        f.a("CameraShareActivity--showDeleteShareDialog userName=" + username);
        String titleStr = String.format(getString(R.string.is_cancel_camera_share), username);
        Spanned title = StringUtils.fromHtml(titleStr);
        // If the HTML parse yields null, no dialog is built and the tap does nothing.
        if (title == null) {
            return;
        }
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.delete_share)
                .content(title)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showProgress();
                        cancelShare(camera.getUid(), userName);
                    }
                })
                .build();
        // A dialog is not shown on a finishing activity, whose window may already be going away.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The annotation uses R2 ids for binding, while the body compares against R ids of the same
     * views.
     */
    @OnClick({R2.id.toolbar_back, R2.id.rl_account_share_btn, R2.id.rl_scan_qr_code_btn})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        }else if (id == R.id.rl_scan_qr_code_btn) {
            // When the permission is already held, onGranted is called directly, so both paths
            // reach the scanner.
            if (!PermissionHelper.getInstance().withActivity(this).isPermissionGranted(Manifest.permission.CAMERA)) {
                PermissionHelper.getInstance().withActivity(this).requestPermissions(this, Manifest.permission.CAMERA);
            } else {
                onGranted(Manifest.permission.CAMERA);
            }
        }  else if (id == R.id.rl_account_share_btn) {
            // Without a network, showErrorCode gets 785 and no dialog opens.
            if (!NetworkUtils.isNetworkAvailable()) {
                showErrorCode(785);
                return;
            }
            String nameStr = String.format(getString(R.string.share_camera), camera.getName());
            Spanned title = StringUtils.fromHtml(nameStr);
            if (title == null) {
                return;
            }
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title(title)
                    .content(R.string.input_share_account)
                    .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                    .positiveText(R.string.confirm)
                    .input(R.string.empty, R.string.empty, false, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                            showProgress();
                            shareCamera(camera.getUid(), input.toString().trim());
                        }
                    })
                    .build();
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16 is the request code onGranted uses for the scanner. Only a RESULT_OK result with data
        // is handled, and an empty username gives a toast instead of a share.
        if (requestCode == 16 && resultCode == RESULT_OK) {
            if (data != null) {
                String username = data.getStringExtra("qr_username");
                f.a("CameraShareActivity onActivityResult username:" + username);
                if (TextUtils.isEmpty(username)) {
                    showToast(getString(R.string.qr_scan_no_result));
                } else {
                    showProgress();
                    shareCamera(camera.getUid(), username);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed onto the AppManager stack; onBackPressed and onManualReset pop it through
        // finishActivity.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bus handlers are attached here, on every start.
        registerEvents();
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Clears the activity reference held by the PermissionHelper singleton.
        PermissionHelper.getInstance().withActivity(null);
        addSubscription(shareSubscription);
        super.onDestroy();
    }

    private void registerEvents() {
        //分享成功
        rxManager.on("EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED", new b_2() {
            @Override
            public void call(Object input) {
                Integer code = (Integer) input;
                onShareSucceed(code);
            }

            public void onShareSucceed(Integer code) {
                if (isFinishing()) {
                    return;
                }
                if (dismissAndCheckTimeout(code)) {
                    return;
                }
                showErrorToast(R.string.share_success);
                // 将新分享的账号添加到列表中
                IShare shareBean = new IShare("success", 0, "success", users);
                IShare.User user = shareBean.new User("uuid", "camera", "", shareAccount, "", 2, "", "");
                users.add(user);
                userAdapter.notifyDataSetChanged();
                shareUserCount.setText(String.format(getString(R.string.share_count), users.size()));
            }
        });

        //分享失败
        rxManager.on("EVENT_INTEGER_$_SOCKET_DEVICE_SHARE_FAILED", new b_2() {
            @Override
            public void call(Object input) {
                Integer code = (Integer) input;
                onShareFailed(code);
            }

            public void onShareFailed(Integer code) {
                if (isFinishing()) {
                    return;
                }
                if (dismissAndCheckTimeout(code)) {
                    return;
                }
                // Several server codes share one message, and any code not listed shows nothing.
                // For example, onIndexSelected posts 1 for a share, which lands here and shows
                // camera_share_fail.
                switch (code) {
                    case 1:
                    case 2:
                    case 7:
                    case 106:
                        showErrorToast(R.string.camera_share_fail);
                        break;
                    case 5:
                        showErrorToast(R.string.socket_user_offline);
                        break;
                    case 6:
                    case 109:
                        showErrorToast(R.string.socket_user_invalid);
                        break;
                    case 10:
                    case 104:
                        showErrorToast(R.string.share_fail_not_main_account);
                        break;
                    case 11:
                        showErrorToast(R.string.socket_no_share_permission);
                        break;
                    case 12:
                    case 110:
                        showErrorToast(R.string.socket_camrea_already_share);
                        break;
                    case 16:
                        showErrorToast(R.string.socket_netwrork_share_invaild);
                        break;
                    default:
                        break;
                }
            }
        });

        //主账号取消分享摄像机收到回复
        rxManager.on("EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_RESP", new b_2() {
            @Override
            public void call(Object input) {
                String json = (String) input;
                onCancelShareResp(json);
            }

            public void onCancelShareResp(String result) {
                if (isFinishing()) {
                    return;
                }
                // Passes a fixed 0 instead of a payload code; the JSON string is not read.
                if (dismissAndCheckTimeout(0)) {
                    return;
                }
                dismissProgress();
                showErrorToast(R.string.delete_share_success);
                // Removes the row recorded by the delete dialog only while that index is still
                // inside the list.
                if (!ListUtils.isEmpty(users) && users.size() > clickedPosition) {
                    users.remove(clickedPosition);
                    userAdapter.notifyDataSetChanged();
                }
                shareUserCount.setText(String.format(getString(R.string.share_count), users.size()));
            }
        });

        //主账号取消分享摄像机失败
        rxManager.on("EVENT_INTEGER_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_FAILED", new b_2() {
            @Override
            public void call(Object input) {
                Integer code = (Integer) input;
                onCancelShareFailed(code);
            }

            public void onCancelShareFailed(Integer value) {
                if (isFinishing()) {
                    return;
                }
                if (dismissAndCheckTimeout(value)) {
                    return;
                }
                showErrorToast(R.string.camera_cancel_share_fail);
            }
        });

        //子账号接收主账号删除分享设备消息
        rxManager.on("EVENT_INTEGER_$_CAMERA_SOCKET_SUB_DELETE_SHARE_DEVICE_SUCCEED", new b_2() {
            @Override
            public void call(Object input) {
                Integer utc = (Integer) input;
                onDeleteShareSucceed(utc);
            }

            // The utc payload is not used; the whole sharer list is reloaded from the server.
            public void onDeleteShareSucceed(Integer utc) {
                if (isFinishing()) {
                    return;
                }
                if (dismissAndCheckTimeout(0)) {
                    return;
                }
                requestShareUsers(camera.getUid());
            }
        });

        // 设备被重置后关闭本页面
        rxManager.onWithLifecycle("EVENT_STRING_$_CAMERA_MANUAL_RESET", new b_2() {
            @Override
            public void call(Object input) {
                String cameraId = (String) input;
                onManualReset(cameraId);
            }

            public void onManualReset(String cameraId) {
                // Finishes only when the reset event carries this page's camera id.
                if (camera != null && TextUtils.equals(cameraId, camera.getUid())) {
                    AppManager.getInstance().finishActivity(CameraShareActivity.this);
                }
            }
        }, this);
    }

    /**
     * Without a network it dismisses the progress and reports 785. Otherwise it queries with the
     * current username, login token and device uid, and keeps the result in shareSubscription.
     */
    private void requestShareUsers(String devUid) {
        if (!NetworkUtils.isNetworkAvailable()) {
            dismissProgress();
            showErrorCode(785);
        } else {
            // 从服务器获取设备分享用户信息
            shareSubscription = ElinkApi.getInstance().getShareInfo(UserConfig.getCurrentUsername(), UserConfig
                    .getLoginToken(), devUid)
                    .a(new b_2() {
                        @Override
                        public void call(Object input) {
                            IShare shareInfo = (IShare) input;
                            onShareLoaded(shareInfo);
                        }

                        public void onShareLoaded(IShare shareInfo) {
                            f.a(shareInfo.toString());
                            dismissProgress();
                            // When the state is "success" and data is non-empty, the list is
                            // replaced; when data is empty, it is cleared; any other state only
                            // shows a toast.
                            if (shareInfo.getState().equals("success")) { // 请求成功
                                if (!ListUtils.isEmpty(shareInfo.getData())) { // 成功请求到数据
                                    updateUsers(shareInfo.getData());
                                } else { // 没有分享用户
                                    clearUsers();
                                }
                            } else { //请求失败
                                showToast(getString(R.string.get_failed));
                            }
                        }
                    }, new b_2() {
                        @Override
                        public void call(Object input) {
                            Throwable e = (Throwable) input;
                            onShareLoadError(e);
                        }

                        public void onShareLoadError(Throwable e) {
                            dismissProgress();
                            showToast(getString(R.string.get_failed));
                            f.a("CameraShareActivity cameraShare  e" + e.toString());
                        }
                    });
        }
    }

    /**
     * Replaces the contents of the shared list instance and refreshes the count label to match.
     */
    private void updateUsers(List<IShare.User> newUsers) {
        users.clear();
        users.addAll(newUsers);
        userAdapter.notifyDataSetChanged();
        shareUserCount.setText(String.format(getString(R.string.share_count), users.size()));
    }

    private void clearUsers() {
        users.clear();
        userAdapter.notifyDataSetChanged();
        shareUserCount.setText(String.format(getString(R.string.share_count), users.size()));
    }

    /**
     * Refuses to share with the logged-in account itself, and reports CODE_NO_NETWORK when there
     * is no socket session id. Each early exit dismisses the progress shown by the caller.
     */
    private void shareCamera(String cameraUid, String account) {
        this.shareAccount = account;
        if (UserConfig.getCurrentUsername().equals(account)) {
            dismissProgress();
            showErrorToast(R.string.socket_netwrork_share_invaild);
            return;
        }
        if (TextUtils.isEmpty(AppContext.getInstance().getSessionId())) {
            dismissProgress();
            showErrorCode(CODE_NO_NETWORK);
            return;
        }

        // The push text is filled with the sharer's display name and the camera name.
        String content = String.format(getString(R.string.push_desc_share), UserConfig.getDisplayName(), camera.getName
                ());
        String requestJson = MessageBuilder.buildSharePushRequest(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(),
                cameraUid, account, getString(R.string.share_push), content, TimeUtils.getTimestamp());
        ApiSocketClient.getInstance().sendData(requestJson);
        // Once the request is sent, the outcome arrives only through the bus handlers in
        // registerEvents.
        subscribe(shareType, this);
    }

    /**
     * Same flow as shareCamera, with the cancel push request and cancelType, but without the
     * self-account check.
     */
    private void cancelShare(String cameraUid, String account) {
        if (TextUtils.isEmpty(AppContext.getInstance().getSessionId())) {
            dismissProgress();
            showErrorCode(CODE_NO_NETWORK);
            return;
        }
        String content = String.format(getString(R.string.push_desc_cancel_share), UserConfig.getDisplayName(), camera.getName());
        String requestJson = MessageBuilder.buildShareCancelPushRequest(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(),
                cameraUid, account, getString(R.string.push_title_cancel_share), content, TimeUtils.getTimestamp());
        ApiSocketClient.getInstance().sendData(requestJson);
        subscribe(cancelType, this);
    }

    @Override
    public void onIndexSelected(int index) {
        // Turns a type into its failure event with code 1, so the matching failure handler clears
        // the wait and shows its toast.
        switch (index) {
            case shareType:
                RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_DEVICE_SHARE_FAILED", 1);
                break;
            case cancelType:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_FAILED", 1);
                break;
        }
    }

    @Override
    public void onGranted(String permission) {
        // Only CAMERA is acted on. The scanner opens for a result with request code 16 when its
        // route is available; otherwise a generic error with code -1000 is shown.
        if (permission.equals(android.Manifest.permission.CAMERA)) {
            if (RouteHelper.openRoute("/sharedevice/ScanQrCodeShareActivity")) {
                ARouter.getInstance().build("/sharedevice/ScanQrCodeShareActivity").navigation(this, 16);
            } else {
                showToast(String.format(getString(R.string.common_error_with_code), -1000));
            }
        }
    }

    @Override
    public void onShowRationale(String permission) {
        showErrorToast(R.string.camera_permission_android);
    }

    @Override
    public void onDenied(String permission) {
        // On a CAMERA denial, opens PermissionReminderActivity and passes the permission through
        // the "permission_tag" extra.
        if (permission.equals(android.Manifest.permission.CAMERA)) {
            Intent intent = new Intent(this, PermissionReminderActivity.class);
            intent.putExtra("permission_tag", Manifest.permission.CAMERA);
            startActivity(intent);
        }
    }
}
