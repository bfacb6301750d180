// Part of the stand-in for the TUTK camera SDK (com.tutk.IOTC, native P2P SDK; no camera can be
// had here). One VirtualCamera per UID answers the IOCtrl requests the app sends, in the reply
// types and little-endian layouts the app's own parsers read, from its state: settings as last
// set, SD-card recordings, log files, Wi-Fi networks, smart-lock / smart-home / IR JSON. It
// streams H.264 video (encoded with JCodec) and G.711 a-law audio, and offers files over RDT.
// Static members are the test hooks: get(uid) gives the camera to seed or inspect, and offline,
// password and fault change how it answers.
package com.tutk.IOTC;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cn.dq.ipc.api.ipc.AudioDecodeUtil;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class VirtualCamera {
    /** The app's default camera password (CameraApModeFragment, CameraUtils). */
    static final String DEFAULT_PASSWORD = "888888";
    static final int WIDTH = 320;
    static final int HEIGHT = 180;
    static final int FPS = 10;
    /** Frames in the encoded loop: one IDR frame, then P frames. */
    static final int LOOP = 10;
    static final int SD_TOTAL_MB = 30000;
    static final int CODEC_H264 = 78;
    static final int CODEC_G711A = 138;

    private static final Map<String, VirtualCamera> CAMERAS = new ConcurrentHashMap<>();

    /** The camera with this UID; any UID is a reachable camera until a test marks it offline. */
    public static VirtualCamera get(String uid) {
        return CAMERAS.computeIfAbsent(uid, VirtualCamera::new);
    }

    /** Forgets every camera, session, AV channel and transfer. */
    public static void reset() {
        CAMERAS.clear();
        IOTCAPIs.reset();
        AVAPIs.reset();
        RDTAPIs.reset();
    }

    /** A recording on the SD card, in camera time (the JVM's time zone). */
    public static final class Record {
        public final long start;
        public final int seconds;
        public final int type;

        public Record(long start, int seconds, int type) {
            this.start = start;
            this.seconds = seconds;
            this.type = type;
        }

        long end() {
            return start + seconds * 1000L;
        }
    }

    /** Settings read with a get type and written with a set type (-1: none), with their defaults. */
    private static final Object[][] SETTINGS = {
            {"flip", 1543, 1545, new byte[]{0, 0, 0, 0}},
            {"record", 32516, 32518, new byte[]{0, 1, 0, 0, 0, 0, 0, 0}},
            {"motion", 32524, 32526, new byte[]{1, 1, 0, 0}},
            {"pir", 32530, 32532, new byte[]{1, 2, 0, 1}},
            {"shortVideo", 32547, 32545, new byte[]{0, 0, 0, 0}},
            {"battery", 32549, -1, AVIOCTRLDEFs.struct(12).putInt(0).putInt(100).array()},
            {"doorbellCall", 32551, 32553, new byte[]{0, 0, 0, 0}},
            {"pushAddress", 33029, 33031, new byte[]{0, 0, 0, 0}},
            {"motionTime", 33281, 33283, AVIOCTRLDEFs.struct(12).putInt(0).putInt(86399).put((byte) 1).array()},
            {"crying", 33289, 33291, new byte[]{0, 1, 0, 0}},
            {"antiflicker", -1, 33297, new byte[]{0, 0, 0, 0}},
            {"protocolVersion", 33793, -1, new byte[]{24}},
            {"alarmSound", 33814, 33812, new byte[]{1, 0, 0, 0}},
            {"movingTrace", -1, 33816, new byte[]{0, 0, 0, 0}},
            {"nvMode", 33826, 33824, new byte[]{0, 0, 0, 0}},
            {"nvSensitivity", 33842, 33840, new byte[]{1, 0, 0, 0}},
            {"localServer", 33892, 33894, AVIOCTRLDEFs.struct(132).put(128, (byte) 1).array()},
            {"cloudStorage", 33906, 33904, new byte[16]},
            {"lowPower", 33914, 33912, new byte[12]},
            {"dtim", 33921, 33923, new byte[]{1, 1, 0, 0}},
            {"fullDuplex", -1, 33925, new byte[]{0, 0, 0, 0}},
            {"netInfo", 33927, 33929, AVIOCTRLDEFs.parseStaticIp(1, "192.168.1.88", "192.168.1.1", "255.255.255.0",
                    "192.168.1.1", "192.168.1.1", 0)},
            {"logLevel", -1, 33936, new byte[]{0, 0, 0, 0}},
            {"oneButtonAlarm", 33942, 33940, new byte[]{1, 0, 0, 0}},
            {"bitrateAdapt", 33954, 33952, new byte[]{1, 0, 0, 0}},
            {"sound433", 33960, 33958, new byte[]{1, 0, 0, 0}},
            {"ptzSound", 33970, 33968, new byte[]{1, 0, 0, 0}},
            {"v300Attrs", 34304, -1, filled(36, 1)},
    };
    private static final Map<Integer, Object[]> BY_GET = new HashMap<>();
    private static final Map<Integer, Object[]> BY_SET = new HashMap<>();

    static {
        for (Object[] s : SETTINGS) {
            BY_GET.put((Integer) s[1], s);
            BY_SET.put((Integer) s[2], s);
        }
    }

    public final String uid;
    /** Test hook: an offline camera can't be reached (IOTC_ER_DEVICE_OFFLINE). */
    public volatile boolean offline;
    /** Test hook: the camera password; null means the app's default one. */
    public volatile String password;
    /**
     * Test hook: 0 answers normally. AVAPIs.AV_ER_TIMEOUT makes the camera go silent (requests get
     * no reply, no frames come). Any other AV error code, such as AV_ER_SESSION_CLOSE_BY_REMOTE or
     * AV_ER_REMOTE_TIMEOUT_DISCONNECT, is returned by every AV call on its channels.
     */
    public volatile int fault;
    /** Test hook: a battery (LiteOS) camera, which reports its charge to each client that connects. */
    public volatile boolean onBattery;

    private final Map<String, byte[]> settings = new ConcurrentHashMap<>();
    public final List<Record> records = new CopyOnWriteArrayList<>();
    /** Log files by name; "event.log" is the camera's own log of the requests it handled. */
    public final Map<String, String> logFiles = new LinkedHashMap<>();
    /** Networks the camera sees: ssid, then "1" when it needs a password, then signal (0-100). */
    public final List<String[]> wifiNetworks = new CopyOnWriteArrayList<>();
    public volatile String wifiSsid;
    public volatile String firmware = "V3.0.1.8";
    /** IR key commands received (33303), as their JSON. */
    public final List<String> irCommands = new CopyOnWriteArrayList<>();
    /** The smart locks paired with the camera (33305/33309): lid, name, temp_pwd, push, pos, ... */
    public final JSONArray locks = new JSONArray();
    /** The guests of each lock by lid, each as set_guest stored it. */
    public final Map<String, JSONArray> lockGuests = new HashMap<>();
    /** The 433 MHz devices paired with the camera: did, name, type, push, pos, pos_name. */
    public final JSONArray homeDevices = new JSONArray();
    /** Temperature scenes by scene_id (0 air conditioner off, 1 on), each as set_scene stored it. */
    public final Map<Integer, JSONObject> scenes = new HashMap<>();
    public volatile int temperature = 25;
    public volatile int humidity = 50;
    /** The doorbell buttons (33299/33301): a JSON array of {UID, key, type, isPush}. */
    public volatile String doorbells;
    private final StringBuilder eventLog = new StringBuilder();
    private final Map<String, Integer> logCursors = new HashMap<>();
    private final ByteArrayOutputStream talkAudio = new ByteArrayOutputStream();
    private byte[] childrenSong = new byte[68];
    /** Where the lens points, in PTZ steps from where it started. */
    public volatile int pan;
    public volatile int tilt;
    /** The cruise the camera runs (4101 horizontal, 4103 vertical), 0 when none; a PTZ stop ends it. */
    public volatile int cruise;
    private int nextId = 1;
    private byte[][] videoLoop;
    private static byte[] tone;

    VirtualCamera(String uid) {
        this.uid = uid;
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long midnight = day.getTimeInMillis();
        records.add(new Record(midnight + 8 * 3600_000L, 60, 0));
        records.add(new Record(midnight + (12 * 60 + 30) * 60_000L, 120, 1));
        records.add(new Record(midnight + (18 * 60 + 45) * 60_000L, 90, 0));
        wifiNetworks.add(new String[]{"Home-WiFi", "1", "90"});
        wifiNetworks.add(new String[]{"Guest", "0", "60"});
        wifiNetworks.add(new String[]{"Office-5G", "1", "40"});
        wifiSsid = "Home-WiFi";
        logFiles.put("system.log", "camera " + uid + " started\nfirmware " + firmware + "\nsd card mounted\n");
        logFiles.put("event.log", "");
        int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        settings.put("timezone", new byte[]{(byte) (offset / 60), (byte) Math.abs(offset % 60), 0, 0});
        doorbells = "[{\"UID\":\"40000001\",\"key\":\"1\",\"type\":\"doorbell\",\"isPush\":\"1\"}]";
    }

    /** The setting's struct as last set (or its default). */
    public byte[] setting(String name) {
        byte[] value = settings.get(name);
        if (value == null) {
            for (Object[] s : SETTINGS) {
                if (s[0].equals(name)) {
                    return ((byte[]) s[3]).clone();
                }
            }
        }
        return value == null ? null : value.clone();
    }

    public void putSetting(String name, byte[] value) {
        settings.put(name, value.clone());
    }

    /** Pairs a new smart lock with the camera, as a lock does on bind_start; returns it (live). */
    public synchronized JSONObject pairLock() {
        JSONObject lock = new JSONObject();
        lock.put("lid", "L" + nextId++);
        lock.put("name", "Lock " + locks.size());
        lock.put("temp_pwd", 0);
        lock.put("time", "0");
        lock.put("timestamp", "0");
        lock.put("push", 1);
        lock.put("pos_enable", 0);
        lock.put("pos", "");
        lock.put("power", 100);
        lock.put("online", 1);
        lock.put("version", 2);
        lock.put("type", "YL_03");
        locks.add(lock);
        return lock;
    }

    /** The paired lock with this lid (live), or null. */
    public synchronized JSONObject lock(String lid) {
        for (int i = 0; i < locks.size(); i++) {
            if (locks.getJSONObject(i).getString("lid").equals(lid)) {
                return locks.getJSONObject(i);
            }
        }
        return null;
    }

    /** A client has connected: a battery camera reports its charge (32550) to it straight away. */
    void onClientConnected(AVAPIs.Channel c) {
        if (onBattery) {
            c.reply(32550, setting("battery"));
        }
    }

    /** The talk audio (G.711 a-law) the app has sent so far. */
    public synchronized byte[] talkAudio() {
        return talkAudio.toByteArray();
    }

    boolean acceptsLogin(String account, String pwd) {
        String expected = password != null ? password : DEFAULT_PASSWORD;
        return pwd != null && (pwd.equals(expected) || pwd.equalsIgnoreCase(md5(expected)));
    }

    synchronized void onTalkAudio(byte[] data, int size) {
        if (talkAudio.size() < (1 << 20)) {
            talkAudio.write(data, 0, size);
        }
    }

    /** Answers one IOCtrl request by queueing the reply on the channel it came on. */
    synchronized void onIOCtrl(AVAPIs.Channel c, int type, byte[] data) {
        eventLog.append(new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()))
                .append(" ioctrl 0x").append(Integer.toHexString(type)).append('\n');
        if (eventLog.length() > 32768) {
            eventLog.delete(0, eventLog.indexOf("\n", 16384) + 1);
        }
        logFiles.put("event.log", eventLog.toString());
        ByteBuffer in = AVIOCTRLDEFs.wrap(Arrays.copyOf(data, Math.max(data.length, 128)));
        switch (type) {
            case 511:
                c.playback = null;
                startStream(c);
                c.live = true;
                break;
            case 767:
                c.live = false;
                break;
            case 794:
                playbackControl(c, in);
                break;
            case 848:
                c.reply(850, Packet.intToByteArray_Little(0));
                break;
            case 849:
                c.reply(854, Packet.intToByteArray_Little(0));
                break;
            case 851:
                c.reply(853, Packet.intToByteArray_Little(1));
                break;
            case 852:
                c.reply(855, Packet.intToByteArray_Little(1));
                break;
            case 896:
                records.clear();
                c.reply(897, AVIOCTRLDEFs.struct(8).putInt(in.getInt()).put((byte) 0).array()); // result 0: formatted
                break;
            case 928:
                c.reply(929, setting("timezone"));
                break;
            case 944:
                settings.put("timezone", new byte[]{data[11], data[12], 0, 0});
                c.reply(945, ok(true));
                break;
            case 4097:
                ptz(c, data[0]);
                break;
            case 4099:
                pan = in.getShort(0) == 1 ? -in.getShort(2) : in.getShort(2);
                tilt = in.getShort(4) == 1 ? -in.getShort(6) : in.getShort(6);
                break;
            case 4101:
            case 4103:
                cruise = type;
                c.reply(type + 1, ok(true));
                break;
            case 32514:
                settings.put("videoQuality", new byte[]{data[4]});
                c.reply(32515, ok(true));
                break;
            case 32528:
                c.reply(32529, allInfo());
                break;
            case 32542:
                // 0: the preview keep-alive is accepted (the app retries on anything else)
                c.reply(32543, new byte[4]);
                break;
            case 32774:
                c.reply(32775, logFileList());
                break;
            case 32776:
                c.reply(32777, logFileChunk(AVIOCTRLDEFs.getString(in, 64)));
                break;
            case 32778:
                logCursors.clear();
                c.reply(32779, ok(true));
                break;
            case 33035:
            case 33537:
                settings.put(type == 33035 ? "pushLanguage" : "utc", data);
                c.reply(type + 1, ok(true));
                break;
            case 33299:
                c.reply(33300, Arrays.copyOf(doorbells.getBytes(StandardCharsets.UTF_8), 512));
                break;
            case 33301:
                String doorbell = AVIOCTRLDEFs.getString(in, 512).trim();
                doorbells = doorbell.startsWith("[") ? doorbell : "[]";
                c.reply(33302, ok(true));
                break;
            case 33303:
                irCommands.add(new String(data, StandardCharsets.UTF_8));
                c.reply(33304, ok(true));
                break;
            case 33305:
                c.reply(33306, Arrays.copyOf(smartLock(JSONObject.parseObject(AVIOCTRLDEFs.getString(in, 512))), 512));
                break;
            case 33307:
                c.reply(33308, smartHome(JSONObject.parseObject(new String(data, StandardCharsets.UTF_8))));
                break;
            case 33309:
                c.reply(33310, smartLock(JSONObject.parseObject(new String(data, StandardCharsets.UTF_8))));
                break;
            case 33799:
                upgrade(c, in);
                break;
            case 33808:
                c.reply(33809, ok(true));
                break;
            case 33888:
                childrenSong = Arrays.copyOf(data, 68);
                childrenSong[64] = (byte) (data[64] == 1 ? 1 : 0);
                c.reply(33889, childrenSong.clone());
                break;
            case 33890:
                c.reply(33891, childrenSong.clone());
                break;
            case 33908:
                ByteBuffer cloud = AVIOCTRLDEFs.wrap(setting("cloudStorage"));
                c.reply(33909, AVIOCTRLDEFs.struct(8).putInt(cloud.getInt(4)).putInt(cloud.getInt(0)).array());
                break;
            case 33909:
                downloadRecording(c, in);
                break;
            case 33918:
                c.reply(33919, AVIOCTRLDEFs.struct(20).putInt(1).putInt(SD_TOTAL_MB).putInt(sdFreeMb()).array());
                break;
            case 33938:
                downloadIpcLog(c, in.getInt(0));
                break;
            case 34049:
                String ssid = AVIOCTRLDEFs.getString(in, 32);
                if (!ssid.isEmpty()) {
                    wifiSsid = ssid;
                }
                c.reply(34050, ok(!ssid.isEmpty()));
                break;
            case 34051:
                c.reply(34052, wifiList());
                break;
            default:
                setting(c, type, data);
                break;
        }
    }

    private static byte[] ok(boolean success) {
        return new byte[]{(byte) (success ? 1 : 0), 0, 0, 0};
    }

    private static byte[] filled(int size, int value) {
        byte[] bytes = new byte[size];
        Arrays.fill(bytes, (byte) value);
        return bytes;
    }

    /** Get types answer the stored struct; set types store the payload over it and answer 1. */
    private void setting(AVAPIs.Channel c, int type, byte[] data) {
        Object[] get = BY_GET.get(type);
        if (get != null) {
            c.reply(type + 1, setting((String) get[0]));
            return;
        }
        Object[] set = BY_SET.get(type);
        if (set != null) {
            String name = (String) set[0];
            byte[] value = setting(name);
            System.arraycopy(data, 0, value, 0, Math.min(data.length, value.length));
            settings.put(name, value);
            if (type == 33904) {
                byte[] reply = value.clone();
                reply[10] = 0; // setRet: 0 is success
                c.reply(33905, reply);
            } else {
                c.reply(type + 1, ok(true));
            }
        }
    }

    private void ptz(AVAPIs.Channel c, int control) {
        switch (control) {
            case 0:
                cruise = 0;
                break;
            case 1:
                tilt++;
                break;
            case 2:
                tilt--;
                break;
            case 3:
                pan--;
                break;
            case 6:
                pan++;
                break;
            case 10:
                c.reply(4098, AVIOCTRLDEFs.struct(12).putInt(1).putShort((short) (pan < 0 ? 1 : 0))
                        .putShort((short) Math.abs(pan)).putShort((short) (tilt < 0 ? 1 : 0))
                        .putShort((short) Math.abs(tilt)).array());
                break;
            default:
                break;
        }
    }

    private int sdFreeMb() {
        long used = 0;
        for (Record r : records) {
            used += r.seconds;
        }
        return (int) Math.max(0, SD_TOTAL_MB - used / 10);
    }

    /**
     * 32529: the 744-byte device information, each field where Camera.java reads it for
     * CameraDetail: strings, hardware (this camera pans and tilts, talks, has speaker and mic),
     * network, SD card, video, versions, the flip, flicker, motion and trace settings, Wi-Fi.
     */
    private byte[] allInfo() {
        ByteBuffer b = AVIOCTRLDEFs.struct(744);
        int hash = uid.hashCode();
        AVIOCTRLDEFs.putString(b, String.format(Locale.US, "00:1A:%02X:%02X:%02X:%02X",
                hash & 0xff, hash >> 8 & 0xff, hash >> 16 & 0xff, hash >> 24 & 0xff), 32);
        AVIOCTRLDEFs.putString(b, "IPC-V300", 32);
        AVIOCTRLDEFs.putString(b, "", 32);
        AVIOCTRLDEFs.putString(b, "", 32);
        byte[] motion = setting("motion");
        byte[] net = setting("netInfo");
        // ddr form (DDR2, built in), ddr size, flash type (nor), flash size (16: with the product id
        // below, the app's chip type 2), lan, wireless (built-in Wi-Fi)
        b.putInt(0x21).putInt(64).putInt(1).putInt(16).putInt(0).putInt(1);
        AVIOCTRLDEFs.putString(b, ipText(net, 4), 32);
        AVIOCTRLDEFs.putString(b, ipText(net, 12), 32);
        // ptz, talk, speaker, mic, ircut, infrared
        b.putInt(1).putInt(1).putInt(1).putInt(1).putInt(1).putInt(1);
        // sd total, tf card, photoresistors, button, light, usb storage, sd left
        b.putInt(SD_TOTAL_MB).putInt(1).putInt(1).putInt(1).putInt(1).putInt(0).putInt(sdFreeMb());
        byte[] quality = settings.get("videoQuality");
        b.putInt(quality == null ? 1 : quality[0]).putInt(0).putInt(FPS);
        b.position(332);
        AVIOCTRLDEFs.putString(b, "", 32);
        b.putInt(0);
        AVIOCTRLDEFs.putString(b, firmware, 16);
        AVIOCTRLDEFs.putString(b, "H264", 16);
        // protocol (TUTK), product id (device type 0x10), product id 2, flip, flicker, motion, trace
        b.putInt(1).putInt(0x01000000).putInt(0).putInt(setting("flip")[0]).putInt(setting("antiflicker")[0])
                .putInt(motion[0]).putInt(setting("movingTrace")[0]);
        AVIOCTRLDEFs.putString(b, "G711A", 16);
        AVIOCTRLDEFs.putString(b, ipText(net, 8), 16);
        AVIOCTRLDEFs.putString(b, "3.1.10.0", 16);
        AVIOCTRLDEFs.putString(b, "3.1.10.0", 24);
        AVIOCTRLDEFs.putString(b, "", 64);
        int signal = 0;
        for (String[] network : wifiNetworks) {
            if (network[0].equals(wifiSsid)) {
                signal = Integer.parseInt(network[2]);
            }
        }
        b.putInt(motion[1]);
        AVIOCTRLDEFs.putString(b, wifiSsid, 16);
        b.putInt(setting("dtim")[1]).putInt(setting("fullDuplex")[0]).put(net, 4, 4).put(net, 12, 4).putInt(0)
                .putInt(setting("protocolVersion")[0]).putInt(signal - 100);
        return b.array();
    }

    private static String ipText(byte[] net, int offset) {
        return (net[offset] & 0xff) + "." + (net[offset + 1] & 0xff) + "." + (net[offset + 2] & 0xff) + "." + (net[offset + 3] & 0xff);
    }

    /** 34052: int total, SWifiAp entries (36 bytes) from offset 4, byte count at 884. */
    private byte[] wifiList() {
        ByteBuffer b = AVIOCTRLDEFs.struct(888);
        int count = Math.min(wifiNetworks.size(), 880 / AVIOCTRLDEFs.WIFI_AP_SIZE);
        b.putInt(wifiNetworks.size());
        for (int i = 0; i < count; i++) {
            String[] network = wifiNetworks.get(i);
            AVIOCTRLDEFs.putString(b, network[0], 32);
            b.put((byte) 1).put((byte) (network[1].equals("1") ? 4 : 0)).put((byte) Integer.parseInt(network[2]))
                    .put((byte) (network[0].equals(wifiSsid) ? 1 : 0));
        }
        b.put(884, (byte) count);
        return b.array();
    }

    /** 32775: int count, then per file int size, char name[64], int index (at most 5 fit). */
    private byte[] logFileList() {
        ByteBuffer b = AVIOCTRLDEFs.struct(364);
        List<String> names = new ArrayList<>(logFiles.keySet());
        int count = Math.min(names.size(), 5);
        b.putInt(count);
        for (int i = 0; i < count; i++) {
            b.putInt(logFiles.get(names.get(i)).getBytes(StandardCharsets.UTF_8).length);
            AVIOCTRLDEFs.putString(b, names.get(i), 64);
            b.putInt(i);
        }
        return b.array();
    }

    /** 32777: int type (1: more follows), int piece index, then up to 1000 bytes of the file. */
    private byte[] logFileChunk(String name) {
        byte[] content = logFiles.getOrDefault(name, "").getBytes(StandardCharsets.UTF_8);
        int piece = logCursors.getOrDefault(name, 0);
        int from = Math.min(piece * 999, content.length);
        int to = Math.min(from + 999, content.length);
        boolean more = to < content.length;
        if (more) {
            logCursors.put(name, piece + 1);
        } else {
            logCursors.remove(name);
        }
        ByteBuffer b = AVIOCTRLDEFs.struct(1008).putInt(more ? 1 : 0).putInt(piece);
        b.put(content, from, to - from);
        return b.array();
    }

    /** 33938: offers the log file with that index over RDT and answers with its channel. */
    private void downloadIpcLog(AVAPIs.Channel c, int fileNum) {
        List<String> names = new ArrayList<>(logFiles.keySet());
        String text = fileNum >= 0 && fileNum < names.size() ? logFiles.get(names.get(fileNum)) : eventLog.toString();
        int channel = RDTAPIs.offer(c.session, text.getBytes(StandardCharsets.UTF_8));
        c.reply(33939, AVIOCTRLDEFs.parseSMsgAVIoctrlDownloadIPCLog(fileNum, Math.max(channel, 0), channel < 0 ? 0 : 1));
    }

    /** 33909: offers the recording starting at the asked time over RDT (33910 value 1), or 0. */
    private void downloadRecording(AVAPIs.Channel c, ByteBuffer in) {
        in.position(4);
        long start = readTime(in);
        ByteBuffer reply = AVIOCTRLDEFs.struct(36);
        for (Record r : records) {
            if (start >= r.start && start < r.end()) {
                int channel = RDTAPIs.offer(c.session, recordingFile(r));
                reply.putInt(channel < 0 ? 0 : 1);
                putTime(reply, r.start);
                putTime(reply, r.end());
                reply.putInt(Math.max(channel, 0));
                c.reply(33910, reply.array());
                return;
            }
        }
        c.reply(33910, reply.array());
    }

    /** A recording as a file: its H.264 frames, one loop per second of video. */
    private byte[] recordingFile(Record r) {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        byte[][] loop = videoLoop();
        for (int s = 0; s < r.seconds; s++) {
            for (byte[] frame : loop) {
                file.write(frame, 0, frame.length);
            }
        }
        return file.toByteArray();
    }

    /** 794: list (7), play (1), stop (6) or delete (8) recordings between the two times. */
    private void playbackControl(AVAPIs.Channel c, ByteBuffer in) {
        long from = readTime(in);
        long to = readTime(in);
        switch (in.getShort()) {
            case 7:
                List<Record> found = new ArrayList<>();
                for (Record r : records) {
                    if (r.start <= to && r.end() >= from) {
                        found.add(r);
                    }
                }
                c.reply(795, Packet.intToByteArray_Little(found.size()));
                int sent = 0;
                do {
                    int n = Math.min(24, found.size() - sent);
                    ByteBuffer page = AVIOCTRLDEFs.struct(772).putInt(n);
                    for (int i = 0; i < n; i++) {
                        Record r = found.get(sent + i);
                        page.position(4 + 32 * i);
                        putTime(page, r.start);
                        putTime(page, r.end());
                        page.putShort((short) 0).putShort((short) (sent + i)).putInt(r.type);
                    }
                    sent += n;
                    c.reply(796, page.array());
                } while (sent < found.size());
                break;
            case 1:
                for (Record r : records) {
                    if (from < r.end() && (from >= r.start || r.start <= to)) {
                        c.live = false;
                        startStream(c);
                        c.playbackStart = Math.max(from, r.start);
                        c.playback = r;
                        return;
                    }
                }
                break;
            case 6:
                c.playback = null;
                break;
            case 8:
                boolean removed = records.removeIf(r -> r.start < to && r.end() > from);
                c.reply(795, new byte[]{(byte) (removed ? 1 : 0), 0, 0, 0});
                break;
            default:
                break;
        }
    }

    /** 33799: downloads the firmware named in the request and reports as the protocol version expects. */
    private void upgrade(AVAPIs.Channel c, ByteBuffer in) {
        in.position(256 + 36);
        String version = AVIOCTRLDEFs.getString(in, 32);
        if (setting("protocolVersion")[0] >= 12) {
            c.reply(33800, new byte[]{3});
            firmware = version.isEmpty() ? firmware : version;
            c.reply(33800, new byte[]{10});
        } else {
            firmware = version.isEmpty() ? firmware : version;
            c.reply(33800, new byte[]{1});
        }
    }

    private static void putTime(ByteBuffer b, long millis) {
        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(millis);
        b.putShort((short) t.get(Calendar.YEAR)).put((byte) (t.get(Calendar.MONTH) + 1)).put((byte) t.get(Calendar.DAY_OF_MONTH))
                .put((byte) (t.get(Calendar.DAY_OF_WEEK) - 1)).put((byte) t.get(Calendar.HOUR_OF_DAY))
                .put((byte) t.get(Calendar.MINUTE)).put((byte) t.get(Calendar.SECOND));
    }

    /** Reads an STimeDay; a zero year (no time given) reads as 0. */
    private static long readTime(ByteBuffer b) {
        int year = b.getShort();
        int month = b.get();
        int day = b.get();
        b.get();
        int hour = b.get();
        int minute = b.get();
        int second = b.get();
        if (year == 0) {
            return 0;
        }
        Calendar t = Calendar.getInstance();
        t.clear();
        t.set(year, month - 1, day, hour, minute, second);
        return t.getTimeInMillis();
    }

    private static void startStream(AVAPIs.Channel c) {
        c.videoCount = 0;
        c.audioCount = 0;
        c.nextVideo = 0;
        c.nextAudio = 0;
    }

    /** The next frame of the live view or recording at FPS frames a second, or null when none is due. */
    byte[] nextVideoFrame(AVAPIs.Channel c, byte[] frameInfo) {
        long now = System.currentTimeMillis();
        Record playback = c.playback;
        if ((!c.live && playback == null) || now < c.nextVideo) {
            return null;
        }
        long time = now;
        if (playback != null) {
            time = c.playbackStart + c.videoCount * 1000L / FPS;
            if (time >= playback.end()) {
                c.playback = null;
                return null;
            }
        }
        c.nextVideo = now + 1000 / FPS;
        int index = c.videoCount++ % LOOP;
        byte[] info = AVIOCTRLDEFs.parseDFrameInfoContent((short) CODEC_H264, (byte) (index == 0 ? 1 : 0), (byte) 0,
                (byte) 0, (int) (time / 1000), (int) time);
        System.arraycopy(info, 0, frameInfo, 0, Math.min(info.length, frameInfo.length));
        return videoLoop()[index];
    }

    /** The next 40 ms of a 400 Hz tone in G.711 a-law while a stream runs, or null when none is due. */
    byte[] nextAudioPacket(AVAPIs.Channel c, byte[] frameInfo) {
        long now = System.currentTimeMillis();
        if ((!c.live && c.playback == null) || now < c.nextAudio) {
            return null;
        }
        c.nextAudio = now + 40;
        c.audioCount++;
        byte[] info = AVIOCTRLDEFs.parseDFrameInfoContent((short) CODEC_G711A, (byte) 2, (byte) 0, (byte) 0,
                (int) (now / 1000), (int) now);
        System.arraycopy(info, 0, frameInfo, 0, Math.min(info.length, frameInfo.length));
        return tone();
    }

    private static synchronized byte[] tone() {
        if (tone == null) {
            byte[] pcm = new byte[640];
            for (int i = 0; i < 320; i++) {
                short sample = (short) (8000 * Math.sin(2 * Math.PI * 400 * i / 8000.0));
                pcm[2 * i] = (byte) sample;
                pcm[2 * i + 1] = (byte) (sample >> 8);
            }
            tone = new byte[320];
            AudioDecodeUtil.PCM2G711a(pcm, tone, pcm.length);
        }
        return tone;
    }

    /** LOOP frames of this camera's picture: its colour with a white bar moving across. */
    private synchronized byte[][] videoLoop() {
        if (videoLoop == null) {
            int hash = uid.hashCode();
            H264Encoder encoder = H264Encoder.createH264Encoder();
            encoder.setKeyInterval(LOOP);
            Picture picture = Picture.create(WIDTH, HEIGHT, ColorSpace.YUV420J);
            byte[][] planes = picture.getData();
            videoLoop = new byte[LOOP][];
            for (int i = 0; i < LOOP; i++) {
                Arrays.fill(planes[0], (byte) (60 + (hash & 0x3f) - 128));
                Arrays.fill(planes[1], (byte) ((hash >> 8 & 0x7f) + 64 - 128));
                Arrays.fill(planes[2], (byte) ((hash >> 16 & 0x7f) + 64 - 128));
                int barWidth = WIDTH / LOOP;
                for (int y = 0; y < HEIGHT; y++) {
                    Arrays.fill(planes[0], y * WIDTH + i * barWidth, y * WIDTH + (i + 1) * barWidth, (byte) (235 - 128));
                }
                ByteBuffer frame = encoder.encodeFrame(picture, ByteBuffer.allocate(WIDTH * HEIGHT * 3)).getData();
                videoLoop[i] = new byte[frame.remaining()];
                frame.get(videoLoop[i]);
            }
        }
        return videoLoop;
    }

    /**
     * 33305 and 33309: the smart locks paired with the camera (a lock's clock as last set under
     * "date"), their guests.
     */
    private byte[] smartLock(JSONObject request) {
        String act = request.getString("act");
        JSONObject reply = new JSONObject();
        reply.put("act", act + "_resp");
        String lid = request.getString("lid");
        JSONObject lock = lid == null ? null : lock(lid);
        boolean done = lock != null;
        switch (act) {
            case "get":
            case "get_v2":
                reply.put("count", locks.size());
                reply.put("list", locks);
                done = true;
                break;
            case "bind_start":
                reply.put("lid", pairLock().getString("lid"));
                done = true;
                break;
            case "bind_stop":
                done = true;
                break;
            case "rename":
                if (done) {
                    lock.put("name", request.getString("name"));
                }
                break;
            case "unbind":
                done = done && locks.remove(lock);
                break;
            case "push":
                if (done) {
                    lock.put("push", request.getInteger("enable"));
                }
                break;
            case "set_pos":
                if (done) {
                    lock.put("pos", request.getString("pos"));
                    lock.put("pos_enable", request.getInteger("enable"));
                }
                break;
            case "temp_pwd":
                if (done) {
                    String pwd = String.format(Locale.US, "%06d", new SecureRandom().nextInt(1_000_000));
                    lock.put("temp_pwd", 1);
                    lock.put("time", request.getString("time"));
                    lock.put("timestamp", request.getString("timestamp"));
                    reply.put("pwd", pwd);
                }
                break;
            case "temp_pwd_del":
                if (done) {
                    lock.put("temp_pwd", 0);
                }
                break;
            case "unlock":
                reply.put("lid", lid);
                break;
            case "get_guest_list":
                JSONArray list = new JSONArray();
                for (Object guest : lockGuests.getOrDefault(lid, new JSONArray())) {
                    JSONObject item = new JSONObject();
                    item.put("uid", ((JSONObject) guest).getInteger("uid"));
                    list.add(item);
                }
                reply.put("lid", lid);
                // the lock's guest slots: ids start .. start + total - 1, of which list holds the used ones
                reply.put("start", 1);
                reply.put("total", 10);
                reply.put("list", list);
                break;
            case "get_guest":
            case "set_guest":
            case "delete_guest":
                JSONArray guests = lockGuests.computeIfAbsent(lid, k -> new JSONArray());
                JSONObject guest = null;
                for (Object g : guests) {
                    if (((JSONObject) g).getInteger("uid").equals(request.getInteger("uid"))) {
                        guest = (JSONObject) g;
                    }
                }
                if (act.equals("set_guest")) {
                    guests.remove(guest);
                    guest = new JSONObject(request);
                    guest.remove("act");
                    guests.add(guest);
                } else if (act.equals("delete_guest")) {
                    done = done && guests.remove(guest);
                } else if (guest != null) {
                    reply.putAll(guest);
                    reply.put("act", "get_guest_resp");
                } else {
                    done = false;
                }
                break;
            case "get_date":
                reply.put("lid", lid);
                if (done) {
                    reply.put("date", lock.containsKey("date") ? lock.getString("date")
                            : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                }
                break;
            case "set_date":
                if (done) {
                    lock.put("date", request.getString("date"));
                }
                break;
            default:
                done = false;
                break;
        }
        reply.put("state", done ? 1 : 0);
        return reply.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    /** 33307: the 433 MHz devices, the temperature and humidity and the temperature scenes. */
    private byte[] smartHome(JSONObject request) {
        String act = request.getString("act");
        JSONObject reply = new JSONObject();
        reply.put("act", act + "_resp");
        String did = request.getString("did");
        JSONObject device = null;
        for (int i = 0; i < homeDevices.size(); i++) {
            if (homeDevices.getJSONObject(i).getString("did").equals(did)) {
                device = homeDevices.getJSONObject(i);
            }
        }
        boolean done = device != null;
        switch (act) {
            case "get_sh_dev_list":
            case "get_sh_dev_list_v2":
                // the list names each device (did, name, type); get_sh_dev_info has the rest. Kept
                // short, as the reply must fit the app's 1024-byte IOCtrl buffer
                JSONArray list = new JSONArray();
                for (int i = 0; i < homeDevices.size(); i++) {
                    JSONObject d = homeDevices.getJSONObject(i);
                    list.add(new JSONObject(true).fluentPut("did", d.get("did")).fluentPut("name", d.get("name"))
                            .fluentPut("type", d.get("type")));
                }
                reply.put("devices", list);
                done = true;
                break;
            case "sh_dev_add_start":
                device = new JSONObject();
                device.put("did", "D" + nextId++);
                device.put("name", "");
                device.put("type", request.getIntValue("type"));
                device.put("push", 1);
                device.put("pos", "");
                device.put("pos_name", "");
                homeDevices.add(device);
                reply.put("did", device.getString("did"));
                done = true;
                break;
            case "sh_dev_add_stop":
                done = true;
                break;
            case "get_sh_dev_info":
                if (done) {
                    reply.putAll(device);
                }
                break;
            case "sh_dev_rename":
                if (done) {
                    device.put("name", request.getString("name"));
                }
                break;
            case "sh_dev_delete":
                done = done && homeDevices.remove(device);
                break;
            case "sh_dev_set_pos":
                if (done) {
                    device.put("pos", request.getString("pos"));
                    device.put("pos_name", request.getString("pos_name"));
                }
                break;
            case "sh_dev_set_push":
            case "sh_dev_set_type":
                String key = act.substring(act.lastIndexOf('_') + 1);
                if (done) {
                    device.put(key, request.getInteger(key));
                }
                break;
            case "get_temp":
                JSONObject on = scenes.get(0);
                JSONObject off = scenes.get(1);
                reply.put("temp", temperature);
                reply.put("hum", humidity);
                reply.put("scene_on_enable", on == null ? 0 : on.getIntValue("scene_enable"));
                reply.put("scene_off_enable", off == null ? 0 : off.getIntValue("scene_enable"));
                reply.put("scene_exist", on != null ? (off != null ? 0 : 1) : (off != null ? 2 : 3));
                done = true;
                break;
            case "get_scene":
                JSONObject scene = scenes.get(request.getInteger("scene_id"));
                done = scene != null;
                if (done) {
                    reply.putAll(scene);
                    reply.put("act", "get_scene_resp");
                }
                break;
            case "set_scene":
                JSONObject stored = new JSONObject(request);
                stored.remove("act");
                scenes.put(request.getInteger("scene_id"), stored);
                reply.put("scene_id", request.getInteger("scene_id"));
                done = true;
                break;
            case "set_scene_enable":
                int sceneId = request.getIntValue("scene_id");
                int enable = request.getIntValue("scene_enable");
                for (Map.Entry<Integer, JSONObject> e : scenes.entrySet()) {
                    if (sceneId == 2 || e.getKey() == sceneId) {
                        e.getValue().put("scene_enable", sceneId == 2 ? (enable == 1 || enable == 3 + e.getKey() ? 1 : 0) : enable);
                    }
                }
                reply.put("scene_id", sceneId);
                done = true;
                break;
            default:
                done = false;
                break;
        }
        reply.put("state", done ? 1 : 0);
        return reply.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
