// Stand-in for the TUTK SDK's com.tutk.IOTC.AVAPIs (native P2P camera SDK, not available here):
// AV channels on IOTC sessions. IOCtrl requests go to the session's VirtualCamera, which queues
// its replies on the channel; frames and audio come from the camera's streams.
package com.tutk.IOTC;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AVAPIs {
    static final int AV_ER_INVALID_ARG = -20000;
    static final int AV_ER_EXCEED_MAX_CHANNEL = -20002;
    static final int AV_ER_WRONG_VIEWACCorPWD = -20009;
    static final int AV_ER_INVALID_SID = -20010;
    public static final int AV_ER_TIMEOUT = -20011;
    public static final int AV_ER_DATA_NOREADY = -20012;
    public static final int AV_ER_SESSION_CLOSE_BY_REMOTE = -20015;
    public static final int AV_ER_REMOTE_TIMEOUT_DISCONNECT = -20016;
    static final int AV_ER_NOT_INITIALIZED = -20019;
    static final int AV_ER_IOTC_CHANNEL_IN_USED = -20027;
    static final int AV_ER_ALREADY_INITIALIZED = -20031;

    /** An AV channel: the client's (avClientStart2) or one the app serves (avServStart). */
    static final class Channel {
        final int id;
        final IOTCAPIs.Session session;
        final int iotcChannel;
        final LinkedBlockingQueue<IOCtrlSet> replies = new LinkedBlockingQueue<>();
        /** What the camera streams on this channel: live view, or a recording from playbackStart. */
        volatile boolean live;
        volatile VirtualCamera.Record playback;
        volatile long playbackStart;
        long nextVideo;
        long nextAudio;
        int videoCount;
        int audioCount;

        Channel(int id, IOTCAPIs.Session session, int iotcChannel) {
            this.id = id;
            this.session = session;
            this.iotcChannel = iotcChannel;
        }

        /** Queues a reply after a network round trip, as the app's screens expect a reply to come. */
        void reply(int type, byte[] data) {
            IOCtrlSet reply = new IOCtrlSet(type, data);
            NETWORK.schedule(() -> replies.add(reply), ROUND_TRIP_MS, TimeUnit.MILLISECONDS);
        }
    }

    /** A camera's replies travel this long: the app's screens send a request before they subscribe to its reply. */
    static final int ROUND_TRIP_MS = 200;
    private static final ScheduledExecutorService NETWORK = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "camera-network");
        t.setDaemon(true);
        return t;
    });

    private static boolean initialized;
    private static int maxChannels;
    private static final Map<Integer, Channel> CHANNELS = new HashMap<>();

    static synchronized void reset() {
        initialized = false;
        CHANNELS.clear();
    }

    static synchronized void sessionClosed(int sid) {
        CHANNELS.values().removeIf(c -> c.session.sid == sid);
    }

    /** The open channel, or null when it is closed or its camera is gone. */
    static synchronized Channel channel(int id) {
        Channel c = CHANNELS.get(id);
        return c == null || c.session.camera == null ? null : c;
    }

    /** The error every call on the channel returns: invalid, or the camera's injected fault. */
    private static int failure(Channel c) {
        if (c == null) {
            return AV_ER_INVALID_SID;
        }
        int fault = c.session.camera.fault;
        return fault == AV_ER_TIMEOUT ? 0 : fault;
    }

    private static synchronized int open(IOTCAPIs.Session session, int iotcChannel) {
        for (Channel c : CHANNELS.values()) {
            if (c.session == session && c.iotcChannel == iotcChannel) {
                return AV_ER_IOTC_CHANNEL_IN_USED;
            }
        }
        for (int id = 0; id < maxChannels; id++) {
            if (!CHANNELS.containsKey(id)) {
                CHANNELS.put(id, new Channel(id, session, iotcChannel));
                return id;
            }
        }
        return AV_ER_EXCEED_MAX_CHANNEL;
    }

    private static synchronized int close(int id) {
        return CHANNELS.remove(id) == null ? AV_ER_INVALID_SID : 0;
    }

    public static synchronized int avInitialize(int maxChannelCount) {
        if (initialized) {
            return AV_ER_ALREADY_INITIALIZED;
        }
        initialized = true;
        maxChannels = maxChannelCount;
        return maxChannelCount;
    }

    public static int avDeInitialize() {
        reset();
        return 0;
    }

    public static int avGetAVApiVer() {
        return 0x03010A00;
    }

    /** Logs in to the camera on IOTC channel 0 with its account; returns the AV channel id. */
    public static int avClientStart2(int sid, String account, String password, int timeoutSec, int[] servType,
                                     int iotcChannel, int[] resend) {
        synchronized (AVAPIs.class) {
            if (!initialized) {
                return AV_ER_NOT_INITIALIZED;
            }
        }
        IOTCAPIs.Session session = IOTCAPIs.session(sid);
        if (session == null || session.camera == null) {
            return AV_ER_INVALID_SID;
        }
        VirtualCamera camera = session.camera;
        if (camera.fault != 0) {
            return camera.fault;
        }
        if (!camera.acceptsLogin(account, password)) {
            return AV_ER_WRONG_VIEWACCorPWD;
        }
        if (servType != null && servType.length > 0) {
            servType[0] = 0;
        }
        if (resend != null && resend.length > 0) {
            resend[0] = 1;
        }
        int avIndex = open(session, iotcChannel);
        if (avIndex >= 0) {
            camera.onClientConnected(CHANNELS.get(avIndex));
        }
        return avIndex;
    }

    public static int avClientStop(int avIndex) {
        return close(avIndex);
    }

    /** Would abort an avClientStart2 still waiting on the channel; the stand-in never waits. */
    public static int avClientExit(int sid, int iotcChannel) {
        return 0;
    }

    public static int avSendIOCtrlExit(int avIndex) {
        return channel(avIndex) == null ? AV_ER_INVALID_SID : 0;
    }

    /** Drops the IOCtrl replies not read yet. */
    public static int avClientCleanLocalBuf(int avIndex) {
        Channel c = channel(avIndex);
        if (c == null) {
            return AV_ER_INVALID_SID;
        }
        c.replies.clear();
        return 0;
    }

    /** Frames and audio are made when read, so there is no media buffer to clean. */
    public static int avClientCleanBuf(int avIndex) {
        return channel(avIndex) == null ? AV_ER_INVALID_SID : 0;
    }

    public static int avClientCleanAudioBuf(int avIndex) {
        return avClientCleanBuf(avIndex);
    }

    public static int avClientCleanVideoBuf(int avIndex) {
        return avClientCleanBuf(avIndex);
    }

    public static int avClientCleanLocalVideoBuf(int avIndex) {
        return avClientCleanBuf(avIndex);
    }

    /** Hands the request to the camera, which queues its reply; returns 0 once delivered. */
    public static int avSendIOCtrl(int avIndex, int type, byte[] buf, int size) {
        Channel c = channel(avIndex);
        int failure = failure(c);
        if (failure != 0) {
            return failure;
        }
        if (size < 0 || (buf == null && size > 0)) {
            return AV_ER_INVALID_ARG;
        }
        byte[] data = buf == null ? new byte[0] : Arrays.copyOf(buf, size);
        if (c.session.camera.fault == 0) {
            c.session.camera.onIOCtrl(c, type, data);
        }
        return 0;
    }

    /** Waits up to timeoutMs for the camera's next reply on the channel; returns its length. */
    public static int avRecvIOCtrl(int avIndex, int[] type, byte[] buf, int maxSize, int timeoutMs) {
        Channel c = channel(avIndex);
        int failure = failure(c);
        if (failure != 0) {
            return failure;
        }
        IOCtrlSet reply;
        try {
            reply = c.replies.poll(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            reply = null;
        }
        if (reply == null) {
            return AV_ER_TIMEOUT;
        }
        type[0] = reply.IOCtrlType;
        int length = Math.min(reply.IOCtrlBuf.length, maxSize);
        System.arraycopy(reply.IOCtrlBuf, 0, buf, 0, length);
        return length;
    }

    /** The next video frame the camera streams on the channel, or AV_ER_DATA_NOREADY. */
    public static int avRecvFrameData2(int avIndex, byte[] buf, int bufSize, int[] outBufSize, int[] outFrameSize,
                                       byte[] frameInfo, int frameInfoSize, int[] outFrameInfoSize, int[] frameIndex) {
        Channel c = channel(avIndex);
        int failure = failure(c);
        if (failure != 0) {
            return failure;
        }
        byte[] frame = c.session.camera.fault == 0 ? c.session.camera.nextVideoFrame(c, frameInfo) : null;
        if (frame == null) {
            return AV_ER_DATA_NOREADY;
        }
        int length = Math.min(frame.length, bufSize);
        System.arraycopy(frame, 0, buf, 0, length);
        outBufSize[0] = length;
        outFrameSize[0] = frame.length;
        outFrameInfoSize[0] = Math.min(frameInfoSize, 16);
        frameIndex[0] = c.videoCount;
        return length;
    }

    /** The next G.711 a-law audio packet the camera streams on the channel, or AV_ER_DATA_NOREADY. */
    public static int avRecvAudioData(int avIndex, byte[] buf, int bufSize, byte[] frameInfo, int frameInfoSize, int[] frameIndex) {
        Channel c = channel(avIndex);
        int failure = failure(c);
        if (failure != 0) {
            return failure;
        }
        byte[] packet = c.session.camera.fault == 0 ? c.session.camera.nextAudioPacket(c, frameInfo) : null;
        if (packet == null) {
            return AV_ER_DATA_NOREADY;
        }
        int length = Math.min(packet.length, bufSize);
        System.arraycopy(packet, 0, buf, 0, length);
        frameIndex[0] = c.audioCount;
        return length;
    }

    /** Talk audio the app sends on a channel it serves; the camera keeps it. */
    public static int avSendAudioData(int avIndex, byte[] data, int size, byte[] frameInfo, int frameInfoSize) {
        Channel c = channel(avIndex);
        int failure = failure(c);
        if (failure != 0) {
            return failure;
        }
        c.session.camera.onTalkAudio(data, size);
        return 0;
    }

    /** Serves an AV channel on an IOTC channel taken with IOTC_Session_Get_Free_Channel. */
    public static int avServStart(int sid, byte[] account, byte[] password, int timeoutSec, int servType, int iotcChannel) {
        IOTCAPIs.Session session = IOTCAPIs.session(sid);
        if (session == null || session.camera == null) {
            return AV_ER_INVALID_SID;
        }
        if (iotcChannel <= 0 || iotcChannel >= IOTCAPIs.MAX_CHANNELS || !session.channels[iotcChannel]) {
            return AV_ER_INVALID_ARG;
        }
        return open(session, iotcChannel);
    }

    public static int avServStop(int avIndex) {
        return close(avIndex);
    }

    public static void avServExit(int sid, int iotcChannel) {
        IOTCAPIs.freeChannel(sid, iotcChannel);
    }
}
