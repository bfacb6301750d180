// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.WheelTime), which is not served by Maven Central:
// the year, month, day, hour, minute and second wheels of a TimePickerView, kept inside the allowed range.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Fills a row with six stock NumberPicker wheels, one per field from year to second, and hides
 * those whose options.type entry is false. The library's WheelTime drives its own WheelView wheels
 * and can also show lunar dates, which this stub cannot.
 */
public class WheelTime {
    /** Parses getTime() into the Date the picker reports; the app sets it to the precision it wants. */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar start;
    private final Calendar end;

    WheelTime(LinearLayout row, PickerOptions options) {
        Context context = row.getContext();
        start = options.startDate != null ? (Calendar) options.startDate.clone() : at(1900, 0, 1, 0, 0, 0);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : at(2100, 11, 31, 23, 59, 59);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                context.getResources().getDisplayMetrics());
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setTextSize(textSize);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    setPicker(read());
                }
            });
            wheels[i] = wheel;
            int visibility = options.type[i] ? View.VISIBLE : View.GONE;
            wheel.setVisibility(visibility);
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            String label = options.labels[i];
            if (label != null && !label.isEmpty()) {
                TextView labelView = new TextView(context);
                labelView.setText(label);
                labelView.setGravity(Gravity.CENTER_VERTICAL);
                labelView.setVisibility(visibility);
                row.addView(labelView);
            }
        }
        setPicker(options.date != null ? options.date : Calendar.getInstance());
    }

    private static Calendar at(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, second);
        return calendar;
    }

    /** Moves the wheels to date, or to the nearest end of the allowed range. */
    void setPicker(Calendar date) {
        Calendar value = (Calendar) date.clone();
        if (value.before(start)) {
            value = (Calendar) start.clone();
        } else if (value.after(end)) {
            value = (Calendar) end.clone();
        }
        // In this stub only the year wheel takes its limits from the range. Month, hour, minute
        // and second always span their full values, and day always runs from 1. A pick outside the
        // range is pulled back to the nearest end only after the change, by setPicker. This is
        // unlike the library, whose month and day wheels narrow in the first and last year and
        // month of the range.
        int[] min = {start.get(Calendar.YEAR), 1, 1, 0, 0, 0};
        int[] max = {end.get(Calendar.YEAR), 12, value.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setMinValue(min[i]);
            wheels[i].setMaxValue(max[i]);
            wheels[i].setValue(value.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }

    private Calendar read() {
        Calendar month = at(wheels[0].getValue(), wheels[1].getValue() - 1, 1, 0, 0, 0);
        int day = Math.min(wheels[2].getValue(), month.getActualMaximum(Calendar.DAY_OF_MONTH));
        return at(wheels[0].getValue(), wheels[1].getValue() - 1, day,
                wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
    }

    /** The picked time as "year-month-day hour:minute:second". */
    public String getTime() {
        return wheels[0].getValue() + "-" + wheels[1].getValue() + "-" + wheels[2].getValue() + " "
                + wheels[3].getValue() + ":" + wheels[4].getValue() + ":" + wheels[5].getValue();
    }
}
