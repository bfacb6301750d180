// Stand-in for the app's native H.264 decoder (com.cn.dq.ipc.api.ipc.H264DecodeUtil, FFmpeg JNI
// code not available here). It hands on to JCodec's Java H.264 decoder and writes each picture
// as I420 into the buffer given to decodeInit; saveJPG stores the last picture as a JPEG.
package com.cn.dq.ipc.api.ipc;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rect;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

public class H264DecodeUtil {
    private static final int MAX_WIDTH = 1920;
    private static final int MAX_HEIGHT = 1088;
    private static H264Decoder decoder;
    private static ByteBuffer output;
    private static byte[][] planes;
    /** The last decoded picture as I420, and its size. */
    private static byte[] lastFrame;
    private static int lastWidth;
    private static int lastHeight;

    /** The decoder is plain Java, so it is always there. */
    public static boolean isAvailable() {
        return true;
    }

    public static boolean isSupported() {
        return true;
    }

    public static synchronized boolean isDecoderReady() {
        return decoder != null;
    }

    public static void ffmpegInit() {
    }

    public static synchronized int decodeInit(ByteBuffer yuvOutput) {
        output = yuvOutput;
        decoder = new H264Decoder();
        planes = new byte[][]{new byte[MAX_WIDTH * MAX_HEIGHT], new byte[MAX_WIDTH * MAX_HEIGHT / 4],
                new byte[MAX_WIDTH * MAX_HEIGHT / 4]};
        return 0;
    }

    public static synchronized void decodeClose() {
        decoder = null;
        output = null;
        planes = null;
    }

    /**
     * Decodes one Annex-B frame; fills in the picture size and writes its I420 bytes to the output
     * buffer. Returns the byte count, or -1 when no picture came out.
     */
    public static synchronized int decode(byte[] data, int size, int[] width, int[] height) {
        if (decoder == null) {
            return -1;
        }
        Picture picture;
        try {
            picture = decoder.decodeFrame(ByteBuffer.wrap(data, 0, size), planes);
        } catch (RuntimeException e) {
            return -1;
        }
        if (picture == null) {
            return -1;
        }
        Rect crop = picture.getCrop();
        int w = crop == null ? picture.getWidth() : crop.getWidth();
        int h = crop == null ? picture.getHeight() : crop.getHeight();
        byte[] frame = new byte[w * h * 3 / 2];
        int pos = 0;
        for (int plane = 0; plane < 3; plane++) {
            int shift = plane == 0 ? 0 : 1;
            int stride = picture.getPlaneWidth(plane);
            for (int y = 0; y < h >> shift; y++) {
                for (int x = 0; x < w >> shift; x++) {
                    frame[pos++] = (byte) (picture.getPlaneData(plane)[y * stride + x] + 128);
                }
            }
        }
        width[0] = w;
        height[0] = h;
        lastFrame = frame;
        lastWidth = w;
        lastHeight = h;
        if (output != null && output.capacity() >= frame.length) {
            output.clear();
            output.put(frame);
            output.flip();
        }
        return frame.length;
    }

    /** Saves the last decoded picture as a JPEG; 1 on success, 0 when there is none or it fails. */
    public static synchronized int saveJPG(String path, boolean preview) {
        if (lastFrame == null) {
            return 0;
        }
        int w = lastWidth;
        int h = lastHeight;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int luma = lastFrame[y * w + x] & 0xff;
                int chroma = (y / 2) * (w / 2) + x / 2;
                int u = (lastFrame[w * h + chroma] & 0xff) - 128;
                int v = (lastFrame[w * h + w * h / 4 + chroma] & 0xff) - 128;
                int r = clamp(luma + 1.402 * v);
                int g = clamp(luma - 0.344 * u - 0.714 * v);
                int b = clamp(luma + 1.772 * u);
                image.setRGB(x, y, r << 16 | g << 8 | b);
            }
        }
        try {
            return ImageIO.write(image, "jpg", new File(path)) ? 1 : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, value));
    }
}
