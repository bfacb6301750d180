/*
 * Shows a form for adding a new guest to a smart lock, or for editing one, and sends the guest to
 * the lock through the current camera. In add mode the guest id comes from a popup of the free
 * slots. In edit mode, onStart asks the lock for the guest and the "get_guest_resp" reply fills
 * the form through showGuest. Submitting checks the fields, builds a SmartLockGuest and sends it
 * as a command of type 33309. The handler that registerSmartLockResult puts on the event bus in
 * onCreate then reports success or failure from the "set_guest_resp" reply, and a successful set
 * finishes the screen.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.a.a.f.b_2;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.MultipleChooseItem;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.common.widget.gridpasswordview.GridPasswordView;
import com.callatro.lib.common.widget.popupWindow.MultipleChoosePopup;
import com.callatro.lib.common.widget.popupWindow.SingleChoosePopup;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.bean.SmartLockAllGuest;
import com.callatro.module.ipc.bean.SmartLockGuest;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IpcLockGuestSetActivity extends BaseActivity implements IndexListener, IOCtrlListener {
  @BindView(R2.id.toolbar_back)
  ImageView toolbarBack;
  @BindView(R2.id.toolbar_title)
  TextView toolbarTitle;
  @BindView(R2.id.guest_set_id_tv)
  TextView guestUidTv;
  @BindView(R2.id.guest_set_id_btn)
  RelativeLayout guestUidBtn;
  @BindView(R2.id.guest_set_date_tv)
  TextView dateTv;
  @BindView(R2.id.guest_set_time1_tv)
  TextView time1Tv;
  @BindView(R2.id.guest_set_time2_tv)
  TextView time2Tv;
  @BindView(R2.id.guest_set_time3_tv)
  TextView time3Tv;
  @BindView(R2.id.guest_set_week_tv)
  TextView weekTv;
  @BindView(R2.id.guest_set_pwd_tv)
  TextView pwdTv;
  @BindView(R2.id.guest_set_ok_btn)
  TextView okBtn;

  /**
   * Taken from AppContext in initViews; this activity is added to it as an IOTC listener there and
   * removed in onDestroy.
   */
  private Camera camera;
  private IpcLock ipcLock;
  /**
   * Stays -1 in add mode, which shows the id picker; otherwise it is the guest uid from the intent
   * and the screen edits that guest.
   */
  private int guestIndex = -1;
  private SingleChoosePopup guestIdPopup;
  private List<String> guestIdList;
  /**
   * Position in guestIdList last picked in the id popup, or -1 if none yet; used to re-select that
   * row when the popup reopens.
   */
  private int selectedGuestPos = -1;
  private SmartLockAllGuest allGuests;
  /**
   * The row that the current two-step start/end picker writes to: either dateTv or one of the
   * three time rows.
   */
  private TextView selectedTimeTv;
  /**
   * Null until the password dialog is confirmed; submitGuest refuses to send while it is empty.
   */
  private String password;
  private b_2 timePicker;

  /**
   * Start of the range being picked, kept between the two picker steps until the end is chosen.
   */
  private String startTime;
  private String endTime;

  private MultipleChoosePopup weekPopup;
  private String[] weekSimpleNames;
  List<MultipleChooseItem> weekItems;
  /**
   * Bit i is set when week item i is selected; for example, items 0 and 2 give 1|4 = 5. A value of
   * 0 means no day, and submitGuest rejects it.
   */
  private int weekRepeat = 0;

  @Override
  protected int getLayoutId2() {
    return R.layout.activity_smart_lock_guest_setting;
  }

  @Override
  protected void initViews() {
    camera = AppContext.getInstance().getCurrentCamera();
    camera.registerIOTCListener(this);
  }

  @Override
  protected void initData() {
    // The guest index and the snapshot of all guests come from the starting intent; in add mode
    // allGuests feeds both the free-id popup and the duplicate check.
    guestIndex = getIntent().getIntExtra("bundle_key_camera_lock_guest_index", -1);
    allGuests = (SmartLockAllGuest) getIntent().getSerializableExtra("bundle_key_camera_lock_guest_data");
    com.f.a.f.a((Object) ("---------IpcLockGuestSetActivity------uid:" + guestIndex + ", smartLockAllGuest:" + allGuests));
    weekItems = new ArrayList<>();
    // Runs in both modes, so weekItems exists before showGuest decodes a fetched week mask into
    // it.
    initWeekPopup();
    if (guestIndex == -1) {
      initGuestIdPopup();
      com.d.a.b.a_2.e(guestUidBtn).call(true);
      toolbarTitle.setText(R.string.smart_lock_add_guest);
      okBtn.setText(R.string.smart_lock_add_guest);
    } else {
      com.d.a.b.a_2.e(guestUidBtn).call(false);
      guestUidTv.setText(String.valueOf(guestIndex));
      toolbarTitle.setText(R.string.smart_lock_modify_guest);
      okBtn.setText(R.string.smart_lock_modify_guest);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppManager.getInstance().pushActivity(this);
    ipcLock = AppContext.getInstance().getIpcLock();
    registerSmartLockResult();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The fetch is sent only in edit mode; the reply arrives as "get_guest_resp" through the
    // handler registered in onCreate.
    if (guestIndex != -1) {
      showProgress();
      String getGuestUidJson = IpcJsonCodec.toGetGuestJson(ipcLock, guestIndex);
      sendSmartLockCommand(getGuestUidJson);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public void onBackPressed() {
    // Removes the activity from AppManager's stack before the default back handling runs.
    AppManager.getInstance().finishActivity(this);
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (camera != null) {
      camera.unregisterIOTCListener(this);
    }
  }

  @OnClick({R2.id.toolbar_back, R2.id.guest_set_id_btn, R2.id.guest_set_date_btn, R2.id.guest_set_time1_btn, R2.id.guest_set_time2_btn,
          R2.id.guest_set_time3_btn, R2.id.guest_set_week_btn, R2.id.guest_set_pwd_btn, R2.id.guest_set_ok_btn})
  public void UIClick(View v) {
    int id = v.getId();
    if (id == R.id.toolbar_back) {
      onBackPressed();
    } else if (id == R.id.guest_set_id_btn) {
      // Re-marks the earlier choice so the reopened popup shows the current id.
      if (selectedGuestPos != -1) {
        guestIdPopup.selectItem(selectedGuestPos);
      }
      guestIdPopup.toggle(guestUidTv);
    } else if (id == R.id.guest_set_date_btn) {
      selectedTimeTv = dateTv;
      // Each time row starts a fresh two-step pick: first the start, then the end, which
      // timeSelectListener chains.
      selectingEnd = false;
      dateFormat = "";
      showTimePicker(getString(R.string.hint_select_start_time));
    } else if (id == R.id.guest_set_time1_btn) {
      selectedTimeTv = time1Tv;
      selectingEnd = false;
      dateFormat = "";
      showTimePicker(getString(R.string.hint_select_start_time));
    } else if (id == R.id.guest_set_time2_btn) {
      selectedTimeTv = time2Tv;
      selectingEnd = false;
      dateFormat = "";
      showTimePicker(getString(R.string.hint_select_start_time));
    } else if (id == R.id.guest_set_time3_btn) {
      selectedTimeTv = time3Tv;
      selectingEnd = false;
      dateFormat = "";
      showTimePicker(getString(R.string.hint_select_start_time));
    } else if (id == R.id.guest_set_week_btn) {
      weekPopup.toggle(weekTv);
    } else if (id == R.id.guest_set_pwd_btn) {
      showPasswordDialog();
    } else if (id == R.id.guest_set_ok_btn) {
      submitGuest();
    }
  }

  /**
   * Reads the form, validates it in a fixed order and stops at the first failing field with a
   * snackbar: id (add mode only), date, at least one time slot, week, then password. Time texts
   * lose their colons, so "08:00-17:30" is sent as "0800-1730", the form showGuest expands again.
   */
  private void submitGuest() {
    String uid = guestUidTv.getText().toString().trim();
    String date = dateTv.getText().toString().trim();
    String time1 = time1Tv.getText().toString().replace(":", "").trim();
    String time2 = time2Tv.getText().toString().replace(":", "").trim();
    String time3 = time3Tv.getText().toString().replace(":", "").trim();

    if (guestIndex == -1) {
      if (TextUtils.isEmpty(uid)) {
        SnackbarHelper.makeShort(guestUidTv, getString(R.string.smart_lock_guest_id_no_empty)).setErrorBackground().show2();
        return;
      } else {
        // In add mode the chosen id must not match any existing guest; null entries in the list
        // are skipped.
        for (SmartLockGuest guest : allGuests.getSmartLockGuestList()) {
          if (guest == null) {
            continue;
          }
          if (guest.getUid() == Integer.parseInt(uid)) {
            SnackbarHelper.makeShort(guestUidTv, getString(R.string.smart_lock_guest_id_exist)).setErrorBackground().show2();
            return;
          }
        }
      }
    }
    if (TextUtils.isEmpty(date)) {
      SnackbarHelper.makeShort(dateTv, getString(R.string.smart_lock_guest_date_no_empty)).setErrorBackground().show2();
      return;
    }
    if (TextUtils.isEmpty(time1) && TextUtils.isEmpty(time2) && TextUtils.isEmpty(time3)) {
      SnackbarHelper.makeShort(time1Tv, getString(R.string.smart_lock_guest_time_no_empty)).setErrorBackground().show2();
      return;
    }
    if (weekRepeat == 0) {
      SnackbarHelper.makeShort(time1Tv, getString(R.string.smart_lock_guest_id_no_week)).setErrorBackground().show2();
      return;
    }
    if (TextUtils.isEmpty(password)) {
      SnackbarHelper.makeShort(time1Tv, getString(R.string.smart_lock_guest_id_no_pwd)).setErrorBackground().show2();
      return;
    }

    // The progress shown here is dismissed by the reply handler or by sendIoCtrlFailed.
    showProgress();
    SmartLockGuest smartLockGuest = new SmartLockGuest();
    smartLockGuest.setUid(Integer.parseInt(uid));
    smartLockGuest.setLid(ipcLock.getUid());
    smartLockGuest.setDate(date);
    // Empty slots are sent as empty strings, so one, two or three time ranges can be set.
    smartLockGuest.setTime1(TextUtils.isEmpty(time1) ? "" : time1);
    smartLockGuest.setTime2(TextUtils.isEmpty(time2) ? "" : time2);
    smartLockGuest.setTime3(TextUtils.isEmpty(time3) ? "" : time3);
    smartLockGuest.setWeek(weekRepeat);
    smartLockGuest.setPwd(password);
    String setGuestJson = IpcJsonCodec.toSetGuestJson(smartLockGuest);
    // the json carries the guest password, so it is not logged
    com.f.a.f.a((Object) "----IpcLockGuestSetActivity---dateSetJson built");
    sendSmartLockCommand(setGuestJson);
  }

  private void registerSmartLockResult() {
    // Bound to the activity lifecycle through rxManager; replies for other screens are ignored by
    // matching on result.getType().
    rxManager.onWithLifecycle("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA_V2", new b.c.b_2<ISmartLockResult>() {
      @Override
      public void call(ISmartLockResult iSmartLockResult) {
        onSmartLockResult(iSmartLockResult);
      }

      private void onSmartLockResult(ISmartLockResult result) {
        // Replies can still arrive while the activity is closing, so they are dropped then.
        if (isFinishing()) {
          return;
        }
        com.f.a.f.a((Object) ("----IpcLockGuestSetActivity---result type = " + result.getType()));
        com.f.a.f.a((Object) ("----IpcLockGuestSetActivity---json Data = " + result.getJsonData()));
        // dismissAndCheckTimeout receives the state type first; when it returns true the reply is
        // not parsed. The synthetic result from onIndexSelected carries -999 here.
        if (dismissAndCheckTimeout(result.getStateType())) {
          return;
        }
        int state = MessageBuilder.getState(result.getJsonData());
        switch (result.getType()) {
          // State 1 means saved and closes the screen, state 2 shows the invalid-password message,
          // and any other state is a generic failure.
          case "set_guest_resp": {
            if (state == 1) {
              SnackbarHelper.makeShort(dateTv, getString(R.string.set_success)).setSuccessBackground().show2();
              AppManager.getInstance().finishActivity(IpcLockGuestSetActivity.this);
            } else if (state == 2) {
              SnackbarHelper.makeShort(dateTv, getString(R.string.smart_lock_pwd_invalid)).setErrorBackground().show2();
            } else {
              SnackbarHelper.makeShort(dateTv, getString(R.string.set_failed)).setErrorBackground().show2();
            }
            break;
          }
          case "get_guest_resp": {
            com.f.a.f.a((Object) "----IpcLockGuestSetActivity---SMART_LOCK_GET_GUEST_RESP");
            if (state == 1) {
              SmartLockGuest guest = IpcJsonCodec.parseSmartLockGuest(result.getJsonData());
              showGuest(guest);
            } else {
              SnackbarHelper.makeShort(dateTv, getString(R.string.get_failed)).setErrorBackground().show2();
            }
            break;
          }
          default:
            break;
        }
      }
    }, this);
  }

  /**
   * All requests share IOCtrl type 33309 with the JSON wrapped by AVIOCTRLDEFs; sendIoCtrlSuccess
   * and sendIoCtrlFailed match on the same number. Nothing is sent when camera is null.
   */
  private void sendSmartLockCommand(String paramsJson) {
    // the payload may carry the guest password, so it is not logged
    com.f.a.f.a((Object) "----IpcLockGuestSetActivity---setSmartLock");
    if (camera != null) {
      camera.sendIOCtrl(33309, AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(paramsJson));
    }
  }

  @SuppressLint("")
  private void showGuest(SmartLockGuest info) {
    // A failed parse gives null, and the form is then left as it is.
    if (info == null) {
      return;
    }

    dateTv.setText(info.getDate());
    // The submit check needs only one of the three slots, so an empty slot stays empty.
    String t1 = TextUtils.isEmpty(info.getTime1()) ? "" : info.getTime1().substring(0, 2) + ":" + info.getTime1().
        substring(2, 7) + ":" + info.getTime1().substring(7, 9);
    // Each stored slot must be at least 9 characters; for example, "0800-1730" becomes "08:" +
    // "00-17" + ":30", which gives "08:00-17:30".
    String t2 = TextUtils.isEmpty(info.getTime2()) ? "" : info.getTime2().substring(0, 2) + ":" + info.getTime2().
        substring(2, 7) + ":" + info.getTime2().substring(7, 9);
    String t3 = TextUtils.isEmpty(info.getTime3()) ? "" : info.getTime3().substring(0, 2) + ":" + info.getTime3().
        substring(2, 7) + ":" + info.getTime3().substring(7, 9);
    time1Tv.setText(t1);
    time2Tv.setText(t2);
    time3Tv.setText(t3);

    StringBuilder builder = new StringBuilder();
    // Adopting the fetched mask also lets an unchanged form pass submitGuest's week check.
    weekRepeat = info.getWeek();

    for (int i = 0; i < weekItems.size(); i++) {
      // Decodes bit i back into item i; with mask 5, items 0 and 2 are selected, and their short
      // names are joined in order.
      weekItems.get(i).setSelect(((weekRepeat & (1 << i)) >> i) == 1);
      if (weekItems.get(i).isSelect()) {
        builder.append(weekSimpleNames[i]);
      }
    }
    // 127 has the low seven bits all set, and this case shows the "every day" label instead of the
    // joined names.
    if (weekRepeat == 127) {
      weekTv.setText(getString(R.string.week_everyday));
    } else {
      weekTv.setText(builder.toString());
    }
  }

  private void initGuestIdPopup() {
    if (allGuests == null) {
      return;
    }
    guestIdList = new ArrayList<>();
    for (int i = 0; i < allGuests.getTotal(); i++) {
      boolean empty = true;
      for (SmartLockGuest guest : allGuests.getSmartLockGuestList()) {
        // Scans the existing guests for this candidate id; only ids without a match are offered.
        if (guest.getUid() == allGuests.getStart() + i) {
          empty = false;
          break;
        }
      }
      if (empty) {
        // Collects the unused ids from start to start + total - 1; for example, start 1, total 5
        // and guests 2 and 4 give "1", "3", "5".
        guestIdList.add(String.valueOf(allGuests.getStart() + i));
      }
    }
    guestIdPopup = new SingleChoosePopup(IpcLockGuestSetActivity.this, guestIdList, guestIdList.size());
    guestIdPopup.setTitle(getString(R.string.smart_lock_guest_id));
    guestIdPopup.setOnChoiceListener(new SingleChoosePopup.OnChoiceListener() {
      @Override
      public void onItemSelected(int pos) {
        guestIdPopup.dismiss();
        // Choosing the row that is already selected, or an index out of range, changes nothing.
        if (pos < 0 || pos >= guestIdList.size() || selectedGuestPos == pos) {
          return;
        }
        selectedGuestPos = pos;
        guestUidTv.setText(guestIdList.get(pos));
      }
    });
  }

  private boolean selectingEnd = false;
  private String dateFormat = ""; // 时间格式

  /**
   * Drives the two-step choice: the first callback stores startTime and reopens the picker for the
   * end; the second stores endTime and writes "start-end" to the active row only if checkTimeRange
   * accepts the pair.
   */
  private com.a.a.d.e timeSelectListener = new com.a.a.d.e() {
    @Override
    public void a(Date date, View v) {
      if (selectingEnd) {
        endTime = TimeUtils.format(date, dateFormat);
        // Reset before the range check, so the next tap on a row starts again from the start time.
        selectingEnd = false;
        if (checkTimeRange()) {
          selectedTimeTv.setText(startTime + "-" + endTime);
        }
      } else {
        // 选择了起始时间
        selectingEnd = true;
        startTime = TimeUtils.format(date, dateFormat);
        showTimePicker(getString(R.string.hint_select_end_time));
      }
    }
  };


  private void showTimePicker(String title) {
    // No picker opens while AppHelper reports a first run.
    if (AppHelper.isFirstRun()) return;

    Calendar startDate = Calendar.getInstance();
    Calendar endDate = Calendar.getInstance();
    // The range runs from today at midnight to the same moment twenty years ahead, and the picker
    // opens on today.
    startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH), 0, 0);
    endDate.add(Calendar.YEAR, 20);

    // true:显示；false:隐藏
    boolean[] type;
    // The date row shows only the first three picker fields, and the time rows only the fourth and
    // fifth.
    if (selectedTimeTv == dateTv) {
      type = new boolean[]{true, true, true, false, false, false};
    } else {
      type = new boolean[]{false, false, false, true, true, false};
    }
    com.bigkoo.pickerview.view.WheelTime.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    timePicker = new com.a.a.b.a_2(this, timeSelectListener)
        .a(startDate, endDate)
        .a("", "", "", "", "", "")
        .a(type)
        .e(Color.DKGRAY)
        .d(20)
        .a(getString(selectingEnd ? R.string.confirm : R.string.next))
        .b(getString(selectingEnd ? R.string.crash_error_activity_restart_app : R.string.cancel))
        .c(title)
        .a();
    timePicker.a(startDate);

    // Cancel during the end step goes back to picking the start instead of abandoning the range;
    // cancel during the start step only closes the picker.
    com.d.a.b.a_2.a((Button) timePicker.a(R.id.btnCancel)).b(new b.c.b_2<Void>() {
      @Override
      public void call(Void o) {
        onCancelClicked(o);
      }

      private void onCancelClicked(Void v) {
        timePicker.e();
        if (selectingEnd) {
          // 取消结束时间选择，重新选择起始时间
          selectingEnd = false;
          showTimePicker(getString(R.string.hint_select_start_time));
        }
      }
    });
    timePicker.c();
  }

  /**
   * Accepts the pair only when both values are set and the start parses to a strictly earlier
   * moment than the end. The special pair "0000" and "0000" is accepted without parsing. A parse
   * failure counts as an error, and every rejection shows a toast.
   */
  private boolean checkTimeRange() {
    try {
      if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
        showToast2(getString(R.string.hint_select_req_time));
        return false;
      }
      if (startTime.equals("0000") && endTime.equals("0000")) {
        return true;
      }

      SimpleDateFormat format = new SimpleDateFormat(dateFormat);
      long st = format.parse(startTime).getTime();
      long et = format.parse(endTime).getTime();
      if (st >= et) {
        showToast2(getString(R.string.hint_select_req_time_error));
        return false;
      }
    } catch (ParseException e) {
      e.printStackTrace();
      showToast2(getString(R.string.hint_select_req_time_error));
      return false;
    }
    return true;
  }

  private void showToast2(String str) {
    showToast(str);
  }

  /**
   * The full and short week names come from two resource arrays read by the same index, so both
   * arrays must be in the same order and of the same length.
   */
  private void initWeekPopup() {
    String[] weeks = getResources().getStringArray(R.array.common_week_full);
    weekSimpleNames = getResources().getStringArray(R.array.common_week_simple);
    for (String week : weeks) {
      MultipleChooseItem item = new MultipleChooseItem();
      item.setItemName(week);
      weekItems.add(item);
    }

    weekPopup = new MultipleChoosePopup(IpcLockGuestSetActivity.this, weekItems);
    weekPopup.setTitle(getString(R.string.smart_lock_guest_week_repeat));
    weekPopup.setOnConfirmListener(new MultipleChoosePopup.OnConfirmListener() {
      @Override
      public void onConfirm() {
        StringBuilder builder = new StringBuilder();
        // Rebuilt from scratch on each confirm, so days that were unticked drop out of the mask.
        weekRepeat = 0;
        for (int i = 0; i < weekItems.size(); i++) {
          // Item i sets bit i, the same layout showGuest decodes.
          weekRepeat |= (weekItems.get(i).isSelect() ? 1 : 0) << i;
          if (weekItems.get(i).isSelect()) {
            builder.append(weekSimpleNames[i]);
          }
        }
        if (weekRepeat == 127) {
          weekTv.setText(getString(R.string.week_everyday));
        } else {
          weekTv.setText(builder.toString());
        }
        com.f.a.f.a((Object) ("----IpcLockGuestSetActivity---weekRepeat = " + weekRepeat));
      }
    });
  }

  /**
   * Asks for the guest password in a grid view whose OK button is enabled only at exactly six
   * characters. For the product type matched by the literal below, only digits 1 to 6 are allowed:
   * a password containing 7, 8, 9 or 0 is cleared and rejected.
   */
  private void showPasswordDialog() {
    final com.afollestad.materialdialogs.f dialog = new com.afollestad.materialdialogs.f.a_2(this)
        .b(R.layout.ipc_pop_password, true)
        .a(R.string.smart_lock_guest_pwd)
        .s(InputType.TYPE_CLASS_NUMBER)
        .b();
    final GridPasswordView passwordView = dialog.h().findViewById(R.id.ipc_password_view);
    final TextView pwdReminderTv = dialog.h().findViewById(R.id.pwd_reminder);
    final TextView okBtn = dialog.h().findViewById(R.id.ipc_password_ok);
    passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
      @Override
      public void onTextChanged(String s) {
        okBtn.setEnabled(s.length() == 6);
      }

      @Override
      public void onInputFinish(String s) {

      }
    });

    if ("".equals(ipcLock.getProductType())) {
      pwdReminderTv.setText(R.string.smart_lock_pwd_hint_6);
    } else {
      pwdReminderTv.setText(R.string.smart_lock_pwd_hint_9);
    }

    okBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The same product-type test also chooses the hint text above, so the hint and this digit
        // rule stay in step.
        if ("".equals(ipcLock.getProductType())) {
          if (passwordView.getPassWord().contains("7") ||
              passwordView.getPassWord().contains("8") ||
              passwordView.getPassWord().contains("9") ||
              passwordView.getPassWord().contains("0")) {
            passwordView.clearPassword();
            showErrorToast(R.string.smart_lock_pwd_invalid);
            return;
          }
        }
        dialog.dismiss();
        // Only a placeholder is shown on screen; the real value is kept in the field for
        // submitGuest.
        password = passwordView.getPassWord();
        pwdTv.setText("******");
      }
    });

    dialog.show();
    // Disabled after show so the button starts off until six characters are entered.
    okBtn.setEnabled(false);
  }


  /**
   * Index 1 posts a set_guest_resp with state type -999 on the same event key the reply handler
   * listens to, so the handler passes that value to dismissAndCheckTimeout.
   */
  @Override
  public void onIndexSelected(int index) {
    if (index == 1) {
      ISmartLockResult result = new ISmartLockResult();
      result.setType("set_guest_resp");
      result.setStateType(-999);

      RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA_V2", result);
    }
  }

  @Override
  public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
    // Callbacks are acted on only for the current camera's uid and for this screen's command type.
    if (camera != null && camera.getUid().equals(uid)) {
      if (ioCtrlSet.IOCtrlType == 33309) {
        // Once the command has gone out, subscribeWithTimeout is started with this activity as its
        // IndexListener, so onIndexSelected can later post the synthetic result.
        subscribeWithTimeout(20, 1, this);
      }
    }
  }

  @Override
  public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
    if (camera != null && camera.getUid().equals(uid)) {
      if (ioCtrlSet.IOCtrlType == 33309) {
        dismissProgress();
        SnackbarHelper.makeShort(dateTv, getString(R.string.set_failed)).setErrorBackground().show2();
      }
    }
  }

  /**
   * A lost connection to the current camera clears the progress and shows an error, but leaves the
   * form as it is.
   */
  @Override
  public void onCameraConnectFailed(String uid) {
    if (camera != null && camera.getUid().equals(uid)) {
      dismissProgress();
      showErrorToast(R.string.device_unconnect);
    }
  }
}
