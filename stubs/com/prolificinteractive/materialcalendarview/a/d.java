// Stand-in for MaterialCalendarView 2.x's obfuscated DateFormatTitleFormatter
// (com.prolificinteractive.materialcalendarview.a.d), which is not served by Maven Central: formats the title with a
// threetenbp DateTimeFormatter.
package com.prolificinteractive.materialcalendarview.a;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import org.threeten.bp.format.DateTimeFormatter;

public class d implements TitleFormatter {
    private final DateTimeFormatter formatter;

    public d(DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        return formatter.format(day.getDate());
    }
}
