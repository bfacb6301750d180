package com.callatro.smartcam.host;

import standin.server.StandIn;

/** Holds the replacement servers, started once for the test JVM outside the app's sandboxes. */
public final class Servers {

    private static StandIn servers;

    private Servers() {
    }

    /** Starts them on the ports that the app's DEV environment names, the first time. */
    public static synchronized StandIn get() throws Exception {
        if (servers == null) {
            servers = StandIn.start(StandIn.DEFAULT_WEB_PORT, StandIn.DEFAULT_SOCKET_PORT, 0);
        }
        return servers;
    }
}
