/*
 * Shows a NormalSmartLockFragment in a container under a toolbar titled with the smart_lock_user
 * string. It closes through the toolbar back arrow or the system back key. initViews must run
 * before replaceFragment, since it sets the FragmentManager and container id that replaceFragment
 * reads. Both back paths reach AppManager, with which onCreate registered the activity.
 */
package com.callatro.lib.offlinelock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.f.a.f;

/**
 * 常规智能锁用户控制界面
 */
public class NormalSmartLockActivity extends BaseActivity {

    /**
     * Id of the container view that replaceFragment fills; it stays zero until initViews sets it.
     */
    int containerId;
    private FragmentManager fragmentManager;

    private NormalSmartLockFragment normalSmartLockFragment;
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;


    @Override
    protected int getLayoutId2() {
        return R.layout.user_activity_normal_smart_lock_main;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        containerId = R.id.smartlcok_fragment_container;
        toolbarTitle.setText(getString(R.string.smart_lock_user));

        fragmentManager = getSupportFragmentManager();
        normalSmartLockFragment = new NormalSmartLockFragment();

        replaceFragment(normalSmartLockFragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers after super.onCreate so that onBackPressed can later pass this same instance
        // to AppManager.finishActivity.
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
    }

    @OnClick({R2.id.toolbar_back})
    public void UIClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // AppManager.finishActivity runs before the default back handling, whether the toolbar
        // arrow or the system key triggered it.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    public void replaceFragment(Fragment fragment) {
        f.a("SmartLockMainActivity--replaceFragment");
        // commitAllowingStateLoss commits even after the state was saved, so the swap may be lost
        // if the activity is recreated.
        fragmentManager
                .beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }

}
