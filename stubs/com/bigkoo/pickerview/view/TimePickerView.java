// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.TimePickerView), which is not served by Maven
// Central: a bottom sheet over the activity (or a dialog) with a title bar (cancel, title, submit) above the time
// wheels. Submit reports the picked time to the OnTimeSelectListener and closes it. The title bar's views carry the
// app's ids btnCancel, tvTitle and btnSubmit when the app defines them.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.text.ParseException;
import java.util.Calendar;

public class TimePickerView {
    private final PickerOptions options;
    private final LinearLayout contentView;
    private final WheelTime wheelTime;
    private FrameLayout overlay;
    private Dialog dialog;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setClickable(true);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = button(context, "btnCancel", options.textContentCancel, options.textColorCancel);
        TextView title = new TextView(context);
        title.setId(idNamed(context, "tvTitle"));
        title.setText(options.textContentTitle);
        title.setTextColor(options.textColorTitle);
        title.setGravity(Gravity.CENTER);
        Button submit = button(context, "btnSubmit", options.textContentSubmit, options.textColorSubmit);
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);
        contentView.addView(titleBar);

        View divider = new View(context);
        divider.setBackgroundColor(options.dividerColor);
        contentView.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        contentView.addView(wheels);
        wheelTime = new WheelTime(wheels, options);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimePickerView.this.options.timeSelectListener != null) {
                    try {
                        TimePickerView.this.options.timeSelectListener.onTimeSelect(
                                WheelTime.dateFormat.parse(wheelTime.getTime()), v);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                dismiss();
            }
        });
    }

    private static Button button(Context context, String idName, String text, int color) {
        Button button = new Button(context);
        button.setId(idNamed(context, idName));
        button.setText(text);
        button.setTextColor(color);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    /** The app's id resource of that name, or a new id when the app has none. */
    private static int idNamed(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    public void setDate(Calendar date) {
        options.date = date;
        wheelTime.setPicker(date);
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public boolean isShowing() {
        return (overlay != null && overlay.getParent() != null) || (dialog != null && dialog.isShowing());
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        // Unlike the library, which casts its context to Activity to reach the decor view when the
        // picker is not a dialog, a context that is no Activity falls back to a dialog here.
        if (options.isDialog || !(options.context instanceof Activity)) {
            if (dialog == null) {
                dialog = new Dialog(options.context);
                dialog.setContentView(contentView);
            }
            dialog.show();
            return;
        }
        if (overlay == null) {
            overlay = new FrameLayout(options.context);
            overlay.setBackgroundColor(0x60000000);
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            overlay.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        // The overlay is added to the content view, while the library attaches it to the window's
        // decor view, and no slide-in animation plays.
        ViewGroup decor = ((Activity) options.context).findViewById(android.R.id.content);
        decor.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Removes the overlay at once, without the library's slide-out animation.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }
}
