/*
 * Gives one shared client that starts the IOTC, AV and RDT layers and sends IO control messages to
 * cameras. initSdk starts the three layers in order. When a layer returns its specific init error
 * code, it is shut down and started again once, and any other failure ends with an error.
 * sendPlaybackControl and sendIOCtrlAsync take the current camera, and the send goes through
 * sendIOCtrl2 to sendIOCtrlSync, where a fair lock allows only one native send at a time. The two
 * message methods build a user-facing error text from a failure code.
 */
package com.callatro.lib.common.tutk;

import android.content.Context;

import b.Observable;
import b.Subscriber;
import b.a.b.AndroidSchedulers;
import b.c.Func1;
import b.g.Schedulers;

import com.callatro.lib.common.R;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlCurTime;
import com.callatro.lib.common.bus.RetryWithDelay;
import com.callatro.lib.common.bus.RxSchedulers;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.f.a.Logger;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.RDTAPIs;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TuTkClient {

    private static volatile TuTkClient instance;

    /**
     * A fair lock, so waiting senders get it in the order they asked. Each avSendIOCtrl through
     * one instance finishes before the next one starts.
     */
    private Lock sendLock = new ReentrantLock(true);

    /**
     * Package-private, so only classes in this package can create more instances besides the
     * shared one.
     */
    TuTkClient() {
    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the synchronized block once
     * the instance exists.
     */
    public static TuTkClient getInstance() {
        if (instance == null) {
            synchronized (TuTkClient.class) {
                if (instance == null) {
                    instance = new TuTkClient();
                }
            }
        }
        return instance;
    }

    public Observable<Boolean> initSdk() {
        // When debugFlag is set, the native layers are never touched and true is returned at once.
        if (!AppContext.debugFlag) {
            return Observable
                    .b(new Observable.OnSubscribe<Boolean>() {
                        @Override
                        public void call(Subscriber<? super Boolean> subscriber) {
                            int iotcInitialize2;
                            // Only this first native call is guarded. An UnsatisfiedLinkError here
                            // means the native library could not be linked, and it becomes an
                            // ordinary error.
                            try {
                                IOTCAPIs.IOTC_Setup_Session_Alive_Timeout(20);
                            } catch (UnsatisfiedLinkError e) {
                                e.printStackTrace();
                                subscriber.onError(new Exception("UnsatisfiedLinkError error!!!"));
                                return;
                            }
                            iotcInitialize2 = IOTCAPIs.IOTC_Initialize2(0);
                            Logger.c("TuTkClient--IOTCInit iotcInitialize2 = " + iotcInitialize2);
                            // Only -3 leads to a deinitialize and one more try. Any non-zero
                            // result after that, including a second -3, ends with an error.
                            if (iotcInitialize2 == -3) {
                                Logger.a((Object) ("TuTkClient--IOTCInit retry retry retry IOTC_DeInitialize = " + IOTCAPIs.IOTC_DeInitialize()));
                                iotcInitialize2 = IOTCAPIs.IOTC_Initialize2(0);
                                Logger.c("TuTkClient--IOTCInit retry retry retry iotcInitialize2 = " + iotcInitialize2);
                            }
                            if (iotcInitialize2 != 0) {
                                Logger.c("TuTkClient--IOTCInit error");
                                subscriber.onError(new Exception("IOTCAPIs.IOTC_ER_NoERROR!!!"));
                                return;
                            }
                            int avInitialize = AVAPIs.avInitialize(128);
                            Logger.c("TuTkClient--avInitialize   avInitialize = " + avInitialize);
                            // Same pattern for the AV layer: -20031 triggers one restart, and any
                            // negative result after that is an error.
                            if (avInitialize == -20031) {
                                AVAPIs.avDeInitialize();
                                avInitialize = AVAPIs.avInitialize(128);
                                Logger.c("TuTkClient--avInitialize retry retry retry avInitialize = " + avInitialize);
                            }
                            if (avInitialize < 0) {
                                subscriber.onError(new Exception("AVAPIs.avInitialize ERROR!!!"));
                                return;
                            }

                            int rdtInitialize = RDTAPIs.RDT_Initialize();
                            Logger.c("TuTkClient--RDT_Initialize   rdtInitialize = " + rdtInitialize);
                            // Same pattern for RDT with -10001. The order matters: RDT is started
                            // only after IOTC and AV have both succeeded.
                            if (rdtInitialize == -10001) {
                                RDTAPIs.RDT_DeInitialize();
                                rdtInitialize = RDTAPIs.RDT_Initialize();
                                Logger.c("TuTkClient--rdtInitialize retry retry retry rdtInitialize = " + rdtInitialize);
                            }
                            if (rdtInitialize < 0) {
                                subscriber.onError(new Exception("RDTAPIs.RDT_Initialize ERROR!!!"));
                                return;
                            }

                            subscriber.onNext(true);
                        }
                    })
                    .a(RxSchedulers.schedulerTransformer(Schedulers.b()))
                    .f(new RetryWithDelay(3, 1000));
        } else {
            return Observable.a(true);
        }
    }

    /**
     * The camera is read when this method is called, not when the result is subscribed. With no
     * current camera, -1 is returned without any send, which has the same form as a negative SDK
     * result.
     */
    protected Observable<Integer> sendIOCtrlAsync(final int avIOCtrlMsgType, final byte[] ioBuffer, final int size) {
        Camera camera = AppContext.getInstance().getCurrentCamera();
        if (camera != null) {
            return Observable
                    .a(camera)
                    .a(Schedulers.d())
                    .d(new Func1<Camera, Integer>() {
                        @Override
                        public Integer call(Camera camera) {
                            return sendToCamera(camera);
                        }

                        private Integer sendToCamera(Camera camera) {
                            return sendIOCtrl2(camera, avIOCtrlMsgType, ioBuffer, size);
                        }
                    })
                    .a(AndroidSchedulers.a());
        } else {
            return Observable.a(-1);
        }
    }

    public int sendIOCtrl2(Camera camera, int avIOCtrlMsgType, byte[] ioBuffer, int size) {
        return sendIOCtrlSync(camera.getAv_cid(), avIOCtrlMsgType, ioBuffer, size);
    }

    /**
     * Returns the raw avSendIOCtrl result; callers such as HeartBeatClient treat a value below
     * zero as failure.
     */
    protected int sendIOCtrlSync(int avChannelId, int avIOCtrlMsgType, byte[] ioBuffer, int size) {
        sendLock.lock();
        try {
            return AVAPIs.avSendIOCtrl(avChannelId, avIOCtrlMsgType, ioBuffer, size);
        } finally {
            sendLock.unlock();
        }
    }

    public Observable<Integer> sendPlaybackControl(SMsgAVIoctrlCurTime startTime, SMsgAVIoctrlCurTime endTime, short playRate, short playCtrl, int playPosMs) {
        byte[] ioBuffer = AVIOCTRLDEFs.parseSMsgAVIoctrlPlaybackContent(startTime, endTime, playRate, playCtrl, playPosMs);
        // The buffer packs the time range, rate, control and position in milliseconds, and it is
        // sent as type 794 to the current camera.
        return sendIOCtrlAsync(794, ioBuffer, ioBuffer.length);
    }

    /**
     * Cameras outside the group check get the common message with failType filled in. Cameras
     * inside it get the poor-network text with the code added, so failType -20015 gives that text
     * followed by "(-20015)".
     */
    public String getErrorMessage(Camera camera, int failType) {
        Context context = AppContext.getAppContext();
        String msg;
        if (!CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
            Logger.a((Object) ("PlayTuTkClient  getFailType = " + failType));
            msg = String.format(context.getString(R.string.tutk_common_exceptions), failType);
        } else {
            msg = context.getString(R.string.liteos_standby_net_poor) + "(" + failType + ")";
        }
        return msg;
    }

    /**
     * Works like getErrorMessage, but uses the current camera from AppContext instead of a camera
     * passed in.
     */
    public String getCurrentErrorMessage(int failType) {
        Camera currentCamera = AppContext.getInstance().getCurrentCamera();
        Context context = AppContext.getAppContext();
        String msg;
        if (!CameraUtils.isGid1001To2000OrGid3001To3500(currentCamera)) {
            Logger.a((Object) ("PlayTuTkClient  getFailType = " + failType));
            msg = String.format(context.getString(R.string.tutk_common_exceptions), failType);
        } else {
            msg = context.getString(R.string.liteos_standby_net_poor) + "(" + failType + ")";
        }
        return msg;
    }
}
