package com.callatro.lib.common.bean;

/**
 * One decoded PCM audio frame: the buffer, its valid byte count and the frame number.
 */
public class AudioData {
    private byte[] audioData;
    private int size;
    private int frameNumber;

    public byte[] getAudioData() {
        return audioData;
    }

    public void setAudioData(byte[] audioData) {
        this.audioData = audioData;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setFrameNumber(int frameNumber) {
        this.frameNumber = frameNumber;
    }
}
