/*
 * Shows one log file's text, with its name as the title, from extras sent by AppLogActivity.
 * initData first puts the "fileName" extra into the title. Only when that extra is empty does
 * showLogInfo read "logFileName" and "logFilePath" and load the file through
 * FormatUtil.FileLogger.readFile. AppLogActivity sends only those two extras, so its rows always
 * take the showLogInfo path.
 */
package com.callatro.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.utils.FormatUtil;

import java.io.File;

public class AppLogInfoActivity extends BaseActivity {
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.camera_log_info)
    TextView cameraLogInfo;

    @Override
    protected int getLayoutId2() {
        return R.layout.user_activity_log_info;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("fileName");
            toolbarTitle.setText(title);
            // A non-empty "fileName" ends here and leaves the log body blank.
            if (TextUtils.isEmpty(title)) {
                showLogInfo(intent);
            }
        }
    }

    /**
     * 显示日志信息
     */
    private void showLogInfo(final Intent intent) {
        String logFileName = intent.getStringExtra("logFileName");
        String logFilePath = intent.getStringExtra("logFilePath");
        // If either extra is missing, the title stays as set from "fileName" and no file is read.
        if (TextUtils.isEmpty(logFileName) || TextUtils.isEmpty(logFilePath)) {
            return;
        }
        toolbarTitle.setText(logFileName);
        cameraLogInfo.setText(FormatUtil.FileLogger.readFile(new File(logFilePath)));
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

    @OnClick({R2.id.toolbar_back})
    public void UIClick(View view) {
        // Only the back arrow is bound to this method, so it goes back without checking the view
        // id.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Unregisters from AppManager before the default back handling, matching the push in
        // onCreate.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
