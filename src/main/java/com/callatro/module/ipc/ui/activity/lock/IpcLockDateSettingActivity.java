/*
 * Lets the user read and change the clock of the smart lock behind the current camera. Each
 * onStart shows progress and sends a get-date JSON command over the camera's IOCtrl channel.
 * Replies arrive as ISmartLockResult events on an RxBus topic and update savedTime and the text
 * view. The picker writes selectedTime, and the OK button sends a set-date command only when
 * selectedTime differs from savedTime. After a send succeeds the camera callback calls
 * subscribeWithTimeout, and onIndexSelected turns index 1 into a synthetic reply on the same
 * topic.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.c.b_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.f.a.f;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 智能门锁时间设置
 */

public class IpcLockDateSettingActivity extends BaseActivity implements IndexListener, IOCtrlListener {

  @BindView(R2.id.toolbar_back)
  ImageView toolbarBack;
  @BindView(R2.id.toolbar_title)
  TextView toolbarTitle;
  @BindView(R2.id.date_set_tv)
  TextView timeTv;

  /**
   * Shared by the picker and by the formatting of selectedTime. A picked time and the lock's
   * reported time compare as equal strings only when the lock's reply uses this same pattern.
   */
  private final String dateFormat = "yyyy-MM-dd HH:mm:ss";
  /**
   * savedTime holds the value the lock last confirmed and selectedTime holds the value on screen.
   * Both stay null until a get reply with state 1 or a pick, and the OK button relies on comparing
   * them.
   */
  private String savedTime, selectedTime;

  /**
   * Rebuilt in every onStart; today seeds the picker and minDate and maxDate bound it.
   */
  private Calendar today, minDate, maxDate;

  private IpcLock ipcLock;

  private Camera camera;

  @Override protected int getLayoutId2() {
    return R.layout.activity_smart_lock_date_setting;
  }

  @Override protected void initViews() {

    toolbarTitle.setText(getString(R.string.smart_lock_date_setting));

    /**
     * 注册监听
     */
    camera = AppContext.getInstance().getCurrentCamera();
    // While registered, sendIoCtrlSuccess, sendIoCtrlFailed and onCameraConnectFailed receive this
    // camera's events; onDestroy unregisters.
    camera.registerIOTCListener(this);
  }

  @Override protected void initData() {
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppManager.getInstance().pushActivity(this);
    // ipcLock must be set here, before onStart builds the get-date JSON from it.
    ipcLock = AppContext.getInstance().getIpcLock();
    registerEventListener();
  }

  @Override protected void onStart() {
    super.onStart();
    /**
     * 获取设置
     */
    showProgress();
    // Runs each time the screen becomes visible again, so the shown time is re-read from the lock
    // rather than kept from the last visit.
    String getDateJson = IpcJsonCodec.toGetDateJson(ipcLock);
    sendSmartLockCommand(getDateJson);

    today = Calendar.getInstance();
    minDate = Calendar.getInstance();
    maxDate = Calendar.getInstance();
    f.a("----IpcLockDateSettingActivity---" + today.get(Calendar.YEAR)
        + ", " + today.get(Calendar.MONTH)
        + ", " + today.get(Calendar.DATE)
        + ", " + today.get(Calendar.HOUR_OF_DAY)
        + ", " + today.get(Calendar.MINUTE));
    // Calendar months are zero based, so 11 is December, and set(y, m, d) keeps the current hour
    // and minute. For current year Y the range runs from December 31 of Y-2 to December 31 of Y+2.
    minDate.set(today.get(Calendar.YEAR) - 2, 11, 31);
    maxDate.set(today.get(Calendar.YEAR) + 2, 11, 31);
  }

  @Override protected void onStop() {
    super.onStop();
  }

  @Override public void onBackPressed() {
    // Pairs with pushActivity in onCreate before the default back handling runs.
    AppManager.getInstance().finishActivity(this);
    super.onBackPressed();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (camera != null) {
      camera.unregisterIOTCListener(this);
    }
  }

  @OnClick({ R2.id.toolbar_back, R2.id.date_set_btn, R2.id.smart_lock_date_set_ok })
  public void UIClick(View v) {
    int id = v.getId();
    if (id == R.id.toolbar_back) {
      onBackPressed();
    } else if (id == R.id.date_set_btn) {
      // The picker opens at the current time, not at selectedTime or at the lock's time.
      today.setTimeInMillis(TimeUtils.getCurrentTime());
      int textColorBtn = ContextCompat.getColor(this, R.color.common_tool_bar);
      // A static field, so it must be assigned before the picker below is built.
      com.bigkoo.pickerview.view.WheelTime.dateFormat = new SimpleDateFormat(dateFormat);
      new com.a.a.b.a_2(this, timePickerListener).a(today)
          .a(minDate, maxDate)
          .a("", "", "", "", "", "")
          .a(new boolean[] { true, true, true, true, true, true })
          .e(-12303292)
          .d(20)
          .c(textColorBtn)
          .a(textColorBtn)
          .b(textColorBtn)
          .a(false)
          .a()
          .c();
    } else if (id == R.id.smart_lock_date_set_ok) {
      // Example: the lock reports a time and the user picks nothing, so selectedTime equals
      // savedTime and the not-repeat snackbar shows. A null selectedTime, with no reply yet and no
      // pick, takes the same branch.
      if ((selectedTime != null) && (!selectedTime.equals(savedTime))) {
        showProgress();
        String setDateJson = IpcJsonCodec.toSetDateJson(ipcLock, selectedTime);
        sendSmartLockCommand(setDateJson);
      } else {
        SnackbarHelper.makeShort(timeTv, getString(R.string.not_repeat_set))
            .setErrorBackground()
            .show2();
      }
    }
  }

  private void registerEventListener() {
    // Tied to this activity's lifecycle. Real replies and the synthetic one from onIndexSelected
    // both reach handleSmartLockResult.
    rxManager.onWithLifecycle("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA_V2", new b_2() {
      @Override public void call(Object o) {
        handleSmartLockResult((ISmartLockResult) o);
      }

      public void handleSmartLockResult(final ISmartLockResult result) {
        if (isFinishing()) {
          return;
        }
        f.a("----IpcLockDateSettingActivity---result type = " + result.getType());
        f.a("----IpcLockDateSettingActivity---json Data = " + result.getJsonData());

        // A true result from dismissAndCheckTimeout ends handling before any parsing; the -999
        // state type from onIndexSelected is posted for this path.
        if (dismissAndCheckTimeout(result.getStateType())) {
          return;
        }

        // A state of 1 means success for both reply types below; any other value shows an error.
        int state = MessageBuilder.getState(result.getJsonData());
        switch (result.getType()) {
          case "get_date_resp":
            f.a("----IpcLockDateSettingActivity---SMART_LOCK_GET_DATE_RESP ");
            if (state == 1) {
              savedTime = MessageBuilder.getDate(result.getJsonData());
              // With selectedTime equal to savedTime, pressing OK without picking is rejected.
              selectedTime = savedTime;
              timeTv.setText(savedTime);
            } else {
              SnackbarHelper.makeShort(timeTv, getString(R.string.get_failed))
                  .setErrorBackground()
                  .show2();
            }
            break;
          case "set_date_resp":
            f.a("----IpcLockDateSettingActivity---SMART_LOCK_SET_DATE_RESP ");
            if (state == 1) {
              // After success the lock holds selectedTime, so a second OK with no new pick is
              // rejected.
              savedTime = selectedTime;
              SnackbarHelper.makeShort(timeTv, getString(R.string.set_success))
                  .setSuccessBackground()
                  .show2();
            } else {
              SnackbarHelper.makeShort(timeTv, getString(R.string.set_failed))
                  .setErrorBackground()
                  .show2();
            }
            break;
          default:
            break;
        }
      }
    }, this);
  }

  private void sendSmartLockCommand(String jsonCommand) {
    f.a("----IpcLockSettingActivity---setSmartLock = " + jsonCommand);
    if (null != camera) {
      // Get and set share IOCtrl type 33309, which the success and failure callbacks filter on;
      // the JSON carries the operation.
      camera.sendIOCtrl(33309, AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(jsonCommand));
    }
  }

  @Override public void onIndexSelected(int index) {
    // Only index 1 is handled. It posts a get_date_resp with state type -999 onto the topic that
    // registerEventListener subscribes to.
    if (index == 1) {
      //返回特殊值出来
      ISmartLockResult result = new ISmartLockResult();
      result.setType("get_date_resp");
      result.setStateType(-999);
      RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA_V2", result);
    }
  }

  @Override public void sendIoCtrlSuccess(IOCtrlSet ioCtrl, String uid) {
    // The listener sits on the camera, so events for other UIDs are ignored.
    if (camera == null || !camera.getUid().equals(uid)) {
      return;
    }

    switch (ioCtrl.IOCtrlType) {
      case 33309:
        // Passes this activity, so its onIndexSelected is the callback handed to
        // subscribeWithTimeout.
        this.subscribeWithTimeout(20, 1, this);
        break;
      default:
        break;
    }
  }

  @Override public void sendIoCtrlFailed(IOCtrlSet ioCtrl, String uid) {
    if (camera == null || !camera.getUid().equals(uid)) {
      return;
    }

    switch (ioCtrl.IOCtrlType) {
      case 33309:
        // A failed send brings no reply event, so the progress shown before the send is dismissed
        // here.
        dismissProgress();
        SnackbarHelper.makeShort(timeTv, getString(R.string.set_failed)).setErrorBackground().show2();
        break;
      default:
        break;
    }
  }

  @Override public void onCameraConnectFailed(String uid) {
    if (camera == null || !camera.getUid().equals(uid)) {
      return;
    }
    dismissProgress();
    showErrorToast(R.string.device_unconnect);
  }

  private com.a.a.d.e timePickerListener = new com.a.a.d.e() {
    @Override public void a(Date date, View v) {
      // Only the screen changes here; nothing goes to the lock until OK is pressed.
      selectedTime = TimeUtils.formatDate(date, dateFormat);
      timeTv.setText(selectedTime);
    }
  };
}
