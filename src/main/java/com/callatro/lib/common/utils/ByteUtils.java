package com.callatro.lib.common.utils;

import java.nio.charset.StandardCharsets;

/**
 * Byte helpers for the camera structs.
 */
public class ByteUtils {

    /** The text in buffer[offset, offset + length) up to its first NUL byte (UTF-8). */
    public static String bytesToString(byte[] buffer, int offset, int length) {
        int end = offset;
        while (end < offset + length && buffer[end] != 0) {
            end++;
        }
        return new String(buffer, offset, end - offset, StandardCharsets.UTF_8);
    }

    /** The four bytes of value, most significant first: 0x01020304 gives {1, 2, 3, 4}. */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static int highNibble(byte value) {
        return (value >> 4) & 0x0F;
    }

    public static int lowNibble(byte value) {
        return value & 0x0F;
    }
}
