/*
 * Second singleton socket client; it sends whenever the network is up and the client exists, with
 * no session id check and no retry.
 */
package com.callatro.lib.common.net;

import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.utils.AppStateUtils;
import com.callatro.lib.common.utils.NetworkUtils;
import com.f.a.f;

public class TempNewSocketClient extends AbstractSocketClient {

    private static TempNewSocketClient instance;

    private TempNewSocketClient() {
    }

    public synchronized static TempNewSocketClient getInstance() {
        if (instance == null) {
            instance = new TempNewSocketClient();
        }
        return instance;
    }

    @Override
    public void sendData(String data) {

        f.a((Object) ("TempNewSocketClient--  sendData socket data ---> " + data));

        if (NetworkUtils.isNetworkAvailable() && socketClient != null) {
            socketClient.a(MessageBuilder.buildSecureRequest(data));
        } else {
            // On failure the data is dropped; the service check only feeds the f.b call and
            // triggers no reconnect.
            boolean result = AppStateUtils.isServiceRunning(UserConfig.serviceClassName);
            f.b("TempNewSocketClient-- sendData failed isSocketServiceWorked=" + result);
            f.b("TempNewSocketClient-- sendData failed data = " + data);
        }
    }

    @Override
    protected void onDisconnected() {
    }
}
