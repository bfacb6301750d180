/*
 * Signs in a new account for each test, gives it a camera with a lock, and drives the lock's
 * screens under Robolectric, checking the results in the server's lock state. setUp builds the
 * account, device and lock, and keeps the State.Lock whose users, records and fingerprints lists
 * the tests seed and assert on. Screens are reached from the camera page or list after the wake-up
 * service is started. Each screen the app asks to start is then followed with open, and dialogs
 * are answered through typePassword and confirm. Asynchronous replies are met with TestHost.await,
 * and row reads return null so they can be polled.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.offlinelock.GenerateTempPwdActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.callatro.module.ipc.ui.activity.liteos.LiteOsConnectService;
import com.callatro.module.ipc.ui.activity.liteos.LiteOsPreviouslyActivity;
import com.callatro.module.ipc.ui.fragment.CameraListFragment;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.R;
import com.callatro.smartcam.TestHost;
import com.cn.dq.ipc.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.State;

/** Jobs of the YL19 lock (a LiteOS camera with a lock), answered by the socket server's controls 28-48. */
@RunWith(AppTestRunner.class)
public class YL19SmartLockTest {

    /**
     * Gives setUp the name of the running test method.
     */
    @Rule
    public final TestName test = new TestName();
    private String uid;
    private State.Lock lock;
    private MainActivity main;

    /** Each test signs in a new owner of a YL19 camera (gid 3001) whose lock has the administrator PIN 123456. */
    @Before
    public void setUp() throws Exception {
        // The name's hash, as eight hex digits, makes the account and UID differ per test. A hash
        // of -1 gives FFFFFFFF and so uid "YL19LOCKFFFFFFFF", since %08X prints a negative int as
        // its unsigned value.
        String id = String.format("%08X", test.getMethodName().hashCode());
        String name = "YL19" + id;
        uid = "YL19LOCK" + id;
        State state = TestHost.register(name).state;
        // The device goes to the new account and is marked with gid 3001, which the class comment
        // ties to the YL19 camera.
        state.addDevice(uid, state.account(name)).info.put("gid", "3001");
        lock = state.lock(uid);
        main = TestHost.signIn(name);
        // Waits until the app's camera store holds the new camera, which arrives after sign-in.
        TestHost.await(() -> uid.equals(CameraUtils.getCameraByUid(uid).getUid()));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T open(Class<T> type) throws Exception {
        // Builds the screen from the intent that TestHost.started gives for that class, so its
        // extras arrive.
        return open(type, TestHost.started(type));
    }

    /** Types the password into the grid of the dialog the screen shows. */
    private static void typePassword(String password) {
        // Only the first child of the password grid is filled, with the whole password; idling the
        // main looper then runs what was posted to it.
        View grid = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.ble_password_view);
        ((TextView) ((ViewGroup) grid).getChildAt(0)).setText(password);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The camera's wake-up service runs, as Android has it running before the camera's state comes
     * back over the network to the page that starts it (here the reply could come first).
     */
    private void startWakeService() throws Exception {
        // Makes this test's camera the current one before the service is asked for, then runs the
        // requested services at once.
        AppContext.getInstance().setCurrentCamera(CameraUtils.getCameraByUid(uid));
        Application app = RuntimeEnvironment.getApplication();
        app.startService(new Intent(app, LiteOsConnectService.class));
        TestHost.startRequestedServices();
    }

    /** The lock panel of the camera, opened from its page in the camera list, once the lock has logged in. */
    private YL19SmartLockMainActivity openPanel() throws Exception {
        startWakeService();
        LiteOsPreviouslyActivity page = Robolectric.buildActivity(LiteOsPreviouslyActivity.class).setup().get();
        // The lock entrance on the camera page starts the panel, and open picks that request up.
        TestHost.click(page.findViewById(R.id.lock_entrance));
        YL19SmartLockMainActivity panel = open(YL19SmartLockMainActivity.class);
        // The panel is returned only after its status reads connected.
        TestHost.await(() -> panel.getString(R.string.ble_lock_status_connected).equals(panel.connectStatusTV.getText().toString()));
        return panel;
    }

    /** Enters a normal user with name and password (twice) on the add page and submits it. */
    private static void fillNewUser(YL19SmartLockUserAddActivity add, String name, String password) {
        TestHost.click(add.userTypeBtn);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).setSelectedIndex(1);
        confirm();
        TestHost.click(add.findViewById(R.id.user_name_btn));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().setText(name);
        confirm();
        // The password and its confirmation are entered the same way: typed into the dialog grid,
        // then confirmed with its OK button. Both fields get the same password.
        for (int id : new int[]{R.id.user_pwd_btn, R.id.user_pwd_confirm_btn}) {
            TestHost.click(add.findViewById(id));
            typePassword(password);
            TestHost.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.ble_password_ok));
        }
        TestHost.click(add.userOkBtn);
    }

    private static void confirm() {
        // Presses the positive button of the material dialog shown last, so it must follow the
        // click that opens that dialog.
        TestHost.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
    }

    /** The text of the view id in the list's row at position, or null while there is no such row. */
    private static String row(RecyclerView list, int position, int id) {
        // Returns null both before the row is bound and when the row lacks the view, which lets
        // await lambdas poll it.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        TextView text = row == null ? null : row.itemView.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    /** The lock has a normal user Anna (user 1, PIN 246810). */
    private void addAnna() {
        // JSONObject(true) keeps fields in insertion order. Anna's user_id 1 follows the
        // administrator, so she is at index 1 of the users and at row 1 of the list.
        lock.users.add(new JSONObject(true).fluentPut("user_id", 1).fluentPut("userType", 1).fluentPut("pwdLen", 6)
                .fluentPut("lockUserName", "Anna").fluentPut("pwd", "246810"));
    }

    /** The lock settings, opened from the panel with the administrator PIN. */
    private YL19SmartLockSettingActivity openSettings() throws Exception {
        // The settings icon asks for the administrator PIN, and the right PIN starts the settings
        // screen.
        TestHost.click(openPanel().settingIV);
        typePassword("123456");
        return open(YL19SmartLockSettingActivity.class);
    }

    @Test
    public void oneKeyUnlockFromTheCameraListOpensTheDoor() throws Exception {
        // The camera list is the first child fragment of the main activity's first fragment.
        CameraListFragment cameras = (CameraListFragment) main.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(0);
        RecyclerView list = main.findViewById(R.id.camera_list_recyclerView);
        // Waits for the list's refresh and its first row before tapping.
        TestHost.await(() -> cameras.refreshFinished && list.findViewHolderForAdapterPosition(0) != null);
        // The wake-up service is started before the one-key unlock is tapped.
        startWakeService();
        TestHost.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_one_key_unlock));
        YL19SmartLockOneKeyUnlockActivity unlock = open(YL19SmartLockOneKeyUnlockActivity.class);
        TestHost.await(() -> unlock.getString(R.string.unlock_success).equals(unlock.unlockStatusTxt.getText().toString()));
        // A one-key unlock is logged with unlockType 5.
        assertEquals(5, lock.records.get(0).getIntValue("unlockType"));
    }

    @Test
    public void lockPanelShowsTheBatteryAndUnlocksDirectlyAndWithAPin() throws Exception {
        // A power of 85 is shown on the panel as 85%.
        lock.power = 85;
        YL19SmartLockMainActivity panel = openPanel();
        assertEquals("85%", panel.batteryText.getText().toString());

        // Row 0 unlocks without a question and adds a record; row 1 asks for the PIN first and
        // adds a second one.
        TestHost.tapRow(panel.mRecyclerView, 0);
        TestHost.await(() -> lock.records.size() == 1);
        TestHost.tapRow(panel.mRecyclerView, 1);
        MaterialDialog pin = (MaterialDialog) ShadowDialog.getLatestDialog();
        pin.getInputEditText().setText("123456");
        TestHost.click(pin.getActionButton(DialogAction.POSITIVE));
        TestHost.await(() -> lock.records.size() == 2);
        assertEquals(0, lock.records.get(0).getIntValue("unlockType"));
        assertEquals(5, lock.records.get(1).getIntValue("unlockType"));
    }

    @Test
    public void temporaryPasswordMadeFromTheAdministratorPinOpensTheLock() throws Exception {
        YL19SmartLockMainActivity panel = openPanel();
        TestHost.tapRow(panel.mRecyclerView, 2);
        GenerateTempPwdActivity generate = open(GenerateTempPwdActivity.class);
        ((TextView) ((ViewGroup) generate.findViewById(R.id.ipc_password_view)).getChildAt(0)).setText("123456");
        String password = ((TextView) generate.findViewById(R.id.smart_lock_temp_pwd_view)
                .findViewById(R.id.smart_lock_tmp_pwd_tv)).getText().toString();
        assertEquals(8, password.length());

        // Row 3 asks for a password in the dialog grid; the temporary one opens the lock, logged
        // as unlockType 3.
        TestHost.tapRow(panel.mRecyclerView, 3);
        typePassword(password);
        TestHost.await(() -> lock.records.size() == 1);
        assertEquals(3, lock.records.get(0).getIntValue("unlockType"));
    }

    @Test
    public void administratorPinOpensTheLockSettings() throws Exception {
        YL19SmartLockSettingActivity settings = openSettings();
        // The factory-reset row is shown once the administrator PIN has been accepted.
        assertEquals(View.VISIBLE, settings.rlFactoryBtn.getVisibility());
    }

    @Test
    public void lockUsersAreAddedRenamedAndDeleted() throws Exception {
        TestHost.click(openSettings().findViewById(R.id.smart_lock_user_set_btn));
        YL19SmartLockUserListActivity users = open(YL19SmartLockUserListActivity.class);
        // The administrator is row 0; waiting on it means the lock's users have loaded.
        TestHost.await(() -> "admin".equals(row(users.userRecyclerView, 0, R.id.smart_lock_item_name_tv)));

        TestHost.click(users.findViewById(R.id.add_user_btn));
        YL19SmartLockUserAddActivity add = open(YL19SmartLockUserAddActivity.class);
        fillNewUser(add, "Anna", "246810");
        // After adding, the app starts fingerprint enrolment for the new user id 1, and the lock
        // stores Anna at index 1.
        assertEquals(1, TestHost.started(YL19SmartLockFingerprintAddActivity.class).getIntExtra("lockUserId", -1));
        assertEquals("Anna", lock.users.get(1).getString("lockUserName"));

        // A new list screen built from the first one's intent shows Anna at row 1.
        YL19SmartLockUserListActivity again = open(YL19SmartLockUserListActivity.class, users.getIntent());
        TestHost.await(() -> "Anna".equals(row(again.userRecyclerView, 1, R.id.smart_lock_item_name_tv)));
        TestHost.tapRow(again.userRecyclerView, 1);
        YL19SmartLockUserSetActivity edit = open(YL19SmartLockUserSetActivity.class);
        TestHost.click(edit.findViewById(R.id.user_name_btn));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().setText("Annie");
        confirm();
        // Only the name changes; the stored PIN stays 246810.
        TestHost.click(edit.userOkBtn);
        TestHost.await(edit::isFinishing);
        assertEquals("Annie", lock.users.get(1).getString("lockUserName"));
        assertEquals("246810", lock.users.get(1).getString("pwd"));

        // A long press on Anna's row asks to delete her; confirming leaves only the administrator.
        again.userRecyclerView.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        confirm();
        TestHost.await(() -> lock.users.size() == 1);
    }

    @Test
    public void loadingTheNextPageOfLockUsersKeepsTheFirstPage() throws Exception {
        // the lock holds its administrator and 11 users, more than its page of 10
        for (int i = 1; i <= 11; i++) {
            // Users 1 to 11, with PINs 200001 to 200011.
            lock.users.add(new JSONObject(true).fluentPut("user_id", i).fluentPut("userType", 1).fluentPut("pwdLen", 6)
                    .fluentPut("lockUserName", "User" + i).fluentPut("pwd", String.valueOf(200000 + i)));
        }
        TestHost.click(openSettings().findViewById(R.id.smart_lock_user_set_btn));
        YL19SmartLockUserListActivity users = open(YL19SmartLockUserListActivity.class);
        RecyclerView list = users.userRecyclerView;
        TestHost.await(() -> "admin".equals(row(list, 0, R.id.smart_lock_item_name_tv)));
        // the user scrolls to the end of the list, which loads the next page, until the last user shows
        TestHost.await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return TestHost.shows(users, "User11");
        });
        // Back at the top, admin and User1 must still be the first rows, so the later page was
        // added after them rather than in their place.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        assertEquals("admin", row(list, 0, R.id.smart_lock_item_name_tv));
        assertEquals("User1", row(list, 1, R.id.smart_lock_item_name_tv));
    }

    @Test
    public void fingerprintOfAUserIsAddedRenamedAndDeleted() throws Exception {
        addAnna();
        TestHost.click(openSettings().findViewById(R.id.smart_lock_user_set_btn));
        YL19SmartLockUserListActivity users = open(YL19SmartLockUserListActivity.class);
        TestHost.await(() -> "Anna".equals(row(users.userRecyclerView, 1, R.id.smart_lock_item_name_tv)));
        TestHost.tapRow(users.userRecyclerView, 1);
        TestHost.click(open(YL19SmartLockUserSetActivity.class).findViewById(R.id.user_fingerprint_manage_rl));
        YL19SmartLockFingerprintListActivity list = open(YL19SmartLockFingerprintListActivity.class);
        // Waits for the fingerprint list to bind a first row before adding.
        TestHost.await(() -> list.fingerprintRecyclerView.findViewHolderForAdapterPosition(0) != null);
        TestHost.click(list.findViewById(R.id.add_finger));
        YL19SmartLockFingerprintAddActivity add = open(YL19SmartLockFingerprintAddActivity.class);
        add.fingerprintNameEdt.setText("Thumb");
        TestHost.click(add.addFingerprintBtn);
        TestHost.await(add::isFinishing);
        assertEquals("Thumb", lock.fingerprints.get(0).getString("fgpName"));

        // The controller is kept so this screen can later go through stop and restart.
        ActivityController<YL19SmartLockFingerprintListActivity> back =
                Robolectric.buildActivity(YL19SmartLockFingerprintListActivity.class, list.getIntent()).setup();
        YL19SmartLockFingerprintListActivity again = back.get();
        TestHost.await(() -> "Thumb".equals(row(again.fingerprintRecyclerView, 0, R.id.fingerprint_name)));
        TestHost.tap(again.fingerprintRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_fingerprint_rl));
        // The manage intent is read once and reused for both the rename screen and the delete
        // screen.
        Intent manage = TestHost.started(YL19SmartLockFingerprintManageActivity.class);
        YL19SmartLockFingerprintManageActivity rename = open(YL19SmartLockFingerprintManageActivity.class, manage);
        rename.fingerprintNameEdt.setText("Index");
        TestHost.click(rename.modifyFingerprintBtn);
        TestHost.await(() -> "Index".equals(lock.fingerprints.get(0).getString("fgpName")));
        // A second manage screen from the same intent deletes the fingerprint.
        TestHost.click(open(YL19SmartLockFingerprintManageActivity.class, manage).deleteFingerprintBtn);
        TestHost.await(lock.fingerprints::isEmpty);
        // Back on the list, the refresh takes the deleted fingerprint off it.
        back.pause().stop().restart().start().resume();
        // row returns null once the list has no row 0.
        TestHost.await(() -> row(again.fingerprintRecyclerView, 0, R.id.fingerprint_name) == null);
    }

    @Test
    public void unlockRecordsOfTodayAreReadFromTheLock() throws Exception {
        // Unix time in seconds; Bob's unlock is 2 × 86400 seconds, two days, earlier.
        long now = System.currentTimeMillis() / 1000;
        lock.records.add(new JSONObject(true).fluentPut("lockUserName", "Anna").fluentPut("unlockTime", now)
                .fluentPut("unlockType", 1));
        lock.records.add(new JSONObject(true).fluentPut("lockUserName", "Bob").fluentPut("unlockTime", now - 2 * 86400)
                .fluentPut("unlockType", 0));
        TestHost.click(openSettings().findViewById(R.id.smart_lock_unlock_record_btn));
        YL19SmartLockUnlockRecordActivity records = open(YL19SmartLockUnlockRecordActivity.class);
        // unlockType 1 reads as Fingerprint. Only today's record is listed, so row 1 stays empty.
        TestHost.await(() -> "Anna unlocked with Fingerprint".equals(row(records.unlockRecordRV, 0, R.id.unlock_record_item_first_tv)));
        assertNull(row(records.unlockRecordRV, 1, R.id.unlock_record_item_first_tv));
    }

    @Test
    public void cloudUnlockRecordsAreListed() throws Exception {
        // The record goes into the server's lockLog for this UID with unlockType 4, which the list
        // shows as Bluetooth.
        TestHost.servers().state.addRecord("lockLog", uid, new JSONObject().fluentPut("nickname", "Anna")
                .fluentPut("unlockType", 4).fluentPut("unlockState", 0));
        YL19SmartLockMainActivity panel = openPanel();
        TestHost.click(panel.recordIV);
        YL19SmartLockUnlockRecordCloudActivity records = open(YL19SmartLockUnlockRecordCloudActivity.class);
        TestHost.await(() -> "Anna unlocked with Bluetooth".equals(row(records.unlockRecordRV, 0, R.id.unlock_record_item_first_tv)));
        // a tap on the record opens its picture
        TestHost.tap(records.unlockRecordRV.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.unlock_record_rl));
        // The tap has to start the alarm picture screen.
        TestHost.started(CameraAlarmPicActivity.class);
    }

    @Test
    public void cloudUnlockRecordOfAnUnlockTypeTheAppHasNoNameForIsListed() throws Exception {
        // a lock newer than the app logs an unlock type past the six it names (0-5)
        TestHost.servers().state.addRecord("lockLog", uid, new JSONObject().fluentPut("nickname", "Anna")
                .fluentPut("unlockType", 6).fluentPut("unlockState", 0));
        TestHost.click(openPanel().recordIV);
        YL19SmartLockUnlockRecordCloudActivity records = open(YL19SmartLockUnlockRecordCloudActivity.class);
        // String.valueOf turns a missing row into "null", which does not match, so the poll
        // continues until the row is bound. For type 6 only the start of the text is checked.
        TestHost.await(() -> String.valueOf(row(records.unlockRecordRV, 0, R.id.unlock_record_item_first_tv))
                .startsWith("Anna unlocked with"));
    }

    @Test
    public void factoryResetLeavesOnlyTheAdministrator() throws Exception {
        addAnna();
        YL19SmartLockSettingActivity settings = openSettings();
        // Confirming the reset closes the settings, and the lock keeps a single user, the
        // administrator.
        TestHost.click(settings.rlFactoryBtn);
        confirm();
        TestHost.await(settings::isFinishing);
        assertEquals(1, lock.users.size());
    }

    @Test
    public void wrongPinsAreRefusedAndUsersMayNotShareAPassword() throws Exception {
        YL19SmartLockMainActivity panel = openPanel();
        TestHost.foreground(panel.getComponentName());
        TestHost.click(panel.settingIV);
        // A wrong administrator PIN shows the auth failure message and opens no settings screen.
        typePassword("000000");
        TestHost.await(() -> TestHost.shows(panel, panel.getString(R.string.ble_lock_admin_auth_failed)));
        // Row 1 takes the PIN through an input dialog; 654321 fails with a toast, and nothing is
        // logged.
        TestHost.tapRow(panel.mRecyclerView, 1);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().setText("654321");
        confirm();
        TestHost.await(() -> panel.getString(R.string.ble_lock_ble_unlock_failed).equals(TestHost.toast()));
        assertEquals(0, lock.records.size());

        // Anna is put straight into the lock's state while the panel is open, and the user list
        // reads her from the lock.
        addAnna();
        TestHost.click(panel.settingIV);
        typePassword("123456");
        TestHost.click(open(YL19SmartLockSettingActivity.class).findViewById(R.id.smart_lock_user_set_btn));
        YL19SmartLockUserListActivity users = open(YL19SmartLockUserListActivity.class);
        TestHost.await(() -> "Anna".equals(row(users.userRecyclerView, 1, R.id.smart_lock_item_name_tv)));
        TestHost.click(users.findViewById(R.id.add_user_btn));
        YL19SmartLockUserAddActivity add = open(YL19SmartLockUserAddActivity.class);
        // Bob is given Anna's PIN, so the add screen shows the repeat message and the lock keeps
        // its two users.
        fillNewUser(add, "Bob", "246810");
        TestHost.await(() -> TestHost.shows(add, add.getString(R.string.ble_lock_user_pwd_repeat)));
        assertEquals(2, lock.users.size());
    }
}
