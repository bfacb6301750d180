/*
 * Checks deleting alarms in edit mode. Three alarms are seeded for one camera and loaded with the
 * main screen in front. Edit mode is switched on from the parent MsgTabFragment. Pressing delete
 * with nothing chosen only shows a toast. Choosing rows 0 and 2 and confirming leaves one alarm,
 * both in the list and on the server.
 */
package com.callatro.module.message;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.cn.dq.ipc.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandIn;

@RunWith(AppTestRunner.class)
public class MsgTabFragmentTest {

    @Test
    public void selectedAlarmsAreDeletedOnTheServerAndFromTheList() throws Exception {
        StandIn servers = TestHost.servers();
        for (int i = 0; i < 3; i++) {
            AlarmMessageFragmentTest.alarm(servers, "DELETEUID0000001", "alarm/d" + i + ".jpg", i);
        }
        AlarmMessageFragment alarms = AlarmMessageFragmentTest.openAlarms("DeleteOwner", "DELETEUID0000001");
        TestHost.foreground(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class));
        alarms.emptyView.performClick();
        TestHost.await(() -> alarms.alarmList.size() == 3 && !alarms.isBusy());

        ((MsgTabFragment) alarms.getParentFragment()).msgEdit.performClick();
        // Idling lets the edit-mode switch take effect before the delete button is pressed.
        ShadowLooper.idleMainLooper();
        alarms.msgDeleteBtn.performClick();
        // The empty selection is rejected at once, so the toast is read without waiting.
        assertEquals(alarms.getString(R.string.choose_one_please), TestHost.toast());

        TestHost.tapRow(alarms.msgRecyclerView, 0);
        TestHost.tapRow(alarms.msgRecyclerView, 2);
        alarms.msgDeleteBtn.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        TestHost.await(() -> alarms.alarmList.size() == 1);
        // Rows 0 and 2 were chosen and d1 is what remains, so the middle seed sits in the middle
        // row whatever the sort direction.
        assertEquals("alarm/d1.jpg", alarms.alarmList.get(0).getPicPath());
        // The server count is awaited on its own, because the list and the server record can
        // settle at different times.
        TestHost.await(() -> servers.state.count("alarm", r -> "DELETEUID0000001".equals(r.getString("uid"))) == 1);
    }
}
