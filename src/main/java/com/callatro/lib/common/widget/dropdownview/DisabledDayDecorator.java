/*
 * Greys out the label of each calendar day that falls before the minimum date or after the maximum
 * date. Dates are compared as whole days, so the time of day held in either Calendar has no
 * effect.
 */
package com.callatro.lib.common.widget.dropdownview;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import org.threeten.bp.LocalDate;

import java.util.Calendar;

/**
 * Greys out the days outside the range between minDate and maxDate.
 */
public class DisabledDayDecorator implements DayViewDecorator {
    private Calendar maxDate;
    private Calendar minDate;

    public DisabledDayDecorator(Calendar minDate, Calendar maxDate) {
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Both bounds are exclusive: a day equal to minDate or maxDate is not decorated and so
        // keeps its normal colour.
        return day.getDate().isBefore(dayOf(minDate)) || day.getDate().isAfter(dayOf(maxDate));
    }

    /** The calendar's day as a whole date, year included. */
    static LocalDate dayOf(Calendar calendar) {
        // Calendar.MONTH counts from zero and LocalDate months count from one, hence the +1; for
        // example MONTH 0 with DATE 15 becomes the 15th of January.
        return LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.GRAY));
    }
}
