/*
 * Drives the camera's smart-home screens under Robolectric against a virtual camera, then checks
 * both what the screens show and what the camera holds afterwards. Each test seeds the camera's
 * device list, scene map, doorbell string or readings, and starts a screen. It then steps through
 * the screen with the helpers: open follows the screen the app just asked to start, confirm and
 * choose answer its dialog or popup, and name, text and shows read what it displays. The camera
 * answers asynchronously, so checks on its state or on bound rows go through TestHost.await. The
 * last-sync value kept by AppHelper changes which rows the device list holds, so several tests set
 * it before starting a screen.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONObject;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.PtzPosition;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.ir.IrDataHelper;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Jobs 80-86: the 433 MHz devices, doorbell buttons and temperature scenes of a camera (IOCtrl 33307/33308). */
@RunWith(AppTestRunner.class)
public class SmartHomeTest {

    /**
     * Fixed camera UID; the temperature-scene test also expects it inside the saved irid_uid
     * value.
     */
    private static final String UID = "SMARTHOMEUID0001";
    private VirtualCamera camera;

    /** Smart-home jobs talk to the camera alone: no sign-in. */
    @Before
    public void connect() throws Exception {
        camera = TestHost.connectCamera(UID);
        // Clearing the lists and resetting the doorbells and humidity gives every test an empty
        // camera with humidity 50. This is why two of the humiture tests wait for the reading "50"
        // before going on.
        camera.homeDevices.clear();
        camera.scenes.clear();
        camera.doorbells = "[]";
        camera.humidity = 50;
    }

    /**
     * Builds one device entry as the camera stores it. Push starts at 1, which is why the settings
     * tests wait for the linkage switch to show opened before clicking it.
     */
    private static JSONObject homeDevice(String did, String name, int type) {
        return new JSONObject().fluentPut("did", did).fluentPut("name", name).fluentPut("type", type)
                .fluentPut("push", 1).fluentPut("pos", "").fluentPut("pos_name", "");
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start and resume, so the screen is resumed with its views inflated
        // when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen that the app has just asked to start. */
    private <T extends Activity> T open(Class<T> type) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the
        // next screen in launch order. The class check fails the test if the app started anything
        // else.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built from that same intent so the extras the app put in reach it.
        return start(type, intent);
    }

    /** Confirms the question that the screen has just asked (the last material dialog shown). */
    private static void confirm() {
        TestHost.shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Picks row of the popup list that the screen has just shown. */
    private static void choose(int row) {
        // The popup's list is a RecyclerView with id recycler_view; row is an adapter position, so
        // 0 is the first entry.
        TestHost.tapRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recycler_view), row);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Whether the screen shows this text, for instance in a snackbar. */
    private static boolean shows(View view, String text) {
        // Searches the view tree depth first: a TextView matches on its whole text, and a
        // ViewGroup matches when any child does. The loop test stops at once for views that are
        // not groups, so a plain view that does not match falls through to false.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static String name(RecyclerView grid, int position) throws Exception {
        // Rows are bound only after the RecyclerView lays out, so this polls until the holder at
        // position and its name view both exist; reading them at once could meet a null holder.
        TestHost.await(() -> grid.findViewHolderForAdapterPosition(position) != null
                && grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_smart_home_name) != null);
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_smart_home_name)).getText().toString();
    }

    /** The device list, with the camera's devices loaded; the settings of row position opened on it. */
    private SmartHomeSettingActivity settingsOf(int position) throws Exception {
        SmartHomeMainActivity list = start(SmartHomeMainActivity.class, null);
        // The adapter holds one row per camera device, plus one more while AppHelper's last-sync
        // value is below 17. For example, the doorbell test has no devices and a value of 16, so
        // it waits for a single row. Waiting for this count means the camera's list has arrived
        // before a row is tapped.
        TestHost.await(() -> list.smartHomeRecyclerView.getAdapter().getItemCount() == camera.homeDevices.size()
                + (AppHelper.getLastSyncTime() < 17 ? 1 : 0));
        // Waits for the row to be bound so tapRow has a view to tap.
        name(list.smartHomeRecyclerView, position);
        TestHost.tapRow(list.smartHomeRecyclerView, position);
        return open(SmartHomeSettingActivity.class);
    }

    @Test
    public void smartHomeListShowsTheCamerasDevices() throws Exception {
        camera.homeDevices.add(homeDevice("D1", "Front door", 1));
        camera.homeDevices.add(homeDevice("D2", "Kitchen", 3));
        SmartHomeMainActivity list = start(SmartHomeMainActivity.class, null);
        // Rows follow the order in which the devices were added on the camera.
        assertEquals("Front door", name(list.smartHomeRecyclerView, 0));
        assertEquals("Kitchen", name(list.smartHomeRecyclerView, 1));
        // The count is checked after the names, once the rows are bound; exactly 2 shows that the
        // extra row settingsOf allows for is absent here.
        assertEquals(2, list.smartHomeRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void pairingADeviceOfTheChosenTypeAddsItToTheCamera() throws Exception {
        SmartHomeMainActivity list = start(SmartHomeMainActivity.class, null);
        // The add button leads to the type list; row 1 of that list is the type the camera
        // receives as 2.
        list.addSmartHomeBtn.performClick();
        SmartHomeSelectActivity select = open(SmartHomeSelectActivity.class);
        TestHost.tapRow(select.smartHomeSelectRecyclerView, 1);
        // Picking a type asks a question first, and only confirming it starts the pairing screen.
        confirm();
        SmartHomeAddActivity add = open(SmartHomeAddActivity.class);
        TestHost.foreground(add.getComponentName());
        // The pairing screen finishes on its own once the camera holds the new device, and its
        // toast is read afterwards.
        TestHost.await(add::isFinishing);
        assertEquals(1, camera.homeDevices.size());
        assertEquals(2, camera.homeDevices.getJSONObject(0).getIntValue("type"));
        assertEquals("Add IR success", TestHost.toast());
    }

    @Test
    public void configuringADeviceSetsItsPushAndDeletesIt() throws Exception {
        camera.homeDevices.add(homeDevice("D1", "Front door", 1));
        SmartHomeSettingActivity settings = settingsOf(0);
        SwitchView push = settings.findViewById(R.id.smart_home_linkage_switch);
        // The switch shows the device's push value of 1 only once the camera's answer arrives, so
        // clicking earlier would act on its default state.
        TestHost.await(push::isOpened);
        push.performClick();
        // Both the camera's push value and the switch are awaited, as each changes only after the
        // request has gone round.
        TestHost.await(() -> camera.homeDevices.getJSONObject(0).getIntValue("push") == 0);
        TestHost.await(() -> !push.isOpened());

        // Unbinding asks for confirmation; after confirming, the screen closes and the camera's
        // list is empty.
        settings.findViewById(R.id.unbind_smart_home_device_btn).performClick();
        confirm();
        TestHost.await(settings::isFinishing);
        assertTrue(camera.homeDevices.isEmpty());
    }

    @Test
    public void renamingADeviceRenamesItOnTheCamera() throws Exception {
        camera.homeDevices.add(homeDevice("D1", "Front door", 1));
        SmartHomeSettingActivity settings = settingsOf(0);
        settings.findViewById(R.id.rl_smart_home_device_info).performClick();
        SmartHomeNameSettingActivity rename = open(SmartHomeNameSettingActivity.class);
        // The rename screen opens filled with the current name.
        assertEquals("Front door", rename.smartHomeNameEdt.getText().toString());
        rename.smartHomeNameEdt.setText("Garage");
        rename.smartHomeChangeNameOk.performClick();
        TestHost.await(rename::isFinishing);
        assertEquals("Garage", camera.homeDevices.getJSONObject(0).getString("name"));
        // The settings screen below also shows the new name, without being reopened.
        assertEquals("Garage", text(settings, R.id.tv_smart_home_device_name));
    }

    @Test
    public void doorbellButtonPushIsSetAndTheButtonDeleted() throws Exception {
        // A last-sync value of 16 puts the doorbell buttons into the list, so with no devices the
        // single button is row 0.
        AppHelper.setLastSyncTime(16);
        // One button with key 2 and push on; the name the screen shows for it ends in that key.
        camera.doorbells = "[{\"UID\":\"7001\",\"key\":\"2\",\"type\":\"doorbell\",\"isPush\":\"1\"}]";
        SmartHomeSettingActivity settings = settingsOf(0);
        assertEquals("Smart home door bell button2", text(settings, R.id.tv_door_bell_name));
        SwitchView push = settings.findViewById(R.id.door_bell_push_switch);
        push.performClick();
        // The camera keeps its doorbells as one JSON string, so the push change is checked by
        // searching that string for isPush set to "0".
        TestHost.await(() -> camera.doorbells.contains("\"isPush\":\"0\""));
        TestHost.await(() -> !push.isOpened());

        settings.findViewById(R.id.unbind_door_bell_btn).performClick();
        confirm();
        TestHost.await(settings::isFinishing);
        // Deleting the only button leaves an empty JSON array.
        assertEquals("[]", camera.doorbells);
    }

    @Test
    public void humitureShowsTheReadingInEitherUnitAndSwitchesTheScenes() throws Exception {
        camera.temperature = 21;
        camera.humidity = 40;
        // Scene 1 exists but is switched off, which the screen shows as Off.
        camera.scenes.put(1, new JSONObject().fluentPut("scene_id", 1).fluentPut("scene_enable", 0));
        HumitureActivity humiture = start(HumitureActivity.class, null);
        // The readings come from the camera, so the test waits on humidity before reading the
        // other fields.
        TestHost.await(() -> "40".equals(humiture.tvHumidity.getText().toString()));
        assertEquals("21", humiture.tvTemperature.getText().toString());
        assertEquals("Off", humiture.tvSceneOneTouchSwitch.getText().toString());

        humiture.findViewById(R.id.rl_temperature_unit).performClick();
        // Row 1 of the unit popup is Fahrenheit: 21 × 9/5 + 32 = 69.8, shown as 69.
        choose(1);
        assertEquals("69", humiture.tvTemperature.getText().toString());

        humiture.findViewById(R.id.rl_scene_one_touch_switch).performClick();
        // Row 1 of the scene popup turns scene 1 on; the label changes only after the camera has
        // stored scene_enable 1.
        choose(1);
        TestHost.await(() -> camera.scenes.get(1).getIntValue("scene_enable") == 1);
        TestHost.await(() -> "On".equals(humiture.tvSceneOneTouchSwitch.getText().toString()));
    }

    @Test
    public void temperatureSceneIsSavedOnTheCamera() throws Exception {
        // the camera's air conditioner remote and a PTZ preset, as adding them left them
        JSONObject off = new JSONObject().fluentPut("src", "R5-off").fluentPut("short", "off");
        // Stores an air-conditioner remote R5 under "5", with one off command whose src is R5-off.
        // The saved scene later carries that src as ir, and "5_" plus the UID as irid_uid.
        IrDataHelper.saveRemoteControl(IpcJsonCodec.parseRemoteControl(new JSONObject().fluentPut("rid", "R5").fluentPut("v", 1)
                .fluentPut("name", "Coolair").fluentPut("rmodel", "KFR-5")
                .fluentPut("rc_command", new JSONObject().fluentPut("off", off)).toJSONString()), "5");
        // A preset named Door for this UID. Its four short values come back in the saved pos in
        // the order 12, 1, 30, 2: the third and fourth before the first and second.
        DBHelper.getInstance().savePtzPoint(new PtzPosition(1L, UID, "owner", "Door", (short) 30, (short) 2, (short) 12,
                (short) 1, false, false));
        HumitureActivity humiture = start(HumitureActivity.class, null);
        TestHost.await(() -> "50".equals(humiture.tvHumidity.getText().toString()));
        // The air-off row opens the scene editor, whose scene is saved under key 0 of the camera's
        // scene map.
        humiture.findViewById(R.id.rl_air_off).performClick();
        HumitureSceneActivity scene = open(HumitureSceneActivity.class);
        // The remote list loads after the screen starts, so the air-conditioner row is clicked
        // again on each poll until a popup with its list is showing.
        TestHost.await(() -> {
            scene.findViewById(R.id.rl_select_linkage_air).performClick();
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown != null && shown.isShowing() && shown.getContentView().findViewById(R.id.recycler_view) != null;
        });
        // Picks R5, the only stored remote.
        choose(0);
        // The trigger popup's bottom button accepts what the popup offers; no other step in this
        // test picks a temperature.
        TestHost.tap(scene.findViewById(R.id.rl_triggering_condition));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_buttom).performClick();
        // ButterKnife takes one click a frame
        ShadowLooper.idleMainLooper();
        TestHost.tap(scene.findViewById(R.id.rl_linkage_position));
        // Row 0 of the position popup is the Door preset.
        choose(0);
        // Turning the linkage switch on is what makes the scene save with scene_enable 1.
        scene.sceneLinkageSwitch.performClick();
        scene.humitureSceneSetBtn.performClick();
        TestHost.await(scene::isFinishing);
        // Scene 0 is the air-off scene opened above.
        JSONObject saved = camera.scenes.get(0);
        assertEquals("R5-off", saved.getString("ir"));
        assertEquals("12_1_30_2", saved.getString("pos"));
        assertEquals("Door", saved.getString("pos_name"));
        assertEquals("5_" + UID, saved.getString("irid_uid"));
        assertEquals(1, saved.getIntValue("scene_enable"));
        assertEquals(1, saved.getIntValue("temp"));
    }

    @Test
    public void firmwareBelow17ListsTheDoorbellButtonsBeforeTheDevices() throws Exception {
        // With the value below 17 the doorbell rows come first, in the order of the camera's
        // string, and the device follows at row 2.
        AppHelper.setLastSyncTime(16);
        camera.doorbells = "[{\"UID\":\"40000001\",\"key\":\"1\",\"type\":\"call\",\"isPush\":\"1\"},"
                + "{\"UID\":\"7001\",\"key\":\"2\",\"type\":\"doorbell\",\"isPush\":\"0\"}]";
        camera.homeDevices.add(homeDevice("D1", "Front door", 1));
        SmartHomeMainActivity list = start(SmartHomeMainActivity.class, null);
        assertEquals("Front door", name(list.smartHomeRecyclerView, 2));
        // The button of type call with key 1 is listed as "Doorbell button own"; the doorbell
        // button with key 2 is named with its key.
        assertEquals("Doorbell button own", name(list.smartHomeRecyclerView, 0));
        assertEquals("Smart home door bell button2", name(list.smartHomeRecyclerView, 1));
    }

    @Test
    public void addingIsRefusedAtFifteenDevicesAndOnFirmwareBelow16() throws Exception {
        for (int i = 0; i < 15; i++) {
            camera.homeDevices.add(homeDevice("D" + i, "Sensor" + i, 2));
        }
        SmartHomeMainActivity list = start(SmartHomeMainActivity.class, null);
        // A count of 15 matches the devices alone, so every device has loaded.
        TestHost.await(() -> list.smartHomeRecyclerView.getAdapter().getItemCount() == 15);
        list.addSmartHomeBtn.performClick();
        // At 15 devices the add button only shows this message instead of opening the type list.
        TestHost.await(() -> shows(list.getWindow().getDecorView(), "Smart home max limit"));
        // With the value at 15 the same button shows a dialog instead. The null from
        // getNextStartedActivity then shows that neither click started a screen.
        AppHelper.setLastSyncTime(15);
        list.addSmartHomeBtn.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pairingGoesBackToTheTypesAfter30SecondsAndFailsWhenTheCameraIsGone() throws Exception {
        // With AV_ER_TIMEOUT set as the camera's fault, the pairing request gets no result.
        camera.fault = AVAPIs.AV_ER_TIMEOUT;
        Intent pair = new Intent().putExtra("SmartHomeAddActivity", 2);
        SmartHomeAddActivity add = start(SmartHomeAddActivity.class, pair);
        // The main looper's clock moves 29 seconds and the screen is still open. One more second
        // reaches 30 and it finishes, and the next screen started is the type list.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertFalse(add.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(add.isFinishing());
        open(SmartHomeSelectActivity.class);

        // With the session closed by the remote side, pairing fails with a dialog; confirming it
        // closes the screen, and nothing is added.
        camera.fault = AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE;
        SmartHomeAddActivity failed = start(SmartHomeAddActivity.class, pair);
        // Waits until the latest dialog is the one whose view shows the failure text.
        TestHost.await(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Smart home add device failed"));
        confirm();
        assertTrue(failed.isFinishing());
        assertTrue(camera.homeDevices.isEmpty());
    }

    @Test
    public void renameRefusesOverlongAndSpecialNames() throws Exception {
        camera.homeDevices.add(homeDevice("D1", "Front door", 1));
        // The computation scheduler is replaced by a test clock, so the screen's timed Rx work
        // moves only when the test advances it.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        settingsOf(0).findViewById(R.id.rl_smart_home_device_info).performClick();
        SmartHomeNameSettingActivity rename = open(SmartHomeNameSettingActivity.class);
        TestHost.foreground(rename.getComponentName());
        // The first name is refused with the range message.
        rename.smartHomeNameEdt.setText("\u4e2d\u6587\u4e2d\u6587\u4e2d\u6587");
        rename.smartHomeChangeNameOk.performClick();
        assertEquals("Camera range error smart Home", TestHost.toast());
        // Two seconds of the test clock pass before the second try, so anything the screen timed
        // after the first refusal has run.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        // A name containing * is refused with a different message, "Account error".
        rename.smartHomeNameEdt.setText("Back*door");
        rename.smartHomeChangeNameOk.performClick();
        assertEquals("Account error", TestHost.toast());
        // Neither try closes the screen or changes the name on the camera.
        assertFalse(rename.isFinishing());
        assertEquals("Front door", camera.homeDevices.getJSONObject(0).getString("name"));
    }

    @Test
    public void aSettingTheCameraLeavesUnansweredFailsAfter15Seconds() throws Exception {
        camera.homeDevices.add(homeDevice("D1", "Front door", 1));
        SmartHomeSettingActivity settings = settingsOf(0);
        TestHost.foreground(settings.getComponentName());
        SwitchView push = settings.findViewById(R.id.smart_home_linkage_switch);
        TestHost.await(push::isOpened);
        // The test clock goes in only after the switch shows opened, so the earlier loading runs
        // on the normal scheduler.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        camera.fault = AVAPIs.AV_ER_TIMEOUT;
        push.performClick();
        // Each poll advances the test clock by one second, so the screen's time limit on the
        // unanswered request is reached step by step.
        TestHost.await(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return "Set failed".equals(TestHost.toast());
        });
        // After the failure the switch is back to opened, and the camera still holds push 1.
        assertTrue(push.isOpened());
        assertEquals(1, camera.homeDevices.getJSONObject(0).getIntValue("push"));
    }

    @Test
    public void anEnabledSceneNeedsAnAirConditioner() throws Exception {
        // Opens the air-on scene editor, key 1 as in the map the other tests fill, directly and
        // with no camera scene for it.
        Intent airOn = new Intent().putExtra("CameraHumitureSceneAct", 1).putExtra("sceneExist", 3);
        HumitureSceneActivity scene = start(HumitureSceneActivity.class, airOn);
        scene.sceneLinkageSwitch.performClick();
        // Saving an enabled scene with no air conditioner chosen shows this message and sends
        // nothing to the camera.
        scene.humitureSceneSetBtn.performClick();
        TestHost.await(() -> shows(scene.getWindow().getDecorView(), "Smart home add air conditioning equipment"));
        assertTrue(camera.scenes.isEmpty());
    }

    @Test
    public void fahrenheitOpensTheCamerasSceneAndADisabledSceneSavesWithoutATrigger() throws Exception {
        // the camera's air-on scene cools to 16 ℃, below the lowest Fahrenheit action (64 ℉ is 17 ℃)
        camera.scenes.put(1, new JSONObject().fluentPut("scene_id", 1).fluentPut("temp", 25).fluentPut("cond", 0)
                .fluentPut("mode", 1).fluentPut("con_temp", 16).fluentPut("scene_enable", 0));
        HumitureActivity humiture = start(HumitureActivity.class, null);
        TestHost.await(() -> "50".equals(humiture.tvHumidity.getText().toString()));
        humiture.findViewById(R.id.rl_temperature_unit).performClick();
        // Fahrenheit is chosen before the scene opens, so the editor shows the stored 25 ℃ as 25 ×
        // 9/5 + 32 = 77 ℉.
        choose(1);
        humiture.findViewById(R.id.rl_air_on).performClick();
        HumitureSceneActivity scene = open(HumitureSceneActivity.class);
        // The condition text appears only once the camera's scene 1 has been read, so it is
        // awaited.
        TestHost.await(() -> "Above77℉".equals(text(scene, R.id.tv_triggering_condition)));
        assertEquals("Cool", text(scene, R.id.tv_perform_action));

        // the air-off scene, not on the camera yet, saved switched off with nothing picked
        Intent airOff = new Intent().putExtra("CameraHumitureSceneAct", 0).putExtra("sceneExist", 3);
        // Key 0 is the air-off scene; nothing is picked and the linkage switch stays off.
        HumitureSceneActivity off = start(HumitureSceneActivity.class, airOff);
        off.humitureSceneSetBtn.performClick();
        TestHost.await(off::isFinishing);
        // It is saved switched off with temp 0, since no trigger was chosen.
        assertEquals(0, camera.scenes.get(0).getIntValue("scene_enable"));
        assertEquals(0, camera.scenes.get(0).getIntValue("temp"));
    }
}
