// Stand-in for MaterialCalendarView 2.x (com.prolificinteractive.materialcalendarview.OnDateSelectedListener), which
// is not served by Maven Central: a day the user tapped.
package com.prolificinteractive.materialcalendarview;

import android.support.annotation.NonNull;

public interface OnDateSelectedListener {
    void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
