/*
 * Tests the temporary password screen for a BLE lock. The first child of the PIN view is the
 * input: fewer than six digits leave the password empty, and six digits show an 8-digit password
 * with a "10:00" countdown. After ten minutes the password is still eight digits and the countdown
 * is back at "10:00", and shortening the PIN clears it again.
 */
package com.callatro.lib.offlinelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** O2: a BLE lock's temporary password, made on the phone from the lock's 6-digit PIN. */
@RunWith(AppTestRunner.class)
public class GenerateTempPwdActivityTest {

    @Test
    public void temporaryPasswordIsMadeFromTheSixDigitPinAndRenewedEveryTenMinutes() {
        GenerateTempPwdActivity screen = Robolectric.buildActivity(GenerateTempPwdActivity.class).setup().get();
        // The first child of the PIN view takes the digits.
        TextView pin = (TextView) ((ViewGroup) screen.findViewById(R.id.ipc_password_view)).getChildAt(0);
        ViewGroup shown = screen.findViewById(R.id.smart_lock_temp_pwd_view);
        TextView password = shown.findViewById(R.id.smart_lock_tmp_pwd_tv);
        TextView countdown = shown.findViewById(R.id.smart_lock_tmp_pwd_countdownView);

        pin.setText("12345");
        assertEquals("", password.getText().toString());
        pin.setText("123456");
        assertTrue(password.getText().toString().matches("\\d{8}"));
        assertEquals("10:00", countdown.getText().toString());

        // 600 seconds is one full ten-minute period, so the screen must have made a new password
        // and restarted the countdown.
        ShadowLooper.idleMainLooper(600, TimeUnit.SECONDS);
        assertTrue(password.getText().toString().matches("\\d{8}"));
        assertEquals("10:00", countdown.getText().toString());

        // Going back to five digits after a valid PIN must clear the password.
        pin.setText("12345");
        assertEquals("", password.getText().toString());
    }
}
