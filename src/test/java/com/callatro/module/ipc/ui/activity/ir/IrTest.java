/*
 * Tests the IR remote screens on a connected camera: matching and binding a new air-conditioner
 * remote, listing and deleting bound remotes, sending keys, the debug dump and failure toasts.
 * signInAndConnect runs before each test. It seeds three brands on the servers, signs OWNER in on
 * the web API, fetches the OSS write parameters and connects a camera whose uid comes from the
 * test name. The remote, brand and bound helpers build or register data, open and start build
 * screens, row waits for list rows, and sent turns the camera's IR commands into the key sources
 * they carry.
 */
package com.callatro.module.ipc.ui.activity.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.callatro.lib.common.base.LoginManager;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.oss.OssManager;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.module.ipc.R;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandIn;

/** Jobs 76-79: air-conditioner remotes through the camera's IR blaster (web API m=ir, OSS, IOCtrl 33303). */
@RunWith(AppTestRunner.class)
public class IrTest {

    /**
     * All tests share this owner, while the uid field keeps their cameras apart.
     */
    private static final String OWNER = "IrRemoteOwner";
    @Rule
    public final TestName test = new TestName();
    /** Each test's own camera, so that no test sees the remotes another one bound. */
    private String uid;
    /**
     * Both are replaced in signInAndConnect before each test.
     */
    private StandIn servers;
    private VirtualCamera camera;

    /** A remote of the code library with version 1 keys: on, off, cooling at 26/27 and heating at 26. */
    private static JSONObject remote(String rid, int orderNo) {
        JSONObject keys = new JSONObject();
        for (String key : new String[]{"on", "off", "ar26", "ar27", "ah26"}) {
            keys.put(key, new JSONObject().fluentPut("kn", key).fluentPut("src", rid + "-" + key)
                    .fluentPut("short", key).fluentPut("order", 1));
        }
        return new JSONObject().fluentPut("rid", rid).fluentPut("v", 1).fluentPut("t", 104).fluentPut("name", "Coolair")
                .fluentPut("codeset", 1).fluentPut("be_rmodel", "").fluentPut("rmodel", "KFR-" + orderNo)
                .fluentPut("rdesc", "").fluentPut("order_no", orderNo).fluentPut("zip", 1).fluentPut("rc_command", keys);
    }

    private static JSONObject brand(int bid, String name) {
        return new JSONObject().fluentPut("bid", bid).fluentPut("name", name).fluentPut("common", 1);
    }

    /** Signs the owner in on the web API (the IR jobs need no socket) and connects the camera. */
    @Before
    public void signInAndConnect() throws Exception {
        servers = TestHost.register(OWNER);
        // R2 is added before R1 for Coolair, yet matching is expected to start at KFR-1, the
        // remote with order_no 1. Nameless gets no remotes for the Get failed test.
        servers.state.addIrBrand(brand(71, "Coolair"), List.of(remote("R2", 2), remote("R1", 1)));
        servers.state.addIrBrand(brand(72, "Frostline"), List.of(remote("R3", 1)));
        servers.state.addIrBrand(brand(73, "Nameless"), List.of());
        new LoginManager(null).loginWithAccount(RuntimeEnvironment.getApplication(), OWNER, TestHost.PASSWORD);
        // Sign-in ends asynchronously, so the wait holds until a login token is stored.
        TestHost.await(() -> !TextUtils.isEmpty(UserConfig.getLoginToken()));
        // as AppStart does at launch
        OssManager.getInstance().fetchWriteParams();
        // The uid is "IRCAM" followed by the hex hash of the test method's name, so each test gets
        // its own camera.
        uid = "IRCAM" + Integer.toHexString(test.getMethodName().hashCode());
        camera = TestHost.connectCamera(uid);
    }


    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Builds and fully sets up the screen; a null intent is passed where a test starts it
        // directly.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen that the app has just asked to start. */
    private <T extends Activity> T open(Class<T> type) throws Exception {
        // Builds the screen from the intent the app last asked to start, so the click that
        // requests it must come first.
        return start(type, TestHost.started(type));
    }

    /** Remote rid bound to the camera as brand Coolair, its code file on OSS (as adding it leaves it). */
    private String bound(String rid) throws Exception {
        // For rid "R7" the code file goes to OSS under "ir/R7.json", and the server's bound entry
        // points to that key. The irId the server returns is what the delete test looks for.
        String key = "ir/" + rid + ".json";
        Files.createDirectories(servers.oss.object(key).toPath().getParent());
        Files.write(servers.oss.object(key).toPath(), remote(rid, 1).toJSONString().getBytes(StandardCharsets.UTF_8));
        return servers.state.addBoundIr(uid, "Coolair", key, remote(rid, 1));
    }

    private static String row(RecyclerView list, int position, int id) throws Exception {
        // Waits until the row is bound and contains the view, since rows fill in after the list
        // data arrives.
        TestHost.await(() -> list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).itemView.findViewById(id) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The IR keys (src) the camera has sent, in order. */
    private List<String> sent() {
        // Keys come back in the order of camera.irCommands, so tests can compare whole sequences.
        List<String> keys = new ArrayList<>();
        for (String command : camera.irCommands) {
            keys.add(JSONObject.parseObject(command.trim()).getString("src"));
        }
        return keys;
    }

    @Test
    public void addingAnAirConditionerRemoteMatchesItsCodesAndBindsIt() throws Exception {
        IrMainActivity main = start(IrMainActivity.class, null);
        // The click is repeated inside the wait until a start request shows up, so a click that
        // starts nothing yet is tried again.
        TestHost.await(() -> {
            main.addIrBtn.performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        IrSelectBrandActivity brands = open(IrSelectBrandActivity.class);
        assertEquals("Coolair", row(brands.irBrandRv, 0, R.id.ir_brand_name_tv));
        TestHost.tapRow(brands.irBrandRv, 0);
        IrMatchingActivity match = open(IrMatchingActivity.class);
        // Coolair has two remotes, so the index reads "1/2" once the codes are loaded.
        TestHost.await(() -> "1/2".equals(match.irMatchIndexTv.getText().toString()));
        assertEquals("KFR-1", match.irMatchModelTv.getText().toString());

        // Matching takes two rounds: power sends the on key, OK confirms, the prompt turns to
        // "Close", and power then sends the off key.
        match.matchIrPowerOn.performClick();
        TestHost.await(() -> match.matchIrOk.getVisibility() == View.VISIBLE);
        match.matchIrOk.performClick();
        TestHost.await(() -> match.matchIrPowerOn.isEnabled() && "Close".equals(match.matchIrPrompt.getText().toString()));
        match.matchIrPowerOn.performClick();
        TestHost.await(() -> match.matchIrOk.getVisibility() == View.VISIBLE);
        match.matchIrOk.performClick();

        IrControlMainActivity control = open(IrControlMainActivity.class);
        assertEquals("Coolair(KFR-1)", control.toolbarTitle.getText().toString());
        // Exactly R1's on and off keys were sent, and the newest bound entry on the server is for
        // brand Coolair.
        assertEquals(List.of("R1-on", "R1-off"), sent());
        List<Object> bound = servers.state.boundIr(uid);
        assertEquals("Coolair", ((JSONObject) bound.get(bound.size() - 1)).getString("brand"));
    }

    @Test
    public void irRemotesOfTheCameraAreListedAndOneIsDeleted() throws Exception {
        String irId = bound("R7");
        IrMainActivity main = start(IrMainActivity.class, null);
        assertEquals("Coolair", row(main.irRecyclerView, 0, R.id.added_ir_brand_tv));
        // A long press offers deletion, which a MaterialDialog confirms.
        main.irRecyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        TestHost.await(() -> servers.state.boundIr(uid).stream().noneMatch(b -> irId.equals(((JSONObject) b).getString("irId"))));
        // The row disappears only after the server no longer lists the bound id.
        TestHost.await(() -> main.irRecyclerView.findViewById(R.id.added_ir_brand_tv) == null);
    }

    @Test
    public void theAirConditionerIsControlledThroughTheCamerasIrBlaster() throws Exception {
        bound("R8");
        IrMainActivity main = start(IrMainActivity.class, null);
        row(main.irRecyclerView, 0, R.id.added_ir_brand_tv);
        TestHost.await(() -> {
            TestHost.tapRow(main.irRecyclerView, 0);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        IrControlMainActivity control = open(IrControlMainActivity.class);
        // Pressing power, temperature up, mode and power again is expected to send cooling at 26,
        // cooling at 27, heating at 26 and then off.
        for (View key : new View[]{control.airConditionPowerBtn, control.airConditionTemperatureIncreaseBtn,
                control.airConditionModeBtn, control.airConditionPowerBtn}) {
            key.performClick();
            // The main looper runs after each press, so each key is handled before the next press.
            ShadowLooper.idleMainLooper();
        }
        TestHost.await(() -> camera.irCommands.size() == 4);
        assertEquals(List.of("R8-ar26", "R8-ar27", "R8-ah26", "R8-off"), sent());
    }

    @Test
    public void irDebugScreenDumpsTheBrandAndRemoteLists() throws Exception {
        IrGetAllActivity dump = start(IrGetAllActivity.class, null);
        dump.startBtn.performClick();
        // Pressing start is expected to log exactly three lines under this tag, each of them
        // naming Coolair.
        TestHost.await(() -> ShadowLog.getLogsForTag("IrGetAllActivity").size() == 3);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IrGetAllActivity")) {
            assertTrue(item.msg, item.msg.contains("Coolair"));
        }
    }

    @Test
    public void matchingARemoteTheCameraHasAlreadyFetchesItsCodesAndSaysItIsAdded() throws Exception {
        // R3 is bound under Coolair, and the matching below for Frostline, brand 72, offers only
        // R3.
        bound("R3");
        start(IrMainActivity.class, null);
        // The matching screen is started only after the main screen has set up the IR session it
        // uses.
        TestHost.await(() -> IrSessionHolder.getInstance().getIrInterface() != null);
        TestHost.foreground(new ComponentName(RuntimeEnvironment.getApplication(), IrMatchingActivity.class));
        IrMatchingActivity match = start(IrMatchingActivity.class,
                new Intent().putExtra("ir_brand_id", 72).putExtra("ir_brand_name", "Frostline"));
        TestHost.await(() -> "1/1".equals(match.irMatchIndexTv.getText().toString()));
        match.matchIrPowerOn.performClick();
        TestHost.await(() -> match.matchIrOk.getVisibility() == View.VISIBLE);
        match.matchIrOk.performClick();
        TestHost.await(() -> "Close".equals(match.matchIrPrompt.getText().toString()));
        match.matchIrPowerOn.performClick();
        TestHost.await(() -> match.matchIrOk.getVisibility() == View.VISIBLE);
        match.matchIrOk.performClick();
        TestHost.await(match::isFinishing);
        assertEquals("Add IR already exist", TestHost.toast());
        assertEquals(List.of("R3-on", "R3-off"), sent());
        // The screen finishes with the already-exists toast after sending R3's keys, and the
        // server still holds one bound remote.
        assertEquals(1, servers.state.boundIr(uid).size());
    }

    @Test
    public void aBrandWithoutRemotesOrAnExpiredLoginShowsGetFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.foreground(new ComponentName(app, IrMatchingActivity.class));
        IrMatchingActivity match = start(IrMatchingActivity.class,
                new Intent().putExtra("ir_brand_id", 73).putExtra("ir_brand_name", "Nameless"));
        // Nameless has no remotes, so matching shows Get failed and leaves the index empty.
        TestHost.await(() -> "Get failed".equals(TestHost.toast()));
        assertEquals("", match.irMatchIndexTv.getText().toString());

        // Replacing the stored token makes the session no longer match the one the server issued.
        PreferenceUtils.putString(app, "loginToken", "replaced-by-another-login");
        // Clears the earlier toast, so the wait below can only match a new Get failed.
        ShadowToast.reset();
        TestHost.foreground(new ComponentName(app, IrMainActivity.class));
        IrMainActivity main = start(IrMainActivity.class, null);
        TestHost.await(() -> "Get failed".equals(TestHost.toast()));
        // With the list fetch failed, the add button stays hidden.
        assertEquals(View.GONE, main.addIrBtn.getVisibility());
    }
}
