/*
 * Provides the pan-tilt control panel of the camera play screen: a direction pad, horizontal and
 * vertical cruise toggles, and buttons to save or go to a stored position. Pad, cruise and
 * position-button actions first check that the current camera from AppContext is connected. If it
 * is not, they report this in a snackbar and stop; otherwise they send an IO control command to
 * that camera. Two boolean flags record which cruise the view believes is running, and the cruise
 * clicks never leave both true. The host must call bindPtzListener and setupCruiseClicks for the
 * pad and cruise buttons to respond. It may also register cruise events and set a FinishListener
 * for the go-to button.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import b.e_2;

import b.c.b_2;
import b.c.e;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bus.RxManager;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.PtzPosition;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.common.widget.BaseLayout;
import com.callatro.lib.common.widget.RemoteControlMenu;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CameraPlayRemoteMachineControlView extends BaseLayout {

    @BindView(R2.id.ptz_layout)
    public RelativeLayout ptzLayout;
    @BindView(R2.id.ptz_control)
    public RemoteControlMenu ptzControl;
    @BindView(R2.id.ptzCruiseHorizontal)
    public ImageView ptzCruiseHorizontal;
    @BindView(R2.id.ptzCruiseVeretical)
    public ImageView ptzCruiseVeretical;
    @BindView(R2.id.save_ptz_point)
    public ImageView savePtzPoint;
    @BindView(R2.id.goto_ptz_point)
    public ImageView gotoPtzPoint;

    /**
     * Receives onFinish when the go-to-position button is clicked while the camera is connected;
     * release resets it to null.
     */
    FinishListener callback;

    /**
     * Set by the horizontal cruise click and cleared by a second click, by the vertical cruise
     * click or by stopCruise, so at most one of these two flags is true.
     */
    private boolean cruiseHorizontalActive = false;
    private boolean cruiseVerticalActive = false;

    public CameraPlayRemoteMachineControlView(@NonNull Context context) {
        super(context);
    }

    public CameraPlayRemoteMachineControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPlayRemoteMachineControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CameraPlayRemoteMachineControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
    }

    @Override
    public int getLayoutId() {
        //给该View绑定一个布局文件
        return R.layout.view_camera_play_remote_machine_control_layout;
    }

    @Override
    public void afterInflate(Context context) {

        // 处理 不同 摄像机差异

        if (CameraUtils.isGid2501To3000(AppContext.getInstance().getCurrentCamera())) {

            // 2501 - > 3000
            // 巡航&保存位置  disable
            com.d.a.b.a_2.g(ptzCruiseHorizontal).call(false);
            com.d.a.b.a_2.g(ptzCruiseVeretical).call(false);
            com.d.a.b.a_2.g(savePtzPoint).call(false);
            com.d.a.b.a_2.g(gotoPtzPoint).call(false);
        }

    }

    public void setPtzLayoutVisible(boolean enabled) {
        // Applies the flag to the whole ptz layout through CameraUtils.setViewEnabled, not to
        // single buttons.
        CameraUtils.setViewEnabled(ptzLayout, enabled);
    }

    @Override
    public void release() {
        super.release();
        // Dropping the listener after the base release keeps notifyGotoPtzPoint from calling back
        // into a host that has gone away.
        setInterfaceCameraPlayRemoteControlCallback(null);
    }

    /**
     * 绑定ptz相关监听
     */
    public void bindPtzListener() {
        // Until this runs the pad has no listener, so presses send nothing.
        ptzControl.setListener(ptzListener);
    }

    public void setInterfaceCameraPlayRemoteControlCallback(FinishListener callback) {
        this.callback = callback;
    }

    /**
     * Maps pad taps to one-shot direction codes: top 1, bottom 2, right 3, left 6, center 0. Each
     * tap clears the cruise flags first, so the cruise icons no longer show a cruise once a manual
     * move is sent.
     */
    private RemoteControlMenu.MenuListener ptzListener = new RemoteControlMenu.MenuListener() {
        @Override
        public void onCenterClick() {
            if (!isCameraConnected()) {
                return;
            }
            DeviceUtil.vibrate();

            stopCruise();
            // Center sends code 0, the same stop command the cruise toggles use to end movement
            // and cruise.
            sendPtzCommand(0, 0);
        }

        @Override
        public void onTopClick() {
            if (!isCameraConnected()) {
                return;
            }
            DeviceUtil.vibrate();

            stopCruise();
            sendPtzCommand(1, 0);
        }

        @Override
        public void onRightClick() {
            if (!isCameraConnected()) {
                return;
            }

            DeviceUtil.vibrate();

            stopCruise();
            sendPtzCommand(3, 0);
        }

        @Override
        public void onBottomClick() {
            if (!isCameraConnected()) {
                return;
            }

            DeviceUtil.vibrate();

            stopCruise();
            sendPtzCommand(2, 0);
        }

        @Override
        public void onLeftClick() {
            if (!isCameraConnected()) {
                return;
            }

            DeviceUtil.vibrate();

            stopCruise();
            sendPtzCommand(6, 0);
        }

        @Override
        public void onLongPress(int type) {
            if (!isCameraConnected()) {
                return;
            }
            // A long press passes the pad's own type with openOrStop 1, so the two-byte payload is
            // used; unlike taps it neither vibrates nor clears cruise flags.
            sendPtzCommand(type, 1);
        }

        @Override
        public void onLongPressEnd() {
            if (!isCameraConnected()) {
                return;
            }
            // Ends continuous movement with the one-byte payload for code 0.
            sendPtzCommand(0, 0);
        }
    };

    /**
     * 发送ptz命令
     *
     * @param param      控制方向
     * @param openOrStop 开启或者停止
     */
    private void sendPtzCommand(int param, int openOrStop) {
        byte[] bArrayPtz;
        // Zero selects the payload holding only the direction; any other value builds it from
        // direction and flag. E.g. a long press of type 3 sends Content2(3, 1) and its release
        // sends Content(0); both go out as IO control 4097.
        if (openOrStop != 0) {
            bArrayPtz = AVIOCTRLDEFs.parseSMsgAVIoctrlPtzCmdContent2((byte) param, (byte) openOrStop);
        } else {
            bArrayPtz = AVIOCTRLDEFs.parseSMsgAVIoctrlPtzCmdContent((byte) param);
        }
        AppContext.getInstance().getCurrentCamera().sendIOCtrl(4097, bArrayPtz);
    }

    /**
     * Both buttons reach this method through the generated binding's click listeners; each action
     * is skipped while the camera is disconnected.
     */
    @OnClick({R2.id.save_ptz_point, R2.id.goto_ptz_point})
    public void UIClick(View v) {
        int id = v.getId();
        if (id == R.id.save_ptz_point) {
            if (isCameraConnected()) {
                // 保存位置点
                checkAndSavePtzPosition();
            }
        } else if (id == R.id.goto_ptz_point) {
            if (isCameraConnected()) {
                // 进入位置点
                notifyGotoPtzPoint();
            }
        }
    }

    /**
     * 是否连接摄像机
     */
    private boolean isCameraConnected() {
        if (!AppContext.getInstance().getCurrentCamera().isConnected()) {
            // 没有连接
            if (ptzLayout != null) {
                SnackbarHelper.makeLong(ptzLayout, AppContext.getAppContext().getString(R.string.device_unconnect)).setErrorBackground().show2();
            }
            return false;
        }
        return true;
    }

    /**
     * 保存位置
     */
    private void checkAndSavePtzPosition() {

        // 对话框提醒

        e_2.a(AppContext.getInstance().getCurrentCamera().getUid())
                .a(b.g.a_2.d())
                .d(new e<String, List<PtzPosition>>() {
                    @Override
                    public List<PtzPosition> call(String uuid) {
                        // Loads the positions saved for the current camera's UID; this list feeds
                        // the count check below.
                        return DBHelper.getInstance().getPtzPositionByUUID(uuid);
                    }
                })
                .a(b.a.b.a_2.a())
                .b(new b_2<List<PtzPosition>>() {
                    @Override
                    public void call(List<PtzPosition> list) {
                        // A list that ListUtils treats as empty, or one with fewer than 12
                        // entries, goes straight to the naming dialog. At 12 or more a warning
                        // appears first, and confirming it still allows saving. E.g. 5 saved opens
                        // the name dialog at once, while 12 saved shows the warning first.
                        if (!ListUtils.isEmpty(list)) {
                            //不为空有用户自定义PTZ保存位置
                            if (list.size() >= 12) {
                                // 达到12个,提示后确认仍可添加
                                new MaterialDialog.Builder(context)
                                        .title(R.string.save_ptz_position)
                                        .content(R.string.location_has_six)
                                        .positiveText(R.string.confirm)
                                        .negativeText(R.string.cancel)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                // 可以添加
                                                showNewPositionDialog();
                                            }
                                        })
                                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                // 取消 不作处理
                                            }
                                        })
                                        .build().show();
                            } else {
                                //小于12个 可以添加
                                showNewPositionDialog();
                            }
                        } else {
                            // 为空 可以添加
                            showNewPositionDialog();
                        }
                    }
                });
    }

    private void showNewPositionDialog() {
        // The input does not allow an empty name and offers only a confirm button. The typed text
        // is handed to setDeviceToken before PTZ command 10 is sent in the one-byte form.
        new MaterialDialog.Builder(context)
                .title(R.string.save_ptz_position)
                .content(R.string.input_ptz_position_name)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .positiveText(R.string.confirm)
                .input(R.string.empty, R.string.empty, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        AppContext.getInstance().setDeviceToken(input.toString());
                        sendPtzCommand(10, 0);
                    }
                }).build().show();
    }

    public int selectedPtzIndex = 0;

    /**
     * index refers to the list that getPtzPositionByUUID returns for the current camera, so it
     * must match that list's order; the new name is written back through updatePtzPoint.
     */
    public void renamePtzPosition(final int index) {
        new MaterialDialog.Builder(context)
                .title(R.string.rename)
                .content(R.string.input_ptz_position_name)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .positiveText(R.string.confirm)
                .input(R.string.empty, R.string.empty, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, final CharSequence input) {
                        e_2.a(AppContext.getInstance().getCurrentCamera().getUid())
                                .a(b.g.a_2.d())
                                .d(new e<String, List<PtzPosition>>() {
                                    @Override
                                    public List<PtzPosition> call(String uuid) {
                                        return DBHelper.getInstance().getPtzPositionByUUID(uuid);
                                    }
                                })
                                .a(b.g.a_2.d())
                                .b(new b_2<List<PtzPosition>>() {
                                    @Override
                                    public void call(List<PtzPosition> list) {
                                        list.get(index).setPositionName(input.toString());
                                        DBHelper.getInstance().updatePtzPoint(list.get(index));
                                    }
                                });
                    }
                }).build().show();
    }

    /**
     * 点击巡航命令
     */
    public void setupCruiseClicks() {
        com.d.a.b.a_2.a(ptzCruiseHorizontal)
                .d(1, TimeUnit.SECONDS)
                .b(new b_2<Void>() {
                    @Override
                    public void call(Void v) {
                        // The connection and demo-account checks return before any flag or button
                        // changes, so a refused click leaves both cruise states as they were.
                        if (!isCameraConnected()) {
                            return;
                        }

                        if (UserConfig.isDemoAccount()) {
                            if (ptzLayout != null) {
                                SnackbarHelper.makeLong(ptzLayout, context.getString(R.string.exper_not_operate)).setErrorBackground().show2();
                            }
                            return;
                        }

                        // The vertical button is passed false before toggling, because starting or
                        // stopping a horizontal cruise leaves no vertical cruise marked.
                        com.d.a.b.a_2.c(ptzCruiseVeretical).call(false);
                        // 左右巡航
                        if (!cruiseHorizontalActive) {
                            BaseActivity.showErrorToast(R.string.start_ptz_cruiseHorizontal);
                            AppContext.getInstance().getCurrentCamera().sendIOCtrl(4101, null);
                            com.d.a.b.a_2.c(ptzCruiseHorizontal).call(true);
                            cruiseHorizontalActive = true;
                            cruiseVerticalActive = false;
                        } else {
                            sendPtzCommand(0, 0); // 停止上下左右及其巡航动作
                            cruiseHorizontalActive = false;
                            com.d.a.b.a_2.c(ptzCruiseHorizontal).call(false);
                        }
                    }
                });

        com.d.a.b.a_2.a(ptzCruiseVeretical)
                .d(1, TimeUnit.SECONDS)
                .b(new b_2<Void>() {
                    @Override
                    public void call(Void v) {

                        if (!isCameraConnected()) {
                            return;
                        }

                        if (UserConfig.isDemoAccount()) {
                            if (ptzLayout != null) {
                                SnackbarHelper.makeLong(ptzLayout, context.getString(R.string.exper_not_operate)).setErrorBackground().show2();
                            }
                            return;
                        }

                        // 上下巡航
                        com.d.a.b.a_2.c(ptzCruiseHorizontal).call(false);
                        // Mirrors the horizontal toggle with IO control 4103. E.g. clicking
                        // vertical while horizontal runs clears the horizontal flag and starts
                        // vertical, with no separate stop sent first.
                        if (!cruiseVerticalActive) {
                            BaseActivity.showErrorToast(R.string.start_ptz_cruiseVeretical);
                            AppContext.getInstance().getCurrentCamera().sendIOCtrl(4103, null);
                            com.d.a.b.a_2.c(ptzCruiseVeretical).call(true);
                            cruiseVerticalActive = true;
                            cruiseHorizontalActive = false;
                        } else {
                            sendPtzCommand(0, 0);
                            cruiseVerticalActive = false;
                            com.d.a.b.a_2.c(ptzCruiseVeretical).call(false);
                        }
                    }
                });
    }

    /**
     * 响应巡航命令,停止的时候,改变按钮状态
     */
    public void registerCruiseEvents(final RxManager rxManager, final com.j.a.a_2 mCameraPlayEvent) {
        //左右巡航
        rxManager.onWithLifecycle(
                "EVENT_INTEGER_$_CAMERA_CRUISE_HORIZONTAL",
                new b_2<Integer>() {
                    @Override
                    public void call(Integer result) {
                        // The event's value is ignored; the button is passed true again only while
                        // this view's own flag says the cruise is running.
                        if (cruiseHorizontalActive) {
                            com.d.a.b.a_2.c(ptzCruiseHorizontal).call(true);
                        }
                    }
                }, mCameraPlayEvent);

        //上下巡航
        rxManager.onWithLifecycle(
                "EVENT_INTEGER_$_CAMERA_CRUISE_VERTICAL",
                new b_2<Integer>() {
                    @Override
                    public void call(Integer result) {
                        if (cruiseVerticalActive) {
                            // Same rule for the vertical cruise: a cleared flag leaves the button
                            // untouched whatever the event carries.
                            com.d.a.b.a_2.c(ptzCruiseVeretical).call(true);
                        }
                    }
                }, mCameraPlayEvent);
    }

    public void stopCruise() {
        // Clears only the flags that are set and passes false for their buttons; nothing is sent
        // to the camera, so callers send their own command next, as the pad taps do.
        if (cruiseHorizontalActive) {
            cruiseHorizontalActive = false;
            com.d.a.b.a_2.c(ptzCruiseHorizontal).call(false);
        }
        if (cruiseVerticalActive) {
            cruiseVerticalActive = false;
            com.d.a.b.a_2.c(ptzCruiseVeretical).call(false);
        }
    }

    private void notifyGotoPtzPoint() {
        com.f.a.f.a((Object) "CameraPlayRemoteMachineControlView--gotoPtzPoint");
        // The go-to action itself is left to the listener; with none set the click has no further
        // effect here.
        if (callback != null) {
            callback.onFinish();
        }

    }

    /**
     * 动态设置 ptz remote control menu 的外边距
     */
    public void setPtzControlMargin(int margin) {
        // The cast assumes ptzControl sits inside a RelativeLayout. The same margin goes on all
        // four sides, and the params are set again so the new margins take effect.
        RelativeLayout.LayoutParams rlpPtzControl = (RelativeLayout.LayoutParams) ptzControl.getLayoutParams();
        rlpPtzControl.setMargins(margin, margin, margin, margin);
        ptzControl.setLayoutParams(rlpPtzControl);
    }
}
