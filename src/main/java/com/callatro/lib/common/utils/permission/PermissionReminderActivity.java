/*
 * Screen telling the user that the app needs a permission, named from the "permission_tag" intent
 * extra, with buttons to open settings or to decline. On every onStart it rechecks that permission
 * through PermissionHelper and closes itself once it is granted, so coming back from settings
 * after granting dismisses it. It registers with AppManager on create and unregisters when going
 * back. Declining the storage permission finishes every activity AppManager tracks, not just this
 * one.
 */
package com.callatro.lib.common.utils.permission;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.smartcam.R;

public class PermissionReminderActivity extends BaseActivity {

    /**
     * These fields are filled by PermissionReminderActivity_ViewBinding, which looks views up by
     * its own id constants.
     */
    @BindView(R.layout.ir_empty_view)
    TextView permissionTitle;
    @BindView(R.layout.ipc_pop_password)
    TextView permissionName;
    @BindView(R.layout.doorbell_call_layout)
    TextView notSet;
    @BindView(R.layout.camera_lock_pwd_pop_8)
    TextView goSet;

    /**
     * Manifest permission string from the intent, or null without the extra; it selects the name
     * text, the onStart check and the decline behavior.
     */
    private String permissionTag;
    /**
     * Created in initViews and released in onDestroy; the null check there covers a destroy before
     * initViews ran.
     */
    private SettingsNavigator settingsNavigator = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected int getLayoutId2() {
        return com.callatro.lib.common.R.layout.common_activity_permission_reminder;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // App name and the need-permission text are joined with no separator.
        permissionTitle.setText(String.format("%s%s", getString(com.callatro.lib.common.R.string.app_name),
                getString(com.callatro.lib.common.R.string.need_to_perm)));
        settingsNavigator = new SettingsNavigator(this);
        Intent receivedIntent = getIntent();
        if (receivedIntent != null) {
            permissionTag = receivedIntent.getStringExtra("permission_tag");
            // A null tag is mapped to "" because switching on a null String throws
            // NullPointerException; any tag without a case leaves permissionName unchanged.
            switch (permissionTag == null ? "" : permissionTag) {
                case Manifest.permission.CAMERA:
                    permissionName.setText(getString(com.callatro.lib.common.R.string.camera_perm));
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    permissionName.setText(getString(com.callatro.lib.common.R.string.microphone_perm));
                    break;
                // Only the WRITE tag maps to the combined read/write text; a READ_EXTERNAL_STORAGE
                // tag gets no case.
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    permissionName.setText(getString(com.callatro.lib.common.R.string.write_read_perm));
                    break;
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    permissionName.setText(getString(com.callatro.lib.common.R.string.location_perm));
                    break;
            }

            // Buttons are wired only when an intent is present.
            bindClickListeners();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A missing or empty tag skips the check. Since isPermissionGranted returns true below API
        // 23, the screen closes at once there. withActivity also rebinds the shared helper to this
        // activity.
        if (!TextUtils.isEmpty(permissionTag) && PermissionHelper.getInstance().withActivity(this).isPermissionGranted(permissionTag)) {
            onBackPressed();
        }
    }

    private void bindClickListeners() {
        com.d.a.b.a_2.a(goSet).b(new b.c.b_2() {
            @Override
            public void call(Object aVoid) {
                settingsNavigator.openSettings();
            }
        });
        com.d.a.b.a_2.a(notSet).b(new b.c.b_2() {
            @Override
            public void call(Object aVoid) {
                // Declining storage closes all tracked activities; any other tag just closes this
                // screen.
                if (permissionTag != null && permissionTag.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AppManager.getInstance().finishAllActivities();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from AppManager before super finishes it, balancing the push in
        // onCreate.
        AppManager.getInstance().finishActivity(PermissionReminderActivity.this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (settingsNavigator != null) {
            settingsNavigator.release();
        }
    }
}
