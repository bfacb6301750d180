/*
 * Lets the signed-in user share a set of devices in one home with another account, revoke that
 * sharing, and see who has access now. initViews reads the device names and home id from the
 * launching intent and wires the user list, and initData asks the socket server for the current
 * share list. Share, cancel and list requests go out through ApiSocketClient as JSON built by
 * ShareRequestBuilder. Replies arrive as bus events handled in registerSocketEvents, which rebuild
 * the shareUsers list and show toasts. Each request also calls subscribe with an action index, and
 * onIndexSelected turns that index into a failure result or a timeout toast.
 */
package com.callatro.lib.sharedevice.activity;

import android.Manifest;
import android.app.Activity;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.RouteHelper;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.net.ApiSocketClient;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.permission.PermissionCallback;
import com.callatro.lib.common.utils.permission.PermissionHelper;
import com.callatro.lib.common.utils.permission.PermissionReminderActivity;
import com.callatro.lib.sharedevice.adapter.MultiShareUserAdapter;
import com.callatro.lib.sharedevice.bean.ShareUserBean;
import com.callatro.lib.sharedevice.request.ShareRequestBuilder;
import com.callatro.smartcam.R;
import com.f.a.f;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/sharedevice/HomeDeviceShareActivity")
public class MultiDeviceShareActivity extends BaseActivity implements IndexListener, PermissionCallback {

    /**
     * Action indexes passed to subscribe together with this activity as IndexListener;
     * onIndexSelected switches on the same values, so each must stay distinct.
     */
    private final int actionDelete = 0;
    private final int actionShare = 1;
    private final int actionRefresh = 2;
    /**
     * Device names sent as the marks list in every request; replaced from the intent extras in
     * initViews.
     */
    private ArrayList<String> shareDeviceNames = new ArrayList<>();

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.share_account_lv)
    RecyclerView shareAccountLv;
    @BindView(R.id.share_user_count)
    TextView shareUserCount;


    private MultiShareUserAdapter shareAdapter;

    /**
     * Stays -1 only when the intent carries no extras at all; Bundle.getInt returns 0 when the key
     * is missing from a bundle that is present.
     */
    private int homeId = -1;
    /**
     * Set once in initData; onGranted checks it before navigating to the QR scanner.
     */
    private boolean scanRouteAvailable;
    /**
     * The same list instance is handed to the adapter, so updates must change it in place with
     * clear and addAll and then notify; reassigning the field would leave the adapter showing the
     * old list.
     */
    private List<ShareUserBean> shareUsers = new ArrayList<>();


    @Override
    protected int getLayoutId2() {
        return R.layout.activity_device_share;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setMaxLines(1);
        // Caps the title at 250dp and ellipsizes the end so long text stays on one line.
        toolbarTitle.setMaxWidth(DeviceUtil.dip2px(this, 250.0F));
        toolbarTitle.setEllipsize(TextUtils.TruncateAt.END);
        toolbarTitle.setText(getString(R.string.share_multi_device));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getStringArrayList returns null when the key is absent, and that null is then passed
            // to every ShareRequestBuilder call.
            shareDeviceNames = extras.getStringArrayList("INTENT_KEY_SHARE_MULTI_DEVICE");
            homeId = extras.getInt("INTENT_KEY_SHARE_HOME_ID");
        }
        shareAccountLv.setLayoutManager(new LinearLayoutManager(this));
        shareAdapter = new MultiShareUserAdapter(this, shareUsers);
        // A child click in a row opens the revoke confirmation for that row's position.
        shareAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int postion) {
                f.a("MultiDeviceShareActivity--onItemChildClick position=" + postion);
                showDeleteShareDialog(postion);
            }
        });
        shareAccountLv.setAdapter(shareAdapter);
    }

    @Override
    protected void initData() {
        // Checked here so the camera path in onGranted knows whether the scanner route can be
        // opened.
        scanRouteAvailable = RouteHelper.openRoute("/sharedevice/ScanQrCodeShareActivity");
        // This progress indicator is dismissed when the list reply reaches handleShareListData, or
        // through onIndexSelected for actionRefresh.
        showProgress();
        requestShareList();
    }

    /**
     * Builds a revoke confirmation for the row at position; the shown name depends on the way
     * value, but the request always uses the account user name.
     */
    private void showDeleteShareDialog(int position) {
        ShareUserBean shareUserBean = shareUsers.get(position);
        String userName;
        // Way 3 and way 4 prefix the nickname with a localized account-type label; any other way
        // shows the plain user name.
        if (shareUserBean.getWay() == 3){
            userName = getString(R.string.qq_user) + ":\b"+shareUserBean.getNickname();
        } else if (shareUserBean.getWay() == 4){
            userName = getString(R.string.wechat_user)+":\b"+shareUserBean.getNickname();
        } else {
            userName = shareUserBean.getUserName();
        }
        String sendName = shareUserBean.getUserName();
        f.a("MultiDeviceShareActivity--showDeleteShareDialog userName=" + userName);
        Spanned message = StringUtils.fromHtml(String.format(getString(R.string.share_delete_sub_account), userName));

        // If the HTML conversion yields null, no dialog is shown and nothing is sent.
        if (message == null) {
            return;
        }
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.delete_share)
                .content(message)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        // Progress stays up until the delete reply is handled or cancelShareToUser
                        // returns early.
                        showProgress();
                        cancelShareToUser(sendName);
                    }
                })
                .build();
        // Skips showing a dialog on an activity that is already finishing, whose window is going
        // away.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the app-wide AppManager; onBackPressed asks the same manager
        // to finish it.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers the socket-result listeners each time the activity starts.
        registerSocketEvents();
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    private void registerSocketEvents() {
        // Share reply: 0 means success and triggers a list refresh, and known failure codes map to
        // specific toasts. Code 1 is also what onIndexSelected posts for actionShare.
        rxManager.on("EVENT_INTEGER_$_HOME_SOCKET_MAIN_SHARE_DEVICE", new b.c.b_2() {
            @Override
            public void call(Object resultCode) {
                handleShareResult((Integer) resultCode);
            }

            public void handleShareResult(Integer resultCode) {
                // A reply that arrives while the activity is finishing is dropped so no UI is
                // touched.
                if (isFinishing()) {
                    return;
                }
                // dismissAndCheckTimeout sees every code first; when it returns true the handler
                // stops without a toast of its own.
                if (dismissAndCheckTimeout(resultCode)) {
                    return;
                }
                // This branch does not call dismissProgress itself; the reply to the
                // requestShareList that follows does.
                if (resultCode == 0) {
                    showErrorToast(R.string.share_success);
                    requestShareList();
                } else {
                    // Several server codes share one toast, for example 6 and 109 both report an
                    // invalid user; a code with no case shows no toast.
                    switch (resultCode) {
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
                        case 12:
                        case 110:
                            showErrorToast(R.string.share_socket_has_been_shared);
                            break;
                        case 11:
                            showErrorToast(R.string.share_socket_no_share_permission);
                            break;
                        case 16:
                            showErrorToast(R.string.share_cant_share_self);
                            break;
                    }
                }
            }
        });

        // Delete reply: progress is dismissed, then 0 refreshes the list and any other code,
        // including the 1 that onIndexSelected posts for actionDelete, shows the cancel-failed
        // toast.
        rxManager.on("EVENT_INTEGER_$_HOME_SOCKET_MAIN_DELETE_SHARE_DEVICE", new b.c.b_2() {
            @Override
            public void call(Object resultCode) {
                handleDeleteShareResult((Integer) resultCode);
            }

            public void handleDeleteShareResult(Integer resultCode) {
                if (isFinishing()) {
                    return;
                }
                if (dismissAndCheckTimeout(resultCode)) {
                    return;
                }
                dismissProgress();
                if (resultCode == 0) {
                    showErrorToast(R.string.delete_share_success);
                    requestShareList();
                } else {
                    showErrorToast(R.string.camera_cancel_share_fail);
                }
            }
        });

        // Refresh notice: code 0 reloads the share list; any other code is ignored once
        // dismissAndCheckTimeout returns false.
        rxManager.on("EVENT_INTEGER_$_HOME_SOCKET_REFRESH_SHARE_USER_LIST", new b.c.b_2() {
            @Override
            public void call(Object resultCode) {
                handleRefreshShareUsers((Integer) resultCode);
            }

            public void handleRefreshShareUsers(Integer resultCode) {
                if (isFinishing()) {
                    return;
                }
                if (dismissAndCheckTimeout(resultCode)) {
                    return;
                }
                if (resultCode == 0) {
                    requestShareList();
                }
            }
        });

        // The list reply carries the whole JSON message; its type code decides between replacing
        // the list and showing a failure toast.
        rxManager.on("EVENT_STRING_$_HOME_SOCKET_GET_SHARE_LIST_DATA", new b.c.b_2() {
            @Override
            public void call(Object message) {
                handleShareListData((String) message);
            }

            public void handleShareListData(String message) {
                if (isFinishing()) {
                    return;
                }
                // Progress is dismissed before the code check so it also goes away on failure.
                dismissProgress();
                int code = MessageBuilder.getMessageType(message);
                if (dismissAndCheckTimeout(code)) {
                    return;
                }
                if (code == 0) {
                    // Clearing and adding in place keeps the adapter's list reference valid; the
                    // count label is then set from the new size, so three parsed users format
                    // share_count with 3.
                    shareUsers.clear();
                    shareUsers.addAll(parseShareUsers(message));
                    f.c("LockShareActivity--call: " + shareUsers.toString());
                    shareAdapter.notifyDataSetChanged();
                    shareUserCount.setText(String.format(getString(R.string.share_count), shareUsers.size()));
                } else {
                    showErrorToast(R.string.get_failed);
                }
            }
        });
    }

    /**
     * Reads the reply's data array and converts each non-null element to a ShareUserBean by
     * serializing it again and parsing that text into the bean class.
     */
    private List<ShareUserBean> parseShareUsers(String message) {
        List<ShareUserBean> result = new ArrayList<>();
        try {
            JSONObject datas = JSONObject.parseObject(message);
            JSONArray jsonArray = datas.getJSONArray("data");

            int size = jsonArray.size();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    ShareUserBean searchSlaveAccountBean =
                            JSONObject.parseObject(jsonObject.toString(), ShareUserBean.class);
                    result.add(searchSlaveAccountBean);
                }
            }

        } catch (Exception e) {
            // Any parse failure is swallowed and returns the users parsed so far, possibly none.
            // For example, a reply without data makes jsonArray null, so size() throws, and the
            // empty result then replaces the shown list.
            e.printStackTrace();
        }
        return result;
    }

    @OnClick({R.id.toolbar_back, R.id.rl_scan_qr_code_btn, R.id.rl_account_share_btn})
    public void onClick(View v) {
        // One handler serves the three views bound in the view binding, dispatched on view id.
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.rl_scan_qr_code_btn) {
            // Camera permission is needed before the scanner opens; when it is already granted
            // onGranted is called directly, so both paths end in the same place.
            boolean isGranted = PermissionHelper.getInstance().withActivity(this).isPermissionGranted(Manifest.permission.CAMERA);
            if (!isGranted) {
                // The outcome comes back through onGranted, onShowRationale or onDenied, because
                // this activity is passed as the PermissionCallback.
                PermissionHelper.getInstance().withActivity(this).requestPermissions(this, Manifest.permission.CAMERA);
            } else {
                onGranted(Manifest.permission.CAMERA);
            }

        } else if (id == R.id.rl_account_share_btn) {
            if (NetworkUtils.isNetworkAvailable()) {
                // Asks for the target account name; the false argument disallows empty input, so
                // confirm stays disabled until text is entered.
                MaterialDialog dialog = new MaterialDialog.Builder(this)
                        .title(R.string.share_multi_device)
                        .content(R.string.input_share_account)
                        .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                                | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                        .positiveText(R.string.confirm)
                        .input(R.string.empty, R.string.empty, false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                showProgress();
                                // Surrounding whitespace is trimmed before sending.
                                shareToUser(input.toString().trim());
                            }
                        })
                        .build();
                if (!isFinishing()) {
                    dialog.show();
                }
            } else {
                showErrorCode(785);
            }

        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16 is the request code onGranted uses to open the scanner, so only scanner results are
        // handled here; a cancelled scan or missing data is ignored.
        if (requestCode == 16 &&
                resultCode == RESULT_OK && data != null) {
            String key = data.getStringExtra("qr_username");
            f.a("MultiDeviceShareActivity onActivityResult username:" + key);
            if (TextUtils.isEmpty(key)) {
                showToast(getString(R.string.qr_scan_no_result));
            } else {
                showProgress();
                shareToUser(key);
            }

        }

    }

    @Override
    protected void onDestroy() {
        // Clears the activity held by the singleton PermissionHelper so it no longer refers to
        // this destroyed activity.
        PermissionHelper.getInstance().withActivity((Activity) null);
        super.onDestroy();
    }


    /**
     * Sends the list query for this home and device names, then subscribes with actionRefresh;
     * onIndexSelected handles that index by dismissing progress and showing request_timeout.
     */
    private void requestShareList() {
        ApiSocketClient.getInstance().sendData(ShareRequestBuilder.buildMarksRequest(homeId, shareDeviceNames));
        subscribe(actionRefresh, this);
    }


    /**
     * Callers show progress first, so every early return here must dismiss it.
     */
    private void shareToUser(String username) {
        // Sharing with the current account is refused locally, using an exact, case-sensitive
        // equals.
        if (UserConfig.getCurrentUsername().equals(username)) {
            dismissProgress();
            showErrorToast(R.string.share_cant_share_self);
            return;
        }

        // An empty session id stops the request and is reported with CODE_NO_NETWORK.
        if (TextUtils.isEmpty(AppContext.getInstance().getSessionId())) {
            dismissProgress();
            showErrorCode(CODE_NO_NETWORK);
            return;
        }
        String diaplayName = UserConfig.getDisplayName();
        // The push text for the recipient embeds the sender's display name.
        String desc = String.format(
                getString(R.string.home_share_device_share_push_desc), diaplayName);

        ApiSocketClient.getInstance()
                .sendData(ShareRequestBuilder.buildShareRequest(homeId, username, shareDeviceNames, getString(R.string.share_device_share_push_title), desc));
        subscribe(actionShare, this);
    }

    /**
     * Works like shareToUser but with no self check, sending the cancel request and subscribing
     * with actionDelete.
     */
    private void cancelShareToUser(String username) {

        if (TextUtils.isEmpty(AppContext.getInstance().getSessionId())) {
            dismissProgress();
            showErrorCode(CODE_NO_NETWORK);
            return;
        }
        String diaplayName = UserConfig.getDisplayName();
        String desc = String.format(
                getString(R.string.share_device_cancel_share_push_desc), diaplayName);

        ApiSocketClient.getInstance()
                .sendData(ShareRequestBuilder.buildCancelShareRequest(homeId, username, shareDeviceNames,
                        getString(R.string.share_device_cancel_share_push_title), desc));
        subscribe(actionDelete, this);

    }

    /**
     * Maps a subscribed action index back to a result: delete and share post code 1 under their
     * reply event names, so the matching handler in registerSocketEvents reports failure, while
     * refresh shows the timeout toast directly.
     */
    @Override
    public void onIndexSelected(int index) {
        switch (index) {
            case actionDelete:
                RxBus.getInstance().post("EVENT_INTEGER_$_HOME_SOCKET_MAIN_DELETE_SHARE_DEVICE", 1);
                break;
            case actionShare:
                RxBus.getInstance().post("EVENT_INTEGER_$_HOME_SOCKET_MAIN_SHARE_DEVICE", 1);
                break;
            case actionRefresh:
                dismissProgress();
                showErrorToast(R.string.request_timeout);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGranted(String permission) {
        if (permission.equals(Manifest.permission.CAMERA)) {
            // If the scanner route was unavailable when initData ran, an error toast with code
            // -1000 is shown instead.
            if (scanRouteAvailable) {
                // Request code 16 ties this navigation to the check in onActivityResult.
                ARouter.getInstance().build("/sharedevice/ScanQrCodeShareActivity") //根据路由地址，创建一个跳转路线
                        .navigation(this, 16);
            } else {
                showToast(String.format(getString(R.string.common_error_with_code), -1000));
            }

        }
    }

    @Override
    public void onShowRationale(String permission) {
        // Only a toast is shown; the permission request is not repeated.
        showErrorToast(R.string.camera_permission_android);
    }


    @Override
    public void onDenied(String permission) {
        // A camera denial opens PermissionReminderActivity with the permission in permission_tag;
        // other permissions are ignored.
        if (permission.equals(Manifest.permission.CAMERA)) {
            Intent intent = new Intent(this, PermissionReminderActivity.class);
            intent.putExtra("permission_tag", Manifest.permission.CAMERA);
            startActivity(intent);
        }
    }
}
