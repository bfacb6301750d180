/*
 * Shows the list of camera kinds to add and hands the chosen kind to the next setup screen. Each
 * tile click stores a numeric mode in SessionState before starting the next activity, so that
 * screen can read the choice. PTZ (1), cube (2) and box (5) cameras go to ModeChoiceActivity.
 * Wire-free battery cameras (3) and either doorbell tile (4) go straight to
 * ConfigureCameraActivity, with login way 150 cached first. The activity pushes itself onto
 * AppManager in onCreate and asks AppManager to finish it on back.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.tutk.SessionState;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.ui.activity.CustomerServiceMenuActivity;

public class CameraModelActivity extends CustomerServiceMenuActivity {

    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_camera_model;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.add_camera));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick({R2.id.toolbar_back,
            R2.id.layout_ptz_camera,
            R2.id.layout_cube_camera,
            R2.id.layout_box_camera,
            R2.id.layout_wire_free_battery_camera,
            R2.id.layout_battery_door_bell_1,
            R2.id.layout_battery_door_bell_2})
    public void UIClick(View view) {
        int viewID = view.getId();
        // Both doorbell layouts map to mode 4, so the two tiles behave the same.
        if (viewID == R.id.toolbar_back) {
            onBackPressed();
        } else if (viewID == R.id.layout_ptz_camera) {
            startModeChoice(1);
        } else if (viewID == R.id.layout_cube_camera) {
            startModeChoice(2);
        } else if (viewID == R.id.layout_box_camera) {
            startModeChoice(5);
        } else if (viewID == R.id.layout_wire_free_battery_camera) {
            startConfigureCamera(3);
        } else if (viewID == R.id.layout_battery_door_bell_1
                || viewID == R.id.layout_battery_door_bell_2) {
            startConfigureCamera(4);
        }
    }

    private void startModeChoice(int mode) {
        Intent i = new Intent(this, ModeChoiceActivity.class);
        // The mode is stored before startActivity so the started screen sees the new value when it
        // runs its own lifecycle.
        SessionState.setMode(mode);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after the default back handling, so AppManager drops this activity once it is
        // already finishing.
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void startConfigureCamera(int mode) {
        SessionState.setMode(mode);
        // ConfigureCameraActivity reads this cache when its next button is pressed under launch
        // mode 153. With value 150, that press shows the reset dialog instead of opening the LAN
        // screen.
        UserConfig.setLoginWayCache(150);
        Intent configureIntent = new Intent(this, ConfigureCameraActivity.class);
        startActivity(configureIntent);
    }
}
