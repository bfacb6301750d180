package com.callatro.module.ipc.ui.activity.cameraconfigure;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.callatro.lib.common.base.UserConfig;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.server.StandIn;

/** Job 92: the camera reads the Wi-Fi credentials from a QR code on the phone's screen, then is bound. */
@RunWith(AppTestRunner.class)
public class QrcodeConfigTest {

    @Test
    public void theCameraReadsTheQrCodeJoinsTheWifiAndIsBound() throws Exception {
        StandIn servers = TestHost.servers();
        TestHost.signIn("QrConfigOwner");
        TestHost.onWifi("Home-WiFi");
        // the way chosen on the mode screen, and what the Wi-Fi screen hands on
        UserConfig.setLoginWayCache(150);
        Intent shown = new Intent().putExtra("wifi_info", "Home-WiFi&e&garden-22");
        ConfigureQrcodeActivity qr = Robolectric.buildActivity(ConfigureQrcodeActivity.class, shown).setup().get();
        // the code is drawn half a second after the screen shows
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        TestHost.await(() -> qr.qrCodeImg.getDrawable() instanceof BitmapDrawable);

        // the camera held in front of the screen
        Bitmap code = ((BitmapDrawable) qr.qrCodeImg.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String[] read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                // the screen's white around the code is its quiet zone
                Map.of(DecodeHintType.PURE_BARCODE, true)).getText().split("&e&");
        assertEquals("Home-WiFi", read[0]);
        assertEquals("garden-22", read[1]);
        servers.lan.join("QRCONFIGUID00001", read[2], "", 3);
        try {
            qr.configure_qrcode_next.performClick();
            Intent result = TestHost.started(ConfigureResultActivity.class);
            TestHost.foreground(result.getComponent());
            Robolectric.buildActivity(ConfigureResultActivity.class, result).setup();
            TestHost.await(() -> servers.state.device("QRCONFIGUID00001") != null);
        } finally {
            servers.lan.leave("QRCONFIGUID00001");
        }
        assertEquals("QrConfigOwner", servers.state.device("QRCONFIGUID00001").owner);
        TestHost.await(() -> "Bind success = 1".equals(TestHost.toast()));
    }
}
