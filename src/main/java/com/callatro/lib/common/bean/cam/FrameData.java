package com.callatro.lib.common.bean.cam;

/**
 * One encoded video frame: the buffer and the number of valid bytes in it.
 */
public class FrameData {
    private byte[] videoData;
    private int size;

    public FrameData(byte[] videoData, int size) {
        this.videoData = videoData;
        this.size = size;
    }

    public byte[] getVideoData() {
        return videoData;
    }

    public int getSize() {
        return size;
    }
}
