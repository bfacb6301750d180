/*
 * Checks three parts of the user info screen. A nickname entered in a dialog is sent to the server
 * and shown, while blank or badly formed names are refused. An avatar picked from the gallery and
 * cropped is uploaded to OSS under a per-account key, and that key is kept on the account. The
 * account QR code decodes to the user name, and its screen closes once a share message is pushed
 * over the socket. Each test signs in first and puts the screen in front.
 */
package com.callatro.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.callatro.lib.common.oss.OssManager;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import standin.server.StandIn;
import standin.server.State;

@RunWith(AppTestRunner.class)
public class UserInfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Signs the account in before the activity is built, then puts that activity in front.
     */
    private UserInfoActivity open(String account) throws Exception {
        TestHost.signIn(account);
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TestHost.foreground(screen.getComponentName());
        return screen;
    }

    /**
     * Opens the nickname dialog from its row, fills the MaterialDialog input, and presses the
     * positive button.
     */
    private static void enterNickname(UserInfoActivity screen, String nickname) {
        screen.findViewById(R.id.user_set_nickname_layout).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(nickname);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void nicknameChangedInTheDialogIsKeptByTheServerAndShown() throws Exception {
        UserInfoActivity screen = open("NicknameUser");
        State.Account account = TestHost.servers().state.account("NicknameUser");
        enterNickname(screen, "Walter White");
        TestHost.await(() -> "Walter White".equals(account.nickname));
        // The server value and the label are awaited separately, since the label changes only
        // after the reply arrives.
        TestHost.await(() -> "Walter White".equals(screen.userSetNicknameTv.getText().toString()));

        enterNickname(screen, "   ");
        // A blank entry is refused at once with the nickname prompt, so no wait is needed.
        assertEquals(app.getString(R.string.nickname_input), TestHost.toast());
        enterNickname(screen, "Walter!");
        assertEquals(app.getString(R.string.account_error), TestHost.toast());
        // Neither refused entry reached the server, because the earlier name is still kept.
        assertEquals("Walter White", account.nickname);
    }

    @Test
    public void avatarPickedFromTheGalleryAndCroppedIsUploadedToOssAndKeptByTheServer() throws Exception {
        UserInfoActivity screen = open("AvatarUser");
        StandIn servers = TestHost.servers();
        // The upload needs OSS write parameters, so the write endpoint is fetched and awaited
        // before the avatar flow starts.
        OssManager.getInstance().fetchWriteParams();
        TestHost.await(() -> !OssManager.getInstance().getWriteEndPoint().isEmpty());
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ResolveInfo galleryApp = new ResolveInfo();
        galleryApp.activityInfo = new ActivityInfo();
        galleryApp.activityInfo.name = "Gallery";
        galleryApp.activityInfo.packageName = "com.android.gallery3d";
        galleryApp.activityInfo.applicationInfo = new ApplicationInfo();
        galleryApp.activityInfo.applicationInfo.packageName = "com.android.gallery3d";
        // A gallery activity is registered for the pick intent so that the intent resolves under
        // Robolectric.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(gallery, galleryApp);

        screen.findViewById(R.id.layout_user_avatar).performClick();
        // Row 1 of the avatar dialog is the gallery choice, as the ACTION_PICK check below shows.
        TestHost.tapRow(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), 1);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returning a content uri as the gallery result makes the screen ask for a crop next.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No crop app runs, so a few bytes are written straight to the crop output file before a
        // successful result is sent back.
        Files.write(new File(cropped.getPath()).toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // The expected object key is avatarObjectKeyFormat filled with the account name.
        String key = String.format(UserInfoActivity.avatarObjectKeyFormat, "AvatarUser");
        TestHost.await(() -> key.equals(servers.state.account("AvatarUser").avatarPath));
        assertTrue(servers.oss.object(key).isFile());
        // the server's reply reaches the app after it has kept the path
        TestHost.await(() -> app.getString(R.string.change_success).equals(TestHost.toast()));
    }

    @Test
    public void accountQrCodeCarriesTheUserNameAndClosesOnceADeviceIsShared() throws Exception {
        UserInfoActivity info = open("QrCodeUser");
        info.findViewById(R.id.user_qr_code_layout).performClick();
        UserAccountQrCodeActivity screen = Robolectric.buildActivity(UserAccountQrCodeActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // The QR bitmap is set asynchronously, so the test waits until the image holds a
        // BitmapDrawable.
        TestHost.await(() -> screen.qrCodeImg.getDrawable() instanceof BitmapDrawable);
        Bitmap qr = ((BitmapDrawable) screen.qrCodeImg.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // The pixels are copied into an ARGB array so that ZXing can decode the code and compare
        // its text with the user name.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("QrCodeUser", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        JSONObject share = new JSONObject();
        share.put("control", 7);
        share.put("type", 0);
        share.put("uid", "QRSHAREDUID00001");
        // A socket message with control 7, type 0 and a uid, sent to this account, is what makes
        // the QR screen finish.
        TestHost.servers().socket.push("QrCodeUser", share);
        TestHost.await(screen::isFinishing);
    }
}
