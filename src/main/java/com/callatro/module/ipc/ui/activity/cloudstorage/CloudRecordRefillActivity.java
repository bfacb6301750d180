/*
 * Lets the user type a 16-character refill card code for the current camera and submit it to the
 * server through ApiClient.sendCommand. initViews sets up the grouped code field and the activate
 * button. initData takes the current camera from AppContext and registers this activity for its
 * IOCtrl callbacks, and onDestroy unregisters it. MessageBuilder.getTypeValue reads the type of
 * the server reply. On type 0 the camera status is refreshed, a 33908 IOCtrl may be sent,
 * ConfigFlags is enabled and the screen closes. Other types show a matching failure toast and
 * leave the screen open for another try.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.l;
import b.c.b_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.api.ApiClient;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.widget.XEditText;
import com.callatro.lib.pay.ConfigFlags;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.cloudutil.CloudStorageUtil;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

/**
 * 描述：充值卡充值页面
 */
public class CloudRecordRefillActivity extends BaseActivity implements IOCtrlListener {


    @BindView(R2.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R2.id.title_bar_title_tv)
    TextView titleBarTitleTv;
    @BindView(R2.id.refill_activate_code_et)
    XEditText refillActivateCodeEt;
    @BindView(R2.id.refill_activate_tv)
    TextView refillActivateTv;

   /**
    * Holds the value returned by the activation request chain and is handed to addSubscription in
    * onDestroy.
    */
   private l activationSubscription =null;
    private l pendingSubscription = null;


   /**
    * Set in initData from AppContext's current camera. Its master id and uid go into the
    * activation request, and its uid filters onCameraConnectFailed.
    */
   private Camera camera;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_cloud_record_refill;
    }

    @Override
    protected void initViews() {

        titleBarTitleTv.setText(getString(R.string.cloud_service_refill_card_activate));
        com.d.a.b.a_2.e(refillActivateTv).call(false);
        // Four groups of four characters make 16, the exact length that activateCard requires
        // before it sends anything.
        refillActivateCodeEt.setPattern(new int[]{4, 4, 4, 4});
        refillActivateCodeEt.setDisableEmoji(true);
        refillActivateCodeEt.setOnXTextChangeListener(new XEditText.OnXTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A null text is handled like blank text: blank passes false to the same call, and
                // any non-blank text passes true.
                if(s==null){
                    com.d.a.b.a_2.e(refillActivateTv).call(false);
                }else {
                    String mail = s.toString();
                    com.d.a.b.a_2.e(refillActivateTv).call(!StringUtils.isBlank(mail));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the account_error message on the field whenever the text becomes blank,
                // for example after the last character is deleted.
                if (StringUtils.isBlank(s.toString()))
                    refillActivateCodeEt.setError(getString(R.string.account_error));

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    @Override
    protected void initData() {
        // Assumes a current camera is set, because registerIOTCListener is called on it directly.
        // The matching unregister call is in onDestroy.
        camera = AppContext.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with AppManager so that onBackPressed and the success path can finish this
        // activity through it.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @OnClick({R2.id.title_bar_back_iv, R2.id.refill_activate_tv})
    public void onViewClicked(View view) {

        // The view binding wires both ids to this method, and any other id is ignored.
        if (view.getId() == R.id.title_bar_back_iv) {
            onBackPressed();
        } else if (view.getId() == R.id.refill_activate_tv) {
            activateCard();
        }

    }

    /**
     * @des 充值卡激活
     */

    private void activateCard() {

        String secretKey = refillActivateCodeEt.getTrimmedString();

        com.f.a.f.a("CloudRecordRefillActivity--activationCode");
        // Only an exact length of 16 passes. For example, 15 characters or an empty field fall to
        // the else branch, which shows the refill_card_tip4 error toast without sending a request.
        if (!TextUtils.isEmpty(secretKey) && secretKey.length() == 16) {
            // A 16-character string that StringUtils treats as blank is rejected with a toast
            // before the progress indicator appears.
            if (StringUtils.isBlank(secretKey)) {
                showToast(getString(R.string.account_error));
                return;
            }
                showProgress();
                if (camera != null) {
                    // Stays disabled until one of the two callbacks below runs, so a second tap
                    // cannot send the same code while a request is pending. Both callbacks enable
                    // it again.
                    refillActivateTv.setEnabled(false);
                    // The request carries the user name, login token, the camera's master id and
                    // uid, the 16-character code and the short language tag. The first callback
                    // receives the reply as a String and the second receives a Throwable.
                    activationSubscription = ApiClient.getInstance().sendCommand(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(),
                            camera.getMasterId(), camera.getUid(), secretKey, DeviceUtil.getLanguageSimple())
                            .a(new b_2() {
                                @Override
                                public void call(Object object) {
                                    handleActivationResult((String) object);
                                }

                                public void handleActivationResult(String result) {
                                    com.f.a.f.a("CloudRecordRefillActivity--activationCode:" + result);
                                    // The button and progress are restored before the reply is
                                    // examined, so an empty reply still leaves the screen usable.
                                    refillActivateTv.setEnabled(true);
                                    dismissProgress();
                                    if (!TextUtils.isEmpty(result)) {
                                        int type = MessageBuilder.getTypeValue(result);
                                        // Type 0 is the only success case. For example, a reply of
                                        // type 8016 takes the third branch and keeps the user on
                                        // this screen.
                                        if (type == 0) {
                                            CloudStorageUtil.refreshCameraStatus();
                                            // The 33908 IOCtrl is sent only when
                                            // AppHelper.getLastSyncTime() is at least 13, the same
                                            // threshold that CloudStoragePayResultActivity.onStart
                                            // uses.
                                            if(AppHelper.getLastSyncTime()>=13) {
                                                setCloudStorageStatus();
                                            }
                                            ConfigFlags.setEnabled(true);
                                            showIconToast(R.string.cloud_storage_card_activation_success,R.drawable.common_ic_toast_success);
                                            // Only the success branch closes the screen, and every
                                            // failure branch leaves the entered code in place.
                                            AppManager.getInstance().finishActivity(CloudRecordRefillActivity.this);
                                        } else if (type == 8009 ||
                                                type == 8010) {
                                            // activation code rejected by the server
                                            showIconToast(R.string.cloud_storage_active_code_fail, R.drawable.common_ic_toast_failed);
                                        } else if (type == 8016) {
                                            // device already used a card
                                            showIconToast(R.string.cloud_storage_device_has_used_card, R.drawable.common_ic_toast_failed);
                                        } else {
                                            // Any other type, including ones not listed here, gets
                                            // the generic failure toast.
                                            showIconToast(R.string.cloud_storage_card_activation_failed,
                                                    R.drawable.common_ic_toast_failed);
                                        }
                                    }
                                }
                            }, new b_2() {
                                @Override
                                public void call(Object object) {
                                    handleActivationError((Throwable) object);
                                }

                                private void handleActivationError(Throwable throwable) {
                                    // A failed request restores the button and progress the same
                                    // way a reply does, so the code can be submitted again.
                                    refillActivateTv.setEnabled(true);
                                    dismissProgress();
                                    showIconToast(R.string.cloud_storage_card_activation_failed,
                                            R.drawable.common_ic_toast_failed);
                                    com.f.a.f.a(throwable, "CloudRecordRefillActivity--activationCode");
                                }
                            });
                } else {
                    // Without a camera the request cannot carry a master id or uid, so the
                    // progress shown above is dismissed and the generic failure toast appears.
                    dismissProgress();
                    showIconToast(R.string.cloud_storage_card_activation_failed,
                            R.drawable.common_ic_toast_failed);
                }
        }else{
            showErrorToast(R.string.cloud_service_refill_card_tip4);
        }
    }

    private void setCloudStorageStatus() {
        com.f.a.f.a("CloudRecordRefillActivity------setCloudStorageStatus-------");
        if (camera != null) {
            // The payload is a single byte, which is zero because Java initialises new arrays that
            // way. The IOCtrl callbacks in this class do not act on the result of this command.
            camera.sendIOCtrl(33908, new byte[1]);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops camera callbacks from reaching a destroyed activity, mirroring the
        // register call in initData.
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
        // Both subscription fields are passed to the base class before its own onDestroy runs.
        addSubscription(activationSubscription);
        addSubscription(pendingSubscription);
        super.onDestroy();
    }

    @Override
    public void onCameraConnectFailed(String s) {
        // Callbacks for other cameras are ignored by comparing the reported uid with this camera's
        // uid.
        if (camera != null && camera.getUid().equals(s)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String s) {

    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String s) {

    }
}
