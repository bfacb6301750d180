/*
 * Walks the user through enrolling one fingerprint for a lock user. First the typed name is
 * checked, then a fingerprint-add request goes out over the socket, and the replies arrive as
 * "add_fingerprint" and "add_fingerprint_percent" events whose handlers are registered in
 * onCreate. A zero start reply switches to the enrollment panel, sets addingFingerprint and arms a
 * 70-second watch; percent events then step the fingerprint picture through its stages until 100
 * or a failure state. While addingFingerprint is true, back presses are ignored, so every ending
 * path clears it before calling onBackPressed, which then closes this screen together with the
 * user add and user set screens.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.e_2;
import b.l;

import b.c.b_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.YL19FgpAddPercent;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.net.SocketDispatcher;
import com.callatro.lib.common.utils.EditTextUtil;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.ui.activity.FirmwareReminderActivity;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 *
 * 指纹的添加
 *
 */
public class YL19SmartLockFingerprintAddActivity extends FirmwareReminderActivity implements IndexListener {

    @BindView(R2.id.add_fingerprint_btn)
    TextView addFingerprintBtn; // 添加指纹按钮
    @BindView(R2.id.fingerprint_name_edt)
    EditText fingerprintNameEdt;
    @BindView(R2.id.add_fgp_resp_title)
    TextView addFgpTitleTv;
    @BindView(R2.id.add_fgp_rl)
    RelativeLayout addFgpRl;
    @BindView(R2.id.add_fgp_cl)
    ConstraintLayout addFgpCl;
    @BindView(R2.id.add_fgp_resp_content)
    TextView addFgpContentTv; // 正在添加指纹 前面的内容提示

    /**
     * Set in initData from the current camera; it supplies the uid and the socket server choice
     * for the add request.
     */
    private Camera camera;
    /**
     * Read in onStart, so it is refreshed each time the screen becomes visible; it is -1 when the
     * launching intent has no "lockUserId", and that value is sent as is.
     */
    private int lockUserId;
    /**
     * Holds the handle returned in startTimeout; it is handed to addSubscription before being
     * replaced, on each percent report and in onDestroy.
     */
    private l timeoutSubscription4;
    /**
     * addingFingerprint gates onBackPressed during enrollment; percentReceived is set by the first
     * percent report and stays true for the rest of this activity.
     */
    private boolean addingFingerprint = false,percentReceived;
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.fingerprint_img)
    ImageView fingerprintImg;
    @Override
    protected int getLayoutId2() {
        return R.layout.camera_lock_activity_fingerprint_add;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.ble_lock_add_fingerprint));
        // fromHtml renders any markup in the string resource instead of showing it as raw text.
        addFgpContentTv.setText(StringUtils.fromHtml(getString(R.string.ble_lock_add_fgp_content)));
    }

    @Override
    protected void initData() {

        camera = AppContext.getInstance().getCurrentCamera();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with AppManager is what lets finishActivity and finishActivityByClass close
        // this screen later.
        AppManager.getInstance().pushActivity(this);
        // Handlers are registered once, before any request can be sent, so no reply arrives
        // without a listener.
        registerEventListeners();
    }
    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        lockUserId = intent.getIntExtra("lockUserId", -1);
    }
    @OnClick({R2.id.toolbar_back, R2.id.add_fingerprint_btn})
    public void UIClick(View view) {
        if (view.getId() == R.id.toolbar_back) {
            // Goes through the overridden onBackPressed, so during enrollment this tap does
            // nothing.
            onBackPressed();
        } else if (view.getId() == R.id.add_fingerprint_btn) {
            // Nothing is sent unless the name passes validation.
            if (!checkFingerprintName()) {
                return;
            }
            startAddFingerprint();
        }
    }

    /**
     * 开启锁添加指纹
     */
    private void startAddFingerprint() {
        showProgress();
        // The progress dialog and timeout are armed before sending; the start reply dismisses
        // both, and if it never comes, onIndexSelected runs, since this activity is the listener
        // passed here.
        subscribeWithTimeout(20, 33, this);
        // The name is trimmed exactly as in checkFingerprintName, so the validated string is the
        // one that gets sent.
        SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toFingerprintAddRequest(camera.getUid(), UserConfig.getUserId(), lockUserId, fingerprintNameEdt.getText().toString().trim()));
    }

    /**
     * 检查输入的指纹名称
     */
    private boolean checkFingerprintName() {
        if (EditTextUtil.isEditTextEmpty(fingerprintNameEdt)) {
            showIconToast(R.string.please_input, R.drawable.common_ic_toast_failed);
            return false;
        }

        String fgpName = fingerprintNameEdt.getText().toString().trim();

        // The limit counts UTF-8 bytes, not characters: "abc" is 3 bytes and passes, 11 ASCII
        // letters pass, but four Chinese characters take 12 bytes and are rejected. A name that
        // trims to zero bytes also lands in the else branch.
        int len = fgpName.getBytes(StandardCharsets.UTF_8).length;
        // 1~11字节
        if (len >= 1 && len < 12) {
            if (StringUtils.hasSpecialChars(fgpName)) {
                showIconToast(R.string.account_error, R.drawable.common_ic_toast_failed);
                return false;
            }
        } else {
            // Out-of-range names get a separate message when they contain Chinese, since those use
            // several bytes per character.
            if(StringUtils.containsChinese(fgpName)){
                showIconToast(R.string.ble_lock_fingerprint_name_range_error_chinese, R.drawable.common_ic_toast_failed);
            }else {
                showIconToast(R.string.ble_lock_edit_fingerprint_name_desc, R.drawable.common_ic_toast_failed);
            }
            return false;
        }
        return true;
    }

    /**
     * 根据百分比显示当前状态
     * @param percent
     */
    private void updateAddProgress(int percent) {
        // Vibrates on every report, including percentages the switch ignores.
        DeviceUtil.vibrate();
        // Only 20, 40, 60, 80 and 100 change the screen; any other value leaves it as it is.
        switch (percent) {
            case 20:
                addFgpTitleTv.setText(getString(R.string.ble_lock_add_fgp_title));
                fingerprintImg.setImageResource(R.drawable.common_ic_fingerprint_entry_1);
                break;
            case 40:
                addFgpTitleTv.setText(getString(R.string.ble_lock_add_fgp_title));
                fingerprintImg.setImageResource(R.drawable.common_ic_fingerprint_entry_2);
                break;
            case 60:
                addFgpTitleTv.setText(getString(R.string.ble_lock_add_fgp_title));
                fingerprintImg.setImageResource(R.drawable.common_ic_fingerprint_entry_3);
                break;
            case 80:
                addFgpTitleTv.setText(getString(R.string.ble_lock_add_fgp_title));
                fingerprintImg.setImageResource(R.drawable.common_ic_fingerprint_entry_4);
                break;
            case 100:
                addFgpTitleTv.setText(getString(R.string.ble_lock_start_add_fingerprint_done));
                fingerprintImg.setImageResource(R.drawable.common_ic_fingerprint_entry_5);
                // The flag must be cleared first, otherwise onBackPressed would ignore the call
                // and the screen would stay open.
                addingFingerprint = false;
                onBackPressed();
                break;
            default:

                break;
        }
    }

    /**
     * 注册添加指纹的各种报文
     */
    private void registerEventListeners() {

        // The reply is cast to int, so the event must carry an Integer; the code treats 0 as the
        // lock accepting the start, and any other value as a failure.
        rxManager.on("add_fingerprint", new b_2() {
            @Override
            public void call(final Object o) {

                // Events can still arrive while the activity is closing; touching views then is
                // skipped.
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                cancelTimeout();
                int resp = (int) o;
                if (resp == 0) {
                    com.d.a.b.a_2.g(addFgpRl).call(false);
                    com.d.a.b.a_2.g(addFgpCl).call(true);
                    addFgpTitleTv.setText(getString(R.string.ble_lock_start_add_fingerprint));
                    fingerprintImg.setImageResource(R.drawable.common_ic_fingerprint_entry_0);
                    com.d.a.b.a_2.e(toolbarBack).call(false);
                    // Set only after the panel switch, so from here on back presses are blocked
                    // until a percent or timeout path clears it.
                    addingFingerprint = true;
                    startTimeout();

                } else {
                    // On failure the name form stays in place, so the user can edit and tap add
                    // again.
                    SnackbarHelper.makeShort(toolbarBack, getString(R.string.ble_lock_start_add_fingerprint_error)).setErrorBackground().show2();
                }
            }
        });
        // State 0 carries progress, state 1 is a failure that ends the flow; other states only
        // mark percentReceived.
        rxManager.on("add_fingerprint_percent", new b_2() {
            @Override
            public void call(final Object o) {
                if (isFinishing()) {
                    return;
                }
                // Read by the callback in startTimeout; once set, that callback does nothing.
                percentReceived = true;
                addSubscription(timeoutSubscription4);
                YL19FgpAddPercent percent = (YL19FgpAddPercent) o;
                if(percent.getState() == 0) {
                    updateAddProgress(percent.getPercentage());
                }else if(percent.getState() == 1){
                    SnackbarHelper.makeShort(toolbarTitle, getString(R.string.ble_lock_start_add_fingerprint_error)).setErrorBackground().show2();
                    addingFingerprint = false;
                    onBackPressed();
                }
            }
        });
    }

    /**
     * 开启超时
     */
    private void startTimeout(){
        // The previous handle is handed to addSubscription before the field is overwritten.
        addSubscription(timeoutSubscription4);
        // The callback runs after 70000 ms (70 s) and acts only if no percent report has come in
        // by then; it clears the flag so that onBackPressed can actually close the screen.
        timeoutSubscription4 = e_2.a(70000L, TimeUnit.MILLISECONDS).b(new b_2() {
            @Override
            public void call(Object o) {
                if(!percentReceived){
                    BaseActivity.showErrorToast(R.string.ble_lock_add_fingerprint_timeout);
                    addingFingerprint = false;
                    onBackPressed();
                }
            }
        });
    }
    /**
     * 后退
     */
    @Override
    public void onBackPressed() {
        // Closing also finishes the user add and user set screens, so a finished or failed
        // enrollment returns past them.
        if (!addingFingerprint) {
            AppManager.getInstance().finishActivity(this);
            AppManager.getInstance().finishActivityByClass(YL19SmartLockUserAddActivity.class);
            AppManager.getInstance().finishActivityByClass(YL19SmartLockUserSetActivity.class);
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The last timeout handle goes to addSubscription when the activity is destroyed.
        addSubscription(timeoutSubscription4);
    }

    /**
     * 超时
     *
     * @param index
     */
    @Override
    public void onIndexSelected(int index) {
        // Timeout for the start reply only; it hides the progress and shows a message but does not
        // change addingFingerprint or the visible panel.
        dismissProgress();
        SnackbarHelper.makeShort(toolbarBack, getString(R.string.ble_lock_add_fingerprint_timeout)).setErrorBackground().show2();
    }

}
