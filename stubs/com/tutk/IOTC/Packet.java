// Stand-in for the TUTK SDK's com.tutk.IOTC.Packet (native P2P camera SDK, not available here):
// little-endian byte helpers for the C structs that travel as IOCtrl payloads.
package com.tutk.IOTC;

public class Packet {

    public static short byteArrayToShort_Little(byte[] bytes, int pos) {
        return (short) ((bytes[pos] & 0xff) | (bytes[pos + 1] & 0xff) << 8);
    }

    public static int byteArrayToInt_Little(byte[] bytes) {
        return byteArrayToInt_Little(bytes, 0);
    }

    public static int byteArrayToInt_Little(byte[] bytes, int pos) {
        return (bytes[pos] & 0xff) | (bytes[pos + 1] & 0xff) << 8 | (bytes[pos + 2] & 0xff) << 16 | (bytes[pos + 3] & 0xff) << 24;
    }

    /** Reads four bytes as an unsigned 32-bit value. */
    public static long byteArrayToLong_Little(byte[] bytes, int pos) {
        return byteArrayToInt_Little(bytes, pos) & 0xffffffffL;
    }

    public static byte[] intToByteArray_Little(int value) {
        return new byte[]{(byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24)};
    }

    public static byte[] shortToByteArray_Little(short value) {
        return new byte[]{(byte) value, (byte) (value >>> 8)};
    }
}
