package com.callatro.module.ipc.ui.activity.liteos;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.callatro.module.ipc.R;
import com.callatro.module.message.AlarmMessageFragmentTest;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.MainActivity;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.server.StandIn;

/** Job 87: a battery camera's page: it is woken, its battery shown, and its visits of the day listed. */
@RunWith(AppTestRunner.class)
public class LiteOsPreviouslyActivityTest {

    private static final String UID = "LITEOSCAMUID0001";

    private static String text(View loader) {
        return ((TextView) loader.findViewById(R.id.loader_text)).getText().toString();
    }

    @Test
    public void aBatteryCameraIsWokenAndShowsItsBatteryAndTodaysCalls() throws Exception {
        StandIn servers = TestHost.register("LiteOsOwner");
        servers.state.addDevice(UID, servers.state.account("LiteOsOwner")).info.put("gid", "1001");
        for (int i = 0; i < 2; i++) {
            AlarmMessageFragmentTest.alarm(servers, UID, "call" + i + ".avi$e$call" + i + ".jpg", i + 1).put("alarm_type", 6);
        }
        VirtualCamera.get(UID).onBattery = true;
        MainActivity main = TestHost.signIn("LiteOsOwner");
        RecyclerView cameras = main.findViewById(R.id.camera_list_recyclerView);
        TestHost.await(() -> cameras.findViewHolderForAdapterPosition(0) != null);
        cameras.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.camera_play).performClick();
        ActivityController<LiteOsPreviouslyActivity> screen = Robolectric.buildActivity(LiteOsPreviouslyActivity.class,
                TestHost.started(LiteOsPreviouslyActivity.class)).create();
        // the connect service that the page starts in onStart runs, on a device, before the camera's state
        // comes back from the server; here it is started first, or the fast loopback reply would pass it by
        screen.get().startService(new Intent(screen.get(), LiteOsConnectService.class));
        TestHost.startRequestedServices();
        LiteOsPreviouslyActivity page = screen.start().postCreate(null).resume().visible().get();

        BaseQuickAdapter<?, ?> calls = (BaseQuickAdapter<?, ?>) page.recyclerView.getAdapter();
        TestHost.await(() -> calls.getItem(1) != null && calls.getItem(2) == null);
        TestHost.await(() -> {
            // the count fades in
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return "2".equals(text(page.tvLiteOsPreviouslyAlarmNumber));
        });
        TestHost.await(() -> "100%".equals(text(page.tvLiteOsPreviouslyDoorbellBatteryNumber)));
    }
}
