/*
 * Stand-in for the cameras on the phone's Wi-Fi network, which can't be had: on loopback
 * (127.0.0.1 and the broadcast address 127.0.0.255), every camera that has joined answers the
 * app's UDP requests to port 18152 (UdpBroadcastClient: a 16-byte header, then the request) with
 * its status reply to the sender's port 18153, in the little-endian layout the app parses: a
 * 16-byte header whose message size is 836, then the camera's uid, its name, audio flag and MAC, a
 * customer id, its Wi-Fi status, its kind (2, a camera) and its protocol version (24, as
 * VirtualCamera's). A device search (0xA851) gets every camera's reply with the code the camera was
 * configured with (the app's verify code after smart or QR configuration, else empty); a custom-id
 * find (0xA859, the uid at byte 16) gets that camera's reply with its vendor's id. Tests join
 * cameras, as a camera joins the network once it has heard the Wi-Fi credentials or is wired.
 */
package standin.server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LanCameras {

    public static final int SEARCH_PORT = 18152;
    public static final int REPLY_PORT = 18153;
    private static final int SEARCH = 0xA851;
    private static final int CUSTOM_ID_FIND = 0xA859;
    private static final int STATUS_SIZE = 836;

    /** What a joined camera tells: configured code, vendor id, Wi-Fi status. */
    private static final class Camera {
        final String uid, configured, vendor;
        final int wifiStatus;

        Camera(String uid, String configured, String vendor, int wifiStatus) {
            this.uid = uid;
            this.configured = configured;
            this.vendor = vendor;
            this.wifiStatus = wifiStatus;
        }
    }

    private final DatagramSocket[] sockets = new DatagramSocket[2];
    private final Map<String, Camera> cameras = new ConcurrentHashMap<>();

    LanCameras(int port) throws IOException {
        String[] hosts = {"127.0.0.1", "127.0.0.255"};
        for (int i = 0; i < sockets.length; i++) {
            DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(hosts[i]), port));
            sockets[i] = socket;
            StandIn.daemon(() -> serve(socket)).start();
        }
    }

    /**
     * Camera uid joins the network. configured is the code it was configured with ("" when
     * wired), vendor its vendor's customer id, wifiStatus what it reports of its connection (1 on
     * the Wi-Fi, 3 online, as UdpBroadcastClient reads them).
     */
    public void join(String uid, String configured, String vendor, int wifiStatus) {
        cameras.put(uid, new Camera(uid, configured, vendor, wifiStatus));
    }

    public void leave(String uid) {
        cameras.remove(uid);
    }

    public void stop() {
        for (DatagramSocket socket : sockets) {
            socket.close();
        }
    }

    private static byte[] status(Camera c, String customerId) {
        ByteBuffer b = ByteBuffer.allocate(16 + STATUS_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) SEARCH).putShort((short) 0).putInt(STATUS_SIZE);
        b.position(16 + 8);
        b.put(bytes(c.uid, 64));
        int block = 16 + 72;
        b.position(block);
        b.put(bytes("camera", 32));
        b.putInt(block + 216, 1);
        b.position(block + 428);
        b.put(bytes("00:11:22:33:44:" + Integer.toHexString(c.uid.hashCode() & 0xff), 16));
        b.position(16 + 816);
        b.put(bytes(customerId, 8));
        b.put(16 + 824, (byte) c.wifiStatus).put(16 + 825, (byte) 2).put(16 + 827, (byte) 24);
        return b.array();
    }

    private static byte[] bytes(String text, int size) {
        byte[] out = new byte[size];
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(in, 0, out, 0, Math.min(in.length, size));
        return out;
    }

    private void serve(DatagramSocket socket) {
        byte[] buf = new byte[256];
        while (!socket.isClosed()) {
            DatagramPacket in = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(in);
                if (in.getLength() < 16) {
                    continue;
                }
                int command = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).getShort(0) & 0xffff;
                String asked = new String(buf, 16, Math.max(0, Math.min(64, in.getLength() - 16)), StandardCharsets.UTF_8).trim();
                for (Camera c : cameras.values()) {
                    byte[] reply = command == SEARCH ? status(c, c.configured)
                            : command == CUSTOM_ID_FIND && c.uid.equals(asked) ? status(c, c.vendor) : null;
                    if (reply != null) {
                        socket.send(new DatagramPacket(reply, reply.length, in.getAddress(), REPLY_PORT));
                    }
                }
            } catch (IOException e) {
                // closed, or one reply lost: the app asks again
            }
        }
    }
}
