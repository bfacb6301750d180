/*
 * Signs in an owner with one bound camera and follows it through the camera tab: it connects,
 * shows its name and play button, picks up a name changed on the server after a refresh, and opens
 * playback from its row. row and text are also used by other tests in this package to reach a
 * camera's row by uid.
 */
package com.callatro.module.ipc.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.ui.activity.camera.RecordPlayBackActivity;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.cn.dq.ipc.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class CameraListFragmentTest {

    private static final String OWN = "CAMLISTOWN000001";

    /** The view with this id in the list's row of the camera, which the list holds. */
    static View row(MainActivity main, String uid, int id) {
        // The adapter position is taken from the app's camera index, so the list must keep
        // CameraUtils' order; a uid that isn't listed gives a negative index.
        int position = CameraUtils.indexOfCameraUid(uid);
        RecyclerView list = main.findViewById(R.id.camera_list_recyclerView);
        list.scrollToPosition(position);
        // Scrolling only asks for a layout; idling the main looper binds the row before its holder
        // is looked up.
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String text(MainActivity main, String uid, int id) {
        return ((TextView) row(main, uid, id)).getText().toString();
    }

    @Test
    public void boundCameraComesIntoTheListConnectsAndRefreshesFromTheServer() throws Exception {
        MainActivity main = TestHost.signIn("CamListOwner", OWN);
        TestHost.await(() -> CameraUtils.getCameraByUid(OWN).isConnected());
        // The first name is read before it is changed on the server below.
        assertEquals("camera", text(main, OWN, R.id.tv_camera_name));
        assertEquals(View.VISIBLE, row(main, OWN, R.id.camera_play).getVisibility());

        TestHost.servers().state.device(OWN).info.put("name", "Porch");
        // Clicking the list tab reloads the cameras from the server, which brings in the new name.
        main.findViewById(R.id.list).performClick();
        TestHost.await(() -> "Porch".equals(text(main, OWN, R.id.tv_camera_name)));

        TestHost.tap(row(main, OWN, R.id.layout_record_play_list_adapter));
        TestHost.started(RecordPlayBackActivity.class);
    }
}
