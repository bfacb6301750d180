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
        int deltaMax = day.getDate().compareTo(org.threeten.bp.LocalDate.of(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH) + 1, maxDate.get(Calendar.DATE)));
        int deltaMin = day.getDate().compareTo(org.threeten.bp.LocalDate.of(minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH) + 1, minDate.get(Calendar.DATE)));
        return deltaMin < 0 || deltaMax > 0;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.GRAY));
    }
}
