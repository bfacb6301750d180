/*
 * Drives a doorbell call from push to hang-up. TestHost.playCamera first readies the camera that
 * the push names. A JSON call push then opens the call screen. dragBellOnto makes real touch
 * events that move the bell onto the accept icon. The test then waits for the live view to load
 * and for hang-up to finish the screen.
 */
package com.callatro.module.ipc.ui.activity.camera;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.widget.DragFrameLayout;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.server.StandIn;

@RunWith(AppTestRunner.class)
public class CameraDoorbellActivityTest {

    /** Drags the ringing bell of the call screen onto the target icon and lets go, as a finger does. */
    private static void dragBellOnto(DragFrameLayout call, View target) {
        View bell = call.doorbellIcon;
        // Centres come from layout bounds in the parent's coordinates, so both views must already
        // be laid out; a bell 40 wide at left 100 is grabbed at x 120.
        float x = bell.getLeft() + bell.getWidth() / 2f, y = bell.getTop() + bell.getHeight() / 2f;
        float toX = target.getLeft() + target.getWidth() / 2f, toY = target.getTop() + target.getHeight() / 2f;
        // All three events share now as their down time, so the layout reads them as one gesture;
        // the move lands 100 ms later and the lift 200 ms later.
        long now = SystemClock.uptimeMillis();
        call.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        call.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        // Idling between move and up lets work that the layout posts while the bell is over the
        // target run before the finger lifts.
        ShadowLooper.idleMainLooper();
        call.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, toX, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void answeringADoorbellCallShowsTheVisitorLiveAndHangingUpEndsIt() throws Exception {
        TestHost.playCamera("DoorbellOwner", "DOORBELLUID00001");
        StandIn servers = TestHost.servers();
        // bucket_name and end_point are taken from the servers' state, so the push points at the
        // storage that the tests serve.
        String call = new JSONObject().fluentPut("control", 12).fluentPut("uid", "DOORBELLUID00001").fluentPut("picType", 2)
                .fluentPut("picPath", "alarm/DOORBELLUID00001/call.jpg").fluentPut("camera_name", "camera")
                .fluentPut("bucket_name", servers.state.ossBucket).fluentPut("end_point", servers.state.ossEndpoint)
                .toJSONString();
        // the call push opens the call screen through the main screen
        CameraDoorbellActivity doorbell = Robolectric.buildActivity(CameraDoorbellActivity.class,
                new Intent("OPEN_DOORBELL").putExtra("call_push_data", call)).setup().get();
        assertEquals(doorbell.getString(R.string.smart_door_bell_call_new), doorbell.tvCallDoorbellStatus.getText().toString());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the bell takes its place once laid out

        dragBellOnto(doorbell.callDragframeLayout, doorbell.callDragframeLayout.acceptIcon);
        assertEquals(doorbell.getString(R.string.smart_door_bell_accept_new), doorbell.tvCallDoorbellStatus.getText().toString());
        // Accepting starts the live view; the test waits for load status 15, the same value every
        // live-view test here waits for.
        TestHost.await(() -> doorbell.mCameraPlayView.tipLayout.getCurloadStatus() == 15);

        doorbell.doorbellHangup.performClick();
        // The screen finishes asynchronously after the hang-up tap, so it is awaited rather than
        // asserted at once.
        TestHost.await(doorbell::isFinishing);
    }
}
