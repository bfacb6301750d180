/*
 * Provides the single process-wide socket client, whose sends depend on a session id held in
 * AppContext. sendData sends at once when the network, the session id and the client are all
 * present. Otherwise it may reconnect and, for messages with control code 3, keeps one timed retry
 * that sends once a session id appears. A heartbeat timeout clears the session id through
 * onDisconnected, which pushes later sends onto that fallback path.
 */
package com.callatro.lib.common.net;

import android.text.TextUtils;

import b.e_2;
import b.l;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.utils.AppStateUtils;
import com.callatro.lib.common.utils.NetworkUtils;
import com.f.a.f;

import java.util.concurrent.TimeUnit;

public class ApiSocketClient extends AbstractSocketClient {

    private static ApiSocketClient instance;

    private l retrySubscription;

    private ApiSocketClient() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static ApiSocketClient getInstance() {
        if (instance == null) {
            instance = new ApiSocketClient();
        }
        return instance;
    }

    // true when the camera's ip or port differs from the current connection
    public boolean isCameraChanged(String cameraIp, int cameraSocketPort) {

        ApiSocketClient apiSocketClient = getInstance();
        String curConnectedHostName = apiSocketClient.getSocketClient().g().a();
        String[] curConnectedHostIps = apiSocketClient.resolveAllIps(curConnectedHostName);

        f.a((Object) ("ApiSocketClient----- camera ip = " + cameraIp + "   " + cameraSocketPort + "   " +
                AppContext.getInstance().getConfig().getSocketPort()));
        if (curConnectedHostIps != null) {
            f.a((Object) ("ApiSocketClient----- current app connected socket ip = " + curConnectedHostIps[0]));
        }

        return curConnectedHostIps != null && !TextUtils.isEmpty(cameraIp)
                && (!cameraIp.equals(curConnectedHostIps[0]) || AppContext.getInstance().getConfig().getSocketPort() != cameraSocketPort);
    }

    @Override
    public void sendData(String data) {
        String sessionId = AppContext.getInstance().getSessionId();
        f.a((Object) ("ApiSocketClient  sendData  ClientId = " + sessionId + "  send socket data ---> " + data));

        if (NetworkUtils.isNetworkAvailable() && !TextUtils.isEmpty(sessionId) && socketClient != null) {
            socketClient.a(MessageBuilder.buildSecureRequest(data));
        } else {
            boolean result = AppStateUtils.isServiceRunning(UserConfig.serviceClassName);
            f.b("ApiSocketClient sendData failed isSocketServiceWorked=" + result);
            if (result) {
                // connect is attempted only when the service is running; the message itself is not
                // resent by this step.
                connect();
            }
            // messages with control code 3 are retried until a session is available
            if (MessageBuilder.getControlCode(data) == 3) {

                // Cancelling first keeps at most one retry pending, so a newer failed code-3
                // message replaces the data of an older one.
                unsubscribeQuietly(retrySubscription);

                retrySubscription = e_2.a(500L, 2000L, TimeUnit.MILLISECONDS, b.g.a_2.d())
                        .b(new b.c.b_2() {
                            @Override
                            public void call(Object o) {
                                checkRetry((Long) o);
                            }

                            public void checkRetry(Long counter) {
                                f.b("ApiSocketClient sendData retry  along = " + counter);
                                boolean socketAvailable = !TextUtils.isEmpty(AppContext.getInstance().getSessionId());
                                // The retry ends once the counter passes 10 or as soon as a
                                // session id exists; the data is sent only in the second case and
                                // is otherwise dropped.
                                if (counter > 10L || socketAvailable) {
                                    f.b("ApiSocketClient sendData retry socketAvailable = " + socketAvailable + "  \uff1b data = " + data);

                                    unsubscribeQuietly(retrySubscription);

                                    if (socketAvailable) {
                                        socketClient.a(MessageBuilder.buildSecureRequest(data));
                                    }
                                }
                            }
                        });
            }
        }
    }

    @Override
    protected void onDisconnected() {
        // Clearing the session id makes later sendData calls take the fallback path and makes
        // MessageSender refuse to send until a new id is set.
        AppContext.getInstance().setSessionId(null);
    }

}
