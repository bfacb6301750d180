/*
 * Hosts the temporary-password generator screen. It titles the toolbar, shows a
 * GenerateTempPwdFragment in the container view, and closes through the toolbar back arrow or the
 * system back key. initViews stores the FragmentManager and the container id that replaceFragment
 * reads, so it must run before any replaceFragment call. Both back paths reach AppManager, with
 * which onCreate registered the activity.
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

public class GenerateTempPwdActivity extends BaseActivity {

    /**
     * Id of the layout container that replaceFragment swaps fragments into; it stays zero until
     * initViews assigns it.
     */
    int containerId;
    private FragmentManager fragmentManager;

    private GenerateTempPwdFragment tempPwdFragment;
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;


    @Override
    protected int getLayoutId2() {
        return R.layout.ble_lock_activity_normal_smart_lock_main;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        containerId = R.id.smartlcok_fragment_container;
        toolbarTitle.setText(getString(R.string.ble_lock_tmp_pwd_generate));

        fragmentManager = getSupportFragmentManager();
        tempPwdFragment = new GenerateTempPwdFragment();

        replaceFragment(tempPwdFragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers after super.onCreate so that onBackPressed can later hand this same instance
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
        // AppManager.finishActivity runs before the default back handling, whichever of the two
        // paths triggered it.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    public void replaceFragment(Fragment fragment) {
        f.a("SmartLockMainActivity--replaceFragment");
        // commitAllowingStateLoss lets the swap go through even after the activity state was
        // saved, at the cost that the change may be lost if the activity is recreated.
        fragmentManager
                .beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }

}
