/*
 * Reads a camera's IP settings (addressing mode, IP, gateway, mask and two DNS servers) and writes
 * edited ones back. initData sends a read request through the camera. When the send succeeds,
 * sendIoCtrlSuccess calls subscribe with index 0, and the reply arrives on an RxBus event whose
 * handler fills the fields. The confirm handler checks the format, compares the input with the
 * stored values and sends a write only when something differs; the write's result comes back on a
 * second event. onIndexSelected posts -999 on either event key, and both handlers pass their value
 * through dismissAndCheckTimeout before acting on it.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import b.c.b_2;

import butterknife.BindView;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraIpBean;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.widget.popupWindow.SingleChoosePopup;
import com.callatro.lib.push.R;
import com.callatro.module.ipc.widget.IPEditText;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Description:配置固定 IP
 */

public class CameraIpSettingActivity extends BaseActivity implements IndexListener, IOCtrlListener {
  @BindView(2131494038)
  ImageView toolbarBack;
  @BindView(2131494042)
  TextView toolbarTitle;
  @BindView(R.layout.common_dropdown_tab_list_divider)
  TextView mTvDhcp;//类型
  @BindView(R.layout.common_dropdown_tab_list_item)
  IPEditText mEtIP;//IP
  @BindView(R.id.camera_netMask_edt)
  IPEditText mEtNetMask;//子网掩码
  @BindView(R.id.camera_gateway_edt)
  IPEditText mEtGateway;//网关
  @BindView(R.layout.common_dialog_email_phone_bind_reminder)
  IPEditText mEtDns1;//DNS1
  @BindView(R.layout.common_dialog_self_start)
  IPEditText mEtDns2;//DNS2
  @BindView(R.layout.design_layout_tab_icon)
  TextView confirmBtn;
  @BindView(R.layout.design_layout_snackbar_include)
  TextView cancelBtn;
  private SingleChoosePopup dhcpPopup;
  private List<String> netModes;
  private long dhcpMode;//判断当前的ip配置为动态还是静态的，0 为静态，1 为动态。
  /**
   * Values last reported by the device, compared against the edited fields in isIpUnchanged; they
   * stay null until the read reply arrives.
   */
  private String staticIp;
  private String gateway;
  private String netMask;
  private String dns1;
  private String dns2;
  private String inputIp;
  private String inputGateway;
  private String inputNetMask;
  private String inputDns1;
  private String inputDns2;
  /**
   * Taken from the device reply and sent back unchanged with every write.
   */
  private long linkMode;
  private Camera camera;
  /**
   * Index handed to subscribe for the read request and matched in onIndexSelected;
   * SET_IOCTRL_TYPE_CODE plays the same part for the write.
   */
  private int target = 0;
  private int SET_IOCTRL_TYPE_CODE = 1;
  private int dhcpModeSelected = 1;//pop选择项

  @Override
  protected int getLayoutId2() {
    return R.layout.activity_camera_ip_setting;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Pushed here and removed in onBackPressed; the success handler also closes this screen
    // through the same manager by class.
    AppManager.getInstance().pushActivity(this);
    registerRxBus();
  }

  @Override
  protected void initViews() {
    toolbarTitle.setText(getString(R.string.camera_ip_setting));
    // The listener registered here receives sendIoCtrlSuccess, sendIoCtrlFailed and
    // onCameraConnectFailed; onDestroy removes it again.
    camera = AppContext.getInstance().getCurrentCamera();
    camera.registerIOTCListener(this);
    initDhcpPopup();
    bindClickListeners();
    // dhcpModeSelected still holds its starting value 1 here, so the IP fields begin disabled
    // until the device reply or a popup choice sets it to 0.
    setIpFieldsEnabled(dhcpModeSelected == 0);
  }

  @Override
  protected void initData() {
    requestIpSetting();
  }

  private void bindClickListeners() {
    com.d.a.b.a_2.a(toolbarBack).b(new b_2<Void>() {
      @Override
      public void call(Void aVoid) {
        onBackPressed();
      }
    });
    com.d.a.b.a_2.a(cancelBtn).b(new b_2<Void>() {
      @Override
      public void call(Void aVoid) {
        onBackPressed();
      }
    });
    com.d.a.b.a_2.a(confirmBtn).d(2L, TimeUnit.SECONDS).b(new b_2<Void>() {
      @Override
      public void call(Void aVoid) {
        if (!checkIpFormat()) { //检查格式，格式不对直接弹窗提示用户并终止
          return;
        }
        // The field text is copied into the input members once, so the comparison and sendStaticIp
        // both use the same values.
        inputIp = mEtIP.getText();
        inputGateway = mEtGateway.getText();
        inputNetMask = mEtNetMask.getText();
        inputDns1 = mEtDns1.getText();
        inputDns2 = mEtDns2.getText();
        if (isIpUnchanged(inputIp, inputGateway, inputNetMask, inputDns1, inputDns2)) { //IP没修改，认为设置成功
          showToast(getString(R.string.set_success));
        } else { //IP修改后，才需要发送给设备
          // dhcpModeSelected is the popup index, widened from int to long for the packet.
          sendStaticIp(dhcpModeSelected, inputIp, inputGateway, inputNetMask, inputDns1, inputDns2, linkMode);
        }
      }
    });
    com.d.a.b.a_2.a(mTvDhcp).d(2L, TimeUnit.SECONDS).b(new b_2<Void>() {
      @Override
      public void call(Void aVoid) {
        if (dhcpPopup != null) {
          dhcpPopup.toggle(mTvDhcp);
        }
      }
    });
  }

  private void registerRxBus() {
    rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SET_STATIC_IP", new b_2<Integer>() {
      @Override
      public void call(Integer i) {
        // Events that arrive while the activity is closing are dropped, because the views are
        // about to be released.
        if (isFinishing()) return;
        if (dismissAndCheckTimeout(i)) return;
        com.f.a.f.c("CameraIpSettingActivity--registerRxBus EVENT_INTEGER_$_CAMERA_SET_STATIC_IP res = " + i);
        // Only a result of exactly 1 counts as success. It closes this screen and three other
        // camera activities by class, while any other value shows a failure toast and dismisses
        // the progress.
        if (i == 1) {
          showToast(getString(R.string.ip_set_success_reminder));
          AppManager.getInstance().finishActivityByClass(CameraIpSettingActivity.class);
          AppManager.getInstance().finishActivityByClass(CameraSettingBasicActivity.class);
          AppManager.getInstance().finishActivityByClass(CameraSettingActivity.class);
          AppManager.getInstance().finishActivityByClass(CameraPlayActivity.class);
        } else {
          dismissProgress();
          showToast(getString(R.string.set_failed));
        }
      }
    }, this);
    rxManager.onWithLifecycle("EVENT_CAMREAIPBEAN_$_CAMERA_GET_STATIC_IP", new b_2<CameraIpBean>() {
      @Override
      public void call(CameraIpBean cameraIpBean) {
        if (isFinishing()) return;
        // The bean's dhcp value is also the status that dismissAndCheckTimeout checks.
        if (dismissAndCheckTimeout((int) cameraIpBean.getDhcp()))
          return;
        dhcpMode = cameraIpBean.getDhcp();//判断当前的ip配置为动态还是静态的，0 为静态，1 为动态。
        staticIp = com.g.b.c.a(cameraIpBean.getIP());
        gateway = com.g.b.c.a(cameraIpBean.getGateWay());
        netMask = com.g.b.c.a(cameraIpBean.getNetMask());
        dns1 = com.g.b.c.a(cameraIpBean.getDns1());
        dns2 = com.g.b.c.a(cameraIpBean.getDns2());
        linkMode = cameraIpBean.getLinkMode();
        setIpFieldsEnabled(dhcpMode == 0L);
        // The mode is used directly as an index into the camera_ip_net_mode array, so a reported 1
        // shows the second entry.
        if (!ListUtils.isEmpty(netModes))
          mTvDhcp.setText(netModes.get((int) dhcpMode));
        // Matching the selection to the device mode lets isIpUnchanged return true for an
        // untouched form.
        dhcpModeSelected = (int) dhcpMode;
        mEtIP.setIpText(staticIp);
        mEtGateway.setIpText(gateway);
        mEtNetMask.setIpText(netMask);
        mEtDns1.setIpText(dns1);
        mEtDns2.setIpText(dns2);
      }
    }, this);
  }

  private void initDhcpPopup() {
    // The order of this array defines the modes: index 0 is static and enables the fields, and any
    // other index disables them.
    netModes = Arrays.asList(getResources().getStringArray(R.array.camera_ip_net_mode));
    dhcpPopup = new SingleChoosePopup(this, netModes, 2);
    dhcpPopup.setTitle(getString(R.string.camera_ip_setting));
    dhcpPopup.setOnChoiceListener(new SingleChoosePopup.OnChoiceListener() {
      @Override
      public void onItemSelected(int i) {
        dhcpPopup.dismiss();
        dhcpModeSelected = i;
        mTvDhcp.setText(netModes.get(i));
        setIpFieldsEnabled(i == 0);
      }
    });
  }

  /**
   * Called with true only when mode 0 is chosen, either from the device reply or from the popup.
   */
  private void setIpFieldsEnabled(boolean isEnabled) {
    mEtIP.setAllWidgetEnabled(isEnabled);
    if (linkMode == 0L) {
      mEtGateway.setEnabled(false);
    } else {
      mEtGateway.setEnabled(false);
    }
    mEtNetMask.setAllWidgetEnabled(isEnabled);
    mEtDns1.setAllWidgetEnabled(isEnabled);
    mEtDns2.setAllWidgetEnabled(isEnabled);
  }

  /**
   * @return boolean 为 false 表示格式错误，需要直接弹窗提示用户并终止下一步
   */
  private boolean checkIpFormat() {
    // Each listed field must pass StringUtils.isIp. The first failure shows one shared format
    // toast and makes the confirm handler return before anything is read or sent.
    if (!StringUtils.isIp(mEtIP.getText()) || !StringUtils.isIp(mEtNetMask.getText())
        || !StringUtils.isIp(mEtDns1.getText()) || !StringUtils.isIp(mEtDns2.getText())) {
      showErrorToast(R.string.ip_format_reminder_for_ip);
      return false;
    }
    return true;
  }

  /**
   * 判断 ip 是否有被修改
   *
   * @param newIp       需要比较的新 ip
   * @param newGateway  需要比较的新网关
   * @param newNetMask  需要比较的新掩码
   * @param newDns1     需要比较的新 dns1
   * @param newDns2     需要比较的新 dns2
   * @return boolean    false 有被修改了
   */
  private boolean isIpUnchanged(String newIp, String newGateway, String newNetMask, String newDns1, String newDns2) {
    return dhcpModeSelected == dhcpMode
        && newIp.equals(staticIp)
        && newGateway.equals(gateway)
        && newNetMask.equals(netMask)
        && newDns1.equals(dns1)
        && newDns2.equals(dns2);
  }

  /**
   * 发送 ip 地址给设备
   *
   * @param dhcp     dhcpMode
   * @param ip       需要修改的新 ip
   * @param gate     网关
   * @param mask     子网掩码
   * @param dns1     dns1
   * @param dns2     dns2
   * @param linkMode linkMode
   */
  private void sendStaticIp(long dhcp, String ip, String gate, String mask, String dns1, String dns2, long linkMode) {
    if (camera != null) {
      // On failure, the progress is dismissed by sendIoCtrlFailed, by onCameraConnectFailed or by
      // the else branch of the result handler.
      showProgress();
      byte[] bytes = AVIOCTRLDEFs.parseStaticIp(dhcp, ip, gate, mask, dns1, dns2, linkMode);
      // The same type comes back as IOCtrlType in sendIoCtrlSuccess, where it selects the write
      // index for subscribe.
      camera.sendIOCtrl(33929, bytes);
    }
  }

  /**
   * 请求 ip 地址
   */
  private void requestIpSetting() {
    if (camera != null) {
      showProgress();
      // The read carries no payload; the device's values come back as a CameraIpBean on the
      // static-IP event.
      camera.sendIOCtrl(33927, null);
    }
  }

  @Override
  public void onIndexSelected(int i) {
    // Turns a subscribed index back into its event, posting a -999 status on the same key the real
    // result uses, so one handler covers both outcomes.
    if (i == SET_IOCTRL_TYPE_CODE) { //发送数据任务 id 1
      RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_STATIC_IP",
          -999);
    } else if (i == target) { //发送数据任务 id 0
      RxBus.getInstance().post("EVENT_CAMREAIPBEAN_$_CAMERA_GET_STATIC_IP",
          new CameraIpBean(-999L, 0L, 0L, 0L, 0L, 0L, 0L));
    }
  }

  @Override
  public void onBackPressed() {
    // Removing the activity from AppManager before super keeps the manager's list in step with the
    // push in onCreate.
    AppManager.getInstance().finishActivity(this);
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregistering the listener and nulling camera make any later IOTC callback fail its camera
    // == null guard and return.
    dhcpPopup = null;
    if (camera != null) {
      camera.unregisterIOTCListener(this);
      camera = null;
    }
  }

  @Override
  public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) { //IOTC SDK 层发送数据响应成功
    if (isFinishing()) return;
    // Callbacks whose uid differs from the current camera's are ignored.
    if (camera == null || !camera.getUid().equals(uid)) return;
    switch (ioCtrlSet.IOCtrlType) {
      case 33927:
        // Passes index 0 (target) to subscribe; onIndexSelected later uses that index to choose
        // the read event.
        subscribe(target, this);
        break;
      case 33929:
        subscribe(SET_IOCTRL_TYPE_CODE, this);
        break;
      default:
        break;
    }
  }

  @Override
  public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) { //IOTC SDK 层发送数据响应失败
    if (isFinishing()) return;
    if (camera == null || !camera.getUid().equals(uid)) return;
    switch (ioCtrlSet.IOCtrlType) {
      case 33927:
        dismissProgress();
        showErrorToast(R.string.get_failed);
        break;
      case 33929:
        dismissProgress();
        showErrorToast(R.string.set_failed);
        break;
    }
  }

  @Override
  public void onCameraConnectFailed(String uid) { //监听回调连接失败
    if (camera != null && camera.getUid().equals(uid)) {
      dismissProgress();
      showErrorToast(R.string.device_unconnect);
    }
  }
}
