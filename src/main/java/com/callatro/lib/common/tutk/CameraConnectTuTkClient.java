/*
 * Opens and closes TUTK connections to cameras: an IOTC session found by UID, then an AV client
 * channel started on that session with a login and password. Each Camera carries its own session
 * id, channel id, connect flag and state, while the fields here track the session of AppContext's
 * current camera, and connect paths update both only when UIDs match. A connect reuses a session
 * that still checks live, or else closes it. It then takes a fresh session id no camera in the
 * list holds, connects by UID, starts the AV client, rejects a channel another camera already
 * owns, and posts the camera's index on RxBus. Each stop method releases the AV channel before the
 * session and picks between closing the session and stopping an unfinished connect by a flag.
 */
package com.callatro.lib.common.tutk;

import b.e_2;
import b.c.e;
import b.k;

import com.callatro.lib.common.R;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.bus.RxSchedulers;
import com.callatro.lib.common.bus.SimpleSubscriber;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.f.a.f;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.St_SInfoEx;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Connect and stop helpers for TUTK cameras on top of TuTkClient, holding the session of the
 * current camera in fields alongside the per-camera ids.
 */
public class CameraConnectTuTkClient extends TuTkClient {
    /**
     * Session id of the current camera's connection; stop paths set it to -1, and stopConnect acts
     * only while both this and avCid are non-negative.
     */
    protected int iotcSid;
    protected int avCid;
    /**
     * Chooses the teardown in stopConnect: true closes the session, false stops a connect that has
     * not finished; connect paths set it false just before the UID connect call and true once that
     * call returns.
     */
    protected boolean sessionOpened = false;

    /**
     * Built lazily by startConnectThreadPool and set back to null by shutdownConnectThreadPool, so
     * the next start builds a fresh pool.
     */
    private ExecutorService connectPool = null;

    /**
     * Only read and written through isRunning and setRunning here; volatile so a write on one
     * thread is seen by readers on other threads.
     */
    public volatile boolean running = false;
    /**
     * Scratch copy of AppContext's camera list, refilled on every lookup; both lookups touch it
     * only while holding the class lock, since pool threads call them concurrently.
     */
    private List<Camera> cameraCache = new ArrayList<>();

    /**
     * Whoever sets this also decides whether a later stopConnect closes the session or stops the
     * pending connect.
     */
    public void setSessionOpened(boolean sessionOpened) {
        this.sessionOpened = sessionOpened;
    }

    public void setAvCid(int avCid) {
        this.avCid = avCid;
    }

    public void setIotcSid(int iotcSid) {
        this.iotcSid = iotcSid;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Tears down the connection held in the fields rather than in any Camera, so no camera's ids
     * or state change here.
     */
    public void stopConnect() {
        f.c("CameraConnectTuTkClient--stopConnectCamera AV_CID=" + avCid + ",IOTC_SID=" + iotcSid);
        // With either id already -1, as after a previous stop, the call does nothing, so repeating
        // it is harmless.
        if (avCid >= 0 && iotcSid >= 0) {
            // The stop work runs in the subscriber's onNext; the Integer 1 given to the chain only
            // carries it there and stopSession ignores it.
            e_2.a(1).a(b.g.a_2.d()).b(new SimpleSubscriber() {
                @Override
                public void onNext(Object o) {
                    stopSession((Integer) o);
                }

                public void stopSession(Integer integer) {
                    // 需要先发一个通知消息给设备，告知设备关闭视频传输的连接了
                    AVAPIs.avSendIOCtrlExit(avCid);
                    // The channel is fully released, with buffers cleaned, client exited and
                    // stopped, before the session below is touched, keeping the
                    // channel-before-session order every stop path here follows.
                    AVAPIs.avClientCleanLocalBuf(avCid);
                    AVAPIs.avClientExit(iotcSid, avCid);
                    AVAPIs.avClientStop(avCid);
                    // Cleared straight after the stop so a concurrent reader never sees a channel
                    // id that has already been stopped.
                    avCid = -1;
                    f.c("PlayTuTkClient--avClientStop OK");
                    // A session whose UID connect returned is closed; one still inside the connect
                    // call is stopped by its id instead.
                    if (sessionOpened) {
                        IOTCAPIs.IOTC_Session_Close(iotcSid);
                    } else {
                        IOTCAPIs.IOTC_Connect_Stop_BySID(iotcSid);
                    }
                    // Resetting all three makes the next stopConnect a no-op until a connect fills
                    // them again.
                    sessionOpened = false;
                    iotcSid = -1;
                    f.c("PlayTuTkClient--stopConnectCamera IOTC_Session_Close OK");
                }
            });
        }
    }

    /**
     * Stops one camera using the ids stored on that camera, then clears them; a null camera
     * returns at once. Unlike stopConnect, the channel and session halves are guarded separately,
     * so a camera holding only a session, with channel -1, still has its session closed.
     */
    public void stopCameraConnect(final Camera camera) {
        if (camera == null) {
            return;
        }
        e_2.a(camera).a(b.g.a_2.d()).b(new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                stopCamera((Camera) o);
            }

            public void stopCamera(Camera camera) {
                int av_cid = camera.getAv_cid();
                int iotc_sid = camera.getIotc_sid();
                f.c("CameraConnectTuTkClient--stopConnectCamera AV_CID=" + av_cid + ",IOTC_SID=" + iotc_sid);
                // The channel is released only if the camera has one; avClientExit also needs a
                // valid session id, the other channel calls do not.
                if (av_cid >= 0) {
                    // 需要先发一个通知消息给设备，告知设备关闭视频传输的连接了
                    AVAPIs.avSendIOCtrlExit(av_cid);
                    AVAPIs.avClientCleanLocalBuf(av_cid);
                    if (iotc_sid >= 0) {
                        AVAPIs.avClientExit(iotc_sid, av_cid);
                    }
                    AVAPIs.avClientStop(av_cid);
                    camera.setAv_cid(-1);
                    // The fields are cleared only when this camera is AppContext's current one, so
                    // stopping a background camera leaves the current camera's ids alone.
                    if (AppContext.getInstance().getCurrentCamera().getUid().equals(camera.getUid())) {
                        avCid = -1;
                    }
                }
                if (iotc_sid >= 0) {
                    // The camera's connect flag plays the part sessionOpened plays in stopConnect:
                    // true after the UID connect returned, false while it was still pending.
                    if (camera.isIotc_connect_success()) {
                        IOTCAPIs.IOTC_Session_Close(iotc_sid);
                    } else {
                        IOTCAPIs.IOTC_Connect_Stop_BySID(iotc_sid);
                    }
                    if (AppContext.getInstance().getCurrentCamera().getUid().equals(camera.getUid())) {
                        iotcSid = -1;
                        sessionOpened = false;
                    }
                    camera.setIotc_sid(-1);
                }
                // Runs even when the camera held nothing, so the failure message is always emptied
                // and updateCamera is always called for the camera.
                camera.setConnectFailMsg("");
                CameraUtils.updateCamera(camera);
            }
        });
    }

    /**
     * Connects one camera and yields the outcome as a Boolean; the string "connect" only starts
     * the chain and call ignores it. True means the camera now has a live channel, or another
     * connect already set state 44; false covers every failure and the case where
     * AppContext.debugFlag is off. Most outcomes also post the camera's index under the connect
     * event, except the two early true returns and a channel clash.
     */
    public e_2<Boolean> startConnectCamera(final Camera camera) {
        f.c("CameraConnectTuTkClient-startConnectCamera: ");
        return e_2.a("connect").a(b.g.a_2.d()).d(new e<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                f.c("CameraConnectTuTkClient-startConnectCamera: " + AppContext.debugFlag);
                // With the flag off nothing is opened: the event is still posted and false is
                // returned.
                if (AppContext.debugFlag) {
                    f.a((Object) ("CameraConnectTuTkClient--startConnectCamera cam " + camera + " : " + camera.getConnectState()));
                    // Cameras outside the two GID ranges return true while state is 44 and
                    // otherwise set 44 before any network call, so a second call for the same
                    // camera returns early; cameras inside the ranges skip this guard entirely.
                    if (!CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
                        if (camera.getConnectState() == 44) {
                            return true;
                        }
                        camera.setConnectState(44);
                    }

                    int preSessionId = camera.getIotc_sid();
                    int preAV_id = camera.getAv_cid();
                    f.c("CameraConnectTuTkClient--startConnectCamera preSessionId=" + preSessionId + ",preAV_id=" + preAV_id);
                    // An earlier session is checked before a new one is opened; a negative check
                    // result means it is no longer usable.
                    if (preSessionId >= 0) {
                        // 先判断已有的连接是否正常
                        int checkValue = IOTCAPIs.IOTC_Session_Check(preSessionId, null);
                        f.c("CameraConnectTuTkClient--startConnectCamera checkValue=" + checkValue);
                        // Dead session: its channel and session are released, the failure is
                        // recorded from checkValue, and both ids are cleared before falling
                        // through to open a fresh session.
                        if (checkValue < 0) {
                            AVAPIs.avClientExit(preSessionId, camera.getAv_cid());
                            AVAPIs.avClientStop(preAV_id);
                            if (camera.isIotc_connect_success()) {
                                IOTCAPIs.IOTC_Session_Close(preSessionId);
                            } else {
                                IOTCAPIs.IOTC_Connect_Stop_BySID(preSessionId);
                            }
                            camera.setConnectState(33);
                            camera.setConnectFailMsg(getErrorMessage(camera, checkValue));
                            camera.setIotc_sid(-1);
                            camera.setAv_cid(-1);
                        } else {
                            // Live session with a channel: both ids are copied into the fields
                            // without the current-camera test used further down, and true is
                            // returned without posting the event.
                            if (preAV_id >= 0) {
                                iotcSid = preSessionId;
                                avCid = preAV_id;
                                camera.setConnectState(11);
                                return true;
                            }
                            // Live session but no channel: it is closed and rebuilt from scratch;
                            // checkValue here is non-negative, yet it is still what
                            // getErrorMessage receives.
                            if (camera.isIotc_connect_success()) {
                                IOTCAPIs.IOTC_Session_Close(preSessionId);
                            } else {
                                IOTCAPIs.IOTC_Connect_Stop_BySID(preSessionId);
                            }
                            camera.setConnectState(33);
                            camera.setConnectFailMsg(getErrorMessage(camera, checkValue));
                            camera.setIotc_sid(-1);
                            camera.setAv_cid(-1);
                        }
                    }
                    // Up to five ids are fetched, the first plus four retries, while each comes
                    // back already held by a camera. For example, held, held, free: the third
                    // fetch is used and the loop breaks at i = 2. If the fifth is also held, the
                    // camera gets state 33 and the event, but no failure message.
                    int sid = IOTCAPIs.IOTC_Get_SessionID();
                    for (int i = 0; i < 4; i++) {
                        if (hasSessionId(sid)) {
                            sid = IOTCAPIs.IOTC_Get_SessionID();
                            if (i == 3) {
                                if (hasSessionId(sid)) {
                                    camera.setConnectState(33);
                                    RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraUtils.findCameraIndexObservable(camera));
                                    return false;
                                }
                            }
                        } else {
                            break;
                        }
                    }

                    f.b("CameraConnectTuTkClient--startConnectCamera Step 1： iotc_get_sessionid sid=" + sid);
                    // A negative id ends the attempt; -19 gets its own log line under the name
                    // IOTC_ER_CAN_NOT_FIND_DEVICE before the common failure handling.
                    if (sid < 0) {
                        AVAPIs.avClientExit(sid, camera.getAv_cid());
                        AVAPIs.avClientStop(camera.getAv_cid());
                        if (sid == -19) {
                            f.b("CameraConnectTuTkClient--startConnectCamera IOTC_ER_CAN_NOT_FIND_DEVICE");
                        }
                        f.b("CameraConnectTuTkClient--startConnectCamera connFile sid=" + sid);
                        camera.setConnectState(33);
                        camera.setConnectFailMsg(getErrorMessage(camera, sid));
                        RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraUtils.findCameraIndexObservable(camera));
                        return false;
                    }
                    // sessionOpened is true here, false just before the connect call and true
                    // again once it returns, so a stopConnect issued meanwhile from another thread
                    // stops the pending connect instead of closing a session that is not yet open.
                    if (camera.getUid().equals(AppContext.getInstance().getCurrentCamera().getUid())) {
                        iotcSid = sid;
                        sessionOpened = true;
                    }
                    camera.setIotc_sid(sid);
                    f.a((Object) ("CameraConnectTuTkClient--startConnectCamera sid=" + iotcSid));
                    // The camera flag follows the same false-before, true-after pattern, so
                    // stopCameraConnect and closeCamera pick the right teardown while the connect
                    // call is running.
                    camera.setIotc_connect_success(false);
                    if (camera.getUid().equals(AppContext.getInstance().getCurrentCamera().getUid())) {
                        sessionOpened = false;
                    }
                    int conBack = IOTCAPIs.IOTC_Connect_ByUID_Parallel(camera.getUid(), sid);
                    camera.setIotc_connect_success(true);
                    if (camera.getUid().equals(AppContext.getInstance().getCurrentCamera().getUid())) {
                        sessionOpened = true;
                    }
                    f.c("CameraConnectTuTkClient--startConnectCamera Step 2： iotc_connect_byuid_parallel" + " sid="
                            + sid + ",conBack=" + conBack);
                    // A negative result from the UID connect clears the camera's session id,
                    // records state 33 and the message for that code, posts the event and returns
                    // false.
                    if (conBack < 0) {
                        AVAPIs.avClientExit(sid, camera.getAv_cid());
                        AVAPIs.avClientStop(camera.getAv_cid());
                        camera.setIotc_sid(-1);
                        camera.setConnectState(33);
                        camera.setConnectFailMsg(getErrorMessage(camera, conBack));
                        RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraUtils.findCameraIndexObservable(camera));
                        f.c("CameraConnectTuTkClient--liteos-startConnectCamera Step 2： iotc_connect_byuid_parallel" + " sid="
                                + sid + "############");
                        return false;
                    }
                    // These one-element arrays are handed to avClientStart2 together with the
                    // login from getLoginUser, the camera password and the literal 10 and 0;
                    // nothing here reads them after the call.
                    int[] resend = new int[1];
                    int[] actual_timeout = new int[1];
                    int avchannel = AVAPIs.avClientStart2(sid, getLoginUser(camera), camera.getPassword(), 10, actual_timeout,
                            0, resend);
                    f.c("CameraConnectTuTkClient--startConnectCamera Step 3: call avClientStart avIndex=" + avchannel + "---sid = " + sid);
                    // A negative channel closes the session. The three codes named in the logs get
                    // their own lines, but every negative value takes the same path: ids and
                    // connect flag cleared, state 33, message, event, false.
                    if (avchannel < 0) {
                        AVAPIs.avClientExit(sid, avchannel);
                        AVAPIs.avClientStop(avchannel);
                        IOTCAPIs.IOTC_Session_Close(sid);
                        if (avchannel == -20024) {
                            f.b("CameraConnectTuTkClient--startConnectCamera" + " AV_ER_WRONG_ACCPWD_LENGTH" + " avIndex=" +
                                    avchannel);
                        } else if (avchannel == -20009) {
                            f.b("CameraConnectTuTkClient--startConnectCamera" + " AV_ER_WRONG_VIEWACCorPWD" + " avIndex=" +
                                    avchannel);
                        } else if (avchannel == -20027) {
                            f.b("CameraConnectTuTkClient--startConnectCamera" + " AV_ER_IOTC_CHANNEL_IN_USED" + " avIndex=" +
                                    avchannel);
                        }
                        camera.setIotc_sid(-1);
                        camera.setIotc_connect_success(false);
                        camera.setConnectState(33);
                        camera.setConnectFailMsg(getErrorMessage(camera, avchannel));
                        RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraUtils.findCameraIndexObservable(camera));
                        return false;
                    }
                    f.d(" CameraConnectTuTkClient-------  reconn  match avIndex = " + avchannel + "    uid = " + camera.getUid());
                    // AV通道号与其他设备重复时断开此设备
                    if (isAvChannelInUse(avchannel, camera.getUid())) {
                        // A clash leaves state 33 and returns false without posting the event;
                        // stopCameraConnect then releases both the new channel and the session.
                        camera.setConnectState(33);
                        camera.setConnectFailMsg(getErrorMessage(camera, avchannel));
                        // Held by the camera first, so the stop below releases this new channel.
                        camera.setAv_cid(avchannel);
                        stopCameraConnect(camera);
                        return false;
                    }
                    // The fields take the new channel only for the current camera, while the
                    // camera itself always records it before state 11 and the success event.
                    if (camera.getUid().equals(AppContext.getInstance().getCurrentCamera().getUid())) {
                        avCid = avchannel;
                    }
                    camera.setAv_cid(avchannel);
                    camera.setConnectState(11);
                    f.b("CameraConnectTuTkClient--startConnectCamera success AV_CID=" + avCid);
                    RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraUtils.findCameraIndexObservable(camera));
                    return true;
                } else {
                    RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraUtils.findCameraIndexObservable(camera));
                    return false;
                }
            }
        }).a(RxSchedulers.<Boolean>schedulerTransformer(b.a.b.a_2.a()));
    }

    /**
     * 开启线程池用于连接
     *
     * @param cameras
     */
    public void startConnectThreadPool(List<Camera> cameras) {
        // Schedules one connect task per camera on a cached pool, so tasks run in parallel and
        // nothing waits for them. Cameras in the GID ranges checked by
        // isGid1001To2000OrGid3001To3500 are skipped, as is every camera once the pool is shut
        // down. Each task follows the same steps as startConnectCamera but reports only through
        // camera state and the RxBus event, and never writes iotcSid, avCid or sessionOpened.
        if (connectPool == null) {
            connectPool = Executors.newCachedThreadPool();
        }
        for (final Camera camera : cameras) {
            if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
                continue;
            }
            if (connectPool.isShutdown()) {
                continue;
            }
            connectPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A null camera falls to the else branch, which skips its own state update
                        // and goes straight to the event post at the end.
                        if (AppContext.debugFlag && camera != null) {
                            f.a((Object) ("CameraConnectTuTkClient--startConnectThreadPool cam " + camera + " : " + camera.getConnectState()));
                            // Every camera reaching here gets the 44 guard, since cameras exempt
                            // from it in startConnectCamera were already filtered out above.
                            if (camera.getConnectState() == 44) {
                                return;
                            }
                            camera.setConnectState(44);

                            int preSessionId = camera.getIotc_sid();
                            int preAV_id = camera.getAv_cid();
                            if (preSessionId >= 0) {
                                // 先判断已有的连接是否正常
                                int checkValue = IOTCAPIs.IOTC_Session_Check(preSessionId, null);
                                // The same dead-session and live-session handling as
                                // startConnectCamera, except that a live session with a channel
                                // returns before the event post and never touches the fields.
                                f.a((Object) ("CameraConnectTuTkClient--startConnectThreadPool checkValue=" + checkValue));
                                if (checkValue < 0) {
                                    AVAPIs.avClientExit(preSessionId, preAV_id);
                                    AVAPIs.avClientStop(preAV_id);
                                    if (camera.isIotc_connect_success()) {
                                        IOTCAPIs.IOTC_Session_Close(preSessionId);
                                    } else {
                                        IOTCAPIs.IOTC_Connect_Stop_BySID(preSessionId);
                                    }
                                    camera.setConnectState(33);
                                    camera.setConnectFailMsg(getErrorMessage(camera, checkValue));
                                    camera.setIotc_sid(-1);
                                    camera.setAv_cid(-1);
                                } else {
                                    if (preAV_id >= 0) {
                                        camera.setConnectState(11);
                                        return;
                                    }
                                    if (camera.isIotc_connect_success()) {
                                        IOTCAPIs.IOTC_Session_Close(preSessionId);
                                    } else {
                                        IOTCAPIs.IOTC_Connect_Stop_BySID(preSessionId);
                                    }
                                    camera.setConnectState(33);
                                    camera.setConnectFailMsg(getErrorMessage(camera, checkValue));
                                    camera.setIotc_sid(-1);
                                    camera.setAv_cid(-1);
                                }
                            }

                            // The thread name and UID are used only in the log lines of this task.
                            String threadName = Thread.currentThread().getName();
                            String uuid = camera.getUid();
                            f.c("Step 1:StreamClient start--CameraConnectTuTkClient--startConnectThreadPool uuid=" + uuid +
                                    ",threadName : " + threadName);
                            int sID = IOTCAPIs.IOTC_Get_SessionID();
                            // The same five-fetch limit as startConnectCamera, but here a final
                            // held id also records a failure message built from that id.
                            for (int i = 0; i < 4; i++) {// 尝试4次获取
                                if (hasSessionId(sID)) {
                                    sID = IOTCAPIs.IOTC_Get_SessionID();
                                    if (i == 3 && hasSessionId(sID)) {
                                        camera.setConnectState(33);
                                        camera.setConnectFailMsg(getErrorMessage(camera, sID));
                                        RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraUtils.findCameraIndexObservable(camera));
                                        return;
                                    }
                                } else {
                                    break;
                                }
                            }

                            f.a((Object) ("CameraConnectTuTkClient--startConnectThreadPool uuid = " + uuid + ",sessionID = " + sID));
                            if (sID < 0) {
                                camera.setConnectState(33);
                                camera.setConnectFailMsg(getErrorMessage(camera, sID));
                                RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraUtils.findCameraIndexObservable(camera));

                                return;
                            }
                            // Only the camera records the new session; the fields stay as they
                            // were in this path.
                            camera.setIotc_sid(sID);
                            f.d(camera.getName() + "--IOTC_Connect_ByUID_Parallel start---" + ",sessionID : " + sID);
                            camera.setIotc_connect_success(false);
                            int connectBack = IOTCAPIs.IOTC_Connect_ByUID_Parallel(uuid, sID);
                            f.f("Step 2: call IOTC_Connect_ByUID_Parallel end--CameraConnectTuTkClient--startConnectThreadPool uuid=" + uuid +
                                    ",threadName= " + threadName + ",conBack : " + connectBack);
                            camera.setIotc_connect_success(true);
                            // The flag is read again once the connect returns; if it was cleared
                            // meanwhile, the task ends with no channel start and no event, and the
                            // camera keeps its new session id.
                            if (!AppContext.debugFlag) return;
                            if (connectBack < 0) {
                                camera.setIotc_sid(-1);
                                camera.setConnectState(33);
                                camera.setConnectFailMsg(getErrorMessage(camera, connectBack));
                                RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraUtils.findCameraIndexObservable(camera));

                                return;
                            }
                            int[] resend = new int[1];
                            int[] actual_timeout = new int[1];
                            int avIndex = AVAPIs.avClientStart2(sID, getLoginUser(camera), camera.getPassword(), 10, actual_timeout, 0,
                                    resend);
                            f.c("Step 3: call avClientStart avIndex : " + avIndex + "---sid " + sID + "--CameraConnectTuTkClient--startConnectThreadPool uuid=" + uuid +
                                    ",threadName= " + threadName);
                            // On a negative channel the session is closed; unlike
                            // startConnectCamera, the camera's connect flag is left true.
                            if (avIndex < 0) {
                                f.b("CameraConnectTuTkClient--startConnectThreadPool uuid=" + uuid +
                                        ",threadName= " + threadName + ",avClientStart failed  avIndex=" + avIndex);
                                IOTCAPIs.IOTC_Session_Close(sID);
                                if (avIndex == -20024) {
                                    f.b("CameraConnectTuTkClient--startConnectThreadPool uuid=" + uuid +
                                            ",threadName= " + threadName + ",AV_ER_WRONG_ACCPWD_LENGTH avIndex=" + avIndex);
                                } else if (avIndex == -20009) {
                                    f.b("CameraConnectTuTkClient--startConnectThreadPool uuid=" + uuid +
                                            ",threadName= " + threadName + ",AV_ER_WRONG_VIEWACCorPWD=" + avIndex);
                                } else if (avIndex == -20027) {
                                    f.b("CameraConnectTuTkClient--startConnectCamera AV_ER_IOTC_CHANNEL_IN_USED"
                                            + " avIndex=" + avIndex);
                                }
                                camera.setIotc_sid(-1);
                                camera.setConnectState(33);
                                camera.setConnectFailMsg(getErrorMessage(camera, avIndex));
                                RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraUtils.findCameraIndexObservable(camera));

                                return;
                            }
                            // AV通道号与其他设备重复时断开并重新连接
                            if (isAvChannelInUse(avIndex, camera.getUid())) {
                                // On a clash the camera is stopped and then reconnected through
                                // startConnectCamera, whose result has i() called on it; this task
                                // returns without its own event post.
                                camera.setConnectState(33);
                                camera.setConnectFailMsg(getErrorMessage(camera, avIndex));
                                // Held by the camera first, so the stop below releases this new channel.
                                camera.setAv_cid(avIndex);
                                stopCameraConnect(camera);
                                f.d(" CameraConnectTuTkClient-------  before match avIndex = " + avIndex + "    uid = " + camera.getUid()
                                        + "  " + camera.getName());
                                startConnectCamera(camera).i();
                                return;
                            }
                            camera.setAv_cid(avIndex);
                            f.d("CameraConnectTuTkClient--startConnectThreadPool connect success uuid=" + uuid +
                                    ",threadName= " + threadName + ",avIndex=" + avIndex);
                            camera.setConnectState(11);
                        } else {
                            f.a((Object) ("CameraConnectTuTkClient--startConnectThreadPool AppContext.debugFlag="
                                    + AppContext.debugFlag));
                            if (camera != null) {
                                camera.setConnectFailMsg(AppContext.getAppContext().getString(R.string.con_error_general));
                                camera.setConnectState(33);
                            }
                        }
                        // Reached on success and when the debug flag is off; the paths that return
                        // earlier post their own event or none.
                        RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraUtils.findCameraIndexObservable(camera));
                    } catch (RejectedExecutionException e) {
                        e.printStackTrace();
                        f.a(e, "CameraConnectTuTkClient--startConnectThreadPool" + " RejectedExecution e : ");
                    }
                }
            });
        }
    }

    /**
     * shutdown stops new tasks but lets queued and running ones finish; nulling the field means
     * the next startConnectThreadPool builds a new pool.
     */
    public void shutdownConnectThreadPool() {
        if (connectPool != null) {
            if (!connectPool.isShutdown()) {
                connectPool.shutdown();
                connectPool = null;
                f.a((Object) "CameraConnectTuTkClient---shutdownConnectThreadPool");
            }
        }
    }

    /**
     * True when any camera in AppContext's list currently holds this session id. The class-wide
     * lock guards the shared cache while pool threads scan at the same time. Cameras cleared to -1
     * match an id of -1 as well.
     */
    private boolean hasSessionId(int sessionId) {
        f.c("-----------matchSessionID---------------");
        synchronized (CameraConnectTuTkClient.class) {
            cameraCache.clear();
            cameraCache.addAll(AppContext.getInstance().getCameraList());
            for (Camera camera : cameraCache) {
                if (sessionId == camera.getIotc_sid()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when a camera with a different UID already holds this channel id, so a camera
     * meeting its own stored channel does not count. For example, if camera B holds channel 2 and
     * camera A is given 2, this returns true; if A already held 2 itself, it returns false.
     */
    private boolean isAvChannelInUse(int avchannelId, String tag) {
        f.c("-----------matchAvChannelID---------------");
        synchronized (CameraConnectTuTkClient.class) {
            cameraCache.clear();
            cameraCache.addAll(AppContext.getInstance().getCameraList());
            for (Camera camera : cameraCache) {
                if (avchannelId == camera.getAv_cid()) {
                    if (!tag.equals(camera.getUid())) {
                        f.b("CameraConnectTuTkClient-matchAvChannelID: AV ID REPEAT !!!!!");
                        f.b("CameraConnectTuTkClient-matchAvChannelID: AV ID REPEAT !!!!!");
                        f.b("CameraConnectTuTkClient-matchAvChannelID: AV ID REPEAT !!!!!");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Each camera in the list goes through closeCamera; the final subscriber only logs every
     * camera it receives and any error, and does nothing on completion.
     */
    private void stopAllCameras(List<Camera> cameras) {
        e_2.a(cameras).a(b.g.a_2.d())
                .a(new e<Camera, e_2<Camera>>() {
                    @Override
                    public e_2<Camera> call(Camera camera) {
                        f.a((Object) ("CameraConnectTuTkClient--stopAllCameraConnect2 closeCamera " + camera.getName()));
                        return closeCamera(camera);
                    }
                }).a(b.g.a_2.d()).b(new k<Camera>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                f.a(e, "CameraConnectTuTkClient--stopAllCameraConnect2");
            }

            @Override
            public void onNext(Camera camera) {
                logCameraClosed(camera);
            }

            public void logCameraClosed(Camera camera) {
                f.a((Object) ("CameraConnectTuTkClient--" + camera.getName() + "---关闭连接 on " + Thread.currentThread().getName()));
            }
        });
    }

    /**
     * Wraps a camera's teardown in a stream that releases the channel, then the session, emits the
     * camera once and completes. Unlike stopCameraConnect, it leaves the camera's ids, state and
     * message and the fields unchanged.
     */
    public e_2<Camera> closeCamera(final Camera camera) {
        return e_2.a(new e_2.a_2() {
            @Override
            public void call(Object o) {
                stopCamera((k<? super Camera>) o);
            }

            public void stopCamera(k<? super Camera> subscriber) {
                int av_cid = camera.getAv_cid();
                int iotc_sid = camera.getIotc_sid();
                f.c("CameraConnectTuTkClient--ipCamAvClientStopAll av_cid=" + av_cid);
                if (av_cid >= 0) {
                    // 需要先发一个通知消息给设备，告知设备关闭视频传输的连接了
                    AVAPIs.avSendIOCtrlExit(av_cid);
                    // Same channel release as the other stop paths; avClientExit receives the
                    // session id even when that id is negative.
                    AVAPIs.avClientCleanLocalBuf(av_cid);
                    AVAPIs.avClientExit(iotc_sid, av_cid);
                    AVAPIs.avClientStop(av_cid);
                    f.c(camera.getName() + "--" + CameraConnectTuTkClient.class.getSimpleName() + "--closeCamera avClientStop OK");
                }
                if (iotc_sid >= 0) {
                    f.c(camera.getName() + "--" + CameraConnectTuTkClient.class.getSimpleName() + "--closeCamera " +
                            "  " +
                            "callback  =  " + camera.isIotc_connect_success());
                    // The camera's connect flag picks the teardown; only the Connect_Stop_BySID
                    // result is kept, and it is used solely for logging.
                    if (camera.isIotc_connect_success()) {
                        IOTCAPIs.IOTC_Session_Close(iotc_sid);
                        f.c(camera.getName() + "--" + CameraConnectTuTkClient.class.getSimpleName() +
                                "--closeCamera IOTC_Session_Close OK");
                    } else {
                        int stopRet = IOTCAPIs.IOTC_Connect_Stop_BySID(iotc_sid);
                        f.c(camera.getName() + "--" + CameraConnectTuTkClient.class.getSimpleName()
                                + "--closeCamera IOTC_Connect_Stop_BySID OK,stopRet--->" + stopRet + "  " +
                                "iotc_sid =   " + iotc_sid);
                    }
                }
                // onNext then onCompleted, so each camera is delivered exactly once;
                // stopAllCameras logs it on arrival.
                subscriber.onNext(camera);
                subscriber.onCompleted();
            }
        }).b(b.g.a_2.d());
    }

    /**
     * 检查服务连接
     */
    public int checkSessionEx(St_SInfoEx ex) {
        // Checks the session stored in iotcSid, meaning the current camera's, not any Camera's own
        // id; ex is passed through and the library's result is returned unchanged.
        return IOTCAPIs.IOTC_Session_Check_Ex(iotcSid, ex);
    }

    /**
     * In launch mode 153, every camera in AppContext's list is closed through its own ids, and a
     * null or empty list closes nothing; in any other mode, only the session held in the fields is
     * stopped.
     */
    public void stopAllConnections() {
        if (UserConfig.getLaunchMode() == 153) {
            List<Camera> cameras = AppContext.getInstance().getCameraList();
            if (!ListUtils.isNullOrEmpty(cameras)) {
                stopAllCameras(cameras);
            }
        } else {
            stopConnect();
        }
    }

    /**
     * Like stopConnect but with the ids and teardown choice given by the caller; both must be
     * non-negative or nothing happens. The iotcSid parameter hides the field, hence the explicit
     * outer-this writes. All three fields are reset even when the given ids differ from the ones
     * held.
     */
    public void stopLiteOsSession(final int avId, final int iotcSid, final boolean sessionClose) {
        f.c("CameraConnectTuTkClient--liteOsStopConnectSession av_id=" + avId + ",iotc_sid=" + iotcSid);
        if (avId >= 0 && iotcSid >= 0) {
            e_2.a(1).a(b.g.a_2.d()).b(new SimpleSubscriber() {
                @Override
                public void onNext(Object o) {
                    stopSession((Integer) o);
                }

                public void stopSession(Integer integer) {
                    // 需要先发一个通知消息给设备，告知设备关闭视频传输的连接了
                    AVAPIs.avSendIOCtrlExit(avId);
                    // The parameters are final so the subscriber can read them later; the order of
                    // channel calls before the session call matches the other stop paths.
                    AVAPIs.avClientCleanLocalBuf(avId);
                    AVAPIs.avClientExit(iotcSid, avId);
                    AVAPIs.avClientStop(avId);
                    CameraConnectTuTkClient.this.avCid = -1;
                    f.c("PlayTuTkClient--avClientStop OK");
                    if (sessionClose) {
                        IOTCAPIs.IOTC_Session_Close(iotcSid);
                    } else {
                        IOTCAPIs.IOTC_Connect_Stop_BySID(iotcSid);
                    }
                    CameraConnectTuTkClient.this.iotcSid = -1;
                    CameraConnectTuTkClient.this.sessionOpened = false;
                    f.c("PlayTuTkClient--liteOsStopConnectSession IOTC_Session_Close OK");
                }
            });
        }
    }

    /**
     * Stops a camera opened through the liteOs path, acting only when it holds both a channel and
     * a session; the fields are not touched.
     */
    public void liteOsStopConnectCamera(final Camera camera) {
        if (camera.getAv_cid() >= 0 && camera.getIotc_sid() >= 0) {
            e_2.a(1).a(b.g.a_2.d()).b(new SimpleSubscriber() {
                @Override
                public void onNext(Object o) {
                    stopSession((Integer) o);
                }

                public void stopSession(Integer integer) {
                    // 需要先发一个通知消息给设备，告知设备关闭视频传输的连接了
                    AVAPIs.avSendIOCtrlExit(camera.getAv_cid());
                    // The ids are read from the camera on each call; the session id stays valid
                    // below because only the channel id is cleared before the session is closed.
                    AVAPIs.avClientCleanLocalBuf(camera.getAv_cid());
                    AVAPIs.avClientExit(camera.getIotc_sid(), camera.getAv_cid());
                    AVAPIs.avClientStop(camera.getAv_cid());
                    camera.setAv_cid(-1);
                    f.c("CameraConnectTuTkClient--liteosStopConnectCamera--avClientStop OK");
                    if (camera.isIotc_connect_success()) {
                        IOTCAPIs.IOTC_Session_Close(camera.getIotc_sid());
                    } else {
                        IOTCAPIs.IOTC_Connect_Stop_BySID(camera.getIotc_sid());
                    }
                    camera.setIotc_sid(-1);
                    // Unlike stopCameraConnect, this sets state 33 and leaves the failure message
                    // and updateCamera alone.
                    camera.setConnectState(33);
                    f.c("CameraConnectTuTkClient--liteosStopConnectCamera IOTC_Connect_Stop OK");
                }
            });
        }
    }

    /**
     * First half of the liteOs connect: takes a free session id and connects by UID, leaving the
     * channel to liteOsAvClientStart. There is no live-session reuse, no state-44 guard and no
     * RxBus event, and a fifth held id returns false without any state change.
     */
    public e_2<Boolean> liteOsStartConnectCamera(final Camera camera) {
        return e_2.a("connect").a(b.g.a_2.d()).d(new e<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                if (AppContext.debugFlag) {
                    f.a((Object) ("CameraConnectTuTkClient--liteosStartConnectCamera cam " + camera + " : " + camera.getConnectState()));
                    int sid = IOTCAPIs.IOTC_Get_SessionID();
                    for (int i = 0; i < 4; i++) {// 尝试4次获取
                        if (hasSessionId(sid)) {
                            sid = IOTCAPIs.IOTC_Get_SessionID();
                            if (i == 3) {
                                if (hasSessionId(sid)) {
                                    return false;
                                }
                            }
                        } else {
                            break;
                        }
                    }

                    f.a("LO_TAG").a((Object) ("CameraConnectTuTkClient--liteosStartConnectCamera Step 1： iotc_get_sessionid sid=" + sid));
                    // A negative id also goes to IOTC_Session_Close, on top of the channel calls
                    // the other start paths make, before state 33 and the message are recorded.
                    if (sid < 0) {
                        AVAPIs.avClientExit(sid, camera.getAv_cid());
                        AVAPIs.avClientStop(camera.getAv_cid());
                        IOTCAPIs.IOTC_Session_Close(sid);
                        if (sid == -19) {
                            f.b("CameraConnectTuTkClient--liteosStartConnectCamera IOTC_ER_CAN_NOT_FIND_DEVICE");
                        }
                        f.a("LO_TAG").b("CameraConnectTuTkClient--liteosStartConnectCamera connFile sid=" + sid);
                        camera.setConnectState(33);
                        camera.setConnectFailMsg(getErrorMessage(camera, sid));
                        return false;
                    }
                    // The field takes the new session id whether or not this camera is the current
                    // one, and sessionOpened is never set on this path.
                    iotcSid = sid;
                    camera.setIotc_sid(sid);
                    f.a("LO_TAG").a("LO_TAG")
                            .a((Object) ("CameraConnectTuTkClient--liteosStartConnectCamera sid=" + iotcSid));
                    f.a("LO_TAG").a((Object) "CameraConnectTuTkClient--liteosStartConnectCamera IOTC_Connect_ByUID_Parallel before");
                    camera.setIotc_connect_success(false);
                    int conBack = IOTCAPIs.IOTC_Connect_ByUID_Parallel(camera.getUid(), sid);
                    camera.setIotc_connect_success(true);
                    f.a("LO_TAG").d("CameraConnectTuTkClient--liteosStartConnectCamera Step 2： iotc_connect_byuid_parallel " +
                            "sid=" + sid + ",conBack=" + conBack);
                    // A failed UID connect clears only the camera's session id; the field keeps
                    // the id set above.
                    if (conBack < 0) {
                        AVAPIs.avClientExit(sid, camera.getAv_cid());
                        AVAPIs.avClientStop(camera.getAv_cid());
                        camera.setIotc_sid(-1);
                        camera.setConnectState(33);
                        camera.setConnectFailMsg(getErrorMessage(camera, conBack));

                        f.c("CameraConnectTuTkClient--liteosStartConnectCamera conBack =" + conBack);
                        return false;
                    }
                    return true;
                }
                return false;
            }
        }).a(RxSchedulers.<Boolean>schedulerTransformer(b.a.b.a_2.a()));
    }

    /**
     * Second half of the liteOs connect, run synchronously on the caller's thread; it uses the
     * session id stored on the camera, which liteOsStartConnectCamera sets on success. It returns
     * true only with a channel that no other camera holds.
     */
    public boolean liteOsAvClientStart(Camera camera) {
        int[] resend = new int[1];
        int[] actual_timeout = new int[1];
        f.a((Object) ("CameraConnectTuTkClient--liteOsAVClientStart camera " + camera));

        int av_id = AVAPIs.avClientStart2(camera.getIotc_sid(), getLoginUser(camera), camera.getPassword(), 10, actual_timeout,
                0, resend);
        f.a("LO_TAG").a((Object) ("CameraConnectTuTkClient--liteOsAVClientStart Step 3: call avClientStart 2 avIndex=" + av_id +
                "---sid = " + camera.getIotc_sid() + ", mCamera.hashCode() = " + camera.hashCode()));
        // -20024 and -20009 only change the log line; -20027 also drops the camera's session id.
        // Every negative value ends in state 33, a message and false.
        if (av_id < 0) {
            AVAPIs.avClientExit(camera.getIotc_sid(), av_id);
            AVAPIs.avClientStop(av_id);
            if (av_id == -20024) {
                f.a("LO_TAG").b("CameraConnectTuTkClient--liteOsAVClientStart AV_ER_WRONG_ACCPWD_LENGTH avIndex=" + av_id);
            } else if (av_id == -20009) {
                f.a("LO_TAG").b("CameraConnectTuTkClient--liteOsAVClientStart AV_ER_WRONG_VIEWACCorPWD avIndex=" + av_id);
            } else if (av_id == -20027) {
                // 频道已被占用，清除sid
                camera.setIotc_sid(-1);
            }
            camera.setConnectState(33);
            camera.setConnectFailMsg(getErrorMessage(camera, av_id));
            return false;
        }
        f.d(" CameraConnectTuTkClient-------  reconn  match avIndex = " + av_id + "    uid = " + camera.getUid());
        // AV通道号与其他设备重复时断开此设备
        if (isAvChannelInUse(av_id, camera.getUid())) {
            // Same clash handling as startConnectCamera: the channel is recorded on the camera so
            // stopCameraConnect releases it together with the session.
            camera.setConnectState(33);
            camera.setConnectFailMsg(getErrorMessage(camera, av_id));
            // Held by the camera first, so the stop below releases this new channel.
            camera.setAv_cid(av_id);
            stopCameraConnect(camera);
            return false;
        }
        // The field takes the channel whatever camera this is, matching liteOsStartConnectCamera's
        // unconditional write of iotcSid.
        avCid = av_id;
        camera.setAv_cid(av_id);
        camera.setConnectState(11);
        return true;
    }

    /**
     * Only in launch mode 153, and only for a camera in GID range 2501–3000 or 3501–4000, is the
     * current username used; every other camera logs in as "admin". For example, a camera in the
     * 2501–3000 range under any other launch mode still gets "admin".
     */
    private String getLoginUser(Camera camera) {
        return UserConfig.getLaunchMode() == 153
                && (CameraUtils.isGid2501To3000(camera) || CameraUtils.isGid3501To4000(camera))
                ? UserConfig.getCurrentUsername() : "admin";
    }
}
