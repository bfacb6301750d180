/*
 * Tests MessageBuilder.parseCameraList on a device list (control 3) with three entries. The entry
 * with an empty uid is dropped, the other two keep their order, av_cid and iotc_sid given in the
 * JSON come out as -1, and the gid "-1" camera and the gid "1200" camera come out with connect
 * states 22 and 11.
 */
package com.callatro.lib.common.device;

import static org.junit.Assert.assertEquals;

import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.smartcam.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

@RunWith(AppTestRunner.class)
public class MessageBuilderTest {

    @Test
    public void deviceListDropsCamerasWithoutUidAndOnlyBatteryCamerasStartAsReachable() {
        List<Camera> cameras = MessageBuilder.parseCameraList("{\"control\":3,\"data\":["
                + "{\"uid\":\"PARSEWIRED00001\",\"gid\":\"-1\",\"av_cid\":4,\"iotc_sid\":2},"
                + "{\"uid\":\"\",\"gid\":\"-1\"},"
                + "{\"uid\":\"PARSEBATTERY0001\",\"gid\":\"1200\"}]}");
        assertEquals(2, cameras.size());
        assertEquals(-1, cameras.get(0).getAv_cid());
        assertEquals(-1, cameras.get(0).getIotc_sid());
        assertEquals(22, cameras.get(0).getConnectState());
        assertEquals(11, cameras.get(1).getConnectState());
    }
}
