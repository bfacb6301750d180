/*
 * Writes two small JPEG alarm pictures into the host's object storage and opens
 * CameraAlarmPicActivity on them the way the message tab does. It then checks the pager and that
 * saving the first picture writes a named file in the alarm save directory.
 */
package com.callatro.module.ipc.ui.activity.camera;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.cam.ICameraAlarm;
import com.callatro.lib.common.utils.FormatUtil;
import com.callatro.module.ipc.R;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import standin.server.StandIn;

@RunWith(AppTestRunner.class)
public class CameraAlarmPicActivityTest {

    @Test
    public void alarmPicturesOfTheListAreShownOneByOneAndTheChosenOneIsSaved() throws Exception {
        TestHost.signIn("AlarmPicOwner", "ALARMPICUID00001");
        StandIn servers = TestHost.servers();
        ArrayList<ICameraAlarm> alarms = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File picture = servers.oss.object("alarm/ALARMPICUID00001/p" + i + ".jpg");
            // Storage keys contain folders, so the parent directories must exist before writing.
            picture.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(picture)) {
                // A real encoded image is written, so the viewer has something it can decode.
                Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Each alarm points at its object key and at the bucket and endpoint of the host's
            // storage, so the viewer fetches the file written above.
            alarms.add(new ICameraAlarm(String.valueOf(i), "ALARMPICUID00001", "alarm/ALARMPICUID00001/p" + i + ".jpg",
                    "2024-05-0" + (i + 1) + " 10:00:00", 0, "null", servers.state.ossBucket, servers.state.ossEndpoint));
        }
        // the alarm list of the message tab opens the viewer on the tapped alarm
        Bundle list = new Bundle();
        list.putParcelableArrayList("msgAlarmList", alarms);
        list.putString("curCamUid", "ALARMPICUID00001");
        // Position 1 opens on the second picture.
        list.putInt("position", 1);
        CameraAlarmPicActivity viewer = Robolectric.buildActivity(CameraAlarmPicActivity.class,
                new Intent("OPEN_ALARM_PIC_LIST").putExtras(list)).setup().get();
        TestHost.foreground(viewer.getComponentName());
        ViewPager pages = viewer.findViewById(R.id.alarm_pic_view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());

        // Switching to the first page makes it the one saved.
        pages.setCurrentItem(0);
        viewer.findViewById(R.id.alarm_pic_save).performClick();
        // The saved name is the picture's time with colons turned into dashes, inside the save
        // directory built from the configured alarm directory.
        File saved = new File(FormatUtil.FileLogger.createSaveDir(AppContext.getInstance().getConfig().getAlarmDirectory(),
                viewer), "2024-05-01 10-00-00.jpg");
        // the file shows before its bytes are written
        TestHost.await(() -> saved.length() > 0);
    }
}
