// Stand-in for the app's native audio codec library (com.cn.dq.ipc.api.ipc.AudioDecodeUtil, JNI
// code not available here): G.711 a-law to and from 16-bit little-endian PCM, done in Java.
package com.cn.dq.ipc.api.ipc;

import java.nio.ByteBuffer;

public class AudioDecodeUtil {
    private static final int[] SEGMENT_END = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};
    /** Where g711aDecode writes its PCM, as handed to init. */
    private static ByteBuffer output;

    public static synchronized int init(ByteBuffer pcmOutput) {
        output = pcmOutput;
        return 1;
    }

    public static int findG711aDecoder() {
        return 1;
    }

    /** The native echo canceller needs no setup here. */
    public static int speexInit() {
        return 1;
    }

    public static synchronized void release() {
        output = null;
    }

    /** Decodes len a-law bytes into the init buffer; returns the PCM byte count, or -1. */
    public static synchronized int g711aDecode(byte[] alaw, int len) {
        if (output == null || len * 2 > output.capacity()) {
            return -1;
        }
        output.clear();
        for (int i = 0; i < len; i++) {
            short sample = alawToLinear(alaw[i]);
            output.put((byte) sample).put((byte) (sample >> 8));
        }
        return len * 2;
    }

    public static int G711a2PCM(byte[] alaw, byte[] pcm, int len) {
        for (int i = 0; i < len; i++) {
            short sample = alawToLinear(alaw[i]);
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        return len * 2;
    }

    public static int PCM2G711a(byte[] pcm, byte[] alaw, int pcmBytes) {
        int samples = Math.min(pcmBytes / 2, alaw.length);
        for (int i = 0; i < samples; i++) {
            alaw[i] = linearToAlaw((short) ((pcm[2 * i] & 0xff) | pcm[2 * i + 1] << 8));
        }
        return samples;
    }

    static short alawToLinear(byte value) {
        int a = (value ^ 0x55) & 0xff;
        int t = (a & 0x0f) << 4;
        int segment = (a & 0x70) >> 4;
        if (segment == 0) {
            t += 8;
        } else {
            t = (t + 0x108) << (segment - 1);
        }
        return (short) ((a & 0x80) != 0 ? t : -t);
    }

    static byte linearToAlaw(short sample) {
        int value = sample >> 3;
        int mask = 0xD5;
        if (value < 0) {
            mask = 0x55;
            value = -value - 1;
        }
        int segment = 0;
        while (segment < 8 && value > SEGMENT_END[segment]) {
            segment++;
        }
        if (segment >= 8) {
            return (byte) (0x7F ^ mask);
        }
        int alaw = segment << 4 | (segment < 2 ? value >> 1 : value >> segment) & 0x0F;
        return (byte) (alaw ^ mask);
    }
}
