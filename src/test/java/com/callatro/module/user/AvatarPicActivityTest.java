/*
 * Checks the full-size avatar screen. The signed-in account's avatar path, bucket and endpoint
 * point at the servers' OSS store, where a small image is written. Pressing save must store
 * avatar.jpg in the configured avatar directory and show a toast naming that folder.
 */
package com.callatro.module.user;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.utils.FormatUtil;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import standin.server.State;
import standin.server.StandIn;

@RunWith(AppTestRunner.class)
public class AvatarPicActivityTest {

    @Test
    public void avatarKeptInOssIsShownFullSizeAndSavedToTheAvatarFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIn servers = TestHost.register("AvatarViewUser");
        State.Account account = servers.state.account("AvatarViewUser");
        account.avatarPath = "avatar/AvatarViewUser/face.jpg";
        account.avatarBucket = servers.state.ossBucket;
        // Using the servers' own bucket and endpoint makes the app download the object this test
        // writes next.
        account.avatarEndpoint = servers.state.ossEndpoint;
        File object = servers.oss.object(account.avatarPath);
        object.getParentFile().mkdirs();
        // A blank 16x16 image is enough for the screen to decode and save.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", object);
        TestHost.signIn("AvatarViewUser");

        AvatarPicActivity screen = Robolectric.buildActivity(AvatarPicActivity.class, new Intent("OPEN_AVATAR_PIC"))
                .setup().get();
        TestHost.foreground(screen.getComponentName());
        screen.findViewById(R.id.alarm_pic_save).performClick();
        AppConfig config = AppContext.getInstance().getConfig();
        File saved = new File(FormatUtil.FileLogger.getDirectoryPath(config.getAvatorDirectory(), app), "avatar.jpg");
        // The expected toast is the saved-in text followed by the root and avatar directories
        // joined with ">" in brackets.
        String savedIn = app.getString(R.string.pic_save_in) + "(" + config.getRootDirectory() + ">"
                + config.getAvatorDirectory() + ")";
        // Saving runs asynchronously, so the toast is awaited before the file is checked.
        TestHost.await(() -> savedIn.equals(TestHost.toast()));
        assertTrue(saved.isFile());
    }
}
