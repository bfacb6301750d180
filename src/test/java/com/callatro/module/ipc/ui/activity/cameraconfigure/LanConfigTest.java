/*
 * One test binds a wired camera found by searching the LAN. It signs in, selects way 151 and puts
 * a camera with the app's configured key on the test LAN. It then goes from ConfigureLanActivity
 * to the search results, picks the one row and confirms, and waits for the server to record the
 * device with the account as owner. The camera leaves the LAN in a finally block, even when a step
 * fails.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandIn;

/** Job 93: a wired camera found on the LAN is picked from the search results and bound. */
@RunWith(AppTestRunner.class)
public class LanConfigTest {

    @Test
    public void aWiredCameraFoundOnTheLanIsBound() throws Exception {
        StandIn servers = TestHost.servers();
        TestHost.signIn("LanConfigOwner");
        TestHost.onWifi("Home-WiFi");
        // the way chosen on the mode screen
        UserConfig.setLoginWayCache(151);
        // The camera joins with the app's own getKeyCp value, an empty second argument and 1.
        servers.lan.join("LANCONFIGUID0001", "", AppContext.getInstance().getConfig().getKeyCp(), 1);
        try {
            ConfigureLanActivity cable = Robolectric.buildActivity(ConfigureLanActivity.class).setup().get();
            cable.configureLanNext.performClick();
            // TestHost.started returns the intent of the screen the app just started, of the given
            // class.
            Intent search = TestHost.started(ConfigureLanResultActivity.class);
            TestHost.foreground(search.getComponent());
            ConfigureLanResultActivity found = Robolectric.buildActivity(ConfigureLanResultActivity.class, search).setup().get();
            // The first result row shows up once the camera has answered the search.
            TestHost.await(() -> found.scanResultRv.findViewHolderForAdapterPosition(0) != null);
            // the camera answers the search, repeated once a second, again: it stays one row
            long later = System.currentTimeMillis() + 2000;
            // Polls until two seconds of wall-clock time have passed, enough for the repeated
            // answers to arrive.
            TestHost.await(() -> System.currentTimeMillis() > later);
            assertEquals(1, found.scanResultRv.getAdapter().getItemCount());
            // Tapping the row opens a confirmation dialog, and binding starts only when it is
            // accepted.
            TestHost.tapRow(found.scanResultRv, 0);
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            // The wait happens before leave, while the camera can still answer on the LAN.
            TestHost.await(() -> servers.state.device("LANCONFIGUID0001") != null);
        } finally {
            servers.lan.leave("LANCONFIGUID0001");
        }
        // The server gives the new device to the signed-in account.
        assertEquals("LanConfigOwner", servers.state.device("LANCONFIGUID0001").owner);
        // The success toast can come after the server already has the device, so it is awaited as
        // well.
        TestHost.await(() -> "Bind success".equals(TestHost.toast()));
    }
}
