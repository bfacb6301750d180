/*
 * Wraps a socket client object held in socketClient: initClient must run first to create and
 * configure it. After that, connect, setRemoteIpAndConnect, disConnect and the delegate methods
 * act on it, and each returns early with no effect while it is still null. Subclasses supply
 * sendData and onDisconnected. Two timed jobs share this object's state. startPostHeartBeat
 * repeatedly sends a ping through sendData. startHeartBeatCheck compares the current time with
 * lastHeartBeatTime and, once more than 61 seconds have passed, calls disConnect and then
 * onDisconnected.
 */
package com.callatro.lib.common.net;

import android.text.TextUtils;

import b.e_2;
import b.l;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.f.a.f;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * a base class of socket client
 */
public abstract class AbstractSocketClient {

    /**
     * Created once by initClient and reused on later calls; getSocketClient dereferences it
     * without a null check, so initClient must have run before it is called.
     */
    protected com.g.a_2 socketClient;

    public final String heartBeatMessage = "{\"type\":0,\"desc\":\"ping\"}";

    /**
     * Allowed gap in milliseconds between lastHeartBeatTime and a heartbeat check; any gap above
     * 61000 ms triggers the disconnect.
     */
    private final long heartBeatTimeout = 61000L;

    /**
     * Kept so stopHeartBeatCheck can cancel the check job through unsubscribeQuietly.
     */
    private l heartBeatSubscription;

    /**
     * Checked by startPostHeartBeat so that a second call while the ping job is active does not
     * start another one.
     */
    private l postHeartBeatSubscription;

    /**
     * Only ever reset to false in the shown code, by both stop methods.
     */
    public boolean pingTimedOut = false;

    /**
     * Read by the heartbeat check but never written in this class, so callers must keep it
     * current; while it is still 0 the difference equals the whole epoch time and the first check
     * disconnects.
     */
    public long lastHeartBeatTime = 0;

    /**
     * Written only by setRemoteIp; getServerIp uses a local variable of the same name and leaves
     * this field unchanged.
     */
    private String remoteIp = "";

    /**
     * sending data to server
     *
     * @param data data to send
     */
    protected abstract void sendData(String data);

    /**
     * called after the heart beat check has disconnected the client
     */
    protected abstract void onDisconnected();

    /**
     * get server ip by network type
     *
     * @param netType network type
     * @return Server Ip
     */
    public String getServerIp(int netType) {
        String remoteIp = AppContext.getInstance().getConfig().getSocketCloudAddr();
        String backIp = AppContext.getInstance().getConfig().getSocketLocalAddr();
        switch (netType) {
            case 1:
                String wifiIp = PreferenceUtils.getStringOrDefault(AppContext.getAppContext(), "local_ip_address", "");
                if (TextUtils.isEmpty(wifiIp)) {
                    remoteIp = "10.168.1.216";
                } else if (wifiIp.contains(".com")) {
                    // host names fall back to the backup ip
                    remoteIp = backIp;
                } else {
                    remoteIp = wifiIp;
                }
                break;
            case 4:
                remoteIp = backIp;
                break;
        }

        return remoteIp;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    /**
     * create the socket client if needed and configure it.
     */
    public void initClient() {
        initClient(null);
    }

    /**
     * A null remoteIP, as passed by initClient(), keeps whatever address the client already holds
     * because setClientRemoteIp skips null; the config port and configureClient are still applied
     * on every call.
     */
    public void initClient(String remoteIP) {
        if (socketClient == null) {
            socketClient = new com.g.a_2();
        }
        f.c("AbstractSocketClient--createSocketClient: remoteIP = " + remoteIP);
        setClientRemoteIp(remoteIP);
        socketClient.g().a(AppContext.getInstance().getConfig().getSocketPort());
        configureClient();
    }

    public com.g.a_2 getSocketClient() {

        String text = socketClient.g().a();
        f.c("AbstractSocketClient--getSocketClient: " + text);
        f.c("AbstractSocketClient--getSocketClient: " + socketClient.g().b());
        if (text == null) {
            f.b("AbstractSocketClient----- getSocketClient: missing a valid ip address, please check your configuration .");
        }
        return socketClient;
    }

    /**
     * set basic configuration
     */
    private void configureClient() {
        socketClient.g().b(5000);

        socketClient.b("UTF-8");

        // messages are delimited by new lines
        socketClient.j().a("\n");
        socketClient.j().b("\n");
    }

    /**
     * set remote ip on socket client
     *
     * @param remoteIP remote ip String
     */
    private void setClientRemoteIp(String remoteIP) {
        f.c("AbstractSocketClient--setClientRemoteIP: new ip " + remoteIP + "  ; cur ip is null ? " + TextUtils.isEmpty(socketClient.g().a()));
        // Null is ignored, but an empty string is passed through to the client.
        if (remoteIP != null && socketClient != null) {
            socketClient.g().a(remoteIP);
        }
    }

    /**
     * set remote ip and port on socket client and connect
     *
     * @param remoteIP remote ip String
     * @param port port to connect to
     */
    public void setRemoteIpAndConnect(String remoteIP, int port) {
        if (socketClient == null) {
            f.b("AbstractSocketClient----- setRemoteIpAndConnect: client is null !!!");
            return;
        }

        f.c("AbstractSocketClient--- setRemoteIpAndConnect :client  =  " + socketClient);
        this.setClientRemoteIp(remoteIP);
        socketClient.g().a(port);
        // A null or empty remoteIP only updates the port and does not connect; socketClient.a() is
        // called unless both c() and e() return true.
        if (!TextUtils.isEmpty(remoteIP) && (!socketClient.c() || !socketClient.e())) {
            socketClient.a();
            f.c("AbstractSocketClient--- setRemoteIpAndConnect ip = " + socketClient.g().a());
        }
    }

    /**
     * connect remote ip of socket client,prepare for sending data
     */
    public void connect() {
        if (socketClient == null) {
            f.b("AbstractSocketClient----- connect: client is null !!!");
            return;
        }

        f.c("AbstractSocketClient--- connect :client  =  " + socketClient);
        // Same condition as setRemoteIpAndConnect but with no address check, so it connects using
        // whatever address the client already holds.
        if (!socketClient.c() || !socketClient.e()) {
            f.c("AbstractSocketClient--- client.connect  " + socketClient.g().a());
            socketClient.a();
        }

    }

    /**
     * tell if socket client is connected
     *
     * @return true if still connected,and others false
     */
    public boolean isConnect() {
        // A missing client counts as not connected here and as disconnected in isDisconnected, so
        // the two methods agree when it is null.
        if (socketClient == null) {
            f.b("AbstractSocketClient----- isConnect: client is null !!!");
            return false;
        }

        return socketClient.c();
    }

    /**
     * tell if socket client is disconnected
     *
     * @return true if still disconnected,and others false
     */
    public boolean isDisconnected() {
        if (socketClient == null) {
            f.b("AbstractSocketClient----- isDisconnected: client is null !!!");
            return true;
        }

        return socketClient.d();
    }

    /**
     * disconnect remote ip of socket client
     */
    public void disConnect() {
        if (socketClient == null) {
            f.b("AbstractSocketClient----- disConnect: client is null !!!");
            return;
        }

        // b() is skipped when d() already returns true, so a second call does nothing.
        if (!socketClient.d()) {
            socketClient.b();
        }
    }

    public void setSocketClientDelegate(com.g.a.c delegate) {
        if (socketClient == null) {
            f.b("AbstractSocketClient----- setSocketClientDelegate: client is null !!!");
            return;
        }

        f.c("AbstractSocketClient--- setSocketClientDelegate :client  =  " + socketClient);
        socketClient.a(delegate);
    }

    public void removeSocketClientDelegate(com.g.a.c delegate) {
        if (socketClient == null) {
            f.b("AbstractSocketClient----- setRemoteIpAndConnect: client is null !!!");
            return;
        }

        socketClient.b(delegate);
    }

    /**
     * send login data to socket server
     *
     * @param data data String to send
     */
    public void sendLoginData(String data) {
        f.a((Object) ("AbstractSocketClient--sendLoginData socket data ---> " + data));

        // When the network check fails or the client is absent, nothing is sent and no resolution
        // runs.
        if (NetworkUtils.isNetworkAvailable() && socketClient != null) {

            String ip = socketClient.g().a();
            f.a((Object) ("AbstractSocketClient--sendLoginData socket ip ---> " + ip));

            // InetAddress.getAllByName can block on a DNS lookup, and Android forbids network work
            // on the main thread, so resolution runs on its own thread. The login request below is
            // sent without waiting for it, and the resolved addresses are only passed to f.a.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String[] backUpIps = resolveAllIps(ip);
                    if (backUpIps != null) {
                        for (int i = 0; i < backUpIps.length; i++) {
                            f.a((Object) ("AbstractSocketClient--sendLoginData socket ip ---> " + backUpIps[i]));
                        }
                    }
                }
            }).start();

            socketClient.a(MessageBuilder.buildSecureRequest(data));
        }
    }

    public void startHeartBeatCheck() {
        try {
            // Each call replaces heartBeatSubscription with a new job; a
            // RejectedExecutionException thrown while scheduling is caught, so the caller
            // continues with no check running.
            heartBeatSubscription = e_2.a(60L, TimeUnit.SECONDS, b.g.a_2.b())
                    .a(new b.c.b_2() {
                        @Override
                        public void call(Object o) {
                            checkHeartBeat((Long) o);
                        }

                        public void checkHeartBeat(Long aLong) {
                            long diffTime = System.currentTimeMillis() - lastHeartBeatTime;
                            f.a("PING").a((Object) ("AbstractSocketClient---- checkHeartBeat dif time : " + diffTime));
                            // Example: with lastHeartBeatTime at 1,000,000 and the current time at
                            // 1,061,500, diffTime is 61,500, which exceeds 61,000. The client is
                            // then disconnected, and the subclass hook runs after disConnect.
                            if (diffTime > heartBeatTimeout) {
                                f.a("PING").f("AbstractSocketClient--heart beat disconnect");
                                disConnect();
                                onDisconnected();
                            }
                        }
                    }, new b.c.b_2() {
                        @Override
                        public void call(Object o) {
                            onHeartBeatError((Throwable) o);
                        }

                        public void onHeartBeatError(Throwable throwable) {
                            f.a("PING").a(throwable, "AbstractSocketClient---- checkHeartBeat throwable : ");
                        }
                    });
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
            f.a("PING").a(e, "AbstractSocketClient---- checkHeartBeat RejectedExecutionException : ");
        }
    }

    public void startPostHeartBeat() {
        // A job is started only when none exists or the previous one was cancelled, so repeated
        // calls leave a single ping job.
        if (postHeartBeatSubscription == null || postHeartBeatSubscription.isUnsubscribed()) {
            postHeartBeatSubscription = e_2.a(5L, 20L, TimeUnit.SECONDS).a(new b.c.b_2() {
                @Override
                public void call(Object o) {
                    sendPostHeartBeat((Long) o);
                }

                public void sendPostHeartBeat(Long aLong) {
                    f.a((Object) "AbstractSocketClient----postAppHeartBeat-- sendData");
                    sendData(MessageBuilder.buildPingRequest());
                }
            }, new b.c.b_2() {
                @Override
                public void call(Object o) {
                    onPostHeartBeatError((Throwable) o);
                }

                public void onPostHeartBeatError(Throwable throwable) {
                    throwable.printStackTrace();
                    f.a(throwable, "AbstractSocketClient--SocketService--postAppHeartBeat throwable:");
                }
            });
        }
    }

    public void stopHeartBeatCheck() {
        // Each stop method resets pingTimedOut and cancels only its own job; stopping one job
        // leaves the other running.
        pingTimedOut = false;
        unsubscribeQuietly(heartBeatSubscription);
    }

    public void stopPostHeartBeat() {
        pingTimedOut = false;
        unsubscribeQuietly(postHeartBeatSubscription);
    }


    public String[] resolveAllIps(String host) {
        try {
            String[] ipStrings = null;
            // Returns null on UnknownHostException or on an empty result; otherwise it returns one
            // address string per resolved address, in the order getAllByName gave them.
            InetAddress[] ips = InetAddress.getAllByName(host);
            if (ips != null && ips.length > 0) {
                ipStrings = new String[ips.length];
                for (int i = 0; i < ips.length; i++) {
                    InetAddress inetAddress = ips[i];
                    ipStrings[i] = inetAddress.getHostAddress();
                }
            }
            return ipStrings;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void unsubscribeQuietly(l subscription) {
        // Null and already cancelled subscriptions are skipped, so callers can pass fields that
        // were never set.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
