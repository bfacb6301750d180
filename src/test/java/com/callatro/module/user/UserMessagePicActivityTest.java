/*
 * Checks that a picture attached to a pushed message can be opened and saved. A JPEG is put in the
 * servers' OSS store, and a control-22 message naming it, its bucket and its endpoint is pushed.
 * The message tab's long-press popup starts the picture screen with the OPEN_USER_MESSAGE_PIC
 * action. Pressing save there writes the file to the news folder under the message's time.
 */
package com.callatro.module.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.server.StandIn;

@RunWith(AppTestRunner.class)
public class UserMessagePicActivityTest {

    @Test
    public void messagePictureOpensFromTheMessageListAndIsSavedToTheNewsFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIn servers = TestHost.servers();
        TestHost.signIn("UserMsgPicUser");
        File object = servers.oss.object("notices/welcome.jpg");
        object.getParentFile().mkdirs();
        // A small JPEG is written at the object path so the picture screen has a real image to
        // fetch.
        try (OutputStream out = new FileOutputStream(object)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // pic_path, bucket_name and end_point point the message at the object written above in the
        // servers' OSS store.
        TestHost.pushFcm(null, null, "{\"control\":22,\"notice_title\":\"Welcome\",\"notice_content\":\"See the picture\","
                + "\"message_time\":1714557600,\"pic_path\":\"notices/welcome.jpg\",\"bucket_name\":\""
                + servers.state.ossBucket + "\",\"end_point\":\"" + servers.state.ossEndpoint + "\"}");

        UserMessageActivity messages = Robolectric.buildActivity(UserMessageActivity.class,
                new Intent().putExtra("user_msg_control", 22)).setup().get();
        ShadowLooper.idleMainLooper();
        messages.userMsgRecycleView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.user_msg_content_title).performLongClick();
        // The look-image item of the row's long-press popup starts the picture screen, and the
        // intent is caught before the screen is built from it.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_user_msg_look_img).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("OPEN_USER_MESSAGE_PIC", open.getAction());

        UserMessagePicActivity picture = Robolectric.buildActivity(UserMessagePicActivity.class, open).setup().get();
        picture.findViewById(R.id.alarm_pic_save).performClick();
        // The saved name is the message_time value plus .jpg, inside the news directory that
        // FileLogger.create returns.
        File saved = new File(FileLogger.create(AppContext.getInstance().getConfig().getNewsDirectory(), app),
                "1714557600.jpg");
        // Saving runs asynchronously, so the test waits for the file to appear.
        TestHost.await(saved::isFile);
    }
}
