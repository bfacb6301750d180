/*
 * Checks the smart-lock screens reached through a camera, each against a fresh signed-in owner
 * whose virtual camera is connected. Each test pairs locks or guests on the virtual camera, then
 * opens the screens in the order the app would. It takes each next screen from the intent the app
 * started and finishes by checking the values the camera now holds. The shared helpers open
 * activities with Robolectric, read list rows, draw gesture patterns from cell indexes and confirm
 * the latest dialog. Later steps rely on state left by earlier ones, such as a lock opened from
 * the list or a stored gesture.
 */
package com.callatro.module.ipc.ui.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.PtzPosition;
import com.callatro.lib.common.utils.SettingsStore;
import com.callatro.lib.common.widget.lockpattern.LockPatternView;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.R;
import com.callatro.smartcam.TestHost;
import com.tutk.IOTC.VirtualCamera;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.server.State;

/** Jobs of the network smart lock attached to a camera (IOCtrl 33305/33309 through the camera). */
@RunWith(AppTestRunner.class)
public class IpcLockTest {

    /**
     * Gives the running method's name, which setUp hashes so each test gets its own user and
     * camera.
     */
    @Rule
    public final TestName test = new TestName();
    private VirtualCamera camera;

    /** Each test signs in a new owner whose camera is connected and current, as its live view leaves it. */
    @Before
    public void setUp() throws Exception {
        // %X prints a negative int as its unsigned two's-complement value, so the id is always
        // eight hex digits. For example, a hash of -1 gives "FFFFFFFF", so the UID becomes
        // "IPCLOCKUIDFFFFFFFF". Two test names collide only if their hashes are equal.
        String id = String.format("%08X", test.getMethodName().hashCode());
        camera = TestHost.playCamera("IpcLock" + id, "IPCLOCKUID" + id);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible in turn, so the views and
        // onResume loading are live when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next activity of this type that the app started. */
    private static Intent next(Class<? extends Activity> type) throws Exception {
        // The intent comes from TestHost, so the screen under test is built from the extras the
        // app itself set.
        return TestHost.started(type);
    }

    /** The lock tab of the live view (more functions), on a camera that supports smart locks. */
    private static IpcLockMainActivity lockTab() {
        // Without the extra set to true, the tab is opened as for a camera without smart-lock
        // support.
        return open(IpcLockMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), IpcLockMainActivity.class)
                .putExtra("isSupportSmartLock", true));
    }

    /** Opens the lock tab of the camera, waits for its locks and taps the first one. */
    private static NetworkIpcLockMainActivity openFirstLock() throws Exception {
        RecyclerView list = lockTab().findViewById(R.id.smart_lock_list_recyclerView);
        // The lock rows arrive from the camera asynchronously, so row 0 is awaited before it is
        // tapped.
        TestHost.await(() -> row(list, 0) != null);
        TestHost.tapRow(list, 0);
        // The lock page is built from the intent the row tap started, so it carries the lock that
        // was chosen.
        return open(NetworkIpcLockMainActivity.class, next(NetworkIpcLockMainActivity.class));
    }

    /** Opens the guest list of the camera's first lock, which has one guest with the given time slots. */
    private IpcLockGuestListActivity guestList(String lid, String time) throws Exception {
        // Replaces any guests of this lock, so the list holds exactly this one guest.
        camera.lockGuests.put(lid, new JSONArray());
        // The time field holds up to three HHMM-HHMM slots joined by underscores, and empty slots
        // leave nothing between them.
        camera.lockGuests.get(lid).add(new JSONObject().fluentPut("uid", 3).fluentPut("lid", lid).fluentPut("date", "2024-06-01")
                .fluentPut("week", 31).fluentPut("time", time).fluentPut("pwd", "111111"));
        // The lock page is opened first, before the guest list, because the guest screens act on
        // the lock chosen there.
        openFirstLock();
        IpcLockGuestListActivity list = open(IpcLockGuestListActivity.class);
        TestHost.await(() -> row(list.guestRecyclerView, 0) != null);
        return list;
    }

    /** Taps the listed guest and waits until its edit screen shows the first slot, 08:00-12:00. */
    private static IpcLockGuestSetActivity editGuest(IpcLockGuestListActivity list) throws Exception {
        TestHost.tapRow(list.guestRecyclerView, 0);
        IpcLockGuestSetActivity edit = open(IpcLockGuestSetActivity.class, next(IpcLockGuestSetActivity.class));
        // The first slot "0800-1200" is shown as "08:00-12:00", so the wait ends only once the
        // guest's data has been loaded and formatted.
        TestHost.await(() -> "08:00-12:00".equals(edit.time1Tv.getText().toString()));
        return edit;
    }

    /** The name shown in the list's row (locks and guests), null while there is no such row. */
    private static String row(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // Both lookups may be null: the holder before binding, and the text view in a row laid out
        // without it.
        TextView name = row == null ? null : row.itemView.findViewById(R.id.smart_lock_item_name_tv);
        return name == null ? null : name.getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Draws a pattern through the cells (row * 3 + column) with a finger. */
    private static void draw(LockPatternView view, int... cells) {
        // The 3x3 grid is a square of the shorter side, centred in the view. Cell c lies in column
        // c % 3 and row c / 3. For a 300x400 view, size is 100 and the grid starts 50 down, so
        // cell 5 (column 2, row 1) is touched at x = 250, y = 200.
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long now = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < cells.length; i++) {
            x = (view.getWidth() - size * 3) / 2f + size * (cells[i] % 3 + 0.5f);
            y = (view.getHeight() - size * 3) / 2f + size * (cells[i] / 3 + 0.5f);
            // The first cell sends DOWN and each later cell a MOVE, so the view sees one
            // continuous stroke. All events share one timestamp.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // UP is sent at the last cell's point, which ends the pattern; with no cells, it lands at
        // (0, 0).
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void confirmDialog() {
        // Acts on the most recent dialog only, so it must be called right after the step that
        // opened the confirmation.
        TestHost.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
    }

    @Test
    public void locksPairedWithTheCameraAreListed() throws Exception {
        camera.pairLock().put("name", "Front door");
        camera.pairLock().put("name", "Back door");

        RecyclerView list = lockTab().findViewById(R.id.smart_lock_list_recyclerView);
        // Waiting for row 1 means both locks have arrived; the order is the order in which they
        // were paired.
        TestHost.await(() -> "Back door".equals(row(list, 1)));
        assertEquals("Front door", row(list, 0));
    }

    @Test
    public void newLockIsPairedThroughTheCamera() throws Exception {
        IpcLockMainActivity main = lockTab();
        // The add-lock view is awaited first, since it appears only after the lock list has
        // loaded.
        TestHost.await(() -> main.findViewById(R.id.add_smart_lock) != null);
        TestHost.click(main.findViewById(R.id.add_smart_lock_btn));

        IpcLockAddActivity guide = open(IpcLockAddActivity.class, next(IpcLockAddActivity.class));
        // Next is enabled only once the last prompt page is reached, so the pager is moved
        // straight to it.
        guide.viewpager.setCurrentItem(SmartLockPromptIds.getPromptIds().length - 1);
        assertTrue(guide.smartLockAddNext.isEnabled());
        TestHost.click(guide.smartLockAddNext);

        IpcLockBindActivity bind = open(IpcLockBindActivity.class, next(IpcLockBindActivity.class));
        // The bind screen finishes itself once pairing completes, and the guide is expected to
        // have finished with it.
        TestHost.await(bind::isFinishing);
        assertTrue(guide.isFinishing());
        assertEquals(1, camera.locks.size());
    }

    @Test
    public void lockActionsAreGuardedByAGesturePassword() throws Exception {
        camera.pairLock().put("name", "Garage");
        NetworkIpcLockMainActivity page = openFirstLock();
        assertEquals("Garage", page.toolbarTitle.getText().toString());

        TestHost.click(page.findViewById(R.id.remote_unlock_btn));
        CreateGestureActivity create = open(CreateGestureActivity.class, next(CreateGestureActivity.class));
        // Drawing the same five cells twice creates the gesture and confirms it.
        draw(create.lockPatternView, 0, 1, 2, 5, 8);
        draw(create.lockPatternView, 0, 1, 2, 5, 8);
        // Once the gesture is set, the unlock the user asked for goes on to the remote unlock
        // screen.
        next(IpcLockRemoteUnlockActivity.class);

        TestHost.click(page.findViewById(R.id.remote_unlock_btn));
        GestureLoginActivity login = open(GestureLoginActivity.class, next(GestureLoginActivity.class));
        // A four-cell stroke that differs from the stored five-cell one is rejected with the error
        // message. The correct stroke drawn next is accepted.
        draw(login.lockPatternView, 0, 1, 2, 5);
        assertEquals(login.getString(R.string.gesture_error), login.messageTv.getText().toString());
        draw(login.lockPatternView, 0, 1, 2, 5, 8);
        next(IpcLockRemoteUnlockActivity.class);
    }

    @Test
    public void doorIsUnlockedRemotely() throws Exception {
        camera.pairLock();
        openFirstLock();
        IpcLockRemoteUnlockActivity unlock = open(IpcLockRemoteUnlockActivity.class);
        TestHost.click(unlock.unlockBtn);
        // The countdown appearing and the button going away show that the camera accepted the
        // unlock.
        TestHost.await(() -> unlock.countdownView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unlock.unlockBtn.getVisibility());
    }

    @Test
    public void temporaryPasswordIsCreatedShownAndCancelled() throws Exception {
        String lid = camera.pairLock().getString("lid");
        openFirstLock();
        IpcLockCreateTempPwdActivity create = open(IpcLockCreateTempPwdActivity.class);
        // Creating a temporary password first asks for confirmation in a dialog, and only the
        // positive button sends it.
        TestHost.click(create.findViewById(R.id.smart_lock_create_tmp_pwd_ok));
        confirmDialog();
        TestHost.await(create::isFinishing);
        // The camera's temp_pwd flag goes from 0 to 1 on create and back to 0 on cancel.
        assertEquals(1, camera.lock(lid).getIntValue("temp_pwd"));

        IpcLockTempPwdActivity shown = open(IpcLockTempPwdActivity.class, next(IpcLockTempPwdActivity.class));
        assertEquals(6, text(shown, R.id.smart_lock_tmp_pwd_tv).length());
        TestHost.click(shown.findViewById(R.id.smart_lock_cancel_tmp_pwd));
        confirmDialog();
        TestHost.await(shown::isFinishing);
        assertEquals(0, camera.lock(lid).getIntValue("temp_pwd"));
        // Cancelling also removes the lock's stored temporary-password record from the local
        // database.
        assertNull(DBHelper.getInstance().getSmartLockByUid(lid));
    }

    @Test
    public void lockIsRenamedFromItsSettings() throws Exception {
        String lid = camera.pairLock().getString("lid");
        TestHost.click(openFirstLock().findViewById(R.id.smart_lock_setting));
        IpcLockSettingActivity settings = open(IpcLockSettingActivity.class, next(IpcLockSettingActivity.class));
        TestHost.click(settings.findViewById(R.id.smart_lock_name_btn));
        // The name screen is opened for a result, so the request is kept to deliver the result
        // back by hand.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();

        IpcLockNameSettingActivity rename = open(IpcLockNameSettingActivity.class, request.intent);
        // The surrounding spaces are trimmed before the name is sent, so the camera stores
        // "Cellar".
        rename.smartLockNameEdt.setText(" Cellar ");
        TestHost.click(rename.smartLockChangeNameOk);
        TestHost.await(rename::isFinishing);
        assertEquals("Cellar", camera.lock(lid).getString("name"));
        // The result is passed back to settings by hand, and the shown name is updated from it.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        assertEquals("Cellar", settings.smartLockNameTv.getText().toString());
    }

    @Test
    public void lockClockIsReadAndSet() throws Exception {
        JSONObject lock = camera.pairLock();
        lock.put("date", "2020-01-01 08:00:00");
        openFirstLock();
        IpcLockDateSettingActivity date = open(IpcLockDateSettingActivity.class);
        // The shown time is read from the lock's date field, so the screen has loaded when it
        // matches.
        TestHost.await(() -> "2020-01-01 08:00:00".equals(date.timeTv.getText().toString()));

        TestHost.click(date.findViewById(R.id.date_set_btn));
        // the picker's title bar: cancel, title, submit
        TestHost.click(((ViewGroup) date.findViewById(R.id.btnCancel).getParent()).getChildAt(2));
        String picked = date.timeTv.getText().toString();
        TestHost.click(date.findViewById(R.id.smart_lock_date_set_ok));
        // The lock's date is compared with whatever the picker produced, not with a fixed value.
        TestHost.await(() -> picked.equals(lock.getString("date")));
    }

    @Test
    public void guestIsListedEditedAndDeleted() throws Exception {
        String lid = camera.pairLock().getString("lid");
        // The guest is given all three time slots, so the edit screen starts filled.
        IpcLockGuestListActivity list = guestList(lid, "0800-1200_1300-1700_1800-2000");
        IpcLockGuestSetActivity edit = editGuest(list);
        TestHost.click(edit.findViewById(R.id.guest_set_pwd_btn));
        View pwdDialog = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        ((TextView) ((ViewGroup) pwdDialog.findViewById(R.id.ipc_password_view)).getChildAt(0)).setText("246802");
        TestHost.click(pwdDialog.findViewById(R.id.ipc_password_ok));
        TestHost.click(edit.okBtn);
        TestHost.await(edit::isFinishing);
        assertEquals("246802", camera.lockGuests.get(lid).getJSONObject(0).getString("pwd"));

        list.guestRecyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        confirmDialog();
        // After deletion, both the camera's guest list and the on-screen row are expected to be
        // gone.
        TestHost.await(() -> camera.lockGuests.get(lid).isEmpty() && row(list.guestRecyclerView, 0) == null);
    }

    @Test
    public void guestSavedWithOnlyTheFirstTimeSlotOpensForEditing() throws Exception {
        IpcLockGuestSetActivity edit = editGuest(guestList(camera.pairLock().getString("lid"), "0800-1200__"));
        // Blank second and third slots give empty texts, and the guest still opens for editing.
        assertEquals("", edit.time2Tv.getText().toString() + edit.time3Tv.getText());
    }

    @Test
    public void lockEventIsLinkedToASavedPtzPosition() throws Exception {
        String lid = camera.pairLock().getString("lid");
        // The saved position belongs to this camera's UID, so the linkage screen offers it in its
        // picker.
        DBHelper.getInstance().savePtzPoint(new PtzPosition(1L, camera.uid, "IpcLockPos", "Door",
                (short) 120, (short) 4, (short) 30, (short) 2, false, false));
        openFirstLock();
        IpcLockPosLinkageActivity linkage = open(IpcLockPosLinkageActivity.class);
        // "please select" shows once the screen has loaded and before any position is chosen.
        TestHost.await(() -> linkage.getString(R.string.please_select).equals(linkage.linkageSelectTV.getText().toString()));

        TestHost.click(linkage.findViewById(R.id.pos_linkage_select_btn));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestHost.tapRow(popup.getContentView().findViewById(R.id.recycler_view), 0);
        assertEquals("Door", linkage.linkageSelectTV.getText().toString());
        TestHost.click(linkage.smartLockLinkageSwitch);
        TestHost.click(linkage.findViewById(R.id.smart_lock_pos_linkage_ok));
        TestHost.await(linkage::isFinishing);
        // The stored pos string lists the position's third and fourth numbers (30, 2) before its
        // first and second (120, 4).
        assertEquals("30_2_120_4", camera.lock(lid).getString("pos"));
        assertEquals(1, camera.lock(lid).getIntValue("pos_enable"));
    }

    @Test
    public void pushOfLockEventsIsSwitchedOff() throws Exception {
        String lid = camera.pairLock().getString("lid");
        openFirstLock();
        IpcLockSettingActivity settings = open(IpcLockSettingActivity.class);
        // Push starts switched on for a newly paired lock, and one tap turns it off on the camera.
        assertTrue(settings.smartLockPushSwitch.isOpened());
        TestHost.click(settings.smartLockPushSwitch);
        TestHost.await(() -> !settings.smartLockPushSwitch.isOpened());
        assertEquals(0, camera.lock(lid).getIntValue("push"));
    }

    @Test
    public void lockIsUnboundFromTheCamera() throws Exception {
        String lid = camera.pairLock().getString("lid");
        NetworkIpcLockMainActivity page = openFirstLock();
        IpcLockSettingActivity settings = open(IpcLockSettingActivity.class);
        TestHost.click(settings.findViewById(R.id.unbind_smart_lock_btn));
        confirmDialog();
        TestHost.await(settings::isFinishing);
        // Unbinding also closes the lock page that was opened before the settings screen.
        assertTrue(page.isFinishing());
        assertNull(camera.lock(lid));
    }

    @Test
    public void lockInformationOpensFromTheSettings() throws Exception {
        camera.pairLock();
        openFirstLock();
        IpcLockSettingActivity settings = open(IpcLockSettingActivity.class);
        TestHost.click(settings.findViewById(R.id.smart_lock_info_btn));
        IpcLockInfoActivity info = open(IpcLockInfoActivity.class, next(IpcLockInfoActivity.class));
        TestHost.click(info.toolbar_back);
        assertTrue(info.isFinishing());
    }

    @Test
    public void alarmAddressAndContactNumberAreSetWithAnSmsCode() throws Exception {
        camera.pairLock();
        // a domestic SIM: the alarm settings are offered for the lock's type
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimOperator("46000");
        openFirstLock();
        TestHost.click(open(IpcLockSettingActivity.class).findViewById(R.id.smart_lock_alarm_btn));
        IpcLockAlarmActivity alarm = open(IpcLockAlarmActivity.class, next(IpcLockAlarmActivity.class));
        // The contact text being filled shows that the alarm data has loaded from the lock.
        TestHost.await(() -> alarm.emergencyContactHiddenTxt.getText().length() > 0);

        TestHost.tap(alarm.addressAlarmBtn);
        View address = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        ((TextView) address.findViewById(R.id.smartlock_alarm_address_1)).setText("8 Garden Road");
        TestHost.click(address.findViewById(R.id.register_confirm_btn));
        TestHost.await(() -> "8 Garden Road".equals(alarm.addressHiddenTxt.getText().toString()));

        TestHost.tap(alarm.contactsAlarmBtn);
        View contact = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        ((TextView) contact.findViewById(R.id.register_mobile_number_et)).setText("13800138000");
        TestHost.click(contact.findViewById(R.id.register_mobile_code_tv));
        State state = TestHost.servers().state;
        TestHost.await(() -> state.lastCode("13800138000") != null);
        ((TextView) contact.findViewById(R.id.register_mobile_code_et)).setText(state.lastCode("13800138000"));
        TestHost.click(contact.findViewById(R.id.register_confirm_btn));
        TestHost.await(() -> "13800138000".equals(alarm.contactsHiddenTxt.getText().toString()));

        // A newly opened screen shows both values, so they were stored on the lock and not only in
        // the first screen's views.
        IpcLockAlarmActivity again = open(IpcLockAlarmActivity.class);
        TestHost.await(() -> "8 Garden Road".equals(again.addressHiddenTxt.getText().toString()));
        assertEquals("13800138000", again.contactsHiddenTxt.getText().toString());
    }

    @Test
    public void gestureMustJoinFourDotsTwiceAlikeAndForgettingItLogsOut() throws Exception {
        CreateGestureActivity create = open(CreateGestureActivity.class);
        draw(create.lockPatternView, 0, 1, 2);
        // Three dots are rejected as too few.
        assertEquals(create.getString(R.string.create_gesture_less_error), create.messageTv.getText().toString());
        draw(create.lockPatternView, 0, 4, 8, 7);
        draw(create.lockPatternView, 0, 4, 8, 5);
        // A second four-dot stroke that differs from the first is rejected, and the first stroke
        // stays pending.
        assertEquals(create.getString(R.string.create_gesture_confirm_error), create.messageTv.getText().toString());
        // Redrawing the first stroke confirms it, and the screen finishes.
        draw(create.lockPatternView, 0, 4, 8, 7);
        assertTrue(create.isFinishing());

        GestureLoginActivity login = open(GestureLoginActivity.class);
        TestHost.click(login.forgetGestureBtn);
        confirmDialog();
        next(com.callatro.module.login.LoginActivity.class);
        // The stored gesture is kept per user, under "GesturePassword" plus the username, and
        // forgetting it clears that key.
        assertNull(SettingsStore.getInstance().getString("GesturePassword" + UserConfig.getCurrentUsername()));
    }

    @Test
    public void stillValidTemporaryPasswordIsShownAgainAnExpiredOneMadeAnew() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // The password lasts 600 seconds and was made 60 seconds ago, so it is still valid. The
        // login is then opened in mode 2, to show the password again.
        camera.pairLock().fluentPut("temp_pwd", 1).fluentPut("time", "600").fluentPut("timestamp", String.valueOf(now - 60));
        TestHost.click(openFirstLock().findViewById(R.id.temp_pwd_btn));
        assertEquals(2, next(CreateGestureActivity.class).getIntExtra("smart_lock_gesture_type", 0));

        // At 601 seconds old it has passed the 600-second limit, so mode 1 is used to make a new
        // password.
        camera.locks.getJSONObject(0).put("timestamp", String.valueOf(now - 601));
        TestHost.click(openFirstLock().findViewById(R.id.temp_pwd_btn));
        assertEquals(1, next(CreateGestureActivity.class).getIntExtra("smart_lock_gesture_type", 0));
    }

    @Test
    public void unchangedOrTooLongLockNameIsNotSent() throws Exception {
        String lid = camera.pairLock().fluentPut("name", "Porch").getString("lid");
        openFirstLock();
        IpcLockNameSettingActivity rename = open(IpcLockNameSettingActivity.class);
        // This name is 29 characters long, and the screen stays open instead of sending it.
        rename.smartLockNameEdt.setText("A name far longer than twenty");
        TestHost.click(rename.smartLockChangeNameOk);
        assertFalse(rename.isFinishing());
        Thread.sleep(2100); // the save button takes one tap in two seconds
        rename.smartLockNameEdt.setText("Porch");
        TestHost.click(rename.smartLockChangeNameOk);
        // An unchanged name finishes at once, with no await, and the lock keeps "Porch".
        assertTrue(rename.isFinishing());
        assertEquals("Porch", camera.lock(lid).getString("name"));
    }

    @Test
    public void oldCameraListsItsLocksOverTheFirstChannelAndTakesTwoAtMost() throws Exception {
        // With this sync time set, the camera is taken as an old one whose lock count is capped.
        AppHelper.setLastSyncTime(16);
        camera.pairLock().put("name", "Front door");
        camera.pairLock().put("name", "Back door");
        IpcLockMainActivity main = lockTab();
        RecyclerView list = main.findViewById(R.id.smart_lock_list_recyclerView);
        TestHost.await(() -> "Front door".equals(row(list, 0)));
        TestHost.click(main.findViewById(R.id.add_smart_lock_btn));
        // With two locks already paired, adding a third only shows the maximum-session message.
        assertTrue(TestHost.shows(main, main.getString(R.string.smart_lock_max_session)));
    }

    @Test
    public void commandsForALockTheCameraNoLongerHasFail() throws Exception {
        camera.pairLock();
        openFirstLock();
        // The locks are cleared after the page is opened, so the app still holds a lock that the
        // camera no longer knows.
        camera.locks.clear();
        IpcLockRemoteUnlockActivity unlock = open(IpcLockRemoteUnlockActivity.class);
        TestHost.click(unlock.unlockBtn);
        TestHost.await(() -> TestHost.shows(unlock, unlock.getString(R.string.unlock_failed)));
        // A failed unlock leaves the button visible so the user can retry.
        assertEquals(View.VISIBLE, unlock.unlockBtn.getVisibility());

        IpcLockSettingActivity settings = open(IpcLockSettingActivity.class);
        // The settings screen is put in the foreground before its failure toast is checked.
        TestHost.foreground(settings.getComponentName());
        TestHost.click(settings.smartLockPushSwitch);
        TestHost.await(() -> settings.getString(R.string.set_failed).equals(TestHost.toast()));
        // The switch goes back to on when the camera rejects the change.
        assertTrue(settings.smartLockPushSwitch.isOpened());
    }
}
