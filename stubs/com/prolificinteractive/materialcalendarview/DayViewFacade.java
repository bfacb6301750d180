// Stand-in for MaterialCalendarView 2.x (com.prolificinteractive.materialcalendarview.DayViewFacade), which is not
// served by Maven Central: what a decorator may change on a day, here the spans over its label.
package com.prolificinteractive.materialcalendarview;

import java.util.ArrayList;
import java.util.List;

public class DayViewFacade {
    final List<Object> spans = new ArrayList<>();

    public void addSpan(Object span) {
        spans.add(span);
    }
}
