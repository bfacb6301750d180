/*
 * Screen that links the smart lock to one of the current camera's saved PTZ positions and turns
 * that link on or off. initData loads the positions for the camera's uid on an IO thread. Back on
 * the main thread it fills the name list, preselects the position whose key equals the lock's
 * stored linkage key, and builds the choice popup. Confirming sends the switch value and the
 * chosen position's key as an IOCtrl command of type 33305. The reply, or a -999 result posted by
 * onIndexSelected, arrives on the RxBus event registered in onCreate. Only a success reply writes
 * the values into the lock and closes the screen.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.db.PtzPosition;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.common.widget.popupWindow.SingleChoosePopup;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.List;

public class IpcLockPosLinkageActivity extends BaseActivity implements IndexListener, IOCtrlListener {

    @BindView(R2.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R2.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R2.id.smart_lock_linkage_switch)
    SwitchView smartLockLinkageSwitch;
    @BindView(R2.id.pos_linkage_select_btn)
    RelativeLayout posLinkageSelectBtn;
    @BindView(R2.id.linkage_select_tv)
    TextView linkageSelectTV;

    private Camera camera;
    private IpcLock lock;
    private SingleChoosePopup popup;
    /**
     * Positions loaded for the current camera. When null or empty, no position can be chosen or
     * confirmed.
     */
    private List<PtzPosition> positionList;
    /**
     * Names shown in the popup, at the same indices as positionList. Built only when positionList
     * is non-empty.
     */
    private List<String> positionNames;
    /**
     * -1 means nothing is selected; any other value is an index into both positionList and
     * positionNames.
     */
    private int selectedIndex = -1;
    /**
     * Kept in step with selectedIndex; its coordinates form the key that is sent and then saved.
     */
    private PtzPosition selectedPosition;
    /**
     * 1 when the switch is on, 0 when it is off. It is set from the lock after loading and from
     * the switch listener, and it is sent only on confirm.
     */
    private int linkageEnabled = 0;

    /**
     * Each toggle records the new state and sets the switch to match; nothing is sent until
     * confirm.
     */
    private SwitchView.SwitchStateListener switchListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchOn(SwitchView switchView) {
            linkageEnabled = 1;
            switchView.setOpened(true);
        }
        @Override
        public void onSwitchOff(SwitchView switchView) {
            linkageEnabled = 0;
            switchView.setOpened(false);
        }
    };

    @Override
    protected void initData() {
        lock = AppContext.getInstance().getIpcLock();

        // Observable.just(1) only starts the chain and loadPositions ignores the 1;
        // subscribeOn(Schedulers.io()) keeps the database query off the main thread.
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(new Func1() {
                    @Override
                    public Object call(Object obj) {
                        return loadPositions((Integer) obj);
                    }
                    public List<PtzPosition> loadPositions(Integer ignored) {
                        return DBHelper.getInstance().getPtzPositionByUUID(
                                AppContext.getInstance().getCurrentCamera().getUid());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object obj) {
                        applyPositions((List<PtzPosition>) obj);
                    }
                    public void applyPositions(List<PtzPosition> list) {
                        positionList = list;
                        if (!ListUtils.isEmpty(positionList)) {
                            positionNames = new ArrayList<String>();
                            for (int i = 0; i < positionList.size(); i++) {
                                positionNames.add(positionList.get(i).getPositionName());
                                // The key joins the vertical, vertical step, horizontal and
                                // horizontal step values as ints with underscores; for example,
                                // 12, 3, 40 and 5 give "12_3_40_5". confirmLinkage and
                                // handleLinkageResult build the same format, so all three must
                                // change together.
                                String posKey = (int)positionList.get(i).getSdVertical() + "_"
                                        + (int)positionList.get(i).getSdStepV() + "_"
                                        + (int)positionList.get(i).getSdHorizontal() + "_"
                                        + (int)positionList.get(i).getSdStepH();
                                // The loop keeps going after a match, so if two positions give the
                                // same key, the later one ends up selected.
                                if (posKey.equals(lock.getLinkagePos())) {
                                    selectedIndex = i;
                                    selectedPosition = positionList.get(selectedIndex);
                                    linkageSelectTV.setText(selectedPosition.getPositionName());
                                }
                                Logger.d("----IpcLockPosLinkageActivity---ptzPositionList = ["
                                        + i + "], " + positionList.get(i).toString());
                            }
                            // The popup is created only when at least one position exists.
                            showPositionPopup();
                        }
                        // With no match, or with no positions at all, the label asks the user to
                        // choose.
                        if (selectedIndex == -1) {
                            linkageSelectTV.setText(getString(R.string.please_select));
                        }
                        // The switch shows the stored value; only a stored value of 1 shows it on.
                        linkageEnabled = lock.getPosEnable();
                        smartLockLinkageSwitch.setOpened(lock.getPosEnable() == 1);
                    }
                });
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_smart_lock_pos_linkage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        registerResultReceiver();
    }

    private void showPositionPopup() {
        popup = new SingleChoosePopup(this, positionNames, positionNames.size());
        popup.setTitle(getString(R.string.goto_ptz_position));
        popup.setOnChoiceListener(new SingleChoosePopup.OnChoiceListener() {
            @Override
            public void onItemSelected(int position) {
                // Choosing an item always closes the popup. An out-of-range index, or the one
                // already selected, changes nothing.
                popup.dismiss();
                if (position >= 0 && position < positionNames.size()
                        && selectedIndex != position) {
                    selectedIndex = position;
                    selectedPosition = positionList.get(selectedIndex);
                    linkageSelectTV.setText(selectedPosition.getPositionName());
                }
            }
        });
    }

    @Override
    protected void initViews() {
        toolbar_title.setText(getString(R.string.smart_lock_pos_linkage));
        // There is no null check on camera here, so a current camera must already be set in
        // AppContext.
        camera = AppContext.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);
        smartLockLinkageSwitch.setOnStateChangedListener(switchListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        switchListener = null;
        // Unregistering stops send and connection callbacks from reaching this destroyed activity.
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivityByClass(IpcLockPosLinkageActivity.class);
        super.onBackPressed();
    }

    /**
     * The annotation uses R2 ids, but matching at runtime uses R.id values.
     */
    @OnClick({R2.id.toolbar_back, R2.id.pos_linkage_select_btn, R2.id.smart_lock_pos_linkage_ok})
    public void UIClick(View v) {
        int vid = v.getId();
        if (vid == R.id.toolbar_back) {
            onBackPressed();
        } else if (vid == R.id.pos_linkage_select_btn) {
            onSelectPositionClick();
        } else if (vid == R.id.smart_lock_pos_linkage_ok) {
            confirmLinkage();
        }
    }

    private void onSelectPositionClick() {
        if (!ListUtils.isEmpty(positionList)) {
            if (popup != null) {
                // The current selection is marked before the popup is toggled at the select
                // button, so the popup opens on the chosen item.
                if (selectedIndex != -1) {
                    popup.selectItem(selectedIndex);
                }
                popup.toggle(posLinkageSelectBtn);
            }
        } else {
            // With no saved positions, a short error snackbar appears instead of the popup.
            SnackbarHelper.makeShort(posLinkageSelectBtn,
                    getString(R.string.no_set_location))
                    .setErrorBackground()
                    .show2();
        }
    }

    private void registerResultReceiver() {
        rxManager.onWithLifecycle("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA",
                new Action1() {
                    @Override
                    public void call(Object obj) {
                        handleResult((ISmartLockResult) obj);
                    }
                    public void handleResult(ISmartLockResult data) {
                        if (isFinishing()) return;
                        Logger.d("----IpcLockPosLinkageActivity---result type = " + data.getType());
                        Logger.d("----IpcLockPosLinkageActivity---json Data = " + data.getJsonData());
                        // Every result on this event passes through dismissAndCheckTimeout before
                        // its type is checked, so a -999 result from onIndexSelected can end
                        // handling here.
                        if (dismissAndCheckTimeout(data.getStateType())) return;
                        String type = data.getType();
                        // Only set_pos_resp is acted on; other types fall through the switch.
                        switch (type) {
                            case "set_pos_resp": handleLinkageResult(data); break;
                        }
                    }
                }, this);
    }

    private void sendLinkageData(String json) {
        Logger.d("----IpcLockPosLinkageActivity---setSmartLock = " + json);
        if (camera != null) {
            // Uses the same command type 33305 that sendIoCtrlSuccess and sendIoCtrlFailed filter
            // on.
            camera.sendIOCtrl(33305,
                    AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(json, "null"));
        }
    }

    @Override
    public void onIndexSelected(int index) {
        // Only index 1 posts a result: a set_pos_resp with state type -999 and no JSON, on the
        // event the receiver listens to.
        if (index == 1) {
            ISmartLockResult data = new ISmartLockResult();
            data.setType("set_pos_resp");
            data.setStateType(-999);
            RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", data);
        }
    }

    private void confirmLinkage() {
        // Both a loaded list and a chosen position are required; otherwise the snackbar asks for a
        // location and nothing is sent.
        if (ListUtils.isEmpty(positionList) || selectedPosition == null) {
            SnackbarHelper.makeShort(posLinkageSelectBtn,
                    getString(R.string.smart_lock_select_location))
                    .setErrorBackground()
                    .show2();
            return;
        }
        showProgress();
        // Same key format as in initData; for example, coordinates 12, 3, 40 and 5 send
        // "12_3_40_5".
        String posStr = (int)selectedPosition.getSdVertical() + "_"
                + (int)selectedPosition.getSdStepV() + "_"
                + (int)selectedPosition.getSdHorizontal() + "_"
                + (int)selectedPosition.getSdStepH();
        // The switch value is sent together with the key, so the chosen position is included even
        // when the switch is off.
        String json = IpcJsonCodec.toSetPosJson(lock, linkageEnabled, posStr);
        Logger.d("----IpcLockPosLinkageActivity---confirmPosLinkage json = " + json);
        sendLinkageData(json);
    }

    private void handleLinkageResult(ISmartLockResult data) {
        int state = MessageBuilder.getState(data.getJsonData());
        // The lock is updated only on state 1, so a failed or unanswered request leaves the stored
        // enable flag and key unchanged. Writing the same key format lets the next load of this
        // screen find the match.
        if (state == 1) {
            lock.setPosEnable(linkageEnabled);
            lock.setLinkagePos((int)selectedPosition.getSdVertical() + "_"
                    + (int)selectedPosition.getSdStepV() + "_"
                    + (int)selectedPosition.getSdHorizontal() + "_"
                    + (int)selectedPosition.getSdStepH());
            dismissProgress();
            showFailToast(getString(R.string.set_success),
                    R.drawable.common_ic_toast_success);
            AppManager.getInstance().finishActivity(this);
        } else if (state == 0) {
            dismissProgress();
            SnackbarHelper.makeShort(posLinkageSelectBtn,
                    getString(R.string.set_failed))
                    .setErrorBackground()
                    .show2();
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uuid) {
        // Checking uid and command type skips callbacks for other cameras and other commands.
        if (camera != null && camera.getUid().equals(uuid)
                && ioCtrlSet.IOCtrlType == 33305) {
            // 1 here is the index that onIndexSelected reacts to.
            subscribeWithTimeout(20, 1, this);
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uuid) {
        if (camera != null && camera.getUid().equals(uuid)
                && ioCtrlSet.IOCtrlType == 33305) {
            // A failed send clears progress and leaves the screen open for another try.
            dismissProgress();
            showIconToast(R.string.set_failed, R.drawable.common_ic_toast_failed);
        }
    }

    @Override
    public void onCameraConnectFailed(String uuid) {
        // Only connection failures for this camera clear progress and show the error toast.
        if (camera != null && camera.getUid().equals(uuid)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }
}
