/*
 * Checks visit records for two kinds of camera. One camera belongs to VisitFriend and is only
 * shared with VisitOwner. The other belongs to VisitOwner and has one visit record. For the shared
 * camera the list stays empty and shows the not-main-account text. Switching to the owner's own
 * camera loads its record.
 */
package com.callatro.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.server.StandIn;

@RunWith(AppTestRunner.class)
public class VisitRecordsTest {

    @Test
    public void theOwnerSeesTheDaysVisitorsOfACameraAndAGuestIsRefused() throws Exception {
        StandIn servers = TestHost.register("VisitFriend");
        servers.state.addDevice("VISITSHAREDUID01", servers.state.account("VisitFriend")).sharedWith.add("VisitOwner");
        servers.state.addRecord("visit", "VISITOWNUID00001", new JSONObject().fluentPut("vContent", "Parcel delivery"));
        AlarmMessageFragment alarms = AlarmMessageFragmentTest.openAlarms("VisitOwner", "VISITOWNUID00001");

        // The camera is picked before the type, so the refusal is checked against the shared
        // camera.
        AlarmMessageFragmentTest.pick(alarms.dropdownCameraListView, "VISITSHAREDUID01");
        AlarmMessageFragmentTest.pick(alarms.dropdownMotionTypeListView, 999);
        assertEquals(alarms.getString(R.string.access_not_main_account), alarms.emptyTextView.getText().toString());
        assertTrue(alarms.alarmList.isEmpty());

        // Changing the camera while the same type is still chosen reloads the list for the owner's
        // device.
        AlarmMessageFragmentTest.pick(alarms.dropdownCameraListView, "VISITOWNUID00001");
        TestHost.await(() -> alarms.alarmList.size() == 1);
        assertEquals("Parcel delivery", alarms.alarmList.get(0).getVContent());
    }
}
