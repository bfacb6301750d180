package com.callatro.lib.common.widget.dropdownview;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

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
        int deltaMax = day.getDate().get(org.threeten.bp.temporal.ChronoField.DAY_OF_YEAR) - maxDate.get(Calendar.DAY_OF_YEAR);
        int deltaMin = day.getDate().get(org.threeten.bp.temporal.ChronoField.DAY_OF_YEAR) - minDate.get(Calendar.DAY_OF_YEAR);
        return deltaMin < 0 || deltaMax > 0;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.GRAY));
    }
}
