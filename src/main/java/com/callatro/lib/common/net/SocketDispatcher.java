/*
 * Chooses between the two singleton clients on each call according to useNewSocket; disconnect
 * acts only on TempNewSocketClient and leaves ApiSocketClient untouched.
 */
package com.callatro.lib.common.net;

import com.f.a.f;

public class SocketDispatcher {

    public static void sendData(boolean useNewSocket, String data) {
        f.a((Object) ("TempNewSocketClient--  sendData socket data ---> " + data));
        if (useNewSocket) {
            TempNewSocketClient.getInstance().sendData(data);
        } else {
            ApiSocketClient.getInstance().sendData(data);
        }
    }

    public static void disconnect() {
        TempNewSocketClient.getInstance().disConnect();
    }

}
