package com.callatro.module.message;

import android.app.Instrumentation;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.widget.dropdownview.DropdownItem;
import com.callatro.lib.common.widget.dropdownview.DropdownListView;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.cn.dq.ipc.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import standin.server.StandIn;

@RunWith(AppTestRunner.class)
public class AlarmMessageFragmentTest {

    /**
     * Signs in the owner of the cameras and opens the message tab: its alarm list. The camera list
     * comes in after the main screen shows; the user leaves the main screen for a moment first
     * (the alarm list takes its first camera when the screen shows again).
     */
    static AlarmMessageFragment openAlarms(String account, String... cameras) throws Exception {
        MainActivity main = TestHost.signIn(account, cameras);
        TestHost.await(() -> AppContext.getInstance().getCameraList().size() >= cameras.length);
        Instrumentation device = ShadowInstrumentation.getInstrumentation();
        device.callActivityOnPause(main);
        device.callActivityOnResume(main);
        main.findViewById(R.id.tab_message).performClick();
        ShadowLooper.idleMainLooper();
        AlarmMessageFragment[] alarms = new AlarmMessageFragment[1];
        TestHost.await(() -> {
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                if (tab instanceof MsgTabFragment) {
                    for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                        alarms[0] = (AlarmMessageFragment) page;
                    }
                }
            }
            return alarms[0] != null && alarms[0].camera != null;
        });
        return alarms[0];
    }

    /**
     * Taps the item of the drop-down list whose value or code is key, a moment after the last
     * step, as a person does: what the list asked for a second after it showed its end runs first.
     */
    static void pick(DropdownListView list, Object key) {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ViewGroup items = list.findViewById(R.id.linearLayout);
        for (int i = 0; i < items.getChildCount(); i++) {
            Object item = items.getChildAt(i).getTag();
            if (item instanceof DropdownItem && (key.equals(((DropdownItem) item).value) || key.equals(((DropdownItem) item).code))) {
                items.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no item " + key);
    }

    /** An alarm picture the camera uploaded today at 00:minute (the app takes alarms of equal time for copies). */
    public static JSONObject alarm(StandIn servers, String uid, String picPath, int minute) {
        return servers.state.addRecord("alarm", uid, new JSONObject().fluentPut("picPath", picPath)
                .fluentPut("time", String.format(Locale.US, "%tF 00:%02d:00", new Date(), minute)));
    }

    @Test
    public void theChosenCamerasAlarmsOfTheDayLoadPageByPage() throws Exception {
        StandIn servers = TestHost.servers();
        for (int i = 0; i < 25; i++) {
            alarm(servers, "ALARMPAGEUID0002", "alarm/p" + i + ".jpg", i);
        }
        AlarmMessageFragment alarms = openAlarms("AlarmPageOwner", "ALARMPAGEUID0001", "ALARMPAGEUID0002");
        pick(alarms.dropdownCameraListView, "ALARMPAGEUID0002");
        TestHost.await(() -> alarms.alarmList.size() == 20);

        alarms.msgRecyclerView.scrollToPosition(20);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the list asks for more a second after it shows its end
        TestHost.await(() -> alarms.alarmList.size() == 25);
    }
}
