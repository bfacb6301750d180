/*
 * Shows the cable-connection step of camera setup. ConfigureCameraActivity opens this screen when
 * launch mode is 153 and the cached login way is 151. The next button opens
 * ConfigureLanResultActivity. Back removes the activity from AppManager, which it joined in
 * onCreate, before the default back handling.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.ui.activity.CustomerServiceMenuActivity;

public class ConfigureLanActivity extends CustomerServiceMenuActivity {

    @BindView(R2.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R2.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R2.id.lan_config_txt)
    TextView lanConfigTxt;
    @BindView(R2.id.configure_lan_next)
    TextView configureLanNext;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_configure_lan;
    }

    @Override
    protected void initViews() {
        toolbar_title.setText(getString(R.string.connection_cable));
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
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R2.id.toolbar_back, R2.id.configure_lan_next})
    public void UIClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.configure_lan_next) {
            // Starts the result screen without finishing this one, so back from there returns
            // here.
            startActivity(new Intent(this, ConfigureLanResultActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // AppManager is told first, then the default back handling finishes the activity.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }
}
