// Stand-in for MaterialCalendarView 2.x (com.prolificinteractive.materialcalendarview.format.TitleFormatter), which is
// not served by Maven Central: the text of the calendar's title for the month shown.
package com.prolificinteractive.materialcalendarview.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public interface TitleFormatter {
    CharSequence format(CalendarDay day);
}
