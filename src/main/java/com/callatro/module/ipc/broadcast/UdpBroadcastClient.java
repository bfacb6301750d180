/*
 * Finds devices on the local network over UDP, pushes ssid, password and other strings to them by
 * multicast, and turns their replies into RxBus events. startLanReceiver creates the shared
 * multicastSocket on port 18153 and loops reading replies. Both send methods send through that
 * same socket, so they need the receiver set up first; sendBroadcastSearchDevice also sweeps the
 * /24 subnet from a five-thread pool. sendConfigMulticast packs its strings into multicast
 * destination addresses until a verified reply clears multicastEnabled. The volatile active flag
 * ends the receive, broadcast and sweep loops, and when the receive loop exits it closes both
 * sockets and shuts the pool down.
 */
package com.callatro.module.ipc.broadcast;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import b.c.b_2;
import b.e_2;
import b.l;

import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.bus.RxSchedulers;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.module.ipc.bean.CameraScan;
import com.f.a.f;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.channels.IllegalBlockingModeException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UdpBroadcastClient {

    /**
     * Created lazily by getInstance, whose synchronized body keeps concurrent first calls from
     * making two instances.
     */
    private static UdpBroadcastClient mInstance = null;

    /**
     * 可控参数，接收消息使用
     */
    private volatile boolean active = true;
    /**
     * Keeps the sendConfigMulticast thread repeating its rounds; the receive loop clears it when a
     * verified reply arrives in login-way mode 150 or 152.
     */
    private volatile boolean multicastEnabled = true;


    /**
     * Lets case 3 of handleWifiStatusPacket post EVENT_STRING_$_CAMERA_UUID only once; setActive
     * resets it so each new activation can report again.
     */
    private boolean uuidReported = false;

    /**
     * Used only as the destination port of the config multicast packets; the socket in
     * sendConfigMulticast binds the same number as a literal.
     */
    private final int port = 6840;
    /**
     * Built with five workers on the first search call; shutdownConnectThreadPool shuts it down
     * and nulls it so a later search builds a fresh pool.
     */
    private ExecutorService threadPool = null;
    /**
     * A null value is what makes sendBroadcastSearchDevice start the sweep tasks. The receive loop
     * closes and nulls it on exit, which also makes running sweep tasks leave their inner loop.
     */
    private DatagramSocket sendSocket = null;
    /**
     * Bound to port 18153 by startLanReceiver and used both to receive replies and to send the
     * broadcasts, so those sends need it to exist first; closed and set to null when the receive
     * loop ends.
     */
    private MulticastSocket multicastSocket = null;

    private UdpBroadcastClient() {
    }

    public static synchronized UdpBroadcastClient getInstance() {
        if (mInstance == null) {
            mInstance = new UdpBroadcastClient();
        }
        return mInstance;
    }

    /**
     * Besides stopping or allowing every worker loop, this clears uuidReported and passes the
     * inverse of active to AppHelper.setAutoConnect. Loops read the flag only between iterations,
     * so a receive already blocked finishes first.
     */
    public void setActive(boolean active) {
        this.active = active;
        uuidReported = false;
        AppHelper.setAutoConnect(!active);
    }

    /**
     * Setting false ends the sendConfigMulticast loop after its current round.
     */
    public void setMulticastEnabled(boolean enabled) {
        this.multicastEnabled = enabled;
    }

    //  发送命令
    public byte[] buildHeaderPacket(short cmd_id, short seq_num, int msg_size, byte client_type) {
        // 16-byte header: cmd_id at offsets 0-1, seq_num at 2-3, msg_size at 4-7, client_type at
        // 8, bytes 9-15 left zero. The receive loop reads msg_size back from offset 4 of incoming
        // packets.
        byte[] buf = new byte[16];
        System.arraycopy(Packet.shortToByteArray_Little(cmd_id), 0, buf, 0, 2);
        System.arraycopy(Packet.shortToByteArray_Little(seq_num), 0, buf, 2, 2);
        System.arraycopy(Packet.intToByteArray_Little(msg_size), 0, buf, 4, 4);
        buf[8] = client_type;

        return buf;
    }

    public byte[] buildStringPacket(short cmd_id, short seq_num, int msg_size,
                                    byte client_type, String msg) {
        // Same 16-byte header followed by a 128-byte body. msg goes in from offset 16 in the
        // platform default charset and must encode to at most 128 bytes, or arraycopy throws;
        // msg_size is written as passed, not derived from msg.
        byte[] buf = new byte[16 + 128];
        System.arraycopy(Packet.shortToByteArray_Little(cmd_id), 0, buf, 0, 2);
        System.arraycopy(Packet.shortToByteArray_Little(seq_num), 0, buf, 2, 2);
        System.arraycopy(Packet.intToByteArray_Little(msg_size), 0, buf, 4, 4);
        buf[8] = client_type;
        byte[] msgBuf = msg.getBytes();
        System.arraycopy(msgBuf, 0, buf, 16, msgBuf.length);

        return buf;
    }

    public byte[] buildCustomIdPacket(short cmd_id, short seq_num, int msg_size,
                                      byte client_type, String user_id) {
        byte[] cmd_id_buf = Packet.shortToByteArray_Little(cmd_id);
        byte[] seq_num_buf = Packet.shortToByteArray_Little(seq_num);
        byte[] msg_size_buf = Packet.intToByteArray_Little(msg_size);

        // Laid out like buildStringPacket, plus the configured key copied from offset 80. user_id
        // has bytes 16-79 to itself; because the key is written second, it wins wherever the two
        // overlap, and the key must fit in the 64 bytes left.
        int buf_size = 16 + 128;
        byte[] buf = new byte[buf_size];
        System.arraycopy(cmd_id_buf, 0, buf, 0, 2);
        System.arraycopy(seq_num_buf, 0, buf, 2, 2);
        System.arraycopy(msg_size_buf, 0, buf, 4, 4);
        buf[8] = client_type;
        byte[] msg_buf = user_id.getBytes();
        System.arraycopy(msg_buf, 0, buf, 16, msg_buf.length);

        byte[] cus_id = AppContext.getInstance().getConfig().getKeyCp().getBytes();
        System.arraycopy(cus_id, 0, buf, 80, cus_id.length);

        return buf;
    }

    //send broadcast UDP
    public void sendBroadcastSearchDevice(final byte[] data, final Context context) {

        // One call can start two senders. This chain hands data to the first callback, which sends
        // it to the network broadcast address on port 18152 once a second until active is cleared;
        // the second callback receives a Throwable and only reports it. Sending uses
        // multicastSocket, so startLanReceiver must have created it.
        e_2.a(data)
                .a(RxSchedulers.mainTransformer())
                .a(new b_2<byte[]>() {
                    @Override
                    public void call(byte[] bytes) {
                        sendPacket(bytes);
                    }

                    public void sendPacket(byte[] data) {
                        try {
                            InetAddress broadcastAddress = NetworkUtils.getBroadcastAddress(context);
                            // Without a broadcast address nothing is sent and the repeat loop is
                            // skipped.
                            if (broadcastAddress != null) {

                                DatagramPacket packet = new DatagramPacket(data, data.length, broadcastAddress, 18152);

                                // An IOException from send exits this loop through the outer
                                // catch, ending the periodic broadcast started by this call.
                                while (UdpBroadcastClient.this.active) {
                                    multicastSocket.send(packet);

                                    f.c("UdpBroadCastClient--sendBroadcastSearchDevice Broadcast packet sent to: " + broadcastAddress.getHostAddress());
                                    try {
                                        // An interrupt during the pause is only printed, and the
                                        // loop goes on while active stays set.
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                f.c("UdpBroadCastClient---sendBroadcastSearchDevice MulticastSocket socket is closed");
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            f.a((Object) e.toString());
                        }
                    }
                }, new b_2() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable error) {
                        f.b(error.toString(), new Object[0]);
                    }
                });

        // The pool survives between calls until shutdownConnectThreadPool clears it.
        if (threadPool == null) {
            threadPool = Executors.newFixedThreadPool(5);
        }
        // The sweep starts only when no sweep socket exists, so repeated calls while it is open
        // add another broadcast loop but no more sweep tasks.
        if (sendSocket == null) {
            try {
                sendSocket = new DatagramSocket();


                for (int i = 0; i < 5; i++) {
                    if (!threadPool.isShutdown()) {
                        final int group = i;
                        threadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // One packet object is reused for all hosts; only its address
                                    // changes inside the loop.
                                    DatagramPacket packet = new DatagramPacket(data, 0, data.length);
                                    packet.setPort(18152);

                                    // The text up to the last dot of the device's Wi-Fi address is
                                    // kept as the prefix, and each host number is appended in
                                    // turn.
                                    String ip = NetworkUtils.getWifiIpAddress(context).getHostAddress();
                                    /*多线程逐个ip扫描 */
                                    int last_index = ip.lastIndexOf(".");
                                    // Each pass sends to every host in the range 50 ms apart,
                                    // about 2.75 s for 55 hosts, and repeats until active is
                                    // cleared. An IOException or interrupt ends the whole task
                                    // through the outer catches.
                                    while (UdpBroadcastClient.this.active) {
                                        for (int k = group * 50; k < (group * 50 + 55); k++) {
                                            packet.setAddress(InetAddress.getByName(ip.substring(0, last_index).concat(".").concat(String.valueOf(k))));
                                            // The receive loop nulls sendSocket on exit; this
                                            // check ends the current pass instead of sending on a
                                            // missing socket, and the while then re-reads active.
                                            if (sendSocket == null) {
                                                f.c("UdpBroadCastClient---sendBroadcastSearchDevice DatagramSocket socket is null");
                                                break;
                                            }
                                            sendSocket.send(packet);
                                            Thread.sleep(50);
                                        }
                                    }
                                    f.c("UdpBroadCastClient---sendBroadcastSearchDevice DatagramSocket socket is closed");

                                } catch (IOException e) {
                                    e.printStackTrace();
                                    f.a((Object) e.toString());
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }


            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends data once to the network broadcast address on port 18152 through multicastSocket, so
     * startLanReceiver must have set that socket up. An IOException is caught and printed, and
     * nothing is retried.
     */
    public void sendBroadcastLanFind(final byte[] data, final Context context) {

        e_2.a(data)
                .a(RxSchedulers.mainTransformer())
                .a(new b_2<byte[]>() {
                    @Override
                    public void call(byte[] bytes) {
                        sendPacket(bytes);
                    }

                    public void sendPacket(byte[] data) {
                        try {
                            InetAddress broadcastAddress = NetworkUtils.getBroadcastAddress(context);
                            if (broadcastAddress != null) {

                                DatagramPacket packet = new DatagramPacket(data, data.length, broadcastAddress, 18152);

                                multicastSocket.send(packet);

                                f.c("UdpBroadCastClient--sendBroadcastLanFind Broadcast packet sent to: " + broadcastAddress.getHostAddress());

                            }
                            f.c("UdpBroadCastClient---sendBroadcastLanFind DatagramSocket socket is closed");
                        } catch (IOException e) {
                            e.printStackTrace();
                            f.a((Object) e.toString());
                        }
                    }
                }, new b_2() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable error) {
                        f.b(error.toString(), new Object[0]);
                    }
                });
    }

    /**
     * Returns the l from a chain whose a_2 callback creates multicastSocket if absent, with TTL 1
     * and reuse and broadcast on, and whose b_2 callback runs receivePackets. If creating the
     * socket throws, multicastSocket stays null and receivePackets returns without looping.
     */
    public l startLanReceiver() {
        return e_2.a("1")
                .b(b.a.b.a_2.a())
                .b(new b.c.a_2() {
                    @Override
                    public void a() {
                        /********  init multicastSocket ******/
                        try {
                            if (multicastSocket == null) {
                                multicastSocket = new MulticastSocket(18153);
                                multicastSocket.setTimeToLive(1);
                                multicastSocket.setReuseAddress(true);
                                multicastSocket.setBroadcast(true);
                            }
                        } catch (IOException e) {
                            f.b(e.getMessage(), new Object[0]);
                        }
                    }
                })
                .a(b.g.a_2.d())
                .a(new b_2() {
                    @Override
                    public void call(Object o) {
                        receivePackets((String) o);
                    }

                    public void receivePackets(String s) {


                        // The socket closing and pool shutdown below sit inside this check too, so
                        // with no socket they are skipped as well.
                        if (multicastSocket != null) {
                            final File loggerDir = FileLogger.getLogFile(AppContext.getInstance().getConfig().getLogDirectory(),
                                    AppContext.getAppContext());

                            // active is read once per iteration; a blocking receive keeps the loop
                            // alive until a packet or an error arrives.
                            while (UdpBroadcastClient.this.active) {
                                /* receive data */
                                byte[] buf = new byte[10256];
                                // A fresh 10256-byte buffer each pass means a failed receive
                                // leaves it all zero, so the header below reads msg_size 0 and the
                                // packet is ignored.
                                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                                try {
                                    f.a((Object) "Ready to receive broadcast packets!");
                                    multicastSocket.receive(packet);
                                } catch (IOException e) {
                                    f.b(e.getMessage(), new Object[0]);
                                } catch (IllegalBlockingModeException e) {
                                    f.b(e.getMessage(), new Object[0]);
                                }

                                // packet-->byte
                                byte[] temp = packet.getData();
                                // The first 16 bytes follow buildHeaderPacket's header layout; a
                                // Parcel reads msg_size from offset 4 and is recycled straight
                                // away, so none is kept across iterations.
                                byte[] cmd_info = new byte[16];
                                System.arraycopy(temp, 0, cmd_info, 0, 16);
                                Parcel p = Parcel.obtain();
                                p.unmarshall(cmd_info, 0, cmd_info.length);
                                p.setDataPosition(4);
                                int msg_size = p.readInt();
                                p.recycle();

                                f.a((Object) ("msg_size: " + msg_size));

                                // Only 836-byte payloads are handled: uuid at 8 (64 bytes), a
                                // 744-byte block at 72, customer id at 816 (8 bytes), status at
                                // 824, client type at 825 and protocol version at 827. Login-way
                                // cache 150 or 152 goes through verifySender to the status
                                // handler, 151 goes to the LAN handler, and any other value drops
                                // the packet.
                                if (msg_size == 836) {
                                    byte[] data = new byte[836];
                                    System.arraycopy(temp, 16, data, 0, 836);

                                    byte[] customer_id = new byte[8];
                                    System.arraycopy(data, 816, customer_id, 0, 8);
                                    // config mode
                                    int cache = UserConfig.getLoginWayCache();
                                    if (cache == 150 || cache == 152) {

                                        if (!verifySender(loggerDir, customer_id)) {
                                            continue;
                                        }

                                        // A verified reply stops the sendConfigMulticast thread
                                        // before its status is handled.
                                        setMulticastEnabled(false);
                                        handleWifiStatusPacket(data, loggerDir);

                                    } else if (cache == 151) {
                                        handleLanPacketData(data, loggerDir);
                                    }
                                }

                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            // close socket
                            if (multicastSocket != null) {
                                // Closing and nulling both sockets lets later startLanReceiver and
                                // sendBroadcastSearchDevice calls create new ones, and shutting
                                // the pool down lets the next search build a fresh one.
                                multicastSocket.disconnect();
                                multicastSocket.close();
                                multicastSocket = null;
                                f.c("UdpBroadCastClient---receive MulticastSocket socket is closed");
                            }

                            if (sendSocket != null) {
                                sendSocket.disconnect();
                                sendSocket.close();
                                sendSocket = null;
                                f.c("UdpBroadCastClient---receive DatagramSocket sendSocket is closed");
                            }
                            shutdownConnectThreadPool();
                        }

                    }
                }, new b_2() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable error) {
                        f.b(error.toString(), new Object[0]);
                    }
                });
    }


    /**
     * Returns true without checks in launch mode 152. Otherwise the reply's trimmed customer id
     * must be non-empty and equal the last device id. trim drops trailing NUL padding, so bytes
     * 'A','B','1','2',0,0,0,0 compare as "AB12". Each rejection is written to the log file.
     */
    private boolean verifySender(File loggerDir, byte[] customer_id) {
        if (UserConfig.getLaunchMode() != 152) {
            String remoteId = new String(customer_id).trim();
            if (TextUtils.isEmpty(remoteId)) {
                FileLogger.write(loggerDir, "UdpBroadCast------verify isEmpty---");
                return false;
            }

            String customId = AppContext.getInstance().getLastDeviceId();
            if (TextUtils.isEmpty(customId)) {
                FileLogger.write(loggerDir, "UdpBroadCast------local_verify isEmpty---");
                return false;
            }

            if (!remoteId.equals(customId)) {
                FileLogger.write(loggerDir, "UdpBroadCast------verify is no match---");
                return false;
            }
        }
        return true;
    }

    private void handleWifiStatusPacket(byte[] data, File loggerDir) {

        // Read as unsigned 0-255; r2 at 826 and the protocol version at 827 are read the same way.
        int wifi_status = data[824] & 0xFF;
        f.a((Object) ("UdpBroadCastClient--receive wifi_status: " + wifi_status));
        FileLogger.write(loggerDir, "UdpBroadCast----receive wifi_status: " + wifi_status);

        byte[] uuid_byte = new byte[64];
        System.arraycopy(data, 8, uuid_byte, 0, 64);
        // Bytes 8-71 as a default-charset string, trimmed so NUL padding after the id is dropped.
        String uuid = new String(uuid_byte).trim();
        f.a((Object) ("UdpBroadCastClient--receive uuid= " + uuid));

        int r2 = data[826] & 0xFF;
        int protocol_version = data[827] & 0xFF;
        f.a((Object) ("r2----> " + r2));
        f.a((Object) ("protocol_version----> " + protocol_version));

        FileLogger.write(loggerDir, "UdpBroadCast---protocol_version----> " + protocol_version + " ; config mode = " + UserConfig.getLoginWayCache());
        // Statuses 1 to 4 are acted on and others do nothing. Every case also checks
        // UserConfig.getLaunchMode(), and only modes 152 and 153 lead to an event.
        switch (wifi_status) {
            case 1:
                if (UserConfig.getLaunchMode() == 152) {

                    byte[] s4_byte = new byte[744];
                    // The block runs from 72 to 815, just before the customer id. An int of 1 at
                    // offset 216 of it gives model id 4, and any other value gives 1.
                    System.arraycopy(data, 72, s4_byte, 0, 744);

                    Parcel p4 = Parcel.obtain();
                    p4.unmarshall(s4_byte, 0, s4_byte.length);
                    p4.setDataPosition(0);

                    p4.setDataPosition(216);
                    int is_support_audio = p4.readInt();
                    int new_version_flag = is_support_audio == 1 ? 4 : 1;
                    p4.recycle();
                    //扫描到的设备为默认的设备类型
                    AppContext.getInstance().getCurrentCamera().setModelId(new_version_flag);

                    f.c("UdpBroadCastClient--receive  launch_mode_ap uuid= " + uuid);
                    RxBus.getInstance().post("EVENT_STRING_$_CAMERA_UUID_AP_MODE", uuid);
                } else if (UserConfig.getLaunchMode() == 153) {
                    // Below version 5, status 1 reports the uuid directly. From version 5 on,
                    // status 1 means connect success and the uuid event comes from status 3
                    // instead.
                    if (protocol_version < 5) {
                        RxBus.getInstance().post("EVENT_STRING_$_CAMERA_UUID", uuid);
                    } else {
                        RxBus.getInstance().post("EVENT_STRING_$_CAMERA_WIFI_CONNECT_SUCCESS", uuid);
                    }
                }
                break;
            case 2:
                // Same model id step as status 1, but posts the _2 AP-mode event; other launch
                // modes post nothing for this status.
                if (UserConfig.getLaunchMode() == 152) {
                    byte[] s4_byte = new byte[744];
                    System.arraycopy(data, 72, s4_byte, 0, 744);

                    Parcel p4 = Parcel.obtain();
                    p4.unmarshall(s4_byte, 0, s4_byte.length);
                    p4.setDataPosition(0);

                    p4.setDataPosition(216);
                    int is_support_audio = p4.readInt();
                    int new_version_flag = is_support_audio == 1 ? 4 : 1;

                    //扫描到的设备为默认的设备类型
                    AppContext.getInstance().getCurrentCamera().setModelId(new_version_flag);
                    p4.recycle();

                    f.c("UdpBroadCastClient--receive launch_mode_ap uuid= " + uuid);
                    RxBus.getInstance().post("EVENT_STRING_$_CAMERA_UUID_AP_MODE_2", uuid);
                }
                break;
            case 3:
                if (protocol_version >= 5 && UserConfig.getLaunchMode() == 153) {
                    // Posted once per activation; setActive clears the flag.
                    if (!uuidReported) {
                        uuidReported = true;
                        RxBus.getInstance().post("EVENT_STRING_$_CAMERA_UUID", uuid);
                    }
                }
                break;
            case 4:
                // Posted on every such reply, with no once-only guard.
                if (protocol_version >= 5 && UserConfig.getLaunchMode() == 153) {
                    RxBus.getInstance().post("EVENT_STRING_$_CAMERA_TUTK_CONNECT_FAILED", uuid);
                }
                break;
            default:
                break;
        }
    }

    private void handleLanPacketData(byte[] data, File loggerDir) {

        int wifi_status = data[824] & 0xFF;
        f.a((Object) ("UdpBroadCastClient--receive wifi_status: " + wifi_status));

        byte[] uuid_byte = new byte[64];
        System.arraycopy(data, 8, uuid_byte, 0, 64);
        String uuid = new String(uuid_byte).trim();
        f.a((Object) ("UdpBroadCastClient--receive uuid= " + uuid));

        int client_type = data[825] & 0xFF;
        int protocol_version = data[827] & 0xFF;

        FileLogger.write(loggerDir, "UdpBroadCast------handleLanPacketData--- " +
                AppContext.getInstance().getConfig().getKeyCp() + client_type);


        // Only client type 2 is used. From the 744-byte block, the name is read at offset 0 with
        // length 32, the channel count is the int at 216, and the MAC is read at 428 with length
        // 16. These, with uuid and protocol version, make the CameraScan posted as a scan result.
        if (client_type == 2) {
            f.c("LAN--UUID= " + uuid);
            byte[] lan_byte = new byte[744];
            System.arraycopy(data, 72, lan_byte, 0, 744);

            Parcel p = Parcel.obtain();
            p.unmarshall(lan_byte, 0, lan_byte.length);
            p.setDataPosition(0);
            String name = StringUtils.readStringFromParcel(p, 32);

            p.setDataPosition(216);
            int indx_chnnel_num = p.readInt();

            p.setDataPosition(428);
            String mac = StringUtils.readStringFromParcel(p, 16);

            p.recycle();
            CameraScan scanCamera = new CameraScan(mac, uuid, name, indx_chnnel_num, protocol_version);
            RxBus.getInstance().post("EVENT_CAMERASCAN_$_CAMERA_BORADCAST_SCAN_RESULT", scanCamera);

            byte[] receive_customid_byte = new byte[8];
            System.arraycopy(data, 816, receive_customid_byte, 0, 8);
            String receive_customId = new String(receive_customid_byte).trim();

            f.a((Object) ("customId ----> " + receive_customId));
            FileLogger.write(loggerDir, "UdpBroadCast------handleLanPacketData--- " + receive_customId);
            // The customer-id event fires only when bytes 816-823, trimmed, are non-empty and
            // equal the configured key; the scan result above is posted either way.
            if (!TextUtils.isEmpty(receive_customId) &&
                    receive_customId.equals(AppContext.getInstance().getConfig().getKeyCp())) {
                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_BORADCAST_LAN_CUSTOMID_RESULT", uuid);
            }
        }
    }

    /**
     * Does nothing when no pool exists or it is already shut down. shutdown accepts no new tasks
     * but lets running sweep tasks finish, and those end once active is false.
     */
    public void shutdownConnectThreadPool() {
        if (threadPool != null && !threadPool.isShutdown()) {
            threadPool.shutdown();
            threadPool = null;
            f.a((Object) "UdpBroadCastClient--shutdownConnectThreadPool--");
        }
    }

    public void sendConfigMulticast(final String ssid, final String password,
                                    final String verify, final String language, final String cp) {
        // The flag is set before the thread starts, so the loop runs until a verified reply or
        // setMulticastEnabled(false) clears it. Each call starts another thread, and all of them
        // share this flag.
        setMulticastEnabled(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (multicastEnabled) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }

                    InetAddress address = null;
                    try {
                        address = InetAddress.getByName("224.0.0.111");
                    } catch (UnknownHostException e1) {
                        e1.printStackTrace();
                    }

                    MulticastSocket ms = null;
                    try {
                        List<InetAddress> list = new ArrayList<InetAddress>();
                        ms = new MulticastSocket(6840);
                        ms.setTimeToLive(1);
                        ms.setReuseAddress(true);
                        ms.setBroadcast(true);
                        ms.joinGroup(address);

                        byte[] dummy = new byte[8];
                        for (int i = 0; i < 8; i++) {
                            dummy[i] = 0;
                        }

                        // Address layout from buildEncodedAddress(index, value): indices 0 and 1
                        // carry the fixed values 115 and 109, indices 2-6 carry the lengths of
                        // verify, language, cp, ssid and password in that order, and characters
                        // follow from index 7, computed as n + cp_offset - 1.
                        int cp_offset = 8;
                        int ssid_length = ssid.length();
                        int pwd_length = password.length();
                        int verify_length = verify.length();
                        int language_length = language.length();
                        int cp_length = cp.length();
                        // XOR of the code of every character sent from all five strings; it goes
                        // out last through buildGroupAddress.
                        int checksum = 0;
                        //Determine the length of the verify
                        String ZKWFip0 = buildEncodedAddress(0, 115);
                        list.add(InetAddress.getByName(ZKWFip0));
                        ZKWFip0 = buildEncodedAddress(1, 109);
                        list.add(InetAddress.getByName(ZKWFip0));
                        ZKWFip0 = buildEncodedAddress(2, verify_length);
                        f.a((Object) ("ZKWF verifyLength = " + ZKWFip0));
                        list.add(InetAddress.getByName(ZKWFip0));

                        //Determine the length of the language
                        ZKWFip0 = buildEncodedAddress(3, language_length);
                        f.a((Object) ("ZKWF languageLength = " + ZKWFip0));
                        list.add(InetAddress.getByName(ZKWFip0));

                        ZKWFip0 = buildEncodedAddress(4, cp_length);

                        f.a((Object) ("ZKWF cpLen = " + ZKWFip0));
                        list.add(InetAddress.getByName(ZKWFip0));

                        //Determine the length of the ssid_length
                        ZKWFip0 = buildEncodedAddress(5, ssid_length);
                        f.a((Object) ("ZKWF ssid_length = " + ZKWFip0));
                        list.add(InetAddress.getByName(ZKWFip0));

                        //Determine the length of the pwd_length
                        ZKWFip0 = buildEncodedAddress(6, pwd_length);
                        f.a((Object) ("ZKWF pwd_length = " + ZKWFip0));
                        list.add(InetAddress.getByName(ZKWFip0));
                        // Characters keep one running index across the strings: verify starts at
                        // 7, language at 7 plus the verify length, then cp, ssid and password. For
                        // example, verify "ab" and language "x" use indices 7, 8 and 9. The index
                        // fills the second octet, so the combined length must keep it at or below
                        // 255, and each character code must fit the third octet.
                        for (int n = 0; n < verify_length; n++) {
                            int ip_byte_index = n;
                            char temp = verify.charAt(n);
                            ZKWFip0 = buildEncodedAddress(ip_byte_index + cp_offset - 1, temp);
                            list.add(InetAddress.getByName(ZKWFip0));
                            checksum ^= temp;
                        }
                        for (int n = 0; n < language_length; n++) {
                            int ip_byte_index = n + verify_length;
                            char temp = language.charAt(n);
                            ZKWFip0 = buildEncodedAddress(ip_byte_index + cp_offset - 1, temp);
                            list.add(InetAddress.getByName(ZKWFip0));
                            checksum ^= temp;
                        }

                        for (int n = 0; n < cp_length; n++) {
                            int ip_byte_index = n + verify_length + language_length;
                            char temp = cp.charAt(n);
                            ZKWFip0 = buildEncodedAddress(ip_byte_index + cp_offset - 1, temp);
                            list.add(InetAddress.getByName(ZKWFip0));
                            checksum ^= temp;
                        }
                        for (int n = 0; n < ssid_length; n++) {
                            int ip_byte_index = n + verify_length + language_length + cp_length;
                            char temp = ssid.charAt(n);
                            ZKWFip0 = buildEncodedAddress(ip_byte_index + cp_offset - 1, temp);
                            list.add(InetAddress.getByName(ZKWFip0));
                            checksum ^= temp;
                        }
                        for (int n = 0; n < pwd_length; n++) {
                            int ip_byte_index =
                                    n + verify_length + language_length + cp_length + ssid_length;
                            char temp = password.charAt(n);
                            ZKWFip0 = buildEncodedAddress(ip_byte_index + cp_offset - 1, temp);
                            list.add(InetAddress.getByName(ZKWFip0));
                            checksum ^= temp;
                        }
                        // For checksum 65 this yields 224.127.65.97.
                        ZKWFip0 = buildGroupAddress(checksum);
                        list.add(InetAddress.getByName(ZKWFip0));

                        //获取一个个地址进行扫描

                        for (int i = 0; i < list.size(); i++) {
                            InetAddress mask = list.get(i);
                            // Only the destination address differs between packets; the payload is
                            // the same 8 bytes each time, sent in list order.
                            DatagramPacket main_buf = new DatagramPacket(dummy, dummy.length, mask, port);
                            ms.send(main_buf);
                            // the address encodes credential characters, so it is not logged
                            f.a((Object) ("ZKWF send data = " + i));
                        }
                        ms.close();
                    } catch (Exception e) {
                        f.a((Object) ("ZKWF exception = " + e.toString()));
                    } finally {
                        if (ms != null) {
                            ms.close();
                        }
                    }
                }
            }
        }).start();
    }

    private String buildGroupAddress(int checksum) {
        // Gives 224.127.c.(c ^ 32) for checksum c, because 1 ^ 94 ^ 127 equals 32.
        return "224.127." + checksum + "." + (checksum ^ 1 ^ 94 ^ 127);
    }

    private String buildEncodedAddress(int index, int checksum) {
        // Gives 224.index.c.(c ^ 15) for the checksum argument c, because 1 ^ 94 ^ 80 equals 15.
        // For index 0 and c = 115 the result is 224.0.115.124.
        return "224." + index + "." + checksum + "." + (checksum ^ 1 ^ 94 ^ 80);
    }
}
