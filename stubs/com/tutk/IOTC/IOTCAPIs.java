// Stand-in for the TUTK SDK's com.tutk.IOTC.IOTCAPIs (native P2P camera SDK, not available here):
// IOTC sessions to VirtualCamera devices, keyed by UID, inside this process.
package com.tutk.IOTC;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class IOTCAPIs {
    public static final int IOTC_ER_NoERROR = 0;
    static final int IOTC_ER_ALREADY_INITIALIZED = -3;
    static final int IOTC_ER_NOT_INITIALIZED = -12;
    static final int IOTC_ER_INVALID_SID = -14;
    static final int IOTC_ER_EXCEED_MAX_SESSION = -18;
    static final int IOTC_ER_SESSION_CLOSE_BY_REMOTE = -22;
    static final int IOTC_ER_REMOTE_TIMEOUT_DISCONNECT = -23;
    static final int IOTC_ER_DEVICE_OFFLINE = -90;
    static final int MAX_SESSIONS = 128;
    static final int MAX_CHANNELS = 32;

    /** One IOTC session: the camera it reached and the IOTC channels taken on it. */
    static final class Session {
        final int sid;
        volatile VirtualCamera camera;
        final boolean[] channels = new boolean[MAX_CHANNELS];

        Session(int sid) {
            this.sid = sid;
        }
    }

    private static boolean initialized;
    private static final Map<Integer, Session> SESSIONS = new HashMap<>();

    static synchronized Session session(int sid) {
        return SESSIONS.get(sid);
    }

    static synchronized void reset() {
        initialized = false;
        SESSIONS.clear();
    }

    /**
     * The body is empty, so the timeout is ignored in this stub, unlike the SDK, where it sets how
     * long an idle session stays alive.
     */
    public static void IOTC_Setup_Session_Alive_Timeout(int seconds) {
    }

    public static synchronized int IOTC_Initialize2(int udpPort) {
        if (initialized) {
            return IOTC_ER_ALREADY_INITIALIZED;
        }
        initialized = true;
        return IOTC_ER_NoERROR;
    }

    public static int IOTC_DeInitialize() {
        synchronized (IOTCAPIs.class) {
            initialized = false;
            SESSIONS.clear();
        }
        AVAPIs.reset();
        RDTAPIs.reset();
        return IOTC_ER_NoERROR;
    }

    public static void IOTC_Get_Version(int[] version) {
        // This stub always writes one fixed value, unlike the SDK, which reports the version of
        // its own build.
        version[0] = 0x01020304;
    }

    /** Takes the lowest free session id. */
    public static synchronized int IOTC_Get_SessionID() {
        if (!initialized) {
            return IOTC_ER_NOT_INITIALIZED;
        }
        for (int sid = 0; sid < MAX_SESSIONS; sid++) {
            if (!SESSIONS.containsKey(sid)) {
                SESSIONS.put(sid, new Session(sid));
                return sid;
            }
        }
        return IOTC_ER_EXCEED_MAX_SESSION;
    }

    /** Reaches the camera with this UID on the session; channel 0 is the client's. */
    public static int IOTC_Connect_ByUID_Parallel(String uid, int sid) {
        Session session = session(sid);
        if (session == null) {
            return IOTC_ER_INVALID_SID;
        }
        VirtualCamera camera = VirtualCamera.get(uid);
        if (camera.offline) {
            return IOTC_ER_DEVICE_OFFLINE;
        }
        synchronized (IOTCAPIs.class) {
            session.camera = camera;
            session.channels[0] = true;
        }
        return sid;
    }

    public static int IOTC_Connect_Stop_BySID(int sid) {
        IOTC_Session_Close(sid);
        return IOTC_ER_NoERROR;
    }

    public static void IOTC_Session_Close(int sid) {
        synchronized (IOTCAPIs.class) {
            SESSIONS.remove(sid);
        }
        AVAPIs.sessionClosed(sid);
        RDTAPIs.sessionClosed(sid);
    }

    public static int IOTC_Session_Check(int sid, St_SInfoEx info) {
        return IOTC_Session_Check_Ex(sid, info);
    }

    /** 0 while the session reaches its camera; fills info when given. */
    public static int IOTC_Session_Check_Ex(int sid, St_SInfoEx info) {
        Session session = session(sid);
        if (session == null || session.camera == null) {
            return IOTC_ER_INVALID_SID;
        }
        int fault = session.camera.fault;
        if (fault == AVAPIs.AV_ER_REMOTE_TIMEOUT_DISCONNECT) {
            return IOTC_ER_REMOTE_TIMEOUT_DISCONNECT;
        }
        if (fault != 0 && fault != AVAPIs.AV_ER_TIMEOUT) {
            return IOTC_ER_SESSION_CLOSE_BY_REMOTE;
        }
        if (info != null) {
            byte[] uid = session.camera.uid.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(uid, 0, info.UID, 0, Math.min(uid.length, info.UID.length - 1));
            // The remote and WAN addresses are always loopback, and the port is 10000 plus the
            // session id, unlike the SDK, which reports the peer's actual addresses and ports.
            byte[] loopback = "127.0.0.1".getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(loopback, 0, info.RemoteIP, 0, loopback.length);
            System.arraycopy(loopback, 0, info.RemoteWANIP, 0, loopback.length);
            info.RemotePort = 10000 + sid;
            info.RemoteWANPort = info.RemotePort;
            info.Mode = 2;
        }
        return IOTC_ER_NoERROR;
    }

    /** Takes the lowest free IOTC channel above the client's channel 0. */
    public static synchronized int IOTC_Session_Get_Free_Channel(int sid) {
        Session session = SESSIONS.get(sid);
        if (session == null) {
            return IOTC_ER_INVALID_SID;
        }
        for (int ch = 1; ch < MAX_CHANNELS; ch++) {
            if (!session.channels[ch]) {
                session.channels[ch] = true;
                return ch;
            }
        }
        return IOTC_ER_EXCEED_MAX_SESSION;
    }

    static synchronized void freeChannel(int sid, int channel) {
        Session session = SESSIONS.get(sid);
        if (session != null && channel > 0 && channel < MAX_CHANNELS) {
            session.channels[channel] = false;
        }
    }
}
