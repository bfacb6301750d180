/*
 * Shows the smart-lock info layout with a toolbar whose back arrow closes the screen. When
 * created, it registers itself with AppManager's activity list and calls AppContext's getIpcLock.
 * The back key and the back arrow both remove it from AppManager before finishing.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.module.ipc.R;

public class IpcLockInfoActivity extends BaseActivity {

    @BindView(2131494038)
    ImageView toolbar_back;
    @BindView(2131494042)
    TextView toolbar_title;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_smart_lock_info;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.getInstance().pushActivity(this);
        AppContext.getInstance().getIpcLock();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Removes every AppManager entry of this class before the default back handling finishes
        // the activity.
        AppManager.getInstance().finishActivityByClass(IpcLockInfoActivity.class);
        super.onBackPressed();
    }

    @OnClick(2131494038)
    public void UIClick(View v) {
        // Only toolbar_back is acted on; clicks from any other ID fall through without effect.
        if (v.getId() == R.id.toolbar_back) {
            onBackPressed();
        }
    }
}
