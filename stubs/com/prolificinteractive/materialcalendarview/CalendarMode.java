// Stand-in for MaterialCalendarView 2.x (com.prolificinteractive.materialcalendarview.CalendarMode), which is not
// served by Maven Central: how much the calendar shows at once. The app uses the month view only.
package com.prolificinteractive.materialcalendarview;

public enum CalendarMode {
    MONTHS
}
