/*
 * Sets up and runs a heartbeat on a free channel of a camera's IOTC session and tears it down
 * again. startHeartBeat takes a free channel, sends a start control on the camera's AV channel,
 * then starts an AV server on the free channel and keeps its id in avCid. checkHeartBeat or
 * startPlaybackHeartBeat then send a control every 15 seconds on avCid. stopHeartBeat cancels that
 * timer and stops the server on a background thread. stopCount is a stop counter: a start that
 * sees it change fails or leaves its retry loop, so a stop always wins over a start that is still
 * running.
 */
package com.callatro.lib.common.tutk;

import b.Observable;
import b.Subscriber;
import b.Subscription;
import b.a.b.AndroidSchedulers;
import b.c.Action1;
import b.c.Func1;
import b.g.Schedulers;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.RetryWithDelay;
import com.callatro.lib.common.bus.RxSchedulers;
import com.callatro.lib.common.utils.FormatUtil;
import com.f.a.Logger;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOTCAPIs;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class HeartBeatClient {
    private VideoPlayClient ioCtrlSender = null;
    private Subscription heartBeatSubscription = null;
    /**
     * Id of the AV server started by startHeartBeat; -1 when none is running. The periodic senders
     * read it on every tick, so they use whatever value it holds at that moment.
     */
    public int avCid = -1;
    private int sessionId;
    /**
     * Free channel taken from the session; -1 when none is held. The heartbeat payload is built
     * from it.
     */
    private int channelId = -1;
    /**
     * Volatile because startHeartBeat reads it on a worker thread while stopHeartBeat raises it,
     * possibly from the timer thread.
     */
    private volatile int stopCount = 0;
    /**
     * Number of periodic sends since the last reset; used only in log lines.
     */
    private long heartBeatCount = 0;
    public boolean running = false;
    /**
     * Stays null until initLogFile runs; while it is null the file-logging steps are skipped.
     */
    private File logFile;

    public void setIoCtrlSender(VideoPlayClient ioCtrlSender) {
        this.ioCtrlSender = ioCtrlSender;
    }

    /**
     * Creates the file only once, so repeated calls keep appending to the same file.
     */
    public void initLogFile() {
        if (logFile == null) {
            logFile = FormatUtil.FileLogger.createLogFile(AppContext.getInstance().getConfig().getLogDirectory(), AppContext.getAppContext());
        }
    }

    public Observable<Boolean> startHeartBeat(final Camera cam) {
        // Captured when startHeartBeat is called, not when the Observable is subscribed. Any run
        // of the OnSubscribe that happens after a stopHeartBeat, including a re-run, fails at the
        // check below.
        final int stopCountAtStart = stopCount;
        return Observable
                .b(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        sessionId = cam.getIotc_sid();
                        // sessionId is stored before this check, so stopHeartBeat can still exit
                        // with it even when the start fails here.
                        if (ioCtrlSender == null || stopCountAtStart != stopCount) {
                            subscriber.onError(new Exception("heartBeatInit failed!!!"));
                            return;
                        }
                        // Kept apart from channelId, which stopHeartBeat may reset meanwhile.
                        final int freeChannel = IOTCAPIs.IOTC_Session_Get_Free_Channel(cam.getIotc_sid());
                        channelId = freeChannel;
                        Logger.a((Object) ("LiteOSHeartBeatTuTkClient-- channelId_heartBeat = " + channelId));
                        if (channelId < 0) {
                            Logger.b("LiteOSHeartBeatTuTkClient-- IOTC_Session_Get_Free_Channel cid--->" + channelId);
                            subscriber.onError(new Exception("heartBeatInit failed!!!"));
                            return;
                        }

                        // The payload holds the free channel number, so the camera knows which
                        // channel the heartbeat server will use.
                        byte[] param = AVIOCTRLDEFs.parseSMsgAVIoctrlAVStreamContent(channelId);
                        int ret = ioCtrlSender.sendIOCtrlSync(cam.getAv_cid(), 32542, param, param.length);
                        Logger.a((Object) ("LiteOSHeartBeatTuTkClient--IOTYPE_USER_IPCAM_PREVIEW_HEARTBEAT_START-- ret = " + ret));
                        if (logFile != null) {
                            FormatUtil.FileLogger.appendLog(logFile, "LO_TAG--LiteOSHeartBeatTuTkClient" + "------heartBeatInit---->ret = " + ret + "\n");
                        }
                        // On failure, the channel taken above is released and channelId is cleared
                        // before the error is sent, so nothing stays reserved.
                        if (ret < 0) {
                            AVAPIs.avServExit(cam.getIotc_sid(), freeChannel);
                            channelId = -1;
                            subscriber.onError(new Exception("heartBeatInit failed!!!"));
                            return;
                        }

                        Logger.a((Object) "LiteOSHeartBeatTuTkClient--################## Create HeartBeat Thread ########################");
                        // start the heartbeat server again as long as it reports -20011
                        do {
                            // The loop has no delay and no cap; it ends on any result other than
                            // -20011, or once stopHeartBeat is called.
                            avCid = AVAPIs.avServStart(cam.getIotc_sid(), (byte[]) null, null, 10, 2, freeChannel);
                            Logger.a((Object) ("LiteOSHeartBeatTuTkClient-- avServStart avCID_heartBeat--->" + avCid));
                        } while (avCid == -20011 && stopCountAtStart == stopCount);

                        Logger.a((Object) ("LiteOSHeartBeatTuTkClient-- avServStart222 avCID_heartBeat--->" + avCid));

                        // Also reached when a stop ends the loop early: avCid still holds -20011,
                        // so the channel is exited and an error is sent, just as on a real start
                        // failure.
                        if (avCid < 0) {
                            if (avCid != -20010) {
                                int failedAvCid = avCid;
                            }
                            AVAPIs.avServExit(cam.getIotc_sid(), freeChannel);
                            channelId = -1;
                            Logger.b("LiteOSHeartBeatTuTkClient--################## HeartBeat init Failed ########################");
                            subscriber.onError(new Exception("heartBeatInit failed!!!"));
                            return;
                        }
                        Logger.a((Object) "LiteOSHeartBeatTuTkClient--################## HeartBeat init Success ########################");
                        subscriber.onNext(true);
                    }
                })
                .b(Schedulers.d())
                .a(RxSchedulers.schedulerTransformer(AndroidSchedulers.a()))
                .f(new RetryWithDelay(3, 300))
                .e(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        Logger.a("TUTK_TAG").b("CameraPlayVideoTuTkClient--heartBeatInit onErrorReturn");
                        return false;
                    }
                });
    }

    /**
     * Cancels the periodic sender first, then tears down the AV server on another thread. running,
     * the subscription, the counter, avCid and channelId are reset at once; the teardown uses the
     * ids held before the reset.
     */
    public void stopHeartBeat() {
        // The counter is raised before anything else, so a startHeartBeat still looping in
        // avServStart sees the change and gives up.
        running = false;
        stopCount++;
        unsubscribeHeartBeat();
        heartBeatCount = 0;
        // The ids are copied before they are reset, so the background teardown works on the old
        // server and channel while a new start can already fill the fields.
        final int stopAvCid = avCid;
        final int stopChannelId = channelId;
        final int stopSessionId = sessionId;
        avCid = -1;
        channelId = -1;

        Observable
                .a(1)
                .a(Schedulers.d())
                .b(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        Logger.a((Object) ("LiteOSHeartBeatTuTkClient--heartBeatDestroy avCID_heartBeat = " + stopAvCid));
                        // With stopAvCid below zero no server was started, and neither avServStop
                        // nor avServExit is called.
                        if (stopAvCid >= 0) {
                            if (logFile != null) {
                                FormatUtil.FileLogger.appendLog(logFile, "LO_TAG--LiteOSHeartBeatTuTkClient" + "------heartBeatDestroy---->avCID_heartBeat = " + stopAvCid + "\n");
                            }

                            // The server on avCid is stopped before the channel is exited on the
                            // session. Both ids were already returned to -1 by stopHeartBeat.
                            AVAPIs.avServStop(stopAvCid);
                            Logger.a((Object) "LiteOSHeartBeatTuTkClient--avServStop");
                            AVAPIs.avServExit(stopSessionId, stopChannelId);
                            Logger.a((Object) "LiteOSHeartBeatTuTkClient--avServExit");
                        }
                    }
                });

    }

    /**
     * Sends the first control after 1 second and then every 15 seconds (at 1 s, 16 s, 31 s and so
     * on), unless a live subscription already exists. heartBeatCount is reset even when the method
     * returns early.
     */
    public void checkHeartBeat() {
        heartBeatCount = 0;
        if (heartBeatSubscription != null && !heartBeatSubscription.isUnsubscribed()) {
            return;
        }

        if (ioCtrlSender == null) {
            return;
        }

        // The payload is built once from the channelId held now. Later changes to channelId do not
        // reach this timer, but avCid is read fresh on each tick.
        final byte[] param = AVIOCTRLDEFs.parseSMsgAVIoctrlAVStreamContent(channelId);
        heartBeatSubscription = Observable
                .a(1L, 15L, TimeUnit.SECONDS, Schedulers.b())
                .a(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Each tick checks the shared stop flag. When it is set, stopHeartBeat
                        // runs and also cancels this same subscription, so no more sends happen.
                        if (!SessionState.isStopRequested()) {
                            int ret = ioCtrlSender.sendIOCtrlSync(avCid, 32544, param, param.length);
                            heartBeatCount++;
                            Logger.a("LO_TAG").d("LiteOSHeartBeatTuTkClient--checkHeartBeat ret = " + ret + ", heartBeatCount = " + heartBeatCount);
                        } else {
                            stopHeartBeat();
                            Logger.a("LO_TAG").d("LiteOSHeartBeatTuTkClient--checkHeartBeat stop");
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.a(throwable, "LiteOSHeartBeatTuTkClient--checkHeartBeat error :" + throwable.toString());
                    }
                });
    }

    /**
     * Works like checkHeartBeat, but the first send is immediate (at 0 s, 15 s, 30 s) and the stop
     * flag is never checked. Only stopHeartBeat or unsubscribeHeartBeat ends it.
     */
    public void startPlaybackHeartBeat() {
        heartBeatCount = 0;
        if (heartBeatSubscription != null && !heartBeatSubscription.isUnsubscribed()) {
            return;
        }

        if (ioCtrlSender == null) {
            return;
        }

        final byte[] buffer_heartbeat = AVIOCTRLDEFs.parseSMsgAVIoctrlAVStreamContent(channelId);
        heartBeatSubscription = Observable
                .a(0L, 15L, TimeUnit.SECONDS, Schedulers.b())
                .a(new Action1<Long>() {
                    @Override
                    public void call(Long count) {
                        Logger.a("LO_TAG").d("LiteOSHeartBeatTuTkClient--recordPlayBackSendHeartBeat");
                        int ret = ioCtrlSender.sendIOCtrlSync(avCid, 32544, buffer_heartbeat, buffer_heartbeat.length);
                        heartBeatCount++;
                        Logger.a("LO_TAG").d("LiteOSHeartBeatTuTkClient--recordPlayBackSendHeartBeat ret = " + ret + ", heartBeatCount = " + heartBeatCount);
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.a(throwable, "LiteOSHeartBeatTuTkClient--record checkHeartBeat error:");
                    }
                });
    }

    /**
     * The field is set to null only when the subscription was still live. An already finished
     * subscription is left in place, which the start guards above treat as free.
     */
    private void unsubscribeHeartBeat() {
        if (heartBeatSubscription != null && !heartBeatSubscription.isUnsubscribed()) {
            heartBeatSubscription.unsubscribe();
            heartBeatSubscription = null;
        }
    }
}
