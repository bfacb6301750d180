/*
 * Keeps a main socket client and a second socket client connected and logged in, and routes their
 * server messages for an Android service. onStartCommand reads the stored credentials, attaches
 * both delegates and connects only the main client; its connect callback sends either a token
 * login or a full push-token login and arms a login timeout. Replies with command 1, 10 or 2 are
 * handled here, and all other commands go to the abstract onServerResponse. A disconnect starts
 * attemptConnect, which pings and retries with growing sleeps until a connect succeeds or five
 * connect failures send the user to the login screen. Every failure path sets AppContext's
 * closeSocketService flag before stopSelf, and onDestroy posts a restart event only while that
 * flag is false.
 */
package com.callatro.lib.common.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import b.e_2;
import b.l;

import com.alibaba.a.d_2;
import com.callatro.lib.common.R;
import com.callatro.lib.common.network.ServiceCreator;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.receiver.NetworkHandle;
import com.callatro.lib.common.net.ApiSocketClient;
import com.callatro.lib.common.net.TempNewSocketClient;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.crypto.AesCipher;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.f.a.f;
import com.g.a.j;

import java.security.GeneralSecurityException;
import java.util.concurrent.TimeUnit;

public abstract class AbsService extends Service {

    /**
     * Static, so it is shared across instances; onStartCommand sets it false and onDestroy sets it
     * true, and the main client's disconnect callback starts attemptConnect only while it is
     * false.
     */
    public static boolean running = false;
    /**
     * Reset to 0 on each main-client disconnect and raised once per ping-approved connect. It is
     * set to 5 when the network is down, so after the network returns the next connect makes it 6,
     * and a failure of that connect takes the give-up branch because 6 < 5 is false.
     */
    public int reconnectCount = 0;
    /**
     * Never reset here, so it keeps growing across disconnects; it sets the sleep between failed
     * pings in attemptConnect.
     */
    public int retryCount = 0;
    /**
     * Stays true until the main client first connects; a connect failure while it is still true
     * ends in handleLoginFail instead of a retry.
     */
    private boolean firstConnect = true;
    private l loginTimeoutSub = null;                  //登录超时处理器
    /**
     * username, password and loginToken are read in onStartCommand, and loginToken is read again
     * in attemptConnect; all three must be non-empty before either client sends any login.
     */
    private String username = null;
    private String password = null;
    private String loginToken = null;
    /**
     * Holds only the newest reconnect attempt, because each recursive attemptConnect overwrites
     * it; onConnected and onDestroy cancel it.
     */
    private l attemptSub = null;
    /**
     * Demo-account session limit set in handleLogin; cancelled in onDestroy.
     */
    private l testAccountSub = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is driven only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        f.c("SocketService--onCreate");
        // Repeated in onStartCommand; on Android O and later a service started with
        // startForegroundService has to call startForeground soon or the system stops it.
        startForegroundNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        f.c("SocketService--onStartCommand");
        startForegroundNotification();
        // Cleared on each start so that onDestroy posts the restart event unless a failure or
        // logout path sets it again.
        AppContext.getInstance().setCloseSocketService(false);

        username = UserConfig.getCurrentUsername();
        password = UserConfig.getCurrentPassword();
        loginToken = UserConfig.getLoginToken();
        // Lets disconnect callbacks from this start trigger reconnects again.
        running = false;
        //开启socket服务，连接服务器
        ApiSocketClient.getInstance().setSocketClientDelegate(socketClientDelegate);
        // The delegate is attached before connect so the connect result reaches
        // socketClientDelegate.
        ApiSocketClient.getInstance().connect();

        // Only the delegate is set for the second client; this class never calls connect on it.
        TempNewSocketClient.getInstance().setSocketClientDelegate(liteOsSocketDelegate);

        return super.onStartCommand(intent, flags, startId);
    }

    private void startForegroundNotification() {
        String app_name = getString(R.string.app_name);

        // Read only for the completion log below; defaults to 1 when the preference is unset.
        int push_type = PreferenceUtils.getIntOrDefault(
                AppContext.getAppContext(), "set_push_address", 1);
        // Below Android O there is no channel and no startForeground call, so the service is not
        // made foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the channel created below; it only has to exist by the
            // time startForeground posts the notification.
            Notification notification = new Notification
                    .Builder(getApplicationContext(), "elinkSmart1")
                    .setContentTitle(app_name)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();

            NotificationChannel notificationChannel = new NotificationChannel(
                    "elinkSmart1", "elinkSmart", NotificationManager.IMPORTANCE_HIGH);

            NotificationManager manager = (NotificationManager) getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // Creating a channel whose id already exists does not fail, so calling this on
                // every start is allowed.
                manager.createNotificationChannel(notificationChannel);
            }
            // startForeground needs a non-zero notification id; 1001 is reused on each call, so
            // the same notification is updated.
            startForeground(1001, notification);
        }
        f.c("SocketService-startForegroundHandle: COMPLETED   " + push_type);
    }


    /**
     * Handles the main client; by their log text the overrides cover connect, disconnect, an
     * incoming message and a failed connect.
     */
    private com.g.a.c socketClientDelegate = new com.g.a.c() {

        @Override
        public void a(com.g.a_2 client) {
            // After the first success, later connect failures go through the retry branch in the
            // failed-connect callback.
            firstConnect = false;
            f.c("SocketService--socketClientDelegate onConnected");

            //如果clientId不为空，直接用token登录
            String clientId = AppContext.getInstance().getSessionId();

            // A connect has succeeded, so any pending reconnect attempt is dropped before it can
            // call connect again.
            unsubscribeQuietly(attemptSub);

            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(loginToken)) {
                // Armed before sending so that a lost reply still ends the login after the
                // timeout.
                openLoginTimeout();
                if (!TextUtils.isEmpty(clientId)) {
                    // A known session id allows a token-only request; without one the full request
                    // with password and push token is sent.
                    String socketPath = FileLogger.buildLogPath(AppContext.getInstance().getConfig().getLogDirectory(), AbsService.this);
                    FileLogger.write(socketPath, "socket--sendLoginData");
                    ApiSocketClient.getInstance().sendLoginData(
                            MessageBuilder.buildTokenRequest(username, loginToken));
                } else {
                    sendLoginDataByPushType();
                }
            } else {
                f.b("SocketService--socketClientDelegate PreferencesUtils username and pwd is null ", new Object[0]);
                // Missing credentials end the service with code 18 and, because the close flag is
                // set, no restart.
                handleLoginFail();
                String socketPath = FileLogger.buildLogPath(AppContext.getInstance().getConfig().getLogDirectory(), AbsService.this);
                FileLogger.write(socketPath, "socket--onConnected username or pwd maybe null--> handleLoginFail");
            }
        }

        @Override
        public void b(com.g.a_2 client) {
            f.a((Object) ("SocketService-- onDisconnected    client.isDisconnected  tryReconnect id = " +
                    AppContext.getInstance().getSessionId()));

            // Demo accounts get no reconnect after a disconnect; the service stays up without a
            // connection.
            if (UserConfig.isDemoAccount()) {
                //测试账号 不连接
            } else {
                // Heartbeat sending stops while the main client is down and restarts only after
                // the next successful login.
                ApiSocketClient.getInstance().stopPostHeartBeat();
                // Each new disconnect gets the full budget of five connect attempts.
                reconnectCount = 0;
                if (!running) {
                    attemptConnect();
                }
            }

        }

        @Override
        public void a(com.g.a_2 socketClient, @NonNull j message) {
            String rawData = message.b();
            f.a((Object) ("SocketService--onResponse SocetClient onResponse data=" + rawData));
            // null means the message was not valid JSON or failed decryption, and such messages
            // are dropped.
            String data = decryptResponse(rawData);
            if (data == null) {
                return;
            }
            // Exact string match, so a ping with other key order or spacing is not recognised and
            // falls through to command dispatch.
            if (data.equals("{\"type\":0,\"desc\":\"ping\"}") &&
                    !UserConfig.isDemoAccount()) {
                // The arrival time of each ping is stored on the client instance.
                ApiSocketClient.getInstance().lastHeartBeatTime = System.currentTimeMillis();
                f.a("PING").a((Object) ("SocketService--onResponse receive heartBeat ping time : " +
                        ApiSocketClient.getInstance().lastHeartBeatTime));
                if (!ApiSocketClient.getInstance().pingTimedOut) {
                    //ping 包比较特殊  只有收到第一次收到ping包的时候才开始心跳检测
                    ApiSocketClient.getInstance().startHeartBeatCheck();
                    // Set after the first ping, so later pings only refresh lastHeartBeatTime.
                    ApiSocketClient.getInstance().pingTimedOut = true;
                }
                return;
            }
            // Blank text that is not an encrypted envelope comes back unchanged from
            // decryptResponse and is dropped here.
            if (StringUtils.isBlank(data)) {
                return;
            }

            // Any code other than 1, 10 and 2 goes to the subclass; a message with control code 5
            // becomes onServerResponse(5, data).
            int command = MessageBuilder.getControlCode(data);
            switch (command) {
                case 1:
                    handleLogin(data);
                    break;
                case 10:
                    handleLoginResponse(data);
                    break;
                case 2:
                    handleLogout(data);
                    break;
                default:
                    onServerResponse(command, data);
                    break;
            }
        }

        @Override
        public void c(com.g.a_2 socketClient) {
            f.a((Object) "SocketService--onConnectedFail ");
            // A failure before any successful connect is treated as a login failure, with no
            // retries.
            if (firstConnect) {
                String socketPath = FileLogger.buildLogPath(AppContext.getInstance().getConfig().getLogDirectory(), AbsService.this);
                FileLogger.write(socketPath, "socket--onConnectedFail isFirstConnect-->  handleLoginFail");
                handleLoginFail();
            } else {
                // reconnectCount 4 allows another attempt; 5 or more gives up.
                if (reconnectCount < 5) {
                    attemptConnect();
                } else {
                    // After 5 reconnects the user is sent to the login screen and the service
                    // stops. The closeSocketService flag set to true keeps onDestroy from restarting it.
                    onRetryExhausted();
                    com.alibaba.android.arouter.c.a_2.a()
                            .a("/login/Login")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation();
                    AppManager.getInstance().finishAllActivities();
                    AppContext.getInstance().setCloseSocketService(true);
                    stopSelf();
                }
            }
        }
    };

    /**
     * Handles the second client; its login state lives only in the client's remote IP field, and
     * it has no login timeout and no reconnect loop.
     */
    private com.g.a.c liteOsSocketDelegate = new com.g.a.c() {
        @Override
        public void a(com.g.a_2 socketClient) {
            f.c("SocketService--liteOsSocketClientDelegate onConnected "+ socketClient);
            f.c("SocketService--liteOsSocketClientDelegate onConnected " + TempNewSocketClient.getInstance().getSocketClient());
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(loginToken)) {
                // A non-empty remote IP means an earlier reply carried a clientId, so only a token
                // login is needed; after a reply with clientId "abc" the remote IP is "abc" and
                // the next connect sends a token request.
                if (!TextUtils.isEmpty(TempNewSocketClient.getInstance().getRemoteIp())) {
                    TempNewSocketClient.getInstance().sendLoginData(
                            MessageBuilder.buildTokenRequest(username,loginToken));
                } else {
                    if (UserConfig.isGoogleServiceSupported()) {
                        String fcm_token = PreferenceUtils.getString2(
                                AppContext.getAppContext(),
                                "fcm_token");
                        TempNewSocketClient.getInstance().sendLoginData(
                                MessageBuilder.buildLoginIidRequest(username, password, loginToken, fcm_token));
                    } else {
                        String regId = PreferenceUtils.getString2(
                                AppContext.getAppContext(),
                                "mipush_regId");

                        TempNewSocketClient.getInstance().sendLoginData(
                                MessageBuilder.buildLoginRequest(username, password, loginToken, regId));
                    }
                }
            }
        }

        @Override
        public void b(com.g.a_2 socketClient) {
            f.a((Object) "SocketService--liteOsSocketClientDelegate onDisconnected    client.isDisconnected ");
            // Clearing the remote IP makes the next connect send the full login with password and
            // push token.
            TempNewSocketClient.getInstance().setRemoteIp("");
            TempNewSocketClient.getInstance().stopPostHeartBeat();
        }

        @Override
        public void a(com.g.a_2 socketClient, @NonNull j message) {
            String rawData = message.b();
            f.a((Object) ("SocketService--liteOsSocketClientDelegate SocetClient onResponse data=" + rawData));
            String data = decryptResponse(rawData);
            if (data == null) {
                return;
            }
            if (data.equals("{\"type\":0,\"desc\":\"ping\"}") &&
                    !UserConfig.isDemoAccount()) {
                TempNewSocketClient.getInstance().lastHeartBeatTime = System.currentTimeMillis();
                f.a("PING").a((Object) ("SocketService--liteOsSocketClientDelegate receive heartBeat ping time : " +
                        TempNewSocketClient.getInstance().lastHeartBeatTime));
                if (!TempNewSocketClient.getInstance().pingTimedOut) {
                    //ping 包比较特殊  只有收到第一次收到ping包的时候才开始心跳检测
                    TempNewSocketClient.getInstance().startHeartBeatCheck();
                    TempNewSocketClient.getInstance().pingTimedOut = true;
                }
                return;
            }
            if (StringUtils.isBlank(data)) {
                return;
            }

            int command = MessageBuilder.getControlCode(data);
            switch (command) {
                // Commands 1 and 10 are treated alike here; the clientId is kept only in the
                // remote IP, not in the session id or preferences.
                case 10:
                case 1:
                    // Type 0 means success; any other type clears the remote IP so the next
                    // connect sends the full login.
                    if (MessageBuilder.getMessageType(data) == 0) {
                        f.c("SocketService--LoginPrepare socket_response_ok");
                        com.alibaba.a.e result = com.alibaba.a.a_2.b(data);
                        String clientId = result.h("clientId");
                        if (clientId != null) {
                            TempNewSocketClient.getInstance().setRemoteIp(clientId);
                            // Heartbeat sending for this client starts only when the reply carries
                            // a clientId.
                            TempNewSocketClient.getInstance().startPostHeartBeat();
                        } else {
                            TempNewSocketClient.getInstance().setRemoteIp("");
                        }
                    } else {
                        f.b("SocketService--LoginPrepare don't login", new Object[0]);
                        TempNewSocketClient.getInstance().setRemoteIp("");
                    }
                    break;
                default:
                    // Both clients share this subclass hook, so onServerResponse cannot tell which
                    // client a message came from.
                    onServerResponse(command, data);
                    break;
            }
        }

        @Override
        public void c(com.g.a_2 socketClient) {
            f.a((Object) "SocketService--onConnectedFail ");
            // A failed connect only stops heartbeat sending; nothing retries this client.
            TempNewSocketClient.getInstance().stopPostHeartBeat();
        }
    };

    /**
     * Sends the full login over the main client, with the FCM token when Google services are
     * supported and otherwise the stored mipush regId.
     */
    private void sendLoginDataByPushType() {

        String socketPath = FileLogger.buildLogPath(AppContext.getInstance().getConfig().getLogDirectory(), AbsService.this);
        FileLogger.write(socketPath, "socket--sendLoginDataByPushType");
        if (UserConfig.isGoogleServiceSupported()) {
            //fcm push type
            String fcm_token = PreferenceUtils.getString2(
                    AppContext.getAppContext(),
                    "fcm_token");
            f.a("FcmPush").a((Object) ("SocketService-sendLoginDataByPushType FcmPush token = " + fcm_token));
            ApiSocketClient.getInstance().sendLoginData(
                    MessageBuilder.buildLoginIidRequest(username, password, loginToken, fcm_token));
        } else {
            //mi push type
            String regId = PreferenceUtils.getString2(
                    AppContext.getAppContext(),
                    "mipush_regId");

            f.a("MiPush").a((Object) ("SocketService-LoginPrepare MiPush Login send regId ---> " + regId));
            ApiSocketClient.getInstance().sendLoginData(
                    MessageBuilder.buildLoginRequest(username, password, loginToken, regId));
        }
    }

    /**
     * If no login reply cancels this within 10 seconds, login fails with the VPN event when a VPN
     * is in use, else with code -999. Replies with command 1 or 10 and onDestroy cancel it.
     */
    private void openLoginTimeout() {
        f.a((Object) "SocketService--openSocketLoginTimeOutHandler");

        loginTimeoutSub = e_2.b(10L, TimeUnit.SECONDS,
                b.a.b.a_2.a())
                .b(new b.c.b_2<Long>() {
                    @Override
                    public void call(Long aLong) {
                        f.a((Object) "SocketService--openSocketLoginTimeOutHandler handleLoginFail");
                        // With a VPN in use the timeout posts the VPN failure event with 0;
                        // otherwise it posts the failure event with -999, and either way the
                        // service stops.
                        if (DeviceUtil.isVpnUsed2()) {
                            handleLoginFailVpn();
                        } else {
                            handleLoginFailCode(-999);
                        }
                    }
                });
    }

    /**
     * Tolerates a null or already cancelled subscription through unsubscribeQuietly.
     */
    private void cancelLoginTimeout() {
        unsubscribeQuietly(loginTimeoutSub);
    }

    /**
     * Handles a command 1 reply: status 0 is success, 17 is the demo-account limit, and anything
     * else fails with code 18.
     */
    private void handleLogin(String data) {
        // Cancelled for every status, so the timeout cannot report a second failure after this
        // one.
        cancelLoginTimeout();
        int status = MessageBuilder.getMessageType(data);
        f.c("SocketService--handleLogin data=" + data);
        if (status == 0) {
            com.alibaba.a.e result = com.alibaba.a.a_2.b(data);

            // userId and the other keys are stored only when present; a missing key leaves the
            // earlier preference value in place.
            if (result.containsKey("userId")) {
                Integer userId = result.f("userId");
                PreferenceUtils.putInt(AppContext.getAppContext(),
                        "userId", userId);
            }

            String clientId = result.h("clientId");
            // Without a clientId the login still counts as successful, but the session id is not
            // updated, so a later connect with no session id sends the full push-token login.
            if (clientId != null) {
                //login success
                AppContext.getInstance().setSessionId(clientId);
                PreferenceUtils.putString(AppContext.getAppContext(),
                        "clientId", clientId);
            }

            if (result.containsKey("UserName")) {
                String testUsername = result.h("UserName");
                PreferenceUtils.putString(AppContext.getAppContext(),
                        "test_username", testUsername);
            }

            // The network-recovery notice runs before the login success event is posted.
            handleLoginSuccessNotify();
            RxBus.getInstance().post("EVENT_INTEGER_$_LOGIN_SUCCESS", status);
            // Heartbeat sending on the main client starts only after a successful login.
            ApiSocketClient.getInstance().startPostHeartBeat();

            // Demo accounts get a fixed session length from startTestAccountTimeout.
            if (UserConfig.isDemoAccount()) {
                startTestAccountTimeout();
            }
        } else if (status == 17) {
            //分配测试账号超出上线了！！！
            RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_TEST_ACCOUNT_MAX", status);
            f.f("\u6d4b\u8bd5\u8d26\u53f7\u5206\u914d\u8d85\u51fa\u4e0a\u7ebf\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
        } else {
            // Every status other than 0 and 17 ends the service with code 18.
            handleLoginFail();
            String socketPath = FileLogger.buildLogPath(AppContext.getInstance().getConfig().getLogDirectory(), AbsService.this);
            FileLogger.write(socketPath, "socket--handleLogin --> handleLoginFail");
        }
    }

    /**
     * Each failure path sets the closeSocketService flag to true before stopSelf, so onDestroy posts no
     * restart event. This variant always reports code 18.
     */
    private void handleLoginFail() {
        f.a((Object) "SocketService--handleLoginFail");
        RxBus.getInstance().post("EVENT_INTEGER_$_LOGIN_FAILED", 18);
        AppContext.getInstance().setCloseSocketService(true);
        stopSelf();
    }

    /**
     * Same as handleLoginFail but passes the code through: -999 from the login timeout and 2 from
     * a command 10 reply.
     */
    private void handleLoginFailCode(int command) {
        f.a((Object) "SocketService--handleLoginFail");
        RxBus.getInstance().post("EVENT_INTEGER_$_LOGIN_FAILED", command);
        AppContext.getInstance().setCloseSocketService(true);
        stopSelf();
    }

    /**
     * Posts a separate event name with the value 0, so listeners can tell a VPN-related timeout
     * from other failures.
     */
    private void handleLoginFailVpn() {
        f.a((Object) "SocketService--handleLoginFail");
        RxBus.getInstance().post("EVENT_INTEGER_$_LOGIN_FAILED_VPN", 0);
        AppContext.getInstance().setCloseSocketService(true);
        stopSelf();
    }

    /**
     * Runs onNetworkConnected and posts the network event only while NetworkHandle.initFinished is
     * false, i.e. after a handled disconnect, and marks the network as up again.
     */
    private void handleLoginSuccessNotify() {
        if (!NetworkHandle.initFinished) {
            onNetworkConnected();
            NetworkHandle.initFinished = true;
            RxBus.getInstance().post("EVENT_INTEGER_$_NETWORD_CONNET", 0);
        }
    }

    @Override
    public void onDestroy() {
        // The timers are cancelled and the delegates removed before disConnect, and running is set
        // true, so the main delegate's disconnect callback does not start attemptConnect.
        super.onDestroy();
        f.b("SocketService--onDestroy CloseSocketService=" + AppContext.getInstance().isCloseSocketService(), new Object[0]);
        cancelLoginTimeout();
        unsubscribeQuietly(testAccountSub);
        unsubscribeQuietly(attemptSub);
        unsubscribeClients();
        // Clearing the session id makes the next start's first connect send the full push-token
        // login.
        AppContext.getInstance().setSessionId(null);
        running = true;
        ApiSocketClient.getInstance().disConnect();
        TempNewSocketClient.getInstance().disConnect();

        // Demo accounts clear their login info and are never restarted, whatever the close flag
        // says.
        if (UserConfig.isDemoAccount()) {
            //如果是测试账号 退出后需要把用户信息清楚
            PreferenceUtils.clearLoginInfo();
            f.f("PreferencesUtils.clearTestAccount");
        } else {
            if (!AppContext.getInstance().isCloseSocketService()) {
                // When the main client does not yet report disconnected, the thread waits one
                // second before the restart event is posted.
                if (!ApiSocketClient.getInstance().isDisconnected()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                f.b("SocketService--onDestroy startMyself", new Object[0]);
                // Reached only for non-demo accounts whose close flag is still false, for example
                // after a system-initiated stop.
                RxBus.getInstance().post("EVENT_INTEGER_$_START_SOCKET_SERVICE", 1);
            }
        }
    }

    /**
     * Stops heartbeat sending and checking on both clients, detaches both delegates and then nulls
     * the delegate fields.
     */
    private void unsubscribeClients() {
        ApiSocketClient.getInstance().stopPostHeartBeat();
        ApiSocketClient.getInstance().stopHeartBeatCheck();
        ApiSocketClient.getInstance().removeSocketClientDelegate(socketClientDelegate);
        socketClientDelegate = null;

        TempNewSocketClient.getInstance().stopPostHeartBeat();
        TempNewSocketClient.getInstance().stopHeartBeatCheck();
        TempNewSocketClient.getInstance().removeSocketClientDelegate(liteOsSocketDelegate);
        liteOsSocketDelegate = null;
    }

    /**
     * Handles a command 10 reply: status 0 stores the ids like handleLogin but reads no UserName
     * and sets no demo timer, status 2 fails with code 2, and any other status sends the full
     * push-token login on the same connection. The timeout is not armed again for that second
     * login.
     */
    private void handleLoginResponse(String data) {
        cancelLoginTimeout();
        int status = MessageBuilder.getMessageType(data);
        if (status == 0) {
            f.c("SocketService--LoginPrepare socket_response_ok");

            com.alibaba.a.e result = com.alibaba.a.a_2.b(data);
            String clientId = result.h("clientId");
            if (result.containsKey("userId")) {
                Integer userId = result.f("userId");
                PreferenceUtils.putInt(
                        AppContext.getAppContext(),
                        "userId", userId);
            }
            if (clientId != null) {
                AppContext.getInstance().setSessionId(clientId);
                PreferenceUtils.putString(AppContext.getAppContext(),
                        "clientId", clientId);
            }
            handleLoginSuccessNotify();
            RxBus.getInstance().post("EVENT_INTEGER_$_LOGIN_SUCCESS", status);
            ApiSocketClient.getInstance().startPostHeartBeat();

        } else if (status == 2) {
            handleLoginFailCode(status);
        } else {
            f.b("SocketService--LoginPrepare don't login", new Object[0]);
            sendLoginDataByPushType();
        }
    }

    /**
     * After 290 seconds the demo session ends: login info is cleared, the login screen opens with
     * the timeout extra, all activities finish and the service stops without restart.
     */
    private void startTestAccountTimeout() {
        testAccountSub = e_2.a(290L, TimeUnit.SECONDS)
                .b(new b.c.b_2<Long>() {
                    @Override
                    public void call(Long aLong) {
                        f.f("SocketService -- local check testAccount timeout");
                        PreferenceUtils.clearLoginInfo();
                        com.alibaba.android.arouter.c.a_2.a()
                                .a("/login/Login")
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                                .withString("logout_test_account_timeout", "logout_test_account_timeout")
                                .navigation();
                        AppManager.getInstance().finishAllActivities();
                        AppContext.getInstance().setCloseSocketService(true);
                        stopSelf();
                    }
                });
    }

    /**
     * Returns null when the text is not valid JSON or fails decryption. It returns the decrypted
     * text when the JSON has both "security" and "transfer" and transfer is 1; otherwise,
     * including blank input, it returns the input unchanged, so {"transfer":0,...} passes through
     * as sent.
     */
    private String decryptResponse(String data) {
        if (!StringUtils.isBlank(data)) {
            com.alibaba.a.e json;
            try {
                json = com.alibaba.a.e.b(data);
            } catch (d_2 e) {
                e.printStackTrace();
                f.a(e, "SocketService--JSONException error ：");
                return null;
            }
            if (json.containsKey("security") && json.containsKey("transfer")
                    && json.f("transfer").intValue() == 1) {
                String security = json.h("security");
                try {
                    security = AesCipher.decrypt(security);
                    f.a((Object) ("SocketService-- SocetClient onResponse data=" + security));
                    return security;
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                    f.a(e, "SocketService--GeneralSecurityException error ：");
                    return null;
                }
            }
        }
        return data;
    }

    /**
     * With any credential empty it stops heartbeat sending and posts the socket-login failure
     * event but leaves the service running. Otherwise, after a 5-second delay, it checks the
     * network and pings the server, connects when the ping succeeds and otherwise sleeps and calls
     * itself again.
     */
    private void attemptConnect() {
        String clientId = AppContext.getInstance().getSessionId();
        // The token is read again because it may have changed since onStartCommand.
        loginToken = UserConfig.getLoginToken();
        f.a((Object) ("SocketService--attmptConnect clientId=" + clientId));

        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(loginToken)) {
            ApiSocketClient.getInstance().stopPostHeartBeat();
            RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_LOGIN_FAIL", 0);
            return;
        }
        attemptSub = e_2.a(5L, TimeUnit.SECONDS).a(b.g.a_2.d())
                .d(new b.c.e<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        // With no network the ping is skipped and the attempt counts as failed.
                        if (NetworkUtils.isNetworkAvailable()) {
                            return ServiceCreator.ping();
                        } else {
                            reconnectCount = 5;
                        }
                        return false;
                    }
                })
                .a(new b.c.b_2<Boolean>() {
                    @Override
                    public void call(Boolean pingOk) {
                        f.c("SocketService--onDisconnected onDisconnected  attmptConnect = " + pingOk);
                        if (pingOk) {
                            // Counted per connect attempt; the failed-connect callback compares
                            // this count with 5.
                            reconnectCount++;
                            ApiSocketClient.getInstance().connect();
                        } else {
                            retryCount++;
                            // The sleep blocks the thread running this callback: retryCount 1 to 5
                            // waits 2000 ms, 6 waits 12000 ms and 10 waits 20000 ms, on top of the
                            // 5-second delay.
                            try {
                                //重试超过5次后等待时间随次数增加
                                Thread.sleep(retryCount > 5 ? retryCount * 2000 : 2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // Restores the interrupt flag and ends the retry chain without
                                // another attempt.
                                Thread.currentThread().interrupt();
                                return;
                            }
                            // Each call replaces attemptSub, so cancelling attemptSub stops only
                            // the newest attempt in the chain.
                            attemptConnect();
                        }
                    }
                }, new b.c.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        f.a(throwable, "SocketService----- attmptConnect: ");
                    }
                });
    }

    /**
     * Status 0 is a normal logout, 4 is a forced logout to the login screen with the logout_force
     * extra, and any other status posts the logout-failed event while the service keeps running.
     */
    private void handleLogout(String data) {
        final int status = MessageBuilder.getMessageType(data);
        if (status == 0) {
            // The success event is posted 500 ms later, after stopSelf; this subscription is not
            // stored, so onDestroy does not cancel it.
            e_2.b(500L, TimeUnit.MILLISECONDS, b.a.b.a_2.a())
                    .b(new b.c.b_2<Long>() {
                        @Override
                        public void call(Long aLong) {
                            //退出成功 发送退出成功事件
                            RxBus.getInstance().post("EVENT_INTEGER_$_LOGOUT_SUCCESS", status);
                        }
                    });

            AppContext.getInstance().setCloseSocketService(true);
            stopSelf();
        } else if (status == 4) {
            com.alibaba.android.arouter.c.a_2.a()
                    .a("/login/Login")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    .withString("logout_force", "logout_force")
                    .navigation();
            AppManager.getInstance().finishAllActivities();
            AppContext.getInstance().setCloseSocketService(true);
            stopSelf();
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_LOGOUT_FAILED", status);
        }
    }

    /**
     * Receives decrypted messages whose command this class does not handle: any but 1, 10 and 2
     * from the main client, and any but 1 and 10 from the second client.
     */
    protected abstract void onServerResponse(int code, String data);

    /**
     * Called just before the login screen opens once the main client's reconnect attempts are used
     * up.
     */
    protected abstract void onRetryExhausted();

    /**
     * Called from handleLoginSuccessNotify, at most once between network state resets.
     */
    protected abstract void onNetworkConnected();

    /**
     * Skips null and already cancelled subscriptions, so cancelling twice is allowed.
     */
    private void unsubscribeQuietly(l subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
