/*
 * Checks that tapping an alarm row starts the right screen for that alarm. A plain picture path
 * opens the picture viewer, which gets the whole list and the tapped position. A path that joins a
 * clip and its cover with "$e$" starts the short-video player with the clip path and the camera
 * uid instead. Two alarms are seeded on the servers, the list is loaded through its empty view,
 * and then the rows are tapped one at a time.
 */
package com.callatro.module.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewConfiguration;

import com.callatro.lib.common.bean.cam.ICameraAlarm;
import com.callatro.lib.gsyplayer.LiteOSShortVideoPlayActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.server.StandIn;

@RunWith(AppTestRunner.class)
public class MsgPresenterTest {

    @Test
    public void aTappedAlarmOpensThePictureViewerOrPlaysItsShortVideo() throws Exception {
        StandIn servers = TestHost.servers();
        AlarmMessageFragmentTest.alarm(servers, "OPENALARMUID0001", "alarm/still.jpg", 1);
        AlarmMessageFragmentTest.alarm(servers, "OPENALARMUID0001", "alarm/clip.avi$e$alarm/clip.jpg", 2);
        AlarmMessageFragment alarms = AlarmMessageFragmentTest.openAlarms("OpenAlarmOwner", "OPENALARMUID0001");
        alarms.emptyView.performClick();
        // Clicking the empty view starts the load. Waiting for both rows and for the fragment to
        // stop being busy ensures the taps land on bound rows.
        TestHost.await(() -> alarms.alarmList.size() == 2 && !alarms.isBusy());

        TestHost.tapRow(alarms.msgRecyclerView, 1);
        Intent viewer = TestHost.started(CameraAlarmPicActivity.class);
        assertEquals("OPEN_ALARM_PIC_LIST", viewer.getAction());
        // The viewer gets the tapped position and both alarms, not just the tapped one, so it can
        // page through the list.
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals(2, viewer.<ICameraAlarm>getParcelableArrayListExtra("msgAlarmList").size());

        // a second tap that follows the first within the double-tap time would be a double tap
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout(), TimeUnit.MILLISECONDS);
        // Row 0 holds the clip alarm, the one seeded with 2, so the list shows that alarm above
        // the one seeded with 1.
        TestHost.tapRow(alarms.msgRecyclerView, 0);
        Intent video = TestHost.started(LiteOSShortVideoPlayActivity.class);
        // Only the part before "$e$" reaches the player as the video path.
        assertEquals("alarm/clip.avi", video.getStringExtra("video_path"));
        assertEquals("OPENALARMUID0001", video.getStringExtra("UUID"));
    }
}
