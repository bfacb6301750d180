/*
 * Walks the user through a brand's candidate air-conditioner IR codes, then stores and binds the
 * one the device responds to. requestBrandRemotes loads and sorts the candidates. irIndex
 * (1-based, wrapping) selects a candidate, and sendIrCode sends its "on" code to the camera as IO
 * control 33303. Values posted on "EVENT_INTEGER_$_CAMERA_SET_IR_KEY" reach registerIrKeyListener,
 * which records savedIndex and reveals the confirm buttons. Confirming in the power-on stage runs
 * checkIrExist, which fills remoteControl and irId and switches matchState to the power-off stage;
 * confirming there runs bindIr and finishBinding. Holding the power button starts
 * autoMatchSubscription, whose callback keeps advancing and resending codes.
 */
package com.callatro.module.ipc.ui.activity.ir;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.e_2;
import b.l;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.afollestad.materialdialogs.f;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.OSSOpResult;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.db.AddedIRData;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.RemoteDetail;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.oss.OssManager;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.FormatUtil;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.bean.SendIRBean;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.ir.ELinkIrInterface;
import com.callatro.module.ipc.ir.IrDataHelper;
import com.callatro.module.ipc.ir.IrRepository;
import com.callatro.module.ipc.ir.sdk.ir.model.MatchRemoteControl;
import com.callatro.module.ipc.ir.sdk.ir.model.MatchRemoteControlResult;
import com.callatro.module.ipc.ir.sdk.ir.model.RemoteControl;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

/**
 * 匹配空调红外码
 */
public class IrMatchingActivity extends BaseActivity implements IndexListener, IOCtrlListener {

    @BindView(2131494038)
    ImageView toolbarBack;
    @BindView(2131494042)
    TextView toolbarTitle;
    @BindView(2131494036)
    RelativeLayout toolbar;

    @BindView(2131493369)
    TextView irMatchIndexTv;
    @BindView(2131493370)
    TextView irMatchModelTv;

    @BindView(2131493542)
    View matchIrBottomBg;
    @BindView(2131493541)
    TextView matchIrPrompt;
    @BindView(2131493544)
    ImageView matchIrLeft;
    @BindView(2131493548)
    ImageView matchIrPowerOn;
    @BindView(2131493549)
    ImageView matchIrRight;
    @BindView(2131493545)
    TextView matchIrOk;
    @BindView(2131493543)
    TextView matchIrCancel;
    @BindView(2131493546)
    TextView matchIrOp1;
    @BindView(2131493547)
    TextView matchIrOp2;
    @BindView(com.callatro.lib.push.R.layout.select_dialog_singlechoice_material)
    TextView deviceAnswerOp;


    private final int defaultMode = 1;
    /**
     * 当前指向的品牌ID
     */
    private int brandId = 0;
    /**
     * 当前指向的品牌名
     */
    private String brandName;
    /**
     * 当前指向的某一组红外码的顺序下标
     */
    private int irIndex = 0;
    /**
     * 收到发射结果时记录的红外码下标
     */
    private int savedIndex = 1;
    /**
     * 当前品牌下所有红外码的总数量
     */
    private int matchCount = 0;
    /**
     * 品牌红外码匹配结果
     */
    private MatchRemoteControlResult matchResult;
    /**
     * 品牌对应的红外码
     */
    private RemoteControl remoteControl;
    /**
     * Source of full code sets for uploadIrFile. It is taken from IrSessionHolder in initData and
     * may be null, in which case uploadIrFile parses an empty string.
     */
    private ELinkIrInterface irInterface;

    /**
     * Cloud id of the stored IR record. It is filled by downloadIrDetail or insertIr and checked
     * by bindIr, where empty means binding is refused. onDestroy sets it to null.
     */
    private String irId = "";
    /**
     * Dialog built by showHintDialog on every onStart; onStop dismisses it and drops it.
     */
    private f promptDialog;
    /**
     * 当前是否处于摸摸匹配状态
     */
    private boolean isTouching = false;

    /**
     * matchState value for the second stage: a code set has been stored, the power button sends
     * its "off" code, and the confirm button binds it.
     */
    private static final int MATCH_IR_POWER_OFF = 0;
    /**
     * matchState value for the first stage, and the one resetMatchState returns to: the power
     * button sends the current candidate's "on" code, and the confirm button stores that code set.
     */
    private static final int MATCH_IR_POWER_ON = 1;
    /**
     * 自动匹配的定时订阅
     */
    private l autoMatchSubscription;
    /**
     * 匹配按钮当前状态，开/关
     */
    private int matchState = MATCH_IR_POWER_ON;

    private boolean firstAttempt = true;
    /**
     * Camera taken in initViews. The IO-control callbacks compare its uid, so replies for other
     * cameras are ignored.
     */
    private Camera camera;
    private String irObjectKey;

    @Override
    protected int getLayoutId2() {
        return R.layout.acitivity_ir_match;
    }

    @Override
    protected void initViews() {
        camera = AppContext.getInstance().getCurrentCamera();
        // Registers this activity for IO-control callbacks; onDestroy unregisters the same camera
        // instance.
        camera.registerIOTCListener(this);
    }

    @Override
    protected void initData() {
        irInterface = IrSessionHolder.getInstance().getIrInterface();

        // Brand name and id come from the launching intent. Without an intent, brandId stays 0 and
        // the request is still made with it.
        if (getIntent() != null) {
            brandName = getIntent().getStringExtra("ir_brand_name");
            brandId = getIntent().getIntExtra("ir_brand_id", 0);
            toolbarTitle.setText(brandName);
            com.f.a.f.a("--IrMatchingActivity--brandName=" + brandName + ", brandId=" + brandId);
        }

        // requestBrandRemotes is asynchronous. Until it sets matchResult, UIClick ignores every
        // button except back.
        requestBrandRemotes();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with AppManager lets finishBinding close this screen through finishActivity.
        // The IR key listener is registered here, before any code can be sent.
        AppManager.getInstance().pushActivity(this);
        registerIrKeyListener();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The hint dialog is rebuilt on every start, so it shows again after returning from the
        // background; onStop dismisses it.
        showHintDialog();
    }

    private void requestBrandRemotes() {
        // Fetches the brand's candidates for the logged-in user. The reply must parse and report a
        // positive count (getSm); otherwise a failure toast is shown and matchResult stays null.
        IrRepository.getInstance().getMatchRemotes(brandId,UserConfig.getCurrentUsername() , UserConfig.getLoginToken()).a(new b.c.b_2<String>() {
            @Override
            public void call(String s) {
                com.f.a.f.a("---initDataFromElinkCloud--s-----" + s);
                final MatchRemoteControlResult tempMatchRemoteControlResult = IpcJsonCodec.parseMatchRemoteControlResult(s);
                com.f.a.f.c("--initDataFromElinkCloud---tempMatchRemoteControlResult-----" + tempMatchRemoteControlResult);
                if (tempMatchRemoteControlResult != null && tempMatchRemoteControlResult.getSm() > 0) {
                    // Orders candidates by numeric orderNo, then by rmodel when the orderNo
                    // strings are equal. Example: "2" against "10" gives 2 > 10 false and unequal
                    // strings, so the result is -1 and "2" comes first, where plain string order
                    // would put "10" first.
                    Collections.sort(tempMatchRemoteControlResult.getRs(), new Comparator() {
                        public int compare(Object obj, Object obj1) {
                            return compareRemotes((MatchRemoteControl) obj, (MatchRemoteControl) obj1);
                        }

                        public int compareRemotes(MatchRemoteControl mrc1, MatchRemoteControl mrc2) {
                            if (Integer.parseInt(mrc1.getOrderNo()) > Integer.parseInt(mrc2.getOrderNo())) {
                                return 1;
                            } else {
                                if (mrc1.getOrderNo().equals(mrc2.getOrderNo())) {
                                    return mrc1.getRmodel().compareTo(mrc2.getRmodel());
                                }
                                return -1;
                            }
                        }
                    });
                    com.f.a.f.a("-----sort-----" + tempMatchRemoteControlResult);
                    matchResult = tempMatchRemoteControlResult;
                    // The reported total becomes the upper bound for irIndex. Entries are read at
                    // getRs().get(irIndex - 1), so the list must hold at least getSm() items.
                    matchCount = matchResult.getSm();
                    // irIndex starts at 0, so a forward step selects candidate 1.
                    switchMatchIndex(1);
                } else {
                    showIconToast(R.string.get_failed, R.drawable.common_ic_toast_failed);
                }
            }
        }, new b.c.b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                com.f.a.f.a(throwable, "IrMatching--requestBrandRemotes");
                showIconToast(R.string.get_failed, R.drawable.common_ic_toast_failed);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The activity is removed from AppManager before the default back handling runs.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @OnClick({2131494038, 2131493544, 2131493548, 2131493549, 2131493545, 2131493543})
    public void UIClick(View view) {
        // Until candidates load, only toolbar back is handled.
        if (matchResult == null && view.getId() != R.id.toolbar_back) {
            return;
        }
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.match_ir_left) {
            // Stepping left or right first puts the screen back in the power-on stage, so the
            // power button again sends "on" codes.
            resetMatchState();
            switchMatchIndex(0);
        } else if (id == R.id.match_ir_right) {
            resetMatchState();
            switchMatchIndex(1);
        } else if (id == R.id.match_ir_power_on) {
            com.f.a.f.a("IrMatchingActivity---MATCH_IR_POWER_ON CLICK---");
            // The confirm buttons stay hidden until a result arrives through
            // registerIrKeyListener.
            setMatchButtonsVisible(false);
            // In the power-on stage this sends the current candidate's "on" code; in the power-off
            // stage it sends the stored remoteControl's "off" code.
            if (isPowerOn()) {
                if (!firstAttempt) {
                    firstAttempt = false;
                    advanceMatchIndex();
                }
                sendIrCode();
            } else sendPowerOffCode();

        } else if (id == R.id.match_ir_ok) {
            // Confirming means the device reacted. In the power-on stage the candidate is stored
            // through checkIrExist; in the power-off stage it is bound.
            if (isPowerOn()) {
                checkIrExist();
            } else {
                bindIr();
            }

        } else if (id == R.id.match_ir_cancel) {
            // Rejecting moves to the next candidate, wrapping from the last to 1. In the power-on
            // stage that candidate is sent at once; in the power-off stage the screen only returns
            // to the power-on stage without sending.
            switchMatchIndex(1);
            setMatchButtonsVisible(false);

            if (isPowerOn()) sendIrCode();
            else resetMatchState();

        }
    }

    @OnTouch(2131493548)
    public boolean speakerTouch(View view, MotionEvent event) {
        // Holding the power button drives auto-matching. A press sets isTouching and calls
        // startAutoMatch; a release or cancel clears isTouching. The left and right arrows go
        // through the same call with false on press and true on release.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                com.f.a.f.a("IrMatchingActivity---MATCH_IR_POWER_ON ACTION_DOWN---");
                startAutoMatch();
                com.d.a.b.a_2.e(matchIrLeft).call(false);
                com.d.a.b.a_2.e(matchIrRight).call(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                com.f.a.f.a("IrMatchingActivity---MATCH_IR_POWER_ON ACTION_UP---");
                isTouching = false;
                addSubscription(autoMatchSubscription);
                com.d.a.b.a_2.e(matchIrLeft).call(true);
                com.d.a.b.a_2.e(matchIrRight).call(true);
                break;
        }
        // Returning false leaves the event unconsumed, so the view still delivers its click to
        // UIClick after release.
        return false;
    }

    /**
     * Returns to the first stage; remoteControl and irId are left as they are.
     */
    private void resetMatchState() {
        matchState = MATCH_IR_POWER_ON;
        matchIrPrompt.setText(getText(R.string.open));
    }

    private void sendPowerOffCode() {
        showProgress();
        // Reads the "off" key from remoteControl. Both paths that set MATCH_IR_POWER_OFF parse
        // remoteControl and check it for null first, so it is set before this stage is reached.
        SendIRBean sendIRBean = IpcJsonCodec.parseSendIrBean(remoteControl.getRcCommand(), "off");
        String keyJson = IpcJsonCodec.toSendIrJson(sendIRBean);
        com.f.a.f.a("IrMatchingActivity--getIrData----keyJson = -" + keyJson);
        // A null JSON means nothing is sent.
        if (keyJson != null) {
            sendIrJsonToCamera(keyJson);
        }
    }

    private boolean isPowerOn() {
        // Any value other than the two constants counts as power off.
        switch (matchState) {
            case MATCH_IR_POWER_OFF:
                return false;
            case MATCH_IR_POWER_ON:
                return true;
        }
        return false;
    }

    /**
     * @brief 切换当前要操作的红外码
     */
    private void switchMatchIndex(int next) {
        // Returns early once the activity is finishing or, from API 17 where isDestroyed exists,
        // destroyed, so no views are touched after teardown.
        if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()))
            return;
        DeviceUtil.vibrate();
        setMatchButtonsVisible(false);
        // Stepping wraps in both directions. With matchCount 5: back from 1 gives 5, forward from
        // 5 gives 1, and forward from 2 gives 3.
        if (next == 0) {
            if (irIndex > 1)
                irIndex--;
            else
                irIndex = matchCount;
        } else {
            if (irIndex < matchCount)
                irIndex++;
            else
                irIndex = 1;
        }
        // irIndex is 0 only when matchCount is 0 and the step was backward. The power button is
        // then passed false, and no model is shown.
        if (irIndex > 0) {
            // Shows "position/total", for example "3/12", and the model of entry irIndex - 1.
            irMatchIndexTv.setText(irIndex + "/" + matchResult.getSm());
            irMatchModelTv.setText(matchResult.getRs().get(irIndex - 1).getRmodel());
            com.d.a.b.a_2.e(matchIrPowerOn).call(true);
        }else{
            com.d.a.b.a_2.e(matchIrPowerOn).call(false);
        }

    }

    private void startAutoMatch() {
        // Each time this subscription fires, the callback advances (only if the last code was
        // answered) and sends again. The reference is kept so touch release and stopMatching can
        // pass it to addSubscription.
        autoMatchSubscription = e_2.a(2l, 2l, TimeUnit.SECONDS, b.a.b.a_2.a())
                .a(new b.c.b_2<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Firings after the activity starts finishing are ignored.
                        if (isFinishing()) return;
                        com.f.a.f.a("startMatchTask 1111111111");
                        advanceMatchIndex();
                        DeviceUtil.vibrate();//震动提示
                        sendIrCode();
                    }
                }, new b.c.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        com.f.a.f.a(throwable, "IrMatching--autoMatchIRSubscription throwable = ");
                    }
                });
    }

    /**
     * @brief 切换到下一个红外编号，1-N
     */
    private void advanceMatchIndex() {
        // Advances only after a result has arrived for the current index, because the listener
        // copies irIndex into savedIndex; otherwise the caller resends the same code. Trace: with
        // irIndex 2 and savedIndex 1, nothing changes and code 2 is sent again. Once a result sets
        // savedIndex to 2, the next call moves to 3. At matchCount it wraps to 1.
        if (irIndex != savedIndex) return;
        if (irIndex < matchCount)
            irIndex++;
        else
            irIndex = 1;
        
        if (irIndex > 0) {
            irMatchIndexTv.setText(irIndex + "/" + matchResult.getSm());
            irMatchModelTv.setText(matchResult.getRs().get(irIndex - 1).getRmodel());
            com.d.a.b.a_2.e(matchIrPowerOn).call(true);
        }else{
            com.d.a.b.a_2.e(matchIrPowerOn).call(false);
        }
    }

    /**
     * @brief 注册监听器，接收设备返回的结果，检测发射是否成功
     */
    private void registerIrKeyListener() {
        // Handles every value posted on this event, including the 1 that sendIrJsonToCamera posts
        // for over-long payloads and the -999 from onIndexSelected.
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SET_IR_KEY", new b.c.b_2<Integer>() {
            @Override
            public void call(Integer val) {
                if (isFinishing())
                    return;

                //等待发射超时了
                if (dismissAndCheckTimeout(val))
                    return;

                com.f.a.f.a("IrMatching_startMatchTask 3333333333");

                // Recording the answered index lets advanceMatchIndex move on during
                // auto-matching.
                savedIndex = irIndex;
                if (val == 1) {
                    // A result of 1 counts as success. The confirm buttons appear only while the
                    // power button is not held, so auto-matching is not interrupted. Any other
                    // value shows a send-failure toast.
                    setMatchButtonsVisible(!isTouching);
                    com.f.a.f.a("IrMatching_registerRxBus_isTouch-->" + isTouching);
                } else {
                    showIconToast(R.string.send_ir_failed, R.drawable.common_ic_toast_failed);
                }

            }
        }, this);
    }

    /**
     * @brief 设置下方匹配按钮区域的显隐
     */
    private void setMatchButtonsVisible(boolean show) {
        // matchIrBottomBg is null when views are not bound. Showing or hiding is skipped then, and
        // while finishing or destroyed.
        if (isFinishing() || matchIrBottomBg == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())
            return;

        // The same show flag goes to the background, both confirm buttons and the answer label, so
        // they always appear and disappear together.
        com.d.a.b.a_2.g(matchIrBottomBg).call(show);
        com.d.a.b.a_2.g(matchIrCancel).call(show);
        com.d.a.b.a_2.g(matchIrOk).call(show);
        com.d.a.b.a_2.g(deviceAnswerOp).call(show);

        // Texts are chosen by stage: air_resp and open in the power-on stage, air_resp_off and
        // close in the power-off stage.
        if (show) {
            if(isPowerOn()){
                deviceAnswerOp.setText(getText(R.string.air_resp));
                matchIrPrompt.setText(getText(R.string.open));
            }else {
                deviceAnswerOp.setText(getText(R.string.air_resp_off));
                matchIrPrompt.setText(getText(R.string.close));
            }
        }
    }

    /**
     * @brief 发射当前指定的红外码
     */
    private void sendIrCode() {
        DeviceUtil.vibrate();//震动提示
        // irIndex 0 means no candidate is selected; then only the vibration happens.
        if (irIndex > 0) {
            showProgress();
            com.f.a.f.a("--IrMatchingActivity----sendIRCode----irIndex = " + irIndex);
            com.f.a.f.a("--IrMatchingActivity--getRcCommand=" + matchResult.getRs().get(irIndex - 1).getRcCommand());

            SendIRBean sendIRBean = new SendIRBean();
            sendIRBean.setKeyName("on");
            // The source and short codes come from the "on" entry of the candidate's rcCommand
            // map, so every candidate needs an "on" key.
            sendIRBean.setKeySrc(matchResult.getRs().get(irIndex - 1).getRcCommand().get("on").getSrcCode());
            sendIRBean.setKeyShort(matchResult.getRs().get(irIndex - 1).getRcCommand().get("on").getShortCode());
            String sendIRJson = IpcJsonCodec.toSendIrJson(sendIRBean);
            sendIrJsonToCamera(sendIRJson);
        }

    }

    private void sendIrJsonToCamera(String json) {
        // Payloads over 512 characters are not sent to the camera. Instead, 1 is posted on the
        // result event, which registerIrKeyListener treats as its success value.
        if (json.length() > 512) {
            com.f.a.f.b("--IrMatchingActivity-- keyJson is too long , length = " + json.length());
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_IR_KEY", 1);
        } else {
            if (camera != null) {
                // 33303 is the IO-control type that sendIoCtrlSuccess and sendIoCtrlFailed filter
                // on. Without a camera, nothing is sent.
                camera.sendIOCtrl(33303, AVIOCTRLDEFs.parseSMsgAVIoctrlIRSendContent(json));
            }
        }
    }

    private void stopMatching() {
        addSubscription(autoMatchSubscription);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Whenever the screen stops, autoMatchSubscription is handed to addSubscription through
        // stopMatching.
        stopMatching();
        // Dropping the reference pairs with showHintDialog in onStart, which builds a new dialog
        // each time.
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
            promptDialog = null;
        }
    }

    /**
     * 检查红外码是否已存在，不存在则上传，存在则下载
     */
    private void checkIrExist() {
        // Asks whether this code set is already stored, using the current candidate's tId, its
        // model (a blank model is sent as "A/C") and its "on" source code.
        showProgress();
        MatchRemoteControl mrc = matchResult.getRs().get(irIndex - 1);
        String model = "".equals(mrc.getRmodel()) ? "A/C" : mrc.getRmodel();
        com.f.a.f.a("checkIrExist mrc-> " + mrc);
        IrRepository.getInstance().checkIrExist(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(), mrc.gettId(), model, mrc.getRcCommand().get("on").getSrcCode())
                .a(new b.c.b_2<String>() {
                    @Override
                    public void call(String s) {
                        com.f.a.f.a("checkIrExist result-> " + s);
                        // Type 90 means not stored, so the set is uploaded. Type 0 means stored,
                        // so its details are downloaded. Any other value takes neither branch.
                        int typeValue = MessageBuilder.getTypeValue(s);
                        if (typeValue == 90) {//不存在，需要上传
                            uploadIrFile();
                        } else if (typeValue == 0) {//存在
                            downloadIrDetail(s);
                        }
                    }
                }, new b.c.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        com.f.a.f.a(throwable, "IrMatching--matchIr");
                        showGetFailed();
                    }
                });
    }

    //下载已有ir文件
    private void downloadIrDetail(String s) {
        // Reads data.mapPath, data.irId, data.bucket_name and data.end_point from the reply; irId
        // is kept for bindIr.
        com.alibaba.a.e obj = com.alibaba.a.a_2.b(s);
        com.alibaba.a.e data = obj.d("data");
        String mapPath = data.h("mapPath");
        irId = data.h("irId");

        String bucketName = data.h("bucket_name");
        String endPoint = data.h("end_point");
        OssManager.getInstance().getOssObject(mapPath, bucketName, endPoint)
                .a(b.a.b.a_2.a())
                .a(new b.c.b_2<OSSOpResult>() {
                    @Override
                    public void call(OSSOpResult ossOpResult) {
                        // resultType 0 is success. The content is cached in the database under
                        // irId before being parsed into remoteControl.
                        if (ossOpResult.resultType == 0) {
                            byte[] bytes = ossOpResult.successContent.getBytes();
                            String irStr = new String(bytes);
                            com.f.a.f.a("oss ir data-> " + irStr);
                            DBHelper.getInstance().saveRemoteDetail(new RemoteDetail(irId, irStr));
                            remoteControl = IpcJsonCodec.parseRemoteControl(irStr);
                            if (remoteControl == null) {
                                showGetFailed();
                                return;
                            }
                            dismissProgress();
                            // Switches to the power-off stage so the next power press sends this
                            // set's "off" code.
                            matchState = MATCH_IR_POWER_OFF;
                            setMatchButtonsVisible(false);
                            matchIrPrompt.setText(getText(R.string.close));
                        } else {
                            showGetFailed();
                        }
                    }
                }, new b.c.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showGetFailed();
                        com.f.a.f.a(throwable, "IrMatchingActivity--getIrDetalisFromElinkCloud");
                    }
                });
    }

    //上传ir文件到oss
    private void uploadIrFile() {
        // A single value starts a chain: look up the full code set, write it to a file, upload it,
        // and call insertIr on success.
        e_2.a(Integer.valueOf(1))
                .a(b.g.a_2.d())
                .d(new b.c.e<Integer, String>() {
                    @Override
                    public String call(Integer integer) {
                        // The candidate's rid selects the full code set. With no irInterface, an
                        // empty string goes on to parsing.
                        String index = matchResult.getRs().get(irIndex - 1).getRid();
                        if (irInterface != null) {
                            return irInterface.getRemoteDetails(index, 1);
                        }
                        return "";
                    }
                })
                .a(b.g.a_2.d())
                .c(new b.c.e<String, e_2<OSSOpResult>>() {
                    @Override
                    public e_2<OSSOpResult> call(String s) {
                        remoteControl = IpcJsonCodec.parseRemoteControl(s);
                        if (remoteControl == null) {
                            com.f.a.f.a("CameraIRMainActivity remoteControl is null");
                            return null;
                        }
                        com.f.a.f.a("CameraIRMainActivity remoteControl --> " + remoteControl.toString());
                        StringBuilder sb = new StringBuilder();
                        // The file name is tId, the model without slashes, and the md5 of the "on"
                        // source code plus four random characters, joined by underscores. For
                        // example, tId 7 and model "A/C" give "7_AC_" followed by the hash and the
                        // suffix.
                        String model = "".equals(remoteControl.getRmodel()) ? "A/C" : remoteControl.getRmodel();
                        sb.append(remoteControl.gettId()).append("_")
                                .append(model.replaceAll("/", "")).append("_")
                                .append(StringUtils.md5(matchResult.getRs().get(irIndex - 1).getRcCommand().get("on").getSrcCode())
                                        + StringUtils.getRandomString(4));
                        File file = FormatUtil.FileLogger.createFile(AppContext.getInstance().getConfig().getIrDirectory(), IrMatchingActivity.this, sb.toString());

                        try {
                            com.f.a.f.a("upLoadIrOssFile file name : " + file.getName());
                            FormatUtil.IoUtil.writeString(s, new FileOutputStream(file));

                            // The key is kept in the field so the success callback can pass it to
                            // insertIr.
                            irObjectKey = "ir/" + file.getName();
                            com.f.a.f.a("upLoadIrOssFile objectKey : " + irObjectKey);
                            com.f.a.f.c("---- upLoadIrOssFile start ----");

                            return OssManager.getInstance().putObject(irObjectKey, file.getAbsolutePath());
                        } catch (IOException e) {
                            com.f.a.f.b(e.toString());
                        }

                        return null;
                    }
                })
                .a(b.a.b.a_2.a())
                .a(new b.c.b_2<OSSOpResult>() {
                    @Override
                    public void call(OSSOpResult ossOpResult) {
                        // Only resultType 0 continues to insertIr.
                        if (ossOpResult.resultType == 0) {
                            com.f.a.f.c("---- upLoadIrOssFile success ----");
                            insertIr(irObjectKey);
                        } else {
                            showGetFailed();
                        }

                    }
                }, new b.c.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        com.f.a.f.b(throwable.toString());
                        showGetFailed();
                    }
                });
    }

    private void insertIr(String irObjectKey) {

        // Registers the uploaded object with the cloud, sending the current candidate as JSON
        // together with the OSS write bucket and endpoint.
        String rcCommandMsg = IpcJsonCodec.toMatchRemoteControlJson(matchResult.getRs().get(irIndex - 1));
        com.f.a.f.a("insertIr rs ----> " + rcCommandMsg);
        IrRepository.getInstance().insertIr(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(), irObjectKey, rcCommandMsg, OssManager.getInstance().getWriteBucketName(), OssManager.getInstance().getWriteEndPoint())
                .a(new b.c.b_2<String>() {
                    @Override
                    public void call(String s) {
                        com.f.a.f.a("insertIr result -----> " + s);
                        int typeValue = MessageBuilder.getTypeValue(s);
                        // On type 0, the new irId is read from the top level of the reply and the
                        // screen enters the power-off stage. Other type values leave the stage
                        // unchanged.
                        if (typeValue == 0) {
                            com.alibaba.a.e object = com.alibaba.a.a_2.b(s);

                            dismissProgress();
                            //上传成功
                            matchState = MATCH_IR_POWER_OFF;
                            setMatchButtonsVisible(false);
                            irId = object.h("irId");
                            matchIrPrompt.setText(getText(R.string.close));
                        }
                    }
                }, new b.c.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error callback changes no state, so the screen stays in the power-on
                        // stage.
                        com.f.a.f.b(throwable.toString(), "IrMatching--insertIr ");
                    }
                });
    }

    /**
     * 绑定遥控器
     */
    private void bindIr() {
        // Binding needs both a stored record id and a parsed code set. Without either, a failure
        // snackbar is shown.
        if (TextUtils.isEmpty(irId) || remoteControl == null) {
            showBindFailed();
            return;
        }

        // The request ties irId to the current camera uid and the session's app id, with the brand
        // name and a fixed device type "Air conditioning".
        String bindData = MessageBuilder.buildIrDeviceRequest(AppContext.getInstance().getCurrentCamera().getUid(),
                IrSessionHolder.getInstance().getDevInfo().getAppId(),
                irId, brandName, "Air conditioning");

        com.f.a.f.a("--CameraIRMainActivity---cameraBindIr--bindData = " + bindData);

        IrRepository.getInstance().bindIr(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(), bindData)
                .a(new b.c.b_2<String>() {
                    @Override
                    public void call(String s) {
                        com.f.a.f.a("--CameraIRMainActivity---cameraBindIr--result = " + s);
                        onBindResult(s, remoteControl);
                    }
                }, new b.c.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Request errors are handled like result 1, a bind failure.
                        finishBinding(1, null);
                    }
                });
    }

    private void showBindFailed(){
        // Both failure helpers return while finishing; otherwise they dismiss progress and show a
        // snackbar anchored on the toolbar title.
        if (isFinishing()) {
            return;
        }
        dismissProgress();
        SnackbarHelper.makeLong(toolbarTitle, getString(R.string.binding_air_con_failed)).setErrorBackground().show2();
    }
    private void showGetFailed(){
        if (isFinishing()) {
            return;
        }
        dismissProgress();
        SnackbarHelper.makeLong(toolbarTitle, getString(R.string.get_failed)).setErrorBackground().show2();
    }

    private void onBindResult(String result, RemoteControl rc) {
        // Type 0 saves the set locally under irId and finishes with success. Type 88 means the
        // record is already bound. Any other type is a failure.
        if (MessageBuilder.getTypeValue(result) == 0) {//成功绑定
            AddedIRData ir = IrDataHelper.saveRemoteControl(rc, irId);
            com.f.a.f.a("IrMatchingActivity---remoteControl = " + rc.toString());
            finishBinding(0, ir);
        } else if (MessageBuilder.getTypeValue(result) == 88) {//已存在
            finishBinding(88, null);
        } else {
            finishBinding(1, null);
        }
    }

    private void finishBinding(int res, AddedIRData addedIRData) {
        dismissProgress();
        // Closes this screen and the brand selection screen whatever the result, then reports it.
        // On success it opens IrControlMainActivity with the record's irId_Uid and a name such as
        // "Brand(M1)", built from brandName and the stored model.
        AppManager.getInstance().finishActivity(this);
        AppManager.getInstance().finishActivityByClass(IrSelectBrandActivity.class);
        if (res == 0 && addedIRData != null) {
            showIconToast(R.string.add_ir_success, R.drawable.common_ic_toast_success);
            Intent i = new Intent();
            i.putExtra("irid_uid", addedIRData.getIrId_Uid());
            i.putExtra("ir_name", brandName + "(" + addedIRData.getIrModel() + ")");
            i.setClass(this, IrControlMainActivity.class);
            startActivity(i);
        } else if (res == 88) {
            showIconToast(R.string.add_ir_already_exist, R.drawable.common_ic_toast_failed);
        } else if (res == 1) {
            showIconToast(R.string.add_ir_failed, R.drawable.common_ic_toast_failed);
        }
    }

    private void showHintDialog() {
        String content = getString(R.string.air_ir_match_hint);
        promptDialog = new f.a_2(this)
                .a(content)
                .b(R.layout.air_conditioning_prompt, true)
                .i(R.string.know)
                .b();
        Window dialogWindow = promptDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Window offsets are set to 0 and applied through onWindowAttributesChanged before the
            // dialog is shown.
            lp.x = 0;
            lp.y = 0;
            promptDialog.onWindowAttributesChanged(lp);
        }
        // The dialog is not shown once the activity is finishing.
        if (!isFinishing()) {
            promptDialog.show();
        }
    }

    @Override
    public void onIndexSelected(int newIndex) {
        // Selecting index 1 posts -999 on the IR result event. registerIrKeyListener handles it
        // like any posted value, and since it is not 1 it never counts as success.
        if (newIndex == 1) {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_IR_KEY", -999);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With irId and remoteControl cleared, any later bindIr call fails its precondition.
        irId = null;
        remoteControl = null;
        if(camera != null){
            // Balances registerIOTCListener in initViews.
            camera.unregisterIOTCListener(this);
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        // Only callbacks for this activity's camera and IO type 33303 are handled.
        if (camera != null && camera.getUid().equals(uid)) {
            if (ioCtrlSet.IOCtrlType == 33303) {
                subscribe(1, this);
            }
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            if (ioCtrlSet.IOCtrlType == 33303) {
                dismissProgress();
                showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
                // The hide goes through runOnUiThread so the view change runs on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setMatchButtonsVisible(false);
                    }
                });
            }
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        // Connection failures for other cameras are ignored.
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }
}
