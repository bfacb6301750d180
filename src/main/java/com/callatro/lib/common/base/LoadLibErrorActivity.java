/*
 * Shows a fixed two-button error screen on the same layout as DefaultErrorActivity. The first
 * button restarts the app at AppStart, and the second, relabelled as close, shuts it down; each
 * passes along the crash action read from the intent. Labels are set in initViews and listeners in
 * onCreate after super.onCreate, so both need the bound views to be ready by then.
 */
package com.callatro.lib.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.callatro.lib.common.R;
import com.callatro.lib.common.R2;

public final class LoadLibErrorActivity extends BaseActivity {
    /**
     * Package-private rather than private, so the generated binding class can assign these fields.
     */
    @BindView(R2.id.customactivityoncrash_error_activity_restart_button)
    Button restartButton;
    @BindView(R2.id.customactivityoncrash_error_activity_more_info_button)
    Button moreInfoButton;
    @BindView(R2.id.customactivityoncrash_error_activity_txt)
    TextView errorTxt;

    @Override
    protected int getLayoutId2() {
        return R.layout.common_customactivityoncrash_default_error_activity;
    }

    @Override
    protected void initViews() {
        restartButton.setText(R.string.crash_error_activity_restart_app);
        // The layout's more-info button is reused here as the close button.
        moreInfoButton.setText(R.string.crash_error_activity_close_app);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final CrashReporter.CrashAction action = CrashReporter.getCrashAction(getIntent());

        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoadLibErrorActivity.this, AppStart.class);
                CrashReporter.restartApplication(LoadLibErrorActivity.this, intent, action);
            }
        });

        moreInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReporter.closeApplication(LoadLibErrorActivity.this, action);
            }
        });
    }
}
