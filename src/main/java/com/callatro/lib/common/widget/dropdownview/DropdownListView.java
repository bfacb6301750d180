/*
 * A scrollable dropdown panel that fills its container with either selectable text rows or a month
 * calendar, and mirrors the chosen row or date onto a linked DropdownButton. setItems or
 * setupCalendar must run first, because they store the trigger button that refreshSelection and
 * setButtonChecked use. The current row lives in selectedItem. A row tap updates it, repaints all
 * rows and reports through the Listener. The Listener is also asked to open or hide the panel when
 * the trigger button is clicked.
 */
package com.callatro.lib.common.widget.dropdownview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.callatro.lib.common.R;
import com.callatro.lib.common.utils.TimeUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class DropdownListView extends ScrollView {
    private DropdownButton triggerButton;
    private LinearLayout itemContainer;
    /**
     * Matched against each row's tag by identity (==), not by DropdownItem.equals.
     */
    private DropdownItem selectedItem;

    public DropdownListView(Context context) {
        super(context);
        initViews(context);
    }

    public DropdownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DropdownListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DropdownListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.common_dropdown_tab_list, this);
        // Rows, dividers or the calendar are all added to this inner container, not to the
        // ScrollView itself.
        itemContainer = (LinearLayout) findViewById(R.id.linearLayout);
    }

    public void setButtonChecked(boolean beChecked) {
        triggerButton.setChecked(beChecked);
    }

    public DropdownItem getCurrent() {
        return selectedItem;
    }

    /**
     * Walks the container's children. Each row is rebound: its text has the subtitle appended when
     * that is non-empty, and it gets a check mark when its tag is the very object in selectedItem.
     * The chosen row's plain text is copied to the trigger button. A calendar child instead puts
     * its selected date on the button.
     */
    public void refreshSelection() {
        int childCount = itemContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = itemContainer.getChildAt(i);
            if (child instanceof DropdownListItemView) {
                DropdownListItemView item = (DropdownListItemView) child;
                DropdownItem tag = (DropdownItem) item.getTag();
                // The loop stops at the first untagged row, so any rows after it keep their
                // previous look.
                if (tag == null) break;
                boolean isChosen = tag == selectedItem;
                String subTitle = tag.getSubtitle();
                item.bind(TextUtils.isEmpty(subTitle) ? tag.text : tag.text + subTitle, isChosen);

                if (isChosen) {
                    triggerButton.setText(tag.text);
                }
            } else if (child instanceof MaterialCalendarView) {
                MaterialCalendarView calendar = (MaterialCalendarView) child;
                LocalDate localDate = calendar.getSelectedDate().getDate();
                triggerButton.setText(DateTimeFormatter.ofPattern("").format(localDate));
            }
        }
    }

    /**
     * Rebuilds the row list in the order of items, with a divider between consecutive items.
     * Existing row and divider views are reused before new ones are inflated. The first item whose
     * value equals initValue is selected, falling back to the first item. For values 3, 5, 5 and
     * initValue 5, the second item is chosen; for initValue 9, the first.
     */
    public void setItems(List<? extends DropdownItem> items, final DropdownButton button, final Listener listener, int initValue) {
        selectedItem = null;
        triggerButton = button;

        // Current children are sorted for reuse: rows go into textViews, and every other child
        // goes into dividers.
        LinkedList<View> dividers = new LinkedList<>();
        LinkedList<DropdownListItemView> textViews = new LinkedList<>();
        int childCount = itemContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = itemContainer.getChildAt(i);
            if (child instanceof DropdownListItemView) {
                textViews.add((DropdownListItemView) child);
            } else {
                dividers.add(child);
            }
        }
        // All children are detached before re-adding, because a view can have only one parent;
        // reused views are then added back in the new order.
        itemContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        boolean isFirst = true;
        for (DropdownItem item : items) {
            if (isFirst) {
                isFirst = false;
            } else {
                // poll returns null once the reusable dividers run out; a fresh one is then
                // inflated with attachToRoot false, so the addView below attaches it exactly once.
                View divider = dividers.poll();
                if (divider == null) {
                    divider = inflater.inflate(R.layout.common_dropdown_tab_list_divider, itemContainer, false);
                }
                itemContainer.addView(divider);
            }
            DropdownListItemView itemView = textViews.poll();
            if (itemView == null) {
                itemView = (DropdownListItemView) inflater.inflate(R.layout.common_dropdown_tab_list_item, itemContainer, false);
            }
            itemView.setTag(item);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item comes from the clicked view's tag, which setItems rewrites each
                    // time a row view is reused.
                    DropdownItem tag = (DropdownItem) v.getTag();
                    if (tag == null) return;
                    // The old selection is kept so the change callback fires only when a different
                    // item is picked; the panel is hidden on every tap.
                    DropdownItem oldSelection = selectedItem;
                    selectedItem = tag;

                    refreshSelection();
                    listener.onHide();

                    // Identity comparison, so tapping the row that is already selected hides the
                    // panel without reporting a change.
                    if (oldSelection != selectedItem) {
                        listener.onSelectionChanged(DropdownListView.this);
                    }
                }
            });
            itemContainer.addView(itemView);

            // The selectedItem == null check keeps the first match when several items share
            // initValue.
            if (item.value == initValue && selectedItem == null) {
                selectedItem = item;
            }
        }

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener does the actual showing and hiding; this only chooses between the
                // two calls based on the panel's current visibility.
                if (getVisibility() == VISIBLE) {
                    listener.onHide();
                } else {
                    listener.onOpen(DropdownListView.this);
                }
            }
        });

        // With an empty list, selectedItem stays null; no rows are added, so the button text is
        // left as it was.
        if (selectedItem == null && items.size() > 0) {
            selectedItem = items.get(0);
        }

        refreshSelection();
    }

    /**
     * Appends the calendar to the container without clearing it. Selection is limited to a
     * seven-day window: today minus six days through today. Today is preselected, month display
     * mode is set, and valid picks are reported as a whole-day range.
     */
    public void setupCalendar(final MaterialCalendarView calendarView, DropdownButton triggerButton, final Listener listener, String oldValue) {
        this.triggerButton = triggerButton;

        itemContainer.addView(calendarView);

        final Calendar minCal = Calendar.getInstance();
        // Calendar.set is lenient by default, so DATE - 6 rolls back across a month boundary; in a
        // non-leap year, March 3 becomes February 25. Time fields are left unchanged, and dayOf
        // ignores them.
        minCal.set(minCal.get(Calendar.YEAR), minCal.get(Calendar.MONTH), minCal.get(Calendar.DATE) - 6);

        final Calendar maxCal = Calendar.getInstance();
        maxCal.set(maxCal.get(Calendar.YEAR), maxCal.get(Calendar.MONTH), maxCal.get(Calendar.DATE));


        // The decorator greys out exactly the days that the date listener below rejects.
        calendarView.addDecorators(new DayViewDecorator[]{new DisabledDayDecorator(minCal, maxCal)});
        calendarView.setSelectedDate(LocalDate.now());

        calendarView.state().edit()
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();


        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                //  对最早时间进行判断是否已经早于查询时间，是返回页面
                if (date.getDate().isBefore(DisabledDayDecorator.dayOf(minCal))) {
                    // An out-of-range pick is deselected and a message shown; the panel stays
                    // open.
                    widget.setDateSelected(date, false);
                    listener.showToast3(R.string.meesage_time_low_line);
                    return;
                }

                //  对最晚时间进行判断是否已经超过查询时间，是返回页面
                if (date.getDate().isAfter(DisabledDayDecorator.dayOf(maxCal))) {
                    widget.setDateSelected(date, false);
                    listener.showToast3(R.string.message_time_too_late);
                    return;
                }

                // A valid pick hides the panel, then reports a range for that single day and
                // writes its month and day onto the trigger button.
                listener.onHide();
                // The six arguments are year, month, day and a start time of 0:0:0; maxDate uses
                // 23:59:59, so the pair spans the whole chosen day.
                String minDate = String.format(Locale.CHINA, "", date.getYear(), date.getMonth(), date.getDay(), 0, 0, 0);
                String maxDate = String.format(Locale.CHINA, "", date.getYear(), date.getMonth(), date.getDay(), 23, 59, 59);
                listener.onRangeSelected(DropdownListView.this, minDate, maxDate);
                DropdownListView.this.triggerButton.setText(String.format(Locale.US, "", date.getMonth(), date.getDay()));
            }
        });
        triggerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getVisibility() == VISIBLE) {
                    listener.onHide();
                } else {
                    listener.onOpen(DropdownListView.this);
                }
            }
        });

        // Without an old value, refreshSelection copies the calendar's selected date, today, onto
        // the button. Otherwise the button shows the old value, parsed and reformatted.
        if (TextUtils.isEmpty(oldValue)) {
            refreshSelection();
        } else {
            triggerButton.setText(TimeUtils.formatTime(TimeUtils.parseTime(oldValue), ""));
        }
    }

    /**
     * onHide and onOpen drive the panel's visibility, onSelectionChanged serves the row list and
     * onRangeSelected the calendar; showToast3 receives a string resource id.
     */
    public interface Listener {
        void onHide();
        void onOpen(DropdownListView listView);
        void onSelectionChanged(DropdownListView listView);
        void onRangeSelected(DropdownListView listView, String minDate, String maxDate);
        void showToast3(int resId);
    }
}
