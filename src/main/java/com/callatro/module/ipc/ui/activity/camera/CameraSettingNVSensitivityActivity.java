/*
 * Lets the user read and change a camera's night-vision working mode and night sensitivity through
 * IOTC IO-control commands. Opening the screen sends the mode query, and once that send succeeds
 * the sensitivity query follows, except on cameras matched by isGid2501To3000, which only support
 * the mode. Replies arrive as RxBus events handled by the subscriptions made in onCreate, which
 * update the stored index, the popup selection and the value text. A chosen value is held as
 * pending until a set reply confirms it. Send results and connection failures come back through
 * the IOCtrlListener callbacks, filtered by the camera's uid.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.c.b_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.common.widget.popupWindow.SingleChoosePopup;
import com.callatro.smartcam.R;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;
import com.tutk.IOTC.Packet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 夜视灵敏度
 */
public class CameraSettingNVSensitivityActivity extends BaseActivity implements IndexListener, IOCtrlListener {

    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.air_mode_hidden_txt)
    TextView nightModeHiddenTxt;
    @BindView(R.id.night_mode_btn)
    RelativeLayout airModeHiddenBtn;
    @BindView(R.id.night_sensitivity_hidden_txt)
    TextView nightSensitivityHiddenTxt;
    @BindView(R.id.night_sensitivity_btn)
    RelativeLayout nightSensitivityBtn;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * These lists start empty and are replaced by the string arrays when the popups are built; a
     * reply value is used directly as a position in them.
     */
    private List<String> sensitivityOptions = new ArrayList<>();
    private List<String> modeOptions = new ArrayList<>();

    private SingleChoosePopup sensitivityPopup;
    private SingleChoosePopup modePopup;

    private Camera camera;

    /**
     * These indexes are passed to subscribe and matched in onIndexSelected to pick which event
     * receives the -999 value.
     */
    private final int cmdGetSensitivity = 0;
    private final int cmdSetSensitivity = 1;
    private final int cmdGetNvMode = 2;
    private final int cmdSetNvMode = 3;

    /**
     * -1 means the camera has not reported a value yet. Since any popup choice from 0 up differs
     * from -1, the first selection always leads to a set request.
     */
    private int sensitivityIndex = -1;
    /**
     * Holds the choice sent with the last set command; it becomes the current index only when the
     * set reply reports success.
     */
    private int pendingSensitivity = -1;
    private int modeIndex = -1;
    private int pendingMode = -1;


    @Override
    protected int getLayoutId2() {
        return R.layout.activity_camera_nv_sensitivity;
    }

    @Override
    protected void initViews() {

        toolbarTitle.setText(getString(R.string.the_night_vision));

        camera = AppContext.getInstance().getCurrentCamera();
        // Registering here lets sendIoCtrlSuccess, sendIoCtrlFailed and onCameraConnectFailed
        // receive results for this camera; onDestroy undoes it.
        camera.registerIOTCListener(this);

        if (CameraUtils.isGid2501To3000(camera)) {
            //此型号只能设置工作模式，禁用灵敏度设置
            com.d.a.b.a_2.g(nightSensitivityBtn).call(false);
        }
    }

    @Override
    protected void initData() {
        // The option lists and popups are filled before the mode query is sent. The sensitivity
        // query is not sent here but is chained from sendIoCtrlSuccess.
        initSensitivityPopup();
        initModePopup();
        //查询设备工作模式
        requestNvMode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerRxBusListeners();
        AppManager.getInstance().pushActivity(this);
    }

    private void registerRxBusListeners() {
        //摄像机查询夜视灵敏度
        rxManager.on("EVENT_INTEGER_$_CAMERA_GET_NV_SENSITIVITY", new b_2() {
            @Override
            public void call(Object o) {
                onEvent((Integer) o);
            }

            public void onEvent(Integer nvSensitivity) {
                if (isFinishing())
                    return;
                // Each reply, including the -999 posted by onIndexSelected, first goes through
                // dismissAndCheckTimeout, and the handler stops when that returns true.
                if (dismissAndCheckTimeout(nvSensitivity)) {
                    return;
                }
                dismissProgress();
                com.f.a.f.a((Object) ("CameraSettingNVSensitivityActivity--registerRxBus nvSensitivity=" + nvSensitivity));
                // Only 0 to 2 are taken as a sensitivity index; e.g. 2 selects the third entry of
                // the night_vision array, and any other value leaves the current state as is.
                if (nvSensitivity >= 0 && nvSensitivity < 3) {
                    sensitivityIndex = nvSensitivity;

                    if (sensitivityPopup != null)
                        sensitivityPopup.selectItem(sensitivityIndex);

                    nightSensitivityHiddenTxt.setText(sensitivityOptions.get(sensitivityIndex));
                }
            }
        });

        //设置夜视灵敏度
        rxManager.on("EVENT_INTEGER_$_CAMERA_SET_NV_SENSITIVITY", new b_2() {
            @Override
            public void call(Object o) {
                onEvent((Integer) o);
            }

            public void onEvent(Integer result) {
                if (isFinishing())
                    return;
                if (dismissAndCheckTimeout(result)) {
                    return;
                }
                dismissProgress();
                com.f.a.f.a((Object) ("CameraSettingNVSensitivityActivity--registerRxBus nvSensitivity=" + result));
                // Only 1 counts as success here, and then the pending choice becomes current. Any
                // other value keeps the old index and shows the failure message.
                if (result == 1) {
                    sensitivityIndex = pendingSensitivity;
                    nightSensitivityHiddenTxt.setText(sensitivityOptions.get(sensitivityIndex));

                    if (sensitivityPopup != null)
                        sensitivityPopup.selectItem(sensitivityIndex);

                    showErrorToast(R.string.set_success);
                } else {
                    showErrorToast(R.string.set_failed);
                }
            }
        });

        //摄像机查询夜视工作模式
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_GET_NV_MODE", new b_2() {
            @Override
            public void call(Object o) {
                onEvent((Integer) o);
            }

            public void onEvent(Integer mode) {
                if (isFinishing())
                    return;
                com.f.a.f.a((Object) ("CameraSettingNVSensitivityActivity--registerRxBus nvMode=" + mode));
                // This handler never calls dismissAndCheckTimeout. Progress is dismissed here only
                // for mode-only cameras; for the others it is left to the sensitivity reply.
                if (CameraUtils.isGid2501To3000(camera)) {
                    dismissProgress();
                }
                // 0 to 2 select a mode entry and 3 reports a data error; anything else, including
                // -999, is ignored.
                if (mode >= 0 && mode < 3) {
                    modeIndex = mode;

                    if (modePopup != null)
                        modePopup.selectItem(modeIndex);

                    nightModeHiddenTxt.setText(modeOptions.get(modeIndex));
                } else if (mode == 3) {
                    showErrorToast(R.string.tutk_data_exception);
                }
            }
        }, this);

        //设置夜视工作模式
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SET_NV_MODE", new b_2() {
            @Override
            public void call(Object o) {
                onEvent((Integer) o);
            }

            public void onEvent(Integer result) {
                if (isFinishing())
                    return;
                if (dismissAndCheckTimeout(result)) {
                    return;
                }
                dismissProgress();
                com.f.a.f.a((Object) ("CameraSettingNVSensitivityActivity--registerRxBus result=" + result));
                // Unlike the sensitivity reply, only 0 means failure here, so any non-zero result
                // adopts the pending mode.
                if (result == 0) {
                    showErrorToast(R.string.set_failed);
                } else {
                    modeIndex = pendingMode;
                    nightModeHiddenTxt.setText(modeOptions.get(modeIndex));

                    if (modePopup != null)
                        modePopup.selectItem(modeIndex);
                    showErrorToast(R.string.set_success);
                }
            }
        }, this);
    }

    @OnClick({R.id.toolbar_back, R.id.night_mode_btn, R.id.night_sensitivity_btn})
    public void UIClick(View view) {

        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.night_mode_btn) {
            // Each row toggles its popup anchored to the value text; the null checks skip the
            // click while the popup has not been built.
            if (modePopup != null) {
                modePopup.toggle(nightModeHiddenTxt);
            }
        } else if (id == R.id.night_sensitivity_btn) {
            if (sensitivityPopup != null) {
                sensitivityPopup.toggle(nightSensitivityHiddenTxt);
            }
        }
    }

    private void initSensitivityPopup() {
        sensitivityOptions = loadStringArray(R.array.night_vision);
        sensitivityPopup = new SingleChoosePopup(this, sensitivityOptions, 3);
        sensitivityPopup.setTitle(getString(R.string.night_sensitivity));
        sensitivityPopup.setOnChoiceListener(new SingleChoosePopup.OnChoiceListener() {
            @Override
            public void onItemSelected(int i) {
                // The popup closes on every choice; a negative index or the value that is already
                // current sends nothing.
                sensitivityPopup.dismiss();
                if (i < 0) {
                    return;
                }
                if (sensitivityIndex != i) {
                    setNvSensitivity(i);
                }
            }
        });
    }


    private void initModePopup() {
        modeOptions = loadStringArray(R.array.night_mode);
        modePopup = new SingleChoosePopup(this, modeOptions, 3);
        modePopup.setTitle(getString(R.string.air_mode));
        modePopup.setOnChoiceListener(new SingleChoosePopup.OnChoiceListener() {
            @Override
            public void onItemSelected(int i) {
                modePopup.dismiss();
                if (i < 0) {
                    return;
                }
                if (modeIndex != i) {
                    setNvMode(i);
                }
            }
        });
    }

    private List<String> loadStringArray(int idArray) {
        return Arrays.asList(getResources().getStringArray(idArray));
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Clearing camera after unregistering makes later query or set calls do nothing, since
        // each checks for null first.
        super.onDestroy();
        if (camera != null) {
            camera.unregisterIOTCListener(this);
            camera = null;
        }
    }

    public void requestNvMode() {
        if (camera != null) {
            // The progress shown here stays up through the chained sensitivity query, which shows
            // none of its own.
            showProgress();
            // 查询夜视工作模式
            camera.sendIOCtrl(33826, null);
        }
    }

    private void setNvMode(int mode) {
        com.f.a.f.a((Object) ("CameraSettingNVSensitivityActivity--setCameraNVMode  position=" + mode));
        if (camera != null) {
            showProgress();
            // The mode is stored before sending so the set reply can adopt it.
            pendingMode = mode;
            // 设置夜视工作模式
            camera.sendIOCtrl(33824, Packet.intToByteArray_Little(mode));
        }
    }

    private void requestNvSensitivity() {
        // Mode-only cameras skip the sensitivity query entirely.
        if (camera != null && !CameraUtils.isGid2501To3000(camera)) {
            // 查询夜视灵敏度
            camera.sendIOCtrl(33842, null);
        }
    }

    private void setNvSensitivity(int sensitivity) {
        if (camera != null) {
            showProgress();
            pendingSensitivity = sensitivity;
            // 设置夜视灵敏度
            camera.sendIOCtrl(33840, Packet.intToByteArray_Little(sensitivity));
        }
    }

    @Override
    public void onIndexSelected(int index) {

        // Posts -999 on the event that matches the command index, which reaches the same handlers
        // as a camera reply.
        switch (index) {
            case cmdGetSensitivity:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_NV_SENSITIVITY", Integer.valueOf(-999));
                break;
            case cmdSetSensitivity:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_NV_SENSITIVITY", Integer.valueOf(-999));
                break;
            case cmdGetNvMode:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_NV_MODE", Integer.valueOf(-999));
                break;
            case cmdSetNvMode:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_NV_MODE", Integer.valueOf(-999));
                break;
            default:
                break;
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String s) {

        if (isFinishing())
            return;

        // Results for other cameras are ignored. After a sent sensitivity query or a sent set
        // command, subscribe is called with that command's index; a sent mode query instead
        // triggers the sensitivity query.
        if (camera != null && camera.getUid().equals(s)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 33842:
                    subscribe(cmdGetSensitivity, this);
                    break;
                case 33840:
                    subscribe(cmdSetSensitivity, this);
                    break;
                case 33824:
                    subscribe(cmdSetNvMode, this);
                    break;
                case 33826:
                    requestNvSensitivity();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String s) {

        if (isFinishing())
            return;

        // On failure, the mode set and both sensitivity commands dismiss the progress. A failed
        // mode query only shows a message and still moves on to the sensitivity query.
        if (camera != null && camera.getUid().equals(s)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 33842:
                    dismissProgress();
                    showToast(getString(R.string.get_night_sensitivity_fail));
                    break;
                case 33840:
                    dismissProgress();
                    showErrorToast(R.string.set_failed);
                    break;
                case 33824:
                    dismissProgress();
                    showToast(getString(R.string.set_failed));
                    break;
                case 33826:
                    showToast(getString(R.string.get_nv_mode_fail));
                    requestNvSensitivity();
                    break;
            }
        }
    }

    @Override
    public void onCameraConnectFailed(String s) {

        // Unlike the other callbacks, this one doesn't check isFinishing; it only reacts to the
        // current camera's uid.
        if (camera != null && camera.getUid().equals(s)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }
}
