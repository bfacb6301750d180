/*
 * Robolectric tests of the alarm list's filters and calendar. The first test puts three alarms on
 * two cameras into the test server and checks that picking an alarm type, then a camera, narrows
 * the list to matching alarms. The second test pages the calendar back a year and taps the day
 * that has today's day of month, which must be refused with a toast.
 */
package com.callatro.module.message;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.threeten.bp.LocalDate;

import standin.server.StandIn;

@RunWith(AppTestRunner.class)
public class AlarmFilterTest {

    @Test
    public void theListShowsOnlyTheChosenCamerasAlarmsOfTheChosenType() throws Exception {
        StandIn servers = TestHost.servers();
        // The minutes 1, 2 and 3 give each alarm a different time, so none is taken for a copy.
        // Camera 1 has types 0 and 1; camera 2 has only type 0.
        AlarmMessageFragmentTest.alarm(servers, "FILTERUID0000001", "alarm/motion.jpg", 1).put("alarm_type", 0);
        AlarmMessageFragmentTest.alarm(servers, "FILTERUID0000001", "alarm/cry.jpg", 2).put("alarm_type", 1);
        AlarmMessageFragmentTest.alarm(servers, "FILTERUID0000002", "alarm/other.jpg", 3).put("alarm_type", 0);
        AlarmMessageFragment alarms = AlarmMessageFragmentTest.openAlarms("FilterOwner", "FILTERUID0000001", "FILTERUID0000002");

        // Type 1 on the first camera leaves exactly the cry alarm.
        AlarmMessageFragmentTest.pick(alarms.dropdownMotionTypeListView, 1);
        TestHost.await(() -> alarms.alarmList.size() == 1);
        assertEquals("alarm/cry.jpg", alarms.alarmList.get(0).getPicPath());

        // The type filter stays at 1 after the switch, and camera 2 has no type 1 alarm, so the
        // empty text shows.
        AlarmMessageFragmentTest.pick(alarms.dropdownCameraListView, "FILTERUID0000002");
        TestHost.await(() -> alarms.getString(R.string.no_data).equals(alarms.emptyTextView.getText().toString()));
        // With type 0, camera 2's single alarm shows.
        AlarmMessageFragmentTest.pick(alarms.dropdownMotionTypeListView, 0);
        TestHost.await(() -> alarms.alarmList.size() == 1);
        assertEquals("alarm/other.jpg", alarms.alarmList.get(0).getPicPath());
    }

    /** The calendar offers the last seven days: the same day of last year is too early. */
    @Test
    public void aDayOfLastYearIsRefusedAsTooEarly() throws Exception {
        AlarmMessageFragment alarms = AlarmMessageFragmentTest.openAlarms("CalendarOwner", "CALENDARUID00001");
        TestHost.click(alarms.motionTimePickerBtn);
        // The calendar is the first child of the view's linear layout. Its child 0 is the header
        // with the previous-month button, and its child 2 holds the week rows.
        ViewGroup calendar = (ViewGroup) ((ViewGroup) alarms.dropdownCalendarView.findViewById(R.id.linearLayout)).getChildAt(0);
        // Twelve steps back reach the current month of last year.
        for (int i = 0; i < 12; i++) {
            ((ViewGroup) calendar.getChildAt(0)).getChildAt(0).performClick(); // the previous month
        }
        // Today's day of month, as cell text: on the 9th the cell sought reads "9".
        String day = String.valueOf(LocalDate.now().minusYears(1).getDayOfMonth());
        ViewGroup weeks = (ViewGroup) calendar.getChildAt(2);
        // The screen is brought to the foreground before the tap, so the toast that the tap brings
        // is the one read below.
        TestHost.foreground(alarms.getActivity().getComponentName());
        // Cells run seven per week row: w = 9 is row 1, column 2. The loop stops at the first cell
        // whose text matches.
        for (int w = 0; w < weeks.getChildCount() * 7; w++) {
            TextView cell = (TextView) ((ViewGroup) weeks.getChildAt(w / 7)).getChildAt(w % 7);
            if (day.equals(cell.getText().toString())) {
                cell.performClick();
                break;
            }
        }
        assertEquals(alarms.getString(R.string.meesage_time_low_line), TestHost.toast());
    }
}
