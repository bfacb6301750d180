/*
 * Reports whether the device has any decoder codec that accepts H.264 (video/avc) input, so a
 * caller can choose between hardware and other decoding.
 */
package com.callatro.lib.common.video;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

public class AvcDecoderSupport {
    public static final byte[] emptyBytes = {};
    public static final byte[] emptyBytesAlt = {};

    public static boolean hasAvcDecoder() {
        // From Lollipop on, the full codec list is read through MediaCodecList(ALL_CODECS); older
        // releases walk the static index-based API instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
            MediaCodecInfo[] codecs = codecList.getCodecInfos();
            for (MediaCodecInfo codec : codecs) {
                // Encoders are skipped, since only decoding support counts.
                if (codec.isEncoder())
                    continue;
                String[] types = codec.getSupportedTypes();
                for (String type : types)
                    if (type.equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                        // Returns on the first match, and returns false when no decoder lists the
                        // type.
                        return true;
                    }
            }
        } else {
            int numCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                if (codecInfo.isEncoder())
                    continue;
                String[] types = codecInfo.getSupportedTypes();
                for (String type : types) {
                    if (type.equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
