/*
 * Shows the settings of one smart home device, chosen by its index in AppContext's device list,
 * which arrives as the extra smart_home_set_position. initData resolves that index and then adds
 * one fragment into fl_smart_home_set. SmartHomeSetFragment is used whenever getLastSyncTime() is
 * at least 17; below that, the device type decides between SmartHomeSetFragment and
 * DoorBellSetFragment. Both fragments receive the index, not the device object. Going back returns
 * RESULT_OK and unregisters from AppManager.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.SmartHomeDevice;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.ui.fragment.DoorBellSetFragment;
import com.callatro.module.ipc.ui.fragment.SmartHomeSetFragment;

public class SmartHomeSettingActivity extends BaseActivity {

    @BindView(2131494042)
    TextView toolbarTitle;

    private FragmentManager fragmentManager;
    private SmartHomeSetFragment smartHomeSetFragment;
    private DoorBellSetFragment doorBellFragment;
    /**
     * Stays 0 when there are no extras, and Bundle.getInt also returns 0 when the key is absent.
     * It is passed to the fragment as it is.
     */
    private int position;


    @Override
    protected int getLayoutId2() {
        return R.layout.activity_smart_home_setting;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getText(R.string.smart_home_smart_home_setting));
    }

    @Override
    protected void initData() {
        SmartHomeDevice device = null;
        Intent intent = getIntent();
        if (null != intent) {
            Bundle data = intent.getExtras();
            if (null != data) {
                position = data.getInt("smart_home_set_position");
                // Example: with three devices, a position of 3 fails the check and leaves device
                // null.
                if (position >= 0 && position < AppContext.getInstance().getSmartHomeDevices().size()) {
                    device = AppContext.getInstance().getSmartHomeDevices().get(position);
                }
            }
        }

        // Logs the resolved device, or null when it could not be resolved.
        com.f.a.f.a((Object) ("SmartHomeSettingActivity-----mSmartHomeDevice-----" + device));
        fragmentManager = getSupportFragmentManager();
        // At 17 or above the device type is never checked. Below 17 with a null device no fragment
        // is added, and the container stays empty.
        if (AppHelper.getLastSyncTime() >= 17) {
            addSmartHomeSetFragment();
        } else if (device != null) {
            // Type values not listed here add no fragment.
            switch (device.getType()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 7:
                    addSmartHomeSetFragment();
                    break;
                case 5:
                case 6:
                    addDoorBellFragment();
                    break;
            }
        }
    }

    private void addDoorBellFragment() {
        doorBellFragment = new DoorBellSetFragment();
        doorBellFragment.setDeviceIndex(position);
        // Each call adds another fragment instance; initData calls only one of the two add
        // methods, and only once.
        fragmentManager.beginTransaction().add(R.id.fl_smart_home_set, doorBellFragment).commit();
    }

    private void addSmartHomeSetFragment() {
        smartHomeSetFragment = new SmartHomeSetFragment();
        smartHomeSetFragment.setDevicePosition(position);
        fragmentManager.beginTransaction().add(R.id.fl_smart_home_set, smartHomeSetFragment).commit();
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

    @OnClick(2131494038)
    public void UIClick(View view) {
        if (view.getId() == R.id.toolbar_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Set on every back press, including from the toolbar button, so the caller always sees
        // RESULT_OK.
        setResult(RESULT_OK);
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the activity's references to the fragments once it is destroyed.
        doorBellFragment = null;
        smartHomeSetFragment = null;
    }
}
