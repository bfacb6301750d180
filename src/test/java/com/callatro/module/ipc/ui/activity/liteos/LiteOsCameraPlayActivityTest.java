package com.callatro.module.ipc.ui.activity.liteos;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.tutk.VideoPlayClient;
import com.callatro.module.ipc.R;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.cn.dq.ipc.MainActivity;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandIn;

/** Job 89: a battery camera watched live from its page: it is woken and streams. */
@RunWith(AppTestRunner.class)
public class LiteOsCameraPlayActivityTest {

    private static final String UID = "LITEOSLIVEUID001";

    @Test
    public void theBatteryCameraIsWokenAndItsLiveViewShows() throws Exception {
        StandIn servers = TestHost.register("LiteOsViewer");
        // The device is added to the account before sign-in, so the list loaded at sign-in shows
        // it in row 0.
        servers.state.addDevice(UID, servers.state.account("LiteOsViewer")).info.put("gid", "1001");
        VirtualCamera camera = VirtualCamera.get(UID);
        MainActivity main = TestHost.signIn("LiteOsViewer");
        RecyclerView cameras = main.findViewById(R.id.camera_list_recyclerView);
        // Row 0 has no view holder until the list is filled from the server, so it is awaited
        // before tapping.
        TestHost.await(() -> cameras.findViewHolderForAdapterPosition(0) != null);
        cameras.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.camera_play).performClick();
        ActivityController<LiteOsPreviouslyActivity> page = Robolectric.buildActivity(LiteOsPreviouslyActivity.class,
                TestHost.started(LiteOsPreviouslyActivity.class)).create();
        // started before the camera's state comes back, as on a device (see LiteOsPreviouslyActivityTest)
        page.get().startService(new Intent(page.get(), LiteOsConnectService.class));
        // The service has to be running before the page reaches resume; otherwise the page's
        // wake-up would miss it.
        TestHost.startRequestedServices();
        page.start().postCreate(null).resume().visible();
        TestHost.await(() -> page.get().play.getVisibility() == View.VISIBLE);
        page.get().play.performClick();

        LiteOsCameraPlayActivity live = Robolectric.buildActivity(LiteOsCameraPlayActivity.class,
                TestHost.started(LiteOsCameraPlayActivity.class)).setup().get();
        // Both waits must pass, so the surface alone is not enough: the camera itself has to log
        // the command.
        TestHost.await(() -> live.mCameraPlayView.mGLSurfaceView.getVisibility() == View.VISIBLE);
        TestHost.await(() -> camera.logFiles.get("event.log").contains("ioctrl 0x1ff"));
        assertEquals(UID, live.camera.getUid());
    }

    /** The camera library did not start (AppContext.debugFlag holds its start's result): no connect is reported made. */
    @Test
    public void withoutTheCameraLibraryTheConnectFails() throws Exception {
        AppContext.debugFlag = false;
        // A one-slot array lets the lambda store the result; null means the callback has not run
        // yet.
        Boolean[] connected = new Boolean[1];
        new VideoPlayClient().liteOsStartConnectCamera(new Camera()).b(c -> connected[0] = c);
        TestHost.await(() -> connected[0] != null);
        assertEquals(false, connected[0]);
    }
}
