/*
 * Holds one decoded YUV420 frame as three separate plane arrays, plus its dimensions and frame
 * counter, all filled through setters.
 */
package com.callatro.lib.common.bean.cam;

/**
 * A decoded YUV420 picture: the three planes, its size and the frame number.
 */
public class VideoData {
    /**
     * In YUV420 a 640x480 frame has 307200 Y samples and 76800 in each of the U and V planes;
     * nothing here checks the arrays against width and height.
     */
    private byte[] yVideoData;
    private byte[] uVideoData;
    private byte[] vVideoData;
    private int width;
    private int height;
    private int size;
    private int frameNumber;

    public byte[] getYVideoData() {
        return yVideoData;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later writes to that array show through.
     */
    public void setYVideoData(byte[] yVideoData) {
        this.yVideoData = yVideoData;
    }

    public byte[] getUVideoData() {
        return uVideoData;
    }

    public void setUVideoData(byte[] uVideoData) {
        this.uVideoData = uVideoData;
    }

    public byte[] getVVideoData() {
        return vVideoData;
    }

    public void setVVideoData(byte[] vVideoData) {
        this.vVideoData = vVideoData;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setFrameNumber(int frameNumber) {
        this.frameNumber = frameNumber;
    }
}
