package com.callatro.module.message;

import static org.junit.Assert.assertEquals;

import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.server.StandIn;

@RunWith(AppTestRunner.class)
public class AlarmFilterTest {

    @Test
    public void theListShowsOnlyTheChosenCamerasAlarmsOfTheChosenType() throws Exception {
        StandIn servers = TestHost.servers();
        AlarmMessageFragmentTest.alarm(servers, "FILTERUID0000001", "alarm/motion.jpg", 1).put("alarm_type", 0);
        AlarmMessageFragmentTest.alarm(servers, "FILTERUID0000001", "alarm/cry.jpg", 2).put("alarm_type", 1);
        AlarmMessageFragmentTest.alarm(servers, "FILTERUID0000002", "alarm/other.jpg", 3).put("alarm_type", 0);
        AlarmMessageFragment alarms = AlarmMessageFragmentTest.openAlarms("FilterOwner", "FILTERUID0000001", "FILTERUID0000002");

        AlarmMessageFragmentTest.pick(alarms.dropdownMotionTypeListView, 1);
        TestHost.await(() -> alarms.alarmList.size() == 1);
        assertEquals("alarm/cry.jpg", alarms.alarmList.get(0).getPicPath());

        AlarmMessageFragmentTest.pick(alarms.dropdownCameraListView, "FILTERUID0000002");
        TestHost.await(() -> alarms.getString(R.string.no_data).equals(alarms.emptyTextView.getText().toString()));
        AlarmMessageFragmentTest.pick(alarms.dropdownMotionTypeListView, 0);
        TestHost.await(() -> alarms.alarmList.size() == 1);
        assertEquals("alarm/other.jpg", alarms.alarmList.get(0).getPicPath());
    }
}
