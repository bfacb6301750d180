// Stand-in for MaterialCalendarView 2.x (com.prolificinteractive.materialcalendarview.MaterialCalendarView), which
// is not served by Maven Central: a month grid with a title and arrows to the previous and next month. A tapped day
// becomes the one selected day and is reported to the OnDateSelectedListener; decorators style the days' labels.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.TextStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Months change only through the arrow buttons, which refill the fixed six-week grid in place; the
 * library pages between months in a pager that the user can also swipe.
 */
public class MaterialCalendarView extends LinearLayout {
    private static final int WEEKS = 6;

    private final TextView titleView;
    private final LinearLayout grid;
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private TitleFormatter titleFormatter;
    private OnDateSelectedListener listener;
    private CalendarDay selectedDate;
    private LocalDate shownMonth = LocalDate.now().withDayOfMonth(1);
    private int selectionColor = Color.GRAY;
    private int tileHeightPx;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tileHeightPx = dp(44);
        titleFormatter = new com.prolificinteractive.materialcalendarview.a.d(DateTimeFormatter.ofPattern("LLLL yyyy"));

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = arrow(context, "<", -1);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        TextView next = arrow(context, ">", 1);
        titleBar.addView(previous, new LayoutParams(dp(48), dp(48)));
        titleBar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(next, new LayoutParams(dp(48), dp(48)));
        addView(titleBar);

        LinearLayout weekDays = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            TextView label = cell(context);
            label.setText(DayOfWeek.SUNDAY.plus(i).getDisplayName(TextStyle.SHORT, Locale.getDefault()));
            weekDays.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekDays);

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int i = 0; i < 7; i++) {
                row.addView(cell(context), new LayoutParams(0, tileHeightPx, 1));
            }
            grid.addView(row);
        }
        addView(grid);
        render();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static TextView cell(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private TextView arrow(Context context, String text, final int months) {
        TextView view = cell(context);
        view.setText(text);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shownMonth = shownMonth.plusMonths(months);
                render();
            }
        });
        return view;
    }

    /** Lays out the shown month: the weeks start on Sunday and days of other months stay blank. */
    private void render() {
        titleView.setText(titleFormatter.format(CalendarDay.from(shownMonth)));
        int firstColumn = shownMonth.getDayOfWeek().getValue() % 7;
        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = (LinearLayout) grid.getChildAt(week);
            for (int i = 0; i < 7; i++) {
                TextView view = (TextView) row.getChildAt(i);
                view.getLayoutParams().height = tileHeightPx;
                int dayOfMonth = week * 7 + i - firstColumn + 1;
                if (dayOfMonth < 1 || dayOfMonth > shownMonth.lengthOfMonth()) {
                    view.setText("");
                    view.setBackground(null);
                    view.setOnClickListener(null);
                    view.setClickable(false);
                    continue;
                }
                final CalendarDay day = CalendarDay.from(shownMonth.withDayOfMonth(dayOfMonth));
                view.setText(label(day));
                if (day.equals(selectedDate)) {
                    GradientDrawable circle = new GradientDrawable();
                    circle.setShape(GradientDrawable.OVAL);
                    circle.setColor(selectionColor);
                    view.setBackground(circle);
                } else {
                    view.setBackground(null);
                }
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedDate = day;
                        render();
                        if (listener != null) {
                            listener.onDateSelected(MaterialCalendarView.this, day, true);
                        }
                    }
                });
            }
        }
        requestLayout();
    }

    private CharSequence label(CalendarDay day) {
        SpannableString text = new SpannableString(String.valueOf(day.getDay()));
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) {
                DayViewFacade facade = new DayViewFacade();
                decorator.decorate(facade);
                for (Object span : facade.spans) {
                    text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return text;
    }

    public void setTileHeightDp(int tileHeightDp) {
        tileHeightPx = dp(tileHeightDp);
        render();
    }

    public void setTitleFormatter(TitleFormatter titleFormatter) {
        this.titleFormatter = titleFormatter;
        render();
    }

    public void setSelectionColor(int color) {
        selectionColor = color;
        render();
    }

    public void addDecorators(DayViewDecorator... decorators) {
        this.decorators.addAll(Arrays.asList(decorators));
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /** The selected day, or null when none is selected. */
    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    /** Selects the day and shows its month; the listener is not told. */
    public void setSelectedDate(LocalDate date) {
        selectedDate = CalendarDay.from(date);
        if (date != null) {
            shownMonth = date.withDayOfMonth(1);
        }
        render();
    }

    /** Selects the day, or clears the selection of it; the listener is not told. */
    public void setDateSelected(CalendarDay day, boolean selected) {
        if (selected) {
            selectedDate = day;
        } else if (day != null && day.equals(selectedDate)) {
            selectedDate = null;
        }
        render();
    }

    public State state() {
        return new State();
    }

    /** The calendar's settings; edit() changes them. */
    public class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {
        /**
         * The mode is ignored, and the grid always shows a whole month; the library switches
         * between month and week display when the edit is committed.
         */
        public StateBuilder setCalendarDisplayMode(CalendarMode mode) {
            return this;
        }

        public void commit() {
            render();
        }
    }
}
