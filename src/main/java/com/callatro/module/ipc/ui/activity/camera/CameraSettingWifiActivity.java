/*
 * Lets the user pick or type a Wi-Fi network for the current camera, then sends the SSID and
 * password to it. initViews prefills the SSID from the cached camera detail when its uid matches
 * the current camera. initData and the refresh icon send command 34051 to request the camera's
 * network list, and the reply arrives as an RxBus event whose networks are appended to wifiList
 * for the adapter. Saving runs through onViewClicked, an optional warning dialog, confirmPassword,
 * validatePassword and showSaveConfirmDialog before saveWifiConfig sends command 34049. Send
 * results come back through sendIoCtrlSuccess and sendIoCtrlFailed, and the camera's answer to the
 * set request arrives as a second event.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlWifiInfo;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlWifiList;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.lib.common.widget.edittext.LoginEditText;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.CameraGetWifiAdapter;
import com.callatro.module.ipc.ui.activity.CustomerServiceMenuActivity;
import com.f.a.f;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述：Camera 绑定wifi  获取当前Wifi
 */
public class CameraSettingWifiActivity extends CustomerServiceMenuActivity implements IndexListener, IOCtrlListener {

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.wifi_change)
    TextView mTvWifiChange;
    @BindView(R2.id.wifi_ssid)
    EditText mEtWifiSsid;//wifi名称
    @BindView(R2.id.wifi_pwd)
    LoginEditText mEtWifiPwd;//wifi密码
    @BindView(R2.id.ll_camera_setting_info)
    LinearLayout llCameraSettingInfo;
    @BindView(R2.id.setting_Refresh)
    ImageView mIvSettingRefresh;
    @BindView(R2.id.show_current_wifi)
    RecyclerView mRvShowCurrentWifi;
    @BindView(R2.id.configure_wifi_save)
    TextView mTvConfigureWifiSave;//保存配置项

    /**
     * Taken from AppContext in initViews. Requests are skipped while it is null, and camera
     * callbacks are ignored unless it is non-null and its uid matches.
     */
    private Camera camera;
    /**
     * Becomes true once the user confirms the warning dialog, so later saves on this screen skip
     * the warning; cancelling leaves it false.
     */
    private boolean ssidWarningConfirmed = false;
    private CameraGetWifiAdapter wifiAdapter;
    /**
     * Holds -1 when the SSID was typed rather than picked from the list. Any edit seen by
     * ssidTextWatcher resets it to -1.
     */
    private int encryptionType = -1;
    private List<SMsgAVIoctrlWifiInfo> wifiList = new ArrayList<>();
    /**
     * True only while the SSID text came from a list tap. setSsidProgrammatically sets it, and the
     * watcher clears it on the next edit.
     */
    private boolean ssidSetProgrammatically = false;
    private String currentSsid;

    /**
     * Any edit to the SSID invalidates the picked network's encryption type, so a hand-edited name
     * is treated as typed input in confirmPassword. The watcher is attached only by
     * setSsidProgrammatically, so edits made before the first list tap never reach it;
     * encryptionType is still -1 at that point anyway.
     */
    private TextWatcher ssidTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            f.a((Object) "#CameraSettingWifiActivity-->onTextChanged-->");
            encryptionType = -1;
            ssidSetProgrammatically = false;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * A tap fills the SSID from wifiList at the tapped position. The password is cleared only when
     * the tapped name differs from the text already in the field, so re-tapping the same network
     * keeps the entered password. encryptionType is set before the text changes, and
     * setSsidProgrammatically keeps the watcher from resetting it.
     */
    private OnItemClickListener wifiItemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (!ListUtils.isEmpty(wifiList)) {
                SMsgAVIoctrlWifiInfo wifiInfo = wifiList.get(position);
                String ssid = wifiInfo.getSsid();
                encryptionType =wifiInfo.getPwd();//0没有密码1有密码
                if (!TextUtils.isEmpty(ssid)) {
                    String ssidInput = getSsidInput();
                    if (!ssid.equals(ssidInput)) {
                        mEtWifiPwd.setText("");
                    }
                    setSsidProgrammatically(ssid);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with AppManager; onBackPressed removes the screen again through
        // finishActivity.
        AppManager.getInstance().pushActivity(this);
        registerEventListeners();
    }


    @Override
    protected int getLayoutId2() {
        return R.layout.activity_camera_setting_wifi;
    }

    @Override
    protected void initViews() {
        camera = AppContext.getInstance().getCurrentCamera();

        CameraDetail cameraDetail = AppContext.getInstance().getCameraDetail();
        if (cameraDetail!=null) {
            // The cached detail may belong to another camera, so the SSID and the support text are
            // shown only when its uid matches the current one.
            if (cameraDetail.getUid().equals(camera.getUid())) {
                String wifissid = cameraDetail.getWifissid();

                currentSsid = wifissid;

                if (!TextUtils.isEmpty(currentSsid)) {
                    mEtWifiSsid.setText(currentSsid);
                }

                String wifiSuport = getString(R.string.ipc_wifi_suport_type);
                mTvWifiChange.setText(StringUtils.fromHtml(wifiSuport));
            }
        }

        toolbarTitle.setText(getString(R.string.config_wifi));
        WrapContentLinearLayoutManager manger = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvShowCurrentWifi.setLayoutManager(manger);
        mRvShowCurrentWifi.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        wifiAdapter = new CameraGetWifiAdapter(wifiList);
        mRvShowCurrentWifi.setAdapter(wifiAdapter);
        // Taps are caught by an item-touch listener on the RecyclerView, which reads positions
        // from the same wifiList the adapter displays.
        mRvShowCurrentWifi.addOnItemTouchListener(wifiItemClickListener);
    }


    @Override
    protected void initData() {
        requestWifiList();
    }


    /**
     * Clears the list and notifies the adapter before sending, so a refresh replaces the earlier
     * results instead of extending them. Command 34051 is sent with no payload after the progress
     * indicator appears; the reply handler or the failure callback dismisses it.
     */
    private void requestWifiList() {
        if (camera == null) return;
        showProgress();
        wifiList.clear();
        wifiAdapter.notifyDataSetChanged();
        camera.sendIOCtrl(34051, null);
    }


    @OnClick({R2.id.toolbar_back, R2.id.setting_Refresh, R2.id.configure_wifi_save})
    public void onViewClicked(View view) {
        // One handler serves all three clickable views, told apart by id.
        int i = view.getId();
        if (i == R.id.toolbar_back) {//返回
            onBackPressed();

        } else if (i == R.id.setting_Refresh) {//刷新WiFi列表
            requestWifiList();

        } else if (i == R.id.configure_wifi_save) {//保存WIFI配置
            // Save checks run in order and stop at the first failure: empty SSID, Chinese
            // characters, then more than 32 bytes in the default charset. With UTF-8, for example,
            // 17 letters like é at 2 bytes each make 34 bytes and fail, even though the text is
            // only 17 characters long.
            String ssidInput = getSsidInput();

            if (TextUtils.isEmpty(ssidInput)) {
                showErrorToast(R.string.wifi_desc);
                return;
            }

            if (containsChinese(ssidInput)) {
                showErrorToast(R.string.wifi_ssid_no_suport_chinese);
                return;
            }

            if (ssidInput.getBytes().length > 32) {
                showErrorToast(R.string.wifi_name_too_long);
                return;
            }

            // The warning dialog appears when NetworkUtils reports 5 GHz Wi-Fi and the user has
            // not yet confirmed the warning. Confirming it sets ssidWarningConfirmed and continues
            // to confirmPassword.
            if (!ssidWarningConfirmed && isNetworkAvailable(this)) {
                showSsidWarningDialog();
            } else {
                confirmPassword();
            }


        }
    }


    /**
     * Branches on how the SSID was chosen. A listed secured network needs a non-empty password. A
     * listed open network with an empty password goes through an extra dialog. A typed SSID is
     * validated whatever the password holds.
     */
    private void confirmPassword() {
        String pwdInput = getPasswordInput();

        if (encryptionType == 1) {//加密
            f.a((Object) "CameraSettingWifiActivity-->confirmPassword-加密->");
            if (TextUtils.isEmpty(pwdInput)) {
                showErrorToast(R.string.wifi_pwd_esc);
                return;
            }
            validatePassword(pwdInput);
        } else if (encryptionType == 0) {//非加密
            f.a((Object) "CameraSettingWifiActivity-->confirmPassword-非加密->");
            if (pwdInput.length() > 0) {
                validatePassword(pwdInput);
            } else {

                // With no password for an open network, the user must confirm saving without one;
                // this path goes straight to the save confirmation and skips validatePassword.
                new MaterialDialog.Builder(this)
                        .title(getString(R.string.warm_reminder))
                        .content(getString(R.string.not_password))
                        .positiveText(getString(R.string.confirm))
                        .negativeText(getString(R.string.cancel))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                showSaveConfirmDialog();
                            }
                        })
                        .build()
                        .show();
            }
        } else if (encryptionType == -1 || ssidSetProgrammatically) {//手动输入
            f.a((Object) ("#CameraSettingWifiActivity-->confirmPassword-手动->" + ssidSetProgrammatically));
            validatePassword(pwdInput);
        }
    }


    /**
     * Packs the SSID and password into request bytes through AVIOCTRLDEFs and sends them as
     * command 34049. The send result comes back through sendIoCtrlSuccess or sendIoCtrlFailed, and
     * the camera's answer arrives later as the set-Wi-Fi event.
     */
    private void sendWifiConfig(String ssid, String pwd) {
        if (camera != null) {
            byte[] wifiCmd = AVIOCTRLDEFs.parseSMsgAVIoctrlWifiReq(ssid, pwd);
            camera.sendIOCtrl(34049, wifiCmd);
        }
    }

    /**
     * ssidSetProgrammatically is set to true only after setText, so the watcher cannot clear it.
     * Re-adding the listener here is also what attaches ssidTextWatcher for the first time.
     */
    private void setSsidProgrammatically(String ssid) {
        // 暂时移除监听，避免程序设置文字时重置状态
        mEtWifiSsid.removeTextChangedListener(ssidTextWatcher);
        mEtWifiSsid.setText(ssid);
        ssidSetProgrammatically = true;
        f.a((Object) "#CameraSettingWifiActivity-->setTextProgrammatically-->");
        mEtWifiSsid.addTextChangedListener(ssidTextWatcher);
    }

    /**
     * 是否包含中文字符
     */
    private boolean containsChinese(String str) {
        return StringUtils.containsChinese(str);
    }


    @NonNull
    private String getSsidInput() {
        return mEtWifiSsid != null ? mEtWifiSsid.getText().toString() : "";
    }

    @NonNull
    private String getPasswordInput() {
        return mEtWifiPwd != null ? mEtWifiPwd.getText().toString() : "";
    }

    /**
     * Returns NetworkUtils.is5GHzWifi for the given context; onViewClicked uses the result to
     * decide whether to show the warning dialog.
     */
    private boolean isNetworkAvailable(Context context) {

        return NetworkUtils.is5GHzWifi(context);
    }

    private void showSsidWarningDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.wifi_op_7))
                .negativeText(getString(R.string.cancel))
                .positiveText(getString(R.string.confirm))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ssidWarningConfirmed = true;
                        confirmPassword();
                    }
                })
                .build();

        // Skips showing the dialog on an activity that is already finishing.
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Last step before sending: confirming shows progress and calls saveWifiConfig, while
     * cancelling leaves every field and flag unchanged.
     */
    private void showSaveConfirmDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.wifi_op_9))
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showProgress();
                        saveWifiConfig();
                    }
                })
                .build();

        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Reads both fields again at send time instead of reusing the values checked earlier.
     */
    private void saveWifiConfig() {
        if (isFinishing())
            return;

        String ssidInput = getSsidInput();
        String pwdInput = getPasswordInput();
        sendWifiConfig(ssidInput, pwdInput);
    }


    /**
     * Allows at most 36 bytes in the default charset and no Chinese characters; for example, 36
     * ASCII characters pass and 37 fail. An empty password passes both checks, so a typed SSID can
     * be saved with no password.
     */
    private void validatePassword(String pwdInput) {
        if (pwdInput.getBytes().length > 36) {
            showErrorToast(R.string.wifi_password_too_long);
            return;
        }
        if (containsChinese(pwdInput)) {
            showErrorToast(R.string.wifi_paasword_does_not_support_chinese);
            return;
        }
        showSaveConfirmDialog();
    }


    /**
     * 注册事件监听
     */
    private void registerEventListeners() {
        //设置摄像机WiFi结果
        rxManager.on("EVENT_INTEGER_$_CAMERA_SET_WIFI", new b.c.b_2() {
            @Override
            public void call(Object o) {
                handleSetWifiResult((Integer) o);
            }

            // Ignores results once the activity is finishing, and returns early when
            // dismissAndCheckTimeout reports a timeout; onIndexSelected posts -999 on this event
            // for one. Otherwise 1 means success and also posts the event that finishes every
            // activity except the main one, while any other value shows a failure toast.
            public void handleSetWifiResult(Integer integer) {

                if (isFinishing())
                    return;

                if (dismissAndCheckTimeout(integer)) // time out
                    return;
                dismissProgress();


                if (integer == 1) {//设置成功
                    showIconToast(R.string.ip_set_success_reminder, R.drawable.common_ic_toast_success);
                    RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", 0);//收起其他Activity

                } else {//设置失败
                    showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
                }

            }

        });

        //获取摄像机Wifi列表
        rxManager.on("EVENT_SMSGWIFILIST_$_CAMERA_GET_WIFI", new b.c.b_2() {
            @Override
            public void call(Object o) {
                handleWifiList((SMsgAVIoctrlWifiList) o);
            }

            // The reply's wifinum goes through the timeout check first, because onIndexSelected
            // posts -999 on this event. The networks are then appended only while the current list
            // size does not exceed wifinum. For example, with 3 shown and wifinum 3 they are
            // appended, but with 5 shown the all-loaded toast appears instead. Exceptions while
            // copying are caught, such as the NullPointerException Arrays.asList throws for a null
            // array.
            public void handleWifiList(SMsgAVIoctrlWifiList wifiList) {
                if (isFinishing())
                    return;
                if (dismissAndCheckTimeout(wifiList.getWifinum()))
                    return;

                dismissProgress();

                try {
                    if (CameraSettingWifiActivity.this.wifiList.size() <= wifiList.getWifinum()) {
                        CameraSettingWifiActivity.this.wifiList.addAll(Arrays.asList(wifiList.getWifilist()));
                        wifiAdapter.notifyDataSetChanged();
                    } else {
                        BaseActivity.showFailToast(CameraSettingWifiActivity.this.getString(R.string.all_data_has_been_loaded), R.drawable.common_ic_toast_success);
                    }

                } catch (Exception e) {
                    f.b("CameraSettingWifiActivity-->call-->" + e.toString());
                }

            }
        });
    }


    @Override
    public void onBackPressed() {
        // Removes the screen from AppManager's stack, balancing the push in onCreate, before the
        // default back handling runs.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }


    /**
     * Timeouts post the same events a real reply would, with -999 as the value, so the handlers
     * above deal with both. Index 0 belongs to the set request and index 1 to the list request,
     * matching the indexes sendIoCtrlSuccess subscribes with.
     */
    @Override
    public void onIndexSelected(int index) {
        switch (index) {
            case 0://设置摄像机Wifi超时
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_WIFI", -999);
                break;
            case 1://获取摄像机Wifi列表超时
                RxBus.getInstance().post("EVENT_SMSGWIFILIST_$_CAMERA_GET_WIFI", new SMsgAVIoctrlWifiList(-999, null, 'x'));
                break;
        }
    }


    /**
     * After a command reaches this camera, subscribe is called with this activity and index 0 for
     * 34049 or 1 for 34051, the same indexes onIndexSelected handles. Callbacks for other uids are
     * ignored.
     */
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ctrlSet, String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            switch (ctrlSet.IOCtrlType) {
                case 34049:
                    subscribe(0, this);
                    break;
                case 34051:
                    subscribe(1, this);
                    break;

            }
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ctrlSet, String uid) {
        // A failed send dismisses progress and shows a set or get error depending on the command.
        // Callbacks for another uid, or while the activity is finishing, are ignored.
        if (isFinishing())
            return;
        if (camera != null && camera.getUid().equals(uid)) {
            switch (ctrlSet.IOCtrlType) {
                case 34049:
                    dismissProgress();
                    showErrorToast(R.string.set_failed);
                    break;
                case 34051:
                    dismissProgress();
                    showErrorToast(R.string.get_failed);
                    break;
            }
        }
    }

    /**
     * Only a connection failure for the current camera's uid clears the progress indicator and
     * reports the device as unconnected.
     */
    @Override
    public void onCameraConnectFailed(String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }
}
