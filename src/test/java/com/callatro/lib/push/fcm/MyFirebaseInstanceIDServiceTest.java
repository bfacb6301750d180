/*
 * Starts the instance-ID service with a token-refresh intent and checks the token is saved under
 * fcm_token, then signs in and waits until the server's account holds the same token, showing the
 * saved token goes out with the socket login.
 */
package com.callatro.lib.push.fcm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandIn;

@RunWith(AppTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    @Test
    public void refreshedTokenIsKeptAndSentWithTheSocketLogin() throws Exception {
        TestHost.withPlayServices();
        Intent refresh = new Intent(FirebaseInstanceIdService.ACTION_TOKEN_REFRESH).putExtra("token", "fcm-token-p4");
        Robolectric.buildService(MyFirebaseInstanceIDService.class, refresh).create().startCommand(0, 1);
        assertEquals("fcm-token-p4", PreferenceUtils.getString2(RuntimeEnvironment.getApplication(), "fcm_token"));

        StandIn servers = TestHost.servers();
        TestHost.signIn("FcmTokenUser");
        // The login runs in the background, so the server record is polled rather than checked at
        // once.
        TestHost.await(() -> "fcm-token-p4".equals(servers.state.account("FcmTokenUser").pushToken));
    }
}
