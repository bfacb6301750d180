package com.callatro.lib.common.utils;

/**
 * Audio capabilities of the phone.
 */
public class AudioUtils {

    /**
     * Whether playback can share the talk-back recording's session in voice-call mode, which the
     * echo canceler needs.
     */
    public static boolean isVoiceCommSupported() {
        return AecHelper.isAvailable();
    }
}
