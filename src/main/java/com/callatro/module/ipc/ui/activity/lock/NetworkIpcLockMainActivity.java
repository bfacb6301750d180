/*
 * Main menu for one network smart lock, titled with the lock's name. It opens settings, remote
 * unlock or the temporary password flow. The last two always pass through a gesture screen: login
 * when the current user has a saved gesture password, creation otherwise. The integer extra
 * "smart_lock_gesture_type" tells that screen what follows. The value is 3 for remote unlock, 2
 * while a temporary password still has time left, and 1 otherwise.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.common.utils.SettingsStore;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;

public class NetworkIpcLockMainActivity extends BaseActivity {

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * The lock currently selected in AppContext. It is read in initData and changed when an
     * expired temporary password is cleared.
     */
    private IpcLock ipcLock;

    /**
     * 数据仓库
     */
    private SettingsStore gestureStore;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_network_smartlock_main;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        ipcLock = AppContext.getInstance().getIpcLock();
        // AppContext must already hold a lock here, otherwise getName throws NullPointerException.
        toolbarTitle.setText(ipcLock.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);

        gestureStore = SettingsStore.getInstance();

    }

    @OnClick({R2.id.toolbar_back, R2.id.smart_lock_setting, R2.id.remote_unlock_btn, R2.id.temp_pwd_btn})
    public void UIClick( View v) {
        if (v.getId() ==  R.id.toolbar_back) {
            onBackPressed();
        } else if (v.getId() == R.id.smart_lock_setting) {
            openSettings();
        } else if (v.getId() == R.id.remote_unlock_btn) {
            openRemoteUnlockGesture();
        } else if (v.getId() == R.id.temp_pwd_btn) {
            openTempPwdGesture();
        }
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    /**
     * open lock setting
     */
    private void openSettings() {
        Intent intent = new Intent();
        intent.setClass(this, IpcLockSettingActivity.class);
        this.startActivity(intent);
    }

    /**
     * open temp Pwd gesture
     */
    private void openTempPwdGesture() {
        Intent intent = new Intent();
        // diff stays 0 unless the flag is 1 and both time fields are non-blank, so that case falls
        // to the "no active password" branch.
        Long diff = 0L;
        if (ipcLock.getBTempPwd() == 1 && !StringUtils.isBlank(ipcLock.getTime()) && !StringUtils.isBlank(ipcLock.getTimeStamp())) {
            Long sysTemp = TimeUtils.getCurrentTime() / 1000;
            // Remaining seconds = time − (now − timestamp). For example, time 600, timestamp 1000
            // and now 1300 give 300 > 0, so type 2 is used.
            Long diffTmp = sysTemp - Long.parseLong(ipcLock.getTimeStamp());//所设时间戳与当前设备时间差--
            diff = Long.parseLong(ipcLock.getTime()) - diffTmp;
        }

        if (diff > 0) {
            intent.putExtra("smart_lock_gesture_type", 2);
        } else {
            // An expired or missing temporary password is cleared in memory and in the database
            // before type 1 is sent.
            ipcLock.setBTempPwd(0);
            DBHelper.getInstance().deleteSmartLockById(ipcLock.getUid());
            intent.putExtra("smart_lock_gesture_type", 1);
        }
        String password = gestureStore.getString("GesturePassword" + UserConfig.getCurrentUsername());
        // A null or empty stored value means the user has no gesture yet, so the creation screen
        // is opened.
        if (password != null && !"".equals(password)) {
            intent.setClass(this, GestureLoginActivity.class);
        } else {
            intent.setClass(this, CreateGestureActivity.class);
        }
        this.startActivity(intent);
    }

    /**
     * open remote unlock gesture
     */
    private void openRemoteUnlockGesture() {
        Intent intent = new Intent();
        String password = gestureStore.getString("GesturePassword" + UserConfig.getCurrentUsername());
        if (password != null && !"".equals(password)) {
            intent.setClass(this, GestureLoginActivity.class);
        } else {
            intent.setClass(this, CreateGestureActivity.class);
        }
        intent.putExtra("smart_lock_gesture_type", 3);
        this.startActivity(intent);
    }

}
