// Stand-in for the TUTK SDK's com.tutk.IOTC.RDTAPIs (native P2P camera SDK, not available here):
// file transfers a VirtualCamera offers on an IOTC channel. The camera first sends the size as
// decimal text, waits for "Start", then sends the file; once it is all read, RDT_Read returns
// RDT_ER_RDT_DESTROYED. "STOP" ends the transfer early.
package com.tutk.IOTC;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class RDTAPIs {
    static final int RDT_ER_ALREADY_INITIALIZED = -10001;
    static final int RDT_ER_EXCEED_MAX_CHANNEL = -10002;
    static final int RDT_ER_RDT_DESTROYED = -10006;
    static final int RDT_ER_TIMEOUT = -10007;
    static final int RDT_ER_INVALID_RDT_ID = -10008;
    static final int RDT_ER_NOT_INITIALIZED = -10000;
    static final int MAX_RDT = 128;

    /** A file offered on (session, IOTC channel), and how far the app has read it. */
    static final class Transfer {
        final int sid;
        final int channel;
        final byte[] data;
        boolean headerSent;
        boolean started;
        boolean stopped;
        int position;

        Transfer(int sid, int channel, byte[] data) {
            this.sid = sid;
            this.channel = channel;
            this.data = data;
        }
    }

    private static boolean initialized;
    private static final Map<Long, Transfer> OFFERS = new HashMap<>();
    private static final Map<Integer, Transfer> OPEN = new HashMap<>();

    private static long key(int sid, int channel) {
        return ((long) sid << 32) | (channel & 0xffffffffL);
    }

    static synchronized void reset() {
        initialized = false;
        OFFERS.clear();
        OPEN.clear();
    }

    static synchronized void sessionClosed(int sid) {
        OFFERS.values().removeIf(t -> t.sid == sid);
        OPEN.values().removeIf(t -> t.sid == sid);
    }

    /** Called by the camera: offers data on a free IOTC channel of the session; returns the channel. */
    static int offer(IOTCAPIs.Session session, byte[] data) {
        int channel = IOTCAPIs.IOTC_Session_Get_Free_Channel(session.sid);
        if (channel >= 0) {
            synchronized (RDTAPIs.class) {
                OFFERS.put(key(session.sid, channel), new Transfer(session.sid, channel, data));
            }
        }
        return channel;
    }

    public static synchronized int RDT_Initialize() {
        if (initialized) {
            return RDT_ER_ALREADY_INITIALIZED;
        }
        initialized = true;
        return MAX_RDT;
    }

    public static int RDT_DeInitialize() {
        reset();
        return 0;
    }

    /** Opens the transfer the camera offered on this IOTC channel. */
    public static synchronized int RDT_Create(int sid, int timeoutMs, int channel) {
        if (!initialized) {
            return RDT_ER_NOT_INITIALIZED;
        }
        Transfer transfer = OFFERS.remove(key(sid, channel));
        if (transfer == null) {
            return RDT_ER_TIMEOUT;
        }
        for (int id = 0; id < MAX_RDT; id++) {
            if (!OPEN.containsKey(id)) {
                OPEN.put(id, transfer);
                return id;
            }
        }
        return RDT_ER_EXCEED_MAX_CHANNEL;
    }

    public static int RDT_Destroy(int rdtId) {
        Transfer transfer;
        synchronized (RDTAPIs.class) {
            transfer = OPEN.remove(rdtId);
        }
        if (transfer == null) {
            return RDT_ER_INVALID_RDT_ID;
        }
        IOTCAPIs.freeChannel(transfer.sid, transfer.channel);
        return 0;
    }

    public static synchronized int RDT_Read(int rdtId, byte[] buf, int size, int timeoutMs) {
        Transfer t = OPEN.get(rdtId);
        if (t == null) {
            return RDT_ER_INVALID_RDT_ID;
        }
        if (!t.headerSent) {
            byte[] header = String.valueOf(t.data.length).getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(header, 0, buf, 0, header.length);
            t.headerSent = true;
            return header.length;
        }
        if (t.stopped || (t.started && t.position >= t.data.length)) {
            return RDT_ER_RDT_DESTROYED;
        }
        if (!t.started) {
            return RDT_ER_TIMEOUT;
        }
        int length = Math.min(size, t.data.length - t.position);
        System.arraycopy(t.data, t.position, buf, 0, length);
        t.position += length;
        return length;
    }

    /** The app answers the size with "Start", or ends the transfer with "STOP". */
    public static synchronized int RDT_Write(int rdtId, byte[] buf, int size) {
        Transfer t = OPEN.get(rdtId);
        if (t == null) {
            return RDT_ER_INVALID_RDT_ID;
        }
        String command = new String(buf, 0, size, StandardCharsets.US_ASCII);
        if (command.equals("Start")) {
            t.started = true;
        } else if (command.equals("STOP")) {
            t.stopped = true;
        }
        return size;
    }
}
