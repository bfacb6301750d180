/*
 * Lets the user pick a start and an end moment within the last max days. The popup sits at the
 * bottom of the screen and has three wheels: days ago, hour and minute. The start and end rows
 * share those wheels: startSelected decides which side valueChangeListener writes into, and
 * choosing a row reloads the wheels with that side's stored day offset, hour and minute. Each
 * change rebuilds that side's text from the current date minus the day offset. Confirm parses both
 * texts back with the same pattern, rejects a start that is not before the end, and passes both
 * strings and the pattern to OnTimeSelectListener. When locked, a day change selects the whole
 * day, with the start at 00:00 and the end at 23:59.
 */
package com.callatro.lib.common.widget.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callatro.lib.common.R;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.common.widget.CustomNumberPicker;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeRangePopup extends PopupWindow {
    private Activity activity;
    /**
     * This format is used both to write the two time texts and to parse them back on confirm.
     * setupView may switch it to month-first order, so it must stay the same between those two
     * steps.
     */
    private String pattern = "yyyy/MM/dd HH:mm";
    private OnTimeSelectListener listener;
    private LinearLayout startLayout, endLayout;
    private TextView startTimeText, endTimeText, titleText;
    private CustomNumberPicker dayPicker, hourPicker, minutePicker;
    private boolean locked; // 是否锁定小时和分钟
    /**
     * Per-side state: day is the number of days before today (the day wheel value), hour is 0-23
     * and minute is 0-59. The wheels show only one side at a time, so these fields hold the values
     * for both sides.
     */
    private int startDay, startHour, startMinute, endDay, endHour, endMinute;
    /**
     * True while the start row is active; it decides which side a wheel change writes to.
     */
    private boolean startSelected = true;
    /**
     * Labels day wheel values. 0 shows as today and 1 as yesterday, and any other value n goes
     * through the days_ago string with n filled in, so 5 gives the five-days-ago text.
     */
    private NumberPicker.Formatter dayFormatter = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            String str;
            switch (value) {
                case 0:
                    str = activity.getString(R.string.today);
                    break;
                case 1:
                    str = activity.getString(R.string.yesterday);
                    break;
                default:
                    str = String.format(activity.getString(R.string.days_ago), value);
                    break;
            }
            return str;
        }
    };
    private NumberPicker.Formatter twoDigitFormatter = new NumberPicker.Formatter() {
        @Override
        public String format(int i) {
            // Pads hour and minute values to two digits, so 7 shows as 07.
            return String.format("%02d", i);
        }
    };
    private NumberPicker.OnValueChangeListener valueChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            int id = picker.getId();
            // A fresh Calendar for now is moved back by the relevant day offset on every change.
            // The date is therefore counted from the moment of the change, not from when the popup
            // opened.
            Calendar calendar = Calendar.getInstance();
            if (id == R.id.day_number_picker) {
                calendar.add(Calendar.DAY_OF_MONTH, -newVal);
                // When not locked, only the active side takes the new day, and it keeps its own
                // hour and minute.
                if (!locked) {
                    if (startSelected) {
                        startDay = newVal;
                        updateStartText(calendar);
                    } else {
                        endDay = newVal;
                        updateEndText(calendar);
                    }
                } else {
                    // Locked mode sets both sides to the same whole day. With newVal 2, the start
                    // becomes two days ago at 00:00:00 and the end two days ago at 23:59:59. Both
                    // updates share one Calendar, which works because buildDate resets hour,
                    // minute and second each time.
                    startDay = newVal;
                    startHour = 0;
                    startMinute = 0;
                    updateStartText(calendar);

                    endDay = newVal;
                    endHour = 23;
                    endMinute = 59;
                    updateEndText(calendar);
                }
            } else if (id == R.id.hour_number_picker) {
                if (startSelected) {
                    // Hour and minute changes reuse the active side's stored day offset, so only
                    // the time part moves.
                    calendar.add(Calendar.DAY_OF_MONTH, -startDay);
                    startHour = newVal;
                    updateStartText(calendar);
                } else {
                    calendar.add(Calendar.DAY_OF_MONTH, -endDay);
                    endHour = newVal;
                    updateEndText(calendar);
                }
            } else if (id == R.id.minute_number_picker) {
                if (startSelected) {
                    calendar.add(Calendar.DAY_OF_MONTH, -startDay);
                    startMinute = newVal;
                    updateStartText(calendar);
                } else {
                    calendar.add(Calendar.DAY_OF_MONTH, -endDay);
                    endMinute = newVal;
                    updateEndText(calendar);
                }
            }
        }

        private void updateStartText(Calendar calendar) {
            startTimeText.setText(TimeUtils.formatDate(buildDate(calendar, startHour, startMinute, 0), pattern));
        }

        private void updateEndText(Calendar calendar) {
            // The end side always uses second 59 and the start side second 0. The pattern shows
            // only minutes, so the seconds never appear in the text.
            endTimeText.setText(TimeUtils.formatDate(buildDate(calendar, endHour, endMinute, 59), pattern));
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Cancel closes the popup without calling the listener.
            if (id == R.id.tv_cloud_storage_timer_select_cancel) {
                dismiss();
            } else if (id == R.id.tv_cloud_storage_timer_select_confirm) {
                // Confirm reads back the displayed texts rather than the fields and parses them
                // with pattern. The texts only go down to the minute, so a start and an end in the
                // same minute compare equal and the >= check rejects them.
                String startTimeString = startTimeText.getText().toString().trim();
                String endTimeString = endTimeText.getText().toString().trim();
                try {
                    SimpleDateFormat format = new SimpleDateFormat(pattern);
                    long startTime = format.parse(startTimeString).getTime();
                    long endTime = format.parse(endTimeString).getTime();
                    if (startTime >= endTime) {
                        // An invalid or unparsable range shows a toast and leaves the popup open.
                        BaseActivity.showToast(activity.getString(R.string.hint_select_req_time_error));
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    BaseActivity.showToast(activity.getString(R.string.hint_select_req_time_error));
                    return;
                }
                dismiss();
                // The listener receives exactly the strings that were shown, plus the pattern
                // needed to parse them.
                listener.onTimeSelected(startTimeString, endTimeString, pattern);
            } else if (id == R.id.start_time_layout) {
                // Tapping a row makes that side active and loads its values into the wheels.
                setStartSelected(true);
            } else if (id == R.id.end_time_layout) {
                setStartSelected(false);
            }
        }
    };

    /**
     * max is the largest value on the day wheel. locked is read by the value-change listener to
     * treat each day choice as a full day.
     */
    public TimeRangePopup(Activity activity, int max, boolean locked) {
        this.activity = activity;
        this.locked = locked;
        setupView(max);
    }

    /**
     * Marks the chosen row as selected and the other row as not. Then moves all three wheels to
     * that side's stored values, so the wheels always show the active side.
     */
    private void setStartSelected(boolean selected) {
        startSelected = selected;
        startLayout.setSelected(startSelected);
        endLayout.setSelected(!startSelected);
        dayPicker.setValue(startSelected ? startDay : endDay);
        hourPicker.setValue(startSelected ? startHour : endHour);
        minutePicker.setValue(startSelected ? startMinute : endMinute);
    }

    /**
     * Dims the activity window to alpha 0.7 before showing the popup at the bottom centre. If the
     * popup is already showing, closes it through dismiss.
     */
    public void toggle(View view) {
        if (!this.isShowing()) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.alpha = 0.7f;
            activity.getWindow().setAttributes(attributes);
            this.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The alpha is restored only when the popup was actually showing.
        if (isShowing()) {
            super.dismiss();
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.alpha = 1.0f;
            activity.getWindow().setAttributes(attributes);
        }
    }

    public void setupView(int max) {
        LayoutInflater inflater = (LayoutInflater) AppContext.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.common_cloud_storage_timer_filter_pop_view, null);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.pop_anim_style);
        this.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.common_black)));

        // Month-first order is used whenever DeviceUtil.isLanguageUnsupported returns false;
        // otherwise the year-first default stays.
        if (!DeviceUtil.isLanguageUnsupported()) {
            pattern = "MM/dd/yyyy HH:mm";
        }
        titleText = contentView.findViewById(R.id.tv_cloud_storage_timer_select_title);
        TextView cancelText = contentView.findViewById(R.id.tv_cloud_storage_timer_select_cancel);
        TextView confirmText = contentView.findViewById(R.id.tv_cloud_storage_timer_select_confirm);
        startLayout = contentView.findViewById(R.id.start_time_layout);
        endLayout = contentView.findViewById(R.id.end_time_layout);
        startTimeText = contentView.findViewById(R.id.tv_start_time);
        endTimeText = contentView.findViewById(R.id.tv_end_time);

        // The start row starts highlighted, matching the initial true value of startSelected.
        startLayout.setSelected(true);
        Calendar calendar = Calendar.getInstance();
        // Hour and minute are read before buildDate because buildDate writes into this same
        // Calendar. The start text becomes today at 00:00 and the end text today at the current
        // hour and minute.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        Date date = buildDate(calendar, 0, 0, 0);
        startTimeText.setText(TimeUtils.formatDate(date, pattern));
        date = buildDate(calendar, hour, minute, calendar.get(Calendar.SECOND));
        endTimeText.setText(TimeUtils.formatDate(date, pattern));
        // These fields mirror the two texts just written: the start is today at 00:00, the end is
        // now, and both have day offset 0.
        startDay = 0;
        startHour = 0;
        startMinute = 0;
        endDay = 0;
        endHour = hour;
        endMinute = minute;

        cancelText.setOnClickListener(clickListener);
        confirmText.setOnClickListener(clickListener);
        startLayout.setOnClickListener(clickListener);
        endLayout.setOnClickListener(clickListener);

        dayPicker = contentView.findViewById(R.id.day_number_picker);
        hourPicker = contentView.findViewById(R.id.hour_number_picker);
        minutePicker = contentView.findViewById(R.id.minute_number_picker);

        com.d.a.b.a_2.g(startLayout).call(!locked);
        com.d.a.b.a_2.g(endLayout).call(!locked);
        com.d.a.b.a_2.g(hourPicker).call(!locked);
        com.d.a.b.a_2.g(minutePicker).call(!locked);

        // The day wheel runs 0..max, the hour wheel 0..23 and the minute wheel 0..59. Each starts
        // at 0, which matches the start side shown first.
        setupPicker(dayPicker, max, dayFormatter);
        setupPicker(hourPicker, 23, twoDigitFormatter);
        setupPicker(minutePicker, 59, twoDigitFormatter);
    }

    private void setupPicker(CustomNumberPicker picker, int max, NumberPicker.Formatter formatter) {
        picker.setMaxValue(max);
        picker.setValue(0);
        picker.setFormatter(formatter);
        // Blocking descendant focus stops the wheel's text field from taking focus, so values
        // change by scrolling.
        picker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        setDividerColor(picker);
        picker.setOnValueChangedListener(valueChangeListener);
    }

    /**
     * Writes hour, minute and second into the caller's Calendar and returns the resulting Date.
     * The date part and milliseconds stay as they were, and the caller's Calendar remains changed.
     */
    private Date buildDate(Calendar calendar, int hour, int minute, int second) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTime();
    }

    // recolours the picker's divider through the private mSelectionDivider field
    private void setDividerColor(NumberPicker picker) {
        // Scans the fields declared by NumberPicker itself and stops at the first one with that
        // name. If no field matches, the divider keeps its default colour, and a failed set is
        // only logged.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(ContextCompat.getColor(activity, R.color.common_line_gray)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelected(String startTimeString, String endTimeString, String format);
    }
}
