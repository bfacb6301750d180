/*
 * Tests the cloud service screen of a connected camera, with and without a paid 30-day plan. open
 * connects the camera, optionally pays an order on the servers and builds the screen. Each test
 * then checks the status text and the upload switch, comparing the camera's stored cloudStorage
 * setting bytes.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import static org.junit.Assert.assertEquals;

import com.callatro.module.ipc.R;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import standin.server.State;

@RunWith(AppTestRunner.class)
public class CloudStorageUserActivityTest {

    /**
     * The service screen of a connected camera that account owns, as the cloud tab opens it for
     * the current camera; with a paid 30-day plan when paid is set.
     */
    private static CloudStorageUserActivity open(String account, String uid, boolean paid) throws Exception {
        TestHost.playCamera(account, uid);
        if (paid) {
            State state = TestHost.servers().state;
            // Creates an order for the default plan and marks it paid at once.
            state.setPaid(state.createOrder(state.account(account), uid, TestHost.cloudPlan()).getString("orderId"));
        }
        CloudStorageUserActivity user = Robolectric.buildActivity(CloudStorageUserActivity.class).setup().get();
        TestHost.foreground(user.getComponentName());
        return user;
    }

    @Test
    public void theServiceShowsAsInUseAndSwitchingUploadOnHandsThePlanToTheCamera() throws Exception {
        CloudStorageUserActivity user = open("CloudUserOn", "CLOUDUSERON00001", true);
        TestHost.await(() -> user.getString(R.string.cloud_storage_using).equals(user.tvOrderStatus.getText().toString()));

        user.upVideoSwitch.performClick();
        TestHost.await(() -> user.getString(R.string.set_success).equals(TestHost.toast()));
        // The setting is read little-endian: the int at offset 4 must be 30, the plan's days, byte
        // 8 must be 7, and byte 9 is the upload flag, set to 1 here.
        ByteBuffer plan = ByteBuffer.wrap(VirtualCamera.get("CLOUDUSERON00001").setting("cloudStorage")).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(30, plan.getInt(4));
        assertEquals(7, plan.get(8));
        assertEquals(1, plan.get(9));
    }

    @Test
    public void withoutAServiceThePageShowsItExpiredAndUploadCannotBeSwitchedOn() throws Exception {
        CloudStorageUserActivity user = open("CloudUserNone", "CLOUDUSERNONE001", false);
        TestHost.await(() -> user.getString(R.string.cloud_storage_expired).equals(user.tvOrderStatus.getText().toString()));

        user.upVideoSwitch.performClick();
        TestHost.await(() -> user.getString(R.string.set_failed).equals(TestHost.toast()));
        // With no service the switch is refused, and byte 9 of the camera's setting stays 0.
        assertEquals(0, VirtualCamera.get("CLOUDUSERNONE001").setting("cloudStorage")[9]);
    }
}
