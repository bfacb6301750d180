// Stand-in for MaterialCalendarView 2.x (com.prolificinteractive.materialcalendarview.DayViewDecorator), which is not
// served by Maven Central: changes the look of the days it picks.
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
