/*
 * Singleton that steps a camera through waking and connecting, posting progress percentages and
 * failure events on RxBus as it goes. requestCameraState sends a UID request over the socket the
 * camera selects and arms a 10 s failure timer. wakeCamera sends a burst of wake requests and arms
 * a 20 s timer that repeats the request once. liteOsConnectCamera connects the VideoPlayClient,
 * then starts the AV client, then either preview or the heart beat. The int state records the last
 * step reached, and every failure goes through onConnectFailed, which clears the flags and stops
 * the client session.
 */
package com.callatro.lib.common.utils;

import android.text.TextUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.callatro.lib.common.R;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.RetryWithDelay;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.bus.SubscriptionUtils;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.tutk.HeartBeatClient;
import com.callatro.lib.common.tutk.VideoPlayClient;
import com.callatro.lib.common.net.SocketDispatcher;
import com.callatro.lib.common.net.TempNewSocketClient;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.f.a.Logger;

import java.util.concurrent.TimeUnit;

/**
 * Holds one camera and one client at a time; setCamera and setClient must come before the connect
 * steps, which return or fail early while either is null.
 */
public class WakeupConnectManager {

    /**
     * Created lazily by getInstance and cleared by destroy, so the next getInstance after destroy
     * starts with fresh flags, state 1 and retry count 0.
     */
    private static WakeupConnectManager instance;
    private Camera camera;
    public VideoPlayClient client;
    private Subscription wakeSubscription, timeoutSubscription, connectSubscription,
            socketCheckSubscription, socketTimeoutSubscription, avClientSubscription, heartBeatSubscription;
    /**
     * Inside this class these flags change only in the timeout handlers, resetState and destroy;
     * callers set them otherwise through the setters.
     */
    private boolean connecting = false;
    private boolean ready = false;
    private boolean timedOut = false;
    /**
     * True from the moment a heart beat start is subscribed until it fails or is torn down;
     * startHeartBeat checks it to avoid starting a second one.
     */
    private boolean heartBeatOpen = false;
    private HeartBeatClient heartBeat = null;
    /**
     * Counts expiries of the 20 s wake timer; it stays at 0 or 1, because the second expiry fails
     * instead of retrying and resetState puts it back to 0.
     */
    private int retryCount = 0;
    /**
     * Last step reached: set to 2 by requestCameraState, 4 by wakeCamera, 7 by
     * liteOsConnectCamera, 8 when the AV client starts, 9, 10 or 11 as the heart beat starts,
     * succeeds or fails; 1 is the start value, restored by destroy and by failures outside lite OS
     * mode.
     */
    private int state = 1;

    private WakeupConnectManager() {

    }

    /**
     * Creates the instance on first use, checking again inside the class lock before constructing
     * it.
     */
    public static WakeupConnectManager getInstance() {
        if (instance == null) {
            synchronized (WakeupConnectManager.class) {
                if (instance == null) {
                    instance = new WakeupConnectManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the HeartBeatClient once and points it at each new client as its IO control sender;
     * the log file is initialised on every call. startHeartBeat, resumeHeartBeat and
     * pauseHeartBeat do nothing until this has run.
     */
    public void setClient(VideoPlayClient client) {
        this.client = client;
        if (heartBeat == null) {
            heartBeat = new HeartBeatClient();
        }
        heartBeat.setIoCtrlSender(client);
        heartBeat.initLogFile();
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    public void setHeartBeatOpen(boolean isOpen) {
        heartBeatOpen = isOpen;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Changed only through setDestroyed; destroy() leaves it as it is.
     */
    private boolean destroyed = false;

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    /**
     * Sends the camera a UID-only request and arms a 10 s timer that fails the attempt unless
     * unsubscribeSocketTimeout cancels it first. The 10% progress post comes before the null
     * checks, so it appears even when the call then fails for a missing camera or empty session
     * ID.
     */
    public void requestCameraState() {

        if (isLiteOsActive() || isLiteOsSupported()) {
            RxBus.getInstance().post("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", "10%");
        }
        if (camera == null || TextUtils.isEmpty(AppContext.getInstance().getSessionId())) {
            onConnectFailed();
            return;
        }

        setState(2);
        Logger.c("WakeupConnectManager--requestCameraState isNeedNewSocketServer : " + camera.isNeedNewSocketServer());
        // Cameras on the new socket server first point the temporary client at their login server;
        // the request goes out at once if it already holds a remote IP, otherwise after polling.
        if (camera.isNeedNewSocketServer()) {
            String serverIp = camera.getLoginServerIp();
            int serverPort = camera.getLogin_server_port();
            TempNewSocketClient.getInstance().setRemoteIpAndConnect(serverIp, serverPort);
            boolean result = TempNewSocketClient.getInstance().isConnect();
            Logger.c("WakeupConnectManager----requestCameraState isConnect : " + result);
            if (TextUtils.isEmpty(TempNewSocketClient.getInstance().getRemoteIp())) {
                // Poll until the new socket server has a remote address, then send the request
                unsubscribe(socketCheckSubscription);
                // Ticks at 500 ms and then every 2000 ms on the IO scheduler; polling stops at the
                // first tick that sees a remote IP, or at tick 11 (500 + 11 × 2000 = 22.5 s)
                // without sending. The 10 s timer below runs on its own, so the attempt can
                // already have failed while this poll waits.
                socketCheckSubscription = Observable.interval(500, 2000, TimeUnit.MILLISECONDS, Schedulers.io()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        boolean temClientConnect = !TextUtils.isEmpty(TempNewSocketClient.getInstance().getRemoteIp());
                        Logger.c("WakeupConnectManager----requestCameraState socketAvailable: " + temClientConnect);
                        if (aLong > 10 || temClientConnect) {
                            socketCheckSubscription.unsubscribe();
                            if (temClientConnect) {
                                SocketDispatcher.sendData(camera.isNeedNewSocketServer(), MessageBuilder.buildUidOnlyRequest(camera.getUid()));
                            }
                        }
                    }
                });
            } else {
                SocketDispatcher.sendData(camera.isNeedNewSocketServer(), MessageBuilder.buildUidOnlyRequest(camera.getUid()));
            }
        } else {
            SocketDispatcher.sendData(camera.isNeedNewSocketServer(), MessageBuilder.buildUidOnlyRequest(camera.getUid()));
        }
        // Cancelling the earlier timer first keeps a repeated call, such as the retry from
        // wakeCamera, from firing two failures.
        unsubscribe(socketTimeoutSubscription);
        socketTimeoutSubscription = Observable
                .timer(10000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Logger.a("LO_TAG").a((Object) "超过10秒没有收到socket响应(control=25)");
                        setTimedOut(true);
                        onConnectFailed();
                    }
                });
    }

    /**
     * Sends eight wake requests 100 ms apart, the first after wakeDelay seconds: with wakeDelay 2
     * they go at 2.0, 2.1 … 2.7 s. Returns with no effect while camera is null.
     */
    public void wakeCamera(long wakeDelay) {

        if (camera == null) {
            return;
        }

        if (isLiteOsActive() || isLiteOsSupported()) {
            RxBus.getInstance().post("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", "15%");
        }
        setState(4);
        wakeSubscription = Observable.interval(wakeDelay * 1000, 100L, TimeUnit.MILLISECONDS)
                .take(8).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Logger.c("WakeupConnectManager--wakeCamera: " + camera.isNeedNewSocketServer());
                        SocketDispatcher.sendData(camera.isNeedNewSocketServer(), MessageBuilder.buildUserUidRequest(camera.getUid()));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.b("wakeCamera" + throwable.toString());
                    }
                });

        // This 20 s timer runs independently of the wake burst; unsubscribeTimeout must cancel it
        // once the camera answers, or it retries or fails the attempt.
        unsubscribe(timeoutSubscription);
        timeoutSubscription = Observable.timer(20000L, TimeUnit.MILLISECONDS,
                AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // First expiry (retryCount 0) clears the flags, raises the count to 1 and
                        // repeats requestCameraState, which does not re-arm this timer, so a
                        // second expiry needs another wakeCamera call. At count 1 the attempt
                        // fails, and onConnectFailed sets ready back to false and the count to 0.
                        if (retryCount >= 1) {
                            setReady(true);
                            onConnectFailed();
                        } else {
                            if (isLiteOsActive()) {
                                ToastUtils2.showToast(R.string.connect_time_out_retry);
                            }
                            retryCount++;
                            setConnecting(false);
                            setReady(false);
                            setTimedOut(false);
                            requestCameraState();
                        }
                    }
                });
    }

    /**
     * Starts the client's connection to the camera; a true result moves on to the AV client, while
     * a false result or an error both end in onConnectFailed.
     */
    public void liteOsConnectCamera() {

        if (client == null || camera == null) {
            return;
        }
        if (isLiteOsActive()) {
            RxBus.getInstance().post("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", "40%");
        }
        setState(7);
        Logger.a("LO_TAG").a((Object) ("liteOsConnectCamera 开始连接时间==> " + TimeUtils.formatTime(System.currentTimeMillis())));
        connectSubscription = client.liteOsStartConnectCamera(camera)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        Logger.a((Object) ("WakeupConnectManager--liteOsConnectCamera con " + aBoolean));
                        if (aBoolean) {
                            if (isLiteOsActive()) {
                                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", "50%");
                            }
                            liteOsAVClientStart();
                        } else {
                            onConnectFailed();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onConnectFailed();
                    }
                });
    }

    /**
     * LiteOS连接成功，开启AVClient
     */
    private void liteOsAVClientStart() {

        if (client == null) {
            return;
        }

        Logger.a("LO_TAG").a((Object) "WakeupConnectManager--liteOsAVClientStart");
        // setState(8) and the blocking liteOsAvClientStart call run inside the Observable on the
        // IO scheduler, so each retry granted by RetryWithDelay repeats both.
        avClientSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                setState(8);
                if (client.liteOsAvClientStart(camera)) {
                    subscriber.onNext(true);
                } else {
                    Logger.a((Object) "WakeupConnectManager--liteos--liteOsAVClientStart onError Exception");
                    subscriber.onError(new Exception("liteOsAVClientStart"));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1, 500))
                .onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        onConnectFailed();
                        Logger.a(throwable, "WakeupConnectManager--liteos--liteOsAVClientStart RetryWithDelay throwable:" + throwable.toString());
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isConnect) {
                        Logger.a((Object) ("WakeupConnectManager--liteos--liteOsAVClientStart isConnect " + isConnect));
                        // A successful start clears the stored failure message and saves the
                        // camera; with flag B set preview starts at once, otherwise the heart beat
                        // starts, and that starts preview after it succeeds in lite OS mode.
                        if (isConnect) {
                            camera.setConnectFailMsg("");
                            CameraUtils.updateCamera(camera);
                            if (isLiteOsActive()) {
                                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", "60%");
                            }
                            if (AppManager.getInstance().getFlagB()) {
                                startPreview();
                            } else {
                                startHeartBeat();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onConnectFailed();
                        Logger.a(throwable, "WakeupConnectManager--liteos--retryConnectCamera RetryWithDelay throwable:" + throwable.toString());
                    }
                });
    }

    /**
     * Copies the camera's AV channel, session ID and connect flag into the client, then sends IO
     * control 511 with an 8-byte zeroed payload.
     */
    public void startPreview() {

        if (client == null) {
            return;
        }

        Logger.a("LO_TAG").a((Object) ("连接成功并发送预览Start时间==> " + TimeUtils.formatTime(System.currentTimeMillis())));

        if (camera != null && client != null) {
            client.setAvCid(camera.getAv_cid());
            client.setIotcSid(camera.getIotc_sid());
            client.setSessionOpened(camera.isIotc_connect_success());
            // 回去预览
            camera.sendIOCtrl(511, new byte[8]);
        }
    }

    /**
     * The AV stream is stopped before onConnectFailed stops the whole session.
     */
    public void onOpenAvStreamFailed() {
        Logger.a("LO_TAG").a((Object) "WakeupConnectManager--openAvStreamFailed");
        if (client != null) {
            client.stopAvStream();
        }
        onConnectFailed();
    }

    /**
     * In lite OS mode marks the client running, posts 80% and shows the video surface; the
     * operating flag is cleared in every mode.
     */
    public void onOpenAvStreamSuccess() {
        Logger.a("LO_TAG").a((Object) "WakeupConnectManager--openAvStreamSuccess");
        if (isLiteOsActive()) {
            client.setRunning(true);
            RxBus.getInstance().post("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", "80%");
            notifyGlsvVisible();
        }
        AppContext.getInstance().setOperating(false);
    }

    /**
     * Posts 1 on the surface-visibility event, then starts playback if a client is set.
     */
    private void notifyGlsvVisible() {
        RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GLSV_VISIBLEL", 1);

        if (client != null) {
            client.startPlay();
        }
    }

    /**
     * Only cameras passing the GID range check get a heart beat, and only when none is open or the
     * heart beat client's avCid is below 0. heartBeatOpen is set before subscribing, so a second
     * call while one is starting returns without subscribing again.
     */
    public void startHeartBeat() {
        if (heartBeat == null) {
            return;
        }
        if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
            if (!heartBeatOpen || heartBeat.avCid < 0) {
                setHeartBeatOpen(true);
                unsubscribe(heartBeatSubscription);
                setState(9);
                heartBeatSubscription = heartBeat.startHeartBeat(camera).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSuccess) {
                        Logger.a("LO_TAG").a((Object) ("WakeupConnectManager--heartBeatInit isSuccess =" + isSuccess));
                        // Clearing heartBeatOpen on failure lets the next call try again.
                        if (!isSuccess) {
                            setHeartBeatOpen(false);
                            setState(11);
                        } else {
                            setState(10);
                            if (isLiteOsActive()) {
                                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", "70%");
                                startPreview();
                            }
                        }
                    }
                });
            }
        }
    }

    public void resumeHeartBeat() {
        if (heartBeat != null) {
            heartBeat.checkHeartBeat();
        }
    }

    public void pauseHeartBeat() {
        if (heartBeat != null) {
            heartBeat.stopHeartBeat();
        }
    }

    /**
     * Failure path for every step: lite OS mode posts -1 to the failure UI event and keeps the
     * current state number, other modes reset the state to 1. Flags and retry count are then
     * cleared, and the client session is stopped using the camera's AV channel, session ID and
     * connect flag.
     */
    private void onConnectFailed() {
        if (isLiteOsActive()) {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_LITE_OS_CONNECT_FAILED_UI", -1);
        } else {
            getInstance().setState(1);
        }

        setHeartBeatOpen(false);
        resetState();
        if (client != null && camera != null) {
            client.stopLiteOsSession(camera.getAv_cid(), camera.getIotc_sid(), camera.isIotc_connect_success());
        }
    }

    private void unsubscribe(Subscription subscription) {
        SubscriptionUtils.unsubscribeIfActive(subscription);
    }

    public void unsubscribeTimeout() {
        unsubscribe(timeoutSubscription);
    }

    /**
     * Cancels the 10 s timer armed by requestCameraState; without this the timer fails the
     * connection.
     */
    public void unsubscribeSocketTimeout() {
        unsubscribe(socketTimeoutSubscription);
    }

    /**
     * Returns the flags and retry counter to their start values, leaving state, heart beat and
     * subscriptions untouched.
     */
    public void resetState() {

        setTimedOut(false);
        setConnecting(false);
        setReady(false);
        retryCount = 0;
    }

    /**
     * Cancels all seven subscriptions, stops and drops the heart beat client only if one is open,
     * and clears the singleton reference so the next getInstance call starts over.
     */
    public void destroy() {

        setState(1);
        Logger.a((Object) ("WakeupConnectManager setDestroy isOpenHeartBeat = " + heartBeatOpen));
        if (heartBeat != null && heartBeatOpen) {
            Logger.a((Object) "WakeupConnectManager---heartBeatDestroy");
            setHeartBeatOpen(false);
            pauseHeartBeat();
            heartBeat = null;
        }
        unsubscribeSocketTimeout();
        unsubscribeTimeout();
        unsubscribe(socketCheckSubscription);
        unsubscribe(heartBeatSubscription);
        unsubscribe(wakeSubscription);
        unsubscribe(connectSubscription);
        unsubscribe(avClientSubscription);
        setTimedOut(false);
        setConnecting(false);
        setReady(false);

        instance = null;
    }

    /**
     * Lite OS support alone only gates the first two progress posts. Every other lite OS branch
     * needs one of these two modes. The modes are AppManager's screen flags: A while the LiteOS
     * play screen is open (heart-beat mode), B while the doorbell call screen is open (direct
     * preview), F while the YL19 one-key unlock screen is open (support), E (ready) is set by none.
     */
    public boolean isLiteOsActive() {
        return AppManager.getInstance().getFlagA() || AppManager.getInstance().getFlagB();
    }

    public boolean isLiteOsReady() {
        return AppManager.getInstance().getFlagE();
    }

    public boolean isLiteOsSupported() {
        return AppManager.getInstance().getFlagF();
    }
}
