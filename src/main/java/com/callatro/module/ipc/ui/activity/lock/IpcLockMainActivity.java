/*
 * Hosts two smart-lock fragments in one container: a network-lock list and a standard offline-lock
 * list. Two tab labels switch between them, and the add button hands off to the network fragment.
 * The "isSupportSmartLock" intent extra chooses the starting tab. It also decides whether the
 * network tab may be opened at all. Every finish returns result code 3002 to the caller. When told
 * that index 1 was selected, it posts a data request over RxBus.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.d.a.b.a_2;
import com.f.a.f;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.offlinelock.NormalSmartLockFragment;
import com.callatro.module.ipc.ui.fragment.NetworkSmartLockFragment;
import com.callatro.smartcam.R;

public class IpcLockMainActivity extends BaseActivity implements IndexListener {

    @BindView(2131494038)
    ImageView toolbarBack;
    @BindView(2131494042)
    TextView toolbarTitle;

    @BindView(R.layout.activity_cloud_storage_order_details)
    ImageView addSmartLockBtn;
    @BindView(2131493517)
    TextView lockNetworkTv;
    @BindView(2131493521)
    TextView lockStandardTv;
    @BindView(2131493518)
    View lockNetworkView;
    @BindView(2131493522)
    View lockStandardView;

    /**
     * Both fragments are created once in initViews and reused. Each tab switch re-attaches the
     * same instance through replace, so the fragment objects persist across switches.
     */
    private NetworkSmartLockFragment networkLockFragment;
    private NormalSmartLockFragment standardLockFragment;
    private FragmentManager fragmentManager;

    int containerId;
    /**
     * Read once from the intent; false when the extra is missing. It gates the network tab in
     * UIClick.
     */
    boolean supportSmartLock;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_smart_lock_main;
    }

    /**
     * Order matters here. containerId, fragmentManager and both fragments must be set before
     * showNetworkMode or showStandardMode runs, because both call replaceFragment.
     */
    @Override
    protected void initViews() {
        supportSmartLock = getIntent().getBooleanExtra("isSupportSmartLock", false);
        containerId = R.id.smartlcok_fragment_container;
        toolbarTitle.setText(getString(R.string.smart_lock_main));
        // Keeps the screen on for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        fragmentManager = getSupportFragmentManager();

        networkLockFragment = new NetworkSmartLockFragment();
        standardLockFragment = new NormalSmartLockFragment();

        if (supportSmartLock) {
            showNetworkMode();
        } else {
            showStandardMode();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        networkLockFragment = null;
    }

    @OnClick({2131494038, 2131493517, 2131493521, 2131492916})
    public void UIClick(View v) {
        // The views passed to UIClick are compared by ID against toolbar_back, the two tab labels
        // and add_smart_lock_btn.
        int viewId = v.getId();
        if (viewId == R.id.toolbar_back) {
            onBackPressed();
        } else if (viewId == R.id.lock_network_tv) {
            // On a device without network-lock support, tapping the network tab only shows a long
            // snackbar and the standard tab stays active.
            if (supportSmartLock) {
                showNetworkMode();
            } else {
                SnackbarHelper.makeLong(toolbarTitle, getString(R.string.play_not_have_addition1)).setDarkBackground().show2();
            }
        } else if (viewId == R.id.lock_standard_tv) {
            showStandardMode();
        } else if (viewId == R.id.add_smart_lock_btn) {
            // Opens the add-lock screen only when the network fragment reports isLastPage as true.
            // Otherwise it shows the smart_lock_max_session message and adds nothing.
            if (networkLockFragment.isLastPage) {
                networkLockFragment.openAddLockActivity();
            } else {
                SnackbarHelper.makeLong(toolbarTitle, getString(R.string.smart_lock_max_session)).setDarkBackground().show2();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from AppManager's list before the default back handling.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    /**
     * Every finish path, including back, goes through here, so the caller always receives result
     * code 3002.
     */
    @Override
    public void finish() {
        setResult(3002);
        super.finish();
    }

    /**
     * Replaces whatever fragment is in the container. commitAllowingStateLoss does not throw if
     * the activity state has already been saved, but such a change may be lost when the activity
     * is restored.
     */
    public void replaceFragment(Fragment fragment) {
        f.a("IpcLockMainActivity--replaceFragment");
        fragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * Shows the network fragment and marks its tab active. The network label gets the
     * common_tool_bar color and the standard label gets common_msg_title.
     */
    public void showNetworkMode() {
        replaceFragment(networkLockFragment);
        a_2.g(lockNetworkView).call(true);
        a_2.a(lockStandardView, View.INVISIBLE).call(false);
        lockNetworkTv.setTextColor(ContextCompat.getColor(this, R.color.common_tool_bar));
        lockStandardTv.setTextColor(ContextCompat.getColor(this, R.color.common_msg_title));
        a_2.g(addSmartLockBtn).call(true);
    }

    /**
     * Mirror of showNetworkMode: shows the standard fragment and swaps the two label colors so the
     * standard tab appears active.
     */
    public void showStandardMode() {
        replaceFragment(standardLockFragment);
        a_2.a(lockNetworkView, View.INVISIBLE).call(false);
        a_2.g(lockStandardView).call(true);
        lockNetworkTv.setTextColor(ContextCompat.getColor(this, R.color.common_msg_title));
        lockStandardTv.setTextColor(ContextCompat.getColor(this, R.color.common_tool_bar));
        a_2.g(addSmartLockBtn).call(false);
    }

    @Override
    public void onIndexSelected(int index) {
        // Only index 1 triggers the request. Every other index is ignored.
        if (index == 1) {
            //RxBus通知主界面智能锁界面获取数据
            ISmartLockResult smartLockResult = new ISmartLockResult();
            // The request is sent as type "get_resp" with state type -999 on the tag
            // "EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA"; subscribers to that tag receive
            // this object.
            smartLockResult.setType("get_resp");
            smartLockResult.setStateType(-999);
            RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", smartLockResult);
        }
    }
}
