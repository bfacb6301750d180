package com.callatro.lib.common.utils;

import android.media.audiofx.AcousticEchoCanceler;

/**
 * The platform's acoustic echo canceler for the talk-back recording: one canceler at a time,
 * attached to an AudioRecord session.
 */
public class AecHelper {
    private static AcousticEchoCanceler canceler;

    public static boolean isAvailable() {
        return AcousticEchoCanceler.isAvailable();
    }

    /** Attaches a canceler to the audio session and enables it; returns whether it is enabled. */
    public static synchronized boolean enable(int audioSessionId) {
        release();
        canceler = AcousticEchoCanceler.create(audioSessionId);
        if (canceler == null) {
            return false;
        }
        canceler.setEnabled(true);
        return canceler.getEnabled();
    }

    /** Frees the canceler; returns false when none was attached. */
    public static synchronized boolean release() {
        if (canceler == null) {
            return false;
        }
        canceler.setEnabled(false);
        canceler.release();
        canceler = null;
        return true;
    }
}
