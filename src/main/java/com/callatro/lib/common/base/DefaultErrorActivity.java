/*
 * Builds the crash screen from values CrashReporter reads out of the launching intent: the restart
 * target, the crash action, whether details may be shown, and the image to display. The main
 * button restarts into the given activity class or, when none is given, closes the app; either way
 * it passes the crash action along. The details button opens a dialog with the error text and a
 * copy action that puts the text on the clipboard.
 */
package com.callatro.lib.common.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.callatro.lib.common.R;

/**
 * Default error screen shown after a crash, with restart and error details actions.
 */

public final class DefaultErrorActivity extends BaseActivity {
    @Override
    protected int getLayoutId2() {
        return R.layout.common_customactivityoncrash_default_error_activity;
    }

    /**
     * Left empty; all setup happens in onCreate instead.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lookups below expect super.onCreate to have set the layout; otherwise findViewById
        // returns null and the first use throws.
        super.onCreate(savedInstanceState);

        Button restartButton = (Button) findViewById(R.id.customactivityoncrash_error_activity_restart_button);
        final Class<? extends Activity> restartActivityClass = CrashReporter.getRestartActivityClass(getIntent());
        final CrashReporter.CrashAction action = CrashReporter.getCrashAction(getIntent());

        // With no restart class, the button keeps its layout text and closes the app instead of
        // restarting it.
        if (restartActivityClass != null) {
            restartButton.setText(R.string.crash_error_activity_restart_app);
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DefaultErrorActivity.this, restartActivityClass);
                    CrashReporter.restartApplication(DefaultErrorActivity.this, intent, action);
                }
            });
        } else {
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashReporter.closeApplication(DefaultErrorActivity.this, action);
                }
            });
        }

        Button moreInfoButton = (Button) findViewById(R.id.customactivityoncrash_error_activity_more_info_button);
        // When details may not be shown, the button is set to GONE and takes up no space.
        if (CrashReporter.isShowErrorDetails(getIntent())) {
            moreInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // findViewById is called on the dialog returned by show(), because the message
                    // view of an AlertDialog exists only once the dialog is shown.
                    TextView txt = (TextView) new AlertDialog.Builder(DefaultErrorActivity.this).setTitle(R.string.crash_error_activity_error_details_title).setMessage(CrashReporter.getErrorDetails(DefaultErrorActivity.this, getIntent())).setPositiveButton(R.string.crash_error_activity_error_details_close, null).setNeutralButton(R.string.crash_error_activity_error_details_copy, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            copyErrorDetails();
                            Toast.makeText(DefaultErrorActivity.this, R.string.crash_error_activity_error_details_copied, Toast.LENGTH_SHORT).show();
                        }
                    }).show().findViewById(android.R.id.message);
                    // getDimension already returns pixels, so the size is applied in PX units;
                    // applying it as SP would scale it a second time.
                    float spValue = getResources().getDimension(R.dimen._16sp);
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, spValue);
                }
            });
        } else {
            moreInfoButton.setVisibility(View.GONE);
        }

        // The drawable id from the intent is used as is; ContextCompat throws if no drawable has
        // that id.
        int defaultErrorActivityDrawableId = CrashReporter.getErrorDrawableId(getIntent());
        ImageView errorImageView = (ImageView) findViewById(R.id.customactivityoncrash_error_activity_image);
        errorImageView.setImageDrawable(ContextCompat.getDrawable(this, defaultErrorActivityDrawableId));
    }

    /**
     * Copies the same text the dialog shows. API 11 and up use the ClipData clipboard, older
     * versions the text-only one; a null clipboard service means nothing is copied.
     */
    private void copyErrorDetails() {
        String errorInformation = CrashReporter.getErrorDetails(DefaultErrorActivity.this, getIntent());
        if (Build.VERSION.SDK_INT >= 11) {
            ClipboardManager clipboard = (ClipboardManager) AppContext.getAppContext().getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(getString(R.string.crash_error_activity_error_details_clipboard_label), errorInformation);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) AppContext.getAppContext().getSystemService(CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setText(errorInformation);
            }
        }
    }

    @Override
    protected void initData() {

    }
}
