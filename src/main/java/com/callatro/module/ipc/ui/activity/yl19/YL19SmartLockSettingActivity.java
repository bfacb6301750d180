/*
 * Shows the lock settings page. It links to the user list and unlock record screens and offers a
 * factory reset only when getIsMaster() returns 1. Confirming the reset dialog shows progress,
 * starts a timeout with this activity as its IndexListener, and sends a detail request. The
 * factory_reset event then ends the wait. A result of 0 closes this page and
 * YL19SmartLockMainActivity; anything else shows a failure snackbar. If the timeout fires first,
 * onIndexSelected shows a timeout message.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.net.SocketDispatcher;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.ui.activity.FirmwareReminderActivity;

import com.callatro.lib.common.base.UserConfig;

public class YL19SmartLockSettingActivity extends FirmwareReminderActivity implements IndexListener {

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;

    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R2.id.smart_lock_factory_reset_btn)
    RelativeLayout rlFactoryBtn;

    /**
     * Read in initData and used by the reset dialog's request.
     */
    private Camera camera;

    @Override
    protected int getLayoutId2() {
        return R.layout.camera_lock_lock_activity_smart_lock_setting;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.smart_lock_setting));
    }

    @Override
    protected void initData() {
        // camera must be non-null here because getIsMaster is called on it without a check.
        camera = AppContext.getInstance().getCurrentCamera();
        // 仅主用户显示恢复出厂设置
        com.d.a.b.a_2.g(rlFactoryBtn).call(camera.getIsMaster() == 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with finishActivity in onBackPressed.
        AppManager.getInstance().pushActivity(this);
        registerEventListeners();
    }

    private void registerEventListeners() {
        // Both progress and timeout are stopped first, whatever the result, so onIndexSelected
        // does not show a timeout after a reply has arrived.
        rxManager.on("factory_reset", new b.c.b_2<Integer>() {
            @Override
            public void call(Integer i) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                cancelTimeout();
                // Only 0 counts as success. onBackPressed closes this page, and the main lock page
                // is then closed by class.
                if (i == 0) {
                    onBackPressed();
                    // 关闭门锁主页面
                    AppManager.getInstance().finishActivityByClass(YL19SmartLockMainActivity.class);
                } else {
                    SnackbarHelper.makeShort(
                            toolbarBack,
                            getString(R.string.ble_lock_factory_reset_failed)).setErrorBackground().show2();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick({R2.id.toolbar_back, R2.id.smart_lock_user_set_btn, R2.id.smart_lock_unlock_record_btn, R2.id.smart_lock_factory_reset_btn})
    public void UIClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.smart_lock_user_set_btn) {
            startActivity(new Intent(this, YL19SmartLockUserListActivity.class));
        } else if (id == R.id.smart_lock_unlock_record_btn) {
            startActivity(new Intent(this, YL19SmartLockUnlockRecordActivity.class));
        } else if (id == R.id.smart_lock_factory_reset_btn) {
            showFactoryResetDialog();
        }
    }

    /**
     * With a null camera no dialog appears and nothing is sent.
     */
    private void showFactoryResetDialog() {
        if (camera != null) {
            final com.afollestad.materialdialogs.f dialog = new com.afollestad.materialdialogs.f.a_2(this)
                    .d(R.string.ble_lock_factory_reset_hint)
                    .c(getString(R.string.confirm))
                    .e(getString(R.string.cancel))
                    .a(new com.afollestad.materialdialogs.f.j() {
                        @Override
                        public void a(@NonNull com.afollestad.materialdialogs.f dialog,
                                @NonNull com.afollestad.materialdialogs.b_2 which) {
                            // Progress and timeout start before the request goes out, so a reply
                            // always finds both running.
                            showProgress();
                            // 设置超时时间
                            subscribeWithTimeout(80, 1, YL19SmartLockSettingActivity.this);
                            SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toDetailRequest(camera.getUid(), UserConfig.getUserId()));
                        }
                    }).b();

            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onIndexSelected(int reason) {
        // Runs as the timeout callback. It hides the progress and tells the user the request timed
        // out.
        dismissProgress();
        SnackbarHelper.makeShort(
                toolbarBack,
                getString(R.string.request_timeout)).setErrorBackground().show2();
    }

}
