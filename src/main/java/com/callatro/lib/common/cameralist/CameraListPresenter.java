/*
 * Keeps the shared camera list from AppContext in step with device replies and drives one-button
 * alarm toggling for a list screen. registerEvents subscribes handlers on an RxManager. Each
 * handler finds the camera whose uid matches the event, updates it in place, and asks the view to
 * redraw that index. setAlarmState and requestAlarmState send commands through Camera.sendIOCtrl,
 * and the alarmState field carries the requested value from the send to the set-status handler.
 * After detachView, every subscribed handler returns early and the view calls are skipped.
 */
package com.callatro.lib.common.cameralist;

import android.support.annotation.StringRes;

import b.e_2;

import com.callatro.lib.common.R;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraAlarmStatus;
import com.callatro.lib.common.bean.cam.CameraCommProtocolVersion;
import com.callatro.lib.common.bean.cam.CameraTutkSetStatus;
import com.callatro.lib.common.bean.cam.LiteOsStatus;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.bus.RxManager;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.f.a.f;
import com.j.a.a_2;
import com.tutk.IOTC.AVIOCTRLDEFs;

import b.c.b_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CameraListPresenter {
    /**
     * Last value passed to sendAlarmCommand, either 0 or 1. A successful set-status event copies
     * it onto whichever camera that event names, so only the most recent request's value is
     * remembered.
     */
    private int alarmState;// 报警状态
    private CameraListView view;

    /**
     * Set only by detachView. Each handler passed to rxManager returns at once when it is true,
     * since events can still arrive after the view is gone.
     */
    private boolean destroyed = false;

    public CameraListPresenter(CameraListView view) {
        this.view = view;
    }

    /**
     * 绑定EventBus
     *
     * @param rxManager
     * @param cameraPlayEvent
     */
    public void registerEvents(RxManager rxManager, a_2 cameraPlayEvent) {
        // The first four subscriptions go through onWithLifecycle with cameraPlayEvent; the three
        // lite-OS ones below use on without it.
        rxManager.onWithLifecycle("EVENT_CAMERATUTKSETSTATUS_$_CAMERA_SET_ONE_BUTTON_ALARM_CALL", new b_2<CameraTutkSetStatus>() {
            @Override
            public void call(CameraTutkSetStatus cameraTutkSetStatus) {
                handleSetStatus(cameraTutkSetStatus);
            }

            public void handleSetStatus(CameraTutkSetStatus cameraTutkSetStatus) {
                if (destroyed) return;
                showMessage(cameraTutkSetStatus.getSetStatus());
                // A status of -999 still reaches showMessage above, but returns before the dialog
                // is dismissed or any camera is touched.
                if (cameraTutkSetStatus.getSetStatus() == -999) {
                    return;
                }
                dismissDialog2();

                String uid = cameraTutkSetStatus.getCameraUid();
                int setStatus = cameraTutkSetStatus.getSetStatus();
                // Cameras are matched by uid rather than by a position carried in the event, so
                // the redrawn index is the camera's current index in the shared list.
                List<Camera> cameraList = AppContext.getInstance().getCameraList();
                if (ListUtils.isEmpty(cameraList)) {
                    return;
                }
                int size = cameraList.size();
                for (int i = 0; i < size; i++) {
                    if (cameraList.get(i).getUid().equals(uid)) {
                        // Status 1 applies the remembered alarmState and reports success. Any
                        // other value, for example 0, leaves the camera's alarm status unchanged
                        // and only shows the failure message and redraws the row.
                        if (setStatus == 1) {
                            f.c("CameraListPresenter--" + uid + "setAlarmState = " + alarmState + "  i =  " + i);
                            cameraList.get(i).setAlarmStatus(alarmState);
                            f.c("CameraListPresenter-call: " + cameraList.get(i).getAlarmStatus());
                            if (view != null) {
                                view.notifyCameraChanged(i);
                                view.showError(R.string.set_success);
                            }
                        } else {
                            showMessage2(R.string.set_failed);
                            notifyCameraChanged(cameraList.get(i));
                        }
                        break;
                    }
                }
            }
        }, cameraPlayEvent);

        // The reported value overwrites the camera's stored alarm status whatever it was before,
        // and the row is redrawn.
        rxManager.onWithLifecycle("EVENT_CAMERATUTKSETSTATUS_$_CAMERA_GET_ONE_BUTTON_ALARM_CALL", new b_2<CameraAlarmStatus>() {
            @Override
            public void call(CameraAlarmStatus cameraAlarmStatus) {
                handleAlarmStatus(cameraAlarmStatus);
            }

            public void handleAlarmStatus(CameraAlarmStatus cameraAlarmStatus) {
                if (destroyed) return;
                int alarmStatus = cameraAlarmStatus.getOneBtnAlarm();
                String uid = cameraAlarmStatus.getCameraUid();
                f.c("CameraListPresenter--" + uid + "    alarmStatus   :  " + alarmStatus);
                List<Camera> cameraList = AppContext.getInstance().getCameraList();
                if (ListUtils.isEmpty(cameraList)) {
                    return;
                }
                int size = cameraList.size();
                for (int i = 0; i < size; i++) {
                    if (cameraList.get(i).getUid().equals(uid)) {
                        f.c("CameraListPresenter--" + uid + "alarmStatus" + alarmStatus);
                        cameraList.get(i).setAlarmStatus(alarmStatus);
                        if (view != null) {
                            view.notifyCameraChanged(i);
                        }
                        break;
                    }
                }
            }
        }, cameraPlayEvent);

        // Stores the reported protocol version on every camera with a matching uid; unlike the
        // other handlers, this loop does not stop at the first match.
        rxManager.onWithLifecycle("EVENT_CCPV_$_CAMERA_GET_COMMPROTOCOL_VERSION", new b_2<CameraCommProtocolVersion>() {
            @Override
            public void call(CameraCommProtocolVersion commProtocolVersion) {
                handleProtocolVersion(commProtocolVersion);
            }

            public void handleProtocolVersion(CameraCommProtocolVersion commProtocolVersion) {
                if (destroyed) return;
                String uid = commProtocolVersion.getCameraUid();
                long protocolVer = commProtocolVersion.getCommProtocol();
                List<Camera> cameraList = AppContext.getInstance().getCameraList();
                if (ListUtils.isEmpty(cameraList)) {
                    return;
                }
                for (Camera camera : cameraList) {
                    if (camera.getUid().equals(uid)) {
                        f.c("CameraListPresenter--" + uid + "protocolVer" + protocolVer);
                        camera.setProtocolVersion(protocolVer);
                        // Only master cameras at version 19 or above get a follow-up alarm query.
                        // For example, version 20 with isMaster 1 sends 33942, while version 18 or
                        // isMaster 0 sends nothing.
                        if (protocolVer >= 19L && camera.getIsMaster() == 1) {
                            requestAlarmState(camera);
                        }
                    }
                }
            }
        }, cameraPlayEvent);

        // The event payload is itself an e_2 of positions. The handler registers a callback on it
        // with b, and each emitted position is handled below.
        rxManager.onWithLifecycle("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", new b_2<e_2<Integer>>() {
            @Override
            public void call(e_2<Integer> observable) {
                handleTutkConnect(observable);
            }

            public void handleTutkConnect(e_2<Integer> observable) {
                if (destroyed) return;
                observable.b(new b_2<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        handleConnectPosition(integer);
                    }


                    public void handleConnectPosition(Integer pos) {
                        f.c("CameraListPresenter--tutkInitAndConnect onNext pos=" + pos);
                        // Negative positions are ignored. A position is used directly as an index
                        // into the shared camera list, so it has to refer to that same list.
                        if (pos >= 0) {
                            if (view != null) {
                                view.notifyCameraChanged(pos.intValue());
                            }
                            List<Camera> cameraList = AppContext.getInstance().getCameraList();
                            if (!ListUtils.isEmpty(cameraList)) {
                                Camera camera = cameraList.get(pos.intValue());
                                f.c("CameraListPresenter--tutkInitAndConnect onNext pos=" + cameraList.get(pos.intValue()).getProtocolVersion());
                                // A master camera with connect state 11 whose version is still
                                // -100 gets command 33793, the same command setAlarmState sends
                                // when the version is -100.
                                if (camera.getIsMaster() == 1 && camera.getConnectState() == 11 && camera
                                        .getProtocolVersion() == -100L) {
                                    cameraList.get(pos.intValue()).sendIOCtrl(33793, (byte[]) null);
                                }
                                // Runs for every non-negative position with a non-empty list,
                                // whatever the branch above decided.
                                requestV300Attrs(camera);
                            }
                        }

                    }
                });
            }
        }, cameraPlayEvent);

        // POWER_OFF marks the camera lite-OS offline; POWER_ON and STATE both clear the flag.
        rxManager.on("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_OFF", new b_2<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus o) {
                handleLiteOsStatus(o);
            }

            public void handleLiteOsStatus(LiteOsStatus status) {
                if (destroyed) return;
                f.c("CameraListPresenter--LITE_OS_POWER_OFF " + status.getUid());
                updateLiteOsStatus(status, true);
            }
        });

        rxManager.on("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_ON", new b_2<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus o) {
                handleLiteOsStatus(o);
            }

            public void handleLiteOsStatus(LiteOsStatus status) {
                if (destroyed) return;
                f.c("CameraListPresenter--LITE_OS_POWER_ON " + status.getUid());
                updateLiteOsStatus(status, false);
            }
        });

        rxManager.on("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_STATE", new b_2<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus o) {
                handleLiteOsStatus(o);
            }

            public void handleLiteOsStatus(LiteOsStatus status) {
                if (destroyed) return;
                f.c("CameraListPresenter--LITE_OS_STATE " + status.getUid());
                updateLiteOsStatus(status, false);
            }
        });
    }

    /**
     * Updates only the first camera whose uid matches; if none matches, nothing is redrawn or
     * posted.
     */
    private void updateLiteOsStatus(LiteOsStatus status, boolean isLiteOsOffline) {
        List<Camera> cameraList = AppContext.getInstance().getCameraList();
        if (ListUtils.isEmpty(cameraList)) {
            return;
        }
        int size = cameraList.size();
        for (int i = 0; i < size; i++) {
            if (cameraList.get(i).getUid().equals(status.getUid())) {
                cameraList.get(i).setLiteOsOffline(isLiteOsOffline);
                if (view != null) {
                    view.notifyCameraChanged(i);
                    // The home update event is posted only while a view is attached. After
                    // detachView, the flag can still change, but without that post.
                    RxBus.getInstance().post("EVENT_INTEGER_$_HOME_LITEOS_STATUS_UPDATE", 0);
                }
                break;
            }
        }
    }

    /**
     * 切换摄像机的一键报警状态
     *
     * @param camera
     * @param position
     */
    public void setAlarmState(final Camera camera, int position) {
        f.a((Object) ("CameraListPresenter--setAlarmState-getProtocolVersion->" + camera.getProtocolVersion() + ", name=" + camera.getName()));
        // A version of -100 sends 33793 and shows the loading text instead; no alarm command is
        // sent on this call.
        if (camera.getProtocolVersion() == -100L) {
            camera.sendIOCtrl(33793, (byte[]) null);
            showMessage2(R.string.loading_dev_info);
            notifyCameraChanged(camera);
        } else if (camera.getProtocolVersion() >= 19L) {
            if (camera.getAlarmStatus() == 0) {
                sendAlarmCommand(1, camera, position);
            } else {
                int alarmState = 0;
                sendAlarmCommand(alarmState, camera, position);
            }
        } else {
            // Versions below 19 other than -100 only get the firmware message and a row redraw.
            showMessage2(R.string.current_firmware_version_too_low_1);
            notifyCameraChanged(camera);
        }
    }

    /**
     * Looks the camera up by uid, so the redrawn index follows the shared list even when the
     * passed object is a different instance with the same uid.
     */
    private void notifyCameraChanged(Camera camera) {
        List<Camera> cameraList = AppContext.getInstance().getCameraList();
        if (ListUtils.isEmpty(cameraList)) {
            return;
        }
        int size = cameraList.size();
        for (int i = 0; i < size; i++) {
            if (cameraList.get(i).getUid().equals(camera.getUid())) {
                if (view != null) {
                    view.notifyCameraChanged(i);
                }
                break;
            }
        }
    }

    /**
     * 发送摄像机声光报警功能
     *
     * @param state    0：单次关闭声光报警，1：单次开启声光报警
     * @param camera
     * @param position
     */
    private void sendAlarmCommand(int state, Camera camera, int position) {
        // Clears loading and passes the position to the view first. The field is set before
        // sendIOCtrl, so it already holds the new value when the command goes out.
        hideLoading();
        showError(position);
        alarmState = state;
        camera.sendIOCtrl(33940, AVIOCTRLDEFs.parseSMsgAVIoctrlOneButtonAlarmCall((byte) state));
    }

    /**
     * 供外部调用，请求一次摄像机报警状态
     *
     * @param camera
     */
    public void requestAlarmState(Camera camera) {
        f.a((Object) ("CameraListPresenter--getAlarmState-getProtocolVersion->" + camera.getProtocolVersion() + ", name=" + camera.getName()));
        // Sends 33942 with no payload and returns at once; nothing here waits for or reads a
        // reply.
        camera.sendIOCtrl(33942, (byte[]) null);
    }

    /**
     * 延时请求设备V300属性
     *
     * @param camera
     */
    private void requestV300Attrs(final Camera camera) {
        // Only cameras that CameraUtils.isGid3501To4000 accepts get command 34304; others are left
        // alone.
        if (CameraUtils.isGid3501To4000(camera)) {
            // The command is sent from the callback registered with b on the value built from 50
            // milliseconds, not in this call. That is why the camera parameter is final.
            e_2.a(50L, TimeUnit.MILLISECONDS).b(new b_2<Long>() {
                @Override
                public void call(Long aLong) {

                    handleDelay(aLong);
                }


                public void handleDelay(Long aLong) {
                    f.c("CameraListPresenter-getV300Attrs: on" + Thread.currentThread().getName());
                    camera.sendIOCtrl(34304, (byte[]) null);
                }
            });

        }
    }

    /**
     * Sets destroyed before dropping the view. After this, handlers return early and the helpers
     * below skip their view calls.
     */
    public void detachView() {
        destroyed = true;
        view = null;
    }

    /**
     * Passes the raw set-status code, not a string resource, to setCameraPosition.
     */
    private void showMessage(int messageRes) {
        if (view != null) {
            view.setCameraPosition(messageRes);
        }
    }

    private void showMessage2(@StringRes int messageRes) {
        if (view != null) {
            view.showMessage(messageRes);
        }
    }

    private void showError(int errorRes) {
        if (view != null) {
            view.refreshCameraAt(errorRes);
        }
    }

    private void dismissDialog2() {
        if (view != null) {
            view.dismissDialog();
        }
    }

    private void hideLoading() {
        if (view != null) {
            view.hideLoading();
        }
    }
}
