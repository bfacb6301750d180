/*
 * Background service that listens on the app's event bus for status replies about the current
 * camera and moves a shared wake-up and connect sequence forward in the WakeupConnectManager
 * singleton. Each start captures the current camera and registers every handler again on a fresh
 * RxManager; replies for other uids are ignored. Device-state, power-on and power-off replies
 * share one gate (isTimedOut), wake replies use isConnecting and socket replies use isReady. Only
 * a reply that finds its flag false acts. Progress percentages and failure messages go back out on
 * the global RxBus, and onDestroy drops the subscriptions.
 */
package com.callatro.module.ipc.ui.activity.liteos;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import b.c.b_2;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.LiteOsStatus;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.bus.RxManager;
import com.callatro.lib.common.utils.ToastUtils2;
import com.callatro.lib.common.utils.WakeupConnectManager;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.module.ipc.R;
import com.f.a.f;

/**
 * 监听当前LiteOS摄像头的状态事件，推进唤醒与连接流程
 */
public class LiteOsConnectService extends Service {
    /**
     * Current camera captured at each start. While it is null, every uid-filtered handler does
     * nothing.
     */
    private Camera camera;
    public RxManager rxBus;
    /**
     * Count of consecutive failed preview heartbeat replies. Only a successful reply resets it; a
     * new start does not.
     */
    private int heartBeatRetryTimes = 0;

    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        camera = AppContext.getInstance().getCurrentCamera();
        // The previous manager is cleared before being replaced, so repeated starts don't leave
        // duplicate subscriptions that would handle each event twice.
        if (null != rxBus) {
            rxBus.clear();
        }
        rxBus = new RxManager();
        registerRxBus();
        return super.onStartCommand(intent, flags, startId);
    }

    private void registerRxBus() {

        // 设备状态回复，按状态码决定唤醒延时
        rxBus.on("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_STATE", new b_2() {
            @Override
            public void call(Object o) {
                onLiteOsStateChanged((LiteOsStatus) o);
            }

            public void onLiteOsStateChanged(final LiteOsStatus liteStatus) {
                if (null != camera) {
                    // The uid must match, so replies about another device cannot change this
                    // camera's state. A reply with a null uid throws here.
                    if (liteStatus.getUid().equals(camera.getUid())) {
                        // State 3 is set on every matching reply, even one that the gate below
                        // then ignores.
                        WakeupConnectManager.getInstance().setState(3);
                        final int state = liteStatus.getValue();
                        boolean isRcvRequestCameraStateSocketResp = WakeupConnectManager.getInstance().isTimedOut();

                        f.c("LiteOsConnectService registerRxBus EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_STATE isRcvRequestCameraStateSocketResp = " + isRcvRequestCameraStateSocketResp);
                        // Only the first state, power-on or power-off reply while the flag is
                        // false gets through. It sets the shared flag and cancels the socket
                        // timeout, so later replies of any of these three kinds fall through.
                        if (!isRcvRequestCameraStateSocketResp) {
                            WakeupConnectManager.getInstance().setTimedOut(true);
                            WakeupConnectManager.getInstance().unsubscribeSocketTimeout();

                            if (state >= 5) { //立即唤醒设备
                                WakeupConnectManager.getInstance().wakeCamera(0l);
                            } else {
                                //正在切换状态，延时唤醒
                                long delay = (5 - state);
                                f.a((Object) ("registerRxBus EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_STATE delay = " + delay));
                                WakeupConnectManager.getInstance().wakeCamera(delay);
                            }
                        }
                    }
                }
            }
        });

        //开机
        rxBus.on("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_ON", new b_2() {
            @Override
            public void call(Object o) {
                onPowerOnStatus((LiteOsStatus) o);
            }

            public void onPowerOnStatus(final LiteOsStatus liteStatus) {
                if (null != camera) {
                    if (liteStatus.getUid().equals(camera.getUid())) {
                        WakeupConnectManager.getInstance().setState(3);
                        boolean isRcvRequestCameraStateSocketResp = WakeupConnectManager.getInstance().isTimedOut();
                        f.c("LiteOsConnectService registerRxBus EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_ON isRcvRequestCameraStateSocketResp = " + isRcvRequestCameraStateSocketResp);
                        if (!isRcvRequestCameraStateSocketResp) {

                            WakeupConnectManager.getInstance().setTimedOut(true);
                            WakeupConnectManager.getInstance().unsubscribeSocketTimeout();

                            //重连设备
                            if (null != camera && camera.isConnected()) { // 已连接的，发送预览心跳包

                                if (WakeupConnectManager.getInstance().isLiteOsActive()) {
                                    RxBus.getInstance().post("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", "60%");
                                    WakeupConnectManager.getInstance().startPreview();
                                } else {
                                    WakeupConnectManager.getInstance().startHeartBeat();
                                }

                            } else {//请求连接
                                WakeupConnectManager.getInstance().liteOsConnectCamera();
                            }
                        }
                    }
                }
            }
        });

        //待机
        rxBus.on("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_OFF", new b_2() {
            @Override
            public void call(Object o) {
                onPowerOffStatus((LiteOsStatus) o);
            }

            public void onPowerOffStatus(final LiteOsStatus liteStatus) {
                if (null != camera) {
                    if (liteStatus.getUid().equals(camera.getUid())) {
                        WakeupConnectManager.getInstance().setState(3);
                        boolean isRcvRequestCameraStateSocketResp = WakeupConnectManager.getInstance().isTimedOut();
                        f.c("LiteOsConnectService registerRxBus EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_OFF isRcvRequestCameraStateSocketResp = " + isRcvRequestCameraStateSocketResp);
                        if (!isRcvRequestCameraStateSocketResp) {

                            WakeupConnectManager.getInstance().setTimedOut(true);
                            WakeupConnectManager.getInstance().unsubscribeSocketTimeout();
                            //待机，此时停止重连，告诉用户LiteOS设备不在线
                            WakeupConnectManager.getInstance().setState(1);
                            // State 1 is set either way, but the power-off message is posted only
                            // while LiteOS is active.
                            if (WakeupConnectManager.getInstance().isLiteOsActive()) {
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_LITE_OS_CONNECT_FAILED_UI", R.string.liteos_power_off);
                            }

                        }
                    }
                }
            }
        });

        //唤醒摄像头
        rxBus.on("EVENT_LISTEOSSTATUS_$_CAMERA_WAKE_CAMERA", new b_2() {
            @Override
            public void call(Object o) {
                onWakeCameraStatus((LiteOsStatus) o);
            }

            public void onWakeCameraStatus(LiteOsStatus liteOsStatus) {
                if (null != camera) {
                    if (liteOsStatus.getUid().equals(camera.getUid())) { //只处理当前摄像头的事件
                        // Wake replies have their own gate, separate from the state gate. Only a
                        // wake reply that finds isConnecting false is processed, and it sets the
                        // flag at once.
                        boolean isRevWakeup = WakeupConnectManager.getInstance().isConnecting();
                        f.c("LiteOsConnectService registerRxBus EVENT_LISTEOSSTATUS_$_CAMERA_WAKE_CAMERA isRevWakeup = " + isRevWakeup);
                        if (!isRevWakeup) {
                            WakeupConnectManager.getInstance().setConnecting(true);
                            if (1 == liteOsStatus.getValue()) { //根据liteOs返回的状态发送消息
                                WakeupConnectManager.getInstance().setState(5);
                                if (WakeupConnectManager.getInstance().isLiteOsActive() || WakeupConnectManager.getInstance().isLiteOsSupported()) {
                                    RxBus.getInstance().post("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", "20%");
                                }

                            } else {
                                // Any value other than 1 counts as a failed wake: the overall
                                // timeout is cancelled and state falls back to 1 before the
                                // offline message is posted.
                                WakeupConnectManager.getInstance().unsubscribeTimeout();
                                WakeupConnectManager.getInstance().setState(1);
                                if (WakeupConnectManager.getInstance().isLiteOsActive()) {
                                    RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_LITE_OS_CONNECT_FAILED_UI", R.string.con_error_device_offline);
                                }
                            }
                        }
                    }
                }

            }
        });

        /*
        * 收到Tutk socket返回的信息--初始化Tutk
        * */
        rxBus.on("EVENT_LISTEOSSTATUS_$_CAMERA_TUTK_SOCKET_REPLY", new b_2() {
            @Override
            public void call(Object o) {
                onTutkSocketReply((LiteOsStatus) o);
            }

            public void onTutkSocketReply(LiteOsStatus liteOsStatus) {
                if (null != camera) {
                    if (liteOsStatus.getUid().equals(camera.getUid())) { //只处理当前摄像头的事件
                        // State 6 is recorded before the isReady gate, so duplicate socket replies
                        // still set it.
                        WakeupConnectManager.getInstance().setState(6);
                        boolean isRcvTutkSocketResp = WakeupConnectManager.getInstance().isReady();
                        f.c("LiteOsConnectService registerRxBus EVENT_LISTEOSSTATUS_$_CAMERA_TUTK_SOCKET_REPLY isRcvTutkSocketResp = " + isRcvTutkSocketResp);
                        if (!isRcvTutkSocketResp) {
                            WakeupConnectManager.getInstance().unsubscribeTimeout();
                            WakeupConnectManager.getInstance().unsubscribeSocketTimeout();
                            // Both timeouts are cancelled and the camera record is updated before
                            // setReady(true). Further socket replies then skip this block while
                            // the flag stays true.
                            CameraUtils.updateCamera(camera);
                            WakeupConnectManager.getInstance().setReady(true);
                            if (WakeupConnectManager.getInstance().isLiteOsActive() || WakeupConnectManager.getInstance().isLiteOsSupported()) {
                                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", "30%");
                            }

                            // For value 1, ipc_socket_connect is posted when LiteOS is ready, and
                            // a direct connect is started when LiteOS is not supported. These two
                            // checks are independent, so both, one or neither may run.
                            if (1 == liteOsStatus.getValue()) {
                                //进入初期设置界面
                                if (WakeupConnectManager.getInstance().isLiteOsReady()) {
                                    RxBus.getInstance().post("ipc_socket_connect", 1);
                                }
                                if (!WakeupConnectManager.getInstance().isLiteOsSupported()) {
                                    WakeupConnectManager.getInstance().liteOsConnectCamera();
                                }


                            } else {
                                // Any other value reports failure with -1, where the other failure
                                // events post a string resource id.
                                if (WakeupConnectManager.getInstance().isLiteOsActive()) {
                                    RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_LITE_OS_CONNECT_FAILED_UI", -1);
                                }
                            }
                        }
                    }
                }
            }
        });

        // 预览心跳回调
        rxBus.on("EVENT_INTEGER_$_CAMERA_PREVIEW_HEARTBEAT_RESP", new b_2() {
            @Override
            public void call(Object o) {
                onPreviewHeartbeatResp((Integer) o);
            }

            public void onPreviewHeartbeatResp(Integer event) {
                // A 0 reply resumes the heartbeat and resets the retry count.
                if (0 == event) {
                    WakeupConnectManager.getInstance().resumeHeartBeat();
                    heartBeatRetryTimes = 0;
                } else {
                    // Each non-zero reply raises the count, and the heartbeat restarts only while
                    // the count is below 3. So the first and second failures restart it, while the
                    // third and later failures only log until a 0 reply resets the count.
                    heartBeatRetryTimes++;
                    f.a("LO_TAG").d("LiteOsConnectService LiteOsConnectService--heartBeatInit retry times: " + heartBeatRetryTimes);
                    if (heartBeatRetryTimes < 3) {
                        WakeupConnectManager.getInstance().pauseHeartBeat();
                        WakeupConnectManager.getInstance().startHeartBeat();
                    }
                }
            }
        });

        // These three events only show a fixed toast. Their payload is cast to Integer but never
        // used.
        rxBus.on("forwrad_failed", new b_2() {
            @Override
            public void call(Object o) {
                onForwardFailed((Integer) o);
            }

            public void onForwardFailed(Integer integer) {
                ToastUtils2.showToast(R.string.liteos_standby_net_poor);
            }
        });
        rxBus.on("ipc_unbind_lock", new b_2() {
            @Override
            public void call(Object o) {
                onUnbindLock((Integer) o);
            }

            public void onUnbindLock(Integer integer) {
                ToastUtils2.showToast(R.string.smart_lock_empty);
            }
        });
        rxBus.on("lock_invaild", new b_2() {
            @Override
            public void call(Object o) {
                onLockInvalid((Integer) o);
            }

            public void onLockInvalid(Integer integer) {
                ToastUtils2.showToast(R.string.ble_lock__mac_invaild);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the subscriptions stops every handler registered in registerRxBus once the
        // service is destroyed.
        if (null != rxBus) {
            rxBus.clear();
        }
    }
}
