// Stand-in for the TUTK sample's com.tutk.IOTC.AVIOCTRLDEFs (camera P2P SDK, not available here):
// builders of the little-endian C structs the app sends as IOCtrl payloads, and parsers of the
// structs the camera answers with. VirtualCamera reads and writes the same layouts.
package com.tutk.IOTC;

import com.callatro.lib.common.bean.cam.SMsgAVIoctrlCurTime;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlIPCLogDownload;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlPlayback;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlRecfileDownload;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlWifiInfo;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlWifiList;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class AVIOCTRLDEFs {
    public static final int IOTYPE_USER_IPCAM_SPEAKERSTART = 0x350;
    public static final int IOTYPE_USER_IPCAM_SPEAKERSTOP = 0x351;

    /** Size of one SWifiAp entry: char ssid[32], mode, enctype, signal, status. */
    static final int WIFI_AP_SIZE = 36;

    static ByteBuffer struct(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    static ByteBuffer wrap(byte[] data) {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Writes s into a zero-padded char[size] field at the buffer's position. */
    static void putString(ByteBuffer b, String s, int size) {
        byte[] field = new byte[size];
        if (s != null) {
            byte[] text = s.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(text, 0, field, 0, Math.min(text.length, size - 1));
        }
        b.put(field);
    }

    /** Reads a NUL-terminated char[size] field at the buffer's position. */
    static String getString(ByteBuffer b, int size) {
        byte[] field = new byte[size];
        b.get(field);
        int len = 0;
        while (len < size && field[len] != 0) {
            len++;
        }
        return new String(field, 0, len, StandardCharsets.UTF_8);
    }

    /** STimeDay: short year, byte month, byte day, byte wday, byte hour, byte minute, byte second. */
    static void putTime(ByteBuffer b, SMsgAVIoctrlCurTime t) {
        if (t == null) {
            b.put(new byte[8]);
            return;
        }
        b.putShort((short) t.getYear()).put((byte) t.getMonth()).put((byte) t.getDay()).put((byte) 0)
                .put((byte) t.getHour()).put((byte) t.getMinute()).put((byte) t.getSecond());
    }

    static SMsgAVIoctrlCurTime getTime(ByteBuffer b) {
        short year = b.getShort();
        short month = b.get();
        short day = b.get();
        b.get();
        return new SMsgAVIoctrlCurTime(year, month, day, b.get(), b.get(), b.get());
    }

    /** SMsgAVIoctrlAVStream: int channel, 4 reserved bytes. */
    public static byte[] parseSMsgAVIoctrlAVStreamContent(int channel) {
        return struct(8).putInt(channel).array();
    }

    /** FRAMEINFO_t: short codec_id, byte flags, byte cam_index, byte onlineNum, 3 reserved, int at 8, int at 12. */
    public static byte[] parseDFrameInfoContent(short codecId, byte flags, byte camIndex, byte onlineNum, int timeSeconds, int timestamp) {
        ByteBuffer b = struct(16).putShort(codecId).put(flags).put(camIndex).put(onlineNum);
        b.position(8);
        return b.putInt(timeSeconds).putInt(timestamp).array();
    }

    public static byte[] parseSMsgAVIoctlLocalIp(String ip) {
        ByteBuffer b = struct(128);
        putString(b, ip, 128);
        return b.array();
    }

    /** The phone's UTC time in seconds, then 4 reserved bytes. */
    public static byte[] parseSMsgAVIoctrlAPModeSetUTCContent() {
        return struct(8).putInt((int) (System.currentTimeMillis() / 1000)).array();
    }

    /** One value byte, as the camera's get replies carry it, padded to 4 bytes. */
    static byte[] valueContent(int value) {
        return new byte[]{(byte) value, 0, 0, 0};
    }

    public static byte[] parseSMsgAVIoctrlAlarmSoundContent(int state) {
        return valueContent(state);
    }

    public static byte[] parseSMsgAVIoctrlAntiflickerContent(int level) {
        return valueContent(level);
    }

    public static byte[] parseSMsgAVIoctrlAudioDuplexContent(int status) {
        return valueContent(status);
    }

    public static byte[] parseSMsgAVIoctrlDoorbellCall(int value) {
        return valueContent(value);
    }

    public static byte[] parseSMsgAVIoctrlLogLevel(int level) {
        return valueContent(level);
    }

    public static byte[] parseSMsgAVIoctrlMovingtraceContent(int state) {
        return valueContent(state);
    }

    public static byte[] parseSMsgAVIoctrlOneButtonAlarmCall(byte state) {
        return valueContent(state);
    }

    public static byte[] parseSMsgAVIoctrlShortVideoAlarmContent(int state) {
        return valueContent(state);
    }

    public static byte[] parseSMsgAVIoctrlBitrateAdapt(int type) {
        return Packet.intToByteArray_Little(type);
    }

    public static byte[] parseSMsgAVIoctrlUltralLowPWR(int level) {
        return Packet.intToByteArray_Little(level);
    }

    /** char path[64], byte command (1 play, 0 stop), byte style, 2 reserved. */
    public static byte[] parseSMsgAVIoctrlChildrenSong(String path, int command, byte style) {
        ByteBuffer b = struct(68);
        putString(b, path, 64);
        return b.put((byte) command).put(style).array();
    }

    /** int activeTime, int totalTime, byte cycle, byte enable, then the camera's result byte and padding. */
    public static byte[] parseSMsgAVIoctrlCloudStorage(byte enable, byte cycle, int totalTime, int activeTime) {
        return struct(16).putInt(activeTime).putInt(totalTime).put(cycle).put(enable).array();
    }

    public static byte[] parseSMsgAVIoctrlCryingContent(int enable, int sensitivity) {
        return new byte[]{(byte) enable, (byte) sensitivity, 0, 0};
    }

    public static byte[] parseSMsgAVIoctrlMotionContent(int enable, int sensitivity) {
        return new byte[]{(byte) enable, (byte) sensitivity, 0, 0};
    }

    public static byte[] parseSMsgAVIoctrlDtimContent(int mode, int strength) {
        return new byte[]{(byte) mode, (byte) strength, 0, 0};
    }

    public static byte[] parseSMsgAVIoctrlPirContent(int pushEnabled, int sensitivity, int manualValue, int detectEnable) {
        return new byte[]{(byte) pushEnabled, (byte) sensitivity, (byte) manualValue, (byte) detectEnable};
    }

    /** char json[512], char extra[32]: the JSON commands of the doorbell and smart-lock channels. */
    public static byte[] parseSMsgAVIoctrlDoorBell(String json, String extra) {
        ByteBuffer b = struct(544);
        putString(b, json, 512);
        putString(b, extra, 32);
        return b.array();
    }

    /** The JSON text as it is, for the smart-home and lock-v2 channels. */
    public static byte[] parseSMsgAVIoctrlSmartHome(String json) {
        return json.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] parseSMsgAVIoctrlIRSendContent(String json) {
        return json.getBytes(StandardCharsets.UTF_8);
    }

    /** int fileNum, int channel, int result, 4 reserved. */
    public static byte[] parseSMsgAVIoctrlDownloadIPCLog(int fileNum, int channel, int result) {
        return struct(16).putInt(fileNum).putInt(channel).putInt(result).array();
    }

    /** The reply has the request's layout: int fileNum, int channel, int result. */
    public static SMsgAVIoctrlIPCLogDownload parseSMsgAVIoctrlDownloadIPCLog(byte[] data) {
        ByteBuffer b = wrap(data);
        int fileNum = b.getInt();
        int channel = b.getInt();
        return new SMsgAVIoctrlIPCLogDownload(b.getInt(), channel, fileNum);
    }

    /** int value, STimeDay start, STimeDay end, int channel, 12 reserved. */
    public static byte[] parseSMsgAVIoctrlDownloadRecFilesContent(SMsgAVIoctrlCurTime start, SMsgAVIoctrlCurTime end, int channel, int value) {
        ByteBuffer b = struct(36).putInt(value);
        putTime(b, start);
        putTime(b, end);
        return b.putInt(channel).array();
    }

    public static SMsgAVIoctrlRecfileDownload parseSMsgAVIoctrlDownloadRecFilesContent(byte[] data) {
        ByteBuffer b = wrap(data);
        int value = b.getInt();
        SMsgAVIoctrlCurTime start = getTime(b);
        SMsgAVIoctrlCurTime end = getTime(b);
        return new SMsgAVIoctrlRecfileDownload(value, start, end, b.getInt());
    }

    /** char fileName[64], as the log file list names the file. */
    public static byte[] parseSMsgAVIoctrlFileDownloadSendContent(String fileName) {
        ByteBuffer b = struct(64);
        putString(b, fileName, 64);
        return b.array();
    }

    /** int storage, int reserved. */
    public static byte[] parseSMsgAVIoctrlFormatExtStorageReqContent(int storage, int reserved) {
        return struct(8).putInt(storage).putInt(reserved).array();
    }

    /** int beginTime, int endTime (seconds of the day). */
    public static byte[] parseSMsgAVIoctrlMotionTimeContent(int beginTime, int endTime) {
        return struct(8).putInt(beginTime).putInt(endTime).array();
    }

    /** STimeDay start, STimeDay end, short command, short param, int position (ms). */
    public static byte[] parseSMsgAVIoctrlPlaybackContent(SMsgAVIoctrlCurTime start, SMsgAVIoctrlCurTime end, short command, short param, int positionMs) {
        ByteBuffer b = struct(24);
        putTime(b, start);
        putTime(b, end);
        return b.putShort(command).putShort(param).putInt(positionMs).array();
    }

    /** One 32-byte record of the camera's list: the request layout, then 8 reserved bytes. */
    public static SMsgAVIoctrlPlayback parseSMsgAVIoctrlPlaybackContent(byte[] record) {
        ByteBuffer b = wrap(record);
        SMsgAVIoctrlCurTime start = getTime(b);
        SMsgAVIoctrlCurTime end = getTime(b);
        return new SMsgAVIoctrlPlayback(start, end, b.getShort(), b.getShort(), b.getInt());
    }

    /** SMsgAVIoctrlPtzCmd: control, speed, point, limit, aux, channel, 2 reserved. */
    public static byte[] parseSMsgAVIoctrlPtzCmdContent(byte control) {
        return parseSMsgAVIoctrlPtzCmdContent2(control, (byte) 0);
    }

    public static byte[] parseSMsgAVIoctrlPtzCmdContent2(byte control, byte speed) {
        return new byte[]{control, speed, 0, 0, 0, 0, 0, 0};
    }

    /** short horizontal, short stepH, short vertical, short stepV: a saved PTZ position. */
    public static byte[] parseSMsgAVIoctrlPtzPosContent(int horizontal, int stepH, int vertical, int stepV) {
        return struct(8).putShort((short) horizontal).putShort((short) stepH)
                .putShort((short) vertical).putShort((short) stepV).array();
    }

    public static byte[] parseSMsgAVIoctrlPushLanguageContent(String language) {
        ByteBuffer b = struct(32);
        putString(b, language, 32);
        return b.array();
    }

    /** byte channel, byte recordEnable, byte recordType, byte reserved, int reserved. */
    public static byte[] parseSMsgAVIoctrlRecContent(byte channel, byte enable, byte type, byte reserved, int reserved2) {
        return struct(8).put(channel).put(enable).put(type).put(reserved).putInt(reserved2).array();
    }

    /** int channel, byte quality, 3 reserved. */
    public static byte[] parseSMsgAVIoctrlSetLvQualityReqContent(int channel, int quality) {
        return struct(8).putInt(channel).put((byte) quality).array();
    }

    /** char url[256], char md5[36], char version[32], int isDev. */
    public static byte[] parseSMsgAVIoctrlUpgradeInfoContent(String url, String md5, String version, int isDev) {
        ByteBuffer b = struct(328);
        putString(b, url, 256);
        putString(b, md5, 36);
        putString(b, version, 32);
        return b.putInt(isDev).array();
    }

    public static byte[] parseSMsgAVIoctrlUpgradeInfoContent(String url, String md5, String version) {
        return parseSMsgAVIoctrlUpgradeInfoContent(url, md5, version, 0);
    }

    /** The APs of one 34052 reply: number entries of WIFI_AP_SIZE bytes out of wifiSize in all. */
    public static SMsgAVIoctrlWifiList parseSMsgAVIoctrlWifiList(int wifiSize, byte[] list, int number) {
        ByteBuffer b = wrap(list);
        int count = Math.min(number, list.length / WIFI_AP_SIZE);
        SMsgAVIoctrlWifiInfo[] infos = new SMsgAVIoctrlWifiInfo[count];
        for (int i = 0; i < count; i++) {
            b.position(i * WIFI_AP_SIZE);
            String ssid = getString(b, 32);
            b.get();
            int encType = b.get();
            infos[i] = new SMsgAVIoctrlWifiInfo(ssid, encType == 0 ? 0 : 1);
        }
        return new SMsgAVIoctrlWifiList(wifiSize, infos, (char) count);
    }

    /** char ssid[32], char password[64], byte mode, byte enctype, 2 reserved. */
    public static byte[] parseSMsgAVIoctrlWifiReq(String ssid, String password) {
        ByteBuffer b = struct(100);
        putString(b, ssid, 32);
        putString(b, password, 64);
        return b.put((byte) 1).put((byte) (password == null || password.isEmpty() ? 0 : 1)).array();
    }

    /** short a, short b, short year, month, day, hour, minute, second, zone hours, zone minutes. */
    public static byte[] parseSMsgAVIoctrlZoneTimeInfoContent(short a, short b, short year, byte month, byte day, byte hour,
                                                              byte minute, byte second, byte zoneHour, byte zoneMinute) {
        return struct(16).putShort(a).putShort(b).putShort(year).put(month).put(day).put(hour).put(minute)
                .put(second).put(zoneHour).put(zoneMinute).array();
    }

    /** int dhcp, then ip, gateway, netmask, dns1, dns2 as in_addr (octets in address order), int linkMode. */
    public static byte[] parseStaticIp(long dhcp, String ip, String gateway, String netMask, String dns1, String dns2, long linkMode) {
        ByteBuffer b = struct(28).putInt((int) dhcp);
        for (String address : new String[]{ip, gateway, netMask, dns1, dns2}) {
            b.put(ipv4(address));
        }
        return b.putInt((int) linkMode).array();
    }

    static byte[] ipv4(String address) {
        byte[] octets = new byte[4];
        String[] parts = address == null ? new String[0] : address.trim().split("\\.");
        for (int i = 0; i < 4 && i < parts.length; i++) {
            try {
                octets[i] = (byte) Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
                octets[i] = 0;
            }
        }
        return octets;
    }
}
