/*
 * Wraps a Dialog whose content is a spinner above an optional white label, centered in a frame
 * that fills the window. create builds it, and each setter changes the dialog or its window and
 * returns this so calls can be chained before show. show and dismiss first check isShowing, so
 * repeated calls do nothing.
 */
package com.callatro.lib.common.widget.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinning progress indicator in a dialog over the whole window, which dims what lies behind.
 */
public class ProgressHud {
    private final Dialog dialog;
    private final TextView label;

    private ProgressHud(Context context) {
        dialog = new Dialog(context);
        // A window feature has to be requested before setContentView, which is called further
        // down.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout content = new FrameLayout(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.addView(new ProgressBar(context));
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        // Hidden until setLabel gets non-empty text, so the spinner is shown alone by default.
        label.setVisibility(TextView.GONE);
        column.addView(label);
        content.addView(column, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background removes the dialog's own frame, so only the spinner and
            // label are drawn; FLAG_DIM_BEHIND darkens the screen behind by the amount
            // setDimAmount gives.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public static ProgressHud create(Context context) {
        return new ProgressHud(context);
    }

    /**
     * @param gravity Gravity flags for the window
     */
    public ProgressHud setGravity(int gravity) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
        return this;
    }

    /**
     * @param dimAmount 0 (no dimming) to 1 (black)
     */
    public ProgressHud setDimAmount(float dimAmount) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setDimAmount(dimAmount);
        }
        return this;
    }

    /**
     * @param text shown under the spinner; null or empty hides it
     */
    public ProgressHud setLabel(String text) {
        label.setText(text);
        // Both null and the empty string hide the label; text of only spaces still shows it.
        label.setVisibility(text == null || text.isEmpty() ? TextView.GONE : TextView.VISIBLE);
        return this;
    }

    public ProgressHud setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        // A touch outside never cancels, even when cancellable is true; only the back key can.
        dialog.setCanceledOnTouchOutside(false);
        return this;
    }

    public ProgressHud show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
